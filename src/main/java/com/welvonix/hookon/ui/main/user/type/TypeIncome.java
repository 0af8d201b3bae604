/*
 * Maps seven income bands to codes 1 to 7 and back through one shared instance, which the holder
 * class creates on the first call to getInstance. getTypeList builds the table, and getType and
 * getAttr each scan a freshly built copy of it.
 */
package com.welvonix.hookon.ui.main.user.type;

import java.util.ArrayList;
import java.util.List;

public class TypeIncome {
    private TypeIncome(){

    }

    public static TypeIncome getInstance(){
        return TypeHolder.instance;
    }

    /**
     * Entries are in ascending code order. Because each call makes a new list, edits to a returned
     * list never reach later lookups.
     */
    public List<AttrInfo> getTypeList(){
        List<AttrInfo> list = new ArrayList<>();
        AttrInfo appInfo1 = new AttrInfo();
        appInfo1.setType(1);
        appInfo1.setAttr("5000以下");
        list.add(appInfo1);

        AttrInfo appInfo2 = new AttrInfo();
        appInfo2.setType(2);
        appInfo2.setAttr("5000-7000元");
        list.add(appInfo2);

        AttrInfo appInfo3 = new AttrInfo();
        appInfo3.setType(3);
        appInfo3.setAttr("7000-9000元");
        list.add(appInfo3);

        AttrInfo appInfo4 = new AttrInfo();
        appInfo4.setType(4);
        appInfo4.setAttr("9000-12000元");
        list.add(appInfo4);

        AttrInfo appInfo5 = new AttrInfo();
        appInfo5.setType(5);
        appInfo5.setAttr("12000-18000元");
        list.add(appInfo5);

        AttrInfo appInfo6 = new AttrInfo();
        appInfo6.setType(6);
        appInfo6.setAttr("18000-60000元");
        list.add(appInfo6);

        AttrInfo appInfo7 = new AttrInfo();
        appInfo7.setType(7);
        appInfo7.setAttr("60000以上");
        list.add(appInfo7);
        return list;
    }

    /**
     * Looks up a code from a label. The label must match an entry exactly and must not be null,
     * and a label not in the table gives 0.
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
     * Looks up a label from a code. getAttr(3) returns the third entry's label, and any code
     * outside 1 to 7 returns an empty string.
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
        private static TypeIncome instance = new TypeIncome();
    }
}
