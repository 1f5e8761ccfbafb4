/*
 * Shows one level of a group tree read from a SOAP web service and lets the user step down it
 * level by level. A GroupLoadThread reads the current parentId, calls
 * redCloud_getAllSubGroupByParentId, parses the reply text into Yijiainfo items and posts a
 * message to the handler, which shows them or reports a failure on the main thread. Tapping an
 * item makes it the new parent and the new header title, then starts another load. When a level
 * has no subgroups, TZGGMainActivity is opened for that id instead. The parentId and titleName
 * fields are shared between the UI thread and the loader thread.
 */
package com.mivotro.tongxiangvter.ui.dyyj;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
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
import com.mivotro.tongxiangvter.ui.entity.Yijiainfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.ksoap2.serialization.KvmSerializable;

public class DangCengjiActivity extends InitHeaderActivity {
	private ListView		listView;
	private String			methodName	= "redCloud_getAllSubGroupByParentId";
	/**
	 * Built once from the base URL and the method name, and used as the SOAP action for each
	 * request.
	 */
	private String			soapAction	= VierApp.baseUrl + methodName;
	private List<Object>	items		= new ArrayList<Object>();

	private String			parentId, titleName;

	private boolean			firstLoad	= true;
	/**
	 * Runs on the main thread. 0 shows the freshly parsed items (in obj), 1 means the reply held
	 * no data or the load failed, and 2 means the current parentId has no subgroups, so the
	 * notice list for it is opened.
	 */
	private Handler			handler		= new Handler() {
											public void handleMessage(Message msg) {
												// Each message closes the loading dialog first, so
												// every load that called LoadingDialog.show ends
												// with a dismiss, whatever the outcome.
												LoadingDialog.dismissLoading();
												if (msg.what == 0) {
													System.out.println("传递完成");
													// The list is replaced, not appended, because each
													// load returns one complete level.
													items = (List<Object>) msg.obj;
													showList();

												} else if (msg.what == 1) {
													Toast.makeText(DangCengjiActivity.this, "数据暂无", Toast.LENGTH_SHORT).show();

												} else if (msg.what == 2) {
													Intent intent = new Intent(DangCengjiActivity.this,
															TZGGMainActivity.class);
													// parentId is the id whose load found no subgroups,
													// so the notice list is opened for that group.
													intent.putExtra("groupId", parentId);
													intent.putExtra("titlename", titleName);
													startActivity(intent);
												}
											}
										};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.layout_jxxf_djyw);

		titleName = getIntent().getStringExtra("titlename");
		// The root parent id and its title come from the caller's extras.
		parentId = getIntent().getStringExtra("pid");

		initHeader(titleName);

		startLoading();
	}

	// 启动加载数据
	private void startLoading() {
		// The view is looked up before the thread starts so that showList can use it when message
		// 0 arrives.
		listView = (ListView) this.findViewById(R.id.listView_1);
		GroupLoadThread thread = new GroupLoadThread();
		thread.setDaemon(true);
		thread.start();
		LoadingDialog.show(DangCengjiActivity.this, null);
	}

	// 显示
	private void showList() {
		// A fresh adapter is set on every load, so the list shows exactly one level at a time.
		listView.setAdapter(new DataAdapter(DangCengjiActivity.this, items, R.layout.layout_dangzuzhi_item,
				new DataAdapter.InitViewData() {
					@Override
					public void initViewData(View view, List<Object> data, int position) {
						Yijiainfo item = (Yijiainfo) items.get(position);
						TextView titleTxt = (TextView) view.findViewById(R.id.dangzuzhi_txt);

						titleTxt.setText(CodeString.getGBKString(item.getTitle()));
					}
				}));
		listView.setOnItemClickListener(new OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Yijiainfo item = (Yijiainfo) items.get(position);
				titleName = item.getTitle();
				initHeader(titleName);
				// Set before the thread starts, because run reads parentId when it builds the
				// request.
				parentId = item.getId();

				GroupLoadThread thread = new GroupLoadThread();
				thread.setDaemon(true);
				thread.start();
				LoadingDialog.show(DangCengjiActivity.this, null);

			}
		});

	}

	/**
	 * 子线程，用于向服务器传递请示数据
	 */
	private class GroupLoadThread extends Thread {
		@Override
		public void run() {
			try {
				HashMap<String, String> rpc = new HashMap<String, String>();
				rpc.put("pid", parentId);

				KvmSerializable result = (KvmSerializable) WebServiceUtil.getObject(VierApp.baseUrl, methodName,
						VierApp.serviceUrl, soapAction, rpc).getProperty((methodName + "Result"));
				// Each property from index 1 is checked in turn: "anyType{}" or an empty split
				// ends the run with message 2 or 1; otherwise that property's records are posted
				// with message 0.
				for (int i = 1; i < result.getPropertyCount(); i++) {
					String value = CodeString.splitAndFilterString(result.getProperty(i).toString());
					// The listed HTML entities are stripped so they do not end up inside parsed
					// ids or titles.
					value = value.replaceAll("&nbsp;", "").replaceAll("&mdash;", "").replaceAll("&rdquo;", "");
					value = value.replaceAll("&ldquo;", "").replaceAll("&lsquo;", "").replaceAll("&rsquo;", "");
					// 没有下级分组，直接打开通知公告
					if (value.equals("anyType{}")) {
						handler.sendEmptyMessage(2);
						return;
					}
					// Splitting on the record marker leaves a leading piece before the first
					// record, so records are read from index 1.
					String[] values = value.split("Result=anyType");
					// 数据为空
					if (values.length < 2) {
						handler.sendEmptyMessage(1);
						return;
					} else {
						List<Object> loaded = new ArrayList<Object>();
						for (int j = 1; j < values.length; j++) {
							// Drops the opening character and the last three characters of each
							// record, then splits the "key=value; key=value" pairs. The first pair
							// is taken as the id and the second as the title; a shorter record
							// throws, and message 1 is sent.
							String[] param = values[j].substring(1, values[j].length() - 3).split("; ");
							Yijiainfo temp = new Yijiainfo();
							// For example, a record "{Id=12; Title=Branch; }" trims to "Id=12;
							// Title=Branch", which gives id 12 and title Branch; a pair with
							// nothing after '=' throws and reaches the catch.
							temp.setId(param[0].split("=")[1]);
							temp.setTitle(param[1].split("=")[1]);

							loaded.add(temp);
						}
						handler.obtainMessage(0, loaded).sendToTarget();
					}
				}

			} catch (Exception e) {
				e.printStackTrace();
				// Any network or parsing failure is shown to the user the same way as an empty
				// reply.
				handler.sendEmptyMessage(1);
			}
		}
	}
}
