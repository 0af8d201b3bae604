/*
 * The user's profile, mapped to JSON keys by each @JsonField name. UploadPeronalRequester writes
 * one instance as the user_info object. Most fields are strings even where they hold numbers or
 * dates, so parsing and formatting are left to the callers.
 */
package com.welvonix.hookon.core.entity.user;

import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 用户资料
 */
public class UserDetailInfo implements Serializable {

    /**
     * Uses the same "user_id" key as UserInfo and as the user_id every request sends.
     */
    @JsonField("user_id")
    private int userId;
    @JsonField("nickname")
    private String nickname;
    /**
     * 1 male, 2 female, 0 unset.
     */
    @JsonField("gender")
    private int gender;
    @JsonField("avatar")
    private String avatar;
    @JsonField("avatar_token")
    private String avatarToken;
    /**
     * "yyyy-MM-dd".
     */
    @JsonField("birthday")
    private String birthday;
    @JsonField("sign")
    private String sign;
    /**
     * Other classes can read city but cannot assign it, because there is no setter; the same holds
     * for activeDt, latitude and longitude.
     */
    @JsonField("city")
    private String city;
    @JsonField("industry")
    private String industry;
    @JsonField("postion")
    private String postion;
    @JsonField("education")
    private String education;
    /**
     * height and incomeLevel are plain text as well, so this class checks no unit or range.
     */
    @JsonField("height")
    private String height;
    @JsonField("income_level")
    private String incomeLevel;
    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    @JsonField("active_dt")
    private String activeDt;
    /**
     * The coordinates are Strings, so converting them to numbers is up to whoever reads them.
     */
    @JsonField("latitude")
    private String latitude;
    @JsonField("longitude")
    private String longitude;

    /**
     * Returns 0 until the id is set or filled, since an int field defaults to 0.
     */
    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public String getNickname() {
        return nickname;
    }

    public void setNickname(String nickname) {
        this.nickname = nickname;
    }

    public int getGender() {
        return gender;
    }

    public void setGender(int gender) {
        this.gender = gender;
    }

    public String getAvatar() {
        return avatar;
    }

    public void setAvatar(String avatar) {
        this.avatar = avatar;
    }

    public String getAvatarToken() {
        return avatarToken;
    }

    public void setAvatarToken(String avatarToken) {
        this.avatarToken = avatarToken;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getCity() {
        return city;
    }

    public String getIndustry() {
        return industry;
    }

    public void setIndustry(String industry) {
        this.industry = industry;
    }

    public String getPostion() {
        return postion;
    }

    public void setPostion(String postion) {
        this.postion = postion;
    }

    public void setEducation(String education) {
        this.education = education;
    }

    public String getHeight() {
        return height;
    }

    public void setHeight(String height) {
        this.height = height;
    }

    public String getIncomeLevel() {
        return incomeLevel;
    }

    public void setIncomeLevel(String incomeLevel) {
        this.incomeLevel = incomeLevel;
    }

    public String getActiveDt() {
        return activeDt;
    }

    public String getLatitude() {
        return latitude;
    }

    public String getLongitude() {
        return longitude;
    }
}
