/*
 * Holds one sleep session summary for a member as a mutable bean. Identifiers are strings,
 * MemberID and the counts are ints, the bed, sleep, deep-sleep and wake-up values are longs, and
 * the dates are strings. Fields are declared in two groups, the second below the first run of
 * accessors, which Java allows because field order inside a class does not limit what methods can
 * read. Every setter stores its argument unchanged, and toString renders all 24 fields.
 */
package com.garberia.snorekiller.util.entity;

public class Medix_Pub_Sync_Sleep {
    private String ID;
    private String SleepID;
    private int MemberID;
    private long InBedTime;
    private long SleepTime;
    private long DeepSleepTime;
    private int SleepScore;
    private String Remark;
    private long WakeupState;
    private int SnoreCount; //总打鼾次数
    private int SnoreStopCount; //总停止呼吸次数
    private int SnoreTime; //总打鼾时间
    public int getSnoreStopCount() {
		return SnoreStopCount;
	}

	/**
	 * The parameter differs from the field only in the case of its first letter, and Java names
	 * are case-sensitive, so the plain assignment writes the field without this. The same holds
	 * for every setter here except setQqHealth.
	 */
	public void setSnoreStopCount(int snoreStopCount) {
		SnoreStopCount = snoreStopCount;
	}

	public int getSnoreCount() {
		return SnoreCount;
	}

	public void setSnoreCount(int snoreCount) {
		SnoreCount = snoreCount;
	}

	public String getID() {
        return ID;
    }

	public void setID(String iD) {
        ID = iD;
    }

    public String getSleepID() {
        return SleepID;
    }

    public void setSleepID(String sleepID) {
        SleepID = sleepID;
    }

    public int getMemberID() {
        return MemberID;
    }

    public void setMemberID(int memberID) {
        MemberID = memberID;
    }

    public long getInBedTime() {
        return InBedTime;
    }

    public void setInBedTime(long inBedTime) {
        InBedTime = inBedTime;
    }

    public long getSleepTime() {
        return SleepTime;
    }

    public void setSleepTime(long sleepTime) {
        SleepTime = sleepTime;
    }

    public long getDeepSleepTime() {
        return DeepSleepTime;
    }

    public void setDeepSleepTime(long deepSleepTime) {
        DeepSleepTime = deepSleepTime;
    }

    public int getSleepScore() {
        return SleepScore;
    }

    public void setSleepScore(int sleepScore) {
        SleepScore = sleepScore;
    }

    public String getRemark() {
        return Remark;
    }

    public void setRemark(String remark) {
        Remark = remark;
    }

    /**
     * Returned as a long like InBedTime, SleepTime and DeepSleepTime, unlike the int score and
     * counts.
     */
    public long getWakeupState() {
        return WakeupState;
    }

    public void setWakeupState(long wakeupState) {
        WakeupState = wakeupState;
    }

    public String getStartDate() {
        return StartDate;
    }

    public void setStartDate(String startDate) {
        StartDate = startDate;
    }

    public String getEndDate() {
        return EndDate;
    }

    public void setEndDate(String endDate) {
        EndDate = endDate;
    }

    public String getCreatedDate() {
        return CreatedDate;
    }

    public void setCreatedDate(String createdDate) {
        CreatedDate = createdDate;
    }

    public String getRecordDate() {
        return RecordDate;
    }

    public void setRecordDate(String recordDate) {
        RecordDate = recordDate;
    }

    public String getUpdatedDate() {
        return UpdatedDate;
    }

    public void setUpdatedDate(String updatedDate) {
        UpdatedDate = updatedDate;
    }

    public int getIsDeleted() {
        return IsDeleted;
    }

    public void setIsDeleted(int isDeleted) {
        IsDeleted = isDeleted;
    }

    public int getQqHealth() {
        return qqHealth;
    }

    /**
     * Parameter and field share the exact name qqHealth, so this is required here. Without it the
     * assignment would write the parameter to itself and leave the field at 0.
     */
    public void setQqHealth(int qqHealth) {
        this.qqHealth = qqHealth;
    }

    /**
     * The date fields are plain strings that are never parsed, so their format is whatever the
     * caller sets.
     */
    private String StartDate;
    private String EndDate;
    private String CreatedDate;
    private String RecordDate;
    private String UpdatedDate;
    private int IsDeleted;
    private int qqHealth;
    private String DeviceName;
	private int SourceType;
	private int ActCount;
	private int TurnCount;
	private int BreathRate;	//呼吸率
		
	public String getDeviceName() {
		return DeviceName;
	}

	public void setDeviceName(String deviceName) {
		DeviceName = deviceName;
	}

	public int getSourceType() {
		return SourceType;
	}

	public void setSourceType(int sourceType) {
		SourceType = sourceType;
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
	
	public int getSnoreTime() {
		return SnoreTime;
	}

	public void setSnoreTime(int snoreTime) {
		SnoreTime = snoreTime;
	}

	@Override
	public String toString() {
		// Fields appear in a different order from their declaration, with UpdatedDate before
		// RecordDate and the snore counts after TurnCount. Unset strings print as null and unset
		// numbers as 0.
		return "Medix_Pub_Sync_Sleep [ID=" + ID + ", SleepID=" + SleepID
				+ ", MemberID=" + MemberID + ", InBedTime=" + InBedTime
				+ ", SleepTime=" + SleepTime + ", DeepSleepTime="
				+ DeepSleepTime + ", SleepScore=" + SleepScore + ", Remark="
				+ Remark + ", WakeupState=" + WakeupState + ", StartDate="
				+ StartDate + ", EndDate=" + EndDate + ", CreatedDate="
				+ CreatedDate + ", UpdatedDate=" + UpdatedDate
				+ ", RecordDate=" + RecordDate + ", IsDeleted=" + IsDeleted
				+ ", qqHealth=" + qqHealth + ", ActCount=" + ActCount
				+ ", TurnCount=" + TurnCount + ", SnoreTime=" + SnoreTime
				+ ", SnoreCount=" + SnoreCount + ", SnoreStopCount="
				+ SnoreStopCount + ", BreathRate=" + BreathRate
				+ ", DeviceName=" + DeviceName + ", SourceType=" + SourceType
				+ "]";
	}

	
	

}
