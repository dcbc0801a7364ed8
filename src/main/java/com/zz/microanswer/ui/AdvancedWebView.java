/*
 * Wraps WebView so that each loadUrl can carry stored HTTP headers, and splits WebChromeClient
 * events between two clients. An inner client is installed at construction. It answers geolocation
 * prompts and file-chooser requests itself, and forwards only progress, title and icon to whatever
 * client the app sets. A file-chooser request starts a picker Activity under a fixed request code,
 * and the hosting Activity must pass its onActivityResult here so the pending callback receives
 * the picked URIs. The hosting Activity also needs to call onResume, onPause, onDestroy and
 * onBackPressed from its own lifecycle.
 */
package com.zz.microanswer.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import java.util.HashMap;
import java.util.Map;

/**
 * WebView 的扩展: 每次加载都带上自定义的 http 头, 定位/混合内容/Cookie 的开关, 网页选择文件,
 * 以及与 Activity 生命周期 (onResume, onPause, onDestroy, 返回键, onActivityResult) 的配合.
 */
public class AdvancedWebView extends WebView {
    /**
     * Request code that onActivityResult matches to recognise the picker started by
     * onShowFileChooser.
     */
    private static final int REQUEST_CODE_FILE_PICKER = 51426;
    /**
     * Extra headers sent with every non-javascript loadUrl; calling addHttpHeader with an existing
     * name replaces its value.
     */
    private final Map<String, String> mHttpHeaders = new HashMap<>();
    /**
     * Answer given to every page geolocation prompt; it is set only through setGeolocationEnabled.
     */
    private boolean mGeolocationEnabled;
    private WebChromeClient mCustomWebChromeClient;
    /**
     * Pending file-chooser callback; it is non-null from onShowFileChooser until the matching
     * onActivityResult.
     */
    private ValueCallback<Uri[]> mFilePathCallback;

    public AdvancedWebView(Context context) {
        super(context);
        init();
    }

    public AdvancedWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public AdvancedWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    private void init() {
        // Calls super because the overridden setWebChromeClient only stores the client; the inner
        // client stays installed for the view's life and forwards to the stored one.
        super.setWebChromeClient(new InnerChromeClient());
    }

    /**
     * 之后每次 loadUrl 都带上此 http 头
     */
    public void addHttpHeader(String name, String value) {
        mHttpHeaders.put(name, value);
    }

    @Override
    public void loadUrl(String url) {
        // javascript: URLs are passed without headers, and an empty header map takes the plain
        // overload.
        if (mHttpHeaders.isEmpty() || url.startsWith("javascript:")) {
            super.loadUrl(url);
        } else {
            super.loadUrl(url, mHttpHeaders);
        }
    }

    @SuppressLint("SetJavaScriptEnabled")
    public void setGeolocationEnabled(boolean enabled) {
        // Enabling also turns JavaScript on; disabling leaves JavaScript as it was.
        if (enabled) {
            getSettings().setJavaScriptEnabled(true);
        }
        getSettings().setGeolocationEnabled(enabled);
        mGeolocationEnabled = enabled;
    }

    public void setMixedContentAllowed(boolean allowed) {
        // Before Lollipop the call is skipped and the mixed-content setting is left unchanged.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            getSettings().setMixedContentMode(allowed ? WebSettings.MIXED_CONTENT_ALWAYS_ALLOW
                    : WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
    }

    public void setCookiesEnabled(boolean enabled) {
        // CookieManager is process-wide, so this affects every WebView in the app, not just this
        // one.
        CookieManager.getInstance().setAcceptCookie(enabled);
    }

    public void setThirdPartyCookiesEnabled(boolean enabled) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(this, enabled);
        }
    }

    /**
     * 设置的 client 收到除选择文件, 定位询问以外的回调
     */
    @Override
    public void setWebChromeClient(WebChromeClient client) {
        // The client is only stored here; the inner client installed in init reads it on each
        // forwarded event, and a null value simply stops forwarding.
        mCustomWebChromeClient = client;
    }

    @Override
    public void onResume() {
        super.onResume();
        // resumeTimers and pauseTimers act on all WebViews in the process, so pausing one view
        // pauses JavaScript timers for every other view too.
        resumeTimers();
    }

    @Override
    public void onPause() {
        pauseTimers();
        super.onPause();
    }

    public void onDestroy() {
        // Detaches from the parent before destroy so the destroyed WebView is no longer in the
        // view hierarchy.
        if (getParent() instanceof ViewGroup) {
            ((ViewGroup) getParent()).removeView(this);
        }
        removeAllViews();
        destroy();
    }

    /**
     * 能后退时后退并返回 false; 否则返回 true, 交给 Activity 处理返回键
     */
    public boolean onBackPressed() {
        if (canGoBack()) {
            goBack();
            return false;
        }
        return true;
    }

    /**
     * 交付网页选择文件的结果
     */
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Results for other request codes, or results arriving with no pending chooser, are
        // ignored, so the Activity can pass every result through.
        if (requestCode != REQUEST_CODE_FILE_PICKER || mFilePathCallback == null) {
            return;
        }
        Uri[] result = null;
        // A single pick arrives in getData and a multi-pick in ClipData; for example, two items
        // give a two-element array. Cancel or an empty intent leaves result null, which tells the
        // page nothing was chosen.
        if (resultCode == Activity.RESULT_OK && intent != null) {
            if (intent.getData() != null) {
                result = new Uri[]{intent.getData()};
            } else if (intent.getClipData() != null) {
                result = new Uri[intent.getClipData().getItemCount()];
                for (int i = 0; i < result.length; i++) {
                    result[i] = intent.getClipData().getItemAt(i).getUri();
                }
            }
        }
        mFilePathCallback.onReceiveValue(result);
        // Cleared so the next onShowFileChooser starts fresh and this callback is not answered
        // twice.
        mFilePathCallback = null;
    }

    private class InnerChromeClient extends WebChromeClient {
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            if (mCustomWebChromeClient != null) {
                mCustomWebChromeClient.onProgressChanged(view, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            if (mCustomWebChromeClient != null) {
                mCustomWebChromeClient.onReceivedTitle(view, title);
            }
        }

        @Override
        public void onReceivedIcon(WebView view, Bitmap icon) {
            if (mCustomWebChromeClient != null) {
                mCustomWebChromeClient.onReceivedIcon(view, icon);
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
            // Answers without showing any UI; retain is false, so the page is asked again on each
            // request.
            callback.invoke(origin, mGeolocationEnabled, false);
        }

        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
            // Returning false reports the request as not handled, since startActivityForResult
            // needs an Activity context.
            if (!(getContext() instanceof Activity)) {
                return false;
            }
            // An older request that is still waiting is answered with null before it is replaced.
            if (mFilePathCallback != null) {
                mFilePathCallback.onReceiveValue(null);
            }
            mFilePathCallback = filePathCallback;
            Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
            intent.addCategory(Intent.CATEGORY_OPENABLE);
            intent.setType("*/*");
            ((Activity) getContext()).startActivityForResult(Intent.createChooser(intent, null), REQUEST_CODE_FILE_PICKER);
            // Returning true means mFilePathCallback will be answered later, through
            // onActivityResult.
            return true;
        }
    }
}
