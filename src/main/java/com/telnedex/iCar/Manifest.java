/*
 * Exposes one custom permission name as a string constant for code references.
 */
package com.telnedex.iCar;

public final class Manifest {
  public static final class permission {
    public static final String JPUSH_MESSAGE="com.telnedex.iCar.permission.JPUSH_MESSAGE";
  }
}
