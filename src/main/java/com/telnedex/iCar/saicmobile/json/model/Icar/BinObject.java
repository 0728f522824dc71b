package com.telnedex.iCar.saicmobile.json.model.Icar;

/**
 * A stored binary (an image or a file) as the server's records name it; the app names it only as a
 * type and reads nothing of it.
 */
public class BinObject {
}
