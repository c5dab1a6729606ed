package com.brinemex.pdfone;

import com.brinemex.pdfone.fonts.PdfFont;
import com.levigo.jbig2.Bitmap;

import java.awt.Color;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.StringTokenizer;

class AcroFormAppearance {

    public AcroFormAppearance(PdfDocument doc) throws IOException, PdfException {
        PdfObject tmpObj = doc.catalog.dictionary.getValue(new PdfName("AcroForm"));
        PdfDict tmpDict;

        if (tmpObj != null) {
            tmpObj = doc.reader.resolve(tmpObj);

            tmpDict = (PdfDict)tmpObj;

            if (tmpDict != null) {

                PdfObject valueObj = tmpDict.getValue(new PdfName(""));
                valueObj = doc.reader.resolve(valueObj);

                acroForm = (PdfDict)valueObj;
            }
        }
    }

    PdfDict acroForm;

    protected synchronized PdfStream getAppearance(PdfFormField field, PdfPage page) throws IOException, PdfException {
        int type = field.getType();
        switch (type) {
            
            case 1:
                return buildPushButtonAppearance((PdfFormPushButton)field, page);
            case 2:
                return buildTextFieldAppearance((PdfFormTextField)field, page);
			
            case 6:
                return buildComboBoxAppearance((PdfFormComboBox)field, page);
                
            case 5:
                return buildListBoxAppearance((PdfFormListBox)field, page);
        }
        
        return null;
         
    }

    private String[] getOptionLabels(PdfFormListBox tmpField) {
        if(tmpField.getDisplayValues() == null || tmpField.getDisplayValues().size() == 0) {
            return new String[]{""};
        }
        
        String[] optionLabels = new String[tmpField.getDisplayValues().size()];
        ArrayList aLabel_val;
        
        for (int i = 0; i < tmpField.getDisplayValues().size(); i++) {
            if (tmpField.getDisplayValues().get(i) instanceof String) {
                optionLabels[i] = (String)tmpField.getDisplayValues().get(i);
            }
            else {
                
                aLabel_val = (ArrayList)tmpField.getDisplayValues().get(i);
                if (aLabel_val != null) {
                    if (aLabel_val.size() > 1) {
                        optionLabels[i] = (String)aLabel_val.get(1);
                    }
                }
            }
        }
        
        return optionLabels;
    }

    private int indexOfLongest(String[] stringArray) {
        int maxIndex = 0;
        int maxLen = 0;
        for (int i = 0; i < stringArray.length; i++) {
            if (maxLen < stringArray[i].length()) {
                maxLen = stringArray[i].length();
                maxIndex = i;
            }
        }
        
        return maxIndex;
    }

    /*
    Wraps text to fit the specified width
     */
    String[] wrapText(String text, Object font, float fontSize,
                             float width) throws PdfException, IOException {
        
        if (text.length() <= 1) {
            return new String[]{text};
        }

        ArrayList tmpLineList = new ArrayList();
        int pos = 0;
        float tmpWidth;

        while (text.length() > 0) {
            pos = 0;
            tmpWidth = 0;
            for (int i = 0; i <= text.length(); i++) {
                tmpWidth = getTextWidth(text.substring(0, pos), font,
                                        fontSize);

                if (tmpWidth >= width) {
                    break;
                }
                pos++;
            }

            if (pos > text.length()) {
                pos = text.length();
            }

            int tmpPos = pos;

            if (pos >= text.length() && tmpWidth >= width) {
                tmpPos = text.length() - 1;
            }

            // step back to the last space so that words are not split
            while (tmpPos > 0 && tmpPos < text.length()) {
                if (text.charAt(tmpPos) == ' ') {
                    break;
                }
                tmpPos--;
            }

            if (tmpPos > 0) {
                pos = tmpPos;
            }

            tmpLineList.add(text.substring(0, pos));
            text = text.substring(pos);
        }

        String[] lines = new String[tmpLineList.size()];
        for (int i = 0; i < tmpLineList.size(); i++) {
            lines[i] = ((String)tmpLineList.get(i)).trim();
        }

        return lines;
    }

    private float measureWidth(PdfFont font, float fontSize,
                               String text) {
        float currentFontSize = font.getSize();
        float measuredwidth;
        font.setSize((int)fontSize);
        measuredwidth = (float)font.getWidth(text, 1);
        font.setSize((int)currentFontSize);
        return measuredwidth;
    }

    float getTextWidth(String text, Object font, float fontSize) throws PdfException, IOException {
        float width = 0;
        if (font instanceof FontBase) {
            FontBase fontBase = (FontBase)font;
            String txtToMesure = "";
            txtToMesure = getText(text, fontBase);
            width = computeTextWidth(fontSize, getGlyphWidths(txtToMesure, fontBase));
        }
        else if (font instanceof PdfFont) {
            width = measureWidth((PdfFont)font, fontSize, text);
        }
        else {
            width = measureWidth(PdfFont.create("Helvetica", (int)fontSize, 0), fontSize, text);
        }

        return width;
    }

    private void parseFontSpec(String fontSpec, StringBuffer font, 
                                      float[] size) {

        if (fontSpec == null || fontSpec.trim().equals("")) {
            return;
        }

        StringTokenizer strTok = new StringTokenizer(fontSpec);
        String[] aToken = new String[strTok.countTokens()];
        int tokenCount = 0;
        int opPos = -1;

        strTok = new StringTokenizer(fontSpec);
        while (strTok.hasMoreTokens()) {
            aToken[tokenCount] = strTok.nextToken();

            if (aToken[tokenCount].trim().equals("")) {
                opPos = tokenCount;
            }

            tokenCount++;
        }

        // the two tokens before the operator are the font name and its size
        if (opPos != -1) {
            if (opPos - 2 > -1) {
                font.append(aToken[opPos - 2]);
                try {
                    size[0] = (float)Integer.parseInt(aToken[opPos - 1]);
                }
                catch (NumberFormatException nfe) {
                    size[0] = 0;
                }
            }
        }
    }

