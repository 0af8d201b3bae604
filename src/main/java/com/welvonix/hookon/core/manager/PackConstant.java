/*
 * Message type numbers carried in the "id" field of the JSON packets exchanged with the chat
 * server. Requests have odd numbers and their replies use the next even number, for example 101
 * and 102 or 501 and 502. Broadcasts (BC) and the 301 to 303 pushes have no request partner. The
 * ranges group the traffic: 99 to 112 and 301 to 303 are user session and messaging, 501 to 534
 * are room requests, 701 to 712 are room broadcasts, 801 to 810 are game requests, 901 to 924 are
 * game broadcasts and role grabbing, and 1003 to 1020 are gifts, props and dress items.
 * WcpVCListener switches on these values to pick the handling manager.
 */
package com.welvonix.hookon.core.manager;

/**
 * 消息类型的常定义
 */
public final class PackConstant {

	/**
	 * Arrives after connectSvr without any request. WcpManager logs in only when its result is 0.
	 */
	public final static int CLIENT_USER_PACK_CONNECT_SERVICE_RES = 99;

	/**
	 * Heartbeat. sendAlive starts a 3000 ms timer keyed by this id, and the matching reply 102
	 * cancels it.
	 */
	public final static int CLIENT_USER_PACK_ALIVE_REQ = 101;

	public final static int CLIENT_USER_PACK_ALIVE_RES = 102;

	/**
	 * Sent by WcpManager.login with the check key, os 1 and client version inside the "d" object.
	 */
	public final static int CLIENT_USER_PACK_LOGIN_REQ = 103;

	public final static int CLIENT_USER_PACK_LOGIN_RES = 104;

	public final static int CLIENT_USER_PACK_LOGIN_OUT_REQ = 105;

	public final static int CLIENT_USER_PACK_LOGIN_OUT_RES = 106;

	public final static int CLIENT_USER_PACK_MSG_SEND_REQ = 107;

	public final static int CLIENT_USER_PACK_MSG_SEND_RES = 108;

	public final static int CLIENT_USER_PACK_FRIEND_LOCATE_REQ = 109;

	public final static int CLIENT_USER_PACK_FRIEND_LOCATE_RES = 110;

	/** 获取离线消息列表 请求 */
	public static final int CLIENT_USER_PACK_MSG_OFFLINE_REQ = 111;

	/** 获取离线消息列表 回复 */
	public static final int CLIENT_USER_PACK_MSG_OFFLINE_RES = 112;

	/**
	 * Incoming chat message pushed by the server. The listener hands it to FriendManager on the UI
	 * thread.
	 */
	public final static int CLIENT_USER_PACK_MSG_RECV_RES = 301;

	public final static int CLIENT_USER_PACK_MSG_NOTICE_RES = 302;

	public final static int CLIENT_USER_PACK_KICKOFF_RES = 303;

	/* 房间信息 */
	/** 创建房间 */
	public static final int CLIENT_ROOM_PACK_CREATE_ROOM_REQ = 501;
	
	public static final int CLIENT_ROOM_PACK_CREATE_ROOM_RES = 502;

	/** 加入房间 */
	public static final int CLIENT_ROOM_PACK_JOIN_ROOM_REQ = 503;
	
	/**
	 * Routed to RoomManager.onGetRoomInfo, like 526 and 810, not to the general room handler.
	 */
	public static final int CLIENT_ROOM_PACK_JOIN_ROOM_RES = 504;

    /** 成员列表 */
    public static final int CLIENT_ROOM_PACK_GET_MEMBER_LIST_REQ = 505;

    /**
     * Routed to RoomManager.onRecvData together with most other room and game replies.
     */
    public static final int CLIENT_ROOM_PACK_GET_MEMBER_LIST_RES = 506;

	/** 更换位置 */
	public static final int CLIENT_ROOM_PACK_CHANGE_POS_REQ = 507;
	
	public static final int CLIENT_ROOM_PACK_CHANGE_POS_RES = 508;

	/** 退出房间 */
	public static final int CLIENT_ROOM_PACK_EXIT_ROOM_REQ = 509;
	
	public static final int CLIENT_ROOM_PACK_EXIT_ROOM_RES = 510;
	
