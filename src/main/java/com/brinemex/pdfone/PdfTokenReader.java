package com.brinemex.pdfone;

class PdfTokenReader {

  private byte[] data;
  private int position = 0;
  private boolean isWhitespaceOrNull(char character) {
    if (Character.isWhitespace(character) || character == '\0')
      return true;
    else
      return false;
  }
  public PdfTokenReader(byte[] data) {
    this.data = data;
  }
  public void close() {
    data = null;
  }
  public String readLine() {
    StringBuilder line = new StringBuilder();
    int character = 0;
    while(position < data.length) {
      character = 0xff & data[position++];
      if (character == '\n' || character == '\r') {
        while (position < data.length && ((0xff & data[position]) == '\n'  || (0xff & data[position]) == '\r'))
          position++;
        return line.toString();
      }
      else
        line.append((char)character);
    }
    return line.length() > 0 ? line.toString() : null;
  }
  public long[] getNextNumbers() {
    int character = 0xff & data[position++];
   while (character == '%' || character == 'x' || isWhitespaceOrNull((char)character)) {
     if (character == '%' || character == 'x')   {
       int inner = 0xff & data[position++];
       while (inner != '\n' && inner != '\r')
         inner = 0xff & data[position++];
       while ((0xff & data[position+1]) =='\n' || (0xff & data[position+1]) == '\r')
         position++;
     }
     character = 0xff & data[position++];
    }
    if(Character.isDigit((char)character)) {
      StringBuilder strbuf = new StringBuilder();
      while (Character.isDigit((char)character)) {
        strbuf.append((char)character);
        character = 0xff & data[position++];
      }
      String objectId = strbuf.toString();
      strbuf.delete(0, strbuf.length());
      while (isWhitespaceOrNull((char)character))
      character = 0xff & data[position++];
      while (Character.isDigit((char)character)) {
        strbuf.append((char)character);
        character = 0xff & data[position++];
      }
      String objectSize = strbuf.toString();
      strbuf.delete(0, strbuf.length());
      while (isWhitespaceOrNull((char)character))
        character = 0xff & data[position++];
      if (character == 'n' || character == 'f') {
        long[] numbers = {Long.parseLong(objectId), Long.parseLong(objectSize), character == 'n' ? 1 : 0};
        return numbers;
      }
      position--;
      long[] numbers = {Long.parseLong(objectId), Long.parseLong(objectSize)};
      return numbers;
    }
    long[] numbers = {};
    return numbers;
  }
}
