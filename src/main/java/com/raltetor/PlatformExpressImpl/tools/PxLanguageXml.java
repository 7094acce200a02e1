/*
 * Loads the languages defined in an XML file and wraps each child element as a language exposing
 * its name, parameters and configuration elements. loadLanguages parses the file and builds one
 * PxLanguageXml per child element, in document order. copy makes a new wrapper over the same
 * element, with fresh parameter and configuration views. Equality and hashing go by name alone.
 * Error-message texts and the name attribute key come from a string table built at class load by
 * XOR-transforming literals.
 */
package com.raltetor.PlatformExpressImpl.tools;

import com.raltetor.PlatformExpress.common.xmldata.support.XmlFactory;
import com.raltetor.PlatformExpress.configurable.PxConfigEditingContext;
import com.raltetor.PlatformExpress.configurable.PxConfigurationElement;
import com.raltetor.PlatformExpress.util.PxParameterList;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpress.xml.PxXMLException;
import com.raltetor.PlatformExpressImpl.configurable.ConfigurationMap;
import com.raltetor.PlatformExpressImpl.design.PxComponentII;
import com.raltetor.PlatformExpressImpl.design.PxDesignImpl;
import com.raltetor.PlatformExpressImpl.design.PxDesignObjectIdentifier;
import com.raltetor.PlatformExpressImpl.design.PxEditableDesignObject;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.PlatformExpressImpl.util.PxParameterListImpl;
import com.raltetor.PlatformExpressImpl.xml.PxDataWrapperFactoryImpl;
import com.raltetor.PlatformExpressImpl.xml.PxElementImpl;
import com.raltetor.px.design.ComponentDocument;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;

import java.io.IOException;
import java.util.Collections;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Element;
import org.xml.sax.SAXException;

