package com.brinemex.pdfone;

import com.brinemex.pdfone.graphics.PdfPen;

import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.DataBufferInt;
import java.awt.image.IndexColorModel;
import java.awt.image.PixelInterleavedSampleModel;
import java.awt.image.Raster;
import java.awt.image.WritableRaster;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Method;
import java.nio.ByteBuffer;
import java.util.Iterator;

import javax.imageio.ImageIO;
import javax.imageio.ImageReader;

class PdfImageDecoder extends JBIG2ImageBase
{
	private static final long serialVersionUID = 1L;

	// Color transform types.
	public static final int COLOR_TYPE_RGB = 1;

	public static final int COLOR_TYPE_CMYK = 2;

	public static final int COLOR_TYPE_YCCK = 3;

	// The type of color transform (RGB, CMYK, or YCCK) to use on the image.
	private int colorTransform = COLOR_TYPE_RGB;

	PdfImageDecoder(PdfImage pdfImage)
	{
		super(pdfImage);
	}

	public BufferedImage constructImage() {
		BufferedImage img = super.constructImage();
		try {
			img = decodeByColorType();
			if(pdfImage.softMask != null)
			{
				ShadingDescriptor sd = pdfImage.softMask;
				BufferedImage sdImg = null;
				
				if(sd.shader != null) {
					sdImg = sd.shader.constructImage();
					BufferedImage im = new BufferedImage(sdImg.getWidth(), sdImg.getHeight(), BufferedImage.TYPE_4BYTE_ABGR);
					Graphics2D g = im.createGraphics();
					g.drawImage(img, 0, 0, sdImg.getWidth(), sdImg.getHeight(), null);
					g.dispose();
					
					DataBuffer imgDB = sdImg.getRaster().getDataBuffer();
					byte[] oa = ((DataBufferByte)im.getRaster().getDataBuffer()).getData();
					
					// Each mask sample sets the alpha byte of the matching ABGR pixel.
					int count = 0;
					if(imgDB instanceof DataBufferByte)
					{
						byte[] ia = ((DataBufferByte)imgDB).getData();
						
						for(int i=0; i<ia.length; i++)
						{
							if(ia[i] != 0)
							{
								oa[count++] = (byte)255;
							}
							else
							{
								oa[count++] = (byte)0;
							}
							count+=3;
						}
					}
					return im;
				}
				else if(sd.values != null && sd.values.length > 0) {
					BufferedImage im = img;
						
					int cv  = sd.values[0];    
					int cv1 = sd.values[sd.values.length - 1];
	
					BufferedImage im2 = new BufferedImage(im.getWidth(), im.getHeight(), BufferedImage.TYPE_INT_ARGB);
					Graphics2D g = im2.createGraphics();
					g.fillRect(0,  0,  im.getWidth(), im.getHeight());
					g.drawImage(im, 0, 0, im.getWidth(), im.getHeight(), null);
					g.dispose();
					
					DataBuffer imgDB = im.getRaster().getDataBuffer();
					DataBuffer destDB = im2.getRaster().getDataBuffer();
					
					if(imgDB instanceof DataBufferInt) {
						int[] imIntBuffer = ((DataBufferInt)imgDB).getData();
						int[] newImIntBuffer = ((DataBufferInt)destDB).getData();
						
						for (int i = 0; i < imIntBuffer.length; i++) {
							
							if (16777215 - cv <= imIntBuffer[i] && imIntBuffer[i] <= 16777215 - cv1) {
								newImIntBuffer[i] = 16777215;
							} else {
								newImIntBuffer[i] = 0xFF000000 | imIntBuffer[i];
							}
						}
					}
					return im2;
				}			
			}
		}catch(Exception ex) {
			pdfImage.baseDevice.sendRenderError(ex);
		}
		
		return img;
	}

