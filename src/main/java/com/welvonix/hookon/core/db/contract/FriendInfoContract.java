/*
 * Table and column names for t_friend_info. Its primary key is the BaseColumns _id, so user_id is
 * an ordinary column that may repeat. Each row also stores a second user id in me_user_id.
 */
package com.welvonix.hookon.core.db.contract;

import android.provider.BaseColumns;

public class FriendInfoContract {
    public static abstract class FriendInfoEntry implements BaseColumns {
        public static final String TABLE_NAME = "t_friend_info";
        public static final String COLUMN_NAME_USER_ID = "user_id";
        public static final String COLUMN_NAME_NICK_NAME = "nick_name";
        public static final String COLUMN_NAME_GENDER = "gender";
        public static final String COLUMN_NAME_AVATAR = "avatar";
        public static final String COLUMN_NAME_GAME_LEVEL = "game_level";
        public static final String COLUMN_NAME_INSERT_DT = "insert_dt";
        public static final String COLUMN_NAME_ME_USER_ID = "me_user_id";
        public static final String COLUMN_NAME_AVATAR_DECORATE = "avatar_decorate";
    }
}
