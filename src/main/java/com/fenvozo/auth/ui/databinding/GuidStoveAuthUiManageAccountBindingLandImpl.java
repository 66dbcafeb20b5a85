/*
 * Keeps a two-bit dirty mask. setData sets bit 0x1 and invalidateAll sets bit 0x2, and each then
 * asks for a rebind. executeBindings takes and clears the mask under the lock, reads the data
 * fields once, and pushes the two texts and the four visibility pairs only when either bit is set.
 * The constructor maps 19 slots from the root and hands them to the base class in its parameter
 * order. It then clears the tags of the views the pass writes and calls invalidateAll, so the
 * first pass runs even before any data arrives.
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

/**
 * Binds ManageAccountData to the landscape manage-account layout of the guid flow. It has the same
 * views and slots as the portrait one.
 * It shows the member number and the main provider's label, and which of withdraw, reset password,
 * verify and link the account offers.
 */
public class GuidStoveAuthUiManageAccountBindingLandImpl extends GuidStoveAuthUiManageAccountBinding  {

    /**
     * No included layouts, so mapBindings is given null for them.
     */
    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Nothing is included in this layout, so there is no include table.
        sIncludes = null;
        // Slots 1 to 10 are the tagged views; these ids fill 11 to 18, 19 slots in all.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.account_info, 11);
        sViewsWithIds.put(R.id.background, 12);
        sViewsWithIds.put(R.id.button_start, 13);
        sViewsWithIds.put(R.id.title, 14);
        sViewsWithIds.put(R.id.back_button, 15);
        sViewsWithIds.put(R.id.close_button, 16);
        sViewsWithIds.put(R.id.copy, 17);
        sViewsWithIds.put(R.id.member_number_top, 18);
    }
    /**
     * The root layout from slot 0. It is only captured to clear its tag; no expression writes to
     * it.
     */
    @NonNull
    private final ConstraintLayout mboundView0;

    public GuidStoveAuthUiManageAccountBindingLandImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings walks the root and fills a 19-element array. Slot 0 is the root, slots 1 to
        // 10 are the tagged views, and slots 11 to 18 come from the id table above.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 19, sIncludes, sViewsWithIds));
    }
    private GuidStoveAuthUiManageAccountBindingLandImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Zero local fields, since no observable is watched. The casts follow the base
        // constructor's parameter order, so a slot's position in this list, not its number,
        // decides which field it fills.
        super(bindingComponent, root, 0
            , (TextView) bindings[1]
            , (ConstraintLayout) bindings[11]
            , (TextView) bindings[2]
            , (Button) bindings[15]
            , (ImageView) bindings[12]
            , (View) bindings[13]
            , (Button) bindings[16]
            , (Button) bindings[17]
            , (ImageView) bindings[6]
            , (Button) bindings[10]
            , (ImageView) bindings[9]
            , (ImageView) bindings[18]
            , (Button) bindings[5]
            , (TextView) bindings[14]
            , (Button) bindings[7]
            , (ImageView) bindings[8]
            , (Button) bindings[3]
            , (ImageView) bindings[4]
            );
        // The views that executeBindings writes lose the tags that marked them for mapBindings.
        this.accountCode.setTag(null);
        this.accountType.setTag(null);
        this.findPasswordBottom.setTag(null);
        this.link.setTag(null);
        this.linkBottom.setTag(null);
        mboundView0 = (ConstraintLayout) bindings[0];
        mboundView0.setTag(null);
        this.resetPassword.setTag(null);
        this.verify.setTag(null);
        this.verifyBottom.setTag(null);
        this.withdraw.setTag(null);
        this.withdrawBottom.setTag(null);
        // Marks the root so this binding can be looked up from it later.
        setRootTag(root);
        // Forces a first full pass, so the views start in the null-data state: no texts and only
        // the withdraw pair shown.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, so a pending 0x1 bit is dropped. 0x2 alone still passes
                // the 0x3 test in executeBindings (0x2 & 0x3 = 0x2), so everything is rebound
                // anyway.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock as the writers. The value stays nonzero from any set or
            // invalidate until executeBindings clears it.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the only variable. Its value must be a ManageAccountData or the cast throws. Any
        // other id changes nothing and returns false.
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
        // The field is written before the bit is set. A null value is accepted and binds as empty
        // texts with only the withdraw pair visible.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // No observable fields are registered, so a field change never marks anything dirty.
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Copying and zeroing in one locked step means a setData during this pass sets a fresh bit
        // and triggers another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        // Read once, so the whole pass works from one snapshot even if setData runs meanwhile.
        ManageAccountData data = mData;
        String accountCodeText = null;
        String accountTypeText = null;
        boolean guest = false;
        boolean verifiableSAS = false;
        boolean sas = false;
        boolean enableLinkAccount = false;

        if ((dirtyFlags & 0x3L) != 0) {
            // Null data binds no texts and shows only the withdraw pair.
            if (data != null) {
                // String.valueOf gives the number's decimal text, so a member number of 1234 shows
                // as 1234.
                accountCodeText = String.valueOf(data.memberNumber);
                accountTypeText = data.mainProviderUserLabel;
                guest = data.isGuest;
                verifiableSAS = data.isVerifiableSAS;
                sas = data.isSAS;
                enableLinkAccount = data.enableLinkAccount;
            }
        }
        // A guest cannot withdraw and has no password, but may link an account if the link is
        // enabled. A member with an email (SAS) account can reset its password, and verify it
        // until it is verified.
        int withdrawVisibility = !guest ? View.VISIBLE : View.GONE;
        int passwordVisibility = !guest && verifiableSAS ? View.VISIBLE : View.GONE;
        // For a member with verifiableSAS true and sas false, withdraw, password and verify all
        // show and link is gone. Once sas turns true, only the verify pair hides.
        int verifyVisibility = !guest && verifiableSAS && !sas ? View.VISIBLE : View.GONE;
        // A guest with enableLinkAccount true sees only the link pair, because the other three
        // pairs all need guest to be false.
        int linkVisibility = guest && enableLinkAccount ? View.VISIBLE : View.GONE;
        // The visibilities are computed on every pass but written only when a bit was set. A pass
        // with a zero mask touches no view.
        if ((dirtyFlags & 0x3L) != 0) {
            TextViewBindingAdapter.setText(this.accountCode, accountCodeText);
            TextViewBindingAdapter.setText(this.accountType, accountTypeText);
            // Each visibility goes to a top view and its bottom view together, so a pair always
            // shows or hides as one.
            this.withdraw.setVisibility(withdrawVisibility);
            this.withdrawBottom.setVisibility(withdrawVisibility);
            this.resetPassword.setVisibility(passwordVisibility);
            this.findPasswordBottom.setVisibility(passwordVisibility);
            this.verify.setVisibility(verifyVisibility);
            this.verifyBottom.setVisibility(verifyVisibility);
            this.link.setVisibility(linkVisibility);
            this.linkBottom.setVisibility(linkVisibility);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): data
        flag 1 (0x2L): null
    flag mapping end*/
}
