package com.telnedex.iCar.RongWeiCar.utils;

/**
 * The Roewe screens' stored flags and versions: the MG keeper, so both modules read and write the
 * same storage (the keep-alive flag "run" that App sets through the MG one is read here).
 */
public class LocalStorageKeeper extends com.telnedex.iCar.SAICCar.utils.LocalStorageKeeper {
}
