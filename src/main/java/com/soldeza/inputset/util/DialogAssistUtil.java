/*
 * Builds Android Dialogs that all go through create, which applies R.style.theme_dialog, sets the
 * view and sets whether the dialog can be cancelled. The wait dialogs inflate dialog_wait, and one
 * overload also puts a message in txt_tip. buildDefualtDialog shows a description with an enter
 * button that closes the dialog.
 */
package com.soldeza.inputset.util;

import android.app.Dialog;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.soldeza.inputset.R;

public class DialogAssistUtil {
    public static Dialog create(Context context, View view, boolean cancelable) {
        Dialog dialog = new Dialog(context,
                R.style.theme_dialog);
        dialog.setContentView(view);
        // cancelable controls whether the back key closes the dialog.
        dialog.setCancelable(cancelable);
        return dialog;
    }

    public static Dialog buildWaitDialog(Context context, boolean cancelable) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogWait = inflater.inflate(R.layout.dialog_wait, null);
        return create(context, dialogWait, cancelable);
    }

    public static Dialog buildWaitDialog(Context context, boolean cancelable, String s) {
        LayoutInflater inflater = LayoutInflater.from(context);
        View dialogWait = inflater.inflate(R.layout.dialog_wait, null);
        TextView tv = (TextView) dialogWait.findViewById(R.id.txt_tip);
        tv.setText(s);
        return create(context, dialogWait, cancelable);
    }

    public static Dialog buildDefualtDialog(Context context, String describe, boolean cancelable) {
        LayoutInflater inflater = LayoutInflater.from(context);

        View dialogWhole;
        if (ParmsUtil.isPad(context))
            dialogWhole = inflater.inflate(R.layout.ota_update_finish, null);
        else
            dialogWhole = inflater.inflate(R.layout.ota_update_finish, null);
        final Dialog dialog = create(context, dialogWhole, cancelable);
        // Touches outside never close this dialog, even when cancelable is true; only the enter
        // button or, if allowed, the back key does.
        dialog.setCanceledOnTouchOutside(false);
        TextView tv = (TextView) dialogWhole.findViewById(R.id.txt_describe);
        tv.setText(describe);
        tv.setVisibility(View.VISIBLE);
        Button btnEnter = (Button) dialogWhole.findViewById(R.id.btn_enter);

        btnEnter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Checking isShowing avoids dismissing a dialog that is already closed.
                if (dialog != null && dialog.isShowing())
                    dialog.dismiss();
            }
        });
        return dialog;
    }

}
