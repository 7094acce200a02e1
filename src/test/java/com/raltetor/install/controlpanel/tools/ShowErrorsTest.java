package com.raltetor.install.controlpanel.tools;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import junit.framework.TestCase;

import com.raltetor.install.controlpanel.engine.VerifyEngine;

/**
 * CPShowErrorsDlg: the install wizard (GUI, child JVM) shows the errors and warnings that the
 * product's post-install script logged (tmp/errorLog.xml, read by ErrorLogReader).
 */
public class ShowErrorsTest extends TestCase {

    public ShowErrorsTest(String name) {
        super(name);
    }

    public void testScriptWarningIsShown() throws Exception {
        assertNotNull("needs a display: run under xvfb-run", System.getenv("DISPLAY"));
        File dir = File.createTempFile("cperrors", "");
        dir.delete();
        File source = new File(dir, "src");
        File target = new File(dir, "tgt");
        File work = new File(dir, "work");
        target.mkdirs();
        File setPerm = new File(work, "bin/set_perm");
        setPerm.getParentFile().mkdirs();
        BatchToolTest.copy(new FileInputStream(new File("stubs/bin/set_perm")), new FileOutputStream(setPerm));
        setPerm.setExecutable(true);

        BatchToolTest.makeMedia(source);
        // the product's post-install script logs a warning into the installer's error log
        File script = new File(source, "bin/post.sh");
        BatchToolTest.write(new FileOutputStream(script), "#!/bin/sh\necho '<errorEntry severity=\"warning\" "
                            + "message=\"Demo warning from post.sh\" showMsg=\"true\"/>' >> tmp/errorLog.xml\n");
        File file = new File(source, "bin/hello.txt");
        BatchToolTest.writeGz(new File(source, "_msidata/rel1/packagesLNX.xml.gz"),
                "<?xml version=\"1.0\"?>\n<packageList>\n<atomic id=\"hello_pkg\" type=\"product\" ver=\"1\">\n"
                + "<dir path=\"bin\" mode=\"755\"/>\n"
                + "<file path=\"bin/hello.txt\" cksum=\"" + VerifyEngine.getCheckSum(file) + "\" size=\""
                + file.length() + "\" mode=\"644\" mtime=\"1700000000\"/>\n"
                + "<installScript path=\"bin/post.sh\" type=\"postinstall\" cksum=\"" + VerifyEngine.getCheckSum(script)
                + "\" size=\"" + script.length() + "\" mode=\"755\" mtime=\"1700000000\"/>\n</atomic>\n</packageList>\n");

        String out = ToolsDriver.run(work, "click=noI_installProducts", "click=Agree", "click=Next", "check=0",
                                     "click=Next", "click=Install", "expect=dialog Scripting Errors and Information",
                                     "show", "click=Ok", "expect=button Done",
                                     "--", "-src", source.getPath(), "-tgt", target.getPath());
        assertTrue(out, out.startsWith("STATUS 0"));
        assertTrue(out, out.indexOf("Demo warning from post.sh") >= 0);
    }
}
