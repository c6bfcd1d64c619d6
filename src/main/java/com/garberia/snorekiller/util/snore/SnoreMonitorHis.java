/*
 * Replays a recorded sound-level text file on a background thread, turning each line into timed dB
 * samples, smoothing them, picking out snore-like peaks and body movement, and posting counts and
 * wave lists to a Handler. run maps the file read-only and reads pages of up to 20 lines through
 * nextPage, pageDown and readDataForward. It parses each page with getDataList, then passes every
 * sample through avgData into clacSnore and calcMove. Playback pace comes from sleepTime divided
 * by fastMultiple, plus the pause and quick flags and the shared SettingUtil.isFastForward flag.
 * toDataPos moves the read offset m_mbBufEnd, which run and the paging methods share.
 */
package com.garberia.snorekiller.util.snore;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.garberia.snorekiller.HMInfo;
import com.garberia.snorekiller.util.photo.SettingUtil;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.UnsupportedEncodingException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

/**
 * <pre>
 *     desc   : 读取监听的txt,然后解析txt并实现页面波形绘制
 * </pre>
 */
public class SnoreMonitorHis extends Thread {

    /**
     * Passed to SettingUtil to read the file header and to format the elapsed test time.
     */
    private Context context;
    /**
     * Receives every message built by sendMsg.
     */
    private Handler handler;

    /* ************************可config*********************************************************** */
    private int TSnoreRateMin = 2800;//一个鼾声周期认为的最短时长
    /**
     * Also bounds the gap between two accepted cycle ends; a longer gap restarts the cycle run.
     */
    private int TSnoreRateMax = 6000;//一个鼾声周期认为的最长时长
    /**
     * A rejected cycle whose above-threshold span exceeds this many ms is counted as a turn.
     */
    private int TTureMax = 4000;//一个鼾声周期认为的翻身时长

    /**
     * Overwritten by clacSnore from the compareTmpAvg band, from 9 down to 1; the excess over the
     * baseline must be above it.
     */
    private float SnoreCoefficient = 3;// 鼾声识别系数
    /**
     * Number of consecutive valid cycles needed before snores are counted.
     */
    private int SnoreCountCon = 5;// 超过多少波形才认为是鼾声

    /**
     * Overwritten by clacSnore with 25 to 55; a run's peak must exceed it before it is counted.
     */
    private int VSnoren = 40;//声音大小为多少算鼾声

    /* ************************变量集合*********************************************************** */

