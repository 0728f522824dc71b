package com.telnedex.iCar.saicmobile.json.model.Icar;

/** The common base of the server's exam, question and survey records; no code reads its fields. */
public class Base {
}
