/*
 * Runs a one-to-one chat end to end under Robolectric. Chats.begin sets up the logged-in user and
 * a ChatPeer, and open shows the conversation; most tests then wait for the peer's greeting before
 * acting. Messages are checked on screen through texts(), in the local chat table through
 * stored(), and in the IM SDK's message store by the stored message id. Effects on the other side
 * go through ChatPeer, ImPeer and the stub servers. The fields hold the current test's chats,
 * peer, user and activity, and tearDown closes chats.
 */
package com.zz.microanswer.core.message;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.ContentValues;
import android.provider.MediaStore;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.content.Intent;
import android.view.MotionEvent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.GridView;
import android.widget.RadioButton;
import android.widget.TextView;

import cn.pedant.SweetAlert.SweetAlertDialog;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMImageMessageBody;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.chat.EMVideoMessageBody;
import com.ksyun.media.player.KSYTextureView;
import com.hyphenate.chat.EMVoiceMessageBody;
import com.hyphenate.chat.EMTextMessageBody;
import com.zz.microanswer.ChatPeer;
import com.zz.microanswer.Dy.common.ChatConfigs;
import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.Host;
import com.zz.microanswer.ImPeer;
import com.zz.microanswer.Microphone;
import com.zz.microanswer.R;
import com.zz.microanswer.StubServers;
import com.zz.microanswer.TestApp;
import com.zz.microanswer.core.common.LocationActivity;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.home.HomeTestSupport;
import com.zz.microanswer.core.user.login.bean.UserInforBean;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.bean.FriendSettingBean;
import com.zz.microanswer.core.message.item.left.ChatDynamicLeftItemHolder;
import com.zz.microanswer.core.message.item.right.ChatDynamicRightItemHolder;
import com.zz.microanswer.db.chat.bean.ShareInfoBean;
import com.zz.microanswer.recyclerview.BaseItemHolder;
import com.zz.microanswer.db.chat.bean.UserChatDetailBean;
import com.zz.microanswer.player.VideoPlayerActivity;
import com.zz.microanswer.utils.SPUtils;
import com.zz.microanswer.db.chat.helper.ChatDetailDaoHelper;

import io.tornerio.picker.ImageSelectActivity;
import io.tornerio.picker.PickerTest;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.time.Duration;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.LinkedList;
import java.util.List;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaStore;
import org.robolectric.shadows.ShadowToast;

