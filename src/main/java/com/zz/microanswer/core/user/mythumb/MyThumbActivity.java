/*
 * Shows the thumb list in a paged DyRecyclerView and lets the user clear it after confirming.
 * Refresh sets page to 1 and replaces the adapter data. Load more advances page and, after a 500
 * ms delay, appends the next page. Both paths call loadListData. Replies arrive in onResult and
 * onFailure, which use the request tag to tell list loads from the clear request and then update
 * the adapter, the clear button, the load-more state and the dialogs.
 */
package com.zz.microanswer.core.user.mythumb;

import android.graphics.Rect;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.Snackbar;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.pedant.SweetAlert.SweetAlertDialog;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.recyclerview.rvInterface.OnLoadDataListener;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.NotifyUtils;

public class MyThumbActivity extends BaseActivity {

    @BindView(R.id.drv_my_thumb_list)
    DyRecyclerView drvMyThumbList;
    private MyThumbListAdapter mAdapter;
    /**
     * Chooses how a successful page is applied: true appends it with insertData, false replaces
     * the list with setData.
     */
    private boolean isLoadFromBottom = false;
    /**
     * One-based page number sent with each list request.
     */
    private int page = 1;
    /**
     * Kept so onDestroy can remove a delayed load that has not run yet.
     */
    private Runnable loadMoreRunnable;
    @BindView(R.id.tv_my_thumb_clear)
    TextView tvMyThumbClear;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_thumb);
        ButterKnife.bind(this);
        init();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a pending delayed load from calling loadListData after the activity is gone.
        tvMyThumbClear.removeCallbacks(loadMoreRunnable);
        // Cancels requests under TAG_LOAD_MY_THUMB_LIST, which is the list-load tag handled in onResult.
        NetworkManager.getInstance().cancelRequestCall(24585);
    }

    private void init() {
        // FLAG_TRANSLUCENT_STATUS exists from API 19, so it is cleared only on KitKat and later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
        }

        mAdapter = new MyThumbListAdapter();
        drvMyThumbList.Builder()
                .adapter(mAdapter)
                .layoutManager(new LinearLayoutManager(this))
                .autoRefresh(true)
                .loadDataListener(new OnLoadDataListener() {
                    @Override
                    public void onRefresh() {
                        // Resetting both fields makes the reply replace the adapter contents
                        // instead of being appended.
                        page = 1;
                        isLoadFromBottom = false;
                        loadListData();
                    }

                    @Override
                    public void onLoadMore() {
                        page++;
                        isLoadFromBottom = true;
                        // The load is posted on tvMyThumbClear's handler 500 ms later. Storing the
                        // runnable lets onDestroy cancel it.
                        loadMoreRunnable = new Runnable() {
                            @Override
                            public void run() {
                                loadListData();
                            }
                        };
                        tvMyThumbClear.postDelayed(loadMoreRunnable, 500);
                    }
                }).buid();

        // Adds an 8 dp gap under every row.
        drvMyThumbList.getRecyclerView().addItemDecoration(new ThumbItemDecoration());
    }

    private void loadListData() {
        // The reply for this request is handled in onResult under TAG_LOAD_MY_THUMB_LIST.
        UserManager.loadMyThumbList(this, page);
    }

    private void clearListData() {
        NotifyUtils.getInstance().showNotifyDialog(this, getString(R.string.my_thumb_clear_title),
                getString(R.string.my_thumb_clear_content), getString(R.string.sure),
                new SweetAlertDialog.OnSweetClickListener() {
                    @Override
                    public void onClick(SweetAlertDialog sweetAlertDialog) {
                        // The waiting dialog stays up until onResult receives a successful result
                        // for TAG_CLEAR_MY_THUMB_LIST.
                        UserManager.clearMyThumbList(MyThumbActivity.this, 1);
                        // The waiting dialog uses the confirmation dialog's context.
                        NotifyUtils.getInstance().showWaitingNotify(sweetAlertDialog.getContext(),
                                R.string.my_thumb_clear_waiting);
                    }
                });
    }

    @Override
    public void onResult(ResultBean result) {
        super.onResult(result);
        // A non-zero result code is an error. For the clear request it also dismisses the waiting
        // dialog. For any tag it turns off load more and shows the server message in a Snackbar.
        if (result.getResultCode() != 0) {
            if (result.getTag() == NetworkConfig.TAG_CLEAR_MY_THUMB_LIST) {
                NotifyUtils.getInstance().dismissDialog();
            }
            drvMyThumbList.enableLoadMore(false);
            Snackbar.make(drvMyThumbList, result.getMessage(), Snackbar.LENGTH_SHORT).show();
        } else {
            switch (result.getTag()) {
                case NetworkConfig.TAG_LOAD_MY_THUMB_LIST:
                    // A null bean or a null messages list also turns off load more.
                    MyThumbBean bean = (MyThumbBean) result.getData();
                    if (bean != null && bean.messages != null) {
                        // The clear button becomes visible once a page returns at least one item.
                        if (isLoadFromBottom) {
                            mAdapter.insertData(bean.messages);
                        } else {
                            mAdapter.setData(bean.messages);
                        }
                        // Example: a refresh with 10 items replaces the list, shows the clear
                        // button and enables load more. A later page with 0 items appends nothing
                        // and disables load more. This class never hides the button again.
                        if (bean.messages.size() > 0) {
                            tvMyThumbClear.setVisibility(View.VISIBLE);
                        }
                        if (bean.messages.size() > 0) {
                            drvMyThumbList.enableLoadMore(true);
                        } else {
                            drvMyThumbList.enableLoadMore(false);
                        }
                    } else {
                        drvMyThumbList.enableLoadMore(false);
                    }
                    break;
                case NetworkConfig.TAG_CLEAR_MY_THUMB_LIST:
                    Toast toast = Toast.makeText(this, R.string.my_thumb_clear_successful, Toast.LENGTH_SHORT);
                    toast.setGravity(Gravity.CENTER, 0, 0);
                    toast.show();
                    NotifyUtils.getInstance().dismissDialog();
                    // The adapter is emptied only after the server reports that the clear
                    // succeeded.
                    mAdapter.clear();
                    break;
            }
        }
    }

    @Override
    public void onFailure(int tag) {
        super.onFailure(tag);
        // Same cleanup as an error result, but with no message shown.
        if (tag == NetworkConfig.TAG_CLEAR_MY_THUMB_LIST) {
            NotifyUtils.getInstance().dismissDialog();
        }
        drvMyThumbList.enableLoadMore(false);
    }

    @OnClick({R.id.iv_my_thumb_back, R.id.tv_my_thumb_clear})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_my_thumb_back:
                finish();
                break;
            case R.id.tv_my_thumb_clear:
                // Load more is turned off before the confirmation dialog, so scrolling cannot
                // request another page during the clear.
                drvMyThumbList.enableLoadMore(false);
                clearListData();
                break;
        }
    }

    private static class ThumbItemDecoration extends RecyclerView.ItemDecoration {
        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            super.getItemOffsets(outRect, view, parent, state);
            outRect.bottom = DipToPixelsUtils.dipToPixels(view.getContext(), 8);
        }
    }
}
