package com.brinemex.pdfone;

import com.brinemex.pdfone.fdf.FdfParser;
import com.brinemex.pdfone.readers.T1PFBReader;

import java.awt.Transparency;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.IndexColorModel;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

import javax.imageio.ImageIO;
import javax.imageio.stream.FileImageInputStream;

final class ImageIoPdfImage extends PdfImage {
	private FileImageInputStream imageStream;
	
	private void decodeImageStreams()
		throws IOException, PdfException {
		DataBuffer buffer = null;
		ColorModel colorModel = null;
		ColorSpace colorSpace = null;
		byte[][] bs;
		BufferedImage image = ImageIO.read(imageStream);
		if (!(image.getData().getDataBuffer() instanceof java.awt.image.DataBufferByte)) {
        	throw new PdfException(PdfMessages.getString(T1PFBReader.decodeString(""))); //$NON-NLS-1$
        }
        buffer = image.getData().getDataBuffer();
        colorModel = image.getColorModel();
        colorSpace = colorModel.getColorSpace();
        bs = ((DataBufferByte) buffer).getBankData();

        this.width = image.getWidth();
        this.height = image.getHeight();
        
        if (colorModel instanceof IndexColorModel) {
    		IndexColorModel indexColorModel = (IndexColorModel)colorModel;
    		int colorLookupTableSize = indexColorModel.getMapSize();    		
    		int noOfColorComponents = indexColorModel.getNumColorComponents();
    		byte[] colorTable = new byte[colorLookupTableSize * noOfColorComponents];
    		int[] colorValues = new int[noOfColorComponents];
    		int pos = 0;
    		
    		for (int i = 0; i < colorLookupTableSize; i++) {
    			
    			indexColorModel.getComponents(i, colorValues, 0);
    			for (int j = 0; j < colorValues.length; j++) {
    				colorTable[pos++] = (byte)colorValues[j];
    			}
    		}
    		ArrayList<PdfObject> colorSpaceArray = new ArrayList<PdfObject>();
    		colorSpaceArray.add(0, new PdfName("")); //$NON-NLS-1$
    		switch (colorSpace.getType()) {
	    		case ColorSpace.TYPE_RGB :
	    			colorSpaceArray.add(1, CS_DEVICE_RGB);
	    			colorSpaceArray.add(2, new PdfInteger(255));
	    			break;
	    		case ColorSpace.TYPE_GRAY :
	    			colorSpaceArray.add(1, CS_DEVICE_GRAY);
	    			colorSpaceArray.add(2, new PdfInteger(1));
	    			break;
	    		default :
	    			throw new PdfException(PdfMessages.getString(FdfParser.decodeString("")) + colorSpace.getName(colorSpace.getType()) + PdfMessages.getString(T1PFBReader.decodeString(""))); //$NON-NLS-1$ //$NON-NLS-2$
    		}
    			
    		PdfDict dict = new PdfDict(new HashMap<PdfName, PdfObject>());
    		lookUpStream = new PdfStream(dict, ByteBuffer.wrap(colorTable));
    		colorSpaceArray.add(3, lookUpStream);
    		this.pdfColorSpace = new PdfArray(colorSpaceArray);
    		this.bitsPerComp = indexColorModel.getPixelSize();
    		
    		if (indexColorModel.hasAlpha() && indexColorModel.getTransparency() == Transparency.BITMASK) {
    			byte[] sMask = new byte[image.getWidth() * image.getHeight()];
    			int transparentPixelIndex = indexColorModel.getTransparentPixel();
    			for(int i = 0; i < sMask.length; i++) {
    				if (bs[0][i] == transparentPixelIndex) {
    					sMask[i] = (byte) 0;
    				} else {
    					sMask[i] = (byte) 255;
    				}
			    }
    			this.createSMaskDict(image.getWidth(), image.getHeight(), sMask);
    		}
        		
    		PdfByteOutputStream out = new PdfByteOutputStream();
			for(int i = 0; i < bs.length; i++) {
				out.write(bs[i]);
			}

			ByteBuffer wrap = ByteBuffer.wrap(out.getBuffer());
			wrap.limit(out.size());
			streamBuffer = wrap.slice();
        } else {
        	switch (colorSpace.getType()) {
	    		case ColorSpace.TYPE_RGB :
	    			this.pdfColorSpace = CS_DEVICE_RGB;
	    			break;
	    		case ColorSpace.TYPE_GRAY :
	    			this.pdfColorSpace = CS_DEVICE_GRAY;
	    			break;
	    		default :
	    			throw new PdfException(PdfMessages.getString(FdfParser.decodeString("")) + colorSpace.getName(colorSpace.getType()) + PdfMessages.getString(T1PFBReader.decodeString(""))); //$NON-NLS-1$ //$NON-NLS-2$
    		}
	        if (colorModel.hasAlpha()) {
    			this.bitsPerComp = colorModel.getPixelSize() / (colorModel.getNumColorComponents() + 1);
    			byte[] imageData = new byte[(int) (width * height)];
    			byte[] alphaData = new byte[(int) (bs[0].length - (width * height))];
    			int imagePos = 0;
    			int alphaPos = 0;
    			int alphaCounter = 1;
    			for (int pos = 0; pos < bs[0].length; pos++) {
					if (alphaCounter == 4) {
						imageData[imagePos++] = bs[0][pos];
						alphaCounter = 1;
					} else {
						if (alphaPos >= alphaData.length) {
							break;
						}
						alphaData[alphaPos++] = bs[0][pos];
						alphaCounter++;
					}
				}
	    		this.createSMaskDict(image.getWidth(), image.getHeight(), imageData);
	    		PdfByteOutputStream pos = new PdfByteOutputStream();
				pos.write(alphaData);
				ByteBuffer wrap = ByteBuffer.wrap(pos.getBuffer());
				wrap.limit(pos.size());
				streamBuffer = wrap.slice();
			} else {
				this.bitsPerComp = colorModel.getPixelSize() / colorModel.getNumColorComponents();
				// a blue-green-red raster is put in the red-green-blue order of its colour space
				if (image.getType() == BufferedImage.TYPE_3BYTE_BGR) {
					for (int i = 0; i + 2 < bs[0].length; i += 3) {
						byte blue = bs[0][i];
						bs[0][i] = bs[0][i + 2];
						bs[0][i + 2] = blue;
					}
				}
				PdfByteOutputStream pos = new PdfByteOutputStream();
				for(int i = 0; i < bs.length; i++) {
					pos.write(bs[i]);
				}
				ByteBuffer wrap = ByteBuffer.wrap(pos.getBuffer());
				wrap.limit(pos.size());
				streamBuffer = wrap.slice();
			}
        }
	}
	
