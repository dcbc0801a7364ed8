/*
 * Chains camera filters so that each one's output becomes the next one's input. Every filter but
 * the last renders into an offscreen framebuffer of the group's texture size; the last renders
 * into whatever framebuffer and viewport were bound when onDraw was called. The offscreen
 * framebuffers are made lazily on the first draw and made again after setTextureSize, and
 * releaseProgram frees them together with every filter's program.
 */
package com.zz.microanswer.core.discover.camerafilter.filter;

import android.opengl.GLES20;
import android.opengl.Matrix;

import java.nio.FloatBuffer;
import java.util.ArrayList;
import java.util.List;

/**
 * Runs its filters one after another: each but the last draws into a framebuffer texture that
 * the next one samples; the last draws where the caller draws.
 */
public class FilterGroup<T extends CameraFilter> implements IFilter {

    /**
     * Used for the inner passes, whose quads fill their framebuffer with no camera transform.
     */
    private static final float[] IDENTITY = new float[16];

    static {
        Matrix.setIdentityM(IDENTITY, 0);
    }

    protected final List<T> mFilters = new ArrayList<>();
    /**
     * One framebuffer per filter except the last; entry i holds filter i's output, and
     * mFrameBufferTextures[i] is its colour attachment.
     */
    private int[] mFrameBuffers;
    private int[] mFrameBufferTextures;
    private int mWidth;
    private int mHeight;
    /**
     * Set by setTextureSize so that the next onDraw rebuilds the framebuffers at the new size.
     */
    private boolean mSizeChanged;

    public FilterGroup() {
    }

    /**
     * Every filter after the first reads a framebuffer texture, a plain 2D texture.
     */
    public void addFilter(T filter) {
        // The first filter keeps its own target, for example a camera texture, while later ones
        // read framebuffer output.
        if (!mFilters.isEmpty()) {
            filter.setTextureTarget(GLES20.GL_TEXTURE_2D);
        }
        mFilters.add(filter);
    }

    @Override
    public void setTextureSize(int width, int height) {
        mWidth = width;
        mHeight = height;
        mSizeChanged = true;
        for (T filter : mFilters) {
            filter.setTextureSize(width, height);
        }
    }

    @Override
    public int getTextureTarget() {
        // The group reads its input the way its first filter does; an empty group reports a plain
        // 2D texture.
        return mFilters.isEmpty() ? GLES20.GL_TEXTURE_2D : mFilters.get(0).getTextureTarget();
    }

    @Override
    public void onDraw(float[] mViewProjectionMatrix, FloatBuffer mVertexBuffer, int mVertexStride, int mVertexOffset,
                       int mTextureName, int texture_index, float[] mTexMatrix, FloatBuffer mTexCoordBuffer,
                       int mTexCoordStride, int mTexCoordOffset) {
        int count = mFilters.size();
        if (count == 0) {
            return;
        }
        int[] previousFrameBuffer = new int[1];
        // The binding and viewport are saved so the last pass can restore them and draw where the
        // caller meant to draw.
        GLES20.glGetIntegerv(GLES20.GL_FRAMEBUFFER_BINDING, previousFrameBuffer, 0);
        int[] viewport = new int[4];
        GLES20.glGetIntegerv(GLES20.GL_VIEWPORT, viewport, 0);
        // A single filter draws straight to the caller's target and needs no framebuffers.
        if (count > 1 && (mFrameBuffers == null || mSizeChanged)) {
            createFrameBuffers(count - 1);
        }

        // Trace with three filters: pass 0 reads mTextureName into framebuffer 0, pass 1 reads
        // texture 0 into framebuffer 1, and pass 2 reads texture 1 into the saved framebuffer.
        int texture = mTextureName;
        for (int i = 0; i < count; i++) {
            boolean last = i == count - 1;
            if (last) {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, previousFrameBuffer[0]);
                GLES20.glViewport(viewport[0], viewport[1], viewport[2], viewport[3]);
            } else {
                GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffers[i]);
                // Inner passes cover the whole framebuffer texture, whatever the caller's
                // viewport.
                GLES20.glViewport(0, 0, mWidth, mHeight);
            }
            // Only the first pass reads the camera texture with its transform; the caller's
            // projection applies to the last pass only.
            mFilters.get(i).onDraw(last ? mViewProjectionMatrix : IDENTITY, mVertexBuffer, mVertexStride, mVertexOffset,
                    texture, texture_index, i == 0 ? mTexMatrix : IDENTITY, mTexCoordBuffer, mTexCoordStride,
                    mTexCoordOffset);
            if (!last) {
                texture = mFrameBufferTextures[i];
            }
        }
    }

    /**
     * Deletes any older set first, so a resize does not keep the old textures alive.
     */
    private void createFrameBuffers(int count) {
        deleteFrameBuffers();
        mFrameBuffers = new int[count];
        mFrameBufferTextures = new int[count];
        GLES20.glGenFramebuffers(count, mFrameBuffers, 0);
        for (int i = 0; i < count; i++) {
            mFrameBufferTextures[i] = CameraFilter.createTexture2D();
            // A null pixel pointer allocates storage of the current size without filling it.
            GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, mWidth, mHeight, 0,
                    GLES20.GL_RGBA, GLES20.GL_UNSIGNED_BYTE, null);
            GLES20.glBindFramebuffer(GLES20.GL_FRAMEBUFFER, mFrameBuffers[i]);
            GLES20.glFramebufferTexture2D(GLES20.GL_FRAMEBUFFER, GLES20.GL_COLOR_ATTACHMENT0,
                    GLES20.GL_TEXTURE_2D, mFrameBufferTextures[i], 0);
        }
        // Leaves texture unit state clean; the last framebuffer stays bound, but onDraw binds one
        // before every pass.
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, 0);
        mSizeChanged = false;
    }

    private void deleteFrameBuffers() {
        if (mFrameBuffers != null) {
            GLES20.glDeleteFramebuffers(mFrameBuffers.length, mFrameBuffers, 0);
            GLES20.glDeleteTextures(mFrameBufferTextures.length, mFrameBufferTextures, 0);
            mFrameBuffers = null;
            mFrameBufferTextures = null;
        }
    }

    @Override
    public void releaseProgram() {
        for (T filter : mFilters) {
            filter.releaseProgram();
        }
        // Runs after the filters are released; the arrays are set to null, so the next draw makes
        // them again.
        deleteFrameBuffers();
    }
}
