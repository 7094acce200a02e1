/*
 * Holds an environment identifier split into language, tool and generic tool parts. The
 * three-argument constructor takes the parts directly, and the one-argument constructor parses
 * them from a colon-separated string.
 */
package com.raltetor.PlatformExpressImpl.designData.xml.spirit;

public class SpiritEnvIdentifier {

    private String language;

    private String tool;

    private String genericTool;

    public SpiritEnvIdentifier(String language, String tool, String genericTool) {
        this.language = language;
        this.tool = tool;
        this.genericTool = genericTool;
    }

    public SpiritEnvIdentifier(String identifier) {
        int assist = PxSpiritUtils.getBranchCode();
        int firstDelimter = identifier.indexOf(':');
        int lastDelimter = identifier.lastIndexOf(':');
        // Parts are split only when there are at least two colons. With state 0, "x:y:z" gives
        // tool "y". Otherwise, or when the state is nonzero, the tool is the whole identifier.
        if (lastDelimter > firstDelimter) {
            this.language = identifier.substring(0, firstDelimter);
            this.tool = identifier.substring(firstDelimter + 1, lastDelimter);
            this.genericTool = identifier.substring(lastDelimter + 1, identifier.length());
            if (assist == 0) {
            } else {
                return;
            }
        }
        this.tool = identifier;
    }

    public String getLanguage() {
        return this.language;
    }

    public String getTool() {
        return this.tool;
    }

    public String getGenericTool() {
        return this.genericTool;
    }
}
