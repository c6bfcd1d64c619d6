/*
 * The "me" tab shows the family member's nickname and avatar, opens the About, device, handbook,
 * knowledge and profile screens, and handles logout. onActivityCreated builds the handler, views
 * and title once, and onResume calls loadView every time the tab is shown. loadView reads the
 * first family record, sets the nickname and looks for the avatar bitmap locally by file name. If
 * no bitmap is found and the network is up, a worker thread downloads it and posts message 5556,
 * whose handler runs loadView again on the UI thread. Logout asks for confirmation, clears local
 * data and preferences, opens the login screen and notifies the Alink login business.
 */
package com.garberia.snorekiller.me;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.alink.business.login.AlinkLoginBusiness;
import com.aliyun.alink.business.login.IAlinkLoginCallback;
import com.garberia.snorekiller.R;
import com.garberia.snorekiller.user.LoginActivity;
import com.garberia.snorekiller.util.DataCleanManager;
import com.garberia.snorekiller.util.dao.FamilyIfc;
import com.garberia.snorekiller.util.dao.FamilyIfcImpl;
import com.garberia.snorekiller.util.dao.MendaleSleepAllIfc;
import com.garberia.snorekiller.util.dao.MendaleSleepAllIfcImpl;
import com.garberia.snorekiller.util.data.MySharedPreferencesUtil;
import com.garberia.snorekiller.util.entity.FamilyDTO;
import com.garberia.snorekiller.util.myactivity.BaseFragment;
import com.garberia.snorekiller.util.omeview.MyDialog;
import com.garberia.snorekiller.util.omeview.OvalHollowImageView;
import com.garberia.snorekiller.util.photo.DownPhotoUtil;
import com.garberia.snorekiller.util.photo.MyBitmapUtil;
import com.garberia.snorekiller.util.thread.MyThread;
import com.garberia.snorekiller.util.titlebar.MyTitlebarUtil;
import com.garberia.snorekiller.util.web.CheckNetwork;
import com.umeng.analytics.MobclickAgent;

/**
 * <pre>
 *     项目名字: SnoreKiller
 *     类名字:   设置
 * </pre>
 */

