package com.brinemex.pdfone;

import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;

import java.awt.Graphics2D;
import java.awt.geom.Point2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.io.BufferedWriter;
import java.io.IOException;
import java.io.Writer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.Vector;

import javax.swing.ImageIcon;

/**
 * The document with the services that need page content to be read: text
 * extraction and search, redaction, rendering, form fields.
 */
class PdfProDocument extends PdfStdDocument
{
	// set to stop a rendering in progress
	boolean cancelRequested;

	// form fields read from the document, see setFields()
	Object fieldData;

	Object fieldHierarchy;

	boolean fieldsLoaded;

	boolean fieldsModified;

	// objects created while pages are redacted, written with the document
	ArrayList newObjects;

	// text of pages read for searching, by page number
	LruCache pageTextCaches = new LruCache();

	// fonts and patterns shared by the renderers of this document
	ResourceCache renderResources = new ResourceCache();

	PdfSignature signature;

	private boolean overrideFieldAppearanceStreams;

	private PdfRenderErrorHandler renderErrorHandler;

	private PdfRenderingOptions renderingOptions = new PdfRenderingOptions();

	PdfProDocument()
	{
		super();
	}

	PdfProDocument(PdfReader reader) throws IOException, PdfException
	{
		super(reader);
	}

	PdfProDocument(PdfWriter writer) throws PdfException
	{
		super(writer);
	}

	// also the objects made while pages were redacted
	protected void writeMiscObjects() throws IOException, PdfException
	{
		super.writeMiscObjects();
		if (newObjects == null)
			return;
		for (int i = 0; i < newObjects.size(); i++)
		{
			PdfObject o = (PdfObject) newObjects.get(i);
			offset[o.getObjectNumber()] = bytesWritten;
			bytesWritten += writer.writeIndirectObject(o);
		}
	}

	public boolean isOverrideFieldAppearanceStreams()
	{
		return overrideFieldAppearanceStreams;
	}

	public void setOverrideFieldAppearanceStreams(boolean enabled)
	{
		overrideFieldAppearanceStreams = enabled;
	}

	public PdfRenderErrorHandler getRenderErrorHandler()
	{
		return renderErrorHandler;
	}

	public PdfRenderingOptions getRenderingOptions()
	{
		return renderingOptions;
	}

	/**
	 * Releases the fonts and patterns the renderers keep for this document.
	 */
	public synchronized void disposeRenderResources() throws IOException
	{
		renderResources.dispose();
		renderResources = new ResourceCache();
		pageTextCaches = new LruCache();
	}

	/**
	 * The page rendered at the given resolution and rotation (0, 90, 180 or
	 * 270 degrees).
	 */
	public ImageIcon getPageAsImageIcon(int pageNum, int dpi, int rotation)
			throws IOException, PdfException
	{
		PdfPageRenderer renderer = new PdfPageRenderer(pageNum,
			(PdfDocument) this);
		double scale = dpi / 72.0;
		int w = renderer.getPageWidth();
		int h = renderer.getPageHeight();
		rotation = ((rotation % 360) + 360) % 360;
		boolean turned = rotation == 90 || rotation == 270;
		int imgW = (int) Math.ceil((turned ? h : w) * scale);
		int imgH = (int) Math.ceil((turned ? w : h) * scale);
		BufferedImage image = new BufferedImage(Math.max(imgW, 1), Math.max(
			imgH, 1), BufferedImage.TYPE_INT_RGB);
		Graphics2D g = image.createGraphics();
		try
		{
			g.setColor(java.awt.Color.white);
			g.fillRect(0, 0, image.getWidth(), image.getHeight());
			double cx = w / 2.0, cy = h / 2.0;
			if (rotation == 90)
				cy = w / 2.0;
			else if (rotation == 270)
				cx = cy = h / 2.0;
			renderer.renderWithTransform(g, new Point2D.Double(0, 0), scale,
				scale, rotation, cx, cy);
		}
		finally
		{
			g.dispose();
		}
		return new ImageIcon(image);
	}

