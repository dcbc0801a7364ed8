/*
 * Lists the themes of one group in a vertical list that can be refreshed and paged; the group id
 * comes from the starting Intent. The refresh and load-more callbacks set page and request it
 * through UserManager. onResult replaces the list on page 1, appends later pages, and turns
 * load-more on or off. A failed load-more steps page back so that the next attempt repeats it.
 */
package com.zz.microanswer.core.message.group;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.message.group.adapter.GroupThemePictureAdapter;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.bean.GroupThemeListBean;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.recyclerview.rvInterface.OnLoadDataListener;
import com.zz.microanswer.ui.CustomToast;

/**
 * 群主题图片
 */
public class GroupThemePictureActivity extends BaseActivity {

    @BindView(R.id.recycler_view)
    DyRecyclerView recyclerView;

    private String groupId;
    /**
     * 1-based page last requested; onResult uses it to choose between setData and addData.
     */
    private int page = 1;
    private GroupThemePictureAdapter adapter;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_theme_picture);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        clearFlags();
        groupId = getIntent().getStringExtra("groupId");

        initRecyclerView();
    }

    private void initRecyclerView() {
        //构造adapter
        adapter = new GroupThemePictureAdapter();
        // showNoMoreView(false) hides the end-of-list hint, unlike the theme detail grid.
        recyclerView.Builder()
                .layoutManager(new LinearLayoutManager(this))
                .autoRefresh(true)
                .refreshable(true)
                .adapter(adapter)
                .showNoMoreView(false)
                .loadDataListener(new OnLoadDataListener() {
                    @Override
                    public void onRefresh() {
                        // Refresh restarts at page 1 so the response replaces the current list.
                        page = 1;
                        UserManager.getGroupThemeList(GroupThemePictureActivity.this, groupId, page);
                    }

                    @Override
                    public void onLoadMore() {
                        page++;
                        UserManager.getGroupThemeList(GroupThemePictureActivity.this, groupId, page);
                    }
                }).buid();
    }

    @Override
    public void onResult(ResultBean result) {
        if (result.getResultCode() != 0) {
            // For example, a failed request for page 2 returns page to 1, so the next load-more
            // asks for page 2 again. A failed refresh stays at 1.
            if (result.getTag() == NetworkConfig.TAG_GET_GROUP_THEME_LIST && page > 1) {
                page--;
            }
            CustomToast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        switch (result.getTag()) {
            // Results tagged TAG_GET_GROUP_THEME_LIST carry a GroupThemeListBean. Other tags are ignored.
            case NetworkConfig.TAG_GET_GROUP_THEME_LIST:
                GroupThemeListBean listBean = (GroupThemeListBean) result.getData();
                if (listBean != null) {
                    if (page == 1) {
                        adapter.setData(listBean.themeList);
                    } else {
                        adapter.addData(listBean.themeList);
                    }
                }
                // Paging stops only when a page comes back empty or missing; any non-empty page
                // re-enables load-more.
                if (listBean == null || listBean.themeList.size() <= 0) {
                    //没有更多页面了
                    recyclerView.enableLoadMore(false);
                } else {
                    recyclerView.enableLoadMore(true);
                }
                break;
        }
    }

    @OnClick({R.id.iv_back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_back:
                finish();
                break;
        }
    }

}
