/*
 * Exposes one ProductRelease to the control panel, and most methods read or write a release field
 * or forward to a release method. The per-entry queries and the two processing passes walk
 * release.entries, a list of ComponentSpec, and act on each entry's Product from
 * getPanelBuilder(). processRemovals and processUpdates look up each product's status with
 * Checksum.getStatus and compare it, ignoring case, with the statusNames table filled by the
 * static initializer. A match drives changes to selection, enabling and action, removal from the
 * release, and IPWProductSelectMsg broadcasts. The entry walks assume entries has been loaded, for
 * example by a successful loadItems.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.Checksum;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWProductSelectMsg;

import java.util.HashSet;
import java.util.Iterator;

public class EngineFacade {
    final ProductRelease release;

	public EngineFacade(ProductRelease release) {

        super();

        this.release = release;

    }

	public String getProductId() {

	    return this.release.name;

	}

	public String getProductVersion() {

	    return this.release.location;

	}

	public String getLabel() {

	    return this.release.status;

	}

	public StringBuffer buildDescription(boolean textOnly, boolean showFileSize) {

	    return this.release.buildSummary(textOnly, showFileSize);

	}

	/**
	 * Stores the flag and the priority on the release. When disabling, each currently selected
	 * product is deselected with the same priority as its reason. Products are left untouched when
	 * enabling or when no entries are loaded.
	 */
	public void setState(boolean enabled, int priority) {

	    this.release.loaded = enabled;
        this.release.initialState = priority;
        if( !enabled ) {
            Product[] products = this.getProducts();
            if (products != null) {
                for (int i = 0; i < products.length; i++) {
                    if( products[i].isSelected() ) {
                        products[i].setSelected(enabled, priority);
                    }
                }

            }
        }

	}

	public boolean isEnabled() {

	    return this.release.loaded;

	}

	public int getLevel() {

	    return this.release.initialState;

	}

	public int getCount() {

	    return this.release.index;

	}

	public void setSuppressed(boolean suppressed) {

	    this.release.dirty = suppressed;

	}

	public boolean isSuppressed() {

	    return this.release.dirty;

	}

	/**
	 * Loads release content only while entries is null, so repeated calls after a success do no
	 * work. On failure, entries is set back to null so the next call retries instead of using
	 * partly loaded content.
	 */
	public boolean loadItems() {

		boolean ready = true;
		if (this.release.entries == null) {
		    ready = this.release.loadReleaseContent(true);
		}

		if ( !ready ) { this.release.entries = null; }
		return ready;

	}

	public HashSet copySet(HashSet seed) {

	    return this.release.collectPlatforms(seed);

	}

	public String getSummary() {

	    return this.release.getSelectedPlatform();

	}

	public String getDetail() {

	    return this.release.getDefaultPlatform();

	}

	public boolean isReady() {

	    return this.release.collectRequiredPackages();

	}

	/**
	 * Only a release whose variant is the empty string loads its required packages; any other
	 * variant counts as targeted without loading.
	 */
	public boolean hasTarget() {

	    boolean targeted = true;
        if ( this.release.variant.equals("") ) {
            targeted = this.release.loadRequiredPackages();
        }

        return targeted;

	}

	public boolean isEditable() {

	    return this.release.hasReleasedPackage();

	}

	public boolean isDirty() {

	    return this.release.allPackagesHaveStatus();

	}

	public void refreshState() {

	    this.release.updateEntryStates();

	}

	/**
	 * Loads content with false rather than the true that loadItems passes, and unlike loadItems it
	 * leaves entries as the load left it on failure.
	 */
	public void validateItems() {

		if ( this.release.entries == null ) {
		    if( !this.release.loadReleaseContent(false) ) { return; }
		}

	}

	/**
	 * Mirror of hasTarget: packages are loaded here only when the variant is not empty.
	 */
	public void resolveTarget() {

	    if ( ! this.release.variant.equals("") ) {
            this.release.loadPackages();
        }

	}

	/**
	 * Returns null, not an empty array, when entries is unloaded or empty; otherwise it returns
	 * one Product per entry in list order.
	 */
	public Product[] getProducts() {

		if (this.release.entries == null) { return null; }

		int total = this.release.entries.size();
		if (total < 1) { return null; }

		Product[] products = new Product[total];
		for (int i = 0; i < total; i++) {
			ComponentSpec entry = (ComponentSpec) this.release.entries.get(i);
			products[i] = entry.getPanelBuilder();
		}

		return products;

	}

	/**
	 * Follows the same null rule as getProducts, applied to the groups map. The order follows the
	 * map's key iteration, and the loop stops after size() items.
	 */
	public InstallNodeView[] getComponents() {

		if (this.release.groups == null) { return null; }

		int total = this.release.groups.size();
		if (total < 1) { return null; }
		InstallNodeView[] components = new InstallNodeView[total];

		int i = 0;
		for (Iterator it = this.release.groups.keySet().iterator(); i < total;) {
            String key = (String) it.next();
			CategoryRef comp = (CategoryRef) this.release.groups.get(key);
			components[i++] = comp.getNodeView();
		}

		return components;

	}

	public String getSource() {

	    return this.release.osName;

	}

	public String getRoot() {

	    return this.release.getDisplayName();

	}

	public boolean hasChanged() {

	    return this.release.hasDownloadingPackage();

	}

	public void reset() {

	    this.release.removeOutdatedEntries();

	}

	public void addProduct(Product product) {

	    this.release.applyRequiredFlags(product);

	}

	public void removeProduct(Product product) {

	    this.release.applyConflictFlags(product);

	}

	public boolean containsProduct(Product product) {

	    return this.release.canInstall(product);

	}

	public boolean isFlagged() {

	    return this.release.forced;

	}

	/**
	 * Scans from the end and stops at the first entry whose product is not included; entries must
	 * be loaded.
	 */
	public boolean hasDeselected() {

		boolean deselected = false;
		for (int i = this.release.entries.size() - 1; !deselected && i >= 0; i--) {
			ComponentSpec entry = (ComponentSpec) this.release.entries.get(i);
			deselected = !entry.getPanelBuilder().isIncluded();
		}

		return deselected;

	}

	public boolean hasSelected() {

		boolean selected = false;
		for (int i = this.release.entries.size() - 1; !selected && i >= 0; i--) {
			ComponentSpec entry = (ComponentSpec) this.release.entries.get(i);
			selected = entry.getPanelBuilder().isIncluded();
		}

		return selected;

	}

	/**
	 * An entry counts as unresolved when its product is included but not complete and none of its
	 * collected requirements has a label. The scan stops at the first such entry. For example, an
	 * included, incomplete entry with requirements A (no label) and B (labelled) is resolved by B.
	 */
	public boolean hasUnresolved() {

		boolean unresolved = false;
		for (int i = this.release.entries.size() - 1; !unresolved && i >= 0; i--) {
			ComponentSpec entry = (ComponentSpec) this.release.entries.get(i);
			if( entry.getPanelBuilder().isIncluded() && !entry.getPanelBuilder().isComplete() ) {
			    unresolved = true;
			    Iterator iter = entry.collectComponents().iterator();
			    while( iter.hasNext() && unresolved) {
			        Requirement ss = (Requirement)iter.next();
			        if( ss.hasLabel() ) {
			            unresolved = false;
			        }
			    }
			}
		}

		return unresolved;

	}

	/**
	 * True as soon as any entry's product reports requirement level 1.
	 */
	public boolean hasRequired() {

		for (int i = this.release.entries.size() - 1; i >= 0; i--) {
			ComponentSpec entry = (ComponentSpec) this.release.entries.get(i);
			if (entry.getPanelBuilder().getRequirement() == 1) { return true; }
		}
		return false;
	}

	/**
	 * The || short-circuits, so isAvailable is not called once show is true, although the loop
	 * still runs to index 0.
	 */
	public boolean hasAnyAvailable() {

		boolean show = false;
		for (int i = this.release.entries.size() - 1; i >= 0; i--) {
			ComponentSpec entry = (ComponentSpec) this.release.entries.get(i);
			show = show || entry.getPanelBuilder().isAvailable();
		}

		return show;

	}

	public boolean hasAnyOption() {

		boolean show = false;
		for (int i = this.release.entries.size() - 1; i >= 0; i--) {
			ComponentSpec entry = (ComponentSpec) this.release.entries.get(i);
			show = show || entry.getPanelBuilder().hasOption();
		}

		return show;

	}

	/**
	 * Walks entries from the last index down so that removing entry i does not shift any index
	 * still to be visited. A status matching statusNames[1] deselects, sets action 2 and drops the
	 * entry from both the list and the release. A status matching statusNames[0] selects and sets
	 * action 3 but keeps the list entry. With no status, obsolete products are deselected and
	 * dropped, and available ones are selected, both by default.
	 */
	public void processRemovals() {

		for (int i = this.release.entries.size() - 1; i >= 0; i--) {
			ComponentSpec entry = (ComponentSpec) this.release.entries.get(i);
			String label = Checksum.getStatus(entry.getPanelBuilder().getKey());
			if (null != label) {
				if (label.equalsIgnoreCase(statusNames[1])) {
					if (entry.getPanelBuilder().isSelected()) {
						entry.getPanelBuilder().setSelected(false, ComponentSpec.BY_STATUS);
					}
					entry.getPanelBuilder().setAction(2);
					this.release.entries.remove(i);
					this.release.removeEntry(entry.getOsInfo(), this.release.getHelper().getContext());
				} else if( label.equalsIgnoreCase(statusNames[0]) ) {
	                if (!entry.getPanelBuilder().isSelected()) {
	                    entry.getPanelBuilder().setSelected(true, ComponentSpec.BY_STATUS);
	                }
	                entry.getPanelBuilder().setAction(3);
	                // Here the entry stays in the list; only the release's record for its OS info
	                // is removed.
	                this.release.removeEntry(entry.getOsInfo(), this.release.getHelper().getContext());
	            }
            } else if (entry.getPanelBuilder().isObsolete()) {
				if (entry.getPanelBuilder().isSelected()) {
					entry.getPanelBuilder().setSelected(false, ComponentSpec.BY_DEFAULT);
				}
				this.release.entries.remove(i);
				this.release.removeEntry(entry.getOsInfo(), this.release.getHelper().getContext());
			} else if (entry.getPanelBuilder().isAvailable()) {
				if (!entry.getPanelBuilder().isSelected()) {
					entry.getPanelBuilder().setSelected(true, ComponentSpec.BY_DEFAULT);
				}
				this.release.removeEntry(entry.getOsInfo(), this.release.getHelper().getContext());
			}
		}

	}

	/**
	 * Sets each entry's selection, enabled, processed and action state from its status, again
	 * walking backwards. Status [5] deselects with action 1. Status [2] or [7] selects and
	 * broadcasts, with action 4 only when the label also matches [4], otherwise 3. Status [8]
	 * disables with action 0 and, unless the product is fixed, selects or deselects it. Status [3]
	 * only sets the flag. With no status, products that have an option or are available are
	 * selected and broadcast, deprecated ones are deselected, and hidden ones are deselected with
	 * enabled left untouched.
	 */
	public void processUpdates() {

		for (int i = this.release.entries.size() - 1; i >= 0; i--) {
			ComponentSpec entry = (ComponentSpec) this.release.entries.get(i);
			String label = Checksum.getStatus(entry.getPanelBuilder().getKey());
			if (null != label) {
			    if (label.equalsIgnoreCase(statusNames[5])) {
                    if (entry.getPanelBuilder().isSelected()) {
                        entry.getPanelBuilder().setSelected(false, ComponentSpec.BY_STATUS);
                    }
                    entry.getPanelBuilder().setEnabled(true);
                    entry.getPanelBuilder().setProcessed(true);
                    entry.getPanelBuilder().setAction(1);
                } else if (label.equalsIgnoreCase(statusNames[2]) || label.equalsIgnoreCase(statusNames[7])) {
                    if (!entry.getPanelBuilder().isSelected()) {
                        entry.getPanelBuilder().setSelected(true, ComponentSpec.BY_STATUS);
                    }
                    entry.getPanelBuilder().setEnabled(true);
                    entry.getPanelBuilder().setProcessed(true);
                    if (label.equalsIgnoreCase(statusNames[4])) {
                        entry.getPanelBuilder().setAction(4);
                    } else {
                        entry.getPanelBuilder().setAction(3);
                    }
                    CPMessageBroker.sendMessage(new IPWProductSelectMsg(true, entry.getPanelBuilder()));
                } else if (label.equalsIgnoreCase(statusNames[8])) {
                    entry.getPanelBuilder().setEnabled(false);
                    entry.getPanelBuilder().setProcessed(true);
                    entry.getPanelBuilder().setAction(0);
                    if (!entry.getPanelBuilder().isFixed() ) {

                        // Deselects with BY_RELEASE and broadcasts false only when the release
                        // status is statusNames[6] and the product does not support its own
                        // version. In every other case the product is selected by status and
                        // broadcast true.
                        if( this.release.status == statusNames[6] && !entry.getPanelBuilder().supportsVersion(entry.getPanelBuilder().getVersion()) ) {
                            if (entry.getPanelBuilder().isSelected()) {
                                entry.getPanelBuilder().setSelected(false, ComponentSpec.BY_RELEASE);
                            }
                            CPMessageBroker.sendMessage(new IPWProductSelectMsg(false, entry.getPanelBuilder()));
                        } else {
                            if (!entry.getPanelBuilder().isSelected()) {
                                entry.getPanelBuilder().setSelected(true, ComponentSpec.BY_STATUS);
                            }
                            CPMessageBroker.sendMessage(new IPWProductSelectMsg(true, entry.getPanelBuilder()));
                        }
                    }
                } else if (label.equalsIgnoreCase(statusNames[3])) {
					entry.getPanelBuilder().setFlagged(true);
				}
			} else if (entry.getPanelBuilder().hasOption() || entry.getPanelBuilder().isAvailable()) {
				if (!entry.getPanelBuilder().isSelected()) {
					entry.getPanelBuilder().setSelected(true, ComponentSpec.BY_DEFAULT);
				}
				entry.getPanelBuilder().setEnabled(true);
				entry.getPanelBuilder().setProcessed(true);
				CPMessageBroker.sendMessage(new IPWProductSelectMsg(true, entry.getPanelBuilder()));
			} else if (entry.getPanelBuilder().isDeprecated()) {
				if (entry.getPanelBuilder().isSelected()) {
					entry.getPanelBuilder().setSelected(false, ComponentSpec.BY_DEFAULT);
				}
				entry.getPanelBuilder().setEnabled(true);
				entry.getPanelBuilder().setProcessed(true);
			} else if (entry.getPanelBuilder().isHidden()) {
				if (entry.getPanelBuilder().isSelected()) {
					entry.getPanelBuilder().setSelected(false, ComponentSpec.BY_DEFAULT);
				}
				entry.getPanelBuilder().setProcessed(true);
			}
		}

	}

	public boolean hasSelections() {

	    return this.release.isStatusDefault();

	}

	public boolean isInitialized() {

	    return this.release.remote;

	}

	/**
	 * Two facades are equal when release name and location both match. A release with a null name
	 * or location is equal only to the same facade instance.
	 */
	public boolean equals(Object obj) {

		if( obj == this ) return true;

		if( !(obj instanceof EngineFacade) ) return false;

		EngineFacade prod = (EngineFacade)obj;

		if( null == this.release.name ||
				null == this.release.location ) { return false;}

		if( this.release.name.equals(prod.getProductId()) &&
				this.release.location.equals(prod.getProductVersion()) ) {
			return true;
		} else {
			return false;
		}
	}

	/**
	 * Uses the name only, which equal facades share, so it stays consistent with equals.
	 */
	public int hashCode() {
		return this.release.name.hashCode();
	}

    /**
     * Nine status names, read by index in the two processing passes.
     */
    private static final String[] statusNames;

    // Decodes the masked status names
    static {
        // Each pass XORs the current chars with a mask that repeats every five positions and
        // interns the result. The stage switch then stores it in the next slot from 0 to 8, loads
        // the next source and advances; stage 7 stores slot 8 and leaves the loop.
        String strings[] = new String[9];
        int slot = 0;
        char chars[] = "".toCharArray();
        int stage = -1;
        decoding:
        do
        {
            int length = chars.length;
            int pos = 0;
            do
            {
                char mask;
                switch(pos % 5)
                {
                case 0:
                    mask = '\\';
                    break;

                case 1:
                    mask = 'O';
                    break;

                case 2:
                    mask = 'R';
                    break;

                case 3:
                    mask = '.';
                    break;

                default:
                    mask = '\r';
                    break;
                }
                chars[pos] = (char)(chars[pos] ^ mask);
                pos++;
            } while(pos < length);
            String decoded = (new String(chars)).intern();
            switch(stage)
            {
            default:
                strings[slot] = decoded;
                slot = 1;
                chars = "".toCharArray();
                stage = 0;
                break;

            case 0:
                strings[slot] = decoded;
                slot = 2;
                chars = "".toCharArray();
                stage = 1;
                break;

            case 1:
                strings[slot] = decoded;
                slot = 3;
                chars = "".toCharArray();
                stage = 2;
                break;

            case 2:
                strings[slot] = decoded;
                slot = 4;
                chars = "".toCharArray();
                stage = 3;
                break;

            case 3:
                strings[slot] = decoded;
                slot = 5;
                chars = "".toCharArray();
                stage = 4;
                break;

            case 4:
                strings[slot] = decoded;
                slot = 6;
                chars = "".toCharArray();
                stage = 5;
                break;

            case 5:
                strings[slot] = decoded;
                slot = 7;
                chars = "".toCharArray();
                stage = 6;
                break;

            case 6:
                strings[slot] = decoded;
                slot = 8;
                chars = "".toCharArray();
                stage = 7;
                break;

            case 7:
                strings[slot] = decoded;
                break decoding;
            }
        } while(true);
        statusNames = strings;
    }
}
