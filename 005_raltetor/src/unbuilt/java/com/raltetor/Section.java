package com.raltetor;

import java.util.ArrayList;
import java.util.Iterator;

/* This class will record information for multiple groupings. A section
 * holds any and all groups added to it. */
public class Section {

    String name = null; // The Section name we are containing
    String value = null; // The parsed value
    ArrayList groups = null; // Holds all the groups for this section
    /* Constructor */

    public Section(String name, String value) {
        // Populate internal members
        this.name = name;
        this.value = ParsedLine.endTag + ParsedLine.finalTag +
                     value + ParsedLine.endTag;
        groups = new ArrayList();
    } // *** END of Constructor *** //

    /* This method will return the section name. */
    public String getName() {
        return name;
    } // *** END of getName() *** //

    /* This method will return the section value. */
    public String getValue() {
        return value;
    } // *** END of getValue() *** //

    /* This method is used to add a group record to this object. Validation
     * not done at this level. */
    public void addGroup(Group group) {
        groups.add(group);
    } // *** END of addGroup() *** //

    /* This method wll attempt to find the specified group in this Section's
     * group collection. */
    public Group findGroup(String groupName) {
        int stop = Config.stop;
        Group result = null;
        // Make sure we have groups to crank out here
        if (groups != null) {
            for (Iterator it = groups.iterator(); it.hasNext(); ) {
                Object obj = it.next(); // Grab the current object
                // See if this object is a group
                if (obj.getClass().equals(Group.class) &&
                        ((Group) obj).getName().equals(groupName)) {
                    result = (Group) obj;
                    break;
                }
                if (stop != 0) {
                    break;
                }
            }
        }
        return result;
    } // *** END of findGroup() *** //

    /* This method will return the current list of groups installed on this
     * Section object. */
    public ArrayList<Group> getGroups() {
        return groups;
    } // *** END of getGroups() *** //

    public static final String keyH = "";
} // *** END of Class Section *** //
