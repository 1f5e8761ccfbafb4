/*
 * A ListView that is measured with an effectively unbounded AT_MOST height, so it lays out all its
 * rows at once instead of scrolling.
 */
package com.mivotro.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

public class MivoTroListView  extends ListView  {
	 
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
	protected void  onMeasure(int widthMeasureSpec, int heightMeasureSpec){
		// The size is shifted right by two so it does not overlap the two mode bits packed into
		// the MeasureSpec.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);
	}

}
