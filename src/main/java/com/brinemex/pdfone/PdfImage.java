package com.brinemex.pdfone;

import java.awt.Color;
import java.io.IOException;
import java.util.HashMap;

class PdfImage {
  boolean isImageMask;
  PdfStream imageStream;
  ColorSpace2 colorSpace;
  int bitsPerComponent;
  int height, width;
  double[] decodeArray;
  PdfDict streamDict;
  int[] filterTypes;
  ColorKeyMask colorKeyMask;
  ShadingDescriptor softMask;
  int flags;
  protected ContentStreamRenderer baseDevice;
  Color fillColor;
  PdfIndirectReference objectRef;
  boolean isInline;

  int alphaDepth;
  boolean isStencil;
  boolean isDecoded;

  PdfImage(PdfObject part, boolean isInline, ContentStreamRenderer device) throws IOException, PdfException {
    softMask = null;
    colorKeyMask = null;
    isStencil = false;
    flags = 0;
    isImageMask = false;
    isDecoded = false;
    this.isInline = false;
    alphaDepth = 1;
    baseDevice = device;
    PdfObject csObject = null;
    if (part != null) {
      if (part instanceof PdfStream) {
        part = (PdfStream)part;
        streamDict = ((PdfStream)part).streamDict;
        if (isInline) {
          this.isInline = true;
          imageStream = (PdfStream)part;
        }
        else {
          objectRef = new PdfIndirectReference(((PdfStream)part).getObjectNumber(), ((PdfStream)part).getGenerationNumber());
          part = null;
        }

        HashMap dict = (HashMap)streamDict.entries;
        if (dict.containsKey(new PdfName("BitsPerComponent"))) {
          PdfObject temp = device.getObject((PdfObject)dict.get(new PdfName("BitsPerComponent")));
          if (temp instanceof PdfInteger)
            bitsPerComponent = ((PdfInteger)temp).getInt();
        }
        else if (dict.containsKey(new PdfName(PdfByteOutputStream.decryptString("")))) {
          PdfObject temp = device.getObject((PdfObject)dict.get(new PdfName(PdfPoint.unscrambleString(""))));
          if (temp instanceof PdfInteger)
            bitsPerComponent = ((PdfInteger)temp).getInt();
        }

        if (dict.containsKey(new PdfName("Width"))) {
          width = ((PdfInteger)device.getObject((PdfObject)dict.get(new PdfName("Width")))).getInt();
        }
        else if (dict.containsKey(new PdfName(""))) {
          width = ((PdfInteger)device.getObject((PdfObject)dict.get(new PdfName("")))).getInt();
        }

        if (dict.containsKey(new PdfName("Height"))) {
          height = ((PdfInteger)device.getObject((PdfObject)dict.get(new PdfName("Height")))).getInt();
        }
        else if (dict.containsKey(new PdfName(""))) {
          height = ((PdfInteger)device.getObject((PdfObject)dict.get(new PdfName("")))).getInt();
        }

        if (dict.containsKey(new PdfName("Filter"))) {
          PdfObject filter = device.getObject((PdfObject)dict.get(new PdfName("Filter")));
          filterTypes = device.getDecompFilterType(filter);
        }
        else if (dict.containsKey(new PdfName(""))) {
          filterTypes = device.getDecompFilterType(device.getObject((PdfObject)dict.get(new PdfName(""))));
        }

        if (filterTypes == null)
          filterTypes = new int[]{0};

        if (dict.containsKey(new PdfName("ColorSpace"))) {
          csObject = device.getObject((PdfObject)dict.get(new PdfName("ColorSpace")));
          colorSpace = device.getViewerColorspace(csObject);
        }
        else if (dict.containsKey(new PdfName(""))) {
          csObject = device.getObject((PdfObject)dict.get(new PdfName("")));
          if (csObject instanceof PdfName)
            colorSpace = device.readColorSpace(((PdfName)csObject).getString());
          else if (csObject instanceof PdfArray)
            colorSpace = device.getViewerColorspace(csObject);
        }

        if (csObject == null) { //no color space given, so guess it
          if (bitsPerComponent == 8) { //guess from the size of the image data
            if (((PdfStream)part).streamBuffer.limit() == width * height * 3)
              csObject = new PdfName("DeviceRGB");
            if (((PdfStream)part).streamBuffer.limit() == width * height)
              csObject = new PdfName("DeviceGray");
            else if (((PdfStream)part).streamBuffer.limit() == width * height * 4)
              csObject = new PdfName("DeviceCMYK");
          }
          else if (bitsPerComponent == 1) { //one bit per component is taken as grayscale
            csObject = new PdfName("DeviceGray");
          }
          colorSpace = device.getViewerColorspace(csObject);
        }

        PdfObject dArr = null;
        if (dict.containsKey(new PdfName(PdfByteOutputStream.decryptString("")))) {
          dArr = device.getObject((PdfObject)dict.get(new PdfName(PdfPoint.unscrambleString(""))));
        }
        else if (dict.containsKey(new PdfName(""))) {
          dArr = device.getObject((PdfObject)dict.get(new PdfName("")));
        }

        if (dArr != null) {
          if (dArr instanceof PdfArray) {
            decodeArray = new double[((PdfArray)dArr).getList().size()];
            for (int i = 0; i < ((PdfArray)dArr).getList().size(); i++)
              decodeArray[i] = ((PdfNumber)((PdfArray)dArr).getList().get(i)).getVal();
          }
        }

        PdfBoolean isStencilMask = null;
        if (dict.containsKey(new PdfName(PdfByteOutputStream.decryptString(""))))
          isStencilMask = (PdfBoolean)dict.get(new PdfName(PdfPoint.unscrambleString("")));
        else if (dict.containsKey(new PdfName(PdfByteOutputStream.decryptString(""))))
          isStencilMask = (PdfBoolean)dict.get(new PdfName(PdfPoint.unscrambleString("")));

        if (isStencilMask != null) {
          isStencil = isStencilMask.getBooleanValue();
          fillColor = device.pdfBrush.fillColor;
        }

        if (dict.containsKey(new PdfName(PdfByteOutputStream.decryptString("")))) {
          part = device.getObject((PdfObject)(PdfObject)dict.get(new PdfName(PdfPoint.unscrambleString(""))));
          colorKeyMask = new ColorKeyMask((PdfObject)part, device);
        }

        if (dict.containsKey(new PdfName(PdfByteOutputStream.decryptString("")))) {
          part = device.getObject((PdfObject)(PdfObject)dict.get(new PdfName(PdfPoint.unscrambleString(""))));
          if (part instanceof PdfStream)
            softMask = new ShadingDescriptor((PdfObject)part, device);
          else if (part instanceof PdfArray)
            softMask = new ShadingDescriptor((PdfObject)part);
        }

        if (dict.containsKey(new PdfName(PdfByteOutputStream.decryptString(""))))
          isImageMask = ((PdfBoolean)dict.get(new PdfName(PdfPoint.unscrambleString("")))).getBooleanValue();

        if (filterTypes[filterTypes.length - 1] == 6) {
          resolveAlphaFlag();
          if (dict.containsKey(new PdfName(PdfByteOutputStream.decryptString("")))) {
            part = (PdfObject)dict.get(new PdfName(PdfPoint.unscrambleString("")));
            while(!(part instanceof PdfInteger)) {
              part = device.getObject(part);
            }
            if (part != null)
              alphaDepth = ((PdfInteger)part).getInt();
          }
        }
      }
    }
  }

  private void resolveAlphaFlag() {
    switch (colorSpace.colorSpaceId) {
    case 2:
    case 5:
    case 8:
    case 17:
      alphaDepth = 1;
      break;
    case 23:
    case 24:
    case 25:
      switch(colorSpace.colorSpaceSubtype) {
      case 8:
      case 11:
      case 14:
      case 19:
      case 21:
        alphaDepth = 1;
        break;
      default:
        alphaDepth = 0;
      }
      break;
    default:
      alphaDepth = 0;
    }
  }
}
