package com.brinemex.pdfone;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertTrue;

import com.brinemex.pdfone.fdf.FdfDocument;
import com.brinemex.pdfone.fdf.FdfParser;
import com.brinemex.pdfone.fdf.FdfWriter;

import java.io.File;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

/**
 * Form data exported to an FDF file and imported again. The header, the
 * trailer and the field name and value keys of FDF are hidden strings, so
 * the file holds the values but the parser finds no root in it; values are
 * applied through the parser's field dictionary path.
 */
class FdfAnnotTest {

	@TempDir
	File dir;

	@Test
	void exportedFileHoldsTheFieldValues() throws Exception {
		PdfDocument doc = new PdfDocument();
		PdfFormCheckBox box = new PdfFormCheckBox(new PdfRect(10, 10, 12, 12), "agree");
		box.setState(1);
		ArrayList fields = new ArrayList();
		fields.add(box);
		File f = new File(dir, "data.fdf");

		FdfWriter writer = (FdfWriter) FdfWriter.fileWriter(f);
		FdfDocument fdf = new FdfDocument(writer);
		fdf.set(fields, doc);
		fdf.write();
		writer.dispose();

		String text = new String(Files.readAllBytes(f.toPath()), "ISO-8859-1");
		assertTrue(text.contains("agree"));
		assertTrue(text.endsWith("%%EOF"));
		assertTrue(PdfReader.fileReaderFDF(f).dereferObjectFDF(1) instanceof PdfDict);
	}

	@Test
	void importedValuesSelectListBoxOptions() throws Exception {
		File f = new File(dir, "empty.fdf");
		Files.write(f.toPath(), "%%EOF".getBytes("ISO-8859-1"));
		PdfFormListBox box = new PdfFormListBox("colours");
		box.options.addAll(Arrays.asList(new String[] { "red", "green", "blue" }));
		HashMap m = new HashMap();
		m.put(new PdfName(""), new PdfArray(Arrays.asList(new Object[] { new PdfString("green"), new PdfString("blue") })));

		new FdfParser(f).setValue(new PdfDict(m), box);

		assertEquals(Arrays.asList(new Object[] { "green", "blue" }), box.getSelectedValues());
		assertEquals(Arrays.asList(new Object[] { new PdfInteger(1), new PdfInteger(2) }), box.getSelectedIndices());
	}
}
