package com.raltetor.PlatformExpressImpl.configSupport;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.px.common.XMLDocument;
import com.raltetor.px.design.PxProperty;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.w3c.dom.Element;

/**
 * Implementation wrapper for the px configurator
 *
 */
public class ConfiguratorProperty {

	private PxProperty property;

	private static final String[] strings;

	static {
		// Decodes the string table used by this class
		String[] decoded = new String[22];
		int count = 0;
		String encoded = "";
		int length = ""
				.length();
		char chunkLength = '\u0004';
		int pos = -1;
		outer: while (true) {
			int key = 61;
			pos++;
			String chunk = encoded.substring(pos, pos + chunkLength);
			int stage = -1;
			while (true) {
				String realString = decodeString(key, prepareChars(chunk));
				switch (stage) {
				case 0:
					decoded[count++] = realString;
					if ((pos += chunkLength) < length) {
						chunkLength = encoded.charAt(pos);
						break;
					}
					strings = decoded;
					break outer;
				default:
					decoded[count++] = realString;
					if ((pos += chunkLength) < length) {
						chunkLength = encoded.charAt(pos);
						continue outer;
					}
					encoded = "";
					length = "".length();
					chunkLength = '\n';
					pos = -1;
					break;
				}
				key = 109;
				pos++;
				chunk = encoded.substring(pos, pos + chunkLength);
				stage = 0;
			}
		}
	}
	
	public ConfiguratorProperty( PxProperty propertyElement ) {
		this.property = propertyElement;
	}

	protected ConfiguratorProperty() {
	}

	/**
	 * @return a String with the configurator type
	 */
	public String getType() {
		String type = property == null ? null : property.getChildValue(strings[21]);
		return type;
	}

	/**
	 * @return a String with the java class name
	 */
	public String getJavaClass() {
		String javaClass = property == null ? null : property.getChildValue(strings[3]);
		return javaClass;
	}

	/**
	 * 
	 * @return a list of Toolkit instances
	 */
	public List<Toolkit> getToolkits( ) {

		// The list to return
		ArrayList<Toolkit> toolkits = null;

    	int mode = PxConfiguratorsData.getMode();
    	
		if( property != null ) {

			// The array of toolkit elements
			PxProperty[] toolkitsElements = property.getChildProperties( strings[13] );

			// Load all the toolkit descriptors
			toolkits = new ArrayList<Toolkit>();
			
			// In mode 0 the first element is read before the bounds are checked
			boolean checkBounds = mode != 0;
			for( int i = 0; !checkBounds || i < toolkitsElements.length; i++ ) {
				checkBounds = true;

				PxProperty toolkitProperty = toolkitsElements[i];

				String toolkitName = toolkitProperty.getChildValue( strings[6] );

				String implClass    = toolkitProperty.getChildValue(strings[9]);
				String displayLabel = toolkitProperty.getChildValue(strings[19]);

				Toolkit toolkit = new Toolkit(toolkitName, displayLabel, implClass );
				toolkits.add(toolkit);
			}
		}

		return toolkits;

	}

	public String getDisplayLabel() {
		String dispalyLabel = null;
		PxProperty presentationProperty = getPresentation();
		
		if ( presentationProperty != null) {
			PresentationData presentationData = new PresentationData(presentationProperty.getElement());
			dispalyLabel = presentationData.getLabel();
		}
		return dispalyLabel;
	}

	public String getMenuDisplayLabel() {
		String dispalyLabel = null;
		PxProperty presentationProperty = getPresentation();
		
		if ( presentationProperty != null) {
			PresentationData presentationData = new PresentationData(presentationProperty.getElement());
			dispalyLabel = presentationData.getLabel(strings[12]);
		}
		return dispalyLabel;
	}
	
	/**
	 * 
	 * @return the PxProperty containing the presentation element
	 */
	public PxProperty getPresentation() {
		return property == null ? null : property.getChildProperty(strings[7]);
	}

	/**
	 * 
	 * @return a PxProperty array with the parameter properties
	 */
	public PxProperty[] getParameters() {

		PxProperty[] parameters = null;

		if( property != null ) {
			parameters = property.getChildProperties(strings[15]);
		}

		return parameters;
	}

	/**
	 * 
	 * @param parameterName - the parameter name to retrieve
	 * @return String containing the parameter value
	 */
	public String getParameter( String parameterName ) {

		// The parameter value to return
		String parameterValue = null;

		if( property != null ) {
			// Get the parameter element
			Element parameterElement = (Element) XMLDocument.selectSingleNode(
					property.getElement(),
					strings[1] + parameterName + strings[5]
					);

			// Extract the parameter value
			if( parameterElement != null ) 
				parameterValue = XMLDocument.getValue(parameterElement);
		}

		return parameterValue;
	}

