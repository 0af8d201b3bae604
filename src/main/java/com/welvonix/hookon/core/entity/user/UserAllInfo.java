/*
 * Gathers a user's full profile read from JSON into one object. It holds nested objects for user
 * details, game statistics, level and match conditions, plus lists for album entries and
 * attributes, each under its own key. It only stores the values, offering accessors and a
 * toString.
 */
package com.welvonix.hookon.core.entity.user;

import com.welvonix.hookon.core.entity.GameStatInfo;
import com.welvonix.hookon.core.entity.MatchConInfo;
import com.welvonix.hookon.core.entity.user.me.AlbumInfo;
import com.welvonix.hookon.core.entity.user.me.AttrInfo;
import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 用户所有信息
 */

public class UserAllInfo implements Serializable {
    /**
     * Each nested object stays null when its key was never set. Callers must check before reading
     * through it.
     */
    @JsonField("user_info")
    private UserDetailInfo userDetailInfo;
    @JsonField("game_stat")
    private GameStatInfo gameStatInfo;
    @JsonField("user_level")
    private UserLevelInfo userLevelInfo;
    /**
     * The album and attr lists are stored and returned by reference, so edits to a returned list
     * change this object.
     */
    @JsonField("album")
    private List<AlbumInfo> album;
    @JsonField("attr")
    private List<AttrInfo> attr;
    @JsonField("match_con")
    private MatchConInfo matchCon;

    public UserDetailInfo getUserDetailInfo() {
        return userDetailInfo;
    }

    public void setUserDetailInfo(UserDetailInfo userDetailInfo) {
        this.userDetailInfo = userDetailInfo;
    }

    public GameStatInfo getGameStatInfo() {
        return gameStatInfo;
    }

    public void setGameStatInfo(GameStatInfo gameStatInfo) {
        this.gameStatInfo = gameStatInfo;
    }

    public UserLevelInfo getUserLevelInfo() {
        return userLevelInfo;
    }

    public void setUserLevelInfo(UserLevelInfo userLevelInfo) {
        this.userLevelInfo = userLevelInfo;
    }

    public List<AlbumInfo> getAlbum() {
        return album;
    }

    public void setAlbum(List<AlbumInfo> album) {
        this.album = album;
    }

    public List<AttrInfo> getAttr() {
        return attr;
    }

    public void setAttr(List<AttrInfo> attr) {
        this.attr = attr;
    }

    public MatchConInfo getMatchCon() {
        return matchCon;
    }

    public void setMatchCon(MatchConInfo matchCon) {
        this.matchCon = matchCon;
    }

    /**
     * The album, attr and matchCon values are printed inside single quotes, each through its own
     * toString. A null one prints as null.
     */
    @Override
    public String toString() {
        return "UserAllInfo{" +
                "userDetailInfo=" + userDetailInfo +
                ", gameStatInfo=" + gameStatInfo +
                ", userLevelInfo=" + userLevelInfo +
                ", album='" + album + '\'' +
                ", attr='" + attr + '\'' +
                ", matchCon='" + matchCon + '\'' +
                '}';
    }
}
