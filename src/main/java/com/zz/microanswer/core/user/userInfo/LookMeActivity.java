/*
 * Lists the users who viewed the current user's profile, with pull-to-refresh and paging. The
 * title shows the view count passed in the intent. Refresh and load-more both set page and mode
 * and then call getData. onResult replaces or appends the returned users and decides from the page
 * size whether more can load. Failures turn load-more off.
 */
package com.zz.microanswer.core.user.userInfo;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.adapter.LookMeAdapter;
import com.zz.microanswer.core.user.bean.LookMeBean;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.recyclerview.rvInterface.OnLoadDataListener;
import com.zz.microanswer.utils.Utils;

public class LookMeActivity extends BaseActivity {

    @BindView(R.id.who_look_at_me_title)
    TextView title;
    @BindView(R.id.recycler_look_me)
    DyRecyclerView lookMe;

    private LookMeAdapter adapter;

    private int page = 1;

    private boolean isLoadMore = false;


    @OnClick(R.id.iv_back)
    public void onClick() {
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_look_me);
        ButterKnife.bind(this);
        init();

    }

    private void init() {
        int lookCount = getIntent().getIntExtra("lookCount",0);
        if (lookCount > 0) {
            // A count above zero is formatted by Utils.transformUnit and shown in parentheses. A
            // missing extra defaults to 0, which shows the plain title.
            title.setText("谁看过我(" + Utils.transformUnit(lookCount) + ")");
        }else {
            title.setText("谁看过我");
        }
        adapter = new LookMeAdapter();

        lookMe.Builder()
                .refreshable(true)
                .layoutManager(new LinearLayoutManager(LookMeActivity.this))
                .adapter(adapter).buid();

        lookMe.setOnLoadDataListener(new OnLoadDataListener() {
            @Override
            public void onRefresh() {

                // Refresh goes back to page 1 in replace mode and empties the adapter.
                isLoadMore = false;
                page = 1;
                getData();
                if(adapter != null) {
                    adapter.clear();
                }
            }

            @Override
            public void onLoadMore() {
                isLoadMore = true;
                // The page is raised before the request, and nothing lowers it again if the
                // request fails.
                page++;
                getData();
            }
        });

        getData();
    }

    private void getData() {
        UserManager.whoLookMe(this,page);
    }

    /**
     * This overrides onResult directly without calling super, unlike the other screens that use
     * onChildResult.
     */
    @Override
    public void onResult(ResultBean resultBean) {

        // Only TAG_WHO_LOOK_ME is handled. A null payload turns load-more off.
        switch (resultBean.getTag()) {
            case NetworkConfig.TAG_WHO_LOOK_ME:
                LookMeBean lookMeBean = (LookMeBean) resultBean.getData();
                if (lookMeBean != null) {
                    if (isLoadMore) {
                        adapter.addData(lookMeBean.users);
                    }else {
                        adapter.setData(lookMeBean.users);
                    }

                    // A short page means there is nothing more to load
                    if (lookMeBean.users.size() < 10) {
                        // For example, 7 users on a page disable load-more, while 10 keep it
                        // enabled.
                        lookMe.enableLoadMore(false);
                    }else {
                        lookMe.enableLoadMore(true);
                    }
                }else {
                    // An empty payload is treated as the end of the list.
                    lookMe.enableLoadMore(false);
                }
                break;
        }
    }

    @Override
    public void onFailure(int tag) {
        lookMe.enableLoadMore(false);
    }
}