    private float compareTmpAvg = 18;//分析的相对值潜均值
    /**
     * Set at the first sample of an above-threshold run.
     */
    private long snoreStartTime = 0;// 某一段鼾声开始时间
    private long snoreStopTime = 0;// 某一段鼾声结束时间
    private long lastSnoreStartTime = 0;// 上一段鼾声开始时间
    private long lastSnoreStopTime = 0;// 上一段鼾声结束时间
    private long noSnoreTime = 0;//没有鼾声时时间
    /**
     * End times of consecutive valid cycles, capped at SnoreCountCon + 1 entries.
     */
    private List<Long> snoreCountForTempTime = new ArrayList<Long>();  // 波形计数
    /**
     * Length of the current run of valid cycles; cleared together with the list above.
     */
    private int snoreCountForTemp = 0;  // 波形计数
    private int snoreCountAtNight = 0;  // 总鼾声记次
    /**
     * Peak of the current above-threshold run; reset to 0 after each below-threshold sample.
     */
    private long waveCrestTime = 0;// 波峰时间
    private float waveCrestValue = 0;// 波峰值
    /**
     * Peak time of the previous run; the cycle length is the difference between two peak times.
     */
    private long lastWaveCrestTime = 0;// 上一个波峰时间
    private float lastWaveCrestValue = 0;// 上一个波峰值
    private long lastActTime = 0;// 上次翻身时间
    /**
     * Time of the last turn; turns within 10 s of it update it but are not counted.
     */
    private long snoreLastActTureTime = 0;// 上次翻身时间
    private int snore2AllActCount = 0;// 动作次数
    private int actCountFor2min = 0;// 动作次数
    private int snore2AllTurnCount = 0;// 翻身次数
    /**
     * Samples seen in the current 2-second window of data time.
     */
    private int sampleCount = 0;
    /**
     * Smoothing window size, recomputed every 2 s of data as a third of that window's samples. For
     * example, 30 samples gives 10.
     */
    private int samplePreSec = 5;// 每次采样的条数
    /**
     * Data timestamp at which the current 2-second window began.
     */
    private long waitTime = 0;
    /**
     * Excess of the previous sample; once it was above the threshold and the current one is not, a
     * run has ended.
     */
    private float lastCompareTmp = 0;
    private float lastDB = 0;
    /**
     * Slow baseline that the excess is measured against.
     */
    private float waveSimpleAvg = 40;// 波动平均值
    /**
     * Follows the lowest smoothed level, creeping upward a little at each point.
     */
    private float minSnoreSimpleAvg = 40;// 波动最小值
    /**
     * Sliding window of raw dB values, kept aligned index by index with the time list below.
     */
    private List<Float> snoreDBTmpList = new ArrayList<Float>();
    private List<Long> snoreCurTimeTmpList = new ArrayList<Long>();// 采样时间
    /**
     * Data time of the first valid sample.
     */
    private long recodeStartTime = 0;
    private boolean isRecodeStartTime = false;
    /**
     * Accumulated snoring ms, sent as tenths of a minute. For example, 90000 ms gives 90000/6000 =
     * 15, then 1.5.
     */
    private long snoreAccountTime = 0;// 打鼾时间

    /**
     * Excess values of the current run; only its size is read.
     */
    private List<Float> compareTmpList = new ArrayList<Float>();
    /**
     * Moving average that starts at 16 and is fed values clamped to 12 to 20.
     */
    private float breathRate = 16;//呼吸频率
    private List<Float> showedList0 = new ArrayList<Float>();//显示队列0（db值）
    private List<Float> showedList01 = new ArrayList<Float>();//显示队列01（db均值）
    private List<Float> showedList1 = new ArrayList<Float>();//显示队列1 鼾声
    private List<Float> showedList11 = new ArrayList<Float>();//显示队列1 体动
    /**
     * Wall-clock time of the last wave message, used to limit messages to one per 200 ms.
     */
    private long drawTime = 0;//绘制时间
    /**
     * Queues are trimmed only once they exceed both 50 and this value, so they hold max(50,
     * maxNum) points.
     */
    private int maxNum;//最大值

    private int snore10AllTurnCount = 0;// 翻身次数
    private List<HMInfo> allTurnCount = new ArrayList<HMInfo>();
    private long turnCountStartTime = 0;//翻身计算开始时间


    private int intervalTime = 300000;// 5min

    /**
     * Data time of the last message 23; that message is sent at most once per 25 s of data time.
     */
    private long lastVBTime = 0;//上一次震动时间
    /**
     * Reset after a gap of more than 10 minutes since the last vibration, otherwise incremented.
     */
    private int vbLv = 0;//震动强度
    private int vbLvCount = 0;//震动次数

    /**
     * Movements since the last calcMove bucket.
     */
    private int snore5AllMoveCount = 0;// 体动次数
    private List<HMInfo> allMove = new ArrayList<HMInfo>();
    private long moveStartTime = 0;//体动计算开始时间
    /**
     * 600000 ms of data time per movement bucket.
     */
    private int moveDur = 10 * 60 * 1000;//默认10分钟计算一次

    //******************************读取TXT文件参数

    private int sleepTime = 50;//默认读取txt休眠时间 50毫秒
    /**
     * Cleared by monitorStop; both loops of run check it.
     */
    private boolean isLoop = true;
    /**
     * File name relative to SettingUtil.TEXT_DIR.
     */
    private String fileName = "";

