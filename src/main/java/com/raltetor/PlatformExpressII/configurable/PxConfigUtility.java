package com.raltetor.PlatformExpressII.configurable;

import com.raltetor.PlatformExpress.configurable.PxConfigurable;
import com.raltetor.PlatformExpress.configurable.PxConfigurationElement;
import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.xml.access.common.PxBoolConfigurableElement;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import com.raltetor.px.xml.access.common.PxDoubleConfigurableElement;
import com.raltetor.px.xml.access.common.PxIntegerConfigurableElement;

import java.util.ArrayList;
import java.util.List;

/**
 * Reads the values of configurable elements.
 */
public class PxConfigUtility {

    /**
     * Private constructor: the class offers only static helpers.
     */
    private PxConfigUtility() {
    }

    /**
     * @return the value configured for the descriptor in the configurable, else the
     * descriptor's default
     */
    public static String getStringValue(PxConfigurable configurable, PxConfigurabilityDescriptor descriptor) {
        PxConfigurationElement element = configurable.getConfigurationElement(descriptor);
        // A missing element means nothing is configured, so the descriptor default is returned.
        return element != null ? element.getValue() : descriptor.getDefaultString();
    }

    /**
     * @return the value as a number, which may carry an engineering suffix
     */
    public static long getLongValue(PxConfigurable configurable, PxConfigurabilityDescriptor descriptor) {
        // Accepts an engineering suffix on the number as well as plain digits.
        return StringUtility.convertEngrStringToLong(getStringValue(configurable, descriptor));
    }

    public static int getIntegerValue(PxConfigurable configurable, PxIntegerConfigurableElement descriptor) {
        // The narrowing cast wraps values outside the int range silently; for example, 4294967297
        // becomes 1.
        return (int) getLongValue(configurable, descriptor);
    }

    public static Double getDoubleValue(PxConfigurable configurable, PxDoubleConfigurableElement descriptor) {
        // Double.valueOf throws NumberFormatException on non-numeric text and NullPointerException
        // on null.
        return Double.valueOf(getStringValue(configurable, descriptor));
    }

    /**
     * @return true when the value is "true" in any case
     */
    public static boolean getBooleanValue(PxConfigurable configurable, PxBoolConfigurableElement descriptor) {
        String value = getStringValue(configurable, descriptor);
        // Null yields false; surrounding whitespace is trimmed, so " TRUE " reads as true.
        return value != null && Boolean.parseBoolean(value.trim());
    }

    /**
     * @return the configuration elements of the configurable that have a value of their own
     */
    public static PxConfigurationElement[] getConfiguredElements(PxConfigurable configurable) {
        List<PxConfigurationElement> configured = new ArrayList<PxConfigurationElement>();
        for (PxConfigurationElement element : configurable.getConfigurationElements()) {
            // Keeps only elements with a value of their own, in the order getConfigurationElements
            // returns them.
            if (element.isConfigured()) {
                configured.add(element);
            }
        }
        return configured.toArray(new PxConfigurationElement[configured.size()]);
    }
}
