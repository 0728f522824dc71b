package com.telnedex.iCar.RongWeiCar;

import com.telnedex.iCar.saicmobile.App;

/** The showroom's activity list: App's static addActivity and exit, which finishes them all. */
public class ICarApp extends App {
}
