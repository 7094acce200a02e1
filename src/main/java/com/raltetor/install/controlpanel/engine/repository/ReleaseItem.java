/*
 * Shared base for items that belong to a release. It holds the owning release, a release name and
 * an abstract text that can be replaced or appended to, and leaves equality, cleanup and text form
 * to subclasses.
 */
package com.raltetor.install.controlpanel.engine.repository;

public abstract class ReleaseItem {

    protected String m_releaseName = null;
    protected StringBuffer m_abstract = null;
    protected Release m_release = null;

    public Release getRelease() {
	return m_release;
    }

    public void setRelease(Release release) {
	m_release = release;
    }

    public String getAbstract() {
	if (m_abstract == null)
	    return null;
	return m_abstract.toString();
    }

    /**
     * Resolves the name once and caches it, taking it from the release if one is set and ""
     * otherwise. Once cached, the name no longer follows setRelease; only setReleaseName changes
     * it.
     */
    public String getReleaseName() {

	if (m_releaseName == null)
	    {
		if (m_release != null)
		    {
			m_releaseName = m_release.getName();
		    }
		else
		    { m_releaseName = ""; }
	    }

	return m_releaseName;
    }

    public void setAbstract(String str) {
	if (str == null)
	    return;


	if (m_abstract != null) {
	    m_abstract.delete(0, m_abstract.length());
	    m_abstract = null;
	}

	m_abstract = new StringBuffer(str);
    }


    public void appendAbstract(String str) {
	if (str == null)
	    return;

	if (m_abstract == null)
	    m_abstract = new StringBuffer(str);
	else
	    m_abstract.append(str);
    }

    public void setReleaseName(String releaseName) { m_releaseName = releaseName; }

    public abstract boolean equals(Object obj);

    public abstract void freeResources();

    public abstract String toString();
}
