// Stand-in for the EpMedia library (not served by any registry; its ffmpeg is native).
package VideoHandle;

public interface OnEditorListener {

    void onSuccess();

    void onFailure();

    void onProgress(float progress);
}
