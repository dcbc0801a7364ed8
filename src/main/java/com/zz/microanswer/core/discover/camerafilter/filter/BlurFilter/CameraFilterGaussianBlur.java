/*
 * Builds a two-pass Gaussian blur as a filter group. Both passes are
 * CameraFilterGaussianSingleBlur with the same blur size. They differ only in their boolean flag
 * and are added with false first, then true, so the false pass comes first in the group.
 */
package com.zz.microanswer.core.discover.camerafilter.filter.BlurFilter;

import android.content.Context;

import com.zz.microanswer.core.discover.camerafilter.filter.CameraFilter;
import com.zz.microanswer.core.discover.camerafilter.filter.FilterGroup;

/**
 * 高斯模糊，通过两次不同方向的模糊，再进行交叉。
 */
public class CameraFilterGaussianBlur extends FilterGroup<CameraFilter> {

    public CameraFilterGaussianBlur(Context context,float blurSize) {
        /**
         * 根据不同的方向调用模糊
         */
        addFilter(new CameraFilterGaussianSingleBlur(context, blurSize, false));
        addFilter(new CameraFilterGaussianSingleBlur(context, blurSize, true));
    }
}
