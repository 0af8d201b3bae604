/*
 * Shared keys and request/response codes for the attribute-editing screens, plus a nested holder
 * for WeChat settings.
 */
package com.welvonix.hookon.utils;

public class Constants {

    /**
     * TAB_INDEX is 17, which matches none of the request codes in this class; the highest of those
     * is 16.
     */
    public static final int TAB_INDEX = 17;
    /**
     * Each attribute has a request code and a response code with the same value (1 for sport, 2
     * for music, 3 for food and so on), so either one identifies the screen. A new attribute needs
     * a value that no other pair here already uses.
     */
    public static final int ATTRIBUTE_INFO_SPORT_REQUEST_CODE = 1;
    public static final int ATTRIBUTE_INFO_SPORT_RESPONSE_CODE = 1;
    /**
     * The value of each string key equals its constant name, so the keys stay distinct as long as
     * the names do.
     */
    public static final String ATTRIBUTE_INFO_SPORT = "ATTRIBUTE_INFO_SPORT";//特征信息运动爱好
    public static final String ATTRIBUTE_INFO_INFO_EDIT = "ATTRIBUTE_INFO_INFO_EDIT";//编辑个人信息
    /**
     * Profile editing uses 15, outside the 1 to 13 range of the attribute pairs.
     */
    public static final int ATTRIBUTE_INFO_INFO_EDIT_EDITREQUEST_CODE = 15;
    public static final int ATTRIBUTE_INFO_INFO_EDIT_RESPONSE_CODE = 15;

    public static final int ATTRIBUTE_INFO_MUSIC_REQUEST_CODE = 2;
    public static final int ATTRIBUTE_INFO_MUSIC_RESPONSE_CODE = 2;
    public static final String ATTRIBUTE_INFO_MUSIC = "ATTRIBUTE_INFO_MUSIC";//特征信息音乐爱好

    public static final int ATTRIBUTE_INFO_FOOD_REQUEST_CODE = 3;
    public static final int ATTRIBUTE_INFO_FOOD_RESPONSE_CODE = 3;
    public static final String ATTRIBUTE_INFO_FOOD = "ATTRIBUTE_INFO_FOOD";//特征信息食物爱好

    public static final int ATTRIBUTE_INFO_MOVIE_REQUEST_CODE = 4;
    public static final int ATTRIBUTE_INFO_MOVIE_RESPONSE_CODE = 4;
    public static final String ATTRIBUTE_INFO_MOVIE = "ATTRIBUTE_INFO_MOVIE";//特征信息电影爱好

    public static final int ATTRIBUTE_INFO_BOOK_REQUEST_CODE = 5;
    public static final int ATTRIBUTE_INFO_BOOK_RESPONSE_CODE = 5;
    public static final String ATTRIBUTE_INFO_BOOK = "ATTRIBUTE_INFO_BOOK";//特征信息图书爱好

    public static final int ATTRIBUTE_INFO_FOOTPOINT_REQUEST_CODE = 6;
    /**
     * The footprint, palm-print, question, industry, region and mate-condition pairs continue the
     * sequence with 6 through 11.
     */
    public static final int ATTRIBUTE_INFO_FOOTPOINT_RESPONSE_CODE = 6;//特征信息足迹页面
    public static final String ATTRIBUTE_INFO_FOOTPOINT = "ATTRIBUTE_INFO_FOOTPOINT";//特征信息足迹

    public static final int ATTRIBUTE_INFO_MARK_REQUEST_CODE = 7;
    public static final int ATTRIBUTE_INFO_MARK_RESPONSE_CODE = 7;//特征信息掌纹
    public static final String ATTRIBUTE_INFO_MARK = "ATTRIBUTE_INFO_MARK";//特征信息掌纹

    public static final int ATTRIBUTE_INFO_ANSWER_REQUEST_CODE = 8;
    public static final int ATTRIBUTE_INFO_ANSWER_RESPONSE_CODE = 8;//特征信息设置问题页面
    public static final String ATTRIBUTE_INFO_ANSWER = "ATTRIBUTE_INFO_ANSWER";//特征信息设置问题
    /**
     * The answer-item screen has its own pair, 16, separate from the question-setting pair 8.
     */
    public static final int ATTRIBUTE_INFO_ANSWER_ITEM_REQUEST_CODE = 16;
    public static final int ATTRIBUTE_INFO_ANSWER_ITEM_RESPONSE_CODE = 16;

    public static final int ATTRIBUTE_INFO_INDUSTRY_REQUEST_CODE = 9;
    public static final int ATTRIBUTE_INFO_INDUSTRY_RESPONSE_CODE = 9;//特征信息行业
    public static final String ATTRIBUTE_INFO_INDUSTRY = "ATTRIBUTE_INFO_INDUSTRY";//特征信息行业
    public static final String ANSWER_TYPE = "ANSWER_TYPE";

    public static final int ATTRIBUTE_INFO_POSITION_REQUEST_CODE = 10;
    public static final int ATTRIBUTE_INFO_POSITION_RESPONSE_CODE = 10;//特征信息所在地区
    public static final String ATTRIBUTE_INFO_POSITION = "ATTRIBUTE_INFO_POSITION";//特征信息所在地区

    public static final int ATTRIBUTE_INFO_MATE_CONDITION_REQUEST_CODE = 11;
    public static final int ATTRIBUTE_INFO_MATE_CONDITION_RESPONSE_CODE = 11;//特征信息择偶条件
    public static final String ATTRIBUTE_INFO_MATE_CONDITION = "ATTRIBUTE_INFO_MATE_CONDITION";//特征信息择偶条件

    public static final int ATTRIBUTE_INFO_SIGN_REQUEST_CODE = 13;
    public static final int ATTRIBUTE_INFO_SIGN_RESPONSE_CODE = 13;//特征信息签名
    public static final String ATTRIBUTE_INFO_SIGN = "ATTRIBUTE_INFO_SIGN";//特征信息签名

    /**
     * General keys with no request-code pair; each value again equals its name.
     */
    public static final String USER_INFO = "USER_INFO";
    public static final String USER_ID = "USER_ID";
    public static final String ATTRIBUTE_INFO_LIST = "ATTRIBUTE_INFO_LIST";
    public static final String ATTRIBUTE_INFO_TYPE = "ATTRIBUTE_INFO_TYPE";
    public static final String ATTRIBUTE_INFO_TAG_LIST = "ATTRIBUTE_INFO_TAG_LIST";

    public static final String ATTRIBUTE_INFO_ANSWER_ITEM = "ATTRIBUTE_INFO_ANSWER_ITEM";
    public static final String BANNER = "BANNER";
    public static final String NAME = "NAME";
    public static final String SEX = "SEX";
    public static final String BIRTHDAY = "BIRTHDAY";

    /**
     * Nesting means WeChat values are referenced as Constants.WeiXin.APP_ID, kept apart from the
     * screen keys.
     */
    public static class WeiXin{
        public static final String APP_ID = "YOUR_WEIXIN_APP_ID";
    }
}
