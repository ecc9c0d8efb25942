/*
 * Serializable holder of two mutable flags, service on and respond to all; AtRoadDB stores them as
 * 1/0 integers and rebuilds one from its config row in getConfig.
 */
package com.selvifen.atroad;

import java.io.Serializable;

public class Config implements Serializable
{
    static final long serialVersionUID = -1L;

    private boolean serviceOn;

    private boolean responseAll;

    public Config(boolean serviceOn, boolean responseAll)
    {
        this.serviceOn = serviceOn;
        this.responseAll = responseAll;
    }

    public boolean isServiceOn() {
        return serviceOn;
    }

    public void setServiceOn(boolean serviceOn) {
        this.serviceOn = serviceOn;
    }

    public boolean isResponseAll() {
        return responseAll;
    }

    public void setResponseAll(boolean responseAll) {
        this.responseAll = responseAll;
    }
}//class
