/*
 * Replays a recorded sleep session. The launching Intent supplies a session id and summary figures
 * shown as text, and a SnoreMonitorHis built from the id and this activity's handler is started on
 * resume and stopped on stop. Messages on the handler replace the value lists and trigger
 * drawDataLine, which paints a right-aligned line chart on a SurfaceView; other messages set the
 * seek bar and the time labels. Dragging the seek bar, or playing a clip from the session's
 * recording folder, moves the monitor to a percentage position and clears the chart. The play,
 * pause and speed buttons call the same monitor, so it must exist before they are pressed.
 */
package com.garberia.snorekiller.report;

import android.content.Intent;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.ImageButton;
import android.widget.SeekBar;
import android.widget.TextView;

import com.garberia.snorekiller.R;
import com.garberia.snorekiller.util.data.MyDateUtil;
import com.garberia.snorekiller.util.myactivity.MyActivity;
import com.garberia.snorekiller.util.omeview.NumberSeekBar;
import com.garberia.snorekiller.util.omeview.SeekBarDrawble;
import com.garberia.snorekiller.util.photo.SettingUtil;
import com.garberia.snorekiller.util.snore.SnoreMonitorHis;
import com.garberia.snorekiller.util.titlebar.MyTitlebarUtil;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;

public class RePlayActivity extends MyActivity implements View.OnClickListener,
		SeekBar.OnSeekBarChangeListener

