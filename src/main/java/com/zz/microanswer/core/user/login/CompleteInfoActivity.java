/*
 * Completes a user's profile with nickname, sex and avatar before the main screen opens. The
 * fields start from the stored user info. Taps choose a sex or open the picker, whose image goes
 * through the cropper and comes back as headerImg. uploadData checks the name and image, sends
 * them through UserManager with this activity as both the result and the upload listener, and
 * shows a progress dialog. progress updates the dialog text, and onResult writes the new values
 * into the stored user, saves it and opens MainActivity.
 */
package com.zz.microanswer.core.user.login;

import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.crop.ImageCropActivity;
import com.zz.microanswer.core.user.login.bean.CompleteInfoBean;
import com.zz.microanswer.core.user.login.bean.UserInforBean;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.request.MultiFileRequest;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.utils.FileUtils;
import com.zz.microanswer.utils.GsonUtils;
import com.zz.microanswer.utils.NotifyUtils;
import com.zz.microanswer.utils.glideutils.GlideUtils;

import io.tornerio.picker.Picker;
import io.tornerio.picker.engine.GlideEngine;
import io.tornerio.picker.utils.PicturePickerUtils;

import java.io.File;
import java.util.List;

public class CompleteInfoActivity extends BaseActivity implements MultiFileRequest.OnUploadListener{

    @BindView(R.id.complete_info_name)
    EditText completeInfoName;
    @BindView(R.id.complete_info_boy)
    TextView completeInfoBoy;
    @BindView(R.id.complete_info_girl)
    TextView completeInfoGirl;
    @BindView(R.id.complete_info_header)
    ImageView completeInfoHeader;

