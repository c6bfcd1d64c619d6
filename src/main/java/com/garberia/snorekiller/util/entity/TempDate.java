/*
 * Holds one date string with a getter and setter; nothing here checks its format.
 */
package com.garberia.snorekiller.util.entity;

/**
 * A report day, "yyyy-MM-dd".
 */
public class TempDate {
    private String date;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }
}