	private BufferedImage decodeByColorType() throws IOException, PdfException {
		switch (pdfImage.colorSpace.colorSpaceId) {
		case 0:
		case 2:
		case 11:
		case 17:
			return decodeWithOptionalMask();
			
		case 1:
		case 12:
		case 16:
			return readImageWithSoftMask();

		case 3:
			return decodeCmykRaster();

		case 5:
			return decodeIndexedImage();

		case 23:
		case 25:
			switch (pdfImage.colorSpace.colorSpaceSubtype) {
			case 7:
			case 12:
			case 13:
			case 18:
			case 20:
				return decodeWithAltBytes();

			case 8:
			case 11:
			case 14:
			case 19:
			case 21:
				return decodeWithDecodeArray();

			case 9:
			case 10:
			case 15:
			case 22:
				return decodeRasterFromImageIO();
			}
			break;

		case 24:
			switch (pdfImage.colorSpace.colorSpaceSubtype) {
			case 7:
			case 20:
				return readImageWithSoftMask();

			case 8:
			case 21:
				return decodeWithOptionalMask();

			case 9:
			case 22:
				return decodeCmykRaster();
			}
			break;

		default:
			break;
		}
		return null;
	}

	/**
	 * Decodes the image samples as indices into the lookup table of the
	 * indexed color space. Returns null if decoding fails.
	 * @return the indexed image, or null
	 * @throws IOException
	 */
	private BufferedImage decodeIndexedImage() throws IOException {
	      BufferedImage bufferedIndexedImg = null;
	            try {
	                ByteBuffer lookupStreamBuffer = ((IndexedColorSpace)pdfImage.colorSpace).lookupStream.streamBuffer;
	                lookupStreamBuffer.position(0);

	                DataBuffer dataBuffer = decodeWithFallback().getData().getDataBuffer();

	                WritableRaster indexRaster = Raster.createWritableRaster(new PixelInterleavedSampleModel(
	                        DataBuffer.TYPE_BYTE, pdfImage.width, pdfImage.height, 
	                        1, pdfImage.width, new int[] {0}), dataBuffer, null);

	                byte[] lut = new byte[lookupStreamBuffer.limit()];
	                lookupStreamBuffer.get(lut);			
				        
	                IndexColorModel colorModel = new IndexColorModel(8, 
	                        lut.length / pdfImage.colorSpace.componentCount,
	                        lut, 0, false);
	                bufferedIndexedImg = new BufferedImage(colorModel, indexRaster, false, null);

	            } catch (Exception ex) 
	            {
	            }
	        
	        return bufferedIndexedImg;
	    }
	
	/**
	 * Converts the YCC part of YCCK samples in place to CMY; the K sample is left as is.
	 * @param wr
	 */
	private void convertYcckToCmyk(WritableRaster wr) 
	{
		DataBuffer db = wr.getDataBuffer();
		if(db instanceof DataBufferByte) 
		{
			byte[] ia = ((DataBufferByte)db).getData();
			
			for (int count = 0; count < ia.length; count += 4) 
			{
				double Y;
				double Cb;
				double Cr;
				double r,g,b;
				
				double c,m,y;
				
				Y = ia[count] & 0xff;
				Cb = (ia[count+1] & 0xff) - 128;  
		        Cr = (ia[count+2] & 0xff) - 128;
		        
		        r = Y + (1.402 * Cr);
	            if (r < 0) 
	            	r = 0;
	            if (r > 255)
	            	r = 255;
	            
	            g = Y - (0.3441363 * Cb) - (0.71413636 * Cr);
	            if (g < 0) 
	            	g = 0;
	            if (g > 255)
	            	g = 255;
	            
	            b = Y + (1.7718 * Cb);
	            if (b < 0) 
	            	b = 0;
	            if (b > 255)
	            	b = 255;
	            
	            c = 255 - r;
	            m = 255 - g;
	            y = 255 - b;
	            
	            ia[count  ] = (byte)c;
	            ia[count+1] = (byte)m;
	            ia[count+2] = (byte)y;
			}	
		}
	}
	
	/**
	 * Expects to find a particular sequence in an InputStream.
	 * @param stream
	 * @param pattern
	 * @param message
	 * @throws IOException
	 */
	private void expectBytes(InputStream stream, byte[] pattern, String message) throws IOException {
	        int current;
	        int index = 0;
	        while (index < pattern.length) {
	        	current = stream.read();
	        	byte current_b = (byte) (0xff & current);
	            if (current < 0)
	            {
	            	throw new IOException();
	            }
	            if (current_b != pattern[index])
	            {
	            	throw new IOException();
	            }
	            index++;
	        }
	}	
	
