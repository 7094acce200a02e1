/*
 * Wraps an EngPackage with an identity made of name, root and VCO, a selection reference count and
 * a delete mark, and forwards most size, script and table queries straight to the wrapped package.
 * The constructor registers the object with CPMessageBroker for SMGetScriptListMsg, and it stays
 * registered until freeResources or removeMsgListeners runs. When that message fires,
 * getScriptListMsgSent hands each script of the package to the message along with the selection
 * state. getMedia finds which media of a repository release holds this package by matching the
 * identity.
 */
package com.raltetor.install.controlpanel.engine.repository;

import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.SMGetScriptListMsg;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Hashtable;

public class PackagePtr implements SMGetScriptListMsg.Listener, Serializable {
    /**
     * The wrapped package may be null. isEmpty, loadData, unloadData, loadScriptDataOnly,
     * setDeletePkg and getMedia check for that, while the plain forwarding methods call it without
     * a check.
     */
    private EngPackage m_pkg = null;
	private boolean m_applyRoot;
	private boolean m_deleteMe = false;
    private PackagePtrID m_id = null;
    /**
     * Counts outstanding selections. select(true) and select(false) move it, and it never goes
     * below zero.
     */
    private int m_refCount = 0;


    /**
     * Value key for a package: three strings compared field by field. It is usable as a hash key
     * and can also be compared against a PackagePtr.
     */
    public static class PackagePtrID implements Serializable {
        public static String BLANKS = "";

        private String m_name = null;
        private String m_root = null;
        private String m_vco = null;

        /**
         * Null arguments become BLANKS, so equals and hashCode can call methods on all three
         * fields without null checks until freeResources clears them.
         */
        public PackagePtrID(String name, String root, String vco) {
            if (name == null) {
                m_name = new String(BLANKS);
            } else {
                m_name = name;
            }

            if (root == null) {
                m_root = new String(BLANKS);
            } else {
                m_root = root;
            }

            if (vco == null) {
                m_vco = new String(BLANKS);
            } else {
                m_vco = vco;
            }
        }

				public PackagePtrID(PackagePtrID pID) {
						this(pID.m_name, pID.m_root, pID.m_vco);
				}

        public String getName() {
            return m_name;
        }

        public String getRoot() {
            return m_root;
        }

        public String getVCO() {
            return m_vco;
        }

        /**
         * Unlike the constructor, this ignores null and stores the VCO upper-cased. An ID built
         * with "abc" keeps "abc", while setVCO("abc") stores "ABC", so two IDs given the same text
         * can compare unequal.
         */
        public void setVCO(String vco) {
            if (vco == null)
                return;
            m_vco = vco.toUpperCase();
        }

        /**
         * Also accepts a PackagePtr and compares against that pointer's ID; PackagePtr.equals
         * relies on this by passing the whole pointer in. Fields are compared with compareTo, so a
         * match must be exact and case-sensitive.
         */
        public boolean equals(Object o) {
            PackagePtrID tempID = null;
            if (o == this)
                return true;

            if (o instanceof PackagePtrID) {
                tempID = (PackagePtrID)o;
            } else if (o instanceof PackagePtr) {
                tempID = ((PackagePtr)o).getID();
            } else {
                return false;
            }

            if (m_name.compareTo(tempID.m_name) != 0) {
                return false;
            } else if (m_root.compareTo(tempID.m_root) != 0) {
                return false;
            } else if (m_vco.compareTo(tempID.m_vco) != 0) {
                return false;
            } else {
                return true;
            }
        }

        /**
         * Built from the same three fields as equals, so equal IDs hash alike: start at 7, then
         * for each field multiply by 17 and add that field's hash.
         */
        public int hashCode() {
            int result = 7;

            result = 17*result + m_name.hashCode();
            result = 17*result + m_root.hashCode();
						result = 17*result + m_vco.hashCode();

            return result;
        }

        public String toString() {
            return new String(getName());
        }

        public void freeResources() {
            m_name = null;
            m_root = null;
            m_vco = null;
        }

    }



