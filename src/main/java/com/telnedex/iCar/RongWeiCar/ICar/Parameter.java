package com.telnedex.iCar.RongWeiCar.ICar;

/** The base of the Roewe requests: the cmd they carry. */
public class Parameter extends com.telnedex.iCar.saicmobile.json.model.Icar.Parameter {
}
