package com.telnedex.iCar.SAICCar.ICar;

/** The base of every showroom request: its cmd. */
public class Parameter extends com.telnedex.iCar.saicmobile.json.model.Req {
}
