/*
 * Holds one record tied to a family id and a sleep record id. It carries three float readings
 * Medix_X, Medix_Y and Medix_Z, a double Medix_O, and string ID, RecordDate, SleepRecordID and
 * TimeMillis, all set without checks.
 */
package com.garberia.snorekiller.util.entity;

public class TemSleepDTO {
	private String ID;
	private int FamilyID;
	private float Medix_X;    
	private float Medix_Y;
	private float Medix_Z;
	/**
	 * Medix_O alone is a double, so it keeps more precision than the three float values.
	 */
	private double Medix_O;
	private String RecordDate;
	private String SleepRecordID;
    /**
     * Held as a String, so a caller needing a number must parse it; for example,
     * Long.parseLong("1000") gives 1000L.
     */
    private String TimeMillis;


	public String getTimeMillis() {
        return TimeMillis;
    }

    public void setTimeMillis(String timeMillis) {
        TimeMillis = timeMillis;
    }

    public String getSleepRecordID() {
		return SleepRecordID;
	}

	public void setSleepRecordID(String sleepRecordID) {
		SleepRecordID = sleepRecordID;
	}

	public float getMedix_X() {
		return Medix_X;
	}

	public void setMedix_X(float medix_X) {
		Medix_X = medix_X;
	}

	public float getMedix_Y() {
		return Medix_Y;
	}

	public void setMedix_Y(float medix_Y) {
		Medix_Y = medix_Y;
	}

	public float getMedix_Z() {
		return Medix_Z;
	}

	public void setMedix_Z(float medix_Z) {
		Medix_Z = medix_Z;
	}

	public double getMedix_O() {
		return Medix_O;
	}

	public void setMedix_O(double medix_O) {
		Medix_O = medix_O;
	}

	public String getID() {
		return ID;
	}

	public void setID(String iD) {
		ID = iD;
	}

	public int getFamilyID() {
		return FamilyID;
	}

	public void setFamilyID(int familyID) {
		FamilyID = familyID;
	}

	public String getRecordDate() {
		return RecordDate;
	}

	public void setRecordDate(String recordDate) {
		RecordDate = recordDate;
	}
}
