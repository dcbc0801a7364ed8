package com.zz.microanswer.core.discover.camerafilter.filter;

import android.content.Context;
import android.opengl.GLES11Ext;
import android.opengl.GLES20;
import android.util.Log;

import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.FloatBuffer;

/**
 * 原图滤镜: draws the camera's external OES texture as it is. Subclasses give another fragment
 * shader body and bind their own extra uniforms and textures. The program is built on the GL
 * thread at the first draw, so a filter may be made on any thread.
 */
public class CameraFilter implements IFilter {

    private static final String TAG = "CameraFilter";

    private static final String VERTEX_SHADER = ""
            + "uniform mat4 uMVPMatrix;\n"
            + "uniform mat4 uTexMatrix;\n"
            + "attribute vec4 aPosition;\n"
            + "attribute vec4 aTextureCoord;\n"
            + "varying vec2 vTextureCoord;\n"
            + "varying vec2 vMaskCoord;\n"
            + "void main() {\n"
            + "    gl_Position = uMVPMatrix * aPosition;\n"
            + "    vTextureCoord = (uTexMatrix * aTextureCoord).xy;\n"
            + "    vMaskCoord = vec2(aTextureCoord.x, 1.0 - aTextureCoord.y);\n"
            + "}\n";

    private static final String FRAGMENT_BODY = ""
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "    gl_FragColor = texture2D(sTexture, vTextureCoord);\n"
            + "}\n";

    /**
     * The quad over the whole target, as a triangle strip, and its texture coordinates.
     */
    public static final float[] FULL_RECTANGLE_COORDS = {-1, -1, 1, -1, -1, 1, 1, 1};
    public static final float[] FULL_RECTANGLE_TEX_COORDS = {0, 0, 1, 0, 0, 1, 1, 1};

    protected final Context mContext;
    protected int mProgramHandle;
    protected int mTextureWidth;
    protected int mTextureHeight;
    private int mTextureTarget = GLES11Ext.GL_TEXTURE_EXTERNAL_OES;
    private int maPositionLoc;
    private int maTextureCoordLoc;
    private int muMVPMatrixLoc;
    private int muTexMatrixLoc;
    private int muTextureLoc;

    public CameraFilter(Context context) {
        mContext = context;
    }

    /**
     * The input is sampled as an external OES texture (camera) or as a plain 2D texture (an FBO
     * or a bitmap). Set before the first draw.
     */
    public void setTextureTarget(int textureTarget) {
        mTextureTarget = textureTarget;
    }

    @Override
    public int getTextureTarget() {
        return mTextureTarget;
    }

    @Override
    public void setTextureSize(int width, int height) {
        mTextureWidth = width;
        mTextureHeight = height;
    }

    /**
     * The fragment shader after the header that declares the input sampler {@code sTexture}.
     * The varyings {@code vTextureCoord} (input) and {@code vMaskCoord} (upright quad
     * coordinates, for overlays) are there to declare.
     */
    protected String getFragmentShaderBody() {
        return FRAGMENT_BODY;
    }

    /**
     * Called on the GL thread once the program is linked, to look up extra uniforms and make
     * extra textures.
     */
    protected void onInit(int program) {
    }

    /**
     * Called before each draw with the program in use; extra textures go to units from
     * {@code textureUnit} on.
     */
    protected void onBindExtras(int textureUnit) {
    }

    private void init() {
        String header = mTextureTarget == GLES11Ext.GL_TEXTURE_EXTERNAL_OES
                ? "#extension GL_OES_EGL_image_external : require\nprecision mediump float;\nuniform samplerExternalOES sTexture;\n"
                : "precision mediump float;\nuniform sampler2D sTexture;\n";
        mProgramHandle = createProgram(VERTEX_SHADER, header + getFragmentShaderBody());
        if (mProgramHandle == 0) {
            return;
        }
        maPositionLoc = GLES20.glGetAttribLocation(mProgramHandle, "aPosition");
        maTextureCoordLoc = GLES20.glGetAttribLocation(mProgramHandle, "aTextureCoord");
        muMVPMatrixLoc = GLES20.glGetUniformLocation(mProgramHandle, "uMVPMatrix");
        muTexMatrixLoc = GLES20.glGetUniformLocation(mProgramHandle, "uTexMatrix");
        muTextureLoc = GLES20.glGetUniformLocation(mProgramHandle, "sTexture");
        onInit(mProgramHandle);
    }

