package com.calrilor.tool.plugins.api.beans.scales;

/**
 * A scale that a scale plugin manages: its id, which the weight is queried by, and its address.
 */
public class Scale
{
    private Integer id;
    private String address;

    public Integer getId()
    {
        return id;
    }

    public void setId(Integer id)
    {
        this.id = id;
    }

    public String getAddress()
    {
        return address;
    }

    public void setAddress(String address)
    {
        this.address = address;
    }
}
