/*
 * Builds a component document for the persistent part of a design from schema text assembled at
 * class load, and ties each instance to its PersistentDesignData through a weak reference stored
 * as document user data. parseDoc parses that text into a static cached XMLDocument on first use
 * and hands each caller a clone from cloneDoc. If parsing fails, the error is logged, the cache
 * stays null, null is returned, and the next call tries again. The constructor then calls
 * restrict, logging a PropertyStructureException instead of throwing it. Both data node accessors
 * return the document root.
 */
package com.raltetor.PlatformExpressImpl.designData.xml;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.xml.PxDataNode;
import com.raltetor.PlatformExpressImpl.design.PersistentDesignData;
import com.raltetor.PlatformExpressImpl.xml.XMLUtil;
import com.raltetor.px.common.SchemaVersion;
import com.raltetor.px.common.XMLDocument;
import com.raltetor.px.design.ComponentDocument;
import com.raltetor.px.design.PropertyStructureException;

import java.io.IOException;
import java.io.StringReader;
import java.lang.ref.WeakReference;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/**
 * An XML representation of the persistent part of a PersistentDesignData. 
 *
 */
public class PersistentDesignDataXml extends ComponentDocument implements PxDataNode
{

   public PersistentDesignDataXml(PersistentDesignData persistentDesignData)
   {
      // parseDoc runs before the superclass constructor, so the document exists before user data
      // is attached; on a failed parse it passes null.
      super(parseDoc());
      
      //store a weak ref to the PersistentDesignData as document user data
      XMLUtil.setDocumentUserData(strings[ 2], this, 
         new WeakReference(persistentDesignData));
      
      try
      {
         // Runs after the user data is set, so that data is already present on the document.
         restrict();
      }
      catch (PropertyStructureException e)
      {
         PxLog.exception(this, e);
      }
   }
   
   
   private static XMLDocument cachedDocument;
   
   public static Document parseDoc()
   {
      // Parsing happens only while no document is cached, so a successful parse is reused by every
      // later call.
      if (cachedDocument == null)
      {
         try
         {
            cachedDocument = new XMLDocument(new StringReader(schemaDocument), 2);
         }
         catch (SAXException e)
         {
            PxLog.exception(null, e);
         }
         catch (IOException e)
         {
            PxLog.exception(null, e);
         }
      }
      if (cachedDocument != null)
      {
         return cachedDocument.cloneDoc();
      }
      
      return null;
   }
   
   
   @Override
   public Object getDataNode()
   {
      return getRoot();
   }
   

   @Override
   public Object getEditableDataNode()
   {
      // Editable and read-only access return the same root node.
      return getDataNode();
   }

   private static final String[] strings;
   private static final String schemaDocument;

   //decodes the string table, then builds the schema document text
   static
   {
      // A single block decoded with key 126; the first length is the char literal ',', which
      // counts as its code value, 44.
      String[] decoded = new String[3];
      int count = 0;
      String packed = "";
      int packedLength = "".length();
      char chunkLength = ',';
      int pos = -1;
      while (true)
      {
         pos++;
         String value = decode(126, toChars(packed.substring(pos, pos + chunkLength)));
         decoded[count++] = value;
         if ((pos += chunkLength) >= packedLength)
         {
            break;
         }
         chunkLength = packed.charAt(pos);
      }
      strings = decoded;
      // The current SchemaVersion is placed between two table entries once, at class load, so the
      // schema text keeps that version for the life of the class.
      schemaDocument = strings[ 1] 
         + SchemaVersion.getCurrent() + strings[ 0];
   }

   private static char[] toChars(String chunk)
   {
      char[] chars = chunk.toCharArray();
      if (chars.length < 2)
      {
         chars[0] ^= 0x4f;
      }
      return chars;
   }

   private static String decode(int key, char[] chars)
   {
      // Each char is XORed with key ^ mask, the mask cycling every seven positions.
      for (int index = 0; index < chars.length; index++)
      {
         int mask;
         switch (index % 7)
         {
            case 0: mask = 73;
                break;
            case 1: mask = 61;
                break;
            case 2: mask = 66;
                break;
            case 3: mask = 56;
                break;
            case 4: mask = 115;
                break;
            case 5: mask = 95;
                break;
            default: mask = 79;
                break;
         }
         chars[index] = (char) (chars[index] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }
}
