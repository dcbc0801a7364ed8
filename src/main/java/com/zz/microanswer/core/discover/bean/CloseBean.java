package com.zz.microanswer.core.discover.bean;

/**
 * describe：关闭编辑的数据
 */
public class CloseBean {
}
