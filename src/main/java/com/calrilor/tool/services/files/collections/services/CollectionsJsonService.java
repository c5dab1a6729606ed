/*
 * Parses collection requests from JSON without throwing: any exception from the mapper is printed
 * and swallowed, and the caller's fallback is returned whenever no bean was produced.
 */
package com.calrilor.tool.services.files.collections.services;

import com.calrilor.tool.helper.JsonHelper;
import com.calrilor.tool.services.files.collections.beans.SaveCollectionDocumentRequestBean;

class CollectionsJsonService {

  public static SaveCollectionDocumentRequestBean getSaveCollectionRequestBean(String saveCollectionDocumentRequestJson, SaveCollectionDocumentRequestBean fallbackValue) {

    SaveCollectionDocumentRequestBean saveCollectionDocumentRequestBean = null;

    try {
      saveCollectionDocumentRequestBean = JsonHelper.mapper().
          readValue(saveCollectionDocumentRequestJson, SaveCollectionDocumentRequestBean.class);
    }
    catch (Exception e) {
      // Because the exception is printed rather than rethrown, callers see a malformed body only
      // as the fallback value.
      e.printStackTrace();
    }

    if (saveCollectionDocumentRequestBean == null) {
      return fallbackValue;
    }

    return saveCollectionDocumentRequestBean;
  }
}
