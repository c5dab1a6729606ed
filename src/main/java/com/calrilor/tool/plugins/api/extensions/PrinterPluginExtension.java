/*
 * PF4J extension point through which plugins supply a PrinterCommunicator implementation.
 */
package com.calrilor.tool.plugins.api.extensions;

import com.calrilor.tool.services.printers.communicator.PrinterCommunicator;

import org.pf4j.ExtensionPoint;

public interface PrinterPluginExtension extends ExtensionPoint, PrinterCommunicator
{
}
