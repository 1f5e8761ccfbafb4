package com.mivotro.tongxiangvter.ui.dyxx;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AdapterView;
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

import org.ksoap2.serialization.KvmSerializable;

/**
 * 功能：党员学习之新闻列表
 */
public class DYXXActivity extends InitHeaderActivity
{
	private ListView listView;						//列表
	
	private String classId;						//类别ID
	
	private String newsMethodName = "getClassNewsListByPage";  //新闻webservice方法名
	private String newsMethodUrl = VierApp.baseUrl + newsMethodName;  //调用方法URL

	/**
	 * Read and appended on the UI thread only; the loader thread hands each page over. Pages
	 * accumulate here and are never cleared, so each new page is added after the earlier ones.
	 */
	private List<Object> newsItems = new ArrayList<Object>();		 //新闻对象
	private int pageIndex = 1;				//页码
	/**
	 * Row to scroll back to after the adapter is rebuilt. It starts at row 0, so the first page
	 * opens at its first row.
	 */
	private int lastPosition = 0;			//最后一项Item的Position号
	/**
	 * Never set to false here, so paging is limited only by reaching the last row while idle.
	 */
	private boolean hasMore = true;			//记住是否有下一页
	
	private String titleName;				//标题
	
	private String studyMethodName = "addAppStudytime";  //学习时长更新
	private String studyMethodUrl = VierApp.baseUrl + studyMethodName;
	
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_jxxf_djyw);
		titleName = this.getIntent().getStringExtra("titlename");
		classId = this.getIntent().getStringExtra("classId");
		initHeader(titleName);				//标题栏

		initViews();
	}
	
	private void initViews() {
		listView = (ListView)this.findViewById(R.id.listView_1);
		NewsLoadThread newsThread = new NewsLoadThread();  //新闻数据加载线程
		// Daemon, so a pending request does not keep the process alive. The thread reads classId
		// and pageIndex as they stand when it runs.
		newsThread.setDaemon(true);
		newsThread.start();
		LoadingDialog.show(this, null);		//显示加载提示
	}

	private void showList() {
		//设置列表数据及事件
		listView.setAdapter(new DataAdapter(this, newsItems, R.layout.layout_list_item, new DataAdapter.InitViewData() {
			public void initViewData(View rowView, List<Object> items, int index) {
				AllProinfo item = (AllProinfo)newsItems.get(index);
				TextView titleTxt = (TextView)rowView.findViewById(R.id.item_title_txt);
				TextView dateTxt = (TextView)rowView.findViewById(R.id.item_date_txt);
				TextView fromTxt = (TextView)rowView.findViewById(R.id.item_from_txt);
				titleTxt.setText(item.getNewsTitle());
				dateTxt.setText(item.getCreatTime());
				fromTxt.setText("发布人：" + item.getAuthor());
			}
		}));
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {  //列表点击事件
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				AllProinfo item = (AllProinfo)newsItems.get(index);
				//点击新闻项目后的操作
				Intent intent = new Intent(DYXXActivity.this, DYXXDetailActivity.class);
				intent.putExtra("titlename", titleName);
				intent.putExtra("title", item.getNewsTitle());
				// getContent() is assumed non-null; toString() on a null content would throw here.
				intent.putExtra("memo", item.getContent().toString().trim());
				startActivity(intent);
			}
		});
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// Only fires once scrolling stops with the final row visible, so each idle
					// stop at the bottom requests exactly one further page.
					if ((listView.getLastVisiblePosition() == (listView.getCount() - 1) && hasMore)) {
						// Incremented before the thread starts, so the request asks for the next
						// page, e.g. 1 becomes 2.
						pageIndex++;
						lastPosition = listView.getLastVisiblePosition();
						NewsLoadThread newsThread = new NewsLoadThread();  //新闻数据加载线程
						newsThread.setDaemon(true);
						newsThread.start();
						LoadingDialog.show(DYXXActivity.this, null);		//显示加载提示

						System.out.println("onPost");
					}
					break;

				default:
					break;
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}
		});
		
		// Restores the position that was visible before the reload, so the user is not jumped back
		// to the top.
		listView.setSelection(lastPosition);
	}

	//处理数据加载线程发来的结果消息
	private Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			LoadingDialog.dismissLoading();
			// 0 means data was loaded (the page is in obj) and the list should be redrawn. 1 means
			// nothing has been loaded at all, or the load failed.
			if (msg.what == 0) {
				System.out.println("传递完成");
				newsItems.addAll((List<?>) msg.obj);
				showList();
			} else if (msg.what == 1) {
				Toast.makeText(DYXXActivity.this, "数据暂无", Toast.LENGTH_SHORT).show();
			}
		}
	};

	//加载数据线程
	private class NewsLoadThread extends Thread {

		public void run() {
			try {
				HashMap<String,String> mapParameter = new HashMap<String,String>();
				mapParameter.put("classId", classId);
				mapParameter.put("pageIndex", String.valueOf(pageIndex));
				// Six rows per page. pageIndex counts from 1.
				mapParameter.put("pageSize", "6");		
				
				KvmSerializable result = (KvmSerializable) WebServiceUtil.getObject(VierApp.baseUrl, newsMethodName,
						VierApp.serviceUrl, newsMethodUrl, mapParameter)
				.getProperty(newsMethodName + "Result");
				// The handler appends this page to earlier pages. An exception here sends 1.
				List<Object> page = ParseDataSet.DataSetparse(result);
				
				// Tests the total across all pages, so an empty later page still sends 0 and
				// redraws the same rows.
				if (newsItems.size() + page.size() > 0) {
					messageHandler.obtainMessage(0, page).sendToTarget();
				}
				else {
					messageHandler.sendEmptyMessage(1);		//暂无数据信息
				}
			} catch (Exception ex) {
				ex.printStackTrace();
				messageHandler.sendEmptyMessage(1);
			}
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		//从其他页面进入才更新时间
		if (VierApp.studyPending) {
			StudyTimeThread studyThread = new StudyTimeThread();  //学习时长更新线程
			studyThread.setDaemon(true);
			studyThread.start();
			VierApp.studyPending = false;
			VierApp.studyTime %= 60000;  //已上报的整分钟清零，不足一分钟的留待下次
		}
	}

	@Override
	protected void onPause() {
		super.onPause();

	}
	
	//学习时长更新
	private class StudyTimeThread extends Thread {
		// Whole minutes of the reading time the detail screen gathered in studyTime (ms), taken
		// on the UI thread when the report starts.
		private long minutes = VierApp.studyTime/1000/60;

		public StudyTimeThread() {
		}

		public void run() {
			try {
				HashMap<String, String> propertys = new HashMap<String, String>();
				propertys.put("userName", VierApp.userName);
				// Each report is capped at 30 minutes, e.g. 45 is sent as 30.
				if(minutes>30){
					propertys.put("addtime", "30");
				}else{
					propertys.put("addtime", String.valueOf(minutes));
				}
				
				WebServiceUtil.getObject(VierApp.baseUrl, studyMethodName,
						VierApp.serviceUrl, studyMethodUrl, propertys).getProperty(studyMethodName + "Result");
			} catch (Exception ex) {
				ex.printStackTrace();
			}
		}
	}
}
