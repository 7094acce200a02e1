package com.raltetor.install.controlpanel.site;

/**
 * <p>This class represents an Operating System and the data associated with it.</p>
 * 
 */
public class OS {

    private String m_name = null;
    private String m_version = null;
    private String m_vco = null;
    private String m_internalName = null;
    /**
     * Keeps the name given at construction so it stays available after setOSName changes m_name.
     */
    private String m_default_name = null;

    /**
     * Constructor.
     */
    public OS(String name, String vco, String version, String internalName) {
        m_default_name = name;
	m_name = name;
        m_vco = vco;
        m_version = version;
        m_internalName = internalName;
    }

    public String getOSName() {
        return m_name;
    }

    public String getVCO() {
        return m_vco;
    }
    
    public String getVersion() {
        return m_version;
    }

    public String getInternalName() {
        return m_internalName;
    }

    /**
     * This method returns the name of the OS as originally set. It does not
     * include any user modifications to the OS name.
     *
     * @return the OS name
     */
    public String getUnmodifiedOSName() {
        return m_default_name;
    }

    /**
     * This method modifies the name of the OS. A null name is ignored.
     *
     * @param name
     */
    public void setOSName(String name) {
        // Keeps the current name when given null, so m_name stays non-null if it started that way.
        if (name != null) {
            m_name = name;
        }
    }

    /**
     * This method overrides equals in the Object class.
     * 
     * The method returns true only if the two objects contain identical data.
     *
     * @param check the reference object with which to compare.
     * @return true only if the two objects contain identical data.
     */
    public boolean equals(Object check) {
        if (check == this) {
            return true;
        }
        if (!(check instanceof OS)) {
            return false;
        }
        OS os = (OS) check;
        // All four fields must be non-null here, or equals throws a NullPointerException.
        return (m_name.equals(os.m_name)
                && m_vco.equals(os.m_vco)
                && m_version.equals(os.m_version)
                && m_internalName.equals(os.m_internalName));
    }

    /**
     * Generates a hash code consistent with the equals method.
     *
     * @return int representing the hash code.
     */
    public int hashCode() {
        int result = 7;
        // Uses the same four fields as equals, so equal objects hash alike; any null field throws
        // here too.
        result = 17 * result + m_name.hashCode();
        result = 17 * result + m_vco.hashCode();
        result = 17 * result + m_version.hashCode();
        result = 17 * result + m_internalName.hashCode();
        return result;
    }
}
