/*
 * Event payload with a show flag, an int location, and an unregister flag that one constructor
 * sets.
 */
package com.zz.microanswer.core.message.bean;

public class GifStatusBean {

    public boolean show = false;

    public int where;

    public boolean unregist = false;

    public GifStatusBean() {
    }

    public GifStatusBean(boolean unregist) {
        this.unregist = unregist;
    }
}