    private String parseDateValue(String fontSpec) {
        if (fontSpec == null || fontSpec.trim().equals("")) {
            return null;
        }

        StringTokenizer strTok = new StringTokenizer(fontSpec);
        String[] aToken = new String[strTok.countTokens()];
        int tokenCount = 0;

        String result = null;
        
        int firstOpPos = -1;
        int secondOpPos = -1;
        int thirdOpPos = -1;

        strTok = new StringTokenizer(fontSpec);
        while (strTok.hasMoreTokens()) {
            aToken[tokenCount] = strTok.nextToken();

            if (aToken[tokenCount].equals("")) {
                firstOpPos = tokenCount;
            }
            else if (aToken[tokenCount].equals("")) {
                secondOpPos = tokenCount;
            }
            else if (aToken[tokenCount].equals("")) {
                thirdOpPos = tokenCount;
            }

            tokenCount++;
        }

        StringBuffer ds = new StringBuffer();
        if (firstOpPos != -1 && (firstOpPos - 3) > -1) {
            String g_1 = aToken[firstOpPos - 3];
            String g_2 = aToken[firstOpPos - 2];
            String g_3 = aToken[firstOpPos - 1];

            try {
                int tmp = Integer.parseInt(g_1);
                tmp = Integer.parseInt(g_2);
                tmp = Integer.parseInt(g_3);
                ds.append(g_1 + PdfRect.E("") + g_2 +
                          "" + g_3);
                ds.append(PdfRect.E(""));
                result = ds.toString();
            }
            catch (NumberFormatException ne) {
                ;
            }
        }
        else if (secondOpPos != -1 && (secondOpPos - 4) > -1) {
            String g_1 = aToken[secondOpPos - 4];
            String g_2 = aToken[secondOpPos - 3];
            String g_3 = aToken[secondOpPos - 2];
            String g_4 = aToken[secondOpPos - 1];

            try {
                int tmp = Integer.parseInt(g_1);
                tmp = Integer.parseInt(g_2);
                tmp = Integer.parseInt(g_3);
                tmp = Integer.parseInt(g_4);
                ds.append(g_1 + "" + g_2 +
                          PdfRect.E("") + g_3 +
                          "" +
                          g_4);
                ds.append(PdfRect.E(""));
                result = ds.toString();
            }
            catch (NumberFormatException ne) {
                ;
            }
        }
        else if (thirdOpPos != -1 && thirdOpPos > -1) {
            String g_1 = aToken[thirdOpPos - 1];
            try {
                int tmp = Integer.parseInt(g_1);
                ds.append(g_1);
                ds.append("");
                result = ds.toString();
            }
            catch (NumberFormatException ne) {
                ;
            }
        }

        return result;
    }
    
    private float[] getGlyphWidths(String text, FontBase font)
        throws PdfException {
        float[] widthArray = new float[text.length()];
        int charCode, baseIndex = font.unusedInt, arrayIndex;
        float width;
        char key;
        for (int i = 0; i < text.length(); i++) {
            width = 0;
            charCode = String.valueOf(text.charAt(i)).charAt(0);

            if (font.missingWidth == 4) {
                key = text.charAt(i);
                // -2.1474836E09F marks a character without a width of its own
                if (font.widths != null && key >= 0 && key < font.widths.length) {
                    width = (font.widths[key] == -2.1474836E09F)
                            ? (font.flags) : (font.widths[key]);
                } else {
                    width = font.flags;
                }
            }
            else if (font.missingWidth == 1 &&
                    !font.isFontProcessor() && !font.encodingName.equalsIgnoreCase(PdfRect.E("")) &&
                    !font.encodingName.equalsIgnoreCase("Symbol") && font.unusedInt == 32 &&
                    font.widths.length == 315) {

                float width_ = ((PdfViewerNonEmbFont)font).getWidthForForNonEmbChar(text.charAt(i));
                if(width_ != -1) {
                    width = width_;
                }
                else {
                    if (charCode < 0) {
                        charCode = (129 - Math.abs(charCode)) + 127;
                    }

                    if (charCode >= baseIndex) {
                        arrayIndex = charCode - baseIndex;
                    }
                    else {
                        arrayIndex = baseIndex - charCode;
                    }

                    if (font.widths != null && arrayIndex < font.widths.length) {
                        width = (float)font.widths[arrayIndex];
                    }
                    else {
                        width=(float)font.firstChar;
                    }
                }
            }
            else {
                if (charCode < 0) {
                    charCode = (129 - Math.abs(charCode)) + 127;
                }

                if (charCode >= baseIndex) {
                    arrayIndex = charCode - baseIndex;
                }
                else {
                    arrayIndex = baseIndex - charCode;
                }


                if (font.widths != null && arrayIndex < font.widths.length) {
                    width = (float)font.widths[arrayIndex];
                }
                else {
                    width = (float)font.firstChar;
                }
            }
            widthArray[i] = width/1000;
        }
        return widthArray;
        
    }

    private float computeTextWidth(float fontSize, float[] glyphWidths) {
        float width = 0;
        for (int i = 0; i < glyphWidths.length;) {
            width += ((float)glyphWidths[i++])*fontSize;
        }
        return width;
    }

    protected String getTextFromAngle(String wholeStr, FontBase aFont) throws PdfException {
        String cidstr = "";
        char charInHex;
        String charInStr = wholeStr;

        int i = 0;
        int len = wholeStr.length();
        String strResult = "";
        String temp = "";

        String tmpStr = "";

        int intInDecimal;
        int j;
        i++;

        // drop blanks, tabs and line feeds before decoding
        StringBuffer wholeInputStrBuff = new StringBuffer();

        for (j = 0; j < charInStr.length(); j++) {
            charInHex = charInStr.charAt(j);

            if (charInHex != ' ' && charInHex != '\t' &&
                    charInHex != '\n') {
                wholeInputStrBuff.append(charInHex);
            }
        }
        String busy = wholeInputStrBuff.toString();

        if (aFont.isItalic && aFont.missingWidth == 4) {
            if (aFont.isFontProcessor()) {
                temp = ((CMapFont)aFont).getCIDTextForEmbFont(busy, true, null);
            }
            else {
                temp = ((CMapFont)aFont).getCIDTextForNonEmbFont(busy, true, null);
            }
        }
        else {
            // every two hex digits make one character; a missing last digit counts as '0'
            while (i < len - 1 && busy.charAt(i) != '>') {
                tmpStr = cidstr + busy.charAt(i++);

                if (busy.charAt(i) != '>') {
                    tmpStr += busy.charAt(i);
                }
                else {
                    tmpStr += '0';
                }

                intInDecimal = Integer.parseInt(tmpStr, 16);
                strResult = strResult + (char)(intInDecimal);
                i++;
                cidstr = "";
            }
            temp = strResult;
        }

        String resultStr = temp;
        return resultStr;
    }

    protected String getTextFromCurly(String wholeString, FontBase cFont) throws PdfException {
        String resultStr;
        
        int endLiteralPos = wholeString.length() - 1;
        String literalString = wholeString.substring(1, endLiteralPos);

        if (cFont.isItalic && cFont.missingWidth == 4) {
            if (cFont.isFontProcessor()) {
                resultStr =
                        ((CMapFont) cFont).getCIDTextForEmbFont(literalString,
                                                                false, null);
            } else {
                resultStr =
                        ((CMapFont) cFont).getCIDTextForNonEmbFont(literalString,
                                                                   false, null);
            }
        } else {
            resultStr = literalString;
        }
        return resultStr;
    }

