package com.brinemex.pdfone;

import java.awt.Insets;
import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Properties;
import java.util.StringTokenizer;

public final class PdfViewerPageDisplaySettings {

    private Insets gapsBetweenPages;

    private int dpi = 96;
    
    private int pageView;

    private int pageLayout;

    private int pageColumnsCustomCount = 1;

    private boolean pageLayoutInitAsPerDoc = false;

    private boolean showGapsBetweenPages;

    private boolean showPageBordersWhenNoPageGaps;
    
    private boolean showCoverPageDuringSideBySide;

    private PageDisplayDialog settingsDialog;

    //construct
    public PdfViewerPageDisplaySettings() {

        // default values
        pageLayout = 2;

        // default values
        pageView = 1;

        // default page layout
        pageLayoutInitAsPerDoc = true;

        gapsBetweenPages = null;
        gapsBetweenPages = new Insets(4, 4, 4, 4);

        // default values
        showGapsBetweenPages = true;

        // default values
        showPageBordersWhenNoPageGaps = true;

        // default values
        showCoverPageDuringSideBySide = false;

        settingsDialog = new PageDisplayDialog(this);
    }

    /** Reset values to defaults. */
    public void reset() {
        dpi = 96;
        pageColumnsCustomCount = 1;
        pageLayout = 2;
        pageView = 1;
        gapsBetweenPages = new Insets(4, 4, 4, 4);
        pageLayoutInitAsPerDoc = true;
        showGapsBetweenPages = true;
        showPageBordersWhenNoPageGaps = true;
        showCoverPageDuringSideBySide = false;
    }

    protected void disposeDialog(){

        settingsDialog.dispose();
    }

    //show the dialog for configuring the page display settings.
    public void showPageDisplaySettingsDialog(boolean isModal) {

        settingsDialog.showDialog(isModal);
    }

    public int getDpi() {
        return this.dpi;
    }

    public int getPageColumnsCustomCount() {
        return this.pageColumnsCustomCount;
    }

    public int getPageView() {
        return this.pageView;
    }

    public int getPageLayout() {
        return this.pageLayout;
    }

    public boolean isShowGapsBetweenPages() {
        return this.showGapsBetweenPages;
    }

    public boolean isShowPageBordersWhenNoPageGaps() {
        return this.showPageBordersWhenNoPageGaps;
    }

    public boolean isShowCoverPageDuringSideBySide() {
        return this.showCoverPageDuringSideBySide;
    }

    public boolean isPageLayoutInitAsPerDoc() {
        return this.pageLayoutInitAsPerDoc;
    }

    public Insets getGapsBetweenPages() {
        return gapsBetweenPages;
    }

    public void setDpi(int dpi) throws PdfException {
        switch(dpi){
        case 72:
        case 96:
        case 110:
            this.dpi = dpi;
            break;
        default:
            // handle as error
            String s = PdfMessages.getString(MouseActivityEvent.unscramble(""));
            throw new PdfException(s);
        }
    }

    public void setPageColumnsCustomCount(int pageColumnsCustomCount) {
        this.pageColumnsCustomCount = pageColumnsCustomCount;
    }

    public void setPageView(int pageView) {
        switch(pageView){
        case 1:
        case 2:
        case 3:
            this.pageView = pageView;
            break;
        default:
            this.pageView = 4;
        }


    }

    public void setPageLayout(int pageLayout) throws PdfException {
        switch(pageLayout){
        case 1:
        case 2:
        case 3:
        case 4:
        case 5:
        case 6:
            this.pageLayout = pageLayout;
            break;
        default:
            // handle as error
            String s = PdfMessages.getString(PdfBoundingRect.unscramble(""));
            throw new PdfException(s);
        }
    }

    public void setShowGapsBetweenPages(boolean showGapsBetweenPages) {
        this.showGapsBetweenPages = showGapsBetweenPages;
    }

