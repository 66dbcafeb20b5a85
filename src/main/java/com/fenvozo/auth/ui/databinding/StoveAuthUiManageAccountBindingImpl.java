/*
 * Turns a ManageAccountData value into the text and visibility of an account screen. The member
 * number goes into accountInfo, and the withdraw, password reset, verify and link rows are shown
 * or set GONE. executeBindings runs in stages, and each stage sets higher dirty bits that tell
 * later stages which fields of data still need reading. setData and invalidateAll only set bit 0x1
 * or 0x2 and request a rebind, so either call leads to one pass that sets every bound view.
 */
package com.fenvozo.auth.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fenvozo.auth.ui.ManageAccountData;
import com.fenvozo.auth.ui.R;

public class StoveAuthUiManageAccountBindingImpl extends StoveAuthUiManageAccountBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        sViewsWithIds = new SparseIntArray();
        // Six views found only by id take slots 10 to 15; slots 0 to 9 hold the root and the
        // tagged views, giving the 16 entries requested below.
        sViewsWithIds.put(R.id.background, 10);
        sViewsWithIds.put(R.id.button_start, 11);
        sViewsWithIds.put(R.id.title, 12);
        sViewsWithIds.put(R.id.back_button, 13);
        sViewsWithIds.put(R.id.close_button, 14);
        sViewsWithIds.put(R.id.member_number_top, 15);
    }
    @NonNull
    private final ConstraintLayout mboundView0;

    public StoveAuthUiManageAccountBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private StoveAuthUiManageAccountBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (Button) bindings[13]
            , (ImageView) bindings[10]
            , (View) bindings[11]
            , (Button) bindings[14]
            , (ImageView) bindings[5]
            , (Button) bindings[9]
            , (ImageView) bindings[8]
            , (ImageView) bindings[15]
            , (Button) bindings[4]
            , (TextView) bindings[12]
            , (Button) bindings[6]
            , (ImageView) bindings[7]
            , (Button) bindings[2]
            , (ImageView) bindings[3]
            );
        // Clears the tags mapBindings used to find these views; invalidateAll then guarantees a
        // first bind with the current, possibly null, data.
        this.accountInfo.setTag(null);
        this.findPasswordBottom.setTag(null);
        this.link.setTag(null);
        this.linkBottom.setTag(null);
        this.mboundView0 = (ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.resetPassword.setTag(null);
        this.verify.setTag(null);
        this.verifyBottom.setTag(null);
        this.withdraw.setTag(null);
        this.withdrawBottom.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites the flags with 0x2, which is enough because each stage is gated by
                // the 0x3 mask or by bits set earlier in the same pass.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Variable id 1 is the only one handled; a value of the wrong type fails at the cast,
        // other ids return false.
        if (1 == variableId) {
            setData((ManageAccountData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable ManageAccountData Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ManageAccountData data = mData;
        String memberNumberText = null;
        boolean dataIsWithdrawn = false;
        boolean notWithdrawn = false;
        int withdrawVisibility = 0;
        int withdrawBottomVisibility = 0;
        boolean dataHasPassword = false;
        boolean passwordResetShown = false;
        boolean dataIsLinked = false;
        int linkVisibility = 0;
        int passwordResetVisibility = 0;
        boolean verifyShown = false;
        int verifyVisibility = 0;

        // the higher dirty bits record which branches were taken, so later reads only happen where needed
        if ((dirtyFlags & 0x3L) != 0) {
                // With null data isGuest reads as false and memberNumber as 0, so the text shows 0
                // formatted into the string resource and the withdraw row stays VISIBLE.
                long dataMemberNumber = 0L;
                if (data != null) {
                    // read data.isGuest
                    dataIsWithdrawn = data.isGuest;
                    // read data.memberNumber
                    dataMemberNumber = data.memberNumber;
                }

                // Bit 0x2000 marks the isGuest case, the only case that needs enableLinkAccount
                // read below.
                if(dataIsWithdrawn) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }

                notWithdrawn = !dataIsWithdrawn;
                memberNumberText = accountInfo.getResources().getString(R.string.stove_auth_ui_manage_account_member_number, dataMemberNumber);

                if(notWithdrawn) {
                        dirtyFlags |= 0x20000L;
                }
                else {
                        dirtyFlags |= 0x10000L;
                }
                // For a non-guest, 0x8 and 0x8000 open the next stage so isVerifiableSAS is read;
                // for a guest that read is skipped.
                if(notWithdrawn) {
                        dirtyFlags |= 0x8L | 0x200L | 0x8000L;
                }
                else {
                        dirtyFlags |= 0x4L | 0x100L | 0x4000L;
                }
            withdrawVisibility = (notWithdrawn ? (View.VISIBLE) : View.GONE);
            withdrawBottomVisibility = (notWithdrawn ? (View.VISIBLE) : View.GONE);
        }
        if ((dirtyFlags & 0x8008L) != 0) {

                if (data != null) {
                    // read data.isVerifiableSAS
                    dataHasPassword = data.isVerifiableSAS;
                }
            // passwordResetShown ends true only when isGuest is false and isVerifiableSAS is true.
            passwordResetShown = (dirtyFlags & 0x8000L) != 0 && dataHasPassword;
        }
        if ((dirtyFlags & 0x2000L) != 0 && data != null) {
            // read data.enableLinkAccount
            dataIsLinked = data.enableLinkAccount;
        }
        if ((dirtyFlags & 0x3L) != 0) {

                // Forcing these values makes the outcome depend only on the branch taken: a guest
                // never gets the password or verify rows, and a non-guest never gets the link row,
                // so link is VISIBLE only when isGuest and enableLinkAccount are both true.
                if (!notWithdrawn) {
                    dataHasPassword = false;
                    passwordResetShown = false;
                }
                if (!dataIsWithdrawn) {
                    dataIsLinked = false;
                }

                if(dataHasPassword) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
                if(dataIsLinked) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
                if(passwordResetShown) {
                        dirtyFlags |= 0x800L;
                }
                else {
                        dirtyFlags |= 0x400L;
                }
            linkVisibility = (dataIsLinked ? (View.VISIBLE) : View.GONE);
            passwordResetVisibility = (passwordResetShown ? (View.VISIBLE) : View.GONE);
        }
        // Bit 0x80 is set only when dataHasPassword is true; with null data isSAS counts as false.
        if ((dirtyFlags & 0x80L) != 0) {
            // read data.isSAS
            verifyShown = !(data != null ? data.isSAS : false);
        }
        if ((dirtyFlags & 0x3L) != 0) {

                // Example: isGuest false, isVerifiableSAS true and isSAS false give verify
                // VISIBLE; setting isSAS true or isVerifiableSAS false makes it GONE.
                if (!dataHasPassword) {
                    verifyShown = false;
                }

                if(verifyShown) {
                        dirtyFlags |= 0x80000L;
                }
                else {
                        dirtyFlags |= 0x40000L;
                }
            verifyVisibility = (verifyShown ? (View.VISIBLE) : View.GONE);
        }
        if ((dirtyFlags & 0x3L) != 0) {

            TextViewBindingAdapter.setText(this.accountInfo, memberNumberText);
            // Each button and the ImageView under it share one visibility value, so they appear
            // and vanish together.
            this.findPasswordBottom.setVisibility(passwordResetVisibility);
            this.link.setVisibility(linkVisibility);
            this.linkBottom.setVisibility(linkVisibility);
            this.resetPassword.setVisibility(passwordResetVisibility);
            this.verify.setVisibility(verifyVisibility);
            this.verifyBottom.setVisibility(verifyVisibility);
            this.withdraw.setVisibility(withdrawVisibility);
            this.withdrawBottom.setVisibility(withdrawBottomVisibility);
        }
    }
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
