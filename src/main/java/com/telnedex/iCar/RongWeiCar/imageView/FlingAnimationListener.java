package com.telnedex.iCar.RongWeiCar.imageView;

/**
 * Listener to be notified when the layout moves.
 * 
 */
public interface FlingAnimationListener
{
  /**
   * Callback method to be invoked when the layout is moved.
   * 
   * @param relativeX
   *          Relative horizontal movement of the layout.
   * @param relativeY
   *          Relative vertical movement of the layout.
   *          */
  public abstract void onMove(float relativeX, float relativeY);
  public abstract void onComplete();
}
