/*
 * Binds a ManageAccountData value to a sixteen-slot account management layout. It shows the member
 * number and switches the withdraw, link, password and verify controls between VISIBLE and GONE.
 * setData stores the value, raises bit 0x1 of mDirtyFlags and requests a rebind, while
 * invalidateAll resets the flags to 0x2. executeBindings later takes and clears the flags under
 * the instance lock, derives each visibility from isGuest, enableLinkAccount, isVerifiableSAS and
 * isSAS, and writes to the views only when bit 0x1 or 0x2 was set.
 */
package com.fenvozo.auth.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fenvozo.auth.ui.R;
import com.fenvozo.auth.ui.ManageAccountData;

public class StoveAuthUiManageAccountBindingLandImpl extends StoveAuthUiManageAccountBinding  {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        sIncludes = null;
        // Slots 10 to 15 go to views that are found by id and carry no binding expression.
        // mapBindings fills the remaining slots 0 to 9 from the layout itself, which makes the 16
        // slots requested in the constructor.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.background, 10);
        sViewsWithIds.put(R.id.title, 11);
        sViewsWithIds.put(R.id.back_button, 12);
        sViewsWithIds.put(R.id.close_button, 13);
        sViewsWithIds.put(R.id.member_number_top, 14);
        sViewsWithIds.put(R.id.button_start, 15);
    }
    /**
     * The root layout, kept in slot 0 and not exposed through the parent class.
     */
    @NonNull
    private final ConstraintLayout mboundView0;

    public StoveAuthUiManageAccountBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 16, sIncludes, sViewsWithIds));
    }
    private StoveAuthUiManageAccountBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 0 is the count of observable local fields, which is why onFieldChange ignores every
        // change. Each bindings index is cast to the view type that the parent constructor expects
        // in that position.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[1]
            , (android.widget.Button) bindings[12]
            , (android.widget.ImageView) bindings[10]
            , (android.view.View) bindings[15]
            , (android.widget.Button) bindings[13]
            , (android.widget.ImageView) bindings[5]
            , (android.widget.Button) bindings[9]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.Button) bindings[4]
            , (android.widget.TextView) bindings[11]
            , (android.widget.Button) bindings[6]
            , (android.widget.ImageView) bindings[7]
            , (android.widget.Button) bindings[2]
            , (android.widget.ImageView) bindings[3]
            );
        // After mapping, the tags of the views that receive values in executeBindings are reset to
        // null.
        this.accountInfo.setTag(null);
        this.findPasswordBottom.setTag(null);
        this.link.setTag(null);
        this.linkBottom.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.resetPassword.setTag(null);
        this.verify.setTag(null);
        this.verifyBottom.setTag(null);
        this.withdraw.setTag(null);
        this.withdrawBottom.setTag(null);
        // Stores this binding on the root view so it can be found from the view later.
        // invalidateAll then schedules the first full bind.
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        // Replaces the flags instead of OR-ing into them. 0x2 on its own still passes every 0x3
        // check in executeBindings, so a full rebind follows.
        synchronized(this) {
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reports pending work while any bit is set, including the all-ones value the field starts
        // with.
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
        // Only variable id 1 is accepted. Any other id leaves the binding unchanged and returns
        // false, and a value of another type fails the cast with ClassCastException.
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
            // Bit 0x1 marks the data as changed. It is set under the same lock that
            // executeBindings uses to read and clear the flags.
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    /**
     * No observable fields are registered, so a field change never triggers a rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Snapshots and clears the flags in one locked step. A setData that arrives after this
        // point sets a fresh bit and schedules another pass.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        ManageAccountData data = mData;
        boolean dataLinked;
        boolean notLinked;
        java.lang.String memberNumberText;
        int withdrawVisibility;
        int withdrawBottomVisibility;

        // flag bits above 0x3 record which branches were taken
        if ((dirtyFlags & 0x3L) != 0) {
            long dataMemberNumber;
            // Null data behaves like isGuest false with member number 0, so the withdraw buttons
            // end up VISIBLE.
            if (data != null) {
                dataLinked = data.isGuest;
                dataMemberNumber = data.memberNumber;
            } else {
                dataLinked = false;
                dataMemberNumber = 0L;
            }
            if (dataLinked) {
                dirtyFlags |= 0x2000L;
            } else {
                dirtyFlags |= 0x1000L;
            }
            notLinked = !dataLinked;
            // Formats the member number into the string resource; with null data the argument is
            // 0.
            memberNumberText = this.accountInfo.getResources().getString(R.string.stove_auth_ui_manage_account_member_number, dataMemberNumber);
            dirtyFlags |= notLinked ? 0x20000L : 0x10000L;
            if (notLinked) {
                // When isGuest is false, bits 0x8 and 0x8000 allow the isVerifiableSAS read below.
                // When isGuest is true, bit 0x2000 set above allows the enableLinkAccount read
                // instead.
                dirtyFlags |= 0x8L | 0x200L | 0x8000L;
            } else {
                dirtyFlags |= 0x4L | 0x100L | 0x4000L;
            }
            withdrawVisibility = notLinked ? View.VISIBLE : View.GONE;
            withdrawBottomVisibility = notLinked ? View.VISIBLE : View.GONE;
        } else {
            dataLinked = false;
            withdrawVisibility = 0;
            memberNumberText = null;
            withdrawBottomVisibility = 0;
            notLinked = false;
        }

        boolean dataHasPassword = false;
        boolean showPasswordOptions = false;
        // isVerifiableSAS is read only on the non-guest path. showPasswordOptions also needs bit
        // 0x8000, so it is true only when isGuest is false and isVerifiableSAS is true.
        if ((dirtyFlags & 0x8008L) != 0) {
            dataHasPassword = (data != null) ? data.isVerifiableSAS : false;
            showPasswordOptions = ((dirtyFlags & 0x8000L) != 0) && dataHasPassword;
        }

        boolean dataLinkEnabled = false;
        // enableLinkAccount is read only when isGuest is true and data is non-null.
        if ((dirtyFlags & 0x2000L) != 0 && data != null) {
            dataLinkEnabled = data.enableLinkAccount;
        }

        int linkVisibility;
        int passwordVisibility;
        if ((dirtyFlags & 0x3L) != 0) {
            // Forces values left over from the other path to false. Link options therefore need
            // isGuest true, and password options need isGuest false.
            if (!notLinked) {
                dataHasPassword = false;
            }
            if (!dataLinked) {
                dataLinkEnabled = false;
            }
            if (!notLinked) {
                showPasswordOptions = false;
            }
            dirtyFlags |= dataHasPassword ? 0x80L : 0x40L;
            dirtyFlags |= dataLinkEnabled ? 0x20L : 0x10L;
            dirtyFlags |= showPasswordOptions ? 0x800L : 0x400L;
            // Example: isGuest true with enableLinkAccount true makes link and linkBottom VISIBLE,
            // while withdraw, password and verify views become GONE.
            linkVisibility = dataLinkEnabled ? View.VISIBLE : View.GONE;
            passwordVisibility = showPasswordOptions ? View.VISIBLE : View.GONE;
        } else {
            linkVisibility = 0;
            dataHasPassword = false;
            passwordVisibility = 0;
        }

        boolean notVerified = false;
        // isSAS is consulted only when bit 0x80 shows that dataHasPassword is true.
        if ((dirtyFlags & 0x80L) != 0) {
            notVerified = !((data != null) ? data.isSAS : false);
        }

        int verifyVisibility;
        if ((dirtyFlags & 0x3L) != 0) {
            // Verify shows only when isGuest is false, isVerifiableSAS is true and isSAS is false.
            // Example: isGuest false, isVerifiableSAS true and isSAS true gives GONE.
            if (!dataHasPassword) {
                notVerified = false;
            }
            dirtyFlags |= notVerified ? 0x80000L : 0x40000L;
            verifyVisibility = notVerified ? View.VISIBLE : View.GONE;
        } else {
            verifyVisibility = 0;
        }

        // The views are touched only when the data changed or everything was invalidated.
        // Otherwise the default values above are never applied.
        if((dirtyFlags & 0x3L) != 0) {
                TextViewBindingAdapter.setText(this.accountInfo, memberNumberText);
                this.findPasswordBottom.setVisibility(passwordVisibility);
                this.link.setVisibility(linkVisibility);
                this.linkBottom.setVisibility(linkVisibility);
                this.resetPassword.setVisibility(passwordVisibility);
                this.verify.setVisibility(verifyVisibility);
                this.verifyBottom.setVisibility(verifyVisibility);
                this.withdraw.setVisibility(withdrawVisibility);
                this.withdrawBottom.setVisibility(withdrawBottomVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
