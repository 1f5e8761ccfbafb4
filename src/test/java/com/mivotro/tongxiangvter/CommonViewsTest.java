/*
 * Exercises the reusable views on a bare Activity under native graphics mode, so bitmaps have real
 * pixels to read. cells builds an adapter of n blank TextViews of a given size for the list, grid
 * and gallery tests. picture draws a two-colour bitmap whose red band shows which part survives
 * cropping, and round checks the cropped result. The other tests measure views against fixed
 * specs, step a gallery fling by hand, and open PriceSelectPopup and pick a row.
 */
package com.mivotro.tongxiangvter;

import static android.view.View.MeasureSpec.*;
import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowSystemClock;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AbsListView.LayoutParams;
import android.widget.ArrayAdapter;
import android.widget.Gallery;
import android.widget.ListView;
import android.widget.TextView;

import com.mivotro.common.view.AsyncImageView;
import com.mivotro.common.view.MarqueeTextView;
import com.mivotro.common.view.MivoTroGallery;
import com.mivotro.common.view.MivoTroGridView;
import com.mivotro.common.view.RatioWholeImageView;
import com.mivotro.tongxiangvter.ui.VierApp;
import com.mivotro.tongxiangvter.view.PriceSelectPopup;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class CommonViewsTest {
	private final Activity a = Robolectric.buildActivity(Activity.class).setup().get();

	private ArrayAdapter<String> cells(int n, ViewGroup.LayoutParams size) {
		// Resource id 0 is never inflated because getView builds every cell itself. Only the item
		// count n matters; the items are null.
		return new ArrayAdapter<String>(a, 0, new String[n]) {
			public View getView(int p, View v, ViewGroup parent) {
				TextView t = new TextView(a);
				t.setLayoutParams(size);
				return t;
			}
		};
	}

	/** Blue, with the first 55 px along the long side red. */
	private static Bitmap picture(int w, int h) {
		Bitmap b = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
		b.eraseColor(Color.BLUE);
		Paint red = new Paint();
		red.setColor(Color.RED);
		// For picture(160, 100) this fills x 0 to 55 across the full height. For picture(100, 160)
		// it fills y 0 to 55 across the full width.
		new Canvas(b).drawRect(0, 0, w > h ? 55 : w, w > h ? h : 55, red);
		return b;
	}

	/** A round picture of the centred square: transparent corner, the red band 10% in, blue centre. */
	private static void round(Bitmap out, int size, boolean portrait) {
		assertEquals(size + "x" + size, out.getWidth() + "x" + out.getHeight());
		assertEquals(0, Color.alpha(out.getPixel(0, 0)));
		// With size 100, m is 50 and e is 10. Cropping the centred 100 px square from 160 px
		// removes 30 px per side, leaving 25 px of red, so the pixel 10 px in is red. At size 50
		// the band scales to about 12 px and e is 5.
		int m = size / 2, e = size / 10;
		assertEquals(Color.RED, portrait ? out.getPixel(m, e) : out.getPixel(e, m));
		assertEquals(Color.BLUE, out.getPixel(m, m));
	}

	@Test
	public void roundBitmaps() {
		Bitmap tall = picture(100, 160), wide = picture(160, 100);
		round(AsyncImageView.toRoundBitmap(tall), 100, true);
		round(AsyncImageView.toRoundBitmap(wide), 100, false);
		round(AsyncImageView.toRoundBitmap(tall, 50), 50, true);
		round(AsyncImageView.toRoundBitmap(wide, 50), 50, false);
		// A target size of 0 gives the short side, 100.
		round(AsyncImageView.toRoundBitmap(wide, 0), 100, false);
	}

	@Test
	public void measuringViews() {
		RatioWholeImageView img = new RatioWholeImageView(a, null);
		img.setDrawable(new BitmapDrawable(a.getResources(), Bitmap.createBitmap(200, 100, Bitmap.Config.ARGB_8888)));
		img.measure(makeMeasureSpec(300, EXACTLY), makeMeasureSpec(0, UNSPECIFIED));
		// A 200x100 picture at width 300 keeps its ratio: 300 * 100 / 200 = 150.
		assertEquals(150, img.getMeasuredHeight());
		img = new RatioWholeImageView(a, null); // no picture yet
		img.measure(makeMeasureSpec(300, EXACTLY), makeMeasureSpec(0, UNSPECIFIED));
		// With no drawable the view still takes the exact width.
		assertEquals(300, img.getMeasuredWidth());

		for (AbsListView v : Arrays.asList(new MivoTroGridView(a, null), new com.mivotro.common.view.MivoTroListView(a),
				new com.mivotro.tongxiangvter.view.MivoTroListView(a))) {
			if (v instanceof ListView) {
				((ListView) v).setDivider(null);
			}
			v.setAdapter(cells(5, new LayoutParams(LayoutParams.MATCH_PARENT, 50)));
			v.measure(makeMeasureSpec(200, EXACTLY), makeMeasureSpec(100, AT_MOST));
			// Five 50 px rows measure 250 despite the AT_MOST limit of 100, so these views report
			// their full content height. Dividers are removed on the ListViews so that no divider
			// height is added.
			assertEquals(v.getClass().getName(), 250, v.getMeasuredHeight() - v.getListPaddingTop() - v.getListPaddingBottom());
		}
		// A MarqueeTextView reports itself focused straight after construction.
		assertTrue(new MarqueeTextView(a).isFocused());
	}

	@Test
	public void galleryMovesOneItemAFling() {
		MivoTroGallery g = new MivoTroGallery(a, null);
		g.setAdapter(cells(5, new Gallery.LayoutParams(60, 60)));
		a.setContentView(g);
		ShadowLooper.idleMainLooper();
		// Passing (right, left) with a negative velocity is a leftward fling towards the next
		// item; the reversed pair flings back.
		MotionEvent left = MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 10, 10, 0);
		MotionEvent right = MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 200, 10, 0);
		int[] seen = new int[3];
		for (int i = 0; i < 3; i++) {
			if (i < 2) {
				g.onFling(right, left, -5000, 0);
			} else {
				g.onFling(left, right, 5000, 0);
			}
			for (int t = 0; t < 100; t++) { // the fling re-posts itself at the same time: step the clock
				ShadowSystemClock.advanceBy(20, TimeUnit.MILLISECONDS);
				shadowOf(Looper.getMainLooper()).runOneTask();
			}
			seen[i] = g.getSelectedItemPosition();
		}
		// From item 0, two left flings reach 1 and then 2, and the right fling returns to 1: one
		// item per fling however fast.
		assertArrayEquals(new int[] { 1, 2, 1 }, seen);
	}

	@Test
	public void priceSelectPopup() {
		View anchor = new View(a);
		a.setContentView(anchor);
		// The popup width is derived from this screen width, and 720 yields the 470 checked below.
		VierApp.screenWidth = 720;
		int[] chosen = { -1 };
		PriceSelectPopup p = new PriceSelectPopup(a, new ArrayList<Object>(Arrays.asList("100元", "200元")), pos -> chosen[0] = pos);
		p.show(anchor, 0);
		assertTrue(p.popupWindow.isShowing());
		assertEquals(470, p.popupWindow.getWidth());
		ListView lv = (ListView) p.popupWindow.getContentView().findViewById(R.id.popup_listview);
		shadowOf(lv).populateItems();
		assertEquals("200元", ((TextView) lv.getChildAt(1).findViewById(R.id.jinge)).getText().toString());
		// Clicking the second row passes position 1 to the callback and closes the popup.
		shadowOf(lv).performItemClick(1);
		assertEquals(1, chosen[0]);
		assertFalse(p.popupWindow.isShowing());
	}
}
