/*
 * Shows one paged list fetched from a SOAP web service, with the kind of list chosen by the
 * "titlename" extra: the title "爱心微故事" loads news items by classId, and any other title loads help
 * entries by helpType. A daemon worker thread fetches page pageIndex, asking for seven rows, and
 * posts the result to the handler. The handler appends the page to the matching list and rebuilds
 * the adapter, click listener and scroll listener on the UI thread. Coming to rest with the last
 * row on screen bumps pageIndex and starts another worker, until a code-1 message clears hasMore.
 * Tapping a row opens a detail screen, with the row's fields sent as extras.
 */
package com.mivotro.tongxiangvter.ui.dqhz;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.AbsListView;
import android.widget.AbsListView.OnScrollListener;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.utils.DataAdapter;
import com.mivotro.common.utils.WebServiceUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.tongxiangvter.R;
import com.mivotro.tongxiangvter.common.base.InitHeaderActivity;
import com.mivotro.tongxiangvter.ui.VierApp;
import com.mivotro.tongxiangvter.ui.entity.Aixininfo;
import com.mivotro.tongxiangvter.ui.entity.Dangyuanhuzhuinfo;
import com.mivotro.tongxiangvter.ui.entity.ParseDataSet;
import com.mivotro.tongxiangvter.ui.grzx.TaoAiXinActivity;
import com.mivotro.tongxiangvter.ui.grzx.TaoFuWuActivity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.KvmSerializable;

/**
 * One instance runs in a single mode for its whole life, so the news fields and the help fields
 * are never both in use, and pageIndex, scrollPosition and hasMore serve whichever mode it is in.
 */
public class DQHZActivity extends InitHeaderActivity implements OnClickListener {

	private ListView listView;
	private String titleName;
	
	//帮扶列表
	private HelpLoadThread helpLoadThread;
	/**
	 * The same method name picks the remote call and also names the result property that is read
	 * back, as method + "Result".
	 */
	private String helpListMethod = "redcloud_getHelpListByPage";
	private String helpListUrl = VierApp.baseUrl + helpListMethod;
	/**
	 * Every loaded page is appended here and never removed. The adapter wraps this same list, so a
	 * row position is also an index into it.
	 */
	private List<Object> helpList = new ArrayList<Object>(); 
	
	
	//新闻列表
	private NewsLoadThread newsLoadThread;
	/**
	 * The launching screen supplies classId for the news list and helpType for the help lists, so
	 * in each mode the other one stays null.
	 */
	private String helpType, classId;
	private String newsMethod = "redcloud_getClassPageNews";
	private String newsUrl = VierApp.baseUrl + newsMethod;
	private List<Object> newsList = new ArrayList<Object>();
	
	private Button rightButton2;
	
