/*
 * Holds one profile field for an update, with its parameter name and new value. change starts
 * false and must be set to true for the field to count as edited.
 */
package com.zz.microanswer.core.user.bean;

/**
 * 修改个人资料的一项参数: 参数名, 新值, 以及是否有改动. 只有改动过的项会随 updateUserInfo 发出.
 */
public class ChangeInfoParamsBean {
    private String paramName;
    private String value;
    private boolean change = false;

    public String getParamName() {
        return paramName;
    }

    public void setParamName(String paramName) {
        this.paramName = paramName;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public boolean isChange() {
        return change;
    }

    public void setChange(boolean change) {
        this.change = change;
    }
}
