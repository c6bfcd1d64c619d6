/*
 * Presents two password fields for the phone number and verifyCode taken from the launching
 * intent's extras. Pressing OK checks the network first and then validates the fields through
 * isCheckPWD, which shows a toast for the first problem it finds. The handler set up in
 * initHandler handles code 0 by showing success and opening LoginActivity after 1500 ms. Code 6888
 * shows the error string carried in the message.
 */
package com.garberia.snorekiller.user;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;

import com.garberia.snorekiller.R;
import com.garberia.snorekiller.util.CustomToast;
import com.garberia.snorekiller.util.dialog.MyProgressBarDialogUtil;
import com.garberia.snorekiller.util.myactivity.MyActivity;
import com.garberia.snorekiller.util.titlebar.MyTitlebarUtil;
import com.garberia.snorekiller.util.web.CheckNetwork;
import com.garberia.snorekiller.util.web.DataCheckUtil;

/**
 * 设置密码页面
 */
public class SetPasswordActivity extends MyActivity implements
		View.OnClickListener {
	private EditText mPWD_et, mPWD_again_et;
	private Button mOK_btn;

	/**
	 * Read from the "phone" and "verifyCode" extras in initView.
	 */
	private String phoneNumber, verifyCode;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.snore_activity_set_password);
		this.initTitleBar();
		this.initView();
		this.initHandler();
	}

	@Override
	protected void initView() {
		// 获取参数
		Bundle bundle = getIntent().getExtras();
		phoneNumber = bundle.getString("phone");
		verifyCode = bundle.getString("verifyCode");
		mPWD_et = (EditText) findViewById(R.id.set_psw_input);
		mPWD_again_et = (EditText) findViewById(R.id.set_psw_input_again);
		mOK_btn = (Button) findViewById(R.id.set_psw_ok);
		mOK_btn.setOnClickListener(this);
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();

		MyTitlebarUtil.showTitleName(activity, R.string.set_password);

		ImageButton mLeft = MyTitlebarUtil.showIbLeft(activity,
				R.mipmap.back);
		mLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SetPasswordActivity.this.finish();
			}
		});
	}

	@Override
	protected void initHandler() {
		super.initHandler();
		// Replaces the handler set up by super.initHandler with one for this screen's result
		// codes.
		handler = new Handler() {
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch (msg.what) {
				case 0:
					MyProgressBarDialogUtil.dismiss2Msg(R.string.set_password_register_succed);
					postDelayed(new Runnable() {
						@Override
						public void run() {
							jumpActivity2(context, LoginActivity.class);
						}
					}, 1500);
					break;
				case 6888:
					MyProgressBarDialogUtil.dismiss();
					// obj must hold a String, or the cast throws.
					CustomToast.showToasts(context, (String) msg.obj);
					break;
				// Unlisted codes are ignored.
				default:
					break;
				}
			}
		};
	}

	/**
	 * 验证密码
	 */
	private boolean isCheckPWD() {
		// Only the first failure gets a toast: empty first field, empty second field, either field
		// rejected by checkMainData with bounds 6 and 30, then a mismatch. The method returns true
		// only when every check passes.
		boolean flag = false;
		String password = mPWD_et.getText().toString();
		String password_again = mPWD_again_et.getText().toString();
		if ((password.length() == 0) || (password.equals(""))) {
			CustomToast.showToasts(context, R.string.set_password_error_empty);
		} else if ((password_again.length() == 0)
				|| (password_again.equals(""))) {
			CustomToast.showToasts(context, R.string.set_password_error_again_input_empty);
		} else if (DataCheckUtil.checkMainData(password, 6, 30)
				&& DataCheckUtil.checkMainData(password_again, 6, 30)) {
			if (!password_again.equals(password)) {
				CustomToast.showToasts(context,R.string.set_password_error_no_identity);
			} else {
				flag = true;
			}
		} else {
			CustomToast.showToasts(context,R.string.set_password_error_combination);
		}
		return flag;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 点击确认按钮
		case R.id.set_psw_ok:
			// 网络检测
			if (CheckNetwork.checkNetwork(context)) {
				// 密码检测（至少6位至多30位）
				if (isCheckPWD()) {
				}
			}
			break;
		default:
			break;
		}
	}

}
