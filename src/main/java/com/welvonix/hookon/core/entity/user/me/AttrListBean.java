/*
 * One tag entry mapped to JSON keys. equals and hashCode both use from_source alone, so list and
 * set lookups treat entries with the same source as one entry even when their value or remark
 * differ.
 */
package com.welvonix.hookon.core.entity.user.me;

import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;

/**
 * 一个标签条目；问答类（attr_type 8）时attr_value是问题，remark是回答
 */
public class AttrListBean implements Serializable {

    @JsonField("attr_name")
    private String attr_name;
    @JsonField("from_source")
    private String from_source;
    @JsonField("attr_value")
    private String attr_value;
    @JsonField("remark")
    private String remark;

    public void setAttr_name(String attr_name) {
        this.attr_name = attr_name;
    }

    public String getFrom_source() {
        return from_source;
    }

    public void setFrom_source(String from_source) {
        this.from_source = from_source;
    }

    public String getAttr_value() {
        return attr_value;
    }

    public void setAttr_value(String attr_value) {
        this.attr_value = attr_value;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * An entry is identified by its from_source, so an edited answer equals the one it replaces.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof AttrListBean)) {
            return false;
        }
        // obj is known to be an AttrListBean here, so the cast cannot fail. attr_name, attr_value
        // and remark play no part in the comparison.
        String other = ((AttrListBean) obj).from_source;
        // Null-safe: two entries with a null from_source are equal, while a null one and a "3" one
        // are not.
        return from_source == null ? other == null : from_source.equals(other);
    }

    @Override
    public int hashCode() {
        // Must use the same field as equals so that equal entries hash alike; a null source hashes
        // to 0.
        return from_source == null ? 0 : from_source.hashCode();
    }
}