    private PdfStream buildComboBoxAppearance(PdfFormComboBox tmpField, 
                                             PdfPage page) throws IOException, PdfException {
        
        StringBuffer apValue = new StringBuffer();
        PdfDict apDict = null;
        PdfStream apStream = null;
        float fieldWidth = 0;
        float fieldHeight = 0;
        float pos_0 = 0f;
        float pos_1 = 0f;
        float pos_2 = 0f;
        float pos_3 = 0f;

        if (tmpField.borderWidth < 0) {
            tmpField.borderWidth = 0;
        }
        tmpField.borderWidth = Math.floor(tmpField.borderWidth);

        pos_0 = ((PdfNumber)tmpField.rectArray.getList().get(0)).getFloat();
        pos_1 = ((PdfNumber)tmpField.rectArray.getList().get(1)).getFloat();
        pos_2 = ((PdfNumber)tmpField.rectArray.getList().get(2)).getFloat();
        pos_3 = ((PdfNumber)tmpField.rectArray.getList().get(3)).getFloat();

        fieldWidth = Math.abs(pos_2 - pos_0);
        fieldHeight = Math.abs(pos_3 - pos_1); 

        if ((tmpField.rotation == 270) || (tmpField.rotation == 90)) {
            float temp = fieldWidth;
            fieldWidth = fieldHeight;
            fieldHeight = temp;
        }

        String fontName = "";
        float fontSize = 0;
        StringBuffer fontNameBuffer = new StringBuffer();
        float[] fontSizeBuffer = new float[1];
        parseFontSpec(tmpField.defaultAppearance, fontNameBuffer, fontSizeBuffer);
        fontName = fontNameBuffer.toString();
        if ((fontName == null) || fontName.trim().equals("")) {
            fontName = PdfRect.E("");
        }
        fontSize = (float)fontSizeBuffer[0];

        String dateVal = parseDateValue(tmpField.defaultAppearance);
        if (dateVal == null) {
            dateVal = "";
        }

        String fieldValue = "";
        int tmpInt = -1;
        if (tmpField.getDisplayValues() != null && tmpField.getDisplayValues().size() > 0) {
            if (tmpField.getSelectionList().size() > 0 && tmpField.getSelectionList().size() < tmpField.getDisplayValues().size()) {
                tmpInt = ((PdfInteger)tmpField.getSelectionList().get(0)).getInt();
            }
            else {
                fieldValue = tmpField.getValue();
            }
            
            if (tmpInt != -1) {
                if (tmpField.getDisplayValues().get(tmpInt) instanceof String) {
                    fieldValue = (String)tmpField.getDisplayValues().get(tmpInt);
                }
                else {
                    ArrayList aLabel_val = (ArrayList)tmpField.getDisplayValues().get(tmpInt);
                    if (aLabel_val != null) {
                        if (aLabel_val.size() > 1) {
                            fieldValue = (String)aLabel_val.get(1);
                        }

                    }
                }
            }
        }
        else {
            fieldValue = tmpField.getValue();
        }
        
        if (fontSize == 0) {
            fontSize = calcFontSize(fieldValue, 1, fontName, fieldWidth, fieldHeight, tmpField, page);
        }

        ArrayList resources = new ArrayList();
        Hashtable ap_resources = null;
        resources.add(new PdfInteger(0));
        resources.add(new PdfInteger(0));
        resources.add(new PdfFloat(fieldWidth));
        resources.add(new PdfFloat(fieldHeight));

        ap_resources = new Hashtable();
        ap_resources.put(new PdfName("BBox"), new PdfArray(resources));

        switch (tmpField.getRotationForAppearance(page)) {
            case 90:
                ap_resources.put(new PdfName("Matrix"), new PdfArray(new double[] {0, 1, -1, 0, fieldHeight, 0}));
                break;

            case 180:
                ap_resources.put(new PdfName("Matrix"), new PdfArray(new double[] {
                    -1, 0, 0, -1, fieldWidth, fieldHeight}));
                break;

            case 270:
                ap_resources.put(new PdfName("Matrix"), new PdfArray(new double[] {0, -1, 1, 0, 0, fieldWidth}));
                break;

            case 0:
                ap_resources.put(new PdfName("Matrix"), new PdfArray(new double[] {1, 0, 0, 1, 0, 0}));
                break;
        }

        if (acroForm != null) {
            ap_resources.put(new PdfName("Resources"), acroForm);
        }

        ap_resources.put(new PdfName("Type"), new PdfName("XObject"));
        ap_resources.put(new PdfName("Subtype"), new PdfName("Form"));

        double x = 0;
        double y = 0;

        x = tmpField.borderWidth + 1;
        y = ((fieldHeight - tmpField.borderWidth * 2) / 2) - fontSize / 4;
        
        apValue.append("");

        if (tmpField.backgroundColor != null) {
            apValue.append(" " + formatColor(tmpField.backgroundColor) + 
                           PdfRect.E(""));
        }
        else {
            apValue.append(" " + formatColor(Color.WHITE) + 
                           "");
        }
        
        if (tmpField.borderColor != null) {
            apValue.append(" " + formatColor(tmpField.borderColor) +
                           PdfRect.E(""));
        }

        float lw = (float)tmpField.borderWidth;

        if (lw > 1f) {
            lw = ((float)tmpField.borderWidth * 2) - 2;
        }
        
        apValue.append((int)lw + "");
        apValue.append(lw + " " + lw + " " + (fieldWidth - lw * 2) + 
                       " " + (fieldHeight - lw * 2) + PdfRect.E(""));

        if (tmpField.backgroundColor == null && tmpField.borderColor == null) {
            apValue.append("");
        }
        else if (tmpField.backgroundColor == null) {
            apValue.append(PdfRect.E(""));
        }
        else if (tmpField.borderColor == null) {
            apValue.append("");
        }
        else {
            apValue.append(PdfRect.E(""));
        }

        apValue.append((int)lw + "");
        apValue.append(lw + " " + lw + " " + 
                       (fieldWidth - lw * 2) +
                       " " + (fieldHeight - lw * 2) + PdfRect.E(""));

        apValue.append("");

        String selectedValue = fieldValue;

        if (selectedValue != null) {
            apValue.append(PdfRect.E(""));
            apValue.append("");

            apValue.append(" " + fontName);
            apValue.append(" " + fontSize + " " + "");

            apValue.append(" " + dateVal);
            apValue.append(" " + fontSize + " " + "");

            apValue.append(" " + x + " " + y + " " + "");

            selectedValue = selectedValue.replace('\r', ' ');

            apValue.append(" " + PdfString.toLiteral(PdfString.escape(selectedValue)));
            apValue.append(PdfRect.E(""));
            apValue.append("");
        }
        
        byte apBytes[] = apValue.toString().getBytes(PdfRect.E(""));
        ByteBuffer apBytebuffer = ByteBuffer.wrap(apBytes);

        ap_resources.put(new PdfName("Length"),
                         new PdfInteger(apBytes.length));

        apDict = new PdfDict(ap_resources);

        apStream = new PdfStream(apDict, apBytebuffer);
        return apStream;
    }

