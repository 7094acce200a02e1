package com.raltetor.PlatformExpressImpl.designData.xml;

import com.raltetor.PlatformExpress.common.identifier.SpiritObjectTypes;
import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.project.PxProject;
import com.raltetor.PlatformExpress.xml.PxDataNode;
import com.raltetor.PlatformExpress.xml.PxDataWrapperFactory;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpress.xml.PxSchemaDefs;
import com.raltetor.PlatformExpressImpl.configSupport.PxConfiguratorsData;
import com.raltetor.PlatformExpressImpl.design.DesignAccess;
import com.raltetor.PlatformExpressImpl.design.PxPersistentDataElementNames;
import com.raltetor.PlatformExpressImpl.design.PxProjectImpl;
import com.raltetor.PlatformExpressImpl.designData.xml.spirit.PxSpiritUtils;
import com.raltetor.PlatformExpressImpl.project.PxDirectoriesImpl;
import com.raltetor.PlatformExpressImpl.project.PxUpdateListener;
import com.raltetor.px.design.PxProperty;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import org.w3c.dom.Element;

public class PxBusDefinitionXml implements PxPersistentDataElementNames, PxSchemaDefs {

	private VLNVT     identifier;
	private int       masterCapacity;
	private int       slaveCapacity;
	private PxBusDefinitionXml extendsXml;
	private PxDataNode       dataNode;
	private PxConfiguratorsData guideData;
	private boolean   addressable = false;
	private boolean   guideDataLoaded = false;

	private static final String [] strings;

	// Decodes the string table: each encoded block is a sequence of chunks, every chunk after the first prefixed by its length
	static {
		String[] decoded = new String[22];
		int count = 0;
		String[] encoded = { "", "" };
		int[] keys = { 44, 50 };
		for (int part = 0; part < encoded.length; part++) {
			String data = encoded[part];
			int length = data.length();
			int chunkLength = '\r';
			int pos = -1;
			while (true) {
				pos++;
				decoded[count++] = decode(keys[part], toChars(data.substring(pos, pos + chunkLength)));
				if ((pos += chunkLength) >= length)
					break;
				chunkLength = data.charAt(pos);
			}
		}
		strings = decoded;
	}

	private static final String capacityKeyPart = strings[3];
	private static final String dataKey = strings[20];
	private static final String addressableKey = strings[4];
	private static final String libraryKey = strings[1];
	private static final String guideKey         = strings[8];

	public static PxBusDefinitionXml getBusDefinitionXml(PxProject project,VLNVT busDefId) throws PxDesignException {
		if (busDefinitionCache == null)
			busDefinitionCache = new HashMap<PxProject, HashMap<VLNVT,PxBusDefinitionXml>>();
		HashMap<VLNVT, PxBusDefinitionXml> definitions = busDefinitionCache.get(project);
		if (definitions == null) {
			definitions = new HashMap<VLNVT , PxBusDefinitionXml>();
			busDefinitionCache.put(project, definitions);
			// Clear busDefinition Cache when there is a change in directories
			((PxDirectoriesImpl)project.getPxDirectories()).addUpdateListener(new PxUpdateListener() {
				@Override
				public void updated(Object object) {
					busDefinitionCache.clear();
				}
			});
		}
		PxBusDefinitionXml result = definitions.get(busDefId);
		if (result == null) {
			result = new PxBusDefinitionXml(project, busDefId);
			definitions.put(busDefId, result);
		}
		return result;
	}

	public static VLNVT[] getExtendedBusDefIds(PxProject project,VLNVT id) {
		List<VLNVT> idList = new ArrayList<VLNVT>();
		VLNVT[] busDefIds = project.getPxDirectories().getIdentifiers(SpiritObjectTypes.BUS_DEFINITION.toString());
		for(VLNVT busDefId : busDefIds){
			PxBusDefinitionXml busDefinitionXml;
			try {
				busDefinitionXml = PxBusDefinitionXml.getBusDefinitionXml(project, busDefId);
				PxBusDefinitionXml extBusDefinitionXml = busDefinitionXml.getExtendsXml();
				if(extBusDefinitionXml != null){
					if(extBusDefinitionXml.getIdentifier().equals(id)){
						idList.add(busDefId);
					}
				}
			} catch (PxDesignException e) {
				throw new RuntimeException(e.getMessage());
			}
		}
		VLNVT[] extendedBusDefIds = new VLNVT[idList.size()];
		idList.toArray(extendedBusDefIds);
		return extendedBusDefIds;

	}
	private PxBusDefinitionXml(PxProject project,VLNVT busDefId) throws PxDesignException {
		identifier = PxDirectoriesImpl.findBusDefinition(project, busDefId);
		if (identifier == null)
			throw PxDesignException.newException(strings[5] + busDefId);
		load(project);
	}

