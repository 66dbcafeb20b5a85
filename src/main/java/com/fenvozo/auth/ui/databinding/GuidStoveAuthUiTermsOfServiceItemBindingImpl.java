/*
 * Drives one terms-of-service row. setData stores the value and schedules a rebind.
 * executeBindings later reads the data to set the check box state, the enabled flag, the built
 * title and whether the "more" image shows. The dirty bits are shared state guarded by
 * synchronized(this): 0x1 marks new data and 0x2 marks a full invalidation. Bits above 0x3 are
 * only set on a local copy inside executeBindings, where they route the KR, url and text checks.
 */
package com.fenvozo.auth.ui.databinding;

import android.text.SpannableString;
import android.view.View;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fenvozo.auth.termsofservice.TermsOfServiceData;
import com.fenvozo.auth.ui.TermsOfServiceTextBuilder;

public class GuidStoveAuthUiTermsOfServiceItemBindingImpl extends GuidStoveAuthUiTermsOfServiceItemBinding {

  @Nullable
  private static final ViewDataBinding.IncludedLayouts sIncludes;
  @Nullable
  private static final android.util.SparseIntArray sViewsWithIds;
  static {
    sIncludes = null;
    sViewsWithIds = null;
  }
  // views
  @NonNull
  private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;
  // dirty flag
  private long mDirtyFlags = -1L;

  @Override
  public void setData(@Nullable TermsOfServiceData Data) {
    this.mData = Data;
    synchronized(this) {
      mDirtyFlags |= 0x1L;
    }
    // Uses property id 1, the same id setVariable routes to this setter, so generic callers and
    // property listeners agree.
    notifyPropertyChanged(1);
    super.requestRebind();
  }
  @Override
  public boolean setVariable(int variableId, @Nullable Object variable)  {
    boolean variableSet = true;
    // Only variable id 1 is accepted; any other id returns false so the caller knows the value was
    // ignored.
    if (1 == variableId) {
      setData((TermsOfServiceData) variable);
    }
    else {
      variableSet = false;
    }
    return variableSet;
  }

  public GuidStoveAuthUiTermsOfServiceItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
    // mapBindings fills four slots that match the casts below: 0 the root layout, 1 the check box,
    // 2 the title and 3 the "more" image. With a null id map, none of them is located by id.
    this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
  }
  private GuidStoveAuthUiTermsOfServiceItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
    super(bindingComponent, root, 0
        , (CheckBox) bindings[1]
        , (android.widget.ImageView) bindings[3]
        , (TextView) bindings[2]
        );
    // Clears the tags of the bound views once they are held in fields.
    this.checkBox.setTag(null);
    this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
    this.mboundView0.setTag(null);
    this.more.setTag(null);
    this.termsTitle.setTag(null);
    setRootTag(root);
    // Schedules the first bind, so the views reflect mData even while it is still null.
    invalidateAll();
  }

  @Override
  public void invalidateAll() {
    synchronized(this) {
      // Assigns rather than ORs, dropping stale bits; 0x2 falls inside the 0x3 mask, so every view
      // is rewritten.
      mDirtyFlags = 0x2L;
    }
    requestRebind();
  }

  @Override
  public boolean hasPendingBindings() {
    synchronized(this) {
      if (mDirtyFlags != 0) {
        return true;
      }
    }
    return false;
  }

  @Override
  public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
    switch (localFieldId) {
    }
    // No observable fields are tracked, so a field change never triggers a rebind here.
    return false;
  }

  @Override
  public void executeBindings() {
    long dirtyFlags = 0;
    synchronized(this) {
      // Snapshots and clears the bits under the lock, so a setData racing this call sets fresh
      // bits and gets its own pass.
      dirtyFlags = mDirtyFlags;
      mDirtyFlags = 0;
    }
    TermsOfServiceData data = mData;
    SpannableString dataTermsTitle = null;
    boolean dataIsAgreed = false;
    boolean dataCountryCodeEqualsKR = false;
    boolean dataEnabled = false;
    boolean dataUrlLengthGt0 = false;
    boolean dataTextLengthGt0 = false;
    boolean moreVisible = false;
    int moreVisibility = View.VISIBLE;

    // With null data everything keeps its default: the box is unchecked and disabled, the title is
    // null and "more" is hidden.
    if ((dirtyFlags & 0x3L) != 0) {
        java.lang.String dataCountryCode = null;
        if (data != null) {
            dataTermsTitle = TermsOfServiceTextBuilder.build(data, getRoot().getContext());
            dataIsAgreed = data.isAgreed();
            dataCountryCode = data.getCountryCode();
            dataEnabled = data.getEnabled();
        }

        // Example: country "KR" sets local bit 0x8, which leads to reading the url. "US" or null
        // sets 0x4 and skips both the url and text checks.
        dataCountryCodeEqualsKR = (dataCountryCode) != null ? dataCountryCode.equals("KR") : false;
        if(dataCountryCodeEqualsKR) {
                dirtyFlags |= 0x8L;
        }
        else {
                dirtyFlags |= 0x4L;
        }
    }
    if ((dirtyFlags & 0x8L) != 0) {
        java.lang.String dataUrl = null;
        if (data != null) {
            dataUrl = data.getUrl();
        }

        // A non-empty url sets 0x20 and skips the text check; an empty or null url sets 0x10, so
        // the text decides.
        dataUrlLengthGt0 = ((dataUrl) != null ? dataUrl.length() : 0) > 0;
        if(dataUrlLengthGt0) {
                dirtyFlags |= 0x20L;
        }
        else {
                dirtyFlags |= 0x10L;
        }
    }
    if ((dirtyFlags & 0x10L) != 0) {
        java.lang.String dataText = null;
        if (data != null) {
            dataText = data.getText();
        }

        dataTextLengthGt0 = ((dataText) != null ? dataText.length() : 0) > 0;
    }
    if ((dirtyFlags & 0x8L) != 0) {
        // Example: with KR, url "" and text "abc", the 0x10 path finds length 3 > 0, so
        // moreVisible is true and the image stays VISIBLE.
        moreVisible = dataUrlLengthGt0 ? true : dataTextLengthGt0;
    }

    if ((dirtyFlags & 0x3L) != 0) {
        // "more" is shown only for KR terms that have a url or a text
        if (!dataCountryCodeEqualsKR) {
            moreVisible = false;
        }
        if(moreVisible) {
                dirtyFlags |= 0x80L;
        }
        else {
                dirtyFlags |= 0x40L;
        }
        if (!moreVisible) {
            // GONE rather than INVISIBLE, so the hidden image takes no layout space.
            moreVisibility = View.GONE;
        }
    }

    if ((dirtyFlags & 0x3L) != 0) {
        // All four views are written together whenever bit 0x1 or 0x2 was set.
        CompoundButtonBindingAdapter.setChecked(this.checkBox, dataIsAgreed);
        this.checkBox.setEnabled(dataEnabled);
        this.more.setVisibility(moreVisibility);
        TextViewBindingAdapter.setText(this.termsTitle, dataTermsTitle);
    }
  }
}
