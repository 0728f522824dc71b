package com.telnedex.iCar;

public final class BuildConfig {
  public final static boolean DEBUG = true;
}
