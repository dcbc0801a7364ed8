package com.zz.microanswer.http.bean;

import java.io.File;

/**
 * 网络请求返回的统一实体: {"code":0,"message":"...","data":{...}}.
 * Subclasses declare themselves as T (class XBean extends ResultBean<XBean>), so "data" is parsed
 * into the subclass's own fields. tag and mFile are set locally, never parsed.
 */
public class ResultBean<T> {
    // 返回码, 0 为成功
    private int code;
    // 返回信息
    private String message;
    // 返回数据
    private T data;
    // 请求的标记
    private transient int tag;
    // 下载请求得到的文件
    private transient File mFile;

    public int getResultCode() {
        return code;
    }

    public void setResultCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public T getData() {
        return data;
    }

    public void setData(T data) {
        this.data = data;
    }

    public int getTag() {
        return tag;
    }

    public void setTag(int tag) {
        this.tag = tag;
    }

    public File getmFile() {
        return mFile;
    }

    public void setmFile(File mFile) {
        this.mFile = mFile;
    }
}
