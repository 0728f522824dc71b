/*
 * Package-private pair of string fields without accessors, so only code in this package can reach
 * them.
 */
package com.telnedex.iCar.saicmobile.json.model.Icar;

class Scroe {

    String name;
    String code;

}
