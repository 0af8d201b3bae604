/*
 * Caches other users' card details (user id, nickname, gender, avatar, avatar token) in the
 * t_card_info table and hands them to callers through OnGetCardListener. A lookup starts at
 * getCardInfoFromDB, which queries the table on the database thread and, back on the UI thread,
 * either delivers the cached row or falls through to getCardInfoFromNet. A successful network
 * reply is written back through saveCardToDB and delivered to the same listener, so later lookups
 * for that user are answered from the table. All database work is submitted as DatabaseTask
 * objects to DBManager, so each public method returns before its query or write has run.
 */
package com.welvonix.hookon.core.manager.user;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.welvonix.hookon.core.AppApplication;
import com.welvonix.hookon.core.db.DBHelper;
import com.welvonix.hookon.core.entity.user.UserAllInfo;
import com.welvonix.hookon.core.entity.user.UserDetailInfo;
import com.welvonix.hookon.core.http.requester.BaseResult;
import com.welvonix.hookon.core.http.requester.OnResultListener;
import com.welvonix.hookon.core.http.requester.user.PersonalInfoRequester;
import com.welvonix.hookon.core.manager.BaseManager;
import com.welvonix.hookon.core.manager.storage.DBManager;
import com.welvonix.hookon.core.manager.storage.DatabaseTask;
import com.welvonix.library.util.log.Logger;
import com.welvonix.library.util.thread.AsyncResult;

/**
 * 名片管理器：处理用户名片的获取相关
 */
public class CardManager extends BaseManager {

    /**
     * 获取用户名片回调
     */
    public interface OnGetCardListener {
        /**
         * Called with the cached row from runOnUIThread, or with the network reply's detail after
         * a request with result code 0.
         */
        void onGetCard(UserDetailInfo cardInfo);
    }

    @Override
    public void onManagerCreate(AppApplication application) {
    }

    /**
     * 存储名片信息到相关表
     *
     * @param userAllInfo 获取名片成功返回的用户信息对象
     */
    public void saveCardToDB(UserAllInfo userAllInfo) {
        // The detail is read here on the caller's thread and captured as a final for the task
        // below.
        final UserDetailInfo userDetailInfo = userAllInfo.getUserDetailInfo();

        DatabaseTask<Void> task = new DatabaseTask<Void>() {
            @Override
            public AsyncResult<Void> runOnDBThread(final AsyncResult<Void> result, DBHelper dbHelper) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                // The existence check and the write share one transaction. If an SQLException is
                // thrown, setTransactionSuccessful is skipped and endTransaction rolls the work
                // back.
                db.beginTransaction();

                try {
                    String sql;
                    String[] strings;
                    boolean isExist = false;

                    // 用户名片
                    sql = "SELECT * FROM t_card_info WHERE user_id=? ";
                    strings = new String[]{String.valueOf(userDetailInfo.getUserId())};
                    Cursor cursor = db.rawQuery(sql, strings);
                    if (null != cursor) {
                        int count = cursor.getCount();
                        cursor.close();

                        // The row count only decides between update and insert. For example, a
                        // count of 1 for user 42 leads to an update of that row, and a count of 0
                        // leads to an insert.
                        isExist = count > 0;
                        Logger.log(1, "查询 userid 为" + userDetailInfo.getUserId() + ";isExist:" + isExist);
                    }

                    //开始存储用户名片信息
                    ContentValues cv = new ContentValues();

                    // The same values, including user_id, serve both the update and the insert.
                    cv.put("user_id", userDetailInfo.getUserId());
                    cv.put("nickname", userDetailInfo.getNickname());
                    cv.put("gender", userDetailInfo.getGender());
                    cv.put("avatar", userDetailInfo.getAvatar());
                    cv.put("avatar_token", userDetailInfo.getAvatarToken());

                    if (isExist) {
                        String whereClause = "user_id =? ";
                        String[] whereArgs = {String.valueOf(userDetailInfo.getUserId())};

                        // Every row whose user_id matches is overwritten with the new values.
                        db.update("t_card_info", cv, whereClause, whereArgs);
                    } else {
                        db.insert("t_card_info", null, cv);
                    }

                    db.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    db.endTransaction();
                }

                // Nothing is passed back, and runOnUIThread below is empty, so the caller gets no
                // signal when the write finishes or fails.
                return null;
            }

            @Override
            public void runOnUIThread(AsyncResult<Void> result) {

            }
        };

