package com.raltetor.PlatformExpressImpl.util;

import com.raltetor.PlatformExpress.configurable.PxConfigurationElement;
import com.raltetor.PlatformExpress.util.PxUtility;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressII.configurable.PxEditConfigurationElement;
import com.raltetor.PlatformExpressImpl.configurable.PxConfigurationElementImpl;
import com.raltetor.PlatformExpressImpl.xml.PxDataWrapperFactoryImpl;
import com.raltetor.PlatformExpressImpl.xml.XMLUtil;
import com.raltetor.px.common.XMLDocument;

import javax.swing.event.EventListenerList;

import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.events.Event;
import org.w3c.dom.events.EventListener;

public class PxPreferenceImpl implements PxPreference, EventListener{

    PxElement element;
    String name;
    EventListenerList listeners;

    /* begin inner class */
    private class PxPreferenceChangeEventImpl implements PxPreferenceChangeEvent{

        String newValue;

        public PxPreferenceChangeEventImpl(String a_newValue){
            newValue=a_newValue;
        }

        @Override
        public PxPreference getChangedPreference(){
            return PxPreferenceImpl.this;
        }

        @Override
        public String getValue(){
            return null;
        }

    }
    /* end inner class */
	public PxPreferenceImpl(Element element){
	    this.element = PxDataWrapperFactoryImpl.getElement(element);
	}


	/**
	  * Returns the value of this preference.
	  * @return  the preference value is returned as a String.
	  */
	@Override
	public String getValue(){
	    String preferenceName = XMLUtil.getRecognizedNSAttrValue(element,
	                                         PxPreferenceImpl.lookupStrings[6]);
	    PxConfigurationElement confElem = UserPreferences.getUserPreferences().getConfigurationElement(preferenceName);

	    if (confElem != null){
	        return confElem.getValue();
	    }
	    return element.getValue();

	}


	/**
	 * Returns this preference as a long value.
	 * @return	This preference as a long.
	 * @throws RuntimeException if this preference cannot be represented as a long.
	 */
	@Override
	public long getLong()throws RuntimeException{
	    return PxUtility.convertEngrStringToLong(getValue());
	}


	/**
	 * Returns this preference as a boolean value.
	 * @return	This preference as a boolean.
	 * @throws RuntimeException	If this preference cannot be represented as a boolean.
	 */
	@Override
	public boolean getBoolean()throws RuntimeException{
	    String strBoolVal = getValue();
	    try{
	        if(lookupStrings[0].equals(strBoolVal)){
	            return true;
	        }else if(lookupStrings[5].equals(strBoolVal)){
	            return false;
	        }
	    }catch(RuntimeException pxe){
	        throw passThrough(pxe);
	    }
	    throw new RuntimeException(strBoolVal + lookupStrings[3]);
	}


	/**
	  * Sets the value of this preference.  It returns the value of the
	  * preference before the change.
	  * @param   value  the new value of the preference.
	  * @return  the value before the change.
	  */
	@Override
	public String setValue(String value){
	    String strPrefName = XMLUtil.getRecognizedNSAttrValue(element, lookupStrings[2]);
	    PxConfigurationElement configElem = UserPreferences.getUserPreferences()
													.getConfigurationElement(
														strPrefName);
	    String oldValue = element.getValue();
	    try{
	        if (configElem instanceof PxEditConfigurationElement ){
	            ((PxConfigurationElementImpl)configElem).storeValue(value);
	        }
	    }catch(RuntimeException re){
	        throw passThrough(re);
	    }
	    return oldValue;
	}


	/**
	  * Returns the name of this preference.
	  */
	@Override
	public String getName(){
	    try{
	        if (name == null){
	            name = element.getValue(lookupStrings[1]);
	        }
	    }catch (RuntimeException pxe){
	        throw passThrough(pxe);
	    }
	    return name;
	}

	/**
	  * Returns the XML data node for this preference.
	  */
	@Override
	public Object getDataNode(){
	    return element.getDataNode();

	}


	/**
	  * Returns the XML data node for this preference.
	  * @return  The data node (data model object)
	  */
	@Override
	public Object getEditableDataNode(){
	    return getDataNode();
	}


