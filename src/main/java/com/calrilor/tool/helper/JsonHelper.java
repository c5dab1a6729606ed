package com.calrilor.tool.helper;

import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.type.TypeReference;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.calrilor.tool.services.printers.beans.FileReferencePrintJobBean;

import java.io.IOException;
import java.util.ArrayList;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Jackson helpers built around one shared ObjectMapper. Errors are logged and turned into null or
 * a fallback value.
 */
public class JsonHelper {

    private static Logger logger = LogManager.getLogger("CalriLor");
    /**
     * A single mapper is reused for every call instead of creating one per call.
     */
    private static final ObjectMapper objectMapper = new ObjectMapper();

    /**
     * Returns the shared ObjectMapper.
     * The ObjectMapper is used for JSON stuff.
     *
     * @return ObjectMapper
     */
    public static ObjectMapper mapper() {
        return objectMapper;
    }

    /**
     * Gets an {@link ArrayList<String>} instance from the given {@link String} instance.
     * The string should contain a json string which can be parsed to an {@link ArrayList<String>} instance.
     * <p>
     * If an error occurs null will be returned.
     *
     * @param filePathsJson The json string
     * @return The parsed {@link ArrayList<String>} instance or null on error
     */
    public static ArrayList<String> getArrayListOfStrings(String filePathsJson) {
        return getArrayListOfStrings(filePathsJson, null);
    }

    /**
     * Gets an {@link ArrayList<String>} instance from the given {@link String} instance.
     * The string should contain a json string which can be parsed to an {@link ArrayList<String>} instance.
     * <p>
     * If an error occurs the provided default response will be returned.
     *
     * @param filePathsJson The json string
     * @param defaultResponse The default response
     * @return The parsed {@link ArrayList<String>} instance or the default response on error
     */
    private static ArrayList<String> getArrayListOfStrings(String filePathsJson, ArrayList<String> defaultResponse) {
        ArrayList<String> filePaths = defaultResponse;
        try {
            // Uses the raw ArrayList.class, so the elements are whatever Jackson produces.
            // Non-string JSON values are not converted to strings.
            filePaths = JsonHelper.mapper().readValue(filePathsJson, ArrayList.class);
        } catch (IOException e) {
            logger.error(e);
        }
        return filePaths;
    }

    /**
     * Gets an {@link ArrayList<FileReferencePrintJobBean>} instance from the given {@link String} instance.
     * The string should contain a json string which can be parsed to an {@link ArrayList<FileReferencePrintJobBean>} instance.
     * <p>
     * If an error occurs null will be returned.
     *
     * @param filePathsJson The json string
     * @return The parsed {@link ArrayList<FileReferencePrintJobBean>} instance or null on error
     */
    public static ArrayList<FileReferencePrintJobBean> getArrayListOfSimplePrintJobData(String filePathsJson) {
        return getArrayListOfSimplePrintJobData(filePathsJson, null);
    }

    /**
     * Gets an {@link ArrayList<FileReferencePrintJobBean>} instance from the given {@link String} instance.
     * The string should contain a json string which can be parsed to an {@link ArrayList<FileReferencePrintJobBean>} instance.
     * <p>
     * If an error occurs the provided default response will be returned.
     *
     * @param filePathsJson The json string
     * @param defaultResponse The default response
     * @return The parsed {@link ArrayList<FileReferencePrintJobBean>} instance or the default response on error
     */
    public static ArrayList<FileReferencePrintJobBean> getArrayListOfSimplePrintJobData(String filePathsJson, ArrayList<FileReferencePrintJobBean> defaultResponse) {
        ArrayList<FileReferencePrintJobBean> filePaths = defaultResponse;
        try {
            // The TypeReference keeps the generic element type, so the elements are deserialized
            // as FileReferencePrintJobBean rather than as maps.
            filePaths = JsonHelper.mapper().readValue(filePathsJson, new TypeReference<ArrayList<FileReferencePrintJobBean>>() {});
        } catch (IOException e) {
            logger.error(e);
        }
        return filePaths;
    }

    /**
     * Gets a json string from the given object instance.
     *
     * @param object The object instance
     * @return The json string
     */
    public static String getObjectAsJson(Object object) {
        try {
            String jsonString = JsonHelper.mapper().writeValueAsString(object);
            return jsonString;
        } catch (IOException e) {
            logger.error(e);
            return null;
        }
    }

    /**
     * Gets an object instance from the given json string instance.
     *
     * @param content The json string
     * @param valueType The object instance class
     * @param <T> The type of the desired object instance instance
     * @return The parsed object instance or null on error
     */
    public static <T> T getJsonAsObject(String content, Class <T> valueType) {
        // Null content returns null without being logged. Any parse failure also returns null.
        try {
            if (content == null) {
                return null;
            }
            T object = JsonHelper.mapper().readValue(content, valueType);
            return object;
        } catch (Exception e) {
            logger.error(e);
            return null;
        }
    }

    /**
     * The whole input is tokenized, so anything malformed after the first value makes the result
     * false. Null input or an empty string counts as invalid.
     */
    public static boolean isValidJson(final String json) {
        try {
            final JsonParser parser = objectMapper.getFactory().createParser(json);
            while (parser.nextToken() != null) { }
            return true;
        } catch (Exception exception) {
            return false;
        }
    }
}
