package com.mivotro.tongxiangvter.ui.bottle;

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
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.mivotro.common.utils.CodeString;
import com.mivotro.common.utils.DataAdapter;
import com.mivotro.common.utils.DataAdapter.InitViewData;
import com.mivotro.common.utils.HttpConBase;
import com.mivotro.common.utils.ParseJsonCommon;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.tongxiangvter.R;
import com.mivotro.tongxiangvter.common.base.InitHeaderActivity;
import com.mivotro.tongxiangvter.ui.VierApp;
import com.mivotro.tongxiangvter.ui.entity.Pingziinfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Lists the current user's bottles on two tabs, received (keyword "0") and thrown (keyword "1"),
 * loading further pages as the list is scrolled to its end.
 */
public class MyPinziMainActivity extends InitHeaderActivity implements OnClickListener {

	private LinearLayout sentTab;
	private LinearLayout receivedTab;
	private TextView sentText;
	private TextView receivedText;
	private LinearLayout sentIndicator;
	private LinearLayout receivedIndicator;	
	
	/**
	 * Every request from this screen posts to this one endpoint; the tab and page are carried as
	 * parameters.
	 */
	private String requestUrl = VierApp.interfaceUrl + "pingList.jsp";
	
	private List<Object> items = new ArrayList<Object>();//用来绑定列表数据
	
	private ListView listView;
	/**
	 * Sent as the request keyword and also decides which user name each row shows, the other
	 * party's: "0" shows username (the thrower), "1" shows username_other (the picker).
	 */
	private String keyword = "0";
	private int pageNum = 1;	//首次打开当前界面为第一页
	private boolean hasMore = true;//判断是否还有更多数据
	/**
	 * Index passed to setSelection after each rebind, so the list stays near the row that
	 * triggered the load instead of jumping to the top.
	 */
	private int scrollPosition = 0;//加载更多后用来在原位置显示
	
