package com.brinemex.pdfone;

import com.levigo.jbig2.Utils;

import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.io.IOException;
import java.nio.ByteBuffer;

import javax.imageio.ImageIO;
import javax.imageio.stream.FileImageInputStream;

final class JpegImage extends PdfImage {
    private FileImageInputStream input;
    static final PdfName dctDecodeName;
    static final PdfName filterName;

    JpegImage(final FileImageInputStream imageInput) throws IOException, PdfException {
        this.input = imageInput;
        this.streamDict.setValue(JpegImage.filterName, JpegImage.dctDecodeName);
        this.loadImage();
    }

    private void loadImage() throws IOException, PdfException {
        final byte[] jpegBuffer = new byte[(int) this.input.length()];
        this.input.read(jpegBuffer);
        this.input.seek(0L);
        this.streamBuffer = ByteBuffer.wrap(jpegBuffer);
        String errString = null;
        final BufferedImage image = ImageIO.read(this.input);
        final ColorModel colorModel;
        final ColorSpace colorSpace = (colorModel = image.getColorModel()).getColorSpace();
        // only RGB and grayscale JPEG data can be embedded as is
        switch (colorSpace.getType()) {
            case 5: {
                this.pdfColorSpace = PdfImage.CS_DEVICE_RGB;
                this.bitsPerComp = colorModel.getPixelSize() / colorModel.getNumColorComponents();
                this.width = image.getWidth();
                this.height = image.getHeight();
                return;
            }
            case 6: {
                this.pdfColorSpace = PdfImage.CS_DEVICE_GRAY;
                this.bitsPerComp = colorModel.getPixelSize() / colorModel.getNumColorComponents();
                this.width = image.getWidth();
                this.height = image.getHeight();
                return;
            }
            default: {
                errString = new StringBuffer().insert(0, PdfMessages.getString(Utils.E(""))).append(colorSpace.getName(colorSpace.getType())).append(PdfMessages.getString(PdfPageElement.decodeString(""))).toString();
                break;
            }
        }
        throw new PdfException(errString);
    }

    static {
        dctDecodeName = new PdfName("DCTDecode");
        filterName = new PdfName("Filter");
    }
}
