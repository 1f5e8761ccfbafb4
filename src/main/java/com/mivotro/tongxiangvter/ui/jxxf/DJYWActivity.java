/*
 * Shows a paged list of news items for the category id passed in the classId extra, under a header
 * titled by the titlename extra. A daemon thread fetches each page of seven items from the
 * getClassNewsListByPage SOAP method and hands it to handler. On the main thread, handler appends
 * the page to dataList and rebuilds the list. Stopping the scroll on the last row starts the next
 * page, and tapping a row opens DQHZDetailActivity with that item's fields.
 */
package com.mivotro.tongxiangvter.ui.jxxf;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.utils.CodeString;
import com.mivotro.common.utils.DataAdapter;
import com.mivotro.common.utils.WebServiceUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.tongxiangvter.R;
import com.mivotro.tongxiangvter.common.base.InitHeaderActivity;
import com.mivotro.tongxiangvter.ui.VierApp;
import com.mivotro.tongxiangvter.ui.dqhz.DQHZDetailActivity;
import com.mivotro.tongxiangvter.ui.entity.AllProinfo;
import com.mivotro.tongxiangvter.ui.entity.ParseDataSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 党刊要闻分类别
 *
 */
public class DJYWActivity extends InitHeaderActivity {
	private ListView listView;
    private String titleName;
    /**
     * The same name builds soapAction and names the result property read in run, methodName plus
     * "Result".
     */
    private String methodName="getClassNewsListByPage";
    private String soapAction=VierApp.baseUrl+methodName;
    /**
     * Holds every page loaded so far, in order, as AllProinfo objects; row positions index
     * straight into it.
     */
    private List<Object> dataList=new ArrayList<Object>();
    
    
    private String classId;
    
    /**
     * pageIndex starts at 1 and is raised before each later load, so run reads the new value;
     * lastPosition is the row to return to after the adapter is rebuilt.
     */
    private int pageIndex=1,lastPosition=0;
    /**
     * Starts true and is set false by the first empty page or failed load, after which a stop at
     * the bottom requests no more.
     */
    private boolean hasMore=true;//判断是否还有更多数据
    @Override
    protected void onCreate(Bundle savedInstanceState) {
    	super.onCreate(savedInstanceState);
    	setContentView(R.layout.layout_jxxf_djyw);
    	
    	titleName=getIntent().getStringExtra("titlename");
    	// Sent unchanged as the classId request parameter.
    	classId=getIntent().getStringExtra("classId");
    	System.out.println(classId+"--------->");
    	initHeader(titleName);
    	
    	loadData();
    	
    }
    private void loadData(){

    	// Found before the thread starts, so it is set by the time handler calls showList.
    	listView = (ListView) findViewById(R.id.listView_1);
		
    	DataLoadThread thread = new DataLoadThread();
		thread.setDaemon(true);
		thread.start();
		
		
		// Shown after the thread starts; only handler dismisses it, and a request that throws
		// reaches handler too.
		LoadingDialog.show(DJYWActivity.this, null);
		
    }
    /**
	 * 更新列表
	 * 
	 */
	private void showList(){
		// A fresh adapter is built on each page, which moves the list back to the top;
		// setSelection at the end undoes that.
		listView.setAdapter(new DataAdapter(DJYWActivity.this, dataList, R.layout.layout_list_item, new DataAdapter.InitViewData() {

			@Override
			public void initViewData(View view, List<Object> list, int pos) {
				AllProinfo info = (AllProinfo) dataList.get(pos);
				TextView titleView = (TextView) view.findViewById(R.id.item_title_txt);
				TextView dateView = (TextView) view.findViewById(R.id.item_date_txt);
				TextView fromView = (TextView) view.findViewById(R.id.item_from_txt);
				
				// Title and time pass through CodeString.getGBKString, while the author is shown
				// as received after its label.
				titleView.setText(CodeString.getGBKString(info.getNewsTitle()));
				dateView.setText(CodeString.getGBKString(info.getCreatTime()));
				fromView.setText("发布人："+info.getAuthor());
				
			}
		}));
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// The clicked position is the index into dataList.
				AllProinfo info =(AllProinfo) dataList.get(position);
				Intent intent =new Intent(DJYWActivity.this, DQHZDetailActivity.class);
		    	intent.putExtra("titlename", titleName);
		    	intent.putExtra("title", info.getNewsTitle());
		    	intent.putExtra("memo", info.getContent());
		    	intent.putExtra("imgname", info.getPicURL());
		    	intent.putExtra("imgs", info.getImgUrl());
		    	startActivity(intent);
				
			}
		});
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Only the idle state is handled, so a load starts once per stop rather than on
				// every scroll event.
				switch(scrollState){
				//当不滚动时
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					//是否滚动到底部
					if(listView.getLastVisiblePosition() == listView.getCount()-1){
						if(hasMore){
							
							pageIndex++;
							
							// For example, stopping at row 6 of 7 saves 6, and after page 2
							// arrives with 14 rows the list reopens at row 6.
							lastPosition = listView.getLastVisiblePosition();
							DataLoadThread thread = new DataLoadThread();
							thread.setDaemon(true);
							thread.start();
							
							
							LoadingDialog.show(DJYWActivity.this, null);
							
							System.out.println("onPost");
						}
					}
					break;
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
		listView.setSelection(lastPosition);
	}
    
    
    /**
	 * 加载数据线程
	 * 
	 * 
	 */
	private class DataLoadThread extends Thread{
		public void run(){
			
			try
			{
				HashMap<String,String> props =new HashMap<String, String>();
				props.put("classId", classId);
				props.put("pageIndex", String.valueOf(pageIndex));
				// Each page holds at most 7 items; page 2 covers the items after the first seven.
				props.put("pageSize", "7");
				
				SoapObject object = WebServiceUtil.getObject(VierApp.baseUrl, methodName, VierApp.serviceUrl, soapAction, props);
				
				// A response that lacks this property or is not a SoapObject throws here and ends
				// in the catch, which sends 1.
				SoapObject dataObj = (SoapObject) object.getProperty(methodName+"Result");
				
				
				// Earlier pages stay; handler appends this one on the main thread, which alone
				// reads and writes the list.
				List<Object> page = ParseDataSet.DataSetparse(dataObj);
				
				
				System.out.println("datalist===="+dataList.size());
				
				// Checks this page, so an empty later page sends 1 and ends the paging.
				if(page.size()>0){
					System.out.println("有");
					handler.obtainMessage(0, page).sendToTarget();
				}else{
					System.out.println("没有");
					handler.sendEmptyMessage(1);
				}
				
			}catch(Exception e)
			{
				e.printStackTrace();
				handler.sendEmptyMessage(1);
			}
		}
	}
	
	/**
	 * Runs on the main thread: 0 appends the page in obj and rebuilds the list, 1 (an empty page
	 * or a failed load) stops paging and shows a "no data" toast; both close the loading dialog.
	 */
	private Handler handler =new Handler(){
		public void handleMessage(android.os.Message msg) {
			LoadingDialog.dismissLoading();
			if(msg.what ==0){
				System.out.println("传递完成");
				// msg.obj is the page list that run put in message 0.
				dataList.addAll((List<?>) msg.obj);
				showList();
				
			}else if(msg.what==1){
				// With hasMore false, later stops at the bottom start no thread.
				hasMore=false;
				Toast.makeText(DJYWActivity.this, "数据暂无", Toast.LENGTH_SHORT).show();
			}
		}
	};
    
}
