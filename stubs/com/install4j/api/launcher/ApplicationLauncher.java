/*
 * Stand-in for the install4j API (com.install4j.api.launcher), which no registry serves. It holds
 * only the members the program calls: a launcher of the installation in the working directory is
 * found by its id in ".install4j/i4jparams.conf" (element "launcher", attributes "id" and "file",
 * the file relative to the installation) and started as a process.
 */
package com.install4j.api.launcher;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Starts other launchers of the installation.
 */
public class ApplicationLauncher {

    /**
     * Starts the launcher with the given id.
     *
     * @param id launcher id
     * @param arguments arguments for the launcher
     * @param blocking true to wait until the launcher exits
     * @param callback told when the launcher exits, may be null
     * @throws IOException if the installation has no such launcher or it can't be started
     */
    public static void launchApplication(String id, String[] arguments, boolean blocking, final Callback callback) throws IOException {
        File installationDir = new File(".").getAbsoluteFile();
        File executable = new File(installationDir, getLauncherFile(installationDir, id));

        List<String> command = new ArrayList<>();
        command.add(executable.getPath());
        command.addAll(Arrays.asList(arguments));
        final Process process = new ProcessBuilder(command).directory(installationDir).inheritIO().start();

        Runnable waitForExit = () -> {
            try {
                int exitCode = process.waitFor();
                if (callback != null) {
                    callback.exited(exitCode);
                }
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        };

        if (blocking) {
            waitForExit.run();
        } else {
            Thread thread = new Thread(waitForExit, "launcher-" + id);
            thread.setDaemon(true);
            thread.start();
        }
    }

    private static String getLauncherFile(File installationDir, String id) throws IOException {
        File params = new File(new File(installationDir, ".install4j"), "i4jparams.conf");
        if (params.isFile()) {
            try {
                NodeList launchers = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(params).getElementsByTagName("launcher");
                for (int i = 0; i < launchers.getLength(); i++) {
                    Element launcher = (Element) launchers.item(i);
                    if (id.equals(launcher.getAttribute("id")) && !launcher.getAttribute("file").isEmpty()) {
                        return launcher.getAttribute("file");
                    }
                }
            } catch (Exception e) {
                throw new IOException("Can't read " + params, e);
            }
        }
        throw new IOException("No launcher with id " + id + " in " + installationDir);
    }

    /**
     * Told about the started launcher.
     */
    public interface Callback {

        /**
         * The launcher has exited.
         *
         * @param exitCode its exit code
         */
        void exited(int exitCode);

        /**
         * The launcher asks this application to shut down before it goes on.
         */
        void prepareShutdown();
    }
}
