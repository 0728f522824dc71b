/*
 * Request payload for the keep-alive report: a Parameter, which also carries the command name,
 * with a date-time string and a run time.
 */
package com.telnedex.iCar.RongWeiCar.welcome;

import com.telnedex.iCar.RongWeiCar.ICar.Parameter;

public class KeepAlive extends Parameter
{
    String datetime;
    long runtime;

    public String getDatetime()
    {
        return datetime;
    }

    public void setDatetime(String datetime)
    {
        this.datetime = datetime;
    }

    public long getRuntime()
    {
        return runtime;
    }

    public void setRuntime(long runtime)
    {
        this.runtime = runtime;
    }
}
