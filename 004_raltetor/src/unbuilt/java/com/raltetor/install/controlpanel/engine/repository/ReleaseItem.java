package com.raltetor.install.controlpanel.engine.repository;

/**
 * ReleaseItem is an abstract class that provides methods for
 * multiple ReleaseItems to share.
 */
public abstract class ReleaseItem {
    /** Name of Release**/
    protected String m_releaseName = null;

    /** The Abstract text describing this element of the release */
    protected StringBuffer m_abstract = null;

    /** The release that contains this element*/
    protected Release m_release = null;

    /**
     * Constructor.
     */
    public ReleaseItem() { }

    /**
     * Returns the Release via m_release.
     */
    public Release getRelease(){
        return m_release;
    }

    /**
     * Sets m_release to this Release.
     */
    public void setRelease(Release r){
        m_release = r;
    }

    /**
     * Returns a String containing the abstract information for this element.
     */
    public String getAbstract() {
        if (m_abstract == null) {
            return null;
        }
        return m_abstract.toString();
    }

    /**
     * Returns the name of Release that contains this element.
     */
    public String getReleaseName(){
        // The name is taken from the release on first call and cached; with no release it caches
        // "", so setting a release afterwards does not change the result unless
        // setReleaseName(null) is called first.
        if (m_releaseName == null){
            if (m_release != null) {
                m_releaseName = m_release.getName();
            } else {
                m_releaseName = "";
            }
        }
        return m_releaseName;
    }

    /**
     * Clears any old abstract information and sets it to the given value
     */
    public void setAbstract(String str) {
        // A null string leaves any existing abstract unchanged rather than clearing it.
        if (str == null) {
            return;
        }
        if (m_abstract != null) {
            m_abstract.delete(0, m_abstract.length());
            m_abstract = null;
        }

        m_abstract = new StringBuffer(str);
    }

    /**
     * Appends the given abstract string to any already existing abstract
     * information.
     */
    public void appendAbstract(String str) {
        // The first append creates the buffer, so appending to no abstract behaves like
        // setAbstract.
        if (str == null) {
            return;
        }
        if (m_abstract == null) {
            m_abstract = new StringBuffer(str);
        } else {
            m_abstract.append(str);
        }
    }


    public void setReleaseName(String name){
        m_releaseName = name;
    }

    public abstract boolean equals(Object object);

    public abstract void freeResources();

    public abstract String toString();

}
