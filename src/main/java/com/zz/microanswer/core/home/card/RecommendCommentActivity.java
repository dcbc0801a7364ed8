/*
 * Shows a share's comments in a dialog-like activity that slides in and out, and lets the user
 * post, reply to and delete comments. In TYPE_SHOW_COMMENT_LIST mode it fetches a paged list,
 * optionally opening at the page that holds a given comment. In TYPE_SHOW_INPUT_ONLY mode it only
 * opens the keyboard and closes once the keyboard hides. Requests go through
 * DiscoverFragmentManager, and replies arrive in onResult or onFailure by tag, which update the
 * page counters, the queue of pending sends and the comment count. close stores the draft, sets
 * the result with the current count and starts the exit animation, whose end finishes the
 * activity.
 */
package com.zz.microanswer.core.home.card;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.zz.microanswer.R;
import com.zz.microanswer.core.common.BaseActivity;
import com.zz.microanswer.core.common.UserInfoManager;
import com.zz.microanswer.core.discover.DiscoverFragmentManager;
import com.zz.microanswer.core.discover.bean.CommentListBean;
import com.zz.microanswer.core.discover.bean.CommentUser;
import com.zz.microanswer.core.discover.bean.SendCommentBean;
import com.zz.microanswer.core.home.adapter.VideoCommentAdapter;
import com.zz.microanswer.core.home.event.DeleteCommentEvent;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.recyclerview.rvInterface.OnLoadDataListener;
import com.zz.microanswer.ui.CustomToast;
import com.zz.microanswer.ui.ZKeyboardView;
import com.zz.microanswer.utils.NetUtils;
import com.zz.microanswer.utils.SPUtils;
import com.zz.microanswer.utils.ToastUtils;

import java.util.ArrayList;

import org.greenrobot.eventbus.Subscribe;

public class RecommendCommentActivity extends BaseActivity {

    private static final int WHAT_SENDING_COMMENT = 18;
    private static final int WHAT_SMOOTH_SCROLL_TO_POSITION = 17;
    @BindView(R.id.root_view)
    View rootView;
    @BindView(R.id.rl_content)
    View rlContent;
    @BindView(R.id.tv_comment_count)
    TextView tvCommentCount;
    @BindView(R.id.rv_comment)
    DyRecyclerView rvComment;
    @BindView(R.id.keyboardView)
    ZKeyboardView keyboardView;

