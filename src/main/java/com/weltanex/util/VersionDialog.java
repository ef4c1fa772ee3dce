/*
 * Shows version-update prompts as separate AlertDialogs built on this dialog's context. The Dialog
 * itself is not shown by either method. Each method returns its builder only after the dialog it
 * created is already on screen, so later changes to that builder do not affect the visible dialog.
 */
package com.weltanex.util;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.text.TextUtils;

public class VersionDialog extends Dialog {

	private Context mContext;
	private String title;
	private String content;
	private String left;
	private String right;
	
	public VersionDialog(Context context) {
		super(context);
		mContext = context;
	}
	
	/**
	 * Adds each part only when its text is non-empty, with left becoming the positive button and
	 * right the negative one. For example, an empty right gives a one-button dialog, and the
	 * negative listener goes unused.
	 */
	public AlertDialog.Builder show(String title, String content, String left, String right, 
			DialogInterface.OnClickListener positive, DialogInterface.OnClickListener negative) {
		AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
		if(!TextUtils.isEmpty(title)) {
			builder.setTitle(title);
		}
		if(!TextUtils.isEmpty(content)) {
			builder.setMessage(content);
		}
		if(!TextUtils.isEmpty(left)) {
			builder.setPositiveButton(left, positive);
		}
		if(!TextUtils.isEmpty(right)) {
			builder.setNegativeButton(right, negative);
		}
		builder.create().show();
		return builder;
	}
	 
	/**
	 * Uses fixed texts. Confirming starts an InstallAppTask with the given url, while cancelling
	 * only lets the dialog close.
	 */
	public AlertDialog.Builder show(String url) {
		AlertDialog.Builder  builder = new AlertDialog.Builder(mContext);
		builder.setTitle("新版本通知");
	    builder.setMessage("新的版本");
	    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
	        public void onClick(DialogInterface dialog, int which) {
	        	 new InstallAppTask(mContext, "新版本来了", url).execute();
	        }
	    });
	    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {  
	        public void onClick(DialogInterface dialog, int which) {
	        }
	    });
	    builder.create().show();
	    return builder;
	}
}