    public void setShowPageBordersWhenNoPageGaps(boolean showPageBordersWhenNoPageGaps) {
        this.showPageBordersWhenNoPageGaps = showPageBordersWhenNoPageGaps;
    }

    public void setShowCoverPageDuringSideBySide(boolean showCoverPageDuringSideBySide) {
        this.showCoverPageDuringSideBySide = showCoverPageDuringSideBySide;
    }

    public void setPageLayoutInitAsPerDoc(boolean isPageLayoutInitAsPerDoc) {
        this.pageLayoutInitAsPerDoc = isPageLayoutInitAsPerDoc;
    }

    public void setGapsBetweenPages(Insets gapsBetweenPages) {
    	if((gapsBetweenPages.top <= 0) && (gapsBetweenPages.left <= 0) && (gapsBetweenPages.bottom <= 0) && (gapsBetweenPages.right <= 0)) {
    		this.gapsBetweenPages = new Insets(4, 4, 4, 4);
    	} else if((gapsBetweenPages.top > 100) && (gapsBetweenPages.left > 100) && (gapsBetweenPages.bottom > 100) && (gapsBetweenPages.right > 100)) {
    		this.gapsBetweenPages = new Insets(4, 4, 4, 4);
    	} else {
    		this.gapsBetweenPages = gapsBetweenPages;
    	}
    }

    //file must not be null; it is only read if it is a readable file
    public synchronized void loadSettings(File inputFile) throws PdfException, IOException {

        if (inputFile == null) {
            String s = PdfMessages.getString(MouseActivityEvent.unscramble(""));
            throw new PdfException(s);
        }

        if (inputFile.exists() && inputFile.isFile() && inputFile.canRead()) {
            InputStream inStr = null;
            inStr = new BufferedInputStream(new FileInputStream(inputFile));
            try {
                // load settings
                loadSettings(inStr);
            } finally {
                inStr.close();
            }
		}
    }

    //stream must not be null
    public synchronized void loadSettings(InputStream inputStream) throws IOException, PdfException {

        if (inputStream == null) {
            String s = PdfMessages.getString(PdfBoundingRect.unscramble(""));
            throw new PdfException(s);
        }

        //now
        //#1. load it into PROPERTY obj
        //#2. read all valid values and recreate the settings
        Properties props = new Properties();

        //load from the stream
        props.load(inputStream);

        //dpi
        String val = props.getProperty(PdfBoundingRect.unscramble(""));
        this.dpi = parseDpi(val);

        //column count
        val = props.getProperty(MouseActivityEvent.unscramble(""));
        this.pageColumnsCustomCount = parseIntOrOne(val);

        //page layout
        val = props.getProperty("");
        this.pageLayout = parsePageLayout(val);

        //page view
        val = props.getProperty(PdfBoundingRect.unscramble(""));
        this.pageView = parsePageViewValue(val);

        //gaps between pages
        val = props.getProperty(MouseActivityEvent.unscramble(""));
        this.gapsBetweenPages = parseGapsBetweenPages(val);

        //use page layout init as per document
        val = props.getProperty(PdfBoundingRect.unscramble(""));
        this.pageLayoutInitAsPerDoc = parseFlag(val, 1);

        //show page gaps
        val = props.getProperty(MouseActivityEvent.unscramble(""));
        this.showGapsBetweenPages = parseFlag(val, 1);

        //show page border when 0 gaps
        val = props.getProperty(PdfBoundingRect.unscramble(""));
        this.showPageBordersWhenNoPageGaps = parseFlag(val, 1);

        //show cover page during side-by-side page layouts
        val = props.getProperty(MouseActivityEvent.unscramble(""));
        this.showCoverPageDuringSideBySide = parseFlag(val, 0);
    }

