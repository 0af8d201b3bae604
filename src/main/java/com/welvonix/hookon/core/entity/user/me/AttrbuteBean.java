package com.welvonix.hookon.core.entity.user.me;

import android.text.TextUtils;

import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;

public class AttrbuteBean implements Serializable {

    @JsonField("attr_name")
    private String attr_name;
    @JsonField("from_source")
    private String from_source;
    @JsonField("remark")
    private String remark;
    @JsonField("attr_value")
    private String attr_value;

    public AttrbuteBean() {
    }

    public String getAttr_name() {
        return attr_name;
    }

    public void setAttr_name(String attr_name) {
        this.attr_name = attr_name;
    }

    public String getFrom_source() {
        return from_source;
    }

    public void setFrom_source(String from_source) {
        this.from_source = from_source;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getAttr_value() {
        return attr_value;
    }

    public void setAttr_value(String attr_value) {
        this.attr_value = attr_value;
    }

    /**
     * Equality uses only from_source and remark; attr_name and attr_value are ignored. Any
     * argument that is not an AttrbuteBean is unequal, and a null field equals only a null one.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof AttrbuteBean && Equals((AttrbuteBean) obj);
    }

    private boolean Equals(AttrbuteBean info) {
        return TextUtils.equals(this.getFrom_source(), info.getFrom_source())
                && TextUtils.equals(this.getRemark(), info.getRemark());
    }

    /**
     * Reads only from_source, so equal beans share a hash. A null from_source hashes to 0.
     */
    @Override
    public int hashCode() {
        return this.getFrom_source() == null ? 0 : this.getFrom_source().hashCode();
    }
}
