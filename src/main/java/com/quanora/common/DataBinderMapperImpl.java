/*
 * Resolves the data binding classes for this module's four layouts. A layout resource id is first
 * mapped to a small local index through INTERNAL_LAYOUT_ID_LOOKUP. The root view's tag must then
 * match the expected "layout/<name>_0" string before the binding is constructed, and getLayoutId
 * runs the reverse mapping from tag to resource id. Binding-variable ids are turned into names
 * through InnerBrLookup. collectDependencies hands the library the base-adapters mapper, so
 * layouts outside this module are resolved there.
 */
package com.quanora.common;

import android.databinding.DataBinderMapper;
import android.databinding.DataBindingComponent;
import android.databinding.ViewDataBinding;
import android.view.View;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {

    /**
     * Maps each R.layout id to a local index from 1 to 4 for the switch in getDataBinder. Indexes
     * start at 1 because SparseIntArray.get returns 0 for an absent key, and 0 marks a layout this
     * mapper does not own.
     */
    private static final android.util.SparseIntArray INTERNAL_LAYOUT_ID_LOOKUP = new android.util.SparseIntArray(4);

    static {
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.quanora.common.R.layout.item_decoration_layout, 1);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.quanora.common.R.layout.item_empty_layout, 2);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.quanora.common.R.layout.layout_empty, 3);
        INTERNAL_LAYOUT_ID_LOOKUP.put(com.quanora.common.R.layout.layout_toolbar, 4);
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // An id from another module gives 0 here and falls through to return null, leaving the
        // lookup to other mappers.
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            // The tag on the root view names the layout and its variant; a view inflated without
            // data binding has no tag and is rejected.
            final Object tag = view.getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
            switch(localizedLayoutId) {
                case  1: {
                    // The tag must match exactly; any other value means the view does not belong
                    // to this layout variant, so an IllegalArgumentException is thrown instead of
                    // building the wrong binding class.
                    if("layout/item_decoration_layout_0".equals(tag)) {
                        return new com.quanora.common.databinding.ItemDecorationLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_decoration_layout is invalid. Received: " + tag);
                }
                case  2: {
                    if("layout/item_empty_layout_0".equals(tag)) {
                        return new com.quanora.common.databinding.ItemEmptyLayoutBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for item_empty_layout is invalid. Received: " + tag);
                }
                case  3: {
                    if("layout/layout_empty_0".equals(tag)) {
                        return new com.quanora.common.databinding.LayoutEmptyBinding(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_empty is invalid. Received: " + tag);
                }
                case  4: {
                    if("layout/layout_toolbar_0".equals(tag)) {
                        return new com.quanora.common.databinding.LayoutToolbarBindingImpl(component, view);
                    }
                    throw new IllegalArgumentException("The tag for layout_toolbar is invalid. Received: " + tag);
                }
            }
        }
        return null;
    }

    @Override
    public ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Only the first view's tag is checked, and only for a known layout; no branch constructs
        // a binding, so every return is null.
        if(views == null || views.length == 0) {
            return null;
        }
        int localizedLayoutId = INTERNAL_LAYOUT_ID_LOOKUP.get(layoutId);
        if(localizedLayoutId > 0) {
            final Object tag = views[0].getTag();
            if(tag == null) {
                throw new RuntimeException("view must have a tag");
            }
        }
        return null;
    }

    @Override
    public int getLayoutId(String tag) {
        // Null and unknown tags both map to 0, the value callers read as no layout.
        if (tag == null) {
            return 0;
        }
        Integer tmpVal = InnerLayoutIdLookup.sKeys.get(tag);
        return tmpVal == null ? 0 : tmpVal;
    }

    @Override
    public String convertBrIdToString(int localId) {
        // SparseArray.get yields null for any id outside 0 to 8.
        String tmpVal = InnerBrLookup.sKeys.get(localId);
        return tmpVal;
    }

    @Override
    public List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new com.android.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    /**
     * Index 0 is "_all", the id that stands for every bound variable at once; the rest name the
     * variables used by this module's layouts.
     */
    private static class InnerBrLookup {
        static final android.util.SparseArray<String> sKeys = new android.util.SparseArray<String>(10);

        static {
            sKeys.put(0, "_all");
            sKeys.put(1, "explain");
            sKeys.put(2, "showProgressBar");
            sKeys.put(3, "image");
            sKeys.put(4, "clickItemListener");
            sKeys.put(5, "backgroundColor");
            sKeys.put(6, "describe");
            sKeys.put(7, "emptyViewParams");
            sKeys.put(8, "error");
        }
    }

    private static class InnerLayoutIdLookup {
        /**
         * Keys are the same tag strings that getDataBinder compares against, so the two tables
         * must be kept in step when a layout is added.
         */
        static final HashMap<String, Integer> sKeys = new HashMap<String, Integer>(4);

        static {
            sKeys.put("layout/item_decoration_layout_0", com.quanora.common.R.layout.item_decoration_layout);
            sKeys.put("layout/item_empty_layout_0", com.quanora.common.R.layout.item_empty_layout);
            sKeys.put("layout/layout_empty_0", com.quanora.common.R.layout.layout_empty);
            sKeys.put("layout/layout_toolbar_0", com.quanora.common.R.layout.layout_toolbar);
        }
    }
}
