package com.raltetor.px.impl.xml.access.component.configurators;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import com.raltetor.px.xml.access.component.configurators.PxIconXml;

public class PxIconXmlImpl implements PxIconXml {
   public PxIconXmlImpl(XmlElementNS downVector) {
      this.views = downVector.getAttribute(names[0], names[4]);
      this.value = downVector.getValue();
      this.resolve = (downVector.getAttribute(names[1], names[2]) == null) ? null : PxConfigurabilityDescriptor.Resolve.getValue(downVector.getAttribute(names[3], names[2]));
      this.id = downVector.getAttribute(names[5], names[2]);
   }

   @Override
   public String getViews() {
      return this.views;
   }

   @Override
   public PxConfigurabilityDescriptor.Resolve getResolve() {
      return this.resolve;
   }

   @Override
   public String getValue() {
      return this.value;
   }

   @Override
   public String getId() {
      return this.id;
   }

   private String views;
   private PxConfigurabilityDescriptor.Resolve resolve;
   private String id;
   private String value;
   private static final String[] names = decodeAllNames();

   private static char[] toKeyChars(java.lang.String hndl) {
      char src[] = hndl.toCharArray();
      if ( src.length < 2 ) src[0] ^= (char)63;
      return src;
   }

   // XORs each char with the seed and a key that cycles every seven positions.
   private static java.lang.String decode(int scrt, char[] src) {
      for (int indx = 0; indx < src.length; indx++) {
         int key;
         switch ( indx % 7 ) {
            case 0: key = 91; break;
            case 1: key = 73; break;
            case 2: key = 36; break;
            case 3: key = 46; break;
            case 4: key = 108; break;
            case 5: key = 30; break;
            default: key = 63; break;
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
      char levl = '\u0005';
      int indx = -1;
      outer:
      while ( true ) {
         int scrt = 93;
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
                  levl = '.';
                  indx = -1;
                  break;
            }
            scrt = 66;
            indx++;
            hndl = defs.substring(indx, indx + levl);
            filter = 0;
         }
      }
   }
}
