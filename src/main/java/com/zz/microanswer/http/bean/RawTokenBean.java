package com.zz.microanswer.http.bean;

/**
 * user/rawToken 返回的一次性加密令牌, 用于 EncryptUtil.paramsEncode.
 */
public class RawTokenBean extends ResultBean<RawTokenBean> {
    public String token;
}
