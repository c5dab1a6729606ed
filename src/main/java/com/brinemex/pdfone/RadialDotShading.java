package com.brinemex.pdfone;

import java.awt.BasicStroke;
import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.geom.AffineTransform;
import java.awt.geom.GeneralPath;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/** 
 * Radial shading drawn as a series of stroked circles.
 */
class RadialDotShading extends PdfShading {

	protected void render(Graphics2D g2D, PdfPageRenderer viewer) {

		if (startRadius == 0 && endRadius == 0) {
			return;
		}

		if (g2D.getClip() == null) {
		}

		if (startX == endX && startY == endY) {

			float STEP_SIZE = 0.3f;			
			if (currentTransformOnPage != null) {
				STEP_SIZE = 0.3f/(float)currentTransformOnPage.getScaleX();
			}

			float radiusLength = Math.abs(Math.max(startRadius, endRadius) - Math.min(startRadius, endRadius));
			int numOfCircles = (int)(radiusLength/STEP_SIZE);

			{
				float totalDomainLength = domainEnd - domainStart; 

				List domain = new ArrayList();
				float stepSize = totalDomainLength/numOfCircles; 

				for (float i = domainStart; i <= domainEnd; i += stepSize) {
					domain.add(new Float(i));
				}

				circles = new ArrayList();
				stops = new float[domain.size()];
				colors  = new Color[domain.size()];

				for (int i=0; i < domain.size(); i++) {
					circles.add(new float[]{startX, startY});

					stops[i] = ((Float)domain.get(i)).floatValue();

					float[] alternateColor = colorFunction.getAlternateColorValues(new float[]{stops[i]});
					colors[i] = new Color(alternateColor[0], alternateColor[1], alternateColor[2]);
				}
			}

			{
				float rStep = Math.abs(Math.max(startRadius, endRadius) - Math.min(startRadius, endRadius))/stops.length;
				if (startRadius > endRadius) rStep = -rStep;

				float r1 = startRadius;

				for (int i=0; i < circles.size(); i++) {

					float[] center = (float[])circles.get(i);
					float x = center[0];
					float y = center[1];

					g2D.setColor(colors[i]);

					float x1 = x;      
					float y1 = -y;     

					{
						double DELTA = 0.5522847498;
						GeneralPath shape = new GeneralPath();
						shape.moveTo(x1, y1 - r1);
						shape.curveTo(x1 + r1*DELTA, y1 - r1, 
								x1 + r1, y1 - r1*DELTA, 
								x1 + r1, y1);
						shape.curveTo(x1 + r1, y1 + r1*DELTA, 
								x1 + r1*DELTA, y1 + r1, 
								x1, y1 + r1);
						shape.curveTo(x1 - r1*DELTA, y1 + r1, 
								x1 - r1, y1 + r1*DELTA, 
								x1 - r1, y1);
						shape.curveTo(x1 - r1, y1 - r1*DELTA, 
								x1 - r1*DELTA, y1 - r1, 
								x1, y1 - r1);
						shape.closePath();

						float strokeWidth = 1.0f;
						if(currentTransformOnPage != null) {
							strokeWidth = (float)(1/currentTransformOnPage.getScaleX());
						}

						g2D.setStroke(new BasicStroke(strokeWidth));

						g2D.draw(shape);
					}

					r1 += rStep;
				}
			}
		}
		else {
			float rStep = Math.abs(Math.max(startRadius, endRadius) - Math.min(startRadius, endRadius))/circles.size();
			if (startRadius > endRadius) rStep = -rStep;

			float r = startRadius;
			for (int i=0; i < circles.size(); i++) {
				float[] center = (float[])circles.get(i);
				float x = center[0];
				float y = center[1];

				g2D.setColor(colors[i]);

				{
					float x1 = x;      
					float y1 = -y;     
					float r1 = r;      

					double DELTA = 0.5522847498;
					GeneralPath shape = new GeneralPath();
					shape.moveTo(x1, y1 - r1);
					shape.curveTo(x1 + r1*DELTA, y1 - r1, 
							x1 + r1, y1 - r1*DELTA, 
							x1 + r1, y1);
					shape.curveTo(x1 + r1, y1 + r1*DELTA, 
							x1 + r1*DELTA, y1 + r1, 
							x1, y1 + r1);
					shape.curveTo(x1 - r1*DELTA, y1 + r1, 
							x1 - r1, y1 + r1*DELTA, 
							x1 - r1, y1);
					shape.curveTo(x1 - r1, y1 - r1*DELTA, 
							x1 - r1*DELTA, y1 - r1, 
							x1, y1 - r1);
					shape.closePath();

					float strokeWidth = 1.0f;
					if(currentTransformOnPage != null) {
						strokeWidth = (float)(1/currentTransformOnPage.getScaleX());
					}

					g2D.setStroke(new BasicStroke(strokeWidth));

					g2D.draw(shape);
				}	

				r += rStep;
			}
		}
	}