/** One-to-one chat, opened from the message tab after the other side wrote first. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class ChatDetailActivityTest {
    /**
     * Set by openChat, or by hand in the test that opens the chat offline; tearDown closes it.
     */
    private Chats chats;
    /**
     * The other side of the chat, used to send messages to me and to make server calls as that
     * user.
     */
    private ChatPeer peer;
    private UserInforBean me;
    private ChatDetailActivity chat;

    /**
     * The null check covers a test that throws before Chats.begin returns.
     */
    @After
    public void tearDown() throws Exception {
        if (chats != null) {
            chats.close();
        }
    }

    /** The other side says hello; the conversation is opened from the message tab. */
    private void openChat() throws Exception {
        // begin prepares both users and open shows the conversation. The greeting 你好 must be on
        // screen before a test acts, and the delete test relies on it.
        chats = Chats.begin();
        peer = chats.peer;
        me = chats.me;
        chat = chats.open();
        TestApp.waitFor("the first message", () -> texts().contains("你好"));
    }

    /**
     * Texts shown in the open chat, in the order Chats.texts gives them.
     */
    private List<String> texts() {
        return Chats.texts(chat);
    }

    /** The newest message of a content type stored in this chat. */
    private UserChatDetailBean stored(int contentType) {
        // Reads the chat table for the peer's uid, with "50" as the second argument, and returns
        // the first row of the wanted type. With no match it throws AssertionError.
        for (Object o : ChatDetailDaoHelper.getInstance().queryOrderBy(peer.user.uid, "50")) {
            if (((UserChatDetailBean) o).getContentType() == contentType) {
                return (UserChatDetailBean) o;
            }
        }
        throw new AssertionError("no message of type " + contentType);
    }

    @Test
    public void textSentAndAnswerFromTheOtherSideShown() throws Exception {
        openChat();
        ((EditText) chat.findViewById(R.id.chat_detail_edit)).setText("晚上好");
        chat.findViewById(R.id.tv_chat_send).performClick();
        TestApp.waitFor("my text", () -> texts().contains("晚上好"));
        // Sending empties the input box.
        assertEquals("", ((EditText) chat.findViewById(R.id.chat_detail_edit)).getText().toString());

        // peer.say sends a message from the peer to my uid.
        peer.say(me.uid, 1, "一起吃饭吧");
        TestApp.waitFor("the answer", () -> texts().contains("一起吃饭吧"));
    }

    /** Through the IM relay: my text and picture reach the other user's client, whose text and voice come back. */
    @Test
    public void textAndPictureReachTheOtherUserWhoseTextAndVoiceComeBack() throws Exception {
        openChat();
        // ImPeer is built for the peer's user and closed by try-with-resources when the block
        // ends.
        try (ImPeer other = new ImPeer(peer.user)) {
            ((EditText) chat.findViewById(R.id.chat_detail_edit)).setText("看看这片海");
            chat.findViewById(R.id.tv_chat_send).performClick();
            File picture = Chats.galleryPicture("sea.jpg");
            Chats.pickTheOnlyPicture(chat);
            // Two messages must arrive: the text first, then the picture read at index 1.
            TestApp.waitFor("both at the other user", () -> other.received().size() == 2);
            // The text's from field holds my uid as a string.
            assertEquals(String.valueOf(me.uid), other.text("看看这片海").getString("from"));
            JSONObject sent = other.received().get(1);
            assertEquals("IMAGE", sent.getString("type"));
            // The picture body's url is downloaded with OkHttp and compared byte for byte with the
            // gallery file, so the upload must hold the original bytes.
            Request get = new Request.Builder().url(sent.getJSONObject("body").getString("url")).build();
            try (Response download = new OkHttpClient().newCall(get).execute()) {
                assertArrayEquals(Files.readAllBytes(picture.toPath()), download.body().bytes());
            }

            other.send("Chat", me.uid, "TXT", new JSONObject().put("text", "真美"));
            // The voice carries a name, a length of 2 and a Base64 file of 800 zero bytes.
            other.send("Chat", me.uid, "VOICE", new JSONObject().put("name", "wave.amr").put("length", 2)
                    .put("file", Base64.getEncoder().encodeToString(new byte[800])));
            // The conversation list lives in MainActivity's message tab, held by chats.main.
            View list = chats.main.findViewById(R.id.msg_recycler_view);
            // The wait needs all three: the text in the chat, a received audio row, and a list row
            // whose preview reads [语音].
            TestApp.waitFor("the text and the voice, in the chat and the list", () -> texts().contains("真美")
                    && chat.findViewById(R.id.chat_item_left_audio_layout) != null
                    && Chats.textViews(list).stream().anyMatch(t -> "[语音]".equals(t.getText().toString())));
            // The length of 2 sent above is shown as 2s.
            assertEquals("2s", ((TextView) chat.findViewById(R.id.chat_item_left_audio_time)).getText().toString());
        }
    }

    @Test
    @Config(shadows = Microphone.class)
    public void voiceRecordedSentAndPlayed() throws Exception {
        openChat();
        // RECORD_AUDIO is granted here; the permission test below leaves it out.
        shadowOf(chat.getApplication()).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.ACCESS_NOTIFICATION_POLICY);
        // Any media the player opens reports a 1500 ms duration.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(1500, 0));
        // This switches the input to the talk button, which must then be shown.
        chat.findViewById(R.id.chat_detail_voice_or_work).performClick();
        View talk = chat.findViewById(R.id.chat_detail_voice_but);
        assertTrue(talk.isShown());
        // Thread.sleep lets 1100 ms of real time pass between press and release, whose event times
        // are also 1100 ms apart. The sent row then reads 1s.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        Thread.sleep(1100);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 1100, MotionEvent.ACTION_UP, 10, 10, 0));
        TestApp.waitFor("my voice", () -> chat.findViewById(R.id.chat_item_right_audio_layout) != null);

        UserChatDetailBean sent = stored(ChatConfigs.TYPE_MSG_AUDIO);
        // The stored content is the recorded file's path, and the file must not be empty.
        assertTrue(new File(sent.getContent()).length() > 0);
        EMMessage message = EMClient.getInstance().chatManager().getMessage(sent.getMsgId());
        // The IM message found by the stored id points at the same local file.
        assertEquals(sent.getContent(), ((EMVoiceMessageBody) message.getBody()).getLocalUrl());
        assertEquals("1s", ((TextView) chat.findViewById(R.id.chat_item_right_audio_time)).getText().toString());

        chat.findViewById(R.id.chat_item_right_audio_layout).performClick();
        // Tapping my voice row starts playback through Mp3Manager.
        assertTrue(Mp3Manager.getInstance().isPlaying());

        // The peer uploads 800 zero bytes, gets back a URL, and sends it with voiceSeconds 2.
        String url = peer.upload("micro/uploadAudio", "uploadAudio", "answer.mp3", new byte[800]);
        peer.say(me.uid, 3, url, "voiceSeconds", 2);
        TestApp.waitFor("the answer", () -> chat.findViewById(R.id.chat_item_left_audio_layout) != null);
        assertEquals("2s", ((TextView) chat.findViewById(R.id.chat_item_left_audio_time)).getText().toString());
        // stored now returns the received voice, whose content is a local file holding the
        // uploaded 800 bytes.
        assertEquals(800, new File(stored(ChatConfigs.TYPE_MSG_AUDIO).getContent()).length());
    }

    /** Without the microphone permission, a press and release of the talk button records nothing and asks for it. */
    @Test
    public void voicePressedWithoutTheMicrophonePermissionAsksForIt() throws Exception {
        // No permission is granted in this test.
        openChat();
        chat.findViewById(R.id.chat_detail_voice_or_work).performClick();
        View talk = chat.findViewById(R.id.chat_detail_voice_but);
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0));
        // The press and release are only 100 ms apart.
        talk.dispatchTouchEvent(MotionEvent.obtain(0, 100, MotionEvent.ACTION_UP, 10, 10, 0));
        // The request comes as a SweetAlertDialog titled with notify_dialog_audio_error2.
        SweetAlertDialog ask = (SweetAlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(ask.isShowing());
        assertEquals(chat.getString(R.string.notify_dialog_audio_error2), ask.getTitleText());
    }

    @Test
    public void pictureFromThePickerSentViewedAndSaved() throws Exception {
        openChat();
        // The picture is written under the given name, and the next call chooses it through the
        // picker.
        File picture = Chats.galleryPicture("lunch.jpg");
        Chats.pickTheOnlyPicture(chat);
        TestApp.waitFor("my picture", () -> chat.findViewById(R.id.chat_item_right_img) != null);

        UserChatDetailBean sent = stored(ChatConfigs.TYPE_MSG_PICTURE);
        EMMessage message = EMClient.getInstance().chatManager().getMessage(sent.getMsgId());
        // The sent image points at the gallery file itself, not at a copy.
        assertEquals(picture.getAbsolutePath(), ((EMImageMessageBody) message.getBody()).getLocalUrl());

        chat.findViewById(R.id.chat_item_right_img).performClick();
        // Tapping the image asks for SimpleImageActivity, which is built here from the recorded
        // intent.
        Intent view = shadowOf(chat).getNextStartedActivity();
        SimpleImageActivity viewer = Robolectric.buildActivity(SimpleImageActivity.class, view).setup().get();
        TestApp.waitFor("the picture", () -> ((ImageView) viewer.findViewById(R.id.iv_simple)).getDrawable() instanceof BitmapDrawable);
        View photo = viewer.findViewById(R.id.iv_simple);
        // A press in the middle of the picture, then one second on the main looper, brings up the
        // dialog with save_img.
        photo.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, photo.getWidth() / 2, photo.getHeight() / 2, 0));
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        ShadowDialog.getLatestDialog().findViewById(R.id.save_img).performClick();
        // The saved name is the String.hashCode of the source path plus .jpg under
        // paomian/userImage, so one source path maps to one file.
        File saved = new File(Environment.getExternalStorageDirectory(), "paomian/userImage/" + picture.getAbsolutePath().hashCode() + ".jpg");
        assertTrue(saved.length() > 0);
    }

    @Test
    public void videoFromThePickerSentAndPlayed() throws Exception {
        openChat();
        // The player reports 3000 ms for any source.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(3000, 0));
        File video = new File(Environment.getExternalStorageDirectory(), "DCIM/trip.mp4");
        video.getParentFile().mkdirs();
        // The file holds 4096 zero bytes, and the SIZE column below records that length.
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[4096]);
        }
        // Chats.Gallery is registered under the MediaStore authority, so the insert below and the
        // picker's queries reach it.
        Robolectric.setupContentProvider(Chats.Gallery.class, MediaStore.AUTHORITY);
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, video.getAbsolutePath());
        values.put(MediaStore.Video.Media.DISPLAY_NAME, video.getName());
        // DATE_ADDED is in seconds, hence the division by 1000; DURATION is 3000, matching the
        // player.
        values.put(MediaStore.Video.Media.DATE_ADDED, System.currentTimeMillis() / 1000);
        values.put(MediaStore.Video.Media.DURATION, 3000);
        values.put(MediaStore.Video.Media.SIZE, video.length());
        chat.getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
        // Thumbnails asked of the MediaStore shadow come back as this 96 by 96 bitmap.
        ShadowMediaStore.setStubBitmapForThumbnails(Bitmap.createBitmap(96, 96, Bitmap.Config.ARGB_8888));

        // The video is the only gallery item, so this pick sends it.
        Chats.pickTheOnlyPicture(chat);
        TestApp.waitFor("my video", () -> chat.findViewById(R.id.chat_item_right_video_player) != null);

        UserChatDetailBean sent = stored(ChatConfigs.TYPE_MSG_VIDEO);
        EMVideoMessageBody body = (EMVideoMessageBody) EMClient.getInstance().chatManager().getMessage(sent.getMsgId()).getBody();
        assertEquals(video.getAbsolutePath(), body.getLocalUrl());
        // The thumbnail URL is parsed as a URI, and its path must point at a non-empty file.
        assertTrue(new File(Uri.parse(body.getThumbnailUrl()).getPath()).length() > 0);

        chat.findViewById(R.id.chat_item_right_video_player).performClick();
        // Tapping the video starts VideoPlayerActivity, built from the recorded intent, which must
        // reach playing.
        VideoPlayerActivity player = Robolectric.buildActivity(VideoPlayerActivity.class, shadowOf(chat).getNextStartedActivity()).setup().get();
        TestApp.waitFor("the video playing", () -> ((KSYTextureView) player.findViewById(R.id.ksy_video_player)).isPlaying());
    }

    /**
     * The place picked on AMap comes back as LocationActivity hands it back (its map is not started
     * here: AMap loads its tiles and places from outside hosts).
     */
    @Test
    public void placeSentAndOpenedOnTheMap() throws Exception {
        openChat();
        // chat_detail_add opens the extra panel that holds send_msg_location.
        chat.findViewById(R.id.chat_detail_add).performClick();
        chat.findViewById(R.id.send_msg_location).performClick();
        // LocationActivity is asked for a result, and the test answers it instead of running that
        // screen.
        ShadowActivity.IntentForResult pick = shadowOf(chat).getNextStartedActivityForResult();
        assertEquals(LocationActivity.class.getName(), pick.intent.getComponent().getClassName());
        File snapshot = Chats.galleryPicture("map.jpg");
        // The answer carries the snapshot path, the coordinates and the address.
        Intent place = new Intent().putExtra("image", snapshot.getAbsolutePath()).putExtra("lat", 23.13)
                .putExtra("lng", 113.26).putExtra("address", "天河路,体育中心");
        shadowOf(chat).receiveResult(pick.intent, Activity.RESULT_OK, place);
        // The address is sent with an ASCII comma but shown with a full-width one: "天河路,体育中心"
        // becomes "天河路，体育中心".
        TestApp.waitFor("my place", () -> texts().contains("天河路，体育中心"));

        UserChatDetailBean sent = stored(ChatConfigs.TYPE_MSG_MAP);
        EMMessage message = EMClient.getInstance().chatManager().getMessage(sent.getMsgId());
        // The IM message's chatInfo attribute holds contentType location and the coordinates under
        // contentInfo.
        JSONObject info = message.getJSONObjectAttribute("chatInfo");
        assertEquals("location", info.getString("contentType"));
        assertEquals(23.13, info.getJSONObject("contentInfo").getDouble("lat"), 1e-9);

        // Tapping my place row opens LocationActivity with the same longitude.
        chat.findViewById(R.id.chat_item_right_map).performClick();
        Intent show = shadowOf(chat).getNextStartedActivity();
        assertEquals(LocationActivity.class.getName(), show.getComponent().getClassName());
        assertEquals(113.26, show.getDoubleExtra("lng", 0), 1e-9);
    }

    @Test
    public void emojiTypedAndAFaceFromTheGalleryUploadedAndSent() throws Exception {
        openChat();
        chat.findViewById(R.id.chat_detail_face).performClick();
        TestApp.waitFor("the faces", () -> chat.findViewById(R.id.chat_face_grid) != null);
        GridView faces = (GridView) chat.findViewById(R.id.chat_face_grid);
        // The first face in the grid is clicked the way the grid's item listener would receive it.
        faces.performItemClick(faces.getChildAt(0), 0, 0);
        String typed = ((EditText) chat.findViewById(R.id.chat_detail_edit)).getText().toString();
        // The face is typed as a bracketed code, matched here by \[.+\].
        assertTrue(typed, typed.matches("\\[.+\\]"));
        chat.findViewById(R.id.tv_chat_send).performClick();
        // The stored text must be that code unchanged.
        TestApp.waitFor("my emoji", () -> typed.equals(stored(ChatConfigs.TYPE_MSG_TEXT).getContent()));

        Chats.galleryGif("dance.gif");
        Chats.pickTheOnlyPicture(chat);
        // The wait polls the stored face's status until it is MSG_STATUS_SUCCESS.
        TestApp.waitFor("the face uploaded and sent", () -> stored(ChatConfigs.TYPE_MSG_FACE).getMsgStatus() == ChatConfigs.MSG_STATUS_SUCCESS);
        UserChatDetailBean sent = stored(ChatConfigs.TYPE_MSG_FACE);
        // The stored content is comma separated, and its third field is the uploaded URL.
        String url = sent.getContent().split(",")[2];
        // The URL must be on the stub API server and end in .gif.
        assertTrue(url, url.startsWith(StubServers.api.baseUrl()) && url.endsWith(".gif"));
        EMMessage message = EMClient.getInstance().chatManager().getMessage(sent.getMsgId());
        // The IM message carries the same URL under chatInfo's contentInfo.
        assertEquals(url, message.getJSONObjectAttribute("chatInfo").getJSONObject("contentInfo").getString("url"));
        // emojiSends must count exactly one report of this URL.
        TestApp.waitFor("the send reported", () -> StubServers.api.emojiSends(url) == 1);
        assertTrue(chat.findViewById(R.id.chat_item_right_face).isShown());
    }

    /** The other side writes about one of its posts: the post's card comes first, then the text. */
    @Test
    public void postCardShownBeforeAMessageAboutThePost() throws Exception {
        openChat();
        // The peer posts through share/share, and the reply's shareId names the post.
        long post = peer.api("share/share", "type", 1, "content", "周末去爬白云山").getLong("shareId");
        // The text carries shareId and shareUid, which tie it to that post.
        peer.say(me.uid, 1, "一起去吗", "shareId", post, "shareUid", peer.user.uid);
        TestApp.waitFor("the card and the text", () -> texts().contains("一起去吗") && texts().contains("周末去爬白云山"));
        // In the list texts() gives, the text must come before the card's title.
        assertTrue(texts().indexOf("一起去吗") < texts().indexOf("周末去爬白云山"));
        // The stored card refers to the same post.
        assertEquals(post, (long) stored(ChatConfigs.TYPE_MSG_CARD).getShareId());
    }

    /** A card row bound again for another card, as the list does when it recycles rows, shows the new card's title. */
    @Test
    public void aCardRowBoundAgainShowsItsNewCardsTitle() throws Exception {
        openChat();
        LinkedList<UserChatDetailBean> cards = new LinkedList<>();
        // Each pair is a distance then a tag, and null means no tag list.
        String[][] titles = {{"1km", "爬山"}, {"", null}, {"2km", "美食"}, {"3km", null}};
        for (int i = 0; i < titles.length; i++) {
            UserChatDetailBean card = new UserChatDetailBean();
            // Cards 0 and 1 get whoSend 2 and cards 2 and 3 get 1, giving two received and two
            // sent rows.
            card.setWhoSend(i < 2 ? 2 : 1);
            card.setContentType(ChatConfigs.TYPE_MSG_CARD);
            // Times fall by one per card, from 1000 down to 997.
            card.setMsgTime(1000L - i);
            card.setMsgStatus(ChatConfigs.MSG_STATUS_SUCCESS);
            card.shareInfoBean = new ShareInfoBean();
            card.shareInfoBean.coverImg = "";
            card.shareInfoBean.distance = titles[i][0];
            card.shareInfoBean.tags = titles[i][1] == null ? null : new ArrayList<>(Arrays.asList(titles[i][1]));
            cards.add(card);
        }
        ChatDetailAdapter adapter = new ChatDetailAdapter("");
        // true is the reverse form that the oldest-first test below contrasts with false.
        adapter.setData(cards, true);
        FrameLayout parent = new FrameLayout(chat);
        // one received-card row bound to cards 0 and 1, one sent-card row to cards 2 and 3
        BaseItemHolder left = adapter.onCreateItemViewHolder(parent, adapter.getItemViewType(0));
        BaseItemHolder right = adapter.onCreateItemViewHolder(parent, adapter.getItemViewType(2));
        String[] shown = new String[cards.size()];
        for (int i = 0; i < cards.size(); i++) {
            if (i < 2) {
                ((ChatDynamicLeftItemHolder) left).setData(i, cards, "");
            } else {
                ((ChatDynamicRightItemHolder) right).setData(i, cards, "");
            }
            shown[i] = ((TextView) (i < 2 ? left.itemView.findViewById(R.id.chat_item_left_dynamic_title)
                    : right.itemView.findViewById(R.id.chat_item_right_dynamic_title))).getText().toString();
        }
        // Distance and tag join with a full-width comma, a lone distance stands alone, and a card
        // with neither shows nothing. So 1km and 爬山 give 1km，爬山, and 3km with no tag gives 3km.
        assertArrayEquals(new String[]{"1km，爬山", "", "2km，美食", "3km"}, shown);
    }

    /** A list kept oldest first (ChatDetailAdapter without reverse) takes a new message at its end. */
    @Test
    public void aNewMessageGoesAfterTheOlderOnesInAnOldestFirstList() throws Exception {
        openChat();
        LinkedList<UserChatDetailBean> oldestFirst = new LinkedList<>();
        // The list starts with the greeting read from the chat table.
        oldestFirst.add(stored(ChatConfigs.TYPE_MSG_TEXT));
        ChatDetailAdapter adapter = new ChatDetailAdapter("");
        // false keeps the list oldest first.
        adapter.setData(oldestFirst, false);
        UserChatDetailBean newer = new UserChatDetailBean();
        // The new message is 1000 ms newer than the only one.
        newer.setMsgTime(oldestFirst.getFirst().getMsgTime() + 1000L);
        adapter.insert(newer);
        // The check reads the caller's own list, so the adapter must insert into the list it was
        // given; index 1 means after the older message.
        assertSame(newer, oldestFirst.get(1));
    }

    @Test
    public void myMessageRevokedAndTheirsDeleted() throws Exception {
        openChat();
        ((EditText) chat.findViewById(R.id.chat_detail_edit)).setText("说错了");
        chat.findViewById(R.id.tv_chat_send).performClick();
        TestApp.waitFor("my text", () -> texts().contains("说错了"));

        // A long press on my text opens a popup with the revoke entry, and the dialog's sure
        // button confirms it.
        chat.findViewById(R.id.chat_item_right_text).performLongClick();
        PopupWindow menu = shadowOf(chat.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.pop_chat_revocation).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_pop_chat_sure).performClick();
        // The revoke replaces my text with the notice 你撤回了一条消息.
        TestApp.waitFor("the revoke", () -> texts().contains("你撤回了一条消息") && !texts().contains("说错了"));
        assertEquals("你撤回了一条消息", stored(ChatConfigs.TYPE_MSG_REVOKE).getContent());

        // The received text on screen is the greeting, and it is deleted the same way through
        // pop_chat_delete.
        chat.findViewById(R.id.chat_item_left_text).performLongClick();
        menu = shadowOf(chat.getApplication()).getLatestPopupWindow();
        menu.getContentView().findViewById(R.id.pop_chat_delete).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_pop_chat_sure).performClick();
        TestApp.waitFor("the delete", () -> !texts().contains("你好"));
        // No row among those read with "50" may still hold the greeting.
        for (Object o : ChatDetailDaoHelper.getInstance().queryOrderBy(peer.user.uid, "50")) {
            assertTrue(!"你好".equals(((UserChatDetailBean) o).getContent()));
        }
    }

    /** Blocking (friend/defriend) makes the server refuse the other side's messages; unblocking lets them in. */
    @Test
    public void otherSideBlockedAndUnblocked() throws Exception {
        openChat();
        // The friend setting is kept in SPUtils under my uid, a dash and the peer's uid, for
        // example 12-34. Here -1 is the default when nothing is stored, and 0 and 1 are the values
        // seen before and after blocking.
        String key = me.uid + "-" + peer.user.uid;
        // 0 must be stored before the setting dialog is opened.
        TestApp.waitFor("the friend setting", () -> SPUtils.getIntShareData(key, -1) == 0);
        chat.findViewById(R.id.ic_ta_setting).performClick();
        // The setting dialog's defriend_but shows 拉黑TA while the peer is not blocked.
        TextView block = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.defriend_but);
        assertEquals("拉黑TA", block.getText().toString());
        block.performClick();
        TestApp.waitFor("the block", () -> SPUtils.getIntShareData(key, -1) == 1);
        assertTrue(ShadowToast.getTextOfLatestToast().startsWith("拉黑成功"));
        // The server's friendSetting for the peer must also report status 1.
        FriendSettingBean setting = (FriendSettingBean) TestApp.reply(cb -> UserManager.friendSetting(cb, peer.user.uid + "")).getData();
        assertEquals(1, setting.status);

        peer.say(me.uid, 1, "在吗");
        // The peer must receive a second answer under 103, with result 1010, and the message is
        // never shown.
        TestApp.waitFor("the refusal", () -> peer.answers(103).size() == 2);
        assertEquals(1010, peer.answers(103).get(1).getInt("result"));

        chat.findViewById(R.id.ic_ta_setting).performClick();
        block = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.defriend_but);
        // Once blocked, the same button reads 取消拉黑, and clicking it unblocks.
        assertEquals("取消拉黑", block.getText().toString());
        block.performClick();
        TestApp.waitFor("the unblock", () -> SPUtils.getIntShareData(key, -1) == 0);
        peer.say(me.uid, 1, "还在吗");
        TestApp.waitFor("the message", () -> texts().contains("还在吗"));
        // The message sent while blocked does not show up later.
        assertTrue(!texts().contains("在吗"));
    }

    /** The friend setting was not fetched (no network when the chat opened): "拉黑TA" still blocks. */
    @Test
    public void otherSideBlockedWhenTheFriendSettingWasNotFetched() throws Exception {
        chats = Chats.begin();
        peer = chats.peer;
        me = chats.me;
        // Going offline around open keeps the friend setting from being fetched, so nothing is
        // stored.
        HomeTestSupport.offline();
        chat = chats.open();
        HomeTestSupport.online();
        String key = me.uid + "-" + peer.user.uid;
        // -1 is the default, showing that no setting was stored.
        assertEquals(-1, SPUtils.getIntShareData(key, -1));
        chat.findViewById(R.id.ic_ta_setting).performClick();
        TextView block = (TextView) ShadowDialog.getLatestDialog().findViewById(R.id.defriend_but);
        assertEquals("拉黑TA", block.getText().toString());
        block.performClick();
        // Any stored value ends the wait.
        TestApp.waitFor("the reply", () -> SPUtils.getIntShareData(key, -1) != -1);
        // The whole toast is checked, including its second line.
        assertEquals("拉黑成功\n（可在好友—黑名单里面进行管理）", ShadowToast.getTextOfLatestToast());
        FriendSettingBean setting = (FriendSettingBean) TestApp.reply(cb -> UserManager.friendSetting(cb, peer.user.uid + "")).getData();
        assertEquals(1, setting.status);
    }

    /** A report goes to the report account's conversation, which the app then opens with its replies. */
    @Test
    public void otherSideReported() throws Exception {
        openChat();
        // the report account's avatar is on an outside host: its row is not drawn here
        ((RadioButton) chats.main.findViewById(R.id.tab_0)).performClick();
        chat.findViewById(R.id.ic_ta_setting).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.report_but).performClick();
        // report_user_content2 picks the reason whose text is read below from the string resource.
        ShadowDialog.getLatestDialog().findViewById(R.id.report_user_content2).performClick();
        String reason = chat.getString(R.string.text_report_user_content2);

        // The report sends the chat back to MainActivity, which then starts ChatDetailActivity for
        // the report conversation.
        assertEquals(MainActivity.class.getName(), shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
        TestApp.waitFor("the report's conversation", () -> shadowOf(chats.main).peekNextStartedActivity() != null);
        assertEquals(ChatDetailActivity.class.getName(), shadowOf(chats.main).getNextStartedActivity().getComponent().getClassName());
        // ChatManager's current conversation is the one with user 753.
        assertEquals(753L, (long) ChatManager.getInstance().getChatListBean().getTargetUserId());
        List<String> replies = new ArrayList<>();
        // The conversation with 753 is read with "10", and it must hold three rows.
        for (Object o : ChatDetailDaoHelper.getInstance().queryOrderBy(753L, "10")) {
            replies.add(((UserChatDetailBean) o).getContent());
        }
        assertEquals(3, replies.size());
        // One of those rows names the peer's nick and the chosen reason after the 举报对象为： and
        // 举报类型为： labels.
        assertTrue(replies.toString(), replies.toString().contains("举报对象为：" + peer.user.basicInfo.nick + "\n举报类型为：" + reason));
    }
}
