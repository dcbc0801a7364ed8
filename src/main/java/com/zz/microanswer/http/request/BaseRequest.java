/*
 * Fluent request builder base: each setter stores a value and returns this cast to the subclass
 * type T, so calls chain without losing the subclass type. Subclasses implement bulid() to produce
 * an OkHttp Request, using appendParams to build the query URL and appendHeaders to copy
 * headersMap onto builder. OkNetwork.request reads callback, resultBean, filePath and
 * downloadCallback straight from the fields. params is a LinkedHashMap, so query parameters appear
 * in the order they were first added.
 */
package com.zz.microanswer.http.request;

import android.net.Uri;
import android.text.TextUtils;

import com.zz.microanswer.core.common.AppInfo;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.callback.DownloadCallback;
import com.zz.microanswer.http.callback.NetResultCallback;

import java.io.UnsupportedEncodingException;
import java.net.FileNameMap;
import java.net.URLConnection;
import java.net.URLEncoder;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;

import okhttp3.MediaType;
import okhttp3.Request;

/**
 * @Description: 对 OkHttp 的进一步包装.
 * 使其能够支持链式调用. 并将部分公共参数提取到 BaseRequest 中
 */
@SuppressWarnings({"unused", "unchecked"})
public abstract class BaseRequest<T extends BaseRequest> {
    // 请求的地址
    protected String mUrl;
    // 每个请求的标记.便于取消
    protected Object mTag;
    // 请求的header.
    protected Map<String, String> headersMap;
    // header() writes straight into this builder. appendHeaders() sets each map header on it, which
    // replaces only earlier headers of the same name.
    protected Request.Builder builder = new Request.Builder();
    // 请求使用的MediaType
    protected MediaType mMediaType;
    // 此请求需要处理返回的哪个实体
    protected Class<? extends ResultBean> resultBean;
    // 此请求附加的参数
    protected Map<String, String> params = new LinkedHashMap<String, String>();
    // 怎么处理返回
    protected NetResultCallback callback;
    /**
     * 下载相关参数, 注意:只有设置了该参数, 那么此次请求的返回结果就将被转成文件返回
     */
    // 获取下载文件的路径
    protected String filePath;
    /**
     * 控制是否添加公共参数
     */
    private boolean addCommonParams = true;
    /**
     * 额外追加到url上的路径
     */
    private String acParam;

    /**
     * 设置请求的url地址
     */
    public T url(String url) {
        this.mUrl = url;
        return (T) this;
    }

    /**
     * 设置适用于那个请求的标记.
     */
    public T tag(Object tag) {
        this.mTag = tag;
        return (T) this;
    }

    /**
     * 设置请求参数
     */
    public T addParam(String key, String value) {
        // A repeated key replaces the earlier value but keeps its original position in the query.
        if (this.params == null) {
            params = new LinkedHashMap<>();
        }
        this.params.put(key, value);
        return (T) this;
    }

    /**
     * 设置此次请求返回需要解析成怎样类型的javabean
     *
     * @param resultBean 继承于ResultBean的JavaBean类
     * @return 当前请求
     */
    public T addResultClass(Class<? extends ResultBean> resultBean) {
        // OkNetwork.request throws NullPointerException when this is unset, even for file
        // downloads, so every request must call it.
        this.resultBean = resultBean;
        return (T) this;
    }

    /**
     * 设置请求的MediaType类型
     */
    public T mediaType(MediaType mediaType) {
        this.mMediaType = mediaType;
        return (T) this;
    }

    public T header(String key, String value) {
        // Written to the OkHttp builder at once; a later header, or a headersMap entry, with the
        // same name replaces this value.
        this.builder.header(key, value);
        return (T) this;
    }

    public T headers(Map<String, String> map) {
        // The passed map becomes the field itself, so entries the caller changes before bulid()
        // still take effect; passing null leaves no map headers.
        if (this.headersMap == null) {
            this.headersMap = new LinkedHashMap<>();
        }
        this.headersMap = map;
        return (T) this;
    }

    public T file(String path) {
        // A non-null path makes NetworkCallback write the body to this file instead of parsing
        // JSON.
        this.filePath = path;
        return (T) this;
    }

    public T callback(NetResultCallback callback) {
        this.callback = callback;
        return (T) this;
    }

    public T addAcParams(String acParam) {
        // Added by appendParams as an already-encoded path segment after the base URL and before
        // the query.
        this.acParam = acParam;
        return (T) this;
    }

    /**
     * 监听下载进度
     */
    protected DownloadCallback downloadCallback;

    public T downloadCallback(DownloadCallback downloadCallback) {
        this.downloadCallback = downloadCallback;
        return (T) this;
    }

    /**
     * 构建请求
     */
    public abstract Request bulid();

    /**
     * 添加参数
     */
    protected String appendParams(String url, Map<String, String> params) {
        // When common parameters are disabled, only the request's own params and acParam are added.
        if (url == null || params == null) {
            // Null url or params returns the url unchanged, without common params or acParam.
            return url;
        }
        if (addCommonParams) {
            // AppInfo receives the very map that is encoded below, so anything it adds becomes a
            // query parameter of this request.
            AppInfo.getInstance().addCommanParams(params);
        }

        Uri.Builder uriBuilder = Uri.parse(url).buildUpon();
        // 追加额外的路径
        if (!TextUtils.isEmpty(acParam)) {
            uriBuilder.appendEncodedPath(acParam);
        }
        Set<String> keySet = params.keySet();

        Iterator<String> iterator = keySet.iterator();
        while (iterator.hasNext()) {
            String key = iterator.next();
            String value = params.get(key);
            uriBuilder.appendQueryParameter(key, value);
        }
        return uriBuilder.toString();
    }

    /**
     * 尝试获取一个文件的Content-Type
     *
     * @param filePath 文件路径
     */
    protected String guessContentType(String filePath) {
        FileNameMap fileNameMap = URLConnection.getFileNameMap();
        String contentTypeFor = null;
        try {
            // The lookup uses the URL-encoded path; when no type matches, application/octet-stream
            // is returned.
            contentTypeFor = fileNameMap.getContentTypeFor(URLEncoder.encode(filePath, "UTF-8"));
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        if (contentTypeFor == null) {
            contentTypeFor = "application/octet-stream";
        }
        return contentTypeFor;
    }

    /**
     * 设置请求Http头部.
     */
    protected void appendHeaders() {
        // Does nothing when no header map was given, leaving only headers set through header().
        if (headersMap == null || headersMap.size() == 0) {
            return;
        }
        for (String key : headersMap.keySet()) {
            builder.header(key, headersMap.get(key));
        }
    }

    public String getUrl() {
        return mUrl;
    }

    public Object getTag() {
        return mTag;
    }

    public NetResultCallback getCallback() {
        return callback;
    }

    public Map<String, String> getParams() {
        return params;
    }

    // Turns off AppInfo's common parameters for this request only.
    public T setAddCommonParams(boolean addCommonParams) {
        this.addCommonParams = addCommonParams;
        return (T) this;
    }
}
