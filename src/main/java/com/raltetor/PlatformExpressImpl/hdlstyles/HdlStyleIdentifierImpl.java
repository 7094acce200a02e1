package com.raltetor.PlatformExpressImpl.hdlstyles;

import com.raltetor.PlatformExpressII.hdlstyles.HdlStyleIdentifier;

/**
 * Equal identifiers need matching tool, language and style name, ignoring letter case.
 */
public class HdlStyleIdentifierImpl implements HdlStyleIdentifier
{
	private final String tool;
	private final String language;
	private final String styleName;
	private final String fullName;
	
	public HdlStyleIdentifierImpl(String tool, String language, String styleName)
	{
		this.tool = tool;
		this.language = language;
		this.styleName = styleName;
		// Built once here and returned by toString. Tool "t", language "vhdl" and style "s" give
		// "t-vhdl-s"; a null part appears as "null".
		this.fullName = new StringBuilder(String.valueOf(tool)).append('-').append(language).append('-').append(styleName).toString();
	}	

	public String getTool()
	{
		return tool;
	}

	public String getLanguage()
	{
		return language;
	}

	public String getStyleName()
	{
		return styleName;
	}
	
	public boolean equals(Object other)
    {
	    if (this == other) return true;
	    // Comparing getClass rejects subclasses, so equality stays symmetric.
	    if (other == null || (getClass() != other.getClass())) return false;
	    HdlStyleIdentifierImpl that = (HdlStyleIdentifierImpl) other;
        // Each field must be non-null here, or equals throws NullPointerException; hashCode has
        // the same need.
        if (!tool.equalsIgnoreCase(that.tool)) return false;
        if (!language.equalsIgnoreCase(that.language)) return false;
        if (!styleName.equalsIgnoreCase(that.styleName)) return false;
	    return true;
    }
	
    public int hashCode()
    {
        int result;
        // Lowercasing each part before hashing means parts that differ only in case, such as VHDL
        // and vhdl, hash the same, in line with equals.
        result = tool.toLowerCase().hashCode();
        result = 31 * result + language.toLowerCase().hashCode();
        result = 31 * result + styleName.toLowerCase().hashCode();
        return result;
    }	
    
    public String toString()
    {
        return fullName;
    }
}
