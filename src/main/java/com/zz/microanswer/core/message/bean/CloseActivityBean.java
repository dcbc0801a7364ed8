package com.zz.microanswer.core.message.bean;

/**
 * Asks the screens of the user whose chat is being reopened to close (close = true).
 */
public class CloseActivityBean {
    public boolean close;
}
