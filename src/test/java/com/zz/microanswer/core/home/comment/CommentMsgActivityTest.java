/*
 * Checks the comment messages screen reached from the home feed's banner. openFromBanner posts a
 * photo and a video as the logged-in user and has another user comment on each. It then waits for
 * the banner to count both, taps it and builds CommentMsgActivity from the started intent. One
 * test opens each message: the photo's opens ImageDetailActivity with its shareId, and the video's
 * opens RecommendActivity, which itself starts RecommendCommentActivity with the same commentId.
 * The other test clears the list and checks that the server returns no messages.
 */
package com.zz.microanswer.core.home.comment;

import static com.zz.microanswer.core.home.HomeTestSupport.row;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zz.microanswer.R;
import com.zz.microanswer.TestApp;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.discover.DiscoverFragmentManager;
import com.zz.microanswer.core.discover.bean.MessageListBean;
import com.zz.microanswer.core.home.HomeTestSupport;
import com.zz.microanswer.core.home.card.ImageDetailActivity;
import com.zz.microanswer.core.home.card.RecommendActivity;
import com.zz.microanswer.core.home.card.RecommendCommentActivity;
import com.zz.microanswer.core.user.login.bean.UserInforBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CommentMsgActivityTest {
    @Rule
    public HomeTestSupport.Cleanup cleanup = new HomeTestSupport.Cleanup();

    /** A friend comments on my photo and my video while I am away; I open the messages from the home banner. */
    private CommentMsgActivity openFromBanner(String[] shareIds) throws Exception {
        UserInforBean friend = HomeTestSupport.namedUser("爱评论的大刘", 30.5, 114.4);
        TestApp.logIn();
        // Both posts are made after logIn, so they are the logged-in user's, and the friend's two
        // comments make the banner's count of 2.
        final String photo = HomeTestSupport.postPhotos("我的照片", HomeTestSupport.picture(200, 200));
        final String video = HomeTestSupport.postVideo("我的视频", HomeTestSupport.videoFile());
        HomeTestSupport.as(friend, cb -> DiscoverFragmentManager.sendComment(cb, "0", photo, "照片不错", System.currentTimeMillis()));
        HomeTestSupport.as(friend, cb -> DiscoverFragmentManager.sendComment(cb, "0", video, "视频好看", System.currentTimeMillis()));
        shareIds[0] = photo;
        shareIds[1] = video;
        final MainActivity main = HomeTestSupport.startMain().get();
        final RecyclerView feed = HomeTestSupport.homeList(main);
        // each comment's push adds one to the banner
        HomeTestSupport.await("the banner", () -> feed.findViewById(R.id.tv_discover_message) != null
                && ((TextView) feed.findViewById(R.id.tv_discover_message)).getText().toString().equals("2条新消息"));
        feed.findViewById(R.id.tv_discover_message).performClick();
        // The click must remove the banner from the feed before the started intent is taken.
        HomeTestSupport.await("the banner cleared", () -> feed.findViewById(R.id.tv_discover_message) == null);
        Intent intent = HomeTestSupport.nextStarted(main);
        return HomeTestSupport.start(CommentMsgActivity.class, intent).get();
    }

    /**
     * The message list is the RecyclerView inside comment_msg_list.
     */
    private static RecyclerView list(CommentMsgActivity a) {
        return (RecyclerView) a.findViewById(R.id.comment_msg_list).findViewById(R.id.cu_recyclerview);
    }

    @Test
    public void theNewMessagesOpenTheirPostsAtTheComment() throws Exception {
        String[] ids = new String[2];
        CommentMsgActivity messages = openFromBanner(ids);
        final RecyclerView list = list(messages);
        // Both comments must be bound before either is opened.
        HomeTestSupport.await("the two comments", () -> row(list, "照片不错") != null && row(list, "视频好看") != null);

        row(list, "照片不错").performClick();
        Intent intent = HomeTestSupport.nextStarted(messages);
        // The photo's message carries its post id, the one stored in slot 0, as the shareId extra.
        assertEquals(ids[0], intent.getStringExtra("shareId"));
        final ImageDetailActivity detail = HomeTestSupport.start(ImageDetailActivity.class, intent).get();
        final RecyclerView detailList = (RecyclerView) detail.findViewById(R.id.rv_image_detail).findViewById(R.id.cu_recyclerview);
        HomeTestSupport.await("the photo and the comment", () -> row(detailList, "我的照片") != null && row(detailList, "照片不错") != null);

        row(list, "视频好看").performClick();
        intent = HomeTestSupport.nextStarted(messages);
        // A video message opens RecommendActivity instead of the image detail screen.
        assertEquals(RecommendActivity.class.getName(), intent.getComponent().getClassName());
        final RecommendActivity recommend = HomeTestSupport.start(RecommendActivity.class, intent).get();
        HomeTestSupport.await("the video post", () -> recommend.findViewById(R.id.rv_recommend) != null
                && row((RecyclerView) recommend.findViewById(R.id.rv_recommend).findViewById(R.id.cu_recyclerview), "我的视频") != null);
        // RecommendActivity starts the comment sheet by itself once the post shows. The sheet's
        // intent must carry the commentId that RecommendActivity was given.
        Intent comments = HomeTestSupport.nextStarted(recommend);
        assertEquals(RecommendCommentActivity.class.getName(), comments.getComponent().getClassName());
        assertEquals(intent.getStringExtra("commentId"), comments.getStringExtra("commentId"));
    }

    @Test
    public void clearingTakesTheMessagesOffTheServer() throws Exception {
        CommentMsgActivity messages = openFromBanner(new String[2]);
        final RecyclerView list = list(messages);
        HomeTestSupport.await("the messages", () -> row(list, "照片不错") != null);

        messages.findViewById(R.id.comment_msg_clear).performClick();
        // tv_dialog_true confirms the clear in the dialog that the clear button opens.
        HomeTestSupport.latestDialog().findViewById(R.id.tv_dialog_true).performClick();
        HomeTestSupport.await("the list emptied", () -> row(list, "照片不错") == null && row(list, "视频好看") == null);
        // Reads message page 1 from the server with "0". The field may come back null or empty,
        // and either passes.
        MessageListBean left = (MessageListBean) HomeTestSupport.reply(cb -> DiscoverFragmentManager.getMessageList(cb, 1, "0")).getData();
        assertTrue(left.messages == null || left.messages.isEmpty());
    }
}