	private void initStops() {

		float STEP_SIZE = 0.3f;			
		if (currentTransformOnPage != null) {
			STEP_SIZE = 0.3f/(float)currentTransformOnPage.getScaleX();
		}

		circles = new ArrayList();
		List domain = new ArrayList();

		float x   = startX;
		float y   = startY;

		if (startX == endX) {
			if (startY < endY) {
				while (y <= endY) {
					float t = interpolate(x, y);

					circles.add(new float[]{x, y});

					t = t - domainStart/domainEnd - domainStart;  
					domain.add(new Float(t));

					y += STEP_SIZE;
				}
			} else {
				if (startY > endY) {
					while (y >= endY) {
						float t = interpolate(x, y);

						circles.add(new float[]{x, y});

						t = t - domainStart/domainEnd - domainStart;  
						domain.add(new Float(t));

						y -= STEP_SIZE;
					}
				}
			}
		} else {
			if (startY == endY) {
				if (startX < endX) {
					while (x <= endX) {
						float t = interpolate(x, y);

						circles.add(new float[]{x, y});

						t = t - domainStart/domainEnd - domainStart; 
						domain.add(new Float(t));

						x += STEP_SIZE;
					}
				} else {
					if (startX > endX) {
						while (x >= endX) {
							float t = interpolate(x, y);

							circles.add(new float[]{x, y});

							t = t - domainStart/domainEnd - domainStart;  
							domain.add(new Float(t));

							x -= STEP_SIZE;
						}
					}
				}
			} else {
				float m =(endY - startY)/(endX - startX);      // line's slope
				float c = startY - m*startX;                   // y-intercept of line's equation y=mx+c

				List points = new ArrayList();
				float step = startX < endX ? STEP_SIZE : -STEP_SIZE;

				x = startX;

				while (step > 0 ? x <= endX : x >= endX) {
					y = m*x + c;
					points.add(new float[]{x, y});
					x += step;
				}

				{
					float[] prevCoord = null;
					for (int i=0; i < points.size(); i++) {
						float[] newCoord = (float[])points.get(i);
						x = newCoord[0];
						y = newCoord[1];

						float t = interpolate(x, y);

						circles.add(new float[]{x, y});

						t = t - domainStart/domainEnd - domainStart;  
						domain.add(new Float(t));
					}

				}
			}
		}

		stops = new float[domain.size()];
		colors = new Color[domain.size()];

		float P = 0;

		for (int i=0; i < domain.size(); i++) {
			P = ((Float)domain.get(i)).floatValue();

			stops[i] = P;

			float[] alternateColor = colorFunction.getAlternateColorValues(new float[]{P});
			colors[i] = new Color(alternateColor[0], alternateColor[1], alternateColor[2]);
		}
	}

