/*
 * Data for an account being registered: number, SMS code, nickname, gender, birthday, sign and
 * avatar file. Each field has the same name as its JSON key, and each has a getter and a setter.
 */
package com.welvonix.hookon.core.entity.user.me;

import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 注册中的账号：验证码登录后到设置密码前填写的资料
 */
public class AccountInfo implements Serializable {

    /**
     * The key here is "account_num", not the "user_id" used by UserInfo and UserDetailInfo.
     */
    @JsonField("account_num")
    private String account_num;
    @JsonField("sms_code")
    private String sms_code;
    @JsonField("nick_name")
    private String nick_name;
    /**
     * gender starts at 0 until it is set; this class does not define what its values mean.
     */
    @JsonField("gender")
    private int gender;
    @JsonField("birthday")
    private String birthday;
    @JsonField("sign")
    private String sign;
    /**
     * The uploaded avatar file name.
     */
    @JsonField("avata_file")
    private String avata_file;

    public String getAccount_num() {
        return account_num;
    }

    public void setAccount_num(String account_num) {
        this.account_num = account_num;
    }

    public String getSms_code() {
        return sms_code;
    }

    public void setSms_code(String sms_code) {
        this.sms_code = sms_code;
    }

    public String getNick_name() {
        return nick_name;
    }

    public void setNick_name(String nick_name) {
        this.nick_name = nick_name;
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

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getAvata_file() {
        return avata_file;
    }

    public void setAvata_file(String avata_file) {
        this.avata_file = avata_file;
    }
}
