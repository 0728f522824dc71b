package com.telnedex.iCar.saicmobile.json.model.Icar;

/** A stored binary (an image or a file) as the server's records name it; no code reads its fields. */
public class BinObject {
}
