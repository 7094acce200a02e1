/*
 * Holds a group name together with arrays of class references and template descriptions. The
 * getters return the same arrays the constructor received, with no copy, so a change made through
 * either side is seen by the other.
 */
package com.raltetor.PlatformExpressImpl.hdlstyles;

import com.raltetor.PlatformExpressII.hdlstyles.GeneratorGroup;
import com.raltetor.PlatformExpressII.hdlstyles.PxClassReference;
import com.raltetor.PlatformExpressII.hdlstyles.PxTemplateDescription;

public class GeneratorGroupImpl implements GeneratorGroup
{
	private String name;
	private PxClassReference[] classes;
	private PxTemplateDescription[] templates;
	
	public GeneratorGroupImpl(String name, PxClassReference[] classes, PxTemplateDescription[] templates)
	{
		this.name = name;
		this.classes = classes;
		this.templates = templates;
	}			
	
	@Override
	public String getName()
	{
		return name;
	}

	@Override
	public PxClassReference[] getClasses()
	{
		return classes;
	}

	@Override
	public PxTemplateDescription[] getTemplates()
	{
		return templates;
	}
}
