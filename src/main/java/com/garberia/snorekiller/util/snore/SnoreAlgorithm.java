/*
 * Two independent analyses of recorded decibel levels. handleDataFor2min walks one window of
 * readings and tracks runs of rising and falling steps to mark snore episodes. It counts an
 * episode only when its duration and closing level pass fixed thresholds, and the results are read
 * with getSnoreCountFor2min and getDecibelFor2min. The detection state (previous reading, run
 * counters, start and stop positions) carries over between windows, while the per-window totals
 * reset. handleData merges a whole night's records into units, derives a quiet line and a snore
 * line from the unit sums, and classifies each unit as deep, shallow or awake for the getters
 * below. Until handleData runs, the array getters return null.
 */
package com.garberia.snorekiller.util.snore;

import android.util.Log;

import java.util.List;

/**
 * 描述：打鼾检测与深浅睡分析算法
 *
 */
public class SnoreAlgorithm {
    // 每两分钟一统计
    private int[] SnoreBarChar;// 深浅睡统计
    private String[] merged_recordDate;
    private double dbSumFor2min = 0;
    private int snoreCountFor2min = 0;

    /**
     * A start needs more than upTimesScope consecutive rising steps, so 5 or more; a stop needs
     * more than downTimesScope falling steps, so 4 or more. The time bounds use the same units as
     * snoreTimes * stepTime.
     */
    int dbTimesScope = 0;
    int upTimesScope = 4;
    int downTimesScope = 3;
    int tSnoreMin = 600;
    int tSnoreMax = 4000;
    int tNoSnoreMin = 1400;
    int tNoSnoreMax = 4000;
    int snoreStartTime = 0;
    int snoreStopTime = 0;
    long snoreTime = 0;
    long noSnoreTime = 0;
    /**
     * Level threshold compared with the reading current at the stop step, not with an average over
     * the episode.
     */
    double snore = 50;
    int snoreTimes = 0;
    /**
     * dbOld survives between calls, so the first reading of a window is compared with the last
     * reading of the previous window.
     */
    double dbNew = 0, dbOld = 0;
    int dbTimes = 0;
    int upTimes = 0;
    int downTimes = 0;
    int waveTimes = 0;

    private int mergedCount = 5;// 记录日期合并单位
    private int mergedSurplus = 0;// 记录日期合并多余的

    private int DeepTime = 0;// 深睡段数
    private int WakeUpTime = 0;// 醒来段数
    private int ShallowTime = 0;// 浅睡段数

    /**
     * 处理每两分钟的数据
     */
    public void handleDataFor2min(List<Double> dataList, int stepTime) {
        // Only the position counter and the two totals reset. snoreStartTime, snoreStopTime, dbOld
        // and the run counters keep their values from the previous window.
        snoreTimes = 0;
        dbSumFor2min = 0;
        snoreCountFor2min = 0;
        for (double db : dataList) {
            // The total is summed inside clacSnore.
            snoreTimes++;
            // Incremented before the call, so the k-th reading sits at position k * stepTime; with
            // a stepTime of 100, the third reading is at 300.
            clacSnore(db, stepTime);
        }
    }

