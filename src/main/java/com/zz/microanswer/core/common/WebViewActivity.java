/*
 * Shows one web view that loads either a plain address or a mini-game, and turns page script
 * requests into native actions. init reads the launch intent, sets up the engine and loads the
 * first address, and onNewIntent reloads when a reused screen gets a new address or game.
 * WebViewClientBase routes each navigation: links starting with pmjs2native go to js2Native, which
 * handles openGame, invokeShare, openUserInfo and sdkReady. The fields url, pageUrl and gameHost
 * together decide, through isGamePage, whether a page may receive the user's ids. In game mode,
 * share clicks and start and stop events are passed to the page as javascript: calls.
 */
package com.zz.microanswer.core.common;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.widget.ContentLoadingProgressBar;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.zz.microanswer.R;
import com.zz.microanswer.core.discover.bean.Js2NativeBean;
import com.zz.microanswer.core.message.bean.ActivityContentInfoBean;
import com.zz.microanswer.core.message.game.GameInfoBean;
import com.zz.microanswer.core.message.search.SelectChatActivity;
import com.zz.microanswer.core.user.DialogUtils;
import com.zz.microanswer.core.user.bean.ShareBean;
import com.zz.microanswer.core.user.userInfo.UserActivity;
import com.zz.microanswer.service.DownloadService;
import com.zz.microanswer.ui.AdvancedWebView;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.ui.DialogCompat;
import com.zz.microanswer.utils.GsonUtils;
import com.zz.microanswer.utils.WebDownloadHelper;
import com.zz.microanswer.utils.ZLog;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;

public class WebViewActivity extends BaseActivity {
  private WebDownloadHelper downloadHelper;

  /**
   * Callback for the share dialog's extra buttons (refresh and copy), handled in onClick below.
   */
  public interface OnClickButListener {
    public void click(View view);
  }

  /**
   * 启动页面，第二个参数必须传网页地址
   */
  public static void startActivity(Context context, String url) {
    Intent intent = new Intent(context, WebViewActivity.class);
    intent.putExtra("url", url);
    context.startActivity(intent);
  }

  /**
   * Opens the screen in game mode; init then loads the game's rankUrl instead of a "url" extra.
   */
  public static void startMiniGame(Context context, GameInfoBean gameInfoBean) {
    Intent intent = new Intent(context, WebViewActivity.class);
    intent.putExtra(INTENT_KEY_GAME_INFO_BEAN, gameInfoBean);
    context.startActivity(intent);
  }

  @BindView(R.id.activity_webview) AdvancedWebView webView;
  @BindView(R.id.web_progressbar) ContentLoadingProgressBar webProgressbar;
  @BindView(R.id.web_title) TextView webTitle;
  @BindView(R.id.multi_page_delete) ImageView mMultiPageDelete;
  @BindView(R.id.ic_web_share) ImageView webShareBut;
  /**
   * Address loaded at launch or by onNewIntent; its host is one of the hosts isGamePage accepts,
   * and the share dialog's copy button copies it.
   */
  private String url = null;
  /**
   * When non-null the screen is in game mode: sharing is left to page script, start and stop
   * notify the page, and invokeShare and sdkReady are honoured.
   */
  private GameInfoBean mGameInfoBean;
  /**
   * Host of the game that a page from this screen's own host opened with openGame.
   */
  private String gameHost;
  /**
   * The page that the web engine last started, the one whose script calls the bridge.
   */
  private String pageUrl;
  public static final String INTENT_KEY_GAME_INFO_BEAN = "game_info_bean";

