/*
 * Defines and opens the app's SQLite database through Android's SQLiteOpenHelper. Short SQL
 * fragments are joined with the table and column names from the contract classes into six CREATE
 * TABLE strings. onCreate runs those strings the first time the database file is made. onUpgrade
 * steps through versions from oldVersion up to newVersion. getInstance lazily builds one helper
 * from the application object, so every caller shares it. Each fragment carries its own leading or
 * trailing space, so plain concatenation yields valid SQL, for example "user_id" + " INTEGER" + "
 * PRIMARY KEY" + ", ".
 */
package com.welvonix.hookon.core.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.welvonix.hookon.core.AppApplication;
import com.welvonix.hookon.core.db.contract.CardInfoContract;
import com.welvonix.hookon.core.db.contract.FriendInfoContract;
import com.welvonix.hookon.core.db.contract.InviteMsgInfoContract;
import com.welvonix.hookon.core.db.contract.MsgInfoContract;
import com.welvonix.hookon.core.db.contract.MsgListInfoContract;
import com.welvonix.hookon.core.db.contract.UserInfoContract;

/**
 * The user info and card info tables use user_id as their primary key, so each holds at most one
 * row per user id. The friend, message, conversation and invite tables use the BaseColumns _id as
 * their primary key, so their user id columns may repeat.
 */
public class DBHelper extends SQLiteOpenHelper {
    /**
     * SQLiteOpenHelper opens a file by this name in the app's database directory. A different name
     * opens or creates a different file with its own schema.
     */
    public static final String DB_NAME = "hookon.db";
    /**
     * The framework compares this with the version stored in the file. Raising it makes the
     * framework call onUpgrade with the stored value as oldVersion and this value as newVersion.
     */
    public static final int DB_VERSION = 1;

    /* 语句 */
    public static final String EXISTS = " EXISTS ";
    /**
     * The trailing space lets a table name or the IF and EXISTS fragments follow directly. The
     * doubled spaces this produces are legal in SQL.
     */
    public static final String DROP_TABLE = "DROP TABLE ";
    /**
     * The table statements use this without IF NOT EXISTS. That works because onCreate runs only
     * when the file is new, so none of the tables exist yet.
     */
    public static final String CREATE_TABLE = "CREATE TABLE ";
    /**
     * addColumn puts this before the table name, so it ends in a space.
     */
    public static final String ALTER_TABLE = "ALTER TABLE ";
    /**
     * The spaces on both sides sit between the table name and the new column name. SQLite accepts
     * ADD without the optional COLUMN keyword.
     */
    public static final String ADD = " ADD ";
    /**
     * The leading and trailing spaces let this sit between DROP_TABLE and EXISTS.
     */
    public static final String IF = " IF ";

    /* 类型 */
    public static final String TEXT_TYPE = " TEXT";
    /**
     * The leading space lets the type follow a column name directly, giving for example "port
     * INTEGER".
     */
    public static final String INTEGER_TYPE = " INTEGER";

    /* 一般使用 */
    public static final String COMMA_SEP = ", ";
    /**
     * In SQLite, a column declared exactly INTEGER PRIMARY KEY becomes an alias of the rowid. An
     * insert that leaves that column out therefore gets the next id assigned automatically.
     */
    public static final String PRIMARY_KEY = " PRIMARY KEY";
    /**
     * Placed after PRIMARY_KEY, this stops SQLite from reusing the rowids of deleted rows.
     */
    public static final String AUTO_INCREMENT = " AUTOINCREMENT";

    /**
     * The constructor is private, so getInstance is the only way to get a helper. The null cursor
     * factory makes queries return the framework's default cursors.
     */
    private DBHelper(Context context) {
        // Only the name and version are recorded here. The framework opens the file, and runs
        // onCreate or onUpgrade, on the first getWritableDatabase or getReadableDatabase call.
        super(context, DB_NAME, null, DB_VERSION);
    }

    /**
     * volatile makes the unlocked read in getInstance see either null or a fully built helper.
     * Without it, a thread could see the reference before construction finished.
     */
    private static volatile DBHelper sDBHelper;

