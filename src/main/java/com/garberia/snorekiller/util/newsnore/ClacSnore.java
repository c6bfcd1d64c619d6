/*
 * Turns spectrum frames, one at a time, into snore, body-movement and turn counts, and raises a
 * stored vibration level when snoring persists. analysis folds the amplitudes into 64 log-spaced
 * bands scaled to decibels above 2048, then passes them with the current time to
 * clacEuclidean0828. That method tracks a smoothed loudness baseline, finds where loud stretches
 * start and end, and classifies each finished stretch by its length and by the time since the
 * previous one. All counters are fields that carry over from frame to frame, so frames must arrive
 * in time order on one instance. Results leave as Message what codes on the constructor's handler,
 * and the vibration level is also written to shared preferences.
 */
package com.garberia.snorekiller.util.newsnore;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.garberia.snorekiller.util.L;
import com.garberia.snorekiller.util.data.MySharedPreferencesUtil;

public class ClacSnore {
    /**
     * Amplitude floor: a band peak at or below it maps to 0, and above it to 20·log10(peak/2048).
     */
    private static final int Y0 = 2048;
    /**
     * Upper bound of the band edges; the highest band stops just below this amp index.
     */
    private static final int maxColums = 128;
    private static final double logY0 = Math.log10(Y0);
    /**
     * Number of bands. spectremS has this length, and xplot uses entries 0 to band inclusive.
     */
    private int band = 64;

    private int[] xplot;
    private boolean isStart = false;

    private int maxValue;
    public int lastWave = 0;
    public long lastStart = 0;
    public long lastEnd = 0;
    /**
     * Time of the last counted snore. It starts at 0, so the first gap measured against it is far
     * larger than any window checked.
     */
    private long lastSnoreTime;
    public boolean isSnore = false;
    public int actCount = 0;
    public int turnCount = 0;
    public int snoreCount = 0;
    public int snoreDuration = 0;
    public int snoreRate = 0;
    public int snoreCountN = 0;
    public int stopSnoreCount = 0;
    public int sumcurWave32 = 0;
    public int sumcurWave64 = 0;
    // lv值上次获取的时间
    private long lastVBTime = 0;
    double op = 0;
    double[] opHB = new double[]{0, 0, 0, 0, 0, 0, 0, 0, 0};
    /**
     * These per-frame results are zeroed at the start of each clac call, so they hold non-zero
     * values only on the frame that closes a stretch.
     */
    long curEnd = 0;
    long crest = 0;
    long cycle = 0;
    int curWave32 = 0;
    int curWave64 = 0;
    float pensent = 0;
    /**
     * Count of positive bands 13–52, summed over every frame since the last stretch ended; it is
     * cleared only when a stretch ends.
     */
    int actPr = 0;
    /**
     * Consecutive loud frames in the current stretch; 0 whenever the current frame is quiet.
     */
    int actN = 0;
    // 当前L
    int vbLv = 0;
    // 一小时
    int Hour = 1 * 60 * 60 * 1000;
    // 线值
    private float lineValue = 10;
    // 线波
    private float lineWave = 8;

    // 上次最大电压
    int lastMaxValue = 0;
    // 上次和音
    int lastSumWava = 0;

    /**
     * Returns the live array that every analysis call overwrites in place.
     */
    public int[] getSpectremS() {
        return spectremS;
    }

    /**
     * analysis writes bands 0 to 63 into whatever array is set here, so it needs at least 64
     * elements.
     */
    public void setSpectremS(int[] spectremS) {
        this.spectremS = spectremS;
    }

    private int[] spectremS;

    private long startTime;
    private Handler handler;
    private Context context;

