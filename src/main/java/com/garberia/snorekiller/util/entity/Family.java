/*
 * Holds the profile values ToJsonUtil reads through the getters. The class has no setters or
 * constructor with arguments, so each field keeps its default (null for strings, 0 for ints)
 * unless filled from outside these methods.
 */
package com.garberia.snorekiller.util.entity;

/**
 * The profile fields ToJsonUtil sends.
 */
public class Family {
    private String name;
    private String avatar;
    private int height;
    private int gender;
    private String birthday;
    private int weight;
    private int waistline;
    private int hipline;
    private int phone;

    public String getName() {
        return name;
    }

    public String getAvatar() {
        return avatar;
    }

    public int getHeight() {
        return height;
    }

    public int getGender() {
        return gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public int getWeight() {
        return weight;
    }

    public int getWaistline() {
        return waistline;
    }

    public int getHipline() {
        return hipline;
    }

    public int getPhone() {
        return phone;
    }
}
