/*
 * Table and column names for t_msg_info, one row per message, keyed by the BaseColumns _id.
 */
package com.welvonix.hookon.core.db.contract;

import android.provider.BaseColumns;

public final class MsgInfoContract {
    public static abstract class MsgInfoEntry implements BaseColumns {
        public static final String TABLE_NAME = "t_msg_info";
        public static final String COLUMN_NAME_MSG_TYPE = "msg_type";
        /**
         * msg_id and seq_id are created as TEXT, while send_id, receive_id and me_user_id are
         * INTEGER.
         */
        public static final String COLUMN_NAME_MSG_ID = "msg_id";
        public static final String COLUMN_NAME_SEND_ID = "send_id";
        public static final String COLUMN_NAME_ME_USER_ID = "me_user_id";
        public static final String COLUMN_NAME_CONTENT = "content";
        public static final String COLUMN_NAME_RECEIVE_ID = "receive_id";
        public static final String COLUMN_NAME_ATTACH_NAME = "attach_name";
        public static final String COLUMN_NAME_ATTACH_EXT = "attach_ext";
        public static final String COLUMN_NAME_ATTACH_DUR = "attach_dur";
        /**
         * send_dt is TEXT in this table but INTEGER in t_msg_list_info, so copying values between
         * the two tables goes through different storage types.
         */
        public static final String COLUMN_NAME_SEND_DT = "send_dt";
        public static final String COLUMN_NAME_SEQ_ID = "seq_id";
        public static final String COLUMN_NAME_MSG_STATE = "msg_state";
        public static final String COLUMN_NAME_IS_READ = "is_read";
    }
}
