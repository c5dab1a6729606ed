package com.brinemex.pdfone;

class ColorSpaceMarker
{
}