	/** 解散房间 */
	public static final int CLIENT_ROOM_PACK_DISBAND_ROOM_REQ = 511;
	
	public static final int CLIENT_ROOM_PACK_DISBAND_ROOM_RES = 512;
	
	/** 踢出成员 */
	public static final int CLIENT_ROOM_PACK_KICKOFF_REQ = 513;
	
	public static final int CLIENT_ROOM_PACK_KICKOFF_RES = 514;
	
	/** 申请发言 */
	public static final int CLIENT_ROOM_APPLY_MICROPHONE_REQ = 515;
	
	public static final int CLIENT_ROOM_APPLY_MICROPHONE_RES = 516;

	/** 结束发言 **/

	public static final int CLIENT_ROOM_FINISH_SPEAK_REQ = 517;

	public static final int CLIENT_ROOM_FINISH_SPEAK_RES = 518;

	/** 发送礼物 */
	public static final int CLIENT_ROOM_SEND_GIFT_REQ = 519;
	
	public static final int CLIENT_ROOM_SEND_GIFT_RES = 520;
	
	/** 发送消息 **/
	public static final int CLIENT_ROOM_SEND_MSG_REQ = 521;
	
	public static final int CLIENT_ROOM_SEND_MSG_RES = 522;

	/** 发言成员信息 **/
	public static final int CLIENT_ROOM_GET_SPEAK_MEMBER_LIST_REQ = 523;
	
	public static final int CLIENT_ROOM_GET_SPEAK_MEMBER_LIST_RES = 524;

	/** 房间信息 **/
	public static final int CLIENT_ROOM_GET_ROOM_INFO_REQ = 525;

	/**
	 * Shares the onGetRoomInfo path with join-room and fast-start replies.
	 */
	public static final int CLIENT_ROOM_GET_ROOM_INFO_RES = 526;

	/** 更换房间关联gameid*/
	public static final int CLIENT_ROOM_SET_ROOM_GAME_ID_REQ = 527;

	public static final int CLIENT_ROOM_SET_ROOM_GAME_ID_RES = 528;

	/** 申请插麦*/
	public static final int CLIENT_ROOM_SEND_INSERT_MIC_REQ = 529;

	public static final int CLIENT_ROOM_SEND_INSERT_MIC_RES = 530;

    /** 结束插麦 **/

    public static final int CLIENT_ROOM_FINISH_INSERT_MIC_REQ = 531;

    public static final int CLIENT_ROOM_FINISH_INSERT_MIC_RES = 532;

	/** 设置插麦模式 **/
	public static final int CLIENT_ROOM_SET_INSERT_MIC_REQ = 533;

	public static final int CLIENT_ROOM_SET_INSERT_MIC_RES = 534;


	/* 房间广播  */
	/** 加入房间 */
	public static final int CLIENT_ROOM_PACK_JOIN_ROOM_BC = 701;
	
	/**
	 * Broadcasts are pushed by the server and have no matching request id.
	 */
	public static final int CLIENT_ROOM_PACK_CHANGE_POS_BC = 702;
	
	public static final int CLIENT_ROOM_PACK_EXIT_ROOM_BC = 703;

	/** 解散房间 */
	public static final int CLIENT_ROOM_PACK_DISBAND_ROOM_BC = 704;
	
	/** 踢出成员 */
	public static final int CLIENT_ROOM_PACK_KICKOFF_MEMBER_BC = 705;
	
	/** 申请发言 */
	public static final int CLIENT_ROOM_PACK_APPLY_MIC_BC = 706;
	
	public static final int CLIENT_ROOM_PACK_EXIT_SPEAK_BC = 707;
	
	/** 发送礼物 */
	public static final int CLIENT_ROOM_PACK_SEND_GIFT_BC = 708;
	
	/** 成员状态变化 */
	public static final int CLIENT_ROOM_PACK_MEMBER_STATE_CHANGE_BC = 709;
	
	/** 发送消息 **/
	public static final int CLIENT_ROOM_PACK_SEND_MSG_BC = 710;

    /** 插麦 **/
    public static final int CLIENT_ROOM_PACK_INSERT_MIC_BC = 711;

