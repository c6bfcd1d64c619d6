/*
 * Screen for resetting a password. The user types into the phone field, and once it holds ten
 * characters the single button is enabled. A click, if the network check passes, sends that text
 * to SnorekillerJsonUtil.ResetPasswordByEmail with the activity's handler. Replies arrive as
 * messages on the handler built in initHandler, which dismisses the progress dialog, shows a
 * toast, starts the 60-second countdown, or shows success and closes the screen. The countdown
 * posts each remaining second to the same handler as message 6666, which rewrites the button
 * label; init must have created the timer before a message starts it and before onDestroy cancels
 * it.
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

import com.garberia.snorekiller.R;
import com.garberia.snorekiller.util.CustomToast;
import com.garberia.snorekiller.util.dialog.MyProgressBarDialogUtil;
import com.garberia.snorekiller.util.json.SnorekillerJsonUtil;
import com.garberia.snorekiller.util.myactivity.MyActivity;
import com.garberia.snorekiller.util.titlebar.MyTitlebarUtil;
import com.garberia.snorekiller.util.web.CheckNetwork;

public class ForgetPasswordActivity extends MyActivity implements View.OnClickListener{
	private static final String TAG = "UserRegisterActivity:";
	
	private EditText mPhoneNum_et,mCode_et;
	private Button mNext_or_GetCode_btn;
	
	private boolean isInputPhone;
	private boolean isInpurCode = false;
	private boolean isNextOrGetCode = false;//false:获取验证码  true=下一步
	
	private MyCountDownTimer timer;//倒计时器
	/**
	 * Label prefix for the countdown; each tick appends the seconds left in parentheses.
	 */
	private String timerUintString;
	private boolean isBackwardOver = false;//是否已经执行完倒计时
	private boolean isFrist = true;//是否是第一次获取  true为第一次
	private Intent intent = null;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.snore_activity_forget_psw);
		
		initTitleBar();
		initView();
		initHandler();
		init();
	}

	@Override
	protected void init() {
		super.init();
		timerUintString = getResources().getString(R.string.register_get_verfity_code_again);
		// 60000 ms in 1000 ms steps gives about sixty onTick calls, each reporting whole seconds
		// left, and then onFinish re-enables the button.
		timer = new MyCountDownTimer(60000, 1000); 
	}
	
	@Override
	protected void initTitleBar() {
		MyTitlebarUtil.showTitleName(activity,R.string.set_password_reset);
		MyTitlebarUtil.showIbLeft(activity, R.mipmap.back).setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				ForgetPasswordActivity.this.finish();
			}
		});
		
		
	}

	@Override
	protected void initView() {
		mPhoneNum_et = (EditText) findViewById(R.id.forget_psw_et_phone);
		mNext_or_GetCode_btn = (Button) findViewById(R.id.forget_psw_btn_getcode);
		mNext_or_GetCode_btn.setOnClickListener(this);
		// The button starts disabled, with the pressed-style background, until the field holds
		// enough characters.
		mNext_or_GetCode_btn.setEnabled(false);
		mNext_or_GetCode_btn.setBackground(getResources().getDrawable(R.drawable.login_button_perss));
		
		mPhoneNum_et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,
					int count) {
				
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,
					int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				String phone = editable.toString();
				// Only the length is checked here: 9 characters keep the button disabled, and 10
				// or more enable it.
				if(phone.length() <10){
					mNext_or_GetCode_btn.setBackground(getResources().getDrawable(R.drawable.login_button_perss));
					mNext_or_GetCode_btn.setEnabled(false);
				}else{
					mNext_or_GetCode_btn.setBackground(getResources().getDrawable(R.drawable.login_button));
					mNext_or_GetCode_btn.setEnabled(true);
				}
			}
		});
	}

		
	
	/**
	 * Puts the button into its next-step state: sets the flag read by message 6666, shows the
	 * send-mail label and enables it.
	 */
	private void btnNext() {
		isNextOrGetCode = true;
			mNext_or_GetCode_btn.setText(R.string.register_send_mail);
			mNext_or_GetCode_btn.setBackground(getResources().getDrawable(R.drawable.login_button));
			mNext_or_GetCode_btn.setEnabled(true);
	}
	
	/**
	 * Picks the label for a new code request: the again text once a countdown has finished, or the
	 * first-time text before any tick; while a countdown runs neither applies and the ticks own
	 * the label.
	 */
	private void btnGetCode(){
		if(isBackwardOver){
			mNext_or_GetCode_btn.setText(R.string.register_get_verfity_code_again);
		}else if(isFrist){
			mNext_or_GetCode_btn.setText(R.string.register_get_verfity_code);
		}
	}
	
	@Override
	protected void initHandler() {
		super.initHandler();
		handler = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what){
				// Countdown tick from MyCountDownTimer. msg.obj holds whole seconds left, so 59400
				// ms arrives as 59 and the label reads the again text followed by (59); any tick
				// clears isFrist.
				case 6666:
					if(isNextOrGetCode){
						btnNext();
						isFrist = false;
					}else{
						isFrist = false;
						mNext_or_GetCode_btn.setEnabled(false);
						mNext_or_GetCode_btn.setBackground(getResources().getDrawable(R.drawable.login_button_perss));
						mNext_or_GetCode_btn.setText(timerUintString + "("+msg.obj+")");
					}
					break;
				// Closes the dialog and shows msg.obj, cast to String, as a toast.
				case 6888:
					MyProgressBarDialogUtil.dismiss();
					CustomToast.showToasts(context, (String)msg.obj);
					break;
				case 6000:
					timer.start();
					MyProgressBarDialogUtil.dismiss();
					break;
				// Shows the success text while dismissing the dialog, then closes the screen 2.5
				// seconds later.
				case 0:
					MyProgressBarDialogUtil.dismiss2Msg2(R.string.register_success);
					postDelayed(new Runnable() {
						
						@Override
						public void run() {
							finish();
						}
					}, 2500);
					break;
				// Any other code only dismisses the progress dialog.
				default:
					MyProgressBarDialogUtil.dismiss();
					break;
				}
			};
		};
	}
	
	
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.forget_psw_btn_getcode:
			String phone = mPhoneNum_et.getText().toString();
			// Nothing is sent when the network check fails.
			if(CheckNetwork.checkNetwork(activity)){
				SnorekillerJsonUtil.ResetPasswordByEmail(handler, context, phone);
			}
			break;
		}
		
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so no further ticks reach the handler once the screen is gone.
		timer.cancel();
	}

	/**
	 * 倒计时
	 */
	class MyCountDownTimer extends CountDownTimer{

		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick marks the countdown as running and passes the rounded-down seconds to the
			// handler instead of touching the button here.
			isBackwardOver = false;
			sendMsg(6666, millisUntilFinished/1000);
		}

		@Override
		public void onFinish() {
			// Restores a clickable button with the again label and records that the countdown is
			// over.
			mNext_or_GetCode_btn.setEnabled(true);
			mNext_or_GetCode_btn.setText(R.string.register_get_verfity_code_again);
			mNext_or_GetCode_btn.setBackground(getResources().getDrawable(R.drawable.login_button));
			isBackwardOver = true;
		}
		
	}

}
