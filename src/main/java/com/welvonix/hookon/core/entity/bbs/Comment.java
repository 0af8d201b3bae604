/*
 * Holds one comment on a post: ids for the post, the comment itself and its parent comment, the
 * text, creation time, author id and an embedded UserDetailInfo. It also stores the replay uid,
 * text and nickname directly on the comment. It is storage only, with no logic between fields.
 */
package com.welvonix.hookon.core.entity.bbs;

import com.welvonix.hookon.core.entity.user.UserDetailInfo;
import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;

public class Comment implements Serializable {

    @JsonField("post_id")
    private String post_id;
    @JsonField("comment_id")
    private String comment_id;
    /**
     * Only the id string is kept here, and no parent Comment object is linked or looked up.
     */
    @JsonField("parent_comment_id")
    private String parent_comment_id;
    @JsonField("text")
    private String text;
    /**
     * create_dt is the raw string received, and no date parsing happens in this class.
     */
    @JsonField("create_dt")
    private String create_dt;
    /**
     * user_id and the user object are set separately, and nothing keeps them consistent, so
     * changing one does not update the other.
     */
    @JsonField("user_id")
    private String user_id;
    /**
     * replay_uid, replay_text and replay_nickname are flat strings on this comment rather than a
     * second UserDetailInfo, so they must be set one by one.
     */
    @JsonField("replay_uid")
    private String replay_uid;
    @JsonField("replay_text")
    private String replay_text;
    @JsonField("user")
    private UserDetailInfo user;
    @JsonField("replay_nickname")
    private String replay_nickname;

    public String getPost_id() {
        return post_id;
    }

    public void setPost_id(String post_id) {
        this.post_id = post_id;
    }

    public String getComment_id() {
        return comment_id;
    }

    public void setComment_id(String comment_id) {
        this.comment_id = comment_id;
    }

    public String getParent_comment_id() {
        return parent_comment_id;
    }

    public void setParent_comment_id(String parent_comment_id) {
        this.parent_comment_id = parent_comment_id;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getCreate_dt() {
        return create_dt;
    }

    public void setCreate_dt(String create_dt) {
        this.create_dt = create_dt;
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getReplay_uid() {
        return replay_uid;
    }

    public void setReplay_uid(String replay_uid) {
        this.replay_uid = replay_uid;
    }

    public String getReplay_text() {
        return replay_text;
    }

    public void setReplay_text(String replay_text) {
        this.replay_text = replay_text;
    }

    public UserDetailInfo getUser() {
        return user;
    }

    public void setUser(UserDetailInfo user) {
        this.user = user;
    }

    public String getReplay_nickname() {
        return replay_nickname;
    }

    public void setReplay_nickname(String replay_nickname) {
        this.replay_nickname = replay_nickname;
    }
}
