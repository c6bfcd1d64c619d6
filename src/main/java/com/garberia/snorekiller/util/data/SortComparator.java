/*
 * Orders TempDate objects ascending by comparing their getDate values; a null date throws
 * NullPointerException.
 */
package com.garberia.snorekiller.util.data;

import com.garberia.snorekiller.util.entity.TempDate;

import java.util.Comparator;

public class SortComparator implements Comparator<TempDate> {

	@Override
	public int compare(TempDate o1, TempDate o2) {
		return o1.getDate().compareTo(o2.getDate());
	}

}
