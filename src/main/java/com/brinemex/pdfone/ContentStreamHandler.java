package com.brinemex.pdfone;

import com.brinemex.pdfone.filters.PdfFilter;
import com.brinemex.pdfone.graphics.PdfBrush;
import com.brinemex.pdfone.readers.TtcReader;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.util.HashMap;

class ContentStreamHandler extends ContentTokenizer {

    int textOffset = 0, textEnd = 0, mark = 0;
    ByteArrayOutputStream pendingOutput = null;
    byte[] savedTail = null;

    private PdfPage page = null;
    private PdfDocument document = null;
    private boolean contentModified;

    public ContentStreamHandler(byte[] contentBytes, ContentOperatorHandler exportDevice) throws IOException, PdfException {
        super(contentBytes, exportDevice);
    }

    public ContentStreamHandler(PdfPage page, ContentOperatorHandler exportDevice) throws IOException, PdfException {
        super(page, exportDevice);
        this.page = page;
        this.document = (PdfDocument) page.originDoc;
    }

    public String readToken() throws IOException, PdfException {
        StringBuffer token = new StringBuffer();
        // characters consumed by escapes and line breaks, used when backing up over a split operator
        int skippedChars = 0;
        int c = skipWhiteSpaces(); // Skip to the next word.
        boolean foundLiteral = false;

        while (isCharValid((char) c) && position <= data.length && !foundLiteral) {
            switch (c) {
                case '%':
                    c = skipComments();
                    continue;

                case '(': {
                    textEnd = position - 1;
                    mark = 0;
                    int open = 1;
                    token.append((char) c);
                    do {
                        c = readChar();
                        if (c == 65535) {
                            return "";
                        }
                        switch (c) {
                            case 40: // '('
                                ++open;
                                token.append('(');
                                continue;

                            case 41: // ')'
                                --open;
                                token.append(')');
                                continue;

                            case 13:
                            case 10: {
                                // every line break character is written as '\n' until the next other character
                                boolean done = false;
                                do {
                                    c = readChar();
                                    token.append('\n');
                                    if (c != '\r' && c != '\n') {
                                        skippedChars++;
                                        position--;
                                        done = true;
                                    }
                                } while (!done);
                                continue;
                            }
                            case 92: // '\\'
                                skippedChars++;
                                c = readChar();
                                switch (c) {
                                    case 98: // 'b'
                                        token.append('\b');
                                        break;

                                    case 116: // 't'
                                        token.append('\t');
                                        break;

                                    case 110: // 'n'
                                        token.append('\n');
                                        break;

                                    case 102: // 'f'
                                        token.append('\f');
                                        break;

                                    case 114: // 'r'
                                        token.append('\r');
                                        break;

                                    case 40: // '('
                                        token.append('(');
                                        break;

                                    case 41: // ')'
                                        token.append(')');
                                        break;

                                    case 92: // '\\'
                                        token.append('\\');
                                        break;

                                    case 13:
                                    case 10: {
                                        boolean done = false;
                                        do {
                                            if (done)
                                                break;
                                            c = readChar();
                                            if (c != '\r' && c != '\n')
                                                done = true;
                                        } while (true);
                                        skippedChars++;
                                        position--;
                                        break;
                                    }

                                    case 48: // '0'
                                    case 49: // '1'
                                    case 50: // '2'
                                    case 51: // '3'
                                    case 52: // '4'
                                    case 53: // '5'
                                    case 54: // '6'
                                    case 55: // '7'
                                    {
                                        String num = "";
                                        do {
                                            num = new StringBuffer().append(num).append((char) c).toString();
                                            skippedChars++;
                                            c = readChar();
                                        } while (num.length() < 3 && Character.isDigit((char) c));
                                        if (num.length() < 3)
                                            num = TtcReader.decodeString("") + num;
                                        try {
                                            int val = Integer.parseInt(num, 8);
                                            String s = String.valueOf((char) val);
                                            token.append(s);

                                        } catch (NumberFormatException ex) {
                                            throw new PdfException(PdfBrush.decodeString("") + ex.getMessage());
                                        }
                                        skippedChars--;
                                        position--;
                                        break;
                                    }

                                    default:
                                        token.append((char) c);
                                        break;
                                }
                                continue;
                        }
                        token.append((char) c);
                    } while (open > 0);
                    foundLiteral = true;
                }
                break;

                case '<': {
                    textEnd = position - 1;
                    mark = 0;
                    for (; c != '>' && c != 65535; c = readChar()) {
                        if (c != 0x20 && c != 0x0D && c != 0x0A && c != 0x00) {
                            token.append((char) c);
                        }
                    }

                    // required to ensure that the last '>' is also read.
                    token.append((char) c);
                    foundLiteral = true;
                    if (!token.toString().startsWith("") && token.toString().charAt(0) == '<') {
                        break;
                    }

                    if (token.toString().startsWith(""))
                        token.append((char) (c = readChar()));
                    if (token.toString().charAt(0) == '<') {
                        break;
                    } else {
                        textEnd = 0;
                        break;
                    }
                }
                case '[': {
                    textEnd = position - 1;
                    mark = 0;
                    if (token.length() > 0) {
                        position--;
                        return token.toString();
                    }
                    token.append((char) c);
                    do {
                        if (c == ']')
                            break;
                        c = skipWhiteSpacesPreserveBlankSpace();
                        if (c == 65535) {
                            return "";
                        }
                        if (c == 92) // '\\'
                            switch (c = readChar()) {
                                case 98: // 'b'
                                case 110: // 'n'
                                case 114: // 'r'
                                case 116: // 't'
                                case 92: // '\\'
                                    token.append((char) c);
                                    continue;

                                default:
                                    continue;
                            }
                        if (c == 40) {
                            token.append((char) c);
                            for (c = readChar(); c != 41; ) {
                                if (c == 65535) {
                                    return "";
                                }
                                if (c == 92) // '\\'
                                {
                                    switch (c = readChar()) {
                                        // handle escape backslash
                                        case 40: // '('
                                            token.append(PdfBrush.decodeString(""));
                                            break;

                                        case 41: // ')'
                                            token.append(TtcReader.decodeString(""));
                                            break;

                                        case 92: // '\\'
                                            token.append(TtcReader.decodeString(""));
                                            break;

                                        case 110: // 'n'
                                            token.append('\n');
                                            break;

                                        case 116: // 't'
                                            token.append('\t');
                                            break;

                                        case 114: // 'r'
                                            token.append('\r');
                                            break;

                                        case 98: // 'b'
                                            token.append('\b');
                                            break;

                                        case 102: // 'f'
                                            token.append('\f');
                                            break;

                                        // skip escape string followed by LF or CR or CRLF.
                                        case 13:
                                        case 10:
                                            break;
                                        default:
                                            if (c != '\r' && c != '\n') {
                                                token.append(new StringBuffer().append(PdfBrush.decodeString("")).append((char) c).toString());
                                            }
                                            break;
                                    }
                                } else if (c != '\r' && c != '\n')
                                    token.append((char) c);
                                c = readChar();
                            }
                            token.append((char) c);
                        } else if (c != 93)
                            token.append((char) c);
                    }
                    while (true);
                    token.append((char) c);
                    foundLiteral = true;
                }
                break;

                default:
                    token.append((char) c);
                    break;
            }
            if (!foundLiteral && c != 65535) {
                {
                    if (position == data.length)
                        break;
                }
                c = readChar();
                if (c == '%') {
                    boolean done = false;
                    while (!done) {
                        c = readChar();
                        if (c == '\r' || c == '\n' || c == 65535)
                            done = true;
                    }
                    c = readChar();
                }
                if (c != '/')
                    continue;
                if (token.length() <= 0)
                    continue;
                position--;
                break;
            }
            break;
        }

        if (token.length() > 1 && Character.isLetter(token.charAt(0))) {
            String tempToken = token.toString();
            String endToken = tempToken;

            if (ContentOperators.getOperatorVal(tempToken) != -1) {
                endToken = tempToken;
            } else {
                String threeCharToken = null, twoCharToken = null, oneCharToken = null;
                if (tempToken.length() > 3) {
                    threeCharToken = tempToken.substring(0, 3);
                    twoCharToken = tempToken.substring(0, 2);
                    oneCharToken = String.valueOf(tempToken.charAt(0));
                    if (ContentOperators.getOperatorVal(threeCharToken) != -1) {
                        endToken = threeCharToken;
                        int backTrackPos = tempToken.length() - 3;
                        backTrackPos += skippedChars;
                        position -= backTrackPos;
                        skippedChars = 0;
                    } else if (ContentOperators.getOperatorVal(twoCharToken) != -1) {
                        endToken = twoCharToken;
                        int backTrackPos = tempToken.length() - 2;
                        backTrackPos += skippedChars;
                        position -= backTrackPos;
                        skippedChars = 0;
                    } else if (ContentOperators.getOperatorVal(oneCharToken) != -1) {
                        endToken = oneCharToken;
                        int backTrackPos = tempToken.length() - 1;
                        backTrackPos += skippedChars;
                        position -= backTrackPos;
                        skippedChars = 0;
                    }
                } else if (tempToken.length() > 2) {
                    twoCharToken = tempToken.substring(0, 2);
                    oneCharToken = String.valueOf(tempToken.charAt(0));
                    if (ContentOperators.getOperatorVal(twoCharToken) != -1) {
                        endToken = twoCharToken;
                        int backTrackPos = tempToken.length() - 2;
                        backTrackPos += skippedChars;
                        position -= backTrackPos;
                        skippedChars = 0;
                    } else if (ContentOperators.getOperatorVal(oneCharToken) != -1) {
                        endToken = oneCharToken;
                        int backTrackPos = tempToken.length() - 1;
                        backTrackPos += skippedChars;
                        position -= backTrackPos;
                        skippedChars = 0;
                    }
                } else {
                    oneCharToken = String.valueOf(tempToken.charAt(0));
                    if (ContentOperators.getOperatorVal(oneCharToken) != -1) {
                        endToken = oneCharToken;
                        int backTrackPos = tempToken.length() - 1;
                        backTrackPos += skippedChars;
                        position -= backTrackPos;
                        skippedChars = 0;
                    }
                }
            }

            int operatorToken = ContentOperators.getOperatorVal(endToken);
            if (operatorToken != -1) {
                switch (operatorToken) {
                    case 9:
                    case 10:
                    case 22:
                    case 23:
                    case 24:
                    case 25:
                        mark = position;
                        if (textEnd > mark) {
                            if (savedTail != null) {
                                ByteArrayOutputStream outD = new ByteArrayOutputStream();
                                outD.write(savedTail, 0, savedTail.length);
                                outD.write(data, 0, data.length);
                                outD.flush();
                                data = outD.toByteArray();
                                mark += savedTail.length;
                                position = mark;
                                textEnd = 0;
                                savedTail = null;
                                contentModified = true;
                            }
                        }
                        break;
                }
            }
            return endToken;
        }

        if (!token.toString().startsWith("")) {
            if (token.toString().equals("")) {
                mark = position;
                if (textEnd > mark) {
                    if (savedTail != null) {
                        ByteArrayOutputStream outD = new ByteArrayOutputStream();
                        outD.write(savedTail, 0, savedTail.length);
                        outD.write(data, 0, data.length);
                        outD.flush();
                        data = outD.toByteArray();
                        mark += savedTail.length;
                        position = mark;
                        textEnd = 0;
                        savedTail = null;
                        contentModified = true;
                    }
                }
            } else if (token.toString().equals("")) {
                mark = position;
                if (textEnd > mark) {
                    if (savedTail != null) {
                        ByteArrayOutputStream outD = new ByteArrayOutputStream();
                        outD.write(savedTail, 0, savedTail.length);
                        outD.write(data, 0, data.length);
                        outD.flush();
                        data = outD.toByteArray();
                        mark += savedTail.length;
                        position = mark;
                        textEnd = 0;
                        savedTail = null;
                        contentModified = true;
                    }
                }
            }
        } else {
            if (token.toString().indexOf('(') != -1 || token.toString().indexOf('<') != -1) {

            } else
                textEnd = 0;
        }

        return token.toString();
    }

