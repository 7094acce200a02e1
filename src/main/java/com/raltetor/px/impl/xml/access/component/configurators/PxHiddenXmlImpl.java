package com.raltetor.px.impl.xml.access.component.configurators;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.px.xml.access.component.configurators.PxHiddenXml;

public class PxHiddenXmlImpl implements PxHiddenXml {
   public PxHiddenXmlImpl(XmlElementNS downVector) {
      this.views = downVector.getAttribute(names[0], names[1]);
      this.value = downVector.getValue();
   }

   @Override
   public String getViews() {
      return this.views;
   }

   @Override
   public String getValue() {
      return this.value;
   }

   private String views;
   private String value;
   private static final String[] names = decodeAllNames();

   private static char[] toKeyChars(java.lang.String hndl) {
      char src[] = hndl.toCharArray();
      if ( src.length < 2 ) src[0] ^= (char)83;
      return src;
   }

   // XORs each char with the seed and a key that cycles every seven positions.
   private static java.lang.String decode(int scrt, char[] src) {
      for (int indx = 0; indx < src.length; indx++) {
         int key;
         switch ( indx % 7 ) {
            case 0: key = 6; break;
            case 1: key = 37; break;
            case 2: key = 25; break;
            case 3: key = 42; break;
            case 4: key = 18; break;
            case 5: key = 16; break;
            default: key = 83; break;
         }
         src[indx] = (char) (src[indx] ^ (scrt ^ key));
      }
      return new java.lang.String(src).intern();
   }

   // Splits the length-prefixed block into the encoded names and decodes each one.
   private static java.lang.String[] decodeAllNames() {
      java.lang.String[] result = new java.lang.String[2];
      int dpth = 0;
      java.lang.String defs = "";
      int limit = defs.length();
      char levl = '\u0005';
      int indx = -1;
      while ( true ) {
         indx++;
         java.lang.String hndl = defs.substring(indx, indx + levl);
         result[dpth++] = decode(62, toKeyChars(hndl));
         if ( (indx += levl) >= limit ) {
            return result;
         }
         levl = defs.charAt(indx);
      }
   }
}
