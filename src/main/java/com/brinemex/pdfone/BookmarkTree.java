package com.brinemex.pdfone;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

class BookmarkTree extends PdfContainer {

  static final PdfName COUNT_KEY = new PdfName("Count");
  static final PdfName FIRST_KEY = new PdfName("First");
  static final PdfName LAST_KEY = new PdfName("Last");
  static final PdfName PREV_KEY = new PdfName("");
  static final PdfName NEXT_KEY = new PdfName("");

  int objStreamCounter;
  int byteOffsetCounter;

  // the root item, under the names the document reads it by
  PdfBookmark root;
  Object rootBookmark;
  Object rootNode;

  BookmarkTree(PdfStdDocument stdDoc) {
    super();
    if (currentObject == null) {
      currentObject = new PdfBookmark();
      currentObject.childList = new ArrayList();
    }
    root = (PdfBookmark)currentObject;
    rootBookmark = root;
    rootNode = root;
    document = stdDoc;
    byteOffsetCounter = 0;
  }

  PdfObject2 getOutlines() {
    return currentObject;
  }

  PdfBookmark getRoot() {
    return (PdfBookmark)currentObject;
  }

  Object getRootBookmark() {
    return currentObject;
  }

  PdfBookmark getRootNode() {
    return (PdfBookmark)currentObject;
  }

  // numbers the outline dictionary and its items before they are written
  void setOutlines(Object outlines) throws IOException, PdfException {
    currentObject = (PdfObject2)outlines;
    List children = currentObject.getChildList();
    if (children != null)
      for (Iterator i = children.iterator(); i.hasNext(); )
        ((PdfObject2)i.next()).parent = currentObject;
    assignObjectNumbers(currentObject);
  }

  void writeObjects() throws IOException, PdfException {
    writeOutlines();
  }

  // writes the outline dictionaries into the object stream of the outlines
  void writeToStream(OutlineStream outlineStream) throws IOException, PdfException {
    PdfObjectStream objStream = new PdfObjectStream();
    objStream.stream = outlineStream.stream;
    writeToObjectStream(objStream);
  }

  void attachTo(PdfContainer container) {
    if (!(container instanceof BookmarkTree))
      return;
    List children = container.getCurrentObject().getChildList();
    if (children != null)
      for (Iterator i = children.iterator(); i.hasNext(); )
        currentObject.addChild((PdfObject2)i.next());
  }

  void assignObjectNumbers(PdfObject2 bookmark) throws IOException,
                                                       PdfException {
    if (bookmark == null)
      return;
    if (bookmark == currentObject)
      bookmark.dict.setObjectNumber(document.objectRun++);
    int size = 0;
    if (bookmark.childList != null)
      size = bookmark.getChildList().size();
    for (int i = 0; i < size; i++) {
      PdfObject2 child = null;
      if ((child = bookmark.getChild(i)) != null) {
        ((PdfBookmark)child).set(document);
        assignObjectNumbers(child);
      }
    }
  }

  //method to write bookmark tree to the stream
  void writeOutlines() throws IOException, PdfException {
    if (currentObject == null)
      return;
    int firstBookmarkNumber = 0;
    int lastBookmarkNumber = 0;
    Map bookmarkMap = currentObject.getDict().getMap();
    bookmarkMap.put(new PdfName("Type"), new PdfName("Outlines"));
    firstBookmarkNumber = currentObject.getChild(0).dict.
        getObjectNumber();
    bookmarkMap.put(FIRST_KEY, new PdfIndirectReference(
        firstBookmarkNumber, 0));
    lastBookmarkNumber = currentObject.getChild(currentObject.
                                                getChildList().size() - 1).
        dict.getObjectNumber();
    bookmarkMap.put(LAST_KEY,
                    new PdfIndirectReference(lastBookmarkNumber, 0));
    bookmarkMap.put(COUNT_KEY,
                    new PdfInteger(countDescendants(currentObject)));
    int objectNumber = currentObject.getDict().getObjectNumber();
    document.offset[objectNumber] = document.bytesWritten;
    document.bytesWritten += document.writer.writeIndirectObject(
        currentObject.dict);
    writeChildren(currentObject);
  }

  void writeChildren(PdfObject2 bookmark) throws IOException, PdfException {
    if (bookmark == null)
      return;
    int size = 0;
    if (bookmark.childList != null)
      size = bookmark.getChildList().size();
    for (int i = 0; i < size; i++) {
      PdfObject2 child = null;
      if ((child = bookmark.getChild(i)) != null) {
        writeChildren(child);
        child.write(document);
      }
    }
  }

