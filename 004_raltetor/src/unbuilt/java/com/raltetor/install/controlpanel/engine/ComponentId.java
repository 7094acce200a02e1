/*
 * Identifies a component by name, id and version; the constructor stores empty strings in place of
 * nulls. Equality checks the id first, then the version when both sides have one, and otherwise
 * the name ignoring case.
 */
package com.raltetor.install.controlpanel.engine;

public class ComponentId {

	String name;
	String id;
	String version;

	public ComponentId(String name, String id, String version) {

		this.name = "";
		this.id = "";
		this.version = "";

		if (null == name) this.name = "";
		else this.name = name;

		if (null == id) this.id = "";
		else this.id = id;

		if (null == version) this.version = "";
		else this.version = version;

	}

	public String getName() {
		return name;
	}

	public String getId() {
		return id;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

    public boolean equals(Object o) {

        if (o == this) return true;

        if (!(o instanceof ComponentId)) return false;

        ComponentId cid = (ComponentId)o;

        if (!id.equals(cid.id)) return false;

        // Versions decide only when both are non-empty; otherwise names are compared ignoring
        // case, so ("App","x","2") equals ("app","x","") but not ("App","x","3").
        if (version.length() > 0 && cid.version.length() > 0) {
        	return version.equals(cid.version);
        } else {
        	if (name.compareToIgnoreCase(cid.name) == 0) return true;
        }

        return false;
    }

    public int hashCode() {

    	int hash = 7;

    	hash = 17 * hash + id.hashCode();
    	hash = 17 * hash + version.hashCode();

    	return hash;
    }

}
