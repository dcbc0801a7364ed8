/*
 * Shows one image full screen with zoom support, first loading the preview `path` and then, where
 * possible, the larger `bigPath`. It can also animate the image in from, and back out to, a
 * rectangle recorded on screen. `newInstance` packs the arguments into a Bundle, and
 * `onCreateView` binds the views and calls `init`. `init` starts a Glide load and wires the tap
 * and long-press listeners. Non-GIF bitmaps pass through `scaleBitmap`, which keeps the displayed
 * bitmap in `imgSource` for `save` to write out later. The load callbacks and the photo-tap
 * handler share `isLoadBigPath`, which decides whether a tap fetches the larger image or closes
 * the screen.
 */
package com.zz.microanswer.core.message;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseFragment;
import com.zz.microanswer.core.common.IntConstant;
import com.zz.microanswer.core.message.bean.PictureLocation;
import com.zz.microanswer.core.user.bean.RemoveImgBean;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.utils.FileUtils;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import java.io.File;

import org.greenrobot.eventbus.EventBus;

import uk.co.senab.photoview.PhotoViewAttacher;

public class SimpleImageFragment extends BaseFragment {
    @BindView(R.id.iv_simple)
    TransferImage imageView;
    @BindView(R.id.img_progress)
    ProgressBar progressBar;

    /**
     * Preview image location, always loaded first; when `bigPath` is empty, its `hashCode` also
     * names the saved file.
     */
    private String path;
    /**
     * Optional larger image; when empty or null there is nothing more to fetch, and a photo tap
     * closes the screen.
     */
    private String bigPath;
    /**
     * Set when the larger image loads, when a tap requests it, or when a GIF finishes loading;
     * while true a photo tap closes the screen, and only a failed big-image load resets it so the
     * next tap retries.
     */
    private boolean isLoadBigPath = false;
    /**
     * Source thumbnail rectangle; when non-null, opening and closing use transform animations, and
     * the big-image load waits for the end of `transformIn` instead of the preview callback.
     */
    private PictureLocation pictureLocation;

    /**
     * The bitmap actually displayed after scaling; `save` writes this, so a saved file holds the
     * scaled pixels, and it stays null for images loaded through the GIF branch.
     */
    private Bitmap imgSource;
    /**
     * Computed in `showDialog` and read again by the save click listener, so it always refers to
     * the dialog most recently opened.
     */
    private File saveFile;
    /**
     * Set by `animationToShow` when it runs before the views are bound; `init` consumes it once
     * and plays `transformIn`.
     */
    private boolean canTransformIn = false;

    @OnClick(R.id.simple_image_back)
    public void back() {
        finishActivity();
    }