    public synchronized void saveSettings(OutputStream outputStream) throws IOException {

        //now
        //#1. create properties and update its values from instance field
        //#2. fill stream with the property obj
        Properties props = new Properties();

        //dpi
        props.setProperty(PdfBoundingRect.unscramble(""), String.valueOf(dpi));

        //column count
        props.setProperty(MouseActivityEvent.unscramble(""), String.valueOf(pageColumnsCustomCount));

        //page layout
        props.setProperty("", String.valueOf(pageLayout));

        //page view
        props.setProperty(PdfBoundingRect.unscramble(""), String.valueOf(pageView));

        //gaps between pages
        String val = null;
        val = gapsBetweenPages.top+""+gapsBetweenPages.left+""+gapsBetweenPages.bottom+""+gapsBetweenPages.right;
        
        props.setProperty(MouseActivityEvent.unscramble(""), val);

        //user page layout init as per doc
        props.setProperty(PdfBoundingRect.unscramble(""), pageLayoutInitAsPerDoc ? MouseActivityEvent.unscramble("") : PdfBoundingRect.unscramble(""));

        //show page gaps
        props.setProperty(MouseActivityEvent.unscramble(""), showGapsBetweenPages ? PdfBoundingRect.unscramble("") : MouseActivityEvent.unscramble(""));

        //show page borders when 0 gap pages
        props.setProperty(PdfBoundingRect.unscramble(""), showPageBordersWhenNoPageGaps ? MouseActivityEvent.unscramble("") : PdfBoundingRect.unscramble(""));

        //show cover page during side by side
        props.setProperty(MouseActivityEvent.unscramble(""), showCoverPageDuringSideBySide ? PdfBoundingRect.unscramble("") : MouseActivityEvent.unscramble(""));

        //write this to the stream
        BufferedOutputStream outStr = new BufferedOutputStream(outputStream);

        props.store(outStr, PdfBoundingRect.unscramble(""));
    }

    public synchronized void saveSettings(File outputFile) throws IOException, PdfException {

        //validate out first
        if (outputFile == null) {
            String s = PdfMessages.getString(PdfBoundingRect.unscramble(""));
            throw new PdfException(s);
        }

        //go ahead and create it, write the settings to it
        if (!outputFile.exists() ||
            (outputFile.isFile() &&
             (outputFile.canWrite())
            )
           ){
            //get stream
            //write content
            OutputStream outStr = null;
            outStr = new BufferedOutputStream(new FileOutputStream(outputFile));
            try {
                saveSettings(outStr);
            } finally {
                outStr.close();
            }
        }
    }

    //a missing or invalid value counts as errVal; a positive number means true
    private boolean parseFlag(String st, int errVal) {

        boolean bRet = false;
        int num = 0;

        //parse 'st' to find integer
        if (st != null && !st.trim().equals("")) {
            try {
                num = Integer.parseInt((String) st);
            }
            catch (NumberFormatException nfe) {
                num = errVal;
            }
        }
        else {
            num = errVal;
        }

        //this stands for boolean -- 1/0, on/off, true/false, ...
        if (num > 0) {
            bRet = true;
        }

        return bRet;
    }

    private int parseIntOrOne(String st) {

        int num = 0;

        int errVal = 1;

        //parse 'st' to find integer
        if (st != null && !st.trim().equals("")) {
            try {
                num = Integer.parseInt((String) st);
            }
            catch (NumberFormatException nfe) {
                num = errVal;
            }
        }
        else {
            num = errVal;
        }

        return num;
    }

    private int parsePageViewValue(String st) {

        int num = 0;

        int errVal = 1;

        //parse 'st' to find integer
        if (st != null && !st.trim().equals("")) {

            try {
                num = Integer.parseInt((String) st);

                switch(pageView){
                case 1:
                case 2:
                case 3:
                    break;
                default:
                    num = errVal;
                }
            }
            catch (NumberFormatException nfe) {
                num = errVal;
            }
        }
        else {
            num = errVal;
        }

        return num;
    }

