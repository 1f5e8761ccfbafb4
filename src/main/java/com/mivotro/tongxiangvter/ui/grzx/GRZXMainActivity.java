/*
 * Login screen. onClick stores the trimmed user name and password in VierApp fields, rejects empty
 * values, and otherwise starts LoginThread and shows the loading dialog. LoginThread sends those
 * fields to checkLogin and stores the string form of the result in VierApp.sessionKey, which
 * DangZuzhiMainActivity later sends as groupId. A non-empty key sends message 0 and anything else
 * sends message 1. handler, on the UI thread, dismisses the dialog; on success it also sets
 * VierApp.isLoggedIn, hides the keyboard and closes this screen.
 */
package com.mivotro.tongxiangvter.ui.grzx;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.utils.WebServiceUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.tongxiangvter.R;
import com.mivotro.tongxiangvter.common.base.InitHeaderActivity;
import com.mivotro.tongxiangvter.ui.MainActivity;
import com.mivotro.tongxiangvter.ui.VierApp;

import java.util.HashMap;

public class GRZXMainActivity extends InitHeaderActivity implements View.OnClickListener{
	private EditText nameEdit, passwordEdit;
	private TextView loginBtn, registerBtn;
	private Button backBtn;
	private String methodName="checkLogin";
	private String requestUrl=VierApp.baseUrl+methodName;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_grzx);
		initHeader("\u7528\u6237\u4e2d\u5fc3");
		initViews();
	}
	private void initViews(){
		loginBtn=(TextView) findViewById(R.id.grzx_dl);
		registerBtn=(TextView) findViewById(R.id.grzx_zc);
		nameEdit=(EditText) findViewById(R.id.grzx_name);
		passwordEdit=(EditText) findViewById(R.id.grzx_password);
		backBtn=(Button) findViewById(R.id.back_btn);
		//添加监听
		loginBtn.setOnClickListener(this);
		registerBtn.setOnClickListener(this);
		// backBtn opens MainActivity instead of closing this screen.
		backBtn.setOnClickListener(this);
	}
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoadingDialog.dismissLoading();	
			if(msg.what==0){
				Toast.makeText(GRZXMainActivity.this, "\u767b\u9646\u6210\u529f\uff01", Toast.LENGTH_SHORT).show();
				// Refills the fields from the values stored when the login was sent. The password
				// field gets VierApp.password, which onClick filled from that same field.
				nameEdit.setText(VierApp.userName);
				passwordEdit.setText(VierApp.password);
				// Runs before finish, while the window and its focused view still exist.
				hideKeyboard();
				VierApp.isLoggedIn=true;
				// Closes this screen rather than opening another one.
				GRZXMainActivity.this.finish();
				
			}else if(msg.what==1){
				Toast.makeText(GRZXMainActivity.this, "\u8bf7\u68c0\u67e5\u7528\u6237\u540d\u5bc6\u7801\u662f\u5426\u9700\u6b63\u786e", Toast.LENGTH_SHORT).show();
			}
		}
	};
	//登录线程
	private class LoginThread extends Thread{
		@Override
		public void run() {
			try {
				HashMap<String, String> params=new HashMap<String, String>();
				params.put("username", VierApp.userName);
				params.put("userpassword", VierApp.password);
				Object result=WebServiceUtil.getObject(VierApp.baseUrl, methodName, VierApp.serviceUrl, requestUrl, params).getProperty(methodName+"Result");
				// If the result property is null, toString throws. The catch below then sends
				// message 1.
				VierApp.sessionKey= result.toString();
				// An empty key counts as a failed login, so "" leads to message 1.
				if(VierApp.sessionKey!=null&&!VierApp.sessionKey.equals("")){
					//如果有数据
					handler.sendEmptyMessage(0);
				}else{
					handler.sendEmptyMessage(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(1);
			}
			
		}
		
	}
	@Override
	public void onClick(View v) {
		if(v==loginBtn){
			// Trimming turns input of only spaces into "", which is rejected below. The VierApp
			// fields are written before the check, so a rejected attempt still replaces them.
			VierApp.userName=nameEdit.getText().toString().trim();
			VierApp.password=passwordEdit.getText().toString().trim();
			if(VierApp.userName.equals("") || VierApp.password.equals("")){
				Toast.makeText(this, "\u7528\u6237\u540d\u6216\u5bc6\u7801\u4e0d\u80fd\u4e3a\u7a7a", Toast.LENGTH_SHORT).show();
			}else{
				LoginThread thread=new LoginThread();
				thread.setDaemon(true);
				thread.start();
				LoadingDialog.show(this, null);
			}		
		}else if(v==registerBtn){
			Toast.makeText(this, "\u6b64\u529f\u80fd\u672a\u5f00\u653e", Toast.LENGTH_SHORT).show();
		}else if(v==backBtn){
			Intent i=new Intent(this,MainActivity.class);
			startActivity(i);
		}
	}
	//隐藏虚拟键盘
	public void hideKeyboard(){
		try{
			InputMethodManager imm=(InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
			// getCurrentFocus returns null when no view has focus. The resulting
			// NullPointerException is caught, and the keyboard is left as it is.
			imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);	
		}catch (NullPointerException e) {
			
		}
		
	}
}