	/**
	 * Runs on the UI thread. what 0 appends the page just fetched (obj, its number in arg1), page 1
	 * replacing the list; 1 and 2 leave the list unchanged but rebind it so the view still shows the
	 * current items. Only code 2 stops further paging until the list restarts at page 1.
	 */
	private Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			LoadingDialog.dismissLoading();		
			if (msg.what == 0) {
				// Each request hands over its own page, so loads running at once neither share nor
				// overwrite one another's rows.
				if (msg.arg1 == 1) items.clear();
				items.addAll((List<Object>) msg.obj);
				bindList();	
			} else if (msg.what == 1) {
				Toast.makeText(MyPinziMainActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
				bindList();
			} else if (msg.what == 2) {
				hasMore = false;
				Toast.makeText(MyPinziMainActivity.this, "无瓶子可显示", Toast.LENGTH_SHORT).show();
				bindList();
			}
		}
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_bottle_my);
		initHeader("漂流瓶");
		initViews();
	}
	
	private void initViews() {
		listView = (ListView) findViewById(R.id.listView_1);//获取列表对象
		
		receivedText = (TextView) findViewById(R.id.shou_pingzi);
		sentText = (TextView) findViewById(R.id.reng_pingzi);
		receivedIndicator = (LinearLayout) findViewById(R.id.ll_youbiao1);
		sentIndicator = (LinearLayout) findViewById(R.id.ll_youbiao2);
		
		receivedTab = (LinearLayout) findViewById(R.id.ll_shoudaodepingzi);
		sentTab = (LinearLayout) findViewById(R.id.ll_rengchudepingzi);
		
		receivedTab.setOnClickListener(this);
		sentTab.setOnClickListener(this);
		
		receivedText.setTextColor(getResources().getColor(R.color.black));
		// The first load runs on a daemon thread so the network call stays off the UI thread and
		// never keeps the process alive.
		PinziListTask task = new PinziListTask();
		task.setDaemon(true);
		task.start();
		
		LoadingDialog.show(this, null);
	}

	/**
	 * Switching tabs clears the list and resets page, paging and scroll position before the new
	 * request, so rows from the two tabs never mix.
	 */
	@Override
	public void onClick(View v) {
		//切换列表时初始化相关变量
		if (items != null || items.size() > 0) {
			items.clear();
		}

		if (v == receivedTab) {
			receivedText.setTextColor(getResources().getColor(R.color.black));
			sentText.setTextColor(getResources().getColor(R.color.white));		
			keyword = "0";//查询收到的瓶子
			scrollPosition = 0;//初始化滚动的位置
			pageNum = 1;//重新从第一页开始
			hasMore = true;
		} else if (v == sentTab) {
			receivedText.setTextColor(getResources().getColor(R.color.white));
			sentText.setTextColor(getResources().getColor(R.color.black));
			keyword = "1";//查询已扔过的瓶子
			scrollPosition = 0;//初始化滚动的位置
			pageNum = 1;//重新从第一页开始
			hasMore = true;
		}
		
		PinziListTask task = new PinziListTask();
		task.setDaemon(true);
		task.start();
		
		LoadingDialog.show(this, null);
	}
	
	/**
	 * A new adapter is set on every result, so the whole list is rebuilt each time; setSelection
	 * afterwards restores the saved position.
	 */
	private void bindList() {
		listView.setAdapter(new DataAdapter(this, items, R.layout.layout_list_item, new InitViewData() {
			@Override
			public void initViewData(View view, List<Object> data, int position) {
				Pingziinfo info = (Pingziinfo) data.get(position);
				TextView title = (TextView) view.findViewById(R.id.item_title_txt);
				TextView date = (TextView) view.findViewById(R.id.item_date_txt);
				TextView name = (TextView) view.findViewById(R.id.item_from_txt);			
				date.setVisibility(View.GONE);//对于漂流瓶列表不需要该控件
				
				// keyword is read when a row is drawn, not when the data was fetched, so rows
				// follow the tab that is currently selected.
				if (keyword.equals("0")) {
					title.setText(CodeString.getGBKString(info.getUsername()));
				} else if (keyword.equals("1")) {
					title.setText(CodeString.getGBKString(info.getUsername_other()));
				}
				name.setText(CodeString.getGBKString(info.getContent()));				
			}
		}));
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long row) {		
				Pingziinfo info = (Pingziinfo) items.get(position);
				Intent it = new Intent(MyPinziMainActivity.this, PingziHuifuDetailActivity.class);
				it.putExtra("ping_id", CodeString.getGBKString(info.getPing_id()));
				it.putExtra("username", CodeString.getGBKString(info.getUsername()));
				it.putExtra("username_other", CodeString.getGBKString(info.getUsername_other()));
				it.putExtra("content", CodeString.getGBKString(info.getContent()));
				it.putExtra("duihua", CodeString.getGBKString(info.getDuihua()));
				it.putExtra("keyword", keyword);
				startActivity(it);
			}
		});
		listView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
			}
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				//scrollState 代表滚动在进行中的状态
				switch (scrollState) {
				case OnScrollListener.SCROLL_STATE_FLING:
					break;
				case OnScrollListener.SCROLL_STATE_IDLE:
	                // Loads the next page only when the last row is visible after scrolling stops
	                // and the server has not yet answered 400. For example, with 20 rows, a stop
	                // showing row 19 requests page 2 and remembers position 19.
	                if (listView.getLastVisiblePosition() == listView.getCount() - 1 && hasMore) {
	                	//滚动到底部时加载更多
	                	pageNum++;//每滚动一页往后增加一页
	                	scrollPosition = listView.getLastVisiblePosition();//记住滚动的位置
	                	PinziListTask task = new PinziListTask();
	                	task.setDaemon(true);
	        			task.start();        			
	        			LoadingDialog.show(MyPinziMainActivity.this, null);
	                }
					break;
				case OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:
					break;
				default:
					break;
				}
			}
		});
		listView.setSelection(scrollPosition);//设置加载更多后的滚动到当前位置
	}
	
	@Override
	protected void onRestart() {
		super.onRestart();
		//返回至该界面，应该刷新数据（首次打开由 initViews 加载）
		pageNum = 1;
		hasMore = true;
		PinziListTask task = new PinziListTask();
		task.setDaemon(true);
		task.start();
	}

	/**
	 * Sends username, keyword and the pageNum it was started with, and reports the outcome by
	 * message code: 200 becomes 0, 400 becomes 2, 300, any other code or an exception becomes 1.
	 */
	private class PinziListTask extends Thread{
		private int page = pageNum;//创建时的页码，随结果一起交回
		
		public void run() {
			try {
				HashMap<String, String> params = new HashMap<String, String>();
				params.put("username", VierApp.userName);
				params.put("keyword", keyword);//是否收到的瓶子（0表示是，1表示否）
				params.put("pageNum", page+"");
				
				List<Object> fetchedItems = new ArrayList<Object>();//用来临时存放请求到的数据
				
				try {
					String result = HttpConBase.getJsonByPost(requestUrl, params, "UTF-8");
					
					JSONObject jsonObject = new JSONObject(result);            //根据JSON字符串创建JSON对象
					String resultCode=jsonObject.getString("resultCode").trim();
					
			    	if("200".equals(resultCode)){
						fetchedItems = ParseJsonCommon.parseJson(result, Pingziinfo.class);
						handler.obtainMessage(0, page, 0, fetchedItems).sendToTarget();
			    	}else if("300".equals(resultCode)){
			    		handler.sendEmptyMessage(1);
			    	}else if ("400".equals(resultCode)) {
			    		handler.sendEmptyMessage(2);
					} else {
						handler.sendEmptyMessage(1);
					}
				} catch (Exception e) {
					System.out.println("获取返回结果出错");
					e.printStackTrace();
					handler.sendEmptyMessage(1);
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
