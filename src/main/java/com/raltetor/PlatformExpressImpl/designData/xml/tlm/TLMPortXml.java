package com.raltetor.PlatformExpressImpl.designData.xml.tlm;

import com.raltetor.PlatformExpress.design.tlm.PortAccessType;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.PlatformExpressImpl.designData.xml.PxAbstractPortXml;
import com.raltetor.PlatformExpressImpl.designData.xml.PxTypeDefXml;
import com.raltetor.px.xml.access.component.model.PxPortXml;
import com.raltetor.px.xml.access.component.model.PxTransactionalXml;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

	public class TLMPortXml extends PxAbstractPortXml {

	  private PortAccessType portAccessType=null;
	  private String portAccessHandle=null;
	  private BigInteger maxConnections = null;
	  private BigInteger minConnections = null;
	  private TLMPortServiceXml service;
	  private PxTransactionalXml transactionalXml;
	  
	  private ArrayList<PxTypeDefXml> typeDefs;
		  
	  /**
	   * Constructs a TLM port xml model
	   * 
	   * @param portXml the port xml
	   */
	  public TLMPortXml(PxPortXml portXml) {
	    super(portXml);
	    
		PxUserDataManager	[]	localUserDataManagers;
		localUserDataManagers = TLMLogicalPortXml.getUserDataManagers();
	    
	    transactionalXml = (PxTransactionalXml) portXml.getPortStyle();
	    service = new TLMPortServiceXml(transactionalXml.getService());

	    if (localUserDataManagers != null) {
  	      PxUserDataManager.setCipherKeys(new int [4]);
	    }
	  }

	  @Override
	  public List<PxTypeDefXml> getTypeDefsXml() {
	    if (typeDefs == null) {
	      ArrayList<PxTypeDefXml> localTypeDefs = new ArrayList<PxTypeDefXml>();
	      
	        if (transactionalXml != null) {
	            com.raltetor.px.xml.access.component.model.PxTypeDefXml transTypeDefs = transactionalXml.getTransTypeDefs();
	            if(transTypeDefs != null) {
	                localTypeDefs.add((new PxTypeDefXml(transTypeDefs)));
	            }
	        }

	      typeDefs = localTypeDefs;
	    }
	
	    return typeDefs;
	  }

	  /**
	   * Get the port service declaration
	   * 
	   * @return the port service
	   */
	  public TLMPortServiceXml getService() {
	    return service;
	  }

	  /**
	   * Get the port access type
	   * 
	   * @return the port access type
	   */
	  public PortAccessType getPortAccessType() {
		if (portAccessType == null) {
	        PxPortXml.PortAccessType portAccessTypeXml = getRoot().getPortAccessType();
	        if (portAccessTypeXml != null) {
	            portAccessType = PortAccessType.getValue(portAccessTypeXml.toString());
	        }
	      }

		  return portAccessType;

	  }

	  /**
	   * Get the port access handle
	   * 
	   * @return the port access handle
	   */
	  public String getPortAccessHandle() {
	    if (portAccessHandle == null) {
	      portAccessHandle =  getRoot().getPortAccessHandle();
	    }

	    return portAccessHandle;
	  }

	  /**
	   * Returns the maximum number of connections allowed for this port.
	   * 
	   * @return the maximum port connections
	   */
	  public BigInteger getMaxConnections() {
	    if (maxConnections == null) {
	      maxConnections = transactionalXml.getMaxConnections();
	    }
	    return maxConnections;
	  }

	  /**
	   * Returns the minimum number of connections allowed for the port.
	   * 
	   * @return the minimum port connections
	   */
	  public BigInteger getMinConnections() {
	    if (minConnections == null) {
	      minConnections = transactionalXml.getMinConnections();
	    }

		return minConnections;
	  }

	  public PxAbstractPortXml getAbstractXml(){
		return super.getXml();
	  }  

	  public boolean isAllLogicalInitiativesAllowed() {
	    return transactionalXml.isAllLogicalInitiativesAllowed();
	  }
}
