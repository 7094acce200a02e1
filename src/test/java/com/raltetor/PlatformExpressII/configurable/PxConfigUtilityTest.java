package com.raltetor.PlatformExpressII.configurable;

import com.raltetor.PlatformExpress.configurable.PxConfigEditingContext;
import com.raltetor.PlatformExpress.configurable.PxConfigurable;
import com.raltetor.PlatformExpress.configurable.PxConfigurationElement;
import com.raltetor.PlatformExpressImpl.configurable.PxConfigurationElementImpl;
import com.raltetor.PlatformExpressImpl.designData.ConfigurablityDescriptorImpl;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import com.raltetor.px.xml.access.common.PxIntegerConfigurableElement;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import junit.framework.TestCase;

/**
 * Configured values as generators and drivers read them: a stored value, else the default.
 */
public class PxConfigUtilityTest extends TestCase {

    /**
     * Test descriptor whose default is kept as text; getIntValue parses it as plain decimal, so it
     * throws NumberFormatException for a default such as "4K".
     */
    private static class Descriptor extends ConfigurablityDescriptorImpl implements PxIntegerConfigurableElement {
        private final String id;
        private final String defaultString;

        Descriptor(String id, String defaultString) {
            this.id = id;
            this.defaultString = defaultString;
        }

        public String getId() {
            return id;
        }

        public String getDefaultString() {
            return defaultString;
        }

        public int getIntValue() {
            return Integer.parseInt(defaultString);
        }
    }

    private static class Configurable implements PxConfigurable {
        private final Map<PxConfigurabilityDescriptor, PxConfigurationElementImpl> elements =
            new HashMap<PxConfigurabilityDescriptor, PxConfigurationElementImpl>();

        PxConfigurationElementImpl add(PxConfigurabilityDescriptor descriptor) {
            PxConfigurationElementImpl element = new PxConfigurationElementImpl(this, descriptor);
            elements.put(descriptor, element);
            return element;
        }

        /**
         * Scans the elements for the id and returns null when none has it; with two descriptors of
         * one id, whichever the HashMap yields first wins.
         */
        public PxConfigurationElement getConfigurationElement(String id) {
            for (PxConfigurationElement element : elements.values()) {
                if (element.getStaticData().getId().equals(id)) {
                    return element;
                }
            }
            return null;
        }

        public List<PxConfigurationElement> getConfigurationElements() {
            // A new list each call, so callers changing it leave the map alone.
            return new ArrayList<PxConfigurationElement>(elements.values());
        }

        public PxConfigurationElement getConfigurationElement(PxConfigurabilityDescriptor descriptor) {
            return elements.get(descriptor);
        }

        /**
         * Rebuilt on each call; of two descriptors with one id, the one iterated later wins.
         */
        public Map<String, PxConfigurabilityDescriptor> getConfigIDMap() {
            Map<String, PxConfigurabilityDescriptor> map = new HashMap<String, PxConfigurabilityDescriptor>();
            for (PxConfigurabilityDescriptor descriptor : elements.keySet()) {
                map.put(descriptor.getId(), descriptor);
            }
            return map;
        }

        public PxConfigEditingContext getConfigEditor() {
            return null;
        }
    }

    public void testStoredValueElseDefault() {
        Configurable configurable = new Configurable();
        Descriptor width = new Descriptor("width", "32");
        Descriptor depth = new Descriptor("depth", "4K");
        Descriptor absent = new Descriptor("absent", "7");
        // A stored value overrides the default: "0x40" is read as 4 × 16 = 64.
        configurable.add(width).storeValue("0x40");
        configurable.add(depth);

        assertEquals("0x40", PxConfigUtility.getStringValue(configurable, width));
        assertEquals(64, PxConfigUtility.getIntegerValue(configurable, width));
        assertEquals("4K", PxConfigUtility.getStringValue(configurable, depth));
        // The default "4K" is read as 4 × 1024 = 4096.
        assertEquals(4096L, PxConfigUtility.getLongValue(configurable, depth));
        // an element the configurable does not have gives the descriptor's default
        assertEquals(7, PxConfigUtility.getIntegerValue(configurable, absent));
    }

    public void testConfiguredElements() {
        Configurable configurable = new Configurable();
        PxConfigurationElementImpl stored = configurable.add(new Descriptor("a", "1"));
        configurable.add(new Descriptor("b", "2"));
        stored.storeValue("5");

        // Only elements with a stored value count; "b" has just its default.
        PxConfigurationElement[] configured = PxConfigUtility.getConfiguredElements(configurable);
        assertEquals(1, configured.length);
        assertSame(stored, configured[0]);

        // Resetting drops the stored "5": the element no longer counts as configured and its value
        // is the default "1" again.
        stored.resetValue();
        assertEquals(0, PxConfigUtility.getConfiguredElements(configurable).length);
        assertEquals("1", PxConfigUtility.getStringValue(configurable, stored.getStaticData()));
    }
}
