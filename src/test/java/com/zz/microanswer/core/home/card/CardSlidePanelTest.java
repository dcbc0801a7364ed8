/*
 * Drives CardSlidePanel directly in a bare Activity, so card behaviour is checked without
 * CardFragment or the server. setUp measures and lays out the panel at 1080 by 1600 and installs a
 * listener that writes show, vanish and cancel events to a log. drag fakes a finger gesture and
 * settle steps the scroll animation, so each test compares the whole ordered log at once. setUp
 * sets verify auth to 1 on the UserInfoManager singleton so cards may leave, and tearDown puts it
 * back to 0.
 */
package com.zz.microanswer.core.home.card;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.zz.microanswer.core.common.UserInfoManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

/** The card deck as CardFragment drives it: drags and buttons, and the list it is given. */
@RunWith(RobolectricTestRunner.class)
public class CardSlidePanelTest {

    private CardSlidePanel panel;
    private final List<String> log = new ArrayList<>();
    private final ArrayList<CommendUserBean.CommendUser> users = new ArrayList<>();

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        FrameLayout root = new FrameLayout(activity);
        panel = new CardSlidePanel(activity);
        root.addView(panel, new FrameLayout.LayoutParams(1080, 1600));
        activity.setContentView(root);
        // Measuring and laying out by hand gives the panel its size at once, without waiting for a
        // layout pass; drags start at 540, 600, the horizontal centre.
        panel.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(1600, View.MeasureSpec.EXACTLY));
        panel.layout(0, 0, 1080, 1600);
        panel.setCardSwitchListener(new CardSlidePanel.CardSwitchListener() {
            public void onShow(CardItemView view, int index) {
                log.add("show " + index + " " + view.getData().userId);
            }

            public void onCardVanish(int index, int type) {
                log.add("vanish " + index + " " + type);
            }

            public void onItemClick(View cardview, int index) {
            }

            public void onRotaion(int type, float rotation) {
            }

            public void cancel(boolean isValidation) {
                log.add("cancel " + isValidation);
            }
        });
        // Fills the list with six users, u0 to u5.
        addUsers(6);
        UserInfoManager.getInstance().setVerifyAuth(1);
    }

    @After
    public void tearDown() {
        UserInfoManager.getInstance().setVerifyAuth(0);
    }

    @Test
    public void swipesAndButtonsVanishCardsInOrder() {
        panel.fillData(users);
        // As the expected log shows, a 600 px drag to the right ends in vanish type 2, one to the
        // left in type 1 and a 700 px drag up in type 0, and each vanish is followed by the next
        // card's show.
        drag(600, 0);
        drag(-600, 0);
        drag(0, -700);
        // a short drag puts the card back
        drag(80, 0);
        // Button type 2 removes card 3 the way a rightward drag does, logged as vanish 3 2.
        panel.vanishOnBtnClick(2);
        settle();
        assertEquals("[show 0 u0, vanish 0 2, show 1 u1, vanish 1 1, show 2 u2, vanish 2 0, show 3 u3,"
                + " cancel true, vanish 3 2, show 4 u4]", log.toString());

        // the fragment appends the next page to the same list: the deck goes on after it
        log.clear();
        // Two left vanishes remove cards 4 and 5, and the second shows no new card because u5 is
        // the last user; filling the same list grown to u6 then logs show 6 u6.
        panel.vanishOnBtnClick(1);
        settle();
        panel.vanishOnBtnClick(1);
        settle();
        addUsers(2);
        panel.fillData(users);
        // after a clear and setFirstAddData the deck starts again at the list's first user
        users.clear();
        addUsers(1);
        panel.setFirstAddData(true);
        panel.fillData(users);
        assertEquals("[vanish 4 1, show 5 u5, vanish 5 1, show 6 u6, show 0 u0]", log.toString());
    }

    @Test
    public void withoutReviewedCoverNoCardGoes() {
        // Verify auth 0 overrides setUp, so both the drag and the button log cancel false and no
        // vanish.
        UserInfoManager.getInstance().setVerifyAuth(0);
        panel.fillData(users);
        drag(600, 0);
        panel.vanishOnBtnClick(0);
        settle();
        assertEquals("[show 0 u0, cancel false, cancel false]", log.toString());
    }

    private void addUsers(int count) {
        for (int i = 0; i < count; i++) {
            CommendUserBean.CommendUser user = new CommendUserBean.CommendUser();
            // Ids follow the list size, so a list of n users always holds u0 to u(n-1).
            user.userId = "u" + users.size();
            users.add(user);
        }
    }

    /**
     * Ten moves, 50 ms apart, each add a tenth of the distance; for dx 600 the finger goes 600,
     * 660 and so on up to 1140 px.
     */
    private void drag(float dx, float dy) {
        long time = SystemClock.uptimeMillis();
        panel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_DOWN, 540, 600, 0));
        for (int i = 1; i <= 10; i++) {
            time += 50;
            // Idling the main looper moves the clock forward, so event times and
            // SystemClock.uptimeMillis stay in step.
            ShadowLooper.idleMainLooper(50, TimeUnit.MILLISECONDS);
            panel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_MOVE,
                    540 + dx * i / 10, 600 + dy * i / 10, 0));
        }
        // a pause before lifting: released by distance, not by speed
        time += 300;
        ShadowLooper.idleMainLooper(300, TimeUnit.MILLISECONDS);
        panel.dispatchTouchEvent(MotionEvent.obtain(time, time, MotionEvent.ACTION_UP, 540 + dx, 600 + dy, 0));
        settle();
    }

    /** Runs the settle animation frame by frame, as drawing would. */
    private void settle() {
        for (int i = 0; i < 100; i++) {
            ShadowLooper.idleMainLooper(16, TimeUnit.MILLISECONDS);
            // 100 steps of 16 ms give 1.6 s of clock, and each step calls computeScroll, which
            // drawing would otherwise call.
            panel.computeScroll();
        }
        // A last idle runs any callbacks still queued.
        ShadowLooper.idleMainLooper();
    }
}