    /**
     * 计算打呼噜
     */
    private void clacSnore(double db, int stepTime) {
        // 跳过 NaN 等无效值
        if (!String.valueOf(db).contains("n")) {
            // Reached only for finite readings: NaN and the infinities print as "NaN" and
            // "Infinity", which both contain a lowercase n, while finite doubles print with
            // digits, '.', '-' and 'E'.
            dbTimes++;

            dbSumFor2min += db;
            dbNew = db;
            Log.d("test", "幅度::" + (dbNew - dbOld));
            // 判断上升方向
            if (dbNew > dbOld) {
                // Only a rise of more than 2 counts as rising. A smaller rise counts as falling,
                // and a drop of 2 or less (or no change) counts as rising, so 40 to 41 adds to
                // downTimes while 41 to 40 adds to upTimes. Each step resets the other counter, so
                // both count consecutive runs only.
                if (Math.abs(dbNew - dbOld) > 2) {
                    upTimes++;
                    downTimes = 0;
                    Log.d("test", "方向::" + upTimes);
                } else {
                    downTimes++;
                    upTimes = 0;
                    Log.d("test", "方向::-" + downTimes);
                }
            } else {
                if (Math.abs(dbNew - dbOld) > 2) {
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

            // 突起转换方向标记点出现
            if (upTimes > upTimesScope) {
                snoreStartTime = snoreTimes * stepTime;
                noSnoreTime = snoreStartTime - snoreStopTime;
                Log.d("test", "打呼间隔时长::" + snoreTime);
                if (noSnoreTime > tNoSnoreMin && snoreTime < tNoSnoreMax) {
                    Log.d("test", dbTimes + "::符合打呼间隔::" + noSnoreTime);
                } else {
                    Log.d("test", dbTimes + "::不符合打呼间隔::" + noSnoreTime);
                }
            }

            // 下降超过 n个数（判断停止吵醒时刻）
            if (snoreStartTime > 0 && downTimes > downTimesScope) {
                snoreStopTime = snoreTimes * stepTime;
                // For example, with a stepTime of 100, a start at reading 6 (600) and a stop at
                // reading 15 (1500) give 900. That lies inside (600, 4000), so the episode counts
                // if the current reading is above 50.
                snoreTime = snoreStopTime - snoreStartTime;
                Log.d("test", "打呼时长::" + snoreTime);
                // 阀值判断 db>50
                if (snoreTime > tSnoreMin && snoreTime < tSnoreMax && db > snore) {
                    Log.d("test", dbTimes + "::符合打呼::" + snoreTime);
                    snoreCountFor2min++;
                    // The counters reset only after a counted episode. A rejected stop leaves
                    // downTimes high, so the next falling step can trigger another stop check.
                    dbTimes = 0;
                    upTimes = 0;
                    downTimes = 0;
                } else {
                    Log.d("test", "::不符合打呼" + snoreTime);
                }
                // Moves the start to the stop position, so a later stop without a new rising run
                // is measured from here.
                snoreStartTime = snoreTimes * stepTime;
            }

        }
    }

    /**
     * Episodes counted since the most recent handleDataFor2min call began.
     */
    public int getSnoreCountFor2min() {
        return snoreCountFor2min;
    }

    /**
     * The sum, not the mean, of the finite readings in the last window.
     */
    public double getDecibelFor2min() {
        return dbSumFor2min;
    }

    /**
     * 处理全部记录数据，合并后分析深浅睡
     */
    public void handleData(List<SnoreEntity> snoreList) {
        try {
            // Any exception here, such as a null list or an unparsable decibel string, is caught
            // below, which can leave some fields from this run and some from a previous run.
            int dataSize = snoreList.size();
            String[] recordDate = new String[dataSize];// 记录日期
            double[] decibels = new double[dataSize];
            for (int i = 0; i < dataSize; i++) {
                SnoreEntity entity = snoreList.get(i);
                recordDate[i] = entity.getRecordDate();
                decibels[i] = Double.parseDouble(entity.getDecibels());
            }

            // 数据太少，缩小分析单元
            if (dataSize > 120) {
                /**
                 * 每5条合并一次
                 */
                mergedCount = 5;
            } else if (dataSize > 60) {
                /**
                 * 每3条合并一次
                 */
                mergedCount = 3;
            } else {
                /**
                 * 至少每2条合并一次
                 */
                mergedCount = 2;
            }
            Log.v("SnoreAlgorithm", "handleData::mergedCount::" + mergedCount);
            // 取合并后的记录日期数
            int mergedSize = 0;
            // For example, 130 records with a mergedCount of 5 give 26 units and no surplus, while
            // 100 records with a mergedCount of 3 give 34 units and a surplus of 1. An empty list
            // gives 0 units, so every array is empty and every count is 0.
            if (dataSize % mergedCount == 0) {
                mergedSize = dataSize / mergedCount;
                mergedSurplus = 0;
            } else {
                mergedSize = dataSize / mergedCount + 1;
                mergedSurplus = dataSize % mergedCount;
            }
            Log.v("SnoreAlgorithm", "handleData::mergedSize::" + mergedSize);
            Log.v("SnoreAlgorithm", "handleData::mergedSurplus::" + mergedSurplus);
            double[] merged_decibel = new double[mergedSize];// 合并后的分贝和
            merged_recordDate = new String[mergedSize];
            for (int i = 0; i < dataSize; i++) {
                // Record i adds to unit i / mergedCount, and a full unit takes the date of its
                // last record.
                merged_decibel[i / mergedCount] += decibels[i];
                if (i % mergedCount == mergedCount - 1) {
                    merged_recordDate[i / mergedCount] = recordDate[i];
                }
                Log.v("SnoreAlgorithm", "handleData::merged_decibel[" + i / mergedCount + "]::" + merged_decibel[i / mergedCount]);
                Log.v("SnoreAlgorithm", "handleData::merged_recordDate[" + i / mergedCount + "]::" + merged_recordDate[i / mergedCount]);
            }
            if (mergedSurplus > 0) {// 多余的，按完整单元折算
                merged_recordDate[mergedSize - 1] = recordDate[dataSize - 1];
                // The partial last unit gets no date in the loop, so it takes the final record's
                // date. Its sum is scaled up to a full unit: a surplus of 1 with a sum of 40 and a
                // mergedCount of 3 becomes 120.
                merged_decibel[mergedSize - 1] = merged_decibel[mergedSize - 1] / mergedSurplus * mergedCount;
            }
            // 确定睡眠分析所用的两条线
            double snoreLine = 0;// 打鼾线分界
            double quietLine = 0;// 安静线分界
            // With two or fewer units both lines stay 0, so any non-positive unit counts as deep
            // and every other unit counts as awake.
            if (mergedSize > 2) {
                int average_size_small = 0;
                int average_size_large = 0;
                double dbSum_small = 0;
                double dbSum_large = 0;
                double dbSum = 0;
                for (double db : merged_decibel) {
                    dbSum += db;
                }
                // The average covers every unit, but the split below uses only the inner units 1
                // to mergedSize - 2. For units [10, 20, 30, 40, 50], the average is 30, the large
                // side {40} gives a snoreLine of 40, and the small side {20, 30} gives a quietLine
                // of 25. The units then classify as deep, deep, shallow, awake and awake.
                double average = dbSum / mergedSize;
                // 分上下两溜，取中间数字
                for (int i = 1; i < mergedSize - 1; i++)
                    if (merged_decibel[i] > average) {
                        average_size_large++;
                        dbSum_large += merged_decibel[i];
                    } else {
                        average_size_small++;
                        dbSum_small += merged_decibel[i];
                    }
                // If every inner unit falls on one side of the average, the other count is 0 and
                // that line stays 0.
                if (average_size_large > 0) snoreLine = dbSum_large / average_size_large;
                if (average_size_small > 0) quietLine = dbSum_small / average_size_small;
            }
            Log.v("SnoreAlgorithm", "handleData::snoreLine::" + snoreLine);
            Log.v("SnoreAlgorithm", "handleData::quietLine::" + quietLine);
            SnoreBarChar = new int[mergedSize];// 分贝大体分布统计
            DeepTime = 0;// 深睡段数
            WakeUpTime = 0;// 醒来段数
            ShallowTime = 0;// 浅睡段数
            // 分析分贝趋势
            for (int i = 0; i < mergedSize; i++) {
                // Deep is tested first, so a unit at or below quietLine counts as deep even when
                // it also reaches snoreLine.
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

    /**
     * 获取合并后的记录日期
     *
     * @return String[]
     */
    public String[] getMergedRecordDate() {
        // Call only after handleData: before it, merged_recordDate is null and this toString call
        // throws.
        Log.v("SnoreAlgorithm", "merged_recordDate::" + merged_recordDate.toString());
        return merged_recordDate;
    }

    /**
     * 获取合并单位
     *
     * @return int
     */
    public int getMergedCount() {
        Log.v("SnoreAlgorithm", "mergedCount::" + mergedCount);
        return mergedCount;
    }

    /**
     * 获取合并数据后的多余数据
     *
     * @return int
     */
    public int getMergedSurplus() {
        Log.v("SnoreAlgorithm", "mergedSurplus::" + mergedSurplus);
        return mergedSurplus;
    }

    /**
     * 获取深睡浅睡分析柱状图数据
     *
     * @return int[]
     */
    public int[] getSnoreBarChar() {
        Log.v("SnoreAlgorithm", "SnoreBarChar::" + SnoreBarChar);
        return SnoreBarChar;
    }

    /**
     * 获取深度睡眠时长
     *
     * @return int
     */
    public int getDeepTime() {
        Log.v("SnoreAlgorithm", "DeepTime::" + DeepTime);
        // Each unit counts as 2 * mergedCount, so 4 deep units with a mergedCount of 3 give 24.
        // The getters for awake and shallow time scale their counts the same way.
        return (DeepTime * 2 * mergedCount);
    }

    /**
     * 获取醒着时长
     *
     * @return int
     */
    public int getWakeUpTime() {
        Log.v("SnoreAlgorithm", "WakeUpTime::" + WakeUpTime);
        return (WakeUpTime * 2 * mergedCount);
    }

    /**
     * 获取浅睡时长
     *
     * @return int
     */
    public int getShallowTime() {
        Log.v("SnoreAlgorithm", "ShallowTime::" + ShallowTime);
        return (ShallowTime * 2 * mergedCount);
    }

}
