/*
 * Maps this module's inflated layouts to their generated data binding classes. The data binding
 * runtime calls getDataBinder with a layout id. The id becomes a case number through
 * layoutIndexes, and the root view's tag picks the binding class. getLayoutId goes the other way,
 * from a tag back to a layout id, through a holder map built on first use. Adding a layout means
 * adding it to both tables and the switch.
 */
package com.dallatia.rsuisdk;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.util.SparseIntArray;
import android.view.View;

import com.dallatia.rsuisdk.toolbar.RightImageButtonBindingImpl;
import com.dallatia.rsuisdk.widget.ImageButtonBindingImpl;
import com.dallatia.smartcam.widget.ConnectStatusBindingImpl;

import java.util.HashMap;

/**
 * Resolves data binding classes for the layouts of the com.dallatia.rsuisdk module. Same three
 * tables as the app's mapper: layoutIndexes maps a layout id to a case number, the switch in
 * getDataBinder maps that case number and a view tag to a binding class, and InnerLayoutIdLookup
 * maps each tag back to its layout id.
 */
public class DataBinderMapperImpl extends DataBinderMapper {

  // Maps layout resource ids to the local indexes used by the switch in getDataBinder.
  private static final SparseIntArray layoutIndexes = new SparseIntArray(3);

  static {
    // Case numbers start at 1: SparseIntArray.get returns 0 for a missing key.
    layoutIndexes.put(com.dallatia.rsuisdk.R.layout.layout_imagebutton, 1);
    layoutIndexes.put(com.dallatia.rsuisdk.R.layout.layout_toolbar_right_imagebutton_view, 2);
    layoutIndexes.put(com.dallatia.rsuisdk.R.layout.view_imagetext, 3);
  }

  /**
   * Builds the binding for one inflated root view. It returns null when layoutId is not in this
   * module's table, so other mappers can be asked. It throws when the layout is known but the root
   * view's tag is null or names no variant of that layout.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View view, int layoutId) {
    // A layout id from another module is missing from the table, so get returns 0 and the method
    // falls through to the final null.
    int localizedLayoutId = layoutIndexes.get(layoutId);
    if(localizedLayoutId > 0) {
      // The tag is checked only once the layout is known to belong here, so untagged views from
      // other modules still fall through to null.
      final Object tag = view.getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
      switch(localizedLayoutId) {
        case 1: {
          // The "_0" suffix names the single configuration of each layout. Any other tag string,
          // even for the right layout, reaches the throw below.
          if ("layout/layout_imagebutton_0".equals(tag)) {
            return new ImageButtonBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_imagebutton is invalid. Received: " + tag);
        }
        case 2: {
          if ("layout/layout_toolbar_right_imagebutton_view_0".equals(tag)) {
            return new RightImageButtonBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for layout_toolbar_right_imagebutton_view is invalid. Received: " + tag);
        }
        case 3: {
          if ("layout/view_imagetext_0".equals(tag)) {
            // The binding for view_imagetext is built by ConnectStatusBindingImpl, a class from
            // the smartcam widget package.
            return new ConnectStatusBindingImpl(bindingComponent, view);
          }
          throw new IllegalArgumentException("The tag for view_imagetext is invalid. Received: " + tag);
        }
      }
    }
    return null;
  }

  /**
   * Overload for layouts whose root yields several views. None of this module's layouts is a
   * merge layout, so it never builds a binding.
   */
  @Override
  public final ViewDataBinding getDataBinder(DataBindingComponent bindingComponent, View[] views, int layoutId) {
    // An empty or null array has no root to inspect, so it gets no binding.
    if (views == null || views.length == 0) {
      return null;
    }
    int localizedLayoutId = layoutIndexes.get(layoutId);
    if(localizedLayoutId > 0) {
      // Only the first view's tag is checked, and it must be non-null. Even with a tag present the
      // method still returns null, because no merge layout is registered here.
      final Object tag = views[0].getTag();
      if(tag == null) {
        throw new RuntimeException("view must have a tag");
      }
    }
    return null;
  }

  /** Reverse lookup from a view tag to its layout id; 0 for a null or unknown tag. */
  @Override
  public final int getLayoutId(String tag) {
    if (tag == null) {
      return 0;
    }
    // Reading sKeys here is the first use that loads InnerLayoutIdLookup, so the map is built only
    // when a reverse lookup is first needed.
    Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
    return tmpVal == null ? 0 : tmpVal;
  }

  /** Holder class for the tag-to-id map, built on first use. */
  static final class InnerLayoutIdLookup {
    /**
     * The keys are exactly the tag strings accepted in getDataBinder, so each tag maps back to the
     * layout it was checked against.
     */
    static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(3);

    static {
      sKeys.put("layout/layout_imagebutton_0", com.dallatia.rsuisdk.R.layout.layout_imagebutton);
      sKeys.put("layout/layout_toolbar_right_imagebutton_view_0", com.dallatia.rsuisdk.R.layout.layout_toolbar_right_imagebutton_view);
      sKeys.put("layout/view_imagetext_0", com.dallatia.rsuisdk.R.layout.view_imagetext);
    }
  }
}
