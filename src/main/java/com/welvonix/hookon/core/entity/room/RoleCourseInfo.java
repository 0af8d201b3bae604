/*
 * Holds a course description read from JSON under the JsonField keys: three lists, for rules,
 * roles and reward points. Each list element is a nested serializable class with an int id, a name
 * and string arrays of details. No class here does anything beyond get, set and toString. Getters
 * hand back the same list and array references that were stored, so a caller's changes show up in
 * this object. The toString methods print arrays through Arrays.toString, so their contents appear
 * instead of an array identity string.
 */
package com.welvonix.hookon.core.entity.room;

import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;
import java.util.Arrays;
import java.util.List;

public class RoleCourseInfo implements Serializable {
    /**
     * Each of the three lists stays null until it is set. toString then prints the word null
     * rather than an empty list.
     */
    @JsonField("rules_list")
    private List<RulesList> rulesLists;

    @JsonField("role_list")
    private List<RoleList> roleLists;

    @JsonField("reward_points")
    private List<RewardPoints> rewardPointses;

    /**
     * Returns the stored list itself, not a copy, so adding or removing entries changes this
     * object.
     */
    public List<RulesList> getRulesLists() {
        return rulesLists;
    }

    public void setRulesLists(List<RulesList> rulesLists) {
        this.rulesLists = rulesLists;
    }

    public List<RoleList> getRoleLists() {
        return roleLists;
    }

    public void setRoleLists(List<RoleList> roleLists) {
        this.roleLists = roleLists;
    }


    public List<RewardPoints> getRewardPointses() {
        return rewardPointses;
    }

    public void setRewardPointses(List<RewardPoints> rewardPointses) {
        this.rewardPointses = rewardPointses;
    }
    /**
     * One rule entry. The int id stays 0 when it is never set, so 0 cannot be told apart from a
     * missing id.
     */
    public  static class RulesList implements  Serializable{
        @JsonField("rules_id")
        private int rulesId;

        @JsonField("rules_name")
        private String rulesName;

        /**
         * Holds the description lines as an array, which may be null. toString copes with null,
         * because Arrays.toString prints null for it.
         */
        @JsonField("rules_desc")
        private String[] rulesDesc;

        public int getRulesId() {
            return rulesId;
        }

        public void setRulesId(int rulesId) {
            this.rulesId = rulesId;
        }

        public String getRulesName() {
            return rulesName;
        }

        public void setRulesName(String rulesName) {
            this.rulesName = rulesName;
        }

        public String[] getRulesDesc() {
            return rulesDesc;
        }

        public void setRulesDesc(String[] rulesDesc) {
            this.rulesDesc = rulesDesc;
        }

        @Override
        public String toString() {
            return "RulesList{" +
                    "rulesId=" + rulesId +
                    ", rulesName='" + rulesName + '\'' +
                    ", rulesDesc=" + Arrays.toString(rulesDesc) +
                    '}';
        }
    }

    /**
     * One role entry, with two separate string arrays for skills and tasks. Either array may be
     * null, and they need not be the same length.
     */
    public  static class  RoleList implements  Serializable{
        @JsonField("role_id")
        private int roleId;

        @JsonField("role_name")
        private String roleName;

        @JsonField("role_skill")
        private String[] roleSkill;

        @JsonField("role_task")
        private String[] roleTask;

        public int getRoleId() {
            return roleId;
        }

        public void setRoleId(int roleId) {
            this.roleId = roleId;
        }

        public String getRoleName() {
            return roleName;
        }

        public void setRoleName(String roleName) {
            this.roleName = roleName;
        }

        public String[] getRoleSkill() {
            return roleSkill;
        }

        public void setRoleSkill(String[] roleSkill) {
            this.roleSkill = roleSkill;
        }

        public String[] getRoleTask() {
            return roleTask;
        }

        public void setRoleTask(String[] roleTask) {
            this.roleTask = roleTask;
        }

        @Override
        public String toString() {
            return "RoleList{" +
                    "roleId=" + roleId +
                    ", roleName='" + roleName + '\'' +
                    ", roleSkill=" + Arrays.toString(roleSkill) +
                    ", roleTask=" + Arrays.toString(roleTask) +
                    '}';
        }
    }


    /**
     * One reward points entry, with the same id, name and description-array layout as RulesList.
     */
    public static class RewardPoints implements Serializable {

        @JsonField("points_id")
        private int pointsId;

        @JsonField("points_name")
        private String pointsName;

        @JsonField("points_desc")
        private String[] pointsDesc;

        public int getPointsId() {
            return pointsId;
        }

        public void setPointsId(int pointsId) {
            this.pointsId = pointsId;
        }

        public String getPointsName() {
            return pointsName;
        }

        public void setPointsName(String pointsName) {
            this.pointsName = pointsName;
        }

        public String[] getPointsDesc() {
            return pointsDesc;
        }

        public void setPointsDesc(String[] pointsDesc) {
            this.pointsDesc = pointsDesc;
        }

        @Override
        public String toString() {
            return "RewardPoints{" +
                    "pointsId=" + pointsId +
                    ", pointsName='" + pointsName + '\'' +
                    ", pointsDesc=" + Arrays.toString(pointsDesc) +
                    '}';
        }
    }

    /**
     * List.toString calls each element's own toString, so the nested overrides supply the contents
     * of every entry.
     */
    @Override
    public String toString() {
        return "RoleCourseInfo{" +
                "rulesLists=" + rulesLists +
                ", roleLists=" + roleLists +
                ", rewardPointses=" + rewardPointses +
                '}';
    }
}
