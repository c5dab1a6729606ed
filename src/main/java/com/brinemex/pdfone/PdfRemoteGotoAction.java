package com.brinemex.pdfone;

import com.levigo.jbig2.util.JBIG2Exception;
import com.levigo.jbig2.util.log.LoggerFactory;

import java.io.IOException;
import java.util.ArrayList;
import java.util.HashMap;

public class PdfRemoteGotoAction extends PdfAction {

  private PdfRect destinationRect;

  private int pageNo = 1;

  private int destinationType;

  private double top;

  private double left;

  private String pdfFilePath;

  private double pos;

  private int fit = -1;

  private boolean newWindow;

  private double zoom;

  public synchronized void setPdfFilePath(String fileSpec) {
    this.pdfFilePath = fileSpec;
  }

  public synchronized void setDestination(int fitType) throws PdfException {
    this.fit = fitType;
    switch(fitType) {
    case 4:
      this.destinationType = 4;
      break;
    case 5:
      this.destinationType = 5;
      break;
    default:
      throw new PdfException(PdfMessages.getString(""));
    }
    this.left = 0.0D;
    this.top = 0.0D;
    this.zoom = 0.0D;
    this.pos = 0.0D;
    this.destinationRect = null;
  }

  protected void applyActionPropertiesFrom(PdfStdDocument doc, PdfDict actionDict) throws IOException, PdfException {
    PdfObject fileSpec = doc.reader.resolve((PdfObject)actionDict.entries.get(new PdfName("")));
    Object obj = null;
    PdfString fileName = null;

    if(fileSpec instanceof PdfDict) {
      fileName = (PdfString)((PdfDict)fileSpec).entries.get(new PdfName(""));
    } else if(fileSpec instanceof PdfString) {
      fileName = (PdfString)fileSpec;
    }

    String filePath = fileName != null? fileName.getString(): "";

    PdfBoolean newWindowValue;
    boolean openInNew = (newWindowValue = (PdfBoolean)actionDict.entries.get(new PdfName(""))) != null? newWindowValue.getBooleanValue(): false;
    PdfArray destArray = (PdfArray)actionDict.entries.get(new PdfName(""));
    ArrayList destList = (ArrayList)destArray.getList();
    int destPageNo = destList.get(0) != null? 1 + ((PdfInteger)destList.get(0)).getInt(): 2;
    PdfObject fitName;
    if((fitName = (PdfObject)destList.get(1)) instanceof PdfName) {
      switch(PdfKeyIndex.lookup(((PdfName)fitName).getString())) {
      case 32: {
        Object leftValue = null;
        Object topValue = null;
        Object zoomValue = null;
        if(2 < destList.size()) {
          leftValue = destList.get(2);
          if(3 < destList.size()) {
            topValue = destList.get(3);
          }
          if(4 < destList.size()) {
            zoomValue = destList.get(4);
          }
        }

        double destLeft = leftValue instanceof PdfNumber? ((PdfNumber)leftValue).getVal(): 0.0D;
        double destTop = topValue instanceof PdfNumber? ((PdfNumber)topValue).getVal(): 0.0D;
        double destZoom = zoomValue instanceof PdfNumber? ((PdfNumber)zoomValue).getVal() * 100.0D: 0.0D;
        this.destinationType = 7;
        this.pageNo = destPageNo;
        this.pdfFilePath = filePath;
        this.newWindow = openInNew;
        this.left = destLeft;
        this.top = destTop;
        this.zoom = destZoom;
        break;
      }
      case 33:
        this.pageNo = destPageNo;
        this.fit = 5;
        this.destinationType = 5;
        this.pdfFilePath = filePath;
        this.newWindow = openInNew;
        break;
      case 34:
        this.pageNo = destPageNo;
        this.fit = 4;
        this.pdfFilePath = filePath;
        this.newWindow = openInNew;
        this.destinationType = 4;
        break;
      case 35: {
        Object posValue = null;
        if(2 < destList.size()) {
          posValue = destList.get(2);
        }

        double destPos = posValue instanceof PdfNumber? ((PdfNumber)posValue).getVal(): 0.0D;
        this.pageNo = destPageNo;
        this.fit = 0;
        this.pos = destPos;
        this.pdfFilePath = filePath;
        this.newWindow = openInNew;
        this.destinationType = 0;
        break;
      }
      case 36: {
        Object posValue = null;
        if(2 < destList.size()) {
          posValue = destList.get(2);
        }

        double destPos = posValue instanceof PdfNumber? ((PdfNumber)posValue).getVal(): 0.0D;
        this.pageNo = destPageNo;
        this.fit = 3;
        this.pos = destPos;
        this.pdfFilePath = filePath;
        this.newWindow = openInNew;
        this.destinationType = 3;
        break;
      }
      case 37: {
        Object firstValue = null;
        Object secondValue = null;
        Object thirdValue = null;
        Object fourthValue = null;
        if(2 < destList.size()) {
          firstValue = destList.get(2);
          if(3 < destList.size()) {
            secondValue = destList.get(3);
            if(4 < destList.size()) {
              thirdValue = destList.get(4);
              if(5 < destList.size()) {
                fourthValue = destList.get(5);
              }
            }
          }
        }

        double first = firstValue instanceof PdfNumber? ((PdfNumber)firstValue).getVal(): 0.0D;
        double second = secondValue instanceof PdfNumber? ((PdfNumber)secondValue).getVal(): 0.0D;
        double third = thirdValue instanceof PdfNumber? ((PdfNumber)thirdValue).getVal(): 0.0D;
        double fourth = fourthValue instanceof PdfNumber? ((PdfNumber)fourthValue).getVal(): 0.0D;
        this.destinationType = 6;
        this.pageNo = destPageNo;
        this.destinationRect = new PdfRect(first, fourth, third, second);
        this.pdfFilePath = filePath;
        this.newWindow = openInNew;
        break;
      }
      case 38: {
        Object posValue = null;
        if(2 < destList.size()) {
          posValue = destList.get(2);
        }

        double destPos = posValue instanceof PdfNumber? ((PdfNumber)posValue).getVal(): 0.0D;
        this.pageNo = destPageNo;
        this.fit = 1;
        this.pos = destPos;
        this.pdfFilePath = filePath;
        this.newWindow = openInNew;
        this.destinationType = 1;
        break;
      }
      case 39: {
        Object posValue = null;
        if(2 < destList.size()) {
          posValue = destList.get(2);
        }

        double destPos = posValue instanceof PdfNumber? ((PdfNumber)posValue).getVal(): 0.0D;
        this.pageNo = destPageNo;
        this.fit = 2;
        this.pos = destPos;
        this.pdfFilePath = filePath;
        this.newWindow = openInNew;
        this.destinationType = 2;
        break;
      }
      default:
        break;
      }
    } else {
      this.destinationType = 7;
      this.pageNo = destPageNo;
      this.pdfFilePath = filePath;
      this.newWindow = openInNew;
      this.left = 0.0D;
      this.top = 0.0D;
      this.zoom = 0.0D;
    }

    this.actionType = 2;
  }

