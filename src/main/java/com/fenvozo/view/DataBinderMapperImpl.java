package com.fenvozo.view;

import android.util.SparseArray;
import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.fenvozo.view.databinding.StoveViewFragmentPopupBindingImpl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * Maps the one binding layout of this module, the web-view popup, to its binding class.
 */
public class DataBinderMapperImpl extends DataBinderMapper {
  private static final int LAYOUT_STOVEVIEWFRAGMENTPOPUP = 1;

  private static final SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new SparseIntArray(1);

  static {
    INTERNAL_LAYOUT_ID_LOOKUP.put(R.layout.stove_view_fragment_popup, LAYOUT_STOVEVIEWFRAGMENTPOPUP);
  }

  @Override
  public List<DataBinderMapper> collectDependencies() {
    ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
    result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
    return result;
  }

  /**
   * Builds the popup binding from its root view; null for a layout of another module. The layout has no landscape
   * file (orientation is a binding variable), so only the "layout/" tag is valid.
   */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
    int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
    if(localizedLayoutId > 0) {
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case  LAYOUT_STOVEVIEWFRAGMENTPOPUP: {
          if ("layout/stove_view_fragment_popup_0".equals(tag)) {
            return new StoveViewFragmentPopupBindingImpl(component, view);
          }
          throw new IllegalArgumentException("The tag for stove_view_fragment_popup is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /** The popup layout has a single root, so no binding is built from several views. */
  @Override
  public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
    return null;
  }

  @Override
  public int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  @Override
  public String convertBrIdToString(int localId) {
    return InnerBrLookup.sKeys.get(localId);
  }

  /**
   * The popup's binding variable ids, as its binding's setVariable uses them. Id 2 belongs to no variable of this
   * module's layout.
   */
  public static class InnerBrLookup {
    public static final SparseArray<String> sKeys = new SparseArray<String>(4);

    static {
      sKeys.put(0, "_all");
      sKeys.put(1, "config");
      sKeys.put(3, "isLayoutDirectionRTL");
      sKeys.put(4, "orientation");
    }
  }

  public static class InnerLayoutIdLookup {
    public static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(1);

    static {
      sKeys.put("layout/stove_view_fragment_popup_0", com.fenvozo.view.R.layout.stove_view_fragment_popup);
    }
  }
}
