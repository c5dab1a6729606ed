package com.calrilor.tool.server;

import org.eclipse.jetty.server.Server;

/**
 * Gives access to the embedded Jetty server behind the REST API.
 */
public interface ServerInterface {

    /**
     * Starts the jetty server
     */
    void start();

    /**
     * Get the jetty server object.
     * @return the jetty server
     */
    Server getServer();
}