    public ClacSnore(Handler _handler, Context _context) {
        this.handler = _handler;
        this.context = _context;
        // startTime is the session start from which both the sleep-onset delay and the level
        // reductions in clacStopSnoreLV are measured.
        startTime = System.currentTimeMillis();
        xplot = new int[maxColums + 1];
        spectremS = new int[band];
        // Builds 65 band edges, xplot[i] = round(128^(i/64)), bumped to the previous edge plus one
        // wherever rounding would not increase it. Example: i=1 gives 1.08, which rounds to 1,
        // equal to xplot[0], so it becomes 2; i=63 gives 119 and i=64 gives 128, so the top band
        // covers amp indices 119 to 127.
        for (int i = 0; i <= band; i++) {
            xplot[i] = (int) (0.5 + Math.pow(maxColums, ((double) i / band)));
            if (i > 0 && xplot[i] <= xplot[i - 1])
                xplot[i] = xplot[i - 1] + 1;
        }
    }

    public void analysis(float[] amp) {
        // amp needs at least 128 entries, because the top band reads up to index 127; index 0 is
        // never read.
        for (int i = 0; i != band; i++) {
            float maxAmp = 0;
            int y;
            for (int j = xplot[i]; j < xplot[i + 1]; j++) {
                if (amp[j] > maxAmp)
                    maxAmp = amp[j];
            }
            // Example: a band peak of 20480 is ten times Y0, giving (log10 20480 − log10 2048)·20
            // = 20.
            if (maxAmp > Y0)
                y = (int) ((Math.log10(maxAmp) - logY0) * 20);
            else
                y = 0;
            spectremS[i] = y;
        }
        // Each frame is stamped with wall-clock time when it is processed, so all durations below
        // assume frames are analysed as they arrive.
        clacEuclidean0828(spectremS, System.currentTimeMillis());
        String writeStr = "";
        for (int i = 0; i < spectremS.length; i++) {
            writeStr += spectremS[i] + ",";
        }
    }

