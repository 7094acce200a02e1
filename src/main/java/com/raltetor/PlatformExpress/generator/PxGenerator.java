package com.raltetor.PlatformExpress.generator;

import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.design.PxDesignObject;
import com.raltetor.PlatformExpress.util.PxParameterList;

public interface PxGenerator
{
	/**
	 * The name of the special library location parameter.
	 */
	public static final String LIBRARY_LOCATION_PARAM_NAME = "pxLibraryLocationParameterName";	
	
	/**
	 * The name of the special run chain parameter.
	 */
	public static final String RUN_CHAIN_PARAM_NAME = "pxRunChainParameterName";

	/**
	 * @param design A PxDesign that provides the design context that the generator can use.
	 * @param owner The PxDesignObject that the generator feature is owned by.
	 * @param parameters A PxParameterList object that specifies the parameter values the caller passed to the intended generator feature.
	 * 
	 * @throws PxGeneratorException if generation fails
	 */
	void generate(PxDesign design, PxDesignObject owner, PxParameterList parameters) throws PxGeneratorException;
}
