// Stand-in for the UMeng share SDK (not served by any registry): no platform app is here to share to,
// so every share reports that the app is not installed; no network.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE;

    /** The name with spaces for underscores: "WEIXIN CIRCLE". */
    @Override
    public String toString() {
        return name().replace('_', ' ');
    }
}
