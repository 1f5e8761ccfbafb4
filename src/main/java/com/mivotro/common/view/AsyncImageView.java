/*
 * An ImageView with no added behaviour, plus two static helpers that crop a bitmap to its centred
 * square and paint it into a rounded shape with radius half the square side, so the result is a
 * circle on a transparent background. The second helper also sets the output size.
 */
package com.mivotro.common.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.ImageView;

import java.io.Serializable;

public class AsyncImageView extends ImageView implements Serializable{

	private static final long serialVersionUID = 1L;

	public AsyncImageView(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}
	
	public AsyncImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
	
	public AsyncImageView(Context context) {
		super(context);
	}
	
	
	/**
	 * 
	 * toRoundBitmap(得到圆角图片)
	 * 
	 * @param bitmap
	 * @return
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float roundPx;
		float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
		// Portrait case: 100x160 gives top 30 and bottom 130, so the source square is
		// (0,30,100,130), the output is 100x100 and the radius is 50; the halving uses integer
		// division.
		if (width <= height) {
			roundPx = width / 2;
			top = (height - width) / 2;
			bottom = height - top;
			left = 0;
			right = width;
			height = width;
			dst_left = 0;
			dst_top = 0;
			dst_right = width;
			dst_bottom = width;
		} else {
			// Landscape case: 200x120 gives a clip of 40 and a source square of (40,0,160,120),
			// with radius 60.
			roundPx = height / 2;
			float clip = (width - height) / 2;
			left = clip;
			right = width - clip;
			top = 0;
			bottom = height;
			width = height;
			dst_left = 0;
			dst_top = 0;
			dst_right = height;
			dst_bottom = height;
		}

		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect src = new Rect((int) left, (int) top, (int) right,
				(int) bottom);
		final Rect dst = new Rect((int) dst_left, (int) dst_top,
				(int) dst_right, (int) dst_bottom);
		final RectF rectF = new RectF(dst);

		paint.setAntiAlias(true);

		// Clears to fully transparent so that everything outside the rounded shape stays
		// transparent.
		canvas.drawARGB(0, 0, 0, 0);
		// The grey only acts as a mask; what matters is its full alpha, since SRC_IN keeps source
		// pixels only where the mask was drawn.
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		// The source square is scaled into the rounded destination, and SRC_IN clips it to the
		// mask.
		canvas.drawBitmap(bitmap, src, rectF, paint);

		return output;
	}
	
	/**
	 * 
	 * toRoundBitmap(得到特定大小的圆角图片)
	 * 
	 * @param bitmap
	 * @param pixels
	 * @return
	 */
	public static Bitmap toRoundBitmap(Bitmap bitmap, int pixels) {
		int width = bitmap.getWidth();
		int height = bitmap.getHeight();
		float roundPx;
		float left, top, right, bottom, dst_left, dst_top, dst_right, dst_bottom;
		if (width <= height) {
			// A size that is not positive or is larger than the short side is clamped to the short
			// side, so the output can only shrink: 100x160 with pixels 48 gives a 48x48 result.
			if (pixels <= 0 || pixels > width) {
				pixels = width;
			}
			roundPx = width / 2;
			top = (height - width) / 2;
			bottom = height - top;
			left = 0;
			right = width;
			width = pixels;
			height = pixels;
			dst_left = 0;
			dst_top = 0;
			dst_right = pixels;
			dst_bottom = pixels;
		} else {
			if (pixels <= 0 || pixels > height) {
				pixels = height;
			}
			roundPx = height / 2;
			float clip = (width - height) / 2;
			left = clip;
			right = width - clip;
			top = 0;
			bottom = height;
			width = pixels;
			height = pixels;
			dst_left = 0;
			dst_top = 0;
			dst_right = pixels;
			dst_bottom = pixels;
		}

		Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
		Canvas canvas = new Canvas(output);

		final int color = 0xff424242;
		final Paint paint = new Paint();
		final Rect src = new Rect((int) left, (int) top, (int) right,
				(int) bottom);
		final Rect dst = new Rect((int) dst_left, (int) dst_top,
				(int) dst_right, (int) dst_bottom);
		final RectF rectF = new RectF(dst);

		paint.setAntiAlias(true);

		canvas.drawARGB(0, 0, 0, 0);
		paint.setColor(color);
		canvas.drawRoundRect(rectF, roundPx, roundPx, paint);

		paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
		canvas.drawBitmap(bitmap, src, rectF, paint);

		return output;
	}

}