  void writeChildrenToObjectStream(PdfObject2 bookmark, PdfObjectStream objStream,
                                   PdfWriter writer) throws IOException, PdfException {
    if (bookmark == null)
      return;
    int size = 0;
    if (bookmark.childList != null)
      size = bookmark.getChildList().size();
    for (int i = 0; i < size; i++) {
      PdfObject2 child = null;
      if ((child = bookmark.getChild(i)) != null) {
        int objectNumber = child.dict.getObjectNumber();
        document.objStreamId.put(new PdfInteger(objectNumber),
                                 new PdfInteger(objStream.stream.getObjectNumber()));
        document.objStreamPos.put(new PdfInteger(objectNumber),
                                  new PdfInteger(objStreamCounter++));
        objStream.outputBuffer.write( (Integer.toString(objectNumber) + ' ').
                                     getBytes());
        objStream.outputBuffer.write( (Integer.toString(byteOffsetCounter) +
                                       ' ').getBytes());
        byteOffsetCounter += ( (PdfBookmark)child).write(document, writer);
        writeChildrenToObjectStream(child, objStream, writer);
      }
    }
  }

  void writeToObjectStream(PdfObjectStream objStream) throws IOException, PdfException {
    if (currentObject == null)
      return;
    int firstBookmarkNumber = 0;
    int lastBookmarkNumber = 0;
    Map bookmarkMap = currentObject.getDict().getMap();
    bookmarkMap.put(new PdfName("Type"), new PdfName("Outlines"));
    firstBookmarkNumber = currentObject.getChild(0).dict.
        getObjectNumber();
    bookmarkMap.put(FIRST_KEY, new PdfIndirectReference(
        firstBookmarkNumber, 0));
    lastBookmarkNumber = currentObject.getChild(currentObject.
                                                getChildList().size() - 1).
        dict.getObjectNumber();
    bookmarkMap.put(LAST_KEY,
                    new PdfIndirectReference(lastBookmarkNumber, 0));
    bookmarkMap.put(COUNT_KEY,
                    new PdfInteger(countDescendants(currentObject)));
    int objectNumber = currentObject.getDict().getObjectNumber();
    document.objStreamId.put(new PdfInteger(objectNumber),
                             new PdfInteger(objStream.stream.getObjectNumber()));
    document.objStreamPos.put(new PdfInteger(objectNumber),
                              new PdfInteger(objStreamCounter++));
    objStream.outputBuffer.write( (Integer.toString(objectNumber) + ' ').
                                 getBytes());
    objStream.outputBuffer.write( (Integer.toString(byteOffsetCounter) + ' ').
                                 getBytes());
    ByteArrayOutputStream memoryStream = new ByteArrayOutputStream();
    PdfWriter writer = PdfWriter.memoryWriter(memoryStream);
    byteOffsetCounter += writer.writeDirectObject(currentObject.dict);
    writeChildrenToObjectStream(currentObject, objStream, writer);
    objStream.objectCount = countDescendants(currentObject) + 1;
    objStream.finish(memoryStream);
  }

  static int countDescendants(PdfObject2 parentBookmark) throws PdfException {
    if (parentBookmark == null)
      return 0;
    int size = 0;
    if (parentBookmark.childList != null) {
      size = parentBookmark.getChildList().size();
    }
    int count = size;
    for (int i = 0; i < size; i++) {
      PdfObject2 child = parentBookmark.getChild(i);
      count += countDescendants(child);
    }
    return count;
  }

  static int firstChildObjectNumber(PdfObject2 bookmark) {
    List bookmarkChildren = bookmark.getChildList();
    if (bookmarkChildren != null) {
      PdfObject2 firstChild = (PdfObject2)bookmarkChildren.get(0);
      if (firstChild != null) {
        return firstChild.getDict().getObjectNumber();
      }
    }
    return -1;
  }

  static int lastChildObjectNumber(PdfObject2 bookmark) {
    List bookmarkChildren = bookmark.getChildList();
    if (bookmarkChildren != null) {
      PdfObject2 lastChild = (PdfObject2)bookmarkChildren.get(
          bookmarkChildren.size() - 1);
      if (lastChild != null) {
        return lastChild.getDict().getObjectNumber();
      }
    }
    return -1;
  }

  static int previousSiblingObjectNumber(PdfObject2 bookmark) {
    List siblings = bookmark.getParent().getChildList();
    int traverser = siblings.indexOf(bookmark);
    if (traverser == 0)
      return -1;
    return ( (PdfObject2)siblings.get(traverser - 1)).getDict().
        getObjectNumber();
  }

  static int nextSiblingObjectNumber(PdfObject2 bookmark) {
    List siblings = bookmark.getParent().getChildList();
    int traverser = siblings.indexOf(bookmark);
    if (traverser == (siblings.size() - 1))
      return -1;
    return ( (PdfObject2)siblings.get(traverser + 1)).getDict().
        getObjectNumber();
  }

  void mergeBookmarkTree(PdfStdDocument readOnlyDocument) {
    List children = readOnlyDocument.bookmarkTree.getCurrentObject().getChildList();
    if (children != null) {
      PdfBookmark bookmark = new PdfBookmark();
      document.pbmh.onBookmarkMerge((PdfDocument)readOnlyDocument, bookmark);
      for (Iterator i = children.iterator(); i.hasNext(); ) {
        bookmark.addChild( (PdfObject2)i.next());
      }
      currentObject.addChild(bookmark);
    }
  }

  @Override
  void insert(int child, PdfObject2 bookmark) throws PdfException {
  }

  @Override
  void delete(int index) throws PdfException {
  }

  @Override
  void insert(PdfObject2 bookmark) throws PdfException {
  }

}
