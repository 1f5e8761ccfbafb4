/*
 * Lists news for one class ID taken from the launching intent, fetching it from a SOAP web service
 * in pages of seven. A background NewsLoadThread requests the current pageIndex, parses the reply
 * and posts the page to messageHandler. The handler runs on the UI thread, appends the page to
 * newsItems and rebuilds the list through showList. Stopping a scroll with the last row in view
 * raises pageIndex and starts the next load. A tap opens DQHZDetailActivity with the tapped item's
 * text and image fields.
 */
package com.mivotro.tongxiangvter.ui.dyyj;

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
import com.mivotro.tongxiangvter.ui.dqhz.DQHZDetailActivity;
import com.mivotro.tongxiangvter.ui.entity.Aixininfo;
import com.mivotro.tongxiangvter.ui.entity.ParseDataSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.KvmSerializable;

/**
 * 功能：党员E家之新闻列表
 */
public class DYYJActivity extends InitHeaderActivity
{
	private ListView listView;						//列表
	
	private String classId;						//类别ID
	
	private String newsMethodName = "redcloud_getClassPageNews";  //新闻webservice方法名
	private String newsMethodUrl = VierApp.baseUrl + newsMethodName;  //调用方法URL

	private List<Object> newsItems = new ArrayList<Object>();		 //新闻对象
	/**
	 * Page number sent to the service. It starts at 1 and is raised on the UI thread just before
	 * each further load thread starts, and that thread then reads it.
	 */
	private int pageIndex = 1;				//页码
	/**
	 * The first display selects row 0, and later it tracks the last visible row before a reload.
	 */
	private int lastPosition = 0;			//最后一项Item的Position号
	private boolean hasMore = true;			//记住是否有下一页
	
	private String titleName;				//标题
	
	@Override
	protected void onCreate (Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_jxxf_djyw);
		titleName = this.getIntent().getStringExtra("titlename");
		classId = this.getIntent().getStringExtra("classId");
		initHeader(titleName);				//标题栏

		initViews();
	}
	
	/**
	 * The loading dialog stays up until messageHandler receives a result of either kind, because
	 * the handler dismisses it first.
	 */
	private void initViews() {
		listView = (ListView)this.findViewById(R.id.listView_1);
		NewsLoadThread newsThread = new NewsLoadThread();  //新闻数据加载线程
		newsThread.setDaemon(true);
		newsThread.start();
		LoadingDialog.show(this, null);		//显示加载提示
	}

	/**
	 * Called once per delivered page: it installs a fresh adapter over the whole newsItems list,
	 * re-registers the listeners and then restores the scroll position. For example, with seven
	 * rows loaded and row 6 (the last) in view, lastPosition becomes 6; a second page brings the
	 * list to 14 rows, and the new adapter opens with row 6 selected.
	 */
	private void showList() {
		//设置列表数据及事件
		listView.setAdapter(new DataAdapter(this, newsItems, R.layout.layout_list_item, new DataAdapter.InitViewData() {
			public void initViewData(View rowView, List<Object> items, int index) {
				// The cast expects every entry that DataSetAixin produced to be an Aixininfo.
				Aixininfo item = (Aixininfo)newsItems.get(index);
				TextView titleTxt = (TextView)rowView.findViewById(R.id.item_title_txt);
				TextView dateTxt = (TextView)rowView.findViewById(R.id.item_date_txt);
				TextView fromTxt = (TextView)rowView.findViewById(R.id.item_from_txt);
				titleTxt.setText(item.getTitle());
				dateTxt.setText(item.getTime());
				fromTxt.setText("发布人：" + item.getAuthor());
			}
		}));
		
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {  //列表点击事件
			public void onItemClick(AdapterView<?> parent, View view, int index,
					long id) {
				// The row index maps straight into newsItems because the adapter is built over
				// that same list.
				Aixininfo item = (Aixininfo)newsItems.get(index);
				//点击新闻项目后的操作
				Intent intent = new Intent(DYYJActivity.this, DQHZDetailActivity.class);
				intent.putExtra("titlename", titleName);
				intent.putExtra("title", item.getTitle());
				intent.putExtra("memo", item.getMemo());
				intent.putExtra("imgname", item.getImgname());
				intent.putExtra("imgs", item.getImgUrl());
				startActivity(intent);
			}
		});
		
		listView.setOnScrollListener(new AbsListView.OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
				case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
					// True only when the final row is visible as scrolling stops, e.g. 7 rows with
					// a last visible position of 6.
					if ((listView.getLastVisiblePosition() == (listView.getCount() - 1) && hasMore)) {
						pageIndex++;
						lastPosition = listView.getLastVisiblePosition();
						NewsLoadThread newsThread = new NewsLoadThread();  //新闻数据加载线程
						newsThread.setDaemon(true);
						newsThread.start();
						LoadingDialog.show(DYYJActivity.this, null);		//显示加载提示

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
		
		listView.setSelection(lastPosition);
	}

	//处理数据加载线程发来的结果消息
	private Handler messageHandler = new Handler() {
		public void handleMessage(Message msg) {
			LoadingDialog.dismissLoading();
			if (msg.what == 0) {
				System.out.println("传递完成");
				newsItems.addAll((List<?>) msg.obj);  //加载线程送来的一页，在UI线程里追加
				showList();
			} else if (msg.what == 1) {
				Toast.makeText(DYYJActivity.this, "数据暂无", Toast.LENGTH_SHORT).show();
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
				// Requests seven items per page at the pageIndex that is current when this thread
				// runs.
				mapParameter.put("pageSize", "7");		
				
				// Reads the reply from the property named after the method followed by "Result",
				// so redcloud_getClassPageNews gives redcloud_getClassPageNewsResult.
				KvmSerializable result = (KvmSerializable) WebServiceUtil.getObject(VierApp.baseUrl, newsMethodName,
						VierApp.serviceUrl, newsMethodUrl, mapParameter)
				.getProperty(newsMethodName + "Result");
				// Appended to earlier pages by the handler. On a parse or network exception
				// message 1 is sent, which closes the loading dialog.
				List<Object> page = ParseDataSet.DataSetAixin(result);
				
				// Checks the total across all pages, so, failures aside, message 1 appears only
				// when nothing at all was ever loaded.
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
}
