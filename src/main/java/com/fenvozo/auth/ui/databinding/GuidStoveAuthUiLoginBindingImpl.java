/*
 * Binds a LoginUiState and a captcha flag onto the login screen and keeps an included progress
 * binding in step with it. A static table maps 30 binding slots: slots 0 to 6 are tagged views the
 * bindings write to, slot 7 is the included progress layout, and slots 8 to 29 are views found by
 * id. The setters and the progress callback OR a bit into mDirtyFlags under the lock, and the
 * setters request a rebind. executeBindings then takes the bits, derives visibility for the app,
 * email, register and guest groups and the captcha layout, writes them, and finally rebinds
 * progress on every pass.
 */
package com.fenvozo.auth.ui.databinding;

import android.text.SpannableString;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.lifecycle.LifecycleOwner;

public class GuidStoveAuthUiLoginBindingImpl extends GuidStoveAuthUiLoginBinding  {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // 30 is the slot count and matches the size given to mapBindings; the include is
        // registered on slot 0, the root, and its binding lands in slot 7.
        sIncludes = new androidx.databinding.ViewDataBinding.IncludedLayouts(30);
        sIncludes.setIncludes(0, 
            new String[] {"stove_auth_ui_progress"},
            new int[] {7},
            new int[] {com.fenvozo.auth.ui.R.layout.stove_auth_ui_progress});
        // Views with an id but no expression; each id is mapped to the slot the constructor reads
        // it from, for example R.id.list_view to 27, which becomes listView.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(com.fenvozo.auth.ui.R.id.background, 8);
        sViewsWithIds.put(com.fenvozo.auth.ui.R.id.title, 9);
        sViewsWithIds.put(com.fenvozo.auth.ui.R.id.image, 10);
        sViewsWithIds.put(com.fenvozo.auth.ui.R.id.captcha_refresh, 11);
        sViewsWithIds.put(com.fenvozo.auth.ui.R.id.captcha_confirm_edit_text, 12);
        sViewsWithIds.put(com.fenvozo.auth.ui.R.id.login_button, 13);
        sViewsWithIds.put(com.fenvozo.auth.ui.R.id.stove_logo, 14);
        sViewsWithIds.put(com.fenvozo.auth.ui.R.id.password_edit_text, 15);
        sViewsWithIds.put(com.fenvozo.auth.ui.R.id.password_bottom, 16);
        sViewsWithIds.put(com.fenvozo.auth.ui.R.id.email_edit_text, 17);
        sViewsWithIds.put(com.fenvozo.auth.ui.R.id.ic_email, 18);
        sViewsWithIds.put(com.fenvozo.auth.ui.R.id.ic_password, 19);
        sViewsWithIds.put(com.fenvozo.auth.ui.R.id.email_bottom, 20);
        sViewsWithIds.put(com.fenvozo.auth.ui.R.id.dot, 21);
        sViewsWithIds.put(com.fenvozo.auth.ui.R.id.register, 22);
        sViewsWithIds.put(com.fenvozo.auth.ui.R.id.find_password, 23);
        sViewsWithIds.put(com.fenvozo.auth.ui.R.id.app_login_title, 24);
        sViewsWithIds.put(com.fenvozo.auth.ui.R.id.app_login_button, 25);
        sViewsWithIds.put(com.fenvozo.auth.ui.R.id.provider_start, 26);
        sViewsWithIds.put(com.fenvozo.auth.ui.R.id.list_view, 27);
        sViewsWithIds.put(com.fenvozo.auth.ui.R.id.back_button, 28);
        sViewsWithIds.put(com.fenvozo.auth.ui.R.id.close_button, 29);
    }
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public GuidStoveAuthUiLoginBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        this(bindingComponent, root, mapBindings(bindingComponent, root, 30, sIncludes, sViewsWithIds));
    }
    private GuidStoveAuthUiLoginBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 is the progress binding, observed as local field 0; centerGuideline
        // gets null because no slot holds it.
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
        // Only slots 0 to 6 carried binding tags, so only those views have their tags cleared.
        this.appLogin.setTag(null);
        this.captchaLayout.setTag(null);
        this.customerSupport.setTag(null);
        this.emailLogin.setTag(null);
        this.enableRegister.setTag(null);
        this.guest.setTag(null);
        mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        mboundView0.setTag(null);
        // Links progress to this binding as its container, so the two are driven together.
        setContainedBinding(this.progress);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Overwrites all pending bits with 0x8; both masks in executeBindings, 0xa and
                // 0xc, include 0x8, so one invalidate refreshes both the data-driven views and the
                // captcha layout.
                mDirtyFlags = 0x8L;
        }
        // The included binding keeps its own flags, so it has to be invalidated separately.
        progress.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // The parent still counts as pending while the included progress has work left.
        if (progress.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // variable ids: 1 = data, 5 = isCaptchaUI
        if (1 == variableId) {
            setData((com.fenvozo.auth.ui.LoginUiState) variable);
        }
        else if (5 == variableId) {
            // For id 5 the value must be a non-null Boolean, because the cast unboxes it.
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
            // Bit 0x2 falls inside mask 0xa only, so the next pass recomputes the group
            // visibilities and the customer support text but leaves the captcha layout alone.
            mDirtyFlags |= 0x2L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }
    @Override
    public void setIsCaptchaUI(boolean IsCaptchaUI) {
        this.mIsCaptchaUI = IsCaptchaUI;
        synchronized(this) {
            // Bit 0x4 falls inside mask 0xc only, so only captchaLayout is rewritten.
            mDirtyFlags |= 0x4L;
        }
        notifyPropertyChanged(5);
        super.requestRebind();
    }

    @Override
    public void setLifecycleOwner(@Nullable LifecycleOwner lifecycleOwner) {
        super.setLifecycleOwner(lifecycleOwner);
        // Forwards the owner so the included progress binding runs under the same lifecycle.
        progress.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                // Local field 0 is the progress binding, the only observed local field.
                return onChangeProgress((com.fenvozo.auth.ui.databinding.StoveAuthUiProgressBinding) object, fieldId);
        }
        return false;
    }
    private boolean onChangeProgress(com.fenvozo.auth.ui.databinding.StoveAuthUiProgressBinding Progress, int fieldId) {
        // field id 0: any property of the included progress binding
        if (fieldId == 0) {
            synchronized(this) {
                    // Bit 0x1 is in neither 0xa nor 0xc, so the next pass changes none of this
                    // screen's views and only reaches executeBindingsOn(progress).
                    mDirtyFlags |= 0x1L;
            }
            // Returning true reports that the change was handled, so a rebind is requested.
            return true;
        }
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            // Snapshot and clear happen in one locked step, so a setter that runs during this pass
            // leaves its bit for the next pass.
            mDirtyFlags = 0;
        }
        com.fenvozo.auth.ui.LoginUiState data = mData;
        SpannableString dataCustomerSupportText = null;
        boolean dataGuestVisible = false;
        boolean dataAppLoginVisible = false;
        boolean dataRegisterVisible = false;
        boolean notDataAppLoginVisible = false;
        // Read once, like mData, so the whole pass works from one value even if the setter runs
        // meanwhile.
        boolean isCaptchaUI = mIsCaptchaUI;
        int guestVisibility = 0;
        int appLoginVisibility = 0;
        int emailLoginVisibility = 0;
        int registerVisibility = 0;
        int captchaVisibility = 0;

        // 0xa means the data bit (0x2) or the invalidate bit (0x8) is set.
        if ((dirtyFlags & 0xaL) != 0) {



                // With a null state the text stays null and both flags stay false, which leads to
                // guest GONE, appLogin GONE, emailLogin VISIBLE and enableRegister GONE.
                if (data != null) {
                    dataCustomerSupportText = data.customerSupportText;
                    dataGuestVisible = data.guestVisible;
                    dataAppLoginVisible = data.appLoginVisible;
                }
            if ((dirtyFlags & 0xaL) != 0) {
                if(dataGuestVisible) {
                        // Bits from 0x10 upward are set only on this local copy to record which
                        // branch was taken; of these, only 0x2000 is read later in this method.
                        dirtyFlags |= 0x80L;
                }
                else {
                        dirtyFlags |= 0x40L;
                }
            }
            if ((dirtyFlags & 0xaL) != 0) {
                if(dataAppLoginVisible) {
                        dirtyFlags |= 0x800L;
                        dirtyFlags |= 0x8000L;
                }
                else {
                        dirtyFlags |= 0x400L;
                        dirtyFlags |= 0x4000L;
                }
            }


                // For example, guestVisible true gives VISIBLE, while false or a null state gives
                // GONE.
                guestVisibility = ((dataGuestVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
                notDataAppLoginVisible = !dataAppLoginVisible;
                // Email login and app login are exact opposites: appLoginVisible true gives
                // appLogin VISIBLE and emailLogin GONE.
                emailLoginVisibility = ((dataAppLoginVisible) ? (android.view.View.GONE) : (android.view.View.VISIBLE));
                appLoginVisibility = ((dataAppLoginVisible) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
            if ((dirtyFlags & 0xaL) != 0) {
                if(notDataAppLoginVisible) {
                        // 0x2000 marks that the app login is hidden and gates the read of
                        // registerVisible below.
                        dirtyFlags |= 0x2000L;
                }
                else {
                        dirtyFlags |= 0x1000L;
                }
            }
        }
        // 0xc means the isCaptchaUI bit (0x4) or the invalidate bit (0x8) is set.
        if ((dirtyFlags & 0xcL) != 0) {
            if ((dirtyFlags & 0xcL) != 0) {
                if(isCaptchaUI) {
                        dirtyFlags |= 0x20L;
                }
                else {
                        dirtyFlags |= 0x10L;
                }
            }


                // true shows the captcha layout, and false hides it with GONE.
                captchaVisibility = ((isCaptchaUI) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // register visibility is only read when the app login is not shown
        if ((dirtyFlags & 0x2000L) != 0) {
                if (data != null) {
                    // With a null state registerVisible stays false even when this read runs.
                    dataRegisterVisible = data.registerVisible;
                }
        }
        if ((dirtyFlags & 0xaL) != 0) {
                // Register shows only when the app login is hidden and registerVisible is true;
                // appLoginVisible false with registerVisible true gives VISIBLE, while
                // appLoginVisible true gives GONE whatever registerVisible says.
                boolean registerShown = ((notDataAppLoginVisible) ? (dataRegisterVisible) : (false));
            if ((dirtyFlags & 0xaL) != 0) {
                if(registerShown) {
                        dirtyFlags |= 0x200L;
                }
                else {
                        dirtyFlags |= 0x100L;
                }
            }


                registerVisibility = ((registerShown) ? (android.view.View.VISIBLE) : (android.view.View.GONE));
        }
        // All five writes share the 0xa mask with the reads above, so they run only when those
        // locals were computed.
        if ((dirtyFlags & 0xaL) != 0) {

            this.appLogin.setVisibility(appLoginVisibility);
            // A null text clears the customer support view.
            androidx.databinding.adapters.TextViewBindingAdapter.setText(this.customerSupport, dataCustomerSupportText);
            this.emailLogin.setVisibility(emailLoginVisibility);
            this.enableRegister.setVisibility(registerVisibility);
            this.guest.setVisibility(guestVisibility);
        }
        if ((dirtyFlags & 0xcL) != 0) {

            // Written only under 0xc, so a data change alone never alters the captcha layout.
            this.captchaLayout.setVisibility(captchaVisibility);
        }
        // Runs whatever the flags, so each pass applies the progress binding's own pending
        // changes.
        executeBindingsOn(progress);
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): progress
        flag 1 (0x2L): data
        flag 2 (0x4L): isCaptchaUI
        flag 3 (0x8L): null
    flag mapping end*/
}