    /**
     * Alternative classifier. Its baseline follows the single highest band, a frame counts as loud
     * when that peak exceeds the baseline by more than the adaptive margin lineWave, and snore
     * duration is kept in milliseconds.
     */
    public void clacEuclidean0825(int[] spectremS, long curTime) {
        // 欧几里德距离
        op = 0;
        // 最终结束时间
        curEnd = 0;
        // 时间间隔
        crest = 0;
        cycle = 0;
        // 现在的波32次
        curWave32 = 0;
        // 现在的波64次
        curWave64 = 0;
        // 百分比
        pensent = 0;

        maxValue = spectremS[0];
        for (int i = 0; i < spectremS.length; i++) {
            if (spectremS[i] > maxValue) {
                maxValue = spectremS[i];
            }
        }
        // 最新电压大小
        lineValue = (float) ((lineValue * 0.95) + (maxValue * 0.05));
        // Example: with lineValue 10 and a peak of 30, the baseline first moves to 11 and the
        // excess is 19; that is above lineWave 8, so the frame is loud and lineWave moves to
        // 8.055.
        curWave32 = (int) (maxValue - lineValue);
        if (curWave32 > lineWave) {
            lineWave = (float) ((lineWave * 0.995) + (curWave32 * 0.005));
            actN++;
        } else {
            lineWave = (float) ((lineWave * 0.999) + (curWave32 * 0.001));
            curWave32 = 0;
            actN = 0;
        }
        // A quiet-to-loud change stamps the stretch start; a loud-to-quiet change closes the
        // stretch and classifies it.
        if (lastWave == 0 && curWave32 != 0) {
            lastStart = curTime;
            actN = 1;
        } else if (lastWave != 0 && curWave32 == 0) {
            curEnd = curTime;
            // 时间间隔
            crest = curEnd - lastStart;
            // 周期
            cycle = curEnd - lastEnd;
            // 如果最后一次叫 到现在的时间大于30则吧 次数置为0  重新计算
            if (System.currentTimeMillis() - lastSnoreTime > 30000) {
                snoreCountN = 0;
            }
            L.e("xxx", "cycle=" + cycle + "  crest=" + crest + "  pensent=" + pensent + "  sumcurWave32=" + sumcurWave32 + "  snoreCountN=" + snoreCountN + "  lastSnoreTime=" + lastSnoreTime);
            if (crest > 500 && crest < 3000) {
                if (cycle > 3000 && cycle < 8000) {
                    snoreCountN++;
                    if (snoreCountN > 2) {
                        isSnore = true;
                        // At the third snore in a row, the two earlier ones are counted
                        // retroactively with an extra cycle and two counts, and snoreCountN jumps
                        // to 4 so this runs only once until the 30-second reset. Example from zero
                        // with cycle 4000: duration 8000 ms, count 3, rate 60000·3/8000 = 22 by
                        // integer division.
                        if (snoreCountN == 3) {
                            snoreDuration = (int) (snoreDuration + cycle);
                            snoreCount = snoreCount + 2;
                            snoreCountN++;
                        }
                        snoreDuration = (int) (snoreDuration + cycle);
                        snoreCount++;
                        snoreRate = Math.round((60000 * snoreCount) / snoreDuration);
                        System.out.print("\n" + new TimeUtil().getTimeStr(curTime) + "打鼾了：");
                        System.out.print("+snoreCount:" + snoreCount  + ",+snoreDuration:"
                                + snoreDuration  + ",+snoreRate:"
                                + snoreRate + ",");
                        // Time since the last level change. lastVBTime starts at 0, so the first
                        // check sees the whole epoch time and takes the ten-minute branch of
                        // clacStopSnoreLV.
                        long durTime = curTime - lastVBTime;
                        lastSnoreTime = curTime;
                        sendMsg(11, snoreCount);
                        sendMsg(12, snoreDuration/1000);
                        sendMsg(15, snoreRate);
                        // 如果检查打鼾三次以上  而且时间大于25秒 逐次阳台震动强度加1  在尖锋蜂鸣器强度判断那里降低震动强度
                        if (snoreCountN > 3 && durTime > 25000&& (System.currentTimeMillis() - startTime  > MySharedPreferencesUtil.getInSleepTime(context) * 1000 * 60)) {
                            clacStopSnoreLV(durTime);
                            vbLv++;
                            stopSnoreCount ++ ;
                            sendMsg(23, stopSnoreCount);
                            L.e("xxx", "SNORE_STOP_COUNT   " + new TimeUtil().getTimeStr(curTime) + "启动止鼾：" + stopSnoreCount + "次连续鼾声" + snoreCountN + "  durTime=" + durTime);

                            if (vbLv > MySharedPreferencesUtil.getMaxVbLv(context)) {
                                vbLv = MySharedPreferencesUtil.getMaxVbLv(context);
                            }
                            sendMsg(22, vbLv);
                            MySharedPreferencesUtil.setVbLv(context, vbLv);
                            lastVBTime = curTime;
                        }
                    }
                } else {
                    // A snore-length stretch with an off-rhythm cycle is counted as body movement
                    // instead.
                    System.out.print("\n" + new TimeUtil().getTimeStr(curTime) + "有体动了：" + "actCount::" + actCount + "::turnCount::" + turnCount);
                    actCount++;
                    sendMsg(16, actCount);
                    if (crest > 300) {
                        turnCount++;
                        sendMsg(17, turnCount);
                    }
                }
            } else {
                isSnore = false;
                System.out.print("\n" + new TimeUtil().getTimeStr(curTime) + "计算体动翻身：" + "actPr::" + actPr + "::actN::" + actN
                        + "：：大小：：" + actN * 10 * 0.6F);
                System.out.print("\n" + new TimeUtil().getTimeStr(curTime) + "有体动了：" + "actCount::" + actCount + "::turnCount::" + turnCount);
                actCount++;
                sendMsg(16, actCount);
                if (crest > 300) {
                    turnCount++;
                    sendMsg(17, turnCount);
                }
            }
            // 上次结束时间
            lastEnd = curTime;
            // In this variant every closed stretch, snore or not, moves lastEnd, and the
            // per-stretch accumulators restart.
            sumcurWave32 = 0;
            sumcurWave64 = 0;
            actPr = 0;
            actN = 0;
        } else if (sumcurWave32 > lastSumWava) {
        }
        // 上次波
        lastWave = curWave32;
        // 上次最大音量
        lastMaxValue = maxValue;
        // 上次和音
        lastSumWava = sumcurWave32;
    }

