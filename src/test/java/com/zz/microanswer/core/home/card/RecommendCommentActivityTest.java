/*
 * Covers the comment sheet RecommendCommentActivity. The first test reaches it from a post on the
 * recommendations screen's newest tab and reads another user's comment. It then sends a comment,
 * deletes it through a confirm dialog and sends another, checking the "N条评论" label and the
 * server's totalNum after each change. Finally it closes the sheet and feeds the result back, so
 * the post's count reads 2. The second test starts the sheet directly with the post's shareId and
 * a list-showing fromType. It checks that a reply whose prefilled mention was replaced sends the
 * typed text.
 */
package com.zz.microanswer.core.home.card;

import static com.zz.microanswer.core.home.HomeTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.EditText;
import android.widget.TextView;

import com.zz.microanswer.R;
import com.zz.microanswer.TestApp;
import com.zz.microanswer.core.discover.DiscoverFragmentManager;
import com.zz.microanswer.core.discover.bean.CommentListBean;
import com.zz.microanswer.core.home.HomeTestSupport;
import com.zz.microanswer.core.user.login.bean.UserInforBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class RecommendCommentActivityTest {
    @Rule
    public HomeTestSupport.Cleanup cleanup = new HomeTestSupport.Cleanup();

    @Test
    public void aRecommendedPostsCommentsAreReadWrittenAndDeleted() throws Exception {
        // Two users are made in turn: the first comments and the second posts, so the post belongs
        // to the second before the test account logs in.
        UserInforBean fan = HomeTestSupport.namedUser("评论的小芳", 30.5, 114.4);
        HomeTestSupport.namedUser("拍照的阿明", 30.5, 114.4);
        final String shareId = HomeTestSupport.postPhotos("阿明的照片", HomeTestSupport.picture(240, 240));
        // The seeded comment is sent as the first user through HomeTestSupport.as, before logIn.
        HomeTestSupport.as(fan, cb -> DiscoverFragmentManager.sendComment(cb, "0", shareId, "真好看", System.currentTimeMillis()));
        TestApp.logIn();
        final RecommendActivity recommend = RecommendActivityTest.openFromHome();
        // the newest tab once the recommended ones are shown (a reply goes to the tab shown when it comes)
        final RecyclerView recommended = RecommendActivityTest.list(recommend, R.id.rv_recommend);
        HomeTestSupport.await("the recommended posts", () -> recommended.getChildCount() > 0);
        recommend.findViewById(R.id.rb_new).performClick();
        final RecyclerView newest = RecommendActivityTest.list(recommend, R.id.rv_new);
        HomeTestSupport.await("the post", () -> row(newest, "阿明的照片") != null);

        // tv_comment on the post row asks the recommendations screen to open the sheet.
        row(newest, "阿明的照片").findViewById(R.id.tv_comment).performClick();
        Intent intent = HomeTestSupport.nextStarted(recommend);
        final Activity comments = HomeTestSupport.start(RecommendCommentActivity.class, intent).get();
        final RecyclerView list = (RecyclerView) comments.findViewById(R.id.rv_comment).findViewById(R.id.cu_recyclerview);
        final TextView count = (TextView) comments.findViewById(R.id.tv_comment_count);
        HomeTestSupport.await("the comments", () -> row(list, "真好看") != null);
        // The label is the count followed by 条评论, here 1 for the single seeded comment.
        assertEquals("1条评论", count.getText().toString());

        ((EditText) comments.findViewById(R.id.et_comment)).setText("我也觉得");
        comments.findViewById(R.id.tv_comment_send).performClick();
        HomeTestSupport.await("my comment", () -> row(list, "我也觉得") != null && count.getText().toString().equals("2条评论"));
        // Asks the server for comment page 1 of the post and reads totalNum, so the send is
        // checked beyond the screen. One seeded comment plus mine gives 2.
        assertEquals(2, ((CommentListBean) HomeTestSupport.reply(cb -> DiscoverFragmentManager.getCommentList(cb, shareId, null, 1)).getData()).totalNum);

        // Tapping my own comment opens a dialog whose tv_sure confirms the delete.
        row(list, "我也觉得").performClick();
        HomeTestSupport.latestDialog().findViewById(R.id.tv_sure).performClick();
        HomeTestSupport.await("my comment gone", () -> row(list, "我也觉得") == null && count.getText().toString().equals("1条评论"));
        // The server total drops back to 1 after the delete, matching the label.
        assertEquals(1, ((CommentListBean) HomeTestSupport.reply(cb -> DiscoverFragmentManager.getCommentList(cb, shareId, null, 1)).getData()).totalNum);

        // closing the sheet hands the new count back to the post on the recommendations screen
        ((EditText) comments.findViewById(R.id.et_comment)).setText("再说一句");
        comments.findViewById(R.id.tv_comment_send).performClick();
        HomeTestSupport.await("the second comment", () -> count.getText().toString().equals("2条评论"));
        // rl_content closes the sheet. HomeTestSupport.frames then runs it before its result code
        // and intent are read.
        comments.findViewById(R.id.rl_content).performClick();
        HomeTestSupport.frames(comments, 1000);
        // The result is delivered by hand, because Robolectric does not pass it between
        // activities.
        shadowOf(recommend).receiveResult(intent, shadowOf(comments).getResultCode(), shadowOf(comments).getResultIntent());
        HomeTestSupport.await("the count on the post", () ->
                ((TextView) row(newest, "阿明的照片").findViewById(R.id.tv_comment)).getText().toString().equals("2"));
    }

    /** A reply whose "@name " the user wiped before typing a short text sends that text. */
    @Test
    public void aReplyWhoseMentionWasWipedSendsTheTextAsTyped() throws Exception {
        UserInforBean fan = HomeTestSupport.namedUser("评论的小芳", 30.5, 114.4);
        final String shareId = HomeTestSupport.postPhotos("阿明的照片", HomeTestSupport.picture(240, 240));
        HomeTestSupport.as(fan, cb -> DiscoverFragmentManager.sendComment(cb, "0", shareId, "真好看", System.currentTimeMillis()));
        TestApp.logIn();
        // The intent carries only shareId and fromType TYPE_SHOW_COMMENT_LIST. This opens the
        // sheet straight at the list without the recommendations screen.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), RecommendCommentActivity.class)
                .putExtra("shareId", shareId).putExtra("fromType", RecommendCommentActivity.TYPE_SHOW_COMMENT_LIST);
        final Activity comments = HomeTestSupport.start(RecommendCommentActivity.class, intent).get();
        final RecyclerView list = (RecyclerView) comments.findViewById(R.id.rv_comment).findViewById(R.id.cu_recyclerview);
        HomeTestSupport.await("the comments", () -> row(list, "真好看") != null);

        // Tapping another user's comment fills the input with "@", that user's nick and a trailing
        // space.
        row(list, "真好看").performClick();
        EditText input = (EditText) comments.findViewById(R.id.et_comment);
        assertEquals("@评论的小芳 ", input.getText().toString());
        // setText replaces the whole input, so the mention is gone and only the typed text
        // remains.
        input.setText("同意");
        comments.findViewById(R.id.tv_comment_send).performClick();
        // The reply row must show exactly the typed text.
        HomeTestSupport.await("my reply", () -> row(list, "同意") != null);
    }
}
