/*
 * Walks the Swing view tree of an HTML text pane once, when the object is built, and indexes its
 * views by name. A dialog can then look up each named piece's text, bounding rectangles, screen
 * area and order. setRootView must be called first, because the constructor reads that static root
 * and casts its container to JTextPane. A view takes its name from its NAME, ID or SRC attribute,
 * but between tk_inline_span_start and tk_inline_span_end comment views, each non-comment view is
 * filed under the name given in the start comment. Views that share a name merge into one
 * ViewData, and lookups of an unknown name throw Error.
 */
package com.raltetor.install.toolkit.customdialogs;

import java.awt.Point;
import java.awt.Rectangle;
import java.awt.Shape;
import java.awt.geom.Area;
import java.util.ArrayList;
import java.util.Enumeration;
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
import javax.swing.text.MutableAttributeSet;
import javax.swing.text.SimpleAttributeSet;
import javax.swing.text.View;
import javax.swing.text.html.HTML;
import javax.swing.text.html.InlineView;

public class ViewParser {
	
	/**
	 * Maps each registered name to its ViewData. Being a HashMap, its iteration order in
	 * getAllViews and getViewAt is unspecified.
	 */
	private final HashMap viewMap = new HashMap();
	
	/**
	 * Order number handed to a name on its first registration, counting from 0 in depth-first walk
	 * order.
	 */
	private int viewIndex;
	/**
	 * Document offset just after an open tk_inline_span_start comment, or -1 when no span is open.
	 * With the next two fields it holds the open span's state while the walk is between the start
	 * and end comments.
	 */
	private int _TK_InlineStart		= -1;
	private String _TK_InlineName;
	private AttributeSet _TK_InlineAttributes;
	
	/**
	 * Shared by all instances; it must be set through setRootView before any ViewParser is built.
	 */
	private static View rootView;
	
	/**
	 * ImageView class, loaded and cached on the first getAllImgViews call.
	 */
	static Class imageViewClass;
	
	public ViewParser() {
		analyse();
	}
	
	private void analyse() {
		// The pane's own location and size form the root allocation from which every child
		// allocation is derived.
		JTextPane component = (JTextPane) ViewParser.rootView.getContainer();
		viewIndex = 0;
		_TK_InlineStart = -1;
		analyse(rootView, new Rectangle(component.getLocation(), component.getSize()));
	}
		
	/**
	 * Debug aid that prints the view subtree depth-first to standard output, adding one tab per
	 * level. For each view it shows the allocation, the view's attributes, its element's
	 * attributes and, for inline views, the element's text.
	 */
	private void dump(String spaces, View view, Shape s) {
		String indent = spaces + '\t';
		Element elem = view.getElement();
		System.out.println(spaces + view + '{');

		AttributeSet a = view.getAttributes();
		if(a != null) {
			String name = (String) a.getAttribute(HTML.Attribute.NAME);
			System.out.println(indent + s);
			if(name != null)
				System.out.println(indent + name);
			System.out.println("\r\n" + indent + "Attributes:");
		    for (Enumeration e = a.getAttributeNames(); e.hasMoreElements();) {
		    	Object aName = e.nextElement();
		    	System.out.println(indent + aName + '=' + a.getAttribute(aName));
		    }
		}
		a = elem.getAttributes();
		if(a != null) {
			System.out.println("\r\n" + indent + "Element Attributes:");
		    for (Enumeration e = a.getAttributeNames(); e.hasMoreElements();) {
		    	Object aName = e.nextElement();
		    	Object attr = a.getAttribute(aName);
		    	System.out.println(indent + aName + '=' + attr);
		    }
		}
		if(view instanceof InlineView) {
			try {
				String content = elem.getDocument().getText(elem.getStartOffset(), elem.getEndOffset() - elem.getStartOffset());
				System.out.println("\r\n" + indent + "Content: " + content);
			} 
			catch (BadLocationException e1) {
				e1.printStackTrace();
			}
		}
		for(int i = 0; i < view.getViewCount(); i++) {
			dump(indent, view.getView(i), view.getChildAllocation(i, s));
		}
		System.out.println(spaces + "}\r\n");
	}	
	