	// lines of text of a page in reading order
	private List readPageLines(int pageNum) throws IOException, PdfException
	{
		PdfPageTextRenderer renderer = new PdfPageTextRenderer(pageNum,
			(PdfDocument) this, getRenderErrorHandler(), this);
		renderer.startProcessing();
		renderer.dispose();
		List lines = new ArrayList();
		for (Iterator it = renderer.lineGroups.values().iterator(); it
				.hasNext();)
			lines.add(((DeferredRenderer) it.next()).text);
		return lines;
	}

	/**
	 * The text of a page, one entry per line from the top of the page. The
	 * flag is passed on by the page and changes nothing here.
	 */
	public List extractPageText(int pageNum, boolean flag)
			throws IOException, PdfException
	{
		if (pageNum < 1 || pageNum > getPageCount())
			throw new PdfException(PdfMessages.getString(PdfAction
					.decodeString("")));
		return readPageLines(pageNum);
	}

	/**
	 * Writes the text of a page, line by line.
	 */
	public void saveAsText(int pageNum, Writer writer, boolean flag)
			throws IOException, PdfException
	{
		List lines = extractPageText(pageNum, flag);
		BufferedWriter out = new BufferedWriter(writer);
		for (int i = 0; i < lines.size(); i++)
		{
			out.write((String) lines.get(i));
			out.newLine();
		}
		out.flush();
	}

	/**
	 * The places where the search item is found on the pages of the range.
	 */
	public List findMatches(PdfSearchItem item, String pageRange)
			throws IOException, PdfException
	{
		Vector pages = getPages(pageRange);
		return new TextSearcher(this).search(item, pages);
	}

	/**
	 * Removes the text in (or, with includeIntersectingText, touching) the
	 * rectangle from the pages of the range, then paints the region with
	 * the pen and brush as asked.
	 */
	public void redactRegion(String pageRange, PdfRect rect,
			boolean includeIntersectingText, boolean clipRegion, PdfPen pen,
			PdfBrush brush, boolean isStroke, boolean isFill)
			throws IOException, PdfException
	{
		Vector pages = getPages(pageRange);
		for (int i = 0; i < pages.size(); i++)
		{
			int pageNum = ((Integer) pages.get(i)).intValue();
			PdfPage page = getPage(pageNum);
			double x = PdfMeasurement.convertToPdfUnit(page.measurementUnit,
				rect.x);
			double y = PdfMeasurement.convertToPdfUnit(page.measurementUnit,
				rect.y);
			double w = PdfMeasurement.convertToPdfUnit(page.measurementUnit,
				rect.width);
			double h = PdfMeasurement.convertToPdfUnit(page.measurementUnit,
				rect.height);
			ArrayList regions = new ArrayList();
			regions.add(new RedactRegion(new Rectangle2D.Double(x, y, w, h),
				includeIntersectingText));
			redactPage(pageNum, regions);
			paintRegion(page, rect, pen, brush, isStroke, isFill, clipRegion);
		}
	}

	public void redactRegion(String pageRange, PdfRect rect,
			boolean includeIntersectingText, PdfPen pen, PdfBrush brush,
			boolean isStroke, boolean isFill) throws IOException, PdfException
	{
		redactRegion(pageRange, rect, includeIntersectingText, false, pen,
			brush, isStroke, isFill);
	}

	private void redactPage(int pageNum, ArrayList regions)
			throws IOException, PdfException
	{
		RedactingTextRenderer renderer = new RedactingTextRenderer(pageNum,
			regions, (PdfDocument) this, getRenderErrorHandler(), null);
		renderer.startProcessing();
		renderer.endOfPage();
		renderer.dispose();
		pageTextCaches.remove(new Integer(pageNum));
	}

	private void paintRegion(PdfPage page, PdfRect rect, PdfPen pen,
			PdfBrush brush, boolean isStroke, boolean isFill, boolean clip)
			throws IOException
	{
		if (!isStroke && !isFill)
			return;
		PdfPen oldPen = page.pen;
		PdfBrush oldBrush = page.brush;
		page.pen = pen != null ? (PdfPen) pen.clone() : new PdfPen();
		page.brush = brush != null ? (PdfBrush) brush.clone() : new PdfBrush();
		try
		{
			page.drawRect(rect.x, rect.y, rect.width, rect.height, isFill,
				isStroke);
		}
		finally
		{
			page.pen = oldPen;
			page.brush = oldBrush;
		}
	}

