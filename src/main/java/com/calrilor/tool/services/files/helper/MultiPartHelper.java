/*
 * Reads named fields from a Jersey multipart request. A field is looked up as a body part, its
 * entity is taken as a BodyPartEntity, and that entity's input stream is returned, or turned into
 * a string through InputStreamHelper. The map method repeats the stream lookup for each listed
 * name, giving the same kind of name-to-stream map that FormDataHelper builds from plain form
 * data.
 */
package com.calrilor.tool.services.files.helper;

import com.calrilor.tool.helper.InputStreamHelper;

import java.io.InputStream;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.glassfish.jersey.media.multipart.BodyPartEntity;
import org.glassfish.jersey.media.multipart.FormDataBodyPart;
import org.glassfish.jersey.media.multipart.FormDataMultiPart;

public class MultiPartHelper {

    public static String getStringFromMultiPartFormData(String multiPartParameter, FormDataMultiPart formDataMultiPart) {

        InputStream inputStream = getInputStreamFromMultiPartFormData(multiPartParameter, formDataMultiPart);
        String inputStreamAsString = InputStreamHelper.getStringFromInputStream(inputStream);

        return inputStreamAsString;
    }

    public static BodyPartEntity getBodyPartEntityFromMultiPart(String multiPartParameter, FormDataMultiPart formDataMultiPart) {

        if (formDataMultiPart == null) return null;

        // getField returns the first part with this name, so later parts that share the name are
        // not seen.
        FormDataBodyPart formDataBodyPart = formDataMultiPart.getField(multiPartParameter);

        if (formDataBodyPart == null) return null;

        BodyPartEntity bodyPartEntity = (BodyPartEntity) formDataBodyPart.getEntity();

        return bodyPartEntity;
    }


    public static InputStream getInputStreamFromMultiPartFormData(String multiPartParameter, FormDataMultiPart formDataMultiPart) {

        BodyPartEntity bodyPartEntity = getBodyPartEntityFromMultiPart(multiPartParameter, formDataMultiPart);

        // A missing request or field gives null here, and the map-building loop below stores that
        // null under the parameter name.
        if (bodyPartEntity == null) return null;

        InputStream inputStream = bodyPartEntity.getInputStream();
        return inputStream;
    }

    public static Map<String, InputStream> getFileContentInputStreamsFromMultiPartFormData(FormDataMultiPart multiPartFormData, List<String> fileContentParameters) {

        if (fileContentParameters == null) return null;

        Map<String, InputStream> fileContentInputStreamMap = new HashMap<String, InputStream>();

        for (String fileContentParameter : fileContentParameters) {

            InputStream inputStream = getInputStreamFromMultiPartFormData(fileContentParameter, multiPartFormData);

            if (fileContentInputStreamMap != null) {
                fileContentInputStreamMap.put(fileContentParameter, inputStream);
            }
        }

        return fileContentInputStreamMap;
    }

}
