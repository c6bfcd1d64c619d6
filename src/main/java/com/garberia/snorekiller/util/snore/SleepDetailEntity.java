/*
 * Mutable data holder for one snore summary record of a sleep session, keyed by its own record ID
 * and the sleep ID it belongs to. Every field has a plain getter and setter with no validation,
 * and toString is used for log output. The int counts default to 0 and the String fields default
 * to null until set.
 */
package com.garberia.snorekiller.util.snore;

/**
 * 描述： 呼噜汇总实体类
 */
public class SleepDetailEntity {
    /**
     * Both IDs are kept as strings exactly as given, and nothing checks their format or
     * uniqueness.
     */
    private String SnoreDetailId;// --呼噜记录ID
    private String SleepID;// --睡眠ID
    private int SnoreCount;// --打呼噜次数
    private int SnoreStopCount;
    private int SnoreDuration;
    private int ActCount;
    private int TurnCount;
    private int BreathRate;// --呼吸频率
    /**
     * Stored as an unparsed string, so ordering or comparing dates is left to the caller.
     */
    private String RecordDate;// --记录日期
    /**
     * Kept as an int flag rather than a boolean, so values other than 0 and 1 can be stored.
     */
    private int isDeleted;// --是否删除

    public int getSnoreDuration() {
        return SnoreDuration;
    }

    public void setSnoreDuration(int snoreDuration) {
        SnoreDuration = snoreDuration;
    }

    public int getSnoreStopCount() {
        return SnoreStopCount;
    }

    public void setSnoreStopCount(int snoreStopCount) {
        SnoreStopCount = snoreStopCount;
    }

    public String getSleepID() {
        return SleepID;
    }

    public void setSleepID(String sleepID) {
        SleepID = sleepID;
    }

    public String getSnoreDetailId() {
        return SnoreDetailId;
    }

    public void setSnoreDetailId(String snoreDetailId) {
        SnoreDetailId = snoreDetailId;
    }

    public int getSnoreCount() {
        return SnoreCount;
    }

    public void setSnoreCount(int snoreCount) {
        SnoreCount = snoreCount;
    }

    public int getActCount() {
        return ActCount;
    }

    public void setActCount(int actCount) {
        ActCount = actCount;
    }

    public int getTurnCount() {
        return TurnCount;
    }

    public void setTurnCount(int turnCount) {
        TurnCount = turnCount;
    }

    public int getBreathRate() {
        return BreathRate;
    }

    public void setBreathRate(int breathRate) {
        BreathRate = breathRate;
    }

    public String getRecordDate() {
        return RecordDate;
    }

    public void setRecordDate(String recordDate) {
        RecordDate = recordDate;
    }

    public int getIsDeleted() {
        return isDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        this.isDeleted = isDeleted;
    }

    @Override
    public String toString() {
        // The string concatenation prints "null" for any ID or date that was never set.
        return "SnoreEntity [SleepID=" + SleepID + ", SnoreDetailId=" + SnoreDetailId + ", SnoreCount=" + SnoreCount + ", SnoreStopCount="
                + SnoreStopCount + ", ActCount=" + ActCount + ", TurnCount=" + TurnCount + ", BreathRate=" + BreathRate + ", RecordDate="
                + RecordDate + ", RecordDate=" + RecordDate + ", isDeleted=" + isDeleted + "]";
    }
}
