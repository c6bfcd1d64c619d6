/*
 * Detects snores in live decibel batches and classifies stored sleep records by loudness, two jobs
 * that share an instance but no fields. handleDataFor2min feeds each reading through clacSnore,
 * which tracks runs of rising and falling samples and counts a snore when a rise followed by a
 * fall lasts long enough while the sample is loud enough. The run counters, previous sample and
 * start and stop times carry over from one batch to the next. handleData instead sums stored
 * records into groups, derives loud and quiet lines from those sums and marks each group 0, 1 or 2
 * for the getters below.
 */
package com.garberia.snorekiller.util.snore;

import android.util.Log;

import java.util.List;

public class SnoreAlgorithmHistorical {
	
	private  double dbSumFor2min = 0.0;
	private int snoreCountFor2min = 0;  
	
	int dbTimesScope = 0;// n次
	
	int upTimesScope = 4;// 上升连续n次
	int downTimesScope = 3; // 下降连续n次
	
	int tSnoreMin = 600;// 打呼 间隔时长相关
	int tSnoreMax = 4000;// 打呼 间隔时长相关
	
	int tNoSnoreMin = 1400;// 不打呼 间隔时长相关
	int tNoSnoreMax = 4000;// 不打呼 间隔时长相关
	
	int snoreStartTime = 0;// 打呼开始时间
	int snoreStopTime = 0;// 打呼停止时间　
	
	long snoreTime = 0;// 打呼时长
	long noSnoreTime = 0;// 不打呼时长　
	
	double snore = 50.0;// 设定分贝值　
	
	int snoreTimes = 0;
	
	double dbNew = 0.0;
	double dbOld = 0.0;
	
	int dbTimes = 0; // 有效采样次数
	int upTimes = 0; // 上升趋势次数
	int downTimes = 0; // 下降趋势次数
	int waveTimes = 0;// 振动次数
	
	public void handleDataFor2min(List<Double> listData, int spaceDb) {
		
		// snoreTimes restarts per batch, so start and stop times are offsets within the current
		// list, while dbOld, the run counters and snoreStartTime keep their values from the
		// previous batch.
		snoreTimes = 0;
		this.dbSumFor2min = 0.0;
		this.snoreCountFor2min = 0;

		for (double db : listData) {
			snoreTimes++;
			clacSnore(db,spaceDb);		
		}//for
	}
	
	private void clacSnore(double db, int spaceDb) {
		
		// 跳过 NaN 等无效值
		if (!String.valueOf(db).contains("n")) {

			// String.valueOf gives "NaN" or "Infinity" for non-finite doubles, and both contain a
			// lowercase n, so only finite samples reach the counters and the sum.
			dbTimes++;
			dbSumFor2min += db;
			
			dbNew = db;
			
			Log.d("test", "幅度::" + (dbNew-dbOld));

			// 分贝上升
			if (dbNew > dbOld) {
				if (Math.abs(dbNew - dbOld) > 2) {
					upTimes++;
					downTimes = 0;
					Log.d("test", "方向::" + upTimes);
				} else {
					downTimes++;
					upTimes = 0;
					Log.d("test", "方向::-" + downTimes);
				}
			} else {// 分贝下降或持平
				
				if (Math.abs(dbNew - dbOld)> 2) {
					downTimes++;
					upTimes = 0;
					Log.d("test", "方向::-" + downTimes);
				} else {
					upTimes++;
					downTimes = 0;
					Log.d("test", "方向::" + upTimes);
				}
				
			}		
			Log.d("test", "upTimes::" + upTimes + "downTimes::" + downTimes);
			dbOld = dbNew;
			// 上升趋势判断
			if (upTimes > upTimesScope) {
				
				// A run longer than upTimesScope (5 or more) sets the start at this sample's
				// offset, e.g. the 10th sample with spaceDb 200 gives 2000; the gap check below
				// only logs.
				snoreStartTime = snoreTimes * spaceDb;
				noSnoreTime = snoreStartTime - snoreStopTime;
				Log.d("test", "打呼间隔时长::" + snoreTime);
				if (noSnoreTime > tNoSnoreMin
						        && snoreTime < tNoSnoreMax) {
					Log.d("test", dbTimes + "::符合打呼间隔::" + noSnoreTime);
					
				}else {
					Log.d("test", dbTimes + "::不符合打呼间隔::" + noSnoreTime);
				}
			}
			
			// 下降趋势判断
			if (snoreStartTime > 0 && downTimes > downTimesScope) {	
				
				// With spaceDb 100, a start at sample 10 (1000) and a stop at sample 25 (2500)
				// give snoreTime 1500, between 600 and 4000, so a current sample above 50 counts
				// one snore.
				snoreStopTime = snoreTimes * spaceDb;
				snoreTime = snoreStopTime - snoreStartTime;
				
				Log.d("test", "打呼时长::" + snoreTime);
				if (snoreTime > tSnoreMin
						        && snoreTime < tSnoreMax && db > snore) {// 符合打呼条件
					Log.d("test", dbTimes + "::符合打呼::" + snoreTime);
					snoreCountFor2min++;
					dbTimes = 0;
					upTimes = 0;
					downTimes = 0;						
				}else {
					Log.d("test", "::不符合打呼" + snoreTime);
				}
				
				// The start moves to this stop whether or not a snore counted, so a longer falling
				// run measures from here.
				snoreStartTime = snoreTimes * spaceDb;
			}
		}//if
	}
	
