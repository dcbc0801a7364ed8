/*
 * Holds one filter option: a name, an int url, its FilterRepository.FilterType and an isCheck flag
 * that starts at 0.
 */
package com.zz.microanswer.core.discover.bean;

import com.zz.microanswer.core.discover.camera.filter.FilterRepository;

public class ChooseFilterBean {
    /**
     * 是否处于选择状态
     */
    public int        isCheck = 0;
    public String            filterName;
    public int  url;
    public FilterRepository.FilterType    filterType;
}
