package com.telnedex.iCar.saicmobile.json.model.Icar;

/** A dealer employee as the server's records (certificates, comments, credits, attendees) name one; no code reads its fields. */
public class Employee {
}
