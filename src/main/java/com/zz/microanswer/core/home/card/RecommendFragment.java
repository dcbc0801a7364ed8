/*
 * Shows a vertically paged, snap-to-item feed of shares in one of two modes: a single share picked
 * by shareId, or two switchable feeds (recommend and new) chosen through a RadioGroup. initView
 * reads the arguments and builds one or both DyRecyclerViews. Data comes back through onResult and
 * onFailure from DiscoverFragmentManager requests, keyed by NetworkConfig tags. mShowType decides
 * which list, adapter and view holder the later calls act on, and mHandler carries each shown
 * user's id out as a RecommendUserIdEvent. Video playback follows onStart, onStop and the
 * user-visible hint, and onDestroy drops pending messages, the floating player, the EventBus
 * subscriptions and both adapters.
 */
package com.zz.microanswer.core.home.card;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.PagerSnapHelper;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioGroup;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseFragment;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.discover.DiscoverFragmentManager;
import com.zz.microanswer.core.discover.bean.DiscoverBean;
import com.zz.microanswer.core.discover.bean.PublishBean;
import com.zz.microanswer.core.discover.bean.RecommendShareBean;
import com.zz.microanswer.core.discover.bean.SingleDynamicBean;
import com.zz.microanswer.core.home.adapter.RecommendAdapter;
import com.zz.microanswer.core.home.event.RecommendUserIdEvent;
import com.zz.microanswer.core.home.event.ViewPagerScrollEvent;
import com.zz.microanswer.core.home.ui.FloatingVideoPlayer;
import com.zz.microanswer.core.home.viewholder.BaseRecommendViewHolder;
import com.zz.microanswer.core.home.viewholder.VideoRecommendViewHolder;
import com.zz.microanswer.core.user.bean.UserSelfDynamicBean;
import com.zz.microanswer.db.chat.helper.UserDynamicHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.recyclerview.rvInterface.OnDeleteListener;
import com.zz.microanswer.recyclerview.rvInterface.OnLoadDataListener;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.SPUtils;
import com.zz.microanswer.utils.StatusBarUtil;
import com.zz.microanswer.utils.ToastUtils;
import com.zz.microanswer.utils.eventbus.Event;
import com.zz.microanswer.utils.eventbus.EventSource;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RecommendFragment extends BaseFragment {
    @BindView(R.id.rv_recommend)
    DyRecyclerView rvRecommend;
    @BindView(R.id.rv_new)
    DyRecyclerView rvNew;

    @BindView(R.id.rg_recommend)
    RadioGroup rgRecommend;

    /**
     * Used in both modes: in single-share mode it holds the one share shown in rvRecommend, and in
     * feed mode it backs the recommend tab.
     */
    private RecommendAdapter mRecommendAdapter;
    private static final int TYPE_RECOMMEND = 1;  // 推荐
    private static final int TYPE_NEW = 2;  // 最新
    /**
     * Selects what getCurrentRecyclerView, getCurrentAdapter and getCurrentViewHolder return, and
     * is sent as the list type by getData. In single-share mode it stays TYPE_RECOMMEND, because
     * the radio group is hidden there and never gets a change listener.
     */
    private int mShowType = TYPE_RECOMMEND;  // 默认首页
    /**
     * The handler only reacts to this what code, and message.obj must then be the userId String it
     * posts.
     */
    public static final int WHAT_LOAD_USER_DATA = 257;
    /**
     * onActivityResult only handles results that come back with this request code and RESULT_OK.
     */
    public static final int REQUEST_CODE = 17;
    private String mShareId;
    private String mCommentId;
    /**
     * Read from the arguments. The value 2 makes initView build the share from the passed
     * discoverItem instead of fetching it, lets onUpdate handle publish events, and makes
     * onActivityResult report counts to RecommendActivity. It is also copied into every bean this
     * fragment creates or receives.
     */
    private int mFromType;
    /**
     * Set only when shareId is non-empty and fromType is 2; it is the locally built bean that a
     * matching PUBLISH_SUCCESS event patches in place.
     */
    private RecommendShareBean.RecommendBean mRecommendBean;
    /**
     * Each list holds only the last page received for its tab, because onResult replaces it rather
     * than appending. An empty list makes a tab switch fetch again.
     */
    ArrayList<RecommendShareBean.RecommendBean> recommendList = new ArrayList<>();
    ArrayList<RecommendShareBean.RecommendBean> newList = new ArrayList<>();

    private RecommendAdapter mNewAdapter;
    /**
     * Set first thing in onDestroy so that network callbacks arriving afterwards are ignored by
     * onResult.
     */
    private boolean isDestroy = false;

    /**
     * Packs the four values into the arguments Bundle that initView reads back. discoverItem is
     * only read when shareId is non-empty and fromType is 2, so other callers may pass null for
     * it.
     */
    public static RecommendFragment newInstance(DiscoverBean.DiscoverItem discoverItem,
                                                String shareId, String commentId, int fromType){
        Bundle bundle = new Bundle();
        bundle.putParcelable("discoverItem", discoverItem);
        bundle.putString("shareId", shareId);
        bundle.putString("commentId", commentId);
        bundle.putInt("fromType", fromType);
        RecommendFragment fragment = new RecommendFragment();
        fragment.setArguments(bundle);
        return fragment;
    }

    /**
     * "discover"/DELETE_DYNAMIC carries a shareId to drop from the visible tab's adapter; this fragment
     * posts it itself after a successful delete. "publish"/PUBLISH_SUCCESS is handled only when fromType is
     * 2 and is matched against the bean built from discoverItem in initView.
     */
    @Subscribe
    public void onUpdate(Event event){
        if(event.eventSource.equals("discover") && event.what == EventSource.DELETE_DYNAMIC){
            String shareId = (String) event.obj;
            // The delete is applied only to the adapter of the tab shown now, chosen by mShowType.
            // This fragment receives its own post from the TAG_DELETE_DYNAMIC branch of onResult.
            getCurrentAdapter().removeData(shareId);
        }else if(event.eventSource.equals("publish") && event.what == EventSource.PUBLISH_SUCCESS && mFromType == 2){
            PublishBean publishBean = (PublishBean) event.obj;
            // The pending local share is matched by send time. publishBean.sendTime is a String
            // and must parse as a long. For example, a local sendTime of 1500 matches the string
            // "1500". After a match sendTime becomes 0 and the server's shareId and videoUrl
            // replace the local ones, so a later event carrying a real time no longer matches.
            if(mRecommendBean.sendTime == Long.parseLong(publishBean.sendTime)){
                mRecommendBean.sendTime = 0;
                mRecommendBean.share.shareId = publishBean.shareId;
                mRecommendBean.share.videoUrl = publishBean.videoUrl;
                CustomToast.makeText(getContext(),"动态发布成功", Toast.LENGTH_SHORT).show();
            }
        }
    }

    @OnClick(R.id.btn_back)
    public void back(){
        // Finishes the whole hosting activity rather than only removing this fragment.
        getActivity().finish();
    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_recommend, container, false);
        // Views must be bound before initView, which configures them right away.
        ButterKnife.bind(this, view);
        initView();
        // The guard stops a second registration if the view is created again while the fragment
        // lives on; greenrobot EventBus throws when a subscriber registers twice. The only
        // unregister is in onDestroy.
        if(!EventBus.getDefault().isRegistered(this)){
            EventBus.getDefault().register(this);
        }

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // startPlay also checks the user-visible hint, so a fragment that is not visible does not
        // start its video here.
        startPlay(getCurrentRecyclerView());
    }

    @Override
    public void onStop() {
        // Playback is stopped before the superclass call, while the view holders are still
        // attached.
        stopPlay(getCurrentRecyclerView());
        super.onStop();
    }

    @Override
    public void onDestroy() {
        isDestroy = true;
        // Passing null removes every pending message and runnable, so no delayed user-id post or
        // end-of-list toast fires after destroy.
        mHandler.removeCallbacksAndMessages(null);
        FloatingVideoPlayer.getInstance().destroy();
        EventBus.getDefault().unregister(this);
        if (mRecommendAdapter != null) {
            mRecommendAdapter.unregisterFromEventBus();
            mRecommendAdapter = null;
        }

        if(mNewAdapter != null){
            mNewAdapter.unregisterFromEventBus();
            mNewAdapter = null;
        }
        rgRecommend.setOnCheckedChangeListener(null);
        // Resets the stored value under this shared-preferences key to an empty string whenever
        // the screen is destroyed.
        SPUtils.putShareData("key_comment_content", "");
        super.onDestroy();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before onCreateView, when the bound views are still null. The play
        // helpers then return early because getCurrentRecyclerView yields null.
        if(isVisibleToUser){
            resumePlay(getCurrentRecyclerView());
        }else{
            pausePlay(getCurrentRecyclerView());
        }
    }

    private void initView() {

        // The empty-string defaults make a missing shareId or commentId behave like an empty one
        // in the TextUtils.isEmpty checks below.
        mShareId = getArguments().getString("shareId", "");
        mCommentId = getArguments().getString("commentId", "");
        mFromType = getArguments().getInt("fromType");

        // The snap helper makes each fling settle on one item, so the first visible position
        // serves as the current page in every helper below.
        new PagerSnapHelper().attachToRecyclerView(rvRecommend.getRecyclerView());

        if (mRecommendAdapter == null) {
            mRecommendAdapter = new RecommendAdapter();
            mRecommendAdapter.registerToEventBus();
        }

        // Refresh is off here. Next pages are requested by the scroll listeners when the user
        // nears the end, so onLoadMore stays empty.
        rvRecommend.Builder()
                .refreshable(false)
                .adapter(mRecommendAdapter)
                .autoRefresh(false)
                .loadDataListener(new OnLoadDataListener() {
                    @Override
                    public void onRefresh() {
                        getData();
                    }

                    @Override
                    public void onLoadMore() {

                    }
                })
                .layoutManager(new LinearLayoutManager(getContext()))
                .buid();

        // Single-share mode: the tabs are hidden and rvNew, its adapter and the scroll listeners
        // are never set up.
        if(!TextUtils.isEmpty(mShareId)){
            rgRecommend.setVisibility(View.GONE);
            if(mFromType == 2){
                DiscoverBean.DiscoverItem discoverBean = getArguments().getParcelable("discoverItem");
                // The item goes through two conversions, DiscoverItem to SingleDynamicBean to
                // RecommendBean, so the same mapping serves both locally built and fetched shares.
                mRecommendBean = transformSingleDynamicBean(transformDiscoverItemBean(discoverBean));
                mRecommendAdapter.insertData(mRecommendBean);
                Message message = Message.obtain();
                message.what = WHAT_LOAD_USER_DATA;
                message.obj = mRecommendBean.userId;
                // In this path the user id is posted after a 1200 ms delay. The fetched-share path
                // in onResult posts it at once.
                mHandler.sendMessageDelayed(message, 1200);
                // Without a network the locally built item is still shown. The user gets a toast,
                // and a ViewPagerScrollEvent(false) is posted.
                if(!NetUtils.checkNetWork(getContext())){
                    ToastUtils.showCenterToast(getContext(), getContext().getString(R.string.no_net_work), Toast.LENGTH_SHORT);
                    EventBus.getDefault().post(new ViewPagerScrollEvent(false));
                }
            }else{
                // The share is fetched, and it arrives in onResult under TAG_GET_SINGLE_DYNAMIC.
                DiscoverFragmentManager.getSingleDynamicData(this, mShareId);
            }
        }else{
            // rvNew gets its own snap helper because a helper attaches to one RecyclerView.
            new PagerSnapHelper().attachToRecyclerView(rvNew.getRecyclerView());

            if(mNewAdapter == null){
                mNewAdapter = new RecommendAdapter();
                mNewAdapter.registerToEventBus();
            }

            rvNew.Builder()
                    .refreshable(false)
                    .adapter(mNewAdapter)
                    .autoRefresh(false)
                    .loadDataListener(new OnLoadDataListener() {
                        @Override
                        public void onRefresh() {
                            getData();
                        }

                        @Override
                        public void onLoadMore() {

                        }
                    })
                    .layoutManager(new LinearLayoutManager(getContext()))
                    .buid();

            rgRecommend.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup radioGroup, @IdRes int id) {
                    // mShowType is set before getData so the request asks for this tab's type and
                    // later callbacks act on this tab. If the tab's last page is empty it fetches
                    // and posts ViewPagerScrollEvent(false) with a light status bar; otherwise it
                    // posts true with a dark one.
                    if(id == R.id.rb_recommend){    // 为推荐
                        mShowType = TYPE_RECOMMEND;
                        if(recommendList == null || recommendList.size() == 0){
                            EventBus.getDefault().post(new ViewPagerScrollEvent(false));
                            StatusBarUtil.StatusBarLightMode(getActivity(), true);
                            getData();
                        }else{
                            EventBus.getDefault().post(new ViewPagerScrollEvent(true));
                            StatusBarUtil.StatusBarLightMode(getActivity(), false);
                        }
                        rvRecommend.setVisibility(View.VISIBLE);
                        rvNew.setVisibility(View.GONE);
                        // Playback moves over to the tab now shown: the hidden tab's current video
                        // is stopped before the visible tab's is started.
                        stopPlay(rvNew);
                        startPlay(rvRecommend);
                    }else if(id == R.id.rb_new){
                        mShowType = TYPE_NEW;
                        if(newList == null || newList.size() == 0){
                            EventBus.getDefault().post(new ViewPagerScrollEvent(false));
                            StatusBarUtil.StatusBarLightMode(getActivity(), true);
                            getData();
                        }else{
                            EventBus.getDefault().post(new ViewPagerScrollEvent(true));
                            StatusBarUtil.StatusBarLightMode(getActivity(), false);
                        }
                        rvRecommend.setVisibility(View.GONE);
                        rvNew.setVisibility(View.VISIBLE);
                        stopPlay(rvRecommend);
                        startPlay(rvNew);
                    }
                }
            });
            // Both feed listeners follow the same rule. When scrolling settles they act on the
            // snapped page; when a drag starts on the last item they schedule the end-of-list
            // toast; an upward scroll cancels it.
            rvRecommend.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        // The holder can be null if the position is not laid out yet. The cast
                        // assumes every holder in these adapters extends BaseRecommendViewHolder.
                        BaseRecommendViewHolder baseItemHolder = (BaseRecommendViewHolder) recyclerView.findViewHolderForAdapterPosition(((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition());
                        if (baseItemHolder != null) {
                            if(baseItemHolder instanceof VideoRecommendViewHolder ){
                                ((VideoRecommendViewHolder) baseItemHolder).startToPlay();
                            }

                            baseItemHolder.sendIgnoreMsg();

                            Message message = Message.obtain();
                            message.what = WHAT_LOAD_USER_DATA;
                            message.obj = baseItemHolder.getUserId();
                            // Posts the settled page's user id through the handler as a
                            // RecommendUserIdEvent.
                            mHandler.sendMessage(message);

                            // Prefetch fires only when the last visible position equals itemCount
                            // - 3. With 10 items, settling on position 7 requests the next page.
                            // Because the test is equality, it never fires for fewer than 3 items,
                            // and it does not fire when that exact position is skipped.
                            int lastPos = ((LinearLayoutManager) rvRecommend.getRecyclerView().getLayoutManager()).findLastVisibleItemPosition();
                            if(lastPos == rvRecommend.getRecyclerView().getLayoutManager().getItemCount() - 3){
                                getData();
                            }
                        }
                    }else if(newState == RecyclerView.SCROLL_STATE_DRAGGING){
                        // The toast only needs a drag that starts while the final item is fully
                        // visible. The 200 ms delay leaves time for onScrolled to cancel it if the
                        // user drags back up.
                        int lastPos = ((LinearLayoutManager) rvRecommend.getRecyclerView().getLayoutManager()).findLastCompletelyVisibleItemPosition();
                        if(lastPos == rvRecommend.getRecyclerView().getLayoutManager().getItemCount() - 1){ // 最后一个停止 提示用户最后一个
                            mHandler.postDelayed(lastItemNotifyRunnable, 200);
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    // A negative dy means scrolling toward the top, away from the last item, so
                    // the pending end-of-list toast is cancelled.
                    if(dy < 0){
                        mHandler.removeCallbacks(lastItemNotifyRunnable);
                    }
                }
            });
            rvNew.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {

                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        BaseRecommendViewHolder baseItemHolder = (BaseRecommendViewHolder) recyclerView.findViewHolderForAdapterPosition(((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition());
                        if (baseItemHolder != null) {
                            if(baseItemHolder instanceof VideoRecommendViewHolder ){
                                ((VideoRecommendViewHolder) baseItemHolder).startToPlay();
                            }

                            baseItemHolder.sendIgnoreMsg();

                            Message message = Message.obtain();
                            message.what = WHAT_LOAD_USER_DATA;
                            message.obj = baseItemHolder.getUserId();
                            mHandler.sendMessage(message);

                            int lastPos = ((LinearLayoutManager) rvNew.getRecyclerView().getLayoutManager()).findLastVisibleItemPosition();
                            if(lastPos == rvNew.getRecyclerView().getLayoutManager().getItemCount() - 3){
                                getData();
                            }
                        }
                    }else if(newState == RecyclerView.SCROLL_STATE_DRAGGING){
                        // Unlike the recommend listener, this check uses the last visible
                        // position, which may be only partly shown.
                        int lastPos = ((LinearLayoutManager) rvNew.getRecyclerView().getLayoutManager()).findLastVisibleItemPosition();
                        if(lastPos == rvNew.getRecyclerView().getLayoutManager().getItemCount() - 1){ // 最后一个停止 提示用户最后一个
                            mHandler.postDelayed(lastItemNotifyRunnable, 200);
                        }
                    }
                }

                @Override
                public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                    super.onScrolled(recyclerView, dx, dy);
                    if(dy < 0){
                        mHandler.removeCallbacks(lastItemNotifyRunnable);
                    }
                }
            });
            // Initial load for the default recommend tab. The radio group's listener only fetches
            // on later tab changes.
            getData();
        }

    }

    /**
     * Sending user ids as messages lets them be delayed, as in initView, and cancelled all at once
     * in onDestroy.
     */
    private Handler mHandler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if(msg.what == WHAT_LOAD_USER_DATA){
                EventBus.getDefault().post(new RecommendUserIdEvent((String) msg.obj));
            }
        }
    };

    /**
     * Posted with a delay by the drag handlers and removed by onScrolled or onDestroy, so it only
     * shows if the drag continues downward.
     */
    private Runnable lastItemNotifyRunnable = new Runnable() {
        @Override
        public void run() {
            CustomToast.makeText(getContext(), "无更多内容", Toast.LENGTH_SHORT).show();
        }
    };

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if(resultCode == Activity.RESULT_OK){
            if(requestCode == REQUEST_CODE){
                String shareId = data.getStringExtra("shareId");
                int commentCount = data.getIntExtra("commentCount", 0);
                int fromType = data.getIntExtra("fromType", -1);
                // A returned fromType of 1 replaces the shown holder's comment count, and 2 adds
                // to it. A missing extra gives -1, which changes nothing.
                if(fromType == 1){
                    getCurrentViewHolder().setCommentCount(commentCount);
                }else if(fromType == 2){
                    getCurrentViewHolder().addCommentCount(commentCount);
                }
                // When this screen was opened with fromType 2, the shareId and the current
                // holder's play and comment counts are handed to the hosting RecommendActivity.
                if(mFromType == 2 && getActivity() != null){
                    ((RecommendActivity)getActivity()).setResult(shareId, getCurrentViewHolder().getPlayCount(), getCurrentViewHolder().getCommentCount());
                }
            }
        }
    }

    /**
     * The four play helpers act only on the holder at the first visible position, and only if it
     * is a VideoRecommendViewHolder. Only startPlay also requires the user-visible hint.
     */
    private void startPlay(DyRecyclerView recyclerView) {
        if(recyclerView == null)
            return;
        if (!getUserVisibleHint()) return;
        BaseItemHolder baseItemHolder = (BaseItemHolder) recyclerView.getRecyclerView().findViewHolderForAdapterPosition(((LinearLayoutManager) recyclerView.getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition());
        if (baseItemHolder != null && baseItemHolder instanceof VideoRecommendViewHolder) {
            ((VideoRecommendViewHolder) baseItemHolder).startToPlay();
        }
    }


    private void resumePlay(DyRecyclerView recyclerView) {
        if(recyclerView == null)
            return;
        BaseItemHolder baseItemHolder = (BaseItemHolder) recyclerView.getRecyclerView().findViewHolderForAdapterPosition(((LinearLayoutManager) recyclerView.getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition());
        if (baseItemHolder != null && baseItemHolder instanceof VideoRecommendViewHolder) {
            ((VideoRecommendViewHolder) baseItemHolder).resumePlay();
        }
    }

    private void pausePlay(DyRecyclerView recyclerView) {
        if(recyclerView == null)
            return;
        BaseItemHolder baseItemHolder = (BaseItemHolder) recyclerView.getRecyclerView().findViewHolderForAdapterPosition(((LinearLayoutManager) recyclerView.getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition());
        if (baseItemHolder != null && baseItemHolder instanceof VideoRecommendViewHolder) {
            ((VideoRecommendViewHolder) baseItemHolder).pausePlay();
        }
    }

    private void stopPlay(DyRecyclerView recyclerView) {
        if(recyclerView == null)
            return;
        BaseItemHolder baseItemHolder = (BaseItemHolder) recyclerView.getRecyclerView().findViewHolderForAdapterPosition(((LinearLayoutManager) recyclerView.getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition());
        if (baseItemHolder != null && baseItemHolder instanceof VideoRecommendViewHolder) {
            ((VideoRecommendViewHolder) baseItemHolder).stopPlay();
        }
    }

    /**
     * The same call serves both the first page and later pages. Only the tab type is sent from
     * here, and the reply comes back tagged TAG_GET_RECOMMEND_LIST.
     */
    private void getData(){
        DiscoverFragmentManager.getRecommendList(this, String.valueOf(mShowType));
    }

    private DyRecyclerView getCurrentRecyclerView(){
        return mShowType == TYPE_RECOMMEND ? rvRecommend : rvNew;
    }

    private RecommendAdapter getCurrentAdapter(){
        return mShowType == TYPE_RECOMMEND ? mRecommendAdapter : mNewAdapter;
    }

    /**
     * Returns the holder of the snapped page, or null when no holder is bound at that position.
     */
    private BaseRecommendViewHolder getCurrentViewHolder(){
        return (BaseRecommendViewHolder) getCurrentRecyclerView().getRecyclerView().findViewHolderForAdapterPosition(
                ((LinearLayoutManager) getCurrentRecyclerView().getRecyclerView().getLayoutManager()).findFirstVisibleItemPosition());
    }

    @Override
    public void onResult(ResultBean result) {
        // Views and adapters may already be released, so late replies are dropped.
        if(isDestroy){
            return;
        }
        // Code 2056 is acted on only for TAG_GET_SINGLE_DYNAMIC; with any other tag it returns silently. Status
        // 1 means deleted and status 2 means banned, and only the owner (uid equal to the parsed
        // userId) gets the delete action, which runs as TAG_DELETE_DYNAMIC.
        if(result.getResultCode() == 2056){
            if(result.getTag() == NetworkConfig.TAG_GET_SINGLE_DYNAMIC) {
                SingleDynamicBean singleDynamicBean = (SingleDynamicBean) result.getData();
                if (singleDynamicBean.status == 1) { // 已删除
                    getCurrentRecyclerView().enableLoadMore(false);
                    rvRecommend.showNoData("该动态作品已被删除，无法查看");
                    EventBus.getDefault().post(new ViewPagerScrollEvent(false));
                } else if(singleDynamicBean.status == 2){
                    rvRecommend.showIllegalShareView("该动态存在违规，已被平台禁止查看", UserInfoManager.getInstance().getUid() == Long.parseLong(singleDynamicBean.userId), new OnDeleteListener() {
                        @Override
                        public void onDelete() {
                            DiscoverFragmentManager.deleteDynamic(RecommendFragment.this, mShareId);
                        }
                    });
                }
                StatusBarUtil.StatusBarLightMode(getActivity(), true);
            }
            return;
        }else if(result.getResultCode() != 0){   // 请求失败
            Toast.makeText(getContext(), result.getMessage(), Toast.LENGTH_SHORT).show();
            return;
        }
        switch (result.getTag()) {
            case NetworkConfig.TAG_GET_RECOMMEND_LIST:
                RecommendShareBean recommendShareBean = (RecommendShareBean) result.getData();
                // A null payload means there is nothing more. The no-data view appears only if the
                // current adapter is still empty, but load-more is turned off either way.
                if(recommendShareBean == null){
                    if(getCurrentAdapter().getItemCount() == 0){
                        getCurrentRecyclerView().showNoData("无更多内容");
                        EventBus.getDefault().post(new ViewPagerScrollEvent(false));
                        StatusBarUtil.StatusBarLightMode(getActivity(), true);
                    }
                    getCurrentRecyclerView().enableLoadMore(false);
                    break;
                }
                EventBus.getDefault().post(new ViewPagerScrollEvent(true));
                // Every received bean is stamped with this screen's fromType before it reaches an
                // adapter.
                for (RecommendShareBean.RecommendBean recommendUser : recommendShareBean.recommendUsers) {
                    recommendUser.fromType = mFromType;
                }
                if(mShowType == TYPE_RECOMMEND){
                    // The stored list is replaced by this page while the adapter appends it.
                    // Recommend-tab beans get isRecmd forced to 0.
                    recommendList = recommendShareBean.recommendUsers;
                    for (RecommendShareBean.RecommendBean recommendBean : recommendList) {
                        recommendBean.isRecmd = 0;
                    }
                    mRecommendAdapter.addData(recommendList);
                    // For a non-empty page, the user id of its first bean is posted right away,
                    // whichever item is on screen.
                    if(recommendList.size() == 0){
                        StatusBarUtil.StatusBarLightMode(getActivity(), true);
                    }else{
                        StatusBarUtil.StatusBarLightMode(getActivity(), false);
                        Message message = Message.obtain();
                        message.what = WHAT_LOAD_USER_DATA;
                        message.obj = recommendList.get(0).userId;
                        mHandler.sendMessage(message);
                    }
                }else if(mShowType == TYPE_NEW){
                    newList = recommendShareBean.recommendUsers;
                    // The new tab has a null check because mNewAdapter exists only in feed mode.
                    if(mNewAdapter != null){
                        mNewAdapter.addData(newList);
                    }
                    if(newList.size() == 0){
                        StatusBarUtil.StatusBarLightMode(getActivity(), true);
                    }else{
                        StatusBarUtil.StatusBarLightMode(getActivity(), false);
                        Message message = Message.obtain();
                        message.what = WHAT_LOAD_USER_DATA;
                        message.obj = newList.get(0).userId;
                        mHandler.sendMessage(message);
                    }
                }

                break;
            case NetworkConfig.TAG_GET_SINGLE_DYNAMIC:
                SingleDynamicBean singleDynamicBean = (SingleDynamicBean) result.getData();
                // The fetched share is converted and inserted, and its user id is posted. If a
                // commentId was passed, the comment screen then opens for the same share.
                if(singleDynamicBean != null && mRecommendAdapter != null){
                    mRecommendAdapter.insertData(transformSingleDynamicBean(singleDynamicBean));
                    Message message = Message.obtain();
                    message.what = WHAT_LOAD_USER_DATA;
                    message.obj = singleDynamicBean.userId;
                    mHandler.sendMessage(message);

                    if(!TextUtils.isEmpty(mCommentId)){ // 参数是从评论列表进入
                        RecommendCommentActivity.startActivity(getActivity(), mShareId, mCommentId, 1);
                    }
                }
                break;
            case NetworkConfig.TAG_DELETE_DYNAMIC:
                // After a delete, the local record is removed and a DELETE_DYNAMIC event is posted
                // before the activity finishes. onUpdate uses the default posting thread mode, so
                // it runs during this post.
                ToastUtils.showCenterToast(getContext(), "删除成功", Toast.LENGTH_SHORT);
                UserDynamicHelper.getInstance().deleteOne(mShareId);
                EventBus.getDefault().post(new Event("discover", EventSource.DELETE_DYNAMIC, mShareId));
                getActivity().finish();
                break;
        }
    }

    @Override
    public void onFailure(int tag) {
        super.onFailure(tag);
        // Failures to fetch the list or the single share turn off load-more on the current view. A
        // failed delete only shows a toast.
        switch (tag) {
            case NetworkConfig.TAG_GET_RECOMMEND_LIST:
            case NetworkConfig.TAG_GET_SINGLE_DYNAMIC:
                getCurrentRecyclerView().enableLoadMore(false);
                break;
            case NetworkConfig.TAG_DELETE_DYNAMIC:
                ToastUtils.showCenterToast(getContext(), "删除失败", Toast.LENGTH_SHORT);
                break;
        }
    }

    /**
     * Converts a SingleDynamicBean into the adapter's RecommendBean. It dereferences shareVideo
     * and iterates shareImages directly, so both must be non-null. totalImg is the count of
     * shareImages, and each image's bigImage is appended in order.
     */
    private RecommendShareBean.RecommendBean transformSingleDynamicBean(SingleDynamicBean singleDynamicBean){
        RecommendShareBean.RecommendBean recommendBean = new RecommendShareBean.RecommendBean();
        recommendBean.commentCount = singleDynamicBean.commentCount;
        recommendBean.isRecmd = singleDynamicBean.isRecmd;
        recommendBean.userId = singleDynamicBean.userId;
        recommendBean.avatar = singleDynamicBean.avatar;
        recommendBean.nick = singleDynamicBean.nick;
        recommendBean.praiseCount = singleDynamicBean.praiseCount;
        recommendBean.playCount = singleDynamicBean.playCount;
        recommendBean.isPraise = singleDynamicBean.isPraise;
        recommendBean.distance = singleDynamicBean.distance;
        recommendBean.tags = singleDynamicBean.tags;
        recommendBean.focusStatus = singleDynamicBean.focusStatus;
        recommendBean.topicId = singleDynamicBean.topicId;
        recommendBean.topicTitle = singleDynamicBean.topicTitle;
        RecommendShareBean.ShareBean shareBean = new RecommendShareBean.ShareBean();
        shareBean.shareId = singleDynamicBean.shareId;

        shareBean.type = singleDynamicBean.type;

        shareBean.content = singleDynamicBean.content;

        shareBean.coverImg = singleDynamicBean.shareVideo.coverImg;
        shareBean.imgW = singleDynamicBean.shareVideo.imgW;
        shareBean.imgH = singleDynamicBean.shareVideo.imgH;
        shareBean.videoUrl = singleDynamicBean.shareVideo.videoUrl;

        shareBean.totalImg = singleDynamicBean.shareImages.size();

        shareBean.addTime = singleDynamicBean.addTime;
        shareBean.timeStr = singleDynamicBean.timeStr;

        for (SingleDynamicBean.ImageBean shareImage : singleDynamicBean.shareImages) {
            shareBean.shareImages.add(shareImage.bigImage);
        }
        recommendBean.share = shareBean;
        recommendBean.fromType = mFromType;
        // sendTime is carried over so that onUpdate can match a later PUBLISH_SUCCESS event to
        // this bean.
        recommendBean.sendTime = singleDynamicBean.sendTime;
        return recommendBean;
    }

    /**
     * Only the listed fields are copied. isRecmd, the topic fields and the images keep
     * SingleDynamicBean's defaults, and shareId comes from the fragment's argument rather than
     * from the item.
     */
    private SingleDynamicBean transformDiscoverItemBean(DiscoverBean.DiscoverItem discoverBean){
        SingleDynamicBean singleDynamicBean = new SingleDynamicBean();
        singleDynamicBean.userId = discoverBean.userId;
        singleDynamicBean.nick = discoverBean.nick;
        singleDynamicBean.avatar = discoverBean.avatar;
        singleDynamicBean.content = discoverBean.content;
        singleDynamicBean.addTime = discoverBean.addTime;
        singleDynamicBean.timeStr = discoverBean.timeStr;
        singleDynamicBean.distance = discoverBean.distance;
        singleDynamicBean.tags = discoverBean.tags;
        singleDynamicBean.playCount = discoverBean.playCount;
        singleDynamicBean.praiseCount = discoverBean.praiseCount;
        singleDynamicBean.isPraise = discoverBean.isPraise;
        singleDynamicBean.commentCount = discoverBean.commentCount;
        singleDynamicBean.type = discoverBean.type;
        singleDynamicBean.focusStatus = discoverBean.focusStatus;
        UserSelfDynamicBean.UserDynamicVideo video = new UserSelfDynamicBean.UserDynamicVideo();
        video.coverImg = discoverBean.shareVideo.coverImg;
        video.imgW = discoverBean.shareVideo.imgW;
        video.imgH = discoverBean.shareVideo.imgH;
        video.videoUrl = discoverBean.shareVideo.videoUrl;
        singleDynamicBean.shareVideo = video;
        singleDynamicBean.shareId = mShareId;
        singleDynamicBean.fromType = mFromType;
        singleDynamicBean.headMostPage = 1;
        singleDynamicBean.sendTime = discoverBean.sendTime;
        return singleDynamicBean;
    }
}
