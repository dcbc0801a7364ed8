/*
 * Blurs along a single axis by sampling nine texels of the input: the centre and four on each
 * side. It then sums them with fixed weights. onBindExtras turns the pixel spacing into a
 * texture-coordinate step using the size last given to setTextureSize. The uniform location is
 * found once per program link in onInit.
 */
package com.zz.microanswer.core.discover.camerafilter.filter.BlurFilter;

import android.content.Context;
import android.opengl.GLES20;

import com.zz.microanswer.core.discover.camerafilter.filter.CameraFilter;

/**
 * One direction of a Gaussian blur: nine taps along x, or along y when {@code vertical}, spaced
 * {@code blurSize} pixels apart.
 */
public class CameraFilterGaussianSingleBlur extends CameraFilter {

    /**
     * The weights add up to 0.2270270270 + 2 × (0.1945945946 + 0.1216216216 + 0.0540540541 +
     * 0.0162162162) = 1.0, so overall brightness is unchanged. This body follows the header from
     * CameraFilter that declares sTexture.
     */
    private static final String FRAGMENT_BODY = ""
            + "uniform vec2 uTexelOffset;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "    vec4 sum = texture2D(sTexture, vTextureCoord) * 0.2270270270;\n"
            + "    sum += texture2D(sTexture, vTextureCoord + uTexelOffset) * 0.1945945946;\n"
            + "    sum += texture2D(sTexture, vTextureCoord - uTexelOffset) * 0.1945945946;\n"
            + "    sum += texture2D(sTexture, vTextureCoord + 2.0 * uTexelOffset) * 0.1216216216;\n"
            + "    sum += texture2D(sTexture, vTextureCoord - 2.0 * uTexelOffset) * 0.1216216216;\n"
            + "    sum += texture2D(sTexture, vTextureCoord + 3.0 * uTexelOffset) * 0.0540540541;\n"
            + "    sum += texture2D(sTexture, vTextureCoord - 3.0 * uTexelOffset) * 0.0540540541;\n"
            + "    sum += texture2D(sTexture, vTextureCoord + 4.0 * uTexelOffset) * 0.0162162162;\n"
            + "    sum += texture2D(sTexture, vTextureCoord - 4.0 * uTexelOffset) * 0.0162162162;\n"
            + "    gl_FragColor = sum;\n"
            + "}\n";

    private final float mBlurSize;
    private final boolean mVertical;
    private int muTexelOffsetLoc;

    public CameraFilterGaussianSingleBlur(Context context, float blurSize, boolean vertical) {
        super(context);
        mBlurSize = blurSize;
        mVertical = vertical;
    }

    @Override
    protected String getFragmentShaderBody() {
        return FRAGMENT_BODY;
    }

    @Override
    protected void onInit(int program) {
        // Called again after each program rebuild, so the location always belongs to the current
        // program.
        muTexelOffsetLoc = GLES20.glGetUniformLocation(program, "uTexelOffset");
    }

    @Override
    protected void onBindExtras(int textureUnit) {
        float x = 0;
        float y = 0;
        if (mVertical) {
            // With a blur size of 2 on a 1080-high texture, y is about 0.00185 and the outer taps
            // reach 8 pixels. A size of 0 gives a zero offset, so every tap reads the same texel
            // and the output equals the input.
            y = mTextureHeight > 0 ? mBlurSize / mTextureHeight : 0;
        } else {
            x = mTextureWidth > 0 ? mBlurSize / mTextureWidth : 0;
        }
        GLES20.glUniform2f(muTexelOffsetLoc, x, y);
    }
}
