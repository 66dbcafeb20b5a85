/*
 * Declares the view references and the data variable for the stove_auth_ui_manage_account layout,
 * leaving setData and the actual binding to a subclass. Each static inflate or bind overload ends
 * in ViewDataBinding.inflateInternal or ViewDataBinding.bind with that layout. Callers therefore
 * get an instance whose fields already point at the layout's views.
 */
package com.fenvozo.auth.ui.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.auth.ui.ManageAccountData;
import com.fenvozo.auth.ui.R;

public abstract class StoveAuthUiManageAccountBinding extends ViewDataBinding {

    /**
     * Fixed at construction from the arguments below; the subclass passes views by position, so
     * adding or reordering a view means changing both constructors together.
     */
    @NonNull
    public final TextView accountInfo;
    @NonNull
    public final Button backButton;
    @NonNull
    public final ImageView background;
    @NonNull
    public final View buttonStart;
    @NonNull
    public final Button closeButton;
    @NonNull
    public final ImageView findPasswordBottom;
    @NonNull
    public final Button link;
    @NonNull
    public final ImageView linkBottom;
    @NonNull
    public final ImageView memberNumberTop;
    @NonNull
    public final Button resetPassword;
    @NonNull
    public final TextView title;
    @NonNull
    public final Button verify;
    @NonNull
    public final ImageView verifyBottom;
    @NonNull
    public final Button withdraw;
    @NonNull
    public final ImageView withdrawBottom;

    /**
     * Current data, returned by getData; the subclass's setData writes it before scheduling a
     * rebind.
     */
    @Bindable
    public ManageAccountData mData;

    public StoveAuthUiManageAccountBinding(Object _bindingComponent, View _root, int _localFieldCount
        , TextView accountInfo, Button backButton, ImageView background, View buttonStart,
        Button closeButton, ImageView findPasswordBottom, Button link, ImageView linkBottom,
        ImageView memberNumberTop, Button resetPassword, TextView title, Button verify,
        ImageView verifyBottom, Button withdraw, ImageView withdrawBottom) {
        // _localFieldCount is the number of observed local fields; the subclass shown passes 0.
        super(_bindingComponent, _root, _localFieldCount);
        this.accountInfo = accountInfo;
        this.backButton = backButton;
        this.background = background;
        this.buttonStart = buttonStart;
        this.closeButton = closeButton;
        this.findPasswordBottom = findPasswordBottom;
        this.link = link;
        this.linkBottom = linkBottom;
        this.memberNumberTop = memberNumberTop;
        this.resetPassword = resetPassword;
        this.title = title;
        this.verify = verify;
        this.verifyBottom = verifyBottom;
        this.withdraw = withdraw;
        this.withdrawBottom = withdrawBottom;
    }

    public abstract void setData(@Nullable ManageAccountData data);

    @Nullable
    public ManageAccountData getData() {
        return mData;
    }

    @NonNull
    public static StoveAuthUiManageAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot) {
        return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    public static StoveAuthUiManageAccountBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static StoveAuthUiManageAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable Object component) {
        // Inflates with no parent and without attaching, so layout parameters from a parent are
        // not applied to the root.
        return (StoveAuthUiManageAccountBinding) ViewDataBinding.inflateInternal(inflater, R.layout.stove_auth_ui_manage_account, null, false, component);
    }
    @NonNull
    @Deprecated
    public static StoveAuthUiManageAccountBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
        // When attachToRoot is true the root view is added to the given parent during inflation.
        return (StoveAuthUiManageAccountBinding) ViewDataBinding.inflateInternal(inflater, R.layout.stove_auth_ui_manage_account, root, attachToRoot, component);
    }
    @NonNull
    public static StoveAuthUiManageAccountBinding bind(@NonNull View view) {
        // Binds a view already inflated from this layout instead of inflating a new one.
        return bind(view, DataBindingUtil.getDefaultComponent());
    }
    @NonNull
    @Deprecated
    public static StoveAuthUiManageAccountBinding bind(@NonNull View view, @Nullable Object component) {
        // The layout id tells ViewDataBinding which binding class to build for the view.
        return (StoveAuthUiManageAccountBinding) ViewDataBinding.bind(component, view, R.layout.stove_auth_ui_manage_account);
    }
}
