/*
 * Creates a thread for the given runnable, starts it and returns it.
 */
package com.garberia.snorekiller.util.thread;

public class MyThread {
	/**
	 * 开新线程并启动线程
	 */
	public static Thread startNewThread(Runnable runnable) {
		Thread t = new Thread(runnable);
		synchronized (t) {
			t.start();
		}
		return t;
	}
}
