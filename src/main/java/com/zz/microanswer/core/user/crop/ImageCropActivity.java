/*
 * Lets the user pick a square region of the image whose path arrives in the "srcImg" extra, then
 * writes that region to a JPEG on a background task and returns the file's path to the caller.
 * onCreate binds the views and loads the image into the crop view with a fixed 1:1 frame. The done
 * button takes the cropped bitmap, shows a progress dialog and starts SaveModPicsTask. That task's
 * onPostExecute dismisses the dialog and sets RESULT_OK with a "path" extra on success, or shows a
 * toast otherwise, and finishes the activity either way.
 */
package com.zz.microanswer.core.user.crop;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zz.microanswer.R;
import com.zz.microanswer.db.chat.helper.UserChatHelper;
import com.zz.microanswer.utils.ImageUtils;
import com.zz.microanswer.utils.NotifyUtils;

/**
 * 图片裁剪页面
 */
public class ImageCropActivity extends AppCompatActivity {

    /**
     * Filled by ButterKnife.bind in onCreate, so it can be used only after setContentView has run.
     */
    @BindView(R.id.cropImageView)
    CropImageView cropImageView;

    /**
     * Source image path, read once from the launching intent; Glide loads the image from it.
     */
    private String curImgePath;

    @OnClick(R.id.ic_crop_btn_cancel)
    void onCropCancel() {
        // Cancel goes back without calling setResult, so the caller gets the default cancelled
        // result.
        super.onBackPressed();
    }

    @OnClick(R.id.ic_crop_btn_done)
    void onCropDone() {
        // The bitmap is taken on the main thread; only the file write is moved to the background
        // task.
        Bitmap croppedBitmap = cropImageView.getCroppedBitmap();
        //展示提示框
        NotifyUtils.getInstance().showProgressDialog(this);
        NotifyUtils.getInstance().setTitle("剪裁");
        NotifyUtils.getInstance().setContent("正在处理...");

        // The progress dialog stays up until onPostExecute dismisses it.
        new SaveModPicsTask().execute(croppedBitmap);
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_crop);
        ButterKnife.bind(this);

        curImgePath = getIntent().getStringExtra("srcImg");

        initCropImage();

    }

    /**
     * 初始化截图组件
     */
    private void initCropImage() {
        Glide.with(this).load(curImgePath).dontAnimate()
                .diskCacheStrategy(DiskCacheStrategy.ALL)
                .into(cropImageView);
        // 配置效果
        cropImageView.setCropMode(CropImageView.CropMode.RATIO_1_1);
        // The frame starts at a scale of 0.5, and the RATIO_1_1 mode set above keeps it square.
        cropImageView.setInitialFrameScale(0.5f);
        cropImageView.setOverlayColor(Color.parseColor("#ba000000"));
        cropImageView.setFrameColor(Color.parseColor("#ffffff"));
        cropImageView.setHandleColor(Color.parseColor("#ffffff"));
        cropImageView.setFrameStrokeWeightInDp(2);
        cropImageView.setHandleSizeInDp(8);
        cropImageView.setGuideShowMode(CropImageView.ShowMode.NOT_SHOW);
        cropImageView.setHandleShowMode(CropImageView.ShowMode.SHOW_ALWAYS);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * 保存图片到缓存文件。
     */
    private class SaveModPicsTask extends AsyncTask<Bitmap, Void, String> {

        Bitmap bitmap;

        @Override
        protected String doInBackground(Bitmap... params) {
            String path = null;
            try {
                // Only the first argument passed to execute is used.
                bitmap = params[0];
                // The file name is the chat image directory plus the current time in milliseconds,
                // so successive crops get distinct names; for example, a time of 123456 gives the
                // directory followed by 123456.jpg.
                path = ImageUtils.saveToFile(UserChatHelper.getInstance().getmChatFirendImagePath() + System.currentTimeMillis() + ".jpg", false,
                        bitmap);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return path;
        }

        @Override
        protected void onPostExecute(String s) {
            super.onPostExecute(s);
            // A null or empty path counts as failure.
            if(!TextUtils.isEmpty(s)){
                NotifyUtils.getInstance().dismissDialog();

                Intent intent = new Intent();
                intent.putExtra("path", s);

                // The caller reads the saved file's location from the "path" extra.
                setResult(RESULT_OK, intent);
            }else{
                NotifyUtils.getInstance().dismissDialog();
                Toast.makeText(ImageCropActivity.this,"图片处理错误，请退出并重试",Toast.LENGTH_SHORT).show();
            }


            // Both branches finish the activity, so after a failed save the user has to open the
            // crop screen again.
            finish();
        }

    }
}
