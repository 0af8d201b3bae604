/*
 * Maps education levels to integer codes and back through one shared instance. getTypeList builds
 * the fixed table, and getType and getAttr scan it.
 */
package com.welvonix.hookon.ui.main.user.type;

import java.util.ArrayList;
import java.util.List;

public class TypeEducate {
    private TypeEducate(){

    }

    /**
     * The nested holder class creates the instance the first time this runs, and class
     * initialization ensures there is only one.
     */
    public static TypeEducate getInstance(){
        return TypeHolder.instance;
    }

    /**
     * A new list is built on each call, so a caller may change the returned list without affecting
     * later lookups. Codes run from 1 to 5 and then 7, and no entry has code 6.
     */
    public List<AttrInfo> getTypeList(){
        List<AttrInfo> list = new ArrayList<>();

        AttrInfo appInfo1 = new AttrInfo();
        appInfo1.setType(1);
        appInfo1.setAttr("小学");
        list.add(appInfo1);

        AttrInfo appInfo2 = new AttrInfo();
        appInfo2.setType(2);
        appInfo2.setAttr("初中");
        list.add(appInfo2);

        AttrInfo appInfo3 = new AttrInfo();
        appInfo3.setType(3);
        appInfo3.setAttr("中职/高中");
        list.add(appInfo3);

        AttrInfo appInfo4 = new AttrInfo();
        appInfo4.setType(4);
        appInfo4.setAttr("专科/本科");
        list.add(appInfo4);

        AttrInfo appInfo5 = new AttrInfo();
        appInfo5.setType(5);
        appInfo5.setAttr("硕士研究生");
        list.add(appInfo5);

        AttrInfo appInfo7 = new AttrInfo();
        appInfo7.setType(7);
        appInfo7.setAttr("博士研究生");
        list.add(appInfo7);
        return list;
    }

    /**
     * Returns the code of the first entry whose label equals the argument exactly, or 0 when none
     * does. The argument must not be null.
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
     * Returns the label for a code, or an empty string when no entry matches, as getAttr(6) does.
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
        private static TypeEducate instance = new TypeEducate();
    }
}
