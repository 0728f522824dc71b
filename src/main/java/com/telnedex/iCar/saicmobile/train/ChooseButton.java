/*
 * Button that flips a checked state each time a finger lifts, swapping between a blue background
 * with white text and a grey background with black text.
 */
package com.telnedex.iCar.saicmobile.train;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Button;

import com.telnedex.iCar.R;

public class ChooseButton extends Button{

	boolean checked = false;

	public ChooseButton(Context context, AttributeSet attrs) {
		super(context, attrs);
		init();
	}

	private void init(){

	}

	private void drawCheck(){
		if(checked){
			this.setBackgroundResource(R.drawable.choose_button_blue);
			this.setTextColor(0xffffffff);
		}
	}
	
	private void drawUnCheck(){
		if(!checked){
			this.setBackgroundResource(R.drawable.choose_button_gray);
			this.setTextColor(0xff000000);
		}
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_UP:
			// Only one of the two draw calls below has an effect, since each tests the new state;
			// super still runs so normal click handling continues.
			checked = checked ? false : true;
			drawCheck();
			drawUnCheck();
			break;

		default:
			break;
		}
		return super.onTouchEvent(event);
	}

}
