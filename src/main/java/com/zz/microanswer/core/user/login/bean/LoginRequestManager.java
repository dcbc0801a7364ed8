/*
 * Builds the login and account requests for one common API address. Each static method takes a
 * NetResultCallback plus form values and chains url, tag, an "ac" path, parameters, the callback
 * and a result class onto a GetRequest from NetworkManager, then hands the request off. Five of
 * the six methods submit through EncryptNetworkManager.runEncryptTask and name UserInforBean as
 * the result class; requestVerificationCodeData alone submits through NetworkManager.runTask with
 * ResultBean. No state is kept between calls, and replies reach the caller only through the
 * supplied callback.
 */
package com.zz.microanswer.core.user.login.bean;

import android.text.TextUtils;

import com.zz.microanswer.core.user.login.LoginFragment;
import com.zz.microanswer.http.EncryptNetworkManager;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.http.request.GetRequest;

/**
 * 用于操作登录相关的网络请求。
 */

public class LoginRequestManager {

    /**
     * 手机号登录
     *
     * @param resultCallback
     * @param phoneNumber
     * @param password
     * @param deviceCode
     */
    public static void requestLoginByPhone(NetResultCallback resultCallback, String phoneNumber, String password, String deviceCode) {
        // The deviceCode argument is sent under the "code" key, the same key loginByCode uses for
        // its own code argument.
        GetRequest request = NetworkManager.getInstance().get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_LOGIN_BY_PASSWORD)
                .addAcParams("user/pwdLogin")
                .addParam("phone", phoneNumber)
                .addParam("code", deviceCode)
                .addParam("password", password)
                .callback(resultCallback)
                .addResultClass(UserInforBean.class);
        EncryptNetworkManager.getInstance().runEncryptTask(request);
    }

    /**
     * 验证码操作
     *
     * @param resultCallback
     * @param phoneNumber        手机号
     * @param verificationState  276：忘记密码，275：登录，其他：注册
     * @param device
     */
    public static void requestVerificationCodeData(NetResultCallback resultCallback, String phoneNumber,
                                                   int verificationState, String device) {
        String req;
        // The ac path is chosen by comparing against LoginFragment's constants: the
        // forget-password state gives "user/getForgetCode" and the verification-login state gives
        // "user/getLoginCode". Any other int, including 0 or an unknown value, falls through to
        // "user/getRegCode".
        if (verificationState == LoginFragment.TYPE_ACTIVITY_FROGET_PASSWORD) {
            req = "getForgetCode";
        } else if (verificationState == LoginFragment.TYPE_ACTIVITY_LOGIN_BY_VERIFICATION) {
            req = "getLoginCode";
        } else {
            req = "getRegCode";
        }
        GetRequest request = NetworkManager.getInstance().get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_REGIST_GET_CODE)
                .addAcParams("user/" + req)
                .addParam("phone", phoneNumber)
                .callback(resultCallback)
                .addResultClass(ResultBean.class);
        // TextUtils.isEmpty is true for both null and "", so in those cases the "code" key is left
        // out rather than sent blank. This works because addParam is called on the already built
        // request before it is submitted.
        if (!TextUtils.isEmpty(device)) {
            request.addParam("code", device);
        }
        // This request goes through NetworkManager.runTask, unlike every other method here, which
        // uses EncryptNetworkManager.runEncryptTask.
        NetworkManager.getInstance().runTask(request);
    }

    /**
     * 用密码进行注册
     *
     * @param resultCallback
     * @param phone
     * @param password
     * @param device
     */
    public static void registUserByPassword(NetResultCallback resultCallback, String phone,
                                            String password, String device) {
        // This has the same shape as requestLoginByPhone but uses the "user/regByPhone" path. The
        // device value is sent as "code" with no empty check, unlike in
        // requestVerificationCodeData.
        GetRequest request = NetworkManager.getInstance().get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_REGIST_BY_PASSWORD)
                .addAcParams("user/regByPhone")
                .addParam("phone", phone)
                .addParam("code", device)
                .addParam("password", password)
                .callback(resultCallback)
                .addResultClass(UserInforBean.class);
        EncryptNetworkManager.getInstance().runEncryptTask(request);
    }

    /**
     * 使用验证码进行登录
     *
     * @param resultCallback
     * @param phone
     * @param code
     */
    public static void loginByCode(NetResultCallback resultCallback, String phone, String code) {
        // Here "code" carries the caller's code argument rather than a device string, and no
        // password is sent.
        GetRequest request = NetworkManager.getInstance().get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_LOGIN_BY_CODE)
                .addAcParams("user/loginByCodePhone")
                .addParam("phone", phone)
                .addParam("code", code)
                .callback(resultCallback)
                .addResultClass(UserInforBean.class);
        EncryptNetworkManager.getInstance().runEncryptTask(request);
    }

    /**
     * 忘记密码
     *
     * @param resultCallback
     * @param phone
     * @param newPassword
     * @param code
     */
    public static void forgetPassword(NetResultCallback resultCallback, String phone, String newPassword, String code) {
        // newPassword is sent under the "password" key, the same key that login and registration
        // use.
        GetRequest request = NetworkManager.getInstance().get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_LOGIN_FORGENT_PASSWORD)
                .addAcParams("user/forgetResetPwd")
                .addParam("phone", phone)
                .addParam("code", code)
                .addParam("password", newPassword)
                .callback(resultCallback)
                .addResultClass(UserInforBean.class);
        EncryptNetworkManager.getInstance().runEncryptTask(request);
    }

    /**
     * 第三方登录
     *
     * @param resultCallback
     * @param plateId         第三方返回的id
     * @param thirdToken      第三方返回的accessToken
     * @param plateType       第三方的平台类型
     * @param plateTokenExtra 第三方返回的unionId
     */
    public static void loginByThirthPart(NetResultCallback resultCallback, String plateId,
                                         String thirdToken, String plateType, String plateTokenExtra) {
        // Argument names are remapped to server keys: plateId becomes "uid", thirdToken
        // "accessToken", plateType "type" and plateTokenExtra "unionid". None of them is checked
        // for null or empty before sending.
        GetRequest request = NetworkManager.getInstance().get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_LOGIN_BY_THIRDPART)
                .addAcParams("user/thirdPartLogin")
                .addParam("uid", plateId)
                .addParam("accessToken", thirdToken)
                .addParam("type", plateType)
                .addParam("unionid", plateTokenExtra)
                .callback(resultCallback)
                .addResultClass(UserInforBean.class);
        EncryptNetworkManager.getInstance().runEncryptTask(request);
    }
}