	/**
	 * Reads a 16-bit unsigned value from the first two bytes; byte order 77 ('M')
	 * means big-endian, anything else little-endian.
	 */
	private int readUInt16ByOrder(String name, byte[] bytes, int byteOrder) throws IOException {
		int offset = 0;
		if (offset + 1 >= bytes.length) {
			throw new IOException();
		}
		int first = 0xff & bytes[offset];
		int second = 0xff & bytes[offset + 1];
		if (byteOrder == 77) {
			return first << 8 | second;
		}
		return second << 8 | first;
	}
	
	/**
     * Tries Java ImageIO.read() and falls back to decodeReflectively().
     * 
     * Used by decodeByColorType().
     * 
     * @return the decoded image
     * @throws PdfException         If the reflective approach fails.
     * @throws IOException
	 */
	private BufferedImage decodeWithFallback() 
			throws IOException, PdfException
	{
		InputStream is1 = getStreamInputStream();    
		BufferedImage bufferedImg = null;
		try         
		{
			bufferedImg = ImageIO.read(is1);
		    if(bufferedImg == null)
		        bufferedImg = decodeReflectively();

		}catch(PdfException re) {
			throw re;
		}catch(Exception e)
		{            
		    bufferedImg = decodeReflectively();        
		}
		return bufferedImg;
	}
	
	private BufferedImage readImageWithSoftMask()
			throws IOException
	{
		BufferedImage bufferedImg;
		InputStream is1;
		is1 = getStreamInputStream();
		bufferedImg = null;
		if(is1 != null)
			bufferedImg = ImageIO.read(is1);
		
		if(pdfImage.colorKeyMask != null)
		{
			bufferedImg = getSoftMaskedImage(bufferedImg);
		}
		return bufferedImg;
	}
	
	/**
	 * Reads the raster with an ImageIO reader and converts the CMYK data
	 * to an RGB image, using the alternate image bytes when the colors are not valid.
	 * 
	 * Used by decodeByColorType().
	 * 
	 * @return the converted image
	 * @throws IOException
	 */
	private BufferedImage decodeRasterFromImageIO() throws IOException {
		ByteBuffer byteBuffer = source.streamBuffer;
		byteBuffer.position(0);
		byte[] input = new byte[byteBuffer.limit()];
		byteBuffer.get(input, 0, byteBuffer.limit());
		InputStream is = new ByteArrayInputStream(input);

		Iterator readers = ImageIO.getImageReadersByFormatName(PdfPen.decodeText(""));
		ImageReader reader = null;
		while (readers.hasNext()) {
			reader = (ImageReader) readers.next();
			if (reader.canReadRaster())
				break;
		}
		reader.setInput(ImageIO.createImageInputStream(is));
		byte[] bas = ((DataBufferByte) ((WritableRaster) reader.readRaster(0, null)).getDataBuffer()).getData();

		if (!pdfImage.colorSpace.validColors) {
			byte[] altBytes = pdfImage.colorSpace.getAltImageBytes(bas);
			return convertCMYKtoRGB(ByteBuffer.wrap(altBytes, 0, altBytes.length), pdfImage.width, pdfImage.height);
		}
		return convertCMYKtoRGB(ByteBuffer.wrap(bas, 0, bas.length), pdfImage.width, pdfImage.height);
	}
	