    //读取txt内存的高速映射
    private MappedByteBuffer m_mbBuf = null;
    /**
     * File length cast to int.
     */
    private int m_mbBufLen = 0;
    /**
     * Byte offset of the next unread byte. pageDown and toDataPos move it, and run turns it into a
     * progress percentage.
     */
    private int m_mbBufEnd = 0;

    /**
     * Third header field of the file.
     */
    private String OverTime;

    private Vector<String> m_lines = new Vector<String>();

    /**
     * While true, the sample loop sleeps 50 ms per turn without moving to the next sample.
     */
    private boolean isPuse = false;

    //快进控制倍数
    private int fastMultiple = 1;

    /**
     * When set, the delay between samples is removed.
     */
    private boolean isQuick = false;

    private List<HMInfo> dataListY = new ArrayList<HMInfo>();
    /**
     * First header field, passed to SettingUtil.getTestTime to build the elapsed time text.
     */
    private String fileNameLastTime = "";

    /* ************************变量集合end*********************************************************** */

    public SnoreMonitorHis(Context context, Handler handler,String fileName) {
        this.context = context;
        this.handler = handler;
        this.fileName = fileName;
    }

    /**
     * 读取TXT
     */
    public void run() {
        isLoop = true;
        waitTime = 0;
        snoreAccountTime = 0;

        // Header fields: [0][0] is kept as fileNameLastTime, [0][1] is sent as message 21, and
        // [0][2] is kept as OverTime.
        String[][] temp = SettingUtil.ReadTxtFile(context, SettingUtil.TEXT_DIR + "/" + fileName);
        Log.e("fileName", "fileName: " + fileName);
        fileNameLastTime = temp[0][0];
        OverTime = temp[0][2];
        sendMsg(21, temp[0][1]);
        Log.e("xx", "fileNameLastTime " + fileNameLastTime);

        //初始化读取文件
        File bookFile = new File(SettingUtil.TEXT_DIR + "/" + fileName);
        long fileLen = bookFile.length();
        m_mbBufLen = (int) fileLen;
        //将文件映射到内存
        try {
            // Maps the whole file so that readDataForward can index bytes directly.
            m_mbBuf = new RandomAccessFile(bookFile, "r").getChannel().map(FileChannel.MapMode.READ_ONLY, 0, fileLen);
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }

        int i = 0;
        // pageDown never moves the offset past the length, so at end of file this loop keeps
        // sleeping 500 ms until it is stopped or toDataPos moves back.
        while (m_mbBufEnd <= m_mbBufLen && isLoop) {
            //读取一页数据
            if (m_mbBufEnd < m_mbBufLen) {
                try {
                    // 快进/快退时不读取
                    if (SettingUtil.isFastForward || m_mbBufEnd == m_mbBufLen) {
                        // While fast-forward is set, this spins without reading until toDataPos
                        // clears the flag.
                        continue;
                    }
                    nextPage();
                    //清空
                    dataListY.clear();
                    dataListY = getDataList(m_lines);
                    //当前页转化为当前进度
                    sendMsg(14, m_mbBufEnd * 100 / m_mbBufLen);
                    // A new page starts at its first sample.
                    i = 0;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } else {
                try {
                    sleep(500);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
                continue;
            }
            SimpleDateFormat tempDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            //逐条解析数据
            while (isLoop && i < dataListY.size()) {
                try {
                    // Factor 0 is the maximum speed, as is quick mode.
                    if (isQuick || fastMultiple == 0) {
                        sleep(0);
                    } else {
                        // For example, sleepTime 50 and fastMultiple 4 gives 12 ms per sample.
                        sleep(sleepTime / fastMultiple);
                    }
                    if (isPuse) {
                        sleep(50);
                        // The index is not advanced, so the same sample is handled after the pause
                        // ends.
                        continue;
                    }
                    //如果快进/快退
                    if (SettingUtil.isFastForward) {
                        // Drops the rest of the page; the outer loop then waits for the flag to
                        // clear.
                        break;
                    }
                    // Counts every sample, including those with an invalid time, to measure the
                    // data rate.
                    sampleCount++;
                    //如果数据合法 可绘制波形
                    if (SettingUtil.isDateStringValid(dataListY.get(i).gettTime())) {
                        String currentTime = dataListY.get(i).gettTime();
                        long curTime = tempDateFormat.parse(currentTime).getTime();
                        float curdB = dataListY.get(i).gettValue();
                        if (curdB > 1) {
                            Log.i("curdB", "curdB=" + curdB);
                        }
                        //记录第一个数据的时间
                        if (!isRecodeStartTime) {
                            isRecodeStartTime = true;
                            recodeStartTime = curTime;
                            turnCountStartTime = curTime;
                            moveStartTime = curTime;
                        }
                        String testTime = SettingUtil.getTestTime(context, currentTime, fileNameLastTime);
                        sendMsg(20, testTime);

                        // Recalibrates every 2 s of data time. For example, 30 samples gives
                        // samplePreSec 10 and sleepTime 2000/30 = 66 ms. The first valid sample
                        // always triggers it, because waitTime starts at 0.
                        if ((curTime - waitTime) >= 2000) {
                            waitTime = curTime;
                            if (sampleCount > 1) {
                                samplePreSec = sampleCount / 3;
                                sleepTime = (2000 / sampleCount);
                            }
                            sampleCount = 0;
                        }
                        // Only samples from 0 up to but not including 120 dB reach the detector.
                        if (curdB >= 0 && curdB < 120) {
                            try {
                                // Rounds to one decimal, so 45.67 becomes 45.7.
                                float dB = Math.round(curdB * 10) / 10f;

                                avgData(curTime, dB);

                                long drawTimeNow = System.currentTimeMillis();
                                // Throttled by wall-clock time, not data time, so fast playback
                                // does not flood the handler.
                                if (drawTimeNow - drawTime > 200) {
                                    drawTime = System.currentTimeMillis();
                                    // The list object itself is sent and keeps changing
                                    // afterwards; avgData locks it while changing it.
                                    sendMsg(10, showedList0);
                                    Log.i("sendMsg2", "showedList0=" + showedList0.size() + "   showedList01=" + showedList01.size()
                                            + "  showedList1=" + showedList1.size() + "  showedList11=" + showedList11.size());
                                }

                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                    i++;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    /**
     * 数据采样
     *
     * @param curTime 当前时间
     * @param dB      当前db值
     */
    private void avgData(long curTime, float dB) {
        // Once warmed up, the window holds samplePreSec values, so each new sample makes it exceed
        // that size and yields one smoothed point.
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
            // Blends 80% of the mean with 20% of the maximum. For example, five 40s and one 50
            // give 33.33 + 10 = 43.3.
            float dbAvg = Math.round((dbSum / snoreDBTmpList.size() * 0.8f + dbMax * 0.2f) * 10) / 10f;
            // Tracks the minimum plus an upward creep. With coefficient 3 and a window of 5, the
            // creep is 0.03 per point.
            minSnoreSimpleAvg = Math.min(minSnoreSimpleAvg, dbAvg) + SnoreCoefficient * 0.05f / calcPs;
            // The baseline moves only 5% toward the minimum follower at each point.
            waveSimpleAvg = waveSimpleAvg * 0.95f + minSnoreSimpleAvg * 0.05f;

            //添加50条显示队列
            synchronized (showedList0) {
                // The raw middle value of the window, matching the middle timestamp passed to
                // clacSnore.
                showedList0.add(snoreDBTmpList.get(snoreDBTmpList.size() / 2));
                if (showedList0.size() > 50 && showedList0.size() > maxNum) {
                    showedList0.remove(0);
                }
            }
            //添加50条显示队列
            synchronized (showedList01) {
                showedList01.add(dbAvg);
                if (showedList01.size() > 50 && showedList01.size() > maxNum) {
                    showedList01.remove(0);
                }
            }

            //计算波峰
            clacSnore(snoreCurTimeTmpList.get(snoreCurTimeTmpList.size() / 2), dbAvg);
        }
        // A loop rather than a single removal, because samplePreSec can shrink after recalibration
        // and leave several extra values.
        while (snoreDBTmpList.size() > samplePreSec) {
            snoreDBTmpList.remove(0);
            snoreCurTimeTmpList.remove(0);
        }
    }


    /**
     * 峰值计算鼾声
     *
     * @param curTime 采样时间
     * @param dbAv    平均db值
     */
    private void clacSnore(long curTime, float dbAv) {
        // Out-of-range averages are only logged; the excess queue is not updated for them.
        if (!(dbAv > 0 && dbAv < 120)) {
            Log.d("sherlock", "声音异常");
        } else {
            float compareTmp = dbAv - waveSimpleAvg;
            Log.d("sherlock", "compareTmp::" + compareTmp + "--SnoreCoefficient::" + SnoreCoefficient);
            // Above the threshold: the current run grows and its peak is tracked.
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
                //潜均值计算
                compareTmpAvg = compareTmpAvg * 0.95f + 0.05f * dbAv;
                Log.d("sherlock", "compareTmpAvg::" + compareTmpAvg);
                // 设置偏差值
                if (compareTmpAvg < 20) {
                    VSnoren = 25;//鼾声阈值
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
                // The run has just ended: the previous excess was above the threshold and this one
                // is not. The threshold used is the one updated above.
                if (lastCompareTmp > SnoreCoefficient) {
                    snoreStopTime = curTime;
                    long snoreTime = snoreStopTime - snoreStartTime;
                    // Peak to peak between this run and the previous one. For example, 13500 -
                    // 10000 = 3500, which lies between 2800 and 6000 and is valid.
                    long snoreCycleTime = waveCrestTime - lastWaveCrestTime;
                    Log.d("sherlock", "波峰" + compareTmpList.size() +
                            "个点::时长::" + snoreTime + "周期时长::" + snoreCycleTime);
                    if (snoreCycleTime > TSnoreRateMin && snoreCycleTime < TSnoreRateMax) {
                        //如果是符合的鼾声 但是和上次取得的点时间大于允许的最大周期 重数
                        if (snoreCountForTempTime.size() > 0 && snoreStopTime - snoreCountForTempTime.get(snoreCountForTempTime.size() - 1) > TSnoreRateMax) {
                            snoreCountForTemp = 0;
                            snoreCountForTempTime.clear();
                        }
                        snoreCountForTemp++;
                        snoreCountForTempTime.add(snoreStopTime);
                        Log.d("sherlock", "波形符合::" + snoreCountForTemp);
                        // At most SnoreCountCon + 1 end times are kept. Element 0 is then the end
                        // from SnoreCountCon cycles ago, or from one cycle fewer while the run has
                        // only SnoreCountCon waves.
                        if (snoreCountForTempTime.size() > (SnoreCountCon + 1)) {
                            snoreCountForTempTime.remove(0);
                        }

                        // Time covered by the stored cycle ends, from the oldest one to this one.
                        long snoreNTime = snoreStopTime - snoreCountForTempTime.get(0);
                        if (snoreCountForTemp >= SnoreCountCon) {
                            // The span of N cycles must fit N times the cycle limits. With the
                            // defaults and 5 cycles, this is 14000 to 30000 ms.
                            if (snoreNTime > TSnoreRateMin * (snoreCountForTempTime.size() - 1) && snoreNTime < TSnoreRateMax * (snoreCountForTempTime.size() - 1)) {
                                startRecord();
                                // The cycles fit, but they are counted only if the run's peak was
                                // loud enough.
                                if (waveCrestValue > VSnoren) {
                                    //如果第一次打鼾，就把前面判定的N个打鼾都算上
                                    if (snoreCountForTemp == SnoreCountCon) {
                                        // On the first qualifying run, all SnoreCountCon waves are
                                        // credited at once, with time measured from the oldest
                                        // stored end.
                                        snoreCountAtNight += SnoreCountCon;
                                        snoreAccountTime = curTime - snoreCountForTempTime.get(0) + snoreAccountTime;
                                    } else {
                                        snoreCountAtNight++;
                                        // Later runs add one snore and the span since the previous
                                        // end, which sits at index size - 2.
                                        snoreAccountTime = snoreStopTime - snoreCountForTempTime.get(snoreCountForTempTime.size() - 2) + snoreAccountTime;
                                    }
                                    //震动周期计算
                                    long durTime = curTime - lastVBTime;
                                    if (durTime > 10 * 60 * 1000) {
                                        vbLv = 0;
                                    } else {
                                        vbLv++;
                                    }
                                    if (durTime > 25 * 1000) {
                                        vbLvCount++;
                                        sendMsg(23, vbLvCount);
                                        lastVBTime = curTime;
                                    }
                                } else {
                                    Log.d("sherlock", "声音太小::" + waveCrestValue);
                                }

                                //计算呼吸频率
                                float breathRateTmp = Math.min(Math.max(((snoreCountForTempTime.size() - 1) * 60 * 1000) / (snoreNTime), 12), 20);//限制后的呼吸频率
                                // Smooths toward the new rate with a 5% weight.
                                breathRate = (float) (breathRate * 0.95 + breathRateTmp * 0.05);
                                Log.d("sherlock", "breathRateTmp::" + breathRate);

                                sendMsg(11, snoreCountAtNight);
                                sendMsg(12, Math.round(snoreAccountTime / 6000) / 10.0);
                                sendMsg(15, Math.round(breathRate));
                                lastSnoreStopTime = curTime;
                            } else {
                                Log.d("sherlock", "N个鼾声时长不符合::" + snoreNTime);
                            }
                        } else {
                            Log.d("sherlock", "波形次数不够::" + snoreCountForTemp);
                        }
                    } else {
                        //如果周期无效 进行翻身判定，同时波形失效
                        snoreCountForTemp = 0;
                        snoreCountForTempTime.clear();
                        // Counted only if the previous invalid cycle was more than 5 s ago;
                        // lastActTime is updated at every invalid cycle either way.
                        if ((curTime - lastActTime) > 5000) {
                            actCountFor2min++;
                            snore2AllActCount++;

                            snore5AllMoveCount++;
                            sendMsg(16, snore2AllActCount);
                        }
                        // A long run counts as a turn unless the previous long run was within 10
                        // s.
                        if (snoreTime > TTureMax) {
                            if ((curTime - snoreLastActTureTime) > 10000) {
                                snore10AllTurnCount += 1;
                                snore2AllTurnCount++;
                                sendMsg(17, snore2AllTurnCount);
                            }
                            snoreLastActTureTime = curTime;
                        }
                        lastActTime = curTime;
                    }
                    // This run becomes the reference for the next cycle length.
                    lastSnoreStartTime = snoreStartTime;
                    lastSnoreStopTime = snoreStopTime;
                    lastWaveCrestTime = waveCrestTime;
                    lastWaveCrestValue = waveCrestValue;
                }
                // Runs on every below-threshold sample; 60 s of data time without a counted snore
                // calls stopRecord.
                if (curTime - lastSnoreStopTime > 60000) {
                    stopRecord();
                }
                //计算体动
                calcMove(curTime);
                // Every below-threshold sample resets the run, so the next crossing starts a new
                // run and a new peak.
                compareTmpList.clear();
                waveCrestTime = 0;
                waveCrestValue = 0;
            }
            // The unrounded excess is kept for the run-end check.
            lastCompareTmp = compareTmp;
            compareTmp = Math.round(compareTmp * 10) / 10f;
            // Shows the excess only while it is above the threshold that is current at this
            // sample, and 0 otherwise.
            showedList1.add(compareTmp > SnoreCoefficient ? compareTmp : 0);
            if (showedList1.size() > 50 && showedList1.size() > maxNum) {
                showedList1.remove(0);
            }
        }
    }


    //根据设定的分析时长计算体动
    private void calcMove(long curTime) {
        // One bucket per moveDur of data time, measured from the first sample, and checked only on
        // below-threshold samples.
        if ((curTime - moveStartTime) >= moveDur) {
            moveStartTime = curTime;

            SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
            String timeName = dateFormat.format(curTime);

            HMInfo hi = new HMInfo();
            hi.settTime(timeName);
            hi.settValue(snore5AllMoveCount);
            allMove.add(hi);

            Log.e("lg", "体动次数::" + allMove.size());

            // The bucket value is appended twice, so each bucket takes two adjacent points of the
            // queue.
            showedList11.add((float) snore5AllMoveCount);
            if (showedList11.size() > 50 && showedList11.size() > maxNum) {
                showedList11.remove(0);
            }
            showedList11.add((float) snore5AllMoveCount);
            if (showedList11.size() > 50 && showedList11.size() > maxNum) {
                showedList11.remove(0);
            }
            // Movements start again from zero for the next bucket.
            snore5AllMoveCount = 0;
        }
    }


    /**
     * 读取下一页的内容
     *
     * @throws IOException
     */
    public void nextPage() throws IOException {
        m_lines.clear();
        m_lines = pageDown();
    }

    /**
     * 读取一页内容
     */
    private Vector<String> pageDown() {
        // Offsets below 0 are clamped to the file start.
        if (m_mbBufEnd < 0) {
            m_mbBufEnd = 0;
        }
        String strParagraph = "";
        Vector<String> lines = new Vector<String>();
        // Reads up to 20 lines, or until the file ends.
        while (lines.size() < 20 && m_mbBufEnd < m_mbBufLen) {
            byte[] paraBuf = readDataForward(); // 读取一个段落
            // Advances past the whole line, including its newline byte.
            m_mbBufEnd += paraBuf.length;
            try {
                strParagraph = new String(paraBuf, "UTF-8");
            } catch (UnsupportedEncodingException e1) {
                e1.printStackTrace();
            }
            String strReturn = "";
            // Line endings are removed before the text is stored.
            if (strParagraph.indexOf("\r\n") != -1) {
                strReturn = "\r\n";
                strParagraph = strParagraph.replaceAll("\r\n", "");
            } else if (strParagraph.indexOf("\n") != -1) {
                strReturn = "\n";
                strParagraph = strParagraph.replaceAll("\n", "");
            }

            if (strParagraph.length() == 0) {
                lines.add(strParagraph);
            }
            // substring(0, length) is the whole text, so each newline-terminated paragraph becomes
            // one entry.
            while (strParagraph.length() > 0) {
                lines.add(strParagraph.substring(0, strParagraph.length()));
                strParagraph = strParagraph.substring(strParagraph.length());
                if (lines.size() >= 20) {
                    break;
                }
            }
            if (strParagraph.length() != 0) {// 如果没有读取到完整一行数据,减去多余数据的长度
                try {
                    m_mbBufEnd -= (strParagraph + strReturn).getBytes("UTF-8").length;
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }
            }
        }

        // Keeps only lines longer than 22 characters, so a page can hold fewer than 20 lines or
        // none at all.
        Vector<String> lines2 = new Vector<String>();
        for (String line : lines) {
            if (line.length() > 22) {
                lines2.add(line);
            }
        }
        return lines2;
    }

    /**
     * 数据全部读进内存,每次找到下一个换行符(一次一行)
     */
    private byte[] readDataForward() {
        byte[] buf = null;
        int nStart = m_mbBufEnd;
        Log.i("m_mbBufEnd1----", m_mbBufEnd + "readDataForward");
        int i = nStart;
        int nByteRead = 0;
        // Scans to the next byte 10, which is LF, or to the end of the file.
        while (i < m_mbBufLen) {
            byte tmp = m_mbBuf.get(i++);
            if (tmp == 10)// 换行离开
                break;
        }
        // The count includes the newline. For example, "ab\n" at offset 0 gives 3 bytes.
        nByteRead = i - nStart;
        buf = new byte[nByteRead];
        for (i = 0; i < nByteRead; i++) {
            buf[i] = m_mbBuf.get(m_mbBufEnd + i);
        }
        return buf;
    }

    /**
     * 得到字符串集合，并以item类转化
     *
     * @param newText 一页的行数据
     * @return 解析后的数据列表
     */
    private List<HMInfo> getDataList(Vector<String> newText) {
        List<HMInfo> tempdataList = new ArrayList<HMInfo>();
        if (newText.size() > 0) {
            for (int i = 0; i < newText.size(); i++) {
                if (newText.get(i).length() > 0) {
                    // The first field is the timestamp and each later field a value. "t,40.1,41.2"
                    // therefore yields two samples with the same time.
                    String[] fields = newText.get(i).split(",");
                    for (int j = 1; j < fields.length; j++) {
                        HMInfo h = new HMInfo();
                        h.settTime(fields[0]);
                        h.settValue(Float.parseFloat(fields[j]));
                        tempdataList.add(h);
                    }
                }
            }
        }
        return tempdataList;
    }

    /**
     * 跳转到指定进度
     */
    public void toDataPos(int currentProgress) {
        //获得当前进度百分比
        float progressD = currentProgress / 100.0f * 100.0f;
        Log.e("WT", "currentProgress:::" + currentProgress);
        Log.e("WT", "progressD:::" + progressD);
        Log.e("WT", "文件长度m_mbBufLen1:::" + m_mbBufLen);
        Log.e("WT", "当前文件进度:::" + (int) (m_mbBufLen * progressD / 100));
        // Unpausing and clearing the shared flag lets run resume reading from the new offset.
        isPuse = false;
        m_mbBufEnd = (int) (m_mbBufLen * progressD / 100);
        SettingUtil.isFastForward = false;
    }

    /**
     * 监听机向前端发送消息
     *
     * @param what 消息ID
     * @param obj  消息内容
     */
    private void sendMsg(int what, Object obj) {
        // A new Message is built for each send, and the object is passed through as is.
        Message msg = new Message();
        msg.what = what;
        msg.obj = obj;
        handler.sendMessage(msg);
    }

    private void startRecord() {
    }

    private void stopRecord() {
    }

    public void monitorStop() {
        // Only clears the flag; run exits after its current sleep and check.
        if (isLoop) {
            isLoop = false;
        }
    }

    public void monitorPuse(boolean isPuse) {
        this.isPuse = isPuse;
    }

    public void monitorDestory() {
        monitorStop();
    }

    /**
     * run overwrites sleepTime every 2 s of data time, so a value set here lasts only until the
     * next recalibration.
     */
    public int getSleepTime() {
        return sleepTime;
    }

    public void setSleepTime(int sleepTime) {
        this.sleepTime = sleepTime;
    }

    /**
     * 快进控制
     */
    public int getFastMultiple() {
        return fastMultiple;
    }

    /**
     * Cycles through 1, 2, 4, 8, 0 and back to 1; 0 removes the delay between samples.
     */
    public int setFastMultiple() {
        if (fastMultiple == 0) {
            fastMultiple++;
        } else {
            fastMultiple *= 2;
            if(fastMultiple > 8){
                fastMultiple=0;
            }
        }
        return fastMultiple;
    }

    /**
     * 快速
     *
     * @return 是否快速播放
     */
    public boolean getQuick() {
        return isQuick;
    }

    public void setQuick(boolean isQuick) {
        this.isQuick = isQuick;
    }

    /**
     * 波形显示长度
     */
    public int getMaxNum() {
        return maxNum;
    }

    /**
     * Raises the queue cap above 50 when it is larger; smaller values leave the cap at 50.
     */
    public void setMaxNum(int maxNum) {
        this.maxNum = maxNum;
    }
}
