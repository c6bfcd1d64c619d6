/*
 * Login screen whose form depends on the device locale, as reported by isCN. If the country code
 * ends in CN, the second field holds an SMS code: when it is empty the button requests a code, and
 * when it has text the button logs in by phone and code. For other countries the fields are an
 * email-style username and a password, sent to SnorekillerJsonUtil.Login. Server replies and
 * countdown ticks both arrive as messages on the handler from initHandler. That handler drives the
 * progress dialog and the 60-second resend countdown; on success it also records the analytics
 * sign-in, opens MainActivity and starts the Alink account login. The flag isLoginOrGetCode, set
 * by the code field's watcher, decides what a click sends and what each tick shows.
 */
package com.garberia.snorekiller.user;

import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.aliyun.alink.business.login.AlinkLoginBusiness;
import com.aliyun.alink.business.login.IAlinkLoginCallback;
import com.garberia.snorekiller.MainActivity;
import com.garberia.snorekiller.R;
import com.garberia.snorekiller.ali.OAAlinkLoginAdapterImpl;
import com.garberia.snorekiller.util.CustomToast;
import com.garberia.snorekiller.util.L;
import com.garberia.snorekiller.util.dialog.MyProgressBarDialogUtil;
import com.garberia.snorekiller.util.json.SnorekillerJsonUtil;
import com.garberia.snorekiller.util.myactivity.MyActivity;
import com.garberia.snorekiller.util.titlebar.MyTitlebarUtil;
import com.garberia.snorekiller.util.web.CheckNetwork;
import com.garberia.snorekiller.util.web.DataCheckUtil;
import com.umeng.analytics.MobclickAgent;

import java.util.Locale;

public class LoginActivity extends MyActivity implements View.OnClickListener{

