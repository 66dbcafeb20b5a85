/*
 * Fills a terms-of-service row from its TermsOfServiceData. setData stores the data, marks dirty
 * bit 0x1 and requests a rebind; executeBindings later reads and clears the dirty bits under the
 * object lock and pushes values into the views. The checkbox gets the agreed and enabled state,
 * and the title gets text from TermsOfServiceTextBuilder. The more icon is visible only when the
 * country code is "KR" and the url or the text is non-empty. Null data leaves the title null, the
 * checkbox unchecked and disabled, and the icon gone.
 */
package com.fenvozo.auth.ui.databinding;

import android.text.SpannableString;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.adapters.CompoundButtonBindingAdapter;
import androidx.databinding.adapters.TextViewBindingAdapter;

import com.fenvozo.auth.termsofservice.TermsOfServiceData;
import com.fenvozo.auth.ui.TermsOfServiceTextBuilder;

public class StoveAuthUiTermsOfServiceItemBindingImpl extends StoveAuthUiTermsOfServiceItemBinding {

    @Nullable
    private static final androidx.databinding.ViewDataBinding.IncludedLayouts sIncludes = null;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds = null;
    // views
    @NonNull
    private final androidx.constraintlayout.widget.ConstraintLayout mboundView0;

    public StoveAuthUiTermsOfServiceItemBindingImpl(@Nullable androidx.databinding.DataBindingComponent bindingComponent, @NonNull View root) {
        // mapBindings gathers four views into bindings: index 0 is the root ConstraintLayout, 1
        // the checkbox, 2 the title and 3 the more icon, as the casts in the other constructor
        // show.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    private StoveAuthUiTermsOfServiceItemBindingImpl(androidx.databinding.DataBindingComponent bindingComponent, View root, Object[] bindings) {
        super(bindingComponent, root, 0
            , (android.widget.CheckBox) bindings[1]
            , (android.widget.ImageView) bindings[3]
            , (android.widget.TextView) bindings[2]
            );
        // Each captured view's tag is cleared; invalidateAll then requests the first full bind.
        this.checkBox.setTag(null);
        this.mboundView0 = (androidx.constraintlayout.widget.ConstraintLayout) bindings[0];
        this.mboundView0.setTag(null);
        this.more.setTag(null);
        this.termsTitle.setTag(null);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 0x2 stands for a full refresh, and executeBindings tests the mask 0x3, so
                // every view is recomputed even if setData was never called.
                mDirtyFlags = 0x2L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Any set bit means a pass is still due; the constructor's invalidateAll keeps this
            // true until the first bind runs.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable)  {
        boolean variableSet = true;
        // Id 1 is the only variable this binding knows, the same id setData reports through
        // notifyPropertyChanged. A value that is not TermsOfServiceData makes the cast throw
        // ClassCastException, and any other id returns false.
        if (1 == variableId) {
            setData((com.fenvozo.auth.termsofservice.TermsOfServiceData) variable);
        }
        else {
            variableSet = false;
        }
            return variableSet;
    }

    @Override
    public void setData(@Nullable com.fenvozo.auth.termsofservice.TermsOfServiceData Data) {
        // The field is written before the dirty bit is set, so the pass triggered by the rebind
        // request reads the new value.
        this.mData = Data;
        synchronized(this) {
            mDirtyFlags |= 0x1L;
        }
        notifyPropertyChanged(1);
        super.requestRebind();
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        long dirtyFlags = 0;
        // Flags are copied and cleared under the lock, so a setData that arrives during this pass
        // sets fresh bits for the next pass instead of being lost.
        synchronized(this) {
            dirtyFlags = mDirtyFlags;
            mDirtyFlags = 0;
        }
        TermsOfServiceData data = mData;
        int moreVisibility = 0;
        SpannableString termsTitleText;
        boolean dataAgreed;
        boolean isKorea;
        boolean dataEnabled;

        if ((dirtyFlags & 0x3L) != 0) {
            // Everything is recomputed whenever bit 0x1 (data) or 0x2 (refresh) is set; every read
            // is guarded so that null data yields null text and false flags.
            termsTitleText = (data != null) ? TermsOfServiceTextBuilder.build(data, getRoot().getContext()) : null;
            dataAgreed = (data != null) && data.isAgreed();
            String dataCountryCode = (data != null) ? data.getCountryCode() : null;
            dataEnabled = (data != null) && data.getEnabled();
            if (dataCountryCode != null) {
                // The comparison is exact and case-sensitive: "KR" matches, while "kr" or " KR" do
                // not.
                isKorea = dataCountryCode.equals("KR");
            }
            else {
                isKorea = false;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                if (isKorea) {
                    // Bit 0x8 marks the KR branch, which the url and text checks below depend on;
                    // any other code takes 0x4 and skips them.
                    dirtyFlags |= 0x8L;
                }
                else {
                    dirtyFlags |= 0x4L;
                }
            }
        }
        else {
            termsTitleText = null;
            dataAgreed = false;
            isKorea = false;
            dataEnabled = false;
        }

        // the "more" icon is shown for KR terms that have a url or, failing that, a text
        boolean hasDetail = true;
        boolean urlNotEmpty;
        if ((dirtyFlags & 0x8L) != 0) {
            String dataUrl;
            if (data != null) {
                dataUrl = data.getUrl();
            }
            else {
                dataUrl = null;
            }
            // A null url counts as length 0, so null and "" both lead to bit 0x10 and the text
            // check.
            urlNotEmpty = ((dataUrl != null) ? dataUrl.length() : 0) > 0;
            if ((dirtyFlags & 0x8L) != 0) {
                if (urlNotEmpty) {
                    dirtyFlags |= 0x20L;
                }
                else {
                    dirtyFlags |= 0x10L;
                }
            }
        }
        else {
            urlNotEmpty = false;
        }

        boolean textNotEmpty;
        if ((dirtyFlags & 0x10L) != 0) {
            String dataText;
            if (data != null) {
                dataText = data.getText();
            }
            else {
                dataText = null;
            }
            // Same rule as for the url: a null or empty text gives false.
            textNotEmpty = ((dataText != null) ? dataText.length() : 0) > 0;
        }
        else {
            textNotEmpty = false;
        }

        // Trace with code "KR", url "" and text "abc": bits 0x8 and 0x10 are set, textNotEmpty is
        // true, hasDetail stays true and moreVisibility remains 0 (View.VISIBLE). A non-empty url
        // keeps hasDetail true without reading the text.
        if ((dirtyFlags & 0x8L) != 0) {
            if (!urlNotEmpty) {
                hasDetail = textNotEmpty;
            }
        }
        else {
            hasDetail = false;
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // Any other code forces hasDetail false, so moreVisibility becomes 8 (View.GONE), for
            // example code "US" with a url.
            if (!isKorea) {
                hasDetail = false;
            }
            if ((dirtyFlags & 0x3L) != 0) {
                dirtyFlags |= hasDetail ? 0x80L : 0x40L;
            }
            if (!hasDetail) {
                moreVisibility = 8;
            }
        }

        if ((dirtyFlags & 0x3L) != 0) {
            // These writes run only when 0x1 or 0x2 was set, so a pass with no dirty bits leaves
            // the views untouched.
            CompoundButtonBindingAdapter.setChecked(this.checkBox, dataAgreed);
            this.checkBox.setEnabled(dataEnabled);
            this.more.setVisibility(moreVisibility);
            TextViewBindingAdapter.setText(this.termsTitle, termsTitleText);
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
