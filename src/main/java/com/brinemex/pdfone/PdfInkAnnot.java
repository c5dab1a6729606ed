package com.brinemex.pdfone;

import com.levigo.jbig2.Utils;

import java.awt.Color;
import java.awt.Rectangle;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

/**
 * <p><b>PdfInkAnnot</b> represents a free hand curve on the page.</p>
 */
public class PdfInkAnnot extends PdfMarkupAnnot {

    private double[][] vertices;
    float transparency = 1f;

    /**
     * Sets the rectangle of the annotation.
     * @param r the new rectangle of the annotation
     * @param measurementUnit measurement unit of the given rectangle
     */
    @Override
    public synchronized void setRect(PdfRect r, int measurementUnit) {
        super.setRect(r, measurementUnit);
    }

    /**
     * Sets the rectangle of the annotation.
     * @param x X-coordinate of the left-bottom corner point of the rectangle
     * @param y Y-coordinate of the left-bottom corner point of the rectangle
     * @param width width of the new rectangle
     * @param height height of the new rectangle
     * @param measurementUnit measurement unit of the given values
     */
    @Override
    public synchronized  void setRect(double x, double y, double width, double height, int measurementUnit)
    {
        super.setRect(x, y, width, height, measurementUnit);
    }

    /**
     * Creates an empty <b>PdfInkAnnot</b> object with the specified annotation subject, annotation contents, title,
     * flags and color of the annotation. The position and size of the annotation rectangle is specified using an
     * instance of <b>PdfRect</b>. It can be changed later with {@link #setRect(PdfRect) PdfInkAnnot.setRect} or
     * {@link #setRect(Rectangle) PdfInkAnnot.setRect}.
     * Subject refers to the annotation subject. Annotation contents, in case of a markup annotation, is the text that
     * has to appear when the annotation is opened. Title refers to the title bar of the pop-up typically associated
     * with a markup annotation and usually contains the name of the author.
     * @param r position and size details
     * @param subject annotation subject
     * @param contents annotation contents
     * @param title annotation title, usually the name of the annotation author
     * @param flags an integer value that specifies a set of annotation flags
     * @param color of the Ink annotation
     * @throws java.io.IOException
     * @throws PdfException
     */
    public PdfInkAnnot(PdfRect r, String subject, String contents, String title, int flags, Color color)
            throws IOException, PdfException {
        super(r, subject, contents, title, flags, color);
        annotType = 4;
    }

    /**
     *
     * Creates an empty <b>PdfInkAnnot</b> object with the specified annotation subject,
     * annotation contents, title and flags. The position and size of the
     * annotation rectangle is specified using an instance of <b>PdfRect</b>. It can be changed later with
     * {@link #setRect(PdfRect) PdfInkAnnot.setRect}
     * or {@link #setRect(Rectangle) PdfInkAnnot.setRect}. Subject refers
     * to the annotation subject. Annotation contents, in case of a markup annotation, is the text that has to appear
     * when the annotation is opened. Title refers to the title bar of the pop-up typically associated with a markup
     * annotation and usually contains the name of the author.
     * @param r position and size details
     * @param subject annotation subject
     * @param contents annotation contents
     * @param title annotation title, usually the name of the annotation author
     * @param flags an integer value that specifies a set of annotation flags
     * @throws java.io.IOException
     * @throws PdfException
     */
    public PdfInkAnnot (PdfRect r, String subject, String contents, String title, int flags)
	throws IOException, PdfException {
	super(r, subject, contents, title, flags);
        annotType = 4;
    }

    /**
     * Creates an empty <b>PdfInkAnnot</b> object with the specified position and
     * size details as well as flags.
     * @param r position and size details
     * @param flags an integer value that specifies a set of annotation flags
     * @throws java.io.IOException
     * @throws PdfException
     */
    public PdfInkAnnot(PdfRect r, int flags) throws IOException, PdfException {
        super(r, flags);
        annotType = 4;
    }

