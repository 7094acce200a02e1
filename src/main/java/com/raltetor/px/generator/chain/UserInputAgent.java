package com.raltetor.px.generator.chain;

import com.raltetor.PlatformExpress.common.xmldata.XmlElement;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.design.PxDesignObject;
import com.raltetor.PlatformExpress.generator.PxGenerator;
import com.raltetor.PlatformExpress.generator.PxGeneratorException;
import com.raltetor.PlatformExpress.util.PxParameterList;

/**
 * Agent that maintains a reference to a UserInputNode.
 */
class UserInputAgent 
		implements PxGenerator {

	private XmlElement userInputNode;

	/**
	 * Constructor.
	 */
	UserInputAgent(
			XmlElement node ){
		super();
		userInputNode = node;
	}

	/**
	 * Method maintained for compliance 
	 * with PxGenerator interface. Does nothing.
	 * @param pd 
	 * 		see Px-API Documentation
	 * @param pdo 
	 * 		see Px-API Documentation
	 * @param params 
	 * 		see Px-API Documentation
	 */
	public void generate( PxDesign pd, 
			PxDesignObject pdo, 
			PxParameterList params )
			throws PxGeneratorException{
	}

	/**
	 * Return the XmlElement corresponding to the User Input Node.
	 */
	public XmlElement getUserInputNode(){
		return userInputNode;
	}
	
}
