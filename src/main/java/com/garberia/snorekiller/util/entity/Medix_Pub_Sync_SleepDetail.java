/*
 * Holds one detail record within a sleep session. It shares the SleepID and MemberID field names
 * with Medix_Pub_Sync_Sleep and adds its own SleepDetailID. It carries a float SleepQuality, int
 * sample, movement, turn, breath and snore figures, and string dates, each stored unchanged by a
 * plain setter. Several fields are declared after the accessors that read them, which Java
 * permits.
 */
package com.garberia.snorekiller.util.entity;

public class Medix_Pub_Sync_SleepDetail {
    private String ID;
    private String SleepID;
    private int MemberID;
    private String SleepDetailID;
    private float SleepQuality;
    private int SampleCount;
    private int ActCount;

  

    

	public int getSnoreStopCount() {
		return SnoreStopCount;
	}

	public void setSnoreStopCount(int snoreStopCount) {
		SnoreStopCount = snoreStopCount;
	}

	public int getSnoreCount() {
		return SnoreCount;
	}

	public void setSnoreCount(int snoreCount) {
		SnoreCount = snoreCount;
	}

	private int TurnCount;
    private String CreatedDate;
    private String UpdatedDate;
    private String RecordDate;
    private int IsDeleted;
    private int BreathRate; 
	private int SnoreCount; 	//打鼾次数
	private int SnoreStopCount;	//呼吸暂停次数
	private int SnoreDuration; //打鼾时长
	
	public int getBreathRate() {
		return BreathRate;
	}

	public void setBreathRate(int breathRate) {
		BreathRate = breathRate;
	}

	public int getSnoreDuration() {
		return SnoreDuration;
	}

	public void setSnoreDuration(int snoreDuration) {
		SnoreDuration = snoreDuration;
	}

    public String getID() {
        return ID;
    }

    /**
     * Assigns the capitalized field from the lowercase-initial parameter, which works because Java
     * names are case-sensitive.
     */
    public void setID(String iD) {
        ID = iD;
    }

    public int getMemberID() {
        return MemberID;
    }

    public void setMemberID(int memberID) {
        MemberID = memberID;
    }

    public String getSleepID() {
        return SleepID;
    }

    public void setSleepID(String sleepID) {
        SleepID = sleepID;
    }

    public String getSleepDetailID() {
        return SleepDetailID;
    }

    public void setSleepDetailID(String sleepDetailID) {
        SleepDetailID = sleepDetailID;
    }

    /**
     * The only float here, so it keeps fractional values such as 0.85 that an int field would
     * drop.
     */
    public float getSleepQuality() {
        return SleepQuality;
    }

    public void setSleepQuality(float sleepQuality) {
        SleepQuality = sleepQuality;
    }

    public int getSampleCount() {
        return SampleCount;
    }

    public void setSampleCount(int sampleCount) {
        SampleCount = sampleCount;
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

	@Override
	public String toString() {
		// Prints 14 of the 16 fields; MemberID and SampleCount are not included, so records that
		// differ only in those look the same in logs. BreathRate is printed right after ID, out of
		// declaration order.
		return "Medix_Pub_Sync_SleepDetail [ID=" + ID + ", BreathRate="
				+ BreathRate + ", SleepID=" + SleepID + ", SleepDetailID="
				+ SleepDetailID + ", SleepQuality=" + SleepQuality
				+ ", SnoreDuration=" + SnoreDuration + ", ActCount=" + ActCount
				+ ", TurnCount=" + TurnCount + ", CreatedDate=" + CreatedDate
				+ ", UpdatedDate=" + UpdatedDate + ", RecordDate=" + RecordDate
				+ ", IsDeleted=" + IsDeleted + ", SnoreCount=" + SnoreCount
				+ ", SnoreStopCount=" + SnoreStopCount + "]";
	}
}
