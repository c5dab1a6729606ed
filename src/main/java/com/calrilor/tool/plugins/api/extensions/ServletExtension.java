/*
 * PF4J extension point letting a plugin return HttpServlet instances keyed by string.
 */
package com.calrilor.tool.plugins.api.extensions;

import java.util.Map;

import javax.servlet.http.HttpServlet;

import org.pf4j.ExtensionPoint;

public interface ServletExtension extends ExtensionPoint
{
    Map<String, HttpServlet> getServlets();
}
