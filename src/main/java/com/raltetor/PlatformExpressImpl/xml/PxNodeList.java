package com.raltetor.PlatformExpressImpl.xml;

import java.util.ArrayList;
import java.util.List;

import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public class PxNodeList
    extends ArrayList implements NodeList {
  public PxNodeList(List l) {
    super(l);
  }

  /**
   * Returns a <code>Node</code> found at the specified offset.
   * @param offset int
   * @return Node
   */
  public Node item(int offset) {
    return (Node) get(offset);
  }

  /**
   * Returns the total number of <code>Node</code>s.
   * @return int
   */
  public int getLength() {
    return size();
  }

}
