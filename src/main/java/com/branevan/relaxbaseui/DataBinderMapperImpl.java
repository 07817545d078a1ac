/*
 * Binds the settings layout for data binding. layoutIdLookup maps R.layout.layout_settings to
 * LAYOUT_LAYOUTSETTINGS, and getDataBinder turns a tagged view of that layout into a
 * SettingsBindingImpl. getLayoutId maps the same tag back to the layout id. Other layout ids give
 * null and other tags give 0, which leaves them to the other mappers in the chain.
 */
package com.branevan.relaxbaseui;

import android.util.SparseIntArray;
import android.view.View;

import androidx.databinding.DataBinderMapper;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import settings.binding.SettingsBindingImpl;

import com.crazy.ddgs.R;

import java.util.ArrayList;
import java.util.List;

public class DataBinderMapperImpl extends DataBinderMapper {
    /**
     * This local key for layout_settings must be above zero, since 0 is what the lookup returns
     * for an absent id.
     */
    public static final int LAYOUT_LAYOUTSETTINGS = 1;

    /**
     * Maps the layouts this library binds; their views must carry the layout's tag.
     */
    public static final SparseIntArray layoutIdLookup = new SparseIntArray(1);

    static {
        layoutIdLookup.put(R.layout.layout_settings, LAYOUT_LAYOUTSETTINGS);
    }

    @Override
    public final List<DataBinderMapper> collectDependencies() {
        ArrayList<DataBinderMapper> result = new ArrayList<DataBinderMapper>(1);
        result.add(new androidx.databinding.library.baseAdapters.DataBinderMapperImpl());
        return result;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View view, int layoutId) {
        // A missing key yields 0, so unmapped ids never reach the tag check.
        int localizedLayoutId = layoutIdLookup.get(layoutId);
        if(localizedLayoutId > 0) {
          final Object tag = view.getTag();
          if(tag == null) {
            throw new RuntimeException("view must have a tag");
          }
          // For example, layoutId R.layout.layout_settings looks up as 1. A tag of
          // layout/layout_settings_0 then yields a new SettingsBindingImpl, a null tag has already
          // thrown the RuntimeException above, and any other tag throws an
          // IllegalArgumentException.
          if (localizedLayoutId == LAYOUT_LAYOUTSETTINGS) {
            if ("layout/layout_settings_0".equals(tag)) {
              return new SettingsBindingImpl(view);
            }
            throw new IllegalArgumentException("The tag for layout_settings is invalid. Received: " + tag);
          }
        }
        return null;
    }

    @Override
    public final ViewDataBinding getDataBinder(DataBindingComponent component, View[] views, int layoutId) {
        if (views == null || views.length == 0) {
            return null;
        }
        return getDataBinder(component, views[0], layoutId);
    }

    @Override
    public final int getLayoutId(String tag) {
        return "layout/layout_settings_0".equals(tag) ? R.layout.layout_settings : 0;
    }

    @Override
    public final String convertBrIdToString(int id) {
        return null;
    }
}
