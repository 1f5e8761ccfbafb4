/*
 * Base screen that sets up a shared title bar. A subclass calls initHeader after setContentView,
 * and initHeader looks up the title text, back button and right button in that layout. The back
 * button finishes the screen, and the right button is left unconfigured for subclasses.
 */
package com.mivotro.tongxiangvter.common.base;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.mivotro.common.browser.BaseActivity;
import com.mivotro.tongxiangvter.R;

public class InitHeaderActivity extends BaseActivity{

	public TextView titleText;
	public Button rightButton;
	public Button backButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	
	public void initHeader(String titleName){
		titleText = (TextView) findViewById(R.id.appTitle_txt);
		// A null title is shown as an empty string rather than being passed to setText.
		titleText.setText(titleName != null ? titleName : "");
		backButton = (Button) findViewById(R.id.back_btn);
		backButton.setOnClickListener(new BackClickListener());
		rightButton = (Button) findViewById(R.id.right_btn);
	}
	
	public class BackClickListener implements View.OnClickListener{

		@Override
		public void onClick(View v) {
			finish();
		}
		
	}
}
