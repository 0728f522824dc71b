package com.telnedex.iCar.RongWeiCar.ICar.ICar;

/** The reply to a login or a customer post: the reply envelope. */
public class ResLogin extends com.telnedex.iCar.saicmobile.json.Res {
}
