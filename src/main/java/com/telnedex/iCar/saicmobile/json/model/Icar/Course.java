package com.telnedex.iCar.saicmobile.json.model.Icar;

/**
 * A course as a teacher's record and a course comment name one; the app names it only as a type
 * and reads nothing of it.
 */
public class Course {
}
