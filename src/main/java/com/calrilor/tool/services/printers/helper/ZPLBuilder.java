/*
 * Turns a byte-backed image into a ZPL string that first stores the image on the printer as a
 * named graphic and then prints that graphic at a chosen origin. Position, image and name live in
 * fields set by the constructor or setters. `build()` reads them all, so a non-null image must be
 * set before calling it. `build()` flips every bit of a copy of the pixel bytes and emits the
 * `~DG` download command, followed by a `^XA` format that places the graphic with `^FO` and
 * recalls it with `^XG`.
 */
package com.calrilor.tool.services.printers.helper;

import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;
import java.io.IOException;

import org.apache.pdfbox.util.Hex;

public class ZPLBuilder {
    /**
     * Origin values are in printer dots; the mm setters convert into this same unit.
     */
    private int fieldOriginX = 0;
    private int fieldOriginY = 0;
    private BufferedImage bufferedImage = null;
    private String documentName = "label";

    public ZPLBuilder() {
    }

    public ZPLBuilder(int fieldOriginX, int fieldOriginY, BufferedImage bufferedImage, String documentName) {
        this.fieldOriginX = fieldOriginX;
        this.fieldOriginY = fieldOriginY;
        this.bufferedImage = bufferedImage;
        this.documentName = documentName;
    }

    public String build() throws IOException {

        if(bufferedImage == null) {
            throw new NullPointerException("Argument bufferedImage is null!");
        }

        // `getData()` returns a copy of the raster, so inverting these bytes leaves the caller's
        // image unchanged; the cast fails with `ClassCastException` unless the raster is backed by
        // bytes.
        byte[] data = ((DataBufferByte) bufferedImage.getData().getDataBuffer()).getData();
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) (data[i] ^ (byte) 0xFF);
        }

        // Row width is worked out from the byte count, for example 800 bytes at height 100 gives 8
        // bytes per row.
        String downloadCommand = getDownloadCommand(documentName, data, bufferedImage.getHeight());

        String zplCommand = downloadCommand + START_FORMAT + getFieldOrigin();

        // The two 1 values are the x and y magnification, so the graphic prints at stored size.
        zplCommand += RECALL_GRAPHIC + "R:" + documentName + ",1,1" + FIELD_SEPARATOR + END_FORMAT;

        return zplCommand;
    }

    /**
     * ZPL command prefixes the output is assembled from.
     */
    private static final String START_FORMAT = "^XA";
    private static final String END_FORMAT = "^XZ";
    private static final String FIELD_SEPARATOR = "^FS";
    private static final String FIELD_ORIGIN = "^FO";
    private static final String GRAPHIC_FIELD = "^GF";
    private static final String RECALL_GRAPHIC = "^XG";

    private String getFieldOrigin() {
        return FIELD_ORIGIN + fieldOriginX + "," + fieldOriginY;
    }

    private String getGraphicField(byte[] bytes) {
        return GRAPHIC_FIELD + "A," + bytes.length + "," + bytes.length + "," + (bytes.length / 8) + ",";
    }

    private String getDownloadCommand(String name, byte[] image, int imageHeight) {
        // Yields `~DGR:name,total,perRow,hex`, where the hex text holds two characters per byte; a
        // height of 0 throws `ArithmeticException` here.
        return "~DGR:" + name + "," + image.length + "," + (image.length / imageHeight) + "," + Hex.getString(image);
    }

    public void setFieldOriginX(int fieldOriginX) {
        this.fieldOriginX = fieldOriginX;
    }

    public void setFieldOriginXinMM(int fieldOriginX){
        // The value is divided by the constant and truncated, so 10 mm becomes 79.92 and then 79
        // dots.
        this.fieldOriginX = (int) (fieldOriginX/0.1251231527093596D);
    }

    public void setFieldOriginY(int fieldOriginY) {
        this.fieldOriginY = fieldOriginY;
    }

    public void setFieldOriginYinMM(int fieldOriginY){
        this.fieldOriginY = (int) (fieldOriginY/0.1251231527093596D);
    }

    public void setBufferedImage(BufferedImage bufferedImage) {
        this.bufferedImage = bufferedImage;
    }

    public void setDocumentName(String documentName) {
        this.documentName = documentName;
    }
}
