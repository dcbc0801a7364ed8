package com.zz.microanswer.core.discover.camerafilter.filter.BlurFilter;

import android.content.Context;
import android.opengl.GLES20;

/**
 * The single-direction blur on a plain 2D texture (a picture or a framebuffer) instead of the
 * camera texture.
 */
public class ImageFilterGaussianSingleBlur extends CameraFilterGaussianSingleBlur {

    public ImageFilterGaussianSingleBlur(Context context, float blurSize, boolean vertical) {
        super(context, blurSize, vertical);
        setTextureTarget(GLES20.GL_TEXTURE_2D);
    }
}
