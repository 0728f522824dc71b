package com.telnedex.iCar.SAICCar.ICar.ICar;

/** The calculator data of a model, as the vehicle data carries it. */
public class ResCaculator {
}
