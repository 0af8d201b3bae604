/*
 * Maps three labels to codes 1, 2 and 3 and back through one shared instance, which the holder
 * class creates on the first call to getInstance.
 */
package com.welvonix.hookon.ui.main.user.type;

import java.util.ArrayList;
import java.util.List;

public class TypeSex {
    private TypeSex(){

    }

    public static TypeSex getInstance(){
        return TypeHolder.instance;
    }

    /**
     * Builds a new three-entry list in code order on every call.
     */
    public List<AttrInfo> getTypeList(){
        List<AttrInfo> list = new ArrayList<>();

        AttrInfo appInfo1 = new AttrInfo();
        appInfo1.setType(1);
        appInfo1.setAttr("男");
        list.add(appInfo1);

        AttrInfo appInfo2 = new AttrInfo();
        appInfo2.setType(2);
        appInfo2.setAttr("女");
        list.add(appInfo2);

        AttrInfo appInfo3 = new AttrInfo();
        appInfo3.setType(3);
        appInfo3.setAttr("不限");
        list.add(appInfo3);
        return list;
    }

    /**
     * Returns the code of the first label that matches exactly, or 0 when none matches. The
     * argument must not be null.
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
     * Returns the label for the code, or an empty string for any code other than 1 to 3, such as
     * 0.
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
        private static TypeSex instance = new TypeSex();
    }
}
