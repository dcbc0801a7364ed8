/*
 * Lists the users who liked the current user, page by page, in a DyRecyclerView. The list's
 * refresh and load-more callbacks set the page counter and call UserManager.getLikeMeData. The
 * response comes back through onResult, which updates the title count on page 1, replaces or
 * appends rows in LikeMeAdapter, and turns load-more on or off. When the activity is destroyed it
 * posts NotifyLikeMeBean(false) on EventBus.
 */
package com.zz.microanswer.core.user.like;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.LinearLayoutManager;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.bean.NotifyLikeMeBean;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.recyclerview.rvInterface.OnLoadDataListener;
import com.zz.microanswer.ui.DialogCompat;
import com.zz.microanswer.utils.Utils;

import org.greenrobot.eventbus.EventBus;

public class WhoLikeMeActivity extends BaseActivity {

    /**
     * The "fromCard" extra is read into fromCard by init.
     */
    public static void startActivity(Context context, int likeCount, boolean backToCard) {
        Intent intent = new Intent(context, WhoLikeMeActivity.class);
        intent.putExtra("likeMeCount", likeCount);
        intent.putExtra("fromCard", backToCard);

        context.startActivity(intent);
    }

    /**
     * Leaves "fromCard" unset, so init reads false for it.
     */
    public static void startActivity(Context context, int likeCount) {
        Intent intent = new Intent(context, WhoLikeMeActivity.class);
        intent.putExtra("likeMeCount", likeCount);

        context.startActivity(intent);
    }

    @BindView(R.id.like_me_title)
    TextView likeMeTitle;
    @BindView(R.id.like_me_list)
    DyRecyclerView likeMeList;
    private LikeMeAdapter mAdapter;
    /**
     * One-based number of the page most recently requested. The callbacks and onResult share it,
     * and onResult uses it to choose between replacing the rows and appending them.
     */
    private int page = 1;

    private boolean fromCard = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_who_like_me);
        ButterKnife.bind(this);

        init();
    }

    private void init() {

        //从卡片进入
        fromCard = getIntent().getBooleanExtra("fromCard",false);

        mAdapter = new LikeMeAdapter();

        likeMeList.Builder()//
                .adapter(mAdapter)//
                .layoutManager(new LinearLayoutManager(this))
                .autoRefresh(true)//
                .loadDataListener(new OnLoadDataListener() {
                    @Override
                    public void onRefresh() {
                        // A refresh always restarts from page 1, so onResult replaces the list
                        // instead of appending to it.
                        page = 1;
                        getUser_2();
                    }

                    @Override
                    public void onLoadMore() {
                        // The page is incremented before the request; onResult steps it back if
                        // the request reports an error.
                        page++;

                        getUser_2();
                    }
                })
                .buid();
    }

    //获取数据
    private void getUser_2() {
        UserManager.getLikeMeData(this, page);
    }


    @Override
    public void onResult(ResultBean result) {
        super.onResult(result);
        // A non-zero result code is an error. Example: a load-more moved page from 3 to 4, the
        // error brings it back to 3, and the next load-more asks for page 4 again.
        if (result.getResultCode() != 0) {
            if (result.getTag() == NetworkConfig.TAG_GET_LIKE_ME && page > 1) {
                page--;
            }
            Toast.makeText(WhoLikeMeActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            switch (result.getTag()) {
                // Only TAG_GET_LIKE_ME is handled here. Results with other tags are ignored.
                case NetworkConfig.TAG_GET_LIKE_ME:
                    LikeMeBean bean = (LikeMeBean) result.getData();
                    if (bean != null) {
                        if(page == 1){
                            // The title count is updated only from page 1, the page a refresh
                            // loads.
                            if (bean.totalNum > 0) {
                                likeMeTitle.setText("谁喜欢了我(" + Utils.transformUnit(bean.totalNum) + ")");
                            } else {
                                likeMeTitle.setText("谁喜欢了我");
                            }
                        }
                        // A missing or empty user list turns load-more off, which marks the end of
                        // the data.
                        if (bean.users != null && bean.users.size() > 0) {
                            //如果是第一页，刷新，否则插入数据
                            if (page == 1) {
                                mAdapter.setData(bean.users);
                            } else {
                                mAdapter.insertData(bean.users);
                            }
                            if (bean.users.size() > 0) {
                                likeMeList.enableLoadMore(true);
                            } else {
                                likeMeList.enableLoadMore(false);
                            }
                        } else {
                            likeMeList.enableLoadMore(false);
                        }
                    } else {
                        likeMeList.enableLoadMore(false);
                    }
                    break;
            }
        }
    }

    @Override
    public void onFailure(int tag) {
        super.onFailure(tag);
        // Any failed request turns load-more off.
        likeMeList.enableLoadMore(false);
    }

    @OnClick({R.id.like_me_back, R.id.like_me_guide_what})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.like_me_back:
                finish();
                break;
            case R.id.like_me_guide_what:
                showGuide();
                break;
        }
    }


    /**
     * 显示说明
     */
    private void showGuide() {
        // A centred dialog built from dialog_like_me; its one button only dismisses it.
        DialogCompat.Buidler(this)
                .layout(R.layout.dialog_like_me)
                .gravity(Gravity.CENTER)
                .click(R.id.like_me_guide_but, new DialogCompat.ClickEventListener() {
                    @Override
                    public void onClick(View view, AlertDialog dialog) {
                        dialog.dismiss();
                    }
                })
                .show();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().post(new NotifyLikeMeBean(false));
    }
}