    @Override
    public void onDraw(float[] mViewProjectionMatrix, FloatBuffer mVertexBuffer, int mVertexStride, int mVertexOffset,
                       int mTextureName, int texture_index, float[] mTexMatrix, FloatBuffer mTexCoordBuffer,
                       int mTexCoordStride, int mTexCoordOffset) {
        if (mProgramHandle == 0) {
            init();
            if (mProgramHandle == 0) {
                return;
            }
        }
        GLES20.glUseProgram(mProgramHandle);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + texture_index);
        GLES20.glBindTexture(mTextureTarget, mTextureName);
        GLES20.glUniform1i(muTextureLoc, texture_index);
        GLES20.glUniformMatrix4fv(muMVPMatrixLoc, 1, false, mViewProjectionMatrix, 0);
        GLES20.glUniformMatrix4fv(muTexMatrixLoc, 1, false, mTexMatrix, 0);

        // Two floats per vertex; offsets count in vertices.
        mVertexBuffer.position(mVertexOffset * 2);
        GLES20.glEnableVertexAttribArray(maPositionLoc);
        GLES20.glVertexAttribPointer(maPositionLoc, 2, GLES20.GL_FLOAT, false, mVertexStride, mVertexBuffer);
        mTexCoordBuffer.position(mTexCoordOffset * 2);
        GLES20.glEnableVertexAttribArray(maTextureCoordLoc);
        GLES20.glVertexAttribPointer(maTextureCoordLoc, 2, GLES20.GL_FLOAT, false, mTexCoordStride, mTexCoordBuffer);

        onBindExtras(texture_index + 1);
        GLES20.glDrawArrays(GLES20.GL_TRIANGLE_STRIP, 0, mVertexBuffer.limit() / 2 - mVertexOffset);

        GLES20.glDisableVertexAttribArray(maPositionLoc);
        GLES20.glDisableVertexAttribArray(maTextureCoordLoc);
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + texture_index);
        GLES20.glBindTexture(mTextureTarget, 0);
        GLES20.glUseProgram(0);
    }

    @Override
    public void releaseProgram() {
        if (mProgramHandle != 0) {
            GLES20.glDeleteProgram(mProgramHandle);
            mProgramHandle = 0;
        }
    }

    public static FloatBuffer createFloatBuffer(float[] coords) {
        FloatBuffer buffer = ByteBuffer.allocateDirect(coords.length * 4).order(ByteOrder.nativeOrder()).asFloatBuffer();
        buffer.put(coords).position(0);
        return buffer;
    }

    /**
     * A 2D texture with linear filtering and edge clamping, bound to GL_TEXTURE_2D.
     */
    public static int createTexture2D() {
        int[] textures = new int[1];
        GLES20.glGenTextures(1, textures, 0);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, textures[0]);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MIN_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_MAG_FILTER, GLES20.GL_LINEAR);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_S, GLES20.GL_CLAMP_TO_EDGE);
        GLES20.glTexParameteri(GLES20.GL_TEXTURE_2D, GLES20.GL_TEXTURE_WRAP_T, GLES20.GL_CLAMP_TO_EDGE);
        return textures[0];
    }

    private static int createProgram(String vertexSource, String fragmentSource) {
        int vertexShader = loadShader(GLES20.GL_VERTEX_SHADER, vertexSource);
        int fragmentShader = loadShader(GLES20.GL_FRAGMENT_SHADER, fragmentSource);
        if (vertexShader == 0 || fragmentShader == 0) {
            return 0;
        }
        int program = GLES20.glCreateProgram();
        GLES20.glAttachShader(program, vertexShader);
        GLES20.glAttachShader(program, fragmentShader);
        GLES20.glLinkProgram(program);
        GLES20.glDeleteShader(vertexShader);
        GLES20.glDeleteShader(fragmentShader);
        int[] linked = new int[1];
        GLES20.glGetProgramiv(program, GLES20.GL_LINK_STATUS, linked, 0);
        if (linked[0] != GLES20.GL_TRUE) {
            Log.e(TAG, "link: " + GLES20.glGetProgramInfoLog(program));
            GLES20.glDeleteProgram(program);
            return 0;
        }
        return program;
    }

    private static int loadShader(int type, String source) {
        int shader = GLES20.glCreateShader(type);
        GLES20.glShaderSource(shader, source);
        GLES20.glCompileShader(shader);
        int[] compiled = new int[1];
        GLES20.glGetShaderiv(shader, GLES20.GL_COMPILE_STATUS, compiled, 0);
        if (compiled[0] == 0) {
            Log.e(TAG, "compile: " + GLES20.glGetShaderInfoLog(shader));
            GLES20.glDeleteShader(shader);
            return 0;
        }
        return shader;
    }
}