	public RadialDotShading(PdfObject patternObj, PdfPage page, boolean isShOperatorUsed, AffineTransform currentTransformOnPage) throws IOException, PdfException {

		super(patternObj, page, isShOperatorUsed, currentTransformOnPage);

		domainStart = 0;
		domainEnd = 1;
		clampStart = false;
		clampEnd = false;

		this.shadingType = 2;

		PdfObject tempObj = null;

		tempObj = page.originDoc.reader.E(shadingDict.getValue(new PdfName(PdfTextFormatter.E(""))));

		if (tempObj != null) {
			coordsArray = (PdfArray) tempObj;
			startX            = ((PdfNumber)(coordsArray.getList().get(0))).getFloat();
			startY            = ((PdfNumber)(coordsArray.getList().get(1))).getFloat();
			startRadius       = ((PdfNumber)(coordsArray.getList().get(2))).getFloat();
			endX              = ((PdfNumber)(coordsArray.getList().get(3))).getFloat();
			endY              = ((PdfNumber)(coordsArray.getList().get(4))).getFloat();
			endRadius         = ((PdfNumber)(coordsArray.getList().get(5))).getFloat();
		}

		tempObj = page.originDoc.reader.E(shadingDict.getValue(new PdfName(PdfPrinter.H(""))));

		if (tempObj != null) {
			domainArray = (PdfArray) tempObj;
			domainStart = ((PdfNumber)domainArray.getList().get(0)).getFloat();
			domainEnd = ((PdfNumber)domainArray.getList().get(1)).getFloat();
		}

		tempObj = page.originDoc.reader.E(shadingDict.getValue(new PdfName(PdfTextFormatter.E(""))));

		if (tempObj != null) {
			extendArray = (PdfArray) tempObj;
			clampStart = ((PdfBoolean)(extendArray.getList().get(0))).getBooleanValue();
			clampEnd = ((PdfBoolean)(extendArray.getList().get(1))).getBooleanValue();
		}

		functionObj = page.originDoc.reader.E(shadingDict.getValue(new PdfName(PdfPrinter.H(""))));

		PdfDict dict = null;
		if (functionObj instanceof PdfDict) {
			dict = (PdfDict)functionObj;
		} else {
			if (functionObj instanceof PdfStream) {
				dict = ((PdfStream)functionObj).streamDict;
			}
		}

		tempObj = page.originDoc.reader.E(dict.getValue(new PdfName(PdfTextFormatter.E(""))));

		if (!PdfNull.isNull(tempObj)) {
			switch(((PdfNumber)(tempObj)).getInt()) {
			case 0:
				colorFunction = new SampledFunction(page.originDoc.reader, (PdfStream)functionObj);
				initStops();
				break;
			case 2:
				colorFunction = new ExponentialFunction(page.originDoc.reader, (PdfDict)functionObj);
				initStops();
				break;
			case 3:
				colorFunction = new StitchingFunction(page.originDoc.reader, (PdfDict)functionObj);
				initStops();
				break;
			}
		}
	}

	private float interpolate(float x, float y) {
		float t = ((endX - startX)*(x - startX) + (endY - startY)*(y - startY)) /
		(float) (Math.pow(endX - startX, 2) + Math.pow(endY - startY, 2)); 

		float value = domainStart + (domainEnd - domainStart)*t;      
		if (t < domainStart && clampStart) return domainStart;
		if (t > domainEnd && clampEnd) value = domainEnd;
		return value;
	}

	private ArrayList circles;
	private static final float STEP_SIZE = 0.3f;
	private float[] stops;
	private float startRadius;
	private float endRadius;
	private boolean clampStart;
	private boolean clampEnd;
	private float domainStart;
	private float domainEnd;
	private PdfArray domainArray;
	private float startX;
	private float startY;
	private float endX;
	private float endY;
	private PdfFunction colorFunction;
	private PdfArray extendArray;
	private PdfArray coordsArray;
	private Color[] colors;
	private PdfObject functionObj;
}
