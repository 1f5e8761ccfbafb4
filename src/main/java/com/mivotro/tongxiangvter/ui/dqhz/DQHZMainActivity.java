/*
 * Menu of five text entries. Each one opens DQHZActivity with a title and a filter: the story
 * entry sends classId and selects the news list, and the other four send helpType "0" to "3" and
 * select help lists. DQHZActivity chooses its mode by the exact title string, so the titles here
 * must match the ones it compares against.
 */
package com.mivotro.tongxiangvter.ui.dqhz;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.TextView;

import com.mivotro.tongxiangvter.R;
import com.mivotro.tongxiangvter.common.base.InitHeaderActivity;

public class DQHZMainActivity extends InitHeaderActivity implements OnClickListener {

	private TextView axwgsText, taxText, tfwText, tgzText, tzyzText;
	/**
	 * Sent only with the story entry. The help entries send helpType instead and leave classId
	 * out.
	 */
	private String classId = "8";
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dqhz);
		initHeader("党群互助");
		initViews();
		
	}

	private void initViews() {
		axwgsText = (TextView) findViewById(R.id.axwgs_txt);
		taxText = (TextView) findViewById(R.id.tax_txt);
		tfwText = (TextView) findViewById(R.id.tfw_txt);
		tgzText = (TextView) findViewById(R.id.tgz_txt);
		tzyzText = (TextView) findViewById(R.id.tzyz_txt);
		
		axwgsText.setOnClickListener(this);
		taxText.setOnClickListener(this);
		tfwText.setOnClickListener(this);
		tgzText.setOnClickListener(this);
		tzyzText.setOnClickListener(this);
	}

	/**
	 * The views are compared by identity with the five fields bound in initViews, and only those
	 * five views have this listener attached.
	 */
	public void onClick(View v) {
		if (v == axwgsText) {
			Intent intent = new Intent(this, DQHZActivity.class);
			intent.putExtra("titlename", "爱心微故事");
			intent.putExtra("classId", classId);
			startActivity(intent);
		} else if (v == taxText) {
			Intent intent = new Intent(this, DQHZActivity.class);
			intent.putExtra("titlename", "淘爱心");
			intent.putExtra("helpType", "0");
			startActivity(intent);
		} else if (v == tfwText) {
			Intent intent = new Intent(this, DQHZActivity.class);
			intent.putExtra("titlename", "淘服务");
			intent.putExtra("helpType", "1");
			startActivity(intent);
		} else if (v == tgzText) {
			Intent intent = new Intent(this, DQHZActivity.class);
			intent.putExtra("titlename", "淘工作");
			intent.putExtra("helpType", "2");
			startActivity(intent);
		} else if (v == tzyzText) {
			Intent intent = new Intent(this, DQHZActivity.class);
			intent.putExtra("titlename", "淘志愿者");
			intent.putExtra("helpType", "3");
			startActivity(intent);
		}
	}

}
