/*
 * Holds a mentioned user's id and name; startIndex and endIndex are not set by the constructor and
 * start at 0.
 */
package com.zz.microanswer.core.message.bean;

public class AtUserBean {

    public String uid;
    public String atName;

    public int startIndex;
    public int endIndex;

    public AtUserBean(String uid, String atName) {
        this.uid = uid;
        this.atName = atName;
    }
}
