/*
 * A request type that adds no fields or behaviour to Parameter.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

public class ReqListOfflineTraining extends Parameter {

}
