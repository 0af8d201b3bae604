/*
 * Holds a user id, an attribute type and a list of AttrListBean entries, each field bound by
 * @JsonField to a key spelled like the field.
 */
package com.welvonix.hookon.core.entity.user.me;

import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;
import java.util.List;

public class AttrbuteTranformInfo implements Serializable {

    @JsonField("user_id")
    private String user_id;
    @JsonField("attr_type")
    private String attr_type;
    @JsonField("attr_list")
    private List<AttrListBean> attr_list;

    public AttrbuteTranformInfo() {
    }

    public String getUser_id() {
        return user_id;
    }

    public void setUser_id(String user_id) {
        this.user_id = user_id;
    }

    public String getAttr_type() {
        return attr_type;
    }

    public void setAttr_type(String attr_type) {
        this.attr_type = attr_type;
    }

    /**
     * The accessors for attr_list are named AttrbuteList. They hand back and store the same list
     * object, so edits through either side show in both.
     */
    public List<AttrListBean> getAttrbuteList() {
        return attr_list;
    }

    public void setAttrbuteList(List<AttrListBean> attrbuteList) {
        this.attr_list = attrbuteList;
    }
}