    /**
     * Uses double-checked locking. After the first call, each call is just one volatile read with
     * no lock taken.
     */
    public static DBHelper getInstance() {
        // The fast path skips synchronisation once the helper exists.
        if (null == sDBHelper) {
            synchronized (DBHelper.class) {
                // The check is repeated under the lock because two threads may both pass the first
                // check. Only the thread that enters first builds the helper, and the second then
                // finds it set.
                if (null == sDBHelper) {
                    // The application object serves as the context, so the helper holds no
                    // reference to a shorter-lived component.
                    sDBHelper = new DBHelper(AppApplication.getInstance());
                }
            }
        }
        return sDBHelper;
    }

    /** 创建表 */
    @Override
    public void onCreate(SQLiteDatabase db) {
        //创建:"用户信息表" 表
        db.execSQL(SQL_CREATE_TABLE_USER_INFO);
        //创建:"名片信息表" 表
        db.execSQL(SQL_CREATE_TABLE_CARD_INFO);
        //创建:"好友信息表" 表
        db.execSQL(SQL_CREATE_TABLE_FRIEND_INFO);
        //创建:"消息信息表" 表
        db.execSQL(SQL_CREATE_TABLE_MSG_INFO);
        //创建:"对话信息表" 表
        db.execSQL(SQL_CREATE_TABLE_MSG_LIST_INFO);
        //创建:"邀请消息信息表" 表
        db.execSQL(SQL_CREATE_TABLE_INVITE_MSG_INFO);
    }

