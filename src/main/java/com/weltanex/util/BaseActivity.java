/*
 * Base activity that gives subclasses a ready-made message dialog whose buttons only close it, and
 * a centred custom toast.
 */
package com.weltanex.util;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;

public class BaseActivity extends Activity{
    public MyDialog myDialog;



    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    public void showDialog(Context context, String dialog_message,boolean negative_show,boolean positive_show) {
        // Each call replaces the myDialog field with a new dialog. Both buttons only dismiss it,
        // so a caller wanting another action must reset the listener on myDialog.positive or
        // myDialog.negative afterwards.
        myDialog = new MyDialog(context, dialog_message,negative_show,positive_show);
        myDialog.show();
        myDialog.positive.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });
        myDialog.negative.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });
    }
    public void showToast(Context context,String text) {
        // Builds the toast on this activity rather than on the context argument, centred with no
        // offset.
        ToastView toastView=new ToastView(this,text);
        toastView.setGravity(Gravity.CENTER, 0, 0);
        toastView.show();
    }
}
