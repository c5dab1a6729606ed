/*
 * Mutable holder pairing a string key with an untyped argument object; both fields start null and
 * change only through the setters.
 */
package com.calrilor.tool.services.download.bean;

public class PlentyWebSocketTextBean {

    private String serviceKey;
    private Object serviceArgs;

    public String getServiceKey() {
        return serviceKey;
    }

    public void setServiceKey(String serviceKey) {
        this.serviceKey = serviceKey;
    }

    public Object getServiceArgs() {
        return serviceArgs;
    }

    public void setServiceArgs(Object serviceArgs) {
        this.serviceArgs = serviceArgs;
    }
}
