/*
 * Table and column names for t_msg_list_info, keyed by the BaseColumns _id. Each row stores a
 * sender's id, avatar, nickname and level alongside message fields and an unread count.
 */
package com.welvonix.hookon.core.db.contract;

import android.provider.BaseColumns;

public final class MsgListInfoContract {
    public static abstract class MsgListInfoEntry implements BaseColumns {
        public static final String TABLE_NAME = "t_msg_list_info";
        public static final String COLUMN_NAME_SEND_USER_ID = "send_user_id";
        public static final String COLUMN_NAME_ME_USER_ID = "me_user_id";
        public static final String COLUMN_NAME_SEND_AVATAR = "send_avatar";
        public static final String COLUMN_NAME_SEND_NICKNAME = "send_nickname";
        /**
         * send_game_level is created as TEXT here, while the friend table stores game_level as
         * INTEGER.
         */
        public static final String COLUMN_NAME_SEND_GAME_LEVEL = "send_game_level";
        public static final String COLUMN_NAME_MSG_TYPE = "msg_type";
        public static final String COLUMN_NAME_MSG_ID = "msg_id";
        public static final String COLUMN_NAME_CONTENT = "content";
        /**
         * send_dt is created as INTEGER in this table.
         */
        public static final String COLUMN_NAME_SEND_DT = "send_dt";
        public static final String COLUMN_NAME_MSG_STATE = "msg_state";
        public static final String COLUMN_NAME_UNREAD_NUM = "unread_num";
        public static final String COLUMN_NAME_MSG_MODE = "msg_mode";
    }
}
