/*
 * Offers three entries. The first opens DangCengjiActivity with pid "0"; the other two open the
 * DYYJActivity news list with class IDs "3" and "4", each with its own header title. The activity
 * itself is the click listener for all three views.
 */
package com.mivotro.tongxiangvter.ui.dyyj;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.mivotro.tongxiangvter.R;
import com.mivotro.tongxiangvter.common.base.InitHeaderActivity;

/**
 * 功能：党员E家
 */
public class DYYJMainActivity extends InitHeaderActivity implements View.OnClickListener{

	private TextView buildBtn;		//各层级党组织
	private TextView partyDevBtn;	//党员发展公示
	private TextView partyBlogBtn;  //党建博览
	
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dyyj);
		initHeader("党员E家");				//标题栏
		
		initViews();
	}

	/**
	 * Must follow setContentView so the three ids resolve in the inflated layout.
	 */
	private void initViews() {
		buildBtn = (TextView)this.findViewById(R.id.gcjdzz_txt);
		partyDevBtn = (TextView)this.findViewById(R.id.dyfzgs_txt);
		partyBlogBtn = (TextView)this.findViewById(R.id.djbz_txt);
		
		buildBtn.setOnClickListener(this);
		partyDevBtn.setOnClickListener(this);
		partyBlogBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// Views are told apart by identity with the fields set in initViews. For DYYJActivity, the
		// titlename extra becomes its header and classId selects the news it pages through.
		if (v == buildBtn) {
			Intent intent = new Intent(DYYJMainActivity.this, DangCengjiActivity.class);
			intent.putExtra("titlename", "各层级的党组织");
			intent.putExtra("pid", "0");
			startActivity(intent);
		}
		else if (v == partyDevBtn) {
			Intent intent = new Intent(DYYJMainActivity.this, DYYJActivity.class);
			intent.putExtra("titlename", "党员发展公示");
			intent.putExtra("classId", "3");
			startActivity(intent);
		}
		else if (v == partyBlogBtn) {
			Intent intent = new Intent(DYYJMainActivity.this, DYYJActivity.class);
			intent.putExtra("titlename", "党建博览");
			intent.putExtra("classId", "4");
			startActivity(intent);
		}
	}
	
}
