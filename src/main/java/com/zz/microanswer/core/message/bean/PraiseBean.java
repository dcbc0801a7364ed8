/*
 * Praise state for a shared item: its id, an int praise flag and a count.
 */
package com.zz.microanswer.core.message.bean;

public class PraiseBean {

    public String shareId;
    public int isPraise;
    public int count;
}
