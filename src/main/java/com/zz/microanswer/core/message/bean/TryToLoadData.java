/*
 * Carries a single string, where, set in the constructor.
 */
package com.zz.microanswer.core.message.bean;

public class TryToLoadData {

    public String where;

    public TryToLoadData(String where) {
        this.where = where;
    }
}
