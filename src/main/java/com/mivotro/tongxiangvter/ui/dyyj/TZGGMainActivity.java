/*
 * Shows a paged list of notices for one group, split into two tabs that differ only in the classId
 * sent to the redcloud_getClassNewsByPage service. Each NewsLoadThread reads the shared classId,
 * groupId and pageIndex fields, fetches a page of seven and hands itself to the handler. The
 * handler appends that page to newsList and rebuilds the list on the main thread. Switching tabs
 * resets paging and swaps in a new newsList, and scrolling to the bottom while idle requests the
 * next page. Tapping a notice opens DYYJDetailActivity with its title, text and images.
 */
package com.mivotro.tongxiangvter.ui.dyyj;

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

import com.mivotro.common.utils.DataAdapter;
import com.mivotro.common.utils.DataAdapter.InitViewData;
import com.mivotro.common.utils.WebServiceUtil;
import com.mivotro.common.view.LoadingDialog;
import com.mivotro.tongxiangvter.R;
import com.mivotro.tongxiangvter.common.base.InitHeaderActivity;
import com.mivotro.tongxiangvter.ui.VierApp;
import com.mivotro.tongxiangvter.ui.entity.Aixininfo;
import com.mivotro.tongxiangvter.ui.entity.ParseDataSet;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.KvmSerializable;

public class TZGGMainActivity extends InitHeaderActivity implements OnClickListener {
	private ListView		listView;
	private TextView		sentText;
	private TextView		receivedText;
	private LinearLayout	sentLayout;
	private LinearLayout	receivedLayout;
	private String			methodName		= "redcloud_getClassNewsByPage";		// 通知公告
	private String			soapAction		= VierApp.baseUrl + methodName;

	private List<Object>	newsList			= new ArrayList<Object>();
	/**
	 * "2" belongs to the received tab, which is shown first; onClick sets "1" for the sent tab.
	 */
	private String			classId			= "2";
	/**
	 * Page number sent to the service; it starts at 1 and goes up by one for each load triggered
	 * by scrolling.
	 */
	private int				pageIndex		= 1;
	/**
	 * One-based list position to scroll to on the next showList; 1 means the top.
	 */
	private int				selectedPosition	= 1;
	private boolean			hasMore			= true;

	/**
	 * Each flag is true while newsList does not hold that tab's items, so clicking that tab
	 * reloads it; clicking the tab already shown only changes the colours.
	 */
	private boolean			sentNotLoaded		= true;
	private boolean			receivedNotLoaded	= false;
	private String			groupId, titleName;