    public static final int CLIENT_ROOM_PACK_FINISH_INSERT_MIC_BC = 712;

	/**
	 * Room gift request on the 1003/1004 pair, separate from the 519/520 room gift pair. Its reply
	 * is routed to RoomManager.onRecvData.
	 */
	public static final int CLIENT_USER_SEND_GIFTS_REQ = 1003; // 房间中发送礼物
	
	public static final int CLIENT_USER_SEND_GIFTS_RES = 1004;

	/** 使用道具 **/
	
	public static final int CLIENT_USER_PROP_TOOLS_REQ = 1013;

	public static final int CLIENT_USER_PROP_TOOLS_RES = 1014;

	/** 购买服饰 **/

	public static final int CLIENT_USER_DRESS_BUY_REQ = 1019;

	public static final int CLIENT_USER_DRESS_BUY_RES = 1020;

	/**
	 * 游戏消息
	 **/

	/** 改变准备状态 */
	public static final int CLIENT_GAME_PACK_CHANGE_PREPARE_STATE_REQ = 801;
	/**
	 * Game replies keep the odd/even pairing, for example 801 and 802.
	 */
	public static final int CLIENT_GAME_PACK_CHANGE_PREPARE_STATE_RES = 802;

	public static final int CLIENT_GAME_PACK_TIME_END_REQ = 803; //结束请求
	public static final int CLIENT_GAME_PACK_TIME_END_RES = 804;

	public static final int CLIENT_GAME_PACK_OPT_REQ = 805; //游戏操作
	public static final int CLIENT_GAME_PACK_OPT_RES = 806;

	public static final int CLIENT_GAME_PACK_STATE_REQ = 807; // 改变游戏状态
	public static final int CLIENT_GAME_PACK_STATE_RES = 808;

	public static final int CLIENT_GAME_PACK_FAST_START_REQ = 809; // 极速开始
	/**
	 * Fast-start reply goes to onGetRoomInfo rather than onRecvData.
	 */
	public static final int CLIENT_GAME_PACK_FAST_START_RES = 810;

	/**
	 * Game broadcasts run from 901 to 912, then jump to 920 and 921.
	 */
	public static final int CLIENT_GAME_PACK_CHANGE_PREPARE_STATE_BC = 901;

	public static final int CLIENT_GAME_PACK_GAME_START_BC = 902;

	public static final int CLIENT_GAME_PACK_GAME_TIME_END_BC = 903;

	public static final int CLIENT_GAME_PACK_GAME_ELECTION_RESULT_BC = 904;// 竞选结果

	public static final int CLIENT_GAME_PACK_GAME_EVEN_MOTION_BC = 905;//异动信息

	public static final int CLIENT_GAME_PACK_GAME_SELECTION_PEOPLE_BC = 906;//竞选发言人

	public static final int CLIENT_GAME_PACK_GAME_EXIT_ELECTION_BC = 907;//退水
	 
	public static final int CLIENT_GAME_PACK_GAME_ELECTION_STAGE_BC = 908;//竞选环节
	 
	public static final int CLIENT_GAME_PACK_GAME_EXILE_STATE_BC = 909;//流放角色确认
	 
	public static final int CLIENT_GAME_PACK_GAME_EXILE_RESULT_BC = 910;//流放角色结果
	 
	public static final int CLIENT_GAME_PACK_GAME_OPT_BC = 911;//游戏操作
	 
	public static final int CLIENT_GAME_PACK_GAME_LAST_WORDS_BC = 912;//遗言
 
	public static final int CLIENT_GAME_PACK_GAME_OVER_BC = 920;//游戏结束

	public static final int CLIENT_GAME_PACK_GAME_TIME_BC = 921;//游戏时间

	/**
	 * Role grabbing uses 923/924 for request and reply. Its broadcast result is 922, declared
	 * below.
	 */
	public static final int CLIENT_ROOM_ROB_ROLE_REQ = 923;//抢占角色

	public static final int CLIENT_ROOM_ROB_ROLE_RES = 924;

	public static final int CLIENT_GAME_PACK_GAME_ROB_ROLE_BC = 922;//抢占角色结果
}
