/*
 * Binds a LoginState and a captcha flag onto the login screen's views by toggling visibility and
 * setting the support text, and forwards invalidation, lifecycle and execution to an included
 * progress binding. setData and setIsCaptchaUI store their value, set a dirty bit and request a
 * rebind. executeBindings later takes and clears those bits and touches only the views whose
 * inputs changed. The dirty word mDirtyFlags is shared by the setters, invalidateAll,
 * onChangeProgress and executeBindings, and is read or written only under the instance lock. Views
 * are located once, in the constructor, through mapBindings and the slot tables built in the
 * static block.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fenvozo.auth.ui.R;

public class StoveAuthUiLoginBindingImpl extends StoveAuthUiLoginBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Thirty slots in all: slot 0 is the root, slot 7 the included progress layout and slots 8
        // to 29 come from the id table below; slots 1 to 6 are filled from neither table.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(30);
        // The include is declared on the root (index 0), so slot 7 receives a
        // StoveAuthUiProgressBinding rather than a plain view, which is how the constructor can
        // cast it.
        sIncludes.setIncludes(0, 
            new String[] {"stove_auth_ui_progress"},
            new int[] {7},
            new int[] {R.layout.stove_auth_ui_progress});
        // Maps view ids to slots so mapBindings can place views that carry no binding expression;
        // this table has no center_guideline entry, which is why one superclass argument below is
        // null.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.background, 8);
        sViewsWithIds.put(R.id.title, 9);
        sViewsWithIds.put(R.id.image, 10);
        sViewsWithIds.put(R.id.captcha_refresh, 11);
        sViewsWithIds.put(R.id.captcha_confirm_edit_text, 12);
        sViewsWithIds.put(R.id.login_button, 13);
        sViewsWithIds.put(R.id.stove_logo, 14);
        sViewsWithIds.put(R.id.password_edit_text, 15);
        sViewsWithIds.put(R.id.password_bottom, 16);
        sViewsWithIds.put(R.id.email_edit_text, 17);
        sViewsWithIds.put(R.id.ic_email, 18);
        sViewsWithIds.put(R.id.ic_password, 19);
        sViewsWithIds.put(R.id.email_bottom, 20);
        sViewsWithIds.put(R.id.dot, 21);
        sViewsWithIds.put(R.id.register, 22);
        sViewsWithIds.put(R.id.find_password, 23);
        sViewsWithIds.put(R.id.app_login_title, 24);
        sViewsWithIds.put(R.id.app_login_button, 25);
        sViewsWithIds.put(R.id.provider_start, 26);
        sViewsWithIds.put(R.id.list_view, 27);
        sViewsWithIds.put(R.id.back_button, 28);
        sViewsWithIds.put(R.id.close_button, 29);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * mapBindings walks the root once and returns the 30-slot array that the private constructor
     * unpacks by index.
     */
    public StoveAuthUiLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private StoveAuthUiLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 1 is the count of observed local fields, here only the progress binding (local field
        // 0). The argument passed as null gets no view in this layout, so code reading the
        // matching superclass field must accept null.
        super(bindingComponent, root, 1
            , (androidx.constraintlayout.widget.Group) bindings[5]
            , (android.widget.Button) bindings[25]
            , (android.widget.TextView) bindings[24]
            , (android.widget.Button) bindings[28]
            , (android.widget.ImageView) bindings[8]
            , (android.widget.EditText) bindings[12]
            , (androidx.constraintlayout.widget.ConstraintLayout) bindings[1]
            , (android.widget.Button) bindings[11]
            , null
            , (android.widget.Button) bindings[29]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[21]
            , (android.widget.ImageView) bindings[20]
            , (android.widget.EditText) bindings[17]
            , (androidx.constraintlayout.widget.Group) bindings[4]
            , (androidx.constraintlayout.widget.Group) bindings[6]
            , (android.widget.TextView) bindings[23]
            , (android.widget.TextView) bindings[2]
            , (android.widget.ImageView) bindings[18]
            , (android.widget.ImageView) bindings[19]
            , (android.widget.ImageView) bindings[10]
            , (androidx.recyclerview.widget.RecyclerView) bindings[27]
            , (android.widget.Button) bindings[13]
            , (android.widget.ImageView) bindings[16]
            , (android.widget.EditText) bindings[15]
            , (com.fenvozo.auth.ui.databinding.StoveAuthUiProgressBinding) bindings[7]
            , (android.view.View) bindings[26]
            , (android.widget.TextView) bindings[22]
            , (android.widget.ImageView) bindings[14]
            , (android.widget.TextView) bindings[9]
            );
        // Clears the tags on the six views that have bound values and on the root container; the
        // root view gets its own tag from setRootTag.
        this.appLogin.setTag(null);
        this.captchaLayout.setTag(null);
        this.customerSupport.setTag(null);
        this.emailLogin.setTag(null);
        this.enableRegister.setTag(null);
        this.guest.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Registers progress as a child binding, which hasPendingBindings, invalidateAll and
        // executeBindings then consult.
        setContainedBinding(this.progress);
        setRootTag(root);
        // Replaces the all-ones initial flag word with 0x8, so the first executeBindings writes
        // every view even before any variable is set.
        invalidateAll();
    }

    /**
     * Sets only 0x8, a bit both view masks (0xa and 0xc) contain, so every view block reruns; the
     * child binding is invalidated as well.
     */
    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        progress.invalidateAll();
        requestRebind();
    }

    /**
     * Pending work means either a dirty bit here or pending bindings in the included progress
     * binding.
     */
    @Override
    public boolean hasPendingBindings() {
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

    /**
     * Dispatches by variable id: 1 goes to setData and 5 to setIsCaptchaUI; any other id returns
     * false. A null for id 5 throws NullPointerException when the Boolean is unboxed, and a value
     * of the wrong type fails the cast.
     */
    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        if (1 == variableId) {
            setData((com.fenvozo.auth.ui.LoginState) variable);
        }
        else if (5 == variableId) {
            setIsCaptchaUI((Boolean) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    /**
     * Stores the state before taking the lock, then sets 0x2 so the next pass reruns the 0xa block
     * (support text and four visibilities); notifyPropertyChanged(1) informs observers and
     * requestRebind schedules the pass.
     */
    @Override
    public void setData(@Nullable com.fenvozo.auth.ui.LoginState Data) {
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    /**
     * Sets 0x4, which only the captcha block (mask 0xc) tests, so changing this flag leaves the
     * LoginState views untouched.
     */
    @Override
    public void setIsCaptchaUI(boolean IsCaptchaUI) {
        this.mIsCaptchaUI = IsCaptchaUI;
        synchronized(this) {
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    /**
     * Passes the owner on so the included binding observes the same lifecycle as this one.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.progress.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Only local field 0, the progress binding, is watched; a true return tells the base class the
     * change needs a rebind.
     */
    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeProgress((com.fenvozo.auth.ui.databinding.StoveAuthUiProgressBinding) object, fieldId);
        }
        return false;
    }
    /**
     * For fieldId 0 sets 0x1; no view block tests that bit, but it keeps hasPendingBindings true
     * until the next pass.
     */
    private boolean onChangeProgress(com.fenvozo.auth.ui.databinding.StoveAuthUiProgressBinding Progress, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Snapshots and zeroes mDirtyFlags under the lock, so a setter called while views are being
     * written sets fresh bits and triggers another pass rather than being lost. Bits from 0x10
     * upward are set only on the local copy and record which branch each value took.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        android.text.SpannableString dataSupportText = null;
        com.fenvozo.auth.ui.LoginState data = mData;
        boolean isCaptchaUI = mIsCaptchaUI;
        boolean dataAppLoginEnabled = false;
        boolean dataAppLoginDisabled = false;
        boolean dataGuestEnabled = false;
        int isCaptchaUIViewVISIBLEViewGONE2 = 0;
        int dataEmailLoginViewVISIBLEViewGONE = 0;
        int dataAppLoginViewVISIBLEViewGONE = 0;
        int dataGuestEnabledViewVISIBLEViewGONE = 0;
        boolean regBoolean = false;
        int regBooleanViewVISIBLEViewGONE = 0;

        // Mask 0xa is data (0x2) or invalidateAll (0x8). With data null every flag stays false:
        // appLogin GONE, emailLogin VISIBLE, guest GONE, enableRegister GONE and null support
        // text.
        if ((dirtyFlags & 0xaL) != 0) {
            if (data != null) {
                // read data.supportText
                dataSupportText = data.supportText;
                // read data.guestEnabled
                dataGuestEnabled = data.guestEnabled;
                // read data.appLoginEnabled
                dataAppLoginEnabled = data.appLoginEnabled;
            }


            if((dirtyFlags & 0xaL) != 0) {
                if(dataGuestEnabled) {
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if((dirtyFlags & 0xaL) != 0) {
                if(dataAppLoginEnabled) {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x4000L;
                }
            }

                // read !data.getAppLoginEnabled()
                dataAppLoginDisabled = !dataAppLoginEnabled;

            // 0x2000 records that app login is off, the only case in which registerEnabled is
            // consulted.
            if ((dirtyFlags & 0xaL) != 0) {
                if(dataAppLoginDisabled) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }


            // read data.getGuestEnabled() ? View.VISIBLE : View.GONE
            dataGuestEnabledViewVISIBLEViewGONE = ((dataGuestEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read data.getAppLoginEnabled() ? View.GONE : View.VISIBLE
            dataEmailLoginViewVISIBLEViewGONE = ((dataAppLoginEnabled) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // read data.getAppLoginEnabled() ? View.VISIBLE : View.GONE
            dataAppLoginViewVISIBLEViewGONE = ((dataAppLoginEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Mask 0xc is the captcha flag (0x4) or invalidateAll (0x8); true gives captchaLayout
        // VISIBLE, false gives GONE.
        if ((dirtyFlags & 0xcL) != 0) {

            if((dirtyFlags & 0xcL) != 0) {
                if(isCaptchaUI) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // read isCaptchaUI ? View.VISIBLE : View.GONE
                isCaptchaUIViewVISIBLEViewGONE2 = ((isCaptchaUI) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // registerEnabled is read only when 0x2000 was set above; otherwise regBoolean keeps
        // false.
        if ((dirtyFlags & 0x2000L) != 0) {
            if (data != null) {
                // read data.getRegisterEnabled()
                regBoolean = data.registerEnabled;
            }
        }

        // enableRegister shows only when app login is off and registration is on: appLoginEnabled
        // false with registerEnabled true gives VISIBLE, while appLoginEnabled true gives GONE
        // whatever registerEnabled holds.
        if ((dirtyFlags & 0xaL) != 0) {
            // read !data.getAppLoginEnabled() ? data.getRegisterEnabled() : false
            regBoolean = ((dataAppLoginDisabled) ? (regBoolean) : (false));
            if(regBoolean) {
                    dirtyFlags |= 0x200L;
            }
            else {
                    dirtyFlags |= 0x100L;
            }
            regBooleanViewVISIBLEViewGONE = ((regBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // appLogin and emailLogin are derived from the same flag with opposite results, so exactly
        // one of the two is VISIBLE after each pass.
        if ((dirtyFlags & 0xaL) != 0) {
            this.appLogin.setVisibility(dataAppLoginViewVISIBLEViewGONE);
            TextViewBindingAdapter.setText(this.customerSupport, dataSupportText);
            this.emailLogin.setVisibility(dataEmailLoginViewVISIBLEViewGONE);
            this.enableRegister.setVisibility(regBooleanViewVISIBLEViewGONE);
            this.guest.setVisibility(dataGuestEnabledViewVISIBLEViewGONE);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.captchaLayout.setVisibility(isCaptchaUIViewVISIBLEViewGONE2);
        }
        // Runs the included progress binding's pending bindings at the end of every pass, whether
        // or not this binding's bits were dirty.
        executeBindingsOn(progress);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