	/**
	 * 0 carries the finished NewsLoadThread, whose page is appended here unless its tab was left
	 * since; 1 is sent when the list is still empty after a load, or the load failed.
	 */
	private Handler			handler			= new Handler() {
														public void handleMessage(Message msg) {
															super.handleMessage(msg);
															LoadingDialog.dismissLoading();
															if (msg.what == 0) {
																NewsLoadThread loaded = (NewsLoadThread) msg.obj;
																if (loaded.target == newsList) {
																	// Pages build up: after page 2 arrives, newsList
																	// holds up to 14 items and showList binds all of
																	// them again.
																	newsList.addAll(loaded.page);
																	showList();
																}
															} else if (msg.what == 1) {
																Toast.makeText(TZGGMainActivity.this, "服务器异常", Toast.LENGTH_SHORT).show();
															}
														}
													};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_dyyj_tongzhi);

		titleName = getIntent().getStringExtra("titlename");
		groupId = getIntent().getStringExtra("groupId");

		initHeader(titleName);

		initViews();
	}

	private void initViews() {
		listView = (ListView) findViewById(R.id.listView_1);
		receivedText = (TextView) findViewById(R.id.shou_pingzi);
		sentText = (TextView) findViewById(R.id.reng_pingzi);
		receivedLayout = (LinearLayout) findViewById(R.id.ll_shoudaodepingzi);
		sentLayout = (LinearLayout) findViewById(R.id.ll_rengchudepingzi);
		receivedLayout.setOnClickListener(this);
		sentLayout.setOnClickListener(this);

		// The received tab starts highlighted, matching the initial classId "2".
		receivedText.setTextColor(this.getResources().getColor(R.color.black));
		NewsLoadThread thread = new NewsLoadThread();
		thread.setDaemon(true);
		thread.start();
		// 启动加载动画
		LoadingDialog.show(TZGGMainActivity.this, null);

	}

	@Override
	public void onClick(View v) {
		if (v == receivedLayout) {

			receivedText.setTextColor(this.getResources().getColor(R.color.black));
			sentText.setTextColor(this.getResources().getColor(R.color.white));
			// classId is set even when no reload follows, so later page loads on this tab ask for
			// the right class.
			classId = "2";
			if (receivedNotLoaded) {
				selectedPosition = 1;
				pageIndex = 1;
				// A new list is made rather than clearing the old one, so a thread still holding
				// the old list as its target is ignored when its page arrives.
				newsList = new ArrayList<Object>();
				sentNotLoaded = true;
				receivedNotLoaded = false;
				NewsLoadThread thread = new NewsLoadThread();
				thread.setDaemon(true);
				thread.start();
				LoadingDialog.show(TZGGMainActivity.this, null);
			}
		} else if (v == sentLayout) {
			receivedText.setTextColor(this.getResources().getColor(R.color.white));
			sentText.setTextColor(this.getResources().getColor(R.color.black));
			classId = "1";
			if (sentNotLoaded) {
				selectedPosition = 1;
				pageIndex = 1;
				newsList = new ArrayList<Object>();
				sentNotLoaded = false;
				receivedNotLoaded = true;
				NewsLoadThread thread = new NewsLoadThread();
				thread.setDaemon(true);
				thread.start();
				LoadingDialog.show(TZGGMainActivity.this, null);
			}
		}
	}

	/**
	 * Runs again after every appended page; the adapter, the click listener and the scroll
	 * listener are all replaced each time.
	 */
	private void showList() {
		listView.setAdapter(new DataAdapter(TZGGMainActivity.this, newsList, R.layout.layout_list_item,
				new InitViewData() {
					@Override
					public void initViewData(View view, List<Object> data, int position) {
						Aixininfo news = (Aixininfo) data.get(position);
						TextView titleTxt = (TextView) view.findViewById(R.id.item_title_txt);
						TextView dateTxt = (TextView) view.findViewById(R.id.item_date_txt);
						TextView fromTxt = (TextView) view.findViewById(R.id.item_from_txt);

						titleTxt.setText(news.getTitle());
						dateTxt.setText(news.getTime());
						fromTxt.setText("发布人：" + news.getAuthor());
					}
				}));

		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Aixininfo item = (Aixininfo) newsList.get(position);

				Intent intent = new Intent(TZGGMainActivity.this, DYYJDetailActivity.class);
				intent.putExtra("titlename", titleName);
				intent.putExtra("title", item.getTitle());
				// The header title of this screen is passed along with the item's title, trimmed
				// text, image name and image URL.
				intent.putExtra("memo", item.getMemo().toString().trim());
				intent.putExtra("imgname", item.getImgname());
				intent.putExtra("imgs", item.getImgUrl());
				startActivity(intent);
			}
		});
		listView.setOnScrollListener(new OnScrollListener() {
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				switch (scrollState) {
					case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:
						// 判断是否滚动到最底部
						if (listView.getLastVisiblePosition() == (listView.getCount() - 1) && hasMore) {
							// 当前显示的最后一个的position（从1数起）
							selectedPosition = listView.getLastVisiblePosition() + 1;
							// Example: with 7 items and last visible position 6, selectedPosition
							// becomes 7 and pageIndex 2; once page 2 arrives, setSelection(6)
							// brings the old last item to the top.
							pageIndex++;
							NewsLoadThread thread = new NewsLoadThread();
							thread.setDaemon(true);
							thread.start();
							LoadingDialog.show(TZGGMainActivity.this, null);
						}

						break;
				}
			}

			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

			}
		});

		// 当下一页数据加载完成后显示到下一页的起始位置
		listView.setSelection(selectedPosition - 1);
	}

	/**
	 * 子线程，用于向服务器传递请示数据
	 */
	private class NewsLoadThread extends Thread {
		// The list of the tab this load was started for, taken on the UI thread; the page read.
		private List<Object> target = newsList;
		private List<Object> page;

		@Override
		public void run() {
			try {
				HashMap<String, String> rpc = new HashMap<String, String>();
				rpc.put("classId", classId);
				rpc.put("groupId", groupId);
				rpc.put("pageIndex", String.valueOf(pageIndex));
				// The page size is fixed at seven, and pageIndex counts pages, not items.
				rpc.put("pageSize", "7");

				KvmSerializable result = (KvmSerializable) WebServiceUtil.getObject(VierApp.baseUrl, methodName,
						VierApp.serviceUrl, soapAction, rpc).getProperty((methodName + "Result"));
				// Pages are appended to the list, not replaced, by the handler. The newsList
				// reference can be swapped by onClick while this thread is running; the page is
				// then dropped.
				page = ParseDataSet.DataSetAixin(result);

				// The sum includes items already in the target list, so an empty later page still
				// sends 0 and redraws; only an empty first page sends 1.
				if (target.size() + page.size() > 0) {
					handler.obtainMessage(0, this).sendToTarget();
				} else {
					handler.sendEmptyMessage(1);
				}

			} catch (Exception e) {
				e.printStackTrace();
				// Any exception during the call or the parsing shows the server error toast, and
				// the handler closes the dialog.
				handler.sendEmptyMessage(1);
			}
		}
	}

}
