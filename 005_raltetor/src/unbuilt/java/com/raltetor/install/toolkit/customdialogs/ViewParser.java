/*
 * Walks a Swing text view tree depth first and records, for each named view, its document text,
 * the bounds of each allocation it was drawn in and the union of those areas, all kept in a map
 * keyed by name. A name comes from the element's NAME, ID or SRC attribute, read from a nested
 * SPAN attribute set when there is one. Views of one class act as start and end markers through
 * their comment attribute, and every view between a pair is filed under the marker's name. The
 * constructor walks the static root view at once, so setRootView must be called before
 * construction. The public getters then look views up by name, point or type.
 */
package com.raltetor.install.toolkit.customdialogs;

import com.raltetor.install.controlpanel.r;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.JTextPane;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Element;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.View;
import javax.swing.text.html.HTML;
import javax.swing.text.html.ImageView;

public class ViewParser {
    /**
     * Maps view name to its ViewData; when several views register under one name they are merged
     * into a single entry rather than replaced.
     */
    private final HashMap viewMap = new HashMap();
    /**
     * Static, so it is shared by every instance; each new parser walks whichever root was set
     * last.
     */
    private static View rootView;
    /**
     * Counts new entries in the order they are created, starting at 0, so parents get lower
     * indices than their named children.
     */
    private int viewIndex;
    /**
     * Document offset just after the start marker element, or -1 while the walk is outside a
     * marker pair.
     */
    private int _TK_InlineStart = -1;
    private String _TK_InlineName;
    private AttributeSet _TK_InlineAttributes;
    private static final String[] strings;

    public ViewParser() {
        this.analyse();
    }

    private void analyse() {
        // The root's container must be a JTextPane; its location and size form the root
        // allocation, so every recorded shape is in the pane's parent coordinates.
        JTextPane temp = (JTextPane)rootView.getContainer();
        // Reset so indices start at 0 and the walk begins outside any marker pair.
        this.viewIndex = 0;
        this._TK_InlineStart = -1;
        this.analyse(rootView, new Rectangle(temp.getLocation(), temp.getSize()));
    }

    /**
     * Registers this view, then recurses into each child with the child allocation derived from
     * this view's shape.
     */
    private void analyse(View view, Shape allocation) {
        Element elem = view.getElement();
        // views of this class may carry TK_Inline start/end markers in their comment attribute
        boolean bDispOctet = view.getClass().getName().endsWith(strings[0]);
        if (bDispOctet) {
            // At a start marker, remember where the enclosed text begins and the options parsed
            // from its comment, and return without visiting its children.
            if (this.isTK_InlineStart(elem)) {
                this._TK_InlineStart = elem.getEndOffset();
                this._TK_InlineAttributes = this.getTK_InlineAttributes(elem);
                this._TK_InlineName = (String)this.getTK_InlineAttributes(elem).getAttribute(strings[1]);
                return;
            }

            // At an end marker, the enclosed text runs from the stored offset up to this element's
            // start: a start marker ending at 10 and an end marker starting at 25 give 15
            // characters from offset 10.
            if (this.isTK_InlineEnd(elem)) {
                String inlineText = null;

                try {
                    inlineText = elem.getDocument().getText(this._TK_InlineStart, elem.getStartOffset() - this._TK_InlineStart);
                } catch (BadLocationException e) {
                }

                // Registered last for the pair, so its attributes are the ones the merged entry
                // keeps.
                this.registerView(view, allocation, elem, this._TK_InlineName, inlineText, this._TK_InlineAttributes);
                this._TK_InlineStart = -1;
                return;
            }
        }

        if (!bDispOctet) {
            boolean registerOwnView = true;
            // Inside a marker pair, each view adds its allocation to the pair's entry with empty
            // text, so the entry's area covers everything between the markers.
            if (this._TK_InlineStart != -1) {
                this.registerView(view, allocation, elem, this._TK_InlineName, "", null);
                registerOwnView = ErrorLogger.b != 0;
            }

            if (registerOwnView) {
                // Name precedence is NAME, then ID, then SRC; an unnamed view is dropped by
                // registerView, but its children are still visited.
                String viewName = null;
                AttributeSet elementAttr = elem.getAttributes();
                if (elementAttr != null) {
                    elementAttr = this.getSpanAttributeSet(elementAttr);
                    viewName = (String)elementAttr.getAttribute(HTML.Attribute.NAME);
                    if (viewName == null) {
                        viewName = (String)elementAttr.getAttribute(HTML.Attribute.ID);
                    }

                    if (viewName == null) {
                        viewName = (String)elementAttr.getAttribute(HTML.Attribute.SRC);
                    }
                }

                try {
                    // The text is the element's whole document range, from its start offset to its
                    // end offset.
                    this.registerView(view, allocation, elem, viewName, elem.getDocument().getText(elem.getStartOffset(), elem.getEndOffset() - elem.getStartOffset()), null);
                } catch (BadLocationException e) {
                }
            }
        }

        for (int i = 0; i < view.getViewCount(); ++i) {
            this.analyse(view.getView(i), view.getChildAllocation(i, allocation));
            if (ErrorLogger.b != 0) {
                break;
            }
        }
    }