	/**
	 *     Raster data is extracted with an ImageIO reader 
     *     and converted using convertCMYK2RGB method.
     *     
     * Used by decodeByColorType().
     * 
     * @return the converted image
     * 
     * @throws IOException
	 */
	private BufferedImage decodeCmykRaster() throws IOException {
		ByteBuffer byteBuffer = source.streamBuffer;

		WritableRaster wr;
		BufferedImage bufferedImg;

		InputStream is;
		
		byte[] input = new byte[byteBuffer.limit()];
		byteBuffer.position(0);
		byteBuffer.get(input, 0, byteBuffer.limit());
		is = new ByteArrayInputStream(input);

		Iterator readers = ImageIO.getImageReadersByFormatName(PdfRenderingOptions
				.decodeText(""));
		ImageReader reader = null;
		while (readers.hasNext()) {
			reader = (ImageReader) readers.next();
			if (reader.canReadRaster())
				break;
		}
		reader.setInput(ImageIO.createImageInputStream(is));
		wr = (WritableRaster) reader.readRaster(0, null);

      if (pdfImage.decodeArray != null && pdfImage.decodeArray.length == 8 &&
        pdfImage.decodeArray[0] == 1 && pdfImage.decodeArray[1] == 0 && pdfImage.decodeArray[2]== 1 && pdfImage.decodeArray[3] == 0 &&
        pdfImage.decodeArray[4] == 1 && pdfImage.decodeArray[5] == 0 && pdfImage.decodeArray[6]== 1 && pdfImage.decodeArray[7] == 0)
      {
    	  	invertRaster(wr);
      }
    		
		parseAdobeMarker();
		
		if(colorTransform == COLOR_TYPE_YCCK)
		{
			convertYcckToCmyk(wr);
		}
		
		bufferedImg = convertCMYK2RGB(wr);
		
		return bufferedImg;	
	}
	
	/**
	 * Scans the stream for the first marker segment and sets the color transform
	 * to YCCK when it is an Adobe segment with transform 2 or an Exif segment.
	 */
	private void parseAdobeMarker() throws IOException
	{
		InputStream is;
		byte M = (byte)0x4D; // 'M' selects big-endian byte order.
		int length;
		byte[] app14tag;
		
		is = getStreamInputStream();    
		expectBytes(is, new byte[]{}, PdfPen.decodeText(""));
		byte[] lengthBuffer = new byte[2];
	    do 
	    {
	     	lengthBuffer[0] = lengthBuffer[1];
	     	lengthBuffer[1] = readByte(PdfRenderingOptions.decodeText(""), is, PdfPen.decodeText(""));
	    } while (((0xff & lengthBuffer[0]) != 0xff) || ((0xff & lengthBuffer[1]) == 0xff)); // Stop at a marker code.
			
		lengthBuffer = readExactBytes(PdfRenderingOptions.decodeText(""), 2, is, 
		        PdfPen.decodeText(""));

		length = readUInt16ByOrder(PdfRenderingOptions.decodeText(""), lengthBuffer,
		        M);
		if (length < 2) {
			throw new IOException();
		}

		app14tag = readExactBytes(PdfPen.decodeText(""), length - 2, is, 
		        PdfRenderingOptions.decodeText(""));

		if((app14tag.length>=12) &&
		   (app14tag[0] == 0x41 && app14tag[1] == 0x64 &&
			app14tag[2] == 0x6F && app14tag[3] == 0x62 &&
			app14tag[4] == 0x65 && (0xff & app14tag[11]) == 0x02))
		{    	
			colorTransform = COLOR_TYPE_YCCK;
		}
		if((app14tag.length>=12) &&
		   (app14tag[0] == 0x45 && app14tag[1] == 0x78 &&
			app14tag[2] == 0x69 && app14tag[3] == 0x66 ))
		{    	
			colorTransform = COLOR_TYPE_YCCK;
		}		
	}
	
	private BufferedImage decodeWithAltBytes() throws IOException, PdfException {
		InputStream is1;
		WritableRaster raster = null;
		is1 = getStreamInputStream();
		BufferedImage tmpImg = null;
		try {
			tmpImg = ImageIO.read(is1);
			if (tmpImg == null)
			{
				raster = createFallbackRaster();
			}
			else 
			  raster = tmpImg.getRaster();
		} catch (PdfException re) {
			throw re;
		} catch (Exception e) {
			raster = createFallbackRaster();                
		}
		byte[] rgbbas;
		DataBufferByte db = (DataBufferByte) raster.getDataBuffer();
		DataBufferByte dbb = db;
		byte[] bas = dbb.getData();
		rgbbas = pdfImage.colorSpace.getAltImageBytes(bas);
		BufferedImage bi = new BufferedImage(pdfImage.width, pdfImage.height, BufferedImage.TYPE_BYTE_GRAY);
		bi.getRaster().setDataElements(0, 0, pdfImage.width, pdfImage.height, rgbbas);
		return bi;
	}
	
