package com.telbevia.main;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

public class SquareLayout extends RelativeLayout {
	public SquareLayout(Context context) {
		super(context);
	}
	
	public SquareLayout(Context context, AttributeSet attrs) {
		super(context,attrs);
	}
	
	public SquareLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context,attrs,defStyle);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		 // Set a square layout.
		 setMeasuredDimension(getDefaultSize(0, widthMeasureSpec), getDefaultSize(0,
	                heightMeasureSpec));
	        int childWidthSize = getMeasuredWidth();
	        int childHeightSize = getMeasuredHeight();
	        // but we want only one size to match other.
	        widthMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
	        // Both specs take the measured width, so the layout is always square. A 300-pixel-wide
	        // layout is measured 300 x 300 whatever height it was offered.
	        heightMeasureSpec = MeasureSpec.makeMeasureSpec(childWidthSize, MeasureSpec.EXACTLY);
	        // Finally know child views what size should be.
	        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	        }
}
