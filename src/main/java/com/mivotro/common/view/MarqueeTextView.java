/*
 * A TextView that always reports itself as focused, so that marquee scrolling, which TextView runs
 * only for focused or selected views, keeps going without real focus.
 */
package com.mivotro.common.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.TextView;

/**
* 马跑灯效果(站住脚)
*/
public class MarqueeTextView extends TextView {
	
	public MarqueeTextView(Context context, AttributeSet attrs, int defStyle) {
       super(context, attrs, defStyle);
   }

   public MarqueeTextView(Context context, AttributeSet attrs) {
       super(context, attrs);
   }

   public MarqueeTextView(Context context) {
       super(context);
   }

   @Override
   public boolean isFocused() {
       return true;
   }
}