  public synchronized void setDestination(PdfRect anotherRect) {
    this.destinationType = 6;
    this.destinationRect = anotherRect;
    this.fit = -1;
    this.left = 0.0D;
    this.top = 0.0D;
    this.zoom = 0.0D;
    this.pos = 0.0D;
  }

  public synchronized int getFit() {
    return this.fit;
  }

  protected void setDestinationType(int type) {
    this.destinationType = type;
  }

  public PdfRemoteGotoAction(String fileSpec, int pNo, boolean openInNew) {
    this.actionType = 2;
    this.destinationType = 5;
    this.pageNo = pNo;
    this.pdfFilePath = fileSpec;
    this.newWindow = openInNew;
  }

  public synchronized double getLeft() {
    return this.left;
  }

  public synchronized String getPdfFilePath() {
    return this.pdfFilePath;
  }

  public synchronized int getPageNo() {
    return this.pageNo;
  }

  public synchronized void setNewWindow(boolean newWindow) {
    this.newWindow = newWindow;
  }

  public synchronized boolean isNewWindow() {
    return this.newWindow;
  }

  public PdfRemoteGotoAction(String fileSpec, int pNo, double wordXY, int fitType, boolean openInNew) throws PdfException {
    this.actionType = 2;
    switch(fitType) {
    case 0:
      this.destinationType = 0;
      break;
    case 1:
      this.destinationType = 1;
      break;
    case 2:
      this.destinationType = 2;
      break;
    case 3:
      this.destinationType = 3;
      break;
    case 4:
      this.destinationType = 4;
      break;
    case 5:
      this.destinationType = 5;
      break;
    default:
      throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
    }

    this.pageNo = pNo;
    this.fit = fitType;
    this.pos = wordXY;
    this.pdfFilePath = fileSpec;
    this.newWindow = openInNew;
  }

  public PdfRemoteGotoAction(String fileSpec, int pNo, double x, double y, double width, double height, boolean openInNew) {
    this(fileSpec, pNo, new PdfRect(x, y, width, height), openInNew);
  }

