package com.raltetor.install.controlpanel.tools;

import java.io.File;

import com.raltetor.install.controlpanel.MediaJobBase;

/**
 * CPShowErrorsDlg: the install wizard (GUI, child JVM) shows the errors and warnings that the
 * product's post-install script logged (tmp/errorLog.xml, read by ErrorLogReader).
 */
public class ShowErrorsTest extends MediaJobBase {

    public ShowErrorsTest(String name) {
        super(name);
    }

    public void testScriptWarningIsShown() throws Exception {
        // the product's post-install script logs a warning into the installer's error log
        File source = makeMedia(new File(dir, "src"), "Demo 1.0", new Prod("Hello", "hello_pkg")
            .file("bin/hello.txt", "hello world\n")
            .script("bin/post.sh", "postinstall", "echo '<errorEntry severity=\"warning\" "
                    + "message=\"Demo warning from post.sh\" showMsg=\"true\"/>' >> tmp/errorLog.xml\n"));

        // check=0 selects the first product. -src and -tgt after the steps are program arguments.
        drive("click=noI_installProducts", "click=Agree", "click=Next", "check=0",
              "click=Next", "click=Install", "see=dialog Scripting Errors and Information",
              "show", "click=Ok", "see=button Done",
              "-src", source.getPath(), "-tgt", target.getPath());
        assertEquals(out, 0, status);
        // The warning text from the script must reach the dialog's output.
        assertTrue(out, out.indexOf("Demo warning from post.sh") >= 0);
    }
}
