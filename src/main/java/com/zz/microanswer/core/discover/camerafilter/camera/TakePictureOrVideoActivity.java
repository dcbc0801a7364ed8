/*
 * Runs a full-screen camera screen where a tap on the shutter takes a photo and a long press
 * records a filtered video of up to 20 seconds, then hands the result to a publish screen. A photo
 * flows from getPhoto through the picture callback, which saves a JPEG, to picFinish, which shows
 * it with confirm and delete buttons; confirming adds it to uris and calls jumpTOPublish. A video
 * starts in startVideo, and VideoCameraHelper's status callbacks drive the UI while
 * progressAnimator counts elapsed milliseconds and stops the recording at MAX_TIME. videoFinish
 * then opens PublishVideoActivity for clips of at least 3 seconds. MODE, mCurRecordStatus and
 * resultUrl are the shared state every handler checks, and gallery picks return through
 * onActivityResult.
 */
package com.zz.microanswer.core.discover.camerafilter.camera;

import android.Manifest;
import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.Point;
import android.hardware.Camera;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.OrientationEventListener;
import android.view.View;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.LinearInterpolator;
import android.view.animation.ScaleAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yalantis.ucrop.entity.EventEntity;
import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.discover.adapter.ChooseFilterAdapter;
import com.zz.microanswer.core.discover.camera.ContextUtils;
import com.zz.microanswer.core.discover.camera.SensorControler;
import com.zz.microanswer.core.discover.camera.VideoCameraHelper;
import com.zz.microanswer.core.discover.camera.filter.FilterRepository;
import com.zz.microanswer.core.discover.camera.widget.CameraView;
import com.zz.microanswer.core.discover.camerafilter.compress.AppUtil;
import com.zz.microanswer.core.discover.camerafilter.video.TextureMovieEncoder;
import com.zz.microanswer.core.discover.publish.PublishActivity;
import com.zz.microanswer.core.discover.publish.PublishVideoActivity;
import com.zz.microanswer.core.discover.ui.TakeCameraImageView;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.ui.DialogCompat;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.FileUtils;
import com.zz.microanswer.utils.SPUtils;
import com.zz.microanswer.utils.ZLog;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import io.tornerio.picker.Picker;
import io.tornerio.picker.engine.GlideEngine;
import io.tornerio.picker.utils.PicturePickerUtils;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

@RequiresApi(api = Build.VERSION_CODES.KITKAT)
public class TakePictureOrVideoActivity extends BaseActivity {

    /**
     * Tracks whether recording is running: set true by startVideo and restartVideo, false by
     * pauseVideo and stopRecorde, and seeded in init from the encoder singleton.
     */
    private boolean mIsRecordEnabled = false;
    /**
     * Full-screen preview of the photo just taken; picFinish shows it, and confirming or deleting
     * hides it again.
     */
    @BindView(R.id.tv_video_picture)
    ImageView ivPicture;
    /**
     * Drives the seek bar and elapsed-time label while recording; built once in startProgress,
     * paused and resumed with the recording, and cancelled on delete and destroy.
     */
    private ValueAnimator progressAnimator;
    // 表示屏幕的方向
    public static int VIDEO_MODE;

    // 竖屏
    public static final int NORMAL = 10;
    // 右旋转90
    public static final int ROTATE_RIGHT_90 = 20;
    // 左旋转90
    public static final int ROTATE_LEFT_90 = 30;

    /**
     * Upper limit of photos for one post; the picker is asked for the remaining slots, e.g. with
     * one Uri already in uris it may return two more.
     */
    public static final int IMAGE_MAX_COUNT = 3;

    /**
     * Preview surface that owns the camera, its filters, its light and its focus; most actions
     * here go through it.
     */
    @BindView(R.id.video_camera)
    CameraView cameraView;
    @BindView(R.id.camera_filter_text)
    TextView cameraFilterText;
    @BindView(R.id.iv_filter)
    ImageView filter;
    @BindView(R.id.iv_camera_filter_right)
    ImageView filgerRight;
    @BindView(R.id.iv_change_camera)
    ImageView changeCamera;
    @BindView(R.id.iv_up_load)
    ImageView upLoad;
    /**
     * Horizontal filter list; while it is shown the hint bar is hidden and its bobbing animation
     * paused.
     */
    @BindView(R.id.recycler_choose_filter)
    RecyclerView chooseFilter;
    @BindView(R.id.iv_camera_light)
    ImageView cameraLight;
    /**
     * Shutter button whose click and long-click callbacks are wired in initCamera.
     */
    @BindView(R.id.iv_take_camera)
    TakeCameraImageView takeCamera;
    @BindView(R.id.iv_video_delete)
    ImageView videoDelete;
    @BindView(R.id.iv_video_sure)
    ImageView videoSure;
    /**
     * Hint bar under the shutter, moved up and down by animator and hidden while the filter list
     * or confirm buttons are shown.
     */
    @BindView(R.id.ll_video_guide)
    LinearLayout videoGuideContianer;
    @BindView(R.id.tv_video_guide)
    TextView videoGuideText;
    /**
     * Recording progress in milliseconds, with its maximum set to MAX_TIME in startProgress.
     */
    @BindView(R.id.app_video_seekBar)
    SeekBar seekBar;
    @BindView(R.id.tv_video_recode_time)
    TextView rocodeTime;
    /**
     * Focus ring placed at the touch point by showAutoFocusAnimation.
     */
    @BindView(R.id.iv_auto_focus)
    ImageView autoFocus;

    private ChooseFilterAdapter adapter;
    /**
     * Fades the filter-name label out; created once in showFilterTitle and restarted on each
     * filter change.
     */
    private ValueAnimator valueAnimator;
    /**
     * First step of the one-time tutorial overlay; a tap replaces it with guideView2 and a second
     * tap hides both.
     */
    @BindView(R.id.video_guide_view)
    ImageView guideView;
    @BindView(R.id.video_guide_view2)
    ImageView guideView2;
    @BindView(R.id.video_guide_view_bg)
    View guideViewBg;
    /**
     * Infinite up-and-down animation of the hint bar, created once in startGuideAnimation.
     */
    private ValueAnimator animator;
    /**
     * Raw screen coordinates of the last ACTION_DOWN, compared with ACTION_UP to tell a tap from a
     * swipe; the focus point also uses these down coordinates.
     */
    private int DownX;
    private int DownY;
    /**
     * Time of the last ACTION_DOWN; a tap must end within 500 ms of it.
     */
    private long downTime;
    /**
     * Path of the photo or clip waiting to be confirmed or deleted; null or empty means nothing is
     * pending, which lets onResume restore the idle controls.
     */
    private String resultUrl;

