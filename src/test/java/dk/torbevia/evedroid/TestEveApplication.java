package dk.torbevia.evedroid;

import java.lang.reflect.Method;

import org.robolectric.TestLifecycleApplication;

import dk.torbevia.evedroid.evemodel.userdata.UserDatabaseHelper;

/**
 * Robolectric uses this in place of EveApplication in every test. The user database helper is a
 * process-wide singleton and Robolectric keeps static fields from test to test, so each test
 * drops it and opens its own new files.
 */
public class TestEveApplication extends EveApplication implements TestLifecycleApplication {

    @Override
    public void beforeTest(Method method) {
        try {
            java.lang.reflect.Field instance = UserDatabaseHelper.class.getDeclaredField("mInstance");
            instance.setAccessible(true);
            instance.set(null, null);
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public void prepareTest(Object test) {
    }

    @Override
    public void afterTest(Method method) {
    }
}
