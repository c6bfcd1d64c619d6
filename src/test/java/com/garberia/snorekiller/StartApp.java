/*
 * Runs the app's real start path once and prints the first screen it reaches. WebServiceRule
 * resets state and serves the app's calls, and the start.loggedIn system property adds an optional
 * login first. The launcher's permission request is granted and answered, and the activity it
 * starts is built from its own intent. The size qualifier fixes the layout, so the printed views
 * are those that fit a screen of that size.
 */
package com.garberia.snorekiller;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.garberia.snorekiller.loadpage.LoadPageActivity;

import example.ws.SnorekillerWS;

import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start in its host (README): `mvn -B test -Dtest=StartApp`, with `-Dstart.loggedIn=true`
 * for a member already logged in. Starts the web-service stand-in on 127.0.0.1, launches the
 * launcher, grants what it asks for and prints what the screen it opens shows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w411dp-h891dp")
public class StartApp {

    @Rule
    public WebServiceRule webService = new WebServiceRule();

    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        if (Boolean.getBoolean("start.loggedIn")) {
            LoggedIn.login(SnorekillerWS.addMember("sleeper@example.com", "secret1", "Sleeper"));
        }
        Activity launcher = Robolectric.buildActivity(LoadPageActivity.class).setup().get();
        // Takes the permissions the launcher asked for, grants them all and replies with zeroes,
        // which is PERMISSION_GRANTED for each.
        String[] asked = shadowOf(launcher).getLastRequestedPermission().requestedPermissions;
        shadowOf(app).grantPermissions(asked);
        launcher.onRequestPermissionsResult(0, asked, new int[asked.length]);
        Intent next = shadowOf(launcher).getNextStartedActivity();
        // Builds whichever class the launcher's intent names, passing that intent so its extras
        // reach the screen.
        Activity screen = Robolectric.buildActivity(
                Class.forName(next.getComponent().getClassName()).asSubclass(Activity.class), next)
                .setup().get();
        // Runs posted work such as layout, so the visibility check in print sees laid-out views.
        ShadowLooper.idleMainLooper();
        System.out.println("== " + screen.getClass().getSimpleName());
        print(screen.getWindow().getDecorView());
    }

    private static void print(View view) {
        // Skips a view, and with it all of its children, when no part of it is on screen.
        if (!view.getGlobalVisibleRect(new Rect())) {
            return;
        }
        if (view instanceof TextView) {
            TextView text = (TextView) view;
            // An empty EditText prints its hint, since that is the text the screen shows.
            CharSequence shown = text.getText().length() == 0 && view instanceof EditText ? text.getHint() : text.getText();
            if (shown != null && shown.length() > 0) {
                System.out.println("  " + view.getClass().getSimpleName() + ": " + shown);
            }
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
        }
    }
}
