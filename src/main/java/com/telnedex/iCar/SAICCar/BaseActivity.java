package com.telnedex.iCar.SAICCar;

/**
 * Base of the MG screens: the Roewe module's BaseActivity, its twin (ICarApp registration,
 * mNetWork, isPad, the runtime report on every stop).
 */
public class BaseActivity extends com.telnedex.iCar.RongWeiCar.BaseActivity {
}
