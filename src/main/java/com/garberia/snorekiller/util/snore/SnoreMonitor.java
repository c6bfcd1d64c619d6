/*
 * Runs as a thread that repeatedly reads audio from a SnoreRecord, turns each read into a decibel
 * level, writes it to a per-session text file and reports results to a Handler as numbered
 * messages. Each level goes through avgData, which smooths a sliding window of about one second
 * and passes the result to clacSnore. clacSnore splits the smoothed levels into crests above an
 * adaptive baseline, sorts the gaps between crests into snore periods, activity or turns, and
 * raises vibration levels kept in shared preferences. Counters, baselines and display lists are
 * fields that these methods share across loop iterations. monitorStop ends the loop, after which
 * run releases the recorder. An in-place radix-2 FFT and a power-of-two helper sit beside this
 * path.
 */
package com.garberia.snorekiller.util.snore;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.garberia.snorekiller.HMInfo;
import com.garberia.snorekiller.util.newsnore.Complex;
import com.garberia.snorekiller.util.data.MySharedPreferencesUtil;
import com.garberia.snorekiller.util.file.CreateFiles;
import com.garberia.snorekiller.util.photo.SettingUtil;

import java.io.FileOutputStream;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class SnoreMonitor extends Thread {

	private SnoreRecord recorder;
	private int VSnoren = 40;// 声浪的阈值
	private int TSnoreMin = 600;// 声音波峰 的最小宽度
	private int TSnoreMax = 3000;// 声音波峰 的最大宽度
	private int TSnoreRateMin = 2800;// 声音周期的最小值
	private int TSnoreRateMax = 5500;// 声音周期的最大值
	private int TTureMax = 4000;// 翻身标准声音波宽度
	/**
	 * Margin in dB above waveSimpleAvg that puts a smoothed point inside a crest; clacSnore
	 * rewrites it, together with VSnoren, on every point at or below the margin.
	 */
	private float SnoreCoefficient = 5f;
	/**
	 * Number of in-range periods a run needs before it counts as snoring.
	 */
	private int SnoreCountCon = 5;
	private long snoreStartTime = 0;
	private long snoreStopTime = 0;
	private long lastSnoreStartTime = 0;
	private long lastSnoreStopTime = 0;
	private long lastSnoreTime = 0;
	private long noSnoreTime = 0;
	/**
	 * Stop times of the current run of in-range crests, trimmed to SnoreCountCon + 1 entries.
	 */
	private List<Long> snoreCountForTempTime = new ArrayList<Long>();
	private long Hour = 60 * 60 * 1000;
	private int snoreCountForTemp = 0;
	private int snoreCountAtNight = 0;
	private float waveCrestValue = 0;
	private long waveCrestTime = 0;
	private long lastWaveCrestTime = 0;
	private float lastWaveCrestValue = 0;
	private long lastActTime = 0;
	private long snoreLastActTureTime = 0;
	private int snore2AllActCount = 0;
	private int actCountFor2min = 0;
	private int snore2AllTurnCount = 0;
	private int sampleCount = 0;
	/**
	 * Reads measured in the last full second; this sets the width of the avgData window and starts
	 * at 5.
	 */
	private int samplePreSec = 5;
	private long waitTime = 0;

	private float lastCompareTmp = 0;
	private float lastDB = 0;
	private float waveSimpleAvg = 40;
	/**
	 * Running minimum of the smoothed level, nudged up each window so the baseline can rise again
	 * after a quiet stretch.
	 */
	private float minSnoreSimpleAvg = 40;
	private List<Float> snoreDBTmpList = new ArrayList<Float>();
	private List<Long> snoreCurTimeTmpList = new ArrayList<Long>();
	private boolean isRecodeStartTime = false;
	private long snoreAccountTime = 0;// 打鼾时间
	private List<Float> compareTmpList = new ArrayList<Float>();

	private float lastDbavMaxTmp = 0;
	private float breathRate = 16;
	private List<Float> showedList0 = new ArrayList<Float>();
	private List<Float> showedList01 = new ArrayList<Float>();
	private List<Float> showedList1 = new ArrayList<Float>();
	private List<Float> showedList11 = new ArrayList<Float>();

	private long drawTime = 0;
	/**
	 * Lower bound on how many points the display lists keep; they are trimmed only when longer
	 * than both 50 and maxNum.
	 */
	private int maxNum = 0;

	private int snore10AllTurnCount = 0;
	private List<HMInfo> allTurnCount = new ArrayList<HMInfo>();
	private long turnCountStartTime = 0;
	private int intervalTime = 300000;

	private int snore5AllMoveCount = 0;
	private List<HMInfo> allMove = new ArrayList<HMInfo>();
	private long moveStartTime = 0;
	private int moveTime = 300000;
	private long lastVBTime = 0;
	private int vbLv = 0;
	private int vbLvCount = 0;
	/**
	 * Moving average of the smoothed level on non-crest points; it picks the band for VSnoren and
	 * SnoreCoefficient.
	 */
	private float compareTmpAvg = 18;

	private int bufferSize;
	private short[] buffer;
	private FileOutputStream fos;

	private Context context;
	private Handler handler;
	private String sleepID;

	private long startTime = 0;
	private long syncTime=0;
	private long syncDetialTime=0;
	private boolean isInserSnore = false;

	public SnoreMonitor(Context context, Handler handler, String sleepID) {

		this.context = context;
		this.handler = handler;
		this.sleepID = sleepID;

		bufferSize = SnoreRecord.GetBufferSize();
		buffer = new short[bufferSize];

	}

	private int sleepTime = 200;
	private boolean isLoop = true;
	private String fileName;

	public void run() {

		// The file is named before the recorder starts; an empty name turns off the per-level file
		// output below.
		fileName = CreateFiles.CreateText(sleepID);
		Log.i("filenameTemp", "filenameTemp    " + fileName);
		isLoop = true;
		recorder = SnoreRecord.Create();
		recorder.start();

		// All interval timers start together, so the first 2-minute and 30-minute messages come
		// that long after the thread starts.
		lastSnoreTime = System.currentTimeMillis();
		waitTime = System.currentTimeMillis();
		startTime = System.currentTimeMillis();
		drawTime = System.currentTimeMillis();
		syncTime = System.currentTimeMillis();
		syncDetialTime=System.currentTimeMillis();
		

		while (isLoop) {
			try {

				if (recorder != null) {
					// sampleCount counts reads in the current second; when a second passes it
					// becomes samplePreSec unless it is 1, so one slow second cannot shrink the
					// window to a single read.
					++sampleCount;
					long curTime = 0;
					if (System.currentTimeMillis() - waitTime >= 1000) {
						waitTime = System.currentTimeMillis();
						if (sampleCount > 1) {
							samplePreSec = sampleCount;
						}
						sampleCount = 0;
					}
					int res = recorder.read(buffer, 0, bufferSize);

					// Attention: it maybe not accurate, just for display a
					// wave
					// line
					double curdB = DecibelUtil.getDecibel(buffer, res);
					curTime = System.currentTimeMillis();
					// Messages 30 and 31 go out every 2 and 30 minutes, and message 13 goes out on
					// every read with the elapsed session time as text.
					if (System.currentTimeMillis() - syncDetialTime >= 1000 * 60 * 2) {
						sendMsg(30, "");
						syncDetialTime = System.currentTimeMillis();
					}
					
					if (System.currentTimeMillis() - syncTime >= 1000 * 60 * 30) {
						sendMsg(31, "");
						syncTime = System.currentTimeMillis();
					}

					String nowTestTime = SettingUtil.getTimeDifference(context,
							startTime, curTime);
					sendMsg(13, nowTestTime);
					try {

						// Only levels strictly between 0 and 120 dB are used; others are logged
						// and skipped.
						if (curdB > 0 && curdB < 120) {
							// Formatting to two decimals and parsing back rounds the level to
							// hundredths, e.g. 52.3456 becomes 52.35.
							DecimalFormat d = new DecimalFormat("#.00");
							float dB = d.parse(d.format(curdB)).floatValue();

							if (fileName.length() > 0) {
								
								CreateFiles.print(dB, fileName);
								
							}

							avgData(curTime, dB);

							// The four display lists are posted at most once per 200 ms as
							// messages 0, 1, 10 and 18, and the list objects themselves are
							// passed.
							if (System.currentTimeMillis() - drawTime > 200) {
								drawTime = System.currentTimeMillis();
								sendMsg(0, showedList0);
								sendMsg(1, showedList01);
								sendMsg(10, showedList1);
								sendMsg(18, showedList11);
							}
						} else {
							Log.i("sendMsg2", "curdB    " + curdB);
						}

					} catch (Exception e) {
						e.printStackTrace();
					}

				} else {
					// With no recorder, this pass creates and starts one and reading resumes on
					// the next pass.
					recorder = SnoreRecord.Create();
					recorder.start();
					buffer = new short[bufferSize];
				}

				sleep(sleepTime);

			} catch (Exception e) {
				e.printStackTrace();
			}
		}

		// Runs once the loop ends: the recorder is released and cleared, then fos is closed if
		// set.
		if (recorder != null) {
			recorder.clean();
			recorder = null;
		}
		try {
			if (fos != null) {
				fos.close();
				fos = null;
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	private void stopRecord() {
		recorder.closeWriteMP3();
	}

	/**
	 * Keeps a sliding window of levels and times. Once it holds more than samplePreSec entries, it
	 * blends 80% of the mean with 20% of the peak, rounded to 0.1 dB; e.g. 40, 40, 40, 40, 40, 50
	 * gives 33.33 + 10 = 43.3. The window's middle level and the blend go to the display lists,
	 * and the middle time and the blend go to clacSnore. The window is then cut back to
	 * samplePreSec entries, so each later read yields a new window.
	 */
	private void avgData(long curTime, float dB) {

		snoreDBTmpList.add(dB);
		snoreCurTimeTmpList.add(curTime);

		if (snoreDBTmpList.size() > samplePreSec) {
			float dbSum = 0;
			float dbMax = 0;
			float calcPs = samplePreSec * 1.0f;
			for (int j = 0; j < snoreDBTmpList.size(); j++) {
				dbSum += snoreDBTmpList.get(j);
				dbMax = Math.max(dbMax, snoreDBTmpList.get(j));
			}

			float dbAvg = Math.round((dbSum / snoreDBTmpList.size() * 0.8f + (0.2f * dbMax)) * 10) / 10.0f;
			// The minimum rises by SnoreCoefficient * 0.05 / samplePreSec per window, 0.05 dB with
			// the defaults, or about 0.25 dB a second at 5 reads a second; waveSimpleAvg follows
			// it with weight 0.05.
			minSnoreSimpleAvg = Math.min(minSnoreSimpleAvg, dbAvg)
					+ SnoreCoefficient * 0.05f / calcPs;
			waveSimpleAvg = waveSimpleAvg * 0.95f + minSnoreSimpleAvg * 0.05f;

			synchronized (showedList0) {
				showedList0.add(snoreDBTmpList.get((snoreDBTmpList.size() / 2)));
				if (showedList0.size() > 50 && showedList0.size() > maxNum) {
					showedList0.remove(0);
				}
			}

			synchronized (showedList01) {
				showedList01.add(dbAvg);
				if (showedList01.size() > 50 && showedList01.size() > maxNum) {
					showedList01.remove(0);
				}

			}

			clacSnore(
					snoreCurTimeTmpList.get((snoreCurTimeTmpList.size() / 2)),
					dbAvg);

		}

		while (snoreDBTmpList.size() > samplePreSec) {

			snoreDBTmpList.remove(0);
			snoreCurTimeTmpList.remove(0);

		}

	}

	/**
	 * Points more than SnoreCoefficient above waveSimpleAvg belong to a crest, whose peak level
	 * and time are tracked. A point at or below the margin that follows one above it ends the
	 * crest. The time between this crest's peak and the previous one then decides the case:
	 * 2800–5500 ms extends a run of snore periods, and anything else counts as activity, or as a
	 * turn for a crest wider than TTureMax.
	 */
	private void clacSnore(long curTime, float dbAv) {
		if (dbAv > 0 && dbAv < 120) {

			float compareTmp = dbAv - waveSimpleAvg;
			if (compareTmp > SnoreCoefficient) {
				compareTmpList.add(compareTmp);
				if (waveCrestValue < dbAv) {
					waveCrestValue = dbAv;
					waveCrestTime = curTime;
				}

				if (compareTmpList.size() == 1) {

					snoreStartTime = curTime;

				}

			} else {

				// The average takes the smoothed level itself, not the difference; e.g. steady 35
				// dB points move it up from 18, through VSnoren 35 and SnoreCoefficient 7, into 45
				// and 5 once it passes 30.
				compareTmpAvg = compareTmpAvg * 0.95f + 0.05f * dbAv;
				if (compareTmpAvg < 20) {
					VSnoren = 25;
					SnoreCoefficient = 9;
				} else if (compareTmpAvg < 30) {

					VSnoren = 35;
					SnoreCoefficient = 7;

				} else if (compareTmpAvg < 40) {

					VSnoren = 45;
					SnoreCoefficient = 5;

				} else if (compareTmpAvg < 50) {
					VSnoren = 50;
					SnoreCoefficient = 3;
				} else {

					VSnoren = 55;
					SnoreCoefficient = 1;
				}

				if (lastCompareTmp > SnoreCoefficient) {

					String msg0 = "波峰" + compareTmpList.size() + "个点::";

					snoreStopTime = curTime;
					// snoreTime is the crest's width from its first point to this one;
					// snoreCycleTime is the time between this crest's peak and the previous
					// crest's peak.
					long snoreTime = snoreStopTime - snoreStartTime;
					long snoreCycleTime = waveCrestTime - lastWaveCrestTime;

					msg0 = msg0 + "时长::" + snoreTime;
					msg0 = msg0 + "周期时长::" + snoreCycleTime;
					Log.e("sherlock", msg0);

					if (snoreCycleTime > TSnoreRateMin
							&& snoreCycleTime < TSnoreRateMax) {

						// A gap of more than TSnoreRateMax since the run's last crest starts a new
						// run.
						if (snoreCountForTempTime.size() > 0
								&& snoreStopTime
										- snoreCountForTempTime
												.get(snoreCountForTempTime
														.size() - 1) > TSnoreRateMax) {
							snoreCountForTemp = 0;
							snoreCountForTempTime.clear();
						}
						snoreCountForTemp++;
						snoreCountForTempTime.add(snoreStopTime);
						// Keeps at most SnoreCountCon + 1 stop times, which is 6 when
						// SnoreCountCon is 5. The first entry then spans the last 5 periods,
						// and one period fewer while the run has only SnoreCountCon crests.
						if (snoreCountForTempTime.size() > SnoreCountCon + 1) {
							snoreCountForTempTime.remove(0);
						}

						long snoreNTime = snoreStopTime
								- snoreCountForTempTime.get(0);
						if (snoreCountForTemp >= SnoreCountCon) {
							// The periods the span holds must average between TSnoreRateMin and
							// TSnoreRateMax. With the defaults and 5 periods, that means a span of
							// more than 14000 ms and less than 27500 ms.
							if (snoreNTime > TSnoreRateMin * (snoreCountForTempTime.size() - 1)
									&& snoreNTime < TSnoreRateMax
											* (snoreCountForTempTime.size() - 1)) {

								// 打鼾成立以后，同时判断声音波峰的大小
								startRecord();
								// Counts and time are added only when the crest peak exceeds
								// VSnoren. When the run first reaches SnoreCountCon, it adds the
								// full count and the whole span; each later crest adds 1 and the
								// last period. E.g. stops at 0, 3000, 6000, 9000 and 12000 add 5
								// and 12000 ms, and a next stop at 15000 adds 1 and 3000 ms.
								if (waveCrestValue > VSnoren) {
									if (snoreCountForTemp == SnoreCountCon) {
										snoreCountAtNight += SnoreCountCon;
										snoreAccountTime += curTime
												- snoreCountForTempTime.get(0);
									} else {
										snoreCountAtNight += 1;
										snoreAccountTime += snoreStopTime
												- snoreCountForTempTime
														.get(snoreCountForTempTime
																.size() - 2);
									}

									// After more than 10 minutes without a vibration, the level is
									// reloaded from preferences and lowered by 2, 3, 4 or 5 as the
									// session passes 2, 4 and 6 hours, never below 1; e.g. a
									// stored 6 three hours in becomes 3.
									long durTime = curTime - lastVBTime;

									if (durTime > 10 * 1000 * 60) {
										vbLv = MySharedPreferencesUtil
												.getVbLv(context);

										if (System.currentTimeMillis()
												- startTime < Hour * 2) {
											if (vbLv - 2 > 0) {
												vbLv = vbLv - 2;
											} else {
												vbLv = 1;
											}

										}
										if (System.currentTimeMillis()
												- startTime > (Hour * 2)
												&& System.currentTimeMillis()
														- startTime < (Hour * 4)) {

											if (vbLv - 3 > 0) {
												vbLv = vbLv - 3;
											} else {
												vbLv = 1;
											}

										}

										if (System.currentTimeMillis()
												- startTime > (Hour * 4)
												&& System.currentTimeMillis()
														- startTime < (Hour * 6)) {

											if (vbLv - 4 > 0) {
												vbLv = vbLv - 4;
											} else {
												vbLv = 1;
											}

										}

										if (System.currentTimeMillis()
												- startTime > (Hour * 6)) {

											if (vbLv - 5 > 0) {
												vbLv = vbLv - 5;
											} else {
												vbLv = 1;
											}

										}

									}

									// At most one vibration is sent per 25 s: messages 22 and 23
									// carry the current level and count, then the level rises by
									// one, capped at the preferred maximum, and is stored, so
									// later vibrations step up.
									if (durTime > 25 * 1000) {
										Log.e("lalalala", vbLv + "     "
												+ (System.currentTimeMillis() - startTime));
										vbLvCount++;
										sendMsg(22,
												vbLv);
										sendMsg(
												23,
												vbLvCount);
										vbLv++;
										if (vbLv > MySharedPreferencesUtil
												.getMaxVbLv(context)) {
											vbLv = MySharedPreferencesUtil
													.getMaxVbLv(context);
										}
										MySharedPreferencesUtil.setVbLv(
												context, vbLv);
										lastVBTime = curTime;
									}

								} else {
									Log.d("sherlock", "声音太小::" + waveCrestValue);
								}

								// Converts the span's periods into breaths per minute, clamped to
								// 12–20. The division is done in long arithmetic. For example, 5
								// periods in 20000 ms gives 300000 / 20000 = 15.
								float breathRateTmp = Math
										.min(Math
												.max((float) ((60000 * (snoreCountForTempTime.size() - 1)) / snoreNTime),
														12f), 20);
								// Each accepted span moves the breath rate 5% toward its new
								// value.
								breathRate = (float) (breathRate * 0.95 + breathRateTmp * 0.05);
								Log.d("sherlock", "breathRateTmp::" + breathRate);

								// Messages 11, 12 and 15 report the night's count, the snoring
								// seconds and the rounded breath rate.
								sendMsg(11, snoreCountAtNight);
								Log.d("snoreAccountTime", "snoreAccountTime::"
										+ snoreAccountTime + "    "
										+ snoreAccountTime / 1000);

								sendMsg(12, (snoreAccountTime / 1000));
								sendMsg(15, Math.round(breathRate));

								lastSnoreStopTime = curTime;

							} else {
								Log.e("sherlock", "N个鼾声时长不符合::" + snoreNTime);
							}

						} else {

							Log.d("sherlock", "波形次数不够::" + snoreCountForTemp);
						}

					} else {
						// Any out-of-range period ends the current run.
						if (isInserSnore) {
							Log.e("sherlock", "clacSnore:   鼾声停止了  "
									+ snoreStopTime);
							isInserSnore = false;
						}
						snoreCountForTemp = 0;
						snoreCountForTempTime.clear();

						// Activity is counted at most once per 5 s and reported as message 16; the
						// move counter feeds calcMove.
						if (curTime - lastActTime > 5000) {// 超过5秒的间隔没有执行算一次
							actCountFor2min++;
							snore2AllActCount++;
							snore5AllMoveCount++;
							sendMsg(16, snore2AllActCount);
						}

						// 翻身的波宽度
						if (snoreTime > TTureMax) {
							// Every wide crest updates the time, so wide crests less than 10 s
							// apart extend one turn rather than adding another; a counted turn
							// sends 17 and then 21.
							if (curTime - snoreLastActTureTime > 1000 * 10) {
								snore10AllTurnCount++;
								snore2AllTurnCount++;
								sendMsg(17, snore2AllTurnCount);
								Log.e("xx", " 翻身  发送  震动关闭。。。。。。");
								sendMsg(21, null);
							}
							snoreLastActTureTime = curTime;

						}

						lastActTime = curTime;

					}

					// The ended crest becomes the previous one for the next period measurement.
					lastSnoreStartTime = snoreStartTime;
					lastSnoreStopTime = snoreStopTime;
					lastWaveCrestTime = waveCrestTime;
					lastWaveCrestValue = waveCrestValue;

				}
				// stopRecord runs on each quiet point once more than a minute has passed since the
				// last crest ended.
				if (curTime - lastSnoreStopTime > 60 * 1000) {
					stopRecord();
				}
				calcMove(curTime);

				// Crest state is cleared on every point at or below the margin, so the next crest
				// starts fresh.
				compareTmpList.clear();
				waveCrestValue = 0;
				waveCrestTime = 0;
			}

			// lastCompareTmp keeps the unrounded difference; showedList1 gets the rounded
			// difference for crest points and 0 otherwise.
			lastCompareTmp = compareTmp;

			compareTmp = Math.round(compareTmp * 10) / 10.0f;
			showedList1.add((compareTmp > SnoreCoefficient) ? compareTmp : 0);
			if (showedList1.size() > 50 && showedList1.size() > maxNum) {
				showedList1.remove(0);
			}

		} else {

			Log.d("sherlock", "声音异常");

		}
	}

	private void sendMsg(int what, Object obj) {
		Message msg = new Message();
		msg.what = what;
		msg.obj = obj;
		handler.sendMessage(msg);
	}

	private void startRecord() {

	}

	/**
	 * 计算些微动的次数
	 * 
	 * @param curTime
	 */
	private void calcMove(long curTime) {

		if (curTime - moveStartTime >= moveTime) {
			moveStartTime = curTime;
			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"yyyy-MM-dd HH:mm:ss:SSS");
			String timeName = dateFormat.format(curTime);
			HMInfo hi = new HMInfo();

			hi.settTime(timeName);
			hi.settValue(snore5AllMoveCount);
			allMove.add(hi);

			Log.e("lg", "体动次数::" + allMove.size());
			showedList11.add((float) snore5AllMoveCount);
			if (showedList11.size() > 50 && showedList11.size() > maxNum) {
				showedList11.remove(0);
			}
			snore5AllMoveCount = 0;

		}

	}

	private void trunCountBySleepDur(long curTime) {

	}

	/**
	 * stop the record thread and read data thread
	 */
	public void monitorStop() {
		// Only clears the loop flag; run finishes its current read and sleep, then releases the
		// recorder.
		if (isLoop) {
			isLoop = false;
		}
	}

	/**
	 * destroy all classes
	 */
	public void monitorDestory() {

		// Stops the loop and releases the recorder at once, without waiting for run to finish.
		monitorStop();
		if (recorder != null) {
			recorder.clean();
			recorder = null;
		}

		buffer = null;

	}

	/**
	 * 如下是FFT算法的方法
	 * 
	 */

	private int up2int(int iint) {
		int num = 1;
		int ret = 0;
		for (num = 1; num <= iint; num *= 2) {
			ret = num;
		}
		return ret;
	}

	/**
	 * Transforms xin in place by radix-2 decimation in time; N must be a power of two and xin must
	 * hold N entries. The first loop sets m to log2 N, e.g. 3 for 8. The second reorders by bit
	 * reversal, skipping 0 and N - 1, which map to themselves. The remaining loops run m butterfly
	 * stages.
	 */
	public void fft(Complex[] xin, int N) {
		int f, m, nm, i, k, j, L, B, e2, i1;
		Complex t = new Complex();// 中间变量
		Complex w = new Complex();// 旋转算子
		float pi;

		int N2 = N / 2;
		f = N;

		for (m = 1; (f = f / 2) != 1; m++) {
		}
		nm = N - 2;// 防止下标出界
		j = N2;
		for (i = 1; i <= nm; i++) {
			if (i < j) {
				t = xin[j];
				xin[j] = xin[i];
				xin[i] = t;
			}
			k = N2;
			while (j >= k) {
				j = j - k;
				k = k / 2;
			}
			j = j + k;
		}
		// Stage L joins blocks of e2 / 2 points into blocks of e2, using the twiddle w at angle
		// -2πj / e2 for offset j.
		for (L = 1; L <= m; L++) {
			e2 = (int) Math.pow(2, L);
			B = e2 / 2;
			for (j = 0; j < B; j++) {
				pi = (float) (6.283185 / e2);
				w.real = Math.cos(j * pi);
				w.image = -1 * Math.sin(j * pi);
				for (i = j; i < N; i = i + e2) {
					i1 = i + B;
					// Each butterfly forms t from xin[i1] and w, then stores the cut and sum of
					// xin[i] with t at i1 and i.
					t = xin[i1].cc(w);
					xin[i1] = xin[i].cut(t);
					xin[i] = xin[i].sum(t);
				}
			}
		}
	}

	/**
	 * @return the sleepTime
	 */
	public int getSleepTime() {
		return sleepTime;
	}

	/**
	 * @param sleepTime
	 *            the sleepTime to set
	 */
	public void setSleepTime(int sleepTime) {
		// Adds to the current pause instead of replacing it and wraps to 200 past 1000 ms; e.g.
		// 200 plus 300 gives 500, then plus 600 gives 200.
		this.sleepTime = sleepTime + this.sleepTime;
		if (this.sleepTime > 1000) {
			this.sleepTime = 200;
		}
	}

	public int getMaxNum() {
		return maxNum;
	}

	public void setMaxNum(int maxNum) {
		this.maxNum = maxNum;
	}

	public String getFileName() {
		return fileName;
	}

	public void setFileName(String fileName) {
		this.fileName = fileName;
	}

	/**
	 * Creates the session text file on a background thread and assigns its name to the enclosing
	 * fileName, which run also sets.
	 */
	class CreateTextTask extends AsyncTask<Void, Integer, Integer> {
		private Context context;

		CreateTextTask(Context context) {
			this.context = context;
		}

		@Override
		protected void onPreExecute() {
		}

		@Override
		protected void onProgressUpdate(Integer... values) {
		}

		@Override
		protected Integer doInBackground(Void... params) {
			fileName = CreateFiles.CreateText(sleepID);
			Log.e("test", "创建的文件名.." + fileName);
			return 0;
		}

		@Override
		protected void onPostExecute(Integer integer) {

		}
	}

}
