package com.telnedex.iCar.saicmobile.json.model.Icar;

/** The kind of a credit expense; no code reads it. */
public class CreditExpType {
}
