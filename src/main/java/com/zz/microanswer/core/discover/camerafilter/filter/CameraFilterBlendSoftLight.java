package com.zz.microanswer.core.discover.camerafilter.filter;

import android.content.Context;

/**
 * 柔光混合: the drawable lights or darkens the picture softly (soft-light blend), weighted by
 * the drawable's alpha.
 */
public class CameraFilterBlendSoftLight extends CameraFilterBlend {

    public CameraFilterBlendSoftLight(Context context, int drawableId) {
        super(context, drawableId);
    }

    @Override
    protected String getBlendExpression() {
        return "mix(base.rgb, (1.0 - 2.0 * mask.rgb) * base.rgb * base.rgb + 2.0 * mask.rgb * base.rgb, mask.a)";
    }
}
