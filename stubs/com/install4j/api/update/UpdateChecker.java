/*
 * Stand-in for the install4j API (com.install4j.api.update), which no registry serves; only the
 * members the program calls. It reads a real update descriptor ("updates.xml": root element
 * "updateDescriptor" with the attribute "baseUrl", one "entry" element per update file).
 */
package com.install4j.api.update;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Downloads and reads update descriptors.
 */
public class UpdateChecker {

    /**
     * Reads the update descriptor the request points to.
     *
     * @param request url or file path of the descriptor
     * @return the descriptor
     * @throws IOException if the descriptor can't be read or is no update descriptor
     */
    public static UpdateDescriptor getUpdateDescriptor(UpdateCheckRequest request) throws IOException {
        URL descriptorUrl = toUrl(request.getUrl());
        Document document;
        try (InputStream inputStream = descriptorUrl.openStream()) {
            document = DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(inputStream);
        } catch (IOException e) {
            throw e;
        } catch (Exception e) {
            throw new IOException("Can't read update descriptor " + descriptorUrl, e);
        }

        Element root = document.getDocumentElement();
        if (!"updateDescriptor".equals(root.getTagName())) {
            throw new IOException("No update descriptor: " + descriptorUrl);
        }

        // Update files lie below baseUrl, or beside the descriptor when it is empty.
        URL baseUrl = root.getAttribute("baseUrl").isEmpty() ? descriptorUrl : new URL(descriptorUrl, root.getAttribute("baseUrl"));

        List<UpdateDescriptorEntry> entries = new ArrayList<>();
        NodeList entryElements = root.getElementsByTagName("entry");
        for (int i = 0; i < entryElements.getLength(); i++) {
            Element entry = (Element) entryElements.item(i);
            entries.add(new UpdateDescriptorEntry(
                entry.getAttribute("fileName"),
                entry.getAttribute("newVersion"),
                entry.getAttribute("updatableVersionMin"),
                entry.getAttribute("updatableVersionMax"),
                Boolean.parseBoolean(entry.getAttribute("singleBundle")),
                baseUrl));
        }
        return new UpdateDescriptor(entries.toArray(new UpdateDescriptorEntry[0]));
    }

    private static URL toUrl(String location) throws IOException {
        if (location == null || location.isEmpty()) {
            throw new IOException("No update descriptor given");
        }
        try {
            return new URL(location);
        } catch (MalformedURLException e) {
            return new File(location).toURI().toURL();
        }
    }
}