public class MeFragment extends BaseFragment implements View.OnClickListener {
    private String TAG = "MeFragment";
    private View mainView;
    private MendaleSleepAllIfc allIfc;
    private MendaleSleepAllIfcImpl allIfcImpl;
    private Activity activity;
    private Context context;
    /**
     * Keeps its earlier value when a later lookup fails, so the screen may show the last record
     * read.
     */
    private FamilyDTO family;
    private LinearLayout mAbout_ll;
    private LinearLayout mHandbook_ll;
    private LinearLayout mKnoewledge_ll;
    private OvalHollowImageView mHeadPictrue_iv;
    /**
     * Written by the download thread and read on the UI thread; it is passed to the profile screen
     * when set.
     */
    private Bitmap bitmap;
    /**
     * Created in loadView and also used by the logout dialog, so logout relies on loadView having
     * run.
     */
    private FamilyIfc ifc;
    private LinearLayout mMyDevice_ll;
    private TextView mNickNane_tv;
    private Button mLogout_btn;
    /**
     * Kept in a field so the positive button's listener can dismiss it.
     */
    private Dialog myDialog;
    private IAlinkLoginCallback alinkLoginCallback;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        this.activity = activity;
        // context and activity both point to the activity this fragment is attached to.
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mainView = inflater.inflate(R.layout.snore_fragment_me, container, false);
        return mainView;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);

        // The handler is built first because avatar downloads post to it, and initView runs before
        // onResume's loadView, which writes into those views.
        initHandler();
        initView();
        initTitle();
    }


    @Override
    public void onResume() {
        super.onResume();
        // Reloading on every resume shows name or avatar changes made on other screens.
        loadView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    private void initTitle() {
        MyTitlebarUtil.setStateHeight(getActivity(), mainView.findViewById(R.id.state_bar), R.string.snore_main_mine, mainView);
    }


    @Override
    protected void initView() {
        alinkLoginCallback=new IAlinkLoginCallback() {
            @Override
            public void onSuccess() {


            }

            @Override
            public void onFailure(int code, String message) {
                // Only failures give visible feedback: the login business message is shown as a
                // long toast.
                Toast.makeText(context,message,Toast.LENGTH_LONG).show();

            }
        };
        allIfc = new MendaleSleepAllIfcImpl(context);
        mNickNane_tv = (TextView) mainView.findViewById(R.id.me_tv_nickname);
        mLogout_btn = (Button) mainView.findViewById(R.id.me_btn_logout);
        mLogout_btn.setOnClickListener(this);

        mAbout_ll = (LinearLayout) mainView.findViewById(R.id.me_ll_about);
        mAbout_ll.setOnClickListener(this);

        mMyDevice_ll = (LinearLayout) mainView.findViewById(R.id.me_ll_my_device);
        mMyDevice_ll.setOnClickListener(this);
        mKnoewledge_ll = (LinearLayout) mainView.findViewById(R.id.me_ll_knowledge);
        mKnoewledge_ll.setOnClickListener(this);
        mHeadPictrue_iv = (OvalHollowImageView) mainView.findViewById(R.id.me_iv_head_pictrue);
        mHeadPictrue_iv.setOnClickListener(this);

        mHandbook_ll = (LinearLayout) mainView.findViewById(R.id.me_ll_handbook);
        mHandbook_ll.setOnClickListener(this);
        // The knowledge entry is shown only when LoginActivity.isCN() is true.
        if (LoginActivity.isCN()) {
            mKnoewledge_ll.setVisibility(View.VISIBLE);
        } else {
            mKnoewledge_ll.setVisibility(View.GONE);
        }

    }

    @Override
    protected void loadView() {
        try {
            ifc = new FamilyIfcImpl(context);
            // An empty record list makes get(0) throw; the exception is caught and family stays as
            // it was, null on the first load.
            family = ifc.findAll().get(0);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (family != null) {
            if (family.getName() != null) {
                mNickNane_tv.setText(family.getName());
            } else {
                // When the record has no name, the name stored in preferences is shown instead.
                mNickNane_tv.setText(MySharedPreferencesUtil.getName(context));
            }
             if (family.getAvatar() != null) {
                 String fileName = family.getAvatar();
                 // The local cache key is the last path segment, for example "a/b/c.jpg" gives
                 // "c.jpg", and a value with no slash is used whole.
                 String[] str = fileName.split("/");
                 String reName = "";
                 if (str.length == 1) {
                     reName = fileName;

                 } else {
                     reName = str[str.length - 1];
                 }
                 if (reName != null && !reName.equals("")) {
                     bitmap = MyBitmapUtil.getAvatarBitmap(context, reName);
                     if (bitmap != null) {
                         System.out.println("设置头像");
                         mHeadPictrue_iv.setImageBitmap(bitmap);
                     } else {
                         // With no network the avatar view is left as it is and nothing retries
                         // until the next loadView.
                         if (CheckNetwork.checkNetwork(activity)) {
                             MyThread.startNewThread(new Runnable() {
                                 @Override
                                 public void run() {
                                     // The download runs off the UI thread; if it fails, loadAva
                                     // makes one more attempt with the same member id and avatar
                                     // value.
                                     bitmap = new DownPhotoUtil().downloadPhotoAva(MySharedPreferencesUtil.getMemberId(context), family.getAvatar());
                                     if (bitmap == null) {
                                         loadAva(family.getAvatar());
                                     } else {
                                         // Views are never touched from this thread; message 5556
                                         // makes the UI thread run loadView again.
                                         sendMsg(handler, 5556, null);
                                     }
                                 }
                             });
                         }
                     }
                 }
             }
        }

    }

    /**
     * Blocking download meant for the worker thread; it posts 5556 only on success, so a second
     * failure does nothing.
     */
    public void loadAva(String avatar) {
        if (avatar != null) {
            bitmap = new DownPhotoUtil().downloadPhotoAva(MySharedPreferencesUtil.getMemberId(context), avatar);
            if (bitmap != null) {
                sendMsg(handler, 5556, null);
            }
        }
    }


    @Override
    protected void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                super.handleMessage(msg);
                switch (msg.what) {
                    // avatar downloaded, reload the view
                    case 5556:
                        loadView();
                        break;
                }
            }
        };
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.me_ll_about:
                jumpActivityNotFinish(context, AboutActivity.class);
                break;
            case R.id.me_ll_my_device:
                jumpActivityNotFinish(context, MyDeviceActivity.class);
                break;
            case R.id.me_ll_handbook:
                jumpActivityNotFinish(context, HandbookActivity.class);
                break;
            case R.id.me_btn_logout:
                showLogoutDialog();
                break;
            case R.id.me_ll_knowledge:
                jumpActivityNotFinish(context, KnowledgeActivity.class);
                break;
            case R.id.me_iv_head_pictrue:
                // The avatar bitmap is handed to the profile screen only when one has been loaded.
                if (bitmap!=null){
                    jumpActivityNotFinish(context, ProfileAvtivity.class,bitmap);
                }else {
                    jumpActivityNotFinish(context, ProfileAvtivity.class);
                }
                break;
        }
    }

    private void showLogoutDialog() {
        MyDialog.Builder builder = new MyDialog.Builder(context);
        builder.setTitle(R.string.dialog_logout_title);
        builder.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });
        builder.setPositiveButton(R.string.btn_sure, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                // Steps run in order: analytics sign-off, app data wipe, removal of the member
                // record, then clearing of preferences. The member id is read before cleanSp
                // because that call erases it. Preferences are cleared before the Alink logout
                // because the adapter's logout succeeds only when the stored login flag is gone.
                MobclickAgent.onProfileSignOff();
                //清空数据库
                DataCleanManager.cleanApplicationData(context);
               ifc.deleteByID(MySharedPreferencesUtil.getMemberId(context));
                MySharedPreferencesUtil.cleanSp(context);
                jumpActivity(context, LoginActivity.class);
                AlinkLoginBusiness.getInstance().logout(context,alinkLoginCallback);
                myDialog.dismiss();
            }
        });

        // The dialog is stored before show() so the positive button can dismiss it.
        myDialog = builder.create();
        myDialog.show();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }
}
