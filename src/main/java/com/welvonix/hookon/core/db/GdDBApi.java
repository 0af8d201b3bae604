/*
 * Saves and loads small app state through ACache, a key-value cache, not the SQLite database. Each
 * entity type is stored under its class's simple name, so there is one slot per type and each save
 * replaces the last one. Range data is stored under a key the caller supplies. The match filter
 * settings (distance, minimum and maximum age, gender) are kept as strings, and a getter that
 * finds nothing stores its default and returns it. clearData removes the account, all user info
 * and user info entries plus the four filter settings. The UserBean, location, range, version and
 * change entries stay.
 */
package com.welvonix.hookon.core.db;

import android.text.TextUtils;

import com.welvonix.hookon.core.AppApplication;
import com.welvonix.hookon.core.entity.LocationInfo;
import com.welvonix.hookon.core.entity.range.RangeInfo;
import com.welvonix.hookon.core.entity.user.UserAllInfo;
import com.welvonix.hookon.core.entity.user.UserBean;
import com.welvonix.hookon.core.entity.user.UserInfo;
import com.welvonix.hookon.core.entity.user.me.AccountInfo;
import com.welvonix.hookon.utils.ACache;

public class GdDBApi {
    /**
     * getInstance is synchronized, so this field is read and written only under the class lock
     * there.
     */
    private static GdDBApi gdDBApi = null;
    private ACache mACache;

    /**
     * A caller may wrap any ACache. getInstance always wraps the one built from the application
     * object.
     */
    public GdDBApi(ACache acache) {
        this.mACache = acache;
    }

    /**
     * Lazily creates the shared instance on first call. Every later call returns that same
     * instance.
     */
    public static synchronized GdDBApi getInstance() {
        if (gdDBApi == null) {
            gdDBApi = new GdDBApi(ACache.get(AppApplication.getInstance()));
        }
        return gdDBApi;
    }

    public void saveAccountInfo(AccountInfo mAccountInfo) {
        mACache.put(AccountInfo.class.getSimpleName(), mAccountInfo);
    }

    public AccountInfo getAccountInfo() {
        return (AccountInfo) mACache.getAsObject(AccountInfo.class.getSimpleName());
    }

    public void clearAccountInfo() {
        mACache.remove(AccountInfo.class.getSimpleName());
    }

    public void saveUserBean(UserBean mAccountInfo) {
        mACache.put(UserBean.class.getSimpleName(), mAccountInfo);
    }

    public UserBean getUserBean() {
        return (UserBean) mACache.getAsObject(UserBean.class.getSimpleName());
    }

    public void saveUserInfo(UserInfo userInfo) {
        mACache.put(UserInfo.class.getSimpleName(), userInfo);
    }

    public UserInfo getUserInfo() {
        return (UserInfo) mACache.getAsObject(UserInfo.class.getSimpleName());
    }

    public void saveLocationInfo(LocationInfo locationInfo) {
        mACache.put(LocationInfo.class.getSimpleName(), locationInfo);
    }

    public LocationInfo getLocationInfo() {
        return (LocationInfo) mACache.getAsObject(LocationInfo.class.getSimpleName());
    }

    /**
     * range_type is used as the cache key itself, so each distinct string keeps its own RangeInfo.
     * These keys share one namespace with the fixed keys in this class, such as "distance".
     */
    public void saveRangeInfo(String range_type, RangeInfo locationInfo) {
        mACache.put(range_type, locationInfo);
    }

    /**
     * The stored value is cast to RangeInfo. A different type saved under the same key would fail
     * this cast.
     */
    public RangeInfo getRangeInfo(String range_type) {
        return (RangeInfo) mACache.getAsObject(range_type);
    }

    public void saveUserAllInfo(UserAllInfo userAllInfo) {
        mACache.put(UserAllInfo.class.getSimpleName(), userAllInfo);
    }

    public UserAllInfo getUserAllInfo() {
        return (UserAllInfo) mACache.getAsObject(UserAllInfo.class.getSimpleName());
    }

    public void clearUserAllInfo() {
        mACache.remove(UserAllInfo.class.getSimpleName());
    }

    public void clearUserInfo() {
        mACache.remove(UserInfo.class.getSimpleName());
    }

    /**
     * Clears the account first, then all user info, user info and the four filter settings. After
     * this, the filter getters store their defaults again on the next read.
     */
    public void clearData() {
        clearAccountInfo();
        clearUserAllInfo();
        clearUserInfo();
        clearSettingData();
    }
    public void saveDistance(String distance) {
        mACache.put("distance", distance);
    }
    /**
     * TextUtils.isEmpty treats both a missing value and "" as unset. In either case the default
     * "3" is stored, so later reads and other callers see the same value.
     */
    public String getDistance() {
        String distance = mACache.getAsString("distance");
        if (TextUtils.isEmpty(distance)) {
            saveDistance("3");
            distance = "3";
        }
        return distance;
    }
    public void saveMaxAge(String distance) {
        mACache.put("max_age", distance);
    }
    public void saveMinAge(String distance) {
        mACache.put("min_age", distance);
    }
    /**
     * Same pattern as getDistance, with a default of "18".
     */
    public String getMinAge() {
        String minAge = mACache.getAsString("min_age");
        if (TextUtils.isEmpty(minAge)) {
            saveMinAge("18");
            minAge = "18";
        }
        return minAge;
    }
    /**
     * The int overload writes to this same "gender" key. Both forms leave a string there.
     */
    public void saveSex(String distance) {
        mACache.put("gender", distance);
    }
    /**
     * Same pattern as getDistance, with a default of "50".
     */
    public String getMaxAge() {
        String maxAge = mACache.getAsString("max_age");
        if (TextUtils.isEmpty(maxAge)) {
            saveMaxAge("50");
            maxAge = "50";
        }
        return maxAge;
    }
    public void saveSex(int gender) {
        // The int becomes its decimal string; for example, 2 is stored as "2".
        mACache.put("gender", gender + "");
    }

    /**
     * When no gender is stored, the default comes from the user's own gender in the saved
     * UserAllInfo, so that entry and its detail info must exist at that point. Own gender 1 gives
     * "2", own gender 2 gives "1", and any other value gives "3". The derived value is saved and
     * returned.
     */
    public String getSex() {
        String distance = mACache.getAsString("gender");
        if (TextUtils.isEmpty(distance)) {
            int initPushGender = 3;
            int gender = getUserAllInfo().getUserDetailInfo().getGender();
            if (gender == 1) {
                initPushGender = 2;
            } else if (gender == 2) {
                initPushGender = 1;
            }
            saveSex(initPushGender);
            distance = "" + initPushGender;
        }
        return distance;
    }
    /**
     * Removes only the four filter keys, so each filter getter falls back to its default on the
     * next read.
     */
    public void clearSettingData() {
        mACache.remove("distance");
        mACache.remove("min_age");
        mACache.remove("max_age");
        mACache.remove("gender");
    }

    public void saveGlideVersion(String version) {
        mACache.put("version", version);
    }
    public String getGlideVersion(){
        return mACache.getAsString("version");
    }

    /**
     * Returns the raw string last stored by setChangeSetting. No default is applied here.
     */
    public String getChangeSetting(){
        return mACache.getAsString("change");
    }

    public void setChangeSetting(String type){
        mACache.put("change", type);
    }
}
