package com.telnedex.iCar.saicmobile.json.model.Icar;

/** The reply to UpdateExamStatus; the screen only checks that it came. */
public class ResUpdateExamStatus {
}
