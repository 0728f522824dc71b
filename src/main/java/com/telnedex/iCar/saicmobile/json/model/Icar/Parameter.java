package com.telnedex.iCar.saicmobile.json.model.Icar;

import com.telnedex.iCar.saicmobile.json.model.Req;

import java.io.Serializable;

/** The base of every request and of the models that carry a cmd. */
public class Parameter extends Req implements Serializable {
}
