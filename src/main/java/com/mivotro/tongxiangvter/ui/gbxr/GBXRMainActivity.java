/*
 * Loads a paged list of news entries for one fixed class id from a SOAP service, and opens
 * GBXRDetailActivity for a tapped row. DataLoadThread makes the network call off the UI thread
 * with the current pageIndex and passes the parsed page to handler. handler runs on the UI thread:
 * it appends the page to newsList and calls setupList, which rebuilds the adapter and listeners
 * and returns to lastPosition. When scrolling stops at the last row, the scroll listener raises
 * pageIndex, records the position and starts another DataLoadThread, so each page is added after
 * those already loaded.
 */
package com.mivotro.tongxiangvter.ui.gbxr;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.utils.DataAdapter;
import com.mivotro.common.utils.WebServiceUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.tongxiangvter.R;
import com.mivotro.tongxiangvter.common.base.InitHeaderActivity;
import com.mivotro.tongxiangvter.ui.VierApp;
import com.mivotro.tongxiangvter.ui.entity.AllProinfo;
import com.mivotro.tongxiangvter.ui.entity.ParseDataSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.SoapObject;

public class GBXRMainActivity extends InitHeaderActivity{

	private ListView listView;
	private String titleName;		//顶部栏名字
	private String classId="195582785918";
	private String methodName="getClassNewsListByPage";
	/**
	 * Built once, when the instance is created, from VierApp.baseUrl at that moment.
	 */
	private String requestUrl=VierApp.baseUrl+methodName;
	/**
	 * Page numbers start at 1. Only the scroll listener changes this value, and it does so before
	 * starting the thread that reads it.
	 */
	private int pageIndex=1;
	/**
	 * setupList restores this row after each rebuild, so adding a page does not jump the list back
	 * to the top.
	 */
	private int lastPosition =0;
	private boolean hasMore = true;
	/**
	 * Only handler appends to this list, on the UI thread; the worker thread only reads its size.
	 */
	private List<Object> newsList = new ArrayList<Object>();
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_jxxf_djyw);
		titleName=getIntent().getStringExtra("titlename");
		initHeader(titleName);
		initViews();
	}
	private void initViews(){
		listView=(ListView) findViewById(R.id.listView_1);						//查找布局
		DataLoadThread dataLoadThread=new DataLoadThread();						//创建线程
		// As a daemon, this thread does not keep the process alive on its own.
		dataLoadThread.setDaemon(true);
		dataLoadThread.start();
		// handler dismisses this dialog on either message, whether the load succeeded or failed.
		LoadingDialog.show(this, null);
	}
	//数据加载线程
	private class DataLoadThread extends Thread{
		@Override
		public void run(){
			try {
				HashMap<String, String> params=new HashMap<String, String>();
				params.put("classId", classId);
				params.put("pageIndex", pageIndex+"");
				// Seven entries per page; pageIndex selects which page.
				params.put("pageSize", "7");
				SoapObject result=(SoapObject) WebServiceUtil.getObject(VierApp.baseUrl, methodName, VierApp.serviceUrl, requestUrl, params).getProperty(methodName+"Result");
				//解析返回的SoapObject对象，由handler在UI线程追加到newsList
				List<Object> page=ParseDataSet.DataSetparse(result);
				// Message 0 is sent when this page or earlier pages hold entries. An empty later
				// page therefore still rebuilds the list, unchanged; message 1 is sent only when
				// both are empty. For example, 7 loaded entries and an empty page gives 7 > 0, so
				// message 0.
				if(newsList.size()+page.size()>0){
					//如果有数据
					handler.obtainMessage(0, page).sendToTarget();
				}else{
					handler.sendEmptyMessage(1);
				}
			}catch (Exception e) {
				e.printStackTrace();
				// Any failure in the call, the cast or the parse ends here and shows the no-data
				// toast.
				handler.sendEmptyMessage(1);
			}
		}
	}
	
	private Handler handler=new Handler(){
		@Override
		public void handleMessage(Message msg){
			LoadingDialog.dismissLoading();	
			if(msg.what==0){
				System.out.println("\u4f20\u9012\u5b8c\u6210");
				// msg.obj is the page list built by the worker.
				newsList.addAll((List<?>) msg.obj);
				setupList();
			}else if(msg.what==1){
				Toast.makeText(GBXRMainActivity.this, "\u6570\u636e\u6682\u65e0", Toast.LENGTH_SHORT).show();
			}
		}
	};
	//设置list，行单击跳转到详细页面
	private void setupList(){
		// Each call wraps the same newsList in a new adapter. Every element must be an AllProinfo
		// because of the casts below.
		DataAdapter adapter=new DataAdapter(this,newsList, R.layout.layout_list_item, new DataAdapter.InitViewData() {
			@Override
			public void initViewData(View view, List<Object> list, int position) {
				// Reads newsList directly rather than the list argument.
				AllProinfo proinfo=(AllProinfo) newsList.get(position);
				TextView titleTxt=(TextView) view.findViewById(R.id.item_title_txt);
				TextView dateTxt=(TextView) view.findViewById(R.id.item_date_txt);
				titleTxt.setText(proinfo.getNewsTitle());
				dateTxt.setText(proinfo.getCreatTime());
			}
		});
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new OnItemClickListener() {
			//列表行单击响应函数
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
				Intent intent=new Intent(GBXRMainActivity.this, GBXRDetailActivity.class);
				AllProinfo proinfo=(AllProinfo) newsList.get(position);
				intent.putExtra("title", proinfo.getNewsTitle());
				intent.putExtra("memo", proinfo.getContent());
				intent.putExtra("imgurl", proinfo.getPicURL());
				// This is the array whose odd indexes GBXRDetailActivity shows as image rows.
				intent.putExtra("imgs", proinfo.getImgUrl());
				startActivity(intent);
			}
		});
		listView.setOnScrollListener(new OnScrollListener() {						
			//不进行滑动和甩动处理
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch(scrollState){	
				case OnScrollListener.SCROLL_STATE_FLING:						//甩动接触的时候
					//什么都不做
					break;
				case OnScrollListener.SCROLL_STATE_IDLE:						//没有甩动了
					//到底部时执行操作
					if(listView.getLastVisiblePosition()==listView.getCount()-1){
						if(hasMore){
							pageIndex = pageIndex+1;
							// Recorded before loading, so the rebuild after the new page arrives
							// returns the list to this row.
							lastPosition = listView.getLastVisiblePosition();
							DataLoadThread dataThread = new DataLoadThread();
							dataThread.setDaemon(true);
							dataThread.start();
							LoadingDialog.show(GBXRMainActivity.this, null);
							System.out.println("onPost");
						}
					}
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:				 //滑动接触的时候
					//什么都不做
					break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}
		});
		// lastPosition is 0 after the first load, so the list starts at the top.
		listView.setSelection(lastPosition);
	}
	
}
