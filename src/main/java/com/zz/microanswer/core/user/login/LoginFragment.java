/*
 * Runs the login screen, which has a selection panel for third-party login and a phone panel that
 * slides in from the right and asks for a phone number, a password and, after some server errors,
 * an image captcha. Clicks go through onClick to input checks and then to LoginRequestManager or
 * UmengManager, and each request first passes the storage-permission check and opens a progress
 * dialog. Replies come back through onResult and onFailure, and third-party progress arrives as
 * ThirdLoginResult events on EventBus. A successful login stores the user, sets up the chat
 * database and replaces the host activity.
 */
package com.zz.microanswer.core.user.login;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AlertDialog;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.nineoldandroids.animation.ValueAnimator;
import com.nineoldandroids.view.ViewHelper;
import com.zz.microanswer.R;
import com.zz.microanswer.core.common.AppInfo;
import com.zz.microanswer.core.common.BaseFragment;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.common.UmengManager;
import com.zz.microanswer.core.user.login.bean.LoginRequestManager;
import com.zz.microanswer.core.user.login.bean.ThirdLoginResult;
import com.zz.microanswer.core.user.login.bean.UserInforBean;
import com.zz.microanswer.core.user.login.register.UserRegisterOrModifyActivity;
import com.zz.microanswer.db.app.helper.UserDaoHelper;
import com.zz.microanswer.db.chat.helper.ChatDBHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.SPUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * onResult and onFailure override BaseFragment callbacks; the fragment hands itself to
 * LoginRequestManager and UmengManager as the receiver of their replies.
 */
public class LoginFragment extends BaseFragment {


    /**
     * One request code is shared by the registration and captcha-login screens, so RESULT_OK from
     * either one finishes the host activity.
     */
    public static final int CODE_REGIST_OR_MODIFY = 0x112;

    /**
     * Static, so it belongs to the class rather than one fragment and keeps its value after this
     * fragment is destroyed; it is set true by a third-party success and false by a password
     * success.
     */
    public static boolean IS_LOGIN_BY_THIRDPART = false;

    @BindView(R.id.ed_login_phone)
    EditText edLoginPhone;

    @BindView(R.id.ed_login_phone_password)
    EditText edLoginPhonePassword;

    @BindView(R.id.ed_login_verification)
    EditText edLoginVerification;

    @BindView(R.id.login_select_layout)
    RelativeLayout loginSelectLayout;

    @BindView(R.id.login_phone_login_layout)
    RelativeLayout loginPhoneLoginLayout;

    @BindView(R.id.login_code)
    ImageView loginCode;

    @BindView(R.id.login_input_layout)
    LinearLayout loginInputLayout;

    @BindView(R.id.login_wx)
    ImageView loginWx;

    @BindView(R.id.login_select_login_way_notify)
    TextView orText;

    @BindView(R.id.login_qq_but)
    ImageView qqButton;

    @BindView(R.id.login_wx_but)
    TextView loginWxBut;

    @BindView(R.id.login_phone_but)
    TextView loginPhoneBut;


    /**
     * Layout params are cached on first use and mutated on every animation frame instead of being
     * fetched again.
     */
    private RelativeLayout.LayoutParams pa;

    private RelativeLayout.LayoutParams mWxParam;

    private RelativeLayout.LayoutParams mQqParams;

    private ValueAnimator mShowCodeAnimator;

    private ValueAnimator mSwitchAnimator;


    /**
     * The input block's original top margin, captured on the first captcha animation; each frame
     * subtracts from it, so reversing restores it exactly.
     */
    private int top;

    /**
     * The login check demands a four-character captcha only while this is true.
     */
    private boolean isCodeShow = false;

    private boolean isPhoneLoginLayouShow = false;

    /**
     * Filled in by a posted runnable after layout; until then it is 0, and the switch animation
     * would keep the icon at zero width.
     */
    private int wxIconHeight = 0;

    private SweetAlertDialog mDialog;

    private int qqRightMargin;

    private int subRightMargin;

    /**
     * These "type" extras pick the mode of UserRegisterOrModifyActivity; plain registration sends
     * no extra.
     */
    public static final int TYPE_ACTIVITY_LOGIN_BY_VERIFICATION = 0x113;

    public static final int TYPE_ACTIVITY_FROGET_PASSWORD = 0x114;


