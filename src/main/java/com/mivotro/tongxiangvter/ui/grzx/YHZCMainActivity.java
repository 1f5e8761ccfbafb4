/*
 * Shows a registration form with a user name and password. Tapping the register view closes the
 * screen when both are filled and otherwise shows a long error toast.
 */
package com.mivotro.tongxiangvter.ui.grzx;

import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.tongxiangvter.R;
import com.mivotro.tongxiangvter.common.base.InitHeaderActivity;

public class YHZCMainActivity extends InitHeaderActivity implements View.OnClickListener{
	
	private TextView registerView;
	private EditText nameEdit, passwordEdit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_grzx_yhzc);
		initHeader("用户注册");
		
		bindViews();
	}
	
	private void bindViews(){
		registerView = (TextView) findViewById(R.id.grzx_newzc);
		nameEdit = (EditText) findViewById(R.id.grzx_newname);
		passwordEdit = (EditText) findViewById(R.id.grzx_newpassword);
		
		registerView.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		
		if(v == registerView){
			String name = nameEdit.getText().toString().trim();
			String password = passwordEdit.getText().toString().trim();
			
			// The trimmed values are only checked for emptiness and are not sent or kept by this
			// class; finish() then closes the activity.
			if(name.equals("") || password.equals("")){
				Toast.makeText(this, "用户名或密码错误，请重新填写", Toast.LENGTH_LONG).show();
			}else{
				finish();
			}
			
		}
		
	}
}
