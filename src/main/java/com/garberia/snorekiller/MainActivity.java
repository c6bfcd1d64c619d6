/*
 * Hosts three pages (monitor, report, mine) in a CustomViewPager, driven by three tab layouts that
 * set the static Position and mark one tab selected. onCreate must create the handler before
 * initView, because initView hands it to the app version check, whose reply arrives as message 88.
 * The handler compares the server version with the installed one and with a version the user chose
 * to ignore. When an update applies, it shows a static dialog that either opens the download link
 * or records that version as ignored. Position is static, so the chosen tab outlives the activity
 * until finish resets it.
 */
package com.garberia.snorekiller;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.StrictMode;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.garberia.snorekiller.me.MeFragment;
import com.garberia.snorekiller.monitoring.MonitorFragment;
import com.garberia.snorekiller.report.ReportFragment;
import com.garberia.snorekiller.util.data.MySharedPreferencesUtil;
import com.garberia.snorekiller.util.json.SnorekillerJsonUtil;
import com.garberia.snorekiller.util.myactivity.MyFragmentActivity;
import com.garberia.snorekiller.util.myactivity.MyFragmentPagerAdapter;
import com.garberia.snorekiller.util.omeview.CustomViewPager;
import com.garberia.snorekiller.util.version.VersionUtil;
import com.garberia.snorekiller.util.web.CheckNetwork;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class MainActivity extends MyFragmentActivity implements
        View.OnClickListener {
    private Context context;
    private CustomViewPager mViewPager;
    private LinearLayout snore_main_monitor, snore_main_report,
            snore_main_mine;
    /**
     * 类型为Fragment的集合
     */
    private ArrayList<Fragment> fragments;
    /**
     * 榜单数目(共3个)
     */
    private int fragmentSize = 3;
    /**
     * viewpager适配器
     */
    private MyFragmentPagerAdapter fragmentPagerAdapter;
    /**
     * Current tab index, 0 to 2. initViewPager opens on it, and onClick and changePosition update
     * it.
     */
    public static int Position;


    /**
     * 初始化三个功能位置
     */
    private final int TAB_MONITOR = 0;
    private final int TAB_REPORT = 1;
    private final int TAB_MINE = 2;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.snore_activity_main);
        // permitAll drops every thread-policy check, so disk or network work on the main thread is
        // not flagged.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                    .permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }
        initHandler();
        initView();
        initViewPager();

    }

    @Override
    protected void initView() {
        mViewPager = (CustomViewPager) findViewById(R.id.my_pager);
        // With three pages, a limit of 3 keeps all fragments alive instead of recreating them when
        // swiping.
        mViewPager.setOffscreenPageLimit(3);
        snore_main_monitor = (LinearLayout) findViewById(R.id.snore_main_monitor);
        snore_main_monitor.setOnClickListener(this);

        snore_main_report = (LinearLayout) findViewById(R.id.snore_main_report);
        snore_main_report.setOnClickListener(this);

        snore_main_mine = (LinearLayout) findViewById(R.id.snore_main_mine);
        snore_main_mine.setOnClickListener(this);

        // Only a default; initViewPager later calls setSelectedLin(Position), which replaces this
        // choice.
        snore_main_monitor.setSelected(true);
        // Must be set before the network check and the version request below, which both use it.
        context = MainActivity.this;

         if (CheckNetwork.isNetworkAvailable(context)) {
        //        检查app版本
                 SnorekillerJsonUtil.GetAppVersion(handler);
         }



    }

    /**
     * 初始化滑动配置
     */
    private void initViewPager() {
        fragments = new ArrayList<Fragment>();
        // Each index 0 to 2 has its own case; raising fragmentSize would add nothing for extra
        // indices.
        for (int i = 0; i < fragmentSize; i++) {
            switch (i) {
                case 0:
                    Fragment fg1 = new MonitorFragment();
                    // Only the fragment at Position keeps its default visible hint; the others are
                    // marked not visible before being attached.
                    if (Position != 0) {
                        fg1.setUserVisibleHint(false);
                    }
                    fragments.add(fg1);
                    break;
                case 1:
                    Fragment fg2 = new ReportFragment();
                    if (Position != 1) {
                        fg2.setUserVisibleHint(false);
                    }
                    fragments.add(fg2);
                    break;
                case 2:
                    Fragment fg3 = new MeFragment();
                    if (Position != 2) {
                        fg3.setUserVisibleHint(false);
                    }
                    fragments.add(fg3);
                    break;
            }
        }
        fragmentPagerAdapter = new MyFragmentPagerAdapter(getSupportFragmentManager(), fragments);
        mViewPager.setAdapter(fragmentPagerAdapter);
        fragmentPagerAdapter.setFragments(fragments);
        setSelectedLin(Position);
        mViewPager.setCurrentItem(Position, false);//true 带过度动画,这个有点显示慢
    }

    @Override
    protected void initHandler() {
        super.initHandler();
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // Message 88 carries the server's version JSON as msg.obj.
                    case 88:
                        try {
    //检查本地版本
                            JSONObject jsonObject = (JSONObject) msg.obj;
                            int ov = MySharedPreferencesUtil.getOverlook(context);//获取忽略的版本号
                            int lv = jsonObject.getInt("version_code");
                            int cv = VersionUtil.getVersionCode(activity);
                            // Example: installed 5, server 7, ignored 0 shows the dialog; if the
                            // user ignored 7, nothing shows until the server reports 8.
                            if (lv != ov) {
                                //与忽略版本号不一样
                                if (lv > cv) {
                                    //发现新版本，显示对话框
                                    showDialog(jsonObject, MainActivity.this);
                                }
                            }

                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        break;
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.snore_main_monitor:
                Position = TAB_MONITOR;
                break;
            case R.id.snore_main_report:
                Position = TAB_REPORT;
                break;
            case R.id.snore_main_mine:
                Position = TAB_MINE;
                break;
            // An unknown id leaves Position unchanged but still reapplies the selection and page.
            default:
                break;
        }
        setSelectedLin(Position);
        mViewPager.setCurrentItem(Position, false);//true 带过度动画
    }

    /**
     * Jumps straight to the report tab without animation, the same way a tap on it does.
     */
    public void changePosition() {
        Position = TAB_REPORT;
        setSelectedLin(Position);
        mViewPager.setCurrentItem(Position, false);//切换(true 带过度动画,这个有点显示慢)

    }


    /**
     * 切换线条的颜色
     */
    public void setSelectedLin(int onePosition) {
        // Clears all three first so exactly one tab is marked; a value outside 0 to 2 leaves none
        // selected.
        snore_main_monitor.setSelected(false);
        snore_main_report.setSelected(false);
        snore_main_mine.setSelected(false);
        switch (onePosition) {
            case TAB_MONITOR:
                snore_main_monitor.setSelected(true);

                break;
            case TAB_REPORT:
                snore_main_report.setSelected(true);
                break;
            case TAB_MINE:
                snore_main_mine.setSelected(true);
                break;
        }
    }

    @Override
    public void finish() {
        super.finish();
        // Resets the static tab so the next launch opens on the monitor page.
        Position = 0;//重新复位
    }

    protected void onResume() {
        super.onResume();
        // Analytics session paired with onPause; uses the context set in initView.
        MobclickAgent.onResume(context);
    }

    protected void onPause() {
        super.onPause();
        // Ends the analytics session started in onResume, using the same context.
        MobclickAgent.onPause(context);
    }


