package com.zz.microanswer.common;

import com.hyphenate.chat.EMClient;
import com.zz.microanswer.Dy.message.ChatManager;
import com.zz.microanswer.Dy.message.MsgManager;
import com.zz.microanswer.Host;
import com.zz.microanswer.core.message.ChatFaceManager;
import com.zz.microanswer.core.message.Mp3Manager;
import com.zz.microanswer.core.message.emmessage.receive.EmMessageManager;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.TestLifecycleApplication;

/**
 * The app as the tests run it: Robolectric takes "Test" + the manifest's application class in its place.
 * It is MaApplication; after each test, as when the app's process ends, its services are destroyed
 * (Host.reset), the EventBus is dropped (with its sticky events), and so are the chat's singletons and
 * the IM service's login: the screens of one test are never destroyed and would otherwise hear the events
 * of the tests after it, and its chat state would be the next test's.
 */
public class TestMaApplication extends MaApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
        try {
            Host.reset();
        } finally {
            endProcessState();
        }
    }

    private static void endProcessState() {
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
            // the chat's process-wide state (current chat, pending messages, player) ends with the process
            for (Class<?> single : new Class<?>[]{ChatManager.class, MsgManager.class, EmMessageManager.class,
                    Mp3Manager.class, ChatFaceManager.class}) {
                Field instance = single.getDeclaredField("instance");
                instance.setAccessible(true);
                instance.set(null, null);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
        // the next test's user signs in to the IM service anew (its groups stay, as on the service)
        EMClient.getInstance().logout(false);
    }
}