	public void redactText(int pageNum, String searchString, int searchMode,
			int searchOptions) throws IOException, PdfException
	{
		redactText(pageNum, searchString, searchMode, searchOptions, null,
			null, false, false);
	}

	public void redactText(int pageNum, String searchString, int searchMode,
			int searchOptions, String replaceText, PdfFont font,
			boolean fitText) throws IOException, PdfException
	{
		redactText(pageNum, searchString, searchMode, searchOptions,
			replaceText, font, fitText, false);
	}

	/**
	 * Removes the matches of the search from the page. With a replacement
	 * text, it is written where each match was (made to fit the place when
	 * fitText is set); blackOut paints the places.
	 */
	public void redactText(int pageNum, String searchString, int searchMode,
			int searchOptions, String replaceText, PdfFont font,
			boolean fitText, boolean blackOut) throws IOException,
			PdfException
	{
		List matches = findMatches(new PdfSearchItem(searchString,
			searchMode, searchOptions), String.valueOf(pageNum));
		if (matches == null || matches.isEmpty())
			return;
		ArrayList regions = new ArrayList();
		ArrayList places = new ArrayList();
		for (int i = 0; i < matches.size(); i++)
		{
			PdfSearchElement e = (PdfSearchElement) matches.get(i);
			if (e.boundingRects == null)
				continue;
			for (int j = 0; j < e.boundingRects.size(); j++)
			{
				PdfBoundingRect b = (PdfBoundingRect) e.boundingRects.get(j);
				if (b == null || b.getPageNum() != pageNum)
					continue;
				regions.add(new RedactRegion(b.getBoundingRect(), true));
				places.add(b.getBoundingRect());
			}
		}
		if (regions.isEmpty())
			return;
		redactPage(pageNum, regions);
		PdfPage page = getPage(pageNum);
		for (int i = 0; i < places.size(); i++)
		{
			Rectangle2D r = (Rectangle2D) places.get(i);
			int unit = page.measurementUnit;
			PdfRect place = new PdfRect(PdfMeasurement.convertToMeasurementUnit(
				unit, r.getX()), PdfMeasurement.convertToMeasurementUnit(unit, r
					.getY()), PdfMeasurement.convertToMeasurementUnit(unit, r
					.getWidth()), PdfMeasurement.convertToMeasurementUnit(unit, r
					.getHeight()));
			if (blackOut)
				paintRegion(page, place, null, null, false, true, false);
			if (replaceText != null && replaceText.length() > 0)
			{
				PdfFont f = font != null ? (PdfFont) font.clone() : PdfFont
						.create("Arial", 10, 0);
				if (fitText)
					PdfFont.adjustFontSize(f, new PdfRect(0, 0, r.getWidth(),
						r.getHeight()), replaceText);
				PdfTextFormatter tf = new PdfTextFormatter();
				tf.setWrap(false);
				page.writeText(replaceText, place, f, tf, unit, true);
			}
		}
	}

	/**
	 * The form fields of the given widget annotations of the page.
	 */
	public List createFormFields(List widgets, PdfEditablePage page)
			throws IOException, PdfException
	{
		List fields = new ArrayList();
		for (int i = 0; i < widgets.size(); i++)
		{
			PdfObject w = reader.resolve((PdfObject) widgets.get(i));
			if (!(w instanceof PdfDict))
				continue;
			PdfFormField field = new PdfFormField();
			field.loadFromDict((PdfDict) w, page);
			field.parentRef = widgets.get(i);
			fields.add(field);
		}
		return fields;
	}

	/**
	 * Removes the widget of the field from the page. Returns whether the
	 * page had it.
	 */
	public boolean removeFormField(PdfPage page, PdfFormField field)
	{
		if (page == null || field == null || page.rAnnotList == null)
			return false;
		for (int i = 0; i < page.rAnnotList.size(); i++)
		{
			Object ref = page.rAnnotList.get(i);
			Object annot = ref instanceof PdfObject && reader != null ? reader
					.resolve((PdfObject) ref) : ref;
			if (ref == field.parentRef || annot == field.fieldDict
					|| annot == field.dict)
			{
				page.rAnnotList.remove(i);
				if (page.formWidgets != null)
					page.formWidgets.remove(ref);
				field.deleted = true;
				fieldsModified = true;
				return true;
			}
		}
		return false;
	}