/****************************************************************************************************************
 * 警告框
 *****************************************************************************************************************/

    private static Dialog confirmDialog;

    /**
     * Needs version_name, version_code, apk_url and update_info in the JSON; any missing key
     * throws before the dialog is built. The dialog is held in a static field, so both buttons
     * dismiss whichever dialog was created last.
     */
    public static void showDialog(JSONObject jsonObject, final Activity activity) throws JSONException {
        String version_name = jsonObject.getString("version_name");
        final int version_code = jsonObject.getInt("version_code");
        final String apk_url = jsonObject.getString("apk_url");
        String version_content = jsonObject.getString("update_info");
        confirmDialog = new Dialog(activity, R.style.myDialog);
        View view = LayoutInflater.from(activity).inflate(R.layout.my_dialog_last_version, null);
        TextView version = (TextView) view.findViewById(R.id.dialog_last_version_name);
        TextView content = (TextView) view.findViewById(R.id.dialog_last_version_content);
        version.setText(version_name);
        content.setText(version_content);
        Button updata = (Button) view.findViewById(R.id.dialog_updata_version);
        updata.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // ACTION_VIEW hands the URL to whatever app handles it; the dialog closes
                // afterwards.
                Uri uri = Uri.parse(apk_url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                activity.startActivity(intent);
                confirmDialog.dismiss();
            }
        });
        Button overlook = (Button) view.findViewById(R.id.dialog_overlook_version);
        overlook.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                confirmDialog.dismiss();
                // Saving this version code makes the message 88 check skip the dialog for this
                // same version next time.
                MySharedPreferencesUtil.setOverlook(activity,version_code);
            }
        });
        confirmDialog.setContentView(view);
        confirmDialog.show();
    }
}
