package com.welvonix.hookon.ui.main.user.type;

/**
 * One choice of a Type* list: its code and its label. The pickers show the label.
 */
public class AttrInfo {

    private int type;
    private String attr;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getAttr() {
        return attr;
    }

    public void setAttr(String attr) {
        this.attr = attr;
    }

    @Override
    public String toString() {
        return attr;
    }
}
