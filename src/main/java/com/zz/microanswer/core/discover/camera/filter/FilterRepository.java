package com.zz.microanswer.core.discover.camera.filter;

import android.content.Context;

import com.zz.microanswer.core.discover.camerafilter.filter.FilterManager;
import com.zz.microanswer.core.discover.camerafilter.filter.IFilter;

/**
 * The filters of the camera screen's list, made by {@link FilterManager}.
 */
public class FilterRepository {

    /**
     * The list's filters; each but clean is the FilterManager type of the same name, clean is the
     * 月光 (yueguang) curve.
     */
    public enum FilterType {
        Normal, ziran, qingxin, tianmei, fennen, rouguang, rixi, dianya, jingdian, fendai, chuxia,
        landiao, miyou, clean
    }

    private FilterRepository() {
    }

    public static IFilter getCameraFilter(FilterType filterType, Context context) {
        FilterManager.FilterType type = filterType == FilterType.clean
                ? FilterManager.FilterType.yueguang : FilterManager.FilterType.valueOf(filterType.name());
        return FilterManager.getCameraFilter(type, context);
    }
}
