/*
 * An abstract data binding for the web-view popup layout. It keeps the layout's views in final
 * fields and has three bindable variables: the configuration, the right-to-left flag and the
 * orientation. Each variable is changed only through its abstract setter. Every inflate overload
 * ends in ViewDataBinding.inflateInternal with R.layout.stove_view_fragment_popup, and bind wraps
 * a view already inflated from that layout. When no component is passed, DataBindingUtil's default
 * component is used.
 */
package com.fenvozo.view.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.databinding.Bindable;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.view.R;
import com.fenvozo.view.ViewConfiguration;

/**
 * Abstract binding for the stove_view_fragment_popup layout, the web-view popup. The Impl lays the
 * popup out for the orientation and layout direction and shows the close buttons and navigation
 * buttons its configuration asks for.
 */
public abstract class StoveViewFragmentPopupBinding extends ViewDataBinding {
  @NonNull
  public final Button back;

  /**
   * The popup's frame; its size and margins follow the orientation.
   */
  @NonNull
  public final View background;

  @NonNull
  public final View bottom;

  /**
   * The bottom close button: an image, or a "do not show again" text with a check mark.
   */
  @NonNull
  public final AppCompatTextView close;

  @NonNull
  public final Button forward;

  @NonNull
  public final Button home;

  @NonNull
  public final View progress;

  @NonNull
  public final Button refresh;

  @NonNull
  public final ImageView topCloseButton;

  @NonNull
  public final WebView webView;

  /**
   * The getters below only read these fields. Writes go through the abstract setters, so a
   * subclass decides how a new value reaches the views.
   */
  @Bindable
  public ViewConfiguration mConfig;

  @Bindable
  public boolean mIsLayoutDirectionRTL;

  /**
   * A Configuration.ORIENTATION_ value; anything but portrait is laid out as landscape.
   */
  @Bindable
  public int mOrientation;

  /**
   * Receives the views already found in the inflated layout and keeps each in a final field. The
   * binding component, root and local field count go unchanged to ViewDataBinding.
   */
  public StoveViewFragmentPopupBinding(Object _bindingComponent, View _root, int _localFieldCount,
      Button back, View background, View bottom, AppCompatTextView close, Button forward,
      Button home, View progress, Button refresh, ImageView topCloseButton, WebView webView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.back = back;
    this.background = background;
    this.bottom = bottom;
    this.close = close;
    this.forward = forward;
    this.home = home;
    this.progress = progress;
    this.refresh = refresh;
    this.topCloseButton = topCloseButton;
    this.webView = webView;
  }

  public abstract void setConfig(@Nullable ViewConfiguration config);

  @Nullable
  public ViewConfiguration getConfig() {
    return mConfig;
  }

  public abstract void setIsLayoutDirectionRTL(boolean isLayoutDirectionRTL);

  public boolean getIsLayoutDirectionRTL() {
    return mIsLayoutDirectionRTL;
  }

  public abstract void setOrientation(int orientation);

  public int getOrientation() {
    return mOrientation;
  }

  /**
   * Passes DataBindingUtil's default component on. root and attachToRoot mean what they mean for
   * LayoutInflater.inflate.
   */
  @NonNull
  public static StoveViewFragmentPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot) {
    return inflate(inflater, root, attachToRoot, DataBindingUtil.getDefaultComponent());
  }

  /**
   * Inflates with no parent and without attaching, so the caller must add the returned root view
   * to a parent itself.
   */
  @NonNull
  public static StoveViewFragmentPopupBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, DataBindingUtil.getDefaultComponent());
  }

  @NonNull
  @Deprecated
  public static StoveViewFragmentPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup root, boolean attachToRoot, @Nullable Object component) {
    // inflateInternal inflates the popup layout and returns the binding typed as this class. The
    // component may be null.
    return ViewDataBinding.<StoveViewFragmentPopupBinding>inflateInternal(inflater, R.layout.stove_view_fragment_popup, root, attachToRoot, component);
  }

  @NonNull
  @Deprecated
  public static StoveViewFragmentPopupBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable Object component) {
    // With a null parent, any layout parameters the popup's root declares for a parent are not
    // applied until a parent is given.
    return ViewDataBinding.<StoveViewFragmentPopupBinding>inflateInternal(inflater, R.layout.stove_view_fragment_popup, null, false, component);
  }

  /**
   * Wraps a view already inflated from this layout in its binding without inflating it again,
   * using the default component.
   */
  public static StoveViewFragmentPopupBinding bind(@NonNull View view) {
    return bind(view, DataBindingUtil.getDefaultComponent());
  }

  @Deprecated
  public static StoveViewFragmentPopupBinding bind(@NonNull View view,
      @Nullable Object component) {
    // The cast holds because the base bind looks the binding up by the popup's layout id.
    return (StoveViewFragmentPopupBinding)bind(component, view, R.layout.stove_view_fragment_popup);
  }
}
