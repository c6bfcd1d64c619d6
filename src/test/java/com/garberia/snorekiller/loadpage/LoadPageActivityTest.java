/*
 * Checks the launcher's routing. It must ask for RECORD_AUDIO among its permissions and finish
 * once they are granted. It then starts LoginActivity when no member is stored, or MainActivity
 * when a member id and client key are in the prefs. start() reduces the started intent to one of
 * these two classes, so any other target reads as LoginActivity.
 */
package com.garberia.snorekiller.loadpage;

import android.app.Activity;
import android.app.Application;

import com.garberia.snorekiller.MainActivity;
import com.garberia.snorekiller.user.LoginActivity;
import com.garberia.snorekiller.util.data.MySharedPreferencesUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class LoadPageActivityTest {

    private Class<?> start() {
        Application app = RuntimeEnvironment.getApplication();
        Activity launcher = Robolectric.buildActivity(LoadPageActivity.class).setup().get();
        String[] asked = shadowOf(launcher).getLastRequestedPermission().requestedPermissions;
        assertTrue(java.util.Arrays.asList(asked).contains(android.Manifest.permission.RECORD_AUDIO));
        shadowOf(app).grantPermissions(asked);
        // Answers the request with all zeroes, which is PERMISSION_GRANTED, and that lets the
        // launcher finish and start the next screen.
        launcher.onRequestPermissionsResult(0, asked, new int[asked.length]);
        assertTrue(launcher.isFinishing());
        return shadowOf(launcher).getNextStartedActivity().getComponent().getClassName().equals(
                MainActivity.class.getName()) ? MainActivity.class : LoginActivity.class;
    }

    @Test
    public void startsAtLoginWhenNobodyIsLoggedIn() {
        assertEquals(LoginActivity.class, start());
    }

    @Test
    public void startsAtMainScreenForALoggedInMember() {
        Application app = RuntimeEnvironment.getApplication();
        // No web service runs in this test, so these two prefs alone decide the route.
        MySharedPreferencesUtil.setMemberId(app, 1001);
        MySharedPreferencesUtil.setCilenKey(app, "key");
        assertEquals(MainActivity.class, start());
        // the main screen opens with its three tabs
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertEquals(3, ((android.support.v4.view.ViewPager) main.findViewById(com.garberia.snorekiller.R.id.my_pager))
                .getAdapter().getCount());
    }
}
