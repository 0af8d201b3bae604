/*
 * A tab button that inflates its layout, injects four views and adds that layout as its child. It
 * then reads text, icon and a red-point flag from the XML attributes. The setters change the
 * label, icon, selected background, label spacing, colour and count badge.
 */
package com.welvonix.hookon.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.ColorRes;
import android.support.annotation.StringRes;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvonix.hookon.R;
import com.welvonix.library.viewinject.FindViewById;
import com.welvonix.library.viewinject.ViewInjecter;

public class MainTabItem extends FrameLayout {

    /**
     * Holds the last drawable passed to setNormalDrawable.
     */
    private Drawable normalDrawable;
    @FindViewById(R.id.main_tab_selected_bg_iv)
    private ImageView selectedBg;
    @FindViewById(R.id.main_tab_image)
    private ImageView imageView;
    @FindViewById(R.id.main_tab_text)
    private TextView textView;
    @FindViewById(R.id.main_tab_red_point)
    private TextView readPoint;

    public MainTabItem(Context context) {
        this(context, null);
    }

    public MainTabItem(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public MainTabItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout is inflated without attaching, injected against that view, and only then
        // added, so all fields are set before the setters below use them.
        View view = LayoutInflater.from(context).inflate(R.layout.layout_main_tab_item, this, false);
        ViewInjecter.inject(this,view);
        addView(view);

        // 属性下标依次为：文字、图标、是否显示红点
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.MainTabItem);
        // Indices 0, 1 and 2 depend on the order of the attributes in the MainTabItem styleable;
        // if that order changes, values are read into the wrong slots.
        String itemText = typedArray.getString(0);
        setText(itemText);
        // This local shadows the field; setNormalDrawable stores it. A missing attribute yields
        // null, which leaves the icon empty.
        Drawable normalDrawable = typedArray.getDrawable(1);
        setNormalDrawable(normalDrawable);
        // A badge enabled from XML always shows the count 0.
        setIsShowReadPoint(typedArray.getBoolean(2, false),0);
        // The TypedArray must not be read after recycle, so every value is taken first.
        typedArray.recycle();
    }

    public void setNormalDrawable(Drawable normalDrawable) {
        this.normalDrawable = normalDrawable;
        imageView.setImageDrawable(normalDrawable);
    }

    public void setSelectedBg(Drawable selectedBg) {
        this.selectedBg.setImageDrawable(selectedBg);
    }

    public void setText(String text) {
        textView.setText(text);
    }

    public void setText(@StringRes int text) {
        textView.setText(text);
    }

    public void setIntervalHeight(int intervalHeight) {
        // The cast requires the label's parent in layout_main_tab_item to be a LinearLayout; any
        // other parent makes it throw ClassCastException.
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) textView.getLayoutParams();
        params.topMargin = intervalHeight;
        textView.setLayoutParams(params);
    }

    public void setTextColor(@ColorRes int textColor) {
        // The colour resource is resolved as a ColorStateList, so a selector resource can give
        // different colours for different view states.
        textView.setTextColor(getContext().getResources().getColorStateList(textColor));
    }

    public void setIsShowReadPoint(boolean isShow, int num) {
        if (isShow) {
            readPoint.setVisibility(VISIBLE);
            // The count is shown as plain text, e.g. 3 becomes "3"; a count of 0 still shows "0".
            readPoint.setText(num + "");
        } else {
            readPoint.setVisibility(GONE);
        }
    }

}
