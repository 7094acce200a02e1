/*
 * Keeps a set of named parameters in an insertion-ordered map and resolves each stored value to a
 * String on demand. The constructors fill the map from a DOM root element, a Properties object,
 * another parameter list or name/value pairs. When a root element is present, setParameter writes
 * into the matching XML element and refresh rebuilds the map from the document; otherwise values
 * live only in the map. Element names, attribute names and message prefixes come from the
 * lookupStrings table, which the static initializer fills once when the class loads.
 */
package com.raltetor.PlatformExpressImpl.util;

import com.raltetor.PlatformExpress.configurable.PxConfigurable;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.util.PxParameterList;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpress.xml.PxXMLException;
import com.raltetor.PlatformExpressII.configurable.PxConfigUtility;
import com.raltetor.PlatformExpressImpl.xml.PxDataWrapperFactoryImpl;
import com.raltetor.px.common.Assert;
import com.raltetor.px.common.XMLDocument;
import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptorFactory;
import com.raltetor.px.xml.access.common.PxNameValueXml;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Properties;

import org.w3c.dom.Element;

public class PxParameterListImpl implements PxParameterList {

    /**
     * LinkedHashMap keeps first-insertion order, so getParameterNames returns names in the order
     * added or in document order. Putting an existing key again replaces the value but keeps its
     * original position. The code shown stores Strings, Elements or whatever another list or
     * PxNameValueXml returns.
     */
    protected LinkedHashMap parameters = new LinkedHashMap();

    /**
     * Set only by the XML constructor; while non-null, setParameter writes through to XML and
     * refresh reloads.
     */
    private Element rootElement;

    /**
     * When non-null, getParameter turns Element values into configurability descriptors and
     * resolves them through PxConfigUtility instead of reading element text.
     */
    private PxConfigurable configurable;

    public PxParameterListImpl(){
        super();
    }

    public PxParameterListImpl(Element a_rootElement, PxConfigurable a_configurable){
        this();
        rootElement = a_rootElement;
        configurable = a_configurable;
        // configurable is assigned first, so it is in place before any value is read; each child
        // named by lookupStrings[1] is keyed by loadElements.
        Element params[] = XMLDocument.getChildElements(rootElement, lookupStrings[1]);
        loadElements(params);
    }
    public PxParameterListImpl(Properties a_props){
        this();
        // A null Properties object leaves the list empty; each key is cast to String, so a
        // non-String key throws ClassCastException.
        if ((a_props != null) && (a_props.keySet() != null)){
            Iterator keys = a_props.keySet().iterator();
            while(keys.hasNext()){
                String key = (String)keys.next();
                parameters.put(key, a_props.getProperty(key));
            }
        }
    }

    public PxParameterListImpl(PxParameterList a_plist){
        this();
        // Copies the other list's resolved String values, not its raw Elements, so the copy cannot
        // write back to XML; a null list throws NullPointerException.
        String[] keys = a_plist.getParameterNames();
        for(int i= 0; i<keys.length; i++){
            String key = keys[i];
            parameters.put(key, a_plist.getParameter(key));
        }

    }

