/*
 * A Gallery that turns every fling into a one-step key move and keeps unselected items fully
 * opaque.
 */
package com.mivotro.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.Gallery;

public class MivoTroGallery  extends Gallery {
 
	public MivoTroGallery(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX,
			float velocityY) {
		int keyCode;
		// A finger moving right (e2 x greater than e1 x) maps to DPAD_LEFT, which shows the
		// previous item; fling speed is ignored, so each fling moves one item.
		if (isScrollingRight(e1, e2)) {
            keyCode = KeyEvent.KEYCODE_DPAD_LEFT;
        } else {
            keyCode = KeyEvent.KEYCODE_DPAD_RIGHT;
        }
		onKeyDown(keyCode, null);
		return true;
	}
	private boolean isScrollingRight(MotionEvent e1, MotionEvent e2) {
		return e2.getX() > e1.getX();
	} 

	@Override
	public void setUnselectedAlpha(float alpha) {
		// The argument is ignored and 1.0 is always passed on, so items are never dimmed.
		super.setUnselectedAlpha(1.0f);
	}
	
}
