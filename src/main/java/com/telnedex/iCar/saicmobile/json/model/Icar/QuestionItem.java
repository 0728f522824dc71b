package com.telnedex.iCar.saicmobile.json.model.Icar;

/** A standard answer item of a question; no code reads its fields. */
public class QuestionItem {
}
