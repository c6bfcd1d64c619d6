/*
 * Drives the login, registration, password-reset and set-password screens under Robolectric
 * against SnorekillerWS, which each test first seeds with members, bound devices or SMS codes. The
 * tests type into fields, click buttons and then poll with until, because replies arrive
 * asynchronously. Results are read back from the shown toast or the latest dialog, the next
 * started activity, SharedPreferences and the local family record. The helpers share that pattern,
 * and toastAfter resets ShadowToast before clicking so that an earlier toast is never returned.
 */
package com.garberia.snorekiller.user;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.widget.TextView;

import com.garberia.snorekiller.MainActivity;
import com.garberia.snorekiller.R;
import com.garberia.snorekiller.WebServiceRule;
import com.garberia.snorekiller.util.dao.FamilyIfcImpl;
import com.garberia.snorekiller.util.data.MySharedPreferencesUtil;
import com.garberia.snorekiller.util.entity.FamilyDTO;

import example.ws.SnorekillerWS;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import static com.garberia.snorekiller.TestApp.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The account screens against the web-service stand-in. */
@RunWith(RobolectricTestRunner.class)
public class AccountJobsTest {

    @Rule
    public WebServiceRule ws = new WebServiceRule();

    /**
     * This is the Application the Robolectric-built activities run under, so preferences and the
     * family record they write can be read back through it.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setText fires the field's TextWatchers, so rules that enable a button react at once, without
     * a click.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Resetting first matters when one activity is reused: without it the check below would pass
     * on the previous step's toast.
     */
    private static String toastAfter(Activity a, int button) throws InterruptedException {
        ShadowToast.reset();
        a.findViewById(button).performClick();
        until(100, () -> ShadowToast.getTextOfLatestToast() != null);
        return ShadowToast.getTextOfLatestToast();
    }

