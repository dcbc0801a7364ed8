/*
 * Sends requests whose sensitive fields must first be encoded with a server token. runEncryptTask
 * starts a GET for a raw token, tagged with the caller's tag and answered to this object, and
 * parks the original request in a map under that tag. onResult looks the request up by tag,
 * replaces its sensitive params with EncryptUtil.paramsEncode of each value and the token, and
 * passes it to NetworkManager.runTask. On a nonzero result code, or in onFailure, it drops the
 * request and forwards the outcome to the request's own callback.
 */
package com.zz.microanswer.http;

import android.util.SparseArray;

import com.zz.microanswer.http.bean.RawTokenBean;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.NetResultCallback;
import com.zz.microanswer.http.request.BaseRequest;
import com.zz.microanswer.http.request.GetRequest;
import com.zz.microanswer.utils.EncryptUtil;

/**
 * 需要在请求前，先加密传输参数的网络请求管理，例如登录时的密码，修改密码时的新密码，登录时切换uid
 */

public class EncryptNetworkManager implements NetResultCallback {
    private static EncryptNetworkManager instance;
    private BaseRequest request;
    private NetResultCallback callback;
    /**
     * Requests waiting for their token, keyed by the caller's tag; a second runEncryptTask with
     * the same tag before the reply arrives replaces the first entry.
     */
    private SparseArray<BaseRequest> requests;


    public EncryptNetworkManager() {
        this.requests = new SparseArray<>();
    }

    /**
     * The outer null check skips locking once the instance exists; the inner one stops two threads
     * that both saw null from each building one.
     */
    public static EncryptNetworkManager getInstance() {
        if (instance == null) {
            synchronized (EncryptNetworkManager.class) {
                if (instance == null) {
                    instance = new EncryptNetworkManager();
                }
            }
        }

        return instance;
    }

    @Override
    public void onResult(ResultBean result) {
        // Code 0 takes the encode-and-send path; any other code goes to the else branch.
        if (result.getResultCode() == 0) {
            request = requests.get(result.getTag());
            if (request != null) {
                // runEncryptTask asked for RawTokenBean as the token request's result class, and
                // the data is cast to it.
                RawTokenBean rawTokenBean = (RawTokenBean) result.getData();
                String token = rawTokenBean.token;
                // Registration falls through to password login and forgot-password, so all three
                // encode phone and password; a tag with no case is still sent, with its params
                // unchanged.
                switch (result.getTag()) {
                    case NetworkConfig.TAG_REGIST_BY_PASSWORD:
                        //注册
                    case NetworkConfig.TAG_LOGIN_BY_PASSWORD:
                        //登录
                    case NetworkConfig.TAG_LOGIN_FORGENT_PASSWORD:
                        //修改密码
                        String phoneNum = (String) request.getParams().get("phone");
                        String password = (String) request.getParams().get("password");
                        request.getParams().put("phone", EncryptUtil.paramsEncode(phoneNum, token));
                        request.getParams().put("password", EncryptUtil.paramsEncode(password, token));
                        break;
                    case NetworkConfig.TAG_LOGIN_BY_CODE:
                        //验证码登录
                        String codePhoneNum = (String) request.getParams().get("phone");
                        request.getParams().put("phone", EncryptUtil.paramsEncode(codePhoneNum, token));
                        break;
                    case NetworkConfig.TAG_CHANGE_PASSWORD:
                        //修改密码
                        String oldPwd = (String) request.getParams().get("oldPwd");
                        String newPwd = (String) request.getParams().get("newPwd");
                        request.getParams().put("oldPwd", EncryptUtil.paramsEncode(oldPwd, token));
                        request.getParams().put("newPwd", EncryptUtil.paramsEncode(newPwd, token));
                        break;
                    case NetworkConfig.TAG_LOGIN_BY_THIRDPART:
                        String uid = (String) request.getParams().get("uid");
                        String accessToken = (String) request.getParams().get("accessToken");
                        String unionid = (String) request.getParams().get("unionid");
                        request.getParams().put("uid", EncryptUtil.paramsEncode(uid, token));
                        request.getParams().put("accessToken", EncryptUtil.paramsEncode(accessToken, token));
                        request.getParams().put("unionid", EncryptUtil.paramsEncode(unionid, token));
                        break;
                }
                // Runs only after the switch, so the request goes out with the encoded values.
                NetworkManager.getInstance().runTask(request);

                callback = null;
                request = null;
                // Removing the entry means a later reply with the same tag finds nothing and sends
                // nothing.
                requests.remove(result.getTag());
            }
        } else {
            // The token was refused: the request is dropped and its caller gets the refusal.
            request = requests.get(result.getTag());
            if (request != null) {
                requests.remove(result.getTag());
                // The caller's callback receives the token request's own result, code included.
                request.getCallback().onResult(result);
                request = null;
            }
        }
    }

    @Override
    public void onFailure(int tag) {
        // The token could not be fetched: the request is dropped and its caller told.
        BaseRequest failed = requests.get(tag);
        if (failed != null) {
            requests.remove(tag);
            failed.getCallback().onFailure(tag);
        }
    }

    public void runEncryptTask(BaseRequest baseRequest) {
        // Reusing the caller's tag is what lets onResult and onFailure find the parked request.
        GetRequest getRequest = NetworkManager.getInstance().get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(baseRequest.getTag())
                .addAcParams("user/rawToken")
                .callback(this)
                .addResultClass(RawTokenBean.class);
        NetworkManager.getInstance().runTask(getRequest);

        // The tag must be a non-null Integer; the cast and the unboxing to the int key fail
        // otherwise.
        requests.put((Integer) baseRequest.getTag(), baseRequest);
    }
}
