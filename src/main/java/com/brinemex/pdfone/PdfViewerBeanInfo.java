/*
 * Supplies IDE design-time metadata for a bean class loaded by name when this class is
 * initialized: an icon, a bean descriptor with a display name, and a fixed set of property
 * descriptors. Display names, property names and attribute keys mostly come from
 * PdfFileAttachment.decodeString. Several properties carry an extra attribute holding a flat array
 * of option entries. Each call to a getter builds fresh descriptor objects from the cached bean
 * class.
 */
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

    /**
     * Static initializers run in source order, so beanClassCache still holds its default null
     * here; findClass runs once, and its result is stored in both fields.
     */
    private final static Class beanClass = PdfViewerBeanInfo.beanClassCache == null
            ? (PdfViewerBeanInfo.beanClassCache = findClass("")) : PdfViewerBeanInfo.beanClassCache;
    /**
     * Package-visible cache that shares the loaded bean class with other code in the package; it
     * has no initializer, so declaring it after beanClass does not reset the value assigned above.
     */
    static Class beanClassCache;

    //Loads the described bean class by name
    static Class findClass(String name) {
        try {
            // Class.forName loads and initializes the named class with this class's loader.
            return Class.forName(name);
        } catch (ClassNotFoundException e) {
            // An Error thrown from a static initializer propagates unchanged, so a missing bean
            // class makes PdfViewerBeanInfo itself fail to initialize; initCause keeps the
            // ClassNotFoundException for diagnosis.
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(e);
        }
    }

    //Returns the bean icon
    public Image getIcon(int iconKind) {
        // SimpleBeanInfo.loadImage resolves the resource relative to this class and returns null
        // when it is absent; every iconKind receives the same image.
        return loadImage("");
    }

    //Returns the bean descriptor
    public BeanDescriptor getBeanDescriptor() {
        // Created without a customizer class, so IDEs edit the bean only through the property
        // descriptors below.
        BeanDescriptor descriptor 
            = new BeanDescriptor(beanClass);

        descriptor.setDisplayName(PdfFileAttachment.decodeString(""));
        return descriptor;
    }

    //Returns the bean property descriptors
    public PropertyDescriptor[] getPropertyDescriptors() {
        PropertyDescriptor descriptors[];
        
        try {
            // Each option array is a flat sequence of three-element groups with an Integer in the
            // middle slot of every group; this array holds three groups with the values 1, 2 and
            // 3.
            Object getOptions[] = {
                "", new Integer(1), PdfFileAttachment.decodeString(""),
                "", new Integer(2), PdfFileAttachment.decodeString(""),
            	"", new Integer(3), PdfFileAttachment.decodeString("")
		    };

            // Four groups with the values 0, 90, 180 and 270; the array is attached to
            // rotationProp below.
            Object rotationOptions[] = {
                "", new Integer(0), PdfFileAttachment.decodeString(""),
                "", new Integer(90), PdfFileAttachment.decodeString(""),
            	"", new Integer(180), PdfFileAttachment.decodeString(""),
                "", new Integer(270), PdfFileAttachment.decodeString("")
		    };

            Object pageViewOptions[] = {
                "", new Integer(72), PdfFileAttachment.decodeString(""),
                "", new Integer(96), PdfFileAttachment.decodeString(""),
            	"", new Integer(110), PdfFileAttachment.decodeString("")
		    };

            Object pageLayoutOptions[] = {
                "", new Integer(30), PdfFileAttachment.decodeString(""),
                "", new Integer(31), PdfFileAttachment.decodeString(""),
                "", new Integer(32), PdfFileAttachment.decodeString("")
		    };

            Object pageMarginOptions[] = {
                "", new Integer(20), PdfFileAttachment.decodeString(""),
                "", new Integer(21), PdfFileAttachment.decodeString(""),
                "", new Integer(22), PdfFileAttachment.decodeString("")
		    };

            // This array has six groups, and from the fourth group on the decoded string occupies
            // the first slot rather than the third.
            Object displayOptions[] = {
                "", new Integer(5), PdfFileAttachment.decodeString(""),
                "", new Integer(3), PdfFileAttachment.decodeString(""),
                "", new Integer(4), PdfFileAttachment.decodeString(""),
                "", new Integer(1), "",
                PdfFileAttachment.decodeString(""), new Integer(2), "",
                PdfFileAttachment.decodeString(""), new Integer(6), ""
		    };

            // Three groups whose values are 1, 2 and 0, listed in that order.
            Object selectionModeOptions[] = {
                PdfFileAttachment.decodeString(""), new Integer(1), "",
                PdfFileAttachment.decodeString(""), new Integer(2), "",
                PdfFileAttachment.decodeString(""), new Integer(0), ""
		    };

            // The PropertyDescriptor(name, class) constructor looks up a getter (is or get) and a
            // setter on beanClass from the capitalized name, and it throws IntrospectionException
            // if either is missing.
            PropertyDescriptor versionProp 
                = new PropertyDescriptor(PdfFileAttachment.decodeString(""), 
                    beanClass);
            versionProp.setDisplayName("");

            PropertyDescriptor productTypeProp 
                = new PropertyDescriptor(PdfFileAttachment.decodeString(""), 
                    beanClass);
            productTypeProp.setDisplayName("");
            
            PropertyDescriptor rotationProp 
                = new PropertyDescriptor(PdfFileAttachment.decodeString(""), 
                    beanClass);
            rotationProp.setDisplayName("");
            // setValue stores a named attribute on the descriptor, which an IDE property editor
            // can read back through getValue.
            rotationProp.setValue(PdfFileAttachment.decodeString(""), rotationOptions);
                
            PropertyDescriptor dpiProp 
                = new PropertyDescriptor("", 
                    beanClass);
            dpiProp.setDisplayName(PdfFileAttachment.decodeString(""));
            // The DPI property uses the array named getOptions, whose values are 1, 2 and 3.
            dpiProp.setValue("", getOptions);

            PropertyDescriptor pageCountProp 
                = new PropertyDescriptor(PdfFileAttachment.decodeString(""), 
                    beanClass);
            pageCountProp.setDisplayName("");

            PropertyDescriptor zoomFactorProp 
                = new PropertyDescriptor(PdfFileAttachment.decodeString(""), 
                    beanClass);
            zoomFactorProp.setDisplayName("");

            PropertyDescriptor pageViewProp 
                = new PropertyDescriptor(PdfFileAttachment.decodeString(""), 
                    beanClass);
            pageViewProp.setDisplayName("");
            pageViewProp.setValue(PdfFileAttachment.decodeString("") , 
                    pageViewOptions);

            PropertyDescriptor pageLayoutProp 
                = new PropertyDescriptor("", 
                    beanClass);
            pageLayoutProp.setDisplayName(PdfFileAttachment.decodeString(""));
            pageLayoutProp.setValue("", 
                    pageLayoutOptions);

            PropertyDescriptor pageMarginProp 
                = new PropertyDescriptor(PdfFileAttachment.decodeString(""), 
                    beanClass);
            pageMarginProp.setDisplayName("");
            pageMarginProp.setValue(PdfFileAttachment.decodeString(""), 
                    pageMarginOptions);

            PropertyDescriptor pageSpacingProp 
                = new PropertyDescriptor("", 
                    beanClass);
            pageSpacingProp.setDisplayName(PdfFileAttachment.decodeString(""));

            PropertyDescriptor pageTypeProp 
                = new PropertyDescriptor("", 
                    beanClass);
            pageTypeProp.setDisplayName("");
            pageTypeProp.setValue(PdfFileAttachment.decodeString(""), displayOptions);

            PropertyDescriptor selectionModeProp 
                = new PropertyDescriptor("", 
                    beanClass);
            selectionModeProp.setDisplayName(PdfFileAttachment.decodeString(""));
            selectionModeProp.setValue("", selectionModeOptions);

            PropertyDescriptor scrollbarTypeProp 
                = new PropertyDescriptor(PdfFileAttachment.decodeString(""), 
                    beanClass);
            scrollbarTypeProp.setDisplayName("");


            PropertyDescriptor maxZoomFactorProp 
                = new PropertyDescriptor(PdfFileAttachment.decodeString(""), 
                    beanClass);
            maxZoomFactorProp.setDisplayName("");

            PropertyDescriptor maxZoomScaleBuffersProp 
                = new PropertyDescriptor(PdfFileAttachment.decodeString(""), 
                    beanClass);
            maxZoomScaleBuffersProp.setDisplayName("");

            PropertyDescriptor minZoomFactorProp 
                = new PropertyDescriptor(PdfFileAttachment.decodeString(""), 
                    beanClass);
            minZoomFactorProp.setDisplayName("");

            PropertyDescriptor mouseHandTypeProp 
                = new PropertyDescriptor(PdfFileAttachment.decodeString(""), 
                    beanClass);
            mouseHandTypeProp.setDisplayName("");

            PropertyDescriptor canvasBgProp 
                = new PropertyDescriptor(PdfFileAttachment.decodeString(""), 
                    beanClass);
            canvasBgProp.setDisplayName("");


            // IDEs receive the descriptors in this order; there are eighteen descriptors, and only
            // six of them carry an option array.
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
            // One failed lookup discards the whole set; it is rethrown as an unchecked Error so
            // the overridden signature needs no throws clause.
            throw new Error(e.toString());
        }
        // Only reached when all eighteen descriptors were built; a new array is returned on each
        // call, so callers may modify it without affecting later calls.
        return descriptors;
    }
}
