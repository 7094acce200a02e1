/*
 * Holds the text of one license file entry, which subclasses split on whitespace to parse their
 * own fields. It also carries a write flag (default true) and a free-text result string for
 * callers to set. Equality and the hash depend only on the runtime class and the current text, so
 * updateTextEntry changes both.
 */
package com.raltetor.install.toolkit.customdialogs.templates.COBALT.Licensing;

public class LicenseFileEntry {
    public boolean isWriteEntry() {
        return m_writeEntry;
    }

    public void setWriteEntry(boolean m_writeEntry) {
        this.m_writeEntry = m_writeEntry;
    }

    public String getMipvalResult() {
        return m_mipvalResult;
    }

    public void setMipvalResult(String m_mipvalResult) {
        this.m_mipvalResult = m_mipvalResult;
    }

    private String m_mipvalResult = "";
    private boolean m_writeEntry = true;

	protected String m_textEntry;
	
	public LicenseFileEntry(String textEntry)
	{
		m_textEntry = textEntry;
	}
	
	
	public String getEntryText()
	{
		return m_textEntry;
	}
	
	public void updateTextEntry(String find, String replace)
	{
		// Every literal occurrence is replaced. Fields a subclass parsed in its constructor are
		// not re-read.
		m_textEntry = m_textEntry.replace(find, replace);
	}
	
	@Override
	public boolean equals(Object other)
	{
		boolean retVal = false;

		// A line entry is equal IFF they have the same entry text
		if (this == other) {
			return true;
		} 
		else if ((other == null) || (other.getClass() != this.getClass())) 
		{
			retVal = false;
		}
		else 
		{
			LicenseFileEntry otherEntry = (LicenseFileEntry) other;
			retVal = (this.m_textEntry.equals(otherEntry.m_textEntry));
		}

		return retVal;
	}
	
	@Override
	public int hashCode()
	{
		int hash = 7;
		hash = 17 * hash + this.m_textEntry.hashCode();
        return hash;
	}
}
