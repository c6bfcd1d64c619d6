/*
 * Lets the user pick a new password for the phone number and verifyCode passed in the launching
 * intent's extras. Pressing OK checks the network, then isCheckPWD, and only then calls
 * SnorekillerJsonUtil.ChangePasswordForForgotPWD with the handler. The handler reacts to code 0 by
 * showing success and, 1500 ms later, opening LoginActivity. Code 6888 shows the error text
 * carried in the message.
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
import com.garberia.snorekiller.util.json.SnorekillerJsonUtil;
import com.garberia.snorekiller.util.myactivity.MyActivity;
import com.garberia.snorekiller.util.titlebar.MyTitlebarUtil;
import com.garberia.snorekiller.util.web.CheckNetwork;
import com.garberia.snorekiller.util.web.DataCheckUtil;

/**
 * 重置密码页面
 */
public class SetNewPasswordActivity extends MyActivity implements
		 View.OnClickListener {
	
	private EditText mPWD_et,mPWD_again_et;
	private Button mOK_btn;
	/**
	 * Both values come from the launching intent and are forwarded to the request unchanged.
	 */
	private String phoneNumber;
	private String verifyCode;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.snore_activity_set_new_psw);
		this.initTitleBar();
		this.initView();
		// The handler is assigned here, before any click can pass it to the request.
		this.initHandler();
	}

	@Override
	protected void initView() {
		// The launching intent must carry extras, since getExtras returns null otherwise and the
		// next line would throw.
		Bundle bundle = getIntent().getExtras();
		phoneNumber = bundle.getString("phone");
		verifyCode = bundle.getString("verifyCode");

		mPWD_et = (EditText) findViewById(R.id.set_new_input);
		mPWD_again_et = (EditText) findViewById(R.id.set_new_input_again);
		mOK_btn = (Button) findViewById(R.id.set_new_ok);
		mOK_btn.setOnClickListener(this);
	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		MyTitlebarUtil.showTitleName(activity, R.string.set_new_pws);

		ImageButton mLeft = MyTitlebarUtil.showIbLeft(activity,
				R.mipmap.back);
		mLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				SetNewPasswordActivity.this.finish();
			}
		});
	}

	@Override
	protected void initHandler() {
		super.initHandler();
		handler = new Handler() {
            public void handleMessage(Message msg) {
            	super.handleMessage(msg);
                switch (msg.what) {
                    // Code 0 is reported success.
                    case 0:
                    	MyProgressBarDialogUtil.dismiss2Msg(R.string.set_new_pws_suceed);
                    	postDelayed(new Runnable() {
                  		      @Override
                  		      public void run() {
                  		        jumpActivity2(context, LoginActivity.class);
                  		      }
                  		    }, 1500);
                        break;
                    case 6888:
                    	MyProgressBarDialogUtil.dismiss();
                    	// The sender must supply a String in obj, or this cast fails.
                    	CustomToast.showToasts(context, (String)msg.obj);
                        break;
                    // Other codes are ignored and leave any progress dialog open.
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
		// Checks run in order and only the first failure is toasted: first field empty, second
		// field empty, checkMainData with bounds 6 and 30 on both fields, then equality. For
		// example, "abc123" and "abc124" both pass the bounds check and then fail the equality
		// check.
		boolean flag = false;
		String password = mPWD_et.getText().toString();
		String password_again = mPWD_again_et.getText().toString();
		if ((password.length() == 0) || (password.equals(""))) {
			CustomToast.showToasts(context,
					R.string.set_password_error_empty);
		} else if ((password_again.length() == 0)
				|| (password_again.equals(""))) {
			CustomToast.showToasts(context,
					R.string.set_password_error_again_input_empty);
		} else if (DataCheckUtil.checkMainData(password, 6, 30)
				&& DataCheckUtil.checkMainData(password_again, 6, 30)) {
			if (!password_again.equals(password)) {
				CustomToast.showToasts(context,
						R.string.set_password_error_no_identity);
			} else {
				flag = true;
			}
		} else {
			CustomToast.showToasts(context,
					R.string.set_password_error_combination);
		}
		return flag;
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		// 确定
		case R.id.set_new_ok:
			// Validation runs only when the network check passes.
			if (CheckNetwork.checkNetwork(context)) {
				// 密码检测（至少6位至多30位）
				if (isCheckPWD()) {
					// 重置密码
					SnorekillerJsonUtil.ChangePasswordForForgotPWD(handler,
							activity, phoneNumber, verifyCode, mPWD_et.getText().toString());
					
				}
			}
			break;

		default:
			break;
		}
	}
}
