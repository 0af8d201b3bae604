/*
 * Helpers for the intimacy game: checking whether a user is among the selections, and showing the
 * name of a checked role.
 */
package com.welvonix.hookon.utils;

import android.widget.TextView;

import com.welvonix.hookon.R;
import com.welvonix.hookon.core.entity.room.SelectionInfo;

import java.util.List;

/**
 * Description: 亲密游戏工具类<br>
 */
public class GameUtils {

    /**
     * 判断指定用户是否包含在用户选择的列表中
     * @param selectionInfos 选择列表集合
     * @param id 指定的用户id
     * @return 如果用户已参加选择,返回true,否则返回false
     */
    public static boolean isParticipationSelect(List<SelectionInfo> selectionInfos,int id){
        // A probe object holding only the id is passed to contains, which uses equals. The match
        // therefore depends on SelectionInfo.equals comparing user ids.
        SelectionInfo selectionInfo=new SelectionInfo();
        selectionInfo.setUserId(id);
        return selectionInfos.contains(selectionInfo);
    }

    /**
     * 显示查验的身份
     * @param roleCheckView 用来显示结果的TextView
     * @param role 身份类型
     */
    public static void setRoleCheck(TextView roleCheckView,int role){
        // Roles 1 to 5 and 7 map to names; 6 or any other value leaves the view's current text
        // unchanged.
        switch (role) {
            case 1:
                roleCheckView.setText(R.string.role_name_villager);
                break;
            case 2:
                roleCheckView.setText(R.string.role_name_wolf);
                break;
            case 3:
                roleCheckView.setText(R.string.role_name_seer);
                break;
            case 4:
                roleCheckView.setText(R.string.role_name_witch);
                break;
            case 5:
                roleCheckView.setText(R.string.role_name_hunter);
                break;
            case 7:
                roleCheckView.setText(R.string.role_name_savior);
                break;
        }
    }
}
