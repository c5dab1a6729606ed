package com.brinemex.pdfone;

import com.brinemex.pdfone.fonts.PdfFont;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.graphics.PdfPen;

import java.awt.Color;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

/**
 * Form field holding a digital signature.
 * 
 * @see PdfSignature
 */
public class PdfFormSignatureField extends PdfFormField {

    /* Fields */

    boolean cloned;
    PdfFormSignatureField clonedFrom;
    PdfDocument signatureDoc;

    PdfSignature signature;
    boolean showValidationText;
    boolean showValidationResult;

    /* Constants */
    static final double PADDING_RATIO = 0.2;

    /* Public methods */

    /**
     * Attaches a signature to this field. A clone is first detached from the
     * field it was cloned from. The signature is linked to the document of
     * the field when that document is known.
     * 
     * @param pdfSignature
     *            signature to attach
     * @throws IOException
     *             thrown on errors with reading from or writing to PDF byte
     *             stream.
     * @throws PdfException
     *             thrown on PDF specific errors.
     * @see PdfSignature
     */
    public void fill(PdfSignature pdfSignature) throws IOException, PdfException {
        if (cloned) {
            cloned = false;
            clonedFrom = null;
            signatureDoc = null;
            normalAppearance = null;
        }

        this.signature = pdfSignature;
        signature.signatureField = this;
        if (signatureDoc != null) {
            signature.document = signatureDoc;
            if (signatureDoc.signature == null) {
                signatureDoc.signature = signature;
            }
        } else if (fieldKind == 2 && context != null
                && context.originDoc != null) {
            signatureDoc = (PdfDocument) context.originDoc;
            signature.document = signatureDoc;
            if (signatureDoc.signature == null) {
                signatureDoc.signature = signature;
            }
        }
    }

    /**
     * Sets whether the signature appearance includes the validation result.
     * Setting <code>true</code> also turns on the validation result text.
     * 
     * @param includeValidationResultAppearance
     *            <code>true</code> includes the validation result;
     *            <code>false</code> does not include it.
     */
    public void setIncludeValidationResultAppearance(boolean includeValidationResultAppearance) {
        showValidationResult = includeValidationResultAppearance;
        if (includeValidationResultAppearance) {
            showValidationText = true;
        }
    }

    /**
     * Check if signature field is unsigned.
     * 
     * @return unsigned status of signature field. <code>true</code> if never
     *         used for signing in this session and in case of imported fields if
     *         no digital signature value exists; <code>false</code> if
     *         previously imported with a signature value or used in this
     *         session for signing.
     */
    public boolean isUnsigned() {
        if (signature != null) {
            return false;
        }
        if (fieldKind == 2) {
            if (PdfNull.isNull(dict.getValue(new PdfName("")))) {
                return true;
            }
            return false;
        }
        return true;
    }

    /** Clone current object */
    public Object clone() {
        PdfFormSignatureField clone = (PdfFormSignatureField) super.clone();
        clone.signatureDoc = signatureDoc;
        clone.signature = signature;
        clone.normalAppearance = normalAppearance;
        clone.cloned = true;
        clone.clonedFrom = this;
        return clone;
    }

    /**
     * Set visibility of text showing information about validation results of a
     * signature. This is <code>false</code> by default.
     * 
     * @param includeValidationResultAppearanceText
     *            <code>true</code> displays the text;
     *            <code>false</code> does not display the text
     */
    public void setIncludeValidationResultAppearanceText(boolean includeValidationResultAppearanceText) {
        showValidationText = includeValidationResultAppearanceText;

    }

    /* Private/package methods */

    private int longestLine(String curLine, StringBuffer longestLine) {
        String token = PdfRect.decodeText("");
        if (curLine.contains(token)) {
            String strippedLine = PdfByteOutputStream.decryptString("");
            String tokens[] = curLine.split(strippedLine);
            int longest = 0;
            int i = 0;
            while (i < tokens.length) {
                String temp = tokens[i];
                if (temp.length() > longest) {
                    longest = temp.length();
                    longestLine.delete(0, longestLine.length());
                    longestLine.append(temp);
                }
                i++;
            }
            return longest;
        } else {
            longestLine.append(curLine);
            return curLine.length();
        }
    }