    private PdfStream buildListBoxAppearance(PdfFormListBox tmpField, 
                                             PdfPage page) throws IOException, PdfException {
        StringBuffer apValue = new StringBuffer();
        PdfDict apDict = null;
        PdfStream apStream = null;
        float fieldWidth = 0;
        float fieldHeight = 0;
        float pos_0 = 0f;
        float pos_1 = 0f;
        float pos_2 = 0f;
        float pos_3 = 0f;
    
    
        if (tmpField.borderWidth < 0) {
            tmpField.borderWidth = 0;
        }
        tmpField.borderWidth = Math.floor(tmpField.borderWidth);
    
    
        pos_0 = ((PdfNumber)tmpField.rectArray.getList().get(0)).getFloat();
        pos_1 = ((PdfNumber)tmpField.rectArray.getList().get(1)).getFloat();
        pos_2 = ((PdfNumber)tmpField.rectArray.getList().get(2)).getFloat();
        pos_3 = ((PdfNumber)tmpField.rectArray.getList().get(3)).getFloat();
    
    
        fieldWidth = Math.abs(pos_2 - pos_0);
        fieldHeight = Math.abs(pos_3 - pos_1); 
    
        if ((tmpField.rotation == 270) || (tmpField.rotation == 90)) {
            float temp = fieldWidth;
            fieldWidth = fieldHeight;
            fieldHeight = temp;
        }
    
        String fontName = PdfRect.E("");
        float fontSize = 0;
        StringBuffer fontNameBuffer = new StringBuffer();
        float[] fontSizeBuffer = new float[1];
        parseFontSpec(tmpField.defaultAppearance, fontNameBuffer, fontSizeBuffer);
        fontName = fontNameBuffer.toString();
        if ((fontName == null) || fontName.trim().equals("")) {
            fontName = "";
        }
        fontSize = (float)fontSizeBuffer[0];
    
        String dateVal = parseDateValue(tmpField.defaultAppearance);
        if (dateVal == null) {
            dateVal = PdfRect.E("");
        }
        String[] optionLabels = getOptionLabels(tmpField);
    
        String[] payloads = (String[])optionLabels.clone();
        int maxIndex = indexOfLongest(payloads);
        int optionLen = payloads.length;
    
        if (fontSize == 0) {
            fontSize = calcFontSize(payloads[maxIndex], optionLen, fontName, fieldWidth, fieldHeight, tmpField, page);
        }
    
        if (fontSize > 12.0f) {
            fontSize = 12.0f;
        }
            
        // selection marker color, switched to light gray when it matches the background
        Color markerColor = new Color(173, 216, 230);
        if (tmpField.backgroundColor != null && markerColor.getRGB() == tmpField.backgroundColor.getRGB()) {
            markerColor = Color.lightGray;
        }
    
        ArrayList resources = new ArrayList();
        Hashtable ap_resources = null;
    
    
        int[] selectedItems = null;
        int startIndexOfVisibleItem = 0;
        if (tmpField.getSelectionList().size() > 0) {
            if ((payloads.length * fontSize) > fieldHeight) {
                int visibleItemCount = (int)(fieldHeight / fontSize);
        
                int[] selectedIndices = null;
                if (tmpField.getSelectionList() != null && tmpField.getSelectionList().size() > 0) {
                    selectedIndices = new int[tmpField.getSelectionList().size()];
                    for (int i = 0; i < tmpField.getSelectionList().size(); i++) {
                        selectedIndices[i] = ((PdfNumber)tmpField.getSelectionList().get(i)).getInt();
                    }
                }
                else {
                    selectedIndices = new int[0];
                }
        
                Arrays.sort(selectedIndices);
        
                selectedItems = selectedIndices;
                startIndexOfVisibleItem = (selectedIndices[0] + visibleItemCount - 1 < optionLabels.length) ? selectedIndices[0] 
                    : 
                    ((optionLabels.length - visibleItemCount < 0) ? 0 
                     : 
                     (optionLabels.length - visibleItemCount));
            }
            else {
                if (tmpField.getSelectionList() != null && tmpField.getSelectionList().size() > 0) {
                    selectedItems = new int[tmpField.getSelectionList().size()];
                    for (int i = 0; i < tmpField.getSelectionList().size(); i++) {
                        selectedItems[i] = ((PdfNumber)tmpField.getSelectionList().get(i)).getInt();
                    }
                }
                else {
                    selectedItems= new int[0];
                }
        
                startIndexOfVisibleItem = 0;
            }
        }
        
        resources.add(new PdfInteger(0));
        resources.add(new PdfInteger(0));
        resources.add(new PdfFloat(fieldWidth));
        resources.add(new PdfFloat(fieldHeight));
    
        ap_resources = new Hashtable();
        ap_resources.put(new PdfName("BBox"), new PdfArray(resources));
    
        switch (tmpField.getRotationForAppearance(page)) {
            case 90:
                ap_resources.put(new PdfName("Matrix"), new PdfArray(new double[] {0, 1, -1, 0, fieldHeight, 0}));
                break;
            case 180:
                ap_resources.put(new PdfName("Matrix"), new PdfArray(new double[] {
                    -1, 0, 0, -1, fieldWidth, fieldHeight}));
                break;
    
            case 270:
                ap_resources.put(new PdfName("Matrix"), new PdfArray(new double[] {0, -1, 1, 0, 0, fieldWidth}));
                break;
            case 0:
                ap_resources.put(new PdfName("Matrix"), new PdfArray(new double[] {1, 0, 0, 1, 0, 0}));
                break;
        }
    
    
        if (acroForm != null) {
            ap_resources.put(new PdfName("Resources"), acroForm);
        }
    
        ap_resources.put(new PdfName("Type"), new PdfName("XObject"));
        ap_resources.put(new PdfName("Subtype"), new PdfName("Form"));
    
        double x = 0;
        double y = 0;
    
        x = tmpField.borderWidth + 1;
        y = ((fieldHeight - tmpField.borderWidth * 2) / 2) - fontSize / 4;
    
        if (optionLen > 1) {
            y = fieldHeight - tmpField.borderWidth * 2;
            y = y - fontSize;
            if (startIndexOfVisibleItem > 0) {
                y += startIndexOfVisibleItem * fontSize;
            }
        }
    
        apValue.append("");
    
        if (tmpField.backgroundColor != null) {
            apValue.append(" " + formatColor(tmpField.backgroundColor) + "");
        }
        else {
            apValue.append(" " + formatColor(Color.WHITE) + PdfRect.E(""));
        }
    
        if (tmpField.borderColor != null) {
            apValue.append(" " + formatColor(tmpField.borderColor) + "");
        }
    
        float lw = (float)tmpField.borderWidth;
        if (lw > 1) {
            lw = ((float)tmpField.borderWidth * 2) - 2;
        }
    
        apValue.append((int)lw + PdfRect.E(""));
        apValue.append(lw + " " + lw + " " + (fieldWidth - lw * 2) + 
                       " " + (fieldHeight - lw * 2) + "");
    
        if (tmpField.backgroundColor == null && tmpField.borderColor == null) {
            apValue.append(PdfRect.E(""));
        }
        else if (tmpField.backgroundColor == null) {
            apValue.append("");
        }
        else if (tmpField.borderColor == null) {
            apValue.append(PdfRect.E(""));
        }
        else {
            apValue.append("");
        }
    
        apValue.append((int)lw + PdfRect.E(""));
        apValue.append(lw + " " + lw + " " + (fieldWidth - lw * 2) + 
                       " " + (fieldHeight - lw * 2) + "");
    
        apValue.append(PdfRect.E(""));
    
        // one filled rectangle behind every selected item
        if (selectedItems != null && selectedItems.length > 0) {
    
            int counter;
            Arrays.sort(selectedItems);
            apValue.append("" + "");
            apValue.append(" " + formatColor(markerColor) + PdfRect.E(""));
    
            double markerX = tmpField.borderWidth + 1;
            double markerWidth = fieldWidth - tmpField.borderWidth * 2;
            double markerHeight = fontSize;
    
            for (counter = 0; counter < selectedItems.length; counter++) {
                double markerY = y - (selectedItems[counter] * fontSize);
                apValue.append(" " + markerX + " " + markerY + 
                               " " + markerWidth + " " + 
                               markerHeight + "");
            }
    
            apValue.append(PdfRect.E(""));
            
        }
    
        if (tmpField.getValue() != null) {
            apValue.append("");        
            apValue.append(PdfRect.E(""));        
            apValue.append(" " + fontName);
            apValue.append(" " + fontSize + " " + "");
            apValue.append(" " + dateVal);
            apValue.append(" " + fontSize + " " + "");
    
            apValue.append(" " + x + " " + y + " " + "");
    
            if (optionLen > 1) {
                for (int i = 0; i < optionLen; i++) {
                    apValue.append(" " + PdfString.toLiteral(PdfString.escape(payloads[i])));                    
                    apValue.append("");
                    if ((i + 1) < optionLen) {
                        apValue.append(PdfRect.E(""));
                    }
                }
            }
            else if (optionLen == 1) {
                String inputValueString = payloads[0];
                apValue.append(" " + PdfString.toLiteral(PdfString.escape(inputValueString)));
                apValue.append("");
            }
            else {
                String inputValueString = tmpField.getValue();
                inputValueString = inputValueString.replace('\r', ' ');
                
                apValue.append(" " + PdfString.toLiteral(PdfString.escape(inputValueString)));
                apValue.append(PdfRect.E(""));
            }
    
            apValue.append("");
        }
    
        byte apBytes[] = apValue.toString().getBytes(PdfRect.E(""));
        ByteBuffer apBytebuffer = ByteBuffer.wrap(apBytes);
    
        ap_resources.put(new PdfName("Length"), new PdfInteger(apBytes.length));
    
        apDict = new PdfDict(ap_resources);
    
        apStream = new PdfStream(apDict, apBytebuffer);
        return apStream;
    }

