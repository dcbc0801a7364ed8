/*
 * Subclasses WXCallbackActivity without adding members, leaving all behavior to the inherited
 * class.
 */
package com.calrofen.PaoMian.wxapi;

import com.umeng.weixin.callback.WXCallbackActivity;

public class WXEntryActivity extends WXCallbackActivity {
}
