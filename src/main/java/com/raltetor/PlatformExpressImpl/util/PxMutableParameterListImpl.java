package com.raltetor.PlatformExpressImpl.util;

import com.raltetor.PlatformExpress.util.PxMutableParameterList;
import com.raltetor.PlatformExpress.util.PxParameterList;

public class PxMutableParameterListImpl extends PxParameterListImpl implements PxMutableParameterList
{
	/** Constructor
	 */
	public PxMutableParameterListImpl()
	{
	}
	
	/** Constructor
	 * @param aParameterList Initialize this parameter list using the provided parameter list.
	 */
	public PxMutableParameterListImpl(PxParameterList aParameterList)
	{
		super(aParameterList);
	}
	
	/**
	 * Add a parameter to the list.
	 * @param name The parameter name.
	 * @param value The parameter value.
	 */
	@Override
	public void setParameter(String name, String value)
	{
		super.addParameter(name, value);
	}
	
	/**
	 * Removes a parameter from this list.
	 * @param name The parameter name.
	 */
	@Override
	public void removeParameter(String name)
	{
		super.remove(name);
	}
}
