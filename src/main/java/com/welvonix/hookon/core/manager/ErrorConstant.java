/*
 * Integer result codes for server replies: 0 is success, 100000 is the general service base, and
 * 101001 to 101010 cover room and game errors.
 */
package com.welvonix.hookon.core.manager;

public class ErrorConstant {
    // 通用应用服务错误码
    public static final int DEF_SERVER_BASE_ERROR        = 100000;

    /**
     * WcpManager likewise treats a reply "result" of 0 as success, for example on connect and
     * login.
     */
    public static final int DEF_SERVER_BASE_SUCCES        = 0;

    // 房间服务错误码
    public static final int DEF_SERVER_ROOM_NOT_EXIST       = 101001; // 房间不存在
    public static final int DEF_SERVER_ROOM_JION_FAILED     = 101002; // 进入房间失败
    public static final int DEF_SERVER_ROOM_PWD_ERROR       = 101003; // 房间密码错误
    public static final int DEF_SERVER_ROOM_CLOSE_ERROR     = 101004; // 房间已关闭
    public static final int DEF_SERVER_ROOM_MEMBER_FULL_ERROR = 101005; // 房间成员已满
    public static final int DEF_SERVER_ROOM_NO_PERMISSION   = 101006; // 未进入房间或无权限
    public static final int DEF_SERVER_ROOM_POS_OCCUPIED    = 101006; // 位置已被占用
    public static final int DEF_SERVER_ROOM_ID_ERROR        = 101007; // 无效的房间ID
    public static final int DEF_SERVER_ROOM_MEMBER_NOT_JOIN = 101008; // 房间成员不存在
    public static final int DEF_SERVER_GAME_PARAMTER_ERROR  = 101009; //游戏参数错误
    public static final int DEF_SERVER_GAME_STATE_ERROR     = 101010; //游戏状态错误

}
