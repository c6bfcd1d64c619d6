package com.garberia.snorekiller.loadpage;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.garberia.snorekiller.MainActivity;
import com.garberia.snorekiller.loadpage.permision.PermissionsChecker;
import com.garberia.snorekiller.user.LoginActivity;
import com.garberia.snorekiller.util.data.MySharedPreferencesUtil;

/**
 * The launcher: asks for the permissions still denied, then opens the main screen when a user is
 * logged in, else the login screen, and closes itself.
 */
public class LoadPageActivity extends Activity {
    private static final int REQUEST_CODE_PERMISSIONS = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Only the permissions still denied are asked for. When none are denied, the app starts at
        // once and no dialog is shown.
        String[] denied = new PermissionsChecker(this).getPermissions(PermissionsChecker.PERMISSIONS);
        if (denied.length > 0) {
            requestPermissions(denied, REQUEST_CODE_PERMISSIONS);
        } else {
            startApp();
        }
    }

    /**
     * The app goes on whatever the answer; screens check what they need themselves.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Answers to other request codes are passed to super and otherwise ignored here.
        if (requestCode == REQUEST_CODE_PERMISSIONS) {
            startApp();
        }
    }

    private void startApp() {
        if (MySharedPreferencesUtil.isLoginIn(this)) {
            startActivity(new Intent(this, MainActivity.class));
        } else {
            startActivity(new Intent(this, LoginActivity.class));
        }
        // Finishing removes the launcher from the back stack, so Back on the next screen does not
        // return to it.
        finish();
    }
}
