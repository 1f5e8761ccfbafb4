package com.mivotro.common.utils;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import java.util.List;

/**
 * 通用列表适配器：按给定布局生成每一行，由InitViewData填充行内控件
 */
public class DataAdapter extends BaseAdapter {

	private LayoutInflater inflater;
	/**
	 * The caller's list itself is kept, so items it adds show after notifyDataSetChanged.
	 */
	private List<Object> data;
	private int layoutId;
	private InitViewData initViewData;

	/**
	 * @param context
	 * @param data 列表数据
	 * @param layoutId 每一行的布局
	 * @param initViewData 填充每一行的回调
	 */
	public DataAdapter(Context context, List<Object> data, int layoutId, InitViewData initViewData) {
		this.inflater = LayoutInflater.from(context);
		this.data = data;
		this.layoutId = layoutId;
		this.initViewData = initViewData;
	}

	@Override
	public int getCount() {
		// A null list counts as empty.
		return data == null ? 0 : data.size();
	}

	@Override
	public Object getItem(int position) {
		return data.get(position);
	}

	@Override
	public long getItemId(int position) {
		// The position doubles as the id, so ids change when rows are inserted or removed.
		return position;
	}

	/**
	 * Reuses a recycled row when there is one; the callback fills it again each time.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View view = convertView;
		if (view == null) {
			// The parent is passed for layout params but the row is not attached, because the
			// ListView adds the row itself.
			view = inflater.inflate(layoutId, parent, false);
		}
		// Without a callback, a reused row keeps the content of whatever item it showed before.
		if (initViewData != null) {
			initViewData.initViewData(view, data, position);
		}
		return view;
	}

	/**
	 * 行数据填充接口
	 */
	public interface InitViewData {
		/**
		 * @param view 当前行的View
		 * @param data 整个列表数据
		 * @param position 当前行的位置
		 */
		public void initViewData(View view, List<Object> data, int position);
	}
}