    private String buildSignerText(int result[], StringBuffer longest) {
        String signer = "";
        String reasonForSigning = "";
        String signingLocation = "";
        String signerContact = "";
        Date signingDate = null;
        String otherSigningInfo = "";
        if (signature != null) {
            if (signature.signerName != null) {
                signer = signature.signerName;
            }
            if (signature.reason != null) {
                reasonForSigning = signature.reason;
            }
            if (signature.location != null) {
                signingLocation = signature.location;
            }
            if (signature.contactInfo != null) {
                signerContact = signature.contactInfo;
            }
            if (signature.signingDate != null) {
                signingDate = signature.signingDate;
            } else {
                Calendar cal = Calendar.getInstance();
                signingDate = cal.getTime();
                signature.signingDate = signingDate;
            }
        }
        String signerEntry = PdfByteOutputStream.decryptString("")
                + signer + PdfRect.decodeText("");
        String reasonEntry = PdfByteOutputStream.decryptString("")
                + reasonForSigning + PdfRect.decodeText("");
        String signingLocationEntry = PdfByteOutputStream.decryptString("")
                + signingLocation + PdfRect.decodeText("");
        String signerContactEntry = PdfByteOutputStream.decryptString("")
                + signerContact + PdfRect.decodeText("");
        String signingDateEntry = PdfByteOutputStream.decryptString("")
                + (signingDate == null ? "" : signingDate.toString());
        ArrayList signerInfo = new ArrayList();
        signerInfo.add(signerEntry);
        signerInfo.add(reasonEntry);
        signerInfo.add(signingLocationEntry);
        signerInfo.add(signerContactEntry);
        signerInfo.add(signingDateEntry);
        StringBuffer sig = new StringBuffer();
        String longestText = "";
        int longLineLength = 0;
        int i = 0;

        while (i < signerInfo.size()) {
            String line = (String) signerInfo.get(i);
            StringBuffer longLine = new StringBuffer();
            int len = 0;
            if ((len = longestLine(line, longLine)) > longLineLength) {
                longLineLength = len;
                longestText = longLine.toString();
            }
            i++;
            sig.append(line);
        }

        result[0] = signerInfo.size();
        longest.append(longestText);
        return sig.toString();
    }

    void generateAppearance(DocumentContext dc, PdfRect boundedRect)
            throws IOException, PdfException {
        if (normalAppearance == null && signature != null
                && boundedRect.width > 0 && boundedRect.height > 0) {
            PdfPen pen = new PdfPen();
            PdfBrush brush = new PdfBrush();
            pen.strokeColor = borderColor;
            pen.width = Math.max(2.0, borderWidth);
            if (borderStyle == 1) {
                int[] tmp = getDashPattern();
                if (tmp == null) {
                    tmp = new int[] { 3, 2, 0 };
                }
                pen.dashLength = tmp.length >= 1 ? tmp[0] : 0;
                pen.dashGap = tmp.length >= 2 ? tmp[1] : 0;
                pen.dashPhase = tmp.length >= 3 ? tmp[2] : 0;
            }
            if (rotation == 90 || rotation == 270) {
                double tmp = boundedRect.width;
                boundedRect.width = boundedRect.height;
                boundedRect.height = tmp;
            }
            brush.fillColor = backgroundColor;
            double txtBoxWidth = Math.max(0, boundedRect.width
                    - 2.0 * pen.width);
            double txtBoxHeight = Math.max(0, boundedRect.height
                    - 2.0 * pen.width);
            double validationInfoHeight = 0.0;
            if (showValidationResult && showValidationText) {
                validationInfoHeight = PADDING_RATIO * boundedRect.height;
                txtBoxHeight -= validationInfoHeight;
            }

            int signerInfoCount[] = new int[1];
            StringBuffer longestLine = new StringBuffer();
            String signer = buildSignerText(signerInfoCount, longestLine);
            String longest = longestLine.toString();
            font = font == null ? PdfFont.create("", 10
                    , 0) : font;

            font.setSize((int) txtBoxHeight - 1);
            if (longest != null) {
                PdfFont.adjustFontSize(font, boundedRect, longest);
                while (font.getHeight() > txtBoxHeight) {
                    font.setSize(font.getSize() - 1);
                }
            }
            double availHeight = txtBoxHeight;
            while (availHeight < (font.getHeight() * signerInfoCount[0])) {
                availHeight = txtBoxHeight;
                font.setSize(font.getSize() - 1);
            }
            PdfTextFormatter formatter = new PdfTextFormatter();
            alignment = 0;
            switch (alignment) {
            case 1:
                formatter.setAlignment(4);
                break;

            case 2:
                formatter.setAlignment(2);
                break;

            default:
                formatter.setAlignment(1);
                break;
            }

            formatter.setWrap(true);
            normalAppearance = new PdfAppearanceStream(boundedRect);
            normalAppearance.hasBorder = true;
            normalAppearance.hasDash = showValidationResult;
            normalAppearance.hasShadow = showValidationText;
            normalAppearance.rotation = getRotationForAppearance(dc);
            if (borderColor != null || backgroundColor != null) {
                normalAppearance.drawRect(boundedRect,
                        borderColor == null ? null : pen,
                        backgroundColor == null ? null : brush);
            }
            normalAppearance.transparent = true;
            normalAppearance.writeText(signer,
                    font, new PdfRect(pen.width, (pen.width
                            + validationInfoHeight), txtBoxWidth, txtBoxHeight),
                    formatter);

        }

    }

