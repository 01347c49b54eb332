/*
 * Stand-in for the LovelyDialog library, which no registry here serves: the part its two
 * dialogs share, a platform dialog whose top bar has the icon, top colour and title, with the
 * message below.
 */
package com.yarolegovich.lovelydialog;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.widget.TextView;

abstract class AbsLovelyDialog<T extends AbsLovelyDialog<T>> {
    final AlertDialog.Builder builder;
    private final TextView top;

    AbsLovelyDialog(Context context) {
        builder = new AlertDialog.Builder(context);
        int pad = (int) (16 * context.getResources().getDisplayMetrics().density);
        top = new TextView(context);
        top.setPadding(pad, pad, pad, pad);
        top.setCompoundDrawablePadding(pad);
        top.setTextColor(Color.WHITE);
        top.setTextSize(20);
        builder.setCustomTitle(top);
    }

    @SuppressWarnings("unchecked")
    T self() {
        return (T) this;
    }

    public T setIcon(int iconRes) {
        top.setCompoundDrawablesWithIntrinsicBounds(iconRes, 0, 0, 0);
        return self();
    }

    public T setTopColor(int color) {
        top.setBackgroundColor(color);
        return self();
    }

    public T setTitle(String title) {
        top.setText(title);
        return self();
    }

    public T setMessage(int messageRes) {
        builder.setMessage(messageRes);
        return self();
    }

    public Dialog show() {
        return builder.show();
    }
}
