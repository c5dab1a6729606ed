package com.brinemex.pdfone;

import com.brinemex.pdfone.filters.PdfCCITTCode;
import com.brinemex.pdfone.graphics.PdfPen;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorConvertOp;
import java.awt.image.ColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.DataBufferByte;
import java.awt.image.IndexColorModel;
import java.awt.image.RenderedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;

import javax.imageio.ImageIO;

final class RenderedImageData extends PdfImage {
    
    // Java 1.6 up to update 17 and older versions take the legacy conversion path
    private void convert(RenderedImage image) throws IOException, PdfException {
        double j = Double.parseDouble(getJavaMajorMinorVersion());
        if(j == 1.6) {
            int i = 0;
            j = 0;
            String javaVersionWithUpdate = getJavaVersionWithUpdate();
            i = javaVersionWithUpdate.indexOf('_');
            if(i != -1)
                j = Integer.parseInt(javaVersionWithUpdate.substring(i + 1));
            if(j > 17)
                convertModern(image);
            else
                convertLegacy(image);
        } else if(j < 1.6) {
            convertLegacy(image);
        } else {
            convertModern(image);
        }
    }

    RenderedImageData(RenderedImage image) throws IOException, PdfException {
        convert(image);
    }

    private void convertLegacy(RenderedImage image) throws IOException, PdfException {
       if(image.getClass().getName().toLowerCase().indexOf(PdfCCITTCode.E("")) != -1) {
           ByteArrayOutputStream bos = new ByteArrayOutputStream();
           ImageIO.write(image, PdfPen.E(""), bos);
           image = ImageIO.read(new ByteArrayInputStream(bos.toByteArray()));
       }
        DataBuffer db = image.getData().getDataBuffer();
        int numBanks = 0;
        if(!(db instanceof DataBufferByte)) {
            try {
                BufferedImage img = new BufferedImage(image.getWidth(), image.getHeight(), BufferedImage.TYPE_3BYTE_BGR);
                ColorConvertOp op = new ColorConvertOp(null);
                op.filter((BufferedImage)image, img);
                image = img;
                db = image.getData().getDataBuffer();
            } catch (Exception e) {
                throw new PdfException(PdfMessages.getString(PdfCCITTCode.E("")));
            }
        }
        ColorModel cm = image.getColorModel();
        ColorSpace cs = cm.getColorSpace();
        byte[][] data = ((DataBufferByte)db).getBankData();
        width = image.getWidth();
        height = image.getHeight();
        if(cm instanceof IndexColorModel) {
            IndexColorModel ic = (IndexColorModel)cm;
            int size = ic.getMapSize();
            byte[] a = new byte[ic.getNumColorComponents() * size];
            int[] comp = new int[ic.getNumColorComponents()];
            int k = 0;
            for(int i = 0; i < size; i++) {
                ic.getComponents(i, comp, 0);
                for(int j = 0; j < comp.length; j++)
                    a[k++] = (byte)comp[j];
            }
            ArrayList<PdfObject> al = new ArrayList<PdfObject>();
            al.add(0, new PdfName(""));
            switch(cs.getType()) {
                case 5: // '\005'
                al.add(1, CS_DEVICE_RGB);
                al.add(2, new PdfInteger(255));
                break;

                case 6: // '\006'
                al.add(1, CS_DEVICE_GRAY);
                al.add(2, new PdfInteger(1));
                break;

                default:
                throw new PdfException((new StringBuffer()).append(PdfMessages.getString(PdfPen.E(""))).append(cs.getName(cs.getType())).append(PdfMessages.getString(PdfCCITTCode.E(""))).toString());
            }
            lookUpStream = new PdfStream(new PdfDict(new HashMap<PdfName, PdfObject>()), ByteBuffer.wrap(a));
            al.add(3, lookUpStream);
            pdfColorSpace = new PdfArray(al);
            bitsPerComp = ic.getPixelSize();
            if(ic.hasAlpha() && ic.getTransparency() == 2) {
                a = new byte[(int)width * (int)height];
                int trPix = ic.getTransparentPixel();
                // pixels of 1, 2 or 4 bits are packed, each row starting on a new byte
                int rowBits = ((int)width * bitsPerComp + 7) / 8 * 8;
                int index = 0; // bit offset of the pixel in 'data'
                for(int i = 0; i < a.length; i++, index = i / (int)width * rowBits + i % (int)width * bitsPerComp)
                    if(((data[0][index / 8] & 0xFF) >> (8 - bitsPerComp - index % 8) & ((1 << bitsPerComp) - 1)) == trPix)
                        a[i] = 0;
                    else
                        a[i] = -1;

                createSMaskDict((int)width, (int)height, a);
            }
            PdfByteOutputStream os = new PdfByteOutputStream();
            for(int i = 0; i < data.length; i++, numBanks++)
                os.write(data[numBanks]);

            streamBuffer = ((ByteBuffer)ByteBuffer.wrap(os.getBuffer()).limit(os.size())).slice();
        } else {
            switch(cs.getType()) {
            case 5: // '\005'
                pdfColorSpace = CS_DEVICE_RGB;
                break;

            case 6: // '\006'
                pdfColorSpace = CS_DEVICE_GRAY;
                break;

            default:
                throw new PdfException((new StringBuffer()).append(PdfMessages.getString(PdfPen.E(""))).append(cs.getName(cs.getType())).append(PdfMessages.getString(PdfCCITTCode.E(""))).toString());
            }
            if(cm.hasAlpha()) {
                bitsPerComp = cm.getPixelSize() / (cm.getNumColorComponents() + 1);
                byte[] a = new byte[(int)(width * height)];
                byte[] iData = new byte[(int)(data[0].length - (long)a.length)];
                int i = 0;
                int j = 0;
                int index = 0;
                int read = 1;
                while(index < data[0].length)  {
                    if(read == 4) {
                        a[i++] = data[0][index];
                        read = 1;
                    } else {
                        if(j >= iData.length)
                            break;
                        iData[j++] = data[0][index];
                        read++;
                    }
                    index++;
                }
                createSMaskDict((int)width, (int)height, a);
                PdfByteOutputStream os = new PdfByteOutputStream();
                os.write(iData);
                streamBuffer = ((ByteBuffer)ByteBuffer.wrap(os.getBuffer()).limit(os.size())).slice();
            } else {
                bitsPerComp = cm.getPixelSize() / cm.getNumColorComponents();
                PdfByteOutputStream os = new PdfByteOutputStream();
                int count = 0;
                byte[] tmp = new byte[3];
                if((image instanceof BufferedImage) && ((BufferedImage)image).getType() == 5) {
                    int index = 0;
                    numBanks = 0;
                    for(; numBanks < data.length; numBanks++) {
                        for(int j = 0; j < data[numBanks].length; j++) {
                            tmp[index] = data[numBanks][j];
                            if(index == 2) {
                                index = 0;
                                for(int k = 2; k >= 0; k--)
                                    os.write(tmp[k]);

                            } else {
                                index++;
                            }
                        }

                    }

                } else {
                    for(int i = 0; i < data.length; i++, count++)
                        os.write(data[count]);

                }
                streamBuffer = ((ByteBuffer)ByteBuffer.wrap(os.getBuffer()).limit(os.size())).slice();
            }
        }
    }
    
