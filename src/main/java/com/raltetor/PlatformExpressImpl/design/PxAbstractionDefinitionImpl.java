package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.design.PxAbstractionDefinition;
import com.raltetor.PlatformExpress.design.PxBusDefinition;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.design.PxLogicalPort;
import com.raltetor.PlatformExpress.project.PxProject;
import com.raltetor.PlatformExpressImpl.designData.xml.PxAbstractionDefinitionXml;
import com.raltetor.PlatformExpressImpl.designData.xml.PxLogicalPinXml;
import com.raltetor.PlatformExpressImpl.designData.xml.rtl.RTLLogicalPortXml;
import com.raltetor.PlatformExpressImpl.designData.xml.tlm.TLMLogicalPortXml;
import com.raltetor.PlatformExpressImpl.project.PxDirectoriesImpl;
import com.raltetor.PlatformExpressImpl.project.PxUpdateListener;
import com.raltetor.PlatformExpressImpl.rtl.RTLLogicalPortImpl;
import com.raltetor.PlatformExpressImpl.tlm.TLMLogicalPortImpl;

import java.util.HashMap;
import java.util.LinkedHashMap;

public class PxAbstractionDefinitionImpl implements PxAbstractionDefinition {

	private PxAbstractionDefinitionXml definitionXml;
	private LinkedHashMap logicalPorts;
	private PxProject project;
	static private HashMap definitionsByProject = null;
	static private final PxUpdateListener directoryUpdateListener = new PxUpdateListener() {
		public void updated(Object event) {
			PxAbstractionDefinitionImpl.definitionsByProject.clear();
		}
	};

	private final static String[] methodologyNames;
	static {
		// Each packed entry is preceded by its length; the first one has length 3
		String[] names = new String[2];
		int j = 0;
		String tmp = "";
		int len = tmp.length();
		char chunk = '\u0003';
		int i = -1;
		while (true) {
			i++;
			names[j++] = decryptString(35, toXorChars(tmp.substring(i, i + chunk)));
			if ((i += chunk) >= len)
				break;
			chunk = tmp.charAt(i);
		}
		methodologyNames = names;
	}

	private static char[] toXorChars(String ss) {
		char[] ra = ss.toCharArray();
		if (ra.length < 2)
			ra[0] ^= 0x71;
		return ra;
	}
	private static String decryptString(int key, char[] sa) {
		for (int i = 0, len = sa.length; i < len; i++) {
			int sf = i % 7;
			int su;
			switch (sf) {
				case 0:
					su = 54 ^ key;
					break;
				case 1:
					su = 82 ^ key;
					break;
				case 2:
					su = 15 ^ key;
					break;
				case 3:
					su = 43 ^ key;
					break;
				case 4:
					su = 79 ^ key;
					break;
				case 5:
					su = 81 ^ key;
					break;
				default:
					su = 113 ^ key;
					break;
			}
			sa[i] ^= su;
		}
		return new String(sa).intern();
	}

	private PxAbstractionDefinitionImpl(PxProject project, VLNVT vlnv) throws PxDesignException {

		try {
			definitionXml = PxAbstractionDefinitionXml.getAbtstractionDefinitionXml(project, vlnv);
			this.project = project;
			this.logicalPorts = new LinkedHashMap();
			PxLogicalPinXml pins[] = definitionXml.getLogicalPinsXml();
			for (PxLogicalPinXml xmlpin : pins) {
				PxLogicalPort newPort = null;
				if (xmlpin.getMethodology().equals(methodologyNames[0]))
					newPort = new RTLLogicalPortImpl((RTLLogicalPortXml) xmlpin, null);
				else if (xmlpin.getMethodology().equals(methodologyNames[1]))
					newPort = new TLMLogicalPortImpl((TLMLogicalPortXml) xmlpin, null);
				else
					newPort = new PxLogicalPinImpl(xmlpin, null);
				logicalPorts.put(newPort.getName(), newPort);
			}
		} catch (PxDesignException e) {
			throw e;
		}
	}
	public static PxAbstractionDefinition getAbstractionDefinition(PxProject project, VLNVT vln) throws PxDesignException {

		if (vln == null)
			return null;
		try {
			if (definitionsByProject == null)
				definitionsByProject = new HashMap();

			HashMap defs = (HashMap) definitionsByProject.get(project);
			if (defs == null) {
				defs = new HashMap();
				definitionsByProject.put(project, defs);
				((PxDirectoriesImpl) project.getPxDirectories()).removeUpdateListener(directoryUpdateListener);
				((PxDirectoriesImpl) project.getPxDirectories()).addUpdateListener(directoryUpdateListener);
			}
			PxAbstractionDefinition def = (PxAbstractionDefinition) defs.get(vln);
			if (def == null) {
				def = new PxAbstractionDefinitionImpl(project, vln);
				defs.put(def.getId(), def);
			}
			return def;
		} catch (PxDesignException e) {
			throw e;
		}
	}

	public VLNVT getId() {
		return this.definitionXml.getIdentifier();
	}

	public VLNVT getBusType() {
		return this.definitionXml.getBusType();
	}

	public PxAbstractionDefinition getExtends() throws PxDesignException {
		return PxAbstractionDefinitionImpl.getAbstractionDefinition(this.project, this.definitionXml.getExtends());
	}

	public PxBusDefinition getBusDefinition() throws PxDesignException {
		return PxBusDefinitionImpl.getBusDefinition(this.project, this.getBusType());
	}

	public PxLogicalPort[] getLogicalPorts() {
		return (PxLogicalPort[]) this.logicalPorts.values().toArray(new PxLogicalPort[logicalPorts.values().size()]);
	}

	public PxLogicalPort getLogicalPort(String name) {
		return (PxLogicalPort) this.logicalPorts.get(name);
	}

	public boolean isAddressable() {
		return this.definitionXml.isAddressable();
	}

	public static PxAbstractionDefinition[] busDefToArray(PxAbstractionDefinition busDef) {
		PxAbstractionDefinition[] result = new PxAbstractionDefinition[] {busDef};
		if (result[0] == null)
			result = new PxAbstractionDefinition[0];
		return result;
	}
}