    private PdfStream buildTextFieldAppearance(PdfFormTextField tmpField,
                                               PdfPage page) throws IOException, PdfException {

        StringBuffer apValue = new StringBuffer();
        PdfDict apDict = null;
        PdfStream apStream = null;
        float fieldWidth = 0;
        float fieldHeight = 0;
        float textWidth = 0;
        float pos_0 = 0f;
        float pos_1 = 0f;
        float pos_2 = 0f;
        float pos_3 = 0f;
        
        String[] lineList;

        if (tmpField.borderWidth < 0) {
            tmpField.borderWidth = 0;
        }

        tmpField.borderWidth = Math.floor(tmpField.borderWidth);


        if (tmpField.getValue() != null) {
        
            if (tmpField.maxLength >= 1) {
                if (tmpField.text.length() > tmpField.maxLength) {
                    tmpField.text = tmpField.text.substring(0, tmpField.maxLength);
                }
            }

            String password = tmpField.text;
            if (tmpField.isPasswordField()) {
                tmpField.text = "";

                // one mask character per character of the value
                for (int i = 0; i < password.length(); i++) {
                    tmpField.text += "";
                }
            }
        } 


        pos_0 = ((PdfNumber)tmpField.rectArray.getList().get(0)).getFloat();
        pos_1 = ((PdfNumber)tmpField.rectArray.getList().get(1)).getFloat();
        pos_2 = ((PdfNumber)tmpField.rectArray.getList().get(2)).getFloat();
        pos_3 = ((PdfNumber)tmpField.rectArray.getList().get(3)).getFloat();

        fieldWidth = Math.abs(pos_2 - pos_0);
        fieldHeight = Math.abs(pos_3 - pos_1); 

        if ((tmpField.rotation == 270) || (tmpField.rotation == 90)) {
            float temp = fieldWidth;
            fieldWidth = fieldHeight;
            fieldHeight = temp;
        }

        String fontName = PdfRect.E("");
        float fontSize = 0;
        StringBuffer fontNameBuffer = new StringBuffer();
        float[] fontSizeBuffer = new float[1];
        parseFontSpec(tmpField.defaultAppearance, fontNameBuffer, fontSizeBuffer);
        fontName = fontNameBuffer.toString();
        if ((fontName == null) || fontName.trim().equals("")) {
            fontName = "";
        }
        fontSize = (float)fontSizeBuffer[0];

        String dateVal = parseDateValue(tmpField.defaultAppearance);
        if (dateVal == null) {
            dateVal = PdfRect.E("");
        }

        if (tmpField.text == null) {
            tmpField.text = "";
        }
        
        lineList = splitLines(tmpField.text);

        int maxIndex = 0;
        if (tmpField.isMultiline()) {
            maxIndex = indexOfLongest(lineList);
        }
        
        int optionLen = tmpField.isMultiline() ? lineList.length : 1;

        if (fontSize == 0) {
            if (tmpField.isMultiline()) {
                fontSize = calcFontSize(lineList[maxIndex], optionLen, fontName, fieldWidth, fieldHeight, tmpField, page);
            }
            else {
                fontSize = calcFontSize(tmpField.text.replace('\r', ' '), 1, fontName, fieldWidth, fieldHeight, tmpField, page);
            }
        }

        String payload = "";
        if (tmpField.isMultiline()) {
            payload = lineList[maxIndex];
        }
        else {
            payload = tmpField.text.replace('\r', ' ');
        }
        
        float textWidth_ = 0;
        
        Object font = resolveFont(fontName, fontSize, page);
        
        if (font instanceof FontBase) {
            FontBase fontBase = (FontBase)font;

            payload = getText(payload, fontBase);

            float[] glyphWidths = getGlyphWidths(payload, fontBase);

            textWidth_ = computeTextWidth(fontSize, glyphWidths);
        }
        else {
            if (fontSizeBuffer[0] == 0 && tmpField.isMultiline()) {
                fontSize = calcFontSize(lineList[maxIndex], optionLen, fontName, fieldWidth, fieldHeight, tmpField, page);
            }
            else if (fontSizeBuffer[0] == 0) {
                fontSize = calcFontSize(tmpField.text.replace('\r', ' '), 1, fontName, fieldWidth, fieldHeight, tmpField, page);
            }
            if (font instanceof PdfFont) {
                textWidth_ = measureWidth((PdfFont)font, fontSize, payload);
            }
            else {
                textWidth_ = measureWidth(PdfFont.create("Helvetica", (int)fontSize, 0), fontSize, payload);
            }
        }

        textWidth = textWidth_;

        ArrayList resources = new ArrayList();
        Hashtable ap_resources = null;

        resources.add(new PdfInteger(0));
        resources.add(new PdfInteger(0));
        resources.add(new PdfFloat(fieldWidth));
        resources.add(new PdfFloat(fieldHeight));

        ap_resources = new Hashtable();

        ap_resources.put(new PdfName("BBox"), new PdfArray(resources));

        switch (tmpField.getRotationForAppearance(page)) {
            case 90:
                ap_resources.put(new PdfName("Matrix"), new PdfArray(new double[] {0, 1, -1, 0, fieldHeight, 0}));
                break;
            case 180:
                ap_resources.put(new PdfName("Matrix"), new PdfArray(new double[] {
                    -1, 0, 0, -1, fieldWidth, fieldHeight}));
                break;
            case 270:
                ap_resources.put(new PdfName("Matrix"), new PdfArray(new double[] {0, -1, 1, 0, 0, fieldWidth}));
                break;
            case 0:
                ap_resources.put(new PdfName("Matrix"), new PdfArray(new double[] {1, 0, 0, 1, 0, 0}));
                break;
        } 
 
        if (acroForm != null) {
            ap_resources.put(new PdfName("Resources"), acroForm);
        }


        ap_resources.put(new PdfName("Type"), new PdfName("XObject"));
        ap_resources.put(new PdfName("Subtype"), new PdfName("Form"));

        double x = 0;
        double y = 0;
        float fontScaleY = 0;

        if (tmpField.alignment == 1) { 

            x = ((fieldWidth - tmpField.borderWidth * 2) / 2) - (textWidth / 2f);
            fontScaleY = fieldHeight;
        }
        else if (tmpField.alignment == 2) { 

            x = fieldWidth - textWidth - tmpField.borderWidth;
            fontScaleY = fieldHeight;
        }
        else { 

            x = (double)(tmpField.borderWidth + 1);
            fontScaleY = fieldHeight;
        }

        y = ((fontScaleY - tmpField.borderWidth * 2) / 2) - fontSize / 4;
        if (tmpField.isMultiline()) {
            y = fieldHeight - tmpField.borderWidth * 2;
            y = y - fontSize;
        }

        apValue.append("");

        if (tmpField.backgroundColor != null) {
            apValue.append(" " + formatColor(tmpField.backgroundColor) + 
                           PdfRect.E(""));
        }
        else {
            apValue.append(" " + formatColor(Color.WHITE) + 
                           "");
        }

        if (tmpField.borderColor != null) {
            apValue.append(" " + formatColor(tmpField.borderColor) +
                           PdfRect.E(""));
        }

        float lw = (float)tmpField.borderWidth;
        if (lw > 1) {
            lw = ((float)tmpField.borderWidth * 2) - 2;
        }

        apValue.append((int)lw + "");
        apValue.append(lw + " " + lw + " " + (fieldWidth - lw * 2) + 
                       " " + (fieldHeight - lw * 2) + PdfRect.E(""));

        if (tmpField.backgroundColor == null && tmpField.borderColor == null)
            apValue.append("");
        else if (tmpField.backgroundColor == null)
            apValue.append(PdfRect.E(""));
        else if (tmpField.borderColor == null)
            apValue.append("");
        else
            apValue.append(PdfRect.E(""));

        apValue.append((int)lw + "");        

        apValue.append(lw + " " + lw + " " + (fieldWidth - lw * 2) + 
                       " " + (fieldHeight - lw * 2) + PdfRect.E(""));
        
        apValue.append("");

        if (tmpField.text != null) {
            String inputValueString;
            
            apValue.append(PdfRect.E(""));
            apValue.append("");
            
            apValue.append(" " + fontName);
            apValue.append(" " + fontSize + " " + "");
            apValue.append(" " + dateVal);
            apValue.append(" " + fontSize + " " + "");            
            
            apValue.append(" " + 0 +
                           " " + y + " " + "");

            if (tmpField.isMultiline()) {
                String[] wrappedText;

                for (int line = 0; line < lineList.length; line++) {
                    wrappedText = wrapText(lineList[line], font, fontSize,
                                         (float)(fieldWidth - tmpField.borderWidth * 2));

                    for (int wline = 0; wline < wrappedText.length; wline++) {
                        float linewidth = getTextWidth(wrappedText[wline], font,
                                                       fontSize);

                        if (tmpField.alignment == 1) { 
                            x = ((fieldWidth - tmpField.borderWidth * 2) / 2) -
                                (linewidth / 2f);
                        } else if (tmpField.alignment == 2) { 
                            x = fieldWidth - tmpField.borderWidth - linewidth;
                        } else { 
                            x = (double)(tmpField.borderWidth + 1);
                        }

                        apValue.append(" " + x +
                                       " " + 0 +
                                       " " +
                                       "");

                        apValue.append(" " + PdfString.toLiteral(PdfString.escape(wrappedText[wline].trim())));
                        apValue.append(PdfRect.E(""));
                        apValue.append("");
                        apValue.append(" " + -x + " " + 
                                       0 + " " +
                                       "");
                    }
                }
            }
            else {

                apValue.append(" " + x + " " + 0 + 
                               " " + "");
                
                inputValueString = tmpField.text.replace('\r', ' ');
                apValue.append(" " + PdfString.toLiteral(PdfString.escape(inputValueString)));
                apValue.append(PdfRect.E(""));
            }

            apValue.append("");
        }
        
        if (font instanceof FontBase) {
            FontBase fontBase = (FontBase)font;
            fontBase.dispose();
            font = null;
        }
            
        byte apBytes[] = apValue.toString().getBytes(PdfRect.E(""));
        ByteBuffer apBytebuffer = ByteBuffer.wrap(apBytes);

        ap_resources.put(new PdfName("Length"),
                         new PdfInteger(apBytes.length));
        apDict = new PdfDict(ap_resources);
        apStream = new PdfStream(apDict, apBytebuffer);

        return apStream;
    }

