/*
 * Carries one flag telling whether the network is currently available.
 */
package com.zz.microanswer.http.bean;

/**
 * @Description: 网络状态改变信息
 */
public class NetChangeBean {
    public boolean isAvaiable = false;

    public NetChangeBean(boolean isAvaiable) {
        this.isAvaiable = isAvaiable;
    }
}
