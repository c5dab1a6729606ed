package com.brinemex.xtremefontengine;

import java.awt.Font;
import java.awt.geom.GeneralPath;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.TreeMap;

class Type1Handler
  implements IType1Font
{
  private String pfbFilePath = null;

  private boolean pfbFound = false;
  private boolean pfmFound = false;
  private boolean afmFound = false;
  private boolean cidFound = false;

  private FontDataReader fontReader = null;

  private String pfmFilePath = null;

  private String afmFilePath = null;

  private FontType fontType = null;
  IType1PFB pfb;
  IType1PFM pfm;
  IType1AFM afm;
  IType1CIDKeyed cidKeyed;

  public Font getJavaAWTFont(boolean registerInGraphicsEnvironment, boolean installInOSPvtFontCollection, boolean[] isFontInstalledInOS)
  {
    return null;
  }

  public GeneralPath getOutlineForGlyphName(String glyphName, float fontSize, int dpi, EncodingType encoding)
    throws IOException, XFEException
  {
    if (this.pfb != null) {
      return this.pfb.getOutlineForGlyphName(glyphName, fontSize, dpi, encoding);
    }
    if (this.cidKeyed != null) {
      return this.cidKeyed.getOutlineForGlyphName(glyphName, fontSize, dpi, encoding);
    }
    return null;
  }

  public int getNumberOfGlyphs() {
    if (this.pfb != null)
      return this.pfb.getNumberOfGlyphs();
    if (this.cidKeyed != null) {
      return this.cidKeyed.getNumberOfGlyphs();
    }
    return 0;
  }

  public List<EncodingType> getSupportedEncodings()
  {
    if (this.pfb != null)
      return this.pfb.getSupportedEncodings();
    if (this.cidKeyed != null) {
      return this.cidKeyed.getSupportedEncodings();
    }
    return null;
  }

  public String getPFMFilePath() {
    return null;
  }

  public String getAFMFilePath() {
    return null;
  }

  public int getAscent() {
    int ascent = 0;
    if (this.afmFound)
      return (int)this.afm.getAscender();
    if ((this.pfmFound) && (ascent == 0))
      return this.pfm.getAscent();
    if ((this.pfbFound) && (ascent == 0))
      return this.pfb.getAscent();
    if ((this.cidFound) && (ascent == 0)) {
      return this.cidKeyed.getAscent();
    }
    return ascent;
  }

  public int getDescent() {
    if (this.pfb != null)
      return this.pfb.getDescent();
    if (this.cidKeyed != null) {
      return this.cidKeyed.getDescent();
    }
    return 0;
  }

  public long getEmbedStreamLength1() {
    return this.pfb.getEmbedStreamLength1();
  }

  public long getEmbedStreamLength2() {
    return this.pfb.getEmbedStreamLength2();
  }

  public long getEmbedStreamLength3() {
    return this.pfb.getEmbedStreamLength3();
  }

  public GeneralPath getOutlineForGlyphID(int glyphID, float fontSize, int dpi, EncodingType encoding)
    throws IOException, XFEException
  {
    if (this.pfb != null)
      return this.pfb.getOutlineForGlyphID(glyphID, fontSize, dpi, encoding);
    if (this.cidKeyed != null) {
      return this.cidKeyed.getOutlineForGlyphID(glyphID, fontSize, dpi, encoding);
    }
    return null;
  }

  public String getFontName() {
    if (this.afmFound)
      return this.afm.getFontName();
    if (this.pfmFound)
      return this.pfm.getWindowsName();
    if (this.pfbFound)
      return this.pfb.getFontName();
    if (this.cidFound) {
      return this.cidKeyed.getFontName();
    }
    return null;
  }

  public String getFullName() {
    return null;
  }

  public String getFamilyName() {
    return null;
  }

  public boolean isForceBold() {
    return this.pfb.getForceBold();
  }

  public Boolean getFixedPitch() {
    return this.pfb.getFixedPitch();
  }

  public Double getItalicAngle() {
    return this.pfb.getItalicAngle();
  }

  public int[] getBBox() {
    if (this.pfb != null)
      return this.pfb.getBBox();
    if (this.cidKeyed != null) {
      return this.cidKeyed.getBBox();
    }
    return null;
  }

  public int[] getFontBBox() {
    if (this.pfbFound)
      return this.pfb.getBBox();
    return null;
  }

  public boolean isGlyphAvailable(int charCode, EncodingType encoding)
    throws XFEException
  {
    if (this.pfb != null)
      return this.pfb.isGlyphAvailable(charCode, encoding);
    if (this.cidKeyed != null) {
      return this.cidKeyed.isGlyphAvailable(charCode, encoding);
    }
    return false;
  }

  public TreeMap<Integer, String> getGlyphIDNameMap()
    throws IOException
  {
    if (this.pfb != null)
      return this.pfb.getGlyphIDNameMap();
    if (this.cidKeyed != null) {
      return this.cidKeyed.getGlyphIDNameMap();
    }
    return null;
  }

  public String getGlyphName(int glyphId)
    throws IOException, XFEException
  {
    if (this.pfb != null)
      return this.pfb.getGlyphName(glyphId);
    if (this.cidKeyed != null) {
      return this.cidKeyed.getGlyphName(glyphId);
    }
    return null;
  }

  public int getGlyphID(String glyphName)
    throws IOException
  {
    if (this.pfb != null)
      return this.pfb.getGlyphID(glyphName);
    if (this.cidKeyed != null) {
      return this.cidKeyed.getGlyphID(glyphName);
    }
    return -1;
  }

  public int getPropertyCount() throws XFEException {
    if (this.pfb != null)
      return this.pfb.getPropertyCount();
    if (this.cidKeyed != null) {
      return this.cidKeyed.getPropertyCount();
    }
    return 0;
  }

  public FontPropertyInfo getPropertyInfo(int index)
    throws XFEException
  {
    if (this.pfb != null)
      return this.pfb.getPropertyInfo(index);
    if (this.cidKeyed != null) {
      return this.cidKeyed.getPropertyInfo(index);
    }
    return null;
  }

  public String getGlyphNameForCharcode(int charcode) throws IOException, XFEException
  {
    if (this.pfb != null)
      return this.pfb.getGlyphNameForCharcode(charcode);
    return null;
  }

  public GeneralPath getOutlineForCharcode(int charCode, float fontSize, int dpi, EncodingType encoding) throws IOException, XFEException
  {
    if (this.pfb != null)
      return this.pfb.getOutlineForCharcode(charCode, fontSize, dpi, encoding);
    if (this.cidKeyed != null) {
      return this.cidKeyed.getOutlineForCharcode(charCode, fontSize, dpi, encoding);
    }
    return null;
  }

  public int getUnits_per_em() {
    if (this.pfb != null)
      return this.pfb.getUnits_per_em();
    if (this.cidKeyed != null) {
      return this.cidKeyed.getUnits_per_em();
    }
    return 0;
  }

  public FontPropertyInfo getPFMPropertyInfo(int index) {
    return null;
  }

  public int getPFMPropertyCount() {
    return 0;
  }

  public FontPropertyInfo getAFMPropertyInfo(int index) {
    return null;
  }

  public int getAFMPropertyCount() {
    return 0;
  }

  public FontPropertyInfo getPFBPropertyInfo(int index) {
    return null;
  }

  public int getPFBPropertyCount() {
    return 0;
  }

  public String getCopyright() {
    if (this.pfmFound) {
      return this.pfm.getCopyright();
    }
    return null;
  }

  public int getTwoArrLists(ArrayList<Float> arrListCoordinates, ArrayList<String> arrListCommands, String character) throws IOException, XFEException
  {
    if (this.pfb != null)
      return this.pfb.getTwoArrLists(arrListCoordinates, arrListCommands, character);
    if (this.cidKeyed != null) {
      return this.cidKeyed.getTwoArrLists(arrListCoordinates, arrListCommands, character);
    }
    return 0;
  }

  public float getAdvanceWidthX(int gid, int fontSize)
  {
    return 0.0F;
  }

  public byte[] getStreamforEmbedding(boolean embeddedType, List<String> listOfGlyphs) throws IOException, XFEException
  {
    if (this.pfb != null)
      return this.pfb.getStreamforEmbedding(embeddedType, listOfGlyphs);
    if (this.cidKeyed != null) {
      ;
    }
    return null;
  }

  public FontType getFontType()
  {
    return this.fontType;
  }

  public IType1PFM getPFM() {
    return this.pfm;
  }

  public Type1Handler()
  {
    this.pfbFound = false;
    this.pfmFound = false;
    this.afmFound = false;
    this.cidFound = false;

    this.fontType = FontType.Type1;

    this.pfbFound = false;
    this.pfmFound = false;
    this.afmFound = false;
    this.cidFound = false;

    this.pfbFilePath = null;
    this.pfmFilePath = null;
    this.afmFilePath = null;
  }

  public void close()
    throws IOException
  {
    if (this.pfb != null)
      this.pfb.close();
    if (this.cidKeyed != null)
      this.cidKeyed.close();
  }

  public boolean isPFBFound()
  {
    return false;
  }

  public String getPFBFilePath() {
    return null;
  }

  public boolean isPFMFound() {
    return false;
  }

  public boolean isAFMFound() {
    return false;
  }

  public boolean check(FontDataReader gtStReader)
    throws IOException
  {
    this.fontReader = gtStReader;

    boolean found = false;
    List cidData = new ArrayList();
    cidData = null;

    // CID-keyed font data
    CFFFont cffFont = new CFFFont();
    if ((found = cffFont.check(this.fontReader))) {
      cidData = cffFont.readCIDData(this.fontReader);
      this.cidKeyed = cffFont;
      if (this.cidKeyed != null)
        this.cidFound = true;
      this.fontType = FontType.Type1;
      found = true;
      return found;
    }

    // PFB font file
    Type1Font type1Font = new Type1Font();
    if ((found = type1Font.checkHeader(this.fontReader, this.pfbFound, this.pfmFound, this.afmFound, this.pfbFilePath, this.pfmFilePath, this.afmFilePath)))
    {
      this.fontType = FontType.Type1;
      type1Font.readPFBData(this.fontReader);
      this.pfb = type1Font;
      if (this.pfb != null)
        this.pfbFound = true;
      found = true;
      return found;
    }

    // AFM metrics file
    FontStreamLoader afmParser = new FontStreamLoader();
    this.afmFound = afmParser.loadFont(this.fontReader, this.pfbFound, this.pfmFound, this.afmFound, this.pfbFilePath, this.pfmFilePath, this.afmFilePath);
    if (this.afmFound) {
      this.fontType = FontType.Type1;
      this.afm = afmParser;
      found = true;
      return found;
    }

    // PFM metrics file
    PfmFontReader pfmParser = new PfmFontReader();
    this.pfmFound = pfmParser.loadFont(this.fontReader, this.pfbFound, this.pfmFound, this.afmFound, this.pfbFilePath, this.pfmFilePath, this.afmFilePath);
    if (this.pfmFound) {
      this.fontType = FontType.Type1;
      this.pfm = pfmParser;
      found = true;
      return found;
    }

    return found;
  }
}
