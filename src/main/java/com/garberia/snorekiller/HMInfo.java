package com.garberia.snorekiller;

/**
 * One time-stamped value, e.g. the move count of a monitoring interval.
 */
public class HMInfo {
    private String tTime;
    /**
     * tTime is stored as the text it is given; nothing here parses or checks it.
     */
    private float tValue;

    public String gettTime() {
        return tTime;
    }

    public void settTime(String tTime) {
        this.tTime = tTime;
    }

    public float gettValue() {
        return tValue;
    }

    public void settValue(float tValue) {
        this.tValue = tValue;
    }
}
