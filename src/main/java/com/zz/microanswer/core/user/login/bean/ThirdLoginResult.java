package com.zz.microanswer.core.user.login.bean;

/**
 * 第三方授权的结果, 由 UmengManager 经 EventBus 发给登录页: startLogin 表示授权成功, 开始向服务器登录;
 * cancel 表示授权被取消或失败.
 */
public class ThirdLoginResult {
    public boolean startLogin;
    private boolean cancel;

    public ThirdLoginResult(boolean startLogin, boolean cancel) {
        this.startLogin = startLogin;
        this.cancel = cancel;
    }

    public boolean isCancel() {
        return cancel;
    }
}
