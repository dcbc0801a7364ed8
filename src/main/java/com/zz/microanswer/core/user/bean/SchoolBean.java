/*
 * Holds school search results and academy results as lists of id and name pairs.
 */
package com.zz.microanswer.core.user.bean;

import com.zz.microanswer.http.bean.ResultBean;

import java.util.ArrayList;

/**
 * school/searchSchool 的返回放在 school, school/getAcademy 的返回放在 academy.
 */
public class SchoolBean extends ResultBean<SchoolBean> {

    /**
     * Both lists start empty, so the list a response does not fill stays empty rather than null.
     */
    public ArrayList<SchoolItem> school = new ArrayList<>();
    public ArrayList<SchoolItem> academy = new ArrayList<>();

    public static class SchoolItem {
        public String id;
        public String name;
    }
}
