/*
 * Wraps an AlertDialog that shows itself as soon as it is built and swaps in the custom
 * dialog_layout. Its yes and no text views are exposed as positive and negative so callers can
 * attach their own listeners, while setMessage, setTitle and dismiss act on the wrapped dialog.
 */
package com.weltanex.util;

import android.app.AlertDialog;
import android.content.Context;
import android.view.Window;
import android.widget.TextView;

import com.weltanex.app.R;

public class MyAlertDialog {
    AlertDialog aDialog;
    Context context;
    private TextView dialog_message;
    public TextView positive;
    public TextView negative;

    public MyAlertDialog(Context context){
        this.context=context;
        aDialog=new AlertDialog.Builder(context).create();
        // show() has to come before setContentView, because the AlertDialog sets up its own
        // content when it is first shown and would replace a view set earlier.
        aDialog.show();
        Window window=aDialog.getWindow();
        window.setContentView(R.layout.dialog_layout);
        dialog_message=(TextView)window.findViewById(R.id.dialog_message);
        positive=(TextView)window.findViewById(R.id.yes);
        negative=(TextView)window.findViewById(R.id.no);
    }

    public void setMessage(String s){
        dialog_message.setText(s);
    }

    public void dismiss(){
        aDialog.dismiss();
    }
    public void setTitle(String s){
        aDialog.setTitle(s);
    }

}