    private void transformVertices(DocumentContext docContext) throws PdfException {
        double[][] tempVertices = new double[vertices.length][];
        for (int i = 0; i < vertices.length; i++) {
            if (vertices[i].length % 2 != 0) {
                throw new PdfException(
                        PdfMessages.getString(PdfSearchItem.decodeString("")));
            }
            tempVertices[i] = new double[vertices[i].length];
            if (docContext.rotation % 360 != 0) {
                PdfPoint tempVertex;
                switch (docContext.rotation) {
                    case 90:
                        for (int j = 0; j < vertices[i].length; j += 2) {
                            tempVertex = docContext.transformPoint(new PdfPoint(vertices[i][j], vertices[i][j + 1]));
                            tempVertices[i][j] = tempVertex.y;
                            tempVertices[i][j + 1] = tempVertex.x;
                        }
                        break;
                    case 180:
                        for (int j = 0; j < vertices[i].length; j += 2) {
                            tempVertex = docContext.transformPoint(new PdfPoint(vertices[i][j], vertices[i][j + 1]));
                            tempVertices[i][j] = docContext.pageWidth - tempVertex.x;
                            tempVertices[i][j + 1] = tempVertex.y;
                        }
                        break;
                    case 270:
                        for (int j = 0; j < vertices[i].length; j += 2) {
                            tempVertex = docContext.transformPoint(new PdfPoint(vertices[i][j], vertices[i][j + 1]));
                            tempVertices[i][j] = docContext.pageHeight - tempVertex.y;
                            tempVertices[i][j + 1] = docContext.pageWidth - tempVertex.x;
                        }
                        break;
                }
            } else {
                for (int j = 0; j < vertices[i].length; j += 2) {
                    PdfPoint tempVertex = docContext.transformPoint(new PdfPoint(vertices[i][j], vertices[i][j + 1]));
                    tempVertices[i][j] = tempVertex.x;
                    tempVertices[i][j + 1] = tempVertex.y;
                }
            }
        }
        vertices = tempVertices;
    }

    /**
     * {@inheritDoc}
     */
    @Override
    public Object clone() {
        PdfInkAnnot newInk = (PdfInkAnnot) super.clone();
        if (vertices != null) {
            newInk.vertices = new double[vertices.length][];
            for (int i = 0; i < vertices.length; i++) {
                newInk.vertices[i] = new double[vertices[i].length];
                for (int j = 0; j < vertices[i].length; j++) {
                    newInk.vertices[i][j] = vertices[i][j];
                }
            }
        }
        return newInk;
    }

    /**
     * Default constructor
     */
    public PdfInkAnnot() {
	this.annotType = 4;
        this.annotRect = new PdfRect(0.0, 0.0, 0.0, 0.0);
    }

    /**
     * Sets the vertices of a free hand drawing on the page. The vertices are
     * specified as a 1D double array. Every two entries correspond to the x and y
     * coordinates of a vertex.
     *
     * @param vertices A 1D double array that specifies a set of points
     *
     * @param measurementUnit measurement unit of the given vertices
     *
     */
    public synchronized void setVertices(double[] vertices, int measurementUnit) {

        this.vertices = new double[1][vertices.length];
        for (int i = 0; i < vertices.length; ++i) {
            this.vertices[0][i] = PdfMeasurement.convertToPdfUnit(measurementUnit, vertices[i]);
        }
    }

