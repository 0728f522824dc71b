package com.telnedex.iCar.saicmobile.json.model.Icar;

/**
 * A dealer employee as the server's records (certificates, comments, credits, attendees) name one;
 * the app names it only as a type and reads nothing of it.
 */
public class Employee {
}
