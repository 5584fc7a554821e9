/*
 * Part of the stand-in for the com.bigkoo.pickerview pickers (the library is served by no
 * registry here): shows a picker's view in a dialog with a title and a confirm button.
 */
package com.bigkoo.pickerview;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;

abstract class PickerDialog {
    protected final Context context;
    private String title;
    private boolean cancelable = true;

    PickerDialog(Context context) {
        this.context = context;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setCancelable(boolean cancelable) {
        this.cancelable = cancelable;
    }

    public void show() {
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setView(createView())
                .setCancelable(cancelable)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        onConfirm();
                    }
                })
                .show();
    }

    /** The picker's view, made when the dialog is shown. */
    abstract View createView();

    /** The confirm button was pressed: hand the picked value to the listener. */
    abstract void onConfirm();
}
