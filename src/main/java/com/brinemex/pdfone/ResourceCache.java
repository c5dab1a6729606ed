package com.brinemex.pdfone;

import java.awt.image.BufferedImage;
import java.io.IOException;
import java.util.Hashtable;

class ResourceCache {
    private Hashtable patterns;
    private Hashtable fonts = new Hashtable();
    private Hashtable images = new Hashtable();

    private void clearPatterns() {
        if (patterns != null && !patterns.isEmpty())
            patterns.clear();
    }


    public void addFont(PdfObject fontDict, FontBase font) {
        fonts.put(fontDict, font);
    }

    protected void removeImageResources() {
        clearImages();
    }

    public ResourceCache() {
        patterns = new Hashtable();
    }

    public void addPattern(PdfIndirectReference iRefObj, PatternCell pattern) {
        patterns.put(iRefObj, pattern);
    }

    public PatternCell getPattern(PdfIndirectReference iRefObj) {
        return (PatternCell) patterns.get(iRefObj);
    }

    public FontBase getFont(PdfObject fontDict) {
        return (FontBase) fonts.get(fontDict);
    }

    boolean hasPattern(PdfIndirectReference iRefObj) {
        return patterns.containsKey(iRefObj);
    }

    public boolean containsFont(PdfObject fontDict) {
        return fonts.containsKey(fontDict);
    }

    public void addImage(PdfIndirectReference iRefObj, BufferedImage bufImage) {
        images.put(iRefObj, bufImage);
    }

    private void disposeFonts() throws IOException {
        if (fonts == null || fonts.isEmpty())
            return;

        synchronized (fonts) {
            Object fontObj = null;
            for (Object fontDict : fonts.keySet()) {
                fontObj = fonts.get(fontDict);
                if (fontObj instanceof FontBase) {
                    ((FontBase) fontObj).dispose();
                }
            }
            fonts.clear();
        }
    }

    public BufferedImage getImage(PdfIndirectReference iRefObj) {
        return (BufferedImage) images.get(iRefObj);
    }

    public void dispose() throws IOException {
        disposeFonts();
        clearImages();
        clearPatterns();
    }

    boolean hasImage(PdfIndirectReference iRefObj) {
        return images.containsKey(iRefObj);
    }

    private void clearImages() {
        if (images != null && !images.isEmpty())
            images.clear();
    }
}
