/*
 * This fragment runs the phone-number account flows: registering with a password, logging in with
 * an SMS code, resetting a forgotten password, and starting WeChat or QQ login. The "type"
 * argument picks the mode in initView, which hides or relabels widgets to match. The send-code and
 * confirm buttons check field lengths and pass the phone, code and password to
 * LoginRequestManager, with this fragment as the callback. Replies come back through onResult,
 * which branches on the result tag to start the resend countdown, save the user and open the next
 * screen, or close the host activity. After one successful code send, each further send first asks
 * for an image captcha, and the typed text is carried in the shared "code" field.
 */
package com.zz.microanswer.core.user.login.register;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.design.widget.TextInputEditText;
import android.support.design.widget.TextInputLayout;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.zz.microanswer.R;
import com.zz.microanswer.core.common.AppInfo;
import com.zz.microanswer.core.common.BaseFragment;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.common.UmengManager;
import com.zz.microanswer.core.user.login.CompleteInfoActivity;
import com.zz.microanswer.core.user.login.LoginFragment;
import com.zz.microanswer.core.user.login.bean.LoginRequestManager;
import com.zz.microanswer.core.user.login.bean.UserInforBean;
import com.zz.microanswer.db.app.helper.UserDaoHelper;
import com.zz.microanswer.db.chat.helper.ChatDBHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.ui.DialogCompat;
import com.zz.microanswer.utils.NetUtils;

public class UserRegisterOrModifyFragment extends BaseFragment {
    /**
     * Starts at -1, which selects password registration. forgetPassword and loginByVerification
     * overwrite it, and the links to those modes only act while it is still -1.
     */
    private int type = -1; // 记录Fragment类型
    @BindView(R.id.register_title)
    TextView registerTitle;
    @BindView(R.id.ed_phone)
    TextInputEditText edPhone;
    @BindView(R.id.register_phone_input_layout)
    TextInputLayout registerPhoneInputLayout;
    @BindView(R.id.ed_verification)
    TextInputEditText edVerification;
    @BindView(R.id.register_verification_input_layout)
    TextInputLayout registerVerificationInputLayout;
    @BindView(R.id.register_password_input_layout)
    TextInputLayout registerPasswordInputLayout;
    @BindView(R.id.register_password)
    TextView registerPassword;
    @BindView(R.id.register_forget_password)
    TextView registerForgetPassword;
    @BindView(R.id.register_confirm)
    TextView registerConfirm;
    @BindView(R.id.register_send_verification)
    TextView registerSendVerification;
    @BindView(R.id.ed_password)
    TextInputEditText edPassword;
    @BindView(R.id.register_login_by_verification)
    TextView registerLoginByVerification;
    @BindView(R.id.line_2)
    View line2;
    /**
     * Counts successful code sends. Once it is at least 1, the send button opens the captcha
     * dialog instead of sending directly.
     */
    private int requestCodeTime = 0;
    /**
     * Base of the captcha image address; getCodeImage appends the type and device-id query.
     */
    private String CODE_URL = NetworkConfig.COMMAN_NET_API + "captchas/index/";
    /**
     * Captcha text typed in the dialog, passed with the next code request. It is null on the first
     * send and is reset to null after any error reply or successful send.
     */
    private String code = null;
    /**
     * Set while a captcha dialog is open so a second tap cannot stack another one.
     */
    private boolean isShowDialog = false;
    /**
     * Seconds left on the resend countdown; showTime counts it down and puts it back to 60 at
     * zero.
     */
    private int mTotalTime = 60;//总共60秒