    /**
     * Cropped avatar file: it stays null until a crop returns a path, and uploadData refuses to
     * send without it.
     */
    private File headerImg;
    /**
     * Shared by the sex buttons, the request and the saved record, where it is stored as "0" or
     * "1".
     */
    private int sex=0;//默认为男孩0表示
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_complete_info);
        ButterKnife.bind(this);
        init();
    }

    private void init(){
        if (UserInfoManager.getInstance().getUserInforBean() != null){
            UserInforBean userInforBean = UserInfoManager.getInstance().getUserInforBean();
            // Only non-empty stored values replace the defaults, and any stored sex other than "0"
            // selects girl.
            if (!TextUtils.isEmpty(userInforBean.basicInfo.nick)){
                completeInfoName.setText(userInforBean.basicInfo.nick);
            }
            if (!TextUtils.isEmpty(userInforBean.basicInfo.sex)){
                if (userInforBean.basicInfo.sex.equals("0")){
                    seleteSex(0);
                    sex=0;
                }else{
                    seleteSex(1);
                    sex=1;
                }
            }

        }
    }


    @OnClick({R.id.complete_info_back,R.id.complete_info_but,R.id.complete_info_header,
            R.id.complete_info_boy,R.id.complete_info_girl})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.complete_info_back:
                finish();
                break;
            case R.id.complete_info_but:
                uploadData();
                break;
            case R.id.complete_info_header:
                // The picker opens only after the storage permission check passes; its result
                // comes back under request code 17.
                if (cheackSDcardPermission()){
                    Picker.from(this)
                            .enableCamera(true)
                            .singleChoice()
                            .setEngine(new GlideEngine())
                            .forResult(17);
                }
                break;
            case R.id.complete_info_boy:
                // A tap on the option already chosen does nothing, so the buttons are repainted
                // only on a change.
                if (sex!=0){
                    sex=0;
                    seleteSex(sex);
                }

                break;
            case R.id.complete_info_girl:
                if (sex!=1){
                    sex=1;
                    seleteSex(sex);
                }
                break;
            default:
                break;
        }
    }

    public void uploadData(){
        // Spaces are stripped before the check, so a name made only of spaces counts as empty; for
        // example, " a b " is sent as "ab".
        if (completeInfoName.getText().toString()!=null && completeInfoName.getText().toString().replaceAll(" ","").length()==0){
            CustomToast.makeText(this,"昵称不能为空",Toast.LENGTH_SHORT).show();
        }else if (headerImg == null || !headerImg.exists()){
            CustomToast.makeText(this,"头像不能为空或照片无效",Toast.LENGTH_SHORT).show();
        }else{
            // The same stripped name sent here is saved again in onResult.
            UserManager.completeUserInfo(this,this,completeInfoName.getText().toString().replaceAll(" ",""),sex,headerImg);
            NotifyUtils.getInstance().showProgressDialog(this);
        }
    }

    /**
     * Paints the chosen button with its selected background and text color and the other button
     * with its normal ones; 0 means boy and any other value means girl.
     */
    private void seleteSex(int sex){
        if (sex==0){
            completeInfoBoy.setBackgroundResource(R.drawable.bg_complete_boy_seleted);
            completeInfoBoy.setTextColor(Color.parseColor("#ffffff"));
            completeInfoGirl.setBackgroundResource(R.drawable.bg_complete_girl_normal);
            completeInfoGirl.setTextColor(Color.parseColor("#323232"));
        }else{
            completeInfoBoy.setBackgroundResource(R.drawable.bg_complete_boy_normal);
            completeInfoBoy.setTextColor(Color.parseColor("#323232"));
            completeInfoGirl.setBackgroundResource(R.drawable.bg_complete_girl_seleted);
            completeInfoGirl.setTextColor(Color.parseColor("#ffffff"));
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 17
                && resultCode == RESULT_OK) {

            // Each picked Uri is resolved to a file path and written to the same srcImg extra, so
            // only the last path remains; the picker is set to single choice.
            List<Uri> uriList = PicturePickerUtils.obtainResult(data);
            if (uriList != null && uriList.size() > 0) {
                Intent intent = new Intent(this, ImageCropActivity.class);
                String url = null;
                for (Uri u : uriList) {
                    url = FileUtils.getImageAbsolutePath(this, u);
                    intent.putExtra("srcImg", url);
                }
                // GIF paths are refused with a notice instead of being cropped; any other image
                // goes to the cropper under request code 1100.
                if (url.contains(".gif")) {
                    NotifyUtils.getInstance().showErrorNotify(this, "图片剪切暂不支持GIF图片");
                } else {
                    startActivityForResult(intent, 1100);
                }
            }
        } else if (requestCode == 1100
                && resultCode == RESULT_OK) {
            // The cropper returns its output file as the path extra; an empty value leaves
            // headerImg unchanged and shows a retry message.
            String newImg = data.getStringExtra("path");
            if (!TextUtils.isEmpty(newImg)) {
                headerImg = new File(newImg);
                GlideUtils.loadCircleImage(this,headerImg.getAbsolutePath(),completeInfoHeader);
            } else {
                Snackbar.make(completeInfoHeader,
                        "获取图片失败，请重试!", Snackbar.LENGTH_LONG).show();
            }
        }
    }

    @Override
    public void onResult(ResultBean result) {
        // An error code is shown both as a toast and on the progress notice.
        if (result.getResultCode() != 0) {
            CustomToast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
            NotifyUtils.getInstance().showFailNotify(result.getMessage());
        } else {
            switch (result.getTag()) {
                case NetworkConfig.TAG_GET_USER_COMPLETE_INFO://完善信息
                    CompleteInfoBean completeInfoBean = (CompleteInfoBean) result.getData();
                    if (completeInfoBean!=null){
                        NotifyUtils.getInstance().dismissDialog();
                        // The stored user takes the server's avatar plus the name and sex from
                        // this screen, and isNew is cleared to 0. The record is then saved as JSON
                        // before the screen leaves.
                        UserInforBean bean = UserInfoManager.getInstance().getUserInforBean();
                        bean.basicInfo.avatar = completeInfoBean.avatar;
                        bean.basicInfo.nick = completeInfoName.getText().toString().replaceAll(" ","");
                        bean.basicInfo.sex = sex==0?"0":"1";
                        bean.isNew = 0;
                        UserInfoManager.getInstance().updateUserInfoDB(GsonUtils.getInstance().generateJson(bean));

                        Intent intent = new Intent(this,MainActivity.class);
                        startActivity(intent);
                        // RESULT_OK tells the caller the profile was completed; MainActivity has
                        // already been started.
                        setResult(RESULT_OK);
                        finish();
                    }
                    break;
            }
        }
    }

    @Override
    public void progress(long bytesWritten, long contentLength) {
        // Progress is shown as a whole percent: 512 of 2048 bytes gives 25, shown as "25%". Once
        // every byte is written, the text switches to the upload success string.
        int num = (int)(bytesWritten/(float)contentLength*100);
        NotifyUtils.getInstance().setContent(num+"%");
        if (bytesWritten == contentLength) {
            NotifyUtils.getInstance().setContent(getString(R.string.album_upload_successful));
        }
    }
}