	/**
	 * 
	 * @return a String with the owner type
	 */
	public String getOwnerType() {
		String ownerType = null;

		if( property != null ){
			ownerType = property.getParentProperty().getAttributeValue(strings[17]);
		}

		return ownerType;
	}

	public boolean isOnCreation() {
		boolean onCreationValue = false;
		if( property != null ) {
			String onCreation = property.getAttributeValue(strings[2]);
			onCreationValue = strings[0].equals(onCreation);
		}
		return onCreationValue;
	}

	public PxProperty getProperty() {
		return property;
	}

	public boolean isHookConfigurator() {
		return strings[11].equals( property.getName() );
	}
	
	public boolean isInitOnCreation() {
		return strings[16].equals( property.getAttributeValue(strings[20]) );
	}

	public boolean isTransform() {
		boolean transformValue = false;
		if( property != null ) {
			String transform = property.getAttributeValue(strings[4]);
			transformValue = strings[0].equals(transform);
		}
		return transformValue;
	}
	
	public boolean isExportable() {
		boolean exportable = false;
		PxProperty mappingProperty = null;
		
		mappingProperty = property.getChildProperty(strings[10]);
		if( mappingProperty != null ) {
			exportable = true;
		}
		
		return exportable;
	}

	public boolean isDefaultConfigurator() {
		boolean isDefaultConfigurator = false;
		PxProperty defaultConfiguratorProperty = null;
		
		defaultConfiguratorProperty = property.getChildProperty(strings[14]);
		if( defaultConfiguratorProperty != null ) {
			isDefaultConfigurator = true;
		}
		
		return isDefaultConfigurator;
	}

	public Toolkit getSelectedToolkit() {
		Toolkit selectedToolkit = null;
		
		// The iterator over the toolkits
		Iterator<Toolkit> toolkits;

		List<Toolkit> supportedToolkits = new ArrayList<Toolkit>();

    	int mode = PxConfiguratorsData.getMode();
    	
		// Get the toolkits from the metamodel
		toolkits = getToolkits().iterator();

		/*
		* The toolkits are investigated in the following order:
		* 1. Let's start by finding whether the preferred toolkit is in the list
		*    of toolkits from the metamodel
		* 2. If the preferred toolkit is not supported, then find a supported
		*    toolkit and store the first one.
		*/

		// In mode 0 the first toolkit is read before hasNext is checked
		boolean checkNext = mode != 0;
		while( !checkNext || toolkits.hasNext()) {
			checkNext = true;

			Toolkit pxToolkit = toolkits.next();

			// Is this the prefered toolkit?
			if(Toolkit.getPreferedToolkit().equals(pxToolkit.getName())) {
				selectedToolkit = pxToolkit;
				break;
			} else {
				if(Toolkit.isSupportedToolkit(pxToolkit.getName())) {
					supportedToolkits.add(pxToolkit);
				}
			}
		}

		if(selectedToolkit == null) {
			// Prefered toolkit is not available
			if(supportedToolkits.size() > 0) {
				// Found a supported toolkit, get the first one
				selectedToolkit = supportedToolkits.get(0);
			} else {
				// No supported toolkit can be found
				String message = strings[8] + getType() + strings[18];
				PxLog.error( this, message);
				if(PxUserDataManager.getCipherKeys() != null) {
					PxConfiguratorsData.setMode(++mode);
				}
			}
		}

		return(selectedToolkit);

	}

    private static char[] prepareChars(String encrypted)
    {
        char[] keys = encrypted.toCharArray();
        if (keys.length < 2)
            keys[0] ^= '5';
        return keys;
    }

    private static String decodeString(int keyMask, char[] key)
    {
        int activeLength = key.length;
        int questionValue;
        int index = 0;

        while (index < activeLength)
        {
            int c = key[index];
            switch (index % 7)
            {
            case 0:
            	questionValue = 34;
                break;
            case 1:
            	questionValue = 2;
                break;
            case 2:
            	questionValue = 28;
                break;
            case 3:
            	questionValue = 36;
                break;
            case 4:
            	questionValue = 91;
                break;
            case 5:
            	questionValue = 103;
                break;
            default:
            	questionValue = 53;
                break;
            }
            key[index] = (char) (c ^ (keyMask ^ questionValue));
            index++;
        }
        return new String(key).intern();
    }

}
