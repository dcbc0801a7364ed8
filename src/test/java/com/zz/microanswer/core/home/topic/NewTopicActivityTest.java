/*
 * Follows the game tile to the topic list and into one topic. Another user first posts into topic
 * 1. MainActivity is started once so the server's module switches reach AppInfo, then started
 * again, and the second instance's tile opens NewTopicActivity. Tapping a topic opens
 * TopicDetailActivity, whose title, description, post count and newest post are checked.
 */
package com.zz.microanswer.core.home.topic;

import static com.zz.microanswer.core.home.HomeTestSupport.row;
import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;

import com.zz.microanswer.R;
import com.zz.microanswer.TestApp;
import com.zz.microanswer.core.common.AppInfo;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.discover.topic.TopicDetailActivity;
import com.zz.microanswer.core.home.HomeTestSupport;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class NewTopicActivityTest {
    @Rule
    public HomeTestSupport.Cleanup cleanup = new HomeTestSupport.Cleanup();

    @Test
    public void theTopicListLeadsToATopicWithItsPosts() throws Exception {
        HomeTestSupport.namedUser("爱吃的小胖", 30.5, 114.4);
        // The post goes into topic 1; the topic opened below must count exactly one post and show
        // it.
        HomeTestSupport.postPhotosInTopic("今天吃了牛肉面", 1, HomeTestSupport.picture(300, 400));
        TestApp.logIn();
        // the game tile leads to the topics once the server's module switches say so
        HomeTestSupport.startMain();
        HomeTestSupport.await("the module switches", () -> AppInfo.getInstance().getAppModule() != null);
        // A fresh MainActivity reads the switches already held by AppInfo, so its fl_game tile
        // leads to the topics.
        MainActivity main = HomeTestSupport.startMain().get();
        main.findViewById(R.id.fl_game).performClick();
        Intent intent = HomeTestSupport.nextStarted(main);
        final NewTopicActivity topics = HomeTestSupport.start(NewTopicActivity.class, intent).get();
        final RecyclerView list = (RecyclerView) topics.findViewById(R.id.new_topic_list).findViewById(R.id.cu_recyclerview);
        // Both topics must be listed before one is opened.
        HomeTestSupport.await("the topics", () -> row(list, "晒晒你的午饭") != null && row(list, "周末去哪儿") != null);

        row(list, "晒晒你的午饭").performClick();
        intent = HomeTestSupport.nextStarted(topics);
        final TopicDetailActivity topic = HomeTestSupport.start(TopicDetailActivity.class, intent).get();
        HomeTestSupport.await("the topic", () -> ((TextView) topic.findViewById(R.id.tv_desc)).getText().toString()
                .equals("今天中午吃了什么？拍下来给大家看看。"));
        assertEquals("晒晒你的午饭", ((TextView) topic.findViewById(R.id.tv_title)).getText().toString());
        // The count label reads 1个作品 for the single post made above.
        assertEquals("1个作品", ((TextView) topic.findViewById(R.id.tv_share_count)).getText().toString());
        // texts collects the matching texts under the viewpager, and a non-empty result means the
        // post is shown.
        HomeTestSupport.await("its newest post", () -> !HomeTestSupport.texts(topic.findViewById(R.id.viewpager), "今天吃了牛肉面").isEmpty());
    }
}
