/*
 * Image-side counterpart of the camera Gaussian blur. It groups two ImageFilterGaussianSingleBlur
 * passes that share one blur size and differ only by the boolean flag, with false added before
 * true.
 */
package com.zz.microanswer.core.discover.camerafilter.filter.BlurFilter;

import android.content.Context;

import com.zz.microanswer.core.discover.camerafilter.filter.CameraFilter;
import com.zz.microanswer.core.discover.camerafilter.filter.FilterGroup;

public class ImageFilterGaussianBlur extends FilterGroup<CameraFilter> {

    public ImageFilterGaussianBlur(Context context, float blurSize) {
        addFilter(new ImageFilterGaussianSingleBlur(context, blurSize, false));
        addFilter(new ImageFilterGaussianSingleBlur(context, blurSize, true));
    }
}