    private PdfStream buildPushButtonAppearance(PdfFormPushButton tmpField, 
                                                PdfPage page) throws IOException, PdfException {
        StringBuffer apValue = new StringBuffer();
        PdfDict apDict = null;
        PdfStream apStream = null;
        float fieldWidth = 0;
        float fieldHeight = 0;
        float textWidth = 0;
        float pos_0 = 0f;
        float pos_1 = 0f;
        float pos_2 = 0f;
        float pos_3 = 0f;

        if (tmpField.borderWidth < 0) {
            tmpField.borderWidth = 0;
        }
        tmpField.borderWidth = Math.floor(tmpField.borderWidth);

        pos_0 = ((PdfNumber)tmpField.rectArray.getList().get(0)).getFloat();
        pos_1 = ((PdfNumber)tmpField.rectArray.getList().get(1)).getFloat();
        pos_2 = ((PdfNumber)tmpField.rectArray.getList().get(2)).getFloat();
        pos_3 = ((PdfNumber)tmpField.rectArray.getList().get(3)).getFloat();

        fieldWidth = Math.abs(pos_2 - pos_0);
        fieldHeight = Math.abs(pos_3 - pos_1); 

        if ((tmpField.rotation == 270) || (tmpField.rotation == 90)) {
            float temp = fieldWidth;
            fieldWidth = fieldHeight;
            fieldHeight = temp;
        }

        String fontName = PdfRect.E("");
        float fontSize = 0;
        StringBuffer fontNameBuffer = new StringBuffer();
        float[] fontSizeBuffer = new float[1];
        parseFontSpec(tmpField.defaultAppearance, fontNameBuffer, fontSizeBuffer);
        fontName = fontNameBuffer.toString();

        if ((fontName == null) || fontName.trim().equals("")) {
            fontName = "";
        }

        fontSize = (float)fontSizeBuffer[0];

        String dateVal = parseDateValue(tmpField.defaultAppearance);

        if (dateVal == null) {
            dateVal = PdfRect.E("");
        }

        String[] lineList = splitLines(tmpField.caption);

        String[] payloads = lineList;

        int maxIndex = indexOfLongest(payloads);
        int optionLen = payloads.length;

        if (fontSize == 0) {
            fontSize = calcFontSize(lineList[maxIndex], optionLen, fontName, fieldWidth, fieldHeight, tmpField, page);
        }

        String payload = "";
        payload = lineList[maxIndex];
        float textWidth_ = 0;

        Object font = resolveFont(fontName, fontSize, page);
        
        if (font instanceof FontBase) {
            FontBase fontBase = (FontBase)font;

            payload = getText(payload, fontBase);
            float[] glyphWidths = getGlyphWidths(payload, fontBase);

            textWidth_ = computeTextWidth(fontSize, glyphWidths);
        }
        else {
            if (fontSizeBuffer[0] == 0) {
                fontSize = calcFontSize(lineList[maxIndex], optionLen, fontName, fieldWidth, fieldHeight, tmpField, page);
            }
            if (font instanceof PdfFont) {
                textWidth_ = measureWidth((PdfFont)font, (int)fontSize, payload);
            }
            else {
                textWidth_ = measureWidth(PdfFont.create("Helvetica", (int)fontSize, 0), fontSize, payload);
            }
        }
                
        textWidth = textWidth_;
                                
        ArrayList resources = new ArrayList();
        Hashtable ap_resources = null;

        resources.add(new PdfInteger(0));
        resources.add(new PdfInteger(0));
        resources.add(new PdfFloat(fieldWidth));
        resources.add(new PdfFloat(fieldHeight));

        ap_resources = new Hashtable();
        ap_resources.put(new PdfName("BBox"), new PdfArray(resources));

        switch (tmpField.getRotationForAppearance(page)) {
            case 90:
                ap_resources.put(new PdfName("Matrix"), new PdfArray(new double[] {0, 1, -1, 0, fieldHeight, 0}));
                break;
            case 180:
                ap_resources.put(new PdfName("Matrix"), new PdfArray(new double[] {
                    -1, 0, 0, -1, fieldWidth, fieldHeight}));
                break;
            case 270:
                ap_resources.put(new PdfName("Matrix"), new PdfArray(new double[] {0, -1, 1, 0, 0, fieldWidth}));
                break;
            case 0:
                ap_resources.put(new PdfName("Matrix"), new PdfArray(new double[] {1, 0, 0, 1, 0, 0}));
                break;
        } 

        if (acroForm != null) {
            ap_resources.put(new PdfName("Resources"), acroForm);
        }


        ap_resources.put(new PdfName("Type"), new PdfName("XObject"));
        ap_resources.put(new PdfName("Subtype"), new PdfName("Form"));

        double x = 0;
        double y = 0;
        
        x = ((fieldWidth - tmpField.borderWidth * 2) / 2) - (textWidth / 2);
        y = ((fieldHeight - tmpField.borderWidth * 2) / 2) - fontSize / 4;

        apValue.append("");

        if (tmpField.backgroundColor != null) {
            apValue.append(" " + formatColor(tmpField.backgroundColor) + 
                           "");
        }
        else {
            apValue.append(" " + formatColor(Color.WHITE) + 
                           PdfRect.E(""));
        }
        if (tmpField.borderColor != null) {
            apValue.append(" " + formatColor(tmpField.borderColor) +
                           "");
        }

        float lw = (float)tmpField.borderWidth;
        if (lw > 1) {
            lw = ((float)tmpField.borderWidth * 2) - 2;
        }

        apValue.append((int)lw + PdfRect.E(""));
        apValue.append(lw + " " + lw + " " + (fieldWidth - lw * 2) + 
                       " " + (fieldHeight - lw * 2) + "");
        
        if (tmpField.backgroundColor == null && tmpField.borderColor == null) {
            apValue.append(PdfRect.E(""));
        }
        else if (tmpField.backgroundColor == null) {
            apValue.append("");
        }
        else if (tmpField.borderColor == null) {
            apValue.append(PdfRect.E(""));
        }
        else {
            apValue.append("");
        }

        apValue.append((int)lw + PdfRect.E(""));        

        apValue.append(lw + " " + lw + " " + (fieldWidth - lw * 2) + 
                       " " + (fieldHeight - lw * 2) + "");
        
        apValue.append(PdfRect.E(""));

        if (tmpField.caption != null) {
            apValue.append("");            
            apValue.append(PdfRect.E(""));
            
            apValue.append(" " + fontName);
            apValue.append(" " + fontSize + " " + "");
            apValue.append(" " + dateVal);
            apValue.append(" " + fontSize + " " + "");
            
            apValue.append(" " + x + " " + y + " " + "");
            

            if (lineList.length > 1) {
                for (int i = 0; i < lineList.length; i++) {
                    apValue.append(" " + PdfString.toLiteral(PdfString.escape(lineList[i])));
                    apValue.append("");
                    if ((i + 1) < lineList.length) {
                        apValue.append(PdfRect.E(""));
                    }
                }
            }
            else {
                apValue.append(" " + PdfString.toLiteral(PdfString.escape(tmpField.caption)));
                apValue.append("");
            }
            apValue.append(PdfRect.E(""));
        }
        
        if (font instanceof FontBase) {
            FontBase fontBase = (FontBase)font;
            fontBase.dispose();
            font = null;
        }
        
        byte apBytes[] = apValue.toString().getBytes("");
        ByteBuffer apBytebuffer = ByteBuffer.wrap(apBytes);

        ap_resources.put(new PdfName("Length"),
                         new PdfInteger(apBytes.length));
        apDict = new PdfDict(ap_resources);
        apStream = new PdfStream(apDict, apBytebuffer);

        return apStream;
    }

