/*
 * Defines int operation-type codes as compile-time constants. Each code is either a literal or a
 * private base plus an offset. The sections are grouped by a leading range: 103xxx for the file
 * section, 100xxx to 102xxx for the client section, 105xxx for pay, 106xxx for the topic section
 * and 104xxx for user codes. Because every public field is a static final int with a constant
 * initializer, Java inlines the values into the classes that read them. A changed value only takes
 * effect in those classes once they are recompiled.
 */
package com.welvonix.hookon.core.http;

public class OpTypeConfig {
    ///========================================================================================================
    ///================================================文件流请求Op类型=========================================
    public static final int FILE_API_OPTYPE_UPLOAD_AVATAR = 103002;       /// 上传图片opType
    public static final int FILE_API_OPTYPE_UPLOAD_BBS_IMG = 103008;          ///上传论坛图片

    ///========================================================================================================
    ///================================================客户端请求Op类型=========================================
    ///基准数字
    private static final int CLIENT_API_OPTYPE_BASE = 102000;

    public static final int FILE_API_OPTYPE_UPLOAD_BBS_VOICE = 103011;         ///上传论坛语音
    ///用户
    public static final int CLIENT_API_PERSONAL_INFO = 101002;         ///用户基本资料
    /**
     * This code sits in the 100xxx range, as does the banner code 100004, while most user codes in
     * this section are 101xxx.
     */
    public static final int CLIENT_API_ATTRIBUTE_INFO = 100006;         ///用户标签资料
    public static final int CLIENT_API_OPTYPE_NEARBY_PERSON = 101028;         ///获取附近活动人士
    public static final int CLIENT_API_OPTYPE_FRIEND = 101001;                ///查看好友Op
    public static final int CLIENT_API_OPTYPE_FRIEND_OPERATION = 101003;      ///添加好友Op
    public static final int CLIENT_API_PERSONAL_INFO_UPLOAD = 101029;  ///完整资料上传Op
    public static final int CLIENT_API_OPTYPE_SCAN_GIFT = 101030;             ///扫描礼盒Op
    public static final int CLIENT_API_OPTYPE_USER_BUY_GOODS = 101015;        ///购买商品Op
    public static final int CLIENT_API_OPTYPE_GIFT_GIVING = 101006;           ///赠送礼物Op
    public static final int CLIENT_API_OPTYPE_STORE_GOODS = 101007;           ///存储物品Op

    public static final int CLIENT_API_OPTYPE_GET_VIP_INFO = 101017;          ///获取会员赠送礼物信息Op
    public static final int CLIENT_API_OPTYPE_VIP_SIGN = 101018;              ///普通用户获取会员赠送礼物信息Op

    /**
     * The sign-in codes are separate literals, 101008, 101011 and 101012, not a base plus an
     * offset.
     */
    public static final int CLIENT_API_OPTYPE_GET_SIGN = 101008;           ///获取每日签到情况
    public static final int CLIENT_API_OPTYPE_CHECK_SIGN = 101011;         ///进行每日签到
    public static final int CLIENT_API_OPTYPE_SIGN = 101012;               ///获取每日签到历史

    /**
     * The literal 102005 lies in the same range as CLIENT_API_OPTYPE_BASE and equals that base
     * plus 5, but it is not derived from it.
     */
    public static final int CLIENT_API_OPTYPE_GET_RANGE = 102005;        ///获取用户苹果的排行榜
    public static final int CLIENT_API_OPTYPE_GET_BANNER = 100004;        ///获取Banner
    /**
     * This code resolves to 102000 + 2 = 102002. The base is private, so only derived codes like
     * this one are visible outside the class.
     */
    public static final int CLIENT_API_OPTYPE_HALL_ROOM = CLIENT_API_OPTYPE_BASE + 2;  ///发布会场
    ///位置
    public static final int LOCATION_API_OPTYPE_UPLOADE_LOACTION = 101027;  ///上传位置Op
    public static final int LOCATION_API_OPTYPE_PEOPLE_MATCH = 101028;      ///获取匹配成功的用户列表Op

    ///========================================================================================================
    ///================================================支付请求Op类型=========================================
    /// 支付基准Op
    private static final int PAY_API_OPTYPE_BASE = 105000;
    /**
     * Pay codes run in order from the private base 105000: this one is 105001, and
     * GET_CHARGE_RECORD below is 105005.
     */
    public static final int PAY_API_OPTYPE_BUY_DIAMOND = PAY_API_OPTYPE_BASE + 1;      /// 购买苹果
    public static final int PAY_API_OPTYPE_USER_ACCOUNT = PAY_API_OPTYPE_BASE + 2;      /// 用户账户信息
    public static final int PAY_API_OPTYPE_GENERATE_ORDER = PAY_API_OPTYPE_BASE + 3;      /// 生成订单
    public static final int PAY_API_OPTYPE_USER_CHARGE = PAY_API_OPTYPE_BASE + 4;      /// 用户充值
    public static final int PAY_API_OPTYPE_GET_CHARGE_RECORD = PAY_API_OPTYPE_BASE + 5;  /// 查看充值记录

    ///========================================================================================================
    ///================================================话题请求Op类型=========================================
    public static final int CLIENT_API_OPTYPE_TOPICS = 106001;               ///查看话题
    /**
     * Topic codes are literals: 106001 to 106005, then 106007, 106010 and 106011.
     */
    public static final int CLIENT_API_OPTYPE_SUBJECT_LIST = 106002;         ///查看圈子列表
    public static final int CLIENT_API_OPTYPE_SUBJECT_CREATE = 106003;       ///创建圈子并且参与发布动态
    public static final int CLIENT_API_OPTYPE_POST_TEXT_IMAGE = 106004;      ///发表文字+图片
    public static final int CLIENT_API_OPTYPE_POST_LIST = 106005;           ///帖子列表
    public static final int CLIENT_API_OPTYPE_POST_COMMENT_LIST = 106007;  ///获取帖子评论列表
    public static final int CLIENT_API_OPTYPE_LIKE = 106010;               ///点赞Op
    public static final int CLIENT_API_OPTYPE_LIKE_LIST = 106011;          ///点赞列表

    ///========================================================================================================
    ///================================================用户请求Op类型=========================================
    /// 用户基准Op
    private static final int USER_API_OPTYPE_BASE = 104000;
    /**
     * User codes are 104000 plus an offset. THIRD_LOGIN through FIND_PWD take 104001 to 104006,
     * and CODE_LOGIN takes 104008. No constant in this class uses 104007.
     */
    public static final int USER_API_OPTYPE_THIRD_LOGIN = USER_API_OPTYPE_BASE + 1;          /// 第三方登录Op
    public static final int USER_API_OPTYPE_GET_VERIFY_CODE = USER_API_OPTYPE_BASE + 2;        /// 获取验证码Op
    public static final int USER_API_OPTYPE_CHECK_VERIFY_CODE = USER_API_OPTYPE_BASE + 3;      ///验证验证码Op
    public static final int USER_API_OPTYPE_PHONE_REGISTER = USER_API_OPTYPE_BASE + 4;        /// 手机号注册Op
    public static final int USER_API_OPTYPE_PHONE_LOGIN = USER_API_OPTYPE_BASE + 5;            /// 手机号登录Op
    public static final int USER_API_OPTYPE_FIND_PWD = USER_API_OPTYPE_BASE + 6;               /// 找回密码Op
    public static final int USER_API_OPTYPE_CODE_LOGIN = USER_API_OPTYPE_BASE + 8;             ///验证码登录Op
}