    private String mShareId;
    private String mCommentId;
    private VideoCommentAdapter mVideoCommentAdapter;
    private int mCommentCount;
    private int mFromType;
    private Animation mStartAnimation;
    private Animation mExitAnimation;
    /**
     * Values expected in the fromType extra; any other value neither loads the list nor watches
     * the keyboard.
     */
    public static final int TYPE_SHOW_COMMENT_LIST = 1;
    public static final int TYPE_SHOW_INPUT_ONLY = 2;
    private String deleteCommentId;
    /**
     * Created on the main thread with the default looper. WHAT_SMOOTH_SCROLL_TO_POSITION scrolls
     * to the row index in arg1. WHAT_SENDING_COMMENT shows a sending toast unless a send reply
     * removes it within one second.
     */
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == WHAT_SMOOTH_SCROLL_TO_POSITION) {
                rvComment.getRecyclerView().smoothScrollToPosition(msg.arg1);
            } else if (msg.what == WHAT_SENDING_COMMENT) {
                ToastUtils.showCenterToast(RecommendCommentActivity.this, "发送中...", Toast.LENGTH_SHORT);
            }
        }
    };
    /**
     * Lowest page number loaded so far, or -1 before the first list reply; refresh asks for the
     * page just below it.
     */
    private int mHeadMostPage = -1;
    /**
     * Page for the first request and for load-more. While a target comment is still being looked
     * for, it jumps to each reply's page.
     */
    private int mPage = 1;
    /**
     * Number of load-more requests not yet answered; it lets a failure step mPage back only when a
     * load-more was pending.
     */
    private int mLoadingMore;
    /**
     * Locally built comments waiting for their send reply, matched to it by sendTime.
     */
    private ArrayList<CommentListBean.CommentBean> mSendCommentList = new ArrayList<>();

    /**
     * The context must be an AppCompatActivity or the cast throws; that activity receives the
     * result under request code 17.
     */
    public static void startActivity(Context context, String shareId, String commentId, int fromType) {
        Intent intent = new Intent(context, RecommendCommentActivity.class);
        intent.putExtra("shareId", shareId);
        intent.putExtra("commentId", commentId);
        intent.putExtra("fromType", fromType);
        ((AppCompatActivity) context).startActivityForResult(intent, 17);
    }

    /**
     * Stores the user a reply will be addressed to in the keyboard view.
     */
    @Subscribe
    public void toUser(CommentUser commentUser) {
        keyboardView.setCommentUser(commentUser);
    }

    @Subscribe
    public void deleteComment(DeleteCommentEvent event) {
        // Kept so the TAG_DELETE_COMMENT success reply knows which row to drop. A second delete before that
        // reply overwrites it.
        deleteCommentId = event.commentId;
        DiscoverFragmentManager.deleteComment(this, event.commentId, mShareId);
    }


    /**
     * Both the outer area and the content panel close the dialog. Repeated calls set the result
     * and save the draft again, but the exit animation starts only once.
     */
    @OnClick({R.id.rl_content, R.id.root_view})
    public void close() {
        keyboardView.closeInput();
        setResult();
        startExitAnimation();
        // The draft is saved on every close and restored by initView on the next open.
        SPUtils.putShareData("key_comment_content", keyboardView.getInputText());
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_recommend_comment);
        ButterKnife.bind(this);
        initView();
    }

    private void initView() {
        mShareId = getIntent().getStringExtra("shareId");
        mCommentId = getIntent().getStringExtra("commentId");
        mFromType = getIntent().getIntExtra("fromType", -1);
        // Waits for the first layout so the enter animation runs on measured views; the listener
        // removes itself so it fires once.
        rlContent.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                rlContent.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                startEnterAnimation();
            }
        });


        if (mVideoCommentAdapter == null) {
            mVideoCommentAdapter = new VideoCommentAdapter();
        }
        // Pull-to-refresh starts disabled; onResult turns it on only when pages before the
        // earliest loaded one exist.
        rvComment.Builder().layoutManager(new LinearLayoutManager(this))
                .adapter(mVideoCommentAdapter)
                .autoRefresh(false)
                .showNoMoreView(true)
                .refreshable(false).buid();
        rvComment.setOnLoadDataListener(new OnLoadDataListener() {
            @Override
            public void onRefresh() {
                // Loads the page just before the earliest one shown. For example, when the dialog
                // opens at page 3 for a comment id, refresh requests page 2, and onResult prepends
                // it.
                DiscoverFragmentManager.getCommentList(RecommendCommentActivity.this, mShareId, null, mHeadMostPage - 1);
            }

            @Override
            public void onLoadMore() {
                // mPage advances before the request and is not rolled back if the reply is empty;
                // a failed request steps it back.
                mPage++;
                // Counted so that cancelLoadMorePage steps mPage back only for a pending
                // load-more.
                mLoadingMore++;
                DiscoverFragmentManager.getCommentList(RecommendCommentActivity.this, mShareId, null, mPage);
            }
        });

        keyboardView.setOnSendCallback(new ZKeyboardView.OnSendCallback() {
            @Override
            public void onSend(String content, CommentUser user) {
                // Empty text is ignored, and the send state is left as it was.
                if (!TextUtils.isEmpty(content)) {
                    if (NetUtils.checkNetWork(RecommendCommentActivity.this)) {
                        // Sending stays disabled until a TAG_SEND_COMMENT success or failure re-enables it.
                        keyboardView.setCanSend(false);
                        // A local copy is built now from the current user's profile and queued, so
                        // the reply can be matched to it and shown without reloading the list.
                        CommentListBean.CommentBean commentBean = new CommentListBean.CommentBean();
                        commentBean.userId = UserInfoManager.getInstance().getUid();
                        commentBean.userNick = UserInfoManager.getInstance().getUserInforBean().basicInfo.nick;
                        commentBean.userAvatar = UserInfoManager.getInstance().getUserInforBean().basicInfo.avatar;
                        commentBean.toUserId = user == null ? null : user.userId;
                        commentBean.toUserNick = user == null ? null : user.nick;
                        commentBean.content = content;
                        commentBean.addTime = "刚刚";
                        // The same sendTime goes to the server, and the send reply is matched
                        // against it.
                        commentBean.sendTime = System.currentTimeMillis();
                        mSendCommentList.add(commentBean);
                        // With no reply target, the user id "0" is sent.
                        DiscoverFragmentManager.sendComment(RecommendCommentActivity.this, TextUtils.isEmpty(commentBean.toUserId) ? "0" : commentBean.toUserId, mShareId, commentBean.content, commentBean.sendTime);
                        // The sending toast appears only if no reply has cancelled it after one
                        // second.
                        mHandler.sendEmptyMessageDelayed(WHAT_SENDING_COMMENT,1000);
                    }else {
                        keyboardView.setCanSend(true);
                        CustomToast.makeText(RecommendCommentActivity.this, "网络异常，发送失败", Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });

        if (mFromType == TYPE_SHOW_COMMENT_LIST) {
            // The comment id goes with the first request; onResult then takes over the reply's
            // page and scrolls to that comment if the page contains it.
            DiscoverFragmentManager.getCommentList(this, mShareId, mCommentId, mPage);
        } else if (mFromType == TYPE_SHOW_INPUT_ONLY) {
            // No list is fetched in this mode. The listener clears itself before closing, so a
            // later hide cannot close again.
            keyboardView.setOnViewChangeListener(new ZKeyboardView.OnViewChangeListener() {
                @Override
                public void viewChange(boolean hidden) {
                    if (hidden) {
                        keyboardView.setOnViewChangeListener(null);
                        close();
                    }
                }
            });
        }

        // 恢复评论草稿
        String lastedInputText = SPUtils.getShareData("key_comment_content");
        if (!TextUtils.isEmpty(lastedInputText)) {
            keyboardView.setInputText(lastedInputText);
        }

    }

    /**
     * Loaded once and reused, with fill-after keeping the final frame. List mode reveals the
     * content panel when the animation starts, and input mode opens the system keyboard when it
     * ends.
     */
    private void startEnterAnimation() {
        if (mStartAnimation == null) {
            mStartAnimation = AnimationUtils.loadAnimation(this, R.anim.dialog_enter);
            mStartAnimation.setFillAfter(true);
            mStartAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                    if (mFromType == TYPE_SHOW_COMMENT_LIST) {
                        rlContent.setVisibility(View.VISIBLE);
                    }
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    if (mFromType == TYPE_SHOW_INPUT_ONLY) {
                        keyboardView.showSysKeyboard(true);
                    }
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }
        // Once started, the animation is not started again by later calls.
        if (!mStartAnimation.hasStarted()) {
            rootView.startAnimation(mStartAnimation);
        }
    }

    private void startExitAnimation() {
        if (mExitAnimation == null) {
            mExitAnimation = AnimationUtils.loadAnimation(this, R.anim.dialog_exit);
            mExitAnimation.setFillAfter(true);
            mExitAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {
                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    // The activity finishes only when the exit animation ends.
                    finish();
                }

                @Override
                public void onAnimationRepeat(Animation animation) {
                }
            });
        }
        if (!mExitAnimation.hasStarted()) {
            rootView.startAnimation(mExitAnimation);
        }
    }

    /**
     * Back is always consumed and routed to close, so the exit animation runs instead of an
     * immediate finish.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean b;
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            close();
            b = true;
        } else {
            b = super.onKeyDown(keyCode, event);
        }
        return b;
    }

    /**
     * Reports the share id, the current comment count and the launch mode to the launching
     * activity; called on close and after each successful send or delete.
     */
    private void setResult() {
        Intent intent = new Intent();
        intent.putExtra("shareId", mShareId);
        intent.putExtra("commentCount", mCommentCount);
        intent.putExtra("fromType", mFromType);
        setResult(RESULT_OK, intent);
    }

    @Override
    public void onResult(ResultBean result) {
        // A nonzero result code shows the server message and skips all other tag handling; a
        // rejected send re-enables sending.
        if (result.getResultCode() != 0) {
            Toast.makeText(this, result.getMessage(), Toast.LENGTH_SHORT).show();
            if (result.getTag() == NetworkConfig.TAG_GET_COMMENT_LIST) {
                cancelLoadMorePage();
            } else if (result.getTag() == NetworkConfig.TAG_SEND_COMMENT) {
                mHandler.removeMessages(WHAT_SENDING_COMMENT);
                keyboardView.setCanSend(true);
            }
        } else if (result.getTag() == NetworkConfig.TAG_GET_COMMENT_LIST) {
            // Every successful list reply, including the first and refresh replies, uses up one
            // pending load-more if there is one.
            if (mLoadingMore > 0) {
                mLoadingMore--;
            }
            CommentListBean commentListBean = (CommentListBean) result.getData();
            if (commentListBean != null) {
                // An empty page stops load-more, and mPage keeps the number it was already
                // advanced to.
                if (commentListBean.commentList.size() == 0) {
                    rvComment.enableLoadMore(false);
                } else {
                    // mPage is still 1 only for the first reply, which replaces the data. A later
                    // reply for a page below mHeadMostPage is a refresh and is prepended; any
                    // other is appended. With mHeadMostPage at 3, a reply for page 2 is prepended
                    // and a reply for page 4 is appended.
                    if (mPage == 1) {
                        mVideoCommentAdapter.setCommentData(commentListBean.commentList);
                    } else {
                        if (mHeadMostPage > commentListBean.page) {
                            mVideoCommentAdapter.insertPrePageData(commentListBean.commentList);
                        } else {
                            mVideoCommentAdapter.addCommentData(commentListBean.commentList);
                        }
                    }

                    mCommentCount = commentListBean.totalNum;
                    tvCommentCount.setText(mCommentCount + "条评论");
                    // mHeadMostPage only moves down, so it keeps the lowest page seen.
                    if (mHeadMostPage == -1 || mHeadMostPage > commentListBean.page) {
                        mHeadMostPage = commentListBean.page;
                    }

                    // Runs only while a target comment is pending. Load-more continues from the
                    // reply's page. If the comment is on this page, the scroll to its index is
                    // sent with a 200 ms delay so the rows just set are laid out first. Clearing
                    // mCommentId ends the search.
                    if (!TextUtils.isEmpty(mCommentId)) {
                        mPage = commentListBean.page;
                        for (int i = 0; i < commentListBean.commentList.size(); i++) {
                            if (TextUtils.equals(commentListBean.commentList.get(i).commentId, mCommentId)) {
                                Message message = Message.obtain();
                                message.what = WHAT_SMOOTH_SCROLL_TO_POSITION;
                                message.arg1 = i;
                                mHandler.sendMessageDelayed(message, 200);
                                mCommentId = null;
                                break;
                            }
                        }
                    }


                    // Refresh stays available only while pages before the earliest loaded one
                    // exist.
                    if (mHeadMostPage > 1) {
                        rvComment.setRefreshable(true);
                    } else {
                        rvComment.setRefreshable(false);
                    }
                    rvComment.enableLoadMore(true);
                }
            } else {
                // A null body also stops load-more.
                rvComment.enableLoadMore(false);
            }


        } else if (result.getTag() == NetworkConfig.TAG_SEND_COMMENT) {
            SendCommentBean bean = (SendCommentBean) result.getData();
            // A queued comment whose sendTime equals the reply's gets the server's comment id and
            // is inserted at the top, and the count goes up by one. In input-only mode the dialog
            // then closes.
            for (CommentListBean.CommentBean commentBean : mSendCommentList) {
                if (commentBean.sendTime == bean.sendTime) {
                    mHandler.removeMessages(WHAT_SENDING_COMMENT);
                    keyboardView.setCanSend(true);
                    CustomToast.makeText(this, "发送成功", Toast.LENGTH_SHORT).show();
                    keyboardView.reset();
                    mCommentCount++;
                    tvCommentCount.setText(mCommentCount + "条评论");
                    commentBean.commentId = bean.commentId;
                    mVideoCommentAdapter.insertComment(commentBean);
                    rvComment.getRecyclerView().smoothScrollToPosition(0);
                    setResult();
                    if (mFromType == TYPE_SHOW_INPUT_ONLY) {
                        close();
                    }
                }
            }
        } else if (result.getTag() == NetworkConfig.TAG_DELETE_COMMENT) {
            // The count drops by one, and the new total is reported through setResult.
            mVideoCommentAdapter.deleteComment(deleteCommentId);
            mCommentCount--;
            tvCommentCount.setText(mCommentCount + "条评论");
            CustomToast.makeText(this, "删除成功", Toast.LENGTH_SHORT).show();
            setResult();
        }

    }

    @Override
    public void onFailure(int tag) {
        // A failed load-more page (TAG_GET_COMMENT_LIST) is stepped back so scrolling asks for it again.
        if (tag == NetworkConfig.TAG_GET_COMMENT_LIST) {
            cancelLoadMorePage();
        } else if (tag == NetworkConfig.TAG_SEND_COMMENT) {
            // A failed send cancels the pending sending toast and lets the user send again.
            mHandler.removeMessages(WHAT_SENDING_COMMENT);
            keyboardView.setCanSend(true);
            CustomToast.makeText(this, "发送失败", Toast.LENGTH_SHORT).show();
        } else if (tag == NetworkConfig.TAG_DELETE_COMMENT) {
            // A failed delete only shows a toast; the row and the count stay unchanged.
            CustomToast.makeText(this, "删除失败", Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Steps back only while a load-more is pending, so a failed first or refresh request leaves
     * mPage alone. For example, with mPage at 3 and one load-more pending, a failure leaves mPage
     * at 2 and none pending.
     */
    private void cancelLoadMorePage() {
        if (mLoadingMore > 0) {
            mLoadingMore--;
            mPage--;
        }
    }
}
