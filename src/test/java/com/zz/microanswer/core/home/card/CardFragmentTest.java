/*
 * Robolectric tests for the card deck that the home tab's meet tile opens. openCards builds the
 * scene: it places two other users beside a fresh spot, logs in, sets the logged-in user's
 * location there and posts once, and can also pass the cover check. It then starts MainActivity,
 * follows the intent started by the meet tile into CardActivity, declines location and waits for
 * the nearer user's card. Each test then presses one of the deck's buttons and checks the top
 * card, the server's records through HomeTestSupport, or the next started intent. The static place
 * counter keeps each test's users at a latitude no other test uses.
 */
package com.zz.microanswer.core.home.card;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.R;
import com.zz.microanswer.TestApp;
import com.zz.microanswer.core.common.MainActivity;
import com.zz.microanswer.core.home.HomeFragmentManager;
import com.zz.microanswer.core.home.HomeTestSupport;
import com.zz.microanswer.core.message.ChatDetailActivity;
import com.zz.microanswer.core.user.UserManager;
import com.zz.microanswer.core.user.like.LikeMeBean;
import com.zz.microanswer.core.user.like.WhoLikeMeActivity;
import com.zz.microanswer.core.user.login.bean.UserInforBean;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class CardFragmentTest {
    @Rule
    public HomeTestSupport.Cleanup cleanup = new HomeTestSupport.Cleanup();

    /** Each test at its own place, away from the users of the others (the server keeps them all). */
    private static double place = 20;
    private UserInforBean near;
    private UserInforBean further;

    /** Two users nearby, and me (a post, a passed cover when asked) opening the cards from the home tab. */
    private CardActivity openCards(boolean coverPassed) throws Exception {
        // Incremented before use, so the first call works at 21 and the next at 22, a whole degree
        // apart, while the two users sit just above it.
        place += 1;
        // The logged-in user is placed at (place, 114.40), so this user is off by 0.001 and 0.0001
        // and the next by 0.02 and 0.0301; the await below expects the nearer one first.
        near = HomeTestSupport.namedUser("近处的小明", place + 0.001, 114.4001);
        further = HomeTestSupport.namedUser("远一点的小红", place + 0.02, 114.4301);
        TestApp.logIn();
        HomeTestSupport.locate(place, 114.40);
        HomeTestSupport.post("先发一条动态");
        if (coverPassed) {
            HomeTestSupport.coverPassed();
        }
        MainActivity main = HomeTestSupport.startMain().get();
        main.findViewById(R.id.fl_meet).performClick();
        Intent intent = HomeTestSupport.nextStarted(main);
        // Starting CardActivity from the captured intent, not a fresh one, carries over whatever
        // extras the home tab put on it.
        final CardActivity cards = HomeTestSupport.start(CardActivity.class, intent).get();
        // the host has no location fix to give: the user turns location down, and the cards come without one
        HomeTestSupport.answerPermissions(cards, false);
        // Polls until the top card's user id matches; top gives 0 while the panel is hidden or the
        // card has no data, so this keeps waiting until the deck is filled.
        HomeTestSupport.await("the first card", () -> top(cards) == near.uid);
        assertEquals("近处的小明", topNick(cards));
        return cards;
    }

    /** The user on the top card, or 0. */
    private static long top(CardActivity cards) {
        CardSlidePanel panel = (CardSlidePanel) cards.findViewById(R.id.image_slide_panel);
        CommendUserBean.CommendUser u = panel.getViewList().get(0).getData();
        return panel.getVisibility() == View.VISIBLE && u != null ? Long.parseLong(u.userId) : 0;
    }

    /**
     * Returns the text of the first card's nick view, or an empty string when the panel is hidden
     * or has no card views.
     */
    private static String topNick(CardActivity cards) {
        CardSlidePanel panel = (CardSlidePanel) cards.findViewById(R.id.image_slide_panel);
        if (panel.getVisibility() != View.VISIBLE || panel.getViewList() == null || panel.getViewList().isEmpty()) {
            return "";
        }
        return ((TextView) panel.getViewList().get(0).findViewById(R.id.card_item_nick)).getText().toString();
    }

    /**
     * Advances the activity through HomeTestSupport.frames with 1500, so a swipe started by a
     * button can finish before the next check.
     */
    private static void settle(CardActivity cards) {
        HomeTestSupport.frames(cards, 1500);
    }

    @Test
    public void likingAndPassingCardsTellsTheServer() throws Exception {
        final CardActivity cards = openCards(true);

        // The right button likes the nearer user; the first await checks the deck moved on, the
        // second that the nearer user, asked as themselves for page 1 of who likes them, sees
        // exactly one like.
        cards.findViewById(R.id.btn_card_right).performClick();
        CardSlidePanel panel = (CardSlidePanel) cards.findViewById(R.id.image_slide_panel);
        settle(cards);
        HomeTestSupport.await("the next card", () -> top(cards) == further.uid);
        HomeTestSupport.await("the like on the server", () -> {
            LikeMeBean likes = (LikeMeBean) HomeTestSupport.as(near, cb -> UserManager.getLikeMeData(cb, 1)).getData();
            return likes.users != null && likes.users.size() == 1;
        });

        cards.findViewById(R.id.btn_card_left).performClick();
        settle(cards);
        HomeTestSupport.await("the pass on the server", () -> {
            // Asks the server for recommendations as the logged-in user, at coordinates 0, 0; the
            // check passes only once neither shown user is offered any more, meaning both the like
            // and the pass are recorded.
            CommendUserBean left = (CommendUserBean) HomeTestSupport.reply(cb -> HomeFragmentManager.getRecommendUsers(cb, 0, 0)).getData();
            for (CommendUserBean.CommendUser u : left.recommendUsers) {
                if (u.userId.equals(String.valueOf(further.uid)) || u.userId.equals(String.valueOf(near.uid))) {
                    return false;
                }
            }
            return true;
        });
    }

    @Test
    public void swipingUpOpensAChatWithTheUser() throws Exception {
        CardActivity cards = openCards(true);

        // The centre button must start ChatDetailActivity and leave ChatManager's current chat
        // aimed at the user whose card was on top.
        cards.findViewById(R.id.btn_card_center).performClick();
        settle(cards);
        Intent chat = HomeTestSupport.nextStarted(cards);
        assertEquals(ChatDetailActivity.class.getName(), chat.getComponent().getClassName());
        assertEquals(near.uid, (long) ChatManager.getInstance().getChatListBean().getTargetUserId());
    }

    @Test
    public void withoutAPassedCoverTheCardStaysAndTheUserIsAskedForOne() throws Exception {
        // With the cover check not passed, the like must not remove the card: the nearer user
        // stays on top and the verify dialog is shown instead.
        CardActivity cards = openCards(false);

        cards.findViewById(R.id.btn_card_right).performClick();
        settle(cards);
        assertEquals(near.uid, top(cards));
        assertNotNull(HomeTestSupport.latestDialog().findViewById(R.id.dialog_verify_content));

        cards.findViewById(R.id.iv_card_like_me).performClick();
        Intent likesMe = HomeTestSupport.nextStarted(cards);
        assertEquals(WhoLikeMeActivity.class.getName(), likesMe.getComponent().getClassName());
        // The like-me icon opens WhoLikeMeActivity with fromCard set, so that screen can tell it
        // was reached from the deck.
        assertTrue(likesMe.getBooleanExtra("fromCard", false));
    }
}

