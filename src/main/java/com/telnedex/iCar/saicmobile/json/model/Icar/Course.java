package com.telnedex.iCar.saicmobile.json.model.Icar;

/** A course as a teacher's record and a course comment name one; no code reads its fields. */
public class Course {
}