    private void convertModern(RenderedImage image) throws IOException, PdfException {
        if(image.getClass().getName().toLowerCase().indexOf(PdfPen.E("")) != -1) {
            ByteArrayOutputStream bos = new ByteArrayOutputStream();
            ImageIO.write(image, PdfCCITTCode.E(""), bos);
            image = ImageIO.read(new ByteArrayInputStream(bos.toByteArray()));
        }
        DataBuffer db = image.getData().getDataBuffer();
        int numBanks = 0;
        if(!(db instanceof DataBufferByte)) {
            try {
                BufferedImage img = new BufferedImage((int)image.getWidth(), (int)image.getHeight(), BufferedImage.TYPE_3BYTE_BGR);
                ColorConvertOp op = new ColorConvertOp(null);
                op.filter((BufferedImage)image, img);
                image = img;
                db = image.getData().getDataBuffer();
            } catch (Exception e) {
                throw new PdfException(PdfMessages.getString(PdfPen.E("")));
            }
        } 
        ColorModel cm = image.getColorModel();
        ColorSpace cs = cm.getColorSpace();
        byte[][] data = ((DataBufferByte)db).getBankData();
        width = image.getWidth();
        height = image.getHeight();
        if(cm instanceof IndexColorModel) {
            IndexColorModel ic = (IndexColorModel)cm;
            int size = ic.getMapSize();
            byte[] a = new byte[ic.getNumColorComponents() * size];
            int[] comp = new int[ic.getNumColorComponents()];
            int k = 0;
            for(int i = 0; i < size; i++) {
                ic.getComponents(i, comp, 0);
                for(int j = 0; j < comp.length; j++)
                    a[k++] = (byte)comp[j];
            }
            ArrayList<PdfObject> al = new ArrayList<PdfObject>();
            
            al.add(0, new PdfName(""));
            
            switch(cs.getType()) {
            case 5: 
                al.add(1, CS_DEVICE_RGB);
                al.add(2, new PdfInteger(255));
                break;

            case 6: 
                al.add(1, CS_DEVICE_GRAY);
                al.add(2, new PdfInteger(1));
                break;

            default:
                throw new PdfException(PdfMessages.getString(PdfCCITTCode.E("")) + cs.getName(cs.getType()) + PdfMessages.getString(PdfPen.E("")));
            }
            lookUpStream = new PdfStream(new PdfDict(new HashMap<PdfName, PdfObject>()), ByteBuffer.wrap(a));
            al.add(3, lookUpStream);
            pdfColorSpace = new PdfArray(al);
            bitsPerComp = ic.getPixelSize();
            if(ic.hasAlpha() && ic.getTransparency() == 2) {
                a = new byte[(int)width * (int)height];
                int trPix = ic.getTransparentPixel();
                // pixels of 1, 2 or 4 bits are packed, each row starting on a new byte
                int rowBits = ((int)width * bitsPerComp + 7) / 8 * 8;
                int index = 0; // bit offset of the pixel in 'data'
                for(int i = 0; i < a.length; i++, index = i / (int)width * rowBits + i % (int)width * bitsPerComp)
                    if(((data[0][index / 8] & 0xFF) >> (8 - bitsPerComp - index % 8) & ((1 << bitsPerComp) - 1)) == trPix)
                        a[i] = 0;
                    else
                        a[i] = -1;

                createSMaskDict((int)width, (int)height, a);
            }
            PdfByteOutputStream os = new PdfByteOutputStream();
            for(int i = 0; i < data.length; i++, numBanks++) {
                os.write(data[numBanks]);
            }

            streamBuffer = ((ByteBuffer)ByteBuffer.wrap(os.getBuffer()).limit(os.size())).slice();
        } else {
            switch(cs.getType()) {
            case 5: 
                pdfColorSpace = CS_DEVICE_RGB;
                break;

            case 6: 
                pdfColorSpace = CS_DEVICE_GRAY;
                break;

            default:
                throw new PdfException(PdfMessages.getString(PdfCCITTCode.E("")) + cs.getName(cs.getType()) + PdfMessages.getString(PdfPen.E("")));
            }
            if(cm.hasAlpha()) {
                bitsPerComp = cm.getPixelSize() / (cm.getNumColorComponents() + 1);
                byte[] a = new byte[(int)(width * height)];
                byte[] iData = new byte[(int)(data[0].length - (long)a.length)];
                int i = 0; // alpha index
                int j = 0; // 'iData' index
                int read = 0; 
                int index = 0; // 'data' index
                while(index < data[0].length )  {
                    if(read%4 == 0) {
                        a[i++] = data[0][index];
                    } else if(j < iData.length ) {
                        // reverse the order of the three color bytes
                        switch(read%4) {
                        case 0 : break;
                        case 1 : iData[j+2] = data[0][index];
                                 break;
                        case 2 : iData[j] = data[0][index];
                                 break;
                        case 3 : iData[j-2] = data[0][index];
                                 break;
                        }
                        j++;
                    } else { break; }
                    read++;
                    index++;
                }
                createSMaskDict((int)width, (int)height, a);
                PdfByteOutputStream os = new PdfByteOutputStream();
                os.write(iData);
                streamBuffer = ((ByteBuffer)ByteBuffer.wrap(os.getBuffer()).limit(os.size())).slice();
            } else {
                bitsPerComp = cm.getPixelSize() / cm.getNumColorComponents();
                PdfByteOutputStream os = new PdfByteOutputStream();
                int count = 0;
                byte[] tmp = new byte[3];
                if((image instanceof BufferedImage) && ((BufferedImage)image).getType() == BufferedImage.TYPE_3BYTE_BGR) {
                    int index = 0;
                    numBanks = 0;
                    for(; numBanks < data.length; numBanks++) {
                        for(int j = 0; j < data[numBanks].length; j++) {
                            tmp[index] = data[numBanks][j];
                            if(index == 2) {
                                index = 0;
                                for(int k = 2; k >= 0; k--)
                                    os.write(tmp[k]);

                            } else {
                                index++;
                            }
                        }

                    }

                } else {
                    for(int i = 0; i < data.length; i++, count++)
                        os.write(data[count]);

                }
                streamBuffer = ((ByteBuffer)ByteBuffer.wrap(os.getBuffer()).limit(os.size())).slice();
            }
        }
    }
    
    static final PdfName reservedName = new PdfName("");
    
    static final PdfName defaultName = new PdfName("");
    
}
