/*
 * Carries four int counters as a mutable bean with no checks, so each field reads 0 until its
 * setter runs and toString prints all four in declaration order.
 */
package com.garberia.snorekiller.util.entity;

/**
 * 修改抗打鼾震动
 */
public class AutoVBEntity {
	private int snoreC;
	private int antiSnore;
	private int move;
	private int timeNum;

	/**
	 * Widens the stored int to long on the way out, so setTimeNum(90) reads back as 90L.
	 */
	public long getTimeNum() {
		return timeNum;
	}
	

	public void setTimeNum(int timeNum) {
		this.timeNum = timeNum;
	}

	public int getSnoreC() {
		return snoreC;
	}

	public void setSnoreC(int snoreC) {
		this.snoreC = snoreC;
	}

	public int getAntiSnore() {
		return antiSnore;
	}

	public void setAntiSnore(int antiSnore) {
		this.antiSnore = antiSnore;
	}

	public int getMove() {
		return move;
	}

	public void setMove(int move) {
		this.move = move;
	}

	@Override
	public String toString() {
		return "[snoreC:" + snoreC + ",antiSnore:" + antiSnore + ",move:" + move
				+ ",timeNum:" + timeNum + "]";
	}

}
