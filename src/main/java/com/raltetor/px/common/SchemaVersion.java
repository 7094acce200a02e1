package com.raltetor.px.common;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Schema versions of PX documents.
 */
public class SchemaVersion {

    /** The newest schema version the converters produce and the JAXB bindings read (SPIRIT 1.5). */
    private static final String CURRENT = "1.5";

    /**
     * At least one dot is needed: "1" does not match, while "1.4.2" matches whole.
     */
    private static final Pattern VERSION = Pattern.compile("\\d+(\\.\\d+)+");

    private SchemaVersion() {
    }

    /** @return the schema version this program writes */
    public static VersionString getCurrent() {
        return new VersionString(CURRENT);
    }

    /**
     * Finds the version in a schema location or version attribute value
     * (the first dotted number in it, e.g. "1.4" in ".../SPIRIT/1.4 .../1.4/index.xsd").
     * @param text schema location or version text
     * @return the version, or null if the text holds none
     */
    public static VersionString extractSchemaVersion(String text) {
        // The text must not be null. find takes the first match, so "a/1.4 b/1.5" gives "1.4".
        Matcher m = VERSION.matcher(text);
        return m.find() ? new VersionString(m.group()) : null;
    }
}