    /**
     * Sensor helper that refocuses the camera on the screen centre unless focus is locked; it is
     * locked while the front camera is in use and while a photo is taken.
     */
    private SensorControler mSensorControler;

    // 存放拍摄或者选择的相片
    private ArrayList<Uri> uris = new ArrayList<>();
    /**
     * Request code for the gallery picker, matched in onActivityResult.
     */
    private static final int REQUEST_CODE_CHOOSE = 2;
    /**
     * Size handed to ContextUtils.setBitRate on each orientation update; starts at 1080x1920 and
     * is replaced by the pixel size of 360x640 dp the first time the device reports a flat or
     * upside-down orientation, after which it is not restored.
     */
    private int videoHeight = 1920;
    private int videoWidth = 1080;
    /**
     * Topic id and title from the launching intent, forwarded to every publish screen started
     * here.
     */
    private int topicId;
    private String topicTitle;

    /**
     * "0.0" pattern for the elapsed-time label, e.g. 7300 ms shows as "7.3s".
     */
    private DecimalFormat decimalFormat;

    // 给朋友圈传递的数据相应的经纬度等数据
    private String mPublishLocation;
    /**
     * Post text and city received through onNewIntent and forwarded by jumpTOPublish, then cleared
     * by takePhotoFinish.
     */
    private String mPublishContent;
    private String mPublishCity;
    private double lng;
    private double lat;
    private ArrayList<String> urls = new ArrayList<>();
    private boolean isRecording = false;
    /**
     * Non-cancelable waiting dialog shown while a clip is finished; created lazily and reused.
     */
    private AlertDialog alertDialog;
    /**
     * Recording limit in milliseconds (20 s); the progress animator runs exactly this long, so its
     * value equals elapsed time.
     */
    private int MAX_TIME = 20 * 1000;

    /**
     * Maps device rotation to VIDEO_MODE for the encoder; enabled in onResume and disabled in
     * onPause.
     */
    private OrientationEventListener orientationEventListener;

