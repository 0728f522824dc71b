package com.telnedex.iCar.RongWeiCar.ICar;

/** The reply envelope, as the screens that import it from here read it. */
public class Res extends com.telnedex.iCar.saicmobile.json.Res {
}
