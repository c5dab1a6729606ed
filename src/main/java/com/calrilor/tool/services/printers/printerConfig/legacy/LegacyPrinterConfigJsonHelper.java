/*
 * Parses a JSON object whose values are legacy printer configurations into a map keyed by the
 * object's property names, using the shared mapper from JsonHelper.
 */
package com.calrilor.tool.services.printers.printerConfig.legacy;

import com.fasterxml.jackson.core.type.TypeReference;
import com.calrilor.tool.helper.JsonHelper;

import java.util.Map;

public class LegacyPrinterConfigJsonHelper {

    /**
     * Returns null both for null input and for any parse failure (after printing the stack trace),
     * so callers cannot tell the two apart and must check for null.
     */
    public static Map<String, LegacyPrinterConfigBean> getLegacyPrinterConfigFromJson(String printerConfigJson){

        if(printerConfigJson == null){
            return null;
        }

        try {
            // The anonymous TypeReference subclass keeps the generic map type at runtime, so
            // values are bound as LegacyPrinterConfigBean rather than as plain maps.
            final TypeReference<Map<String, LegacyPrinterConfigBean>> typeRef
                    = new TypeReference<Map<String, LegacyPrinterConfigBean>>() {};
            Map<String, LegacyPrinterConfigBean> map = JsonHelper.mapper().readValue(printerConfigJson, typeRef);
            return map;
        } catch (Exception e) {
            e.printStackTrace();
        }

        return null;
    }

}
