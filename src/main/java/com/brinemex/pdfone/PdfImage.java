package com.brinemex.pdfone;

import java.awt.Color;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;

import javax.imageio.stream.FileImageInputStream;

class PdfImage extends PdfStream {
  boolean isImageMask;
  PdfStream imageStream;
  ColorSpace2 colorSpace;
  int bitsPerComponent;
  int height, width;
  double[] decodeArray;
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
  boolean inline;
  boolean masked;
  Color maskColor;
  boolean paintWithFillColor;

  // image XObjects created for drawing on pages
  static final PdfName CS_DEVICE_RGB = new PdfName("DeviceRGB");
  static final PdfName CS_DEVICE_GRAY = new PdfName("DeviceGray");
  static final PdfName CS_DEVICE_CMYK = new PdfName("DeviceCMYK");
  PdfObject pdfColorSpace;
  int bitsPerComp;
  PdfStream smask;
  PdfStream lookUpStream;
  // size to draw in the page's measurement unit, -1 for the pixel size
  float scaledWidth = -1;
  float scaledHeight = -1;
  int rotation;
  boolean isRotated;
  int positionOfRotation;
  private float[] storedSize;
  private int[] storedRotation;

  PdfImage() {
    streamDict = new PdfDict(new HashMap());
    streamDict.getMap().put(new PdfName("Type"), new PdfName("XObject"));
    streamDict.getMap().put(new PdfName("Subtype"), new PdfName("Image"));
  }

  /**
   * Loads an image file (JPEG data is kept as is, other formats Java can read
   * are converted).
   */
  public static PdfImage create(String path) throws IOException, PdfException {
    File file = new File(path);
    if (!file.isFile())
      throw new IOException(path);
    FileInputStream in = new FileInputStream(file);
    int b0, b1;
    try {
      b0 = in.read();
      b1 = in.read();
    } finally {
      in.close();
    }
    FileImageInputStream input = new FileImageInputStream(file);
    if (b0 == 0xFF && b1 == 0xD8)
      return new JpegImage(input);
    return new ImageIoPdfImage(input);
  }

  // soft mask image from one alpha byte per pixel
  void createSMaskDict(int w, int h, byte[] alpha) {
    HashMap map = new HashMap();
    map.put(new PdfName("Type"), new PdfName("XObject"));
    map.put(new PdfName("Subtype"), new PdfName("Image"));
    map.put(new PdfName("Width"), new PdfInteger(w));
    map.put(new PdfName("Height"), new PdfInteger(h));
    map.put(new PdfName("ColorSpace"), CS_DEVICE_GRAY);
    map.put(new PdfName("BitsPerComponent"), new PdfInteger(8));
    smask = new PdfStream(new PdfDict(map), ByteBuffer.wrap(alpha));
  }

  // version of the running Java as major.minor, e.g. 1.6 or 17.0
  String getJavaMajorMinorVersion() {
    Runtime.Version v = Runtime.version();
    return v.feature() + "." + v.interim();
  }

  String getJavaVersionWithUpdate() {
    return Runtime.version().toString();
  }

  public int width() {
    return width;
  }

  public int height() {
    return height;
  }

  // width to draw in the measurement unit
  public float getWidth() {
    return scaledWidth;
  }

  public float getHeight() {
    return scaledHeight;
  }

  public void setWidth(double w) {
    scaledWidth = (float) w;
  }

  public void setHeight(double h) {
    scaledHeight = (float) h;
  }

  public void setRotation(double angle) {
    rotation = (int) angle;
    isRotated = true;
  }

  public void setPositionOfRotation(int position) {
    positionOfRotation = position;
  }

  public int getPositionOfRotation() {
    return positionOfRotation;
  }

  // keeps size and rotation, so a drawing call can change them for a while
  void store() {
    storedSize = new float[] { scaledWidth, scaledHeight };
    storedRotation = new int[] { rotation, isRotated ? 1 : 0, positionOfRotation };
  }

  void reStore() {
    if (storedSize == null)
      return;
    scaledWidth = storedSize[0];
    scaledHeight = storedSize[1];
    rotation = storedRotation[0];
    isRotated = storedRotation[1] == 1;
    positionOfRotation = storedRotation[2];
  }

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
        streamBuffer = ((PdfStream)part).streamBuffer;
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
            if (streamBuffer.limit() == width * height * 3)
              csObject = new PdfName("DeviceRGB");
            if (streamBuffer.limit() == width * height)
              csObject = new PdfName("DeviceGray");
            else if (streamBuffer.limit() == width * height * 4)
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
            if(part instanceof PdfIndirectReference) {
              part = device.getObject(part);
            }
            if (part instanceof PdfInteger)
              alphaDepth = ((PdfInteger)part).getInt();
          }
        }
      }
    }
    // the same facts under the names the page elements read
    inline = this.isInline;
    masked = colorKeyMask != null;
    paintWithFillColor = isImageMask || isStencil;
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
