/*
 * Checks how SplashActivity routes a launch: with no stored user it starts the login screen, and
 * with a stored user but no user in memory it starts main. In both cases it checks that the splash
 * finishes itself after starting the next screen.
 */
package com.zz.microanswer.core.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.zz.microanswer.TestApp;
import com.zz.microanswer.core.user.login.LoginActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The launcher screen sends the user on by whether someone is logged in. */
@RunWith(RobolectricTestRunner.class)
public class SplashActivityTest {

    private static Intent launch() {
        Context ctx = RuntimeEnvironment.getApplication();
        // The launcher intent gives the splash the same intent a tap on the home screen icon
        // would.
        return ctx.getPackageManager().getLaunchIntentForPackage(ctx.getPackageName());
    }

    @Test
    public void nobodyLoggedInOpensLogin() throws Exception {
        TestApp.loggedOut();
        // setup runs create, start and resume, so routing done in any of those steps is recorded
        // before the assertion.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch()).setup().get();

        assertEquals(LoginActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }

    @Test
    public void storedUserOpensMain() throws Exception {
        TestApp.logIn();
        // as after a restart: only the stored user is left
        UserInfoManager.getInstance().setUserInforBean(null);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch()).setup().get();

        assertEquals(MainActivity.class.getName(), shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
        assertTrue(splash.isFinishing());
    }
}
