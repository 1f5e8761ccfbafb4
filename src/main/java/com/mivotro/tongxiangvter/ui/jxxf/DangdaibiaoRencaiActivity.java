/*
 * Shows a second-level menu of four entries whose labels and targets depend on the key extra, "1"
 * or "2". Tapping an entry either opens DJYWActivity with a fixed title and category id or shows a
 * "not developed yet" toast.
 */
package com.mivotro.tongxiangvter.ui.jxxf;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.tongxiangvter.R;
import com.mivotro.tongxiangvter.common.base.InitHeaderActivity;

/**
 * 党代表党建/人才工作 二级
 *
 */
public class DangdaibiaoRencaiActivity extends InitHeaderActivity  implements View.OnClickListener{
	private TextView gaocengView,jinriView,jicengView,liangxinView;
	/**
	 * key selects the label set in initViews and the targets in onClick; only "1" and "2" are
	 * matched.
	 */
	private String titleName,key;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_jxxf_dangdaibiao);
		titleName=getIntent().getStringExtra("titlename");
		key=getIntent().getStringExtra("key");
		
		initHeader(titleName);
		
		/**
		 * 初始化组件
		 */
		initViews();
		
	}
	private void initViews(){
		
		gaocengView = (TextView) findViewById(R.id.gaoceng_txt);
		jinriView = (TextView) findViewById(R.id.jinri_txt);
		jicengView = (TextView) findViewById(R.id.jiceng_txt);
		liangxinView = (TextView) findViewById(R.id.liangxin_txt);
		
		// For any other key, the four views keep the text from the layout.
		if(key.equals("1")){
			//党建
			gaocengView.setText("党代表工作平台");
			jinriView.setText("政策文件");
			jicengView.setText("他山之石");
			liangxinView.setText("工作简报");
		}else if(key.equals("2")){
			//人才
			gaocengView.setText("创业创新平台展示以及金凤凰计划");
			jinriView.setText("引才政策");
			jicengView.setText("创业实例");
			liangxinView.setText("工作动态");
		}
		
		
		gaocengView.setOnClickListener(this);
		jinriView.setOnClickListener(this);
		jicengView.setOnClickListener(this);
		liangxinView.setOnClickListener(this);
		
	}
	@Override
	public void onClick(View view) {
		// Taps are told apart by comparing the clicked view with each saved field.
		if(view == gaocengView){
			Intent intent =new Intent(DangdaibiaoRencaiActivity.this, DJYWActivity.class);
			// When key is neither value, the intent is started with no extras.
			if(key.equals("1")){
				intent.putExtra("titlename", "党代表工作平台");
				intent.putExtra("classId", "066476866003");
			}else if(key.equals("2")){
				intent.putExtra("titlename", "金凤凰计划");
				intent.putExtra("classId", "172432113311");
			}
			
			startActivity(intent);
		}else if(view == jinriView){
			Intent intent =new Intent(DangdaibiaoRencaiActivity.this, DJYWActivity.class);
			
			if(key.equals("1")){
				intent.putExtra("titlename", "政策文件");
				intent.putExtra("classId", "431408119807");
			}else if(key.equals("2")){
				intent.putExtra("titlename", "引才政策");
				intent.putExtra("classId", "185554906502");
			}
			startActivity(intent);
		}else if(view == jicengView){
			// Both keys give the same toast, so this entry never opens a screen.
			if(key.equals("1")){
				Toast.makeText(DangdaibiaoRencaiActivity.this, "此功能未开发，敬请期待", Toast.LENGTH_SHORT).show();
			}else if(key.equals("2")){
				Toast.makeText(DangdaibiaoRencaiActivity.this, "此功能未开发，敬请期待", Toast.LENGTH_SHORT).show();
			}
		}else if(view == liangxinView){
			Intent intent =new Intent(DangdaibiaoRencaiActivity.this, DJYWActivity.class);
			// Only key "2" starts the list screen here; key "1" shows the toast instead.
			if(key.equals("1")){
				Toast.makeText(DangdaibiaoRencaiActivity.this, "此功能未开发，敬请期待", Toast.LENGTH_SHORT).show();
			}else if(key.equals("2")){
				intent.putExtra("titlename", "工作动态");
				intent.putExtra("classId", "984522657397");
				startActivity(intent);
			}
		}
	}
}
