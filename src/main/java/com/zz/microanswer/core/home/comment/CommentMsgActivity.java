/*
 * Shows a paged list of comment messages and lets the user clear them. onCreate binds the views,
 * and init then builds the DyRecyclerView. Its refresh and load-more callbacks reset or advance
 * the shared page counter and then call getCommentMsg. Replies come back to onResult, keyed by
 * request tag. Page 1 replaces the adapter data, later pages are appended, and an empty or missing
 * list turns load-more off and sets the adapter's last-row line flag. The "latest" int given to
 * startActivity is read back from the intent on every request.
 */
package com.zz.microanswer.core.home.comment;

import android.content.Context;
import android.content.Intent;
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
import com.zz.microanswer.core.user.DialogUtils;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.http.NetworkConfig;
import com.zz.microanswer.http.NetworkManager;
import com.zz.microanswer.http.bean.ResultBean;
import com.zz.microanswer.http.request.GetRequest;
import com.zz.microanswer.recyclerview.DyRecyclerView;
import com.zz.microanswer.recyclerview.rvInterface.OnLoadDataListener;

public class CommentMsgActivity extends BaseActivity {

    /**
     * latest is stored as an intent extra and sent unchanged with every page request; if the extra
     * is absent, 0 is sent.
     */
    public static void startActivity(Context context,int latest){
        Intent intent = new Intent(context,CommentMsgActivity.class);
        intent.putExtra("latest",latest);
        context.startActivity(intent);
    }

    private CommentMsgAdapter commentMsgAdapter;
    /**
     * page is the only paging state. Refresh sets it to 1, load-more raises it before the request,
     * and a rejected load-more lowers it again. If page 3 is rejected, page drops to 2, so the
     * next load-more asks for 3 again.
     */
    private int page =1;//评论消息页码

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_comment_msg);
        ButterKnife.bind(this);
        init();
    }

    /**
     * The field is filled by ButterKnife.bind in onCreate, so init must run after that call.
     */
    @BindView(R.id.comment_msg_list) DyRecyclerView commentMsgList;
    private void init(){

        commentMsgAdapter = new CommentMsgAdapter();

        commentMsgList.Builder()
                .layoutManager(new LinearLayoutManager(this))
                .adapter(commentMsgAdapter)
                .autoRefresh(true)
                .refreshable(true)
                .loadDataListener(new OnLoadDataListener() {
                    @Override
                    public void onRefresh() {
                        page =1;
                        getCommentMsg();
                    }

                    @Override
                    public void onLoadMore() {
                        page ++;
                        getCommentMsg();
                    }
                })
                .buid();

    }

    @Override
    public void onResult(ResultBean result) {
        super.onResult(result);
        // A non-zero result code shows the server message, leaves the list as it is and steps a
        // load-more page back.
        if (result.getResultCode() != 0){
            // Only load-more pages are stepped back. A rejected refresh keeps page at 1, and a
            // rejected clear request does not touch page.
            if (result.getTag() == NetworkConfig.TAG_GET_COMMENT_MSG && page > 1){
                page --;
            }
            Toast.makeText(this,result.getMessage(),Toast.LENGTH_SHORT).show();
        }else {
            switch (result.getTag()){
                case NetworkConfig.TAG_GET_COMMENT_MSG://评论消息列表
                    CommentMsgBean commentMsgBean = (CommentMsgBean) result.getData();
                    if (commentMsgBean != null){
                        if (commentMsgBean.messages != null){
                            // page still holds the number that was requested, so it decides
                            // whether the reply replaces the list or is appended to it.
                            if (page == 1){
                                commentMsgAdapter.setData(commentMsgBean.messages);
                            }else {
                                commentMsgAdapter.insert(commentMsgBean.messages);
                            }
                            // A page with no rows ends paging. If page 4 comes back empty,
                            // load-more is turned off and the last row's line switches, while page
                            // stays at 4 until the next refresh.
                            if (commentMsgBean.messages.size() > 0){
                                commentMsgList.enableLoadMore(true);
                                commentMsgAdapter.setChangeLine(false);
                            }else {
                                commentMsgList.enableLoadMore(false);
                                commentMsgAdapter.setChangeLine(true);
                            }

                        }else {
                            commentMsgList.enableLoadMore(false);
                            commentMsgAdapter.setChangeLine(true);
                        }

                    }else {
                        commentMsgList.enableLoadMore(false);
                        commentMsgAdapter.setChangeLine(true);
                    }
                    break;
                case NetworkConfig.TAG_CLEAN_MESSAGE://清空消息列表
                    commentMsgList.enableLoadMore(false);
                    // Clearing empties the local list and disables load-more. page is not reset
                    // here; the next refresh sets it back to 1.
                    commentMsgAdapter.clear();

                    break;
            }
        }

    }

    @Override
    public void onFailure(int tag) {
        super.onFailure(tag);
        // Unlike a reply with a non-zero code, a failure leaves page unchanged and only stops
        // further loading.
        commentMsgList.enableLoadMore(false);
        commentMsgAdapter.setChangeLine(true);
    }

    /**
     * 获取评论消息
     */
    public void getCommentMsg(){
        // TAG_GET_COMMENT_MSG sends the reply to the list branch in onResult.
        GetRequest getRequest = NetworkManager.getInstance().get()
                .url(NetworkConfig.COMMAN_NET_API)
                .tag(NetworkConfig.TAG_GET_COMMENT_MSG)
                .addAcParams("message/userMessages")
                .addParam("type","1")
                .addParam("page",page+"")
                .addParam("latest",getIntent().getIntExtra("latest",0)+"")
                .callback(this)
                .addResultClass(CommentMsgBean.class);
        // The page value set by onRefresh or onLoadMore just before this call decides which page
        // is requested.
        NetworkManager.getInstance().runTask(getRequest);
    }

    @OnClick({R.id.comment_msg_back,R.id.comment_msg_clear})
    public void onClick(View view){
        switch (view.getId()){
            case R.id.comment_msg_back:
                finish();
                break;
            case R.id.comment_msg_clear:
                DialogUtils.createNormalDialog(this, new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The clear request is sent only when the list has rows; confirming on an
                        // empty list does nothing.
                        if (commentMsgAdapter.getAdapterItemCount() > 0){
                            UserManager.cleanMessage(CommentMsgActivity.this);
                        }

                    }
                },null,"清空消息列表");

                break;
        }
    }

}
