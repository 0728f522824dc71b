/*
 * A horizontally scrolling list row that snaps open or shut when the finger is lifted. While no
 * touch is active, each dispatched event animates scrollX back to 0 if the last recorded offset is
 * below the itemract dimension, or out to twice that dimension if it is above. A GestureDetector
 * sets the touched flag on down and scroll gestures, and ACTION_UP and ACTION_CANCEL clear it.
 * Offsets beyond twice itemract are reported to the listener but not recorded.
 */
package com.telnedex.iCar.saicmobile.home.offline_cache;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.HorizontalScrollView;

import com.telnedex.iCar.R;

/**
 * @ClassName: OfflineHorizontalscrollview 
 * @Descrition: listview 滑动view 
 */
public class OfflineHorizontalscrollview extends HorizontalScrollView implements GestureDetector.OnGestureListener{
	 OnScrollListener onScrollListener=null ; //声明一个滚动监听的接口
	 GestureDetector  detector=null;
	 /**
	  * True from onDown or onScroll until ACTION_UP or ACTION_CANCEL; it suppresses snapping while
	  * a finger is down.
	  */
	 boolean touthed=false;
	 /**
	  * The last offset that passed the cap in onScrollChanged; the snap decision reads it.
	  */
	 int left = 0;
	 
	 public OfflineHorizontalscrollview(Context context, AttributeSet attrs) {
		super(context, attrs);
		initGesture();
		Log.e("!","!"+ getResources().getDimension(R.dimen.itemract));
	}
	 
	 /**
	 * 设置滚动事件监听
	 * @param listener
	 */
	public void setOnScrollListener(OnScrollListener listener){
			this.onScrollListener =listener;
	 	}
	   
	 private void initGesture(){
		 detector=new GestureDetector(this);
	 }
	   
	 /**
	 * 当视图发生滚动时触发该事件
	 * @param l  已经滚动到左上角的的x轴(水平轴) 坐标
	 * @param t	      已经滚动到左上角的的y轴(垂直轴) 坐标
	 * @param oldl	 原来滚动到左上角的的x轴(水平轴) 坐标
	 * @param oldt	原来滚动到左上角的的y轴(垂直轴) 坐标
	 */	
	  @Override
	   protected void onScrollChanged(int l, int t, int oldl, int oldt) {
		  if(onScrollListener!=null){
				 // The listener is called before the cap check, so it sees every offset, including
				 // rejected ones.
				 this.onScrollListener.OnScroll(this, l, t, oldl, oldt);
			}
			// With itemract at 60px, any l above 120 returns early, so left stays at its previous
			// value.
			if(l>2*getResources().getDimension(R.dimen.itemract)){
				return ;
			}
		   super.onScrollChanged(l, t, oldl, oldt);
		   left = l;
	   }	   
	   /**
	    * @Descrition 设置scrollview feling动画
	    * @param v scrollview控件
	    * @param left 左偏移量
	    */
	   private void animButton(View v,int left){	   
		        // ObjectAnimator drives the "scrollX" property through setScrollX below, over 1000
		        // ms, to -left. Callers pass 0 or minus twice itemract, so the target is 0 or
		        // twice itemract.
		        AnimatorSet animatorSet = new AnimatorSet();
		        animatorSet.playTogether(
		        		ObjectAnimator.ofInt(v, "scrollX", -left).setDuration(1000)
		        );
		        animatorSet.start();
	   }
	   /**
	 * 滚动事件监听的接口 
	 * 
	 */
	  public interface OnScrollListener{
	    	/**
	      * @param scrollView  滚动的 lstView
		 * @param l  已经滚动到左上角的的x轴(水平轴) 坐标
		 * @param t	         已经滚动到左上角的的y轴(垂直轴) 坐标
		 * @param oldl	    原来滚动到左上角的的x轴(水平轴) 坐标
		 * @param oldt	   原来滚动到左上角的的y轴(垂直轴) 坐标
		 */
			void OnScroll(OfflineHorizontalscrollview scrollView, int l, int t, int oldl, int oldt);
	 	}

	public boolean isTouthed() {
		return touthed;
	}

	public void setTouthed(boolean touthed) {
		this.touthed = touthed;
	}


	@Override
	public boolean onDown(MotionEvent arg0) {
		Log.e("onDown", "onDown");
		touthed=true;
		// The result is unused, because dispatchTouchEvent ignores the detector's return value.
		return false;
	}

	@Override
	public void onShowPress(MotionEvent arg0) {
		
	}

	@Override
	public boolean onSingleTapUp(MotionEvent arg0) {
		
		return false;
	}

	@Override
	public boolean onScroll(MotionEvent arg0, MotionEvent arg1, float arg2,
							float arg3) {
		
		touthed=true;
		return false;
	}

	@Override
	public void onLongPress(MotionEvent arg0) {
		
		
	}

	@Override
	public boolean onFling(MotionEvent arg0, MotionEvent arg1, float arg2,
						   float arg3) {
		
		
		return false;
	}
	@Override
	public boolean dispatchTouchEvent(MotionEvent event) {
		// The flag is cleared first, so the lifting event itself triggers the snap.
		if(event.getAction()==MotionEvent.ACTION_UP||event.getAction()==MotionEvent.ACTION_CANCEL)
		{
			touthed=false;
		}
		// With itemract at 60px, left 40 snaps to 0 and left 70 snaps to 120. When left equals
		// itemract exactly, neither branch runs.
		if(!touthed&&left<getResources().getDimension(R.dimen.itemract))
			animButton(this, 0);
		else if(!touthed&&left>getResources().getDimension(R.dimen.itemract))
			animButton(this, -(int) (2*getResources().getDimension(R.dimen.itemract)));
		// The detector sees the event only after the snap check, so on ACTION_DOWN the flag still
		// reflects earlier events.
		detector.onTouchEvent(event);
		return super.dispatchTouchEvent(event);
	}
	   
	    /**
	     * 让弹性控件控制自己的scrollTo方法
	     * @param x
	     */
	    public void setScrollX(int x)  
	    {  
	        // Scrolls horizontally to x and resets the vertical offset to 0; the animator in
	        // animButton calls this.
	        this.scrollTo((int)Math.round(x*1.0),0);  
	    }

	   
	 }
