package com.garberia.snorekiller.me;

import android.os.Bundle;
import android.view.View;

import com.garberia.snorekiller.R;
import com.garberia.snorekiller.util.myactivity.MyActivity;
import com.garberia.snorekiller.util.titlebar.MyTitlebarUtil;

/**
 * Firmware update screen. No firmware protocol exists in the app, so it only says that no update
 * is available.
 */
public class FirmWareUpdataActivity extends MyActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.snore_activity_firmware_updata);
        initTitleBar();
    }

    @Override
    protected void initTitleBar() {
        // The base title bar setup runs first, and this screen's title and back arrow are set on
        // top of it.
        super.initTitleBar();
        MyTitlebarUtil.showTitleName(activity, R.string.device_firmware_update);
        MyTitlebarUtil.showIbLeft(activity, R.mipmap.back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The back arrow only closes this screen; nothing has been started here that would
                // need cancelling.
                finish();
            }
        });
    }
}
