package com.garberia.snorekiller.util.omeview.wheel.listener;

/**
 * Listener for dismiss events
 */
public interface OnDismissListener {
	
    /**
     * Callback method to be invoked when the object is dismissed
     * @param dialog the object that was dismissed
     */
    void onDismiss(Object dialog);
}
