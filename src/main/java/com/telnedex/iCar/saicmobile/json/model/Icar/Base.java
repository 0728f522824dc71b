package com.telnedex.iCar.saicmobile.json.model.Icar;

/**
 * The common base of the server's exam, question and survey records; the app names it only as a
 * type and reads nothing of it.
 */
public class Base {
}