    /**
     * Values go into the argument Bundle so they survive fragment recreation; `init` and
     * `animationToShow` read them back from there.
     */
    public static SimpleImageFragment newInstance(String path, String bigPath, PictureLocation pictureLocation, boolean canDelete) {
        Bundle bundle = new Bundle();
        bundle.putString("path", path);
        bundle.putString("bigPath", bigPath);
        bundle.putParcelable("pictureLocation", pictureLocation);
        bundle.putBoolean("canDelete", canDelete);
        SimpleImageFragment simpleImageFragment = new SimpleImageFragment();
        simpleImageFragment.setArguments(bundle);
        return simpleImageFragment;
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_simple_img, container, false);
        ButterKnife.bind(this, view);
        // `init` touches the bound views, so it must run after `ButterKnife.bind`.
        init();
        return view;
    }

    private void init() {
        path = getArguments().getString("path");
        bigPath = getArguments().getString("bigPath");
        pictureLocation = getArguments().getParcelable("pictureLocation");
        SimpleTarget<Bitmap> simpleTarget = new SimpleTarget<Bitmap>() {
            @Override
            public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                scaleBitmap(resource);
                // Without a location no enter animation will trigger the big load, so it starts as
                // soon as the preview is shown.
                if (pictureLocation == null) {
                    loadBigPath();
                }
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                super.onLoadFailed(e, errorDrawable);
                // Shows the placeholder and hides the spinner; `isLoadBigPath` is left unchanged.
                imageView.setImageResource(R.drawable.shape_load_in);
                CustomToast.makeText(getContext(), "原图加载失败，点击重新加载", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
            }

            @Override
            public void onLoadStarted(Drawable placeholder) {
                super.onLoadStarted(placeholder);
            }

            @Override
            public void onLoadCleared(Drawable placeholder) {
                super.onLoadCleared(placeholder);
            }
        };
        // GIFs, and anything `FileUtils.isImage` accepts, load straight into the view through
        // `gifRequestListener` and skip `scaleBitmap`; all other images go through `simpleTarget`.
        if (path.contains(".gif") || FileUtils.isImage(getContext(), path)) {
            GlideUtils.loadGif(getContext(), path, imageView, 100000, gifRequestListener);
        } else {
            GlideUtils.loadBitmap(getContext(), path, simpleTarget);
        }
        imageView.setBackgroundColor(Color.TRANSPARENT);
        imageView.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float v, float v1) {
                // With no `bigPath`, or once it has loaded, a tap closes. Online, a non-GIF tap
                // starts the big load with a spinner, while a GIF tap reloads `path` through the
                // GIF loader. Offline, a tap closes.
                if (TextUtils.isEmpty(bigPath) || isLoadBigPath) {
                    finishActivity();
                } else {
                    if (NetUtils.checkNetWork(getContext())) {
                        if (!path.contains(".gif")) {
                            isLoadBigPath = true;
                            progressBar.setVisibility(View.VISIBLE);
                            loadBigPath();
                        } else {
                            GlideUtils.loadGif(getContext(), path, imageView, 100, gifRequestListener);
                        }

                    } else {
                        finishActivity();
                    }
                }
            }
        });
        // Taps outside the image always close the screen.
        imageView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
            @Override
            public void onViewTap(View view, float v, float v1) {
                finishActivity();
            }
        });
        imageView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                showDialog();
                // Returning true consumes the long press so no click follows it.
                return true;
            }
        });
        // Plays an enter animation that `animationToShow` requested before the view existed.
        if (canTransformIn) {
            canTransformIn = false;
            transformIn();
        }
    }

    /**
     * `onException` returns true, so Glide treats the failure as handled and the placeholder set
     * here stays visible. `onResourceReady` returns false, so Glide still puts the GIF on the
     * view, and the flag makes the next tap close.
     */
    private RequestListener gifRequestListener = new RequestListener() {
        @Override
        public boolean onException(Exception e, Object model, Target target, boolean isFirstResource) {
            CustomToast.makeText(getContext(), "原图加载失败，点击重新加载", Toast.LENGTH_SHORT).show();
            imageView.setImageResource(R.drawable.shape_load_in);
            return true;
        }

        @Override
        public boolean onResourceReady(Object resource, Object model, Target target, boolean isFromMemoryCache, boolean isFirstResource) {
            isLoadBigPath = true;
            return false;
        }
    };

    /**
     * Hides the page indicator and animates over 300 ms from the thumbnail rectangle. Its listener
     * acts only on state 1, whereas the one in `finishActivity` acts only on state 2. On
     * completion it restores the indicator and, for non-GIF images, starts the big load; the
     * `getActivity` check skips this if the fragment was detached meanwhile.
     */
    private void transformIn() {
        ((SimpleImageActivity) getActivity()).hideIndicator();
        imageView.setOriginalInfo(pictureLocation.locationX, pictureLocation.locationY, pictureLocation.width, pictureLocation.height);
        imageView.setDuration(300);
        imageView.setOnTransferListener(new TransferImage.OnTransferListener() {
            @Override
            public void onTransferComplete(int state, int cate, int stage) {
                if (state == 1 && getActivity() != null) {
                    ((SimpleImageActivity) getActivity()).showIndicator();
                    if (!path.contains(".gif") && !FileUtils.isImage(getContext(), path)) {
                        loadBigPath();
                    }
                }
            }
        });
        imageView.transformIn();
    }

    /**
     * Lets the host start the enter animation; it re-reads `pictureLocation` because it may run
     * before `init` has set it, and it defers through `canTransformIn` when `imageView` is not yet
     * bound.
     */
    public void animationToShow() {
        pictureLocation = getArguments().getParcelable("pictureLocation");
        if (pictureLocation != null) {
            if (imageView != null) {
                transformIn();
            } else {
                canTransformIn = true;
            }
        }
    }

    /**
     * Does nothing while `imageView.getState()` is 1 or 2, the values the transfer listeners react
     * to, so taps during an animation are dropped.
     */
    public void finishActivity() {
        if (imageView.getState() != 1 && imageView.getState() != 2) {
            progressBar.setVisibility(View.INVISIBLE);
            if (pictureLocation == null) {
                // Without a location, finishes with scale window animations instead of a view
                // transform.
                getActivity().finish();
                getActivity().overridePendingTransition(R.anim.simple_image_activity_scale_in_anim, R.anim.simple_image_activity_scale_out_anim);
            } else {
                ((SimpleImageActivity) getActivity()).hideIndicator();
                // Shrinks back to the thumbnail rectangle and finishes only when the animation
                // reports state 2, with no window animation since the view already animated.
                imageView.setOriginalInfo(pictureLocation.locationX, pictureLocation.locationY, pictureLocation.width, pictureLocation.height);
                imageView.setDuration(300);
                imageView.setOnTransferListener(new TransferImage.OnTransferListener() {
                    @Override
                    public void onTransferComplete(int state, int cate, int stage) {
                        if (state == 2 && getActivity() != null) {
                            getActivity().finish();
                            getActivity().overridePendingTransition(0, 0);
                        }
                    }
                });
                imageView.transformOut();
            }
        }
    }

    private void loadBigPath() {
        // Empty `bigPath` means nothing to fetch; it just hides any spinner the tap handler
        // showed.
        if (TextUtils.isEmpty(bigPath)) {
            progressBar.setVisibility(View.GONE);
        } else {
            SimpleTarget<Bitmap> bigPathTarget = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap resource, GlideAnimation<? super Bitmap> glideAnimation) {
                    scaleBitmap(resource);
                    progressBar.setVisibility(View.GONE);
                    isLoadBigPath = true;
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    super.onLoadFailed(e, errorDrawable);
                    // Cleared so the next photo tap retries the large image instead of closing.
                    isLoadBigPath = false;
                    progressBar.setVisibility(View.GONE);
                    CustomToast.makeText(getContext(), "原图加载失败，点击重新加载", Toast.LENGTH_SHORT).show();
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                    progressBar.setVisibility(View.VISIBLE);
                }
            };
            GlideUtils.loadBitmap(getContext(), bigPath, bigPathTarget);
        }
    }

    // Shrinks bitmaps larger than the screen and adjusts the maximum zoom accordingly
    private void scaleBitmap(Bitmap resource) {
        // Example on a 1080x1920 screen: 2160x2880 gives ratios 2.0 and 1.5, and the larger, 2.0,
        // scales it to 1080x1440, which fits both ways; this branch leaves the maximum zoom
        // unchanged.
        if (resource.getWidth() > IntConstant.SCREEN_WIDTH || resource.getHeight() > IntConstant.SCREEN_HEIGHT) {
            Matrix matrix = new Matrix();
            if (resource.getWidth() > IntConstant.SCREEN_WIDTH && resource.getHeight() > IntConstant.SCREEN_HEIGHT) {
                float scale = Math.max((float) resource.getWidth() / IntConstant.SCREEN_WIDTH, (float) resource.getHeight() / IntConstant.SCREEN_HEIGHT);
                matrix.postScale(1 / scale, 1 / scale);
            } else if (resource.getWidth() > IntConstant.SCREEN_WIDTH && resource.getHeight() < IntConstant.SCREEN_HEIGHT) {
                // Example: 2160x960 gives scale 2, shrinking it to 1080x480, and 2*2=4 exceeds
                // 1.75, so the maximum zoom becomes 4; a scale of 1.2 gives 1.44, so the cap is 2.
                float scale = (float) resource.getWidth() / IntConstant.SCREEN_WIDTH;
                matrix.postScale(1 / scale, 1 / scale);
                if (scale * scale > 1.75) {
                    imageView.setMaximumScale(scale * scale);
                } else {
                    imageView.setMaximumScale(2f);
                }
            } else {
                // Reached when the height exceeds the screen but the first two branches do not
                // apply, including a wide image whose height exactly equals the screen; the matrix
                // stays identity, so the bitmap keeps its size and only the zoom cap changes.
                float scale = IntConstant.SCREEN_WIDTH / resource.getWidth();
                if (scale * scale > 1.75) {
                    imageView.setMaximumScale(scale * scale);
                } else {
                    imageView.setMaximumScale(2f);
                }
            }
            // The filter flag requests smoothing when the matrix shrinks the bitmap.
            Bitmap resultBitmap = Bitmap.createBitmap(resource, 0, 0, resource.getWidth(), resource.getHeight(), matrix, true);
            imgSource = resultBitmap;
            imageView.setImageBitmap(resultBitmap);
        } else {
            imgSource = resource;
            imageView.setImageBitmap(resource);
        }
    }

    private void showDialog() {
        AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
        alertDialog.show();
        Window window = alertDialog.getWindow();
        window.setContentView(R.layout.dialog_img_save);
        View saveView;
        View deleteView;
        // The file name is the hash of `bigPath` if present, else of `path`, so the same image
        // always maps to the same file, and an existing file switches the button label.
        if (TextUtils.isEmpty(bigPath)) {
            saveFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/paomian/userImage/" + path.hashCode() + ".jpg");
        } else {
            saveFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/paomian/userImage/" + bigPath.hashCode() + ".jpg");
        }
        if (saveFile.exists()) {
            ((TextView) window.findViewById(R.id.save_img)).setText("图片已保存到本地");
        }
        saveView = window.findViewById(R.id.save_img);
        deleteView = window.findViewById(R.id.save_delete);
        // The delete option is made visible only when the `canDelete` argument is true.
        if (getArguments() != null && getArguments().getBoolean("canDelete")) {
            deleteView.setVisibility(View.VISIBLE);
        }
        saveView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An existing file skips saving; the success toast appears only if the file exists
                // after `save` returns.
                if (!saveFile.exists()) {
                    save();
                    if (saveFile.exists()) {
                        Toast.makeText(getContext(), "保存成功", Toast.LENGTH_SHORT).show();
                    }
                }
                alertDialog.dismiss();
            }
        });
        deleteView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Posts the preview `path` on the default EventBus so subscribers can drop that
                // image, then closes the viewer.
                RemoveImgBean bean = new RemoveImgBean();
                bean.url = path;
                EventBus.getDefault().post(bean);
                alertDialog.dismiss();
                finishActivity();
            }
        });
    }

    /**
     * `FileUtils.savePicture` writes `imgSource` and returns a path. That file is renamed to the
     * hash-based name that `showDialog` checks, and a media-scanner broadcast announces the new
     * name; `finally` then deletes whatever remains at the returned path.
     */
    private void save() {
        if (imgSource != null && !imgSource.isRecycled()) {
            File file = null;
            try {
                // This local `path` shadows the field, hence `this.path` below.
                String path = FileUtils.savePicture(imgSource, Environment.getExternalStorageDirectory().getAbsolutePath() + "/paomian/userImage/");
                Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                file = new File(path);
                if (TextUtils.isEmpty(bigPath)) {
                    file.renameTo(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/paomian/userImage/" + this.path.hashCode() + ".jpg"));

                } else {
                    file.renameTo(new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/paomian/userImage/" + bigPath.hashCode() + ".jpg"));
                }
                File newFile = null;
                if (TextUtils.isEmpty(bigPath)) {
                    newFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/paomian/userImage/" + this.path.hashCode() + ".jpg");
                } else {
                    newFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/paomian/userImage/" + bigPath.hashCode() + ".jpg");
                }
                Uri uri = Uri.fromFile(newFile);
                intent.setData(uri);
                getContext().sendBroadcast(intent);
            } finally {
                file.delete();
            }
        }

    }

    @Override
    public void onPause() {
        super.onPause();
        // Pauses this fragment's Glide loads while it is not in the foreground.
        Glide.with(this).pauseRequests();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Only drops the reference; the bitmap is not recycled here.
        if (imgSource != null && !imgSource.isRecycled()) {
            imgSource = null;
        }
    }
}
