/*
 * Covers AboutActivity's manual update check against the local web service. check() opens the
 * screen, taps the row and waits on the threads the tap starts. The row must be disabled while the
 * check runs and enabled again afterwards, whatever the answer.
 */
package com.garberia.snorekiller.me;

import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.garberia.snorekiller.LoggedIn;
import com.garberia.snorekiller.R;
import com.garberia.snorekiller.WebServiceRule;

import example.ws.SnorekillerWS;

import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AboutActivityTest {

    @Rule
    public WebServiceRule ws = new WebServiceRule();

    /** Opens About, taps "check for update" and lets the check finish. */
    private AboutActivity check() throws InterruptedException {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("1.0", ((TextView) about.findViewById(R.id.about_version)).getText().toString());
        // Snapshots the threads before the tap, so settle waits only for the check's thread.
        Set<Thread> before = LoggedIn.threads();
        about.findViewById(R.id.about_check_version_rl).performClick();
        assertFalse(about.findViewById(R.id.about_check_version_rl).isEnabled());
        LoggedIn.settle(before);
        assertTrue(about.findViewById(R.id.about_check_version_rl).isEnabled());
        return about;
    }

    @Test
    public void newerVersionOffersTheApk() throws Exception {
        // A server versionCode of 2 is newer than the app's, so the check opens the update dialog,
        // and its update button opens the APK URL in a viewer.
        SnorekillerWS.versionCode = 2;
        AboutActivity about = check();
        Dialog dialog = ShadowDialog.getLatestDialog();
        dialog.findViewById(R.id.dialog_updata_version).performClick();
        Intent view = shadowOf(about).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(SnorekillerWS.apkUrl, view.getDataString());
        assertFalse(dialog.isShowing());
    }

    @Test
    public void sameVersionIsTheLatestAndNoAnswerShowsNothing() throws Exception {
        AboutActivity about = check();
        assertEquals(about.getString(R.string.about_is_last_version), ShadowToast.getTextOfLatestToast());
        // With the service stopped, the second check gets no answer. It shows no toast or dialog
        // yet still re-enables the row, as check() asserts.
        SnorekillerWS.stop();
        check();
        // The one toast is the first check's latest-version message.
        assertEquals(1, ShadowToast.shownToastCount());
        assertEquals(0, ShadowDialog.getShownDialogs().size());
    }
}
