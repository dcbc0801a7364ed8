/*
 * Progress value reported for the face identified by faceId.
 */
package com.zz.microanswer.core.message.bean;

public class DownloadProgressBean {

    public String faceId;
    public int progress;
}