	/**
	 * Visits views depth-first and passes each child the allocation its parent computes. Start and
	 * end comments return early without visiting children, while other views register themselves
	 * and then recurse.
	 */
	private void analyse(View view, Shape allocation) {
		Element elem = view.getElement();

		String elementName = null;

		
		if (view.getClass().getName().endsWith("CommentView")) {
			if (isTK_InlineStart(elem) ) {
				// The span's text begins where the start comment's element ends.
				_TK_InlineStart	= elem.getEndOffset();
	 			AttributeSet attr = getTK_InlineAttributes(elem);
	 			elementName = (String)attr.getAttribute("name");
				_TK_InlineName = elementName;
				_TK_InlineAttributes = attr;
				return;
			}
			else if (isTK_InlineEnd(elem)) {
				String content = null;
				int start = _TK_InlineStart;
				// This is a length, not an offset: with a start of 10 and an end comment starting
				// at 25, the 15 characters between them are read.
				int end = elem.getStartOffset() - start;
				try {
					content = elem.getDocument().getText(start, end);
				} catch (BadLocationException e) {}
				// Only the start comment's name=value pairs are kept as attributes, and they replace
				// whatever was stored under that name before.
				registerView(view, allocation, elem, _TK_InlineName, content, _TK_InlineAttributes);
				_TK_InlineStart	= -1;
				return;
			}
		}
		else if ( _TK_InlineStart != -1) {
			// Inside an open span, each view adds its shape under the span's name with empty text,
			// so the span's area covers all of its views while its text comes only from the end
			// comment.
			registerView(view, allocation, elem, _TK_InlineName, "", null);
		}
		else {					
			AttributeSet attr = elem.getAttributes();
			
			if(attr != null) {
	
				// A nested span set is preferred, then NAME, falling back to ID and then SRC. A
				// view with none of these gets a null name and is not registered.
				AttributeSet as = getSpanAttributeSet(attr);
	
				elementName = (String)as.getAttribute(HTML.Attribute.NAME);
				if(elementName == null) {
					elementName = (String)as.getAttribute(HTML.Attribute.ID);
					if(elementName == null) {
						elementName = (String)as.getAttribute(HTML.Attribute.SRC);
	            	}
				}
			}
			
			try {
				// The text is the element's whole offset range, so several views of one element
				// carry the same text; ViewData.append keeps it only once.
				String content = elem.getDocument().getText(elem.getStartOffset(), elem.getEndOffset() - elem.getStartOffset());
				registerView(view, allocation, elem, elementName, content, null);
			} 
			catch (BadLocationException e) {}
		}
		

		for(int i = 0; i < view.getViewCount(); i++) {
			analyse(view.getView(i), view.getChildAllocation(i, allocation));
		}
	}
	/**
	 * Parses the start comment into name/value pairs, each being whitespace, a name, = and a
	 * double-quoted value. For example, tk_inline_span_start name="terms" labelfor="agree" yields
	 * name=terms and labelfor=agree. A comment with no such pairs gives an empty set, so the
	 * caller reads a null name.
	 */
	private AttributeSet getTK_InlineAttributes(Element elem) {
 		 		
 		MutableAttributeSet attr = new SimpleAttributeSet ();
 		AttributeSet attr1 = elem.getAttributes();
 		String commentString = (String)attr1.getAttribute( HTML.Attribute.COMMENT);
 		if (commentString != null) {
 			Pattern pat = Pattern.compile("\\s+(.*?)=\"(.*?)\"");
 			Matcher m =pat.matcher(commentString);
 			while (m.find()) {
 				String name = m.group(1);
 				String value = m.group(2);
 				attr.addAttribute(name, value);
 			}
 		}
		return attr; 
	}

	/**
	 * Creates the entry on a name's first sighting and gives it the next index; otherwise it
	 * merges the text and shape into the existing entry. The stored attributes are overwritten on
	 * every call, with null for ordinary views. A null name registers nothing.
	 */
	private void registerView(View view, Shape allocation, Element elem, String elementName, String content, AttributeSet attr) {
		if(elementName != null) {
			ViewData viewData = (ViewData)viewMap.get(elementName);
			if(viewData == null) {
				viewData = new ViewData(content, allocation, view, viewIndex++);
			}
			else {
				viewData.append(content, allocation, elem);
			}						
			viewData.attributes = attr;
			viewMap.put(elementName, viewData);
		}
		
	}

	/**
	 * Span markers are recognised only by the comment text's prefix, so anything after the keyword
	 * is ignored here.
	 */
	private boolean isTK_InlineEnd(Element elem) {
		return (((String)(elem.getAttributes().getAttribute(HTML.Attribute.COMMENT)))).startsWith("tk_inline_span_end");
	}

	private boolean isTK_InlineStart(Element elem) {
		return (((String)(elem.getAttributes().getAttribute(HTML.Attribute.COMMENT)))).startsWith("tk_inline_span_start");
	}

	/**
	 * When the set holds a nested set under the SPAN tag key, that nested set is returned;
	 * otherwise the given set is returned unchanged.
	 */
	private AttributeSet getSpanAttributeSet(AttributeSet as) {
		AttributeSet a = (AttributeSet)as.getAttribute(HTML.Tag.SPAN);
		
		if(a != null) {
			as = a;
		}
		
		return as;
	}
	
	/**
	 * Throws Error rather than an exception, so callers of getView and of the accessors built on
	 * it must catch Error to handle unknown names.
	 */
	private void checkPropertyExistence(ViewData prop, String name) throws Error {
		if(prop == null) {
			throw new Error("View named '" + name + "' was not found");
		}
	}
	
