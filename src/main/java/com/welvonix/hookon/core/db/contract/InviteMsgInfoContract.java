/*
 * Table and column names for t_invite_msg_info, keyed by the BaseColumns _id.
 */
package com.welvonix.hookon.core.db.contract;

import android.provider.BaseColumns;

public final class InviteMsgInfoContract {
    public static abstract class InviteMsgInfoEntry implements BaseColumns {
        public static final String TABLE_NAME = "t_invite_msg_info";
        public static final String COLUMN_NAME_CONTENT = "content";
        /**
         * DBHelper makes from_uid, user_id and room_id INTEGER columns, and from_name and
         * room_name TEXT columns.
         */
        public static final String COLUMN_NAME_FROM_UID = "from_uid";
        public static final String COLUMN_NAME_USER_ID = "user_id";
        public static final String COLUMN_NAME_FROM_NAME = "from_name";
        /**
         * Both invite_dt and invalid_dt are created as TEXT. Comparing them orders them as
         * strings, not as numbers.
         */
        public static final String COLUMN_NAME_INVITE_DT = "invite_dt";
        public static final String COLUMN_NAME_INVALID_DT = "invalid_dt";
        public static final String COLUMN_NAME_MSG_STATE = "msg_state";
        public static final String COLUMN_NAME_ROOM_ID = "room_id";
        public static final String COLUMN_NAME_ROOM_NAME = "room_name";
        public static final String COLUMN_NAME_FROM_AVATAR_DECORATE = "from_avatar_decorate";
    }
}
