package com.zz.microanswer.core.discover.camerafilter.filter;

import android.content.Context;
import android.opengl.GLES20;

import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.ByteBuffer;

/**
 * 曲线滤镜: maps each colour channel through a Photoshop curve file (.acv): big-endian shorts,
 * version, curve count, then per curve a point count and (output, input) pairs in 0..255. The
 * curves are the composite RGB one, then red, green and blue; a channel goes through its own
 * curve and then the composite one. Between points the curve is a natural cubic spline.
 */
public class CameraFilterToneCurve extends CameraFilter {

    private static final String FRAGMENT_BODY = ""
            + "uniform sampler2D uCurveTexture;\n"
            + "varying vec2 vTextureCoord;\n"
            + "void main() {\n"
            + "    vec4 color = texture2D(sTexture, vTextureCoord);\n"
            + "    vec3 pos = (color.rgb * 255.0 + 0.5) / 256.0;\n"
            + "    gl_FragColor = vec4(texture2D(uCurveTexture, vec2(pos.r, 0.5)).r,\n"
            + "            texture2D(uCurveTexture, vec2(pos.g, 0.5)).g,\n"
            + "            texture2D(uCurveTexture, vec2(pos.b, 0.5)).b, color.a);\n"
            + "}\n";

    /**
     * 256 RGBA texels: the output of red, green and blue for each input level.
     */
    final byte[] mToneCurveTable = new byte[256 * 4];
    private int mCurveTexture;
    private int muCurveTextureLoc;

    public CameraFilterToneCurve(Context context, InputStream input) {
        super(context);
        int[][] curves = new int[4][];
        try {
            DataInputStream in = new DataInputStream(input);
            in.readShort(); // version
            int count = in.readShort();
            for (int c = 0; c < count && c < curves.length; c++) {
                int points = in.readShort();
                int[] xs = new int[points];
                int[] ys = new int[points];
                for (int p = 0; p < points; p++) {
                    ys[p] = in.readShort();
                    xs[p] = in.readShort();
                }
                curves[c] = interpolate(xs, ys);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                input.close();
            } catch (IOException ignored) {
            }
        }
        int[] composite = curves[0] != null ? curves[0] : interpolate(new int[0], new int[0]);
        for (int i = 0; i < 256; i++) {
            for (int channel = 0; channel < 3; channel++) {
                int value = curves[channel + 1] != null ? curves[channel + 1][i] : i;
                mToneCurveTable[i * 4 + channel] = (byte) composite[value];
            }
            mToneCurveTable[i * 4 + 3] = (byte) 255;
        }
    }

    /**
     * The 256 outputs of the curve through the points (x ascending, 0..255); flat beyond the
     * end points, the identity without points.
     */
    static int[] interpolate(int[] xs, int[] ys) {
        int[] table = new int[256];
        int n = xs.length;
        if (n == 0) {
            for (int i = 0; i < 256; i++) {
                table[i] = i;
            }
            return table;
        }
        // Natural spline: second derivatives from the tridiagonal system, zero at both ends.
        double[] y2 = new double[n];
        double[] u = new double[n];
        for (int i = 1; i < n - 1; i++) {
            double sig = (double) (xs[i] - xs[i - 1]) / (xs[i + 1] - xs[i - 1]);
            double p = sig * y2[i - 1] + 2;
            y2[i] = (sig - 1) / p;
            u[i] = (double) (ys[i + 1] - ys[i]) / (xs[i + 1] - xs[i]) - (double) (ys[i] - ys[i - 1]) / (xs[i] - xs[i - 1]);
            u[i] = (6 * u[i] / (xs[i + 1] - xs[i - 1]) - sig * u[i - 1]) / p;
        }
        for (int k = n - 2; k >= 0; k--) {
            y2[k] = y2[k] * y2[k + 1] + u[k];
        }
        int k = 0;
        for (int x = 0; x < 256; x++) {
            double y;
            if (x <= xs[0]) {
                y = ys[0];
            } else if (x >= xs[n - 1]) {
                y = ys[n - 1];
            } else {
                while (x > xs[k + 1]) {
                    k++;
                }
                double h = xs[k + 1] - xs[k];
                double a = (xs[k + 1] - x) / h;
                double b = (x - xs[k]) / h;
                y = a * ys[k] + b * ys[k + 1] + ((a * a * a - a) * y2[k] + (b * b * b - b) * y2[k + 1]) * h * h / 6;
            }
            table[x] = (int) Math.max(0, Math.min(255, Math.round(y)));
        }
        return table;
    }

    @Override
    protected String getFragmentShaderBody() {
        return FRAGMENT_BODY;
    }

    @Override
    protected void onInit(int program) {
        muCurveTextureLoc = GLES20.glGetUniformLocation(program, "uCurveTexture");
        mCurveTexture = createTexture2D();
        GLES20.glTexImage2D(GLES20.GL_TEXTURE_2D, 0, GLES20.GL_RGBA, 256, 1, 0, GLES20.GL_RGBA,
                GLES20.GL_UNSIGNED_BYTE, ByteBuffer.wrap(mToneCurveTable));
    }

    @Override
    protected void onBindExtras(int textureUnit) {
        GLES20.glActiveTexture(GLES20.GL_TEXTURE0 + textureUnit);
        GLES20.glBindTexture(GLES20.GL_TEXTURE_2D, mCurveTexture);
        GLES20.glUniform1i(muCurveTextureLoc, textureUnit);
    }

    @Override
    public void releaseProgram() {
        super.releaseProgram();
        if (mCurveTexture != 0) {
            GLES20.glDeleteTextures(1, new int[]{mCurveTexture}, 0);
            mCurveTexture = 0;
        }
    }
}
