/*
 * Binds the views of TakePictureOrVideoActivity's camera screen to its fields and sends their
 * clicks to two handlers. The filter, confirm and delete views go to videoOperation; the light,
 * upload, three guide views, camera switch and back views go to OnClick. The constructor looks
 * each view up through the Finder and fails at once if a required id is absent or has the wrong
 * type, so the layout must contain every id listed here. unbind clears the twenty activity fields,
 * then the ten listeners, and it throws if called a second time.
 */
package com.zz.microanswer.core.discover.camerafilter.camera;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Finder;

import com.zz.microanswer.R;
import com.zz.microanswer.core.discover.camera.widget.CameraView;
import com.zz.microanswer.core.discover.ui.TakeCameraImageView;

public class TakePictureOrVideoActivity_ViewBinding<T extends TakePictureOrVideoActivity> implements Unbinder {
    protected T target;

    /**
     * One reference for each view that gets a click listener, ten in all, so unbind can detach
     * them.
     */
    private View filterView;
    private View videoSureView;
    private View videoDeleteView;
    private View cameraLightView;
    private View upLoadView;
    private View guideViewView;
    private View guideViewBgView;
    private View guideView2View;
    private View changeCameraView;
    private View backView;

    public TakePictureOrVideoActivity_ViewBinding(final T target, Finder finder, Object source) {
        this.target = target;

        View view;
        // Views without click handlers are looked up and cast in one call, and no reference to
        // them stays in this class.
        target.cameraView = finder.findRequiredViewAsType(source, R.id.video_camera, "field 'cameraView'", CameraView.class);
        target.takeCamera = finder.findRequiredViewAsType(source, R.id.iv_take_camera, "field 'takeCamera'", TakeCameraImageView.class);
        // For a view that is both a field and a click source, findRequiredView fetches it once,
        // castView checks that it is an ImageView, and the raw view is kept for unbind.
        view = finder.findRequiredView(source, R.id.iv_filter, "field 'filter' and method 'videoOperation'");
        target.filter = finder.castView(view, R.id.iv_filter, "field 'filter'", ImageView.class);
        filterView = view;
        // All ten listeners debounce through one shared enabled flag, so after a click any other
        // click is dropped until the main thread re-enables clicks; two of these views tapped in
        // the same frame run only the first handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                // videoOperation receives the clicked view, so it must tell iv_filter,
                // iv_video_sure and iv_video_delete apart by id.
                target.videoOperation(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_video_sure, "field 'videoSure' and method 'videoOperation'");
        target.videoSure = finder.castView(view, R.id.iv_video_sure, "field 'videoSure'", ImageView.class);
        videoSureView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.videoOperation(p0);
            }
        });
        view = finder.findRequiredView(source, R.id.iv_video_delete, "field 'videoDelete' and method 'videoOperation'");
        target.videoDelete = finder.castView(view, R.id.iv_video_delete, "field 'videoDelete'", ImageView.class);
        videoDeleteView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.videoOperation(p0);
            }
        });
        target.chooseFilter = finder.findRequiredViewAsType(source, R.id.recycler_choose_filter, "field 'chooseFilter'", RecyclerView.class);
        // From here on the clickable views route to OnClick rather than videoOperation, and
        // OnClick likewise receives the clicked view to tell them apart.
        view = finder.findRequiredView(source, R.id.iv_camera_light, "field 'cameraLight' and method 'OnClick'");
        target.cameraLight = finder.castView(view, R.id.iv_camera_light, "field 'cameraLight'", ImageView.class);
        cameraLightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // The id is looked up as a SeekBar here; a view of any other type under it makes the
        // lookup throw.
        target.seekBar = finder.findRequiredViewAsType(source, R.id.app_video_seekBar, "field 'seekBar'", SeekBar.class);
        view = finder.findRequiredView(source, R.id.iv_up_load, "field 'upLoad' and method 'OnClick'");
        target.upLoad = finder.castView(view, R.id.iv_up_load, "field 'upLoad'", ImageView.class);
        upLoadView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // Field names such as rocodeTime and filgerRight must match the activity's fields exactly,
        // since the assignments below reference them directly.
        target.rocodeTime = finder.findRequiredViewAsType(source, R.id.tv_video_recode_time, "field 'rocodeTime'", TextView.class);
        target.filgerRight = finder.findRequiredViewAsType(source, R.id.iv_camera_filter_right, "field 'filgerRight'", ImageView.class);
        view = finder.findRequiredView(source, R.id.video_guide_view, "field 'guideView' and method 'OnClick'");
        target.guideView = finder.castView(view, R.id.video_guide_view, "field 'guideView'", ImageView.class);
        guideViewView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // guideViewBg is stored as a plain View with no cast, so any view type under
        // video_guide_view_bg satisfies it.
        view = finder.findRequiredView(source, R.id.video_guide_view_bg, "field 'guideViewBg' and method 'OnClick'");
        target.guideViewBg = view;
        guideViewBgView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        // The three guide views, the camera switch and the back button all share the OnClick
        // handler, which must tell them apart by id.
        view = finder.findRequiredView(source, R.id.video_guide_view2, "field 'guideView2' and method 'OnClick'");
        target.guideView2 = finder.castView(view, R.id.video_guide_view2, "field 'guideView2'", ImageView.class);
        guideView2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.autoFocus = finder.findRequiredViewAsType(source, R.id.iv_auto_focus, "field 'autoFocus'", ImageView.class);
        target.videoGuideText = finder.findRequiredViewAsType(source, R.id.tv_video_guide, "field 'videoGuideText'", TextView.class);
        target.videoGuideContianer = finder.findRequiredViewAsType(source, R.id.ll_video_guide, "field 'videoGuideContianer'", LinearLayout.class);
        view = finder.findRequiredView(source, R.id.iv_change_camera, "field 'changeCamera' and method 'OnClick'");
        target.changeCamera = finder.castView(view, R.id.iv_change_camera, "field 'changeCamera'", ImageView.class);
        changeCameraView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
        target.ivPicture = finder.findRequiredViewAsType(source, R.id.tv_video_picture, "field 'ivPicture'", ImageView.class);
        target.cameraFilterText = finder.findRequiredViewAsType(source, R.id.camera_filter_text, "field 'cameraFilterText'", TextView.class);
        // The back button has no field on the activity; backView is its only reference, kept for
        // unbind.
        view = finder.findRequiredView(source, R.id.iv_back, "method 'OnClick'");
        backView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.OnClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        T target = this.target;
        // target is null only after an earlier unbind, so a second call fails here instead of
        // reaching the null listener references below.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");

        // After this the activity's view fields are null, so any code that touches them after
        // unbind fails with a NullPointerException.
        target.cameraView = null;
        target.takeCamera = null;
        target.filter = null;
        target.videoSure = null;
        target.videoDelete = null;
        target.chooseFilter = null;
        target.cameraLight = null;
        target.seekBar = null;
        target.upLoad = null;
        target.rocodeTime = null;
        target.filgerRight = null;
        target.guideView = null;
        target.guideViewBg = null;
        target.guideView2 = null;
        target.autoFocus = null;
        target.videoGuideText = null;
        target.videoGuideContianer = null;
        target.changeCamera = null;
        target.ivPicture = null;
        target.cameraFilterText = null;

        // Each listener is removed before its view reference is dropped, because the listeners
        // capture the activity and would keep it reachable from the view tree.
        filterView.setOnClickListener(null);
        filterView = null;
        videoSureView.setOnClickListener(null);
        videoSureView = null;
        videoDeleteView.setOnClickListener(null);
        videoDeleteView = null;
        cameraLightView.setOnClickListener(null);
        cameraLightView = null;
        upLoadView.setOnClickListener(null);
        upLoadView = null;
        guideViewView.setOnClickListener(null);
        guideViewView = null;
        guideViewBgView.setOnClickListener(null);
        guideViewBgView = null;
        guideView2View.setOnClickListener(null);
        guideView2View = null;
        changeCameraView.setOnClickListener(null);
        changeCameraView = null;
        backView.setOnClickListener(null);
        backView = null;

        // Nulling target marks the binding as cleared for the check at the top of unbind.
        this.target = null;
    }
}
