/*
 * Holds one USER_BEAN row that UserDaoHelper reads and writes: the row key and the user info as a
 * json string, which the bean keeps without parsing or checking it.
 */
package com.zz.microanswer.db.app.bean;

/**
 * @Desc: 登录用户的数据库bean
 */
public class UserBean {

    /**
     * @Desc: 数据库id主键
     */
    private Long id;

    /**
     * @Desc: 用户信息（UserInforBean 的 json）
     */
    private String userInfo;

    public UserBean() {
    }

    public UserBean(Long id, String userInfo) {
        this.id = id;
        this.userInfo = userInfo;
    }

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public String getUserInfo() {
        return userInfo;
    }

    public void setUserInfo(String userInfo) {
        this.userInfo = userInfo;
    }
}