    private int parsePageLayout(String st) {

        int num = 0;

        int errVal = 2;

        //parse 'st' to find integer
        if (st != null && !st.trim().equals("")) {

            try {
                num = Integer.parseInt((String) st);

                switch(num){
                case 1:
                case 2:
                case 3:
                case 4:
                case 5:
                case 6:
                    break;
                default:
                    num = errVal;
                }
            }
            catch (NumberFormatException nfe) {
                num = errVal;
            }
        }
        else {
            num = errVal;
        }

        return num;
    }

    private int parseDpi(String dpi) {

        int num = 0;

        int errVal = 96;

        //parse 'st' to find integer
        if (dpi != null && !dpi.trim().equals("")) {

            try {
                num = Integer.parseInt((String) dpi);

                switch(num){
                case 72:
                case 96:
                case 110:
                    break;
                default:
                    num = errVal;
                }

            }
            catch (NumberFormatException nfe) {
                num = errVal;
            }
        }
        else {
            num = errVal;
        }

        return num;
    }

    private Insets parseGapsBetweenPages(String st) {

    	Insets gapsBtnPages = new Insets(4, 4, 4, 4);

        //parse 'st' to find integer
        if (st != null && !st.trim().equals("")) {

            //process this to get the gaps
            st = st.replaceAll(MouseActivityEvent.unscramble(""), "");

            try {

                StringTokenizer tnz= new StringTokenizer(st, "");

                //parse the string to get the int values
                int index = 1;

                int t = 4;
                int l = 4;
                int b = 4;
                int r = 4;

            	ArrayList<Integer> gapsDefPoints = new ArrayList<Integer>();

                while(index <=4 && tnz.hasMoreTokens()){

                    String token = tnz.nextToken();

                    if(token != null){

                        Integer num = null;

                        try {
                            num = Integer.parseInt(token);
                        }
                        catch (NumberFormatException nfe) {
                            num = 4;
                        }

                        //save those points
                        gapsDefPoints.add(num);
                    }

                    index++;
                }


                //create a rect out of it if it is all correct
                if(gapsDefPoints.size() == 4){


                    try{
                        Integer num1 = (Integer)gapsDefPoints.get(0);
                        Integer num2 = (Integer)gapsDefPoints.get(1);
                        Integer num3 = (Integer)gapsDefPoints.get(2);
                        Integer num4 = (Integer)gapsDefPoints.get(3);

                        if(num1.intValue() < 0 || num1.intValue() > 100){
                            num1 = 4;
                        }

                        if(num2.intValue() < 0 || num2.intValue() > 100){
                            num2 = 4;
                        }

                        if(num3.intValue() < 0 || num3.intValue() > 100){
                            num3 = 4;
                        }

                        if(num4.intValue() < 0 || num4.intValue() > 100){
                            num4 = 4;
                        }

                        t = num1.intValue();
                        l = num2.intValue();
                        b = num3.intValue();
                        r = num4.intValue();
                    }
                    catch(ClassCastException e){
                        t= 4; l=4; b=4; r=4;
                    }

                    gapsBtnPages = new Insets(t,l,b,r);
                }
                else {
                	gapsBtnPages = new Insets(4, 4, 4, 4);
                }
            }
            catch (NumberFormatException nfe) {
            	gapsBtnPages = new Insets(4, 4, 4, 4);
            }
        }
        else {
        	gapsBtnPages = new Insets(4, 4, 4, 4);
        }

        return gapsBtnPages;
    }

    // function to unscramble string; works from the last character backwards
    public static String unscramble(String s) {
        int i = 5 << 3 ^ 1,
            j = (3 ^ 5) << 3;
        int l = s.length();
        char ac[] = new char[l];
        int k = l - 1;
        while (k >= 0) {
            ac[k] = (char) (s.charAt(k--) ^ i);
            if (k < 0)
                break;
            ac[k] = (char) (s.charAt(k--) ^ j);
        }
        return new String(ac);
    }

    public static String decodeText(String s) {
        return s;
    }
}
