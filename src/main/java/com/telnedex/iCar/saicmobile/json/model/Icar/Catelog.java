package com.telnedex.iCar.saicmobile.json.model.Icar;

/**
 * The catalogue an app record belongs to; the app names it only as a type and reads nothing of it.
 */
public class Catelog {
}