    public synchronized void setNormalAppearance(PdfAppearanceStream normalAppearance) {
        this.normalAppearance = normalAppearance;
        this.normalAppearance.hasBorder = true;
        this.normalAppearance.hasDash = showValidationResult;
        this.normalAppearance.hasShadow = showValidationText;
    }

    PdfFormSignatureField() {
        this.type = fieldType = 7;
        flags = 0;
    }

    /** Constructs a PdfFormSignatureField given a rectangle and field name */
    public PdfFormSignatureField(PdfRect rect, String name) {
        super();
        type = fieldType = 7;
        fieldName = name;
        this.flags = 0;
        setRect(rect);
    }

    /** Constructs a PdfFormSignatureField given field name */
    public PdfFormSignatureField(String name) {
        super();
        this.type = fieldType = 7;
        this.fieldName = name;
        this.flags = 0;
    }

    /**
     * Has no effect. Signature fields are filled via
     * {@link #fill(PdfSignature)}.
     */
    public synchronized void setValue(String value) {

    }

    /** Constructs a PdfFormSignatureField given a rectangle */
    public PdfFormSignatureField(PdfRect rect) {
        super();
        type = fieldType = 7;
        this.flags = 0;
        setRect(rect);
    }

    void write(PdfStdDocument wd) throws IOException, PdfException {
        if (cloned) {
            return;
        }
        writeTo(wd);
        super.write(wd);
    }

    protected void set(DocumentContext dc, PdfStdDocument wd)
            throws IOException, PdfException {
        if (cloned) {
            if (clonedFrom.dict == null) {
                clonedFrom.dict = new PdfDict(new HashMap());
            }
            dict = clonedFrom.dict;
            return;
        }
        if (signature != null) {
            if (signature.document == null) {
                signature.document = (PdfDocument) wd;
                ((PdfProDocument) wd).signature = signature;
            }
        } else if (fieldKind == 2 && !isDeleted()
                && wd.mode == 2) {
            wd.updateIndirectRefs(wd, dict.getValue(new PdfName("")), true);
        }

        HashMap map = (HashMap) dict.getMap();
        map.put(new PdfName(""), new PdfName(""));
        map.put(new PdfName(""), new PdfIndirectReference(dc.dict.objNumber,
                dc.dict.genNumber));

        map.put(new PdfName(""), new PdfDict(prepareMKDict(dc)));
        if (normalAppearance == null) {
            generateAppearance(dc, new PdfRect(0, 0, rect.width, rect.height));
        }
        if (font != null) {
            String dr = new StringBuffer().append(
                    PdfRect.decodeText("")).append(
                    font.getPDFName()).toString();
            Color c = font.getColor();
            String daStr = "";
            daStr = new StringBuffer().append(daStr).append(
                    PdfWriter.formatNumber(c.getRed() / 255f)).append(' ')
                    .toString();
            daStr = new StringBuffer().append(daStr).append(
                    PdfWriter.formatNumber(c.getGreen() / 255f)).append(' ')
                    .toString();
            daStr = new StringBuffer().append(daStr).append(
                    PdfWriter.formatNumber(c.getBlue() / 255f))
                    .append(PdfByteOutputStream.decryptString("")).toString();
            String fontStr = new StringBuffer().append(dr).append(' ').append(
                    PdfRect.decodeText("")).append(' ')
                    .append("").toString();
            daStr = new StringBuffer().append(daStr).append(fontStr).toString();
            PdfObject daObj = new PdfString(daStr);
            dict.entries.put(new PdfName(""), daObj);
        }
        writeMKEntries(dc);
        super.set(dc, wd);
    }
}
