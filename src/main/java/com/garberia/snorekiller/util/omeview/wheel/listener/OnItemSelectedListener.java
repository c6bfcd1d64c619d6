package com.garberia.snorekiller.util.omeview.wheel.listener;

/**
 * Listener for wheel item selection
 */
public interface OnItemSelectedListener {
	
	/**
     * Callback method to be invoked when current item is selected
     * @param index the item index
     */
    void onItemSelected(int index);
}
