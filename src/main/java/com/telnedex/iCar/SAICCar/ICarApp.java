package com.telnedex.iCar.SAICCar;

import com.telnedex.iCar.saicmobile.App;

/** The showroom's activity list: App's static addActivity and exit, which finishes them all. */
public class ICarApp extends App {
}
