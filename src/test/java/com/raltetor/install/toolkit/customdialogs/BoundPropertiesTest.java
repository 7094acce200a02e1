package com.raltetor.install.toolkit.customdialogs;

import java.io.StringReader;
import java.util.HashMap;
import java.util.Map;

import javax.swing.text.Element;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;

import junit.framework.TestCase;

/**
 * The lookup order, specifiers and setters that the dialog commands rest on.
 */
public class BoundPropertiesTest extends TestCase {

    private static BoundProperties properties(String... namesAndValues) {
        // Arguments come in name/value pairs; an odd count throws ArrayIndexOutOfBoundsException.
        Map map = new HashMap();
        for (int i = 0; i < namesAndValues.length; i += 2)
            map.put(namesAndValues[i], namesAndValues[i + 1]);
        return new BoundProperties(map);
    }

    public void testLookupOrder() {
        // "!" marks the system value, "_" the temporary one, no prefix the plain one. Lookup tries
        // system, then temporary, then plain.
        BoundProperties props = properties("ab.c", "plain", "_ab.c", "temporary", "!ab.c", "system");
        assertEquals("system", props.lookupProperty("ab.c"));
        props.unsetProperties(new String[] {"ab.c"}, DirectorHelper.SYSTEM_PROPERTY_SPECIFIER);
        assertEquals("temporary", props.lookupProperty("ab.c"));
        props.unsetProperties(new String[] {"ab.c"}, DirectorHelper.TEMPORARY_PROPERTY_SPECIFIER);
        assertEquals("plain", props.lookupProperty("ab.c"));

        // a value qualified with the dialog ID comes before the unqualified one
        props.setProperty(".dialogID", "dlg");
        props.setProperty("dlg.ab.c", "dialog");
        assertEquals("dialog", props.lookupProperty("ab.c"));
        assertEquals("default", props.lookupProperty("no.such", "default"));
    }

    public void testActiveSpecifierRewritesTheValueFound() {
        BoundProperties props = properties("_ab.c", "1");
        Map update = new HashMap();
        update.put("ab.c", "2");
        update.put("new.one", "3");
        // With the active specifier, "ab.c" is written to the "_ab.c" that exists. "new.one" has
        // no form yet and is stored as "_new.one".
        props.setProperties(update, DirectorHelper.ACTIVE_PROPERTY_SPECIFIER);
        Map all = props.getPropertiesCopy();
        assertEquals("2", all.get("_ab.c"));
        assertNull(all.get("ab.c"));
        assertEquals("3", all.get("_new.one"));
    }

    public void testInvalidNameIsRejected() {
        try {
            // The space makes the name invalid, so a RichUIError must be thrown.
            properties().setProperty("a b", "1");
            fail();
        } catch (ErrorLogger.RichUIError e) {
            assertTrue(e.getMessage(), e.getMessage().indexOf("Invalid property name") != -1);
        }
    }

    public void testInlineTextSetterComesBeforeHtml() throws Exception {
        CustomHTMLEditorKit kit = new CustomHTMLEditorKit(null);
        HTMLDocument doc = (HTMLDocument) kit.createDefaultDocument();
        kit.read(new StringReader("<html><body><p>a <tk_inline name=\"note\"></tk_inline> b</p></body></html>"), doc, 0);
        // Needs the start element, not the closing element the parser also makes for this tag.
        TK_INLINE_View view = new TK_INLINE_View(findStart(doc.getDefaultRootElement(), "tk_inline"));

        // Both setters are given; the text setter must win, so "HTML" never appears.
        properties("note:text", "TEXT", "note:html", "<b>HTML</b>").executeSetters(view, "note");

        String text = doc.getText(0, doc.getLength());
        assertTrue(text, text.indexOf("TEXT") != -1);
        assertEquals(text, -1, text.indexOf("HTML"));
    }

    private static Element findStart(Element e, String name) {
        // Elements carrying HTML.Attribute.ENDTAG are the closing tags of unknown tags, so they
        // are skipped.
        if (e.getName().equalsIgnoreCase(name) && e.getAttributes().getAttribute(HTML.Attribute.ENDTAG) == null)
            return e;
        for (int i = 0; i < e.getElementCount(); i++) {
            Element found = findStart(e.getElement(i), name);
            if (found != null) return found;
        }
        return null;
    }
}
