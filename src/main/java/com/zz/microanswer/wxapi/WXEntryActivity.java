package com.zz.microanswer.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

/**
 * 微信 返回结果类 UM 会自动调用
 */
public class WXEntryActivity extends WXCallbackActivity {
}
