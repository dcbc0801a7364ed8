/*
 * Shows the user's watch history as a paged list with an edit mode for selecting and deleting
 * entries. The list's refresh and load-more callbacks set page and call getHistoryData, and every
 * server reply comes back through onResult, keyed by request tag. A page-1 reply replaces the list
 * and later pages are appended. Toggling edit mode slides a bottom delete bar, inflated from a
 * ViewStub, in or out and shows the adapter's checkboxes; the bar's select-all and delete buttons
 * drive the adapter and askDelele. isEdit, seletAll, page and isLoading are shared by all these
 * callbacks, so a delete made under select-all leads into a page-1 reload.
 */
package com.zz.microanswer.core.message.video.history;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewStub;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.request.GetRequest;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.recyclerview.rvInterface.OnLoadDataListener;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.utils.DipToPixelsUtils;
import com.zz.microanswer.utils.NotifyUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * <p>
 * 说明： 观看历史记录
 */

public class VideoHistoryActivity extends BaseActivity {

    @BindView(R.id.tv_video_history_edit_but)
    TextView tvVideoHistoryEditBut;
    @BindView(R.id.rv_video_history_list)
    DyRecyclerView rvVideoHistoryList;
    @BindView(R.id.view_stub_video_history_delete_layout)
    ViewStub vsHistoryDeleteLayout;

    private WatchVideoHistoryAdapter historyAdapter;
    /**
     * Page most recently requested. onRefresh resets it to 1 and onLoadMore increments it before
     * fetching, and onResult reads it to choose between replacing and appending.
     */
    private int page = 1;
    private boolean isEdit = false;
    /**
     * Whether the select-all button is on. selectChange keeps it in step with the adapter, and it
     * is cleared when new rows arrive, because those rows are not selected.
     */
    private boolean seletAll = false;
    /**
     * Set when a delete request is sent; only then does a failed delete result show the failure
     * toast.
     */
    private boolean isLoading = false;
    /**
     * Delete bar, null until edit mode is first entered and the ViewStub is inflated. selectAllBut
     * is looked up inside this bar in showHistoryDeleteLayou.
     */
    private RelativeLayout vsHistoryDeleteBut;
    private TextView selectAllBut;

    public static void startActivity(Context context) {
        Intent intent = new Intent(context, VideoHistoryActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_history_of_watch_video);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        historyAdapter = new WatchVideoHistoryAdapter();
        rvVideoHistoryList.Builder().adapter(historyAdapter).autoRefresh(true).layoutManager(new LinearLayoutManager(this)).
                loadDataListener(new OnLoadDataListener() {
                    @Override
                    public void onRefresh() {
                        page = 1;
                        getHistoryData();
                    }

                    @Override
                    public void onLoadMore() {
                        // The page is advanced before the request, so onResult sees the page
                        // number that was asked for.
                        page++;
                        getHistoryData();
                    }
                }).buid();
    }

