package com.telnedex.iCar.RongWeiCar.model;

/** A test-drive sign-up (model, licence photo id, phone, name): the MG one. */
public class ReqPostTry extends com.telnedex.iCar.SAICCar.model.ReqPostTry {
}
