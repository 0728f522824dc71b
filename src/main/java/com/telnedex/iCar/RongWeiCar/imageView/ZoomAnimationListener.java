package com.telnedex.iCar.RongWeiCar.imageView;

/**
 * Listener for when the scale of the layout changes.
 * 
 */
public interface ZoomAnimationListener
{
  /**
   * Notifies that the scale changes.
   * 
   * @param relativeScale
   *          Relative scale.
   * @param pivotX
   *          Relative horizontal pivot point of the scale.
   * @param pivotY
   *          Relative vertical pivot point of the scale.
   *          */
  public abstract void onZoom(float relativeScale, float pivotX, float pivotY);
  public abstract void onComplete();
}
