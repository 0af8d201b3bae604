/*
 * Holds one subject as parsed from JSON, with getters only. It carries its own id, the id and name
 * of the topic it belongs to, its name, description, small icon and three counts. Because
 * topic_name comes with topic_id, a subject can show its topic without loading the Topic.
 */
package com.welvonix.hookon.core.entity.bbs;

import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 圈子，属于一个话题。The counts are strings as sent, so they can go straight into a TextView.
 */
public class Subject implements Serializable {

    @JsonField("subject_id")
    private String subject_id;
    @JsonField("topic_id")
    private String topic_id;
    @JsonField("topic_name")
    private String topic_name;
    @JsonField("name")
    private String name;
    @JsonField("descript")
    private String descript;
    @JsonField("subject_small_icon")
    private String subject_small_icon;
    /**
     * All three counts stay strings; code that does arithmetic on them must parse them first and
     * handle text that is not a number.
     */
    @JsonField("post_count")
    private String post_count;
    @JsonField("comment_count")
    private String comment_count;
    @JsonField("read_cnt")
    private String read_cnt;

    public String getSubject_id() {
        return subject_id;
    }

    public String getTopic_id() {
        return topic_id;
    }

    public String getTopic_name() {
        return topic_name;
    }

    public String getName() {
        return name;
    }

    public String getDescript() {
        return descript;
    }

    public String getSubject_small_icon() {
        return subject_small_icon;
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
