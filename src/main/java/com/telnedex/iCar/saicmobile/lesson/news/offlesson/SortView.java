/*
 * Draws a two-part toggle: each half is filled blue when selected and white otherwise, and its
 * label uses the opposite color, all inside one rounded outline. Border width, corner radius and
 * text size are worked out in onMeasure from the measured size, so they are set before the first
 * draw. A touch-down in the left half selects left, and one in the right half selects right.
 * Either way the listener is told and the view is redrawn. Left is selected at the start.
 */
package com.telnedex.iCar.saicmobile.lesson.news.offlesson;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

@SuppressLint("NewApi")
public class SortView extends View{

	Paint paint = null;
	RectF rect = null;

	/**
	 * Outline stroke width, set to one twentieth of the measured height.
	 */
	int RectWidth = 1;
	/**
	 * Corner radius of the outline, one tenth of the measured height.
	 */
	int rectSide = 1;

	/**
	 * Label size in pixels, worked out from the width in onMeasure.
	 */
	int textSize = 1;

	// 左右的文本
	String leftText = "已考试";
	String rightText = "未考试";
	
	/**设置选择监听*/
	onCheckListener oCheckListener = null;
	
	/**存放down事件的X轴，左右判断*/
	int downX = 0;
	int downY = 0;
	
	public SortView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context, attrs);
	}

	private void init(Context context, AttributeSet attrs) {
		paint = new Paint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// All the helpers share this Paint, so each one resets it before setting its own color and
		// style.
		paint.reset();
		
		drawLeftBg(canvas);
		
		drawRightBg(canvas);
		
		drawRect(canvas);
		
		drawLeftText(canvas);
		
		drawRightText(canvas);
	}
	
	
	/**
	 * <p>
	 * 描述：画左背景的颜色
	 * </p>
	 * @param canvas
	 */
	private void drawLeftBg(Canvas canvas){
		paint.reset();
		if(isLeftchecked)
			paint.setColor(Color.BLUE);
		else
			paint.setColor(Color.WHITE);
		
		// The left fill runs from half a border in to the center line, and its bottom stops a full
		// border above the view's bottom edge.
		canvas.drawRect(new Rect(RectWidth / 2, RectWidth / 2, getWidth() / 2,
				        getHeight() - RectWidth), paint);
	}
	
	/**
	 * <p>
	 * 描述：画右背景的颜色
	 * </p>
	 * @param canvas
	 */
	private void drawRightBg(Canvas canvas){
		paint.reset();
		if(!isLeftchecked)
			paint.setColor(Color.BLUE);
		else
			paint.setColor(Color.WHITE);
		
		canvas.drawRect(new Rect(getWidth() / 2, RectWidth / 2, 
						 getWidth() - RectWidth / 2, getHeight() - RectWidth), paint);
	}
	
	/**
	 * <p>
	 * 描述：画方块
	 * </p>
	 * @param canvas
	 */
	private void drawRect(Canvas canvas){
		
		paint.reset();
		
		paint.setStyle(Paint.Style.STROKE);
		paint.setAntiAlias(true);
		paint.setStrokeWidth(RectWidth);

		if (rect == null) {
			// This is built on the first draw and then reused, with its bounds updated on each
			// draw.
			rect = new RectF();
		}
		// The stroke is centered on the path, so a half-stroke inset keeps the whole outline
		// inside the view.
		rect.set(RectWidth / 2, RectWidth / 2, getWidth()
				- RectWidth / 2, getHeight() - RectWidth / 2);

		canvas.drawRoundRect(rect, rectSide, rectSide, paint);
	}

	/**
	 * <p>
	 * 描述：画左文本
	 * </p>
	 * @param canvas
	 */
	private void drawLeftText(Canvas canvas){
		
		paint.reset();
		if(isLeftchecked)
			paint.setColor(Color.WHITE);
		else
			paint.setColor(Color.BLUE);
		
		paint.setTextSize(textSize);
		
		// x centers the label in the left half, taking the text width as its length times
		// textSize. y puts the baseline a third of textSize below the center. For 300×60 with a
		// three-character label, x is (147−96)/2 = 25 and y is 40.
		canvas.drawText(leftText, 
						((getWidth() - RectWidth * 2) / 2 - leftText.length() * textSize) / 2,
						getHeight() / 2 + textSize / 3,
						paint);
	}
	
	/**
	 * <p>
	 * 描述：画右文本
	 * </p>
	 * @param canvas
	 */
	private void drawRightText(Canvas canvas){
		
		paint.reset();
		
		paint.setTextSize(textSize);
		if(!isLeftchecked)
			paint.setColor(Color.WHITE);
		else
			paint.setColor(Color.BLUE);
		
		canvas.drawText(rightText,
						getWidth() / 2
								+ ((getWidth() - RectWidth * 2) / 2 - leftText.length()
										* textSize) / 2, getHeight() / 2
								+ textSize / 3, paint);
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);

		// getMeasuredWidth and getMeasuredHeight return the size just set by super.onMeasure.
		// For height 60: border 3, corner radius 6.
		RectWidth = getMeasuredHeight()/20;

		// For a height of 60 the border is 3 and the radius 6.
		rectSide = getMeasuredHeight() / 10;

		// For a three-character label the divisor is 3·2·3/2 = 9. A width of 300 then gives
		// (300−6)/9 = 32 after integer division.
		textSize = (getMeasuredWidth() - RectWidth * 2) / (leftText.length() * 2 * 3 / 2);

	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
				downX = (int)event.getX();
				downY = (int)event.getY();
				
				// A tap exactly on the center line counts as the right half.
				if(downX < getWidth() / 2) {
					// On the left the state is set before the listener is called. On the right the
					// listener is called first, so it still sees the previous state.
					setLeftchecked(true);
					if(oCheckListener != null)
						oCheckListener.Check(this, true);
				} else if(downX >= getWidth() / 2){
					
					if(oCheckListener != null)
						oCheckListener.Check(this, false);
					setLeftchecked(false);
				}
				break;

		default:
			break;
		}
		
		// Returning true consumes the whole gesture, but only ACTION_DOWN changes the selection.
		return true;
	}
	
	public String getLeftText() {
		return leftText;
	}
	
	public void setLeftText(String leftText) {
		this.leftText = leftText;
		invalidate();
	}
	
	public String getRightText() {
		return rightText;
	}
	
	public void setRightText(String rightText) {
		this.rightText = rightText;
		invalidate();
	}
	
	public void setoCheckListener(onCheckListener oCheckListener) {
		this.oCheckListener = oCheckListener;
	}

	public boolean isLeftchecked() {
		return isLeftchecked;
	}

	public void setLeftchecked(boolean isLeftchecked) {
		this.isLeftchecked = isLeftchecked;
		invalidate();
	}

	/**
	 * <p>
	 * 描述：选择监听器，如果选左边会返回true。如果选择右边会返回false
	 * </p>
	 */
	public interface onCheckListener{
		
		public void Check(View view, boolean isCheck);
	}
	
	/**
	 * The view starts with the left option selected.
	 */
	boolean isLeftchecked = true;
}
