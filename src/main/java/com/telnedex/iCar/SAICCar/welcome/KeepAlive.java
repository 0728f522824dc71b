/*
 * Payload for the keep-alive report. It adds a datetime string and a runtime value to the fields
 * inherited from Parameter, with plain getters and setters.
 */
package com.telnedex.iCar.SAICCar.welcome;

import com.telnedex.iCar.SAICCar.ICar.Parameter;

public class KeepAlive extends Parameter{
    String datetime;
    long runtime;

    public String getDatetime() {
        return datetime;
    }

    public void setDatetime(String datetime) {
        this.datetime = datetime;
    }

    public long getRuntime() {
        return runtime;
    }

    public void setRuntime(long runtime) {
        this.runtime = runtime;
    }
}
