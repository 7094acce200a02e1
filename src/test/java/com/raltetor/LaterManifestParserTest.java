package com.raltetor;

import junit.framework.TestCase;

/**
 * The later version's install-manifest model (004 ManifestParser, Suite, Bundle, BundleFile).
 * Their marker strings are blank (hidden tables without data), so keys are the bare names.
 */
public class LaterManifestParserTest extends TestCase {

    public LaterManifestParserTest(String name) {
        super(name);
    }

    /** A bundle holds one file per key; a second file with the same key is not added. */
    public void testBundleKeepsOneFilePerKey() {
        Bundle bundle = new Bundle("docs", "/media");
        BundleFile first = new BundleFile(bundle, "guide.pdf");
        first.setTarget("doc");
        bundle.addFile(first);
        bundle.addFile(new BundleFile(bundle, "guide.pdf"));
        bundle.addFile(new BundleFile(bundle, "notes.txt"));

        assertEquals(2, bundle.getFiles().size());
        assertSame(first, bundle.findFile(first.getKey()));
        assertNull(bundle.findFile("missing"));
    }

    /** findChild finds a suite by name among parsed lines and other suites. */
    public void testFindChildSkipsParsedLines() {
        ManifestParser parser = new ManifestParser(1, "manifest");
        parser.parseLine("line one");
        Suite tools = new Suite("tools", "/media");
        parser.addChild(new Suite("docs", "/media"));
        parser.addChild(tools);

        assertEquals(3, parser.getChildren().size());
        assertSame(tools, parser.findChild("tools"));
        assertNull(parser.findChild("line one"));
    }
}
