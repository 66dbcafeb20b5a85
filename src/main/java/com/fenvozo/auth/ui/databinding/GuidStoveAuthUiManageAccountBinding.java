/*
 * Gives typed access to the views of R.layout.guid_stove_auth_ui_manage_account along with a
 * bindable ManageAccountData variable. Instances come from the inflate overloads, which inflate
 * that layout through ViewDataBinding.inflateInternal, or from bind, which attaches to a view
 * already inflated from it. In both cases the data binding library returns a concrete subclass,
 * and that subclass passes the views it found to the constructor. New data enters through the
 * abstract setData, and getData only reads mData back.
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
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.auth.ui.R;
import com.fenvozo.auth.ui.ManageAccountData;

/**
 * The class is abstract because finding the views and moving data into them happen in a subclass.
 * This type only fixes the set of fields and the factory methods that callers use.
 */
public abstract class GuidStoveAuthUiManageAccountBinding extends ViewDataBinding {
  @NonNull
  public final TextView accountCode;

  @NonNull
  public final ConstraintLayout accountInfo;

  @NonNull
  public final TextView accountType;

  @NonNull
  public final Button backButton;

  @NonNull
  public final ImageView background;

  @NonNull
  public final View buttonStart;

  @NonNull
  public final Button closeButton;

  @NonNull
  public final Button copy;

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

  @Bindable
  public ManageAccountData mData;

  public GuidStoveAuthUiManageAccountBinding(Object _bindingComponent, View _root, int _localFieldCount,
      TextView accountCode, ConstraintLayout accountInfo, TextView accountType, Button backButton,
      ImageView background, View buttonStart, Button closeButton, Button copy,
      ImageView findPasswordBottom, Button link, ImageView linkBottom, ImageView memberNumberTop,
      Button resetPassword, TextView title, Button verify, ImageView verifyBottom, Button withdraw,
      ImageView withdrawBottom) {
    // ViewDataBinding needs the component, the root and the number of observed local fields before
    // any rebind can happen. The remaining arguments are stored by position, so a subclass must
    // pass the views in exactly this order.
    super(_bindingComponent, _root, _localFieldCount);
    this.accountCode = accountCode;
    this.accountInfo = accountInfo;
    this.accountType = accountType;
    this.backButton = backButton;
    this.background = background;
    this.buttonStart = buttonStart;
    this.closeButton = closeButton;
    this.copy = copy;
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

  /**
   * Declared abstract so that the concrete binding decides how a new value reaches the views.
   */
  public abstract void setData(@Nullable ManageAccountData data);

  @Nullable
  public ManageAccountData getData() {
    return mData;
  }

  @NonNull
  public static GuidStoveAuthUiManageAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    // Uses whatever component is registered as the default with DataBindingUtil. If none has been
    // registered, this gives the same result as passing null.
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  public static GuidStoveAuthUiManageAccountBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static GuidStoveAuthUiManageAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the layout and returns the binding the library has mapped to that
    // layout id. That binding is a subclass of this type, which is why the call is typed with this
    // class.
    return ViewDataBinding.<GuidStoveAuthUiManageAccountBinding>inflateInternal(inflater, R.layout.guid_stove_auth_ui_manage_account, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static GuidStoveAuthUiManageAccountBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    return ViewDataBinding.<GuidStoveAuthUiManageAccountBinding>inflateInternal(inflater, R.layout.guid_stove_auth_ui_manage_account, null, false, component);
  }

  public static GuidStoveAuthUiManageAccountBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static GuidStoveAuthUiManageAccountBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The static ViewDataBinding.bind looks up the binding for this layout id and returns it as a
    // ViewDataBinding. The cast narrows it back to this type.
    return (GuidStoveAuthUiManageAccountBinding)bind(component, view, R.layout.guid_stove_auth_ui_manage_account);
  }
}
