package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.PlatformExpress.common.xmldata.XmlQName;
import com.raltetor.PlatformExpress.common.xmldata.support.XmlFactory;
import com.raltetor.PlatformExpress.configurable.PxConfigurable;
import com.raltetor.PlatformExpress.configurable.PxConfigurationElement;
import com.raltetor.PlatformExpress.configurable.PxConfigurationException;
import com.raltetor.PlatformExpress.configurable.PxStructureConfigurable;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.xml.PxDataNode;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressII.configurable.PxEditConfigurationElement;
import com.raltetor.PlatformExpressImpl.xml.PxDataWrapperFactoryImpl;
import com.raltetor.PlatformExpressImpl.xml.PxElementImpl;
import com.raltetor.PlatformExpressImpl.xml.PxModifiedElement;
import com.raltetor.px.internal.common.xmldata.XmlQNameBase;

import java.text.MessageFormat;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

class ConfigSet {
	
	@SuppressWarnings("unused")
	final String defaultLabel;

	private PxElement element;
	PxEditableDesignObject designObject;
	PxDesignObjectIdentifier identifier;

	HashMap<String, PxModifiedElement> modifiedElements;

	private Map<String, ConfigValue> valueConfigs;
	private Map<XmlQName, StructConfig> structConfigs;
		
	ConfigSet(PxEditableDesignObject designObject) {
		this.defaultLabel = labels[3];
		this.designObject = designObject;
		this.identifier = designObject.getDesignIdentifier();		
	}
	
	ConfigSet(PxElement element) throws PxDesignException {
		this.defaultLabel = labels[4];
		int[] keyArray = PxDesignObjectImpl.getCipherKey();
		PxElement[] elements = element.getChildElements();
		int i = 0;
		int length = elements.length;
		if (length < 1 || !labels[10].equals(elements[i].getLocalName())) {
			throw PxDesignException.newException(errorMessage);
		}
		this.identifier = DesignIdentifierReader.read(elements[i++]);
		if (identifier == null) {
			throw PxDesignException.newException(labels[2]);
		}
		// with a key array set, the first entry is read without a bounds check
		boolean skipCheck = keyArray != null;
		while (skipCheck || i < length) {
			skipCheck = false;
			element = elements[i];
			String modeName = element.getLocalName();
			boolean handled = false;
			if (labels[7].equals(modeName)) {
				PxModifiedElement mod = PxModifiedElement.recreate(elements[i]);
				if (mod == null) {
					throw PxDesignException.newException(labels[5]);
				}
				if (modifiedElements == null) {
					modifiedElements = new HashMap<String, PxModifiedElement>();
				}
				modifiedElements.put(mod.getId(), mod);
				handled = keyArray == null;
			}
			if (!handled && labels[12].equals(modeName)) {
				ConfigValue value = new ConfigValue(element);
				if (valueConfigs == null) {
					valueConfigs = new HashMap<String, ConfigValue>();					
				}
				valueConfigs.put(value.getId2(), value);
				handled = keyArray == null;
			}
			if (!handled) {
				// struct config entries are recognized but not read back
				labels[15].equals(modeName);
			}
			i++;
		}
	}

	boolean registerModifiedElement(PxEditableDesignObject designObject, String id) {
		int[] keyArray = PxDesignObjectImpl.getCipherKey();
		if (!this.designObject.equals(designObject)) {
			return false;
		}

		if (modifiedElements == null) {
			modifiedElements = new HashMap<String, PxModifiedElement>();
		}
		PxModifiedElement mod = modifiedElements.get(id);
		if (mod == null) {
			PxElement element;
			if (designObject instanceof PxDataNode) {
				PxDataNode node = (PxDataNode)designObject;
				element = PxDataWrapperFactoryImpl.getInternal().newWrapper(node);
				element = element.resolveId(id);
				mod = ((PxElementImpl)element).getModifiedInfo();
				modifiedElements.put(id, mod);
				if (keyArray == null) {
					return true;
				}
			}
			return false;
		}
		return true;
	}

	boolean registerConfigValue(PxConfigurationElement element) {
		if (!this.designObject.equals(element.getOwner())) {
			return false;
		}
		String id = element.getStaticData().getId();
		if (valueConfigs == null) {
			valueConfigs = new HashMap<String, ConfigValue>();
		}
		ConfigValue cfg = valueConfigs.get(id);
		if (cfg == null) {
			cfg = new ConfigValue(element);
			valueConfigs.put(id, cfg);
		}
		return true;
	}

	boolean registerStructConfig(String localName, String namespace, PxStructureConfigurable owner) {
		if (!this.designObject.equals(owner)) {
			return false;
		}
		if (structConfigs == null) {
			structConfigs = new HashMap<XmlQName, StructConfig>();
		}
		XmlQName qn = new XmlQNameBase(localName, namespace, null);
		StructConfig cfg = structConfigs.get(qn);
		if (cfg == null) {		
			XmlElementNS data = owner.getPersistentData(localName, namespace);
			cfg = new StructConfig(data);
			structConfigs.put(qn, cfg);
		}
		return true;
	}