    /**
     * Creates an empty <b>PdfInkAnnot</b> object with the specified
     * vertices, annotation subject, annotation contents, title, flags and
     * color. Subject refers to the annotation subject. Annotation contents,
     * in case of a markup annotation, is the text that has to appear when the
     * annotation is opened. Title refers to the title bar of the pop-up
     * typically associated with a markup annotation and usually contains the
     * name of the author.
     * @param vertices A 2D array of <code>double</code> that specifies a set
     * of points
     * @param subject annotation subject
     * @param contents annotation contents
     * @param title annotation title, usually the name of the annotation author
     * @param flags an integer value that specifies a set of annotation flags
     * @param color The color of this Ink annot.
     * @throws java.io.IOException
     * @throws PdfException
     */
    public PdfInkAnnot(double[][] vertices, String subject, String contents,
        String title, int flags, Color color) throws IOException, PdfException {
        super(new PdfRect(0.0, 0.0, 0.0, 0.0), subject, contents, title, flags, color);
        this.setVertices(vertices);
        this.annotType = 4;
    }

    /**
     * Sets the transparency level of the Ink annotation.
     * @param transparencyLevel the transparency level, from 0 to 1
     */
    public synchronized void setTransparency(float transparencyLevel) {
        transparency = transparencyLevel;
    }

    /**
     * Sets the vertices of a free hand drawing on the page. Specifically, the
     * vertices input argument should be a 2D array. For example, {{a,b,c,d},
     * {e,f,g,h}} defines a combination of two free hand drawings. a,b and c,d
     * correspond to the first set of vertices , while e,f and g,h correspond
     * to the second set of vertices.
     *
     * @param vertices A <code>double</code> array that specifies a set of points
     */
    public synchronized void setVertices(double[][] vertices) {
        this.vertices = vertices;
    }

    /**
     * Sets the rectangle of the annotation.
     * @param x X-coordinate of the left-bottom corner point of the rectangle
     * @param y Y-coordinate of the left-bottom corner point of the rectangle
     * @param width width of the new rectangle
     * @param height height of the new rectangle
     */
    @Override
    public synchronized void setRect(double x, double y, double width, double height) {
	super.setRect(x, y, width, height);
    }

    public synchronized double[][] getVertices() {
        return vertices;
    }

    /**
     * @param r An instance of {@link PdfRect} to use as the new rectangle.
     */
    @Override
    public synchronized void setRect(PdfRect r) {
        super.setRect(r);
    }

    /**
     * @param r The new instance of {@link Rectangle} to use as the new rectangle.
     */
    @Override
    public synchronized void setRect(Rectangle r) {
        super.setRect(r);
    }

    /**
     * Creates an empty <b>PdfInkAnnot</b> object with the specified color.
     * The position of the annotation is specified using an instance of
     * <b>PdfRect</b>.
     * @param r position and size details
     * @param color of the Ink annotation
     * @throws java.io.IOException
     * @throws PdfException
     */
    public PdfInkAnnot(PdfRect r, Color color) throws IOException, PdfException {
        super(r, color);
        this.annotType = 4;
    }

    /**
     * Sets the vertices of a free hand drawing on the page. Specifically, the
     * vertices input argument should be a 2D array. For example, {{a,b,c,d},
     * {e,f,g,h}} defines a combination of two free hand drawings. a,b and c,d
     * correspond to the first set of vertices , while e,f and g,h correspond
     * to the second set of vertices.
     *
     * @param vertices A 2D <code>double</code> array that specifies a set of
     * points.
     *
     * @param measurementUnit measurement unit of the given vertices
     *
     */
    public synchronized void setVertices(double[][] vertices, int measurementUnit) throws PdfException {
	this.vertices = new double[vertices.length][];
	for (int i = 0; i < vertices.length; ++i) {
	    this.vertices[i] = new double[vertices[i].length];
	    for (int i1 = 0; i1 < vertices[i].length; ++i1) {
		this.vertices[i][i1] = PdfMeasurement.convertToPdfUnit(measurementUnit, vertices[i][i1]);
	    }
	}
    }

    /**
     * Creates an empty <b>PdfInkAnnot</b> object with the specified vertices
     * and color.
     * @param vertices An array of <code>double</code> that specifies a set
     * of points
     * @param color of the Ink annotation
     * @throws java.io.IOException
     * @throws PdfException
     */
    public PdfInkAnnot(double[] vertices, Color color) throws IOException, PdfException {
        super(new PdfRect(0.0, 0.0, 0.0, 0.0), color);
        this.setVertices(vertices);
        this.annotType = 4;
    }