    /**
     * Each regex match in the comment adds group 1 as a key and group 2 as its value, so a
     * repeated key keeps its last value; with no comment the set is empty.
     */
    private AttributeSet getTK_InlineAttributes(Element elem) {
        SimpleAttributeSet attributes = new SimpleAttributeSet();
        String options = (String)elem.getAttributes().getAttribute(HTML.Attribute.COMMENT);
        if (options == null) {
            return attributes;
        } else {
            Pattern pattern = Pattern.compile(strings[4]);

            Matcher matcher = pattern.matcher(options);
            while (matcher.find()) {
                attributes.addAttribute(matcher.group(1), matcher.group(2));
                if (ErrorLogger.b != 0) {
                    break;
                }
            }

            return attributes;
        }
    }

    /**
     * A null name is ignored. An existing entry gains the text and shape, and a new entry takes
     * the next index. The attributes are overwritten on every call, so the last registration under
     * a name decides them.
     */
    private void registerView(View view, Shape allocation, Element elem, String viewName, String text, AttributeSet attributes) {
        if (viewName != null) {
            ViewParser.ViewData viewData = (ViewParser.ViewData)this.viewMap.get(viewName);
            if (viewData != null) {
                viewData.append(text, allocation, elem);
            } else if (ErrorLogger.b != 0) {
                viewData = new ViewParser.ViewData(text, allocation, view, this.viewIndex++);
                viewData.append(text, allocation, elem);
            } else {
                viewData = new ViewParser.ViewData(text, allocation, view, this.viewIndex++);
            }

            viewData.attributes = attributes;
            this.viewMap.put(viewName, viewData);
        }
    }

    /**
     * True when the comment attribute starts with the end marker prefix.
     */
    private boolean isTK_InlineEnd(Element elem) {
        String comment = (String)elem.getAttributes().getAttribute(HTML.Attribute.COMMENT);
        return comment.startsWith(strings[5]);
    }

    /**
     * True when the comment attribute starts with the start marker prefix.
     */
    private boolean isTK_InlineStart(Element elem) {
        String comment = (String)elem.getAttributes().getAttribute(HTML.Attribute.COMMENT);
        return comment.startsWith(strings[6]);
    }

    private AttributeSet getSpanAttributeSet(AttributeSet atts) {
        // HTML documents keep span attributes as an AttributeSet nested under the SPAN tag key;
        // without one, the element's own attributes are used.
        AttributeSet spanSet = (AttributeSet)atts.getAttribute(HTML.Tag.SPAN);
        if (spanSet != null) {
            return spanSet;
        } else {
            return atts;
        }
    }

    /**
     * Throws an Error, not an Exception, whose message ends with the missing key.
     */
    private void checkPropertyExistence(ViewParser.ViewData prop, String key) throws Error {
        if (prop == null) {
            throw new Error(r.a(strings[3]) + key);
        }
    }

    /**
     * Returns the names whose view class is viewType or a subclass of it.
     */
    private Set getAllViewsOfType(Class viewType) {
        Set foundViews = new HashSet();
        Iterator it = this.viewMap.keySet().iterator();

        Object key;
        do {
            if (!it.hasNext()) {
                return foundViews;
            }

            key = it.next();
            if (viewType.isAssignableFrom(((ViewParser.ViewData)this.viewMap.get(key)).view.getClass())) {
                foundViews.add(key);
            }
        } while (ErrorLogger.b == 0);

        return foundViews;
    }

    /**
     * Matches the exact class name only, so subclasses are not included.
     */
    private Set getAllViewsOfType(String viewClass) {
        Set foundViews = new HashSet();
        Iterator it = this.viewMap.keySet().iterator();

        Object key;
        do {
            if (!it.hasNext()) {
                return foundViews;
            }

            key = it.next();
            if (viewClass.equals(((ViewParser.ViewData)this.viewMap.get(key)).view.getClass().getName())) {
                foundViews.add(key);
            }
        } while (ErrorLogger.b == 0);

        return foundViews;
    }

    public String getViewText(String viewName) {
        return this.getView(viewName).text;
    }

    /**
     * Each element is the bounding rectangle of one registered allocation, in registration order.
     */
    public Shape[] getViewShape(String viewName) {
        return (Shape[])this.getView(viewName).shapes.toArray(new Shape[0]);
    }

    public Rectangle getViewRect(String viewName) {
        // The bounds of the union of all allocations, which can enclose space between separate
        // pieces.
        return this.getView(viewName).area.getBounds();
    }

    public int getViewIndex(String viewName) {
        return this.getView(viewName).index;
    }

    public String[] getAllViews() {
        return (String[])this.viewMap.keySet().toArray(new String[0]);
    }