{
	private boolean isFirstDraw = true;// 绘制数据集合的时候 是第一次绘制还是根据控件的宽度来绘制的
	/**
	 * Gates every chart redraw from the handler and inside the draw loop. It is cleared when the
	 * surface is destroyed and set again in onResume.
	 */
	private boolean isFinish1 = true;
	private boolean isOver = false;
	/**
	 * Pause state mirrored to the monitor. The pause button toggles it, and progress messages
	 * force it (true at 100, false otherwise).
	 */
	private boolean isPuse = false;
	private int Snore_Duration = 0;// 鼾声时长
	/**
	 * Lists 0 and 01 are only stored from messages 0 to 2 and cleared on seek; lists 1 and 11 are
	 * the ones passed to drawDataLine.
	 */
	private ArrayList<Float> showedList0 = new ArrayList<Float>();
	private ArrayList<Float> showedList01 = new ArrayList<Float>();
	private ArrayList<Float> showedList1 = new ArrayList<Float>();
	private ArrayList<Float> showedList11 = new ArrayList<Float>();
	private Canvas canvas = null;
	private TextView mSnoreCount_tv;
	private TextView mSnoreStopCount_tv;
	private TextView mSnoreTimeHour_tv;
	private TextView mSnoreTImeMin_tv;
	private TextView mBreathing_tv;
	private TextView mMove_tv;
	private TextView mTurnMova_tv;
	private NumberSeekBar mSeekbar;
	private TextView mStartTime_tv;
	private TextView mEndTime;
	private TextView mSnoreMOrS_tv;
	private ImageButton mSnorePlay_ib;
	private ImageButton mPuse_btn;
	private TextView mSpeed_tv;
	private TextView mSnoreReback_tv;
	private ImageButton mFastest_btn;
	private File recoderFile;// 录音存放地址
	private MediaPlayer mediaPlayer;
	private SurfaceHolder mHolder;
	private SurfaceView mSV;
	private SeekBarDrawble drawable;
	private String fileName = "";
	private SnoreMonitorHis snoreMonitorHis;
	// 倒计时
	private MyCountDownTimer timer;
	private String SleepID = "";
	private String startTime;
	private String endTime = "";
	/**
	 * Number of 5-pixel chart steps that fit the surface width, e.g. a width of 1080 gives (1080 -
	 * 5) / 5 = 215. Each draw trims the plotted list toward this length.
	 */
	private int maxNum = 0;
	/**
	 * Ensures maxNum is handed to the monitor once per monitor. onResume resets it because a fresh
	 * monitor may be created there.
	 */
	private boolean isSetMaxNum = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.snore_activity_recall);
		init();
		initView();
		initTitleBar();
		// The handler must exist before onResume passes it to a new monitor; onCreate finishes
		// before onResume, so this order suffices.
		initHandler();

	}

	@Override
	protected void initTitleBar() {
		super.initTitleBar();
		MyTitlebarUtil.showTitleName(activity, R.string.repotr_replay);
		ImageButton ib = MyTitlebarUtil.showIbLeft(activity,
				R.mipmap.back);

		ib.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				finish();
			}
		});
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-enable drawing after a destroyed surface, and arrange for maxNum to be sent to
		// whichever monitor runs next.
		isFinish1 = true;
		isSetMaxNum = false;
		Intent intent = getIntent();
		if (intent != null) {
			SleepID = intent.getStringExtra("SleepID");
			fileName = SleepID + ".txt";
			mSnoreCount_tv.setText(intent.getStringExtra("SnoreCount"));
			mSnoreStopCount_tv.setText(intent.getStringExtra("SnoreSropCount"));
			mSnoreTimeHour_tv.setText(intent.getStringExtra("SnoreTimeHour"));
			mSnoreTImeMin_tv.setText(intent.getStringExtra("SnoreTimeMin"));
			mBreathing_tv.setText(intent.getStringExtra("BreathingRata"));
			mMove_tv.setText(intent.getStringExtra("ActCount"));
			mTurnMova_tv.setText(intent.getStringExtra("TurnCount"));
			mSnoreMOrS_tv.setText(intent.getStringExtra("SnoreMorS"));
			startTime = intent.getStringExtra("startTime");
			endTime = intent.getStringExtra("endTime");

			// A monitor is created only when none exists. onStop nulls it, so each return after a
			// stop starts a fresh one reading the same session file.
			if (fileName != null && snoreMonitorHis == null) {
				snoreMonitorHis = new SnoreMonitorHis(this, handler, fileName);
				snoreMonitorHis.start();
				mSpeed_tv.setText(snoreMonitorHis.getFastMultiple() + "x");
				recoderFile = new File(SettingUtil.TEXT_RECORD_DIR + "/"
						+ SleepID);// 录音存放地址
				// The play-audio button is enabled only when a folder named after the session id
				// exists under the recording directory; calcSnorePosition reads clips from that
				// folder.
				if (recoderFile.exists()) {
					mSnorePlay_ib
							.setBackground(getResources()
									.getDrawable(
											R.drawable.replay_speed_btn_bg));
					mSnorePlay_ib.setEnabled(true);
				} else {
					mSnorePlay_ib
							.setBackground(getResources()
									.getDrawable(
											R.mipmap.report_palyback_snore_press));
					mSnorePlay_ib.setEnabled(false);
				}

			}

		}

	}

	@Override
	protected void onStop() {
		super.onStop();
		if (snoreMonitorHis != null) {
			// Stop and drop the monitor so that onResume starts a new one.
			snoreMonitorHis.monitorStop();
			snoreMonitorHis = null;
		}
	}

	@Override
	protected void init() {
		super.init();
		// Reset the shared flags that onStartTrackingTouch and calcSnorePosition raise.
		SettingUtil.isMove = false;
		SettingUtil.isFastForward = false;

	}

	@Override
	protected void initView() {
		super.initView();
		mediaPlayer = new MediaPlayer();
		mSnoreCount_tv = (TextView) findViewById(R.id.recall_sonre_count);
		mSnoreTimeHour_tv = (TextView) findViewById(R.id.recall_sonre_time_hour);
		mSnoreTImeMin_tv = (TextView) findViewById(R.id.recall_sonre_time_min);
		mSnoreStopCount_tv = (TextView) findViewById(R.id.recall_sonre_stop);
		mBreathing_tv = (TextView) findViewById(R.id.recall_sonre_breath);
		mMove_tv = (TextView) findViewById(R.id.recall_sonre_move);
		mTurnMova_tv = (TextView) findViewById(R.id.recall_sonre_turn_mova);
		mStartTime_tv = (TextView) findViewById(R.id.recall_start_time);
		mEndTime = (TextView) findViewById(R.id.recall_end_time);
		mSpeed_tv = (TextView) findViewById(R.id.recall_speed_text);
		mSnorePlay_ib=(ImageButton) findViewById(R.id.recall_sonre_play_audio);
		mPuse_btn = (ImageButton) findViewById(R.id.recall_sonre_pause_play);
		mFastest_btn = (ImageButton) findViewById(R.id.recall_sonre_fastest);
		mSnoreMOrS_tv = (TextView) findViewById(R.id.recall_sonre_m_or_s);
		mPuse_btn.setOnClickListener(this);
		mFastest_btn.setOnClickListener(this);
		mSnorePlay_ib.setOnClickListener(this);
		mSnoreReback_tv = (TextView) findViewById(R.id.recall_sonre_play_audio_reback);
		mSV = (SurfaceView) findViewById(R.id.replay_sv);
		// Putting the surface on top with a translucent format lets the chart show above the
		// window; drawDataLine still fills each frame with an opaque background.
		mSV.setZOrderOnTop(true);
		mSV.getHolder().setFormat(PixelFormat.TRANSLUCENT);
		mHolder = mSV.getHolder();
		mSeekbar = (NumberSeekBar) findViewById(R.id.recall_seekbar);
		// A 20-second countdown with one-second ticks, started after a clip plays, during which
		// the play button stays disabled.
		timer = new MyCountDownTimer(20000, 1000);

		// Seek bar positions are percentages of the session, matching toDataPos and the check for
		// 100 in message 14.
		mSeekbar.setMax(100);

		mSeekbar.setOnSeekBarChangeListener(this);

		mHolder.addCallback(new SurfaceHolder.Callback() {
			@Override
			public void surfaceCreated(SurfaceHolder holder) {
				if (isOver) {
					drawDataLine(canvas, showedList1, showedList11, mSV,
							mHolder, 1);

				}

			}

			@Override
			public void surfaceChanged(SurfaceHolder holder, int format,
					int width, int height) {

			}

			@Override
			public void surfaceDestroyed(SurfaceHolder holder) {
				Log.e("mul", "销毁。。。。。。。。。。。");
				// Keeps handler redraws and any running draw loop from using a surface that no
				// longer exists.
				isFinish1 = false;
			}
		});

	}

	@Override
	protected void initHandler() {
		super.initHandler();
		handler = new Handler() {
			@Override
			public void handleMessage(Message msg) {
				super.handleMessage(msg);
				// Message codes: 0 to 2 store lists without drawing, 9 and 10 replace the main
				// series, and 18 replaces the second series. 14 carries seek progress, 20 and 21
				// carry label text, and the remaining cases do nothing here.
				switch (msg.what) {
				case 0:
					showedList0 = (ArrayList<Float>) msg.obj;
					break;
				case 1:
					showedList01 = (ArrayList<Float>) msg.obj;

					break;
				case 2:
					showedList01 = (ArrayList<Float>) msg.obj;

					break;
				case 9:
					showedList1 = (ArrayList<Float>) msg.obj;
					if (isFinish1)
						drawDataLine(canvas, showedList1, showedList11, mSV,
								mHolder, 1);
					break;

				case 10:
						showedList1 = (ArrayList<Float>) msg.obj;
						if (isFinish1)
							drawDataLine(canvas, showedList1, showedList11, mSV,
									mHolder, 1);
					break;
				case 12:
					if (msg.obj.toString().contains("n")) {

					} else {

					}
					break;
				case 11:
					if (msg.obj.toString().contains("n")) {

					} else {

					}
					break;
				case 14:
					int progress = (Integer) msg.obj;
					mSeekbar.setProgress(progress);
					// Reaching 100 pauses the monitor and disables the pause button. Any other
					// progress resumes it and re-enables the button, so seeking back from the end
					// restarts playback.
					if (progress == 100) {
						isPuse = true;
						mPuse_btn.setEnabled(false);
						snoreMonitorHis.monitorPuse(isPuse);
						mPuse_btn.setBackground(getResources().getDrawable(
								R.drawable.replay_play_btn_bg));
					} else {
						isPuse = false;
						mPuse_btn.setEnabled(true);
						snoreMonitorHis.monitorPuse(isPuse);
						mPuse_btn.setBackground(getResources().getDrawable(
								R.drawable.replay_pause_btn_bg));
					}
					break;
				case 15:

					if (isFinish1) {

					}

					break;
				case 16:
					if (isFinish1) {
					}
					break;
				case 17:
					if (isFinish1) {
					}

					break;
				case 18:

					showedList11 = (ArrayList<Float>) msg.obj;

					if (isFinish1)
						drawDataLine(canvas, showedList1, showedList11, mSV,
								mHolder, 1);

					break;
				case 20:
					if (isFinish1) {
						mStartTime_tv.setText(msg.obj.toString());
					}
					break;
				case 21:
					if (isFinish1) {
						mEndTime.setText(msg.obj.toString());
					}

					break;

				default:
					break;
				}

			}
		};
	}

	private void drawDataLine(Canvas canvas, ArrayList<Float> pointList,
			ArrayList<Float> pointList2, SurfaceView mySurfaceView,
			SurfaceHolder mHolder, int type) {
		try {
			// lockCanvas returns null when the surface is not ready; in that case nothing is drawn
			// or posted.
			canvas = mHolder.lockCanvas();
			if (canvas != null) {
				canvas.drawColor(Color.parseColor("#111A3A"));
				int width = mySurfaceView.getWidth();
				int height = mySurfaceView.getHeight();
				Paint linePaint = new Paint();
				// Only the first successful lock computes maxNum, because isFirstDraw is cleared
				// at the end of that draw; a later change in width does not alter it.
				if (isFirstDraw)
					maxNum = (width - 5) / 5;
				if (!isSetMaxNum) {
					isSetMaxNum = true;
					snoreMonitorHis.setMaxNum(maxNum);
				}
				int lStartY = 0;
				int temp = 0;
				int temp1 = 0;
				float boxsize = (float) (0.04 * height);
				// Every call here passes type 1, so rows are 15 pixels high; the height-based size
				// applies only to type -1.
				if (type != -1) {
					boxsize = 15;
				}
				float boxsize2 = 25;
				// 按格宽计算不超过控件宽度的绘制宽度
				for (int i = 0; i < height; i++) {
					linePaint.setStrokeWidth(1);
					linePaint.setColor(Color.GRAY);
					lStartY += boxsize2;
					temp1 = temp;
					if (temp < width) {
						temp += boxsize2;
					}
				}
				// temp advances in steps of 25 while it is below the width, and temp1 trails it.
				// Given enough rows (height above width / 25 + 1), width ends rounded up to a
				// multiple of 25: 1080 becomes 1100, while 1075 stays 1075.
				width = temp1;
				// 总共多少格
				lStartY = (int) (height / boxsize);
				// Values are scaled so that 128 reaches the top row. With a height under 15
				// pixels, lStartY is 0 and eachHeight becomes infinite, which puts every point at
				// the bottom.
				int maxHeight = 128;
				// 切割成多少份
				float eachHeight = (float) maxHeight / lStartY;
				if (pointList != null && pointList.size() > 0) {
					linePaint.setColor(Color.parseColor("#028DE4"));
					linePaint.setStrokeWidth(3);
					linePaint.setAntiAlias(true);

					// Points are right-aligned 5 pixels apart. For example, 40 values on an
					// 1100-wide chart start at 1100 - 205 = 895, and the newest value ends at
					// 1095.
					float showedBeginX = width - (pointList.size() * 5 + 5);
					float showedEndX = showedBeginX + 5;
					// A value v sits at height - v / eachHeight * boxsize. With height 600 and
					// eachHeight 3.2, a value of 96 sits at 600 - 30 * 15 = 150.
					float showedBeginY = height - (pointList.get(0))
							/ eachHeight * boxsize;

					for (int i = 0; i < pointList.size(); i++) {
						float showedEndY = pointList.get(i);
						float showedEndY2 = (showedEndY / eachHeight);
						showedEndY2 = height - (showedEndY2) * boxsize;
						// Type 0 plots at the scaled position. Other types, including the 1 used
						// here, lift the line by a quarter of the height, e.g. 150 pixels on a
						// 600-pixel surface.
						if (type == 0) {
							canvas.drawLine(showedBeginX, showedBeginY,
									showedEndX, showedEndY2, linePaint);
						} else {
							canvas.drawLine(showedBeginX, showedBeginY
									- (height / 4), showedEndX, showedEndY2
									- (height / 4), linePaint);
						}

						// Each segment starts where the previous one ended, so the first segment
						// is flat at the first value.
						showedBeginX = showedEndX;
						showedEndX += 5;
						showedBeginY = showedEndY2;
						try {
							if (pointList.size() != 1
									&& pointList.size() != (i + 1)) {
								float nextY = pointList
										.get(i + 1);
							}

						} catch (Exception e) {
							e.printStackTrace();
							break;
						}
						// Abandons the loop as soon as the surface has been destroyed.
						if (!isFinish1) {
							return;
						}
					}
					// Trims the oldest value from the list passed in, which is the field list
					// itself. At most one value goes per draw, so the series shrinks to maxNum
					// only as redraws continue.
					if (pointList.size() > maxNum) {
						pointList.remove(0);
					}
					int stepY = height / 6;
					linePaint.setTextSize(28);
					linePaint.setColor(Color.CYAN);
				}
				isFirstDraw = false;
				mHolder.unlockCanvasAndPost(canvas);
			}
		} catch (Exception e) {
			mHolder.unlockCanvasAndPost(canvas);
			e.printStackTrace();
			Log.e("muk", "绘图工具1初始化出问题>>>>>>>>>>>");
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {

		case R.id.recall_sonre_fastest:
			// setFastMultiple returns the new multiplier. A result of 0 means fastest mode, which
			// is switched on with setQuick(true) and shown as text instead of "Nx".
			int mul = snoreMonitorHis.setFastMultiple();
			if (mul == 0) {
				snoreMonitorHis.setQuick(true);
				mSpeed_tv.setText(R.string.report_max_speed);
			} else {
				snoreMonitorHis.setQuick(false);
				mSpeed_tv.setText(mul + "x");
			}

			break;

		case R.id.recall_sonre_play_audio:
			calcSnorePosition();

			break;

		case R.id.recall_sonre_pause_play:
			// Toggles pause, passes the new state to the monitor, and swaps the icon to show the
			// opposite action.
			if (isPuse) {
				isPuse = false;
				snoreMonitorHis.monitorPuse(isPuse);
				mPuse_btn.setBackground(getResources().getDrawable(
						R.drawable.replay_pause_btn_bg));
			} else {
				isPuse = true;
				snoreMonitorHis.monitorPuse(isPuse);

				mPuse_btn.setBackground(getResources().getDrawable(
						R.drawable.replay_play_btn_bg));
			}

			break;
		}

	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
		// Raise the shared flags while the thumb is dragged. On release, moveProgress lowers
		// isMove again but leaves isFastForward set.
		SettingUtil.isMove = true;
		SettingUtil.isFastForward = true;
	}

	/**
	 * Splits a minute count into hour and minute labels, e.g. 125 gives "02" and "05"; negative
	 * counts leave the labels unchanged.
	 */
	private void setSnoreTime(int time) {

		int hour = time / 60;
		int min = time % 60;
		if (time >= 0)
			if (time < 60) {
				mSnoreTimeHour_tv.setText("00");
				mSnoreTImeMin_tv.setText("0" + time);
			} else {
				if (hour < 10) {
					mSnoreTimeHour_tv.setText("0" + hour);
					if (min >= 0 && min < 10)
						mSnoreTImeMin_tv.setText("0" + min);
					else
						mSnoreTImeMin_tv.setText("" + min);

				} else {
					mSnoreTimeHour_tv.setText("" + hour);
					if (min >= 0 && min < 10)
						mSnoreTImeMin_tv.setText("0" + min);
					else
						mSnoreTImeMin_tv.setText("" + min);

				}

			}

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

		// Seeking happens only on release, using the final percentage.
		int currentProgress = seekBar.getProgress();
		moveProgress(currentProgress);
	}

	private void moveProgress(int currentProgress) {
		SettingUtil.isMove = false;
		// The monitor jumps to the percentage. All four lists are cleared so no points from the
		// old position remain, and the empty redraw wipes the chart back to its background.
		snoreMonitorHis.toDataPos(currentProgress);
		showedList0.clear();
		showedList01.clear();
		showedList1.clear();
		showedList11.clear();
		drawDataLine(canvas, showedList1, showedList11, mSV, mHolder, 1);
	}

	class MyCountDownTimer extends CountDownTimer {
		/**
		 * @param millisInFuture
		 *            The number of millis in the future from the call to
		 *            {@link #start()} until the countdown is done and
		 *            {@link #onFinish()} is called.
		 * @param countDownInterval
		 *            The interval along the way to receive
		 *            {@link #onTick(long)} callbacks.
		 */
		public MyCountDownTimer(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Each tick keeps the play button disabled and shows the whole seconds left, e.g.
			// 19,600 ms shows 19.
			mSnorePlay_ib.setEnabled(false);
			mSnorePlay_ib.setBackground(getResources().getDrawable(
					R.mipmap.report_palyback_snore_press));

			mSnoreReback_tv.setText("" + millisUntilFinished / 1000);
		}

		@Override
		public void onFinish() {
			mSnorePlay_ib.setBackground(getResources().getDrawable(
					R.drawable.replay_speed_btn_bg));
			mSnoreReback_tv.setText("20");
			// After 20 seconds the clip is stopped, the label is reset to 20 and the button is
			// usable again.
			mediaPlayer.stop();
			mSnorePlay_ib.setEnabled(true);
		}
	}

	/**
	 * Chooses which clip plays next. With two or more clips it alternates between 0 and 1, so only
	 * the first two listed are played.
	 */
	int index = 0;

	private void calcSnorePosition() {

		if (recoderFile.exists()) {
			File[] clips = recoderFile.listFiles();
			if (clips.length > 0) {
				try {
					// The same player is reused for every clip, so it is reset before a new data
					// source is set.
					mediaPlayer.reset();
					String filename = clips[index].toString();
					mediaPlayer.setDataSource(filename);
					mediaPlayer.prepare();
					mediaPlayer.start();
					long start = MyDateUtil.stringTOlongDateMillis(startTime);
					long end = MyDateUtil.stringTOlongDateMillis(endTime);
					// The clip's time is taken from the 17 characters before the last four of its
					// path and parsed by MyDateUtil.
					String s = filename.substring(filename.length() - 21,
							filename.length() - 4);
					long snoretime = MyDateUtil.snoreTimeTOlongDateMillis(s);
					// Gives the clip's position as a share of the session; a clip 2 hours into an
					// 8-hour session gives 0.25, and so a seek to 25.
					float fraction = (snoretime - start) * 1.0f / ((end
							- start) * 1.0f);
					float snoreInPos = (float) (fraction * 100.0);
					if (clips.length >= 2) {
						if (index == 0) {
							index++;
						} else {
							index = 0;
						}
					}
					// Raises the shared flags as during a drag; moveProgress then lowers isMove
					// again.
					SettingUtil.isMove = true;
					SettingUtil.isFastForward = true;
					moveProgress((int) snoreInPos);
					// Sets the seek bar in code to match the jump, since onStopTrackingTouch fires
					// only on a user release.
					mSeekbar.setProgress((int) snoreInPos);
					Log.e("mSeekbar", "snoreInPos=" + snoreInPos + "start="
							+ start + "  end=" + end + "  s=" + s
							+ "  snoretime=" + snoretime + "  fraction=" + fraction);
				} catch (IOException e) {
					e.printStackTrace();
				}

			}
			// The countdown starts whenever the folder exists, even with no clips, and disables
			// the button for 20 seconds.
			timer.start();

		}

	}

	@Override
	protected void onPause() {
		super.onPause();
		// Audio stops when the activity leaves the foreground; the countdown keeps running until
		// it finishes or the activity is destroyed.
		if (mediaPlayer.isPlaying())
			mediaPlayer.stop();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Cancel the countdown so that no tick touches views after destruction.
		timer.cancel();
	}

}
