/*
 * Holds one family member's profile as a plain mutable bean. The ids, gender, body measurements
 * and phone are ints, while the names, avatar, birthday and device MAC are strings. Setters store
 * their argument unchanged with no checks or conversion, so unset ints read as 0 and unset strings
 * as null. toString renders the whole record for logging.
 */
package com.garberia.snorekiller.util.entity;

public class FamilyDTO {
    private int member_id;
    private int family_id;
    private String name;
    private String avatar;
    private int gender;
    private String birthday;
    private String real_name;
    private int weight;
    private int hipline;
    private int height;
    /**
     * Kept as an int, so the value is bounded by int range, at most 2147483647.
     */
    private int phone;
    private String detice_mac;


    public String getReal_name() {
        return real_name;
    }

    public void setReal_name(String real_name) {
        this.real_name = real_name;
    }

    public int getWeight() {
        return weight;
    }

    public void setWeight(int weight) {
        this.weight = weight;
    }

    public int getHipline() {
        return hipline;
    }

    public void setHipline(int hipline) {
        this.hipline = hipline;
    }

    public int getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getPhone() {
        return phone;
    }

    public void setPhone(int phone) {
        this.phone = phone;
    }

    public String getDetice_mac() {
        return detice_mac;
    }

    public void setDetice_mac(String detice_mac) {
        this.detice_mac = detice_mac;
    }

    public int getMember_id() {
        return member_id;
    }

    public void setMember_id(int member_id) {
        this.member_id = member_id;
    }

    public int getFamily_id() {
        return family_id;
    }

    public void setFamily_id(int family_id) {
        this.family_id = family_id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    @Override
    public String toString() {
        // Labels the output "FamilyInfo" rather than the class name. It wraps weight, height,
        // hipline and phone in single quotes like the string fields, so a weight of 70 prints as
        // weight='70'. Height is printed before hipline although hipline is declared first, and an
        // unset string prints as 'null'.
        return "FamilyInfo{" +
                "member_id=" + member_id +
                ", family_id=" + family_id +
                ", name='" + name + '\'' +
                ", avatar='" + avatar + '\'' +
                ", gender=" + gender +
                ", birthday='" + birthday + '\'' +
                ", real_name='" + real_name + '\'' +
                ", weight='" + weight + '\'' +
                ", height='" + height + '\'' +
                ", hipline='" + hipline + '\'' +
                ", phone='" + phone + '\'' +
                ", detice_mac='" + detice_mac + '\'' +
                '}';
    }
}
