/*
 * Table and column names for t_user_info. DBHelper makes user_id that table's primary key.
 */
package com.welvonix.hookon.core.db.contract;

import android.provider.BaseColumns;

/**
 * 用户信息表
 */
public final class UserInfoContract {
    /**
     * This class inherits _ID from BaseColumns, but DBHelper's statement for this table declares
     * no _id column.
     */
    public static abstract class UserInfoEntry implements BaseColumns {
        public static final String TABLE_NAME = "t_user_info";
        public static final String COLUMN_NAME_USER_ID = "user_id";
        public static final String COLUMN_NAME_ACCOUNT_NUM = "account_num";
        public static final String COLUMN_NAME_CHECK_KEY = "check_key";
        public static final String COLUMN_NAME_IP = "ip";
        public static final String COLUMN_NAME_PORT = "port";
        public static final String COLUMN_NAME_IS_USING = "is_using";
    }
}
