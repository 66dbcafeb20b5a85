/*
 * Applies the same LoginState and captcha-flag rules as the sibling implementation of
 * StoveAuthUiLoginBinding, but over a layout whose views sit in different slots, that includes a
 * center_guideline and that has no provider_start. Setters record dirty bits and schedule a
 * rebind, and executeBindings consumes the bits to update only affected views. The included
 * progress binding shares this binding's invalidation, lifecycle owner and execution. mDirtyFlags
 * is the state the setters and executeBindings share, always accessed under the instance lock.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fenvozo.auth.ui.R;

public class StoveAuthUiLoginBindingLandImpl extends StoveAuthUiLoginBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, slot 7 the included progress layout, slots 8 to 29 come from the id
        // table, and slots 1 to 6 are left to the views with bound values.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(30);
        // Declaring the include on index 0 makes mapBindings put a progress binding object into
        // slot 7.
        sIncludes.setIncludes(0, 
            new String[] {"stove_auth_ui_progress"},
            new int[] {7},
            new int[] {R.layout.stove_auth_ui_progress});
        // Unlike the sibling table, this one maps center_guideline (slot 27) and has no
        // provider_start entry.
        sViewsWithIds = new android.util.SparseIntArray();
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
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    /**
     * mapBindings scans the root once; every view reference below is taken from the resulting
     * 30-slot array.
     */
    public StoveAuthUiLoginBindingLandImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private StoveAuthUiLoginBindingLandImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // One observed local field, the progress binding. The Guideline from slot 27 fills the
        // position the sibling leaves null, and the null near the end takes the place of
        // provider_start, so the superclass field there is null for this layout.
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
            , null
            , (android.widget.TextView) bindings[22]
            , (android.widget.ImageView) bindings[9]
            , (android.widget.TextView) bindings[16]
            );
        // The six views with bound values and the root container lose their tags here; setRootTag
        // then tags the root.
        this.appLogin.setTag(null);
        this.captchaLayout.setTag(null);
        this.customerSupport.setTag(null);
        this.emailLogin.setTag(null);
        this.enableRegister.setTag(null);
        this.guest.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        // Makes progress a child so its dirty state and execution follow this binding's.
        setContainedBinding(this.progress);
        setRootTag(root);
        // Overwrites the all-ones starting value with 0x8, forcing a full first pass.
        invalidateAll();
    }

    /**
     * 0x8 is inside both masks 0xa and 0xc, so this one bit reruns every view block; the child is
     * invalidated too.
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
     * True while this binding has dirty bits or while the progress binding reports its own pending
     * work.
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
     * Id 1 is routed to setData and id 5 to setIsCaptchaUI; other ids return false. Passing null
     * for id 5 throws NullPointerException on unboxing.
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
     * Bit 0x2 selects the 0xa block, which refreshes support text and the appLogin, emailLogin,
     * enableRegister and guest visibilities.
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
     * Bit 0x4 affects only captchaLayout through the 0xc block.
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
     * Keeps the included binding on the same lifecycle owner as this one.
     */
    @Override
    public void setLifecycleOwner(@Nullable androidx.lifecycle.LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        this.progress.setLifecycleOwner(lifecycleOwner);
    }

    /**
     * Local field 0 is the progress binding; returning true makes the base class schedule a
     * rebind.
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
     * Sets 0x1 for fieldId 0, which keeps hasPendingBindings true but gates no view update here.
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
     * Copying then clearing mDirtyFlags under the lock lets changes that arrive mid-pass set new
     * bits for a later pass. Branch bits 0x10 and above live only in the local copy.
     */
    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        int dataAppLoginVisibility = 0;
        android.text.SpannableString dataSupportText = null;
        com.fenvozo.auth.ui.LoginState data = mData;
        int isCaptchaUIViewVISIBLEViewGONE = 0;
        int dataEmailLoginVisibility = 0;
        boolean isCaptchaUI = mIsCaptchaUI;
        boolean dataAppLoginEnabled = false;
        boolean dataAppLoginDisabled = false;
        boolean dataGuestEnabled = false;
        int dataGuestEnabledDataGuestEnabledViewGONEViewVISIBLE = 0;
        int dataRegisterEnabledViewVISIBLEViewGONE = 0;
        boolean regBoolean = false;

        // Runs for data changes or full invalidation (0x2 or 0x8). If data is null, supportText is
        // null and all three flags read false, so guest and appLogin become GONE and emailLogin
        // VISIBLE.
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

            // Only when app login is disabled does 0x2000 get set, allowing registerEnabled to be
            // read below.
            if ((dirtyFlags & 0xaL) != 0) {
                if(dataAppLoginDisabled) {
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }


            // read data.getGuestEnabled() ? View.VISIBLE : View.GONE
            dataGuestEnabledDataGuestEnabledViewGONEViewVISIBLE = ((dataGuestEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            // read data.getAppLoginEnabled() ? View.GONE : View.VISIBLE
            dataEmailLoginVisibility = ((dataAppLoginEnabled) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
            // read data.getAppLoginEnabled() ? View.VISIBLE : View.GONE
            dataAppLoginVisibility = ((dataAppLoginEnabled) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Captcha block: runs on 0x4 or 0x8; isCaptchaUI true maps to VISIBLE, false to GONE.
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
                isCaptchaUIViewVISIBLEViewGONE = ((isCaptchaUI) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }

        // Skipped whenever app login is enabled, so regBoolean stays false in that case.
        if ((dirtyFlags & 0x2000L) != 0) {
            if (data != null) {
                // read data.getRegisterEnabled()
                regBoolean = data.registerEnabled;
            }
        }

        // Example: appLoginEnabled true and registerEnabled true give regBoolean false and
        // enableRegister GONE; appLoginEnabled false with registerEnabled true gives VISIBLE.
        if ((dirtyFlags & 0xaL) != 0) {
            // read !data.getAppLoginEnabled() ? data.getRegisterEnabled() : false
            regBoolean = ((dataAppLoginDisabled) ? (regBoolean) : (false));
            if(regBoolean) {
                    dirtyFlags |= 0x200L;
            }
            else {
                    dirtyFlags |= 0x100L;
            }
            dataRegisterEnabledViewVISIBLEViewGONE = ((regBoolean) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // Writes all five LoginState-driven views together; emailLogin is always the opposite of
        // appLogin.
        if ((dirtyFlags & 0xaL) != 0) {
            this.appLogin.setVisibility(dataAppLoginVisibility);
            TextViewBindingAdapter.setText(this.customerSupport, dataSupportText);
            this.emailLogin.setVisibility(dataEmailLoginVisibility);
            this.enableRegister.setVisibility(dataRegisterEnabledViewVISIBLEViewGONE);
            this.guest.setVisibility(dataGuestEnabledDataGuestEnabledViewGONEViewVISIBLE);
        }
        if ((dirtyFlags & 0xcL) != 0) {
            this.captchaLayout.setVisibility(isCaptchaUIViewVISIBLEViewGONE);
        }
        // The progress binding's own pending bindings run last on each pass.
        executeBindingsOn(progress);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
