/*
 * Shows a group's name and theme in a list header row: the constructor binds both text views
 * through ButterKnife, then setGroupDetailBean copies the two values from a GroupDetailBean into
 * them.
 */
package com.zz.microanswer.core.message.movie;

import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.db.chat.bean.GroupDetailBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;

public class GroupMovieHeaderHolder extends BaseItemHolder {

    @BindView(R.id.group_movie_group_name)
    TextView groupMovieGroupName;
    @BindView(R.id.group_movie_group_theme)
    TextView groupMovieGroupTheme;

    public GroupMovieHeaderHolder(View itemView) {
        super(itemView);
        // Binding must run before setGroupDetailBean, which writes to the two fields filled here.
        ButterKnife.bind(this, itemView);
    }

    public void setGroupDetailBean(GroupDetailBean groupDetailBean) {
        groupMovieGroupName.setText(groupDetailBean.getName());
        groupMovieGroupTheme.setText(groupDetailBean.getGroupTheme());
    }
}
