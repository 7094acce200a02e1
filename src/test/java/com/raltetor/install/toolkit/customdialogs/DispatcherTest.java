package com.raltetor.install.toolkit.customdialogs;

import java.io.File;

import junit.framework.TestCase;

import com.raltetor.install.toolkit.ChildJvm;
import com.raltetor.install.toolkit.DialogDriver;

/**
 * The -tk_* property commands, each run as its own process with the state kept in
 * tmp/properties.ini between runs.
 */
public class DispatcherTest extends TestCase {

    private static final String DISPATCHER = Dispatcher.class.getName();

    private File dir;

    protected void setUp() throws Exception {
        dir = ChildJvm.newWorkDir("dispatcher");
    }

    /**
     * Each call is a separate child JVM, so only tmp/properties.ini and msi_history.txt carry
     * state from one call to the next. The fixed "x" goes before the command in every call, as in
     * testShowDialogCommand.
     */
    private ChildJvm dispatch(String... args) throws Exception {
        String[] cmd = new String[args.length + 2];
        cmd[0] = DISPATCHER;
        cmd[1] = "x";
        System.arraycopy(args, 0, cmd, 2, args.length);
        ChildJvm run = ChildJvm.run(dir, cmd);
        // Every command, failing ones included, must exit with 0; errors show only as entries in
        // msi_history.txt.
        assertEquals(run.output, 0, run.exitCode);
        return run;
    }

    private String properties() throws Exception {
        return ChildJvm.read(new File(dir, "tmp/properties.ini"));
    }

    private String history() throws Exception {
        String history = ChildJvm.read(new File(dir, "msi_history.txt"));
        // No history file means nothing was logged yet; "" keeps the indexOf checks from failing
        // on null.
        return history == null ? "" : history;
    }

    public void testSetPropertyThenReadItBack() throws Exception {
        dispatch("-tk_setProperties", "-persistent", "install.target=/opt/tools");
        dispatch("-tk_getProperty", "install.target");
        // getProperty only stores its value, and a later process prints it with getCmdResult.
        assertEquals("/opt/tools", dispatch("-tk_getCmdResult").output.trim());
    }

    public void testSpecifiersUnsetAndClear() throws Exception {
        dispatch("-tk_setProperties", "-temporary", "'tmp.value=1'");
        dispatch("-tk_setProperties", "-system", "sys.value=2", "both.value=3");
        dispatch("-tk_setProperties", "both.value=4");
        String props = properties();
        // In the file a temporary entry is prefixed with '_', a system one with '!', and a plain
        // one has no prefix.
        assertTrue(props, props.indexOf("_tmp.value=1") != -1);
        assertTrue(props, props.indexOf("!sys.value=2") != -1);

        // the plain name is listed once with -tk_getUniquePropertyNames
        dispatch("-tk_getUniquePropertyNames");
        // Commas on both ends make every name match only as ",name,", so a name that contains
        // another does not count. Equal first and last index means it is listed exactly once.
        String names = "," + dispatch("-tk_getCmdResult").output.trim() + ",";
        assertEquals(names, names.indexOf(",both.value,"), names.lastIndexOf(",both.value,"));

        // without a specifier, unset removes the plain and temporary values, not the system one
        dispatch("-tk_unsetProperties", "both.value", "tmp.value");
        props = properties();
        assertTrue(props, props.indexOf("!both.value=3") != -1);
        assertEquals(props, -1, props.indexOf("_tmp.value"));
        // The leading newline matches only the plain entry, not "!both.value" or "_both.value".
        assertEquals(props, -1, props.indexOf("\nboth.value=4"));

        // clear keeps only the system properties
        dispatch("-tk_clearProperties");
        dispatch("-tk_getPropertyNames");
        assertEquals("!both.value,!sys.value", dispatch("-tk_getCmdResult").output.trim());
    }

    public void testErrorsAreLoggedAndChangeNothing() throws Exception {
        dispatch("-tk_setProperties", "kept.value=1");
        // The first '#' line is left out of the comparison; only the entries must stay the same.
        String before = properties().replaceFirst("#.*\n", "");

        dispatch("-tk_noSuchCommand");
        assertTrue(history(), history().indexOf("[TKD002]") != -1);

        // "=2" has an empty name, so new.value=1 from the same call must not be stored either; the
        // final comparison checks this.
        dispatch("-tk_setProperties", "new.value=1", "=2");
        assertTrue(history(), history().indexOf("[TKD004]") != -1);

        dispatch("-tk_setProperties", "-everywhere", "new.value=1");
        assertTrue(history(), history().indexOf("[TKD003]") != -1);

        dispatch();
        assertTrue(history(), history().indexOf("[TKD001]") != -1);

        dispatch("-tk_getProperty");
        // A missing argument gets no TKD code; only the exception's name is logged, and the
        // process still exits 0.
        assertTrue(history(), history().indexOf("ArrayIndexOutOfBoundsException") != -1);

        assertEquals(before, properties().replaceFirst("#.*\n", ""));
    }

    public void testShowDialogCommand() throws Exception {
        assertNotNull("needs a display: run under xvfb-run", System.getenv("DISPLAY"));
        // One child runs both DialogDriver and the dispatcher: toggle=0 changes the first
        // checkbox, so "01" becomes "11", and Yes is pressed. .btnSet 24 holds the 8 that Yes
        // returns.
        ChildJvm run = ChildJvm.run(dir, DialogDriver.class.getName(), "toggle=0", "click=Yes",
                DISPATCHER, "x", "-tk_ShowDialog", "a", "b", "basic_templates/checkboxDialog.html",
                "messagePrompt=Pick", "titles=A^B", "selections=01", ".btnSet=24");
        assertEquals(run.output, 0, run.exitCode);
        assertEquals("8", dispatch("-tk_getCmdResult").output.trim());
        dispatch("-tk_getProperty", "selections");
        assertEquals("11", dispatch("-tk_getCmdResult").output.trim());
        // the temporary properties of the dialog are gone
        assertEquals(properties(), -1, properties().indexOf("_titles"));
    }
}
