package com.welvonix.hookon.core.entity.user.me;

import android.text.TextUtils;

import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;

public class AttributeInfo implements Serializable {

    @JsonField("from_source")
    private String from_source;
    @JsonField("attr_type")
    private String attr_type;
    @JsonField("attr_value")
    private String attr_value;

    public AttributeInfo() {
    }

    public String getAttr_value() {
        return attr_value;
    }

    public void setAttr_value(String attr_value) {
        this.attr_value = attr_value;
    }

    public String getAttr_type() {
        return attr_type;
    }

    public void setAttr_type(String attr_type) {
        this.attr_type = attr_type;
    }

    public String getFrom_source() {
        return from_source;
    }

    public void setFrom_source(String from_source) {
        this.from_source = from_source;
    }

    /**
     * Equal whenever from_source matches, whatever attr_type and attr_value hold, so a HashSet or
     * List.contains treats such entries as one. Any argument that is not an AttributeInfo is
     * unequal, and a null from_source equals only a null one.
     */
    @Override
    public boolean equals(Object obj) {
        return obj instanceof AttributeInfo && Equals((AttributeInfo) obj);
    }

    private boolean Equals(AttributeInfo info) {
        return TextUtils.equals(this.getFrom_source(), info.getFrom_source());
    }

    /**
     * Matches equals by reading only from_source. A null from_source hashes to 0.
     */
    @Override
    public int hashCode() {
        return this.getFrom_source() == null ? 0 : this.getFrom_source().hashCode();
    }

    @Override
    public String toString() {
        return "AttributeInfo{" +
                "from_source='" + from_source + '\'' +
                ", attr_type='" + attr_type + '\'' +
                ", attr_value='" + attr_value + '\'' +
                '}';
    }
}
