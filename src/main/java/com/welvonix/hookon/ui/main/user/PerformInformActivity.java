/*
 * Activity that only runs the base onCreate; it sets no layout and loads no data.
 */
package com.welvonix.hookon.ui.main.user;

import android.os.Bundle;

import com.welvonix.hookon.ui.BaseActivity;

public class PerformInformActivity extends BaseActivity{

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }
}