    protected void writeContentStreamTillEnd() throws IOException {
        if (pendingOutput == null) {
            if (textEnd > 0 && mark == 0) {
                pendingOutput = new ByteArrayOutputStream();
                pendingOutput.write(data, 0, textEnd);
                pendingOutput.flush();

                savedTail = new byte[data.length - textEnd];
                System.arraycopy(data, textEnd, savedTail, 0, savedTail.length);

                if (page != null) {
                    ByteBuffer byteBuf = ByteBuffer.wrap(pendingOutput.toByteArray());
                    PdfStream stream = new PdfStream(new PdfDict(new HashMap()), byteBuf);
                    stream.setObjectNumber(document.objectRun++);
                    page.rContentList.set(contentIndex - 1, stream);
                    pendingOutput.close();
                    pendingOutput = null;
                }
            } else if (contentModified) {
                pendingOutput = new ByteArrayOutputStream();
                pendingOutput.write(data, 0, data.length);
                pendingOutput.flush();

                if (page != null) {
                    ByteBuffer byteBuf = ByteBuffer.wrap(pendingOutput.toByteArray());
                    PdfStream stream = new PdfStream(new PdfDict(new HashMap()), byteBuf);
                    stream.setObjectNumber(document.objectRun++);
                    page.rContentList.set(contentIndex - 1, stream);
                    pendingOutput.close();
                    pendingOutput = null;
                }
                textOffset = 0;
                textEnd = 0;
                mark = 0;
                contentModified = false;
            }
        } else {
            if (textEnd > 0 && mark == 0) {
                pendingOutput.write(data, textOffset, textEnd - textOffset);
                pendingOutput.flush();

                savedTail = new byte[data.length - textEnd];
                System.arraycopy(data, textEnd, savedTail, 0, savedTail.length);

                if (page != null) {
                    ByteBuffer byteBuf = ByteBuffer.wrap(pendingOutput.toByteArray());
                    PdfStream stream = new PdfStream(new PdfDict(new HashMap()), byteBuf);
                    stream.setObjectNumber(document.objectRun++);
                    page.rContentList.set(contentIndex - 1, stream);
                    pendingOutput.close();
                    pendingOutput = null;
                }
                textOffset = 0;
            } else {
                pendingOutput.write(data, textOffset, (data.length - textOffset));
                pendingOutput.flush();
                if (page != null) {
                    ByteBuffer byteBuf = ByteBuffer.wrap(pendingOutput.toByteArray());
                    PdfStream stream = new PdfStream(new PdfDict(new HashMap()), byteBuf);
                    stream.setObjectNumber(document.objectRun++);
                    page.rContentList.set(contentIndex - 1, stream);
                    pendingOutput.close();
                    pendingOutput = null;
                }
                textOffset = 0;
                textEnd = 0;
                mark = 0;
            }
        }
    }

