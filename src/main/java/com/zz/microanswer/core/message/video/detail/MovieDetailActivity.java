/*
 * Screen that loads one movie's details by the "vodId" extra and shows them in a DyRecyclerView
 * through MovieDetailListAdapter. init builds the list with auto refresh, and onRefresh calls
 * getMovieInfo. The request passes this activity as its callback, so the response arrives in
 * onResult or onFailure. onResult hands a MovieDetailBean to the adapter; onFailure stops or
 * restarts the refresh indicator depending on connectivity. netwrokChange repeats the load when
 * the network comes back while the adapter reports a single item.
 */
package com.zz.microanswer.core.message.video.detail;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.NetChangeBean;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.request.GetRequest;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.recyclerview.rvInterface.OnLoadDataListener;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.utils.NetUtils;

import org.greenrobot.eventbus.Subscribe;

/**
 * 电影详情
 */

public class MovieDetailActivity extends BaseActivity {

    @BindView(R.id.movie_detail_list)
    DyRecyclerView movieDetailList;

    private MovieDetailListAdapter listAdapter;

    /**
     * The detail id travels only as the "vodId" string extra, which init and netwrokChange read
     * back from the intent.
     */
    public static void startActivity(Context context, String vodId) {
        Intent intent = new Intent(context, MovieDetailActivity.class);
        intent.putExtra("vodId", vodId);
        context.startActivity(intent);
    }

    @Subscribe
    public void netwrokChange(NetChangeBean netChangeBean) {
        if (netChangeBean.isAvaiable) {
            // A reload happens only when the adapter reports exactly one item; with any other
            // count the event is ignored.
            if (listAdapter != null && listAdapter.getAdapterItemCount() == 1) {
                movieDetailList.startRefresh();
                String vodId = getIntent().getStringExtra("vodId");
                getMovieInfo(vodId);
            }
        }
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_movie_detail);
        ButterKnife.bind(this);
        init();
    }

    private void init() {
        // Declared final so the anonymous listener can capture it; every refresh reloads this same
        // id.
        final String vodId = getIntent().getStringExtra("vodId");
        listAdapter = new MovieDetailListAdapter();
        movieDetailList.Builder()
                .layoutManager(new LinearLayoutManager(MovieDetailActivity.this))
                .autoRefresh(true)
                .adapter(listAdapter)
                .loadDataListener(new OnLoadDataListener() {
                    @Override
                    public void onRefresh() {
                        getMovieInfo(vodId);
                    }

                    @Override
                    public void onLoadMore() {

                    }
                })
                .buid();
    }

    @OnClick(R.id.back)
    public void onClick() {
        finish();
    }

    @Override
    public void onResult(ResultBean result) {

        // Any non-zero result code only shows the server message as a toast; the list is left
        // unchanged and the tag is not checked.
        if (result.getResultCode() != 0) {
            CustomToast.makeText(MovieDetailActivity.this, result.getMessage(), Toast.LENGTH_SHORT).show();
        } else {
            switch (result.getTag()) {
                case NetworkConfig.TAG_GET_MOVIE_DETAIL:
                    MovieDetailBean movieDetailBean = (MovieDetailBean) result.getData();
                    // A null data bean leaves the adapter as it was but still reaches the
                    // load-more calls below.
                    if (movieDetailBean != null) {
                        listAdapter.setData(movieDetailBean);
                    }
                    movieDetailList.enableLoadMore(true);
                    movieDetailList.enableLoadMore(false);
                    break;
            }
        }
    }

    @Override
    public void onFailure(int tag) {
        super.onFailure(tag);
        // Load-more is disabled after every failure, whatever the cause.
        movieDetailList.enableLoadMore(false);
        // With no network the refresh indicator stops and a no-network toast appears. With a
        // network present the indicator is restarted and a load-failure toast appears instead.
        if (!NetUtils.checkNetWork(MovieDetailActivity.this)) {
            movieDetailList.stopRefresh();
            CustomToast.makeText(MovieDetailActivity.this, R.string.no_net_work, Toast.LENGTH_SHORT).show();
        } else {
            movieDetailList.startRefresh();
            CustomToast.makeText(MovieDetailActivity.this, "影片信息获取失败！", Toast.LENGTH_SHORT).show();
        }
    }

    private void getMovieInfo(String vodId) {
        // TAG_GET_MOVIE_DETAIL must match the case in onResult. callback(this) sends the response to onResult
        // or onFailure.
        GetRequest getRequest = NetworkManager.get().url(NetworkConfig.COMMAN_NET_API).tag(NetworkConfig.TAG_GET_MOVIE_DETAIL).addAcParams("video/videoDetail").addParam("vod_id", vodId).addResultClass(MovieDetailBean.class).callback(this);
        NetworkManager.getInstance().runTask(getRequest);
    }
}
