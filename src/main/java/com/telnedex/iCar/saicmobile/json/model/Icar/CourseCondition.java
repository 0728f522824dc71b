/*
 * Declares no members; everything it has is inherited from Parameter.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

public class CourseCondition extends Parameter {


}
