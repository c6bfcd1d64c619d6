/*
 * Keeps snore recording alive as a bound foreground service. onCreate notes the start time, builds
 * a handler and posts a notification through startForeground. A client binds, takes the instance
 * from LocalBinder.getService, and then calls setSnoreService to start a SnoreRecordThread and
 * stopMonitor to end it. The thread reports to the handler the client passes in, not to this
 * service's own handler. onDestroy takes the service out of the foreground and removes its
 * notification.
 */
package com.garberia.snorekiller.util.service;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Binder;
import android.os.Build;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.os.Vibrator;
import android.util.Log;

import com.garberia.snorekiller.R;
import com.garberia.snorekiller.util.newsnore.SnoreRecordThread;
import com.garberia.snorekiller.util.omeview.RecordPragram;

/**
 * 描述： 打鼾监测服务
 */
public class SnoreService extends Service {
    private final String TAG = "SnoreService";

    /**
     * Returned by every onBind, so each bound client in the same process reaches this same
     * instance.
     */
    private final IBinder mBinder = new LocalBinder();
    private SnoreRecordThread snoreRecordThread;
    private Context context;

    private Handler handler;
    private boolean iscan = false;
    private boolean isAlarmLoud = false;
    private long startTime = 0;//进服务时间
    private long alarmTime = 0;
    private Vibrator vibrator;

    private int hour_sn = 0;
    private int minuite_sn = 0;
    //-----------------------------------service-------------------------------//

    /**
     * 描述： 外部调用方法，启动录音监测线程
     */
    public void setSnoreService(Context context, Handler handler, String _sleepID, RecordPragram _recordPragram) {
        // Each call builds and starts a new thread and overwrites this reference, so stopMonitor
        // reaches only the most recently started thread.
        snoreRecordThread = new SnoreRecordThread(context, handler, _sleepID, _recordPragram);
        snoreRecordThread.start();

    }

    public void stopMonitor() {
        // Before setSnoreService, or once the thread has finished, this does nothing.
        if (snoreRecordThread != null && snoreRecordThread.isAlive()) {
            snoreRecordThread.stopSnore();
        }

    }

    /**
     * Gives bound clients the service object itself, so they can call setSnoreService and
     * stopMonitor directly.
     */
    public class LocalBinder extends Binder {
        public SnoreService getService() {
            return SnoreService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // init must run before createNotification, which builds the notification with the context
        // field that init sets.
        init();
        initHandler();
        // 创建一个前台服务
        createNotification();
    }

    /**
     * 初始化属性
     */
    private void init() {
        Log.v(TAG, "创建睡眠监测服务：：");
        startTime = System.currentTimeMillis();
        context = SnoreService.this;
        isAlarmLoud = false;
    }

    /**
     * 创建消息处理事件
     */
    private void initHandler() {
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                }
            }
        };
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public boolean onUnbind(Intent intent) {
        Log.d("test", "onUnbind");
        return super.onUnbind(intent);
    }

    @Override
    public void onDestroy() {
        Log.d(TAG, "SnoreService is being killed");
        super.onDestroy();
        // Takes the service out of the foreground state started in createNotification and removes
        // its notification.
        cleanNotification();
        isAlarmLoud = false;
    }


    /**
     * 描述： 创建一个前台服务到通知栏，保证程序后台运行
     */
    private void createNotification() {
        String CHANNEL_ONE_ID = "ChannelOne";
        String CHANNEL_ONE_NAME = "SnoreService";
        // Notification channels exist only from API 26. On those versions the channel is
        // registered before the notification is built, so that setChannelId below names an
        // existing channel.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O){
            NotificationChannel notificationChannel = new NotificationChannel(CHANNEL_ONE_ID,CHANNEL_ONE_NAME, NotificationManager.IMPORTANCE_HIGH);
            notificationChannel.enableLights(true);
            notificationChannel.setShowBadge(true);
            notificationChannel.setLightColor(Color.RED);
            notificationChannel.setLockscreenVisibility(Notification.VISIBILITY_PUBLIC);
            NotificationManager manager = (NotificationManager) getSystemService(NOTIFICATION_SERVICE);
            manager.createNotificationChannel(notificationChannel);
        }
        CharSequence name = getText(R.string.app_name);
        CharSequence description = getText(R.string.snore_monitoring);
        int icon = R.mipmap.ic_launcher;

        Notification notification;
        Notification.Builder builder = new Notification.Builder(context)
                .setContentTitle(name)
                .setContentText(description)
                .setSmallIcon(icon)
                .setWhen(System.currentTimeMillis());
        // Below API 16 the builder has no build(), so the older getNotification call produces the
        // notification.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
            notification = builder.getNotification(); // api<16
        } else {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                builder.setChannelId(CHANNEL_ONE_ID);
            }
            notification = builder.build();
        }
        int NOTIFICATION_ID = 64;
        // From here the service runs in the foreground, with this notification shown until
        // stopForeground.
        startForeground(NOTIFICATION_ID, notification);
    }

    /**
     * 描述： 取消前台服务.
     */
    private void cleanNotification() {
        // The true argument also removes the notification.
        stopForeground(true);
    }

}