    /**
     * Creates an empty <b>PdfInkAnnot</b> object with the specified vertices,
     * flags and the specified color.
     * @param vertices An array of <code>double</code> that specifies a set
     * of points
     * @param flags An integer value that specifies a set of annotation flags
     * @param color of the Ink annotation
     * @throws java.io.IOException
     * @throws PdfException
     */
    public PdfInkAnnot(double[] vertices, int flags, Color color)
        throws IOException, PdfException {
        super(new PdfRect(0.0, 0.0, 0.0, 0.0), flags, color);
        this.setVertices(vertices);
        this.annotType = 4;
    }

    /**
     * Creates an empty <b>PdfInkAnnot</b> object with the specified vertices,
     * annotation subject, annotation contents and title.
     * @param vertices An array of <code>double</code> that specifies a set
     * of points
     * @param subject annotation subject
     * @param contents annotation contents
     * @param title annotation title, usually the name of the annotation author
     * @throws java.io.IOException
     * @throws PdfException
     */
    public PdfInkAnnot(double[] vertices, String subject, String contents,
      String title) throws IOException, PdfException {
        super(new PdfRect(0.0, 0.0, 0.0, 0.0), subject, contents, title);
        this.setVertices(vertices);
        this.annotType = 4;
    }

    /**
     * Sets the vertices of a single free hand drawing on the page. Every two
     * entries correspond to the x and y coordinates of a vertex.
     *
     * @param vertices A 1D double array that specifies a set of points
     */
    public synchronized void setVertices(double[] vertices) {
        this.vertices = new double[1][];
        this.vertices[0] = vertices;
    }

    /**
     * Creates an <b>PdfInkAnnot</b> object with the specified vertices as
     * well as flags.
     * @param vertices A 2D array of <code>double</code> that specifies a set
     * of points
     * @param flags An integer value that specifies a set of annotation flags
     * @throws java.io.IOException
     * @throws PdfException
     */
    public PdfInkAnnot(double[][] vertices, int flags) throws IOException,
            PdfException {
        super(new PdfRect(0.0, 0.0, 0.0, 0.0), flags);
        this.setVertices(vertices);
        this.annotType = 4;
    }

    /**
     * Creates an empty <b>PdfInkAnnot</b> object with the specified
     * vertices, annotation subject, contents, title and the specified color.
     * Subject refers to the annotation subject.
     * title refers to the title bar of the pop-up  typically associated with a
     * markup annotation and usually contains the name of the author.
     * @param vertices An array of <code>double</code> that specifies a set of
     * points
     * @param subject annotation subject
     * @param contents annotation contents
     * @param title annotation title, usually the name of the annotation author
     * @param color of the Ink annotation
     * @throws java.io.IOException
     * @throws PdfException
     */
    public PdfInkAnnot(double[] vertices, String subject, String contents,
            String title, Color color) throws IOException, PdfException {
        super(new PdfRect(0.0, 0.0, 0.0, 0.0), subject, contents, title, color);
        this.setVertices(vertices);
        this.annotType = 4;
    }

    /**
     * Creates an empty <b>PdfInkAnnot</b> object with the specified
     * vertices, annotation subject, contents, title and the specified color.
     * Subject refers to the annotation subject. title refers to the title bar
     * of the pop-up  typically associated with a markup annotation and
     * usually contains the name of the author.
     * @param vertices A 2D array of <code>double</code> that specifies a set
     * of points
     * @param subject annotation subject
     * @param contents annotation contents
     * @param title annotation title, usually the name of the annotation author
     * @param color of the Ink annotation
     * @throws java.io.IOException
     * @throws PdfException
     */
    public PdfInkAnnot(double[][] vertices, String subject, String contents,
            String title, Color color) throws IOException, PdfException {
        super(new PdfRect(0.0, 0.0, 0.0, 0.0), subject, contents, title, color);
        this.setVertices(vertices);
        this.annotType = 4;
    }