        // Queued rather than run here, so the write can finish after this method returns.
        getApplication().getManager(DBManager.class).submitDatabaseTask(task);

    }

    /**
     * 从数据库获取用户名片，没有则从网络获取
     *
     * @param from_user_id 用户id
     * @param listener     获取名片回调
     */
    public void getCardInfoFromDB(final int from_user_id, final OnGetCardListener listener) {
        DatabaseTask<UserDetailInfo> task = new DatabaseTask<UserDetailInfo>() {
            @Override
            public AsyncResult<UserDetailInfo> runOnDBThread(final AsyncResult<UserDetailInfo> result, DBHelper dbHelper) {
                SQLiteDatabase db = dbHelper.getWritableDatabase();
                db.beginTransaction();
                String sql;
                Cursor cursor = null;
                try {
                    sql = "SELECT * FROM t_card_info WHERE user_id=? ";
                    String[] strings = {String.valueOf(from_user_id)};
                    cursor = db.rawQuery(sql, strings);
                    // Only the first matching row is read. If there is no match, the result's data
                    // is never set, which sends runOnUIThread to the network path.
                    if (null != cursor && cursor.moveToNext()) {
                        UserDetailInfo detailInfo = new UserDetailInfo();
                        detailInfo.setUserId(cursor.getInt(cursor.getColumnIndex("user_id")));
                        detailInfo.setGender(cursor.getInt(cursor.getColumnIndex("gender")));
                        detailInfo.setNickname(cursor.getString(cursor.getColumnIndex("nickname")));
                        detailInfo.setAvatar(cursor.getString(cursor.getColumnIndex("avatar")));
                        detailInfo.setAvatarToken(cursor.getString(cursor.getColumnIndex("avatar_token")));

                        result.setData(detailInfo);

                    }
                    db.setTransactionSuccessful();
                } catch (SQLException e) {
                    e.printStackTrace();
                } finally {
                    if (cursor != null) {
                        cursor.close();
                    }
                    db.endTransaction();
                }

                // The same result object is returned with its data set only on a cache hit;
                // DBManager then hands it to runOnUIThread.
                return result;
            }

            @Override
            public void runOnUIThread(AsyncResult<UserDetailInfo> result) {
                // A cache miss, where the data was never set, triggers a network request with the
                // same user id and listener.
                if (result.getData() != null) {
                    listener.onGetCard(result.getData());
                } else {
                    getCardInfoFromNet(from_user_id, listener);
                }
            }
        };

        getApplication().getManager(DBManager.class).submitDatabaseTask(task);

    }

    /**
     * 从网络获取用户名片，成功后存入数据库
     *
     * @param from_user_id 用户id
     * @param listener     获取名片回调
     */
    public void getCardInfoFromNet(int from_user_id, final OnGetCardListener listener) {
        PersonalInfoRequester personalInfoRequester = new PersonalInfoRequester(new OnResultListener<UserAllInfo>() {
            @Override
            public void onResult(BaseResult baseResult, UserAllInfo result) {
                // Only result code 0 stores and delivers the card; for any other code the listener
                // is never called.
                if (baseResult.getResult() == 0) {
                    // The save is queued asynchronously and the listener is called at once,
                    // without waiting for the write.
                    saveCardToDB(result);
                    listener.onGetCard(result.getUserDetailInfo());
                }
            }

        });
        // The target user must be set on the requester before doPost sends it.
        personalInfoRequester.from_user_id = from_user_id;
        personalInfoRequester.doPost();
    }
}
