/*
 * Holds one topic as parsed from JSON, with getters only: id, name, title, icon and the same three
 * string counts as Subject. Nothing here links to subjects; each Subject carries topic_id to point
 * at its topic.
 */
package com.welvonix.hookon.core.entity.bbs;

import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 话题。The counts are strings as sent, so they can go straight into a TextView.
 */
public class Topic implements Serializable {

    @JsonField("topic_id")
    private String topic_id;
    @JsonField("name")
    private String name;
    @JsonField("title")
    private String title;
    @JsonField("topic_icon")
    private String topic_icon;
    /**
     * Counts are strings as sent; parse them before any arithmetic and expect possible non-numeric
     * text.
     */
    @JsonField("post_count")
    private String post_count;
    @JsonField("comment_count")
    private String comment_count;
    @JsonField("read_cnt")
    private String read_cnt;

    public String getTopic_id() {
        return topic_id;
    }

    public String getName() {
        return name;
    }

    public String getTitle() {
        return title;
    }

    public String getTopic_icon() {
        return topic_icon;
    }

    public String getPost_count() {
        return post_count;
    }

    public String getComment_count() {
        return comment_count;
    }

    public String getRead_cnt() {
        return read_cnt;
    }
}