    /**
     * Creates an empty <b>PdfInkAnnot</b> object with the specified position
     * and size details, annotation subject, contents and title.
     * @param r position and size details
     * @param subject annotation subject
     * @param contents annotation contents
     * @param title annotation title, usually the name of the annotation author
     * @throws java.io.IOException
     * @throws PdfException
     */
    public PdfInkAnnot(PdfRect r, String subject, String contents,
            String title) throws IOException, PdfException {
        super(r, subject, contents, title);
        this.annotType = 4;
    }

    /**
     * Creates an empty <b>PdfInkAnnot</b> object with the specified vertices,
     * flags and the specified color.
     * @param vertices A 2D array of <code>double</code> that specifies a set
     * of points
     * @param flags An integer value that specifies a set of annotation flags
     * @param color of the Ink annotation
     * @throws java.io.IOException
     * @throws PdfException
     */
    public PdfInkAnnot(double[][] vertices, int flags, Color color)
        throws IOException, PdfException {
        super(new PdfRect(0.0, 0.0, 0.0, 0.0), flags, color);
        this.setVertices(vertices);
        this.annotType = 4;
    }

    /**
     * Creates an empty <b>PdfInkAnnot</b> object with the specified vertices,
     * annotation subject, contents, title and flags.
     * @param vertices A 2D array of <code>double</code> that specifies a set
     * of points
     * @param subject annotation subject
     * @param contents annotation contents
     * @param title annotation title, usually the name of the annotation author
     * @param flags An integer value that specifies a set of annotation flags
     * @throws java.io.IOException
     * @throws PdfException
     */
    public PdfInkAnnot(double[][] vertices, String subject, String contents,
            String title, int flags) throws IOException, PdfException {
        super(new PdfRect(0.0, 0.0, 0.0, 0.0), subject, contents, title, flags);
        this.setVertices(vertices);
        this.annotType = 4;
    }

    /**
     * Creates an empty <b>PdfInkAnnot</b> object with the specified vertices,
     * annotation subject, contents, title and flags.
     * @param vertices An array of <code>double</code> that specifies a set
     * of points
     * @param subject annotation subject
     * @param contents annotation contents
     * @param title annotation title, usually the name of the annotation author
     * @param flags An integer value that specifies a set of annotation flags
     * @throws java.io.IOException
     * @throws PdfException
     */
    public PdfInkAnnot(double[] vertices, String subject, String contents,
            String title, int flags) throws IOException, PdfException {
        super(new PdfRect(0.0, 0.0, 0.0, 0.0), subject, contents, title, flags);
        this.setVertices(vertices);
        this.annotType = 4;
    }

    /**
     * Creates an empty <b>PdfInkAnnot</b> object with the specified position
     * and size details as well as flags and the specified color.
     * @param r position and size details
     * @param flags An integer value that specifies a set of annotation flags
     * @param color of the Ink annotation
     * @throws java.io.IOException
     * @throws PdfException
     */
    public PdfInkAnnot(PdfRect r, int flags, Color color) throws IOException,
            PdfException {
        super(r, flags, color);
        this.annotType = 4;
    }

    /**
     * Creates an empty PdfInkAnnot instance with the specified key PDF
     * elements.
     * @param r position and size details
     * @param subject annotation subject
     * @param contents annotation contents
     * @param title annotation title, usually the name of the annotation author
     * @param flags an integer value specifying a set of annotation flags
     * @param color color of the annotation. Can be null.
     * @param vertices a two dimensional <code>double</code> array with a
     * set of vertices
     * @throws java.io.IOException
     * @throws PdfException
     */
    public PdfInkAnnot(PdfRect r, String subject, String contents,
            String title, int flags, Color color, double[][] vertices)
            throws IOException, PdfException {
        super(r, subject, contents, title, flags, color);
        this.vertices = vertices;
        this.annotType = 4;
    }

