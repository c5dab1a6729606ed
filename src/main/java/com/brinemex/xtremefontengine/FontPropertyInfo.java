package com.brinemex.xtremefontengine;

import net.sf.retrotranslator.runtime.java.lang._String;
import net.sf.retrotranslator.runtime.java.util.FormatterClosedException_;

public class FontPropertyInfo {

    public String propertyName;
    public Class<?> propertyType;
    public Object propertyValue;
    public String propertyDescription;

    public FontPropertyInfo(String name, Class<?> type, Object value, String description) {
        this.propertyName = name;
        this.propertyType = type;
        this.propertyValue = value;
        this.propertyDescription = description;
    }

    public String getPropertyDescription() {
        return this.propertyDescription;
    }

    void setPropertyName(String name) {
        this.propertyName = name;
    }

    void setPropertyValue(Object value) {
        this.propertyValue = value;
    }

    void setPropertyType(Class<?> type) {
        this.propertyType = type;
    }

    public Object getPropertyValue() {
        return this.propertyValue;
    }

    public String getPropertyName() {
        return this.propertyName;
    }

    public Class<?> getPropertyType() {
        return this.propertyType;
    }

    @Override
    public String toString() {
        return FormatterClosedException_.E("")
                + this.propertyName + _String.E("")
                + this.propertyType
                + FormatterClosedException_.E("")
                + this.propertyValue + _String.E("")
                + this.propertyDescription;
    }

    void setPropertyDescription(String desc) {
        this.propertyDescription = desc;
    }

    public static String H(String encodedString) {
        return encodedString;
    }

    public static String decodeString(String encodedString) {
        char[] decoded = new char[encodedString.length()];
        char mask1 = (4 << 3) ^ ((char) 2 ^ (char) 5);
        char mask2 = (5 << 4) ^ (2 << 1);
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

}
