package com.brinemex.pdfone;

import com.levigo.jbig2.JBIG2Globals;
import com.levigo.jbig2.JBIG2ImageReader;
import com.levigo.jbig2.JBIG2ImageReaderSpi;
import com.levigo.jbig2.JBIG2ReadParam;
import com.levigo.jbig2.decoder.arithmetic.CX;
import com.levigo.jbig2.io.DefaultInputStreamFactory;

import java.awt.image.BufferedImage;
import java.awt.image.IndexColorModel;
import java.awt.image.WritableRaster;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.stream.ImageInputStream;

class JBIG2ImageReaderImpl extends JBIG2ImageBase {
	private static final long VERSION = 1L;
	PdfObject globalsObject = null;

	JBIG2ImageReaderImpl(PdfImage aPdfImage) throws IOException, PdfException {
		super(aPdfImage);
		PdfObject lGlobals = null;

		if((lGlobals = image.baseDevice.getObject(image.streamDict.getValue(new PdfName("")))) != null) {
			PdfDict lPdfDict = null;
			if(lGlobals instanceof PdfArray) {
				PdfArray lArray = (PdfArray) lGlobals;
				int i = 0;
				while(i < lArray.getList().size()) {
					if(lArray.getList().get(i) instanceof PdfDict)
						lPdfDict = (PdfDict)lArray.getList().get(i);
					i++;
				}
				lGlobals = lPdfDict.getValue(new PdfName(""));
				globalsObject = lGlobals;
			}
			else if(lGlobals instanceof PdfDict) {
				lPdfDict = (PdfDict)lGlobals;
				lGlobals = lPdfDict.getValue(new PdfName(PdfSearchItem.E("")));
				globalsObject = lGlobals;
			}
		}
	}

	public BufferedImage constructImage() {
		BufferedImage pdfImage = null;
		try {
			super.constructImage();
			byte[] imgBytes = new byte[dataHolder.streamBuffer.capacity()];
			dataHolder.streamBuffer.get(imgBytes, 0, dataHolder.streamBuffer.capacity());
			ByteArrayInputStream stream = new ByteArrayInputStream(imgBytes);
			if(globalsObject != null) {
				PdfStream pdfStream = (PdfStream) image.baseDevice.getObject(globalsObject);
				pdfStream.decompress();
				byte[] globalBytes = new byte[pdfStream.streamBuffer.capacity()];
				pdfStream.streamBuffer.get(globalBytes, 0, globalBytes.length);
				ByteArrayInputStream gStream = new ByteArrayInputStream(globalBytes);
				pdfImage = getBufferedImage(stream,gStream);
				gStream.close();
			} else
				pdfImage = getBufferedImage(stream);

			stream.close();
			if(! image.isInline)
				dataHolder = null;

			if(image.isStencil) {
				byte red = (byte)image.fillColor.getRed();
				byte green = (byte)image.fillColor.getGreen();
				byte blue = (byte)image.fillColor.getBlue();
				byte[] cmap =  {(byte)255,(byte)255,(byte)255, 0,
								(byte)red,(byte)green,(byte)blue,(byte)255};
				IndexColorModel icm = new IndexColorModel(1, 2, cmap, 0, true);
				pdfImage = new BufferedImage(icm, pdfImage.getRaster(), false, null);
			}

		} catch (Exception e) {
			image.baseDevice.sendRenderError(e);
		}
		return pdfImage;
	}

	/**
	 * This method handles the image as a stand alone JBIG2 image without global 
	 * segments, using the <code>JBIG2ImageReaderSpi</code> ImageIO plugin.	<br/>	
	 * If a decode array with two entries is present, the pixel values are remapped with it.
	 * 
	 * @param pImageStream Stream of embedded JBIG2 Image bytes
	 * @return Returns the image
	 * @throws IOException
	 * 
	 */
	public BufferedImage getBufferedImage(final InputStream pImageStream) throws IOException, PdfException {
		final ImageInputStream imageStream =  new DefaultInputStreamFactory().getInputStream(pImageStream);
		final JBIG2ImageReader reader = new JBIG2ImageReader(new JBIG2ImageReaderSpi());

		reader.setInput(imageStream);
		JBIG2ReadParam jbig2ReadParam = null;
		final BufferedImage bufferedImage = reader.read(0, jbig2ReadParam);

		if(image.decodeArray != null && image.decodeArray.length == 2) {
			WritableRaster raster = bufferedImage.getRaster();

			double dBlack =  image.decodeArray[0];
	        double dWhite = image.decodeArray[1];

	        int pixelvalue = 0;

	        for(int i = 0; i < bufferedImage.getWidth(); i++) {
	        	for(int j = 0; j < bufferedImage.getHeight(); j++) {
	        			pixelvalue = raster.getSample(i, j, 0);

	        			if(pixelvalue == 0) {
	            			raster.setSample(i, j,0, (int)dBlack);
	            		}
	            		else if(pixelvalue == 1) {
	            			raster.setSample(i, j,0, (int)dWhite);
	            		}
	        	}
	        }
		}

		imageStream.close();
		return bufferedImage;
	}

	/**
	 * This method handles the image along with its global segments, which are 
	 * processed by the reader before the image is read.	<br/>	
	 * Use this method to render images which have a reference 
	 * to global segments.
	 * 
	 * @param pImageStream Stream of embedded JBIG2 Image bytes.
	 * @param pGlobalSegments Stream of all embedded Global segments.
	 * @return Returns the image.
	 * @throws IOException
	 * 
	 */
	public BufferedImage getBufferedImage(final InputStream pImageStream, InputStream pGlobalSegments) throws IOException, PdfException {
		final DefaultInputStreamFactory listFactory = new DefaultInputStreamFactory();
		final ImageInputStream imageStream =  listFactory.getInputStream(pImageStream);
		final ImageInputStream globalSegmentStream =  listFactory.getInputStream(pGlobalSegments);
		final JBIG2ImageReader reader = new JBIG2ImageReader(new JBIG2ImageReaderSpi());


		//Parse the global segments and hand them to the reader.
		final JBIG2Globals globalSegment = reader.processGlobals(globalSegmentStream);
		reader.setInput(imageStream);
		reader.setGlobals(globalSegment);
		JBIG2ReadParam jbig2ReadParam = null;
		final BufferedImage bufferedImage = reader.read(0, jbig2ReadParam);
		imageStream.close();

		return bufferedImage;
	}
}
