package com.telnedex.iCar.RongWeiCar.imageView;

/**
 * Listener to be notified when the layout moves or is scaled.
 * 
 */
public interface GestureImageViewListener
{
  /**
   * Callback method to be invoked when the layout is scaled.
   * 
   * @param relativeScale
   *          Relative scale to apply to the layout.
   * */
  public abstract void onScale(float relativeScale);
  /**
   * Callback method to be invoked when the layout is moved.
   * 
   * @param relativeX
   *          Relative horizontal movement of the layout.
   * @param relativeY
   *          Relative vertical movement of the layout.
   *          */
  public abstract void onPosition(float relativeX, float relativeY);
  
  /**
   * Callback method to be invoked when the layout is touched.
   * 
   * @param x
   *          Relative horizontal position of the touch on the layout.
   * @param y
   *          Relative vertical position of the touch on the layout.
   *          */
  public abstract void onTouch(float x, float y);
}
