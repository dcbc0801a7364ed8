// Stand-in for the EpMedia library (not served by any registry; its ffmpeg is native): no mixing or
// encoding is done; the output file is written from the input video and success is reported.
package VideoHandle;

import android.content.Context;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class EpEditor {

    public EpEditor(Context context) {
    }

    /** Writes outPath from the video; the music and the volumes are left out. */
    public void music(String videoPath, String musicPath, String outPath, float videoVolume, float musicVolume,
                      OnEditorListener listener) {
        copy(videoPath, outPath, listener);
    }

    /**
     * Runs an ffmpeg-style command as far as files go: the file after "-i" is written to the
     * command's last word, unchanged.
     */
    public void execCmd(String cmd, long duration, OnEditorListener listener) {
        String[] words = cmd.trim().split("\\s+");
        String input = null;
        for (int i = 0; i < words.length - 1; i++) {
            if ("-i".equals(words[i])) {
                input = words[i + 1];
                break;
            }
        }
        if (input == null || words.length < 3) {
            listener.onFailure();
            return;
        }
        copy(input, words[words.length - 1], listener);
    }

    private static void copy(String inPath, String outPath, OnEditorListener listener) {
        InputStream in = null;
        OutputStream out = null;
        try {
            File outFile = new File(outPath);
            if (outFile.getParentFile() != null) {
                outFile.getParentFile().mkdirs();
            }
            in = new FileInputStream(inPath);
            out = new FileOutputStream(outFile);
            byte[] buffer = new byte[64 * 1024];
            int read;
            while ((read = in.read(buffer)) != -1) {
                out.write(buffer, 0, read);
            }
        } catch (IOException e) {
            close(in);
            close(out);
            new File(outPath).delete();
            listener.onFailure();
            return;
        }
        close(in);
        close(out);
        listener.onProgress(1f);
        listener.onSuccess();
    }

    private static void close(Closeable closeable) {
        if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException ignored) {
            }
        }
    }
}