    /** 更新表 */
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Each value of i stands for one step from version i to version i + 1. With oldVersion 1
        // and newVersion 3, the body runs for i = 1 and then i = 2, in ascending order. A step
        // keyed on i therefore sees the schema left by every earlier step. When the versions are
        // equal, the loop runs zero times.
        for (int i = oldVersion; i < newVersion; i++) {
            // Every case label in this switch would be an old version number. An i that matches no
            // label does nothing.
            switch (i) {
            }
        }
    }

    /** 增加字段 */
    private void addColumn(SQLiteDatabase db, String tableName, String addColumnName, String dataType) {
        // The column name and type are joined with no quoting, and dataType must bring its own
        // leading space, like TEXT_TYPE. For example, table "t_card_info", column "age" and
        // INTEGER_TYPE give "ALTER TABLE t_card_info ADD age INTEGER".
        String sql = DBHelper.ALTER_TABLE + tableName +
                DBHelper.ADD + addColumnName + dataType;
        // If the column already exists, SQLite rejects the statement and execSQL throws an
        // SQLException. Repeating a step therefore fails instead of being skipped.
        db.execSQL(sql);
    }


    /** 创建:"用户信息表" 表*/
    // userId-用户id（主键），ip+端口-设备连接服务器的主机,设备连接的服务器端口号,isUsing-是否为当前使用的连接服务器信息
    private static final String SQL_CREATE_TABLE_USER_INFO =
            DBHelper.CREATE_TABLE + UserInfoContract.UserInfoEntry.TABLE_NAME + " (" +
                    UserInfoContract.UserInfoEntry.COLUMN_NAME_USER_ID + DBHelper.INTEGER_TYPE + DBHelper.PRIMARY_KEY + DBHelper.COMMA_SEP +
                    UserInfoContract.UserInfoEntry.COLUMN_NAME_ACCOUNT_NUM + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                    UserInfoContract.UserInfoEntry.COLUMN_NAME_CHECK_KEY + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                    UserInfoContract.UserInfoEntry.COLUMN_NAME_IP + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                    UserInfoContract.UserInfoEntry.COLUMN_NAME_PORT + DBHelper.INTEGER_TYPE + DBHelper.COMMA_SEP +
                    UserInfoContract.UserInfoEntry.COLUMN_NAME_IS_USING + DBHelper.INTEGER_TYPE +
                    ")";

    /** 创建:"名片信息表" 表*/
    private static final String SQL_CREATE_TABLE_CARD_INFO =
            DBHelper.CREATE_TABLE + CardInfoContract.CardInfoEntry.TABLE_NAME + " (" +
                    CardInfoContract.CardInfoEntry.COLUMN_NAME_USER_ID + DBHelper.INTEGER_TYPE + DBHelper.PRIMARY_KEY + DBHelper.COMMA_SEP +
                    CardInfoContract.CardInfoEntry.COLUMN_NAME_GENDER + DBHelper.INTEGER_TYPE + DBHelper.COMMA_SEP +
                    CardInfoContract.CardInfoEntry.COLUMN_NAME_NICKNAME + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                    CardInfoContract.CardInfoEntry.COLUMN_NAME_AVATAR + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                    CardInfoContract.CardInfoEntry.COLUMN_NAME_AVATAR_TOKEN + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                    CardInfoContract.CardInfoEntry.COLUMN_NAME_AVATAR_DECORATE + DBHelper.INTEGER_TYPE +
                    ")";

    /** 创建:"好友信息表" 表*/
    private static final String SQL_CREATE_TABLE_FRIEND_INFO =
            DBHelper.CREATE_TABLE + FriendInfoContract.FriendInfoEntry.TABLE_NAME + " (" +
                    FriendInfoContract.FriendInfoEntry._ID + DBHelper.INTEGER_TYPE + DBHelper.PRIMARY_KEY + DBHelper.COMMA_SEP +
                    FriendInfoContract.FriendInfoEntry.COLUMN_NAME_USER_ID + DBHelper.INTEGER_TYPE + DBHelper.COMMA_SEP +
                    FriendInfoContract.FriendInfoEntry.COLUMN_NAME_NICK_NAME + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                    FriendInfoContract.FriendInfoEntry.COLUMN_NAME_GENDER + DBHelper.INTEGER_TYPE + DBHelper.COMMA_SEP +
                    FriendInfoContract.FriendInfoEntry.COLUMN_NAME_AVATAR + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                    FriendInfoContract.FriendInfoEntry.COLUMN_NAME_GAME_LEVEL + DBHelper.INTEGER_TYPE + DBHelper.COMMA_SEP +
                    FriendInfoContract.FriendInfoEntry.COLUMN_NAME_INSERT_DT + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                    FriendInfoContract.FriendInfoEntry.COLUMN_NAME_ME_USER_ID + DBHelper.INTEGER_TYPE + DBHelper.COMMA_SEP +
                    FriendInfoContract.FriendInfoEntry.COLUMN_NAME_AVATAR_DECORATE + DBHelper.INTEGER_TYPE +
                    ")";
    /** 创建:"消息信息表" 表 */
    // attachName-附件名称，attachExt-附件扩展，attachDur-附件时长

    private static final String SQL_CREATE_TABLE_MSG_INFO =
            DBHelper.CREATE_TABLE + MsgInfoContract.MsgInfoEntry.TABLE_NAME + " (" +
                    MsgInfoContract.MsgInfoEntry._ID + DBHelper.INTEGER_TYPE + DBHelper.PRIMARY_KEY + DBHelper.COMMA_SEP +
                    MsgInfoContract.MsgInfoEntry.COLUMN_NAME_MSG_TYPE + DBHelper.INTEGER_TYPE + DBHelper.COMMA_SEP +
                    MsgInfoContract.MsgInfoEntry.COLUMN_NAME_MSG_ID + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                    MsgInfoContract.MsgInfoEntry.COLUMN_NAME_SEND_ID + DBHelper.INTEGER_TYPE + DBHelper.COMMA_SEP +
                    MsgInfoContract.MsgInfoEntry.COLUMN_NAME_CONTENT + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                    MsgInfoContract.MsgInfoEntry.COLUMN_NAME_RECEIVE_ID + DBHelper.INTEGER_TYPE + DBHelper.COMMA_SEP +
                    MsgInfoContract.MsgInfoEntry.COLUMN_NAME_ATTACH_NAME + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                    MsgInfoContract.MsgInfoEntry.COLUMN_NAME_ATTACH_EXT + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                    MsgInfoContract.MsgInfoEntry.COLUMN_NAME_ATTACH_DUR + DBHelper.INTEGER_TYPE + DBHelper.COMMA_SEP +
                    MsgInfoContract.MsgInfoEntry.COLUMN_NAME_SEND_DT + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                    MsgInfoContract.MsgInfoEntry.COLUMN_NAME_SEQ_ID + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                    MsgInfoContract.MsgInfoEntry.COLUMN_NAME_MSG_STATE + DBHelper.INTEGER_TYPE + DBHelper.COMMA_SEP +
                    MsgInfoContract.MsgInfoEntry.COLUMN_NAME_IS_READ + DBHelper.INTEGER_TYPE + DBHelper.COMMA_SEP +
                    MsgInfoContract.MsgInfoEntry.COLUMN_NAME_ME_USER_ID + DBHelper.INTEGER_TYPE +
                    ")";

    /** 创建:"对话信息表" 表*/
    private static final String SQL_CREATE_TABLE_MSG_LIST_INFO =
            DBHelper.CREATE_TABLE + MsgListInfoContract.MsgListInfoEntry.TABLE_NAME + " (" +
                    MsgListInfoContract.MsgListInfoEntry._ID + DBHelper.INTEGER_TYPE + DBHelper.PRIMARY_KEY + DBHelper.COMMA_SEP +
                    MsgListInfoContract.MsgListInfoEntry.COLUMN_NAME_SEND_USER_ID + DBHelper.INTEGER_TYPE + DBHelper.COMMA_SEP +
                    MsgListInfoContract.MsgListInfoEntry.COLUMN_NAME_ME_USER_ID + DBHelper.INTEGER_TYPE + DBHelper.COMMA_SEP +
                    MsgListInfoContract.MsgListInfoEntry.COLUMN_NAME_SEND_AVATAR + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                    MsgListInfoContract.MsgListInfoEntry.COLUMN_NAME_SEND_NICKNAME + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                    MsgListInfoContract.MsgListInfoEntry.COLUMN_NAME_SEND_GAME_LEVEL + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                    MsgListInfoContract.MsgListInfoEntry.COLUMN_NAME_MSG_TYPE + DBHelper.INTEGER_TYPE + DBHelper.COMMA_SEP +
                    MsgListInfoContract.MsgListInfoEntry.COLUMN_NAME_MSG_ID + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                    MsgListInfoContract.MsgListInfoEntry.COLUMN_NAME_CONTENT + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                    MsgListInfoContract.MsgListInfoEntry.COLUMN_NAME_SEND_DT + DBHelper.INTEGER_TYPE + DBHelper.COMMA_SEP +
                    MsgListInfoContract.MsgListInfoEntry.COLUMN_NAME_MSG_STATE + DBHelper.INTEGER_TYPE + DBHelper.COMMA_SEP +
                    MsgListInfoContract.MsgListInfoEntry.COLUMN_NAME_UNREAD_NUM + DBHelper.INTEGER_TYPE + DBHelper.COMMA_SEP +
                    MsgListInfoContract.MsgListInfoEntry.COLUMN_NAME_MSG_MODE + DBHelper.INTEGER_TYPE +
                    ")";

    /** 创建:"邀请消息信息表" 表 */
    private static final String SQL_CREATE_TABLE_INVITE_MSG_INFO =
            DBHelper.CREATE_TABLE + InviteMsgInfoContract.InviteMsgInfoEntry.TABLE_NAME + " (" +
                    InviteMsgInfoContract.InviteMsgInfoEntry._ID + DBHelper.INTEGER_TYPE + DBHelper.PRIMARY_KEY + DBHelper.COMMA_SEP +
                    InviteMsgInfoContract.InviteMsgInfoEntry.COLUMN_NAME_CONTENT + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                    InviteMsgInfoContract.InviteMsgInfoEntry.COLUMN_NAME_FROM_UID + DBHelper.INTEGER_TYPE + DBHelper.COMMA_SEP +
                    InviteMsgInfoContract.InviteMsgInfoEntry.COLUMN_NAME_USER_ID + DBHelper.INTEGER_TYPE + DBHelper.COMMA_SEP +
                    InviteMsgInfoContract.InviteMsgInfoEntry.COLUMN_NAME_FROM_NAME + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                    InviteMsgInfoContract.InviteMsgInfoEntry.COLUMN_NAME_INVITE_DT + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                    InviteMsgInfoContract.InviteMsgInfoEntry.COLUMN_NAME_INVALID_DT + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                    InviteMsgInfoContract.InviteMsgInfoEntry.COLUMN_NAME_MSG_STATE + DBHelper.INTEGER_TYPE + DBHelper.COMMA_SEP +
                    InviteMsgInfoContract.InviteMsgInfoEntry.COLUMN_NAME_ROOM_ID + DBHelper.INTEGER_TYPE + DBHelper.COMMA_SEP +
                    InviteMsgInfoContract.InviteMsgInfoEntry.COLUMN_NAME_ROOM_NAME + DBHelper.TEXT_TYPE + DBHelper.COMMA_SEP +
                    InviteMsgInfoContract.InviteMsgInfoEntry.COLUMN_NAME_FROM_AVATAR_DECORATE + DBHelper.INTEGER_TYPE +
                    ")";
}
