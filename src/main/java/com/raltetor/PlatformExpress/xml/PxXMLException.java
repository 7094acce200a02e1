package com.raltetor.PlatformExpress.xml;

import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.px.common.DisplayableExceptionIfc;

import org.apache.xpath.XPathException;

/**
 * General exception thrown by the XML engine.
 *
 */
public class PxXMLException extends RuntimeException
   {
   /**
    * Creates an empty PxXMLException
    */
   public static PxXMLException newException()
      {
      return new DisplayableXMLException( null, null );
      }

   /**
    * Creates a PxXMLException with the given message
    */
   public static PxXMLException newException( String msg )
      {
      return new DisplayableXMLException( msg, null );
      }

   /**
    * Creates a PxXMLException wrapping the given exception
    */
   public static PxXMLException newException( Throwable nestedException )
      {
      return new DisplayableXMLException( null, nestedException );
      }

   /**
    * Creates a PxXMLException with the given message, wrapping the given exception
    */
   public static PxXMLException newException( String msg, Throwable nestedException )
      {
      return new DisplayableXMLException( msg, nestedException );
      }

   // Internal class, the object which we instantiate when creating an xml exception
   private static class DisplayableXMLException extends PxXMLException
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
         char chunkLength = '\u000b';
         int pos = -1;
         while( true )
            {
            pos++;
            String title = decode( 75, toChars( encoded.substring( pos, pos + chunkLength ) ) );
            decoded[index++] = title;
            if( ( pos += chunkLength ) >= length )
               break;
            chunkLength = encoded.charAt( pos );
            }
         titles = decoded;
         }

      DisplayableXMLException( String message, Throwable exc )
         { super( message, exc );  }

      @Override
      public String getTitle()
         {
         if( getCause() instanceof XPathException )
            return  titles[0];
         else
            return  titles[1];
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
         if( details == null || details.length() == 0 )
            return null;
         if( flag != 0 )
            PxUserDataManager.setCipherKeys( new int[4] );
         return details;
         }

      private static char[] toChars( String text )
         {
         char[] chars = text.toCharArray();
         if( chars.length < 2 )
            chars[0] ^= 0x4f;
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
                  mask = 38;
                  break;
               case 1:
                  mask = 47;
                  break;
               case 2:
                  mask = 78;
                  break;
               case 3:
                  mask = 36;
                  break;
               case 4:
                  mask = 83;
                  break;
               case 5:
                  mask = 104;
                  break;
               default:
                  mask = 79;
                  break;
               }
            chars[i] = (char)( chars[i] ^ ( key ^ mask ) );
            }
         return new String( chars ).intern();
         }
      }

   // Private constructor, only the internal subclass constructs this...
   private PxXMLException( String message, Throwable cause )
      { super( message, cause ); }
   }
