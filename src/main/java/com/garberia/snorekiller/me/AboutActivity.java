/*
 * Shows the installed version and lets the user check for a newer one. Tapping the check row, when
 * a network is available, sends a request through SnorekillerJsonUtil.GetAppVersion with this
 * activity's handler. It also disables the row and swaps its label for a spinning progress view.
 * The handler gets message 88 with the latest version info as JSON, or 99 with a server message.
 * In both cases checkFinish restores the row, then the code either shows a toast saying the app is
 * current or opens a dialog whose button opens apk_url.
 */
package com.garberia.snorekiller.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.garberia.snorekiller.R;
import com.garberia.snorekiller.util.CustomToast;
import com.garberia.snorekiller.util.json.SnorekillerJsonUtil;
import com.garberia.snorekiller.util.myactivity.MyActivity;
import com.garberia.snorekiller.util.omeview.CircleProgress;
import com.garberia.snorekiller.util.titlebar.MyTitlebarUtil;
import com.garberia.snorekiller.util.version.VersionUtil;
import com.garberia.snorekiller.util.web.CheckNetwork;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * <pre>
 *     项目名字: SnoreKiller
 *     类名字:   关于
 * </pre>
 */
public class AboutActivity extends MyActivity implements View.OnClickListener {
    private TextView mVersion_tv;
    /**
     * Label of the check row, hidden while a check is running and shown again when it ends.
     */
    private TextView mCheckVersion_tv;
    private CircleProgress circleProgress;
    private RelativeLayout mCheckVersion_rl;
    /**
     * Progress container that is visible only while a check is in flight.
     */
    private LinearLayout mChecking_ll;
    /**
     * Kept in a field so the update button's listener can dismiss it.
     */
    private Dialog versionDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.snore_activity_about);

        initHandler();
        initTitle();
        initView();
    }


    @Override
    protected void initTitle() {
        super.initTitle();
        MyTitlebarUtil.showTitleName(activity, R.string.me_about);

        MyTitlebarUtil.showIbLeft(activity, R.mipmap.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    @Override
    protected void initView() {
        super.initView();
        mVersion_tv = (TextView) findViewById(R.id.about_version);
        mVersion_tv.setText(VersionUtil.getVersion(1, activity));
        mCheckVersion_tv = (TextView) findViewById(R.id.about_check_version_tv);
        mCheckVersion_rl = (RelativeLayout) findViewById(R.id.about_check_version_rl);
        // The check row is the only view that uses this activity as its click listener.
        mCheckVersion_rl.setOnClickListener(this);
        circleProgress = (CircleProgress) findViewById(R.id.about_circleprogress);
        mChecking_ll = (LinearLayout) findViewById(R.id.about_checking_version_ll);
    }


    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.about_check_version_rl:
                checkStart();
                break;
            default:
                break;
        }
    }

    @Override
    protected void initHandler() {
        super.initHandler();
        // A Handler built with no Looper binds to the creating thread, here the main thread from
        // onCreate, so handleMessage can update views directly.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // latest version info received
                    case 88:
                        JSONObject jsonObject = (JSONObject) msg.obj;
                        // The UI is restored before parsing, so it resets even when the JSON is
                        // bad.
                        checkFinish();
                        try {
                            int cv = VersionUtil.getVersionCode(activity);
                            int lv = jsonObject.getInt("version_code");
                            // For example, installed code 12 against server code 13 opens the
                            // dialog, while 13 against 13 only shows the up-to-date toast.
                            if (cv >= lv) {
                                CustomToast.showToasts(context, R.string.about_is_last_version);
                            } else {
                                showDialog(jsonObject, AboutActivity.this);
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                            CustomToast.showToasts(context, R.string.error);
                        }

                        break;
                    // server message
                    case 99:
                        // The row is reset even when the message is null or empty, in which case
                        // no toast is shown.
                        checkFinish();
                        String m = (String) msg.obj;
                        if (m != null && !m.equals("")) {
                            CustomToast.showLongToast(context,m);
                        }
                        break;
                }
            }
        };

    }

    /**
     * Reverses every UI change made by checkStart.
     */
    private void checkFinish() {
        mCheckVersion_rl.setEnabled(true);
        circleProgress.stopAnim();
        mChecking_ll.setVisibility(View.GONE);
        mCheckVersion_tv.setVisibility(View.VISIBLE);
    }

    private void checkStart() {
        // Without a network nothing happens and the user gets no feedback.
        if (CheckNetwork.isNetworkAvailable(context)) {
            // The request answers later through handler with message 88 or 99.
            SnorekillerJsonUtil.GetAppVersion(handler);
            circleProgress.startAnim();
            mCheckVersion_rl.setEnabled(false);
            mChecking_ll.setVisibility(View.VISIBLE);
            mCheckVersion_tv.setVisibility(View.GONE);
        }
    }

    /**
     * Each getString throws JSONException if its key is missing, before any dialog is built; the
     * handler catches it.
     */
    private void showDialog(JSONObject jsonObject, final Activity activity) throws JSONException {
        String version_name = jsonObject.getString("version_name");
        final String apk_url = jsonObject.getString("apk_url");
        String version_content = jsonObject.getString("update_info");
        versionDialog = new Dialog(activity, R.style.myDialog);

        LayoutInflater inflater = LayoutInflater.from(activity);
        View view = inflater.inflate(R.layout.my_dialog_last_version2, null);
        TextView version = (TextView) view.findViewById(R.id.dialog_last_version_name);
        TextView content = (TextView) view.findViewById(R.id.dialog_last_version_content);
        version.setText(version_name);
        content.setText(version_content);
        Button updata = (Button) view.findViewById(R.id.dialog_updata_version);
        updata.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // ACTION_VIEW on the download URL lets the system pick an app to open it.
                Uri uri = Uri.parse(apk_url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
                versionDialog.dismiss();
            }
        });

        versionDialog.setContentView(view);
        versionDialog.show();

    }

}
