/*
 * Stand-in for Android-PickerView 3's base picker (com.bigkoo.pickerview), which no registry serves
 * in its support-library form: a dialog at the bottom of the screen with a bar of cancel, title and
 * confirm over Android's own picker widgets. Confirm (tag "submit") closes it and reports the
 * choice; cancel (tag "cancel") only closes it.
 */
package com.bigkoo.pickerview;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.TextView;

public abstract class BasePickerView {

    final Context context;
    String submitText;
    String cancelText;
    String titleText = "";
    int submitColor;
    int cancelColor;
    int titleColor;
    int subCalSize;
    int titleSize;
    boolean outSideCancelable = true;

    BasePickerView(Context context) {
        this.context = context;
        submitText = context.getString(android.R.string.ok);
        cancelText = context.getString(android.R.string.cancel);
    }

    /** The picker widgets, made afresh for each show(). */
    abstract View createContent();

    abstract void onSubmit(View submit);

    public void show() {
        Dialog dialog = new Dialog(context);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        TextView cancel = text(cancelText, cancelColor, subCalSize, "cancel");
        TextView title = text(titleText, titleColor, titleSize, "title");
        title.setGravity(Gravity.CENTER);
        TextView submit = text(submitText, submitColor, subCalSize, "submit");
        cancel.setOnClickListener(v -> dialog.dismiss());
        submit.setOnClickListener(v -> {
            dialog.dismiss();
            onSubmit(v);
        });
        LinearLayout bar = new LinearLayout(context);
        bar.addView(cancel);
        bar.addView(title, new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT, 1));
        bar.addView(submit);
        LinearLayout root = new LinearLayout(context);
        root.setOrientation(LinearLayout.VERTICAL);
        root.addView(bar);
        root.addView(createContent());
        dialog.setContentView(root);
        dialog.setCanceledOnTouchOutside(outSideCancelable);
        dialog.getWindow().setGravity(Gravity.BOTTOM);
        dialog.show();
    }

    private TextView text(String s, int color, int size, String tag) {
        TextView view = new TextView(context);
        int pad = (int) (12 * context.getResources().getDisplayMetrics().density);
        view.setPadding(pad, pad, pad, pad);
        view.setText(s);
        view.setTag(tag);
        if (color != 0) view.setTextColor(color);
        if (size > 0) view.setTextSize(size);
        return view;
    }
}