    /**
     * Marker views are matched by exact class name.
     */
    public String[] getAllTkInlineViews() {
        return (String[])this.getAllViewsOfType(strings[2]).toArray(new String[0]);
    }

    public String[] getAllImgViews() {
        return (String[])this.getAllViewsOfType(ImageView.class).toArray(new String[0]);
    }

    /**
     * HashMap order is unspecified, so when areas overlap, such as a named parent and a named
     * child, the entry returned is not fixed; null when no area contains the point.
     */
    public ViewParser.ViewData getViewAt(Point location) {
        Iterator it = this.viewMap.keySet().iterator();

        Object key;
        ViewParser.ViewData prop;
        do {
            if (!it.hasNext()) {
                return null;
            }

            key = it.next();
            prop = (ViewParser.ViewData)this.viewMap.get(key);
            if (prop.area.contains(location)) {
                return prop;
            }
        } while (ErrorLogger.b == 0);

        return null;
    }

    /**
     * Never returns null: an unknown name throws from checkPropertyExistence.
     */
    public ViewParser.ViewData getView(String viewName) {
        ViewParser.ViewData prop = (ViewParser.ViewData)this.viewMap.get(viewName);
        this.checkPropertyExistence(prop, viewName);
        return prop;
    }

    public static void setRootView(View rv) {
        rootView = rv;
    }

    static {
        // decodes the obfuscated string table
        String[] encoded = new String[]{"", "", "", "", "", "", ""};
        String[] decoded = new String[7];
        for (int n = 0; n < encoded.length; n++) {
            char[] chars = encoded[n].toCharArray();
            int pos = 0;
            do {
                int key;
                switch (pos % 5) {
                    case 0:
                        key = 119;
                        break;
                    case 1:
                        key = 112;
                        break;
                    case 2:
                        key = 65;
                        break;
                    case 3:
                        key = 95;
                        break;
                    default:
                        key = 65;
                        break;
                }
                chars[pos] = (char)(chars[pos] ^ key);
                pos++;
            } while (pos < chars.length);
            decoded[n] = new String(chars).intern();
        }
        strings = decoded;
    }

    /**
     * Holds everything gathered under one name: the concatenated text, per-allocation bounds,
     * their union and the first view and element registered.
     */
    public class ViewData {
        public String text = "";
        public List shapes = new ArrayList();
        public Area area = new Area();
        public View view;
        public Element elem;
        public int index;
        private AttributeSet attributes;
        private Element lastElem;
        private static final String[] strings;

        /**
         * elem comes from the first view, so later views merged under the name do not change it.
         */
        private ViewData(String text, Shape shape, View view, int index) {
            this.view = view;
            this.elem = this.view.getElement();
            this.index = index;
            this.append(text, shape, this.elem);
        }

        /**
         * Text is added only when the element differs from the previous call's, so fragments of
         * one element registered back to back add its text once. Every non-null shape is always
         * added.
         */
        private void append(String text, Shape shape, Element elem) {
            if (elem != this.lastElem) {
                this.lastElem = elem;
                this.text += text;
            }

            if (shape != null) {
                Area area = new Area(shape);
                this.shapes.add(area.getBounds());
                this.area.add(area);
            }

        }

        /**
         * Text followed by a separator and the shape list.
         */
        public String toString() {
            return this.text + strings[0] + this.shapeToString();
        }

        private String shapeToString() {
            String s = "";
            Iterator it = this.shapes.iterator();
            while (it.hasNext()) {
                // The separator is placed only between shapes, never before the first.
                s = s + (s.length() == 0 ? "" : strings[1]) + it.next();
                if (ErrorLogger.b != 0) {
                    break;
                }
            }

            return s;
        }

        /**
         * Uses the marker options when the entry has them, otherwise the element's span
         * attributes, and returns the label-for value as a string or null.
         */
        public String getLabelFor() {
            AttributeSet attrs = this.attributes;
            if (attrs == null) {
                attrs = ViewParser.this.getSpanAttributeSet(this.elem.getAttributes());
            }

            if (attrs != null) {
                Object labelFor = attrs.getAttribute(strings[2]);
                return labelFor == null ? null : labelFor.toString();
            } else {
                return null;
            }
        }

        static {
            // decodes the obfuscated string table
            String[] encoded = new String[]{"", "", ""};
            String[] decoded = new String[3];
            for (int n = 0; n < encoded.length; n++) {
                char[] chars = encoded[n].toCharArray();
                int pos = 0;
                do {
                    int key;
                    switch (pos % 5) {
                        case 0:
                            key = 10;
                            break;
                        case 1:
                            key = 17;
                            break;
                        case 2:
                            key = 11;
                            break;
                        case 3:
                            key = 62;
                            break;
                        default:
                            key = 22;
                            break;
                    }
                    chars[pos] = (char)(chars[pos] ^ key);
                    pos++;
                } while (pos < chars.length);
                decoded[n] = new String(chars).intern();
            }
            strings = decoded;
        }
    }
}
