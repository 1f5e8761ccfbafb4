/*
 * A ListView that measures itself at the full height of all its rows, so a parent that gives it
 * unbounded height shows every row.
 */
package com.mivotro.tongxiangvter.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MivoTroListView extends ListView{

	public MivoTroListView(Context context) {
		super(context);
	}
	
	public MivoTroListView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
	
	public MivoTroListView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// The top two bits of a MeasureSpec hold the mode, so the size is shifted right by two to
		// fit; with AT_MOST, ListView adds up its row heights up to that limit.
		heightMeasureSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}
}
