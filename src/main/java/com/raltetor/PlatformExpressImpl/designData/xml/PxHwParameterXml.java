/*
 * Wraps model parameters as read-only views with a name, data type, value format, usage type and
 * value. The two static factories build one wrapper per parameter, in the same order. Each wrapper
 * keeps its configurable object. getValue prefers the live value of the configuration element
 * whose id matches the parameter. It falls back to the string value captured when the wrapper was
 * built.
 */
package com.raltetor.PlatformExpressImpl.designData.xml;

import com.raltetor.PlatformExpress.configurable.PxConfigurable;
import com.raltetor.PlatformExpress.configurable.PxConfigurationElement;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpressII.configurable.PxConfigUtility;
import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import com.raltetor.px.xml.access.common.PxModelParameter;

public class PxHwParameterXml {

	private final String							id;
	private final String							name;
	private final String							dataType;
	private final String							defaultValue;
	private final PxConfigurable					configurable;
	private final String							usageType;
	private String									valueFormat;
	

	/* Return array of PxHwParameterXml to represent the Hdl parameters
	 * that can be used to configure the component's model.
	 */
	public static PxHwParameterXml[] getHdlParameters( PxComponent component ) {
	    PxDesignObjectXml.getUserDataManagers();
	    // A null component or a null parameter array yields null rather than an empty array. An
	    // empty parameter array yields an empty result.
	    if (component == null) 
	        return null;
	    PxModelParameter[] parameters = component.getStaticData().getModel().getParameters();
	    if (parameters == null) 
	        return null;
	    PxHwParameterXml[] pxparams = new PxHwParameterXml[parameters.length];
	    for( int i=0; i<parameters.length; i++ )
	        pxparams[i] = new PxHwParameterXml( parameters[i], component );
		return pxparams;
	}
	
	public static PxHwParameterXml[] getHdlParameters( PxModelParameter[] parameters, PxConfigurable configurable) {
        PxDesignObjectXml.getUserDataManagers();
        if (parameters == null) 
            return null;
        PxHwParameterXml[] pxparams = new PxHwParameterXml[parameters.length];
        for( int i=0; i<parameters.length; i++ )
            pxparams[i] = new PxHwParameterXml( parameters[i], configurable );
        return pxparams;
    }
	
	private PxHwParameterXml (PxModelParameter parameter, PxConfigurable configurable) {
		this.configurable = configurable;
		PxConfigurabilityDescriptor d = parameter.getValue();
		id = d.getId();
		name = parameter.getName();
		// Snapshot of the value at construction time; getValue returns it only when no live
		// configuration element applies.
		defaultValue = PxConfigUtility.getStringValue(configurable, d);
		PxConfigurabilityDescriptor.Format format = d.getFormat();
		// Stays null when the descriptor carries no format.
		valueFormat = (format != null) ? format.toString() : null;
		dataType = parameter.getDataType();
		// The parameter must report a usage type, or construction throws NullPointerException.
		usageType = parameter.getUsageType().toString();
	}
	
	public String getName() {
		return name;
	}
	
	public String getDataType() {
		return dataType;
	}

	public String getValueFormat() {
		return valueFormat;
	}
	
	public String getValue() {
		// Only an id that passes the non-white check is looked up, and configurable must then be
		// non-null. If no element has that id, the snapshot is used.
		if( StringUtility.isValidNonWhiteString( id ) ) {
			PxConfigurationElement configurationElement = configurable.getConfigurationElement( id );
			if( configurationElement != null )
				return configurationElement.getValue();
		}
		
		return defaultValue;
	}
	
	public String getUsageType() {
		return usageType;
	}
}
