/*
 * Runs a two-field registration screen: the first field's length gates the second field and the
 * shared button, and typing in the second field switches the button into a next-step state.
 * Pressing the button checks the network and the second field, then calls
 * SnorekillerJsonUtil.Register with both texts and the handler, so results come back as handler
 * messages. Code 6000 starts a 60-second MyCountDownTimer, whose per-second ticks return to the
 * same handler as code 6666 and relabel the button. The handler, timer and text watchers share the
 * button and the isNextOrGetCode flag.
 */
package com.garberia.snorekiller.user;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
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
 * 注册页面
 */
public class RegisterActivity extends MyActivity implements
		View.OnClickListener {
	private static final String TAG = "UserRegisterActivity:";
	private EditText mEmail_et;// 输入电话号码
	private EditText mCode_et;// 输入验证码
	private Button mNext_or_GetCode_btn;// 下一步或获取验证码
	/**
	 * Created in init, started on message 6000, and cancelled on message 0 and in onDestroy.
	 */
	private MyCountDownTimer timer;
	/**
	 * Loaded once in init and prefixed to the remaining seconds on each countdown tick.
	 */
	private String timerUintString;// 倒计时的字符串单位
	private boolean isInputPhone;// 是否输入了手机号，true为输入，false为未输入

	private boolean isInpurCode = false;// 是否输入验证码
	/**
	 * Set true by btnNext and false when the second field is emptied; the tick handler reads it so
	 * the countdown text does not replace the next-step label.
	 */
	private boolean isNextOrGetCode = false;// 下一步或获取验证码状态，true为下一步，false为获取验证码
	private boolean isBackwardOver = false;// 倒计时是否结束
	private boolean isFrist = true;

	private Intent intent = null;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.snore_activity_register);
		initTitleBar();
		this.initView();
		initHandler();
		// init runs after initHandler and creates the timer, which must exist before any 6000 or
		// 6666 message reaches the handler.
		init();
	}

	@Override
	protected void init() {
		super.init();
		timerUintString = getResources().getString(
				R.string.register_get_verfity_code_again);
		// 60000 ms in steps of 1000 ms, so onTick fires about once per second and sends the
		// remaining whole seconds.
		timer = new MyCountDownTimer(60 * 1000, 1000);

	}

	@Override
	protected void initTitleBar() {
		MyTitlebarUtil.showTitleName(activity, R.string.register_register);

		ImageButton mLeft = MyTitlebarUtil.showIbLeft(activity,
				R.mipmap.back);
		mLeft.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				RegisterActivity.this.finish();
			}
		});
	}

	@Override
	protected void initView() {
		mEmail_et = (EditText) findViewById(R.id.register_et_phone);
		mCode_et = (EditText) findViewById(R.id.register_et_code);
		mNext_or_GetCode_btn = (Button) findViewById(R.id.register_btn_getcode);
		mNext_or_GetCode_btn.setOnClickListener(this);

		// Both controls stay disabled until the first field reaches ten characters.
		mCode_et.setEnabled(false);
		mNext_or_GetCode_btn.setEnabled(false);
		mNext_or_GetCode_btn.setBackground(getResources().getDrawable(
				R.drawable.login_button_perss));

		mEmail_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start,
					int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start,
					int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				String phone = editable.toString();
				// Nine characters disable the second field and the button; ten or more enable
				// both. The second field's text is kept either way.
				if (phone.length() < 10) {
					mCode_et.setEnabled(false);
					mNext_or_GetCode_btn.setBackground(getResources()
							.getDrawable(R.drawable.login_button_perss));
					mNext_or_GetCode_btn.setEnabled(false);
				} else {
					mCode_et.setEnabled(true);
					mNext_or_GetCode_btn.setBackground(getResources()
							.getDrawable(R.drawable.login_button));
					mNext_or_GetCode_btn.setEnabled(true);
				}
			}
		});

		mCode_et.addTextChangedListener(new TextWatcher() {
			@Override
			public void beforeTextChanged(CharSequence charSequence, int start,
					int count, int after) {

			}

			@Override
			public void onTextChanged(CharSequence charSequence, int start,
					int before, int count) {

			}

			@Override
			public void afterTextChanged(Editable editable) {
				String code = editable.toString();
				// Empty text resets the flag and disables the button; any other text switches to
				// next-step mode.
				if ((code.length() == 0) || (code.equals(""))) {
					isNextOrGetCode = false;
					btnGetCode();
				} else {
					btnNext();
				}
			}
		});
	}

	/**
	 * 下一步按钮
	 */
	private void btnNext() {
		isNextOrGetCode = true;
		mNext_or_GetCode_btn.setText(R.string.register_next_step);
		mNext_or_GetCode_btn.setBackground(getResources().getDrawable(
				R.drawable.login_button));
		mNext_or_GetCode_btn.setEnabled(true);
	}

	/**
	 * 获取验证码按钮
	 */
	private void btnGetCode() {
		// Only the look and the enabled state change; the label keeps whatever the countdown or
		// btnNext last set.
		mNext_or_GetCode_btn.setBackground(getResources().getDrawable(
				R.drawable.login_button_perss));
		mNext_or_GetCode_btn.setEnabled(false);
	}

	@Override
	protected void initHandler() {
		super.initHandler();
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// 0 is registration success, 6000 starts the countdown, 6888 carries an error
				// string, 6666 is a timer tick.
				switch (msg.what) {
				// 注册
				case 0:
					// Stops further ticks from relabelling the button once registration has
					// succeeded.
					timer.cancel();
					MyProgressBarDialogUtil
							.dismiss2Msg2(R.string.register_success);
					// The activity closes 2500 ms after the success message is shown.
					postDelayed(new Runnable() {
						@Override
						public void run() {
							RegisterActivity.this.finish();
						}
					}, 2500);
					break;
				// 发送验证码
				case 6000:
					timer.start();
					MyProgressBarDialogUtil.dismiss();
					break;
				// 错误提示
				case 6888:
					MyProgressBarDialogUtil.dismiss();
					// The sender must put a String in obj; any other type makes this cast throw
					// ClassCastException.
					CustomToast.showToasts(context, (String)msg.obj);
					break;
				// 倒计时每秒刷新
				case 6666:
					// With a code typed, each tick reapplies the next-step look; otherwise the
					// button stays disabled showing, for example, the label followed by "(42)".
					if (isNextOrGetCode) {
						btnNext();
						isFrist = false;
					} else {
						isFrist = false;
						mNext_or_GetCode_btn.setEnabled(false);
						mNext_or_GetCode_btn.setBackground(getResources()
								.getDrawable(R.drawable.login_button_perss));
						mNext_or_GetCode_btn.setText(timerUintString + "("
								+ msg.obj + ")");
					}
					break;
				default:
					// Any other code only closes the progress dialog.
					MyProgressBarDialogUtil.dismiss();
				}
			}
		};
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancelling keeps the timer from sending ticks after the activity is destroyed.
		timer.cancel();
	}

	/**
	 * 60秒计时器
	 */
	class MyCountDownTimer extends CountDownTimer {

		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			isBackwardOver = false;
			// Integer division truncates, so 42900 ms remaining is shown as 42.
			sendMsg(6666, millisUntilFinished / 1000);
		}

		@Override
		public void onFinish() {
			// Sets the button back to the get-again state directly, whatever isNextOrGetCode
			// holds.
			mNext_or_GetCode_btn.setEnabled(true);
			mNext_or_GetCode_btn.setText(R.string.register_get_verfity_code_again);
			mNext_or_GetCode_btn.setBackground(getResources().getDrawable(
					R.drawable.login_button));
			isBackwardOver = true;
		}
	}

	/**
	 * 验证密码
	 */
	private boolean isCheckPWD() {
		boolean flag = false;
		// Reads the second field, shows the empty-input toast first and otherwise the combination
		// toast when checkMainData rejects the 6 to 30 bounds. It returns true only when both
		// checks pass.
		String password = mCode_et.getText().toString();
		if ((password.length() == 0) || (password.equals(""))) {
			CustomToast.showToasts(context,
					R.string.set_password_error_empty);
		} else {
			if (!DataCheckUtil.checkMainData(password, 6, 30)) {
				CustomToast.showToasts(context,
						R.string.set_password_error_combination);
			} else {
				flag = true;
			}
		}
		return flag;
	}

	@Override
	public void onClick(View view) {
		// Only the shared button is handled here.
		switch (view.getId()) {
		// 获取验证码
		case R.id.register_btn_getcode:
			// 网络检测
			if (CheckNetwork.checkNetwork(context)) {
				// 密码检测（至少6位至多30位）
				if (isCheckPWD()) {
					// 注册
					SnorekillerJsonUtil.Register(handler, context, mEmail_et
							.getText().toString(), mCode_et.getText().toString(),
							"3");
				}
			}
			break;
		default:
			break;
		}
	}

}
