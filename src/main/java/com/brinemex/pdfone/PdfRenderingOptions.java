package com.brinemex.pdfone;

import java.awt.RenderingHints;
import java.util.HashMap;

public class PdfRenderingOptions {
	
	private PdfRenderFontHandler renderFontHandler;
	private int imageSmoothingAlgorithm=1;
	private boolean imageSmoothing = false;
    private HashMap renderingHints;
    
    public int getImageSmoothingAlgorithm() {
		return imageSmoothingAlgorithm;
    }
    
	public void setImageSmoothingAlgorithm(int imageSmoothingAlgorithm) {
		this.imageSmoothingAlgorithm = imageSmoothingAlgorithm;
    }
	
	public PdfRenderingOptions() {
        imageSmoothingAlgorithm = 1;        
		renderingHints = new HashMap();
        
        renderingHints.put(RenderingHints.KEY_ANTIALIASING, RenderingHints.VALUE_ANTIALIAS_ON);
        
        //values can also be RenderingHints.VALUE_RENDER_SPEED.
        renderingHints.put(RenderingHints.KEY_RENDERING, RenderingHints.VALUE_RENDER_QUALITY);
        
        //values can also be RenderingHints.VALUE_TEXT_ANTIALIAS_OFF, RenderingHints.VALUE_TEXT_ANTIALIAS_GASP, RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_HRGB,RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_VRGB and RenderingHints.VALUE_TEXT_ANTIALIAS_LCD_VBGR
        renderingHints.put(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        
        //values can also be RenderingHints.VALUE_COLOR_RENDER_SPEED.
        renderingHints.put(RenderingHints.KEY_COLOR_RENDERING, RenderingHints.VALUE_COLOR_RENDER_QUALITY);
        
        //values can also be RenderingHints. VALUE_STROKE_NORMALIZE,RenderingHints. VALUE_STROKE_DEFAULT.
        renderingHints. put(RenderingHints.KEY_STROKE_CONTROL,RenderingHints. VALUE_STROKE_PURE);
        
        //values can also be RenderingHints.VALUE_ALPHA_INTERPOLATION_SPEED, RenderingHints.VALUE_ALPHA_INTERPOLATION_DEFAULT
        renderingHints.put(RenderingHints.KEY_ALPHA_INTERPOLATION,  RenderingHints.VALUE_ALPHA_INTERPOLATION_QUALITY);

        //values can also be RenderingHints.VALUE_INTERPOLATION_NEAREST_NEIGHBOR,RenderingHints.VALUE_INTERPOLATION_BILINEAR 
        renderingHints.put(RenderingHints.KEY_INTERPOLATION,  RenderingHints.VALUE_INTERPOLATION_BICUBIC);
        
        //values can also be RenderingHints.VALUE_DITHER_DISABLE.
        renderingHints.put(RenderingHints.KEY_DITHERING,  RenderingHints.VALUE_DITHER_DEFAULT);
        
        //values can also be RenderingHints.VALUE_FRACTIONALMETRICS_OFF and RenderingHints.VALUE_FRACTIONALMETRICS_DEFAULT
        renderingHints.put(RenderingHints.KEY_FRACTIONALMETRICS,RenderingHints.VALUE_FRACTIONALMETRICS_ON);
	}
	
	public boolean isImageSmoothing() {
		return imageSmoothing;
	}
	
	public Object getRenderingHint(RenderingHints.Key hintKey) {
        if(renderingHints == null) {
            return null;
        }
        return ((Object)(renderingHints.get(hintKey)));
    }
	
	public HashMap getRenderingHints() {
        return renderingHints;
    }
	
	public void setImageSmoothing(boolean imageSmoothing) {
		this.imageSmoothing = imageSmoothing;
	}
	
	public void setRenderFontHandler(PdfRenderFontHandler renderFontNotifier) {
		this.renderFontHandler = renderFontNotifier;
	}
	
	public PdfRenderFontHandler getRenderFontHandler() {
		return renderFontHandler;
	}
	
	public Object removeRenderingHint(RenderingHints.Key hintKey) {
        if(renderingHints == null) {
            return null;
        } else {
            return renderingHints.remove(hintKey);
        }
    }
	
	public void setRenderingHint(RenderingHints.Key hintKey, Object hintValue) {
        renderingHints.put(hintKey, hintValue);
    }

    public void setRenderingHints(HashMap  hints) {
    	this.renderingHints = hints;
    }
    
    //A very small function to sort of encrypt a string by xor-ing letters
    public static String decodeText(String text) {
        int a = 0x5 ^ 0x3;
        a = a << 3 ^ 0x5;
        int len = text.length();
        char [] charArray = new char[len];
        char b = 5;
        b = (char)((b << 4) ^ 0x5 << 1);
        char c = (char)b;
        for (int i=len-1; i>=0; i--) {
            charArray[i] = (char) (text.charAt(i) ^ c);
            i--; if(i<0) break;
            charArray[i] = (char) (text.charAt(i) ^ a);
        }
        return new String(charArray);
    }    

    public static String E(String s) {
        return s;
    }
}