    /**
     * The captcha is served by the API server: its base URL is read once, when the field is initialised.
     */
    private String CODE_URL = NetworkConfig.COMMAN_NET_API + "captchas/index/";



    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState)
    {
        // The view is inflated without a parent, so the root's layout_* attributes are not
        // resolved against container.
        View layout = LayoutInflater.from(getActivity()).inflate(R.layout.fragment_login, null);
        ButterKnife.bind(this, layout);
        // init needs the bound views, so it must run after ButterKnife.bind.
        init();
        return layout;
    }

    @Override
    public void onStart() {
        super.onStart();
    }

    @Override
    public void onStop() {
        super.onStop();
        // The waiting dialog opened for the loginByWX path would otherwise stay up while the
        // fragment is stopped.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    private void init() {
        // The guard avoids a double registration, which EventBus rejects, when the view is
        // recreated in the same fragment instance.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // The phone panel starts one screen width to the right, off screen, which matches the
        // starting value of the switch animation.
        ViewHelper.setTranslationX(loginPhoneLoginLayout, AppInfo.getInstance().getScreenWidth());
        final IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

        // getHeight is 0 before layout, so the read is posted to run after the icon has been
        // measured.
        loginWx.post(new Runnable() {
            @Override
            public void run() {
                wxIconHeight = loginWx.getHeight();
            }
        });

        qqRightMargin = DipToPixelsUtils.dipToPixels(getActivity(), 36);
        subRightMargin = DipToPixelsUtils.dipToPixels(getActivity(), 20);

        // The icon starts at zero width and grows only while the phone panel slides in.
        changeWxIcon(0);

        // 请求sd卡读写权限
        boolean isFirst = SPUtils.getBooleanShareData("isFirst", false);
        // The prompt is skipped once the "isFirst" preference is true; otherwise it is requested
        // whenever either storage permission is missing.
        if (!isFirst) {
            if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED || ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.READ_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                String[] mPermissionList = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
                ActivityCompat.requestPermissions(getActivity(), mPermissionList, 100);
            }
        }
    }

    @OnClick({R.id.login_wx_but, R.id.login_wx, R.id.login_phone_but, R.id.login_forget_password, R.id.login_code, R.id.login_but, R.id.login_phone_register, R.id.login_by_verification, R.id.login_qq_but, R.id.login_weibo_but})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.login_phone_but:
                switchLayout();
                break;
            case R.id.login_code:// 验证码
                getCodeImage();
                break;
            case R.id.login_but:// 登录
                login();
                break;
            case R.id.login_wx:
            case R.id.login_wx_but: {
                // 微信登陆授权
                if (requestPermission()) {
                    UmengManager.getInstance().loginByWX(getActivity(), this);
                    // This path shows the reusable waiting dialog, not the progress dialog; a
                    // later ThirdLoginResult dismisses it.
                    showWaitingDialog(getContext());
                }
                break;
            }
            case R.id.login_qq_but:
                // QQ登陆
                if (requestPermission()) {
                    UmengManager.getInstance().loginByQQ(getActivity(), this);
                    showDialog();
                }
                break;
            case R.id.login_weibo_but:
                Toast.makeText(getActivity(), "此版本暂时不提供微博登陆", Toast.LENGTH_SHORT).show();
                break;
            case R.id.login_phone_register: // 注册
                userRegister();
                break;
            case R.id.login_forget_password: // 忘记密码
                forgetPassword();
                break;
            case R.id.login_by_verification: // 验证码登录
                loginByVerification();
                break;
            default:
                break;
        }
    }

    /**
     * 用户注册
     */
    private void userRegister() {
        Intent intent = new Intent(getActivity(), UserRegisterOrModifyActivity.class);
        // Launched for a result so that onActivityResult can close the login screen after a
        // successful registration.
        startActivityForResult(intent, CODE_REGIST_OR_MODIFY);
    }

    /**
     * 忘记密码
     */
    private void forgetPassword() {
        Intent intent = new Intent(getActivity(), UserRegisterOrModifyActivity.class);
        intent.putExtra("type", TYPE_ACTIVITY_FROGET_PASSWORD);
        // Launched without a result, so finishing password recovery leaves the login screen open.
        startActivity(intent);
    }

    /**
     * 验证码登录
     */
    private void loginByVerification() {
        Intent intent = new Intent(getActivity(), UserRegisterOrModifyActivity.class);
        intent.putExtra("type", TYPE_ACTIVITY_LOGIN_BY_VERIFICATION);
        startActivityForResult(intent, CODE_REGIST_OR_MODIFY);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == CODE_REGIST_OR_MODIFY && resultCode == Activity.RESULT_OK) {
            getActivity().finish();
        }
    }

    private void login() {
        // Checks run in order and stop at the first failure, for example a 10-digit phone number
        // gets only the phone message even if the password is also too short.
        if (edLoginPhone.length() != 11) {
            Toast.makeText(getActivity(), R.string.error_notify_phone_text, Toast.LENGTH_SHORT).show();
            return;
        }
        if (edLoginPhonePassword.length() < 6) {
            Toast.makeText(getActivity(), R.string.error_notify_password_text, Toast.LENGTH_SHORT).show();
            return;
        }
        // The captcha field is checked only after a server error has revealed it; before that its
        // text, usually empty, is still sent.
        if (isCodeShow && edLoginVerification.getText().length() != 4) {
            Toast.makeText(getActivity(), R.string.error_notify_verification_text, Toast.LENGTH_SHORT).show();
            return;
        }
        if (!NetUtils.checkNetWork(getActivity())) {
            CustomToast.makeText(getActivity(), getResources().getString(R.string.no_net_work), Toast.LENGTH_SHORT).show();
            return;
        }
        if (requestPermission()) {
            LoginRequestManager.requestLoginByPhone(this, edLoginPhone.getText().toString(), edLoginPhonePassword.getText().toString(), edLoginVerification.getText().toString());
            // mDialog is assigned here, and onResult navigates only when it is non-null.
            showDialog();
        }
    }



    /**
     *  请求展示登录的验证码
     * */
    private void animatorOfCodeShow(boolean isShow) {
        // The animator is built once and reused, so reverse plays back from wherever the last run
        // ended.
        if (mShowCodeAnimator == null) {
            pa = (RelativeLayout.LayoutParams) loginInputLayout.getLayoutParams();
            top = pa.topMargin;
            // The value runs from 0 to 54dp; at density 2 that is 0 to 108px, so the input block
            // rises by up to 108px.
            mShowCodeAnimator = ValueAnimator.ofInt(0, DipToPixelsUtils.dipToPixels(getActivity(), 54));
            mShowCodeAnimator.setDuration(200);
            mShowCodeAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Lowering the top margin moves the inputs up and makes room for the captcha
                    // row, whose alpha follows the same fraction from 0 to 1.
                    pa.topMargin = top - (Integer) animation.getAnimatedValue();
                    loginInputLayout.setLayoutParams(pa);

                    ViewHelper.setAlpha(edLoginVerification, animation.getAnimatedFraction());
                    ViewHelper.setAlpha(loginCode, animation.getAnimatedFraction());
                }
            });
        }

        if (isShow) {
            mShowCodeAnimator.start();
            isCodeShow = true;
        } else {
            // Hiding plays the same animator backwards, which brings the margin back to top and
            // the alpha back to 0.
            mShowCodeAnimator.reverse();
            isCodeShow = false;
        }
    }

    /**
     * 切换不同登陆方式时的切换动画
     * */
    public void switchLayout() {
        // Built lazily because the screen width comes from AppInfo at first use.
        if (mSwitchAnimator == null) {
            mSwitchAnimator = ValueAnimator.ofInt(0, AppInfo.getInstance().getScreenWidth());
            mSwitchAnimator.setDuration(200);
            mSwitchAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    // Both panels move together; with a 1080px screen at value 540, the selection
                    // panel sits at -540 and the phone panel at +540, so together they fill the
                    // screen.
                    ViewHelper.setTranslationX(loginSelectLayout, -(Integer) animation.getAnimatedValue());
                    ViewHelper.setTranslationX(loginPhoneLoginLayout, AppInfo.getInstance().getScreenWidth() - (Integer) animation.getAnimatedValue());

                    // 改变wx的大小
                    changeWxIcon((int) (animation.getAnimatedFraction() * wxIconHeight));
                }
            });
        }

        // The flag flips as soon as the animation starts, so a second tap reverses the slide even
        // while it is still running.
        if (!isPhoneLoginLayouShow) {
            mSwitchAnimator.start();
            isPhoneLoginLayouShow = true;
            orText.setVisibility(View.VISIBLE);
        } else {
            mSwitchAnimator.reverse();
            isPhoneLoginLayouShow = false;
            orText.setVisibility(View.GONE);
        }
    }

    /**
     * 改变wx图标宽度
     * */
    private void changeWxIcon(int width) {
        if (mWxParam == null) {
            mWxParam = (RelativeLayout.LayoutParams) loginWx.getLayoutParams();
        }
        // Only the width changes; the height stays as laid out.
        mWxParam.width = width;
        loginWx.setLayoutParams(mWxParam);

    }

    /**
     * 此功能作废
     * */
    private void changeQQIcon(float fraction) {


        if (mQqParams == null) {
            mQqParams = (RelativeLayout.LayoutParams) qqButton.getLayoutParams();
        }
        mQqParams.rightMargin = (int) (qqRightMargin * fraction);
        if (fraction == 0) {
            mQqParams.rightMargin = -subRightMargin;
        }
        qqButton.setLayoutParams(mQqParams);
    }

    /**
     * 请求验证码后获取
     * */
    private void getCodeImage() {
        // Revealed outright, because the fields may still be hidden by alpha if the show animation
        // has not run.
        edLoginVerification.setVisibility(View.VISIBLE);
        loginCode.setVisibility(View.VISIBLE);

        if (!NetUtils.checkNetWork(getActivity())) {
            CustomToast.makeText(getActivity(), getResources().getString(R.string.no_net_work), Toast.LENGTH_SHORT).show();
        }
        // The device id from AppInfo ties the captcha to this client; with no memory cache and
        // DiskCacheStrategy.NONE, every tap fetches a new image instead of reusing the old one
        // under the same URL.
        Glide.with(this).load(CODE_URL + "?type=login&did=" + AppInfo.getInstance().getDid())
                .fitCenter()
                .skipMemoryCache(true)
                .error(R.mipmap.icon_code_fail)
                .diskCacheStrategy(DiskCacheStrategy.NONE)
                .into(loginCode);
    }

    /**
     * result 为返回的结果
     * */
    @Override
    public void onResult(ResultBean result) {
        // Any non-zero result code turns the progress dialog into an error dialog with the
        // server's message.
        if (result.getResultCode() != 0) {
            if (mDialog != null) {
                mDialog.setTitleText(result.getMessage()).changeAlertType(SweetAlertDialog.ERROR_TYPE);
            }
            // The captcha row is animated in only once; after that each such error clears the
            // field and fetches a new image.
            if (result.getResultCode() == 2011 || result.getResultCode() == 2030) {// 需要显示输入图片验证码
                if (!isCodeShow) {
                    animatorOfCodeShow(true);
                }
                edLoginVerification.setText("");
                getCodeImage();
            }
        } else {
            // Tags other than the two login tags fall through and do nothing.
            switch (result.getTag()) {
                case NetworkConfig.TAG_LOGIN_BY_THIRDPART:
                    // 第三方登录
                    IS_LOGIN_BY_THIRDPART = true;

                    UserInforBean u = (UserInforBean) result.getData();
                    // The server's user object is marked as third-party before it is saved.
                    u.isThirdLogin = 1;
                    // 存储verifyAuth
                    SPUtils.putIntShareData("key_user_verify", u.verifyAuth);
                    // 更新数据库
                    UserDaoHelper.getInstance().updateUserInfor(u);
                    // Clearing isInitDB before initChatDatabase makes the chat database set up
                    // again for the new uid.
                    ChatDBHelper.getInstance().isInitDB = false;
                    ChatDBHelper.getInstance().initChatDatabase(u.uid+"");

                    // Navigation depends on mDialog; if no progress dialog was ever created, the
                    // user is stored but the screen stays.
                    if (mDialog != null) {
                        if (u.isNew == 1) {
                            // 启动完善信息界面
                           Intent intent = new Intent(getContext(), CompleteInfoActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), MainActivity.class);
                            intent.putExtra("isLogin", true);
                            startActivity(intent);
                        }
                        // The host activity is finished after the next screen starts, so back does
                        // not return to login.
                        getActivity().finish();
                        mDialog.dismissWithAnimation();
                    }
                    break;
                case NetworkConfig.TAG_LOGIN_BY_PASSWORD:
                    // 通过手机号登陆
                    IS_LOGIN_BY_THIRDPART = false;

                    CustomToast.makeText(getActivity(), R.string.notify_login_successful_text, Toast.LENGTH_SHORT).show();
                    UserInforBean bean = (UserInforBean) result.getData();

                    //　更新数据库
                    UserDaoHelper.getInstance().updateUserInfor(bean);
                    // 存储verifyAuth
                    SPUtils.putIntShareData("key_user_verify", bean.verifyAuth);

                    if (mDialog != null) {
                        if (bean.isNew == 1) {
                            // 启动完成信息界面
                            Intent intent = new Intent(getContext(), CompleteInfoActivity.class);
                            startActivity(intent);
                        } else {
                            Intent intent = new Intent(getActivity(), MainActivity.class);
                            intent.putExtra("isLogin", true);
                            startActivity(intent);
                        }
                        getActivity().finish();
                        mDialog.dismissWithAnimation();
                    }

                    // In this branch the chat database is initialised after navigation starts,
                    // while the third-party branch does it before.
                    ChatDBHelper.getInstance().isInitDB = false;
                    ChatDBHelper.getInstance().initChatDatabase(bean.uid+"");
                    break;
            }
        }
    }

    /**
     * 错误时的返回
     * */
    @Override
    public void onFailure(int code) {
        super.onFailure(code);
        // Only a dialog that is still showing is dismissed, since it may already be gone, for
        // example after an error result.
        if (mDialog != null && mDialog.isShowing()) {
            mDialog.dismissWithAnimation();
        }
        CustomToast.makeText(getContext(), "登陆失败", Toast.LENGTH_SHORT).show();
    }

    public boolean isPhoneLoginLayouShow() {
        return isPhoneLoginLayouShow;
    }

    /**
     * 登陆的过程显示
     * */
    private void showDialog() {
        // A new dialog is created on every call and replaces mDialog, which onResult later updates
        // or dismisses.
        mDialog = new SweetAlertDialog(getActivity(), SweetAlertDialog.PROGRESS_TYPE).setTitleText(getResources().getString(R.string.notify_logining_text));
        // Back may cancel the dialog, but touches outside it do not.
        mDialog.setCancelable(true);
        mDialog.setCanceledOnTouchOutside(false);
        mDialog.show();
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void thirdLoginPart(ThirdLoginResult result) {
        // A cancel event with no progress dialog gives no toast.
        if (result.isCancel() && mDialog != null) {
            mDialog.dismissWithAnimation();
            Toast.makeText(getActivity(), R.string.login_third_part_cancel_text, Toast.LENGTH_SHORT).show();
        } else if (result.startLogin) {
            // 开始第三方登陆请求登陆服务器
            showDialog();
        }

        // Any third-party event closes the waiting dialog from the loginByWX path, whether it is a
        // cancel or the start of the server login.
        if (alertDialog != null && alertDialog.isShowing()) {
            alertDialog.dismiss();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Registration is tied to onDestroy rather than onDestroyView, so events keep arriving
        // while the view is gone.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Created on first use by showWaitingDialog and then reused.
     */
    private AlertDialog alertDialog = null;

    /**
     * 请求权限
     * */
    private boolean requestPermission() {
        boolean granted = false;
        // Only the write permission is checked, but both storage permissions are requested with
        // request code 100 through the activity, so the activity gets the result.
        if (ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            Toast.makeText(getActivity(), "此登陆需要SD卡读写权限", Toast.LENGTH_SHORT).show();
            String[] mPermissionList = new String[] {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};
            ActivityCompat.requestPermissions(getActivity(), mPermissionList, 100);
        } else {
            granted = true;
        }

        // Returns true only when write permission was already granted at the time of the call.
        return granted;
    }

    /**
     * 显示一个等待框
     * */
    private void showWaitingDialog(Context context) {
        // A single dialog is reused for the fragment's lifetime.
        if (alertDialog == null) {
            alertDialog = new AlertDialog.Builder(context).create();
            // show comes before setContentView because AlertDialog builds its own content on first
            // show, which would replace a view set earlier.
            alertDialog.show();
            alertDialog.getWindow().setContentView(R.layout.dialog_video_waiting);
            alertDialog.setCanceledOnTouchOutside(true);
            alertDialog.setCancelable(false);
            alertDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                @Override
                public void onDismiss(DialogInterface dialog) {
                }
            });
        } else {
            // A later call only reshows the dialog when it is not already visible.
            if (!alertDialog.isShowing()) {
                alertDialog.show();
            }
        }
    }
}
