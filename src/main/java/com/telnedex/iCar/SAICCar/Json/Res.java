package com.telnedex.iCar.SAICCar.Json;

/** The reply envelope: result, payload, error and errorMessage. */
public class Res extends com.telnedex.iCar.saicmobile.json.Res {
}
