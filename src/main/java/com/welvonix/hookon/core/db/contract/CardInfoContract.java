/*
 * Table and column names for t_card_info. DBHelper makes user_id that table's primary key. This
 * entry class does not use BaseColumns, so the table has no _id column.
 */
package com.welvonix.hookon.core.db.contract;

public final class CardInfoContract {
    public static abstract class CardInfoEntry {
        public static final String TABLE_NAME = "t_card_info";
        public static final String COLUMN_NAME_USER_ID = "user_id";
        public static final String COLUMN_NAME_GENDER = "gender";
        public static final String COLUMN_NAME_NICKNAME = "nickname";
        public static final String COLUMN_NAME_AVATAR = "avatar";
        public static final String COLUMN_NAME_AVATAR_TOKEN = "avatar_token";
        public static final String COLUMN_NAME_AVATAR_DECORATE = "avatar_decorate";
    }
}
