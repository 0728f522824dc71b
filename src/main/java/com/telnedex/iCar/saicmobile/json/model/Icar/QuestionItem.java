package com.telnedex.iCar.saicmobile.json.model.Icar;

/**
 * A standard answer item of a question; the app names it only as a type and reads nothing of it.
 */
public class QuestionItem {
}
