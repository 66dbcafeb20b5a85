/*
 * Binds a login layout's views to a LoginUiState and a captcha flag, and hosts the included
 * progress layout as a child binding. Setters and the progress listener set bits in mDirtyFlags
 * under the object lock and ask for a rebind. Bit 0x2 marks data, 0x4 the captcha flag, 0x8 a full
 * invalidation and 0x1 a change in the progress binding. executeBindings later takes and clears
 * those bits, derives visibilities and text from the current values, and writes only the views
 * whose bits were set, so a setter must run before executeBindings for its value to reach the
 * screen.
 */
package com.fenvozo.auth.ui.databinding;

import android.util.SparseIntArray;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.auth.ui.R;

public class GuidStoveAuthUiLoginBindingLandImpl extends GuidStoveAuthUiLoginBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 of the 30-slot array contains the included progress layout, and its binding is
        // stored in slot 7.
        sIncludes = new ViewDataBinding.IncludedLayouts(30);
        sIncludes.setIncludes(0, 
            new String[] {"stove_auth_ui_progress"},
            new int[] {7},
            new int[] {R.layout.stove_auth_ui_progress});
        // Views that have an id but get no values are given fixed slots 8 to 29; slots 0 to 7 hold
        // the root, the six views written in executeBindings and the progress binding.
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.background, 8);
        sViewsWithIds.put(R.id.stove_logo, 9);
        sViewsWithIds.put(R.id.password_edit_text, 10);
        sViewsWithIds.put(R.id.password_bottom, 11);
        sViewsWithIds.put(R.id.email_edit_text, 12);
        sViewsWithIds.put(R.id.ic_email, 13);
        sViewsWithIds.put(R.id.ic_password, 14);
        sViewsWithIds.put(R.id.email_bottom, 15);
        sViewsWithIds.put(R.id.title, 16);
        sViewsWithIds.put(R.id.image, 17);
        sViewsWithIds.put(R.id.captcha_refresh, 18);
        sViewsWithIds.put(R.id.captcha_confirm_edit_text, 19);
        sViewsWithIds.put(R.id.login_button, 20);
        sViewsWithIds.put(R.id.dot, 21);
        sViewsWithIds.put(R.id.register, 22);
        sViewsWithIds.put(R.id.find_password, 23);
        sViewsWithIds.put(R.id.app_login_title, 24);
        sViewsWithIds.put(R.id.app_login_button, 25);
        sViewsWithIds.put(R.id.list_view, 26);
        sViewsWithIds.put(R.id.center_guideline, 27);
        sViewsWithIds.put(R.id.back_button, 28);
        sViewsWithIds.put(R.id.close_button, 29);
    }
    /**
     * The root is kept only so its tag can be cleared in the constructor.
     */
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * Walks the inflated view tree once into a 30-slot array, then hands the slots to the private
     * constructor.
     */
    public GuidStoveAuthUiLoginBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private GuidStoveAuthUiLoginBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields: field 0 is the progress binding, whose
        // changes arrive in onFieldChange. One TextView argument is passed as null because this
        // layout has no view for it, so code reading that base-class field must allow null.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.Group) bindings[5]
            , (android.widget.Button) bindings[25]
            , (android.widget.TextView) bindings[24]
            , (android.widget.Button) bindings[28]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.EditText) bindings[19]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.Button) bindings[18]
            , (androidx.constraintlayout.widget.Guideline) bindings[27]
            , (android.widget.Button) bindings[29]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[21]
            , (android.widget.ImageView) bindings[15]
            , (android.widget.EditText) bindings[12]
            , (androidx.constraintlayout.widget.Group) bindings[4]
            , (androidx.constraintlayout.widget.Group) bindings[6]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[13]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.ImageView) bindings[17]
            , (androidx.recyclerview.widget.RecyclerView) bindings[26]
            , (android.widget.Button) bindings[20]
            , (android.widget.ImageView) bindings[11]
            , (android.widget.EditText) bindings[10]
            , (com.fenvozo.auth.ui.databinding.StoveAuthUiProgressBinding) bindings[7]
            , (android.widget.TextView) null
            , (android.widget.TextView) bindings[22]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[16]
            );
        // Clears the tags of the six views that executeBindings writes to and of the root;
        // setRootTag then marks the root with this binding.
        this.appLogin.setTag(null);
        this.captchaLayout.setTag(null);
        this.customerSupport.setTag(null);
        this.emailLogin.setTag(null);
        this.enableRegister.setTag(null);
        this.guest.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers progress as a child of this binding; executeBindings ends by running its
        // pending work.
        setContainedBinding(this.progress);
        setRootTag(root);
        // The field initializer has already set mDirtyFlags to all ones; invalidateAll replaces
        // that with 0x8, which falls in both the 0xa and 0xc masks, so the first pass writes every
        // view.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Assigns rather than ORs, since 0x8 alone already selects every branch in
                // executeBindings; the progress binding is invalidated too.
                mDirtyFlags = 0x8L;
        }
        progress.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Pending if any local bit is set or the included progress binding has its own pending
        // work.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (progress.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setData((com.fenvozo.auth.ui.LoginUiState) variable);
        }
        else if (5 == variableId) {
            setIsCaptchaUI((boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.fenvozo.auth.ui.LoginUiState Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setIsCaptchaUI(boolean IsCaptchaUI) {
        this.mIsCaptchaUI = IsCaptchaUI;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeProgress((com.fenvozo.auth.ui.databinding.StoveAuthUiProgressBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProgress(com.fenvozo.auth.ui.databinding.StoveAuthUiProgressBinding Progress, int fieldId) {
        // Only field id 0 sets bit 0x1 and returns true so a rebind is scheduled. No local view
        // depends on 0x1, so its effect comes from the executeBindingsOn(progress) call at the end
        // of executeBindings.
        if (fieldId == 0) {
            synchronized(this) {
                    mDirtyFlags |= 0x1L;
            }
            return true;
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        progress.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Takes and clears the flags in one locked step, so a setter that runs while views are
        // being written sets fresh bits and causes another pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        com.fenvozo.auth.ui.LoginUiState data = mData;
        android.text.SpannableString dataCustomerSupportText = null;
        boolean isCaptchaUI = mIsCaptchaUI;
        boolean dataGuestVisible = false;
        boolean dataAppLogin = false;
        boolean dataShowRegister = false;
        boolean notDataAppLogin = false;
        boolean notDataAppLoginAndShowRegister = false;
        int guestVisibility = 0;
        int emailLoginVisibility = 0;
        int appLoginVisibility = 0;
        int registerVisibility = 0;
        int captchaVisibility = 0;

        // Bit 0x2 or 0x8: the state is read once here. With null data every value keeps its
        // default, giving guest GONE, email login VISIBLE, app login GONE and register GONE.
        if ((dirtyFlags & 0xaL) != 0) {
                if (data != null) {
                    // read data fields
                    dataCustomerSupportText = data.customerSupportText;
                    dataGuestVisible = data.guestVisible;
                    dataAppLogin = data.appLoginVisible;
                }
            if ((dirtyFlags & 0xaL) != 0) {
                if(dataGuestVisible) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0xaL) != 0) {
                if(dataAppLogin) {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x4000L;
                }
            }
            // read data.guestVisible ? View.VISIBLE : View.GONE
            guestVisibility = ((dataGuestVisible) ? (View.VISIBLE) : (View.GONE));
            // read !data.appLogin
            notDataAppLogin = !dataAppLogin;
            // read data.appLogin ? View.GONE : View.VISIBLE
            emailLoginVisibility = ((dataAppLogin) ? (View.GONE) : (View.VISIBLE));
            // read data.appLogin ? View.VISIBLE : View.GONE
            appLoginVisibility = ((dataAppLogin) ? (View.VISIBLE) : (View.GONE));
            if ((dirtyFlags & 0xaL) != 0) {
                if(notDataAppLogin) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
        }
        // Bit 0x4 or 0x8: captchaLayout is VISIBLE for true and GONE for false.
        if ((dirtyFlags & 0xcL) != 0) {
            if ((dirtyFlags & 0xcL) != 0) {
                if(isCaptchaUI) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }
                // read isCaptchaUI ? View.VISIBLE : View.GONE
                captchaVisibility = ((isCaptchaUI) ? (View.VISIBLE) : (View.GONE));
        }

        // data.showRegister is only read while data.appLogin is false
        if ((dirtyFlags & 0x2000L) != 0) {
                // With null data the flag can still be set, since appLoginVisible then counts as
                // false, so this check keeps registerVisible at false.
                if (data != null) {
                    dataShowRegister = data.registerVisible;
                }
        }

        // Example: appLoginVisible false and registerVisible true gives register VISIBLE. With
        // appLoginVisible true, register is GONE whatever registerVisible holds, email login is
        // GONE and app login is VISIBLE.
        if ((dirtyFlags & 0xaL) != 0) {
            // read !data.appLogin && data.showRegister
            notDataAppLoginAndShowRegister = ((notDataAppLogin) ? (dataShowRegister) : (false));
            if ((dirtyFlags & 0xaL) != 0) {
                if(notDataAppLoginAndShowRegister) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }
            registerVisibility = ((notDataAppLoginAndShowRegister) ? (View.VISIBLE) : (View.GONE));
        }
        // Views are written only for the groups whose bits were taken, so a captcha change alone
        // leaves these views untouched; a null customer support text is passed straight to
        // setText.
        if ((dirtyFlags & 0xaL) != 0) {
            this.appLogin.setVisibility(appLoginVisibility);
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.customerSupport, dataCustomerSupportText);
            this.emailLogin.setVisibility(emailLoginVisibility);
            this.enableRegister.setVisibility(registerVisibility);
            this.guest.setVisibility(guestVisibility);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.captchaLayout.setVisibility(captchaVisibility);
        }
        // Runs on every pass, even when no local bit was set, for example after bit 0x1 alone.
        executeBindingsOn(progress);
    }
    /**
     * After initialization every read and write of this field happens inside synchronized(this).
     */
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