    /**
     * Registers this pointer as a script-list listener; the registration lasts until freeResources
     * or removeMsgListeners is called.
     */
    public PackagePtr(String name, String root, String vco, EngPackage pkg) {
        m_pkg = pkg;
        m_id = new PackagePtrID(name, root, vco);
        CPMessageBroker.addMsgListener(SMGetScriptListMsg.getInstance(), this);
    }

    public EngPackage getPackage() {
        return m_pkg;
    }

    public boolean isEmpty() {
        if (m_pkg == null)
            return true;
        return m_pkg.isEmpty();
    }

		public PackagePtrID getID() {
				if (m_id == null) return null;
				return m_id;
		}

    public int getFileCount() {
        return m_pkg.getFileCount();
    }

    public String getVersion() {
        return m_pkg.getVersion();
    }

    public void setVersion(String version) {
        m_pkg.setVersion(version);
    }

		public int getScriptCount() {
				return m_pkg.getScriptCount();
		}

		public EngPackage.InstallScript getScript(int index) {
				return m_pkg.getScript(index);
		}

		public EngPackage.InstallScript getScript(EngPackage.InstallScript script) {
				return m_pkg.getScript(script);
		}

		public int getDirCount() {
				return m_pkg.getDirCount();
		}

		public int getLinkCount() {
				return m_pkg.getLinkCount();
		}

		public Hashtable getFileTable() {
				return m_pkg.getFileTable();
		}

		public Hashtable getLinkTable() {
				return m_pkg.getLinkTable();
		}

		public Hashtable getDirTable() {
				return m_pkg.getDirTable();
		}

		public ArrayList getScriptList() {
				return m_pkg.getScriptList();
		}

    public String getType() {
        return m_pkg.getType();
    }

    public String getName() {
        return m_id.getName();
    }

    public String getRoot() {
        return m_id.getRoot();
    }

	public void setApplyRoot(boolean applyRoot) {
		this.m_applyRoot = applyRoot;		
	}

	public boolean useRoot() {
		return this.m_applyRoot;		
	}

	public String getReleasePath() {
		return m_pkg.getReleasePath();
	}

    public String getVCO() {
        return m_id.getVCO();
    }

    public void setVCO(String vco) {
        m_id.setVCO(vco);
    }

    public void setType(String type) {
        m_pkg.setType(type);
    }

		public void setSize(String size) {
			m_pkg.setSize(size);
		}

    public void setSize(long size) {
       m_pkg.setSize(size);
    }

		public void unloadData() {
			if (m_pkg != null)
				m_pkg.unloadData();
		}

		public void loadData() {
			if (m_pkg != null)
				m_pkg.loadData(this);
		}

		public void loadScriptDataOnly() {
			if (m_pkg != null)
				m_pkg.loadScriptDataOnly(this);
		}

    public void setDeletePkg() {
        if (m_pkg != null)
            m_pkg.setDeletePkg();
    }

		/**
		 * Reference-counted selection. Two select(true) calls give 2, and three select(false)
		 * calls then give 0, not -1, so isSelected turns false once every selection has been
		 * released.
		 */
		public void select(boolean select) {
			if (select) {
				m_refCount++;
			} else {
				m_refCount--;
				if (m_refCount <= 0)
					m_refCount = 0;
			}
		}

		public boolean isSelected() {
				return m_refCount > 0;
		}

		/**
		 * Sets a one-way flag that nothing here clears. RemoveRepository sets it on pointers whose
		 * count fell to zero.
		 */
		public void markForDelete() {
				m_deleteMe = true;
		}

		public boolean isMarkedForDelete() {
				return m_deleteMe;
		}

		public long calcByteSize() {
				return m_pkg.calcByteSize();
		}

        public long getRequiredSize(int buNumber) {
            return m_pkg.getRequiredSize(buNumber);
        }

