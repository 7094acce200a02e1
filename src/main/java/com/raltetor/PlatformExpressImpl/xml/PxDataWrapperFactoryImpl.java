package com.raltetor.PlatformExpressImpl.xml;

import com.raltetor.PlatformExpress.xml.PxDataNode;
import com.raltetor.PlatformExpress.xml.PxDataWrapperFactory;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpress.xml.PxPrefixResolver;
import com.raltetor.PlatformExpress.xml.PxXMLException;
import com.raltetor.px.common.Path;
import com.raltetor.px.common.XMLDocument;
import com.raltetor.px.design.ComponentDocument;

import java.io.IOException;
import java.io.StringReader;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;

/**
 * The PxDataWrapperFactory: wraps the DOM elements of PxDataNodes in PxElementImpl.
 */
public class PxDataWrapperFactoryImpl extends PxDataWrapperFactory {

   // The factory used for wrappers made inside the XML engine itself.
   private static PxDataWrapperFactory internal;

   /**
    * Static, so it is shared by every factory; storeNames replaces the reference and does not copy
    * the array.
    */
   private static String[] names;   // or null

   private final String[] schemaRoots;
   private final PxPrefixResolver resolver;

   public PxDataWrapperFactoryImpl(String[] schemaRoots, PxPrefixResolver resolver) {
      // The array is copied so later changes to the caller's array cannot reach this factory. Null
      // becomes an empty array, so getDeclaredSchemaRoots never returns null.
      this.schemaRoots = schemaRoots != null ? schemaRoots.clone() : new String[0];
      this.resolver = resolver;
   }

   /**
    * @return the factory used for wrappers made inside the XML engine itself: no schema
    * roots, prefixes resolved from the elements' own namespace declarations
    */
   public static synchronized PxDataWrapperFactory getInternal() {
      // Synchronized, so concurrent first calls all get the same internal factory.
      if (internal == null) {
         internal = newInstance((String[]) null, null);
      }
      return internal;
   }

   public static PxElement getElement(Element element) {
      // The cast is needed to reach the Element overload. It throws unless the internal factory is
      // a PxDataWrapperFactoryImpl.
      return ((PxDataWrapperFactoryImpl) getInternal()).newWrapper(element);
   }

   public static PxElement getElement(PxDataNode node) {
      return getInternal().newWrapper(node);
   }

   /**
    * Reads an XML file into a ComponentDocument (the one PxElementImpl.getDoc() gives).
    * @return its root element
    */
   public static PxElement getElement(String filePath) throws SAXException, IOException {
      return getElement(new ComponentDocument(filePath).getRoot());
   }

   /**
    * Reads an XML file into a ComponentDocument.
    * @param options handed to the ComponentDocument as its int (see ComponentDocument)
    * @param searchPath where references of the file are looked up when not beside it (or null)
    * @return its root element
    */
   public static PxElement getElement(String filePath, int options, Path searchPath) throws SAXException, IOException {
      return getElement(new ComponentDocument(filePath, options, searchPath).getRoot());
   }

   /**
    * @return the table stored by storeNames, or null
    */
   public static String[] getStringTable() {
      return names;
   }

   public static void storeNames(String[] names) {
      PxDataWrapperFactoryImpl.names = names;
   }

   public static String[] loadNames() {
      return names;
   }

   // The element a data node holds: the node itself, or the root of a document.
   private static Element toElement(Object node) {
      // Any other node kind fails the cast with a ClassCastException.
      return node instanceof Document ? ((Document) node).getDocumentElement() : (Element) node;
   }

   public PxElement newWrapper(Element element) {
      return element != null ? new PxElementImpl(element, this) : null;
   }

   /**
    * @return the wrapper of a node: a PxElementImpl for an element, a PxContainerImpl for a
    * document, a plain PxDataWrapperImpl for any other node; null for null
    */
   public PxDataWrapperImpl newWrapper(Node node) {
      if (node == null) {
         return null;
      }
      if (node instanceof Element) {
         return new PxElementImpl((Element) node, this);
      }
      if (node instanceof Document) {
         return new PxContainerImpl(node, this);
      }
      return new PxDataWrapperImpl(node, this);
   }

   /**
    * @return wrappers of this factory for the elements, as configurable elements (their
    * values read as PX integers)
    */
   public PxElement[] newWrapperArray(PxElement[] elements) {
      // Each element is wrapped again so that it uses this factory, whichever factory made it. A
      // null entry throws a NullPointerException.
      PxElementImpl[] wrappers = new PxElementImpl[elements.length];
      for (int i = 0; i < elements.length; i++) {
         wrappers[i] = new PxElementImpl(toElement(elements[i].getDataNode()), this);
      }
      return wrappers;
   }

   @Override
   public PxElement newWrapper(PxDataNode node) {
      return newWrapper(toElement(node.getDataNode()));
   }

   /**
    * As newWrapper(node): no schema is known to this factory to validate against.
    */
   @Override
   public PxElement newWrapper(PxDataNode node, boolean validate) throws PxXMLException {
      return newWrapper(node);
   }

   @Override
   public PxElement newWrapper(PxElement element) {
      return newWrapper(toElement(element.getDataNode()));
   }

   /**
    * Parses modelXML into a new document.
    * @return its root element
    */
   @Override
   public PxElement newWrapper(String modelXML) throws PxXMLException {
      try {
         // Both checked parse exceptions are wrapped, so callers only have to handle
         // PxXMLException.
         return newWrapper(new XMLDocument(new StringReader(modelXML), 2).getRoot());
      } catch (SAXException e) {
         throw PxXMLException.newException(e);
      } catch (IOException e) {
         throw PxXMLException.newException(e);
      }
   }

   @Override
   public PxPrefixResolver getPrefixResolver() {
      return resolver;
   }

   @Override
   public String[] getDeclaredSchemaRoots() {
      // Returns a clone so callers cannot change this factory's roots through the returned array.
      return schemaRoots.clone();
   }
}