    @OnClick({R.id.iv_video_history_back, R.id.tv_video_history_edit_but})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_video_history_back:
                finish();
                break;
            case R.id.tv_video_history_edit_but:
                isEdit = !isEdit;
                // When showSelectBut returns false, hideEditLayout restores the grey "编辑" button
                // and leaves edit mode, undoing the flip of isEdit above.
                boolean showSuccessful = historyAdapter.showSelectBut(isEdit);
                if (showSuccessful) {
                    tvVideoHistoryEditBut.setTextColor(Color.parseColor("#00d8c9"));
                    if (isEdit) {
                        tvVideoHistoryEditBut.setText("取消");
                    } else {
                        tvVideoHistoryEditBut.setText("编辑");
                    }
                    showHistoryDeleteLayou(isEdit);
                    // Leaving edit mode also clears every selection and the select-all icon, so
                    // edit mode always starts with nothing selected.
                    if (!isEdit) {
                        historyAdapter.selectAll(false);
                        seletAll = false;
                        changeSelectAllBut(seletAll);
                    }
                } else {
                    hideEditLayout();
                }
                break;
        }
    }

    @Override
    public void onResult(ResultBean result) {
        // TAG_GET_VIDEO_HISTORY is the history list from getHistoryData, and TAG_DETELE_VIDEO_HISTORY is the delete from
        // deleteHistory.
        if (result.getResultCode() == 0) {
            switch (result.getTag()) {
                case NetworkConfig.TAG_GET_VIDEO_HISTORY:
                    // 历史记录数据
                    VideoHistoryBean videoHistoryBean = (VideoHistoryBean) result.getData();
                    // This check runs before the page-1 handling below, which may reset seletAll.
                    if (page == 1 && seletAll) {
                        // 全选情况下，第一页重新刷新数据。
                        rvVideoHistoryList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                NotifyUtils.getInstance().dismissWaitionDialog();
                            }
                        }, 250);
                    }
                    if (videoHistoryBean != null && videoHistoryBean.list != null) {

                        // In edit mode, each incoming row is flagged to show its checkbox before
                        // it reaches the adapter.
                        if (isEdit) {
                            // 当前在编辑状态，需要手动显示选择框
                            int size = videoHistoryBean.list.size();
                            for (int i = 0; i < size; i++) {
                                videoHistoryBean.list.get(i).show = true;
                            }
                        }

                        if (page == 1) {
                            // 第一页重新刷新数据
                            historyAdapter.setData(videoHistoryBean.list);
                            // The flag is cleared only when rows came back. An empty page 1 keeps
                            // seletAll true, so the empty-result branch below still runs
                            // historyAdapter.delete().
                            if (seletAll && videoHistoryBean.list.size() > 0) {
                                // 重新加载的数据未选中，取消全选。
                                seletAll = false;
                                changeSelectAllBut(seletAll);
                            }
                        } else {
                            // 加载更多的时候
                            historyAdapter.insert(videoHistoryBean.list);
                            if (seletAll) {
                                // 如果是全选的时候，加载数据不全选。
                                seletAll = false;
                                changeSelectAllBut(seletAll);
                            }
                        }
                        // An empty page turns load-more off and a non-empty page keeps it on, so a
                        // short last page is followed by one more request that comes back empty.
                        if (videoHistoryBean.list.size() > 0) {
                            // 此次加载不为0 ，等待下次加载。
                            rvVideoHistoryList.enableLoadMore(true);
                        } else {
                            // 此次无数据.
                            rvVideoHistoryList.enableLoadMore(false);
                            if (page == 1 && seletAll) {
                                // 全选情况下删除了所有数据
                                historyAdapter.delete();
                            }
                            // With nothing left in the list, edit mode and its bar are closed and
                            // the edit button is greyed.
                            if (historyAdapter.getAdapterItemCount() == 0) {
                                // 没有数据editBut 恢复。
                                hideEditLayout();
                            }
                        }
                    } else {
                        // 没有数据加载了。
                        rvVideoHistoryList.enableLoadMore(false);
                        if (page == 1 && seletAll) {
                            // first and delete all
                            historyAdapter.delete();
                        }
                        if (historyAdapter.getAdapterItemCount() == 0) {
                            // 没有数据editBut 恢复。
                            hideEditLayout();
                        }
                    }
                    break;
                // In select-all mode, only the icon is reset here; seletAll stays true, so the
                // TAG_GET_VIDEO_HISTORY result for page 1 closes the dialog. Otherwise the rows are removed locally
                // after 300 ms.
                case NetworkConfig.TAG_DETELE_VIDEO_HISTORY:
                    // 删除成功。
                    if (seletAll) {
                        // 全选状态下。这里删除成功，取消全选获。
                        page = 1;
                        getHistoryData();
                        changeSelectAllBut(false);
                    } else {
                        rvVideoHistoryList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                NotifyUtils.getInstance().dismissWaitionDialog();
                                historyAdapter.delete();
                                CustomToast.makeText(VideoHistoryActivity.this, "删除成功", Toast.LENGTH_SHORT).show();
                            }
                        }, 300);
                    }
                    break;
            }
        } else {
            // A failed history fetch is ignored here; only a failed delete that this screen
            // started shows an error.
            if (result.getTag() == NetworkConfig.TAG_DETELE_VIDEO_HISTORY && isLoading) {
                // 删除
                isLoading = false;
                NotifyUtils.getInstance().dismissWaitionDialog();
                CustomToast.makeText(VideoHistoryActivity.this, "删除失败", Toast.LENGTH_SHORT).show();
            }
        }
    }


    @Override
    public void onFailure(int tag) {
        // Any failed request turns off load-more and closes the waiting dialog, whichever request
        // it was.
        super.onFailure(tag);
        rvVideoHistoryList.enableLoadMore(false);
        NotifyUtils.getInstance().dismissWaitionDialog();
    }

    private void showHistoryDeleteLayou(boolean show) {
        // The bar height, 46 dp converted to pixels, is how far the bar sits below its final
        // position while hidden.
        int height = DipToPixelsUtils.dipToPixels(this, 46);
        // A ViewStub can be inflated only once, so the inflated bar is kept. It starts pushed down
        // by its own height, so the first show slides it up into view.
        if (vsHistoryDeleteBut == null) {
            vsHistoryDeleteBut = (RelativeLayout) vsHistoryDeleteLayout.inflate();
            ViewCompat.setTranslationY(vsHistoryDeleteBut, height);
        }
        // The listeners are set again on every call. setOnClickListener replaces the previous
        // listener, so they do not pile up.
        selectAllBut = (TextView) vsHistoryDeleteBut.findViewById(R.id.watch_video_history_delete_select);
        selectAllBut.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Flips the flag, pushes it to every row through the adapter and redraws the icon.
                seletAll = !seletAll;
                historyAdapter.selectAll(seletAll);
                changeSelectAllBut(seletAll);
            }
        });

        vsHistoryDeleteBut.findViewById(R.id.watch_video_history_delete_but).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // getIds supplies the selected ids as the string sent to the server; askDelele
                // does nothing when that string is empty.
                askDelele(historyAdapter.getIds());
            }
        });
        if (show) {
            ViewCompat.animate(vsHistoryDeleteBut).translationY(0).setDuration(250).setInterpolator(new AccelerateDecelerateInterpolator()).start();
        } else {
            ViewCompat.animate(vsHistoryDeleteBut).translationY(height).setDuration(250).setInterpolator(new AccelerateDecelerateInterpolator()).start();
        }

        // While the bar is shown, the list is anchored above it so the bar does not cover the last
        // rows; the rule is removed when the bar hides.
        RelativeLayout.LayoutParams rvParams = (RelativeLayout.LayoutParams) rvVideoHistoryList.getLayoutParams();
        if (show) {
            rvParams.addRule(RelativeLayout.ABOVE, R.id.watch_video_history_delete_layout);
        } else {
            rvParams.removeRule(RelativeLayout.ABOVE);
        }
        rvVideoHistoryList.setLayoutParams(rvParams);

    }


    private void askDelele(String ids) {
        // The dialog and the request happen only when at least one id is given. isLoading then
        // marks a delete as sent for onResult's failure branch.
        if (!TextUtils.isEmpty(ids)) {
            NotifyUtils.getInstance().showWaitingDialog(this);
            deleteHistory(ids);
            isLoading = true;
        }
    }

    private void hideEditLayout() {
        // Grey text marks the edit button as idle, in contrast to the teal used in edit mode.
        tvVideoHistoryEditBut.setTextColor(Color.parseColor("#b2b2b2"));
        tvVideoHistoryEditBut.setText("编辑");
        seletAll = false;
        // Edit mode is left only if it was on, so calling this outside edit mode neither inflates
        // nor moves the bar.
        if (isEdit) {
            isEdit = false;
            showHistoryDeleteLayou(isEdit);
        }
    }

    @Subscribe
    public void selectChange(HistorySelectStatus selectStatus) {
        // Asks the adapter whether every row is now selected, and updates seletAll and the icon
        // only when the answer differs. E.g. unchecking one row while select-all is on turns
        // select-all off.
        boolean curChange = historyAdapter.isSelectAll();
        if ((curChange && !seletAll) || (!curChange && seletAll)) {
            seletAll = curChange;
            changeSelectAllBut(curChange);

        }
    }

    private void changeSelectAllBut(boolean seletAll) {
        // setCompoundDrawables draws only drawables that have bounds, so the bounds are set to the
        // drawable's minimum size first.
        Drawable drawable = getResources().getDrawable(seletAll ? R.mipmap.ic_item_select_p : R.mipmap.ic_item_select_n);
        drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
        selectAllBut.setCompoundDrawables(drawable, null, null, null);
    }

    private void getHistoryData() {
        // The page number is read when the request is built, so callers set page before calling
        // this.
        GetRequest getRequest = NetworkManager.get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_GET_VIDEO_HISTORY)
                .addAcParams("video/videoWatchHistory")
                .addParam("page", String.valueOf(page))
                .addResultClass(VideoHistoryBean.class)
                .callback(this);
        NetworkManager.getInstance().runTask(getRequest);
    }

    private void deleteHistory(String ids) {
        // The ids string is sent as a single parameter, and the reply is handled in onResult under
        // the delete tag.
        GetRequest getRequest = NetworkManager.get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_DETELE_VIDEO_HISTORY)
                .addAcParams("video/deleteVideoHistory")
                .addParam("ids", ids)
                .addResultClass(ResultBean.class)
                .callback(this);

        NetworkManager.getInstance().runTask(getRequest);
    }
}