	private byte[] readExactBytes(String message1, int nBytes, InputStream is, String message2) throws IOException
	{
	    byte[] buffer = new byte[nBytes];
		int index = 0;
		while (index < nBytes)
		{
    		int count = is.read(buffer, index, buffer.length - index);
    		if (count < 1)
    		{
    			throw new IOException(message2 + PdfPen.decodeText("") + count + PdfRenderingOptions.decodeText("") + index + PdfPen.decodeText("") + nBytes);
    		}
    		index += count;
    	}
	    return buffer;
	}

	/**
     * Reads the image, falling back to decodeReflectively().
     * If a color key mask is present it is applied to the image;
     * otherwise decodeWithFallback() is used.
     * 
     * Used by decodeByColorType().
     *
     * @return the decoded image
     * @throws PdfException         If the reflective approach fails.
     * @throws IOException
     */
	private BufferedImage decodeWithOptionalMask() 
			throws IOException, PdfException {
		InputStream is;
		BufferedImage bufferedImg;

		BufferedImage bi;
		if (pdfImage.colorKeyMask != null) {
			is = getStreamInputStream();
			try {
				bufferedImg = ImageIO.read(is);
				if (bufferedImg == null)
					bufferedImg = decodeReflectively();
			} catch (PdfException re) {
				throw re;
			} catch (Exception e) {
				bufferedImg = decodeReflectively();
			}
			bi = getSoftMaskedImage(bufferedImg);
			return bi;
		} else {
			bufferedImg = decodeWithFallback();
		}

		return bufferedImg;
	}

	/**
     * Reads the raster, maps its samples through the decode array if there is one,
     * and builds an RGB image from the alternate image bytes of the color space.
     * 
     * Used by decodeByColorType().
     * 
     * @return the decoded image
     * @throws PdfException         If the reflective approach fails.
     * @throws IOException
     */
	private BufferedImage decodeWithDecodeArray() throws IOException,
			PdfException {
		InputStream is1;
		WritableRaster raster = null;
		is1 = getStreamInputStream();
		BufferedImage bufferedImg = null;
		try {
			bufferedImg = ImageIO.read(is1);
			if (bufferedImg == null)
			{
				raster = createFallbackRaster();
			}
			else 
			  raster = bufferedImg.getRaster();
		} catch (PdfException re) {
			throw re;
		} catch (Exception e) {
			raster = createFallbackRaster();             
		}
		DataBufferByte db = (DataBufferByte) raster.getDataBuffer();
		byte[] bas = db.getData();

		byte[] bas2 = (byte[]) bas.clone();
		if (pdfImage.decodeArray != null) {

			for (int i = 0; i < pdfImage.decodeArray.length; i++) 
			{
				double decodeArg1 = pdfImage.decodeArray[i++];
				double decodeArg2 = pdfImage.decodeArray[i];
				for (int n = i / 2; n < bas.length; n += pdfImage.decodeArray.length / 2)
				{
					bas2[n] = (byte) ((decodeArg1 + (bas[n] & 0xff) * (decodeArg2 - decodeArg1) / Math.pow(2, pdfImage.bitsPerComponent)) * 255);
				}
				bas = bas2;
			}
		}

		byte[] decodedArrayBytes = pdfImage.colorSpace.getAltImageBytes(bas);
		BufferedImage bi = new BufferedImage(pdfImage.width, pdfImage.height, BufferedImage.TYPE_3BYTE_BGR);
		int[] value = new int[3];
		for(int x = 0, y = 0, j = 0; y < pdfImage.height;)
		{
			int R = decodedArrayBytes[j++] & 0xff;
			int G = decodedArrayBytes[j++] & 0xff;
			int B = decodedArrayBytes[j++] & 0xff;
			value[0] = R;
			value[1] = G;
			value[2] = B;

			bi.getRaster().setPixel(x++, y, value);
			
			if(x >= pdfImage.width)
			{
				y++;
				x = 0;
			}
		}		
		bufferedImg = bi;		
		return bufferedImg;
	}

	public final byte readByte(String message1, InputStream is, String message2) throws IOException
	{
	        int result =  is.read();
	        if (result < 0)
	        {
	            throw new IOException(message2);
	        }
	        return (byte) (0xff & result);
	}
	
