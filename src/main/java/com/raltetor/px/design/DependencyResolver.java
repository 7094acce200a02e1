/*
 * Makes an XML document read-only and attaches dependent text to each descendant element whose
 * component element type equals a fixed target, storing a DependencyResolver in the document's
 * XPathDocData for later XPath work. restrict is the entry point: it sets evaluating during the
 * attachment loop and leaves currentElement on the last matched element. Later evalXPath calls are
 * serialized on the instance. When no XPath context exists yet, a call first evaluates the element
 * that XMLDocument.getNextElement gives after currentElement, then delegates to PxXPathBase.
 * createContext builds one shared context on demand and reset discards it, so that pre-evaluation
 * runs again after each reset.
 */
package com.raltetor.px.design;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.xml.PxXMLException;
import com.raltetor.PlatformExpressImpl.xml.ContextResolverImpl;
import com.raltetor.PlatformExpressImpl.xml.PxExtensionProviderImpl;
import com.raltetor.PlatformExpressImpl.xml.PxXPathBase;
import com.raltetor.PlatformExpressImpl.xml.XPathDocData;
import com.raltetor.px.common.NodeTest;
import com.raltetor.px.common.XMLDocument;

import org.apache.xerces.dom.ElementImpl;
import org.apache.xpath.XPathContext;
import org.apache.xpath.objects.XObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * Resolve dependent XML in descendents of the document element.
 */
public class DependencyResolver extends PxXPathBase {
  /**
   * Key under which restrict stores the resolver in XPathDocData; assigned from strings[4] at the
   * end of the static initializer.
   */
  final static String   KEY_SPECIAL_XPATH;

  /**
   * True while restrict attaches dependent text and while evalElement runs; isEvaluating exposes
   * it within the package.
   */
  private boolean       evaluating;

  /**
   * Last dependent element restrict visited and the start of evalNextElement's walk; it stays null
   * if restrict never found a dependent.
   */
  private Element       currentElement;

  /**
   * Shared context built by createContext; while it is null, evalXPath pre-evaluates an element
   * before delegating.
   */
  private XPathContext  xpathContext;

  private static final String strings[];

  /**
   * Private, so instances come only from restrict.
   */
  private DependencyResolver() {
    super(new ContextResolverImpl());
  }


  boolean isEvaluating() {
    return evaluating;
  }


  /**
   * Marks the document read-only and populates the dependent portions of
   * the document.
   */
  public static void restrict(Document doc)
      throws PropertyStructureException {
    Element docEl = doc.getDocumentElement();
    // setReadOnly(true, true) marks the root and its whole subtree read-only in Xerces; this step
    // is skipped when the document has no root element.
    if (docEl != null)
      ((ElementImpl) docEl).setReadOnly(true, true);

    Element[] dependents = XMLDocument.filterDescendents(
        docEl, new NodeTest() {
          // Computed once when the anonymous class initializes, then compared with each element's
          // type in filter.
          private static final String target = desamble(117, "");

          @Override
          public boolean filter(Element el) {
            return target.equals(ComponentDocument.getElementType(el));
          }

          // Each char is XORed with state XOR a value picked by its index modulo 7, and the
          // interned result is returned.
          private static String desamble(int state, String sx) {
            char[] buf = toChars(sx);
            for (int i=0,l=buf.length; i<l; ++i) {
              int x;
              switch (i%7) {
              case 0: x = 44; break;
              case 1: x = 39; break;
              case 2: x = 114; break;
              case 3: x = 93; break;
              case 4: x = 71; break;
              case 5: x = 97; break;
              default: x = 48; break;
              }
              buf[i] ^= (state ^ x);
            }
            return new String(buf).intern();
          }

          private static char[] toChars(String s) {
            char[] buf = s.toCharArray();
            if (buf.length<2)
              buf[0] ^= 48;
            return buf;
          }
        });

    // With no dependents, no resolver is looked up or stored and no resolver's currentElement
    // changes.
    if (dependents.length > 0) {
      XPathDocData dd = XPathDocData.getData(doc);
      DependencyResolver drx = (DependencyResolver) dd
          .getSpecialXPath(strings[5]);
      // Reuse a resolver already held by this document's data, otherwise create one and store it.
      if (drx == null) {
        drx = new DependencyResolver();
        dd.putSpecialXPath(strings[4], drx);
      }
      // Cleared in finally, so the flag drops even if attaching text throws.
      drx.evaluating = true;
      try {
        //
        // Attach the dependent text to every dependent element.
        //
        for (int i = 0, count = dependents.length; i < count; ++i) {
          Element el = dependents[i];
          // IMPORTANT: supply the dependent text.
          new ComponentDocument.DependentText(el);
          // Overwritten on each pass, so with dependents a, b, c it ends as c.
          drx.currentElement = el;
        }
      }
      finally {
        drx.evaluating = false;
      }
    }
  }


