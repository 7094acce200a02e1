/*
 * Value object for one operating system entry: name, VCO, version and internal name, with no
 * setters, and with equals and hashCode both built from all four fields so instances can serve as
 * hash-collection keys.
 */
package com.raltetor.install.controlpanel.site;

public class OS
{
	private String m_name = null;
	private String m_version = null;
	private String m_vco = null;
	private String m_internalName = null;

	public OS(String name, String vco, String version, String internalName)
	{
		m_name = name;
		m_vco = vco;
		m_version = version;
		m_internalName = internalName;
	}

	public String getOSName()
	{
		return m_name;
	}

	public String getVCO()
	{
		return m_vco;
	}

	public String getVersion()
	{
		return m_version;
	}

	public String getInternalName()
	{
		return m_internalName;
	}

	public boolean equals(Object obj)
	{
		// instanceof also rejects null, so equals(null) returns false before any field is read.
		if (!(obj instanceof OS))
		{
			return false;
		}
		
		if(obj == this)
		{
			return true;
		}

		OS lOS = (OS)obj;

		return 	m_name.equals(lOS.m_name) &&
				m_vco.equals(lOS.m_vco) &&
				m_version.equals(lOS.m_version) &&
				m_internalName.equals(lOS.m_internalName);
	}

	/**
	 * Returns a hash code for this OS.
	 *
	 * @return a hash code for this OS.
	 */
	public int hashCode()
	{
		int primeNumber = 17;
		int hashCode = 7;

		// Each step multiplies the running value by 17 before adding the next field's hash, so
		// field order changes the result; int overflow just wraps.
		hashCode = (primeNumber * hashCode) + m_name.hashCode();
		hashCode = (primeNumber * hashCode) + m_vco.hashCode();
		hashCode = (primeNumber * hashCode) + m_version.hashCode();
		hashCode = (primeNumber * hashCode) + m_internalName.hashCode();

		return hashCode;
	}


}
