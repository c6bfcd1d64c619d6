/*
 * Describes one file entry: name, size and update time are kept as already formatted strings, and
 * lastModified is kept as a raw long.
 */
package com.garberia.snorekiller.util.entity;

public class HM {
	private String tFileName;
	private String tFileSize;
	private String tUpdateTime;
	private long lastModified;
	
	public long getLastModified() {
		return lastModified;
	}

	public void setLastModified(long lastModified) {
		this.lastModified = lastModified;
	}

	public String gettFileSize() {
		return tFileSize;
	}

	public void settFileSize(String tFileSize) {
		this.tFileSize = tFileSize;
	}

	public String gettUpdateTime() {
		return tUpdateTime;
	}

	public void settUpdateTime(String tUpdateTime) {
		this.tUpdateTime = tUpdateTime;
	}

	public String gettFileName() {
		return tFileName;
	}

	public void settFileName(String tFileName) {
		this.tFileName = tFileName;
	}

	@Override
	public String toString() {
		// Prints only the three string fields and leaves out lastModified, so two entries that
		// differ only in it print identically.
		return "[tFileName:" + tFileName + ",tUpdateTime:" + tUpdateTime
				+ ",tFileSize:" + tFileSize + "]";
	}

}
