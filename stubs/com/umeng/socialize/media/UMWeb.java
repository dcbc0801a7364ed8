// Stand-in for the UMeng share SDK (not served by any registry): no platform app is here to share to,
// so every share reports that the app is not installed; no network.
package com.umeng.socialize.media;

/** A web page to share. Nothing is shared, so its details are not kept. */
public class UMWeb {

    public UMWeb(String url) {
    }

    public void setTitle(String title) {
    }

    public void setDescription(String description) {
    }

    public void setThumb(UMImage thumb) {
    }
}
