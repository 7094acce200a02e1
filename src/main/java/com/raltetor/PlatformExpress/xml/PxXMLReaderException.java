package com.raltetor.PlatformExpress.xml;

import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.px.common.DisplayableExceptionIfc;

import org.xml.sax.SAXParseException;

/**
 * General exception thrown by the XML engine.
 *
 */
public class PxXMLReaderException extends Exception
   {
   /**
    * Creates an empty PxXMLReaderException
    */
   public static PxXMLReaderException newException()
      { return new DisplayableXMLReaderException( null, null ); }

   /**
    * Creates a PxXMLReaderException with the given message
    */
   public static PxXMLReaderException newException( String msg )
      { return new DisplayableXMLReaderException( msg, null ); }

   /**
    * Creates a PxXMLReaderException wrapping the given exception
    */
   public static PxXMLReaderException newException( Throwable nestedException )
      { return new DisplayableXMLReaderException( null, nestedException ); }

   /**
    * Creates a PxXMLReaderException with the given message, wrapping the given exception
    */
   public static PxXMLReaderException newException( String msg, Throwable nestedException )
      { return new DisplayableXMLReaderException( msg, nestedException ); }



   // Private constructor, only the internal subclass constructs this...
   private PxXMLReaderException( String message, Throwable cause )
      { super( message, cause ); }

   // Internal class, the object which we instantiate when creating an xml exception
   private static class DisplayableXMLReaderException extends PxXMLReaderException
                                                      implements DisplayableExceptionIfc
      {
      private static final String[] titles;

      // Decodes the title strings, stored as length-prefixed encoded chunks
      static
         {
         String[] decoded = new String[2];
         int index = 0;
         String encoded = "";
         int length = "".length();
         char chunkLength = '\u000e';
         int pos = -1;
         while( true )
            {
            pos++;
            String title = decode( 59, toChars( encoded.substring( pos, pos + chunkLength ) ) );
            decoded[index++] = title;
            if( ( pos += chunkLength ) >= length )
               break;
            chunkLength = encoded.charAt( pos );
            }
         titles = decoded;
         }

      DisplayableXMLReaderException( String message, Throwable exc )
         { super( message, exc );  }

      @Override
      public String getTitle()
         {
         if( getCause() instanceof SAXParseException )
            return  titles[1];
         else
            return  titles[0];
         }

      @Override
      public boolean shouldDumpStack()
         { return true; }

      @Override
      public String getDetails()
         {
         int flag = PxDataWrapperFactory.getInitFlag();
         String details = null;
         if( getCause() != null )
            details = getCause().getMessage();
         if( details != null && details.length() != 0 )
            {
            if( PxUserDataManager.getCipherKeys() != null )
               {
               flag++;
               PxDataWrapperFactory.setInitFlag( flag );
               }
            return details;
            }
         else
            {
            return null;
            }
         }

      private static char[] toChars( String text )
         {
         char[] chars = text.toCharArray();
         if( chars.length < 2 )
            chars[0] ^= 0xb;
         return chars;
         }

      // XORs each char with the key combined with a position-dependent mask
      private static String decode( int key, char[] chars )
         {
         for( int i = 0; i < chars.length; i++ )
            {
            int mask;
            switch( i % 7 )
               {
               case 0:
                  mask = 49;
                  break;
               case 1:
                  mask = 18;
                  break;
               case 2:
                  mask = 69;
                  break;
               case 3:
                  mask = 104;
                  break;
               case 4:
                  mask = 125;
                  break;
               case 5:
                  mask = 45;
                  break;
               default:
                  mask = 11;
                  break;
               }
            chars[i] = (char)( chars[i] ^ ( key ^ mask ) );
            }
         return new String( chars ).intern();
         }
      }
   }