	public int getSnoreCountFor2min() {

		return snoreCountFor2min;
	}

	public double getDecibelFor2min() {

		// Returns the plain sum of this batch's finite samples, not an average.
		return dbSumFor2min;
	}

	private int SnoreBarChar[]; // 0 深睡  1 浅睡  2 清醒

	private int mergedCount = 5; // 每组合并条数
	private int mergedSurplus = 0; // 合并余数
	
	private int DeepTime = 0; // 深睡组数
	private int WakeUpTime = 0; // 清醒组数
	private int ShallowTime = 0; // 浅睡组数

	private String[] merged_recordDate;
	
	public void handleData(List<SnoreEntity> listSEntity) {
		
		try {
			String[] recordDate = new String[listSEntity.size()];
			double[] decibels = new double[listSEntity.size()];
			
			int mergedSize = 0;
			
			for (int i = 0; i < listSEntity.size(); i++) {
				SnoreEntity entity = listSEntity.get(i);
				recordDate[i] = entity.getRecordDate();
				// A null or non-numeric Decibels string throws here; the catch only prints the
				// trace, so fields not yet reassigned keep results of any previous call.
				decibels[i] = Double.parseDouble(entity.getDecibels());
			}
			
			if (listSEntity.size() > 120) {
				mergedCount = 5;// 5
			} else if (listSEntity.size() > 60) {
				mergedCount = 3;// 3
			} else {
				mergedCount = 2;// 2
			}

			Log.v("SnoreAlgorithm", "handleData::mergedCount::" + mergedCount);

			if (listSEntity.size() % mergedCount == 0) {
				mergedSize = listSEntity.size() / mergedCount;
				mergedSurplus = 0;
			} else {
				// mergedSize is the ceiling of size / mergedCount: 131 records use groups of 5,
				// giving 27 groups with a surplus of 1. An empty list gives 0 groups and empty
				// results.
				mergedSize = listSEntity.size() / mergedCount + 1;
				mergedSurplus = listSEntity.size() % mergedCount;
			}

			Log.v("SnoreAlgorithm", "handleData::mergedSize::" + mergedSize);
			Log.v("SnoreAlgorithm", "handleData::mergedSurplus::" + mergedSurplus);
			
			double[] merged_decibel = new double[mergedSize];
			merged_recordDate = new String[mergedSize];
			
			for (int i = 0; i < listSEntity.size(); i++) {
				merged_decibel[(i / mergedCount)] += decibels[i];
				if (i % mergedCount == mergedCount - 1) {
					merged_recordDate[(i / mergedCount)] = recordDate[i];
				}
				Log.v("SnoreAlgorithm", "handleData::merged_decibel[" + i / mergedCount+ "]::"	+ merged_decibel[(i / mergedCount)]);
				Log.v("SnoreAlgorithm","handleData::merged_recordDate["	+ i / mergedCount + "]::" + merged_recordDate[(i / mergedCount)]);

			}
			if (mergedSurplus > 0) {
				
				// The partial group takes the last record's date and is scaled to a full group's
				// size, e.g. one leftover reading of 40 with groups of 5 becomes 200.
				merged_recordDate[mergedSize - 1] = recordDate[listSEntity.size() - 1];
				
				// 最后一组不满时按比例补足
				merged_decibel[mergedSize - 1] = merged_decibel[mergedSize - 1] / mergedSurplus * mergedCount;
			}
			
			double snoreLine = 0;
			double quietLine = 0;
			
			// With 2 or fewer groups both lines stay 0, so a group is deep if its sum is at most 0
			// and awake otherwise.
			if (mergedSize > 2) {
				double sum = 0D;
				for (double db : merged_decibel) {
					sum += db;
				}

				double sumAverageDB = sum / mergedSize;

				int size_small = 0;
				int size_large = 0;

				double sum_large_db = 0;
				double sum_small_db = 0;

				// The mean covers every group, but the first and last are left out of the split.
				// For sums 10,20,30,40,50 the mean is 30, so snoreLine is 40 and quietLine is 25.
				for (int i = 1; i < mergedSize - 1; i++) {

					double db = merged_decibel[i];

					if (db > sumAverageDB) {
						size_large++;
						sum_large_db += merged_decibel[i];
					} else {
						size_small++;
						sum_small_db += merged_decibel[i];
					}
				}
				
				// A side with no inner group leaves its line at 0.
				if (size_large > 0) snoreLine = sum_large_db / size_large;
				if (size_small > 0) quietLine = sum_small_db / size_small;
			}

			Log.v("SnoreAlgorithm", "handleData::snoreLine::" + snoreLine);
			Log.v("SnoreAlgorithm", "handleData::quietLine::" + quietLine);

			SnoreBarChar = new int[mergedSize];

			DeepTime = 0;
			WakeUpTime = 0;
			ShallowTime = 0;

			for (int i = 0; i < mergedSize; i++) {
				// The quiet test runs first, so a group at or below quietLine is deep even if it
				// also reaches snoreLine. With the example lines, 10 and 20 become 0, 30 becomes
				// 1, 40 and 50 become 2.
				if (merged_decibel[i] <= quietLine) {
					DeepTime++;
					SnoreBarChar[i] = 0;
				} else if (merged_decibel[i] >= snoreLine) {
					WakeUpTime++;
					SnoreBarChar[i] = 2;
				} else {
					ShallowTime++;
					SnoreBarChar[i] = 1;
				}
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	public String[] getMergedRecordDate() {
		// Before handleData has allocated the array this log line throws on null.
		Log.v("SnoreAlgorithm", "merged_recordDate::"+ merged_recordDate.toString());
		return merged_recordDate;
	}
	
	public int getMergedCount() {
		Log.v("SnoreAlgorithm", "mergedCount::"+ mergedCount);
		return mergedCount;
	}
	
	public int getMergedSurplus() {
		Log.v("SnoreAlgorithm", "mergedSurplus::"+ mergedSurplus);
		return mergedSurplus;
	}
	
	public int[] getSnoreBarChar() {
		Log.v("SnoreAlgorithm", "SnoreBarChar::"+ SnoreBarChar);
		return SnoreBarChar;
	}
	/**
	 * Each group counts as 2 × mergedCount, e.g. 4 deep groups of 5 return 40; the other two time
	 * getters scale the same way.
	 */
	public int getDeepTime() {
		Log.v("SnoreAlgorithm", "DeepTime::"+ DeepTime);
		return DeepTime * 2 * mergedCount;
	}
	public int getWakeUpTime() {
		Log.v("SnoreAlgorithm", "WakeUpTime::"+ WakeUpTime);
		return WakeUpTime * 2 * mergedCount;
	}
	public int getShallowTime() {
		Log.v("SnoreAlgorithm", "ShallowTime::"+ ShallowTime);
		return ShallowTime * 2 * mergedCount;
	}
}
