package com.telnedex.iCar.saicmobile.json.model.Icar;

/** The reply envelope, as the e-learning screens import it. */
public class Res extends com.telnedex.iCar.saicmobile.json.Res {
}
