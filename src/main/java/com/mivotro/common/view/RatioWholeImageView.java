/*
 * An ImageView that takes the width it is offered and sets its height from the drawable's aspect
 * ratio, so the image fills the width without distortion.
 */
package com.mivotro.common.view;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Description 等比缩放宽度填充满父控件图片控件
 */
public class RatioWholeImageView extends ImageView{
	private Drawable drawable = null;
	
	public RatioWholeImageView(Context context, AttributeSet attrs) {
		super(context, attrs); 
	}   
 
	public void setDrawable(Drawable drawable){
		// A null drawable is ignored, but the view is still invalidated.
		if(drawable != null){
			this.drawable = drawable;
			setImageDrawable(this.drawable);
		} 
		invalidate();  
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		  
		// Falls back to the drawable set by layout or setImageDrawable when setDrawable was never
		// called.
		if(drawable == null){
			drawable = getDrawable();
		} 
		// 取控件View当前的宽度
	    int viewWidth = MeasureSpec.getSize(widthMeasureSpec); 
	    try { 
	      // 高度根据使得图片的宽度充满屏幕求得
	      int viewHeight = viewWidth * drawable.getIntrinsicHeight()
	          / drawable.getIntrinsicWidth();  
	      setMeasuredDimension(viewWidth,viewHeight); 
	    } catch (Exception e) {
           System.out.println("localDrawable为null!");
           e.printStackTrace();
           // A missing drawable (NullPointerException) or a zero intrinsic width
           // (ArithmeticException) falls back to normal ImageView measuring.
           super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		}
	    
	}

}