	void detach() {
		this.designObject = null;
	}

	PxEditableDesignObject resolveDesignObject(PxDesignImpl designImpl) {
		return identifier.getDesignObject(designImpl);
	}
	
	PxEditableDesignObject getDesignObject() {
		return this.designObject;
	}
	
	boolean hasConfig(String id) {
		if (modifiedElements == null ? false : modifiedElements.get(id) != null) {
			return true;
		}
		return (valueConfigs == null ? false : valueConfigs.containsKey(id));
	}
		
	void applyTo(PxDesignImpl designImpl) {
		PxEditableDesignObject designObject = identifier.getDesignObject(designImpl);
		if (designObject instanceof PxDataNode) {
			restoreModifiedElements((PxDataNode)designObject);
		}
		if (designObject instanceof PxConfigurable) {
			restoreConfigValues((PxConfigurable) designObject);
		}
		if (designObject instanceof PxStructureConfigurable) {
			restoreStructConfigs(designImpl, (PxStructureConfigurable) designObject);
		}
	}

	private void restoreModifiedElements(PxDataNode node) {
		int[] keyArray = PxDesignObjectImpl.getCipherKey();
		if (modifiedElements == null) {
			return;
		}
		PxElement element;
	
		element = PxDataWrapperFactoryImpl.getInternal().newWrapper(node);
		Iterator<Map.Entry<String, PxModifiedElement>> iterator = modifiedElements.entrySet().iterator();
		boolean skipCheck = keyArray != null;
		while (skipCheck || iterator.hasNext()) {
			skipCheck = false;
			Map.Entry<String, PxModifiedElement> entry = iterator.next();
			PxModifiedElement mod = entry.getValue();
			PxElement child = element.resolveId(entry.getKey());
			if (child == null) {
				continue;
			}
			// save off the current state
			PxModifiedElement current = ((PxElementImpl)child).getModifiedInfo();
			// restore the element
			mod.restore(node);
			// save off the current state
			entry.setValue(current);
		}
	}

	private void restoreConfigValues(PxConfigurable configurable) {
		int[] keyArray = PxDesignObjectImpl.getCipherKey();
		if (valueConfigs == null) {
			return;
		}
		PxConfigurationElement cfgelement;
		Iterator<ConfigValue> iterator = valueConfigs.values().iterator();
		boolean skipCheck = keyArray != null;
		while (skipCheck || iterator.hasNext()) {
			skipCheck = false;
			ConfigValue value = iterator.next();
			cfgelement = configurable.getConfigurationElement(value.getId2());
			if (!(cfgelement instanceof PxEditConfigurationElement)) {
				continue;
			}
			String previous = null;
			if (cfgelement.isConfigured()) {
				previous = cfgelement.getValue();
			}
			if (value.getValue() == null) {
				((PxEditConfigurationElement)cfgelement).resetValue();
				if (keyArray != null) {
					((PxEditConfigurationElement)cfgelement).storeValue(value.getValue());
				}
			} else {
				((PxEditConfigurationElement)cfgelement).storeValue(value.getValue());
			}
			value.setValue(previous);
		}
	}

	Set<XmlQName> structConfigKeys() {
		return (structConfigs == null ? null : structConfigs.keySet());
	}

	Set<String> valueConfigKeys() {
		return (valueConfigs == null ? null : valueConfigs.keySet());
	}

	private void restoreStructConfigs(PxDesignImpl designImpl, PxStructureConfigurable structureConfigurable) {
		int[] keyArray = PxDesignObjectImpl.getCipherKey();
		if (structConfigs == null) {
			return;
		}
		XmlElementNS ns;
		Iterator<Map.Entry<XmlQName, StructConfig>> iterator = structConfigs.entrySet().iterator();
		boolean skipCheck = keyArray != null;
		while (skipCheck || iterator.hasNext()) {
			skipCheck = false;
			Map.Entry<XmlQName, StructConfig> entry = iterator.next();
			StructConfig config = entry.getValue();
			ns = config.getData();
			XmlQName qname = entry.getKey();
			XmlElementNS save = designImpl.getDataContribution(structureConfigurable, qname.getLocalName(), qname.getNamespaceURL());
			if (save != null) {
				save = XmlFactory.newCopyNS(save);
			}
			try {
				designImpl.setDataContribution(structureConfigurable, qname.getLocalName(), qname.getNamespaceURL(), ns);
			} catch (PxConfigurationException e) {
				PxLog.error(this, e.getMessage());
			}
			config.setData(save);
		}
	}

	String getPresentationLabel(PxDesignImpl designImpl) {
		String label = identifier.getPresentationName(designImpl);
		if (label == null) {
			label = labels[4];
		} else {
			label += " " + labels[4];
		}
		return label;
	}

	boolean hasModifiedElements() {
		if ((modifiedElements == null ? false :!modifiedElements.isEmpty())) {
			return true;
		}
		return false;
	}

