package com.garberia.snorekiller.util.omeview.wheel.adapter;

/**
 * The simpliest adapter
 */
public interface WheelAdapter<T> {
    /**
     * Gets items count
     * @return the count of wheel items
     */
    int getItemsCount();
    
    /**
     * Gets a wheel item by index.
     * @param index the item index
     * @return the wheel item text or null
     */
    T getItem(int index);
    
    /**
     * Index by item
     * @param object the wheel item
     * @return the index of the item
     */
    int indexOf(T object);
}