	private InputStream getStreamInputStream()
	{
		InputStream is= null;
		
		if(source.streamBuffer != null)
		{
			ByteBuffer byteBuffer = source.streamBuffer;
			
			byte[] input = new byte[byteBuffer.limit()];
			byteBuffer.position(0);
			byteBuffer.get(input, 0, byteBuffer.limit());
			is = new ByteArrayInputStream(input);
		}
		
		return is;
	}
	
	/**
	  * Returns the raster of the reflectively decoded image, or null.
	  * 
	  * @return the raster, or null
	  * 	
	  * @throws PdfException
	 */
	private WritableRaster createFallbackRaster() throws PdfException
	{
		BufferedImage fallbackImg = null; 
		fallbackImg = decodeReflectively();
		
		if(fallbackImg != null)
			return fallbackImg.getRaster();
		
		return null;
	}

	/**
	 * Inverts the raster. Used in a particular case when a decode array is [1, 0, 1, 0, 1, 0, 1, 0]
	 * @param wr
	 */
	private void invertRaster(WritableRaster wr) 
    {
	    DataBuffer db = wr.getDataBuffer();
	    if(db instanceof DataBufferByte) 
	    {
	    	byte[] ia = ((DataBufferByte)db).getData();
	    	for (int i=0; i < ia.length; i++) 
	    	{
	    		byte c = (byte)(255 - ia[i]);
	    		ia[i] = c;
	    	}	
	    }
    }	
	
	/**
	 * Decodes the stream through decoder classes loaded by reflection;
	 * used when ImageIO cannot read the stream.
	 */
	private BufferedImage decodeReflectively() throws PdfException
	{
		Object decoder = null;		
		Object image = null;
		BufferedImage bufferedImg = null;		
		Class jInputStreamClass;
		Class decoderClass;
		Class imageUtilClass;		

		try
		{
			imageUtilClass = Class.forName(PdfRenderingOptions.decodeText(""));
			jInputStreamClass = Class.forName(PdfPen.decodeText(""));
			decoderClass = Class.forName(PdfRenderingOptions.decodeText(""));
			
			Class[] cargclass = new Class[1];
			cargclass[0] = byteArrayClass == null? (byteArrayClass = loadClass(PdfPen.decodeText(""))) : byteArrayClass;
			Object[] arguments = new Object[1];
			ByteBuffer byteBuff = source.streamBuffer;

			byteBuff.position(0);
			int length = byteBuff.limit();
			byte[] array = new byte[length];
			byteBuff.get(array, 0, length);

			byteBuff.position(0);
			arguments[0] = array; 
			Constructor ctor = jInputStreamClass.getConstructor(cargclass);
			Object streamBuff = ctor.newInstance(arguments);			

			decoder = decoderClass.newInstance();

			Class[] dArgclass = new Class[1];
			dArgclass[0] = decoderClassRef == null? (decoderClassRef = loadClass(PdfRenderingOptions.decodeText(""))) : decoderClassRef;
			Method dMethod = decoderClass.getMethod(PdfPen.decodeText(""), dArgclass);
			dMethod.invoke(decoder, new Object[]{streamBuff});			

			Class[] argclass = new Class[2];
			argclass[0] = imageClassRef == null? (imageClassRef = loadClass(PdfRenderingOptions.decodeText(""))) : imageClassRef;
			argclass[1] = decoderClass;
			Object[] arg = new Object[2];
			arg[0] = PdfPen.decodeText("");
			arg[1] = decoder;
			Method method = imageUtilClass.getMethod(PdfRenderingOptions.decodeText(""), argclass);
			image = method.invoke(null, arg);
			method = image.getClass().getMethod(PdfPen.decodeText(""), (Class[]) null);
			bufferedImg = (BufferedImage)method.invoke(image, (Object[]) null);

		} catch (Exception e)
		{
			e.printStackTrace();
			throw new PdfException(PdfMessages.getString(PdfRenderingOptions
					.decodeText("")));
		}
		return bufferedImg;
	}	
	 static Class loadClass(String s) {
	        try {
	            return Class.forName(s);
	        } catch (ClassNotFoundException e) {

	            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
	        }
	    }
	
	// Classes cached for the reflective decoding.
    static Class decoderClassRef;
    static Class byteArrayClass;
    static Class imageClassRef;
	

}