  /**
   * Takes the next element after currentElement, climbing to parents while an element has none. If
   * the climb runs out of parents, currentElement itself is evaluated; if currentElement is null,
   * nothing is evaluated.
   */
  private void evalNextElement() {
    Element el = currentElement;
    for (;;) {
      if (el == null) {
        if (currentElement != null)
          evalElement(currentElement);
        break;
      }
      else {
        Element child = XMLDocument.getNextElement(el);
        if (child != null) {
          evalElement(child);
          break;
        }
        else
          el = XMLDocument.getParentElement(el);
      }
    }
  }


  /**
   * The empty path is evaluated against el, and finally clears the flag even when evaluation
   * fails.
   */
  private void evalElement(Element el) {
    evaluating = true;
    try {
      super.evalXPath(el, "");
    }
    finally {
      evaluating = false;
    }
  }


  @Override
  public synchronized XObject evalXPath(Node node, String xpath)
      throws PxXMLException {
    // Entry is logged here and exit in finally, so every call logs a matched pair even when
    // evaluation throws.
    PxLog.syncLog(this, true, strings[0]);
    //
    // Evaluate one element first while no context has been created yet.
    //
    if (xpathContext == null)
      evalNextElement();

    try { 
      return super.evalXPath(node, xpath);
    }
    finally {
      PxLog.syncLog(this, false, strings[2]);
    }
  }


  @Override
  protected XPathContext createContext() {
    if (xpathContext == null) {
      // The provider is created first because the context constructor takes it, then linked back
      // with setContext; later calls return the same context until reset.
      PxExtensionProviderImpl jrx = new PxExtensionProviderImpl();
      xpathContext = new XPathContext(jrx);
      jrx.setContext(xpathContext);
    }
    return xpathContext;
  }


  @Override
  public synchronized void reset() {
    PxLog.syncLog(this, true, strings[3]);
    xpathContext = null;
    PxLog.syncLog(this, false, strings[1]);
  }


  static {
    // Fills six slots from two encoded sources in turn, cutting segments whose length is given by
    // a char after each segment. The first source uses state 88 and a first length of 28, the
    // second uses state 3 and a first length of 19.
    String[] decoded = new String[6];
    int px = 0;
    String encoded = "";
    int length = encoded.length();
    char charsPerString = '\u001c';
    int pos = -1;
    outer: while (true) {
      int state = 88;
      pos++;
      String sx = encoded.substring(pos, pos + charsPerString);
      int pass = -1;
      while (true) {
        String value = desamble(state, sx);
        switch (pass) {
        case 0:
          decoded[px++] = value;
          if ((pos += charsPerString) < length) {
            charsPerString = encoded.charAt(pos);
            break;
          }
          // Published only once the second source is used up; KEY_SPECIAL_XPATH comes from slot 4.
          strings = decoded;
          KEY_SPECIAL_XPATH = strings[4];
          break outer;
        default:
          decoded[px++] = value;
          if ((pos += charsPerString) < length) {
            charsPerString = encoded.charAt(pos);
            continue outer;
          }
          encoded = "";
          length = encoded.length();
          charsPerString = '\u0013';
          pos = -1;
          break;
        }
        state = 3;
        pos++;
        sx = encoded.substring(pos, pos + charsPerString);
        pass = 0;
      }
    }
  }
  /**
   * Same XOR scheme as the filter's helper, with a different seven-value cycle.
   */
  private static String desamble(int state, String sx) {
    char[] buf = toChars(sx);
    for (int i=0,l=buf.length; i<l; ++i) {
      int x;
      switch (i%7) {
      case 0: x = 36; break;
      case 1: x = 108; break;
      case 2: x = 24; break;
      case 3: x = 25; break;
      case 4: x = 81; break;
      case 5: x = 100; break;
      default: x = 38; break;
      }
      buf[i] ^= (state ^ x);
    }
    return new String(buf).intern();
  }
  /**
   * Inputs shorter than two chars get their first char XORed with 38 before desamble's loop.
   */
  private static char[] toChars(String s) {
    char[] buf = s.toCharArray();    
    if (buf.length<2)
      buf[0] ^= 38;
    return buf;
  }
}
