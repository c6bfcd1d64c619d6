/*
 * Exercises the Me tab of MainActivity against the local web service. setUp only registers a
 * member, and each test logs in through openMeTab or by hand, so a test can first add an avatar
 * photo or stop the service. The tests snapshot threads before building the activity and settle
 * afterwards, so downloads and profile calls finish and their posted results run before any
 * assertion. tap() and loadedUrl() reduce a click to the activity class it starts and a screen to
 * the URL its WebView loaded.
 */
package com.garberia.snorekiller.me;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.TextView;

import com.aliyun.alink.business.login.AlinkLoginBusiness;
import com.garberia.snorekiller.LoggedIn;
import com.garberia.snorekiller.MainActivity;
import com.garberia.snorekiller.R;
import com.garberia.snorekiller.WebServiceRule;
import com.garberia.snorekiller.user.LoginActivity;
import com.garberia.snorekiller.util.dao.FamilyIfcImpl;
import com.garberia.snorekiller.util.data.MySharedPreferencesUtil;
import com.garberia.snorekiller.util.photo.MyBitmapUtil;

import example.ws.SnorekillerWS;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.util.Set;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class MeFragmentTest {

    @Rule
    public WebServiceRule ws = new WebServiceRule();

    private final Application app = RuntimeEnvironment.getApplication();
    private int memberId;
    private MainActivity main;

    @Before
    public void setUp() {
        // The member is only registered here; login happens per test, so photos can be added to
        // the member first.
        memberId = SnorekillerWS.addMember("sleeper@example.com", "secret1", "Sleeper");
    }

    /** Starts the main screen for the logged-in member, opens the Me tab and lets its calls finish. */
    private void openMeTab() throws InterruptedException {
        LoggedIn.login(memberId);
        Set<Thread> before = LoggedIn.threads();
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        main.findViewById(R.id.snore_main_mine).performClick();
        LoggedIn.settle(before);
    }

    private Class<?> tap(int row) throws ClassNotFoundException {
        main.findViewById(row).performClick();
        return Class.forName(shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    private static String loadedUrl(Class<? extends Activity> screen, int webView) {
        Activity page = Robolectric.buildActivity(screen).setup().get();
        return shadowOf((WebView) page.findViewById(webView)).getLastLoadedUrl();
    }

    @Test
    public void showsNicknameAndTheAvatarDownloadedFromThePhotoHost() throws Exception {
        // Builds a 40x40 solid red JPEG at quality 90 as the member's photo; the returned URL's
        // last path segment becomes the cached file's name.
        Bitmap red = Bitmap.createBitmap(40, 40, Bitmap.Config.ARGB_8888);
        red.eraseColor(Color.RED);
        ByteArrayOutputStream jpeg = new ByteArrayOutputStream();
        red.compress(Bitmap.CompressFormat.JPEG, 90, jpeg);
        String url = SnorekillerWS.addPhoto(memberId, jpeg.toByteArray());
        openMeTab();
        assertEquals("Sleeper", ((TextView) main.findViewById(R.id.me_tv_nickname)).getText().toString());
        assertTrue(new File(MyBitmapUtil.PHOTO_DIR, url.substring(url.lastIndexOf('/') + 1)).exists());
        // shown on the first open, once downloaded
        Bitmap avatar = ((BitmapDrawable) ((ImageView) main.findViewById(R.id.me_iv_head_pictrue)).getDrawable()).getBitmap();
        // Samples the centre pixel; JPEG shifts exact values, so red above 200 and green below 50
        // count as red.
        int pixel = avatar.getPixel(avatar.getWidth() / 2, avatar.getHeight() / 2);
        assertTrue(Color.red(pixel) > 200 && Color.green(pixel) < 50);
        main.findViewById(R.id.me_iv_head_pictrue).performClick();
        Intent profile = shadowOf(main).getNextStartedActivity();
        assertEquals(ProfileAvtivity.class.getName(), profile.getComponent().getClassName());
        // The avatar's bitmap travels to the profile screen as a parcelable extra.
        assertNotNull(profile.getParcelableExtra("bitmap"));
    }

    @Test
    public void anAvatarThatFailsToDownloadIsNotFetchedOverAndOver() throws Exception {
        // A one-byte photo, which is not a valid image.
        SnorekillerWS.addPhoto(memberId, new byte[] {1});
        LoggedIn.login(memberId);
        SnorekillerWS.stop(); // the photo host no longer answers
        Set<Thread> before = LoggedIn.threads();
        Robolectric.buildActivity(MainActivity.class).setup();
        LoggedIn.settle(before);
        // the download and its one retry have failed: no other download runs or waits to start
        boolean downloading = LoggedIn.threads().stream().anyMatch(t -> !before.contains(t) && t.getName().matches("Thread-\\d+"));
        assertFalse(downloading);
        // An idle main looper means nothing is queued that could start another download later.
        assertTrue(shadowOf(Looper.getMainLooper()).isIdle());
    }

    @Test
    public void rowsOpenTheirScreensAndTheEnglishHandbook() throws Exception {
        openMeTab();
        assertEquals(AboutActivity.class, tap(R.id.me_ll_about));
        assertEquals(MyDeviceActivity.class, tap(R.id.me_ll_my_device));
        assertEquals(HandbookActivity.class, tap(R.id.me_ll_handbook));
        // In the default English locale, the handbook URL carries a language=en query and the
        // knowledge row is hidden.
        assertTrue(loadedUrl(HandbookActivity.class, R.id.handbook_progressbar).endsWith("?language=en"));
        assertEquals(View.GONE, main.findViewById(R.id.me_ll_knowledge).getVisibility());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void inChinaKnowledgeRowAndChineseHandbook() throws Exception {
        openMeTab();
        assertEquals(KnowledgeActivity.class, tap(R.id.me_ll_knowledge));
        assertTrue(loadedUrl(KnowledgeActivity.class, R.id.knowledge_progressbar).startsWith("http://ask.medix.cn/"));
        assertTrue(loadedUrl(HandbookActivity.class, R.id.handbook_progressbar).endsWith("/index.html"));
    }

    @Test
    public void logoutCleansUpAndOpensLogin() throws Exception {
        openMeTab();
        main.findViewById(R.id.me_btn_logout).performClick();
        // Negative on the confirm dialog leaves the member logged in; only the positive button
        // logs out.
        ShadowDialog.getLatestDialog().findViewById(R.id.my_dialog_negative).performClick();
        assertTrue(MySharedPreferencesUtil.isLoginIn(app));
        main.findViewById(R.id.me_btn_logout).performClick();
        Dialog confirm = ShadowDialog.getLatestDialog();
        confirm.findViewById(R.id.my_dialog_positive).performClick();
        assertFalse(confirm.isShowing());
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        assertTrue(main.isFinishing());
        assertFalse(MySharedPreferencesUtil.isLoginIn(app));
        // Logout also empties the family table and resets the login business user id to -1.
        assertTrue(new FamilyIfcImpl(app).findAll().isEmpty());
        assertEquals("-1", AlinkLoginBusiness.getInstance().getUserID());
    }
}
