package com.telnedex.iCar.RongWeiCar.utils;

/** Sampled decoding of the Roewe pictures: the MG one. */
public class ImageUtils extends com.telnedex.iCar.SAICCar.utils.ImageUtils {
}
