/*
 * Carries one sleep report: start and end times, snoring figures, stop and move counts, sleep
 * duration split into deep and light parts, a sleep state code, and a list of Data2mDTO points. It
 * is a plain bean that runs no checks. The fields are package-private, so classes in this package
 * can also set them directly.
 */
package com.garberia.snorekiller.util.ble;

import java.util.ArrayList;

public class ReportDto {
	// 开始时间
	long startTime;
	// 结束时间
	long endTime;
	// 打鼾次数
	int snoreTimes;
	// 打鼾时间
	int snoreTime;
	int stopTimes;

	int moveTimes;
	// 睡眠时长
	int sleepDuration;
	// 深度睡眠时长
	int n3n4Duration;
	// 轻度睡眠时长
	int n1n2Duration;
	// 睡眠状态
	int sleepType;

	/**
	 * Null until setList is called. The getter returns this same list object, so edits made
	 * through it change this report.
	 */
	ArrayList<Data2mDTO> list;

	public long getStartTime() {
		return startTime;
	}

	public void setStartTime(long startTime) {
		this.startTime = startTime;
	}

	public long getEndTime() {
		return endTime;
	}

	public void setEndTime(long endTime) {
		this.endTime = endTime;
	}

	public int getSnoreTimes() {
		return snoreTimes;
	}

	public void setSnoreTimes(int snoreTimes) {
		this.snoreTimes = snoreTimes;
	}

	public int getSnoreTime() {
		return snoreTime;
	}

	public void setSnoreTime(int snoreTime) {
		this.snoreTime = snoreTime;
	}

	public int getStopTimes() {
		return stopTimes;
	}

	public void setStopTimes(int stopTimes) {
		this.stopTimes = stopTimes;
	}

	public int getMoveTimes() {
		return moveTimes;
	}

	public void setMoveTimes(int moveTimes) {
		this.moveTimes = moveTimes;
	}

	public int getSleepDuration() {
		return sleepDuration;
	}

	public void setSleepDuration(int sleepDuration) {
		this.sleepDuration = sleepDuration;
	}

	public int getN3n4Duration() {
		return n3n4Duration;
	}

	public void setN3n4Duration(int n3n4Duration) {
		this.n3n4Duration = n3n4Duration;
	}

	public int getN1n2Duration() {
		return n1n2Duration;
	}

	public void setN1n2Duration(int n1n2Duration) {
		this.n1n2Duration = n1n2Duration;
	}

	public int getSleepType() {
		return sleepType;
	}

	public void setSleepType(int sleepType) {
		this.sleepType = sleepType;
	}

	public ArrayList<Data2mDTO> getList() {
		return list;
	}

	public void setList(ArrayList<Data2mDTO> list) {
		this.list = list;
	}
}
