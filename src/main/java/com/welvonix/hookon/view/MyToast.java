/*
 * Shows centred custom toasts built from one shared layout. ok makes the success icon visible and
 * error makes the failure icon visible, and both set the message text. The overloads that take a
 * string resource id resolve it and delegate to the String versions.
 */
package com.welvonix.hookon.view;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welvonix.hookon.R;

public class MyToast {

    public static void ok(Context context,int textRes,int duration){
        ok(context,context.getString(textRes),duration);
    }
    public static void ok(Context context,String text,int duration){
        LayoutInflater inflater=LayoutInflater.from(context);
        // Inflated with no parent, because the view is handed to the Toast rather than added to a
        // hierarchy.
        View view=inflater.inflate(R.layout.layout_toast,null);
        // Only the success icon is changed here; the failure icon keeps the visibility the layout
        // gives it.
        view.findViewById(R.id.layout_toast_success_iamgeview).setVisibility(View.VISIBLE);
        TextView textView=(TextView) view.findViewById(R.id.layout_toast_message);
        textView.setText(text);

        Toast toast=new Toast(context);
        toast.setView(view);
        // The duration is passed straight to Toast, so callers supply Toast.LENGTH_SHORT or
        // Toast.LENGTH_LONG.
        toast.setDuration(duration);
        // Centred on screen with no x or y offset.
        toast.setGravity(Gravity.CENTER, 0,0);
        toast.show();
    }

    public static void error(Context context,int textRes,int duration){
        error(context,context.getString(textRes),duration);
    }
    public static void error(Context context,String text,int duration){
        LayoutInflater inflater=LayoutInflater.from(context);
        View view=inflater.inflate(R.layout.layout_toast,null);
        // Only the failure icon is changed; the success icon keeps the layout's visibility.
        view.findViewById(R.id.layout_toast_failure_iamgeview).setVisibility(View.VISIBLE);
        TextView textView=(TextView) view.findViewById(R.id.layout_toast_message);
        textView.setText(text);

        Toast toast=new Toast(context);
        toast.setView(view);
        toast.setDuration(duration);
        toast.setGravity(Gravity.CENTER, 0,0);
        toast.show();
    }

}