    /**
     * Classifier used by analysis. Loudness is the sum of bands 0–39, with band 0 counted once
     * more by the starting value, and a frame is loud when that sum exceeds 1.5 times the smoothed
     * baseline. Snore duration is kept in whole seconds here.
     */
    public void clacEuclidean0828(int[] spectremS, long curTime) {
        // 欧几里德距离
        op = 0;
        // 最终结束时间
        curEnd = 0;
        // 时间间隔
        crest = 0;
        cycle = 0;
        // 现在的波32次
        curWave32 = 0;
        // 现在的波64次
        curWave64 = 0;
        // 百分比
        pensent = 0;

        maxValue = spectremS[0];
        for (int i = 0; i < spectremS.length; i++) {
            if (i < 40)
                maxValue += spectremS[i];
            // Any band from 13 to 52 with energy adds to actPr, the movement evidence checked when
            // a stretch ends.
            if (i < 53 && i > 12) {

                if (spectremS[i] > 0) {
                    actPr++;
                }
            }
        }
        if (curWave32 != 0)
            actN++;
        // 最新电压大小
        lineValue = (float) ((lineValue * 0.95) + (maxValue * 0.05));
        // The baseline is updated with this frame before the test. Example: baseline 100 and a sum
        // of 200 give 95 + 10 = 105; 200 > 157.5, so the frame is loud and its sum becomes
        // curWave32.
        if (maxValue > (lineValue * 1.5)) {
            curWave32 = maxValue;
            actN++;
        } else {
            curWave32 = 0;
            actN = 0;
        }
        if (lastWave == 0 && curWave32 != 0) {
            lastStart = curTime;
            actN = 1;
        } else if (lastWave != 0 && curWave32 == 0) {
            curEnd = curTime;
            // 时间间隔
            crest = curEnd - lastStart;
            // 周期
            cycle = curEnd - lastEnd;
            L.e("xxx", "cycle=" + cycle + "  crest=" + crest + "  pensent=" + pensent + "  sumcurWave32=" + sumcurWave32 + "  snoreCountN=" + snoreCountN + "  lastSnoreTime=" + lastSnoreTime);
            // Snore shape: loud for 400–3000 ms, and ending 2500–8000 ms after the previous
            // stretch in this length range ended.
            if (crest > 400 && crest < 3000) {
                if (cycle > 2500 && cycle < 8000) {
                    // 是一个鼾声
                    isSnore = true;
                    snoreCountN++;
                    // The first snore of a streak only arms snoreCountN; counting starts at the
                    // second.
                    if (snoreCountN > 1) {
                        // 与上次鼾声间隔在10秒到60秒之间时，按周期补算其间的鼾声次数和时长
                        if (curTime - lastSnoreTime > 10000 && curTime - lastSnoreTime < 60000) {
                            // Example: a 30000 ms gap with a 5000 ms cycle adds t = 6 counts and
                            // 30 s.
                            int t = (int) ((curTime - lastSnoreTime) / cycle);
                            // 鼾声次数 加上两个鼾声之间间隔包含的鼾声次数
                            snoreCount += t;
                            // 打鼾持续时间加上 上次打鼾到现在
                            snoreDuration += Math.round((curTime - lastSnoreTime) / 1000);
                        }
                        // At the second snore, the first is added retroactively as one more count
                        // and one more cycle. cycle/1000 truncates, so 4900 ms adds 4 s. Example
                        // from zero with cycle 4000: duration 4 + 4 = 8 s, count 2, rate 2·60/8 =
                        // 15 per minute.
                        if (snoreCountN == 2) {
                            snoreCount = snoreCount + 1;
                            snoreDuration += Math.round(cycle / 1000);
                        }
                        snoreDuration += Math.round(cycle / 1000);
                        snoreCount++;
                        // snoreDuration only grows and each snore adds at least 2 s, since cycle
                        // exceeds 2500 ms, so the divisor is never 0 here.
                        snoreRate = Math.round((snoreCount * 60) / snoreDuration);
                        L.e("xxx打鼾了", "+snoreCount:" + snoreCount  + ",+snoreDuration:"
                                + snoreDuration  + ",+snoreRate:"
                                + snoreRate + ",");
                        // Time since the last escalation. lastVBTime starts at 0, so the first
                        // escalation always takes the ten-minute reload branch of clacStopSnoreLV.
                        long durTime = curTime - lastVBTime;
                        lastSnoreTime = curTime;
                        sendMsg(11, snoreCount);
                        sendMsg(12, snoreDuration);
                        sendMsg(15, snoreRate);
                        // 如果检查打鼾三次以上  而且时间大于25秒 逐次阳台震动强度加1  在尖锋蜂鸣器强度判断那里降低震动强度
                        if (snoreCountN > 3 && durTime > 25000&& (System.currentTimeMillis() - startTime  > MySharedPreferencesUtil.getInSleepTime(context) * 1000 * 60)) {
                            clacStopSnoreLV(durTime);
                            vbLv++;
                            stopSnoreCount ++ ;
                            sendMsg(23, stopSnoreCount);
                            L.e("xxx", "SNORE_STOP_COUNT   " + new TimeUtil().getTimeStr(curTime) + "启动止鼾：" + stopSnoreCount + "次连续鼾声" + snoreCountN + "  durTime=" + durTime);

                            if (vbLv > MySharedPreferencesUtil.getMaxVbLv(context)) {
                                vbLv = MySharedPreferencesUtil.getMaxVbLv(context);
                            }
                            sendMsg(22, vbLv);
                            MySharedPreferencesUtil.setVbLv(context, vbLv);
                            lastVBTime = curTime;
                            // Clearing the streak means four more snore-shaped stretches must
                            // arrive before the next escalation.
                            snoreCountN = 0;
                        }
                    }
                } else {
                    // An off-rhythm stretch of snore length breaks the streak.
                    snoreCountN = 0;
                    // The quiet branch has just set actN to 0 on this frame, so this reduces to
                    // actPr > 0, meaning any band from 13 to 52 was active since the last stretch
                    // end.
                    if (actPr > actN * 5 * 0.6F) {
                        System.out.print("\n" + new TimeUtil().getTimeStr(curTime) + "有体动了：" + "actCount::" + actCount + "::turnCount::" + turnCount);
                        actCount++;
                        sendMsg(16, actCount);
                        // Movement stretches longer than 1000 ms also count as a turn.
                        if (crest > 1000) {
                            turnCount++;
                            sendMsg(17, turnCount);
                        }
                    }
                }
                // 上次结束时间
                lastEnd = curTime;
            } else {
                // Too short or too long for a snore: the streak is kept, lastEnd does not move,
                // and only movement is checked.
                isSnore = false;
                if (actPr > actN * 5 * 0.6F) {
                    actCount++;
                    sendMsg(16, actCount);
                    if (crest > 1000) {
                        turnCount++;
                        sendMsg(17, turnCount);
                    }
                }
            }
            sumcurWave32 = 0;
            sumcurWave64 = 0;
            actPr = 0;
            actN = 0;
        }
        // 上次波
        lastWave = curWave32;
    }

