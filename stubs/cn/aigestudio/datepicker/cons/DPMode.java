/*
 * Stand-in for aigestudio DatePicker (not served by any registry): the picking mode; SINGLE picks one
 * day per tap.
 */
package cn.aigestudio.datepicker.cons;

public enum DPMode {
    SINGLE
}
