package com.brinemex.pdfone;

import com.levigo.jbig2.Bitmap;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

/**
 * Describes a bean to Java IDEs: its icon, display name and 
 * property descriptors.
 */
public class PdfViewerBeanInfo extends SimpleBeanInfo {

    private final static Class beanClass = PdfViewerBeanInfo.beanClassCache == null
            ? (PdfViewerBeanInfo.beanClassCache = findClass("")) : PdfViewerBeanInfo.beanClassCache;
    static Class beanClassCache;

    //Loads the described bean class by name
    static Class findClass(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    //Returns the bean icon
    public Image getIcon(int iconKind) {
        return loadImage(Bitmap.E(""));
    }

    //Returns the bean descriptor
    public BeanDescriptor getBeanDescriptor() {
        BeanDescriptor descriptor 
            = new BeanDescriptor(beanClass);

        descriptor.setDisplayName(PdfFileAttachment.decodeString(""));
        return descriptor;
    }

    //Returns the bean property descriptors
    public PropertyDescriptor[] getPropertyDescriptors() {
        PropertyDescriptor descriptors[];
        
        try {
            Object getOptions[] = {
                Bitmap.E(""), new Integer(1), PdfFileAttachment.decodeString(""),
                Bitmap.E(""), new Integer(2), PdfFileAttachment.decodeString(""),
            	Bitmap.E(""), new Integer(3), PdfFileAttachment.decodeString("")
		    };

            Object rotationOptions[] = {
                Bitmap.E(""), new Integer(0), PdfFileAttachment.decodeString(""),
                Bitmap.E(""), new Integer(90), PdfFileAttachment.decodeString(""),
            	Bitmap.E(""), new Integer(180), PdfFileAttachment.decodeString(""),
                Bitmap.E(""), new Integer(270), PdfFileAttachment.decodeString("")
		    };

            Object pageViewOptions[] = {
                Bitmap.E(""), new Integer(72), PdfFileAttachment.decodeString(""),
                Bitmap.E(""), new Integer(96), PdfFileAttachment.decodeString(""),
            	Bitmap.E(""), new Integer(110), PdfFileAttachment.decodeString("")
		    };

            Object pageLayoutOptions[] = {
                Bitmap.E(""), new Integer(30), PdfFileAttachment.decodeString(""),
                Bitmap.E(""), new Integer(31), PdfFileAttachment.decodeString(""),
                Bitmap.E(""), new Integer(32), PdfFileAttachment.decodeString("")
		    };

            Object pageMarginOptions[] = {
                Bitmap.E(""), new Integer(20), PdfFileAttachment.decodeString(""),
                Bitmap.E(""), new Integer(21), PdfFileAttachment.decodeString(""),
                Bitmap.E(""), new Integer(22), PdfFileAttachment.decodeString("")
		    };

            Object displayOptions[] = {
                Bitmap.E(""), new Integer(5), PdfFileAttachment.decodeString(""),
                Bitmap.E(""), new Integer(3), PdfFileAttachment.decodeString(""),
                Bitmap.E(""), new Integer(4), PdfFileAttachment.decodeString(""),
                "", new Integer(1), Bitmap.E(""),
                PdfFileAttachment.decodeString(""), new Integer(2), Bitmap.E(""),
                PdfFileAttachment.decodeString(""), new Integer(6), Bitmap.E("")
		    };

            Object selectionModeOptions[] = {
                PdfFileAttachment.decodeString(""), new Integer(1), Bitmap.E(""),
                PdfFileAttachment.decodeString(""), new Integer(2), Bitmap.E(""),
                PdfFileAttachment.decodeString(""), new Integer(0), Bitmap.E("")
		    };

            PropertyDescriptor versionProp 
                = new PropertyDescriptor(PdfFileAttachment.decodeString(""), 
                    beanClass);
            versionProp.setDisplayName(Bitmap.E(""));

            PropertyDescriptor productTypeProp 
                = new PropertyDescriptor(PdfFileAttachment.decodeString(""), 
                    beanClass);
            productTypeProp.setDisplayName(Bitmap.E(""));
            
            PropertyDescriptor rotationProp 
                = new PropertyDescriptor(PdfFileAttachment.decodeString(""), 
                    beanClass);
            rotationProp.setDisplayName(Bitmap.E(""));
            rotationProp.setValue(PdfFileAttachment.decodeString(""), rotationOptions);
                
            PropertyDescriptor dpiProp 
                = new PropertyDescriptor(Bitmap.E(""), 
                    beanClass);
            dpiProp.setDisplayName(PdfFileAttachment.decodeString(""));
            dpiProp.setValue(Bitmap.E(""), getOptions);

            PropertyDescriptor pageCountProp 
                = new PropertyDescriptor(PdfFileAttachment.decodeString(""), 
                    beanClass);
            pageCountProp.setDisplayName(Bitmap.E(""));

            PropertyDescriptor zoomFactorProp 
                = new PropertyDescriptor(PdfFileAttachment.decodeString(""), 
                    beanClass);
            zoomFactorProp.setDisplayName(Bitmap.E(""));

            PropertyDescriptor pageViewProp 
                = new PropertyDescriptor(PdfFileAttachment.decodeString(""), 
                    beanClass);
            pageViewProp.setDisplayName(Bitmap.E(""));
            pageViewProp.setValue(PdfFileAttachment.decodeString("") , 
                    pageViewOptions);

            PropertyDescriptor pageLayoutProp 
                = new PropertyDescriptor(Bitmap.E(""), 
                    beanClass);
            pageLayoutProp.setDisplayName(PdfFileAttachment.decodeString(""));
            pageLayoutProp.setValue(Bitmap.E(""), 
                    pageLayoutOptions);

            PropertyDescriptor pageMarginProp 
                = new PropertyDescriptor(PdfFileAttachment.decodeString(""), 
                    beanClass);
            pageMarginProp.setDisplayName(Bitmap.E(""));
            pageMarginProp.setValue(PdfFileAttachment.decodeString(""), 
                    pageMarginOptions);

            PropertyDescriptor pageSpacingProp 
                = new PropertyDescriptor(Bitmap.E(""), 
                    beanClass);
            pageSpacingProp.setDisplayName(PdfFileAttachment.decodeString(""));

            PropertyDescriptor pageTypeProp 
                = new PropertyDescriptor(Bitmap.E(""), 
                    beanClass);
            pageTypeProp.setDisplayName("");
            pageTypeProp.setValue(PdfFileAttachment.decodeString(""), displayOptions);

            PropertyDescriptor selectionModeProp 
                = new PropertyDescriptor(Bitmap.E(""), 
                    beanClass);
            selectionModeProp.setDisplayName(PdfFileAttachment.decodeString(""));
            selectionModeProp.setValue(Bitmap.E(""), selectionModeOptions);

            PropertyDescriptor scrollbarTypeProp 
                = new PropertyDescriptor(PdfFileAttachment.decodeString(""), 
                    beanClass);
            scrollbarTypeProp.setDisplayName(Bitmap.E(""));


            PropertyDescriptor maxZoomFactorProp 
                = new PropertyDescriptor(PdfFileAttachment.decodeString(""), 
                    beanClass);
            maxZoomFactorProp.setDisplayName(Bitmap.E(""));

            PropertyDescriptor maxZoomScaleBuffersProp 
                = new PropertyDescriptor(PdfFileAttachment.decodeString(""), 
                    beanClass);
            maxZoomScaleBuffersProp.setDisplayName(Bitmap.E(""));

            PropertyDescriptor minZoomFactorProp 
                = new PropertyDescriptor(PdfFileAttachment.decodeString(""), 
                    beanClass);
            minZoomFactorProp.setDisplayName(Bitmap.E(""));

            PropertyDescriptor mouseHandTypeProp 
                = new PropertyDescriptor(PdfFileAttachment.decodeString(""), 
                    beanClass);
            mouseHandTypeProp.setDisplayName(Bitmap.E(""));

            PropertyDescriptor canvasBgProp 
                = new PropertyDescriptor(PdfFileAttachment.decodeString(""), 
                    beanClass);
            canvasBgProp.setDisplayName(Bitmap.E(""));


            descriptors = new PropertyDescriptor[] {
                versionProp,
                productTypeProp,
                rotationProp,
                dpiProp,
                pageCountProp,
                zoomFactorProp,
                pageViewProp,
                pageLayoutProp,
                pageMarginProp,
                pageSpacingProp,
                pageTypeProp,
                selectionModeProp,
                scrollbarTypeProp,
                maxZoomFactorProp,
                maxZoomScaleBuffersProp,
                minZoomFactorProp,
                mouseHandTypeProp,
                canvasBgProp
            };
        } catch (IntrospectionException e) {
            throw new Error(e.toString());
        }
        return descriptors;
    }
}
