/*
 * Stand-in for Android-PickerView 3.x (not served by any registry): an item that gives the text
 * OptionsPickerView shows for it (other items show toString()).
 */
package com.bigkoo.pickerview.model;

public interface IPickerViewData {
    String getPickerViewText();
}
