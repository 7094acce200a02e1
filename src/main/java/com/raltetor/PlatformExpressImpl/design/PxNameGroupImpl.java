/*
 * Holds a name with an optional display name and description; only code in this package can change
 * them.
 */
package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.px.common.utility.StringUtility;

public class PxNameGroupImpl
{
	private String  name;
    private String  displayName;
    private String  description;

	PxNameGroupImpl(String name)
	{
		this.name = name;
	}
	
	public	String	getDisplayName() {
		return displayName;
	}

	/**
	 * Falls back to the plain name whenever StringUtility.isValidString rejects the display name.
	 */
	public String getNameToDisplay()
	{
		return !StringUtility.isValidString(getDisplayName()) ? getName() : getDisplayName();
	}
		
	void	setDisplayName(String displayName) {
		this.displayName = displayName;
	}
	
	public	String	getDescription() {
		
		return description;
	}
	
	void	setDescription(String description) {
		this.description = description;
	}
	
	public	String	getName() {
		
		return name;
	}
	
	void	setName(String name) {
		this.name = name;
	}
}
