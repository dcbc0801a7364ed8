package com.zz.microanswer.core.message.bean;

public class DownloadFaceBean {

    public boolean unregist = false;

    public String id;

    /**
     * Each constructor sets only its own field: id leaves unregist false, and unregist leaves id
     * null.
     */
    public DownloadFaceBean(String id) {
        this.id = id;
    }

    public DownloadFaceBean(boolean unregist){
        this.unregist = unregist;
    }
}
