/*
 * Shows a confirm dialog about adding a desktop shortcut. Confirming calls
 * AndroidUtils.addShortCut and then the listener's positive(); cancelling dismisses the dialog and
 * then calls negative(). The listener may be null, in which case only the shortcut step or the
 * dismiss happens.
 */
package com.mivotro.common.utils;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;

public class VarietyDialogUtils {
	/**
	 * 显示创建快捷方式的提示对话框
	 * 
	 * @param _context
	 */
	public static void showShortCutDialog(final Context _context,final ShowShortCutListener _showShortCutListener) {
		AlertDialog.Builder builder = new AlertDialog.Builder(_context);
		builder.setTitle("提示");
		builder.setMessage("是否创建桌面快捷方式?");
		
		builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The shortcut is added before the listener is told, so positive() runs after the
				// attempt.
				AndroidUtils.addShortCut(_context);
				if(_showShortCutListener!=null){
					_showShortCutListener.positive();
				}
			}
		});

		builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				dialog.dismiss();
				if(_showShortCutListener!=null){
					_showShortCutListener.negative();
				}
			}
		});

		builder.create().show();
	}
	
	/**
	 * 创建快捷方式接口
	 */
	public static interface ShowShortCutListener {
		/**点击取消按钮执行的事件*/
		void negative();
		/**点击确定按钮执行的事件（创建快捷方式）*/
		void positive();
	}
}