	public VLNVT getIdentifier() {
		return identifier;
	}

	public PxBusDefinitionXml getExtendsXml() {
		return extendsXml;
	}

	public int getSlaveCapacity() {
		return slaveCapacity;
	}

	public int getMasterCapacity() {
		return masterCapacity;
	}

	private void load(PxProject project) throws PxDesignException {
		dataNode = project.getPxDirectories().readLibraryData(identifier);
		PxDataWrapperFactory factory = PxDataWrapperFactory.newInstance(strings[18]);
		PxElement dataWrapper = factory.newWrapper(dataNode);
		String nsPrefix = PxSpiritUtils.getRecognizedPrefix(dataWrapper);
		if (!addressable) {
			String busInterfaceKey = nsPrefix + strings[14]
			+ "" + nsPrefix + strings[0];
			addressable = getBooleanValue(dataWrapper, busInterfaceKey);
		}
		String slaveKey = nsPrefix + capacityKeyPart + "" + nsPrefix+ strings[6];
		slaveCapacity = getIntValue(dataWrapper, slaveKey);
		String masterKey = nsPrefix + capacityKeyPart + "" + nsPrefix + strings[13];
		masterCapacity = getIntValue(dataWrapper,masterKey);
		String overlapPrefix = strings[16];
		String overlapKey = strings[2] + overlapPrefix + strings[9] + "" + overlapPrefix + strings[15] + strings[10];
		overlap = dataWrapper.getBoolean(overlapKey);
		String libraryKey = nsPrefix + capacityKeyPart  + "" + nsPrefix + strings[7];
		PxElement libraryNode = dataWrapper.getElement(libraryKey);
		if (libraryNode != null) {
			try {
				String [] libraryRef = DesignAccess.getLibraryRef(libraryNode );
				VLNVT extendsBusDefId  = DesignAccess.getLibraryRefBusDefinitionId(project, libraryRef);
				if (extendsBusDefId == null) {
					throw  PxDesignException.newException(strings[11]
							+ Arrays.asList(libraryRef) + strings[21]
							+ identifier +  strings[19]);
				}
				extendsXml = getBusDefinitionXml(project, extendsBusDefId);
			}
			catch (PxDesignException exception ) {
				String msg = strings[17] + getIdentifier() + "\n";
				throw PxDesignException.newException(msg + exception.getMessage());
			}
		}
		if (!guideDataLoaded)
			guideData = new PxConfiguratorsData(strings[12],
					new PxProperty((Element) dataNode.getDataNode()),
					((PxProjectImpl) project).getProjectLocator());
	}

	private boolean  overlap = false;
	public boolean isOverlap() {
		return overlap;
	}

	private static HashMap<PxProject, HashMap<VLNVT , PxBusDefinitionXml>> busDefinitionCache;

	public Object getDataNode() {
		return dataNode;
	}

	private static int getIntValue(PxElement dataWrapper, String key) {
		PxElement node = dataWrapper.getElement(key);
		int value = (node == null ? 0 : Integer.parseInt(node.getValue()));
		return value;
	}

	public boolean isAddressable() {
		return addressable;
	}

	private static boolean getBooleanValue(PxElement dataWrapper, String key) {
		PxElement node = dataWrapper.getElement(key);
		boolean value = (node == null ? false : Boolean.valueOf(node.getValue()));
		return value;
	}

	@Override
	public int hashCode() {
		return 29 + getIdentifier().hashCode();
	}

	@Override
	public boolean equals(Object obj) {
		if (!(obj instanceof PxBusDefinitionXml))
			return false;
		PxBusDefinitionXml bd = (PxBusDefinitionXml) obj;
		return this.getIdentifier().equals(bd.getIdentifier());
	}

	public static void remove(PxProject project) {
		if (busDefinitionCache != null)
			busDefinitionCache.remove(project);
	}

	public PxConfiguratorsData getGuideData(){
		return guideData;
	}

	private static char[] toChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x2f;
		}
		return chars;
	}

	private static String decode(int key, char[] chars) {
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 39;
					break;
				case 1:
					mask = 112;
					break;
				case 2:
					mask = 71;
					break;
				case 3:
					mask = 115;
					break;
				case 4:
					mask = 44;
					break;
				case 5:
					mask = 105;
					break;
				default:
					mask = 47;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

}
