package com.telnedex.iCar.saicmobile.json.model.Icar;

/** The catalogue an app record belongs to; no code reads its fields. */
public class Catelog {
}