  @OnClick({ R.id.web_back, R.id.multi_page_delete, R.id.ic_web_share }) public void onClick(
      View v) {
    switch (v.getId()) {
      case R.id.web_back:
        // Back walks the web history first and closes the screen only when there is none; the
        // delete icon closes it at once.
        if (webView.canGoBack()) {
          webView.goBack();
        } else {
          finish();
        }
        break;
      case R.id.multi_page_delete:
        finish();
        break;
      case R.id.ic_web_share:
        if (mGameInfoBean != null) {
          //pmTriggerShare
          webView.loadUrl("javascript:pmTriggerShare()");
        } else {
          // Without a game the share button is shown only when this extra is non-empty (see init),
          // and it is parsed as JSON into the share data.
          String content = getIntent().getStringExtra("content");
          ActivityContentInfoBean bean =
              GsonUtils.getInstance().fromBean(content, ActivityContentInfoBean.class);
          ShareBean shareBean = new ShareBean();
          shareBean.url = bean.url;
          shareBean.desc = bean.desc;
          shareBean.title = bean.title;
          shareBean.shareLogo = bean.coverImage;
          DialogUtils.shareWebDialog(WebViewActivity.this, shareBean, new UMShareListener() {
            @Override public void onStart(SHARE_MEDIA share_media) {

            }

            @Override public void onResult(SHARE_MEDIA share_media) {
              String platform = getPlatformString(share_media);
              CustomToast.makeText(WebViewActivity.this, platform + " 分享成功啦", Toast.LENGTH_SHORT)
                  .show();
            }

            @Override public void onError(SHARE_MEDIA share_media, Throwable throwable) {
              String platform = getPlatformString(share_media);
              CustomToast.makeText(WebViewActivity.this, platform + " 分享失败啦", Toast.LENGTH_SHORT)
                  .show();
            }

            @Override public void onCancel(SHARE_MEDIA share_media) {
              String platform = getPlatformString(share_media);
              CustomToast.makeText(WebViewActivity.this, platform + " 分享取消了", Toast.LENGTH_SHORT)
                  .show();
            }
          }, new OnClickButListener() {
            @Override public void click(View clickView) {
              switch (clickView.getId()) {
                case R.id.tv_web_share_refresh:
                  if (webView != null) {
                    webView.reload();
                  }
                  break;
                case R.id.tv_web_share_copy:
                  // Copies url, the launch address, not the page shown after any later navigation.
                  if (!TextUtils.isEmpty(url)) {
                    ClipboardManager clipboardManager =
                        (ClipboardManager) getSystemService(CLIPBOARD_SERVICE);
                    ClipData clipData = ClipData.newPlainText("share", url);
                    clipboardManager.setPrimaryClip(clipData);
                    Toast.makeText(clickView.getContext(), "已复制到剪贴板", Toast.LENGTH_SHORT).show();
                  }
                  break;
              }
            }
          });
        }
        break;
    }
  }

