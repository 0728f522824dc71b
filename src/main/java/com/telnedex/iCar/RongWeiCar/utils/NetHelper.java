package com.telnedex.iCar.RongWeiCar.utils;

/** Whether the device is online: the MG one. */
public class NetHelper extends com.telnedex.iCar.SAICCar.utils.NetHelper {
}
