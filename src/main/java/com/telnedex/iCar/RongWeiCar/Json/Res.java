package com.telnedex.iCar.RongWeiCar.Json;

/** The reply envelope, as the Roewe client reads it. */
public class Res extends com.telnedex.iCar.saicmobile.json.Res {
}
