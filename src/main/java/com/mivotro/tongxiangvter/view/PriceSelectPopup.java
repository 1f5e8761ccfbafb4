/*
 * A drop-down PopupWindow holding a list of strings; tapping a row closes it and passes the row's
 * position to the listener. The content view and adapter are built once in the constructor. The
 * window is created on the first show and reused after that. Items must be Strings because the row
 * binder casts them.
 */
package com.mivotro.tongxiangvter.view;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.mivotro.common.utils.DataAdapter;
import com.mivotro.tongxiangvter.R;
import com.mivotro.tongxiangvter.ui.VierApp;

import java.util.List;

public class PriceSelectPopup {
	private List<Object> items;
	private DataAdapter adapter;
	public PopupWindow popupWindow = null;
	private int selectedPosition = 0;
	private ItemSelectListener itemSelectListener;
	private View popupView;
	
	public PriceSelectPopup(final Activity context, List<Object> items,
			ItemSelectListener selectListener) {
		popupView = context.getLayoutInflater().inflate(
				R.layout.layout_popup, null);
		this.items = items;
		initListView(context);
		// Set after the list is built; the click handler reads this field at click time, so the
		// order does not matter.
		itemSelectListener = selectListener;
	}
	private void initListView(final Activity context) {
		ListView listView = (ListView) popupView.findViewById(R.id.popup_listview);
		if(adapter==null){
			adapter=new DataAdapter(context, items, R.layout.layout_popup_item, new DataAdapter.InitViewData() {
				
				@Override
				public void initViewData(View view, List<Object> items, int position) {
					TextView tv = (TextView) view.findViewById(R.id.jinge);
					tv.setText((String)items.get(position));
				}
			});
		}
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long id) {
				if (popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				if (null != itemSelectListener) {
					itemSelectListener.onItemSelected(position);
				}
			}
		});
		listView.setOnKeyListener(new View.OnKeyListener() {
			// 列表弹出的时候，按键时关闭弹出的列表
			public boolean onKey(View v, int keyCode, KeyEvent event) {
				popupWindow.dismiss();
				// Returning false lets the key event keep going after the popup closes.
				return false;
			}
		});
	}
	
	public void show(View parent,int selIndex) {
		selectedPosition = selIndex;
		if (popupView != null) {
			if (popupWindow == null) {
				// Width is two thirds of the screen minus 10, with integer division first: a width
				// of 720 gives 720/3 = 240, times 2 = 480, minus 10 = 470.
				popupWindow = new PopupWindow(popupView,
						VierApp.screenWidth / 3 * 2 - 10,
						ViewGroup.LayoutParams.WRAP_CONTENT);
				popupWindow.setOutsideTouchable(true);
				popupWindow.getContentView().setOnTouchListener(
						new View.OnTouchListener() {
							// Touching the content makes the window unfocusable before it closes;
							// returning true consumes the touch.
							public boolean onTouch(View v, MotionEvent event) {
								popupWindow.setFocusable(false);
								popupWindow.dismiss();
								return true;
							}
						});
			}
			// Focus is turned back on at every show because the touch handler turns it off, and
			// update applies that change to the existing window.
			popupWindow.setFocusable(true);
			popupWindow.update();
			adapter.notifyDataSetChanged();
			// Skips showing a window that is already open.
			if (!popupWindow.isShowing()) {
				popupWindow.showAsDropDown(parent);
			}
		}
	}
	public interface ItemSelectListener {
		public void onItemSelected(int position);
	}
}
