package com.brinemex.pdfone;

public interface PdfImageColorSpaceType {
    int ICC_GRAY = 7;
    int CalRGB = 17;
    int Separation_RGB = 14;
    int Separation_CalRGB = 19;
    int GRAY = 1;
    int Pattern = 27;
    int Separation_CMYK = 15;
    int Pattern_DeviceCMYK = 30;
    int RGB = 2;
    int ICC_CMYK = 9;
    int INDEXED_DeviceN = 61;
    int NONE = 0;
    int INDEXED_RGB = 5;
    int ICC_AlternateCMYK = 22;
    int ICC_AlternateGRAY = 20;
    int Pattern_DeviceRGB = 29;
    int CalGray = 16;
    int Separation_CalGRAY = 18;
    int INDEXED_Separation = 62;
    int ICCBased = 24;
    int DeviceN_AlternateCMYK = 10;
    int CMYK = 3;
    int INDEXED_GRAY = 4;
    int DeviceN = 25;
    int Separation = 23;
    int DeviceN_AlternateRGB = 11;
    int INDEXED_CMYK = 6;
    int Lab = 26;
    int DeviceN_AlternateGRAY = 12;
    int Pattern_DeviceGray = 28;
    int ICC_RGB = 8;
    int Separation_GRAY = 13;
    int Separation_ICCBased = 23;
    int ICC_AlternateRGB = 21;
}
