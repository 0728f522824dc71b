package com.telnedex.iCar.RongWeiCar.ICar.ICar;

/** The calculator data of a Roewe model: the same as the MG one. */
public class ResCaculator extends com.telnedex.iCar.SAICCar.ICar.ICar.ResCaculator {
}