    public PxParameterListImpl(PxNameValueXml[] a_values, PxConfigurable a_configurable){
        this();
        configurable = a_configurable;
        // A repeated name keeps its first position but takes the last value; for example, pairs
        // (a,1),(b,2),(a,3) give names a,b with a resolving to 3.
        for(int i = 0; i<a_values.length; i++){
            parameters.put(a_values[i].getName(), a_values[i].getValue());
        }
    }
    /**
     * To load the map of valid names with the elements.
     */
    private void loadElements(Element[] a_elementArray){

        // Each element is stored under the child value named by lookupStrings[8], falling back to
        // the attribute lookupStrings[4]; elements where both are blank or whitespace are skipped.
        for(int i = 0; i<a_elementArray.length; i++) {
            String name;
            Element paramElem = a_elementArray[i];
            name = XMLDocument.getChildValue(paramElem, lookupStrings[8]);
            if (! StringUtility.isValidNonWhiteString(name)){
                name = XMLDocument.getAttribute(paramElem, lookupStrings[4]);
            }
            try{
                if (StringUtility.isValidNonWhiteString(name)){
                    parameters.put(name, paramElem);
                }
            }catch(PxXMLException pxe){
                throw (RuntimeException)passThrough(pxe);
            }
        }
    }
    public void addParameter(String name, String value){
        // Stores straight into the map even when a root element exists, so unlike setParameter it
        // never changes the XML.
        parameters.put(name, value);
    }
    /*
     * @see com.raltetor.PlatformExpress.util.PxParameterList#getParameter(java.lang.String)
     */
    @Override
    public String getParameter(String a_paramName) {
        try{
            if (parameters == null){
                return null;
            }

            Object value = parameters.get(a_paramName);
            // An unknown name gives null, not an exception.
            if (value == null){
                return null;
            }

            if (configurable == null){
                if(value instanceof Element){
                    /*
                     * The value is saved as text within a child node,
                     * or else within the element itself.
                     */
                    String strValue =
                        XMLDocument.getChildValue((Element)value, lookupStrings[2]);

                    if (!StringUtility.isValidNonWhiteString(strValue)){
                        strValue =XMLDocument.getValue((Element)value);
                    }
                    return strValue;
                }else if (value instanceof PxConfigurabilityDescriptor){
                    return PxConfigUtility.getStringValue(configurable,
                                               (PxConfigurabilityDescriptor)value);
                }
            }else{
                if(value instanceof Element){
                    // The descriptor is built anew on each call and not stored back, so the map
                    // still holds the Element afterwards.
                    value= PxConfigurabilityDescriptorFactory.newConfigDescriptor((Element)value);
                }

                if (value instanceof PxConfigurabilityDescriptor){
                    return PxConfigUtility.getStringValue(configurable,
                                            (PxConfigurabilityDescriptor)value);
                }
            }
            // Any other stored type reaching here throws ClassCastException.
            return (String) value;
        }catch(PxXMLException pxe){
            throw (RuntimeException)passThrough(pxe);
        }
    }
    /*
     * @see com.raltetor.PlatformExpress.util.PxParameterList#getParameterNames()
     */
    @Override
    public String[] getParameterNames() {
        try{
            if (parameters == null){
                return new String[0];
            }
            // Key order follows the map, so names come back in insertion order.
            Object[] keys = parameters.keySet().toArray();
            String[] names = new String[keys.length];
            for(int i= 0; i<keys.length; i++){
                names[i] = (String) keys[i];
            }
            return names;
        }catch(PxXMLException pxe){
            throw (RuntimeException)passThrough(pxe);
        }

    }

    /**
     * Returns a new list holding only descriptor values in map order; String and Element values
     * are left out.
     */
    public List<PxConfigurabilityDescriptor> getParameterValues() {
	if (parameters == null) {
	    return new ArrayList<PxConfigurabilityDescriptor>();
	}
        ArrayList<PxConfigurabilityDescriptor> list = new ArrayList();
        for(Object value: parameters.values().toArray()) {
            if (value instanceof PxConfigurabilityDescriptor)
              list.add((PxConfigurabilityDescriptor)value);
        }
        return list;
    }

    /**
     * To get value depending on its parameter.
     * @param a_strParameter
     * @return value
     */
    public Object getParameterValue(String a_strParameter){
        // Returns the raw stored object with no resolution, so it may be an Element.
        return parameters.get(a_strParameter);
    }

    /*
     * @see com.raltetor.PlatformExpress.util.PxParameterList#setParameter(java.lang.String, java.lang.String)
     */
    @Override
    public void setParameter(String a_strParamName, String a_strValue)
    throws PxDesignException{
        try{
            if (rootElement != null){
                setElementValue(a_strParamName, a_strValue);
            }else{
                parameters.put(a_strParamName, a_strValue);
            }
        } catch(PxDesignException pdex){
            throw (PxDesignException)passThrough(pdex);
        }
    }

    private void setElementValue(String a_strParamName, String a_strValue)
    throws PxDesignException{

        // The name must already be in the map and map to an Element; a missing name throws
        // PxDesignException with lookupStrings[3] plus the name, and a non-Element value fails the
        // assertion.
        Object paramElemObj = parameters.get(a_strParamName);
        if(paramElemObj != null){
        	String errMsg = lookupStrings[7] +
        				paramElemObj;
            Assert.pxAssert((paramElemObj instanceof Element), errMsg);

            Element paramElem = (Element)paramElemObj;
            Element parmRef = XMLDocument.getChildElement(paramElem,
                                                                lookupStrings[5]);
            // If the parameter element has a child named lookupStrings[5], the value is written to
            // that child instead of the element itself.
            if (parmRef != null){
                 paramElem = parmRef;
            }
            PxElement pxParamElement = PxDataWrapperFactoryImpl.getElement(paramElem);
            try{
                pxParamElement.setValue(a_strValue);
            }catch(PxXMLException pxe){
                // XML failures are rethrown as PxDesignException that carries the parameter name
                // and the cause's message.
                String err = lookupStrings[0] +a_strParamName;
                throw PxDesignException.newException(err + "\n" + pxe.getMessage());
            }

        }else{
            throw PxDesignException.newException(lookupStrings[3] + a_strParamName);
        }
    }

