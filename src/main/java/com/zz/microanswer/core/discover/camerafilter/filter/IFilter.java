/*
 * Contract every camera filter meets for GL rendering. The caller sets the texture size, asks for
 * the texture target, draws one frame with view-projection and texture matrices plus vertex and
 * texture-coordinate buffers, and finally releases the GL program.
 */
package com.zz.microanswer.core.discover.camerafilter.filter;

import java.nio.FloatBuffer;

public interface IFilter {

    void setTextureSize(int width, int height);

    int getTextureTarget();

    void onDraw(final float[] mViewProjectionMatrix,
                final FloatBuffer mVertexBuffer, final int mVertexStride, final int mVertexOffset,
                final int mTextureName,
                final int texture_index,
                final float[] mTexMatrix,
                final FloatBuffer mTexCoordBuffer,
                final int mTexCoordStride, final int mTexCoordOffset);

    void releaseProgram();
}