	private EditText mUsername_et,mVerifyCode_et;
	private Button mLogin_btn;
	private TextView mRegister_tv,mFrogetPW_tv;
	private LinearLayout mRegister_layout;
	private String timerUnitString;
	private boolean isLoginOrGetCode = false;//false:获取验证码  true=登录
	private boolean isFrist = true;//是否是第一次获取  true为第一次
	private boolean isBackwardOver = false;//是否已经执行完倒计时
	private MyCountDownTimer timer;//倒计时器
	private boolean psw_Flag;
	private boolean userName_Flag;
	/**
	 * Receives the result of the account login started after a successful sign-in; either way it
	 * only shows a toast.
	 */
	private IAlinkLoginCallback alinkLoginCallback;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.snore_activity_login);
		// init runs before the other setup steps, so the timer and the login callback already
		// exist when the handler is built.
		init();
		initTitleBar();
		initView();
		initHandler();
	}
	
	@Override
	protected void init() {
		super.init();
		timerUnitString =getResources().getString(R.string.register_get_verfity_code_again);
		// 60000 ms in 1000 ms steps; each tick reports the whole seconds left.
		timer = new MyCountDownTimer(60000, 1000); 
		alinkLoginCallback = new IAlinkLoginCallback() {
			@Override
			public void onSuccess() {
				Toast.makeText(LoginActivity.this,"账号初始化成功",Toast.LENGTH_SHORT).show();
			}

			@Override
			public void onFailure(int code, String message) {
				Toast.makeText(LoginActivity.this,"账号初始化异常: " + message,Toast.LENGTH_LONG).show();
			}
		};
		
	}

	@Override
	protected void initHandler() {
		super.initHandler();
		handler = new Handler(){
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				switch(msg.what){
				// Successful login: shows the success text. After 1.5 seconds it records the
				// username with the analytics agent, opens MainActivity and starts the account
				// login, whose outcome goes to alinkLoginCallback.
				case 0:
					MyProgressBarDialogUtil.dismiss2Msg(R.string.login_suceed);
					postDelayed(new Runnable() {
						
						@Override
						public void run() {
							MobclickAgent.onProfileSignIn(mUsername_et.getText().toString());
							jumpActivity(activity, MainActivity.class);
							//登录请求
							OAAlinkLoginAdapterImpl loginAdapter = new OAAlinkLoginAdapterImpl();
							loginAdapter.initContext(context);
							AlinkLoginBusiness.getInstance().login(context,alinkLoginCallback);

						}
					}, 1500);
					break;
				// Countdown tick. If the code field has text, the button keeps its login state.
				// Otherwise the button is disabled and labelled with the seconds left; for
				// example, 42 gives the again text followed by (42).
				case 6666:
					if(isLoginOrGetCode){
						btnLogin();
						isFrist = false;
					}else{
						isFrist = false;
						mLogin_btn.setEnabled(false);
						mLogin_btn.setBackground(getResources().getDrawable(R.drawable.login_button_perss));
						mLogin_btn.setText(timerUnitString + "("+msg.obj+")");
					}
					break;
				case 2000:
					MyProgressBarDialogUtil.dismiss();
					break;
				// Code request accepted: closes the dialog with a notice and starts the resend
				// countdown.
				case 6000:
					MyProgressBarDialogUtil.dismiss2Msg(R.string.login_get_code_succed);
					timer.start();
					break;
				// Closes the dialog and shows msg.obj, cast to String, as a toast.
				case 321:
					MyProgressBarDialogUtil.dismiss();
					CustomToast.showToasts(context, (String) msg.obj);
					break;
				default:
					MyProgressBarDialogUtil.dismiss();
					break;
				}
			};
		};
	}
	
	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		MyTitlebarUtil.showTitleName(activity, R.string.login_login);
	}
	
	@Override
	protected void initView() {
		mUsername_et = (EditText) findViewById(R.id.login_et_username);
		mVerifyCode_et = (EditText) findViewById(R.id.login_et_password);
		mLogin_btn = (Button) findViewById(R.id.login_btn_login);
		mLogin_btn.setOnClickListener(this);
		// Both the code field and the button stay disabled until the username watcher accepts the
		// length.
		mVerifyCode_et.setEnabled(false);
		mLogin_btn.setEnabled(false);

		mRegister_layout = (LinearLayout) findViewById(R.id.login_regist_layout);
		mFrogetPW_tv = (TextView) findViewById(R.id.login_forget);
		mFrogetPW_tv.setOnClickListener(this);
		mRegister_tv = (TextView) findViewById(R.id.login_register);
		mRegister_tv.setOnClickListener(this);
		// CN devices hide the register link and allow 11 characters for the phone and 10 for the
		// code. Other devices get an email keyboard, a masked password field, limits of 40 and 30
		// characters and a visible register link.
		if(isCN()){
			mRegister_layout.setVisibility(View.GONE);
			mUsername_et.setFilters(new InputFilter[]	{ new InputFilter.LengthFilter(11) });
			mVerifyCode_et.setFilters(new InputFilter[]	{ new InputFilter.LengthFilter(10) });
		}else{
			mUsername_et.setInputType(InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
			mUsername_et.setFilters(new InputFilter[]	{ new InputFilter.LengthFilter(40) });
			mVerifyCode_et.setFilters(new InputFilter[]	{ new InputFilter.LengthFilter(30) });
			mVerifyCode_et.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
			mRegister_layout.setVisibility(View.VISIBLE);
		}
		
		mLogin_btn.setBackground(getResources().getDrawable(R.drawable.login_button_perss));
		
		mUsername_et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				String un = editable.toString();
				if(LoginActivity.isCN()){
							// CN needs exactly 11 characters: 10 or 12 keep the code field and the
							// button disabled.
							if(un.length()==0 || un.length()!=11){
								mVerifyCode_et.setEnabled(false);
								mLogin_btn.setBackground(getResources().getDrawable(R.drawable.login_button_perss));
								mLogin_btn.setEnabled(false);
								
							}else{
								mVerifyCode_et.setEnabled(true);
								mLogin_btn.setBackground(getResources().getDrawable(R.drawable.login_button));
								mLogin_btn.setEnabled(true);
								
							}
				}else{
					// Outside CN at least 11 characters are needed, so a 10-character address
					// still disables both controls.
					if(un.length()>10){
						mVerifyCode_et.setEnabled(true);
							mLogin_btn.setBackground(getResources().getDrawable(R.drawable.login_button));
							mLogin_btn.setEnabled(true);
					}else{
						mVerifyCode_et.setEnabled(false);
						mLogin_btn.setBackground(getResources().getDrawable(R.drawable.login_button_perss));
						mLogin_btn.setEnabled(false);
					}
				}

			}
		});
		
		mVerifyCode_et.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before,int count) {
				
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start,int count, int after) {
				
			}
			
			@Override
			public void afterTextChanged(Editable editable) {
				String pw = editable.toString();
				// An empty code field puts the button back into code-request mode. Any text
				// switches it to login, so a click then sends the code instead of requesting one.
				if(pw.length() == 0 || pw.equals("")){
					isLoginOrGetCode = false;
					btnGetCode();
				}else{
					btnLogin();
				}
			}
		});
	}
	
	
	/**
	 * Sets login mode and an enabled login button; both locale branches use the same label.
	 */
	private void btnLogin() {
		isLoginOrGetCode = true;
		if(isCN()){
			mLogin_btn.setText(R.string.login_login);
		}else{
			mLogin_btn.setText(R.string.login_login);
		}
		mLogin_btn.setBackground(getResources().getDrawable(R.drawable.login_button));
		mLogin_btn.setEnabled(true);
	}
	
	/**获取验证码*/
	private void btnGetCode() {
		// Label choice: the again text once a countdown has finished, or the first-time text
		// before any tick, which outside CN is the login label. While a countdown runs neither
		// applies and the ticks own the label.
		if(isBackwardOver){
			mLogin_btn.setText(R.string.register_get_verfity_code_again);
		}else if(isFrist){
			mLogin_btn.setText(isCN() ? R.string.register_get_verfity_code : R.string.login_login);
		}
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.login_forget:
			jumpActivityNotFinish(context, ForgetPasswordActivity.class);
			break;
		case R.id.login_register:
			jumpActivityNotFinish(context, RegisterActivity.class);
			break;
		case R.id.login_btn_login:
			// The username field is read as the phone number even outside CN, where it holds the
			// email-style username.
			String phone = mUsername_et.getText().toString();
			String verifyCode = mVerifyCode_et.getText().toString();
			if(isCN()){
				// In CN a click either logs in with the typed code or requests an SMS code,
				// depending on the mode set by the code field; both paths need the network check
				// and a valid phone number.
				if(isLoginOrGetCode){
					if(CheckNetwork.checkNetwork(context) && DataCheckUtil.isPhoneNumberValid(phone)){
						SnorekillerJsonUtil.LoginWithoutRegister(handler, activity, phone, verifyCode,"ch");
					}
				}else{
					if(CheckNetwork.checkNetwork(activity)&& DataCheckUtil.isPhoneNumberValid(phone)){
						SnorekillerJsonUtil.GetSMSVerifyCode(handler, context, phone);
					}
				}
			}else{
				if(CheckNetwork.checkNetwork(context)){
					// Outside CN only the network check gates the request. The second field is
					// sent as the password, together with currentIP and the en language tag.
					SnorekillerJsonUtil.Login(handler, activity, phone, verifyCode, currentIP, "en");
				}
			}
			break;
		}
				
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Stops the countdown so ticks no longer post to the handler of a finished screen.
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
			// Ticks leave all view updates to the handler through message 6666.
			isBackwardOver = false;
			sendMsg(6666, millisUntilFinished/1000);
		}

		@Override
		public void onFinish() {
			mLogin_btn.setEnabled(true);
			// When the countdown ends, the label depends on the mode: login if the code field has
			// text, otherwise the again text.
			mLogin_btn.setText(isLoginOrGetCode ? R.string.login_login : R.string.register_get_verfity_code_again);
			mLogin_btn.setBackground(getResources().getDrawable(R.drawable.login_button));
			isBackwardOver = true;
		}
		
	}

	
	/**
	 * Chooses the locale branch from the default locale's country alone: CN gives true, while US
	 * or TW gives false. Each call also writes the country to the log.
	 */
	public static boolean isCN(){
		String str = Locale.getDefault().getCountry();
		L.e("language",str);
		if(str.endsWith("CN")){
			return true;
		}else{
			return false;
		}
	}

}