	/**
	 * Draws the normal appearance of the field on the page content, so that
	 * it stays when the field is removed. Returns false when the field has
	 * no appearance to draw.
	 */
	public boolean flattenFormField(PdfPage page, PdfFormField field,
			boolean isKid, boolean withNewValue) throws IOException,
			PdfException
	{
		if (page == null || field == null || field.normalAppearance == null)
			return false;
		if (page.xObjDict == null)
			page.xObjDict = new PdfDict(new HashMap());
		if (page.xObjIndRefDict == null)
			page.xObjIndRefDict = new PdfDict(new HashMap());
		if (page.contentStream == null)
			page.contentStream = new PdfByteOutputStream();
		PdfInteger key = new PdfInteger(field.normalAppearance.hashCode());
		String name = PdfAction.decodeString("") + new Random().nextInt(999999);
		page.xObjDict.getMap().put(key, field.normalAppearance);
		page.xObjIndRefDict.getMap().put(key, new PdfName(name));
		PdfRect r = field.getRect();
		double x = PdfMeasurement.convertToPdfUnit(page.measurementUnit, r.x);
		double y = page.pageHeight
				- PdfMeasurement.convertToPdfUnit(page.measurementUnit, r.y
						+ r.height);
		StringBuffer sb = new StringBuffer();
		sb.append(ContentOperators.OPTR_CS_SaveGS).append(' ');
		sb.append("1 0 0 1 ").append(PdfWriter.formatNumber(x)).append(' ')
				.append(PdfWriter.formatNumber(y)).append(' ').append(
					ContentOperators.OPTR_CS_TransformationMatrix).append(' ');
		sb.append('/').append(name).append(' ').append(
			ContentOperators.OPTR_CS_InvokeXObj).append(' ');
		sb.append(ContentOperators.OPTR_CS_RestoreGS).append('\n');
		page.contentStream.write(sb.toString().getBytes());
		fieldsModified = true;
		return true;
	}

	/**
	 * Marks the form fields as changed, so that the form is written anew.
	 */
	public void updateFormFields()
	{
		fieldsModified = true;
		fieldsLoaded = true;
	}

	// fields of all pages with the given name
	private List fieldsNamed(String name) throws IOException, PdfException
	{
		List all = new ArrayList();
		for (int p = 1; p <= getPageCount(); p++)
		{
			List l = getPage(p).getAllFormFields(name);
			if (l != null)
				all.addAll(l);
		}
		return all;
	}

	/**
	 * Gives the fields the values waiting in fieldData (field name to
	 * value).
	 */
	public void setFields() throws IOException, PdfException
	{
		if (fieldData instanceof java.util.Map)
		{
			Iterator it = ((java.util.Map) fieldData).entrySet().iterator();
			while (it.hasNext())
			{
				java.util.Map.Entry e = (java.util.Map.Entry) it.next();
				List fields = fieldsNamed((String) e.getKey());
				for (int i = 0; i < fields.size(); i++)
					((PdfFormField) fields.get(i)).setValue((String) e
							.getValue());
			}
		}
		fieldData = null;
	}

	/**
	 * Links the fields to the parents waiting in fieldHierarchy (field name
	 * to parent field name).
	 */
	public void setReadFieldHierarchy() throws IOException, PdfException
	{
		if (fieldHierarchy instanceof java.util.Map)
		{
			Iterator it = ((java.util.Map) fieldHierarchy).entrySet()
					.iterator();
			while (it.hasNext())
			{
				java.util.Map.Entry e = (java.util.Map.Entry) it.next();
				List parents = fieldsNamed((String) e.getValue());
				if (parents.isEmpty())
					continue;
				PdfFormField parent = (PdfFormField) parents.get(0);
				List fields = fieldsNamed((String) e.getKey());
				for (int i = 0; i < fields.size(); i++)
				{
					PdfFormField f = (PdfFormField) fields.get(i);
					f.parent = parent;
					if (parent.kids == null)
						parent.kids = new ArrayList();
					if (!parent.kids.contains(f))
						parent.kids.add(f);
				}
			}
		}
		fieldHierarchy = null;
	}
}