    private float calcFontSize(String text, int optionLen, String fontName, float fieldWidth, float fieldHeight, PdfFormField pField, PdfPage page) throws IOException, PdfException {
        float fontSize = 10.0f;
        double fWidth = 0.0f;

        if (text.equals("")) {
            return fontSize;
        }
        
        double border = 2 * pField.borderWidth;
        fieldWidth = (float)(fieldWidth - border);
        
        if (acroForm == null) {
            fontSize = computeFontSize(text, optionLen, fontName, fontSize, fieldWidth, fieldHeight, pField, page);
            return fontSize;    
        }
        
        PdfObject fonts = acroForm.getValue(new PdfName("Font"));
        fonts = page.originDoc.reader.resolve(fonts);
        
        PdfDict fontDict = null;
        
        if(fonts != null) {
            fontDict = (PdfDict)fonts;
            PdfObject fontObj = fontDict.getValue(new PdfName(fontName.substring(1)));
            fontObj = page.originDoc.reader.resolve(fontObj);
            fontDict = (PdfDict)fontObj;
            if(fontDict == null) {
                fontSize = computeFontSize(text, optionLen, fontName, fontSize, fieldWidth, fieldHeight, pField, page);
                return fontSize;
            }
        }
        else {
            fontSize = computeFontSize(text, optionLen, fontName, fontSize, fieldWidth, fieldHeight, pField, page);
            return fontSize;
        }

        FontBase font = new ViewerFontBuilder(fontName, 10.0f, fontDict, page).createViewerFont();
        float[] glyphWidths = getGlyphWidths(text, font);

        // shrink from the field height until the text fits the width
        fontSize = (float)(fieldHeight - 1);
        fWidth = computeTextWidth(fontSize, glyphWidths);

        while (fWidth > fieldWidth) {
            fontSize = (float)(fontSize - 1);
            fWidth = computeTextWidth(fontSize, glyphWidths);
        }


        if (optionLen > 0) {
            fontSize = (float)(fontSize / optionLen);
        }

        if (fontSize < 5) {
            fontSize = (float)5;
        }

        return fontSize;
    }
    
