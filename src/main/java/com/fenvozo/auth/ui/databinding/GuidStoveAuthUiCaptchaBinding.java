/*
 * Declares the views and two bindable values of the GUID captcha screen, and the static entry
 * points that inflate or attach that layout. The views arrive through the constructor and are
 * final. isEnable and imgUrl live in public @Bindable fields whose setters are left abstract,
 * while the getters read the fields directly. Every inflate and bind overload ends up naming
 * R.layout.guid_stove_auth_ui_captcha, with the default binding component when none is given.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.auth.ui.R;

public abstract class GuidStoveAuthUiCaptchaBinding extends ViewDataBinding {
    @Nullable
    public final android.widget.Button backButton;
    @NonNull
    public final android.widget.ImageView background;
    @NonNull
    public final android.widget.Button captchaRefresh;
    @NonNull
    public final android.widget.Button closeButton;
    @NonNull
    public final android.widget.Button confirmButton;
    @NonNull
    public final android.widget.EditText confirmEditText;

    @NonNull
    public final android.widget.ImageView image;
    /**
     * The binding of an included progress layout, not a view itself; its root is the view to show
     * or hide.
     */
    @NonNull
    public final ViewDataBinding progress;
    @NonNull
    public final android.widget.TextView title;

    public GuidStoveAuthUiCaptchaBinding(Object _bindingComponent, View _root, int _localFieldCount
        , android.widget.Button backButton
        , android.widget.ImageView background
        , android.widget.Button captchaRefresh
        , android.widget.Button closeButton
        , android.widget.Button confirmButton
        , android.widget.EditText confirmEditText
        , android.widget.ImageView image
        , ViewDataBinding progress
        , android.widget.TextView title
    ) {
        // The local field count tells the base class how many observable values this binding
        // watches.
        super(_bindingComponent, _root, _localFieldCount);
        this.backButton = backButton;
        this.background = background;
        this.captchaRefresh = captchaRefresh;
        this.closeButton = closeButton;
        this.confirmButton = confirmButton;
        this.confirmEditText = confirmEditText;
        this.image = image;
        this.progress = progress;
        this.title = title;
    }

    /**
     * Abstract here; the getter below only returns the public field.
     */
    public abstract void setIsEnable(boolean IsEnable);
    public boolean getIsEnable() {
        return mIsEnable;
    }@Bindable
    public boolean mIsEnable;

    /**
     * Takes a nullable string; getImgUrl returns whatever the field holds, null included.
     */
    public abstract void setImgUrl(@Nullable java.lang.String ImgUrl);
    public java.lang.String getImgUrl() {
        return mImgUrl;
    }@Bindable
    public java.lang.String mImgUrl;

    @NonNull
    public static GuidStoveAuthUiCaptchaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        // Uses the app-wide default binding component.
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static GuidStoveAuthUiCaptchaBinding inflate(@NonNull LayoutInflater inflater) {
        // Inflates with no parent, so nothing is attached and no container layout params apply.
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    @NonNull
    public static GuidStoveAuthUiCaptchaBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        return (GuidStoveAuthUiCaptchaBinding) inflateInternal(inflater, R.layout.guid_stove_auth_ui_captcha, null, false, component);
    }
    @Deprecated
    @NonNull
    public static GuidStoveAuthUiCaptchaBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // Every inflate overload ends here and casts the result to this type.
        return (GuidStoveAuthUiCaptchaBinding) inflateInternal(inflater, R.layout.guid_stove_auth_ui_captcha, root, attachToRoot, component);
    }
    @NonNull
    public static GuidStoveAuthUiCaptchaBinding bind(@NonNull View view) {
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @Deprecated
    public static GuidStoveAuthUiCaptchaBinding bind(@NonNull View view, @Nullable Object component) {
        // Binds to a view already inflated from the captcha layout, without inflating it again.
        return (GuidStoveAuthUiCaptchaBinding)bind(component, view, R.layout.guid_stove_auth_ui_captcha);
    }
}
