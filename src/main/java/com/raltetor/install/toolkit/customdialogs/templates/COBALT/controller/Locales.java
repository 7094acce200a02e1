package com.raltetor.install.toolkit.customdialogs.templates.COBALT.controller;

import java.io.File;
import java.net.URISyntaxException;
import java.util.ArrayList;
import java.util.Locale;

/**
 * The locales the template's message bundle is translated into, the one it is shown in, and the
 * folder the template runs from.
 */
public class Locales {

    private Locales() {}

    /**
     * Locales that have their own messages_&lt;locale&gt;.properties next to the base bundle.
     */
    public static Object[] getSupportedLocales() {
        ArrayList<Locale> supported = new ArrayList<Locale>();
        // Absolute classpath path built from the bundle name, so "a.b.messages" becomes
        // "/a/b/messages".
        String base = "/" + Messages.getBundleName().replace('.', '/');
        for (Locale locale : Locale.getAvailableLocales()) {
            // The root locale prints as an empty string, so without this check the lookup would be
            // for messages_.properties.
            if (locale.toString().length() > 0
                    && Locales.class.getResource(base + "_" + locale + ".properties") != null) {
                supported.add(locale);
            }
        }
        return supported.toArray();
    }

    /**
     * Helper.preferredLocale when the bundle is translated into it (or into nothing), else a
     * translated locale of the same language, else the first translated locale.
     */
    public static Locale getPreferredLocale() {
        Object[] supported = getSupportedLocales();
        for (Object locale : supported) {
            if (locale.equals(Helper.preferredLocale)) {
                return Helper.preferredLocale;
            }
        }
        for (Object locale : supported) {
            if (((Locale) locale).getLanguage().equals(Helper.preferredLocale.getLanguage())) {
                return (Locale) locale;
            }
        }
        return supported.length > 0 ? (Locale) supported[0] : Helper.preferredLocale;
    }

    /**
     * The folder that holds the jar (or class folder) these classes were loaded from.
     */
    public static String getJarPath() {
        try {
            File location = new File(Locales.class.getProtectionDomain().getCodeSource().getLocation().toURI());
            // A jar location is a file, so its parent folder is returned; a class folder is
            // returned as it is.
            return location.isFile() ? location.getParent() : location.getPath();
        } catch (URISyntaxException e) {
            // A location that is not a valid URI falls back to the current working directory.
            return new File("").getAbsolutePath();
        }
    }
}