    public void refresh(){
        try{
            if (rootElement != null){
                // Clearing first drops any values added through addParameter; the map then holds
                // only elements re-read from the document under lookupStrings[6]. Without a root
                // element nothing changes.
                parameters.clear();
                Element[] params = XMLDocument.getChildElements(rootElement,
                                                      lookupStrings[6]);
                loadElements(params);
            }
        }catch(PxXMLException pxe){
            throw (RuntimeException)passThrough(pxe);
        }
    }

    public void remove(String a_parmName){
        try{
            if (parameters != null){
                // Only the map entry goes; the XML document is not touched, so a later refresh
                // restores the name.
                parameters.remove(a_parmName);
            }
        }catch(PxXMLException pxe){
            throw (RuntimeException)passThrough(pxe);
        }
    }

    private static String[] ms_AlternateStringTable = null;
    public static void setStringTable(String[] a_table){
        ms_AlternateStringTable = a_table;
    }
    public static String[] getStringTable(){
        return ms_AlternateStringTable;
    }

    /**
     * Returns its argument unchanged, so callers rethrow the same exception object after a cast.
     */
    private static Exception passThrough(Exception e) {
        return e;
    }

    /**
     * Nine entries, indexed directly by the methods above; their order is fixed by the order in
     * which the static initializer appends them.
     */
    private static final String[] lookupStrings;
    static {

        String[] stringArray = new String[9];

        int stringArrayIndex = 0;

        String stringPool = "";

        int stringPoolLength = "".length();

        char chunkLength = '\u0018';

        int stringPoolIndex = -1;

        setStringTable(null);

        // Two encoded pools, each split into length-prefixed chunks.
        decode: while (true) {

            // Chunks from the first pool are passed to intern with 63; the second pool uses 51.
            int xorIndex = 63;

            // The pre-increment runs before the end index is computed, so with index -1 and length
            // 24 this reads substring(0, 24); each later chunk starts one past its length
            // character.
            String chunk = stringPool.substring(++stringPoolIndex, stringPoolIndex
                    + chunkLength);

            boolean secondPool = false;

            while (true) {

                stringArray[stringArrayIndex++] = intern(xorIndex, xorByKey(chunk.toCharArray()));

                if (secondPool) {

                    // After advancing by the chunk length, the index sits on the next chunk's
                    // length character; reaching the end of the second pool ends decoding.
                    if ((stringPoolIndex += chunkLength) < stringPoolLength) {

                        chunkLength = stringPool.charAt(stringPoolIndex);
                    } else {

                        break decode;
                    }
                } else {

                    if ((stringPoolIndex += chunkLength) < stringPoolLength) {

                        chunkLength = stringPool.charAt(stringPoolIndex);

                        // More chunks remain in the first pool, so the outer loop restarts and
                        // keeps the first-pool key.
                        continue decode;
                    }

                    // The first pool is exhausted: switch to the second pool with a fresh index
                    // and an initial chunk length of 22.
                    stringPool = "";

                    stringPoolLength = "".length();

                    chunkLength = '\u0016';

                    stringPoolIndex = -1;
                }

                xorIndex = 51;

                chunk = stringPool.substring(++stringPoolIndex, stringPoolIndex
                        + chunkLength);

                secondPool = true;
            }
        }

        lookupStrings = stringArray;
    }

    /**
     * To decode a chunk of the string table.
     *
     * @param xorIndex int
     * @param key char[]
     * @return String
     */
    private static String intern(int xorIndex, char[] key) {

        // Each character is XORed with xorIndex ^ mask, where the mask cycles every seven
        // positions; at position 8, i % 7 is 1, so with xorIndex 63 the character is XORed with 63
        // ^ 5 = 58.
        for (int i = 0; i < key.length; i++) {

            int mask;

            switch (i % 7) {
            case 0:
                mask = 121;
                break;
            case 1:
                mask = 5;
                break;
            case 2:
                mask = 123;
                break;
            case 3:
                mask = 45;
                break;
            case 4:
                mask = 53;
                break;
            case 5:
                mask = 80;
                break;
            default:
                mask = 26;
                break;
            }

            key[i] = (char) (key[i] ^ (xorIndex ^ mask));
        }

        // Interning makes equal decoded strings share one instance.
        return new String(key).intern();
    }

    /**
     * To XOR a single character.
     *
     * @param original char[]
     * @return char[]
     */
    private static char[] xorByKey(char[] original) {

        // Only single-character chunks get the extra XOR with 0x1a; longer chunks come back
        // unchanged, and the array is changed in place.
        if (original.length < 2) {

            original[0] ^= 0x1a;
        }

        return original;
    }
}
