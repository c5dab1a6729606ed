package com.calrilor.tool.core.event;

/**
 * An event fired through the event api: its identifier and the json data sent with it.
 */
public class EventBean {

    private String identifier;
    private String jsonData;

    public String getIdentifier() {
        return identifier;
    }

    public void setIdentifier(String identifier) {
        this.identifier = identifier;
    }

    public String getJsonData() {
        return jsonData;
    }

    public void setJsonData(String jsonData) {
        this.jsonData = jsonData;
    }

    @Override
    public String toString() {
        return "EventBean{identifier='" + identifier + "', jsonData='" + jsonData + "'}";
    }
}
