/*
 * A tab view with a label and a count badge. The constructor inflates tab_item_message, injects
 * the two text views and adds the layout as its only child.
 */
package com.welvonix.hookon.view;

import android.content.Context;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.welvonix.hookon.R;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.ViewInjecter;

public class NormalTabItem extends FrameLayout {

    @FindViewById(R.id.tab_item_message_content_tv) private TextView textView;
    @FindViewById(R.id.tab_item_message_hint_tv) private TextView readPoint;

    public NormalTabItem(Context context) {
        this(context, null);
    }

    public NormalTabItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public NormalTabItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Injection runs against the inflated view before it is added, so both fields are set as
        // soon as construction ends.
        View view = LayoutInflater.from(context).inflate(R.layout.tab_item_message, this, false);
        ViewInjecter.inject(this,view);
        addView(view);

    }

    public void setText(String text) {
        textView.setText(text);
    }

    /**
     * An int argument picks this overload and is treated as a string resource id, so setText(5)
     * looks up resource 5 rather than showing "5".
     */
    public void setText( @StringRes int text) {
        textView.setText(text);
    }

    /**
     * GONE hides the badge so it takes no space; when shown, a count such as 12 appears as "12".
     */
    public void setIsShowReadPoint( boolean isShow,int num){
        if (isShow){
            readPoint.setVisibility(VISIBLE);
            readPoint.setText(num + "");
        }else{
            readPoint.setVisibility(GONE);
        }
    }

}
