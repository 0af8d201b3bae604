/*
 * Maps five body-shape labels to codes 1 to 5 and back. One instance is shared, created by the
 * nested holder class the first time getInstance runs, and getType and getAttr both scan the table
 * from getTypeList.
 */
package com.welvonix.hookon.ui.main.user.type;

import java.util.ArrayList;
import java.util.List;

public class TypeShape {
    private TypeShape(){

    }

    public static TypeShape getInstance(){
        return TypeHolder.instance;
    }

    /**
     * The table is rebuilt on every call, so changing a returned list never alters later lookups.
     */
    public List<AttrInfo> getTypeList(){
        List<AttrInfo> list = new ArrayList<>();

        AttrInfo appInfo1 = new AttrInfo();
        appInfo1.setType(1);
        appInfo1.setAttr("一般");
        list.add(appInfo1);

        AttrInfo appInfo2 = new AttrInfo();
        appInfo2.setType(2);
        appInfo2.setAttr("瘦长");
        list.add(appInfo2);

        AttrInfo appInfo3 = new AttrInfo();
        appInfo3.setType(3);
        appInfo3.setAttr("运动员型");
        list.add(appInfo3);

        AttrInfo appInfo4 = new AttrInfo();
        appInfo4.setType(4);
        appInfo4.setAttr("比较胖");
        list.add(appInfo4);

        AttrInfo appInfo5 = new AttrInfo();
        appInfo5.setType(5);
        appInfo5.setAttr("肥胖");
        list.add(appInfo5);
        return list;
    }

    /**
     * Matches labels exactly and case-sensitively. A result of 0 means no entry matched, and a
     * null argument throws.
     */
    public int getType(String type){
        int num = 0;
        for (int i = 0;i < getTypeList().size();i++){
            if (type.equals(getTypeList().get(i).getAttr())){
                num = getTypeList().get(i).getType();
                break;
            }
        }
        return num;
    }
    /**
     * getAttr(5) gives the last entry's label, and getAttr(6) gives an empty string.
     */
    public String getAttr(int type){
        String attr = "";
        for (int i = 0;i < getTypeList().size();i++){
            if (type == getTypeList().get(i).getType()){
                attr = getTypeList().get(i).getAttr();
                break;
            }
        }
        return attr;
    }

    private static class TypeHolder{
        private static TypeShape instance = new TypeShape();
    }
}