    /**
     * Creates an empty <b>PdfInkAnnot</b> object with the specified vertices,
     * annotation subject, contents, title, flags and color. Subject refers to
     * the annotation subject. Annotation
     * contents, in case of a markup annotation, is the text that has to appear
     * when the annotation is opened. Title refers to the title bar of the
     * pop-up  typically associated with a markup annotation and usually contains
     * the name of the author.
     * @param vertices An array of <code>double</code> that specifies a set
     * of points
     * @param subject annotation subject
     * @param contents annotation contents
     * @param title annotation title, usually the name of the annotation author
     * @param flags An integer value that specifies a set of annotation flags
     * @param color of the Ink annotation
     * @throws java.io.IOException
     * @throws PdfException
     */
    public PdfInkAnnot(double[] vertices, String subject, String contents,
            String title, int flags, Color color) throws IOException, PdfException {
        super(new PdfRect(0.0, 0.0, 0.0, 0.0), subject, contents, title, flags, color);
        this.setVertices(vertices);
        this.annotType = 4;
    }

    void loadFromDict(PdfDict annotDict, DocumentContext docContext)
        throws IOException, PdfException {
        super.loadFromDict(annotDict, docContext);
        int keyType = -1;
        Map map = annotDict.getMap();
        Iterator iter = map.keySet().iterator();
        while (iter.hasNext()) {
            PdfObject key = (PdfObject) iter.next();
            PdfObject val1 = (PdfObject) map.get(key);
            PdfObject val = docContext.originDoc.reader.resolve(val1);
            if (val instanceof PdfNull) {
                continue;
            }
            String value = ((PdfName) key).getString();
            keyType = PdfKeyIndex.lookup(value);
            switch (keyType) {
                case 76: {
                    otherEntries.remove(key);
                    float transparencyLevel = ((PdfNumber) val).getFloat();
                    // out-of-range values are ignored
                    if (!(transparencyLevel < 0 || transparencyLevel > 1)) {
                        setTransparency(transparencyLevel);
                    }
                    break;
                }
                case 113: {
                    if (val instanceof PdfArray) {
                        otherEntries.remove(key);
                        ArrayList list = (ArrayList) ((PdfArray) val).getList();
                        PdfObject list00 = (PdfObject) list.get(0);
                        int size = list.size();
                        if (list00 instanceof PdfNumber) {
                            double[] vertices = new double[size];
                            for (int j = 0; j < size; j++) {
                                double val2 = ((PdfNumber) list.get(j)).getVal();
                                vertices[j] = j % 2 == 0 ? val2
                                    : docContext.pageHeight - val2;
                            }
                            this.setVertices(vertices);
                        } else if (list00 instanceof PdfArray) {
                            double[][] vertices = new double[size][];
                            ArrayList internalList;
                            int innerSize;
                            for (int i = 0; i < size; i++) {
                                internalList = (ArrayList) ((PdfArray) list.get(i)).getList();
                                innerSize = internalList.size();
                                vertices[i] = new double[innerSize];
                                for (int j = 0; j < innerSize; j++) {
                                    double val2 = ((PdfNumber)
                                        internalList.get(j)).getVal();
                                    vertices[i][j] = j % 2 == 0 ? val2
                                        : docContext.pageHeight - val2;
                                }
                            }
                            this.setVertices(vertices);
                        }
                    }
                    break;
                }
                default : {
                    if (!handledKeys.containsKey(value)) {
                        otherEntries.put(key,
                                val.objNumber == 0 ? val : val1);
                    }
                }
            }

        }
    }

