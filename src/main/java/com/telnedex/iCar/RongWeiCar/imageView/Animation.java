package com.telnedex.iCar.RongWeiCar.imageView;

/**
 * An animation performed on a GestureImageView.
 * 
 */
public interface Animation
{

  /**
   * Perform an animation iteration on the given view.
   * 
   * @param view
   *          View to perform the animation on.
   * @param deltaMillis
   *          Delta time in milliseconds since the last iteration.
   * @return true if the animation is still running, false otherwise.
   * */
  public boolean update(GestureImageView view, long deltaMillis);
}
