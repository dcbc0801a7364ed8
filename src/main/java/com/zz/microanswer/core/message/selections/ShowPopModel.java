package com.zz.microanswer.core.message.selections;

import android.view.View;

import com.zz.microanswer.core.message.movie.GroupMovieListBean;

/**
 * Asks the chat screen to show the episode picker for a movie of the group list; cleared (no
 * movie) when the picker is closed.
 */
public class ShowPopModel {
    public View view;
    public GroupMovieListBean.GroupMovieBean groupMovieBean;
    public int index;

    public void setView(View view) {
        this.view = view;
    }

    public void setGroupMovieBean(GroupMovieListBean.GroupMovieBean groupMovieBean) {
        this.groupMovieBean = groupMovieBean;
    }

    public void setIndex(int index) {
        this.index = index;
    }

    public void clear() {
        view = null;
        groupMovieBean = null;
        index = 0;
    }
}
