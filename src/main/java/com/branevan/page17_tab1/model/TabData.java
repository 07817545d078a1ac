/*
 * List of TabDataItem whose Object-typed contains, indexOf, lastIndexOf and remove reject any
 * argument that is not a TabDataItem. Those calls return false or -1 without searching; other
 * arguments go to typed overloads that delegate to ArrayList. size goes through getSize to
 * super.size(). removeAtIndex goes through removeAt to ArrayList.remove(int).
 */
package com.branevan.page17_tab1.model;

import java.util.ArrayList;

import annotation.DataModel;

@DataModel
public final class TabData extends ArrayList<TabDataItem> {
  public int getSize() {
    return super.size();
  }

  public boolean contains(TabDataItem element) {
    return super.contains(element);
  }

  @Override
  public final boolean contains(Object o) {
    // null fails instanceof, so contains(null) is false even if the list holds a null entry.
    if (!(o instanceof TabDataItem)) {
      return false;
    }
    return contains((TabDataItem) o);
  }

  public int indexOf(TabDataItem element) {
    return super.indexOf(element);
  }

  @Override
  public final int indexOf(Object o) {
    // A null or non-TabDataItem argument returns -1 without a search.
    if (!(o instanceof TabDataItem)) {
      return -1;
    }
    return indexOf((TabDataItem) o);
  }

  public int lastIndexOf(TabDataItem element) {
    return super.lastIndexOf(element);
  }

  @Override
  public final int lastIndexOf(Object o) {
    if (!(o instanceof TabDataItem)) {
      return -1;
    }
    return lastIndexOf((TabDataItem) o);
  }

  public final TabDataItem removeAtIndex(int index) {
    // An index outside 0..size-1 throws IndexOutOfBoundsException from ArrayList.
    return removeAt(index);
  }

  public boolean remove(TabDataItem element) {
    return super.remove(element);
  }

  @Override
  public final boolean remove(Object o) {
    if (!(o instanceof TabDataItem)) {
      return false;
    }
    return remove((TabDataItem) o);
  }

  public TabDataItem removeAt(int index) {
    // The int argument selects ArrayList.remove(int), which removes by position, not
    // remove(Object).
    return remove(index);
  }

  @Override
  public final int size() {
    return getSize();
  }
}
