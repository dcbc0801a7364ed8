/*
 * Holds the string parameters of a call from JavaScript; any field that is not supplied stays
 * null.
 */
package com.zz.microanswer.core.discover.bean;

/**
 * describe：Js调用的时候传递的参数
 */

public class Js2NativeBean {
    public String method;
    public String title;
    public String desc;
    public String userId;
    public String imgUrl;
    public String link;
    public String jumpUrl;
    public String onSuccess;
    public String onError;
}