    protected PdfAnnot encode(DocumentContext docContext) throws PdfException
    {
        super.encode(docContext);
        // each vertex list must consist of x,y pairs
        if (vertices != null && vertices.length == 1) {
            if (vertices[0].length % 2 != 0) {
                throw new PdfException(PdfMessages
                        .getString(Utils.E("")));
            }
        } else if (vertices != null && vertices.length == 2) {
            if (vertices[0].length % 2 != 0
                    || vertices[1].length % 2 != 0) {
                throw new PdfException(PdfMessages
                        .getString(PdfSearchItem.decodeString("")));
	     }
        }
	double[][] passedVertices = this.vertices;
	HashMap annotDictMap = (HashMap) annotDict.getMap();
	annotDictMap.put(new PdfName(""), new PdfName(""));
	double pageHeight = docContext.pageHeight;
	ArrayList list;
	if (this.vertices != null) {
	    this.transformVertices(docContext);
	    list = new ArrayList();
	    PdfFloat pdfFloatVertex;
	    ArrayList ll;
	    if (docContext.rotation % 360 != 0) {
		switch (docContext.rotation) {
		    case 90:
		    case 180:
		    case 270:
			for (int i = 0; i < this.vertices.length; i++) {
			    ll = new ArrayList();
			    for (int j = 0; j < this.vertices[i].length; j++) {
				pdfFloatVertex = new PdfFloat(this.vertices[i][j]);
				ll.add(pdfFloatVertex);
			    }
			    list.add(new PdfArray(ll));
			}
			break;
		}
	    } else {
		for (int i = 0; i < this.vertices.length; i++) {
		    ll = new ArrayList();
		    for (int j = 0; j < this.vertices[i].length; j++) {
			/* Odd entries are y coordinates and are flipped
			 * against the page height.
			 */
			pdfFloatVertex = new PdfFloat((j % 2 == 0) ? this.vertices[i][j]
				: (pageHeight - this.vertices[i][j]));
			ll.add(pdfFloatVertex);
		    }
		    list.add(new PdfArray(ll));
		}
	    }
	    PdfName x = new PdfName("");
	    PdfArray vertexListArray = new PdfArray(list);
	    annotDictMap.put(x, vertexListArray);
	}
	this.vertices = passedVertices;
	return this;
    }

    protected void set(PdfStdDocument stdDoc, PdfStdDocument destDoc)
	throws IOException, PdfException {
	super.set(stdDoc, destDoc);
	if (transparency < 0 || transparency > 1) {
	    throw new PdfException(PdfMessages.getString(Utils.E("")));
	} else {
	    HashMap annotDictMap = (HashMap) annotDict.getMap();
	    annotDictMap.put(new PdfName(""), new PdfFloat(transparency));
	}
    }

    public PdfInkAnnot(PdfRect r, String subject, String contents, String title, Color color) throws IOException, PdfException {
        super(r, subject, contents, title, color);
        this.annotType = 4;
    }

    public PdfInkAnnot(double[][] vertices, Color color) throws IOException, PdfException {
        super(new PdfRect(0.0, 0.0, 0.0, 0.0), color);
        this.setVertices(vertices);
        this.annotType = 4;
    }

    public PdfInkAnnot(double[][] vertices, String subject, String contents, String title) throws IOException, PdfException {
        super(new PdfRect(0.0, 0.0, 0.0, 0.0), subject, contents, title);
        this.setVertices(vertices);
        this.annotType = 4;
    }

    /**
     * Retrieves the transparency level of the Ink annotation.
     * @return the transparency level of the Ink annotation
     */
    public synchronized float getTransparency() {
        return transparency;
    }

    /**
     * Creates an empty <b>PdfInkAnnot</b> object with the specified vertices
     * as well as flags.
     * @param vertices An array of <code>double</code> that specifies a set
     * of points
     * @param flags An integer value that specifies a set of annotation flags
     * @throws java.io.IOException
     * @throws PdfException
     */
    public PdfInkAnnot(double[] vertices, int flags) throws IOException,
            PdfException {
        super(new PdfRect(0.0, 0.0, 0.0, 0.0), flags);
        this.setVertices(vertices);
        this.annotType = 4;
    }

}
