package com.brinemex.xtremefontengine;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

class CffFontData
{
  GlyphByteTable topDictIndex;
  GlyphByteTable stringIndex;
  GlyphByteTable nameIndex;
  FontBoundingBox head;
  Map<String, Object> topDict;
  Map<String, Object> privateDict;
  Map<String, byte[]> charStringsDict;
  private GlyphByteTable localSubrIndex;
  private GlyphByteTable globalSubrIndex;
  CffCharset charset;
  Encoding encoding;
  ArrayList<String> glyphNames;
  String fontname;

  CffFontData()
  {
    this.fontname = null;

    this.encoding = null;
    this.charset = null;
    this.topDict = new LinkedHashMap();
    this.privateDict = new LinkedHashMap();
    this.charStringsDict = new LinkedHashMap();
    this.localSubrIndex = null;
    this.globalSubrIndex = null;

    this.glyphNames = new ArrayList();
  }

  public String getFontname()
  {
    return this.fontname;
  }

  public void setFontname(String fontname)
  {
    this.fontname = fontname;
  }

  public CffCharset getCharset()
  {
    return this.charset;
  }

  public void setCharset(CffCharset charset)
  {
    this.charset = charset;
  }

  public Map<String, Object> getPrivateDict()
  {
    return this.privateDict;
  }

  public void setPrivateDict(Map<String, Object> privateDict)
  {
    this.privateDict = privateDict;
  }

  GlyphByteTable getLocalSubrIndex()
  {
    return this.localSubrIndex;
  }

  public void setLocalSubrIndex(GlyphByteTable localSubrIndex)
  {
    this.localSubrIndex = localSubrIndex;
  }

  GlyphByteTable getGlobalSubrIndex()
  {
    return this.globalSubrIndex;
  }

  void setGlobalSubrIndex(GlyphByteTable globalSubrIndex)
  {
    this.globalSubrIndex = globalSubrIndex;
  }

  ArrayList<String> getGlyphNames()
  {
    return this.glyphNames;
  }

  void setGlyphNames(ArrayList<String> glyphNames)
  {
    this.glyphNames = glyphNames;
  }

  public FontBoundingBox getHead() {
    return this.head;
  }

  public void setHead(FontBoundingBox head)
  {
    this.head = head;
  }

  public Encoding getEncoding() {
    return this.encoding;
  }

  public void setEncoding(Encoding encoding) {
    this.encoding = encoding;
  }

  public Map<String, Object> getTopDict() {
    return this.topDict;
  }

  public void setTopDict(Map<String, Object> topDict) {
    this.topDict = topDict;
  }

  public Map<String, byte[]> getCharStringsDict() {
    return this.charStringsDict;
  }

  public void setCharStringsDict(Map<String, byte[]> charStringsDict) {
    this.charStringsDict = charStringsDict;
  }

  public GlyphByteTable getNameIndex() {
    return this.nameIndex;
  }

  public void setNameIndex(GlyphByteTable nameIndex) {
    this.nameIndex = nameIndex;
  }

  public GlyphByteTable getTopDictIndex() {
    return this.topDictIndex;
  }

  public void setTopDictIndex(GlyphByteTable topDictIndex) {
    this.topDictIndex = topDictIndex;
  }

  public GlyphByteTable getStringIndex() {
    return this.stringIndex;
  }

  public void setStringIndex(GlyphByteTable stringIndex) {
    this.stringIndex = stringIndex;
  }

  public void addValueToTopDict(String name, Object value) {
    if (value != null)
      this.topDict.put(name, value);
  }

  public void addValueToPrivateDict(String name, Object value)
  {
    if (value != null)
      this.privateDict.put(name, value);
  }
}
