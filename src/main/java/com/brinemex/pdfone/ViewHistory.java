package com.brinemex.pdfone;

import com.levigo.jbig2.decoder.huffman.HuffmanTable;
import com.levigo.jbig2.util.cache.CacheFactory;

class ViewHistory {
  private java.util.Vector items;
  private int historyLimit;
  private int currentIndex;

  public ViewHistory(int historyLimit) {
    this.historyLimit = historyLimit;
    items = new java.util.Vector();
    currentIndex = -1;
  }

  public ViewHistory() {
    this.historyLimit = 20;
    items = new java.util.Vector();
    currentIndex = -1;
  }

  public synchronized int getHistoryItemsLimit() {
    return historyLimit;
  }

  public synchronized void clear() {
    items.clear();
    currentIndex = -1;
  }

  public synchronized void setHistoryItemsLimit(int newLimit) {
    historyLimit = newLimit;
  }

  public synchronized boolean isEmpty() {
    return items.isEmpty();
  }

  public synchronized boolean hasPreviousView() {
    if (((currentIndex - 1) >= 0) && ((currentIndex - 1) < items.size()))
      return true;
    else
      return false;
  }

  public synchronized boolean hasNextView() {
    if ((currentIndex + 1) < items.size())
      return true;
    else
      return false;
  }

  public synchronized boolean isFull() {
    if (items.size() == historyLimit)
      return true;
    else
      return false;
  }

  public synchronized Object getPreviousView() {
    if (hasPreviousView())
      return items.get(--currentIndex);
    else
      return null;
  }

  public synchronized Object getNextView() {
    if (hasNextView())
      return items.get(++currentIndex);
    else
      return null;
  }

  public synchronized void addView(Object view) {
    if (!isEmpty()) {
      PageDestination existingView = (PageDestination)items.get(currentIndex);
      if (existingView.equals(view))
        return;
    }
    currentIndex++;
    if (currentIndex >= historyLimit) {
      items.remove(0);
      currentIndex--;
      items.add(currentIndex, view);
    }
    else {
      items.add(currentIndex, view);
      for (int index = items.size() - 1; index >= (currentIndex + 1); index--)
        items.remove(index);
    }
  }

  public synchronized int getCurrentHistoryItemIndex() {
    return currentIndex;
  }

  public String toString() {
    StringBuffer buffer = new StringBuffer();
    if (items.size() > 0) {
      buffer.append("");
      for (int i = 0; i < items.size(); i++) {
        int page = ((Integer)items.get(i)).intValue();
        buffer.append(String.valueOf(page) + "");
      }
      buffer.append("]");
      return buffer.toString();
    }
    else
      return super.toString();
  }

}
