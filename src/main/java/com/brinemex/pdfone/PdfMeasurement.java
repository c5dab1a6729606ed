package com.brinemex.pdfone;

/**
 * Provides constants to represent units of measurement and static methods to convert 
 * values between these units and PDF Units (Points).
 */
public final class PdfMeasurement implements Usable {

    /**
     * Pixels, taken as 96 per inch.
     */
    public static final int MU_PIXELS = 0;

    /**
     * Points: PDF Unit equivalent to 1/72 of an inch.
     */
    public static final int MU_POINTS = 1;

    /**
     * Twips: unit equivalent to 1/1440 of an inch.
     */
    public static final int MU_TWIPS = 2;

    /**
     * Inches.
     */
    public static final int MU_INCHES = 3;

    /**
     * Millimeters.
     */
    public static final int MU_MM = 4;

    /**
     * Global Measurement Unit
     */
    protected static byte measurementUnit;

    private PdfMeasurement() {}

    /**
     * <p>Converts from units of measurement to Points.</p>
     *
     * @param	measurementUnit
     * 			measurement unit to convert from
     * @param	muValue
     * 			value in measurement unit 
     * @return	value converted to Points
     */
    public static double convertToPdfUnit(int measurementUnit, double muValue) {
        switch (measurementUnit) {
            case 0:
                return (double) (muValue / 96) * 72;
            case 2:
                return (double) (muValue / 1440) * 72;
            case 3:
                return (double) muValue * 72;
            case 4:
                return muValue * 2.8346400260925293;
            case 1:
            default:
                return muValue;
        }
    }

    /**
     * <p>Converts from Points to units of measurement.</p>
     *
     * @param	measurementUnit
     * 			measurement unit to convert to
     * @param	pdfUnitValue
     * 			value in Points
     * @return	value converted to measurement unit 
     */
    public static double convertToMeasurementUnit(int measurementUnit, double pdfUnitValue) {
        switch (measurementUnit) {
            case 0:
                return (double) (pdfUnitValue / 72) * 96;
            case 2:
                return (double) (pdfUnitValue / 72) * 1440;
            case 3:
                return (double) pdfUnitValue / 72;
            case 4:
                return pdfUnitValue / 2.8346400260925293;
            case 1:
            default:
                return pdfUnitValue;
        }
    }

}
