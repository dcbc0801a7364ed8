/*
 * Carries one success flag, set by its only constructor.
 */
package com.zz.microanswer.core.user.bean;

public class LogoutBean {
    public boolean successful = false;

    public LogoutBean(
            boolean successful) {
        this.successful = successful;
    }
}
