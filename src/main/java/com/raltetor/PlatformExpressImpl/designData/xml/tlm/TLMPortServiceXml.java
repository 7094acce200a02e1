/*
 * Wraps a service declaration from a component model, capturing its initiative as a string at
 * construction and converting its type definitions into design-side wrappers on first request. The
 * converted list is built once and cached, so later calls return the same list; when the service
 * has no type definitions, the cached list is empty rather than null. Vendor extensions are read
 * from the wrapped service on each call.
 */
package com.raltetor.PlatformExpressImpl.designData.xml.tlm;

import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.PlatformExpressImpl.designData.xml.PxTypeDefXml;
import com.raltetor.px.xml.access.component.model.PxServiceXml;

import java.util.ArrayList;

public class TLMPortServiceXml {

	  private String initiative;
	  private ArrayList<PxTypeDefXml> typeDefsXml;
	  private PxServiceXml serviceXml;

	  public TLMPortServiceXml(PxServiceXml serviceXml) {
		super();
	    // Requires the service to report a non-null initiative, because toString is called on it
	    // here.
	    this.initiative = serviceXml.getInitiative().toString();
	    this.serviceXml = serviceXml;
	  }

	  public String getInitiative() {
		return initiative;
	  }

	  public ArrayList<PxTypeDefXml> getTypeDefsXml() {
		PxUserDataManager	[]	localUserDataManagers;
		localUserDataManagers = TLMLogicalPortXml.getUserDataManagers();

		// The check is not synchronized, so concurrent first calls may each build a list.
		if (typeDefsXml == null) {
			ArrayList<PxTypeDefXml> localTypeDefsXml = new ArrayList<PxTypeDefXml>();
			com.raltetor.px.xml.access.component.model.PxTypeDefXml[] serviceTypeDefs = serviceXml.getServiceTypeDefs();
			if (serviceTypeDefs != null)
				for (com.raltetor.px.xml.access.component.model.PxTypeDefXml typeDef : serviceTypeDefs){
					localTypeDefsXml.add(new PxTypeDefXml(typeDef));
				}
			typeDefsXml = localTypeDefsXml;
		}
	
		return typeDefsXml;
	  }

	  public XmlElementNS getVendorExtensions() {
	    return serviceXml.getVendorExtensions();
	  }
}
