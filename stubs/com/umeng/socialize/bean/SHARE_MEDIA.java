// Stand-in for the UMeng share SDK (not served by any registry): no platform app is here to share to
// or log in with, so every share and login reports that the app is not installed; no network.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ;

    /** The name with spaces for underscores: "WEIXIN CIRCLE". */
    @Override
    public String toString() {
        return name().replace('_', ' ');
    }
}