	/**
	 * The first request asks for page 1. Each later request raises this before its thread starts,
	 * because the thread reads the field when it runs rather than being handed a value.
	 */
	private int pageIndex = 1;
	/**
	 * Last visible row at the time the next page was requested. It is restored with setSelection
	 * after the adapter is rebuilt, so the grown list reopens where the user was instead of at the
	 * top.
	 */
	private int scrollPosition = 0;
	/**
	 * Set to false by the first empty or null page or failed load, after which scrolling to the
	 * end never requests again.
	 */
	private boolean hasMore = true;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_jxxf_djyw);
		// titleName must be set before initViews runs, because initViews picks the mode by
		// comparing this exact string.
		titleName = getIntent().getStringExtra("titlename");
		helpType = getIntent().getStringExtra("helpType");
		classId = getIntent().getStringExtra("classId");
		initHeader(titleName);
		initViews();
		
	}
	
	private void initViews() {
		listView = (ListView) findViewById(R.id.listView_1);
		rightButton2 = (Button) findViewById(R.id.right_btn);
		
		// Only the exact story title selects news mode. That mode hides the right button and never
		// attaches its click listener, so onClick can fire only in help mode.
		if (titleName.equals("爱心微故事")) {
			rightButton2.setVisibility(View.GONE);
			newsLoadThread = new NewsLoadThread();
			newsLoadThread.setDaemon(true);
			newsLoadThread.start();
		} else {
			rightButton2.setVisibility(View.VISIBLE);
			rightButton2.setOnClickListener(this);
			helpLoadThread = new HelpLoadThread();
			helpLoadThread.setDaemon(true);
			helpLoadThread.start();
		}
		
		// The dialog is dismissed only by the handler, which a load that throws reaches too.
		LoadingDialog.show(this, null);
		
	 }

	//帮扶列表
	private void setHelpListAdapter() {
		
		// Called after every page, so the whole helpList is wrapped in a fresh adapter each time
		// rather than the old one being notified.
		listView.setAdapter(new DataAdapter(this, helpList, R.layout.dangquanhuzhu_list_item, 
				new DataAdapter.InitViewData() {

					public void initViewData(View v, final List<Object> list, int position) {
						
						Dangyuanhuzhuinfo info = (Dangyuanhuzhuinfo) list.get(position);
						TextView titleText = (TextView) v.findViewById(R.id.item_title_txt);
						TextView fromText = (TextView) v.findViewById(R.id.item_date_txt);
						TextView duijieText = (TextView) v.findViewById(R.id.duijie_txt);

						titleText.setText(info.getSubject());
						fromText.setText(info.getMemo());
						
						
						// INVISIBLE rather than GONE keeps the row layout the same height whether
						// or not the marker shows.
						if (info.getDj_user_name().equals("不详")) {
							duijieText.setVisibility(View.INVISIBLE);
						} else {
							duijieText.setVisibility(View.VISIBLE);
						}

					}
		}));
		
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Dangyuanhuzhuinfo info = (Dangyuanhuzhuinfo) helpList.get(position);
				
				// The id goes to the app-wide static field instead of into the intent, while the
				// other fields travel as extras.
				VierApp.selectedHelpId = info.getId();
				Intent intent = new Intent(DQHZActivity.this, TaoDetailActivity.class);
				intent.putExtra("titlename", titleName);
				intent.putExtra("subject", info.getSubject());
				intent.putExtra("author", info.getAuthor());
				intent.putExtra("phone", info.getPhone());
				intent.putExtra("qq", info.getQq());
				intent.putExtra("memo", info.getMemo());
				intent.putExtra("djname", info.getDj_user_name());
				intent.putExtra("djphone", info.getDj_user_phone());
				intent.putExtra("djmemo", info.getDj_user_memo());
				intent.putExtra("djdate", info.getDj_user_date());
				
				intent.putExtra("tg_fwdd", info.getTg_fwdd());
				intent.putExtra("tg_xmlb", info.getTg_xmlb());
				intent.putExtra("tg_qzsj", info.getTg_qzsj());
				intent.putExtra("tg_zg_fwrs", info.getTg_zg_fwrs());
				intent.putExtra("zg_dw", info.getZg_dw());
				intent.putExtra("zyz_jtyq", info.getZyz_jtyq());

				startActivity(intent);
			}});
		
		listView.setOnScrollListener(new OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
					case OnScrollListener.SCROLL_STATE_FLING:
						break;
					case OnScrollListener.SCROLL_STATE_IDLE:
						// Only the idle state is checked, so flings and touch scrolls never
						// trigger a load. With seven rows loaded, getCount is 7, so a last visible
						// position of 6 requests page 2.
						if (listView.getLastVisiblePosition() == (listView.getCount() - 1)
								&& hasMore) {
							pageIndex += 1;
							scrollPosition = listView.getLastVisiblePosition();
							helpLoadThread = new HelpLoadThread();
							helpLoadThread.setDaemon(true);
							helpLoadThread.start();
							LoadingDialog.show(DQHZActivity.this, null);
						}

						break;
					case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						break;
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
				
			}});
		
		// Skipped on the first page, where scrollPosition is still 0 and the list already starts
		// at the top.
		if (scrollPosition != 0) {
			listView.setSelection(scrollPosition);
		}
		
	}
	
	//新闻列表
	private void setNewsListAdapter() {
		listView.setAdapter(new DataAdapter(this, newsList, R.layout.layout_list_item,
				new DataAdapter.InitViewData() {
					
					public void initViewData(View v, List<Object> list, int position) {
						
						// Reads the field newsList, which is the same list this adapter was built
						// on, so the position lines up with it.
						Aixininfo info = (Aixininfo) newsList.get(position);
						
						TextView item_title = (TextView) v.findViewById(R.id.item_title_txt);
						TextView item_date = (TextView) v.findViewById(R.id.item_date_txt);
						TextView item_from = (TextView) v.findViewById(R.id.item_from_txt);
						
						item_title.setText(info.getTitle());
						item_date.setText(info.getTime());
						item_from.setText("作者：" + info.getAuthor());
						
					}
		}));
		
		listView.setOnItemClickListener(new OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(DQHZActivity.this, DQHZDetailActivity.class);
				Aixininfo info = (Aixininfo) newsList.get(position);
				
				intent.putExtra("titlename", titleName);
				intent.putExtra("title", info.getTitle());
				intent.putExtra("memo", info.getMemo());
				intent.putExtra("imgname", info.getImgname());
				
				startActivity(intent);
				
			}});

		listView.setOnScrollListener(new OnScrollListener() {
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
					case OnScrollListener.SCROLL_STATE_FLING:
						break;
					case OnScrollListener.SCROLL_STATE_IDLE:
						if (listView.getLastVisiblePosition() == (listView.getCount() - 1)
								&& hasMore) {
							pageIndex += 1;
							scrollPosition = listView.getLastVisiblePosition();
							newsLoadThread = new NewsLoadThread();
							newsLoadThread.setDaemon(true);
							
							newsLoadThread.start();
							LoadingDialog.show(DQHZActivity.this, null);
							System.out.println("onPost");
						}

						break;
					case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
						break;
				}
			}

			public void onScroll(AbsListView view, int firstVisibleItem,
					int visibleItemCount, int totalItemCount) {
			}});
		
		// Unlike the help list this runs on every rebuild; on the first page it is
		// setSelection(0), which leaves the list at the top.
		listView.setSelection(scrollPosition);
	}
	
	/**
	 * Requires a logged-in user. Only the "淘爱心" and "淘服务" titles lead anywhere; the other help
	 * titles just show a toast.
	 */
	public void onClick(View v) {
		if (v == rightButton2) {
			if (VierApp.isLoggedIn) {
				if ("淘爱心".equals(titleName)) {
					Intent intent = new Intent(this, TaoAiXinActivity.class);
					intent.putExtra("titlename", titleName);
					startActivity(intent);
				} else if ("淘服务".equals(titleName)) {
					Intent intent = new Intent(this, TaoFuWuActivity.class);
					intent.putExtra("titlename", titleName);
					startActivity(intent);
				} else {
					Toast.makeText(this, "功能开发中，敬请期待", Toast.LENGTH_SHORT).show();
				}
				
			} else {
				Toast.makeText(this, "此功能仅对党员开发，请登录", Toast.LENGTH_SHORT).show();
			}
			
		}
	}

	/**
	 * Runs off the UI thread and hands the fetched page to the handler, which appends it to
	 * helpList. Only the handler touches the list and the views.
	 */
	private class HelpLoadThread extends Thread {
		@Override
		public void run() {
			try {
				// Both threads build the same three parameters and differ only in the filter key,
				// either helpType or classId.
				HashMap<String, String> rpc = new HashMap<String, String>();
				rpc.put("helpType",  helpType);
				rpc.put("pageIndex", String.valueOf(pageIndex));
				rpc.put("pageSize",  "7");

				// getObject returns a SOAP object whose "<method>Result" property holds the data
				// set, and ParseDataSet turns that into item objects.
				KvmSerializable result = (KvmSerializable) WebServiceUtil.getObject(VierApp.baseUrl, helpListMethod, VierApp.serviceUrl, helpListUrl, rpc)
						.getProperty(helpListMethod + "Result");
				List<Object> list = ParseDataSet.DataSetparseTao(result);

				// An empty page and a null result both count as the end of the data, and so does
				// a failed request.
				if (list != null && list.size() > 0) {
					handler.obtainMessage(0, list).sendToTarget();
				} else {
					handler.sendEmptyMessage(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(1);
			}
		}
	}

	/**
	 * Works like HelpLoadThread but sends classId and parses with DataSetAixin. Success is posted
	 * as code 2, so the handler appends to newsList, and no-data or a failure still goes out as
	 * code 1.
	 */
	private class NewsLoadThread extends Thread {
		@Override
		public void run() {
			try {
				HashMap<String, String> rpc = new HashMap<String, String>();
				rpc.put("classId",  classId);
				rpc.put("pageIndex", String.valueOf(pageIndex));
				rpc.put("pageSize",  "7");
				
				KvmSerializable result = (KvmSerializable) WebServiceUtil.getObject(VierApp.baseUrl, newsMethod, VierApp.serviceUrl, newsUrl, rpc)
						.getProperty(newsMethod + "Result");
				List<?> list = ParseDataSet.DataSetAixin(result);
				
				if (list != null && list.size() > 0) {
					handler.obtainMessage(2, list).sendToTarget();
				} else {
					handler.sendEmptyMessage(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
				handler.sendEmptyMessage(1);
			}
		}
    }

	/**
	 * Message codes: 0 means help page loaded and 2 means news page loaded, the page in obj being
	 * appended here on the UI thread; 1 means no more data or a failed load for either list.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			// Every message code ends the loading state first, so the dialog shown for a request
			// closes whether the page arrived, came back empty or failed.
			LoadingDialog.dismissLoading();
			if (msg.what == 0) {
				// The page is appended before the rebuild so the new adapter sees old and new rows
				// together.
				helpList.addAll((List<?>) msg.obj);
				setHelpListAdapter();
			} else if (msg.what == 1) {
				hasMore = false;
				Toast.makeText(DQHZActivity.this, "数据暂无", Toast.LENGTH_SHORT).show();
			} else if (msg.what == 2) {
				newsList.addAll((List<?>) msg.obj);
				setNewsListAdapter();
			}
		}
	};
	
}
