package com.welvonix.hookon.core.entity.bbs;

import com.welvonix.hookon.core.entity.user.UserDetailInfo;
import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

/**
 * 帖子。The counts are strings as sent, so they can go straight into a TextView.
 */
public class Post implements Serializable {

    @JsonField("post_id")
    private String post_id;
    /**
     * The author.
     */
    @JsonField("user")
    private UserDetailInfo user;
    @JsonField("text")
    private String text;
    @JsonField("images")
    private List<Image> images;
    /**
     * Views.
     */
    @JsonField("pv")
    private String pv;
    @JsonField("likes_count")
    private String likes_count;
    @JsonField("comments_count")
    private String comments_count;
    /**
     * Whether the current user likes the post.
     */
    @JsonField("is_like")
    private boolean is_like;
    /**
     * Null for a post outside any subject.
     */
    @JsonField("subject")
    private Subject subject;
    /**
     * The latest comments.
     */
    @JsonField("comments")
    private List<Comment> comments;
    /**
     * "yyyy-MM-dd HH:mm:ss".
     */
    @JsonField("create_dt")
    private String create_dt;

    public String getPost_id() {
        return post_id;
    }

    public UserDetailInfo getUser() {
        return user;
    }

    public String getText() {
        return text;
    }

    public List<Image> getImages() {
        return images;
    }

    public String getPv() {
        return pv;
    }

    public String getLikes_count() {
        return likes_count;
    }

    public String getComments_count() {
        return comments_count;
    }

    public boolean getIsLike() {
        return is_like;
    }

    public Subject getSubject() {
        return subject;
    }

    public List<Comment> getComments() {
        return comments;
    }

    public String getCreate_dt() {
        return create_dt;
    }

    /**
     * Records the current user's like or unlike: a change of state moves likes_count by one.
     */
    public void like(boolean like) {
        if (is_like != like) {
            is_like = like;
            likes_count = String.valueOf(Integer.parseInt(likes_count) + (like ? 1 : -1));
        }
    }
}
