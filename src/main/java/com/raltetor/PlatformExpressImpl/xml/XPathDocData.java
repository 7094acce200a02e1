package com.raltetor.PlatformExpressImpl.xml;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.xml.PxDataWrapper;

import java.util.HashMap;
import java.util.Iterator;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.UserDataHandler;
import org.w3c.dom.Document;
import org.w3c.dom.Node;

public class XPathDocData
{
      HashMap xpaths = null; 
      public PxXPath getXPath( PxPrefixResolverInternal resolver ) {
         PxXPath px = null; 
         if ( xpaths == null ) 
            xpaths = new HashMap(); 
         else
            px = (PxXPath) xpaths.get(resolver); 
         
         if ( px == null ) {
            px = new PxXPathImpl(resolver); 
            xpaths.put( resolver, px); 
         }
         return px; 
      } 
   
      public PxXPath getXPath() {
         return getXPath( (PxPrefixResolverInternal) PxPrefixResolverFactoryImpl.getDefaultResolver() );
      }
   
      public void putSpecialXPath(Object object, PxXPath px) {
         if ( xpaths == null )
            xpaths = new HashMap(); 
         xpaths.put( object, px);   
      } 
   
      public PxXPath getSpecialXPath( Object object) { 
         if ( xpaths == null ) 
            return (null); 
         else
            return (PxXPath)xpaths.get( object ); 
      } 
   
      public void reset()
      {
         String[] cipherKeys = PxDataWrapperFactoryImpl.loadNames();
         
         if ( xpaths != null ) {
            for ( Iterator it = xpaths.values().iterator(); it.hasNext(); ) {
               PxXPathBase base = (PxXPathBase) it.next();
               base.reset(); 
            } 
         }
      } 

      public static XPathDocData getData(Document doc)
      {
         if (doc == null)
            return null; 
         synchronized( doc ) { 
            boolean logging = PxLog.getLogMask() <= 2; 
            if ( logging ) PxLog.syncLog( doc, true, strings[2] ); 
            try {
               DocumentImpl docImpl = (DocumentImpl) doc; 
               XPathDocData px = (XPathDocData) docImpl.getUserData(strings[3]); 
            
               if ( px == null ) { 
                  px = new XPathDocData(); 
                  ((DocumentImpl)doc).setUserData( strings[0], px, (UserDataHandler) null); 
               }
               return px; 
            }
            finally {
               if ( logging ) PxLog.syncLog( doc, false, strings[1] ); 
            } 
         } 
      }

      public static XPathDocData getData(Node o) 
      {
         return ( getData( (o instanceof Document) ? (Document)o : o.getOwnerDocument() ) );
      }

      public static XPathDocData getData(PxDataWrapper pxdw) 
      {
         return ( getData( (Node)pxdw.getDataNode() ) );
      }
   
      private static final String[] strings;

      static {
         // the string table is stored in two encoded parts with different keys
         String[] table = new String[4];
         int count = 0;
         String data = "";
         int dataLength = "".length();
         char partLength = '\u0005';
         int pos = -1;
         int key = 71;
         boolean secondPart = false;
         while (true) {
            pos++;
            table[count++] = decodeString(key, decodeChars(data.substring(pos, pos + partLength)));
            if ((pos += partLength) < dataLength) {
               partLength = data.charAt(pos);
               continue;
            }
            if (secondPart)
               break;
            secondPart = true;
            data = "";
            dataLength = "".length();
            partLength = '\u0014';
            pos = -1;
            key = 25;
         }
         strings = table;
      }

   private static char[] decodeChars(String string) {
      char[] charArray = string.toCharArray();
      if (charArray.length < 2) {
         charArray[0] = (char) (charArray[0] ^ 71);
      }
      return charArray;
   }

   private static String decodeString(int key1, char[] ca) {
      for (int i = 0, len = ca.length; i < len; i++) {
         char b = ca[i];
         int key2 = i % 7;
         switch (key2) {
         case 0: key2 = 105; break;
         case 1: key2 = 71; break;
         case 2: key2 = 47; break;
         case 3: key2 = 89; break;
         case 4: key2 = 91; break;
         case 5: key2 = 6; break;
         default: key2 = 71; break;    
         }
         b = (char) (key1 ^ b ^ key2);
         ca[i] = b;
      }
      return new String(ca).intern();
   }
}
