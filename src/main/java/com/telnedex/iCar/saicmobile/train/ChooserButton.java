/*
 * Self-drawn toggle view with two display modes chosen by bigText. With bigText empty it draws a
 * blue or grey check bitmap, picked by the checked state, above the label 筛选. With any non-empty
 * bigText it draws only the label 取消, never the bigText itself. Each touch-down flips checked,
 * tells the registered listener and redraws. setChecked and the bigText setters change state from
 * code and redraw without notifying the listener.
 */
package com.telnedex.iCar.saicmobile.train;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.telnedex.iCar.R;
import com.telnedex.iCar.saicmobile.util.ImageUtil;

public class ChooserButton extends View{
	
	public interface onCheckedListener {
		public void onChecked(boolean checked);
	}

	onCheckedListener onCheckedListener = null;

	/**
	 * Both bitmaps are built lazily on the first draw at a third of the width and half the height,
	 * then cached, so later size changes keep the old scale unless new bitmaps are set.
	 */
	Bitmap checkedBitmap = null;

	Bitmap notCheckedBitmap = null;

	boolean checked = false;

	Paint paint = new Paint();
	
	String bigText = "";
	
	public ChooserButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}
	
	private void init(){
	}
	
	private void initBitMap(){
	
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

	}

	@Override
	protected void onDraw(Canvas canvas) {
		if(bigText.equals("")){
			//小按钮显示状态
			drawCheckedBitmap(canvas);

			drawNotCheckedBitmap(canvas);

			drawText(canvas);
		}else{
			//大按钮显示状态
			drawBigText(canvas);
		}
	}

	private void drawCheckedBitmap(Canvas canvas){
		if(checkedBitmap == null){
			// For a 120x160 view the bitmap is scaled for 40x80 and drawn with its top-left corner
			// at (40, 10).
			checkedBitmap = ImageUtil.getReduceImage(getContext(), R.drawable.btn_choose_sel, this.getWidth()/3, this.getHeight()/2);
		}
		
		if(checked){
			//如果选择了，画蓝色按钮
			canvas.drawBitmap(checkedBitmap, this.getWidth()/3, this.getHeight()/16, paint);
		}
	}
	
	private void drawNotCheckedBitmap(Canvas canvas){
		
		if(notCheckedBitmap == null){
			notCheckedBitmap = ImageUtil.getReduceImage(this.getContext(), R.drawable.btn_choose, this.getWidth()/3, this.getHeight()/2);
		}
		
		if(!checked){
			//如果没选择，画灰色按钮
			canvas.drawBitmap(notCheckedBitmap, this.getWidth()/3, this.getHeight()/16, paint);
		}
	}

	private void drawText(Canvas canvas){
		// Integer math: a 120-wide, 160-high view gives text size 30 with the baseline at (30,
		// 150); in big mode the same view gives size 40 at (20, 120).
		paint.setTextSize(this.getWidth()*2/8);
		canvas.drawText("筛选", this.getWidth()/4, this.getHeight()*15/16, paint);
	}
	
	private void drawBigText(Canvas canvas){
		paint.setTextSize(this.getWidth()*2/6);
		canvas.drawText("取消", this.getWidth()*1/6, this.getHeight()*12/16, paint);
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
        switch(event.getAction()) 
        { 
	        case MotionEvent.ACTION_DOWN: 
	        	checked = checked ? false : true;
	        	if(onCheckedListener!=null){
	        		onCheckedListener.onChecked(checked);
	        	}
	        	invalidate();//调用onDraw，重绘
				break; 
	           
	        case MotionEvent.ACTION_UP: 
		        break; 
        }
		// Returning true consumes every event so the view keeps receiving the gesture; the toggle
		// happens on press, not on release.
		return true; 
	}

	public Bitmap getCheckedBitmap() {
		return checkedBitmap;
	}

	public void setCheckedBitmap(Bitmap checkedBitmap) {
		this.checkedBitmap = checkedBitmap;
	}

	public Bitmap getNotCheckedBitmap() {
		return notCheckedBitmap;
	}

	public void setNotCheckedBitmap(Bitmap notCheckedBitmap) {
		this.notCheckedBitmap = notCheckedBitmap;
	}

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
		invalidate();//调用onDraw，重绘
	}
	public void setOnCheckedListener(onCheckedListener onCheckedListener){
		this.onCheckedListener = onCheckedListener;
	}
	
	public void setBigText(String bigText){
		this.bigText = bigText;
		invalidate();
	}
	
	public void clearBigText(){
		this.bigText = "";
		invalidate();
	}

	public String getBigText() {
		return bigText;
	}
	
}
