package com.calrilor.tool.plugins.api.extensions;

import com.calrilor.tool.plugins.api.beans.scales.Scale;

import java.util.List;

import org.pf4j.ExtensionPoint;

/**
 * Extension point through which plugins expose scales. IDs are Integer for getWeight but String
 * for updateScale.
 */
public interface ScaleManagerExtension extends ExtensionPoint
{
    /**
     * Query the plugin for available scales.
     *
     * @return List of scales.
     */
    List<Scale> getScales();

    /**
     * Query the plugin for selected scale weight.
     *
     * @param id ID of the scale we're querying.
     *
     * @return the weight of the scale.
     */
    Integer getWeight(Integer id);

    /**
     * Set up new scale
     *
     * @param address address of the scale.
     *
     * @return A created scale.
     */
    Scale createScale(String address);

    /**
     * Update a scale.
     *
     * @param id String ID of the scale.
     *
     * @return An updated scale.
     */
    Scale updateScale(String id);
}