	/**
	  * Adds the specified PxPreferenceChangeListener to receive notifications
	  * for when this preference changes.
	  * @param   l  the PxPreferenceChangeListener
	  */
	@Override
	public void addChangeListener(PxPreferenceChangeListener l){
		try{
			if (listeners == null){
				listeners = new EventListenerList();
            }
        }catch(RuntimeException pxe){
            throw passThrough(pxe);
        }
        try{
	    listeners.add(PxPreferenceChangeListener.class, l);
	    if (listeners.getListenerCount() == 1) {
		    XMLDocument.addEventListener((Node)getDataNode(),
			    lookupStrings[4], this, false);
       	}
       }catch(RuntimeException pxe){
          	throw passThrough(pxe);
        }
	}


	/**
	  * Removes the specified PxPreferenceChangeListener. The listener will no
	  * longer be notified when this preference is changed.
	  * @param   l  the PxPreferenceChangeListener
	  */
	@Override
	public void removeChangeListener(PxPreferenceChangeListener l){
		try{
		        listeners.remove(PxPreferenceChangeListener.class, l);
		        if (listeners.getListenerCount() == 0)
			        XMLDocument.removeEventListener((Node)getDataNode(),
				        lookupStrings[7],this, false);
	        }catch(RuntimeException pxe){
	        	throw passThrough(pxe);
	        }
	}

	//An event with type lookupStrings[4] will be handled using this handler
	@Override
	public void handleEvent(Event event) {
		fireChangeEvent();
    }


	private void fireChangeEvent() {
		try{
			if (listeners != null) {
		            PxPreferenceChangeEvent ev = null;
		            Object[] listenerList = listeners.getListenerList();
		            for (int i = listenerList.length-2; i >= 0; i-=2) {
			            if (ev == null)
				            ev = new PxPreferenceChangeEventImpl(this.getValue());
		                ((PxPreferenceChangeListener)listenerList[i+1]).
					    preferenceChanged(ev);
		            }
	              }
		}catch(RuntimeException pxe){
       		throw passThrough(pxe);
       	}
	}

    private static final String[] lookupStrings;
    private static RuntimeException passThrough(RuntimeException pexe) {
        return pexe;
    }
    static {

        String[] stringArray = new String[8];

        int stringArrayIndex = 0;

        String stringPool = "";

        int stringPoolLength = "".length();

        char chunkLength = '\u0004';

        int stringPoolIndex = -1;

        // Two encoded pools, each split into length-prefixed chunks.
        decode: while (true) {

            int xorIndex = 98;

            String chunk = stringPool.substring(++stringPoolIndex, stringPoolIndex
                    + chunkLength);

            boolean secondPool = false;

            while (true) {

                stringArray[stringArrayIndex++] = intern(xorIndex, xorByKey(chunk.toCharArray()));

                if (secondPool) {

                    if ((stringPoolIndex += chunkLength) < stringPoolLength) {

                        chunkLength = stringPool.charAt(stringPoolIndex);
                    } else {

                        break decode;
                    }
                } else {

                    if ((stringPoolIndex += chunkLength) < stringPoolLength) {

                        chunkLength = stringPool.charAt(stringPoolIndex);

                        continue decode;
                    }

                    stringPool = "";

                    stringPoolLength = "".length();

                    chunkLength = '\u0002';

                    stringPoolIndex = -1;
                }

                xorIndex = 119;

                chunk = stringPool.substring(++stringPoolIndex, stringPoolIndex
                        + chunkLength);

                secondPool = true;
            }
        }

        lookupStrings = stringArray;
    }


    private static String intern(int xorIndex, char[] key) {

        for (int i = 0; i < key.length; i++) {

            int mask;

            switch (i % 7) {
            case 0:
                mask = 66;
                break;
            case 1:
                mask = 116;
                break;
            case 2:
                mask = 58;
                break;
            case 3:
                mask = 11;
                break;
            case 4:
                mask = 75;
                break;
            case 5:
                mask = 87;
                break;
            default:
                mask = 47;
                break;
            }

            key[i] = (char) (key[i] ^ (xorIndex ^ mask));
        }

        return new String(key).intern();
    }


    private static char[] xorByKey(char[] original) {

        if (original.length < 2) {

            original[0] ^= 0x2f;
        }

        return original;
    }
}
