/*
 * Report data: description, shared image, content, and int type, target id and report type.
 */
package com.zz.microanswer.core.message.bean;

public class ReportBean {
    public String reportContent; // 举报描述
    public String shareImage; // 分享图片
    public int type;
    public int targetId;
    public int reportType; // 举报类型
    public String content;
}
