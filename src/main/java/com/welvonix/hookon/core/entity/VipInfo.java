/*
 * Carries one task entry from JSON: id, title, description, count, level and current values, a
 * level flag, a list of remark strings and a list of SignItemInfo entries. Every scalar is kept as
 * a String, so callers must parse any numeric-looking value themselves.
 */
package com.welvonix.hookon.core.entity;

import com.welvonix.hookon.core.entity.hookon.SignItemInfo;
import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

public class VipInfo implements Serializable {

    @JsonField("task_id")
    private String task_id;
    @JsonField("task_title")
    private String task_title;
    @JsonField("task_desc")
    private String task_desc;
    @JsonField("task_num")
    private String task_num;
    /**
     * level_val and cur_val are both raw strings, and this class never compares them, so any
     * parsing or comparison is up to the caller.
     */
    @JsonField("level_val")
    private String level_val;
    @JsonField("cur_val")
    private String cur_val;
    /**
     * is_level stays the exact string received, with no conversion to a boolean.
     */
    @JsonField("is_level")
    private String is_level;
    /**
     * remark is a List<String> here, while SignListInfo maps the same key to a single String, so
     * the two classes are not interchangeable for that key.
     */
    @JsonField("remark")
    private List<String> remark;
    @JsonField("item")
    private List<SignItemInfo> item;

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getTask_title() {
        return task_title;
    }

    public void setTask_title(String task_title) {
        this.task_title = task_title;
    }

    public String getTask_desc() {
        return task_desc;
    }

    public void setTask_desc(String task_desc) {
        this.task_desc = task_desc;
    }

    public String getTask_num() {
        return task_num;
    }

    public void setTask_num(String task_num) {
        this.task_num = task_num;
    }

    public String getLevel_val() {
        return level_val;
    }

    public void setLevel_val(String level_val) {
        this.level_val = level_val;
    }

    public String getCur_val() {
        return cur_val;
    }

    public void setCur_val(String cur_val) {
        this.cur_val = cur_val;
    }

    public String getIs_level() {
        return is_level;
    }

    public void setIs_level(String is_level) {
        this.is_level = is_level;
    }

    public List<String> getRemark() {
        return remark;
    }

    public void setRemark(List<String> remark) {
        this.remark = remark;
    }

    /**
     * Returns the stored list itself, so a caller's changes show up in this object. It is null
     * when neither a setter nor parsing assigned it.
     */
    public List<SignItemInfo> getItem() {
        return item;
    }

    public void setItem(List<SignItemInfo> item) {
        this.item = item;
    }
}
