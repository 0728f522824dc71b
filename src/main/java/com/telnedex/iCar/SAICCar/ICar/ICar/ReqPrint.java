/*
 * A Parameter subclass that carries a single url string through a getter and setter.
 */
package com.telnedex.iCar.SAICCar.ICar.ICar;

import com.telnedex.iCar.SAICCar.ICar.Parameter;

public class ReqPrint extends Parameter {
    String url;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
