package com.raltetor.PlatformExpressImpl.xml;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.util.PxParameterList;
import com.raltetor.PlatformExpress.xml.PxDataNode;
import com.raltetor.PlatformExpress.xml.PxDataWrapper;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpress.xml.PxXMLException;
import com.raltetor.PlatformExpress.xml.PxXSLTTransformer;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.px.common.SchemaVersion;
import com.raltetor.px.common.VersionString;
import com.raltetor.px.common.utility.StringUtility;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;

import javax.xml.parsers.SAXParser;
import javax.xml.parsers.SAXParserFactory;
import javax.xml.transform.Templates;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.apache.xerces.dom.DocumentImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Node;
import org.xml.sax.SAXException;
import org.xml.sax.helpers.DefaultHandler;

public class PxXSLTTransformerImpl implements PxXSLTTransformer
{
   private Templates templates = null; 
   private String stylesheetPath = null; 
   private PxParameterList parameters = null; 

   private static final String[] strings;

   static {
      // the message table is stored in two encoded parts with different keys
      String[] table = new String[13];
      int count = 0;
      String data = "";
      int dataLength = "".length();
      char partLength = '\u0010';
      int pos = -1;
      int key = 102;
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
         partLength = '\u0012';
         pos = -1;
         key = 54;
      }
      strings = table;
   }


   public PxXSLTTransformerImpl( String stylesheetPath, PxParameterList parameterList)
   {
      this.stylesheetPath = stylesheetPath; 
      this.parameters = parameterList; 
   }

   private Document transformDocument( Document source )  throws PxXMLException
   {
      String[] cipherKeys = PxDataWrapperFactoryImpl.loadNames();
      DocumentImpl documentImpl = new DocumentImpl();
      checkVersion(); 
    
      {
         TransformerFactory factory = TransformerFactory.newInstance();
         StreamSource stylesheetSource = new StreamSource(new File(stylesheetPath));
         try {
            templates = factory.newTemplates(stylesheetSource);
         }
         catch( javax.xml.transform.TransformerConfigurationException tcle ) {
            throw PxXMLException.newException( strings[9] + stylesheetPath +
               strings[1] + tcle.getMessage(), tcle );
         }
      } 

      try {
         Transformer transformer = templates.newTransformer();
         if ( parameters != null ) {
            String [] nameArray = parameters.getParameterNames(); 
            
            if ( nameArray != null && nameArray.length > 0 ) {
               for ( String name : nameArray ) {
                  transformer.setParameter( name, parameters.getParameter( name ) );
               }
            } 
         }    

         transformer.transform(new DOMSource(source), new DOMResult( documentImpl ) );
         return documentImpl;
      }
      catch ( Exception e ) {
         throw PxXMLException.newException( e.getMessage(), e );
      }

   } 

   @Override
   public InputStream transform(InputStream input) throws PxXMLException
   {
      String[] cipherKeys = PxDataWrapperFactoryImpl.loadNames();
      
      checkVersion();
      {
         TransformerFactory factory = TransformerFactory.newInstance();
         StreamSource stylesheetSource = new StreamSource(new File(stylesheetPath));
         try {
            templates = factory.newTemplates(stylesheetSource);
         }
         catch( javax.xml.transform.TransformerConfigurationException tcle ) {
            throw PxXMLException.newException( strings[2] + stylesheetPath +
               strings[7] + tcle.getMessage(), tcle );
         }
      } 

      ByteArrayOutputStream output = new ByteArrayOutputStream();                              
      try {
         Transformer transformer = templates.newTransformer();
         if ( parameters != null ) {
            String [] nameArray = parameters.getParameterNames(); 
            
            if ( nameArray != null && nameArray.length > 0 ) {
               for ( String name : nameArray ) {
                  transformer.setParameter( name, parameters.getParameter( name ) );
               }
            } 
         }
         transformer.transform(new StreamSource(input), new StreamResult( output ));
      }
      catch ( Exception e ) {
         throw PxXMLException.newException( e.getMessage(), e );
      }
      ByteArrayInputStream istr = new ByteArrayInputStream( output.toByteArray() );  
      if ( PxUserDataManager.getCipherKeys() != null )
         PxDataWrapperFactoryImpl.storeNames( new String[4] );
      
      return istr;
   } 

   @Override
   public PxDataNode transform(PxDataNode source) throws PxXMLException
   {
      Document src = ((Node)source.getDataNode()).getOwnerDocument();
      Document newDoc = transformDocument( src );
      return new PxDataNodeImpl( newDoc );
   } 

   @Override
   public PxElement transform(PxDataWrapper source) throws PxXMLException
   {
      Document src = ((Node)source.getDataNode()).getOwnerDocument();
      Document newDoc = transformDocument( src );
      PxDataWrapperFactoryImpl factory = (PxDataWrapperFactoryImpl)source.getFactory();
      return factory.newWrapper( newDoc.getDocumentElement() );
   } 

   private void checkVersion() throws PxXMLException
   {
      String[] cipherKeys = PxDataWrapperFactoryImpl.loadNames();
      
      try {
         String pi = readProcessingInstruction( stylesheetPath );
         if ( StringUtility.isValidNonWhiteString(pi) ) {
            VersionString sversion = new VersionString( pi );
            if ( SchemaVersion.getCurrent().compareTo( sversion ) >= 0 )
               return;
            PxLog.warn( this, strings[11] + stylesheetPath + 
                strings[5] + pi + 
                strings[4] + strings[0] + SchemaVersion.getCurrent() + 
                strings[12]);
            if ( cipherKeys != null )
               return;
         }
         PxLog.warn( this, strings[10] + stylesheetPath + strings[6] + strings[3] );
      }
      catch (SAXException e) {
         throw PxXMLException.newException( strings[8] + stylesheetPath, e );
      } 
   }

   private static String readProcessingInstruction( String fileName )
    throws SAXException
   {
      if ( parserHolder.get() == null ) {
         try {
            SAXParserFactory factory = SAXParserFactory.newInstance();
            parserHolder.set( factory.newSAXParser() );
         }
         catch (Exception e) {
            PxLog.exception( null, e );
         } 
      }
      Handler handler = new Handler();
      try {
         ((SAXParser) parserHolder.get()).parse( new File(fileName), handler );
      } 
      catch(IOException e) {
         throw new SAXException(e.getMessage(), e);
      }
      return handler.instructionData;
   }
   
   private static class Handler extends DefaultHandler
   {
      String instructionData = null;

      private static final String tagName;

      private static final String[] names;

      static {
         String[] table = new String[2];
         int count = 0;
         String data = "";
         int dataLength = "".length();
         char partLength = '\u000f';
         int pos = -1;
         while (true) {
            pos++;
            table[count++] = decodeString(15, decodeChars(data.substring(pos, pos + partLength)));
            if ((pos += partLength) >= dataLength)
               break;
            partLength = data.charAt(pos);
         }
         names = table;
         tagName = names[0];
      }

      @Override
      public void processingInstruction( String target, String data ) throws SAXException
      {
         try {
            super.processingInstruction( target, data );
            if(names[1].equals( target ) ) {
               instructionData = data;
               this.endDocument();
            } 
         }
         catch (SAXException sxe) { throw asSaxException(sxe); }
      } 

      private static char[] decodeChars(String string) {
         char[] charArray = string.toCharArray();
         if (charArray.length < 2) {
            charArray[0] = (char) (charArray[0] ^ 107);
         }
         return charArray;
      }
      
      private static String decodeString(int key1, char[] ca) {
         for (int i = 0, len = ca.length; i < len; i++) {
            char b = ca[i];
            int key2 = i % 7;
            switch (key2) {
            case 0: key2 = 46; break;
            case 1: key2 = 75; break;
            case 2: key2 = 20; break;
            case 3: key2 = 121; break;
            case 4: key2 = 126; break;
            case 5: key2 = 48; break;
            default: key2 = 107; break;    
            }
            b = (char) (key1 ^ b ^ key2);
            ca[i] = b;
         }
         return new String(ca).intern();
      }
   } 
   private static SAXException asSaxException(SAXException sxe) {
      return sxe;
   }


   private static ThreadLocal parserHolder = new ThreadLocal();
   
   private static char[] decodeChars(String string) {
      char[] charArray = string.toCharArray();
      if (charArray.length < 2) {
         charArray[0] = (char) (charArray[0] ^ 51);
      }
      return charArray;
   }
   
   private static String decodeString(int key1, char[] ca) {
      for (int i = 0, len = ca.length; i < len; i++) {
         char b = ca[i];
         int key2 = i % 7;
         switch (key2) {
         case 0: key2 = 17; break;
         case 1: key2 = 51; break;
         case 2: key2 = 110; break;
         case 3: key2 = 56; break;
         case 4: key2 = 80; break;
         case 5: key2 = 84; break;
         default: key2 = 51; break;    
         }
         b = (char) (key1 ^ b ^ key2);
         ca[i] = b;
      }
      return new String(ca).intern();
   }
}
