package com.brinemex.pdfone;

import com.brinemex.pdfone.readers.TtcReader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Bean information for {@link PdfDocument}.
 */
public class PdfDocumentBeanInfo extends SimpleBeanInfo {
  private static final Class beanClass = PdfDocumentBeanInfo.classRef != null
      ? PdfDocumentBeanInfo.classRef
      : (PdfDocumentBeanInfo.classRef = classForName(""));

  public Image getIcon(int iconKind) {
    return loadImage(TtcReader.decodeString(""));
  }

  public PropertyDescriptor[] getPropertyDescriptors() {
    try {
      Object[] measurementUnits = {
          PdfPagePresentation.decodeString(""), new Integer(0),
          TtcReader.decodeString(""), PdfPagePresentation.decodeString(""),
          new Integer(1), TtcReader.decodeString(""), PdfPagePresentation.decodeString(""),
          new Integer(2), TtcReader.decodeString(""), PdfPagePresentation.decodeString(""),
          new Integer(3), TtcReader.decodeString(""), PdfPagePresentation.decodeString(""),
          new Integer(4), TtcReader.decodeString("")};

      Object[] pageRotation = {
          "", new Integer(0), PdfPagePresentation.decodeString(""),
          "", new Integer(1), TtcReader.decodeString(""),
          "", new Integer(2), PdfPagePresentation.decodeString(""),
          "", new Integer(3), TtcReader.decodeString(""),
          "", new Integer(4), PdfPagePresentation.decodeString(""),
          "", new Integer(5), TtcReader.decodeString("")};

      Object[] pageLayout = {
          "", new Integer(0), PdfPagePresentation.decodeString(""),
          "", new Integer(1), TtcReader.decodeString(""),
          "", new Integer(2), PdfPagePresentation.decodeString(""),
          "", new Integer(3), TtcReader.decodeString(""),
          "", new Integer(4), PdfPagePresentation.decodeString(""),
          "", new Integer(5), TtcReader.decodeString("")};

      Object[] version = {
          PdfPagePresentation.decodeString(""), new String(""),
          TtcReader.decodeString(""), PdfPagePresentation.decodeString(""),
          new String(""), TtcReader.decodeString(""), PdfPagePresentation.decodeString(""),
          new String(""), TtcReader.decodeString(""),};

      PropertyDescriptor print = new PropertyDescriptor(PdfPagePresentation.decodeString(""),
          beanClass);
      print.setDisplayName(TtcReader.decodeString(""));
      print.setValue(PdfPagePresentation.decodeString(""), new Integer(0));

      PropertyDescriptor open = new PropertyDescriptor(TtcReader.decodeString(""),
          beanClass);
      open.setDisplayName(PdfPagePresentation.decodeString(""));
      open.setValue(TtcReader.decodeString(""), new Integer(1));

      PropertyDescriptor measurement = new PropertyDescriptor(PdfPagePresentation.decodeString(""),
          beanClass);
      measurement.setDisplayName(TtcReader.decodeString(""));
      measurement.setValue(PdfPagePresentation.decodeString(""), TtcReader.decodeString(""));

      PropertyDescriptor panX = new PropertyDescriptor(PdfPagePresentation.decodeString(""),
          beanClass);
      panX.setDisplayName(TtcReader.decodeString(""));
      panX.setValue(PdfPagePresentation.decodeString(""), TtcReader.decodeString(""));

      PropertyDescriptor panY = new PropertyDescriptor(PdfPagePresentation.decodeString(""),
          beanClass);
      panY.setDisplayName(TtcReader.decodeString(""));
      panY.setValue(PdfPagePresentation.decodeString(""), TtcReader.decodeString(""));

      PropertyDescriptor penWidth = new PropertyDescriptor(PdfPagePresentation.decodeString(""),
          beanClass);
      penWidth.setDisplayName(TtcReader.decodeString(""));
      penWidth.setValue(PdfPagePresentation.decodeString(""), TtcReader.decodeString(""));

      PropertyDescriptor lineSpacing = new PropertyDescriptor(PdfPagePresentation.decodeString(""),
          beanClass);
      lineSpacing.setDisplayName(TtcReader.decodeString(""));
      lineSpacing.setValue(PdfPagePresentation.decodeString(""), TtcReader.decodeString(""));

      PropertyDescriptor brushOpacity = new PropertyDescriptor(PdfPagePresentation.decodeString(""),
          beanClass);
      brushOpacity.setDisplayName(TtcReader.decodeString(""));

      PropertyDescriptor penDash = new PropertyDescriptor(PdfPagePresentation.decodeString(""),
          beanClass);
      penDash.setDisplayName(TtcReader.decodeString(""));

      PropertyDescriptor analyzer = new PropertyDescriptor(PdfPagePresentation.decodeString(""),
          beanClass);
      analyzer.setDisplayName(TtcReader.decodeString(""));

      PropertyDescriptor measurementUnit = new PropertyDescriptor(PdfPagePresentation.decodeString(""),
          beanClass);
      measurementUnit.setDisplayName(TtcReader.decodeString(""));
      measurementUnit.setValue(PdfPagePresentation.decodeString(""), measurementUnits);

      PropertyDescriptor pageMode = new PropertyDescriptor(TtcReader.decodeString(""),
          beanClass);
      pageMode.setDisplayName("");
      pageMode.setValue(PdfPagePresentation.decodeString(""), pageRotation);

      PropertyDescriptor pageLayoutProp = new PropertyDescriptor(TtcReader.decodeString(""),
          beanClass);
      pageLayoutProp.setDisplayName("");
      pageLayoutProp.setValue(PdfPagePresentation.decodeString(""), pageLayout);

      PropertyDescriptor creator = new PropertyDescriptor(TtcReader.decodeString(""),
          beanClass);
      creator.setDisplayName(PdfPagePresentation.decodeString(""));

      PropertyDescriptor versionProp = new PropertyDescriptor(TtcReader.decodeString(""),
          beanClass);
      versionProp.setDisplayName(PdfPagePresentation.decodeString(""));
      versionProp.setValue(TtcReader.decodeString(""), version);

      PropertyDescriptor[] properties = {
          print,
          open,
          measurement,
          panX,
          panY,
          penWidth,
          lineSpacing,
          brushOpacity,
          penDash,
          analyzer,
          measurementUnit,
          pageMode,
          pageLayoutProp,
          creator,
          versionProp};
      return properties;
    } catch (IntrospectionException e) {
      throw new Error(e.toString());
    }
  }

  public BeanDescriptor getBeanDescriptor() {
    BeanDescriptor descriptor = new BeanDescriptor(beanClass);
    descriptor.setDisplayName(PdfPagePresentation.decodeString(""));
    return descriptor;
  }

  static Class classForName(String s) {
    try {
      try {
        return Class.forName(s);
      } catch (ClassNotFoundException _e) {
        throw (new NoClassDefFoundError()).initCause(_e);
      }
    } catch (Throwable t) {
      throw rethrow(t);
    }
  }

  private static <T extends Throwable> RuntimeException rethrow(Throwable t) throws T {
    throw (T) t;
  }

  static Class classRef;
}
