package com.brinemex.pdfone;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class PdfAcroForm extends PdfObject {

	static HashMap catalogKeys = new HashMap();

	PdfDict catalogDict;
	HashMap pendingRefs;
	List fieldList;
	String formText;
	PdfDict acroFormDict;

	static {
		catalogKeys.put("Pages", PdfNull.DUMMY);
		catalogKeys.put("Outlines", PdfNull.DUMMY);
		catalogKeys.put("Type", PdfNull.DUMMY);
		catalogKeys.put("PageLayout", PdfNull.DUMMY);
		catalogKeys.put("PageMode", PdfNull.DUMMY);
		catalogKeys.put("AcroForm", PdfNull.DUMMY);
	}

	protected int write(PdfWriter writer) throws IOException, PdfException {

		return catalogDict.write(writer);
	}

	synchronized void setCatalogDict(PdfDict catalogDict) {
		this.catalogDict = catalogDict;
	}

	private void mergeAcroForms(PdfStdDocument doc, HashMap permissions)
			throws IOException, PdfException {

		ArrayList acroForms = doc.acroFormsToMerge;

		if (permissions == null && acroFormDict == null && acroForms.size() == 1) {
			PdfDocument srcDoc = (PdfDocument) acroForms.get(0);

			PdfDict freshCopy = new PdfDict(new HashMap(
					srcDoc.catalog.acroFormDict.entries));

			doc.updateIndirectRefs(srcDoc, freshCopy, true);

			(catalogDict.entries)
					.put(new PdfName("AcroForm"), freshCopy);

			doc.acroFormsToMerge.clear();
			doc.acroFormsToMerge = null;
			return;
		}

		HashMap map = new HashMap();

		PdfName fieldsKey = new PdfName("Fields");
		List finalFields = null;
		PdfArray existingFields;
		PdfObject fieldsToMerge;

		if (acroFormDict != null) {
			existingFields = (PdfArray) doc.reader.resolveObject(acroFormDict
					.getValue(fieldsKey));
			doc.updateIndirectRefs(doc, existingFields, true);
		} else
			existingFields = null;

		if (existingFields == null)
			finalFields = new ArrayList();
		else
			finalFields = existingFields.getList();

		if (permissions != null) {
			fieldsToMerge = (PdfObject) permissions.get(fieldsKey);
			finalFields.addAll(((PdfArray) fieldsToMerge).getList());

		}

		int size = acroForms.size();
		for (int i = 0; i < size; i++) {
			PdfDocument srcDoc = (PdfDocument) acroForms.get(i);

			PdfDict dict = srcDoc.catalog.acroFormDict;
			if (dict != null) {
				existingFields = (PdfArray) srcDoc.reader.resolveObject(dict
						.getValue(fieldsKey));
				if (existingFields != null) {

					PdfArray freshCopy = null;
					freshCopy = new PdfArray(existingFields.getList());

					doc.updateIndirectRefs(srcDoc, freshCopy, true);

					finalFields.addAll(freshCopy.getList());
				}
			}
		}

		map.put(fieldsKey, new PdfArray(finalFields));

		PdfName resourcesKey = new PdfName("");
		PdfName fontResourceKey = new PdfName("Font");
		PdfDict resourcesDict;
		Map hm = null;
		Map fontDictEntriesMap = null;

		if (acroFormDict != null) {
			resourcesDict = (PdfDict) doc.reader.resolveObject(acroFormDict
					.getValue(resourcesKey));

			if (resourcesDict != null) {
				hm = resourcesDict.getMap();

				PdfObject fontDict = (PdfObject) hm.get(fontResourceKey);
				if (fontDict != null) {
					Map freshFontDict = ((PdfDict) doc.reader
							.resolveObject(fontDict)).entries;
					resourcesDict.entries.put(fontResourceKey,
							new PdfDict(freshFontDict));
					doc.updateIndirectRefs(doc, resourcesDict, true);
					resourcesDict = (PdfDict) hm.get(fontResourceKey);
					fontDictEntriesMap = resourcesDict.entries;
				}
			}
		}
		if (permissions != null) {
			Map newResources = ((PdfDict) permissions.get(resourcesKey)).getMap();
			PdfObject fontDict = (PdfObject) newResources.get(fontResourceKey);
			Map freshFontDict = ((PdfDict) fontDict).entries;

			if (fontDictEntriesMap == null)
				fontDictEntriesMap = new HashMap();

			fontDictEntriesMap.putAll(freshFontDict);
		}

		if (fontDictEntriesMap == null)
			fontDictEntriesMap = new HashMap();

		for (int i = 0; i < size; i++) {
			PdfDocument srcDoc = (PdfDocument) acroForms.get(i);
			resourcesDict = srcDoc.catalog.acroFormDict;
			if (resourcesDict != null) {
				resourcesDict = (PdfDict) srcDoc.reader.resolveObject(resourcesDict
						.getValue(resourcesKey));
				if (resourcesDict != null) {
					Map srcResources = resourcesDict.getMap();
					PdfObject fontDict = (PdfObject) srcResources.get(fontResourceKey);

					if (fontDict != null) {
						PdfDict freshFontDict = new PdfDict(
								((PdfDict) srcDoc.reader.resolveObject(fontDict)).entries);
						doc.updateIndirectRefs(srcDoc, freshFontDict, true);
						fontDictEntriesMap.putAll(freshFontDict.entries);
					}
				}
			}
		}

		if (hm == null) {
			hm = new HashMap();
			hm.put(fontResourceKey, new PdfDict(fontDictEntriesMap));
		} else {
			hm.put(fontResourceKey, new PdfDict(fontDictEntriesMap));
		}

		map.put(resourcesKey, new PdfDict(hm));

		// Begin managing NeedAppearances entry
		PdfName keyNeedAppearances = new PdfName(
				"NeedAppearances");
		PdfObject valNeedAppearances = null;

		if (permissions != null)
			valNeedAppearances = (PdfObject) permissions
					.get(keyNeedAppearances);

		if (valNeedAppearances == null && acroFormDict != null) {
			valNeedAppearances = acroFormDict.getValue(keyNeedAppearances);
		}

		if (valNeedAppearances == null) {
			PdfDict dict = ((PdfDocument) acroForms.get(0)).catalog.acroFormDict;
			PdfName key = keyNeedAppearances;
			valNeedAppearances = (PdfObject) (dict.getValue(key));
		}

		if (valNeedAppearances != null)
			map.put(keyNeedAppearances, valNeedAppearances);
		// End managing NeedAppearances entry

		PdfName inheritedKey = new PdfName("");
		PdfObject inheritedValue = null;

		if (permissions != null)
			inheritedValue = (PdfObject) permissions.get(inheritedKey);
		else if (acroFormDict != null)
			inheritedValue = (PdfObject) acroFormDict.getValue(inheritedKey);
		else
			inheritedValue = (PdfObject) ((PdfDict) ((PdfDocument) acroForms
					.get(0)).catalog.acroFormDict).getValue(inheritedKey);

		if (inheritedValue != null)
			map.put(inheritedKey, inheritedValue);

		PdfName copiedKey = new PdfName("");
		PdfObject copiedValue = null;

		if (acroFormDict != null) {
			copiedValue = doc.reader.resolveObject(acroFormDict
					.getValue(copiedKey));
			doc.updateIndirectRefs(doc, copiedValue, true);
		}

		if (copiedValue == null) {
			PdfDocument d = (PdfDocument) acroForms.get(0);
			copiedValue = d.reader.resolveObject(d.catalog.acroFormDict.getValue(copiedKey));
			doc.updateIndirectRefs(d, copiedValue, true);
		}

		if (copiedValue != null)
			map.put(copiedKey, copiedValue);

        PdfName elementKey = new PdfName(PdfPageElement.decodeString(""));
        PdfObject elementValue = null;

        if (acroFormDict != null) {
            elementValue = doc.reader.resolveObject(acroFormDict
                    .getValue(elementKey));
            doc.updateIndirectRefs(doc, elementValue, true);
        }

        if (elementValue == null) {
            PdfDocument d = (PdfDocument) acroForms.get(0);
            elementValue = d.reader.resolveObject(d.catalog.acroFormDict.getValue(elementKey));
            doc.updateIndirectRefs(d, elementValue, true);
        }

        if (elementValue != null)
            map.put(elementKey, elementValue);

        PdfName rectKey = new PdfName(PdfRect.decodeText(""));
        PdfObject rectValue = null;

        if (acroFormDict != null) {
            rectValue = doc.reader.resolveObject(acroFormDict
                    .getValue(rectKey));
            doc.updateIndirectRefs(doc, rectValue, true);
        }

        if (rectValue == null) {
            PdfDocument d = (PdfDocument) acroForms.get(0);
            rectValue = d.reader.resolveObject(d.catalog.acroFormDict.getValue(rectKey));
            doc.updateIndirectRefs(d, rectValue, true);
        }

        if (rectValue != null)
            map.put(rectKey, rectValue);

        map.remove(new PdfName(PdfPageElement.decodeString("")));

		(catalogDict.entries).put(new PdfName(
				"AcroForm"), new PdfDict(map));

		(catalogDict.entries).remove(new PdfName(
				"Perms"));

		doc.acroFormsToMerge.clear();
		doc.acroFormsToMerge = null;
	}

	void updateAcroForm(PdfStdDocument doc) throws IOException, PdfException {

		HashMap permissions = doc.getNewFormEntries();

		if (doc.acroFormsToMerge != null) {
			mergeAcroForms(doc, permissions);
			return;
		}

		if (permissions == null) {
			if (acroFormDict != null) {
				doc.updateIndirectRefs(doc, acroFormDict, true);
				(catalogDict.entries).put(new PdfName(
						"AcroForm"), acroFormDict);
			}
			return;
		}

		if (acroFormDict == null) {
			HashMap hm = permissions;
			(catalogDict.entries).put(new PdfName(
					"AcroForm"), new PdfDict(hm));
			return;
		}

		HashMap map = new HashMap();

		// Begin managing Fields array
		PdfName fieldsKey = new PdfName("Fields");
		PdfArray existingFields = (PdfArray) doc.reader
				.resolveObject(acroFormDict.getValue(fieldsKey));
		doc.updateIndirectRefs(doc, existingFields, true);

		List finalFields;

		if (existingFields == null)
			finalFields = new ArrayList();
		else
			finalFields = existingFields.getList();

		PdfObject fieldsToMerge = (PdfObject) permissions
				.get(fieldsKey);

		finalFields.addAll(((PdfArray) fieldsToMerge).getList());
		map.put(fieldsKey, new PdfArray(finalFields));
		// End managing Fields array

		PdfName resourcesKey = new PdfName("");
		PdfName fontResourceKey = new PdfName("Font");
		PdfDict resourcesDict = (PdfDict) doc.reader.resolveObject(acroFormDict
				.getValue(resourcesKey));
		Map hm = null;
		Map fontDictEntries = null;

		if (resourcesDict != null) {
			hm = resourcesDict.getMap();
			PdfObject fontDict = (PdfObject) hm.get(fontResourceKey);
			if (fontDict != null) {
				Map freshFontDict = ((PdfDict) doc.reader
						.resolveObject(fontDict)).entries;
				resourcesDict.entries.put(fontResourceKey,
						new PdfDict(freshFontDict));
				doc.updateIndirectRefs(doc, resourcesDict, true);
				resourcesDict = (PdfDict) hm.get(fontResourceKey);
				fontDictEntries = resourcesDict.entries;
			}
		}

		if (fontDictEntries == null)
			fontDictEntries = new HashMap();

		fontDictEntries.putAll(((PdfDict) ((PdfDict) permissions
				.get(resourcesKey)).getMap().get(fontResourceKey)).entries);

		if (hm == null) {
			hm = new HashMap();
		}
		hm.put(fontResourceKey, new PdfDict(fontDictEntries));

		map.put(resourcesKey, new PdfDict(hm));

		// Begin managing NeedAppearances entry
		PdfName keyNeedAppearances = new PdfName(
				"NeedAppearances");
		PdfObject valNeedAppearances = (PdfObject) permissions
				.get(keyNeedAppearances);

		if (valNeedAppearances != null)
			map.put(keyNeedAppearances, valNeedAppearances);
		// End managing NeedAppearances entry

		PdfName inheritedKey = new PdfName("");
		map.put(inheritedKey, permissions.get(inheritedKey));

		PdfName copiedKey = new PdfName("");
		PdfObject copiedValue = doc.reader.resolveObject(acroFormDict
				.getValue(copiedKey));
		doc.updateIndirectRefs(doc, copiedValue, true);
		if (copiedValue != null)
			map.put(copiedKey, copiedValue);

		PdfName rectKey = new PdfName(PdfRect.decodeText(""));
		PdfObject rectValue = doc.reader.resolveObject(acroFormDict
				.getValue(rectKey));
		doc.updateIndirectRefs(doc, rectValue, true);

		if (rectValue != null)
			map.put(rectKey, rectValue);

		PdfName elementKey = new PdfName(PdfPageElement.decodeString(""));
		PdfObject elementValue = doc.reader.resolveObject(acroFormDict
				.getValue(elementKey));
		doc.updateIndirectRefs(doc, elementValue, true);
		if (elementValue != null)
			map.put(elementKey, elementValue);

        map.remove(new PdfName(PdfRect.decodeText("")));


        (catalogDict.entries).put(new PdfName(
				"AcroForm"), new PdfDict(map));

		(catalogDict.entries).remove(new PdfName(
				"Perms"));
	}

	PdfAcroForm(PdfDict catalogDict) {
		this.catalogDict = catalogDict;

		setObjectNumber(this.catalogDict.getObjectNumber());
		pendingRefs = new HashMap();
	}

	synchronized PdfDict getCatalogDict() {
		return catalogDict;
	}

	String getFormText(PdfStdDocument doc) throws IOException,
			PdfException {

		if (formText != null) {
			return formText;
		}

		if (acroFormDict == null) {
			formText = "";
			return formText;
		}

		PdfName textKey = new PdfName(
				"");
		PdfObject value = doc.reader.resolveObject(acroFormDict
				.getValue(textKey));

		if (value != null) {
			formText = ((PdfString)value).getString();
		}

		return formText;
	}

	void processPending(PdfStdDocument doc) throws IOException, PdfException {
		updateAcroForm(doc);

		if (!pendingRefs.isEmpty()) {
			Iterator iter = pendingRefs.keySet().iterator();
			while (iter.hasNext()) {
				PdfObject ref = (PdfObject) iter.next();
				PdfObject value = (PdfObject) pendingRefs.get(ref);
				if (value == null)
					continue;
				doc.updateIndirectRefs(doc, value, true);
			}
		}
	}

	void removeFieldReference(int deletedFieldObjectNumber,
			int deletedFieldGenerationNumber, PdfStdDocument doc)
			throws IOException, PdfException {
		if (acroFormDict == null)
			return;

		if (fieldList == null) {
			PdfName fieldsKey = new PdfName("Fields");
			PdfArray fields = (PdfArray) doc.reader.resolveObject(acroFormDict
					.getValue(fieldsKey));
			fieldList = fields.getList();
		}

		PdfIndirectReference ref = new PdfIndirectReference(deletedFieldObjectNumber,
				deletedFieldGenerationNumber);
		fieldList.remove(ref);
	}
}
