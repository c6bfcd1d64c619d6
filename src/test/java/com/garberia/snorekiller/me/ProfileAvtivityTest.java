/*
 * Robolectric tests of the profile screen reached from the Me tab: changing the nickname, refusing
 * bad ones, opening with no stored profile, and changing the avatar from the album or the camera.
 * Before each test a new member is added to the web service and logged in, and the profile is
 * built from the intent MainActivity started for result when its avatar was tapped. The avatar
 * tests feed each activity result by hand: the album or camera answer must lead to a crop request,
 * and cropAndUpload answers that with a bitmap and checks the local file, the upload and the shown
 * image agree.
 */
package com.garberia.snorekiller.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.provider.MediaStore;
import android.widget.ImageView;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.garberia.snorekiller.LoggedIn;
import com.garberia.snorekiller.MainActivity;
import com.garberia.snorekiller.R;
import com.garberia.snorekiller.WebServiceRule;
import com.garberia.snorekiller.util.dao.FamilyIfcImpl;
import com.garberia.snorekiller.util.photo.MyBitmapUtil;

import example.ws.SnorekillerWS;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.Map;
import java.util.Set;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class ProfileAvtivityTest {

    @Rule
    public WebServiceRule ws = new WebServiceRule();

    /**
     * Id the fake web service gave the member added in openProfile.
     */
    private int memberId;
    /**
     * Kept as a controller so a test can pause and resume the main screen.
     */
    private ActivityController<MainActivity> main;
    private ProfileAvtivity profile;

    /** Logs in, opens the Me tab and from its avatar the profile. */
    @Before
    public void openProfile() {
        // The name "Sleeper" is the one the refused-name test expects to stay on the server.
        memberId = SnorekillerWS.addMember("sleeper@example.com", "secret1", "Sleeper");
        LoggedIn.login(memberId);
        main = Robolectric.buildActivity(MainActivity.class).setup();
        main.get().findViewById(R.id.snore_main_mine).performClick();
        // The avatar on the Me tab starts the profile for result rather than opening it directly.
        main.get().findViewById(R.id.me_iv_head_pictrue).performClick();
        // Building from that intent gives the profile the same extras it gets in the app.
        profile = Robolectric.buildActivity(ProfileAvtivity.class, shadowOf(main.get()).getNextStartedActivityForResult().intent)
                .setup().get();
    }

    /**
     * Opens the nickname dialog, types `name`, presses save and returns the dialog; a closed
     * dialog means the name was taken, an open one that it was refused.
     */
    private Dialog typeName(String name) {
        profile.findViewById(R.id.profile_ll_nickname).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((TextView) dialog.findViewById(R.id.name_text)).setText(name);
        dialog.findViewById(R.id.name_save).performClick();
        return dialog;
    }

    @Test
    public void newNicknameIsSavedAndShownOnTheMeTab() throws Exception {
        JSONObject member = SnorekillerWS.memberInfo(memberId);
        // The threads alive before saving are handed to settle afterwards, so the checks below run
        // once the save has settled.
        Set<Thread> before = LoggedIn.threads();
        assertFalse(typeName("Snorer").isShowing());
        LoggedIn.settle(before);
        assertEquals("Snorer", ((TextView) profile.findViewById(R.id.profile_tv_nickname)).getText().toString());
        assertEquals("Snorer", SnorekillerWS.memberInfo(memberId).getString("name"));
        // the member's own gender and birthday go with it, and stay in the FamilyInfo row
        assertEquals(member.getIntValue("gender"), SnorekillerWS.memberInfo(memberId).getIntValue("gender"));
        assertEquals(member.getString("birthday"), SnorekillerWS.memberInfo(memberId).getString("birthday"));
        // The birthday also stays in the local FamilyInfo row read through FamilyIfcImpl.
        assertEquals(member.getString("birthday"), new FamilyIfcImpl(profile).findFamily().getBirthday());
        // Pausing and resuming lets the Me tab show the new name.
        main.pause().resume();
        assertEquals("Snorer", ((TextView) main.get().findViewById(R.id.me_tv_nickname)).getText().toString());
    }

    @Test
    public void illegalOrEmptyNicknameIsRefused() {
        // A name with angle brackets is refused: the dialog stays open and the first tip is
        // toasted.
        assertTrue(typeName("Sn<orer>").isShowing());
        assertEquals(profile.getString(R.string.me_profilr_updatename_tip_1), ShadowToast.getTextOfLatestToast());
        // An empty name is refused with a different tip.
        assertTrue(typeName("").isShowing());
        assertEquals(profile.getString(R.string.me_profilr_management_add_tip_1), ShadowToast.getTextOfLatestToast());
        // Neither refused name reaches the server.
        assertEquals("Sleeper", SnorekillerWS.memberInfo(memberId).getString("name"));
    }

    @Test
    public void opensWithNoStoredProfile() {
        // With the local profile table gone, the screen must still open.
        new FamilyIfcImpl(profile).deleteTable();
        // Built without the Me tab's intent, so it has none of its extras.
        ProfileAvtivity bare = Robolectric.buildActivity(ProfileAvtivity.class).setup().get();
        assertEquals("", ((TextView) bare.findViewById(R.id.profile_tv_nickname)).getText().toString());
    }

    /**
     * Taps the avatar row, presses `button` in the chooser dialog and returns the intent started
     * for result, the album picker or the camera.
     */
    private Intent pick(int button) {
        profile.findViewById(R.id.profile_ll_head_pic).performClick();
        ShadowDialog.getLatestDialog().findViewById(button).performClick();
        return shadowOf(profile).getNextStartedActivityForResult().intent;
    }

    /**
     * Writes a 64x64 green JPEG at quality 90 to `file`, creating its folders, so pickers have a
     * real image to return.
     */
    private static File picture(File file) throws Exception {
        Bitmap green = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
        green.eraseColor(Color.GREEN);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            green.compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        return file;
    }

    /** Answers the crop screen opened on `source` and checks the cropped picture is saved, uploaded and shown. */
    private void cropAndUpload(Uri source) throws Exception {
        // Whichever way the picture came, the next request must be a crop of that same Uri.
        ShadowActivity.IntentForResult crop = shadowOf(profile).getNextStartedActivityForResult();
        assertEquals("com.android.camera.action.CROP", crop.intent.getAction());
        assertEquals(source, crop.intent.getData());
        // The crop answer carries a 300x300 blue bitmap in "data", so blue on screen proves the
        // cropped picture is shown, not the green source.
        Bitmap cropped = Bitmap.createBitmap(300, 300, Bitmap.Config.ARGB_8888);
        cropped.eraseColor(Color.BLUE);
        Set<Thread> before = LoggedIn.threads();
        shadowOf(profile).receiveResult(crop.intent, Activity.RESULT_OK, new Intent().putExtra("data", cropped));
        LoggedIn.settle(before);
        Map<String, byte[]> photos = SnorekillerWS.photos(memberId);
        // Exactly one photo was uploaded for the member.
        assertEquals(1, photos.size());
        String file = photos.keySet().iterator().next();
        // Among the saved "snorekiller_" files the last by name is taken as this crop and must
        // match the uploaded bytes.
        File[] saved = MyBitmapUtil.PHOTO_DIR.listFiles((dir, name) -> name.startsWith("snorekiller_"));
        Arrays.sort(saved);
        assertArrayEquals(Files.readAllBytes(saved[saved.length - 1].toPath()), photos.get(file));
        assertTrue(SnorekillerWS.memberInfo(memberId).getString("avatar").endsWith("/" + memberId + "/" + file));
        assertTrue(new File(MyBitmapUtil.PHOTO_DIR, file).exists());
        Bitmap shown = ((BitmapDrawable) ((ImageView) profile.findViewById(R.id.profile_iv_head_pictrue)).getDrawable()).getBitmap();
        // The centre pixel must read blue above 200 and red below 50, which the blue crop gives
        // and the green source does not.
        int pixel = shown.getPixel(shown.getWidth() / 2, shown.getHeight() / 2);
        assertTrue(Color.blue(pixel) > 200 && Color.red(pixel) < 50);
    }

    @Test
    public void avatarFromTheAlbum() throws Exception {
        // A text file handed back as an album pick is not an image.
        File notes = new File(profile.getCacheDir(), "notes.txt");
        Files.write(notes.toPath(), "not a picture".getBytes());
        shadowOf(profile).receiveResult(pick(R.id.changeAvatarDialog_album), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(notes)));
        // It is refused with a toast and no crop is started.
        assertEquals(profile.getString(R.string.me_profilr_management_no_show_drawable), ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(profile).getNextStartedActivityForResult());
        Intent album = pick(R.id.changeAvatarDialog_album);
        assertEquals(Intent.ACTION_PICK, album.getAction());
        // A real JPEG in the cache dir stands for the chosen album picture.
        Uri chosen = Uri.fromFile(picture(new File(profile.getCacheDir(), "chosen.jpg")));
        shadowOf(profile).receiveResult(album, Activity.RESULT_OK, new Intent().setData(chosen));
        cropAndUpload(chosen);
    }

    @Test
    public void avatarFromTheCamera() throws Exception {
        // A cancelled camera result starts no crop.
        shadowOf(profile).receiveResult(pick(R.id.changeAvatarDialog_takePhoto), Activity.RESULT_CANCELED, null);
        assertNull(shadowOf(profile).getNextStartedActivityForResult());
        Intent camera = pick(R.id.changeAvatarDialog_takePhoto);
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        // The camera intent carries the output Uri; the picture is written there as a camera would
        // before answering.
        Uri output = camera.getParcelableExtra(MediaStore.EXTRA_OUTPUT);
        picture(new File(output.getPath()));
        // Data is null because the photo is at the output Uri, and the crop must be opened on that
        // Uri.
        shadowOf(profile).receiveResult(camera, Activity.RESULT_OK, null);
        cropAndUpload(output);
    }
}