    protected void loadContentStream() throws IOException, PdfException {
        if (contents == null || contents.size() == 0 || contents.size() <= contentIndex) {
            writeContentStreamTillEnd();
            data = null;
        } else {
            writeContentStreamTillEnd();
            int offset = 0;
            Object object = contents.get(contentIndex);
            if (object instanceof PdfStream) {
                PdfStream pStream;
                if ((pStream = (PdfStream) contents.get(contentIndex)) != null) {
                    while (contentIndex < contents.size()) {
                        if (contentIndex >= decodedCount) {
                            try {
                                PdfFilter.decompress(pStream);
                                ++decodedCount;
                            } catch (PdfBadFileException ex) {
                                writeContentStreamTillEnd();
                                device.sendRenderError(ex);
                                ++contentIndex;
                                ++decodedCount;
                                if (contentIndex < contents.size()) {
                                    pStream = (PdfStream) contents.get(contentIndex);
                                    continue;
                                } else {
                                    data = null;
                                    return;
                                }
                            }
                            break;
                        }
                    }

                    data = new byte[pStream.streamBuffer.limit()];
                    pStream.streamBuffer.position(offset);
                    pStream.streamBuffer.get(data, offset, pStream.streamBuffer.limit());
                }
            } else if (object instanceof byte[])
                data = (byte[]) object;

            ++contentIndex;
            position = 0;
        }
    }

    protected void removeCurrentText() {
        if (pendingOutput == null)
            pendingOutput = new ByteArrayOutputStream();

        pendingOutput.write(data, textOffset, textEnd - textOffset);
        textOffset = mark;
        textEnd = 0;
        mark = 0;
    }

    protected void replaceCurrentTextWithRedactedBytes(byte[] result) {
        if (pendingOutput == null)
            pendingOutput = new ByteArrayOutputStream();

        pendingOutput.write(data, textOffset, textEnd - textOffset);
        pendingOutput.write(result, 0, result.length);
        textOffset = mark;
        textEnd = 0;
        mark = 0;
    }
}// end ContentStreamHandler
