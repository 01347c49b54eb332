/*
 * Stand-in for the LovelyDialog library, which no registry here serves: a dialog with icon, top
 * colour, title and message, closed by Back or a tap outside.
 */
package com.yarolegovich.lovelydialog;

import android.content.Context;

public class LovelyCustomDialog extends AbsLovelyDialog<LovelyCustomDialog> {

    public LovelyCustomDialog(Context context) {
        super(context);
    }
}
