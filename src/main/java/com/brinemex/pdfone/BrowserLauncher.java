package com.brinemex.pdfone;

import java.lang.reflect.Method;
import java.util.StringTokenizer;

import javax.swing.JOptionPane;

class BrowserLauncher {
    private static final String emptyString = "";
    static Class stringClass;

    static Class classForName(final String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    private static String[] commandWithArgument(final String command, final String argument) {
        final StringTokenizer st = new StringTokenizer(command);
        final String[] cmd = new String[st.countTokens() + 1];
        int i = 0;
        while (st.hasMoreTokens()) {
            cmd[i++] = st.nextToken();
        }
        cmd[i] = argument;
        return cmd;
    }

    public static void openURL(final String url) {
        final String osName = System.getProperty(PdfAction.decodeString(""));
        try {
            if (osName.startsWith(PdfTable.decodeString(""))) {
                // open the URL through a platform class loaded by reflection
                final Class clazz = Class.forName(PdfAction.decodeString(""));
                final Method m = clazz.getDeclaredMethod(PdfTable.decodeString(""), (BrowserLauncher.stringClass == null) ? (BrowserLauncher.stringClass = classForName(PdfAction.decodeString(""))) : BrowserLauncher.stringClass);
                final String url2 = url;
                m.invoke(null, url2);
            } else if (osName.startsWith(PdfTable.decodeString(""))) {
                Runtime.getRuntime().exec(commandWithArgument(PdfAction.decodeString(""), url));
            } else {
                final String[] browsers = {PdfTable.decodeString(""), PdfAction.decodeString(""), PdfTable.decodeString(""), PdfAction.decodeString(""), PdfTable.decodeString(""), PdfAction.decodeString("")};
                String browser = null;
                int j = 0;
                // take the first candidate browser that the system can locate
                for (int i = j = 0; i < browsers.length && browser == null; ++i) {
                    if (Runtime.getRuntime().exec(new String[] { PdfTable.decodeString(""), browsers[j] }).waitFor() == 0) {
                        browser = browsers[j];
                    }
                    ++j;
                }
                if (browser == null) {
                    throw new Exception(PdfAction.decodeString(""));
                }
                Runtime.getRuntime().exec(new String[] { browser, url });
            }
        } catch (Exception e) {
            JOptionPane.showMessageDialog(null, new StringBuffer().append(PdfTable.decodeString("")).append(e.getLocalizedMessage()).toString());
        }
    }
}