  @Override protected void onCreate(@Nullable Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_web_view);
    ButterKnife.bind(this);
    init();
  }

  /**
   * Reloads only when the target differs from url, so opening the same game again keeps the loaded
   * page. A game prefers shareLink over rankUrl; for example, with an empty shareLink and a
   * rankUrl equal to url, nothing is reloaded. A plain address is always reloaded and the share
   * button is hidden.
   */
  @Override protected void onNewIntent(Intent intent) {
    super.onNewIntent(intent);
    GameInfoBean gameInfoBean = intent.getParcelableExtra(INTENT_KEY_GAME_INFO_BEAN);
    if (gameInfoBean != null) {
      mGameInfoBean = gameInfoBean;
      if (! TextUtils.isEmpty(mGameInfoBean.shareLink)) {
        if (! TextUtils.equals(mGameInfoBean.shareLink, url)) {
          url = mGameInfoBean.shareLink;
          webView.loadUrl(url);
        }
      } else {
        if (! TextUtils.equals(mGameInfoBean.rankUrl, url)) {
          url = mGameInfoBean.rankUrl;
          webView.loadUrl(url);
        }
      }
    } else {
      url = intent.getStringExtra("url");
      webView.loadUrl(url);
      webShareBut.setVisibility(View.GONE);
    }
  }

  @Override protected void onStart() {
    super.onStart();
    // Resumes the web view, then tells a game page it is visible again.
    webView.onResume();
    if (mGameInfoBean != null) {
      //pmWebviewOnDisplay
      webView.loadUrl("javascript:pmWebviewOnDisplay()");
    }
  }

  @Override protected void onStop() {
    // The hide notice is sent while the web view is still active, before onPause is called.
    if (mGameInfoBean != null) {
      //pmWebviewOnHide
      webView.loadUrl("javascript:pmWebviewOnHide()");
    }
    webView.onPause();
    super.onStop();
  }

  @Override protected void onDestroy() {
    // Clients are detached before destroying so late callbacks no longer reach this activity's
    // views.
    webView.setWebViewClient(null);
    webView.setWebChromeClient(null);
    webView.onDestroy();
    super.onDestroy();
  }

  private void init() {
    mGameInfoBean = getIntent().getParcelableExtra(INTENT_KEY_GAME_INFO_BEAN);
    if (mGameInfoBean != null) {
      // Launch in game mode starts from rankUrl, while onNewIntent prefers shareLink.
      url = mGameInfoBean.rankUrl;
    } else {
      url = getIntent().getStringExtra("url");
    }

    // The share button appears for either a game or a non-empty content extra.
    if (!TextUtils.isEmpty(getIntent().getStringExtra("content")) || mGameInfoBean != null) {
      webShareBut.setVisibility(View.VISIBLE);
    }
    webView.setGeolocationEnabled(false);
    webView.setMixedContentAllowed(true);
    webView.setCookiesEnabled(true);
    webView.setThirdPartyCookiesEnabled(true);

    WebSettings webSettings = webView.getSettings();
    webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
    webSettings.setJavaScriptEnabled(true);
    webSettings.setUseWideViewPort(true);//关键点
    webSettings.setAllowFileAccess(true); // 允许访问文件
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    webSettings.setDomStorageEnabled(true);
    webSettings.setDatabaseEnabled(true);
    webSettings.setAppCacheEnabled(true);
    webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
    // The custom user agent is set only in game mode.
    if (mGameInfoBean != null) {
      webSettings.setUserAgentString("paomian-app-android");
    }
    webSettings.setUseWideViewPort(true);
    webSettings.setLoadWithOverviewMode(true);
    webSettings.setBlockNetworkImage(false);

    webView.setWebViewClient(new WebViewClientBase());
    webView.setWebChromeClient(new WebChromeClientBase());
    // Sends this header with an empty value on the web view's requests.
    webView.addHttpHeader("X-Request-With", "");
    webView.setDownloadListener(new DownloadListener() {
      @Override
      public void onDownloadStart(final String url, String userAgent, String contentDisposition,
          String mimetype, long contentLength) {
        // Posted through the web view so the confirm dialog is built on its thread.
        webView.post(new Runnable() {
          @Override public void run() {
            askDownload(url);
          }
        });
      }
    });

    webView.loadUrl(url);
  }

  private void js2Native(WebView view, String url) {
    ZLog.i("js2Native url = " + url);
    try {
      url = URLDecoder.decode(url, "UTF-8");
    } catch (UnsupportedEncodingException e) {
      e.printStackTrace();
    }
    String js2NativeJson = url.substring(url.indexOf("{"));
    Js2NativeBean js2NativeBean =
        GsonUtils.getInstance().fromBean(js2NativeJson, Js2NativeBean.class);
    if (TextUtils.equals(js2NativeBean.method, "openGame")) {
      //进入游戏
      if (isGamePage()) {
        gameHost = Uri.parse(js2NativeBean.jumpUrl).getHost();
      }
      view.loadUrl(js2NativeBean.jumpUrl);
    } else if (TextUtils.equals(js2NativeBean.method, "invokeShare") && mGameInfoBean != null) {
      //直接分享
      mGameInfoBean.imgUrl = js2NativeBean.imgUrl;
      mGameInfoBean.title = js2NativeBean.title;
      mGameInfoBean.description = js2NativeBean.desc;
      mGameInfoBean.shareLink = js2NativeBean.link;
      SelectChatActivity.shareGameToFriends(this, mGameInfoBean);
    } else if (TextUtils.equals(js2NativeBean.method, "openUserInfo")) {
      // Opens the profile of the given user id; allowed for any page, game mode or not.
      UserActivity.startActivity(this, 1, js2NativeBean.userId);
    } else if (TextUtils.equals(js2NativeBean.method, "sdkReady") && mGameInfoBean != null
        && isGamePage()) {
      // Calls the page's onSuccess function with four quoted strings: uid, sid, device id and
      // gameId, for example cb('7','s1','d1','42').
      view.loadUrl("javascript:"
          + js2NativeBean.onSuccess
          + "('"
          + UserInfoManager.getInstance().getUid()
          + "','"
          + UserInfoManager.getInstance().getSid()
          + "','"
          + AppInfo.getInstance().getDid()
          + "','"
          + mGameInfoBean.gameId
          + "')");
    }
  }

  /**
   * Whether the page shown is on the host of the page this screen opened or of the game that
   * page opened. Only such a page gets the user's ids from sdkReady, not one reached by a link.
   */
  private boolean isGamePage() {
    // Before any page has started, pageUrl is null and url is compared with itself. String.valueOf
    // turns a null url into "null", which has no host, so the result is false.
    String host = Uri.parse(String.valueOf(pageUrl != null ? pageUrl : url)).getHost();
    return host != null && (host.equals(Uri.parse(String.valueOf(url)).getHost()) || host.equals(gameHost));
  }

  private class WebViewClientBase extends WebViewClient {
    @Override public void onPageStarted(WebView view, String url, Bitmap favicon) {
      super.onPageStarted(view, url, favicon);
      // Records the page whose script will make the next bridge calls, for isGamePage.
      pageUrl = url;
      webProgressbar.setVisibility(View.VISIBLE);
      webProgressbar.show();
    }

    @Override public void onPageFinished(WebView view, String url) {
      super.onPageFinished(view, url);
      // The close-all icon is shown only when there is history to step back through.
      if (view.canGoBack()) {
        mMultiPageDelete.setVisibility(View.VISIBLE);
      } else {
        mMultiPageDelete.setVisibility(View.GONE);
      }
      webProgressbar.hide();
    }

    /**
     * Returns true for every link, so the web view never navigates by itself: http and https links
     * are loaded again through loadUrl, and all others go to the dialer, the bridge or an outside
     * app.
     */
    @Override public boolean shouldOverrideUrlLoading(WebView view, String url) {
      //处理拨打电话
      if (url.startsWith("tel:")) {
        // The permission is requested only on M and above when it is missing; the dial intent is
        // started either way.
        if (ActivityCompat.checkSelfPermission(WebViewActivity.this,
            Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED
            && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
          requestPermissions(new String[] { Manifest.permission.CALL_PHONE }, 20);
        }
        Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(url));
        startActivity(intent);
      } else if (url.startsWith("pmjs2native")) {
        js2Native(view, url);
      } else if (url.startsWith("http:") || url.startsWith("https:")) {
        view.loadUrl(url);
      } else {
        try {
          // Any other scheme is handed to an outside app; if none can open it, a toast is shown.
          Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
          startActivity(intent);
        } catch (Exception e) {
          Toast.makeText(WebViewActivity.this, "无法打开外部应用", Toast.LENGTH_SHORT).show();
        }
      }
      return true;
    }

    @TargetApi(Build.VERSION_CODES.M) @Override
    public void onReceivedError(WebView webView, WebResourceRequest webResourceRequest,
        WebResourceError webResourceError) {
      super.onReceivedError(webView, webResourceRequest, webResourceError);
    }

    @Override public void onReceivedSslError(WebView webView, SslErrorHandler handler,
        SslError error) {
      // Every certificate error cancels the load.
      handler.cancel();
    }
  }

  private class WebChromeClientBase extends WebChromeClient {
    @Override public void onReceivedTitle(WebView view, String title) {
      super.onReceivedTitle(view, title);
      webTitle.setText(title);
    }

    @Override public void onProgressChanged(WebView view, int newProgress) {
      super.onProgressChanged(view, newProgress);
      webProgressbar.setProgress(newProgress);
    }
  }

  @Override public void onBackPressed() {
    // The activity's own back handling runs only when AdvancedWebView.onBackPressed returns true;
    // otherwise the web view has handled the press.
    if (webView.onBackPressed()) {
      super.onBackPressed();
    }
  }

  /**
   * Maps two share targets by their toString names; any other target gives an empty name, so the
   * toast begins with a space.
   */
  private String getPlatformString(SHARE_MEDIA share_media) {
    String platform = "";
    if (share_media.toString().equals("WEIXIN")) {
      platform = "微信";
    } else if (share_media.toString().equals("WEIXIN CIRCLE")) {
      platform = "朋友圈";
    }
    return platform;
  }

  @Override protected void onActivityResult(int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    // Results are passed on to the web view as well as to the base class.
    webView.onActivityResult(requestCode, resultCode, data);
  }

  /**
   * Asks before downloading; DownloadService starts only on the confirm button, and cancel just
   * closes the dialog.
   */
  private void askDownload(final String url) {
    DialogCompat.Buidler(this)
        .layout(R.layout.dialog_ask_download)
        .click(R.id.dialog_ask_download_sure, new DialogCompat.ClickEventListener() {
          @Override public void onClick(View v, AlertDialog dialog) {
            dialog.dismiss();
            DownloadService.startDownload(v.getContext(), url);
          }
        })
        .click(R.id.dialog_ask_download_cancel, new DialogCompat.ClickEventListener() {
          @Override public void onClick(View v, AlertDialog dialog) {
            dialog.dismiss();
          }
        })
        .show();
  }
}
