/*
 * Shows a menu of five study topics. The activity registers itself as the click listener of each
 * TextView, and a tap opens the DYXXActivity list with that topic's header title and class ID. The
 * list screen sends the class ID to its web service to choose which news to page through, and
 * passes the title on to its detail screen.
 */
package com.mivotro.tongxiangvter.ui.dyxx;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivotro.tongxiangvter.R;
import com.mivotro.tongxiangvter.common.base.InitHeaderActivity;

/**
 * 功能：党员学习
 */
public class DYXXMainActivity extends InitHeaderActivity implements View.OnClickListener{

	private TextView politicsBtn;		//政治理论导览按钮
	private TextView lawBtn;			//法律法规导览按钮
	private TextView economyBtn; 		//经济科技导览按钮
	private TextView massLineBtn;        //群众路线导览按钮
	private TextView mobileBtn;			//菊乡先锋手机报按钮
	
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dyxx);
		initHeader("党员学习");				//标题栏
		
		initViews();
	}

	/**
	 * Runs after setContentView so the ids resolve in the inflated layout; each of the five views
	 * then reports its clicks to onClick.
	 */
	private void initViews() {
		politicsBtn = (TextView)this.findViewById(R.id.zzll_txt);
		lawBtn = (TextView)this.findViewById(R.id.flfg_txt);
		economyBtn = (TextView)this.findViewById(R.id.jjkj_txt);
		massLineBtn = (TextView)this.findViewById(R.id.txds_txt);
		mobileBtn = (TextView)this.findViewById(R.id.hssj_txt);
		
		politicsBtn.setOnClickListener(this);
		lawBtn.setOnClickListener(this);
		economyBtn.setOnClickListener(this);
		massLineBtn.setOnClickListener(this);
		mobileBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Matches by object identity against the fields set in initViews, and a view that is none
		// of the five is ignored. The branches differ only in the title and class ID extras.
		if(v == politicsBtn) {
			Intent intent = new Intent(DYXXMainActivity.this, DYXXActivity.class);
			intent.putExtra("titlename", "政治理论");
			intent.putExtra("classId", "004191016135");
			startActivity(intent);
		}
		else if(v == lawBtn) {
			Intent intent = new Intent(DYXXMainActivity.this, DYXXActivity.class);
			intent.putExtra("titlename", "法律法规");
			intent.putExtra("classId", "780894584483");
			startActivity(intent);
		}
		else if(v == economyBtn) {
			Intent intent =  new Intent(DYXXMainActivity.this, DYXXActivity.class);
			intent.putExtra("titlename", "经济科技");
			intent.putExtra("classId", "151725020749");
			startActivity(intent);
		}
		else if(v == massLineBtn) {
			Intent intent =  new Intent(DYXXMainActivity.this, DYXXActivity.class);
			intent.putExtra("titlename", "群众路线教育");
			intent.putExtra("classId", "614909055335");
			startActivity(intent);
		}
		else if(v == mobileBtn) {
			Intent intent =  new Intent(DYXXMainActivity.this, DYXXActivity.class);
			intent.putExtra("titlename", "菊乡先锋手机报");
			intent.putExtra("classId", "078018821383");
			startActivity(intent);
		}
	}
	
}
