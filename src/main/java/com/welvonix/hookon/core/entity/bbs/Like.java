package com.welvonix.hookon.core.entity.bbs;

import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 给帖子点赞的用户
 */
public class Like implements Serializable {

    @JsonField("user_id")
    private String user_id;
    @JsonField("avatar")
    private String avatar;

    public String getAvatar() {
        return avatar;
    }

    /**
     * One like per user: two entries are equal when they carry the same user_id.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof Like)) {
            return false;
        }
        String other = ((Like) obj).user_id;
        return user_id == null ? other == null : user_id.equals(other);
    }

    @Override
    public int hashCode() {
        return user_id == null ? 0 : user_id.hashCode();
    }
}
