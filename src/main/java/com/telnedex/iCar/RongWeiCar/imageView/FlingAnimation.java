/*
 * Turns an initial fling velocity into per-frame moves that slow down geometrically. Each update
 * converts the velocity, in units per second, into a displacement for the elapsed milliseconds,
 * multiplies both velocities by factor, and passes the move to the listener. The animation keeps
 * running while both speeds stay above threshold.
 */
package com.telnedex.iCar.RongWeiCar.imageView;

/**
 * Moves smoothly from an initial velocity to full stop over time.
 * 
 */
public class FlingAnimation implements Animation
{

  private float velocityX;
  private float velocityY;
  /**
   * Each update keeps 95% of the speed, so 1000 becomes 950, then 902.5, and falls below the
   * threshold of 10 after about 90 updates.
   */
  private float factor = 0.95f;
  private float threshold = 10f;
  private FlingAnimationListener listener;

  @Override
  public boolean update(GestureImageView view, long deltaMillis)
  {
    float seconds = deltaMillis / 1000f;
    float moveX = velocityX * seconds;
    float moveY = velocityY * seconds;
    velocityX = velocityX * factor;
    velocityY = velocityY * factor;
    // The check runs after the decay. Once either axis drops to 10 or below, the result is false,
    // and onComplete fires in that same update.
    boolean finished = Math.abs(velocityX) > threshold && Math.abs(velocityY) > threshold;

    if (listener != null){
      listener.onMove(moveX, moveY);
    	if(!finished){
    		listener.onComplete();
    	}
    }
    return finished;
  }

  public void setVelocityX(float velocityX)
  {
    this.velocityX = velocityX;
  }

  public void setVelocityY(float velocityY)
  {
    this.velocityY = velocityY;
  }

  public void setFactor(float friction)
  {
    this.factor = friction;
  }

  public void setListener(FlingAnimationListener listener)
  {
    this.listener = listener;
  }

}