	private class StructConfig {
		private XmlElementNS data;

		StructConfig(XmlElementNS data) {
			if (data != null) {
				this.data = XmlFactory.newCopyNS(data);
			}
		}

		XmlElementNS getData() {
			return data;
		}

		void setData(XmlElementNS data) {
			this.data = data;
		}
	}
	
	private class ConfigValue {
		private String id;
		private String value;
		private static final String[] strings;

		// decodes the string table of this class
		static {
			String[] decoded = new String[3];
			int count = 0;
			String packed = "";
			int packedLength = "".length();
			char chunkLength = '\u0002';
			int offset = -1;
			while (true) {
				offset++;
				decoded[count++] = decode(81, toChars(packed.substring(offset, offset + chunkLength)));
				if ((offset += chunkLength) >= packedLength) {
					break;
				}
				chunkLength = packed.charAt(offset);
			}
			strings = decoded;
		}
		
		ConfigValue(PxElement valueElement) throws PxDesignException {
			String[] names = strings;
			this.id = valueElement.getAttribute(names[0]);
			if (id == null) {
				throw PxDesignException.newException(names[1]);
			}
			this.value = valueElement.getAttribute(strings[2]);
		}

		ConfigValue(PxConfigurationElement element) {
			this.id = element.getStaticData().getId();
			if (element.isConfigured()) {
				this.value = element.getValue();
			}
		}
		
		String getId2() {
			return id;
		}

		String getValue() {
			return value;
		}

		void setValue(String value) {
			this.value = value;
		}

		private static char[] toChars(String text) {
			char[] chars = text.toCharArray();
			if (chars.length < 2) {
				chars[0] ^= 0x33;
			}
			return chars;
		}

		private static String decode(int key, char[] chars) {
			for (int index = 0; index < chars.length; index++) {
				int mask;
				switch (index % 7) {
					case 0:
						mask = 5;
						break;
					case 1:
						mask = 88;
						break;
					case 2:
						mask = 55;
						break;
					case 3:
						mask = 8;
						break;
					case 4:
						mask = 58;
						break;
					case 5:
						mask = 5;
						break;
					default:
						mask = 51;
						break;
				}
				chars[index] = (char) (chars[index] ^ (key ^ mask));
			}
			return new String(chars).intern();
		}
	}

	public static Set<String> getValueConfigs(ConfigSet fromConfig) {
		if (fromConfig == null) {
			return null;
		}
		Set<String> keys = fromConfig.valueConfigKeys();
		if (keys != null) {
			keys = Collections.unmodifiableSet(keys);
		}
		return keys;
	}

	public static Set<XmlQName> getStructConfigs(ConfigSet fromConfig) {
		if (fromConfig == null) {
			return null;
		}
		Set<XmlQName> keys = fromConfig.structConfigKeys();
		if (keys != null) {
			keys = Collections.unmodifiableSet(keys);
		}
		return keys;
	}

	private static char[] toChars(String text) {
		char[] chars = text.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x63;
		}
		return chars;
	}

	private static String decode(int key, char[] chars) {
		for (int index = 0; index < chars.length; index++) {
			int mask;
			switch (index % 7) {
				case 0:
					mask = 14;
					break;
				case 1:
					mask = 75;
					break;
				case 2:
					mask = 54;
					break;
				case 3:
					mask = 127;
					break;
				case 4:
					mask = 44;
					break;
				case 5:
					mask = 65;
					break;
				default:
					mask = 99;
					break;
			}
			chars[index] = (char) (chars[index] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

	private static final String sourceKey;
	private static final String typeKey;
	private static final String nameKey;
	private static final String valueKey;
	private static final String stateKey;
	private static final String elementKey;
	private static final String separatorKey;
	private static final String errorMessage;

	// decodes the string table
    static {
        String[] decoded = new String[17];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\f';
        int offset = -1;
        outer: while (true) {
            int key = 34;
            offset++;
            String chunk = packed.substring(offset, offset + chunkLength);
            int pass = -1;
            while (true) {
                String value = decode(key, toChars(chunk));
                if (pass == 0) {
                    decoded[count++] = value;
                    if ((offset += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(offset);
                    } else {
                        labels = decoded;
                        nameKey = decoded[0];
                        separatorKey = decoded[11];
                        stateKey = decoded[16];
                        typeKey = decoded[6];
                        valueKey = decoded[9];
                        elementKey = decoded[14];
                        sourceKey = decoded[13];
                        errorMessage = MessageFormat.format(decoded[8], decoded[1]);
                        break outer;
                    }
                } else {
                    decoded[count++] = value;
                    if ((offset += chunkLength) < packedLength) {
                        chunkLength = packed.charAt(offset);
                        continue outer;
                    }
                    packed = "";
                    packedLength = ""
                            .length();
                    chunkLength = '\r';
                    offset = -1;
                }
                key = 10;
                offset++;
                chunk = packed.substring(offset, offset + chunkLength);
                pass = 0;
            }
        }
    }
	
	private static final String [] labels;
}
