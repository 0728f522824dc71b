package com.telnedex.iCar.RongWeiCar.utils;

/** Deletes a folder with all it holds: the MG one. */
public class DeleteDirectory extends com.telnedex.iCar.SAICCar.utils.DeleteDirectory {
}