    /**
     * @param durTime
     * 时间计算止鼾声音强度
     */
    private void clacStopSnoreLV(long durTime) {
        // 两次打鼾间隔时间大于10分钟则强度开始降低
        if (durTime > 10 * 60 * 1000) {
            // This runs only after a gap of more than ten minutes since the last escalation. It
            // reloads the stored level and lowers it by 2, 3, 4 or 5 for sessions under 2 h, 2–4
            // h, 4–6 h and over 6 h, never below 1, and the caller then adds 1. Example: a stored
            // 6 at 3 h gives 3, then 4. At exactly 2, 4 or 6 h no range matches, so the stored
            // level is kept unchanged.
            vbLv = MySharedPreferencesUtil.getVbLv(context);
            long time = System.currentTimeMillis() - startTime;
            if (time < Hour * 2) {
                if (vbLv - 2 > 0) {
                    vbLv = vbLv - 2;
                } else {
                    vbLv = 1;
                }
            }
            if (time > Hour * 2 && time < Hour * 4) {
                if (vbLv - 3 > 0) {
                    vbLv = vbLv - 3 ;
                } else {
                    vbLv = 1;
                }
            }
            if (time > Hour * 4 && time < Hour * 6) {
                if (vbLv - 4 > 0) {
                    vbLv = vbLv - 4;
                } else {
                    vbLv = 1;
                }
            }
            if (time > Hour * 6) {
                if (vbLv - 5 > 0) {
                    vbLv = vbLv - 5;
                } else {
                    vbLv = 1;
                }
            }
        }
    }