	/**
	 * Matches subclasses as well, through isAssignableFrom.
	 */
	private Set getAllViewsOfType(Class clazz) {		
		Set set = new HashSet();
		for(Iterator it = viewMap.keySet().iterator(); it.hasNext(); ) {
			Object key = it.next();
			if(clazz.isAssignableFrom(((ViewData)viewMap.get(key)).view.getClass())) {
				set.add(key);
			}
		}
		return set;
	}	
	/**
	 * Matches the exact class name only, so subclasses are not included.
	 */
	private Set getAllViewsOfType(String className) {		
		Set set = new HashSet();
		for(Iterator it = viewMap.keySet().iterator(); it.hasNext(); ) {
			Object key = it.next();
			if (className.equals(((ViewData)viewMap.get(key)).view.getClass().getName())) {
				set.add(key);
			}
		}
		return set;
	}	

	public String getViewText(String name) {
		return getView(name).text;
	}	
	
	/**
	 * Holds one bounding rectangle per allocation merged into the entry, in registration order.
	 */
	public Shape[] getViewShape(String name) {
		return (Shape[])(getView(name).shapes.toArray(new Shape[0]));
	}
	
	/**
	 * Bounds of the union of all of that entry's allocations.
	 */
	public Rectangle getViewRect(String name) {
		return (getView(name).area.getBounds());
	}
	
	public int getViewIndex(String name) {
		return getView(name).index;
	}
	
	public String[] getAllViews() {
		return (String[])viewMap.keySet().toArray(new String[0]);
	}
	
	public String[] getAllTkInlineViews() {
		return (String[])getAllViewsOfType("com.raltetor.install.toolkit.customdialogs.TK_INLINE_View").toArray(new String[0]);
	}

	public String[] getAllImgViews() {
		// ImageView is loaded by name on first use; loadClass turns a failure into
		// NoClassDefFoundError.
		return (String[])(getAllViewsOfType(imageViewClass == null ? (imageViewClass = loadClass("javax.swing.text.html.ImageView")) : imageViewClass).toArray(new String[0]));
	}
	
	/**
	 * Returns the first entry whose area contains the point, in HashMap order, so when areas
	 * overlap the pick is unspecified. Returns null when no area contains the point.
	 */
	public ViewData getViewAt(Point point) { 
		for (Iterator iterator = viewMap.keySet().iterator(); iterator.hasNext();) {
			Object key = iterator.next();
			ViewData viewData = (ViewData)viewMap.get(key);
			if(viewData.area.contains(point)) {
				return viewData;
			}
		}
		return null;
	}
	
	public ViewData getView(String name) {
		ViewData viewData = (ViewData)viewMap.get(name);
		checkPropertyExistence(viewData, name);
		return viewData;
	}	
	
	public static void setRootView(View rootView) {
		ViewParser.rootView = rootView;
	}
	
	static Class loadClass(String className) {
		try {
			return java.lang.Class.forName(className);
		}
		catch (ClassNotFoundException ex) {
			 throw new java.lang.NoClassDefFoundError(ex.getMessage());
		}
	}
	
	
	/**
	 * Accumulated result for one name: text joined from distinct elements, each allocation's
	 * bounds, and the union of those allocations. elem and view belong to the first view
	 * registered under the name.
	 */
	public class ViewData {
		public String text				= "";
		public List shapes				= new ArrayList();
		public Area area				= new Area();
		public Element elem;
		public View view;
		public int index;
		private Element lastElem;
		/**
		 * Name/value pairs taken from a tk_inline_span_start comment, or null for ordinary views.
		 */
		private AttributeSet attributes;
		
		private ViewData(String content, Shape allocation, View view, int index) {
			this.view 						= view;
			elem 							= this.view.getElement();
			this.index						= index;
			
			append(content, allocation, elem);
		}
		
		private void append(String content, Shape allocation, Element elem) {
			
			//Append the text if not the same element (we need to add all the elements to the area whe the content of one element is located inside different inline tags if these have been split into 2 inline views, for example tag with text and link next to it followed by regular text)
			if(elem != lastElem) {
				lastElem = elem;
			    text 			= text + content;
			}

			if (allocation != null) {
				Area allocationArea = new Area(allocation);
				shapes.add(allocationArea.getBounds());
				area.add(allocationArea);
			}
		}
		
		public String toString() {
			return text + "\r\n" + shapeToString();
		}
		
		private String shapeToString() {
			String value = "";
			
			for(Iterator it = shapes.iterator(); it.hasNext(); ) {
				// Rectangles are separated by CRLF, with no separator before the first one.
				value = value + (value.length() == 0 ? "" : "\r\n") + it.next();
			}
			return value;			
		}
		/**
		 * Reads labelfor from the inline comment's pairs when present; otherwise it reads it from
		 * the first view's element, or from that element's nested span set. Returns null when the
		 * attribute is absent.
		 */
		public String getLabelFor() {
	 		
	 		AttributeSet attr = null;
	 		if (null == attributes) {
	 			attr = getSpanAttributeSet(elem.getAttributes());
	 		} else {
	 			attr = attributes;
	 		}
			if (attr != null) {
				Object value = attr.getAttribute("labelfor");
				return value == null ? null : value.toString();
			}
			return null;
		}
	}

}
