package com.telnedex.iCar.SAICCar.ICar.ICar;

/** A showroom customer: the Roewe module's request, the models given by their ids. */
public class ReqPostCustomer extends com.telnedex.iCar.RongWeiCar.ICar.ICar.ReqPostCustomer {
}