    /**
     * Reads the title view of the most recently shown dialog, which is a NullPointerException if
     * no dialog was shown.
     */
    private static String dialogText() {
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_text_title)).getText().toString();
    }

    /** Types the account and password on the login page (default locale) and taps Login. */
    private static LoginActivity login(String account, String password) {
        // setup() runs create, start and resume, so the views exist before typing; the method
        // returns without waiting for the reply, and callers poll.
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        type(a, R.id.login_et_username, account);
        type(a, R.id.login_et_password, password);
        a.findViewById(R.id.login_btn_login).performClick();
        return a;
    }

    /**
     * getNextStartedActivity consumes the recorded intent, so this can be asserted only once per
     * activity.
     */
    private static void assertOpensMain(LoginActivity a) throws InterruptedException {
        until(100, a::isFinishing);
        assertEquals(MainActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void logsInByEmailAndPassword() throws Exception {
        // addMember returns the new member id, which is compared below with what login stored.
        int id = SnorekillerWS.addMember("sleeper@example.com", "secret1", "Sleeper");
        LoginActivity a = login("sleeper@example.com", "secret1");
        assertOpensMain(a);
        assertEquals(id, MySharedPreferencesUtil.getMemberId(app));
        assertEquals(SnorekillerWS.clientKey(id), MySharedPreferencesUtil.getCilenKey(app));
        assertEquals("Sleeper", MySharedPreferencesUtil.getName(app));
        // The member was added without a photo, so the stored URL is expected to be the empty
        // string, not null.
        assertEquals("", MySharedPreferencesUtil.getPhotoUrl(app));
        FamilyDTO family = new FamilyIfcImpl(app).findFamily();
        assertEquals(id, family.getMember_id());
        // The family id stored locally must equal the one the server reports for the member.
        assertEquals(SnorekillerWS.memberInfo(id).getIntValue("family_id"), family.getFamily_id());
        // the birthday kept as its text, a device not given as NULL
        assertEquals(SnorekillerWS.memberInfo(id).getString("birthday"), family.getBirthday());
        assertNull(family.getDetice_mac());
        // the Alink login bridge ran through the adapter Config registered and found the member logged in
        assertEquals("账号初始化成功", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void loginErrors() throws Exception {
        SnorekillerWS.addMember("sleeper@example.com", "secret1", "Sleeper");
        LoginActivity a = login("sleeper@example.com", "wrong11");
        until(100, () -> ShadowToast.getTextOfLatestToast() != null);
        assertEquals("username or password is incorrect", ShadowToast.getTextOfLatestToast());
        // A refused login keeps the login page open and leaves the logged-in flag false.
        assertFalse(a.isFinishing());
        assertFalse(MySharedPreferencesUtil.isLoginIn(app));
        // no answer from the web service: the progress dialog still closes
        SnorekillerWS.stop();
        a.findViewById(R.id.login_btn_login).performClick();
        // Captured right after the click, while the progress dialog is the latest one; polling the
        // captured reference then shows it closed even with no answer.
        Dialog progress = ShadowDialog.getLatestDialog();
        until(100, () -> !progress.isShowing());
        assertFalse(a.isFinishing());
        // an address of 10 characters or fewer keeps the button off
        type(a, R.id.login_et_username, "a@b.co");
        assertFalse(a.findViewById(R.id.login_btn_login).isEnabled());
    }

    @Test
    @Config(qualifiers = "zh-rCN")
    public void logsInByPhoneAndSmsCode() throws Exception {
        // With the zh-rCN qualifier isCN() holds, and the login page takes a phone number and an
        // SMS code; clicking with the code field empty requests a code.
        String phone = "13800138000";
        int id = SnorekillerWS.addMember(phone, null, "Phone");
        SnorekillerWS.bindDevice(id, "a1b2c3d4e5f6");
        assertTrue(LoginActivity.isCN());
        LoginActivity a = Robolectric.buildActivity(LoginActivity.class).setup().get();
        TextView button = a.findViewById(R.id.login_btn_login);
        type(a, R.id.login_et_username, phone);
        button.performClick();
        // the code was sent: the countdown ticks on the button
        until(100, () -> button.getText().toString().startsWith(a.getString(R.string.register_get_verfity_code_again) + "(5"));
        assertFalse(button.isEnabled());
        // a wrong code: the server's refusal shows
        type(a, R.id.login_et_password, "000000x");
        assertEquals("verification code is incorrect", toastAfter(a, R.id.login_btn_login));
        // smsCode returns the code the server issued to this phone, so this attempt must succeed.
        type(a, R.id.login_et_password, SnorekillerWS.smsCode(phone));
        button.performClick();
        assertOpensMain(a);
        assertEquals(id, MySharedPreferencesUtil.getMemberId(app));
        // The device was bound as "a1b2c3d4e5f6" and is expected back in upper case.
        assertEquals("A1B2C3D4E5F6", MySharedPreferencesUtil.getDeviceMac(app));
        assertEquals("Phone", new FamilyIfcImpl(app).findFamily().getName());
    }

    @Test
    public void registersThenLogsIn() throws Exception {
        RegisterActivity r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        // fewer than 10 characters keep the button off
        type(r, R.id.register_et_phone, "a@b.co");
        assertFalse(r.findViewById(R.id.register_btn_getcode).isEnabled());
        type(r, R.id.register_et_phone, "new@example.com");
        // Five characters are refused by the local password rule before any request; the
        // six-character "abc123" below passes.
        type(r, R.id.register_et_code, "abc12");
        assertEquals(r.getString(R.string.set_password_error_combination), toastAfter(r, R.id.register_btn_getcode));
        type(r, R.id.register_et_code, "abc123");
        r.findViewById(R.id.register_btn_getcode).performClick();
        // A successful registration finishes the activity and leaves a dialog titled with
        // register_success.
        until(100, r::isFinishing);
        assertEquals(r.getString(R.string.register_success), dialogText());
        // the same address again: the server refuses
        r = Robolectric.buildActivity(RegisterActivity.class).setup().get();
        type(r, R.id.register_et_phone, "new@example.com");
        type(r, R.id.register_et_code, "abc123");
        assertEquals("account already exists", toastAfter(r, R.id.register_btn_getcode));
        // The password chosen at registration must work at login.
        assertOpensMain(login("new@example.com", "abc123"));
    }

    @Test
    public void resetsPasswordByEmail() throws Exception {
        SnorekillerWS.addMember("sleeper@example.com", "secret1", "Sleeper");
        ForgetPasswordActivity f = Robolectric.buildActivity(ForgetPasswordActivity.class).setup().get();
        type(f, R.id.forget_psw_et_phone, "nobody@example.com");
        // An unknown address is refused with the server's message, and the page stays open.
        assertEquals("account does not exist", toastAfter(f, R.id.forget_psw_btn_getcode));
        assertFalse(f.isFinishing());
        type(f, R.id.forget_psw_et_phone, "sleeper@example.com");
        f.findViewById(R.id.forget_psw_btn_getcode).performClick();
        until(100, f::isFinishing);
        assertEquals(f.getString(R.string.register_success), dialogText());
    }

    @Test
    public void setsNewPasswordWithSmsCode() throws Exception {
        String phone = "13800138000";
        SnorekillerWS.addMember(phone, "old111", "Phone");
        // sendSmsCode returns the issued code; the first activity deliberately carries "1", which
        // does not match it.
        String code = SnorekillerWS.sendSmsCode(phone);
        Intent intent = new Intent(app, SetNewPasswordActivity.class).putExtra("phone", phone).putExtra("verifyCode", "1");
        SetNewPasswordActivity s = Robolectric.buildActivity(SetNewPasswordActivity.class, intent).setup().get();
        type(s, R.id.set_new_input, "new222");
        type(s, R.id.set_new_input_again, "new222");
        assertEquals("verification code is incorrect", toastAfter(s, R.id.set_new_ok));
        // putExtra changes the same intent and returns it, so this activity differs from the first
        // only in the verify code.
        SetNewPasswordActivity ok = Robolectric.buildActivity(SetNewPasswordActivity.class,
                intent.putExtra("verifyCode", code)).setup().get();
        type(ok, R.id.set_new_input, "new222");
        type(ok, R.id.set_new_input_again, "new222");
        ok.findViewById(R.id.set_new_ok).performClick();
        // peekNextStartedActivity leaves the intent in place for getNextStartedActivity on the
        // next line.
        until(100, () -> shadowOf(ok).peekNextStartedActivity() != null);
        Intent next = shadowOf(ok).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
        // Masking checks that the CLEAR_TASK bit is set whatever other flags accompany it.
        assertEquals(Intent.FLAG_ACTIVITY_CLEAR_TASK, next.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK);
        assertOpensMain(login(phone, "new222"));
    }

    @Test
    public void setPasswordChecks() throws Exception {
        Intent intent = new Intent(app, SetPasswordActivity.class).putExtra("phone", "13800138000").putExtra("verifyCode", "1");
        SetPasswordActivity s = Robolectric.buildActivity(SetPasswordActivity.class, intent).setup().get();
        // Each row holds the first input, the second input and the expected toast; both fields are
        // retyped for every row, so the rows don't depend on one another.
        String[][] cases = {{"", "", s.getString(R.string.set_password_error_empty)},
                {"abc123", "", s.getString(R.string.set_password_error_again_input_empty)},
                {"abc123", "abc124", s.getString(R.string.set_password_error_no_identity)},
                {"abc12", "abc12", s.getString(R.string.set_password_error_combination)}};
        for (String[] c : cases) {
            type(s, R.id.set_psw_input, c[0]);
            type(s, R.id.set_psw_input_again, c[1]);
            assertEquals(c[2], toastAfter(s, R.id.set_psw_ok));
        }
    }
}
