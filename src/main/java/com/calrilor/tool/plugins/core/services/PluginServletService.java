/*
 * Mounts a plugin's servlets on the REST server under a per-plugin route and removes them again.
 * Registration maps each key through generatePluginRoute before calling
 * PlentyRestServer.addServlet. Unregistration ignores the keys and hands every servlet object to
 * PlentyRestServer.removeServlet in one call.
 */
package com.calrilor.tool.plugins.core.services;

import com.calrilor.tool.server.rest.PlentyRestServer;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class PluginServletService {

    private static Logger logger = LogManager.getLogger("CalriLor");
    private static final String PLUGIN_ROUTES_PREFIX = "plugins";

    public static void registerServletsForPlugin(String pluginId, Map<String, HttpServlet> servlets) {
        if(servlets == null) {
            return;
        }

        for (Map.Entry<String, HttpServlet> servletEntry : servlets.entrySet()) {
            String route = servletEntry.getKey();
            HttpServlet servlet = servletEntry.getValue();

            logger.info("Try to register servlet for route:" + route);
            // The boolean result is discarded, so a route already mapped is reported only by the
            // server's own console output.
            registerServletForPlugin(servlet, route, pluginId);
        }
    }

    private static boolean registerServletForPlugin(HttpServlet servlet, String route, String pluginId) {
        String pluginRoute = generatePluginRoute(route, pluginId);
        boolean successfullyAddedServlet = PlentyRestServer.addServlet(servlet, pluginRoute);

        return successfullyAddedServlet;
    }

    public static void unregisterServletForPlugin(String pluginId, Map<String, HttpServlet> servlets) {
        if(servlets == null) {
            return;
        }

        List<HttpServlet> httpServlets = new ArrayList<>();
        for (Map.Entry<String, HttpServlet> servletEntry : servlets.entrySet()) {
            httpServlets.add(servletEntry.getValue());
        }

        try {
            // The server matches by servlet class, so any registered holder whose servlet is an
            // instance of one of these classes is dropped.
            PlentyRestServer.removeServlet(httpServlets);
        } catch (ServletException e) {
            // A failure is only logged; the caller gets no signal.
            logger.error(e);
        }
    }

    private static String generatePluginRoute(String route, String pluginId) {
        // For example, route "status" with plugin id "abc" gives "/plugins/abc/api/status", and
        // "/status" gives the same, because the slash is added only when missing.
        return "/" + PLUGIN_ROUTES_PREFIX + "/" + pluginId + "/api" + (route.startsWith("/") ? "": "/") + route;
    }
}
