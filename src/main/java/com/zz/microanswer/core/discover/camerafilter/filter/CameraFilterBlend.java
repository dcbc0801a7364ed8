/*
 * Draws the camera picture with a fixed image blended over it. The image named by the drawable id
 * is uploaded once into a second texture in onInit, and onBindExtras binds it to the texture unit
 * the base class hands over on every draw. Subclasses change only the GLSL colour expression,
 * which is pasted into the shader body in place of BLEND; the picture's own alpha is kept.
 */
package com.zz.microanswer.core.discover.camerafilter.filter;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.opengl.GLES20;
import android.opengl.GLUtils;

/**
 * 组合滤镜: lays a drawable over the picture, weighted by the drawable's alpha.
 */
public class CameraFilterBlend extends CameraFilter {

    /**
     * BLEND is a placeholder that must survive as plain text until getFragmentShaderBody swaps in
     * a vec3 expression; base and mask are the names that expression may use.
     */
    private static final String FRAGMENT_BODY = ""
            + "uniform sampler2D uMaskTexture;\n"
            + "varying vec2 vTextureCoord;\n"
            + "varying vec2 vMaskCoord;\n"
            + "void main() {\n"
            + "    vec4 base = texture2D(sTexture, vTextureCoord);\n"
            + "    vec4 mask = texture2D(uMaskTexture, vMaskCoord);\n"
            + "    gl_FragColor = vec4(BLEND, base.a);\n"
            + "}\n";

    private final int mDrawableId;
    /**
     * Stays 0 when the drawable cannot be decoded, so releaseProgram then has nothing to delete.
     */
    private int mMaskTexture;
    private int muMaskTextureLoc;

    public CameraFilterBlend(Context context, int drawableId) {
        super(context);
        mDrawableId = drawableId;
    }

    /**
     * The blended colour from {@code base} and {@code mask}, as a GLSL vec3 expression.
     */
    protected String getBlendExpression() {
        // Linear mix by the image's alpha: mask.a 0 keeps the picture, 1 shows the image, and 0.5
        // gives the midpoint, for example base.r 0.2 and mask.r 0.6 become 0.4.
        return "mix(base.rgb, mask.rgb, mask.a)";
    }

    @Override
    protected String getFragmentShaderBody() {
        return FRAGMENT_BODY.replace("BLEND", getBlendExpression());
    }

    @Override
    protected void onInit(int program) {
        muMaskTextureLoc = GLES20.glGetUniformLocation(program, "uMaskTexture");
        Bitmap bitmap = BitmapFactory.decodeResource(mContext.getResources(), mDrawableId);
        if (bitmap != null) {
            mMaskTexture = createTexture2D();
            // Copies the bitmap's pixels into GL, which is why the bitmap can be recycled on the
            // next line.
            GLUtils.texImage2D(GLES20.GL_TEXTURE_2D, 0, bitmap, 0);
            bitmap.recycle();
        }
    }

    @Override
    protected void onBindExtras(int textureUnit) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureUnit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mMaskTexture);
        // The sampler uniform takes the unit index, not the texture name.
        GLES20.glUniform1i(muMaskTextureLoc, textureUnit);
    }

    @Override
    public void releaseProgram() {
        super.releaseProgram();
        // 0 means never created or already freed, so calling releaseProgram twice is harmless.
        if (mMaskTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{mMaskTexture}, 0);
            mMaskTexture = 0;
        }
    }
}
