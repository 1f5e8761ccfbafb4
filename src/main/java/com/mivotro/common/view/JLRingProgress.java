/*
 * Draws a 90-degree arc of a ring centred in the view's padded area and turns it while spinning. A
 * Runnable on the view's own message queue moves the start angle 10 degrees, redraws, and posts
 * itself again 16 ms later. startSpin posts it once, and stopSpin or detaching from the window
 * clears the flag and drops the pending post.
 */
package com.mivotro.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * 环形进度条：spinning时一段圆弧绕中心转动
 */
public class JLRingProgress extends View {

	/** 每帧间隔(毫秒) **/
	private static final int FRAME_DELAY = 16;
	/** 每帧转过的角度 **/
	private static final int STEP_DEGREES = 10;
	/** 圆弧长度(角度) **/
	private static final int ARC_DEGREES = 90;

	private Paint ringPaint;
	private RectF ringRect = new RectF();
	private int startAngle = 0;
	private boolean spinning = false;

	/**
	 * Advances the arc one step and schedules the next frame while spinning.
	 */
	private Runnable spinRunnable = new Runnable() {
		@Override
		public void run() {
			if (spinning) {
				// The modulo keeps the angle between 0 and 350; for example, 350 + 10 gives 0
				// rather than 360.
				startAngle = (startAngle + STEP_DEGREES) % 360;
				invalidate();
				// The next frame is posted only while the flag is set, so clearing it ends the
				// chain after at most one more run.
				postDelayed(this, FRAME_DELAY);
			}
		}
	};

	public JLRingProgress(Context context) {
		super(context);
		init();
	}

	public JLRingProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init() {
		ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
		ringPaint.setStyle(Paint.Style.STROKE);
		ringPaint.setColor(Color.rgb(0xcc, 0x22, 0x22));
	}

	/** 开始转动 */
	public void startSpin() {
		// The guard stops a second Runnable from being posted, which would double the turning
		// speed.
		if (!spinning) {
			spinning = true;
			post(spinRunnable);
		}
	}

	/** 停止转动 */
	public void stopSpin() {
		spinning = false;
		removeCallbacks(spinRunnable);
	}

	@Override
	protected void onDetachedFromWindow() {
		// Stopping on detach keeps the Runnable from reposting for a view that is no longer shown.
		stopSpin();
		super.onDetachedFromWindow();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		super.onDraw(canvas);
		// The ring is a square as large as the smaller padded side; a 100x60 view with no padding
		// gives 60.
		int size = Math.min(getWidth() - getPaddingLeft() - getPaddingRight(),
				getHeight() - getPaddingTop() - getPaddingBottom());
		if (size <= 0) {
			return;
		}
		// The stroke is a tenth of the ring's size, kept inside the view's bounds.
		float stroke = Math.max(2f, size / 10f);
		ringPaint.setStrokeWidth(stroke);
		// This centres the square in the padded area; in the 100x60 case, left is (100 - 60) / 2 =
		// 20.
		float left = getPaddingLeft() + (getWidth() - getPaddingLeft() - getPaddingRight() - size) / 2f;
		float top = getPaddingTop() + (getHeight() - getPaddingTop() - getPaddingBottom() - size) / 2f;
		// The stroke is drawn centred on the oval's edge, so the oval is inset by half the stroke;
		// with size 60 the stroke is 6 and the inset is 3.
		ringRect.set(left + stroke / 2, top + stroke / 2, left + size - stroke / 2, top + size - stroke / 2);
		canvas.drawArc(ringRect, startAngle, ARC_DEGREES, false, ringPaint);
	}
}
