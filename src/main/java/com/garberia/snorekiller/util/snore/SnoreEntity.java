/*
 * Holds one stored snore record as plain fields with a getter and setter for each and no checks.
 * SnoreAlgorithmHistorical.handleData reads only its decibel text and record date, and toString
 * joins every field for display.
 */
package com.garberia.snorekiller.util.snore;

public class SnoreEntity {

	private String SleepID;
	private String SnoreID;
	private int MemberID;
	/**
	 * Kept as text; handleData parses it with Double.parseDouble, so a null or non-numeric value
	 * there throws and ends that call's processing.
	 */
	private String Decibels;
	private int SampleCount;
	private int SnoreCount;
	/**
	 * handleData copies this string unchanged as the date of the group whose last record this is.
	 */
	private String RecordDate;
	private String CreatedDate;
	private String UpdateDate;
	private String SnoreStartTime;
	private String SnoreEndTime;
	private int isDeleted;

	public String getSnoreEndTime() {
		return SnoreEndTime;
	}

	public void setSnoreEndTime(String snoreEndTime) {
		SnoreEndTime = snoreEndTime;
	}

	public String getSnoreStartTime() {
		return SnoreStartTime;
	}

	public void setSnoreStartTime(String snoreStartTime) {
		SnoreStartTime = snoreStartTime;
	}

	public String getSleepID() {
		return SleepID;
	}

	public void setSleepID(String sleepID) {
		SleepID = sleepID;
	}

	public String getSnoreID() {
		return SnoreID;
	}

	public void setSnoreID(String snoreID) {
		SnoreID = snoreID;
	}

	public int getMemberID() {
		return MemberID;
	}

	public void setMemberID(int memberID) {
		MemberID = memberID;
	}

	public String getDecibels() {
		return Decibels;
	}

	public void setDecibels(String decibels) {
		Decibels = decibels;
	}

	public int getSampleCount() {
		return SampleCount;
	}

	public void setSampleCount(int sampleCount) {
		SampleCount = sampleCount;
	}

	public int getSnoreCount() {
		return SnoreCount;
	}

	public void setSnoreCount(int snoreCount) {
		SnoreCount = snoreCount;
	}

	public String getRecordDate() {
		return RecordDate;
	}

	public void setRecordDate(String recordDate) {
		RecordDate = recordDate;
	}

	public String getCreatedDate() {
		return CreatedDate;
	}

	public void setCreatedDate(String createdDate) {
		CreatedDate = createdDate;
	}

	public String getUpdateDate() {
		return UpdateDate;
	}

	public void setUpdateDate(String updateDate) {
		UpdateDate = updateDate;
	}

	public int getIsDeleted() {
		return isDeleted;
	}

	public void setIsDeleted(int isDeleted) {
		this.isDeleted = isDeleted;
	}

	/**
	 * Prints fields under their own names, including null values, without formatting or parsing
	 * any of them.
	 */
	@Override
	public String toString() {
		return "SnoreEntity [SleepID=" + SleepID + ", SnoreID=" + SnoreID
				+ ", MemberID=" + MemberID + ", Decibels=" + Decibels
				+ ", SampleCount=" + SampleCount + ", SnoreCount=" + SnoreCount
				+ ", RecordDate=" + RecordDate + ", CreatedDate=" + CreatedDate
				+ ", UpdateDate=" + UpdateDate + ", SnoreStartTime="
				+ SnoreStartTime + ", SnoreEndTime=" + SnoreEndTime
				+ ", isDeleted=" + isDeleted + "]";
	}

}
