/*
 * Footer row for the list that switches between a loading spinner and a no-more-content view. The
 * no-more view sits in a ViewStub that is inflated on the first showNoMore call and reused after
 * that. showLoad and showNoMore each show one view and hide the other.
 */
package com.zz.microanswer.core.user.like.dynamic;

import android.view.View;
import android.view.ViewStub;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.zz.microanswer.R;
import com.zz.microanswer.recyclerview.BaseItemHolder;

/**
 * 底部加载提示
 */
public class DefaultLoadItemHolder extends BaseItemHolder {

    @BindView(R.id.load_progress)
    ProgressBar loadProgress;
    @BindView(R.id.no_more_view)
    ViewStub noMoreView;

    public DefaultLoadItemHolder(View itemView) {
        super(itemView);
        ButterKnife.bind(this, itemView);
    }

    /**
     * Stays null until showNoMore first runs. A ViewStub can be inflated only once, so the
     * inflated view is kept here and reused.
     */
    private View noMore;

    public void showNoMore() {
        if (noMore == null) {
            noMore = noMoreView.inflate();
        }
        noMore.setVisibility(View.VISIBLE);
        loadProgress.setVisibility(View.GONE);
    }

    public void showLoad() {
        // Before the first showNoMore the stub has never been inflated, so there is no no-more
        // view to hide.
        if (noMore != null) {
            noMore.setVisibility(View.GONE);
        }
        loadProgress.setVisibility(View.VISIBLE);
    }
}
