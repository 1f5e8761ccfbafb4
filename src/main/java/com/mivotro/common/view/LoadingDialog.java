/*
 * Keeps one loading dialog for the whole app in a static field. Each show call first dismisses any
 * current dialog, then builds a new one from the custom layout and theme, centres it, sets the
 * message and shows it. dismissLoading closes and forgets it, and the spinner animation starts
 * when the dialog's window gains focus.
 */
package com.mivotro.common.view;

import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.TextView;

import com.mivotro.common.AppResources;

public class LoadingDialog extends Dialog { 
	
	private Context context = null;
	/**
	 * Only one loading dialog is tracked; a new show dismisses the old one before replacing it.
	 */
	private static LoadingDialog loadingDialog = null;
	
	public LoadingDialog(Context context, int theme) {
		super(context, theme);
		this.context=context;
	}
	
	/**
	 * 显示Loading
	 * @param context
	 * @param message
	 */
	public static void show(Context context,String message) {
		// Dismissing first means two loading dialogs are never stacked on screen.
		dismissLoading();
		loadingDialog= new LoadingDialog(context,AppResources.StyleRes.MyProgressTheme);
		loadingDialog.setContentView(AppResources.LayoutRes.customprogressdialog);
		loadingDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		TextView tvloadingMsg = (TextView) loadingDialog.findViewById(AppResources.IdRes.id_tv_loadingmsg);
		if(tvloadingMsg!=null){
			// A null message shows the default loading string resource instead.
			if(message == null){
				tvloadingMsg.setText(AppResources.StringRes.string_loading);
			}else{
				tvloadingMsg.setText(message);
			}
		} 
		loadingDialog.show(); 
	}
	
	/**
	 * 显示Loading
	 * @param context
	 * @param messageId
	 */
	public static void showWithMessageId(Context context,int messageId) {
		dismissLoading();
		loadingDialog= new LoadingDialog(context,AppResources.StyleRes.MyProgressTheme);
		loadingDialog.setContentView(AppResources.LayoutRes.customprogressdialog);
		loadingDialog.getWindow().getAttributes().gravity = Gravity.CENTER;
		TextView tvloadingMsg = (TextView) loadingDialog.findViewById(AppResources.IdRes.id_tv_loadingmsg);
		if(tvloadingMsg!=null){
			tvloadingMsg.setText(messageId);
		} 
		try{
			// Any exception from show is swallowed here, unlike in show(Context,String), and the
			// static field still refers to the unshown dialog until dismissLoading runs.
			loadingDialog.show(); 
		}catch(Exception ex){}
	}
	
	/**
	 * 隐藏Loading对话框
	 */
	public static void dismissLoading(){
			// The null check lets dismissLoading be called any number of times.
			if(loadingDialog!=null){
				loadingDialog.dismiss();
				loadingDialog = null;
			}
	}
	
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(loadingDialog != null){
			// Reads the static dialog, not this one; the image's background must be an
			// AnimationDrawable or the cast throws.
			ImageView loadingImageView = (ImageView)loadingDialog.findViewById(AppResources.IdRes.loadingImageView);
			AnimationDrawable drawable = (AnimationDrawable)loadingImageView.getBackground();
			drawable.start();
		} 
	}
}
