/*
 * Holds one data point of sleep monitoring: a time value plus snore, stop and move values.
 * ReportDto keeps a list of these.
 */
package com.garberia.snorekiller.util.ble;

public class Data2mDTO {

	int time2m;
	int snore;
	int stop;
	int move;

	public int getTime2m() {
		return time2m;
	}

	public void setTime2m(int time2m) {
		this.time2m = time2m;
	}

	public int getSnore() {
		return snore;
	}

	public void setSnore(int snore) {
		this.snore = snore;
	}

	public int getStop() {
		return stop;
	}

	public void setStop(int stop) {
		this.stop = stop;
	}

	public int getMove() {
		return move;
	}

	public void setMove(int move) {
		this.move = move;
	}

}
