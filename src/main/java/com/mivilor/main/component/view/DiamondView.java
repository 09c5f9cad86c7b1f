/*
 * Draws two filled diamonds, one in each color, each as tall as the view. The diamonds swap places
 * as progress goes from 0 to 100. The first moves right from x=0 by a share of distance (width
 * minus height), while the second moves left from x=distance. The same progress changes how wide
 * both diamonds are, and exchangeOrder picks which one is painted on top where they overlap.
 */
package com.mivilor.main.component.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.util.AttributeSet;
import android.view.View;

public class DiamondView extends View {
	public DiamondView(Context context) {
		super(context);
	}
	
	public DiamondView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public DiamondView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}
	
	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Sizes are saved here for onDraw. distance becomes negative when the view is taller than
		// it is wide.
		width = getMeasuredWidth();
		height = getMeasuredHeight();
		distance = width - height;
	}

	private int color1 = 0xffff0000;
	private int color2 = 0xff000000;
	private int width;
	private int height;
	private int distance;
	private int progress = 0;
	
	public void setColor1(int color) {
		this.color1 = color;
	}
	
	public void setColor2(int color) {
		this.color2 = color;
	}
	
	/**
	 * Meant for values from 0 to 100. Values outside that push the diamonds past the edges.
	 */
	public void setProgress(int progress) {
		this.progress = progress;
		invalidate();
	}
	
	@Override
	public void onDraw(Canvas canvas) {
		Paint p=new Paint(); 
		p.setAntiAlias(true);
		p.setColor(color1); 
		
		Path path01=new Path(); 
		// With width 140, height 40 and progress 30, roffset is 30 and yoffset is (int)(-8)/2 =
		// -4. The first diamond then spans x 26 to 74 and the second spans x 66 to 114.
		int roffset = (int) (distance / 100f * progress);
		// yoffset runs from -height/4 at progress 0 to +height/4 at 100. The side points move out
		// at first and in later, so the diamonds go from 1.5 times the height in width down to
		// half the height.
		int yoffset = (int) ((progress - 50f) / 100f * height) / 2;
		path01.moveTo(0 + roffset + yoffset, height/2); 
		path01.lineTo(roffset + height/2, height); 
		path01.lineTo(roffset + height - yoffset, height/2); 
		path01.lineTo(roffset + height/2, 0); 
		path01.close();
		canvas.drawPath(path01, p);
		
		Paint p2=new Paint(); 
		p2.setAntiAlias(true);
		p2.setColor(color2); 
		
		Path path02=new Path(); 
		path02.moveTo(distance - roffset + yoffset, height/2); 
		path02.lineTo(distance + height/2 - roffset, height); 
		path02.lineTo(distance + height - roffset - yoffset, height/2); 
		path02.lineTo(distance + height/2 - roffset, 0); 
		path02.close();
		
		// The path drawn last covers the other where they overlap. When true, the color2 diamond
		// ends on top.
		if(exchangeOrder){
			canvas.drawPath(path01, p);
			canvas.drawPath(path02, p2);
		} else {
			canvas.drawPath(path02, p2);
			canvas.drawPath(path01, p);
		}
		
	}
	
	private boolean exchangeOrder = false;
	
	/**
	 * Takes effect at the next draw, because no invalidate is made here.
	 */
	public void exchangeOrder(boolean bool){
		this.exchangeOrder = bool;
	}
	
}
