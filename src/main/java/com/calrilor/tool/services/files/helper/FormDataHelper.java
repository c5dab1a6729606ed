/*
 * Reads values out of URL-encoded form data held in a JAX-RS MultivaluedMap and wraps them as
 * input streams through InputStreamHelper, and can build a map from parameter name to content
 * stream.
 */
package com.calrilor.tool.services.files.helper;

import com.calrilor.tool.helper.InputStreamHelper;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.ws.rs.core.MultivaluedMap;

public class FormDataHelper {

    /**
     * Only the first value sent for a parameter is used; a missing parameter or a null map gives
     * null.
     */
    public static String getStringFromFormData(String formDataParameter, MultivaluedMap<String, String> formData) {
        if (formData == null) return null;

        String stringFromFormData = formData.getFirst(formDataParameter);
        return stringFromFormData;
    }

    public static InputStream getInputStreamFromFormData(String formDataParameter, MultivaluedMap<String, String> formData) {

        String stringFromFormData = getStringFromFormData(formDataParameter, formData);
        InputStream inputStream = InputStreamHelper.getInputStreamFromString(stringFromFormData);

        return inputStream;
    }

    /**
     * Keys are the given parameter names, so a name listed twice ends up as one entry. A null name
     * list gives null rather than an empty map.
     */
    public static Map<String, InputStream> getFileContentInputStreamsFromFormData(MultivaluedMap<String, String> formData, List<String> fileContentParameters) {

        if (fileContentParameters == null) return null;

        Map<String, InputStream> fileContentInputStreamMap = new HashMap<String, InputStream>();

        for (String fileContentParameter: fileContentParameters) {

            InputStream inputStream = getInputStreamFromFormData(fileContentParameter, formData);

            if (fileContentInputStreamMap != null) {
                fileContentInputStreamMap.put(fileContentParameter, inputStream);
            }
        }

        return fileContentInputStreamMap;
    }
}
