/*
 * Describes one task entry read from JSON: id, type, title, description, count, level value, a
 * remark, the finish and today flags, and a list of SignItemInfo entries. Every scalar field is a
 * String, and the class only stores and returns values.
 */
package com.welvonix.hookon.core.entity.hookon;

import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

public class SignListInfo implements Serializable {

    @JsonField("task_id")
    private String task_id;
    @JsonField("task_type")
    private String task_type;
    @JsonField("task_title")
    private String task_title;
    @JsonField("task_desc")
    private String task_desc;
    @JsonField("task_num")
    private String task_num;
    @JsonField("level_val")
    private String level_val;
    /**
     * remark is a single String here, unlike VipInfo, which maps the same key to a List<String>.
     */
    @JsonField("remark")
    private String remark;
    /**
     * is_finish and is_today keep the raw strings received. Nothing converts them to booleans, so
     * callers must compare the text themselves.
     */
    @JsonField("is_finish")
    private String is_finish;
    @JsonField("is_today")
    private String is_today;
    /**
     * The SignItemInfo list is held by reference: getItem returns this same list, and setItem
     * stores the caller's list without copying it.
     */
    @JsonField("item")
    private List<SignItemInfo> item;

    public String getTask_id() {
        return task_id;
    }

    public void setTask_id(String task_id) {
        this.task_id = task_id;
    }

    public String getTask_type() {
        return task_type;
    }

    public void setTask_type(String task_type) {
        this.task_type = task_type;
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

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getIs_finish() {
        return is_finish;
    }

    public void setIs_finish(String is_finish) {
        this.is_finish = is_finish;
    }

    public String getIs_today() {
        return is_today;
    }

    public void setIs_today(String is_today) {
        this.is_today = is_today;
    }

    public List<SignItemInfo> getItem() {
        return item;
    }

    public void setItem(List<SignItemInfo> item) {
        this.item = item;
    }
}
