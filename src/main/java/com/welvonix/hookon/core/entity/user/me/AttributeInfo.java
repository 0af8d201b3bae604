package com.welvonix.hookon.core.entity.user.me;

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
     * List.contains treats such entries as one. The argument must be an AttributeInfo, and
     * from_source must be non-null.
     */
    @Override
    public boolean equals(Object obj) {
        return obj == null ? false : Equals((AttributeInfo) obj);
    }

    private boolean Equals(AttributeInfo info) {
        return this.getFrom_source().equals(info.getFrom_source());
    }

    /**
     * Matches equals by reading only from_source, which must be a decimal integer string; "7"
     * hashes to 7.
     */
    @Override
    public int hashCode() {
        return Integer.valueOf(this.getFrom_source());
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