    /**
     * Click dispatcher for back, gallery upload, light or beauty toggle, camera switch and the
     * tutorial overlay.
     */
    @OnClick({R.id.iv_back, R.id.iv_up_load, R.id.iv_camera_light,
            R.id.iv_change_camera, R.id.video_guide_view_bg, R.id.video_guide_view, R.id.video_guide_view2})
    public void OnClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                backOpration();
                break;
            case R.id.iv_up_load:
                // Gallery access only goes ahead once cheackSDcardPermission passes; both branches
                // open the picker for REQUEST_CODE_CHOOSE with the slots left, but only the empty
                // case passes type(2).
                if (cheackSDcardPermission()) {
                    if (uris == null || uris.size() == 0) {
                        Picker.from(this)
                                .count(uris != null ? IMAGE_MAX_COUNT - uris.size() : IMAGE_MAX_COUNT)
                                .enableCamera(false)
                                .setEngine(new GlideEngine())
                                .type(2)
                                .forResult(REQUEST_CODE_CHOOSE);
                    } else {
                        Picker.from(this)
                                .count(uris != null ? IMAGE_MAX_COUNT - uris.size() : IMAGE_MAX_COUNT)
                                .enableCamera(false)
                                .setEngine(new GlideEngine())
                                .forResult(REQUEST_CODE_CHOOSE);
                    }
                }
                break;
            case R.id.iv_camera_light:
                openOrCloseLighting();
                break;
            case R.id.iv_change_camera:
                switchCamera();
                break;
            // Tutorial taps advance in two steps: the first swaps guideView for guideView2, the
            // second hides guideView2 and the dimmed background.
            case R.id.video_guide_view_bg:
            case R.id.video_guide_view:
            case R.id.video_guide_view2:
                if (guideView.getVisibility() == View.VISIBLE) {
                    guideView.setVisibility(View.GONE);
                    guideView2.setVisibility(View.VISIBLE);
                } else if (guideView2.getVisibility() == View.VISIBLE) {
                    guideView2.setVisibility(View.GONE);
                    guideViewBg.setVisibility(View.GONE);
                }
                break;
        }
    }

    /**
     * 切换摄像头
     */
    private void switchCamera() {
        cameraView.changeBeautyLevel(3);
        cameraView.switchCamera();
        if (cameraView.getCameraId() == Camera.CameraInfo.CAMERA_FACING_FRONT) {
            cameraLight.setImageResource(R.mipmap.ic_video_meiyan);
            adapter.front();
            mSensorControler.lockFocus();
        } else {
            adapter.reset();
            mSensorControler.unlockFocus();
            if (!cameraView.isCloseLight()) {
                cameraLight.setImageResource(R.mipmap.ic_video_light_p);
            } else {
                cameraLight.setImageResource(R.mipmap.ic_light_cloose_n);
            }
            if (chooseFilter.getVisibility() != View.VISIBLE) {
                cameraFilterText.setVisibility(View.GONE);
            } else {
                showFilterTitle("原图");
            }
        }
    }

    /**
     * Front-camera beauty state toggled by openOrCloseLighting; starts true.
     */
    private boolean isMeiYan = true;

    /**
     * 开启或者关闭灯光
     */
    private void openOrCloseLighting() {
        if (cameraView.getCameraId() == Camera.CameraInfo.CAMERA_FACING_BACK) {
            cameraView.openLight();
            if (!cameraView.isCloseLight()) {
                cameraLight.setImageResource(R.mipmap.ic_video_light_p);
            } else {
                cameraLight.setImageResource(R.mipmap.ic_light_cloose_n);
            }
        } else {
            if (isMeiYan) { // 关美颜
                cameraLight.setImageResource(R.mipmap.ic_video_meiyan_n);
                adapter.reset();
            } else {
                cameraLight.setImageResource(R.mipmap.ic_video_meiyan);
                adapter.front();
            }
            isMeiYan = !isMeiYan;
        }
    }

    /**
     * Handles the filter button and the confirm and delete buttons shown after a photo or a paused
     * recording.
     */
    @OnClick({R.id.iv_filter, R.id.iv_video_sure, R.id.iv_video_delete})
    public void videoOperation(View view) {
        switch (view.getId()) {
            case R.id.iv_filter:
                // Closing the filter list brings the hint bar back with a 300 ms fade-in and
                // resumes its bobbing; opening it hides the bar and pauses the animator so it does
                // not run unseen.
                if (chooseFilter.getVisibility() == View.VISIBLE) {
                    chooseFilter.setVisibility(View.GONE);
                    filgerRight.setVisibility(View.GONE);
                    guideResume();
                    videoGuideContianer.setVisibility(View.VISIBLE);
                    // 需要显示出来了
                    ViewCompat.setAlpha(videoGuideContianer, 0);
                    ViewCompat.animate(videoGuideContianer).alpha(1).setDuration(300).start();
                } else {
                    chooseFilter.setVisibility(View.VISIBLE);
                    filgerRight.setVisibility(View.VISIBLE);
                    guidePause();
                    videoGuideContianer.setVisibility(View.GONE);
                }
                break;
            case R.id.iv_video_sure:
                // In video mode confirm ends the recording. Otherwise a pending photo path is
                // wrapped with Uri.parse, appended to uris and sent to the publish screen; with no
                // pending path the tap does nothing.
                if (MODE == VIDEO) { // 视频录制完成
                    completeRecord();
                } else {
                    if (!TextUtils.isEmpty(resultUrl)) {
                        Uri uri = Uri.parse(resultUrl);
                        if (uris == null) {
                            uris = new ArrayList<>();
                        }
                        uris.add(uri);
                        ivPicture.setVisibility(View.GONE);
                        jumpTOPublish();
                    }
                }
                break;
            case R.id.iv_video_delete:
                askDelete();
                break;
        }

    }

    /**
     * Sends the collected uris, topic and location fields to PublishActivity; takePhotoFinish then
     * clears the location fields and resultUrl, while uris keeps its contents.
     */
    private void jumpTOPublish() {
        Intent intent = new Intent(this, PublishActivity.class);
        intent.putExtra("type", 1);
        intent.putExtra("uris", uris);
        intent.putExtra("topic_id", topicId);
        intent.putExtra("topic_title", topicTitle);
        intent.putExtra("address", mPublishLocation);
        intent.putExtra("lat", lat);
        intent.putExtra("lng", lng);
        intent.putExtra("content", mPublishContent);
        intent.putExtra("city", mPublishCity);
        startActivity(intent);
        takePhotoFinish();
    }

    /**
     * MODE goes to NOTHING and the waiting dialog opens before stopping; stopRecorde sets the
     * status to NORMAL before cameraHelper.stop, so the later finish callback takes the publish
     * path in videoFinish instead of the delete path. The dialog stays until videoFinish or error
     * dismisses it.
     */
    private void completeRecord() {
        MODE = NOTHING;
        showWaitingDialog();
        dismissView(videoDelete);
        dismissView(videoSure);
        showView(takeCamera);
        showView(filter);
        stopRecorde();
    }


    /**
     * 删除文件
     */
    private void askDelete() {
        DialogCompat.Buidler(this)
                .layout(R.layout.dialog_ask_delete_file)
                .gravity(Gravity.CENTER)
                .onViewListener(new DialogCompat.OnChangeViewListener() {
                    @Override
                    public void onView(View view) {
                        TextView text = (TextView) view
                                .findViewById(R.id.dialog_ask_delete_content);
                        text.setText("是否删除该" + (MODE == VIDEO ? "录像" : "图片"));
                    }
                })
                .click(R.id.dialog_ask_delete_cancel, new DialogCompat.ClickEventListener() {
                    @Override
                    public void onClick(View view, AlertDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .click(R.id.dialog_ask_delete_sure, new DialogCompat.ClickEventListener() {

                    @Override
                    public void onClick(View view, AlertDialog dialog) {
                        deleteFile();
                        dialog.dismiss();
                    }
                })
                .show();

    }


    /**
     * Discards the pending result and returns to idle. In PICTURE mode the preview restarts and
     * focus unlocks; in VIDEO mode the status becomes STATUS_DELETE before cameraHelper.stop, so
     * videoFinish deletes the clip the helper hands back. When MODE is already NOTHING, as from
     * the short-clip path of videoFinish, only the file at resultUrl is removed and the UI reset.
     */
    private void deleteFile() {
        mCurRecordStatus = STATUS_NORMAL;
        if (progressAnimator != null) {
            progressAnimator.cancel();
        }
        if (animator != null) {
            animator.cancel();
        }
        if (MODE == PICTURE) {
            mSensorControler.unlockFocus();
            cameraView.startCameraPreview();
            ivPicture.setVisibility(View.GONE);
        } else if (MODE == VIDEO) {
            mCurRecordStatus = STATUS_DELETE;
            cameraHelper.stop();
        }
        if (!TextUtils.isEmpty(resultUrl)) {
            File videoFile = new File(resultUrl);
            if (videoFile.exists()) {
                videoFile.delete();
            }
        }
        resultUrl = null;
        MODE = NOTHING;
        resetUi();
    }


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_take_picture_or_video);
        ButterKnife.bind(this);
        init();
    }


    /**
     * Turns full-screen and layout-no-limits window flags on when true and off when false; init
     * turns them on and back handling turns them off just before finish.
     */
    private void full(boolean is) {
        if (is) {
            WindowManager.LayoutParams lp = getWindow().getAttributes();
            lp.flags |= WindowManager.LayoutParams.FLAG_FULLSCREEN;
            getWindow().setAttributes(lp);
            getWindow().addFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        } else {
            WindowManager.LayoutParams attr = getWindow().getAttributes();
            attr.flags &= (~WindowManager.LayoutParams.FLAG_FULLSCREEN);
            getWindow().setAttributes(attr);
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_NO_LIMITS);
        }
    }


    /**
     * True when the screen was opened, or reopened, with photos already chosen; it disables
     * long-press recording, changes the hint to photo only, and makes back forward to the publish
     * screen. takePhotoFinish clears it.
     */
    private boolean isJustTakePic = false;

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (intent != null) {
            uris = intent.getParcelableArrayListExtra("uris");
            lat = intent.getDoubleExtra("lat", 0);
            lng = intent.getDoubleExtra("lng", 0);
            mPublishCity = intent.getStringExtra("city");
            mPublishContent = intent.getStringExtra("content");
            mPublishLocation = intent.getStringExtra("address");
            if (uris != null && uris.size() > 0) {
                isJustTakePic = true;
            }
        }
    }

    /**
     * Builds cameraHelper before initCamera registers its status listener, registers for EventBus
     * once, and shows the tutorial overlay only on the first launch by setting its
     * shared-preferences flag before showing it.
     */
    private void init() {
        topicId = getIntent().getIntExtra("topic_id", 0);
        topicTitle = getIntent().getStringExtra("topic_title");
        cameraHelper = new VideoCameraHelper(cameraView);
        requestPermision();
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (!SPUtils.getBooleanShareData("TakePictureOrVideoActivity", false)) {
            SPUtils.putBooleanShareData("TakePictureOrVideoActivity", true);
            guideView.setVisibility(View.VISIBLE);
            guideViewBg.setVisibility(View.VISIBLE);
        }
        full(true);
        uris = getIntent().getParcelableArrayListExtra("uris");
        if (uris != null && uris.size() > 0) {
            isJustTakePic = true;
        }

        mIsRecordEnabled = TextureMovieEncoder.getInstance().isRecording();
        chooseFilter.setLayoutManager(new LinearLayoutManager(this, LinearLayoutManager.HORIZONTAL, false));
        adapter = new ChooseFilterAdapter(this);
        chooseFilter.setAdapter(adapter);
        adapter.setOnItemClickListener(new ChooseFilterAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(FilterRepository.FilterType filterType, String filterName) {
                cameraView.changeFilter(FilterRepository.getCameraFilter(filterType, TakePictureOrVideoActivity.this));
                showFilterTitle(filterName);
            }
        });
        ((SimpleItemAnimator) chooseFilter.getItemAnimator()).setSupportsChangeAnimations(false);

        // 设置监听
        orientationEventListener = new OrientationEventListener(this) {
            @Override
            public void onOrientationChanged(int orientation) {
                // 当前 正在录制 的时候不允许进行旋转
                if (mCurRecordStatus != STATUS_RECORDING) {
                    if (((orientation >= 0) && (orientation <= 45)) || (orientation >= 315)) {
                        VIDEO_MODE = NORMAL;
                    } else if ((orientation > 45) && (orientation <= 135)) {
                        VIDEO_MODE = ROTATE_RIGHT_90;
                    } else if ((orientation >= 225) && (orientation < 315)) {
                        VIDEO_MODE = ROTATE_LEFT_90;
                    } else {
                        // 水平位置无法录制
                        VIDEO_MODE = NORMAL;
                        videoWidth = DipToPixelsUtils.dipToPixels(TakePictureOrVideoActivity.this,360);
                        videoHeight = DipToPixelsUtils.dipToPixels(TakePictureOrVideoActivity.this,640);
                    }
                    ContextUtils.getInstance().setBitRate(videoWidth, videoHeight);
                    ContextUtils.getInstance().setRotateType(VIDEO_MODE);
                    ZLog.i("jsjsjsj: "+VIDEO_MODE);
                }
            }
        };
        // Hides the right-scroll arrow once the last filter is visible and shows it otherwise.
        chooseFilter.addOnScrollListener(new RecyclerView.OnScrollListener() {
            LinearLayoutManager layoutManager = null;
            int lastItemPosition;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                lastItemPosition = layoutManager.findLastVisibleItemPosition();
                if (lastItemPosition == adapter.getAdapterItemCount() - 1) {
                    filgerRight.setVisibility(View.GONE);
                } else {
                    filgerRight.setVisibility(View.VISIBLE);
                }
            }
        });
        initCamera();
    }

    /**
     * Wires the preview's touch gestures, the shutter callbacks, the recorder status listener and
     * the sensor-driven refocus.
     */
    private void initCamera() {

        cameraView.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                switch (event.getAction()) {
                    // A tap means both axes moved less than 5 dp and the press lasted under 500
                    // ms; a horizontal move past 20 dp with less than 40 dp of vertical drift is a
                    // swipe.
                    case MotionEvent.ACTION_DOWN:
                        downTime = System.currentTimeMillis();
                        DownX = (int) event.getRawX();
                        DownY = (int) event.getRawY();
                        break;
                    case MotionEvent.ACTION_UP:
                        Long upTime = System.currentTimeMillis();
                        final int UpX = (int) event.getRawX();
                        final int UpY = (int) event.getRawY();
                        // 判断是否是单击
                        if (Math.abs(UpX - DownX) < DipToPixelsUtils.dipToPixels(TakePictureOrVideoActivity.this, 5) &&
                                Math.abs(UpY - DownY) < DipToPixelsUtils.dipToPixels(TakePictureOrVideoActivity.this, 5)
                                && (upTime - downTime) < 500) {
                            // 当前的模式不是录制视频的时候出现焦点
                            if (!isFocusing && MODE != VIDEO) {
                                // The ring appears at once except while recording, and again from
                                // the focus callback if it is not already animating; isFocusing
                                // keeps the two from overlapping.
                                showAutoFocusAnimation(UpX, UpY);
                            }
                            Point point = new Point(DownX, DownY);
                            cameraView.onFocus(point, new Camera.AutoFocusCallback() {
                                @Override
                                public void onAutoFocus(boolean success, Camera camera) {
                                    if (!isFocusing) {
                                        showAutoFocusAnimation(UpX, UpY);
                                    }
                                }
                            });
                        }
                        // A rightward swipe selects the previous filter, then scrolls so it stays
                        // in view: the last item scrolls to itself, otherwise position minus 2,
                        // e.g. current 5 scrolls to 3; positions 0 and 1 do not scroll.
                        if ((UpX - DownX) > DipToPixelsUtils.dipToPixels(TakePictureOrVideoActivity.this, 20)
                                && Math.abs(UpY - DownY) < DipToPixelsUtils.dipToPixels(TakePictureOrVideoActivity.this, 40)) {
                            // 向左滑动
                            adapter.chooseLeft();
                            if (adapter.getCurrentPosition() == adapter.getAdapterItemCount() - 1) {
                                chooseFilter.smoothScrollToPosition(adapter.getAdapterItemCount() - 1);
                            } else if (adapter.getCurrentPosition() - 2 >= 0) {
                                chooseFilter.smoothScrollToPosition(adapter.getCurrentPosition() - 2);
                            }
                        } else if ((UpX - DownX)
                                < DipToPixelsUtils.dipToPixels(TakePictureOrVideoActivity.this, -20)
                                && Math.abs(UpY - DownY)
                                < DipToPixelsUtils.dipToPixels(TakePictureOrVideoActivity.this, 40)) {
                            // 向右滑动
                            adapter.chooseRight();
                            if (adapter.getCurrentPosition() == 0) {
                                chooseFilter.smoothScrollToPosition(0);
                            } else if (adapter.getCurrentPosition() + 2 < adapter.getAdapterItemCount()) {
                                chooseFilter.smoothScrollToPosition(adapter.getCurrentPosition() + 2);
                            }
                        }
                        break;
                }
                // Returning true while isRecording is false consumes ACTION_DOWN, which is needed
                // for ACTION_UP to reach this listener at all.
                return !isRecording;
            }
        });
        takeCamera.setTouchViewListener(new TakeCameraImageView.onTouchListener() {
            @Override
            public void click() {
                // Tap takes a photo only when idle; during a recording it toggles pause and
                // resume. In PICTURE mode, or with any other status, the tap does nothing.
                if (MODE == NOTHING) {
                    getPhoto();
                } else { // 录制视频
                    if (mCurRecordStatus == STATUS_RECORDING) { // 暂停录制
                        pauseVideo();
                    } else if (mCurRecordStatus == STATUS_PAUSE) {
                        restartVideo();
                    }
                }
            }

            @Override
            public void longClick() {
                // Long press starts recording only when the screen is not in photo-only mode and
                // both MODE and the status are idle.
                if (!isJustTakePic) {
                    if (MODE != VIDEO) {
                        if (MODE == NOTHING && mCurRecordStatus == STATUS_NORMAL) {
                            startVideo();
                        }
                    }
                }
            }

            @Override
            public void up() {
            }
        });
        // Recorder callbacks drive the UI: start and restart run videoUiStart, pause runs
        // videoUiPasue, and finish and error are moved onto the UI thread with runOnUiThread
        // before touching views.
        cameraHelper.setVideoStatusListener(new VideoCameraHelper.OnVideoStatusListener() {
            @Override
            public void start() {
                videoUiStart(false);
            }

            @Override
            public void pause() {
                videoUiPasue();
            }

            @Override
            public void restart() {
                videoUiStart(true);
            }

            @Override
            public void finish(final String vidoe) {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        videoFinish(vidoe);
                    }
                });

            }

            @Override
            public void error() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        dismissDialog();
                        resetUi();
                    }
                });
            }
        });

        // 重力加速度仪监听相机聚焦中心
        mSensorControler = SensorControler.getInstance(this);
        // Each sensor trigger refocuses on the screen centre unless focus is locked; the focus
        // result is ignored.
        mSensorControler.setCameraFocusListener(new SensorControler.CameraFocusListener() {
            @Override
            public void onFocus() {
                if (!mSensorControler.isFocusLocked()) {
                    cameraView.onFocus(centerPoint, new Camera.AutoFocusCallback() {
                        @Override
                        public void onAutoFocus(boolean success, Camera camera) {
                        }
                    });
                }
            }
        });
    }

    /**
     * True while the 600 ms focus-ring animation runs, so a second ring is not started on top of
     * it.
     */
    private boolean isFocusing = false;
    /**
     * Screen centre computed once, when the activity object is created, from ContextUtils' static
     * screen size.
     */
    private Point centerPoint = new Point(ContextUtils.screenWidth / 2, ContextUtils.screenHeight / 2);

    /**
     * Restores the idle layout: confirm and delete fade out, the progress resets to 0 and hides,
     * the other controls return, and the hint text and bobbing start again.
     */
    private void resetUi() {
        dismissView(videoSure);
        dismissView(videoDelete);
        seekBar.setProgress(0);
        upLoad.setVisibility(View.VISIBLE);
        cameraLight.setVisibility(View.VISIBLE);
        rocodeTime.setVisibility(View.GONE);
        showView(filter);
        takeCamera.setVisibility(View.VISIBLE);
        seekBar.setVisibility(View.GONE);
        changeCamera.setVisibility(View.VISIBLE);
        videoGuideContianer.setVisibility(View.VISIBLE);
        videoGuideText.setText("点击拍照、长按1s进入自动录制视频");
        startGuideAnimation();
    }

    /**
     * MODE is PICTURE from the shutter tap until the photo is confirmed or deleted, VIDEO while a
     * clip is recording or paused, and NOTHING otherwise.
     */
    private static final int PICTURE = 1;
    private static final int VIDEO = 0;
    private static final int NOTHING = 2;
    private int MODE = NOTHING;

    /**
     * Locks focus so the sensor cannot refocus mid-capture, then triggers the capture with
     * takeToPicture and stops the preview 200 ms later. The callback writes a quality-100 JPEG
     * named by the current millisecond to the picture directory. If the callback receives null,
     * nothing is written and MODE stays PICTURE.
     */
    private void getPhoto() {
        MODE = PICTURE;
        mSensorControler.lockFocus();
        cameraView.takePicture(new CameraView.OnPictureCallback() {
            @Override
            public void onPictureTaken(final Bitmap picture) {
                if (picture != null) {
                    final File file = new File(AppUtil.getPicDir() + "/" + System.currentTimeMillis() + ".jpg");
                    boolean saved = false;
                    // A missing directory leaves saved false; an IOException also forces it false,
                    // so only a completed compress and close counts as saved.
                    try {
                        FileOutputStream fileOutputStream = new FileOutputStream(file);
                        saved = picture.compress(Bitmap.CompressFormat.JPEG, 100, fileOutputStream);
                        fileOutputStream.close();
                    } catch (FileNotFoundException e) {
                        e.printStackTrace();
                    } catch (IOException e) {
                        saved = false;
                        e.printStackTrace();
                    }
                    // Copied into a final local so the UI-thread runnable can read it.
                    final boolean pictureSaved = saved;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            if (picture != null && pictureSaved) { // 根据图片路径显示图片
                                picFinish(file.getAbsolutePath());
                            } else {
                                file.delete();
                                // Runs after the preview stop that getPhoto posts, so the preview restarts.
                                cameraView.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        deleteFile();
                                    }
                                }, 200);
                            }

                        }
                    });
                }
            }
        });
        cameraView.takeToPicture();
        cameraView.postDelayed(new Runnable() {
            @Override
            public void run() {
                cameraView.stopCameraPreview();
            }
        }, 200);

    }

    /**
     * Returns to idle after a publish handoff; focus is unlocked only on the back camera because
     * the front camera keeps it locked. The confirm and delete buttons fade out and the location
     * fields are cleared.
     */
    private void takePhotoFinish() {
        MODE = NOTHING;
        isJustTakePic = false;
        resultUrl = null;
        if (cameraView.getCameraId() != Camera.CameraInfo.CAMERA_FACING_FRONT) {
            mSensorControler.unlockFocus();
        }
        dismissView(videoSure);
        dismissView(videoDelete);
        lat = 0;
        lng = 0;
        mPublishLocation = "";
        mPublishContent = "";
        mPublishCity = "";
    }

    /**
     * Sets the status to RECORDING before helper.start, so the orientation listener stops changing
     * rotation; the UI changes only when the helper calls back start().
     */
    private void startVideo() {
        MODE = VIDEO;
        mIsRecordEnabled = true;
        mCurRecordStatus = STATUS_RECORDING;
        ContextUtils.getInstance().init(this);
        cameraHelper.start();
    }

    /**
     * Resumes the progress animator here and again in videoUiStart(true) from the restart
     * callback; resuming an animator that is not paused has no effect, so the second call is
     * harmless.
     */
    private void restartVideo() {
        mCurRecordStatus = STATUS_RECORDING;
        restartProgress();
        cameraHelper.restart();
        mIsRecordEnabled = true;
    }

    /**
     * Only the status and the recorder change here; the progress pause and the confirm and delete
     * buttons come from the helper's pause callback.
     */
    private void pauseVideo() {
        mCurRecordStatus = STATUS_PAUSE;
        cameraHelper.pause();
        mIsRecordEnabled = false;
    }

    /**
     * Status goes back to NORMAL before the helper stops, which is what keeps videoFinish off its
     * delete path.
     */
    private void stopRecorde() {
        mCurRecordStatus = STATUS_NORMAL;
        ContextUtils.getInstance().clear();
        cameraHelper.stop();
        mIsRecordEnabled = false;
    }

    /**
     * On the first recording ever the hint changes to the "tap to pause" text, tracked by the
     * "video_first_pause" preference; afterwards the hint is hidden. Controls unrelated to
     * recording are hidden, and progress either resumes (restart) or starts from 0.
     */
    private void videoUiStart(boolean restart) {
        if (videoGuideContianer.getVisibility() == View.VISIBLE) {
            // 点击可暂停
            if (SPUtils.getBooleanShareData("video_first_pause", true)) {
                videoGuideText.setText("点击可暂停录制哟~");
                SPUtils.putBooleanShareData("video_first_pause", false);
            } else {
                videoGuideContianer.setVisibility(View.GONE);
                guidePause();
            }
        }
        takeCamera.setBackgroundResource(R.mipmap.ic_video_recoder_pause);
        changeCamera.setVisibility(View.GONE);
        upLoad.setVisibility(View.GONE);
        cameraLight.setVisibility(View.GONE);
        seekBar.setVisibility(View.VISIBLE);
        dismissView(filter);
        if (videoSure.getVisibility() == View.VISIBLE) {
            dismissView(videoSure);
            dismissView(videoDelete);
        }
        chooseFilter.setVisibility(View.GONE);
        filgerRight.setVisibility(View.GONE);
        rocodeTime.setVisibility(View.VISIBLE);
        if (restart) {
            restartProgress();
        } else {
            startProgress();
        }
    }

    /**
     * Upload and light use INVISIBLE rather than GONE, so they keep their space while confirm and
     * delete fade in; picFinish also uses this layout for photos.
     */
    private void videoUiPasue() {
        pauseProgress();
        takeCamera.setBackgroundResource(R.mipmap.ic_video_take);
        upLoad.setVisibility(View.INVISIBLE);
        cameraLight.setVisibility(View.INVISIBLE);
        videoGuideContianer.setVisibility(View.GONE);
        guidePause();
        // 需要显示相关的按钮
        showView(videoSure);
        showView(videoDelete);
    }

    // 内部录制的时间
    private int videoTime = 0;


    /**
     * Armed by the first back press during a recording; a second press within 300 ms exits.
     */
    private boolean canExitRecording = false;

    /**
     * Three outcomes. A deleted recording removes the returned file. A clip under 3000 ms, e.g.
     * 2400 ms, shows a toast and is removed through deleteFile. A longer clip restores the
     * controls and, if the helper returned a path, opens PublishVideoActivity with it; an empty
     * path shows the permission error toast instead.
     */
    private void videoFinish(final String vidoe) {
        MODE = NOTHING;

        if (mCurRecordStatus == STATUS_DELETE) { // 删除了录制的视频
            mCurRecordStatus = STATUS_NORMAL;
            if (!TextUtils.isEmpty(vidoe)) {
                File videoFile = new File(vidoe);
                if (videoFile.exists()) {
                    videoFile.delete();
                }
            }
        } else {
            if (videoTime < 3 * 1000) {
                dismissDialog();
                Toast.makeText(this, "录制时间小于3s，请重新录制", Toast.LENGTH_SHORT).show();
                resultUrl = vidoe;
                deleteFile();
            } else {
                rocodeTime.setVisibility(View.GONE);
                seekBar.setVisibility(View.GONE);
                takeCamera.setBackgroundResource(R.mipmap.ic_video_take);
                changeCamera.setVisibility(View.VISIBLE);
                upLoad.setVisibility(View.VISIBLE);
                cameraLight.setVisibility(View.VISIBLE);
                dismissDialog();
                if (TextUtils.isEmpty(vidoe)) {
                    CustomToast.makeText(TakePictureOrVideoActivity.this, "录制出错\n请重新录制或检查是否开启(录制,录音)权限", Toast.LENGTH_SHORT).show();
                    return;
                }

                Intent intent = new Intent(TakePictureOrVideoActivity.this, PublishVideoActivity.class);
                intent.putExtra("videoUrl", vidoe);
                intent.putExtra("topic_id", topicId);
                intent.putExtra("topic_title", topicTitle);
                startActivity(intent);
            }
        }
    }


    /**
     * Keeps the saved path as resultUrl, swaps the shutter for confirm and delete, shows the photo
     * over the preview and stops the preview again 200 ms later.
     */
    private void picFinish(String path) {
        resultUrl = path;
        dismissView(filter);
        showView(videoSure);
        showView(videoDelete);
        takeCamera.setVisibility(View.GONE);
        chooseFilter.setVisibility(View.GONE);
        filgerRight.setVisibility(View.GONE);
        videoGuideContianer.setVisibility(View.GONE);
        videoUiPasue();
        GlideUtils.loadCenterImage(this, path, ivPicture);
        ivPicture.setVisibility(View.VISIBLE);
        cameraView.postDelayed(new Runnable() {
            @Override
            public void run() {
                cameraView.stopCameraPreview();
            }
        }, 200);

    }

    /**
     * 提示
     */
    private void startGuideAnimation() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            if (animator == null) {
                int maxValue = DipToPixelsUtils.dipToPixels(this, 8);
                animator = ValueAnimator.ofInt(0, maxValue);
                animator.setDuration(600);
                animator.setInterpolator(new AccelerateDecelerateInterpolator());
                animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                    private int curValue;

                    @Override
                    public void onAnimationUpdate(ValueAnimator value) {
                        curValue = (int) value.getAnimatedValue();
                        ViewCompat.setTranslationY(videoGuideContianer, curValue);
                    }
                });
                animator.setRepeatMode(ValueAnimator.REVERSE);
                animator.setRepeatCount(ValueAnimator.INFINITE);
            }
            animator.start();
        }
    }

    /**
     * Resume only affects an animator that was paused, which is the state guidePause leaves it in.
     */
    private void guideResume() {
        if (animator != null) {
            animator.resume();
        }
    }

    /**
     * Pauses only a running animator, so calling it repeatedly, as onPause and onStop both do, is
     * harmless.
     */
    private void guidePause() {
        if (animator != null && animator.isRunning()) {
            animator.pause();
        }
    }

    /**
     * Places the ring with top-left margins 30 dp up and left of the raw touch point, then shrinks
     * it from 1 to 0.8 around its centre over 600 ms; the listener sets isFocusing for that time
     * and hides the ring at the end.
     */
    private void showAutoFocusAnimation(int x, int y) {
        RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) autoFocus.getLayoutParams();
        params.setMargins(x - DipToPixelsUtils.dipToPixels(TakePictureOrVideoActivity.this, 30), y - DipToPixelsUtils.dipToPixels
                (TakePictureOrVideoActivity.this, 30), 0, 0);
        autoFocus.setLayoutParams(params);
        autoFocus.setVisibility(View.VISIBLE);
        ScaleAnimation sa = new ScaleAnimation(1f, 0.8f, 1f, 0.8f,
                Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        sa.setDuration(600);
        sa.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {
                isFocusing = true;
            }

            @Override
            public void onAnimationEnd(Animation animation) {
                isFocusing = false;
                autoFocus.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });
        autoFocus.startAnimation(sa);
    }

    /**
     * Fades the view out over 100 ms and sets it GONE once the fade has run; a view already GONE
     * is left alone, so repeated calls are no-ops.
     */
    private void dismissView(final ImageView view) {
        if (view.getVisibility() == View.GONE) {
            return;
        }
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(100);
        view.startAnimation(alphaAnimation);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.GONE);
            }
        }, 100);
    }


    /**
     * Mirror of dismissView: fades in over 100 ms and sets VISIBLE after 100 ms; an already
     * visible view is skipped.
     */
    private void showView(final View view) {
        if (view.getVisibility() == View.VISIBLE) {
            return;
        }
        AlphaAnimation alphaAnimation = new AlphaAnimation(0, 1);
        alphaAnimation.setDuration(100);
        view.startAnimation(alphaAnimation);
        view.postDelayed(new Runnable() {
            @Override
            public void run() {
                view.setVisibility(View.VISIBLE);
            }
        }, 100);
    }

    @Override
    protected void onStart() {
        super.onStart();
        mSensorControler.onStart();
    }

    /**
     * Resumes the camera and orientation tracking. When idle with nothing pending, it restores the
     * idle controls after one second, choosing the photo-only hint when isJustTakePic is set and
     * fading the hint bar in if it was hidden.
     */
    @Override
    protected void onResume() {
        super.onResume();
        cameraView.onResume();
        orientationEventListener.enable();
        // 在onResume()事件的时候设置提示语句
        if (mCurRecordStatus == STATUS_NORMAL && TextUtils.isEmpty(resultUrl)) {
            cameraView.postDelayed(new Runnable() {
                @RequiresApi(Build.VERSION_CODES.KITKAT)
                @Override
                public void run() {
                    if (isJustTakePic) {
                        videoGuideText.setText("点击拍照");
                    } else {
                        videoGuideText.setText("点击拍照、长按1s进入自动录制视频");
                    }
                    takeCamera.setVisibility(View.VISIBLE);
                    // 设置 videoGuideContianer 的动画
                    if (videoGuideContianer.getVisibility() == View.GONE) {
                        videoGuideContianer.setVisibility(View.VISIBLE);
                        ViewCompat.setAlpha(videoGuideContianer, 0);
                        ViewCompat.animate(videoGuideContianer).alpha(1f).setDuration(300).start();
                    }
                    startGuideAnimation();

                    upLoad.setVisibility(View.VISIBLE);
                    cameraLight.setVisibility(View.VISIBLE);
                    filter.setVisibility(View.VISIBLE);
                    changeCamera.setVisibility(View.VISIBLE);
                    seekBar.setVisibility(View.GONE);
                }
            }, 1000);
        }

    }

    /**
     * An active recording is paused, not stopped, so the clip can be resumed or confirmed after
     * returning.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (mCurRecordStatus == STATUS_RECORDING) {
            pauseVideo();
        }
        cameraView.onPause();
        guidePause();
        orientationEventListener.disable();
    }

    /**
     * Also pauses the progress animator so elapsed time does not advance while the screen is not
     * visible.
     */
    @Override
    protected void onStop() {
        super.onStop();
        mSensorControler.onStop();
        guidePause();
        pauseProgress();
    }

    /**
     * Recorder wrapper around cameraView, created in init before its listener is set in
     * initCamera.
     */
    private VideoCameraHelper cameraHelper;


    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    @Override
    protected void onDestroy() {
        // The helper is released before any stop. Animators are then cancelled and cleared, the
        // pending file is removed and the dialog is closed. The sensor is released
        // after super.onDestroy. The pending file is removed on a background thread.
        cameraHelper.release();
        if (mCurRecordStatus == STATUS_RECORDING || mCurRecordStatus == STATUS_PAUSE) {
            cameraHelper.stop();
        }
        EventBus.getDefault().unregister(this);
        if (animator != null) {
            animator.cancel();
            animator = null;
        }
        if (progressAnimator != null) {
            progressAnimator.cancel();
            progressAnimator = null;
        }
        cameraHelper.destory();
        fixInputMethodManagerLeak(this);
        deleteVideoFile();
        dismissDialog();
        super.onDestroy();
        if (mSensorControler != null) {
            mSensorControler.release();
        }
    }

    /**
     * Routed through backOpration so a recording needs a double press to abandon.
     */
    @Override
    public void onBackPressed() {
        backOpration();
    }

    /**
     * NORMAL is idle, RECORDING and PAUSE cover an active clip, and DELETE marks a clip the user
     * discarded so that videoFinish removes its file instead of publishing it.
     */
    private static final int STATUS_NORMAL = 0;
    private static final int STATUS_RECORDING = 1;
    private static final int STATUS_PAUSE = 2;
    private static final int STATUS_DELETE = 3;
    private int mCurRecordStatus = STATUS_NORMAL;

    /**
     * 处理返回键相关操作
     */
    private void backOpration() {
        if (mCurRecordStatus == STATUS_RECORDING || mCurRecordStatus == STATUS_PAUSE) {
            if (!canExitRecording) {
                canExitRecording = true;
                CustomToast.makeText(this, "再次点击退出录制", Toast.LENGTH_SHORT).show();
                cameraView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        canExitRecording = false;
                    }
                }, 300);
            } else {
                cameraHelper.release();
                stopRecorde();
                full(false);
                finish();
            }
        } else {
            full(false);
            if (isJustTakePic) {
                jumpTOPublish();
            }
            finish();
        }
    }

    /**
     * Picker results with type 2 are videos: under 3000 ms is rejected, otherwise
     * ShowSimpleVideoActivity opens with the video path and times. Any other result is a list of
     * images merged into uris; a result without data is ignored.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == REQUEST_CODE_CHOOSE) {
            if (data != null) {
                if (data.getIntExtra("type", -1) == 2) {
                    if (data.getLongExtra("duration", 0) < 3000) {
                        CustomToast.makeText(this, "上传视频不能小于3秒", Toast.LENGTH_SHORT).show();
                    } else {
                        Intent intent = new Intent(this, ShowSimpleVideoActivity.class);
                        intent.putExtra("type", 2);
                        intent.putExtra("videoUrl", data.getStringExtra("videoUrl"));
                        intent.putExtra("topic_id", topicId);
                        intent.putExtra("time", data.getLongExtra("time", 0));
                        intent.putExtra("topic_title", topicTitle);
                        startActivity(intent);
                    }
                } else {
                    List<Uri> mSelected = PicturePickerUtils.obtainResult(data);
                    if (uris == null) {
                        uris = new ArrayList<>();
                    }
                    for (Uri u : mSelected) {
                        String url = FileUtils.getImageAbsolutePath(this, u);
                        // GIFs, detected by ".gif" in the path, over 1 MiB (1,048,576 bytes) are
                        // skipped with a toast, e.g. a 1.5 MB GIF is dropped while an 800 KB one
                        // is kept.
                        if (url.contains(".gif") && new File(url).length() > 1024 * 1024) {
                            Toast.makeText(this, "GIF的大小不能超过1M", Toast.LENGTH_SHORT).show();
                        } else {
                            uris.add(u);
                        }
                    }

                    // When the caller set "publish", the merged list is returned as the result;
                    // otherwise a new PublishActivity is opened. The screen finishes in both
                    // cases.
                    if (getIntent().getBooleanExtra("publish", false)) {
                        Intent publish = new Intent();
                        publish.putParcelableArrayListExtra("uris", uris);
                        setResult(RESULT_OK, publish);
                    } else {
                        Intent intent = new Intent(this, PublishActivity.class);
                        intent.putExtra("type", 1);
                        intent.putExtra("uris", uris);
                        intent.putExtra("topic_id", topicId);
                        intent.putExtra("topic_title", topicTitle);
                        startActivity(intent);
                    }
                    finish();
                }
            }
        }
    }


    /**
     * EventBus subscriber registered in init; only the MSG_CLOSE value (6) closes this screen,
     * other events are ignored.
     */
    @Subscribe
    public void close(EventEntity obj) {
        if (obj.what == MSG_CLOSE) {
            finish();
        }
    }

    // 关闭界面的消息
    public static final int MSG_CLOSE = 6;

    /**
     * 显示滤镜的名称
     *
     * @param name
     */
    private void showFilterTitle(String name) {
        cameraFilterText.setVisibility(View.VISIBLE);
        cameraFilterText.setAlpha(1);
        if (valueAnimator == null) {
            valueAnimator = ValueAnimator.ofFloat(1, 0);
            valueAnimator.setDuration(800);
            valueAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    cameraFilterText.setAlpha((Float) animation.getAnimatedValue());
                    if ((Float) animation.getAnimatedValue() == 0 && chooseFilter.getVisibility() == View.GONE) {
                        filgerRight.setVisibility(View.GONE);
                    }
                }
            });
            valueAnimator.setStartDelay(1200);
        }
        if (valueAnimator.isRunning()) {
            valueAnimator.cancel();
        }
        valueAnimator.start();
        cameraFilterText.setText(name);
    }

    /**
     * 等待对话框
     **/
    private void showWaitingDialog() {
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(this).create();
            alertDialog.show();
            alertDialog.getWindow().setContentView(R.layout.dialog_video_waiting);
            alertDialog.setCanceledOnTouchOutside(false);
            alertDialog.setCancelable(false);
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        } else if (!alertDialog.isShowing()) {
            alertDialog.show();
        }
    }

    /**
     * 销毁对话框..
     */
    private void dismissDialog() {
        if (alertDialog != null) {
            alertDialog.dismiss();
        }
    }


    /**
     * 删除视频
     */
    private void deleteVideoFile() {
        // Runs off the main thread while the activity is being destroyed, and removes the file
        // from disk right away.
        new Thread(new Runnable() {
            // The thread reads resultUrl when it runs, not when it is started, so it deletes
            // whatever path is stored at that moment.
            @Override
            public void run() {
                if (!TextUtils.isEmpty(resultUrl)) {
                    File flie = new File(resultUrl);
                    if (flie.exists()) {
                        flie.delete();
                    }
                }
            }
        }).start();
    }

    /********
     * 权限的申请
     */
    private boolean requestPermision() {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA)
                    != PackageManager.PERMISSION_GRANTED
                    || ContextCompat.checkSelfPermission(this,
                    Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED) {
                requestPermissions(new String[]{Manifest.permission.CAMERA,
                        Manifest.permission.RECORD_AUDIO}, 100);
            } else {
                return true;
            }
        } else {
            return true;
        }
        return true;
    }

    /**
     * Creates the animator once: a linear count from 0 to MAX_TIME over MAX_TIME ms, so each value
     * is elapsed milliseconds and feeds videoTime, the seek bar and the label.
     */
    private void startProgress() {
        if (progressAnimator == null) {
            decimalFormat = new DecimalFormat("0.0");
            seekBar.setMax(MAX_TIME);
            progressAnimator = ValueAnimator.ofInt(0, MAX_TIME);
            progressAnimator.setDuration(MAX_TIME);
            progressAnimator.setInterpolator(new LinearInterpolator());
            progressAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    videoTime = (int) animation.getAnimatedValue();
                    seekBar.setProgress(videoTime);
                    rocodeTime.setText(decimalFormat.format(videoTime * 1.0f / 1000) + "s");
                }
            });
        }

        // removeAllListeners clears only lifecycle listeners, not the update listener, so each
        // start keeps one progress updater and one end handler.
        progressAnimator.removeAllListeners();
        progressAnimator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // When the full 20 s elapse while still recording, the clip is completed
                // automatically; a cancel or a pause does not reach this end handler.
                if (mCurRecordStatus == STATUS_RECORDING) {
                    completeRecord();
                }

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        progressAnimator.start();
    }

    /**
     * Has an effect only on an animator left paused by pauseProgress.
     */
    private void restartProgress() {
        if (progressAnimator != null) {
            progressAnimator.resume();
        }
    }

    /**
     * Pausing keeps the current value, so a resumed recording continues its count instead of
     * restarting.
     */
    private void pauseProgress() {
        if (progressAnimator != null && progressAnimator.isRunning()) {
            progressAnimator.pause();
        }
    }
}