        /**
         * Returns the name of the first media that contains this package, or null when the
         * package, its associated release, the matching release in repo, or any match is missing.
         * The release is looked up in repo by the associated release's relative path, so the media
         * list comes from repo's release object.
         */
        public String getMedia(SourceRepository repo) {
            if (m_pkg == null) {
                return null;
            }

            Release assocRel = m_pkg.getAssociatedRelease();
            if (assocRel == null) {
                return null;
            }
            String releasePath = assocRel.getRelativeReleasePath();
						Release release = repo.getRelease(releasePath);
            if (release == null) {
                return null;
						}

						// Metadata version 3 matches on name, root and VCO. Any other version
						// drops the VCO (null becomes BLANKS), so "pkgA"/"root"/"X12" is looked up
						// as "pkgA"/"root"/"".
						PackagePtrID id = null;
						if (repo.getMetadataVersion().equals(Repository.METADATA_VERSION_3)) 
							id = this.m_id;
						else
							id = new PackagePtrID(this.m_id.getName(), this.m_id.getRoot(), null);

            ArrayList mediaList = release.getMediaList();

            int mlLen = mediaList.size();
            for (int i = 0; i < mlLen; i++) {
                Media media = (Media)mediaList.get(i);
                if (media.containsAtomicID(id))
                    return media.getName();
            }
            return null;
        }

		/**
		 * Callback for SMGetScriptListMsg. It adds nothing when there is no package, no scripts,
		 * no script list or no type. Packages of type "si" report each script with a yes/no
		 * selection, all others with the raw reference count, and each script is tagged with the
		 * package's repository type.
		 */
		public void getScriptListMsgSent(SMGetScriptListMsg msg) {
            EngPackage.InstallScript tempScript = null;
            if (m_pkg == null)
                return;

            if (m_pkg.getScriptCount() <= 0)
                return;

            ArrayList tempList = m_pkg.getScriptList();
            if (tempList == null)
                return;

            int numType = m_pkg.getRepoType();
			int numScripts = tempList.size();
			String type = m_pkg.getType();
			if (type == null)
				return;


			if (type.compareTo("si") ==  0) {
				for (int i = 0; i < numScripts; i++) {
					tempScript = (EngPackage.InstallScript)tempList.get(i);
					msg.addSIScriptToList(this, tempScript, isSelected(), numType);
				}
            } else {
				for (int i = 0; i < numScripts; i++) {
					tempScript = (EngPackage.InstallScript)tempList.get(i);
					msg.addSWScriptToList(this, tempScript, m_refCount, numType);
				}
            }
		}

		/**
		 * Only unregisters from the broker; the package and ID stay as they are.
		 */
		public void freeResources() {
			removeMsgListeners();
		}

		public void removeMsgListeners() {
				CPMessageBroker.removeMsgListener(SMGetScriptListMsg.getInstance(), this);
		}

	public long getSizeOnDisk() {
		return m_pkg.getSizeOnDisk();
	}

	public void setSizeOnDisk(long size) {
		m_pkg.setSizeOnDisk(size);
	}

    public void addPackageSize(int buNumber, long size) {
        m_pkg.addPackageSize(buNumber, size);
    }

    public void calculatePackageSizes() {
        m_pkg.calculatePackageSizes();
    }

    public long getPackageSize(int buNumber) {
        return m_pkg.getPackageSize(buNumber);
    }

    public void setPackageSizes(Hashtable table) {
        m_pkg.setPackageSizes(table);
    }

    public Hashtable getPackageSizes() {
        return m_pkg.getPackageSizes();
    }

		/**
		 * Equal only to another PackagePtr with an equal ID and an equal package. Passing obj
		 * itself to m_id.equals works because PackagePtrID.equals unwraps a PackagePtr to its ID.
		 */
		public boolean equals(Object obj) {
			if (obj == this)
				return true;

			if (obj instanceof PackagePtr) {
				PackagePtr tempPP = (PackagePtr)obj;
				if (this.m_id.equals(obj) && this.m_pkg.equals(tempPP.getPackage()))
					return true;
			} else {
				return false;
			}

			return false;
		}

		/**
		 * Combines the ID and package hashes the same way PackagePtrID does, using the two fields
		 * that equals compares.
		 */
		public int hashCode() {
			int result = 7;

			result = 17 * result + this.m_id.hashCode();
			result = 17 * result + this.m_pkg.hashCode();

			return result;
		}
}