    /**
     * Posts to the constructor's handler without a null check, so that handler must be set; obj
     * carries the boxed value for each what code.
     */
    private void sendMsg(int w, Object v) {
        Message msg = new Message();
        msg.what = w;
        msg.obj = v;
        handler.sendMessage(msg);
    }

    public int getSnoreCount() {
        return snoreCount;
    }

    public void setSnoreCount(int snoreCount) {
        this.snoreCount = snoreCount;
    }

    public boolean isSnore() {
        return isSnore;
    }

    public void setSnore(boolean isSnore) {
        this.isSnore = isSnore;
    }

    public int getSumcurWave32() {
        return sumcurWave32;
    }

    public void setSumcurWave32(int sumcurWave32) {
        this.sumcurWave32 = sumcurWave32;
    }

    public int getSumcurWave64() {
        return sumcurWave64;
    }

    public void setSumcurWave64(int sumcurWave64) {
        this.sumcurWave64 = sumcurWave64;
    }

    public int getLastWave() {
        return lastWave;
    }

    public void setLastWave(int lastWave) {
        this.lastWave = lastWave;
    }

    public long getLastStart() {
        return lastStart;
    }

    public void setLastStart(long lastStart) {
        this.lastStart = lastStart;
    }

    public long getLastEnd() {
        return lastEnd;
    }

    public void setLastEnd(long lastEnd) {
        this.lastEnd = lastEnd;
    }

    public double[] getOpHB() {
        return opHB;
    }

    public void setOpHB(double[] opHB) {
        this.opHB = opHB;
    }

    public long getCurEnd() {
        return curEnd;
    }

    public void setCurEnd(long curEnd) {
        this.curEnd = curEnd;
    }

    public long getCrest() {
        return crest;
    }

    public void setCrest(long crest) {
        this.crest = crest;
    }

    public long getCycle() {
        return cycle;
    }

    public void setCycle(long cycle) {
        this.cycle = cycle;
    }

    public int getCurWave32() {
        return curWave32;
    }

    public void setCurWave32(int curWave32) {
        this.curWave32 = curWave32;
    }

    public int getCurWave64() {
        return curWave64;
    }

    public void setCurWave64(int curWave64) {
        this.curWave64 = curWave64;
    }

    public float getPensent() {
        return pensent;
    }

    public void setPensent(float pensent) {
        this.pensent = pensent;
    }

    public int getSnoreCountN() {
        return snoreCountN;
    }

    public void setSnoreCountN(int snoreCountN) {
        this.snoreCountN = snoreCountN;
    }

    public double getOp() {
        return op;
    }

    public void setOp(double op) {
        this.op = op;
    }

    public int getStopSnoreCount() {
        return stopSnoreCount;
    }
}
