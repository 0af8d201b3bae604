/*
 * Stores one user's match conditions: age and height ranges, minimum income and education codes,
 * car, house, smoking and drinking requirements, body shape and insert time, each tagged with its
 * JSON key. Every field, numeric ones included, is a String. The class only exposes plain
 * accessors, so it never checks that a minimum stays below its maximum.
 */
package com.welvonix.hookon.core.entity;

import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 匹配条件实体类
 */
public class MatchConInfo implements Serializable {

    /**
     * 用户id
     */
    @JsonField(value = "user_id")
    private String user_id;
    /**
     * 最小年龄
     */
    @JsonField(value = "min_age")
    private String min_age;
    /**
     * 最大年龄
     */
    @JsonField(value = "max_age")
    private String max_age;
    /**
     * 最小身高
     */
    @JsonField(value = "min_height")
    private String min_height;
    /**
     * 最大身高
     */
    @JsonField(value = "max_height")
    private String max_height;
    /**
     * 收入 收入要求：1.1000以下,2.1000-3000,3.3000-5000,4.5000-8000,5.8000-10000,6.10000-以上
     */
    @JsonField(value = "income_level")
    private String income_level;
    /**
     * 学历 最低学历：1，小学，2，初中,3，高中，4，专科，5本科，6硕士，7博士+
     */
    @JsonField(value = "education")
    private String education;

    /**
     * 拥有汽车：0 不需要，1,需要
     */
    @JsonField(value = "car_condition")
    private String car_condition;
    /**
     * 拥有房产 0 不需要，1,需要
     */
    @JsonField(value = "house_condition")
    private String house_condition;

    /**
     * 吸烟要求 1经常吸烟 2 偶尔吸烟 3 不吸烟
     */
    @JsonField(value = "smoke_conditon")
    private String smoke_conditon;

    /**
     * 饮酒要求：1经常饮酒 2偶尔饮酒 3不饮酒
     */
    @JsonField(value = "drink_conditon")
    private String drink_conditon;

    /**
     * 身材要求：火辣身材，标准身材，保持身材,略胖
     */
    @JsonField(value = "body_shape")
    private String body_shape;

    /**
     * 插入时间
     */
    @JsonField(value = "insert_dt")
    private String insert_dt;

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    /**
     * Ages and heights are text, so compare them only after parsing: as Strings, "9" sorts after
     * "18", which would put a minimum age of 9 above a maximum of 18.
     */
    public String getMin_age() {
        return min_age;
    }

    public void setMin_age(String min_age) {
        this.min_age = min_age;
    }

    public String getMax_age() {
        return max_age;
    }

    public void setMax_age(String max_age) {
        this.max_age = max_age;
    }

    public String getMin_height() {
        return min_height;
    }

    public void setMin_height(String min_height) {
        this.min_height = min_height;
    }

    public String getMax_height() {
        return max_height;
    }

    public void setMax_height(String max_height) {
        this.max_height = max_height;
    }

    /**
     * income_level and education hold code numbers as text, not amounts or names. For example,
     * income_level "3" stands for the 3000-5000 band listed on the field, and a code outside the
     * listed range is stored unchanged.
     */
    public String getIncome_level() {
        return income_level;
    }

    public void setIncome_level(String income_level) {
        this.income_level = income_level;
    }

    public String getEducation() {
        return education;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    /**
     * car_condition and house_condition hold "0" for not needed and "1" for needed as text, so a
     * test against the int 1 or a boolean will not match.
     */
    public String getCar_condition() {
        return car_condition;
    }

    public void setCar_condition(String car_condition) {
        this.car_condition = car_condition;
    }

    public String getHouse_condition() {
        return house_condition;
    }

    public void setHouse_condition(String house_condition) {
        this.house_condition = house_condition;
    }

    /**
     * Smoking and drinking codes run from 1 for often to 3 for never and are stored as text, so an
     * ordered comparison needs parsing first.
     */
    public String getSmoke_conditon() {
        return smoke_conditon;
    }

    public void setSmoke_conditon(String smoke_conditon) {
        this.smoke_conditon = smoke_conditon;
    }

    public String getDrink_conditon() {
        return drink_conditon;
    }

    public void setDrink_conditon(String drink_conditon) {
        this.drink_conditon = drink_conditon;
    }

    public String getBody_shape() {
        return body_shape;
    }

    public void setBody_shape(String body_shape) {
        this.body_shape = body_shape;
    }

    public String getInsert_dt() {
        return insert_dt;
    }

    public void setInsert_dt(String insert_dt) {
        this.insert_dt = insert_dt;
    }
}
