/*
 * Fragment page that shows one picture in a zoomable PhotoView. onCreateView binds the views and
 * then runs init. init reads the "url" argument and, only when it is present, wires the externally
 * supplied tap and double-tap listeners into the PhotoView. The dialog and save code store the
 * bitmap in imgSource under external storage as the url's hashCode plus ".jpg", then ask the media
 * scanner to index it. That file name lets the dialog tell whether the picture was already saved.
 */
package com.zz.microanswer.core.discover.dynamic;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.view.GestureDetector;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseFragment;
import com.zz.microanswer.utils.FileUtils;

import java.io.File;

import uk.co.senab.photoview.PhotoView;
import uk.co.senab.photoview.PhotoViewAttacher;

public class DynamicDetailFragment extends BaseFragment {

    private String[] paths;
    private boolean isVideo;
    private boolean isAllowPlay = false;
    private String url;
    /**
     * Mirrors the latest setUserVisibleHint value.
     */
    private boolean isVisibleToUser=false;

    @BindView(R.id.photo_view_dynamic)
    PhotoView photoView;
    @BindView(R.id.pb_video_loading)
    ProgressBar progressBar;
    private Bitmap imgSource;
    private PhotoViewAttacher.OnPhotoTapListener onPhotoTapListener;
    private GestureDetector.OnDoubleTapListener onPhotoDoubleTapListener;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dynamic_detail, container, false);
        ButterKnife.bind(this, view);
        init();

        return view;
    }

    /**
     * Must be called before onCreateView: init copies the field into the PhotoView once, and later
     * calls do not reach the view.
     */
    public void setOnPhotoTapListener(PhotoViewAttacher.OnPhotoTapListener onPhotoTapListener) {
        this.onPhotoTapListener = onPhotoTapListener;
    }

    public void setOnPhotoDoubleTapListener(GestureDetector.OnDoubleTapListener onPhotoDoubleTapListener) {
        this.onPhotoDoubleTapListener = onPhotoDoubleTapListener;
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        this.isVisibleToUser=isVisibleToUser;
    }

    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
        }
    };

    /**
     * getArguments() must hold a Bundle. A missing "url" key returns null and skips all listener
     * setup.
     */
    private void init() {
        url = getArguments().getString("url");
        if(url!=null) {


            photoView.setOnDoubleTapListener(new GestureDetector.OnDoubleTapListener() {
                @Override
                public boolean onSingleTapConfirmed(MotionEvent e) {
                    return false;
                }

                @Override
                public boolean onDoubleTap(MotionEvent e) {
                    return false;
                }

                @Override
                public boolean onDoubleTapEvent(MotionEvent e) {
                    return false;
                }
            });
            // A null listener, which happens when no setter was called, is passed straight to the
            // PhotoView.
            photoView.setOnPhotoTapListener(onPhotoTapListener);
            photoView.setOnDoubleTapListener(onPhotoDoubleTapListener);
            photoView.setOnViewTapListener(new PhotoViewAttacher.OnViewTapListener() {
                @Override
                public void onViewTap(View view, float x, float y) {
                    // View taps are forwarded to the photo-tap listener with the same coordinates,
                    // so taps outside the image bounds reach it too.
                    if (onPhotoTapListener != null)
                        onPhotoTapListener.onPhotoTap(view, x, y);
                }
            });
        }
    }

    /**
     * 显示对话框
     */
    private void showDialog() {
        final AlertDialog dialog = new AlertDialog.Builder(getContext()).create();              //创建对话框
        dialog.show();
        Window window = dialog.getWindow();
        window.setContentView(R.layout.dialog_img_save);
        // The name comes from url.hashCode(), which may be negative. For example, url "a" gives
        // "97.jpg", and a negative hash gives a leading minus sign. The same url always maps to
        // the same file.
        final File file=new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/paomian/userImage/" +
                url.hashCode() + ".jpg");
        // An existing file means this url was saved before, so the button text switches to the
        // already-saved message.
        if (file.exists()){
            ((TextView)window.findViewById(R.id.save_img)).setText("图片已保存到本地");
        }
        window.findViewById(R.id.save_img).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Saving runs only when the file is missing. The toast appears only if the file
                // exists after save(), so a failed save shows nothing and still closes the dialog.
                if(!file.exists()){
                    save();
                    if (file.exists())
                        Toast.makeText(getContext(),"保存成功",Toast.LENGTH_SHORT).show();
                }
                dialog.dismiss();
            }
        });
    }

    private void save(){
        // Does nothing when there is no bitmap or it has been recycled.
        if(imgSource!=null&&!imgSource.isRecycled()){
            File file=null;
            try{
                String path = null;
                // savePicture writes into the directory and returns the path it chose. That file
                // is then renamed to the hashCode name that showDialog checks for.
                path = FileUtils.savePicture(imgSource, Environment.getExternalStorageDirectory().getAbsolutePath()+ "/paomian/userImage/");
                Intent intent = new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE");
                file=new File(path);
                File newFile = new File(Environment.getExternalStorageDirectory().getAbsolutePath() + "/paomian/userImage/" +
                        url.hashCode() + ".jpg");
                file.renameTo(newFile);
                Uri uri = Uri.fromFile(newFile);
                intent.setData(uri);
                // The scan broadcast makes the renamed file visible to gallery apps.
                getContext().sendBroadcast(intent);
            } finally {
                // Removes whatever is still at savePicture's path. After a successful rename
                // nothing is left there, and if the rename failed the unrenamed copy is removed.
                file.delete();
            }
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }
}