    /**
     * Holds only the most recent waiting dialog; a new showWaitingDialog call replaces the
     * reference.
     */
    private DialogCompat dialogCompat;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without a parent and bound before initView, because initView reads the bound
        // views.
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_user_regist_or_modify, null);
        ButterKnife.bind(this, layout);

        initView();

        return layout;
    }

    private void initView() {
        // The arguments Bundle must be present. The two known types reshape the screen; any other
        // value leaves the register layout.
        type = getArguments().getInt("type");
        switch (type) {
            case LoginFragment.TYPE_ACTIVITY_LOGIN_BY_VERIFICATION: // 换取验证码登陆
                loginByVerification();
                break;
            case LoginFragment.TYPE_ACTIVITY_FROGET_PASSWORD: // 忘记密码
                forgetPassword();
                break;
        }

        edPhone.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Only clears the error once 11 characters are typed; the error itself is set by
                // the button handlers.
                if (s.length() == 11) {
                    registerPhoneInputLayout.setError("");
                }
            }
        });

        edVerification.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Verification codes are 4 characters, matching the check in clickConfirmBut.
                if (s.length() == 4) {
                    registerVerificationInputLayout.setError("");
                }
            }
        });

        edPassword.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // The length counter shows only while there is text, so an empty field has no
                // "0/n" hint.
                if (s.length() == 0) {
                    registerPasswordInputLayout.setCounterEnabled(false);
                } else {
                    registerPasswordInputLayout.setCounterEnabled(true);
                }
            }
        });
    }

    @OnClick({R.id.back_register_or_modify,
            R.id.register_confirm,
            R.id.register_send_verification,
            R.id.register_forget_password,
            R.id.register_login_by_verification,
            R.id.register_login_wx_but,
            R.id.register_login_qq_but,
            R.id.register_login_weibo_but
    })
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_register_or_modify: // 返回
                getActivity().finish();
                break;
            case R.id.register_send_verification: // 发送验证码
                // The first press sends at once. After a successful send, every further press goes
                // through the image captcha.
                if (requestCodeTime >= 1) {
                    showVerificationDialog();
                } else {
                    clickSendVerificationBut();
                }
                break;
            case R.id.register_confirm: // 确认或登陆
                clickConfirmBut();
                break;
            case R.id.register_forget_password: // 忘记密码
                // Switching modes is allowed only from register mode; both modes also hide these
                // links.
                if (type == -1) {
                    forgetPassword();
                }
                break;
            case R.id.register_login_by_verification: // 验证码登陆
                if (type == -1) {
                    loginByVerification();
                }
                break;
            case R.id.register_login_wx_but: // 微信登陆
                // WeChat and QQ login go ahead only if storage permission is already held.
                // Otherwise permission is requested and the user must tap again.
                if (requestPermission()) {
                    UmengManager.getInstance().loginByWX(getActivity(), this);
                    showDialog();
                }
                break;
            case R.id.register_login_qq_but: // Qq登陆
                if (requestPermission()) {
                    UmengManager.getInstance().loginByQQ(getActivity(), this);
                    showDialog();
                }
                break;
            case R.id.register_login_weibo_but: // 微博登陆
                Toast.makeText(getActivity(), "此版本暂时不提供微博登陆", Toast.LENGTH_SHORT).show();
                break;
        }
    }

    /**
     * 把此界面设置为重设密码界面
     */
    private void forgetPassword() {
        // Keeps the password row but relabels it for the new password, since the reset request
        // sends one.
        type = LoginFragment.TYPE_ACTIVITY_FROGET_PASSWORD;
        registerPassword.setText(R.string.login_input_forget_new_password);
        registerTitle.setText(R.string.user_change_password_title);
        registerForgetPassword.setVisibility(View.GONE);
        registerLoginByVerification.setVisibility(View.GONE);
    }

    /**
     * 把此界面设置为验证码登陆界面
     */
    private void loginByVerification() {
        // Code login needs no password, so its row and divider are hidden and confirm reads as
        // login.
        type = LoginFragment.TYPE_ACTIVITY_LOGIN_BY_VERIFICATION;
        registerPasswordInputLayout.setVisibility(View.GONE);
        registerPassword.setVisibility(View.GONE);
        registerConfirm.setText(R.string.login);
        registerTitle.setText(R.string.login_by_verification);
        registerForgetPassword.setVisibility(View.GONE);
        registerLoginByVerification.setVisibility(View.GONE);
        line2.setVisibility(View.GONE);
    }

    /**
     * 点击发送验证码
     */
    private void clickSendVerificationBut() {
        // The button is relabelled and made unclickable only for a valid number. The countdown
        // end, the captcha dialog closing, or error codes 1005 or 2003 make it usable again.
        if (edPhone.getText().length() != 11) {
            registerPhoneInputLayout.setError(getResources().getString(R.string.error_notify_phone_text));
        } else {
            registerPhoneInputLayout.setError("");
            registerSendVerification.setText(R.string.register_sending_verification);
            registerSendVerification.setClickable(false);
        }
        // Nothing is sent unless the number has 11 characters. The two known modes send their own
        // type, and any other mode sends -1.
        if (edPhone.getText() != null && edPhone.length() == 11) {
            if (type == LoginFragment.TYPE_ACTIVITY_LOGIN_BY_VERIFICATION) {
                LoginRequestManager.requestVerificationCodeData(this, edPhone.getText().toString(), type, code);
            } else if (type == LoginFragment.TYPE_ACTIVITY_FROGET_PASSWORD) {
                LoginRequestManager.requestVerificationCodeData(this, edPhone.getText().toString(), type, code);
            } else {
                LoginRequestManager.requestVerificationCodeData(this, edPhone.getText().toString(), -1, code);
            }
        }
    }

    /**
     * 显示60倒计时
     */
    private void showTime() {
        // Each tick is posted one second later and reschedules itself. Trace from 60: the first
        // tick shows "59s", and the sixtieth tick drops to 0, restores the send label, re-enables
        // the button and resets to 60, so the lock lasts 60 seconds.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                --mTotalTime;
                registerSendVerification.setText(mTotalTime + "s");

                if (mTotalTime > 0) {
                    // 继续下一秒的倒计时
                    showTime();
                    registerSendVerification.setClickable(false);
                } else {
                    registerSendVerification.setText(R.string.register_send_verification);
                    registerSendVerification.setClickable(true);
                    mTotalTime = 60; //复位
                }
            }
        }, 1000);
    }

    /**
     * 点击确认或登陆
     */
    private void clickConfirmBut() {
        // The waiting dialog is shown only when a request is sent and is dismissed only in
        // onResult or onFailure.
        if (edPhone.getText().length() != 11) {
            // Each field is checked on its own so every error shows at once, before deciding
            // whether to send.
            registerPhoneInputLayout.setError(getResources().getString(R.string.error_notify_phone_text));
        } else {
            registerPhoneInputLayout.setError("");
        }
        if (edVerification.getText().length() != 4) {
            if (edVerification.getText().length() == 0) {
                registerVerificationInputLayout.setError(getResources().getString(R.string.error_no_verification_title));
            } else {
                registerVerificationInputLayout.setError(getResources().getString(R.string.error_notify_verification_text));
            }
        } else {
            registerVerificationInputLayout.setError("");
        }
        // Passwords need at least 6 characters; an empty field gets its own message.
        if (edPassword.getText().length() < 6) {
            if (edPassword.getText().length() == 0) {
                registerPasswordInputLayout.setError(getResources().getString(R.string.no_new_password));
            } else {
                registerPasswordInputLayout.setError(getResources().getString(R.string.error_notify_password_text));
            }
        } else {
            registerPasswordInputLayout.setError("");
        }

        // Phone and code gate every request. The password length matters only for register and
        // reset.
        if (edPhone.getText().length() == 11 && edVerification.getText().length() == 4) {
            if (type == LoginFragment.TYPE_ACTIVITY_LOGIN_BY_VERIFICATION) {
                // Code login also needs storage permission. It shows both the waiting dialog and
                // the SweetAlert progress dialog, and onResult needs the latter before it
                // navigates.
                if (requestPermission()) {
                    showWaitingDialog();
                    LoginRequestManager.loginByCode(this, edPhone.getText().toString(), edVerification.getText().toString());
                    showDialog();
                }
            } else {
                if (edPassword.getText().length() >= 6) {
                    // Reset and register send the same three fields to different requests.
                    showWaitingDialog();
                    if (type == LoginFragment.TYPE_ACTIVITY_FROGET_PASSWORD) {
                        LoginRequestManager.forgetPassword(this, edPhone.getText().toString(), edPassword.getText().toString(), edVerification.getText().toString());
                    } else {
                        LoginRequestManager.registUserByPassword(this, edPhone.getText().toString(), edPassword.getText().toString(), edVerification.getText().toString());
                    }
                }
            }
        }
    }

    @Override
    public void onResult(ResultBean result) {
        // Any reply closes the waiting dialog first, whatever its tag.
        if (dialogCompat != null) {
            dialogCompat.dismiss();
        }
        // A nonzero result code is an error, and the server message is shown as-is.
        if (result.getResultCode() != 0) {//有错误
            CustomToast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
            // Codes 2011 and 2030 open the captcha dialog; codes 1005 and 2003 re-enable the send
            // button.
            if (result.getResultCode() == 2011
                    || result.getResultCode() == 2030) {
                showVerificationDialog();
            } else if (result.getResultCode() == 1005
                    || result.getResultCode() == 2003) {
                registerSendVerification.setText(R.string.register_send_verification);
                registerSendVerification.setClickable(true);
            }
            if (mDialog != null) {
                mDialog.dismissWithAnimation();
            }
            // Cleared so that later requests carry captcha text only if the dialog sets it again.
            code = null;
        } else {
            switch (result.getTag()) {
                case NetworkConfig.TAG_REGIST_GET_CODE: // 获取验证码返回
                    CustomToast.makeText(getActivity(), result.getMessage(), Toast.LENGTH_SHORT).show();
                    // The countdown starts only after the server confirms the send. Raising
                    // requestCodeTime makes the next press need a captcha.
                    showTime();
                    requestCodeTime++;
                    code = null;
                    break;
                case NetworkConfig.TAG_REGIST_BY_PASSWORD: // 登陆或注册请求返回
                    CustomToast.makeText(getActivity(), R.string.error_notify_register_result_text, Toast.LENGTH_SHORT).show();
                    // The data is cast to UserInforBean and saved. A chat database keyed by the
                    // uid as a string is opened before leaving the screen.
                    UserInforBean bean = (UserInforBean) result.getData();
                    UserDaoHelper.getInstance().updateUserInfor(bean);
                    ChatDBHelper.getInstance().initChatDatabase(bean.uid + "");

                    // New users (isNew == 1) go to profile completion with request code 1200, and
                    // onActivityResult closes the host on RESULT_OK. Other users go to
                    // MainActivity with "isLogin" set.
                    if (bean.isNew == 1) {
                        Intent intent = new Intent(getContext(), CompleteInfoActivity.class);
                        startActivityForResult(intent, 1200);
                    } else {
                        Intent intent = new Intent(getActivity(), MainActivity.class);
                        intent.putExtra("isLogin", true);
                        startActivity(intent);
                    }
                    // Reports RESULT_OK with an empty Intent to whoever started the host activity.
                    getActivity().setResult(Activity.RESULT_OK, new Intent());
                    break;
                case NetworkConfig.TAG_LOGIN_BY_CODE: // 验证码登陆返回
                case NetworkConfig.TAG_LOGIN_BY_THIRDPART: //  umeng注册
                    CustomToast.makeText(getActivity(), R.string.notify_login_successful_text, Toast.LENGTH_SHORT).show();
                    UserInforBean bean_result_bean = (UserInforBean) result.getData();
                    // Marks third-party logins on the saved user before it is stored.
                    if (result.getTag() == NetworkConfig.TAG_LOGIN_BY_THIRDPART) {
                        bean_result_bean.isThirdLogin = 1; //第三方登录标志
                    }
                    UserDaoHelper.getInstance().updateUserInfor(bean_result_bean);
                    ChatDBHelper.getInstance().initChatDatabase(bean_result_bean.uid + "");
                    // Navigation happens only when the progress dialog exists, that is after
                    // showDialog ran for code or third-party login. The host is closed below
                    // either way.
                    if (mDialog != null) {
                        if (bean_result_bean.isNew == 1) {
                            Intent intent = new Intent(getContext(), CompleteInfoActivity.class);
                            startActivityForResult(intent, 1200);
                        } else {
                            Intent intent = new Intent(getActivity(), MainActivity.class);
                            intent.putExtra("isLogin", true);
                            startActivity(intent);
                        }
                        mDialog.dismissWithAnimation();
                    }
                    getActivity().setResult(Activity.RESULT_OK, new Intent());
                    getActivity().finish();
                    break;
                // A reset saves no user data; it shows a toast and closes the screen.
                case NetworkConfig.TAG_LOGIN_FORGENT_PASSWORD: // 修改密码返回
                    CustomToast.makeText(getActivity(), R.string.notify_modify_successful_text, Toast.LENGTH_SHORT).show();
                    getActivity().finish();
                    break;
            }
        }
    }

    @Override
    public void onFailure(int tag) {
        // Only the waiting dialog is closed here, after the base handling.
        super.onFailure(tag);
        if (dialogCompat != null) {
            dialogCompat.dismiss();
        }
    }

    /**
     * Progress dialog from showDialog. Whether it is present decides if onResult opens the next
     * screen.
     */
    private SweetAlertDialog mDialog;

    /**
     * 显示登陆等待dialog
     */
    private void showDialog() {
        // Back can cancel it, but touching outside cannot.
        mDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE)
                .setTitleText(getResources().getString(R.string.notify_logining_text));
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // 1200 is the profile-completion request. Only RESULT_OK closes the host; other results
        // leave this screen open.
        if (requestCode == 1200 && resultCode == Activity.RESULT_OK) {
            getActivity().finish();
        }
    }

    private void showVerificationDialog() {
        if (!isShowDialog) {
            isShowDialog = true;
            final AlertDialog alertDialog = new AlertDialog.Builder(getContext()).create();
            // The dialog is shown before its window content is replaced, so the custom captcha
            // layout takes the place of the default AlertDialog body.
            alertDialog.show();
            alertDialog.setCancelable(true);
            alertDialog.setCanceledOnTouchOutside(true);
            final Window window = alertDialog.getWindow();
            // Clearing this flag lets the EditText inside the custom dialog content bring up the
            // soft keyboard.
            window.clearFlags(WindowManager.LayoutParams.FLAG_ALT_FOCUSABLE_IM);
            window.setContentView(R.layout.dialog_get_verification);

            // Cancelling restores the send button so the user can try again.
            window.findViewById(R.id.verification_cancle).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    isShowDialog = false;
                    registerSendVerification.setText(R.string.register_send_verification);
                    registerSendVerification.setClickable(true);
                }
            });
            window.findViewById(R.id.verification_sure).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Confirming keeps the typed text in the shared field. Exactly 4 characters
                    // send the code request with it; anything else shows a toast and leaves the
                    // dialog open.
                    code = ((EditText) window.findViewById(R.id.verification_input)).getText().toString();
                    if (TextUtils.isEmpty(code) || code.length() != 4) {
                        CustomToast.makeText(getContext(), "请输入正确的验证码", Toast.LENGTH_SHORT).show();
                    } else {
                        clickSendVerificationBut();
                        //验证码不为空点击确定时即关闭dialog
                        alertDialog.dismiss();
                    }
                    isShowDialog = false;
                }
            });
            // The captcha image loads when the dialog opens and again on each tap of the switch
            // control.
            getCodeImage((ImageView) window.findViewById(R.id.verification_code));
            window.findViewById(R.id.verification_switch_img).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    getCodeImage((ImageView) window.findViewById(R.id.verification_code));
                }
            });
            // This runs on every dismissal, including back, outside touch and confirm, resetting
            // the guard and the send button.
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                    isShowDialog = false;
                    registerSendVerification.setText(R.string.register_send_verification);
                    registerSendVerification.setClickable(true);
                }
            });
        }
    }

    private void getCodeImage(ImageView codeImg) {
        // A missing network only gives a toast; the load is still tried, and a failure shows
        // icon_code_fail.
        if (!NetUtils.checkNetWork(getActivity())) {
            CustomToast.makeText(getActivity(), getResources().getString(R.string.no_net_work), Toast.LENGTH_SHORT).show();
        }
        // The address is CODE_URL plus "?type=message&did=" and the device id. With memory and
        // disk caching both off, each load fetches a fresh image instead of reusing the cached one
        // for the same address.
        Glide.with(this).load(CODE_URL + "?type=message&did=" + AppInfo.getInstance().getDid()).
                fitCenter().
                skipMemoryCache(true).
                error(R.mipmap.icon_code_fail).
                diskCacheStrategy(DiskCacheStrategy.NONE).
                into(codeImg);
    }

    /**
     * Returns true only when write storage is already granted. Otherwise it asks for write and
     * read access with request code 100 and returns false, so the caller skips login this time.
     */
    private boolean requestPermission() {
        boolean granted = false;
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getActivity(), "此登陆需要SD卡读写权限", Toast.LENGTH_SHORT).show();
            String[] mPermissionList = {
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
            };

            ActivityCompat.requestPermissions(getActivity(), mPermissionList, 100);
        } else {
            granted = true;
        }
        return granted;
    }

    private void showWaitingDialog() {
        // The waiting dialog uses a video-waiting layout and cannot be closed by touching outside.
        dialogCompat = DialogCompat.Buidler(getContext()).layout(R.layout.dialog_video_waiting).canceledOnTouchOutside(false);
        dialogCompat.show();
    }


}
