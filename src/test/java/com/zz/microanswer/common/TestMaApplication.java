package com.zz.microanswer.common;

import com.zz.microanswer.Host;

import java.lang.reflect.Field;
import java.lang.reflect.Method;

import org.greenrobot.eventbus.EventBus;
import org.robolectric.TestLifecycleApplication;

/**
 * The app as the tests run it: Robolectric takes "Test" + the manifest's application class in its place.
 * It is MaApplication; after each test, as when the app's process ends, its services are destroyed
 * (Host.reset) and the EventBus is dropped (with its sticky events): the screens of one test are never
 * destroyed and would otherwise hear the events of the tests after it.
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
        Host.reset();
        try {
            Field bus = EventBus.class.getDeclaredField("defaultInstance");
            bus.setAccessible(true);
            bus.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
