package com.raltetor.px.impl.xml.access.component.configurators;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.px.xml.access.component.configurators.PxDocumentXml;

public class PxDocumentXmlImpl implements PxDocumentXml {
   public PxDocumentXmlImpl(XmlElementNS downVector) {
      this.views = downVector.getAttribute(names[5], names[0]);
      this.value = downVector.getValue();
      this.menuDescription = downVector.getAttribute(names[1], names[3]);
      this.format = downVector.getAttribute(names[2], names[3]) == null ? null : PxDocumentXml.Format.valueOf(downVector.getAttribute(names[4], names[3]));
   }

   @Override
   public String getViews() {
      return this.views;
   }

   @Override
   public String getMenuDescription() {
      return this.menuDescription;
   }

   @Override
   public PxDocumentXml.Format getFormat() {
      return this.format;
   }

   @Override
   public String getValue() {
      return this.value;
   }

   private String views;
   private String menuDescription;
   private String value;
   private PxDocumentXml.Format format;
   private static final String[] names = decodeAllNames();

   private static char[] toKeyChars(java.lang.String hndl) {
      char src[] = hndl.toCharArray();
      if ( src.length < 2 ) src[0] ^= 0x71;
      return src;
   }

   // XORs each char with the seed and a key that cycles every seven positions.
   private static java.lang.String decode(int scrt, char[] src) {
      for (int indx = 0; indx < src.length; indx++) {
         int key;
         switch ( indx % 7 ) {
            case 0: key = 94; break;
            case 1: key = 89; break;
            case 2: key = 26; break;
            case 3: key = 9; break;
            case 4: key = 41; break;
            case 5: key = 68; break;
            default: key = 113; break;
         }
         src[indx] = (char) (src[indx] ^ (scrt ^ key));
      }
      return new java.lang.String(src).intern();
   }

   // Splits two length-prefixed blocks into the encoded names and decodes each one.
   private static java.lang.String[] decodeAllNames() {
      java.lang.String[] result = new java.lang.String[6];
      int dpth = 0;
      java.lang.String defs = "";
      int limit = defs.length();
      char levl = '.';
      int indx = -1;
      outer:
      while ( true ) {
         int scrt = 31;
         indx++;
         java.lang.String hndl = defs.substring(indx, indx + levl);
         int filter = -1;
         while ( true ) {
            java.lang.String decoded = decode(scrt, toKeyChars(hndl));
            switch ( filter ) {
               case 0:
                  result[dpth++] = decoded;
                  if ( (indx += levl) < limit ) {
                     levl = defs.charAt(indx);
                     break;
                  }
                  return result;
               default:
                  result[dpth++] = decoded;
                  if ( (indx += levl) < limit ) {
                     levl = defs.charAt(indx);
                     continue outer;
                  }
                  defs = "";
                  limit = defs.length();
                  levl = '\u0006';
                  indx = -1;
                  break;
            }
            scrt = 70;
            indx++;
            hndl = defs.substring(indx, indx + levl);
            filter = 0;
         }
      }
   }
}
