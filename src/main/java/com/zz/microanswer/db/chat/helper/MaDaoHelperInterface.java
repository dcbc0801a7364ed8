package com.zz.microanswer.db.chat.helper;

import java.util.List;

/**
 * The common operations of the table helpers; each casts T to its own bean.
 */
public interface MaDaoHelperInterface {

    <T> void insert(T t);

    <T> void delete(T entity);

    void deleteAll();

    <T> void update(T t);

    List findAll();

    long getCount();

    boolean isEmpty();

    <T> boolean isExist(T t);

    <T> T getDao();
}
