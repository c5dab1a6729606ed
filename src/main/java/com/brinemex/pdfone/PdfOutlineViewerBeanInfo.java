package com.brinemex.pdfone;

import com.brinemex.pdfone.filters.PdfFilter;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.SimpleBeanInfo;

public class PdfOutlineViewerBeanInfo extends SimpleBeanInfo {
	static Class beanClass;
	private static final Class beanClassRef;
	static {
		Class clazz;
		if (beanClass == null) {
			clazz = beanClass = classForName("");
		} else {
			clazz = beanClass;
		}
		beanClassRef = clazz;
	}	
	
	static Class classForName(String s) {
		try {
			return Class.forName(s);
		} catch (ClassNotFoundException classnotfoundexception) {
			throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(classnotfoundexception);
		}		
	}	
	
	public Image getIcon(int i) {		
        return loadImage(PdfFilter.decodeString(""));			
	}

	public BeanDescriptor getBeanDescriptor() {		
		BeanDescriptor beandescriptor = new BeanDescriptor(beanClassRef);
		beandescriptor.setDisplayName(PdfTable.decodeString(""));
		return beandescriptor;	
	}
}
