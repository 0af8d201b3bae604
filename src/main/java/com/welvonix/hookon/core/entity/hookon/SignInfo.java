/*
 * Holds a single task_num value as the raw String under the task_num key, with no parsing or
 * validation.
 */
package com.welvonix.hookon.core.entity.hookon;

import com.welvonix.library.util.json.JsonField;

import java.io.Serializable;

public class SignInfo implements Serializable {

    @JsonField("task_num")
    private String task_num;

    public String getTask_num() {
        return task_num;
    }

    public void setTask_num(String task_num) {
        this.task_num = task_num;
    }
}
