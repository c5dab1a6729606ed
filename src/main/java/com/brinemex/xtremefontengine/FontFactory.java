package com.brinemex.xtremefontengine;

import java.io.BufferedReader;
import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import net.sf.retrotranslator.runtime.java.util.IllegalFormatException_;
import net.sf.retrotranslator.runtime.java.util._Arrays;

/**
 * Use this class to load fonts.
 */
public abstract class FontFactory {

    /**
     * Use this method to load the outline font from the given font file path
     * location.
     *
     * @param fontFilePath fully qualified path of the font file.
     * @return the <code>IFont</code> instance.
     * @throws IOException
     * @throws XFEException
     */
    public static IFont load(String fontFilePath) throws IOException, XFEException {
        return loadFromSource(new FontFileReader(fontFilePath, IllegalFormatException_.E("")));
    }

    /**
     * Use this method to load the outline font from the given font file path
     * location.
     *
     * @param fontFilePath <code>File</code> object representing the font file.
     * @return the <code>IFont</code> instance.
     * @throws IOException
     * @throws XFEException
     */
    public static IFont load(File fontFilePath) throws IOException, XFEException {
        return loadFromSource(new FontFileReader(fontFilePath, _Arrays.E("")));
    }

    /**
     * Use this method to load the outline font from the given font file in
     * <code>ByteArrayInputStream<code/> object.
     *
     * @param fontByteStream stream holding the font data
     * @return the <code>IFont</code> instance.
     * @throws IOException
     * @throws XFEException
     */
    public static IFont load(ByteArrayInputStream fontByteStream) throws IOException, XFEException {
        XtremeFontEngine.checkCallerStack();
        byte[] bytes = new byte[fontByteStream.available()];
        fontByteStream.read(bytes, 0, bytes.length);
        return loadFromSource(new ByteArrayReader(bytes));
    }

    /**
     * Use this method to load the outline font from the given font file in
     * <code>InputStream<code/> object.
     *
     * @param fontStream stream holding the font data
     * @return the <code>IFont</code> instance.
     * @throws IOException
     * @throws XFEException
     */
    public static IFont load(InputStream fontStream) throws IOException, XFEException {
        XtremeFontEngine.checkCallerStack();
        return loadFromSource(new StreamFontSource(fontStream));
    }

    private static IFont loadFromSource(FontDataReader source)
            throws IOException, XFEException {
        InputStream classesStream = null;
        try {
            // Each line of the resource names an IFont implementation to try on the data.
            classesStream = FontFactory.class.getClassLoader().getResourceAsStream(IllegalFormatException_.E(""));
            BufferedReader classesListReader = new BufferedReader(new InputStreamReader(classesStream));
            String line;
            while ((line = classesListReader.readLine()) != null) {
                try {
                    IFont fontLoader = (IFont) Class.forName(line).newInstance();
                    if (source != null && source.length() >= 0) {
                        source.seek(0);
                        if (fontLoader.check(source)) {
                            return fontLoader;
                        }
                    }
                } catch (ClassNotFoundException e) {
                    throw new XFEException(ExceptionMessages.getString(_Arrays.E("")));
                } catch (IllegalAccessException e) {
                    throw new XFEException(ExceptionMessages.getString(IllegalFormatException_.E("")));
                } catch (InstantiationException e) {
                    throw new XFEException(ExceptionMessages.getString(_Arrays.E("")));
                }
            }
        } finally {
            if (classesStream != null) {
                classesStream.close();
            }
        }

        source.close();
        throw new XFEException(ExceptionMessages.getString(IllegalFormatException_.E("")));
    }

    public static String E(String encodedString) {
        return encodedString;
    }

    public static String decodeString(String encodedString) {
        char[] decoded = new char[encodedString.length()];
        char mask1 = 3;
        char mask2 = (3 << 3) ^ ((char) 2 ^ (char) 5);
        for (int i = encodedString.length() - 1; i >= 0; i--) {
            decoded[i] = (char) (encodedString.charAt(i) ^ mask2);
            i--;
            if (i < 0) {
                break;
            }
            decoded[i] = (char) (encodedString.charAt(i) ^ mask1);
        }
        return new String(decoded);
    }

    /**
     * Use this method to load the outline font from the given font file in
     * <code>byte[]</code>.
     *
     * @param fontByteArray bytes of the font data
     * @return the <code>IFont</code> instance.
     * @throws IOException
     * @throws XFEException
     */
    public static IFont load(byte[] fontByteArray) throws IOException, XFEException {
        XtremeFontEngine.checkCallerStack();
        return FontFactory.loadFromSource(new ByteArrayReader(fontByteArray));
    }
}
