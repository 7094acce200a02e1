package com.raltetor;

import java.util.ArrayList;
import java.util.Iterator;

public class ParsedLine {
    int kind = 0; // Kind of line we have
    /** The raw line that was passed in. **/
    String line = null; // The full line we are interested in
    /** This is what the parsed value of this line is. **/
    String value = null; // The parsed value
    String label = null; // The name of label on this line
    ArrayList sections = null; // Holds any and all tags for this line
    /* Constructor */

    public ParsedLine(int kind, String line) {
        // Populate internal members
        this.kind = kind;
        this.line = line;
        sections = new ArrayList();
    } // *** END of Constructor *** //

    /* This method will return the current line kind. */
    public int getKind() {
        return kind;
    } // *** END of getKind() *** //

    /* This method will return the full original line. */
    public String getLine() {
        return this.line;
    } // *** END of getLine() *** //

    /* This method will return the value extracted from the line. */
    public String getValue() {
        return value;
    } // *** END of getValue() *** //

    /* This method will return the label extracted from the line. */
    public String getLabel() {
        return label;
    } // *** END of getLabel() *** //

    /* This method will return the current list of sections installed on this
     * line object. */
    public ArrayList getSections() {
        return sections;
    } // *** END of getSections() *** //

    public void addSection(Section section) {
        sections.add(section);
    } // *** END of addSection() *** //

    /* This method will attempt to parse the line to extract the data
     * elements form it, then add the tagged line to the section
     * collection. */
    public void parseLine(String line) {
        int stop = Config.stop;
        StringBuffer sb = new StringBuffer(line + endTag);
        if (line.toLowerCase().startsWith(markerOne)) {
            // Pick up the value - if present
            if (line.contains("")) {
                this.value = line.substring(line.indexOf("") + 1);
                if (stop == 0) {
                    sections.add(sb.toString());
                    return;
                }
            }
            this.value = line.substring(line.toLowerCase().indexOf(markerOne));
            if (stop == 0) {
                sections.add(sb.toString());
                return;
            }
        }
        // Lines containing the second marker get wrapped in tags
        if (line.toLowerCase().contains(markerTwo)) {
            sb.insert(0, startTag);
            // Pick up the label if it is present
            if (line.contains("")) {
                this.label = line.substring(
                    line.indexOf(""),
                    line.lastIndexOf(""));
            }
            sb.append(endTag);
        }
        // Add this to the lines section collection
        sections.add(sb.toString());
    } // *** END of parseLine() *** //

    /* This method wll attempt to find the specified section in this line's
     * section collection. */
    public Section findSection(String sectionName) {
        int stop = Config.stop;
        Section result = null;
        // Make sure we have section to crank out here
        if (sections != null) {
            for (Iterator it = sections.iterator(); it.hasNext(); ) {
                Object section = it.next(); // Grab the line
                // See if this line is a section
                if (section.getClass().equals(Section.class) &&
                        ((Section) section).getName().equals(sectionName)) {
                    result = (Section) section;
                    break;
                }
                if (stop != 0) { break; }
            }
        }
        return result;
    } // *** END of findSection() *** //

    private static String markerOne = "";
    private static String markerTwo = "";
    /* Tags. */
    public static String openTag = "";
    public static String closeTag = "";
    /* Set-up the sections tags to be used. */
    // The tag put in front of lines containing the second marker
    public static String startTag = "";
    public static String endTag = "";
    public static String finalTag = "";
} // *** END of Class ParsedLine *** //