	private void decodeImageByJavaVersion() throws IOException, PdfException {
		double javaVersion = Double.parseDouble(getJavaMajorMinorVersion());
		
		if (javaVersion == 1.6) {
			String mostSignificantVersion = null;
			int updateVersion = 0;
			mostSignificantVersion = getJavaVersionWithUpdate();
			int upPos = mostSignificantVersion.indexOf('_');
			if (upPos != -1) {
				updateVersion = Integer.parseInt(mostSignificantVersion.substring(upPos + 1));
			}
			if (updateVersion > 17) {
				decodeImageStreamsAlpha();
			} else {
				decodeImageStreams();
			}
		} else if (javaVersion < 1.6) {
			decodeImageStreams();
		} else {
			decodeImageStreamsAlpha();
		}
	}
	
	private void decodeImageStreamsAlpha()
		throws IOException, PdfException {
		DataBuffer buffer = null;
		ColorModel colorModel = null;
		ColorSpace colorSpace = null;
		byte[][] bs;
		BufferedImage image = ImageIO.read(imageStream);
		if (!(image.getData().getDataBuffer() instanceof java.awt.image.DataBufferByte)) {
        	throw new PdfException(PdfMessages.getString(FdfParser.decodeString(""))); //$NON-NLS-1$
        }
        buffer = image.getData().getDataBuffer();
        colorModel = image.getColorModel();
        colorSpace = colorModel.getColorSpace();
        bs = ((DataBufferByte) buffer).getBankData();

        this.width = image.getWidth();
        this.height = image.getHeight();
        
        if (colorModel instanceof IndexColorModel) {
    		IndexColorModel indexColorModel = (IndexColorModel)colorModel;
    		int colorLookupTableSize = indexColorModel.getMapSize();
    		int noOfColorComponents = indexColorModel.getNumColorComponents();
    		byte[] colorTable = new byte[colorLookupTableSize * noOfColorComponents];
    		int[] colorValues = new int[noOfColorComponents];
    		int pos = 0;
    		
    		for (int i = 0; i < colorLookupTableSize; i++) {
    			indexColorModel.getComponents(i, colorValues, 0);
    			for (int j = 0; j < colorValues.length; j++) {
    				colorTable[pos++] = (byte)colorValues[j];
    			}
    		}
    		ArrayList<PdfObject> colorSpaceArray = new ArrayList<PdfObject>();
    		colorSpaceArray.add(0, new PdfName("")); //$NON-NLS-1$
    		switch (colorSpace.getType()) {
	    		case ColorSpace.TYPE_RGB :
	    			colorSpaceArray.add(1, CS_DEVICE_RGB);
	    			colorSpaceArray.add(2, new PdfInteger(255));
	    			break;
	    		case ColorSpace.TYPE_GRAY :
	    			colorSpaceArray.add(1, CS_DEVICE_GRAY);
	    			colorSpaceArray.add(2, new PdfInteger(1));
	    			break;
	    		default :
	    			throw new PdfException(PdfMessages.getString(T1PFBReader.decodeString("")) + colorSpace.getName(colorSpace.getType()) + PdfMessages.getString(FdfParser.decodeString(""))); //$NON-NLS-1$ //$NON-NLS-2$
    		}
    		
    		PdfDict dict = new PdfDict(new HashMap<PdfName, PdfObject>());
    		lookUpStream = new PdfStream(dict, ByteBuffer.wrap(colorTable));
    		colorSpaceArray.add(3, lookUpStream);
    		this.pdfColorSpace = new PdfArray(colorSpaceArray);
    		this.bitsPerComp = indexColorModel.getPixelSize();
    		
    		if (indexColorModel.hasAlpha() && indexColorModel.getTransparency() == Transparency.BITMASK) {
    			byte[] sMask = new byte[image.getWidth() * image.getHeight()];
    			int transparentPixelIndex = indexColorModel.getTransparentPixel();
    			// pixels of 1, 2 or 4 bits are packed, each row starting on a new byte
    			int rowBits = (image.getWidth() * bitsPerComp + 7) / 8 * 8;
    			for(int i = 0; i < sMask.length; i++) {
    				int index = i / image.getWidth() * rowBits + i % image.getWidth() * bitsPerComp; // bit offset of the pixel
    				if (((bs[0][index / 8] & 0xFF) >> (8 - bitsPerComp - index % 8) & ((1 << bitsPerComp) - 1)) == transparentPixelIndex) {
    					sMask[i] = (byte) 0;
    				} else {
    					sMask[i] = (byte) 255;
    				}
			    }
    			this.createSMaskDict(image.getWidth(), image.getHeight(), sMask);
    		}
        		
    		PdfByteOutputStream out = new PdfByteOutputStream();
			for(int i = 0; i < bs.length; i++) {
				out.write(bs[i]);
			}
			ByteBuffer wrap = ByteBuffer.wrap(out.getBuffer());
			wrap.limit(out.size());
			streamBuffer = wrap.slice();
        } else {
        	switch (colorSpace.getType()) {
	    		case ColorSpace.TYPE_RGB :
	    			this.pdfColorSpace = CS_DEVICE_RGB;
	    			break;
	    		case ColorSpace.TYPE_GRAY :
	    			this.pdfColorSpace = CS_DEVICE_GRAY;
	    			break;
	    		default : 
	    			throw new PdfException(PdfMessages.getString(T1PFBReader.decodeString("")) + colorSpace.getName(colorSpace.getType()) + PdfMessages.getString(FdfParser.decodeString(""))); //$NON-NLS-1$ //$NON-NLS-2$
    		}
	        if (colorModel.hasAlpha()) {
    			this.bitsPerComp = colorModel.getPixelSize() / (colorModel.getNumColorComponents() + 1);
    			byte[] imageData = new byte[(int) (width * height)];
    			byte[] alphaData = new byte[(int) (bs[0].length - (width * height))];
    			int imagePos = 0;
    			int alphaPos = 0;
    			for (int pos = 0; pos < bs[0].length; pos++) {
					// four bytes a pixel, alpha first; a grey pixel has two, grey then alpha
					if (colorModel.getNumComponents() == 2 ? pos % 2 == 1 : pos % 4 == 0) {
						imageData[imagePos++] = bs[0][pos];
					} else {
						if (alphaPos >= alphaData.length) {
							break;
						}
						switch (colorModel.getNumComponents() == 2 ? 2 : pos % 4) {
						case 1:
							alphaData[alphaPos + 2] = bs[0][pos];
							break;
						case 2:
							alphaData[alphaPos] = bs[0][pos];
							break;
						case 3:
							alphaData[alphaPos - 2] = bs[0][pos];
							break;
						}
						alphaPos++;
					}
				}
	    		this.createSMaskDict(image.getWidth(), image.getHeight(), imageData);
	    		PdfByteOutputStream pos = new PdfByteOutputStream();
				pos.write(alphaData);
				ByteBuffer wrap = ByteBuffer.wrap(pos.getBuffer());
				wrap.limit(pos.size());
				streamBuffer = wrap.slice();
			} else {
				this.bitsPerComp = colorModel.getPixelSize() / colorModel.getNumColorComponents();
				// a blue-green-red raster is put in the red-green-blue order of its colour space
				if (image.getType() == BufferedImage.TYPE_3BYTE_BGR) {
					for (int i = 0; i + 2 < bs[0].length; i += 3) {
						byte blue = bs[0][i];
						bs[0][i] = bs[0][i + 2];
						bs[0][i + 2] = blue;
					}
				}
				PdfByteOutputStream pos = new PdfByteOutputStream();
				for(int i = 0; i < bs.length; i++) {
					pos.write(bs[i]);
				}
				ByteBuffer wrap = ByteBuffer.wrap(pos.getBuffer());
				wrap.limit(pos.size());
				streamBuffer = wrap.slice();
			}
        }
	}

    ImageIoPdfImage(FileImageInputStream imageStream) throws IOException, PdfException {
		this.imageStream = imageStream;
		this.imageStream.seek(0);
		decodeImageByJavaVersion();
	}    
}