public class PxLanguageXml
    implements PxLanguage, PxEditableDesignObject
{
  private final PxElementImpl element;
  private final String sourcePath;
  private final String sourceRoot;
  
  private final String name;
  private final PxParameterList parameters;
  
  private ConfigurationMap configurationMap;
  private PxConfigEditingContext editingContext;
  
  private PxDesignObjectIdentifier designIdentifier;
  
  public static PxLanguageXml[] loadLanguages(String xmlPath, String identifier) throws PxXMLException
  {
    // The load flag comes from PxLanguagesFactory; a non-zero flag also replaces the shared cipher
    // keys with a new four-element array before any language is built.
    final int nIndentRadix = PxLanguagesFactory.selectLoadFlag();
    PxElement languagesElement;
    try
    {
      languagesElement = PxDataWrapperFactoryImpl.getElement(xmlPath);
    }
    catch(IOException ex)
    {
      // IOException and SAXException are both rethrown as PxXMLException, with a message of the
      // path and the cause's message, and with the cause attached.
      throw PxXMLException.newException( strings[2] + xmlPath + strings[0] + ex.getMessage(), ex);
    }
    catch(SAXException ex)
    { 
      throw PxXMLException.newException( strings[3] + xmlPath + strings[1] + ex.getMessage(), ex);
    }
    PxElement[] languageElements = languagesElement.getChildElements();
    // One slot per child element, in document order.
    PxLanguageXml languageList[] = new PxLanguageXml[languageElements.length];

    int i = 0;
    // with a non-zero load flag the first entry is built before the bound is checked
    boolean checkBound = ( nIndentRadix == 0 );
    if( !checkBound )
    {
      PxUserDataManager.setCipherKeys( new int[4] );
    }
    while( true )
    {
      if( checkBound && i >= languageElements.length )
      {
        return languageList;
      }
      // Each language keeps the file path as sourcePath and the caller's identifier as sourceRoot.
      languageList[i] = new PxLanguageXml(languageElements[i], xmlPath, identifier);
      i++;
      checkBound = true;
    }
  }
  
    public static PxLanguageXml copy(PxLanguageXml other)
    {
        // The copy shares the DOM element but gets new parameter and configuration views;
        // editingContext and designIdentifier are not carried over, so the copy starts without
        // them.
        return new PxLanguageXml(other);
    }
    
    private PxLanguageXml(PxLanguageXml other)
    {
        this.element    = other.element;
        this.sourcePath = other.sourcePath;
        this.sourceRoot = other.sourceRoot;
        this.name       = other.name;
        
        this.parameters = new PxParameterListImpl( (Element)element.getDataNode(), this );
        
        this.configurationMap = new ConfigurationMap( XmlFactory.newDomReferenceNS((Element)element.getDataNode()), this );
    }
    
    private PxLanguageXml(PxElement element, String path, String identifier)
    {
        super();
        this.element = (PxElementImpl)element;
        this.sourcePath = path;
        this.sourceRoot = identifier;
        // The name attribute key is the fifth entry of the string table.
        this.name = element.getAttribute( strings[4] );
        
        this.parameters = new PxParameterListImpl( (Element)element.getDataNode(), this );
        
        // ConfigurationMap reads from the same DOM element, wrapped as a namespace-aware
        // reference, so the parameters and the configuration see the same node.
        this.configurationMap = new ConfigurationMap( XmlFactory.newDomReferenceNS((Element)this.element.getDataNode()), this );
    }

    @Override
    public String getName()
    {
        return name;
    }
    
    @Override
    public PxParameterList getParameters()
    {
        return parameters;
    }
    
    @Override
    public String toString()
    {
        return name;
    }
    
    @Override
    public boolean equals(Object o)
    {
        if( this == o ) {
            return true;
          }
        if( ! (o instanceof PxLanguageXml) ) {
            return false;
          }
        PxLanguageXml other = (PxLanguageXml)o;
        // Languages with the same name are equal even when their source paths or elements differ;
        // hashCode uses the same name, which keeps the two consistent for hash-based collections.
        if( ! this.name.equals( other.name ) ) {
            return false;
          }
        return true;
    }
    
    @Override
    public int hashCode()
    {
        return name.hashCode();
    }

    @Override
    public List<PxConfigurationElement> getConfigurationElements()
    {
        return configurationMap.getConfigurationElements();
    }
    
    @Override
    public PxConfigurationElement getConfigurationElement( final String configId )
    {
        return configurationMap.getConfigurationElement(configId);
    }

    @Override
    public PxConfigurationElement getConfigurationElement( final PxConfigurabilityDescriptor desc )
    {
      if( (configurationMap == null) ) {
          return null;
        }
      return configurationMap.getConfigurationElement(desc);
    }
    
    @Override
    public Map<String,PxConfigurabilityDescriptor> getConfigIDMap()
    {
      if( (configurationMap == null) ) {
          // With no map, an empty map is returned rather than null.
          return Collections.emptyMap();
        }
      return configurationMap.getConfigIDMap();
    }

    @Override
    public PxConfigEditingContext getConfigEditor()
    {
        return editingContext;
    }
    
    public void setEditingContext( final PxConfigEditingContext context )
    {
        editingContext = context;
    }

    @Override
    public PxDesignImpl getDesignImpl()
    {
        // A language belongs to no design, component or document, so these three getters return
        // null.
        return null;
    }
    
    @Override
    public PxDesignObjectIdentifier getDesignIdentifier()
    {
      if( designIdentifier == null )
      {
        // Created on first request and then reused; since identifiers compare equal by class, any
        // two of them are interchangeable.
        designIdentifier = new PxLanguageIdentifier();
      } 
      return designIdentifier;
    }

    @Override
    public ComponentDocument getOldImplDoc()
    {
        return null;
    }
    
    @Override
    public PxComponentII getParentImpl()
    {
        return null;
    }
    
    private static class PxLanguageIdentifier
        implements PxDesignObjectIdentifier
    {	  
      /**
       * Built once when the nested class loads, with key 21, and shared by all identifiers.
       */
      private final static String presentationName = decryptString( 21, decodeChars( "" ) );

      @Override
      public PxEditableDesignObject getDesignObject( final PxDesignImpl designImpl )
      {
          // Resolves the language named by the design's current HDL style; the cast assumes the
          // factory returns a PxLanguageXml.
          return (PxLanguageXml)PxLanguagesFactory.getCurrentLanguage(designImpl);
      }

      @Override
      public String getPresentationName( final PxDesignImpl designImpl )
      {
          return presentationName;
      }
      
      @Override
      public int hashCode()
      {
          // Hashing by class matches the class-based equals, so all identifiers hash alike and
          // compare equal.
          return this.getClass().hashCode();
      }
      
      @Override
      public boolean equals( final Object obj )
      {
        if( obj == null ) {
            return false;
          }
        return( this.getClass().equals(obj.getClass()) );
      }

      private static char[] decodeChars(String str) {
        char[] tmpBUF = str.toCharArray();

        if (tmpBUF.length < 2) {
          // Only input shorter than two chars has its first char XORed with 0x70; longer input is
          // returned as is.
          tmpBUF[0] = ((char)(tmpBUF[0] ^ 0x70));
        }
        return tmpBUF;
      }

      private static String decryptString(int param, char[] arg)
      {
        int count = arg.length;
        char[] buf = arg;
        int method = param;
        int idx = 0;

        while (count > idx)
        {
          int mask;
          switch (idx % 7)
          {
            case 0:
              mask = 65;
              break;
            case 1:
              mask = 113;
              break;
            case 2:
              mask = 47;
              break;
            case 3:
              mask = 109;
              break;
            case 4:
              mask = 94;
              break;
            case 5:
              mask = 78;
              break;
            default:
              mask = 112;
              break;
          }
          // For example at index 0 with key 21, mask 65 gives 21 ^ 65 = 84, the value XORed into
          // the char; the seven masks then repeat from index 7.
          buf[idx] = ((char)(buf[idx] ^ (method ^ mask)));
          idx++;
        }
        return new String(buf).intern();
      }
    }

  private static final String[] strings; static {  
      String[] tmpBUF = new String[5];
      int int_tmpBUF = 0;
      // Each block is a run of length-prefixed segments; the first block uses key 78, the second key 24
      String str = "";
      int length = str.length();
      // The first segment is 4 chars long. After each segment, the char at the next position gives
      // the length of the following segment, and the offset++ at the top of the loop steps past
      // it. Tracing: offset -1 becomes 0, chars 0 to 3 are taken, offset becomes 4, and char 4
      // gives the next length n; then offset 5 takes chars 5 to 4+n.
      char charAtOffset = 4;
      int offset = -1;
      do
      {
        offset++;
        // The entries fill tmpBUF in order; the second block carries on from where the first
        // stopped, and both blocks together must fit the five slots.
        tmpBUF[int_tmpBUF++] = decryptString( 78, decodeChars( str.substring( offset, offset + charAtOffset ) ) );
        offset += charAtOffset;
        if (offset < length)
        {
          charAtOffset = str.charAt(offset);
        }
      }
      while (offset < length);

      str = "";
      length = str.length();
      // The second block starts with a 29-char segment and uses key 24.
      charAtOffset = 29;
      offset = -1;
      do
      {
        offset++;
        tmpBUF[int_tmpBUF++] = decryptString( 24, decodeChars( str.substring( offset, offset + charAtOffset ) ) );
        offset += charAtOffset;
        if (offset < length)
        {
          charAtOffset = str.charAt(offset);
        }
      }
      while (offset < length);

      strings = tmpBUF;
    }

private static char[] decodeChars(String str) {
  char[] tmpBUF = str.toCharArray();

  if (tmpBUF.length < 2) {
    // Only input shorter than two chars has its first char XORed with 0x63.
    tmpBUF[0] = ((char)(tmpBUF[0] ^ 0x63));
  }
  return tmpBUF;
}

private static String decryptString(int param, char[] arg)
{
  int count = arg.length;
  char[] buf = arg;
  int method = param;
  int idx = 0;
  
  while (count > idx)
  {
    int mask;
    switch (idx % 7)
    {
      case 0:
        mask = 3;
        break;
      case 1:
        mask = 54;
        break;
      case 2:
        mask = 106;
        break;
      case 3:
        mask = 100;
        break;
      case 4:
        mask = 95;
        break;
      case 5:
        mask = 71;
        break;
      default:
        mask = 99;
        break;
    }
    // For example at index 0, key 78 with mask 3 gives 78 ^ 3 = 77, and key 24 with mask 3 gives
    // 27; the masks repeat every seven positions.
    buf[idx] = ((char)(buf[idx] ^ (method ^ mask)));
    idx++;
  }

  return new String(buf).intern();
}

}
