package com.brinemex.pdfone;

import com.brinemex.pdfone.readers.TtcReader;

import java.awt.Image;
import java.beans.BeanDescriptor;
import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.beans.SimpleBeanInfo;

import javax.print.attribute.standard.Finishings;
import javax.print.attribute.standard.MediaTray;
import javax.print.attribute.standard.SheetCollate;
import javax.print.attribute.standard.Sides;

/**
 * Beaninfo of the <code>PdfPrinter</code> component.
 */
public class PdfPrinterBeanInfo extends
        SimpleBeanInfo {

    static Class beanClassCache;

    private static final Class beanClass = beanClassCache == null
            ? (beanClassCache = classForName(""))
            : beanClassCache;

    static Class classForName(String name) {
        try {
            return Class.forName(name);
        } catch (ClassNotFoundException ex) {
            throw (NoClassDefFoundError) new NoClassDefFoundError().initCause(ex);
        }
    }

    public Image getIcon(int iconKind) {
        return loadImage(TtcReader
                .decodeString(""));
    }

    @Override
    public PropertyDescriptor[] getPropertyDescriptors() {

        try {
            Object choices1[] = {PdfPatternGraphicsState
                            .unscrambleString(""),
                    new Integer(1),
                    TtcReader.decodeString(""),
                    PdfPatternGraphicsState
                            .unscrambleString(""),
                    new Integer(2),
                    TtcReader.decodeString(""),};
            Object choices2[] = {
                    "",
                    new Integer(0),
                    PdfPatternGraphicsState
                            .unscrambleString(""),
                    TtcReader.decodeString(""),
                    new Integer(1),
                    PdfPatternGraphicsState
                            .unscrambleString(""),
                    TtcReader.decodeString(""),
                    new Integer(2),
                    PdfPatternGraphicsState
                            .unscrambleString("")};
            Object choices3[] = {
                    "",
                    new Integer(0),
                    TtcReader.decodeString(""),
                    PdfPatternGraphicsState
                            .unscrambleString(""),
                    new Integer(1),
                    TtcReader.decodeString(""),
                    PdfPatternGraphicsState
                            .unscrambleString(""),
                    new Integer(2),
                    TtcReader.decodeString("")};
            Object choices4[] = {"", Finishings.NONE,
                    PdfPatternGraphicsState
                            .unscrambleString(""),
                    TtcReader.decodeString(""),
                    Finishings.STAPLE,
                    PdfPatternGraphicsState
                            .unscrambleString(""),
                    "",
                    Finishings.COVER,
                    TtcReader
                            .decodeString(""),
                    PdfPatternGraphicsState
                            .unscrambleString(""),
                    Finishings.BIND,
                    TtcReader.decodeString(""),
                    PdfPatternGraphicsState
                            .unscrambleString(""),
                    Finishings.SADDLE_STITCH,
                    TtcReader.decodeString(""),
                    PdfPatternGraphicsState
                            .unscrambleString(""),
                    Finishings.EDGE_STITCH,
                    TtcReader.decodeString(""),
                    PdfPatternGraphicsState
                            .unscrambleString(""),
                    Finishings.STAPLE_TOP_LEFT,
                    TtcReader.decodeString(""),
                    PdfPatternGraphicsState
                            .unscrambleString(""),
                    Finishings.STAPLE_BOTTOM_LEFT,
                    TtcReader
                            .decodeString(""),
                    PdfPatternGraphicsState
                            .unscrambleString(""),
                    Finishings.STAPLE_TOP_RIGHT,
                    TtcReader.decodeString(""),
                    PdfPatternGraphicsState
                            .unscrambleString(""),
                    Finishings.STAPLE_BOTTOM_RIGHT,
                    TtcReader
                            .decodeString(""),
                    PdfPatternGraphicsState
                            .unscrambleString(""),
                    Finishings.EDGE_STITCH_LEFT,
                    TtcReader.decodeString(""),
                    PdfPatternGraphicsState
                            .unscrambleString(""),
                    Finishings.EDGE_STITCH_TOP,
                    TtcReader.decodeString(""),
                    PdfPatternGraphicsState
                            .unscrambleString(""),
                    Finishings.EDGE_STITCH_RIGHT,
                    TtcReader.decodeString(""),
                    PdfPatternGraphicsState
                            .unscrambleString(""),
                    Finishings.EDGE_STITCH_BOTTOM,
                    TtcReader.decodeString(""),
                    PdfPatternGraphicsState
                            .unscrambleString(""),
                    Finishings.STAPLE_DUAL_LEFT,
                    TtcReader.decodeString(""),
                    PdfPatternGraphicsState
                            .unscrambleString(""),
                    Finishings.STAPLE_DUAL_TOP,
                    TtcReader.decodeString(""),
                    PdfPatternGraphicsState
                            .unscrambleString(""),
                    Finishings.STAPLE_DUAL_RIGHT,
                    TtcReader.decodeString(""),
                    PdfPatternGraphicsState
                            .unscrambleString(""),
                    Finishings.STAPLE_DUAL_BOTTOM,
                    TtcReader
                            .decodeString("")};
            Object choices5[] = {
                    PdfPatternGraphicsState
                            .unscrambleString(""),
                    MediaTray.TOP,
                    TtcReader.decodeString(""),
                    PdfPatternGraphicsState
                            .unscrambleString(""),
                    MediaTray.MIDDLE,
                    TtcReader.decodeString(""),
                    PdfPatternGraphicsState
                            .unscrambleString(""),
                    MediaTray.BOTTOM,
                    TtcReader.decodeString(""),
                    PdfPatternGraphicsState
                            .unscrambleString(""),
                    MediaTray.ENVELOPE,
                    TtcReader.decodeString(""),
                    PdfPatternGraphicsState
                            .unscrambleString(""),
                    MediaTray.MANUAL,
                    TtcReader.decodeString(""),
                    PdfPatternGraphicsState
                            .unscrambleString(""),
                    MediaTray.LARGE_CAPACITY,
                    TtcReader.decodeString(""),
                    PdfPatternGraphicsState
                            .unscrambleString(""),
                    MediaTray.MAIN,
                    TtcReader.decodeString(""),
                    PdfPatternGraphicsState
                            .unscrambleString(""),
                    MediaTray.SIDE,
                    TtcReader.decodeString("")};
            Object choices6[] = {
                    PdfPatternGraphicsState
                            .unscrambleString(""),
                    SheetCollate.UNCOLLATED, TtcReader.decodeString(""),
                    PdfPatternGraphicsState
                            .unscrambleString(""),
                    SheetCollate.COLLATED, TtcReader.decodeString("")};
            Object choices7[] = {PdfPatternGraphicsState
                            .unscrambleString(""),
                    Sides.ONE_SIDED, TtcReader.decodeString(""),
                    PdfPatternGraphicsState
                            .unscrambleString(""),
                    Sides.TWO_SIDED_LONG_EDGE, TtcReader.decodeString(""),
                    PdfPatternGraphicsState
                            .unscrambleString(""),
                    Sides.TWO_SIDED_SHORT_EDGE, TtcReader.decodeString(""),
                    PdfPatternGraphicsState
                            .unscrambleString(""),
                    Sides.DUPLEX, TtcReader.decodeString(""),
                    PdfPatternGraphicsState.unscrambleString(""),
                    Sides.TUMBLE, TtcReader.decodeString("")};
            PropertyDescriptor Chromatic;
            (Chromatic = new PropertyDescriptor(
                    PdfPatternGraphicsState
                            .unscrambleString(""), beanClass))
                    .setDisplayName(TtcReader.decodeString(""));
            PropertyDescriptor Copies;
            (Copies = new PropertyDescriptor(
                    PdfPatternGraphicsState
                            .unscrambleString(""), beanClass,
                    TtcReader.decodeString(""),
                    PdfPatternGraphicsState
                            .unscrambleString("")))
                    .setDisplayName(TtcReader
                            .decodeString(""));
            PropertyDescriptor PrinterName;
            (PrinterName = new PropertyDescriptor(
                    PdfPatternGraphicsState
                            .unscrambleString(""), beanClass))
                    .setDisplayName(TtcReader.decodeString(""));
            PropertyDescriptor Finishing = new PropertyDescriptor(
                    PdfPatternGraphicsState
                            .unscrambleString(""), beanClass);
            Finishing.setDisplayName(TtcReader
                    .decodeString(""));
            Finishing.setValue(
                    PdfPatternGraphicsState
                            .unscrambleString(""),
                    choices4);
            PropertyDescriptor Orientation = new PropertyDescriptor(
                    TtcReader.decodeString(""), beanClass);
            Orientation.setDisplayName(PdfPatternGraphicsState
                    .unscrambleString(""));
            Orientation.setValue(TtcReader.decodeString(""),
                    choices1);
            PropertyDescriptor PageRangeFrom;
            (PageRangeFrom = new PropertyDescriptor(
                    PdfPatternGraphicsState
                            .unscrambleString(""), beanClass))
                    .setDisplayName(TtcReader.decodeString(""));
            PropertyDescriptor PageRangeTo = new PropertyDescriptor(
                    PdfPatternGraphicsState
                            .unscrambleString(""), beanClass);
            PageRangeTo.setDisplayName(TtcReader.decodeString(""));
            PageRangeTo.setValue(
                    PdfPatternGraphicsState
                            .unscrambleString(""),
                    choices2);
            PropertyDescriptor Media = new PropertyDescriptor(
                    TtcReader.decodeString(""), beanClass);
            Media.setDisplayName(PdfPatternGraphicsState
                    .unscrambleString(""));
            PropertyDescriptor PaperSource = new PropertyDescriptor(
                    TtcReader.decodeString(""), beanClass);
            PaperSource.setDisplayName(PdfPatternGraphicsState
                    .unscrambleString(""));
            PaperSource.setValue(TtcReader.decodeString(""),
                    choices5);
            PropertyDescriptor SheetCollation = new PropertyDescriptor(
                    PdfPatternGraphicsState
                            .unscrambleString(""), beanClass);
            SheetCollation.setDisplayName(TtcReader
                    .decodeString(""));
            SheetCollation.setValue(
                    PdfPatternGraphicsState
                            .unscrambleString(""),
                    choices6);
            PropertyDescriptor Sides = new PropertyDescriptor(
                    TtcReader.decodeString(""), beanClass);
            Sides.setDisplayName(PdfPatternGraphicsState
                    .unscrambleString(""));
            Sides.setValue(TtcReader.decodeString(""), choices7);
            PropertyDescriptor Margins;
            (Margins = new PropertyDescriptor(
                    PdfPatternGraphicsState
                            .unscrambleString(""), beanClass,
                    TtcReader.decodeString(""),
                    PdfPatternGraphicsState
                            .unscrambleString("")))
                    .setDisplayName(TtcReader
                            .decodeString(""));
            PropertyDescriptor ImageableArea;
            (ImageableArea = new PropertyDescriptor(
                    PdfPatternGraphicsState
                            .unscrambleString(""),
                    beanClass))
                    .setDisplayName(TtcReader
                            .decodeString(""));
            PropertyDescriptor PageSize;
            (PageSize = new PropertyDescriptor(
                    PdfPatternGraphicsState
                            .unscrambleString(""), beanClass))
                    .setDisplayName(TtcReader.decodeString(""));
            PropertyDescriptor ShowPrintDialog;
            (ShowPrintDialog = new PropertyDescriptor(
                    PdfPatternGraphicsState
                            .unscrambleString(""),
                    beanClass))
                    .setDisplayName(TtcReader
                            .decodeString(""));
            PropertyDescriptor PaperSize = new PropertyDescriptor(
                    PdfPatternGraphicsState
                            .unscrambleString(""), beanClass);
            PaperSize.setDisplayName(TtcReader
                    .decodeString(""));
            PaperSize.setValue(
                    PdfPatternGraphicsState
                            .unscrambleString(""),
                    choices3);
            PropertyDescriptor[] result = {Chromatic, Copies,
                    PrinterName, Finishing,
                    Orientation, PageRangeFrom, PageRangeTo,
                    Media, PaperSource,
                    SheetCollation, Sides, Margins,
                    ImageableArea, PageSize,
                    ShowPrintDialog, PaperSize};

            return result;

        } catch (IntrospectionException ex) {
            throw new Error(ex.toString());
        }
    }

    @Override
    public BeanDescriptor getBeanDescriptor() {

        BeanDescriptor bd = new BeanDescriptor(beanClass);
        bd.setDisplayName(TtcReader.decodeString(""));
        return bd;
    }
}
