/*
 * Data-binding mapper for this module that owns no layouts and lists six module mappers as
 * dependencies, leaving out this package itself. The lookup table is empty, so getDataBinder
 * returns null for any layout id, and getLayoutId and convertBrIdToString return 0 and null. The
 * view-array overload forwards views[0] to the single-view overload.
 */
package com.branevan.page17;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * Empty, so get yields 0 for every layout id.
     */
    public static final SparseIntArray layoutIdLookup = new SparseIntArray(0);

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        // Capacity 6 equals the number of mappers added.
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(6);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        result.add(new com.branevan.page17_tab1.DataBinderMapperImpl());
        result.add(new com.branevan.page17_tab2.DataBinderMapperImpl());
        result.add(new com.branevan.page17_tab3.DataBinderMapperImpl());
        result.add(new com.branevan.relaxbaseui.DataBinderMapperImpl());
        result.add(new com.branevan.share_library.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A missing id reads as 0, so the view-tag check is skipped.
        int localizedLayoutId = layoutIdLookup.get(layoutId);
        if(localizedLayoutId > 0) {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
        }
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        // Null or empty input returns null before views[0] is read.
        if (views == null || views.length == 0) {
            return null;
        }
        return getDataBinder(component, views[0], layoutId);
    }

    @Override
    public final int getLayoutId(String tag) {
        // Every tag maps to 0 because this mapper has no layouts.
        return 0;
    }

    @Override
    public final String convertBrIdToString(int id) {
        return null;
    }
}
