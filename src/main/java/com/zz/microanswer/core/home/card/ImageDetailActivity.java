/*
 * Shows one image post with its header data and a paged list of comments, and lets the user send
 * comments, delete comments and jump to a given comment. The post comes either from a parcelable
 * item handed over by the home screen or from a single-post request, and the comment list is
 * requested only after the header is set. Network replies arrive in onResult or onFailure and are
 * dispatched by tag, while the @Subscribe methods handle reply targets, comment deletion, loading
 * earlier pages and publish completion. The fields mPage, mHeadMostPage, mLoadingMore and
 * mSendCommentList are shared by these paths to pair requests with their replies. A Handler delays
 * the scroll to a target comment and the "sending" toast.
 */
package com.zz.microanswer.core.home.card;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.IntDef;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.yalantis.ucrop.util.ScreenUtils;
import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.discover.DiscoverFragmentManager;
import com.zz.microanswer.core.discover.bean.CommentListBean;
import com.zz.microanswer.core.discover.bean.CommentUser;
import com.zz.microanswer.core.discover.bean.DiscoverBean;
import com.zz.microanswer.core.discover.bean.PublishBean;
import com.zz.microanswer.core.discover.bean.SendCommentBean;
import com.zz.microanswer.core.discover.bean.SingleDynamicBean;
import com.zz.microanswer.core.home.adapter.ImageDetailAdapter;
import com.zz.microanswer.core.home.event.DeleteCommentEvent;
import com.zz.microanswer.core.home.event.LoadPrePageCommentEvent;
import com.zz.microanswer.db.chat.helper.UserDynamicHelper;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.recyclerview.rvInterface.OnDeleteListener;
import com.zz.microanswer.recyclerview.rvInterface.OnLoadDataListener;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.ui.ZKeyboardView;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.ToastUtils;
import com.zz.microanswer.utils.eventbus.Event;
import com.zz.microanswer.utils.eventbus.EventSource;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class ImageDetailActivity extends BaseActivity {
    @BindView(R.id.rv_image_detail)
    DyRecyclerView rvImageDetail;
    @BindView(R.id.keyboardView)
    ZKeyboardView keyboardView;
    @BindView(R.id.view_mask)
    View viewMask;
    /**
     * Header data for the post. It is set in initData for home entry, or in onResult when a
     * single-post reply succeeds. A sendTime above 0 means the post is still being published.
     */
    private SingleDynamicBean mSingleDynamicBean;
    private ImageDetailAdapter mImageDetailAdapter;
    /**
     * mShareId identifies the post in every request. mCommentId is the comment to scroll to, and
     * it is cleared once that comment is found.
     */
    private String mShareId, mCommentId;
    private int mFromType;
    /**
     * Lowest comment page loaded so far, and -1 until the first non-empty list reply. A reply for
     * a page below it is inserted before the list; any other reply is appended.
     */
    private int mHeadMostPage = -1;
    /**
     * Highest page requested. onLoadMore raises it before the request and cancelLoadMorePage
     * lowers it again on failure.
     */
    private int mPage = 1;
    /**
     * Count of load-more requests still in flight. It never drops below zero, and mPage is rolled
     * back on failure only while it is positive.
     */
    private int mLoadingMore;


    /**
     * Local copies of sent comments, matched to server replies by sendTime, the same millisecond
     * value passed to sendComment.
     */
    private ArrayList<CommentListBean.CommentBean> mSendCommentList = new ArrayList<>();

    /**
     * Created without a looper argument, so it runs on the thread that builds the activity, which
     * is the main thread.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_SMOOTH_SCROLL_TO_POSITION) {
                rvImageDetail.getRecyclerView().smoothScrollToPosition(msg.arg1);
            } else if (msg.what == WHAT_SENDING_COMMENT) {
                // Appears only if no reply came within the one-second delay, because every reply
                // path calls removeMessages first.
                ToastUtils.showCenterToast(ImageDetailActivity.this, "发送中...", Toast.LENGTH_SHORT);
            }
        }
    };
    private static final int WHAT_SMOOTH_SCROLL_TO_POSITION = 17;
    private static final int WHAT_SENDING_COMMENT = 18;

    public static void startActivity(Context context, String shareId) {
        startActivity(context, shareId, null);
    }

    public static void startActivity(Context context, String shareId, String commentId) {
        // Overloads without a type default to TYPE_NONE, which initData treats like every non-home
        // entry.
        startActivity(context, shareId, commentId, TYPE_NONE);
    }

    public static void startActivity(Context context, String shareId, String commentId, int fromType) {
        Intent intent = new Intent(context, ImageDetailActivity.class);
        intent.putExtra("shareId", shareId);
        intent.putExtra("commentId", commentId);
        intent.putExtra("fromType", fromType);
        context.startActivity(intent);
    }

    @Subscribe
    public void toUser(CommentUser commentUser) {
        // The chosen reply target is handed back later as the user argument of onSend.
        keyboardView.setCommentUser(commentUser);
    }

    /**
     * Keeps only the id from the latest delete request, so the TAG_DELETE_COMMENT reply knows
     * which row to remove.
     */
    private String deleteCommentId;

    @Subscribe
    public void deleteComment(DeleteCommentEvent event) {
        deleteCommentId = event.commentId;
        DiscoverFragmentManager.deleteComment(ImageDetailActivity.this, event.commentId, mShareId);
    }

    @Subscribe
    public void loadPrePageComment(LoadPrePageCommentEvent event) {
        // Example: if the earliest loaded page is 3, page 2 is requested, and its reply goes
        // through insertPrePageData because 3 > 2. At page 1 nothing is requested.
        if (mHeadMostPage > 1) {
            DiscoverFragmentManager.getCommentList(this, mShareId, null, mHeadMostPage - 1);
        }
    }

    @Subscribe
    public void onUpdate(Event event) {
        // PUBLISH_SUCCESS: dynamic published successfully
        if (event.eventSource.equals("publish") && event.what == EventSource.PUBLISH_SUCCESS) {
            if (mFromType == TYPE_FROM_HOME) {
                PublishBean bean = (PublishBean) event.obj;
                // The pending post is identified by its sendTime. bean.sendTime is a string, so
                // Long.parseLong throws if it is not numeric.
                if (mSingleDynamicBean.sendTime == Long.parseLong(bean.sendTime)) {
                    // Zeroing sendTime marks the post as published, so the mask click no longer
                    // warns.
                    mSingleDynamicBean.sendTime = 0;
                    mSingleDynamicBean.shareId = bean.shareId;
                    viewMask.setVisibility(View.GONE);
                    CustomToast.makeText(ImageDetailActivity.this, "动态发布成功", Toast.LENGTH_SHORT).show();
                }
            }
        }
    }

    @OnClick(R.id.iv_back)
    public void back() {
        finish();
    }

    /**
     * SOURCE retention limits these checks to lint and the compiler; the annotation is not kept in
     * class files.
     */
    @Retention(RetentionPolicy.SOURCE)
    @IntDef({TYPE_NONE, TYPE_FROM_HOME, TYPE_FROM_CHAT, TYPE_FROM_RECOMMEND, TYPE_DISCOVER_DYNAMIC})
    public @interface FromType {
    }

    /**
     * 无来源
     */
    public static final int TYPE_NONE = 1;

    /**
     * 首页进入
     */
    public static final int TYPE_FROM_HOME = 2;

    /**
     * 聊天进入
     */
    public static final int TYPE_FROM_CHAT = 3;

    /**
     * 推荐进入
     */
    public static final int TYPE_FROM_RECOMMEND = 4;

    /**
     * 发现界面
     */
    public static final int TYPE_DISCOVER_DYNAMIC = 5;


    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_image_detail);
        // Views must be bound before initView uses them, and initView creates the adapter that
        // initData fills.
        ButterKnife.bind(this);
        initView();
        initData();
    }

    private void setResult() {
        // Nothing is returned while the header is not loaded. It is called after a comment is sent
        // or deleted, so the caller receives fresh counts.
        SingleDynamicBean headerData = mImageDetailAdapter.getHeaderData();
        if (headerData != null) {
            Intent intent = new Intent();
            intent.putExtra("shareId", mShareId);
            intent.putExtra("playCount", headerData.playCount);
            intent.putExtra("commentCount", headerData.commentCount);
            setResult(Activity.RESULT_OK, intent);
        }
    }

    private void initView() {
        keyboardView.setOnSendCallback(new ZKeyboardView.OnSendCallback() {
            @Override
            public void onSend(String text, CommentUser user) {
                // Empty text is ignored, and the send state stays as it is.
                if (!TextUtils.isEmpty(text.toString())) {
                    if (NetUtils.checkNetWork(ImageDetailActivity.this)) {
                        // Sending stays disabled until the reply arrives (TAG_SEND_COMMENT in onResult) or
                        // the request fails (onFailure).
                        keyboardView.setCanSend(false);
                        // Builds the comment locally from the signed-in user, so it can be shown
                        // as soon as the server confirms it.
                        CommentListBean.CommentBean sendItem = new CommentListBean.CommentBean();
                        sendItem.userId = UserInfoManager.getInstance().getUid();
                        sendItem.userNick = UserInfoManager.getInstance().getUserInforBean().basicInfo.nick;
                        sendItem.userAvatar = UserInfoManager.getInstance().getUserInforBean().basicInfo.avatar;

                        sendItem.toUserId = user == null ? null : user.userId;
                        sendItem.toUserNick = user == null ? null : user.nick;
                        sendItem.content = text.toString();
                        sendItem.addTime = "刚刚";
                        sendItem.sendTime = System.currentTimeMillis();
                        mSendCommentList.add(sendItem);

                        // When the comment has no reply target, "0" is sent as the target user id.
                        DiscoverFragmentManager.sendComment(ImageDetailActivity.this, TextUtils
                                .isEmpty(sendItem.toUserId) ? "0" : sendItem.toUserId, mShareId, sendItem.content, sendItem.sendTime);
                        // Schedules the "sending" toast one second later. A reply or failure that
                        // arrives before then cancels it.
                        mHandler.sendEmptyMessageDelayed(WHAT_SENDING_COMMENT, 1000);
                    } else {
                        // Offline: the request is never made, so sending is re-enabled and an
                        // error toast is shown.
                        keyboardView.setCanSend(true);
                        ToastUtils.showCenterToast(ImageDetailActivity.this, "网络异常，发送失败", Toast.LENGTH_SHORT);
                    }
                }
            }
        });
        viewMask.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The mask is shown only while the post is publishing; clicks on it only show a
                // warning.
                if (mSingleDynamicBean.sendTime > 0) {
                    CustomToast.makeText(ImageDetailActivity.this, "动态正在发布中，不能评论", Toast.LENGTH_SHORT).show();
                }
            }
        });
        initRecyclerView();
    }

    private void initRecyclerView() {
        // The adapter is created only once, even if this runs again.
        if (mImageDetailAdapter == null) {
            mImageDetailAdapter = new ImageDetailAdapter();
        }
        // Pull-to-refresh is off, so onRefresh stays empty and only load-more drives paging.
        rvImageDetail.Builder()
                .layoutManager(new LinearLayoutManager(this))
                .adapter(mImageDetailAdapter)
                .autoRefresh(false)
                .showNoMoreView(true)
                .refreshable(false)
                .buid();

        rvImageDetail.setOnLoadDataListener(new OnLoadDataListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Both counters rise before the request so that cancelLoadMorePage can undo them
                // if it fails.
                mPage++;
                mLoadingMore++;
                DiscoverFragmentManager.getCommentList(ImageDetailActivity.this, mShareId, null, mPage);
            }
        });

    }


    private void initData() {
        // A missing extra gives -1, which matches no TYPE_ constant and takes the non-home branch.
        mFromType = getIntent().getIntExtra("fromType", -1);
        mShareId = getIntent().getStringExtra("shareId");
        mCommentId = getIntent().getStringExtra("commentId");

        // Home entry builds the header from the passed item and requests comments at once. Every
        // other entry fetches the post first, and onResult then requests comments.
        if (mFromType == TYPE_FROM_HOME) {
            DiscoverBean.DiscoverItem discoverItem = getIntent().getParcelableExtra("discoverItem");
            mSingleDynamicBean = transformBean(discoverItem);
            mImageDetailAdapter.setHeaderData(mSingleDynamicBean);
            if (mSingleDynamicBean.sendTime > 0) {
                viewMask.setVisibility(View.VISIBLE);
            }
            DiscoverFragmentManager.getCommentList(this, mShareId, mCommentId, mPage);
            // When offline, a post that has images gets a toast about the image load failing.
            if (!NetUtils.checkNetWork(this) && discoverItem.shareImages.size() > 0) {
                CustomToast.makeText(this, "原图加载失败", Toast.LENGTH_SHORT).show();
            }
        } else {
            DiscoverFragmentManager.getSingleDynamicData(this, String.valueOf(mShareId));
        }
        // The play count is reported on both branches.
        DiscoverFragmentManager.videoPlayCount(String.valueOf(mShareId));
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if ((ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_MOVE) && keyboardView != null) {
            // Closes the input when a move or release lands above the keyboard's top edge.
            // Example: screen 1920, keyboard 800, so touches above y = 1120 close it. The event is
            // still dispatched normally.
            if (ScreenUtils.getScreenHeight(this) - keyboardView.getKeyBoardHeight() > ev.getRawY()) {
                keyboardView.closeInput();

            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onResult(ResultBean result) {
        // 2056: the dynamic was deleted or banned; TAG_GET_SINGLE_DYNAMIC: single dynamic request
        if (result.getResultCode() == 2056) {
            if (result.getTag() == NetworkConfig.TAG_GET_SINGLE_DYNAMIC) {
                SingleDynamicBean singleDynamicBean = (SingleDynamicBean) result.getData();
                // Status 1 shows a no-data message and status 2 shows the violation view. In both
                // cases the keyboard is hidden below.
                if (singleDynamicBean.status == 1) {
                    rvImageDetail.showNoData("该动态作品已被删除，无法查看");
                } else if (singleDynamicBean.status == 2) {
                    // Passes whether the signed-in user is the post's author, comparing uid to the
                    // parsed userId. The delete callback removes the whole post.
                    rvImageDetail.showIllegalShareView("该动态存在违规，已被平台禁止查看", UserInfoManager.getInstance().getUid() == Long.parseLong(singleDynamicBean.userId), new OnDeleteListener() {
                        @Override
                        public void onDelete() {
                            DiscoverFragmentManager.deleteDynamic(ImageDetailActivity.this, String.valueOf(mShareId));
                        }
                    });
                }
                keyboardView.setVisibility(View.GONE);
            }
        } else if (result.getResultCode() == 0) {
            if (result.getTag() == NetworkConfig.TAG_GET_SINGLE_DYNAMIC) {
                mSingleDynamicBean = (SingleDynamicBean) result.getData();
                if (mSingleDynamicBean != null) {
                    // Fields the server reply lacks are filled from the intent before the header
                    // is shown. Comments are then requested, with mCommentId passed along.
                    mSingleDynamicBean.shareId = mShareId;
                    mSingleDynamicBean.fromType = mFromType;
                    mSingleDynamicBean.headMostPage = mHeadMostPage;
                    mImageDetailAdapter.setHeaderData(mSingleDynamicBean);
                    DiscoverFragmentManager.getCommentList(this, mShareId, mCommentId, mPage);
                }
            } else if (result.getTag() == NetworkConfig.TAG_GET_COMMENT_LIST) {
                // Each list reply uses up one in-flight load-more, if any are pending.
                if (mLoadingMore > 0) {
                    mLoadingMore--;
                }
                CommentListBean commentListBean = (CommentListBean) result.getData();
                if (commentListBean.commentList != null && commentListBean.commentList.size() > 0) {
                    // Page 1 replaces the list. Any later reply is either an earlier page, when
                    // mHeadMostPage is greater, or a following page.
                    if (mPage == 1) {
                        mImageDetailAdapter.setCommentData(commentListBean.commentList);
                    } else {
                        if (mHeadMostPage > commentListBean.page) {
                            mImageDetailAdapter.insertPrePageData(commentListBean.commentList);
                        } else {
                            mImageDetailAdapter.addCommentData(commentListBean.commentList);
                        }
                    }
                    if (!TextUtils.isEmpty(mCommentId)) {
                        // When jumping to a comment, the page the server returned becomes mPage.
                        // Example: a reply for page 4 sets mPage and mHeadMostPage to 4, so
                        // load-more asks for 5 and loading earlier comments asks for 3.
                        mPage = commentListBean.page;
                        for (int i = 0; i < commentListBean.commentList.size(); i++) {
                            if (TextUtils.equals(commentListBean.commentList.get(i).commentId, mCommentId)) {
                                Message message = Message.obtain();
                                message.what = WHAT_SMOOTH_SCROLL_TO_POSITION;
                                // Position i + 1 leaves room for the header row above the
                                // comments. The 200 ms delay comes after the adapter has been
                                // updated.
                                message.arg1 = i + 1;
                                mHandler.sendMessageDelayed(message, 200);
                                // Clearing the id means only the first matching page triggers a
                                // scroll.
                                mCommentId = null;
                                break;
                            }
                        }
                    }

                    if (mHeadMostPage == -1 || mHeadMostPage > commentListBean.page) {
                        mHeadMostPage = commentListBean.page;
                        // The new lowest page is pushed back into the header data so the adapter
                        // sees it.
                        mSingleDynamicBean.headMostPage = mHeadMostPage;
                        mImageDetailAdapter.setHeaderData(mSingleDynamicBean);
                    }

                    // Load-more stays enabled only below totalPage, and an empty reply also turns
                    // it off.
                    if (mPage >= commentListBean.totalPage) {
                        rvImageDetail.enableLoadMore(false);
                    } else {
                        rvImageDetail.enableLoadMore(true);
                    }
                } else {
                    rvImageDetail.enableLoadMore(false);
                }
            } else if (result.getTag() == NetworkConfig.TAG_SEND_COMMENT) {
                SendCommentBean sendCommentBean = (SendCommentBean) result.getData();

                for (CommentListBean.CommentBean comment : mSendCommentList) {
                    // The reply is tied to its local copy by the sendTime echoed back. The
                    // server's commentId is then stored, and the comment is inserted into the
                    // list.
                    if (comment.sendTime == sendCommentBean.sendTime) {
                        mHandler.removeMessages(WHAT_SENDING_COMMENT);
                        ToastUtils.showCenterToast(this, "发送成功", Toast.LENGTH_SHORT);
                        keyboardView.setCanSend(true);
                        keyboardView.reset();
                        comment.commentId = sendCommentBean.commentId;
                        mImageDetailAdapter.insertComment(comment);
                        setResult();
                    }
                }
            } else if (result.getTag() == NetworkConfig.TAG_DELETE_COMMENT) {
                // Removes the row whose id was kept by deleteComment.
                mImageDetailAdapter.deleteComment(deleteCommentId);
                ToastUtils.showCenterToast(this, "删除成功", Toast.LENGTH_SHORT);
                setResult();
            } else if (result.getTag() == NetworkConfig.TAG_DELETE_DYNAMIC) {
                ToastUtils.showCenterToast(this, "删除成功", Toast.LENGTH_SHORT);
                // Removes the local record and tells the discover screen which post was deleted
                // before closing.
                UserDynamicHelper.getInstance().deleteOne(mShareId);

                EventBus.getDefault().post(new Event("discover", EventSource.DELETE_DYNAMIC, mShareId));
                finish();
            }
        } else {
            // Server error: a failed list request rolls back paging, and a failed send is
            // re-enabled. The server message is then shown as a toast.
            if (result.getTag() == NetworkConfig.TAG_GET_COMMENT_LIST) {
                cancelLoadMorePage();
            } else if (result.getTag() == NetworkConfig.TAG_SEND_COMMENT) {
                mHandler.removeMessages(WHAT_SENDING_COMMENT);
                keyboardView.setCanSend(true);
            }
            Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void onFailure(int tag) {
        super.onFailure(tag);
        if (tag == NetworkConfig.TAG_GET_COMMENT_LIST) {
            // A failed list request only rolls back paging here and shows no toast.
            cancelLoadMorePage();
        } else if (tag == NetworkConfig.TAG_SEND_COMMENT) {
            keyboardView.setCanSend(true);
            mHandler.removeMessages(WHAT_SENDING_COMMENT);
            ToastUtils.showCenterToast(this, "发送失败", Toast.LENGTH_SHORT);
        } else if (tag == NetworkConfig.TAG_DELETE_COMMENT) {
            ToastUtils.showCenterToast(this, "删除失败", Toast.LENGTH_SHORT);
        } else if (tag == NetworkConfig.TAG_DELETE_DYNAMIC) {
            ToastUtils.showCenterToast(this, "删除失败", Toast.LENGTH_SHORT);
        }
    }

    private void cancelLoadMorePage() {
        // Example: load-more raised mPage to 3, then failed, so mPage goes back to 2 and the next
        // load-more asks for 3 again. When no load-more is pending, as for the first request,
        // mPage is left alone.
        if (mLoadingMore > 0) {
            mLoadingMore--;
            mPage--;
        }
    }

    /**
     * Copies the home item's fields and images into the header type. headMostPage starts at 1 on
     * the bean, while the mHeadMostPage field stays -1 until a list reply arrives. The item's
     * sendTime is carried over so a post still being published shows the mask.
     */
    private SingleDynamicBean transformBean(DiscoverBean.DiscoverItem discoverItem) {

        SingleDynamicBean bean = new SingleDynamicBean();
        bean.userId = discoverItem.userId;
        bean.nick = discoverItem.nick;
        bean.avatar = discoverItem.avatar;
        bean.content = discoverItem.content;
        bean.addTime = discoverItem.addTime;
        bean.timeStr = discoverItem.timeStr;
        bean.distance = discoverItem.distance;
        bean.tags = discoverItem.tags;
        bean.playCount = discoverItem.playCount;
        bean.praiseCount = discoverItem.praiseCount;
        bean.isPraise = discoverItem.isPraise;
        bean.commentCount = discoverItem.commentCount;

        for (DiscoverBean.DiscoverImg discoverImg : discoverItem.shareImages) {
            SingleDynamicBean.ImageBean imageBean = new SingleDynamicBean.ImageBean();
            imageBean.bigImage = discoverImg.bigImage;
            imageBean.smallImage = discoverImg.smallImage;
            imageBean.imgW = discoverImg.imgW;
            imageBean.imgH = discoverImg.imgH;
            bean.shareImages.add(imageBean);
        }

        bean.shareId = mShareId;
        bean.fromType = mFromType;
        bean.headMostPage = 1;
        bean.sendTime = discoverItem.sendTime;
        return bean;
    }

}
