/*
 * Lets the signed-in user change their password. onClick checks the three fields in order and
 * sends the old and new password through UserManager.changePassword. The reply tagged
 * TAG_CHANGE_PASSWORD arrives in onResult. The shared EmHelper.changePassword flag is set true
 * before the request and set back to false when the request fails or returns no data. When data
 * comes back, the returned sid replaces the one in the cached user info; that object is serialized
 * to JSON, saved, and used to log in to the chat service again before the screen closes.
 */
package com.zz.microanswer.core.user.usersettings;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.message.emmessage.EmHelper;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.bean.ModifyPasswordBean;
import com.zz.microanswer.core.user.login.bean.UserInforBean;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.utils.GsonUtils;

public class ChangePasswordActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView title;
    @BindView(R.id.et_old_password)
    EditText oldPassword;
    @BindView(R.id.et_new_password)
    EditText newPassword;
    @BindView(R.id.et_new_password_sure)
    EditText newPasswordSure;

    /**
     * The back view only closes the screen. The confirm view runs checks in a fixed order and
     * stops at the first one that fails, each with its own toast: empty old password, empty new
     * password, empty confirmation, new password under 6 characters, then mismatch. For example, a
     * new password "abc12" with the same confirmation fails the length test. Only the new field is
     * measured, because the confirmation must equal it exactly.
     */
    @OnClick({R.id.iv_back, R.id.tv_sure})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
            case R.id.tv_sure:
                if (TextUtils.isEmpty(oldPassword.getText().toString())) {
                    CustomToast.makeText(this, getResources().getString(R.string.no_old_password), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(newPassword.getText().toString())) {
                    CustomToast.makeText(this, getResources().getString(R.string.no_new_password), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (TextUtils.isEmpty(newPasswordSure.getText().toString())) {
                    CustomToast.makeText(this, getResources().getString(R.string.sure_new_password), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (newPassword.getText().toString().length() < 6) {
                    CustomToast.makeText(this, getResources().getString(R.string.register_password_hint_title), Toast.LENGTH_SHORT).show();
                    return;
                }
                if (newPassword.getText().toString().equals(newPasswordSure.getText().toString())) {
                    // The flag is raised before the request goes out, so it is already true while
                    // the request is in flight; onResult lowers it again if the server rejects the
                    // change.
                    EmHelper.changePassword = true;
                    UserManager.changePassword(this, oldPassword.getText().toString(), newPassword.getText().toString());
                } else {
                    CustomToast.makeText(this, getResources().getString(R.string.user_new_password_error), Toast.LENGTH_SHORT).show();
                }
                break;
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_password);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        title.setText(getResources().getString(R.string.user_change_password_title));
    }

    @Override
    public void onResult(ResultBean resultBean) {
        super.onResult(resultBean);
        // Any non-zero result code counts as failure. The server's message is shown and the screen
        // stays open so the user can try again.
        if (resultBean.getResultCode() != 0) {
            CustomToast.makeText(this, resultBean.getMessage(), Toast.LENGTH_SHORT).show();
            EmHelper.changePassword = false;
        } else {
            switch (resultBean.getTag()) {
                case NetworkConfig.TAG_CHANGE_PASSWORD:
                    ModifyPasswordBean modifyPasswordBean = (ModifyPasswordBean) resultBean.getData();
                    if (modifyPasswordBean != null) {
                        // store the new sid and log in to the chat service again
                        EmHelper.changePassword = true;
                        // The cached user object is changed in place and then written back as
                        // JSON. This keeps the new sid for later sessions. The chat login uses the
                        // uid as a string together with the new sid.
                        UserInforBean infor = UserInfoManager.getInstance().getUserInforBean();
                        infor.sid = modifyPasswordBean.sid;
                        String json = GsonUtils.getInstance().generateJson(infor);
                        UserInfoManager.getInstance().updateUserInfoDB(json);
                        EmHelper.login(infor.uid + "", infor.sid);
                    } else {
                        EmHelper.changePassword = false;
                    }

                    // This toast and finish() also run when the reply had no data, so the screen
                    // closes in both branches.
                    CustomToast.makeText(this, getResources().getString(R.string.user_new_password_change_success), Toast.LENGTH_SHORT).show();
                    finish();
                    break;
            }
        }

    }

}
