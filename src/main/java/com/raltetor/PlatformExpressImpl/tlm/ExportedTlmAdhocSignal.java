/*
 * Represents an exported ad hoc TLM signal as a port whose answers are fixed rather than read from
 * XML. It holds the name, the owner and a service built from the given initiative. The connection
 * bounds are constants, and the access type and access handle are null. The methodology string is
 * built once when the class loads, by XOR-transforming a literal, and every instance shares it.
 */
package com.raltetor.PlatformExpressImpl.tlm;

import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.tlm.PortAccessType;
import com.raltetor.PlatformExpress.design.tlm.TLMPortService;

import java.math.BigInteger;

public class ExportedTlmAdhocSignal
    extends TLMPortImpl
{
  private final String                name;
  private final TLMPortService        portService;
  private final PxComponent           owner;
  private static final String         methodology;
  
  public ExportedTlmAdhocSignal(final String name, final TLMPortService.Initiative initiative, final PxComponent owner )
  {
    // The no-argument superclass constructor sets no port XML and no port style, which is why the
    // service, access and connection getters that the superclass would read from XML are all
    // overridden here.
    super();
    this.name           = name;
    // Built with the public initiative constructor, so no service XML is set and
    // getVendorExtensions on this service returns null.
    this.portService    = new TLMPortServiceImpl(initiative);
    this.owner          = owner;
  }

  public String getName()
  {
    return name;
  }

  public TLMPortService getPortService()
  {
    return portService;
  }

  public BigInteger getMaxConnections()
  {
    // Fixed bounds: the maximum is zero and the minimum is one, whatever the owner or name.
    return BigInteger.ZERO;
  }

  public BigInteger getMinConnections()
  {
    return BigInteger.ONE;
  }

  public boolean isAllLogicalInitiativesAllowed()
  {
    return true;
  }

  public PortAccessType getPortAccessType()
  {
    return null;
  }

  public String getPortAccessHandle()
  {
    return null;
  }

  public String getMethodology()
  {
    return methodology;
  }

  public PxComponent getOwner()
  {
    return owner;
  }
  
  static 
  {
    // Key 61 is combined with the seven position masks in decryptString; the result is interned
    // and kept in the static field for all instances.
    methodology = decryptString( 61, decodeChars( "" ) );
  }

  private static char[] decodeChars( String str )
  {
    char[] buf = str.toCharArray();
    // Only input shorter than two chars has its first char XORed with 0x1e; longer input comes
    // back as its plain char array.
    if( buf.length < 2 )
    {
      buf[0] ^= 0x1e;
    }
    return buf;
  }

  // XORs each char with the key combined with a 7-entry rotating mask
  private static String decryptString( int param, char[] arg )
  {
    int count = arg.length;
    char[] buf = arg;
    int method = param;
    int idx = 0;

    while( count > idx )
    {
      int mask;
      switch( idx % 7 )
      {
        case 0:
          mask = 63;
          break;
        case 1:
          mask = 18;
          break;
        case 2:
          mask = 98;
          break;
        case 3:
          mask = 99;
          break;
        case 4:
          mask = 74;
          break;
        case 5:
          mask = 18;
          break;
        default:
          mask = 30;
          break;
      }
      // Each char is XORed with key ^ mask, in place in the given array; for example at index 0
      // with key 61 and mask 63, 61 ^ 63 = 2, so the char's second bit flips, and index 7 reuses
      // mask 63 because the masks repeat every seven positions.
      buf[idx] = (char)( buf[idx] ^ ( method ^ mask ) );
      idx++;
    }
    // Interning returns the pooled instance, so equal results share one String object.
    return new String( buf ).intern();
  }
}