  public synchronized void setDestination(double wordXY, int fitType) throws PdfException {
    this.fit = fitType;
    this.pos = wordXY;
    switch(fitType) {
    case 0:
      this.destinationType = 0;
      break;
    case 1:
      this.destinationType = 1;
      break;
    case 2:
      this.destinationType = 2;
      break;
    case 3:
      this.destinationType = 3;
      break;
    case 4:
      this.destinationType = 4;
      break;
    case 5:
      this.destinationType = 5;
      break;
    default:
      throw new PdfException(PdfMessages.getString(""));
    }
    this.left = 0.0D;
    this.top = 0.0D;
    this.zoom = 0.0D;
    this.destinationRect = null;
  }

  public PdfRemoteGotoAction(String fileSpec, int pNo, int fitType, boolean openInNew) throws PdfException {
    this.actionType = 2;
    switch(fitType) {
    case 4:
      this.destinationType = 4;
      break;
    case 5:
      this.destinationType = 5;
      break;
    default:
      throw new PdfException(PdfMessages.getString(JBIG2Exception.E("")));
    }

    this.pageNo = pNo;
    this.fit = fitType;
    this.pdfFilePath = fileSpec;
    this.newWindow = openInNew;
  }

  public synchronized void setDestination(double left, double top, double zoom) {
    this.left = left;
    this.top = top;
    this.zoom = zoom;
    this.destinationType = 7;
    this.fit = -1;
    this.pos = 0.0D;
    this.destinationRect = null;
  }

  public synchronized double getPos() {
    return this.pos;
  }

  public synchronized PdfRect getRect() {
    return this.destinationRect;
  }

  public PdfRemoteGotoAction(String fileSpec, int pNo, PdfRect rect, boolean openInNew) {
    this.actionType = 2;
    this.destinationType = 6;
    this.pageNo = pNo;
    this.destinationRect = rect;
    this.pdfFilePath = fileSpec;
    this.newWindow = openInNew;
  }

  public synchronized int getDestinationType() {
    return this.destinationType;
  }

  public PdfRemoteGotoAction(String fileSpec, int pNo, double left, double top, double zoom, boolean openInNew) {
    this.actionType = 2;
    this.destinationType = 7;
    this.pageNo = pNo;
    this.pdfFilePath = fileSpec;
    this.newWindow = openInNew;
    this.left = left;
    this.top = top;
    this.zoom = zoom;
  }

  protected void prepareActionDict() throws PdfException {
    HashMap var1 = new HashMap();
    ArrayList var2 = new ArrayList();
    var2.add(new PdfInteger(this.pageNo - 1));

      switch(this.destinationType) {
        case 0:
          var2.add(new PdfName(""));
          var2.add(new PdfFloat((float)this.pos));
          break;
        case 1:
          var2.add(new PdfName(""));
          var2.add(new PdfFloat((float)this.pos));
          break;
        case 2:
          var2.add(new PdfName(""));
          var2.add(new PdfFloat((float)this.pos));
          break;
        case 3:
          var2.add(new PdfName(""));
          var2.add(new PdfFloat((float)this.pos));
          break;
        case 4:
          var2.add(new PdfName(""));
          break;
        case 5:
          var2.add(new PdfName(""));
          break;
        case 6:
          var2.add(new PdfName(""));
          var2.add(new PdfFloat((float)this.destinationRect.x));
          var2.add(new PdfFloat((float)this.destinationRect.height));
          var2.add(new PdfFloat((float)this.destinationRect.width));
          var2.add(new PdfFloat((float)this.destinationRect.y));
          break;
          case 7:
              var2.add(new PdfName(""));
              var2.add(new PdfFloat((float) this.left));
              var2.add(new PdfFloat((float) this.top));
              // zoom is kept as a percentage
              var2.add(new PdfFloat((float) (this.zoom / 100.0D)));
          break;
    }

    var1.put(new PdfName(""), new PdfName(""));
    var1.put(new PdfName(""), new PdfName(""));
    var1.put(new PdfName(""), new PdfString(this.pdfFilePath, false));
    var1.put(new PdfName(""), new PdfArray(var2));
    var1.put(new PdfName(""), new PdfBoolean(this.newWindow));
    this.actionDict = new PdfDict(var1);
    return;
  }

  public synchronized void setPageNo(int pNo) {
    this.pageNo = pNo;
  }

  public synchronized void setDestination(double x, double y, double width, double height) {
    this.setDestination(new PdfRect(x, y, width, height));
  }

  public synchronized double getTop() {
    return this.top;
  }

  protected PdfRemoteGotoAction() {
  }

  public synchronized double getZoom() {
    return this.zoom;
  }
}
