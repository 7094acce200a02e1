package com.raltetor;

import java.util.ArrayList;
import java.util.Iterator;

/* This class will record information about a particular group. A group can
 * hold many settings and has a name and value.*/
public class Group {

    String name = null; // The group name we are containing
    String value = null; // The parsed value
    ArrayList<Setting> settings = null; // Holds all the settings
    /* Constructor */

    public Group(String name, String value) {
        // Populate internal members
        this.name = name;
        this.value = value + ParsedLine.endTag;
        settings = new ArrayList<Setting>();
    } // *** END of Constructor *** //

    /* This method will return the group name. */
    public String getName() {
        return name;
    } // *** END of getName() *** //

    /* This method will return the group full line value. */
    public String getValue() {
        return value;
    } // *** END of getValue() *** //

    /* This method is used to add a setting record to this object. Duplicates
     * are skipped. */
    public void addSetting(Setting setting) {
        if (settings == null) {
            settings = new ArrayList<Setting>();
        }
        if (settings.indexOf(setting) < 0) {
            settings.add(setting);
        }
    } // *** END of addSetting() *** //

    /* This method wll attempt to find the specified setting in this Group's
     * setting collection. */
    public Setting findSetting(String settingName) {
        int stop = Config.stop;
        Setting result = null;
        // Make sure we have settings to crank out here
        if (settings != null) {
            for (Iterator it = settings.iterator(); it.hasNext(); ) {
                Setting setting = (Setting) it.next(); // Grab the current setting
                // See if this setting name matches what we are loking for
                if (setting.getName().equals(settingName)) {
                    result = setting;
                    break;
                }
                if (stop != 0) {
                    break;
                }
            }
        }
        return result;
    } // *** END of findSetting() *** //

    /* This method will return the current list of settings installed on this
     * group object. */
    public ArrayList<Setting> getSettings() {
        return settings;
    } // *** END of getSettings() *** //

    public static final String keyI = "";
} // *** END of Class Group *** //
