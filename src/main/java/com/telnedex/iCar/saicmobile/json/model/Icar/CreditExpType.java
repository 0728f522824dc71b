package com.telnedex.iCar.saicmobile.json.model.Icar;

/** The kind of a credit expense; the app names it only as a type and reads nothing of it. */
public class CreditExpType {
}