    private float computeFontSize(String text, int optionLen, String fontName, float fontSize, float fieldWidth, float fieldHeight, PdfFormField pField, PdfPage page) throws IOException, PdfException {
        // Computes the font size with the built-in Helvetica font
        
        PdfFont fontTmp=null;
        double fWidth =0.0f;
        
        double border = 2 * pField.borderWidth;
        fieldWidth = (float)(fieldWidth - border);

        fontSize = (float)(fieldHeight - 1);

        fontTmp = PdfFont.create("Helvetica",(int)fontSize,0);

        fWidth = fontTmp.getWidth(text, 1); 

        while (fWidth > fieldWidth) {
            fontSize = (float)(fontSize - 1);
            fontTmp.setSize((int)fontSize);
            fWidth = fontTmp.getWidth(text, 1); 
        }

        if (optionLen > 0) {
            fontSize = (float)(fontSize / optionLen);
        }

        if (fontSize < 5) {
            fontSize = (float)5;
        }

        return fontSize;
    }

    private String[] splitLines(String text) {

        String aText = text;

        if (aText == null || aText.trim().equals("")) {
            aText = "";
        }

        aText = aText.replace('\n', '\r');

        return aText.split(PdfRect.E(""));
    }

    private Object resolveFont(String fontName, float fontSize, PdfPage page) throws IOException, PdfException {
        Object font = null;
        
        if (acroForm == null) {
            font = PdfFont.create("Helvetica", (int)fontSize, 0);
            return font;
        }
        
        PdfObject fonts = acroForm.getValue(new PdfName("Font"));
        fonts = page.originDoc.reader.resolve(fonts);
        
        PdfDict fontDict = null;
        
        if(fonts != null) {
            fontDict = (PdfDict)fonts;
            PdfObject fontObj = fontDict.getValue(new PdfName(fontName.substring(1)));
            fontObj = page.originDoc.reader.resolve(fontObj);
            fontDict = (PdfDict)fontObj;
            if(fontDict == null) {
                font = PdfFont.create("Helvetica", (int)fontSize, 0);
                return font;
            }
        }
        else {
            font = PdfFont.create("Helvetica", (int)fontSize, 0);
            return font;
        }
        
        font = new ViewerFontBuilder(fontName, fontSize, fontDict, page).createViewerFont();

        return font;
    }

    private String formatColor(Color inputColor) {
        if (inputColor == null) {
            return "";
        }

        String colorStr = String.valueOf((float)inputColor.getRed() / 255) +
                          PdfRect.E("") +
                          String.valueOf((float)inputColor.getGreen() / 255) +
                          "" +
                          String.valueOf((float)inputColor.getBlue() / 255);
        return colorStr;
    }

    private String getText(String wholeString, FontBase cFont) throws PdfException {
        String unProcessed = "";
        
        if(wholeString.trim().startsWith("") && wholeString.trim().endsWith(PdfRect.E(""))) {
                        
            unProcessed = getTextFromAngle(wholeString, cFont);
        }
        else {
             if(!wholeString.startsWith("")) {
                wholeString = PdfRect.E("") + wholeString + "";
             }
             unProcessed = getTextFromCurly(wholeString, cFont);
         }
        return unProcessed;
    }
    
}
