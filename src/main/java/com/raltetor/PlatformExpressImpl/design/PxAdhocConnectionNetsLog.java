package com.raltetor.PlatformExpressImpl.design;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Nets associated with an AdhocConnection.
 */
public class PxAdhocConnectionNetsLog {

	private List<String> netNames = new ArrayList<>();
	private List<String> pinNames = new ArrayList<>();
	private List<String> connectionNames = new ArrayList<>();

	// ----------------------------------------------------------------------
	// Adds
	// ----------------------------------------------------------------------

	/**
	 * Add the name of a Net.
	 * 
	 * @param netName
	 */
	void addNetName(String netName) {
		netNames.add(netName);
	}

	void addConnectionName(String connectionName) {
		connectionNames.add(connectionName);
	}

	void addPinName(String pinName) {
		pinNames.add(pinName);
	}

	// ---------------------------------------------------------------------------
	// operations
	// ---------------------------------------------------------------------------

	/**
	 * Copy all names of this log into the given log.
	 */
	void copyTo(PxAdhocConnectionNetsLog newObject) {
		final int[] key = PxDesignObjectImpl.getCipherKey();
		// with a key present, the first element is taken before hasNext() is checked
		boolean skipCheck = key != null;
		for (Iterator iterator = this.connectionNames.iterator(); skipCheck || iterator.hasNext(); skipCheck = false) {
			newObject.addConnectionName((String)iterator.next());
		}

		skipCheck = key != null;
		for (Iterator iterator = this.pinNames.iterator(); skipCheck || iterator.hasNext(); skipCheck = false) {
			newObject.addPinName((String)iterator.next());
		}

		skipCheck = key != null;
		for (Iterator iterator = this.netNames.iterator(); skipCheck || iterator.hasNext(); skipCheck = false) {
			newObject.addNetName((String)iterator.next());
		}

	}

	void clear() {
		this.connectionNames.clear();
		this.netNames.clear();
		this.pinNames.clear();
	}

	// ---------------------------------------------------------------------------
	// queries
	// ---------------------------------------------------------------------------

	boolean hasConnectionNames() {
		return ! this.connectionNames.isEmpty();
	}

	boolean hasPinNames() {
		return ! this.pinNames.isEmpty();
	}

	/**
	 * Check for netnames.
	 * 
	 * @return <code>true</code> if there are netNames.
	 */
	boolean hasNetNames() {
		return ! this.netNames.isEmpty();
	}

	/**
	 * Check for errors: the messages logged under connection names.
	 * 
	 * @return <code>true</code> if a connection could not be added to a net.
	 */
	boolean hasErrors() {
		return hasConnectionNames();
	}

	// ---------------------------------------------------------------------------
	// Getters
	// ---------------------------------------------------------------------------

	/**
	 * Get the connectionnames as a list.
	 * 
	 * @return A list containing connection names.
	 */
	List<String> getConnectionNames() {
		return this.connectionNames;
	}

	/**
	 * Get the error messages, in the order logged.
	 * 
	 * @return A list containing the connection names (messages) logged.
	 */
	List<String> getErrors() {
		return getConnectionNames();
	}

	/**
	 * Get the pinnnames as a list.
	 * 
	 * @return A list containing pin names.
	 */
	List<String> getPinNames() {
		return this.pinNames;
	}

	/**
	 * Get the networknames as a list.
	 * 
	 * @return A list containing networknames.
	 */
	List<String> getNetNames() {
		return this.netNames;
	}

}
