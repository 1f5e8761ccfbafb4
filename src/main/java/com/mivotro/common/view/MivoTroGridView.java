/*
 * A GridView that is measured to its full content height instead of a bounded, scrolling height.
 */
package com.mivotro.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.GridView;

public class MivoTroGridView extends GridView {

	public MivoTroGridView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	public MivoTroGridView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

		// Mode bits sit in the top two bits of a MeasureSpec, so the largest size must fit in the
		// remaining 30; shifting MAX_VALUE right by two gives that, and AT_MOST lets the grid grow
		// to fit all its rows.
		int expandSpec = MeasureSpec.makeMeasureSpec(Integer.MAX_VALUE >> 2,MeasureSpec.AT_MOST);
		super.onMeasure(widthMeasureSpec, expandSpec);

	}
}
