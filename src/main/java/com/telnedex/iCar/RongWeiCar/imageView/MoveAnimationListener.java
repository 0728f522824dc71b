package com.telnedex.iCar.RongWeiCar.imageView;

/**
 * Listenter for when the position of a layout changes.
 * 
 */
public interface MoveAnimationListener
{
  /**
   * Notifies that the position changes.
   * 
   * @param relativeX
   *          Relative horizontal position change.
   * @param relativeY
   *          Relative vertical position change.
   *          */
  public abstract void onMove(float relativeX, float relativeY);
}
