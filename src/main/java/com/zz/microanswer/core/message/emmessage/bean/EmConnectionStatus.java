/*
 * Carries one connected-or-not flag, fixed by the constructor.
 */
package com.zz.microanswer.core.message.emmessage.bean;

public class EmConnectionStatus {
    public boolean isConnect = false;

    public EmConnectionStatus(boolean isConnect) {
        this.isConnect = isConnect;
    }
}
