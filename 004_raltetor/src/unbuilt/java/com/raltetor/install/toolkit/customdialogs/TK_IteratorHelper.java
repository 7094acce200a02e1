/*
 * Expands iterator tags in HTML. The text is parsed with a DTD extended to accept iterator and
 * repeatable tags, and the element tree is walked children-first. For each iterator, its markup is
 * split into head, body and tail, the body is copied a set number of times, named elements in the
 * copies are rebound to the loop variable, and the joined result is written over the iterator with
 * setOuterHTML. Parsing goes through an editor kit whose parser builds ModifiedTagElement tags and
 * whose document reader registers both custom tags as blocks.
 */
package com.raltetor.install.toolkit.customdialogs;

import com.raltetor.install.controlpanel.t;

import java.io.IOException;
import java.io.Reader;
import java.io.StringReader;
import java.io.StringWriter;
import java.text.MessageFormat;
import java.util.Arrays;
import java.util.BitSet;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import javax.swing.text.AbstractDocument;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.EditorKit;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.HTMLWriter;
import javax.swing.text.html.parser.DTD;
import javax.swing.text.html.parser.DocumentParser;
import javax.swing.text.html.parser.ParserDelegator;
import javax.swing.text.html.parser.TagElement;

public class TK_IteratorHelper {
	/**
	 * Filled once by the static initializer; every tag name, attribute name, regex and replacement
	 * below is read from it by index.
	 */
	private static final String[] STRINGS;
	/**
	 * Group 1 of a match is used as an attribute name and group 2 as a regex confining which part
	 * of that attribute's value is rewritten.
	 */
	private static final Pattern iteratableSpecifierPattern;
	/**
	 * Group 1 of a match is compared with the loop variable and group 2 becomes that variable's
	 * attribute list.
	 */
	private static final Pattern iteratableAttributesPattern;

	static {
		String[] encoded = {
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", ""
		};
		STRINGS = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++) {
			STRINGS[i] = decode(encoded[i]);
		}
		iteratableSpecifierPattern 	= Pattern.compile(decode(""));
		iteratableAttributesPattern = Pattern.compile(decode(""));
	}

	/**
	 * Decodes a string constant that is stored XOR-encoded.
	 */
	private static String decode(String encoded) {
		char[] chars = encoded.toCharArray();
		// Each character is XORed with one of five keys picked by its position modulo 5, so
		// applying the same step twice returns the input.
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = 61;
				break;
			case 1:
				key = 108;
				break;
			case 2:
				key = 6;
				break;
			case 3:
				key = 41;
				break;
			default:
				key = 86;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	/**
	 * Block tags that cause no line break; the reader registers these instances and
	 * ModifiedTagElement returns them for matching names.
	 */
	private final TK_CustomTag ITERATOR 	 = new TK_CustomTag(STRINGS[27], false, true);
	private final TK_CustomTag REPEATABLE  = new TK_CustomTag(STRINGS[28], false, true);
	
	/**
	 * Set by bindElements and never cleared, so it carries over between recursive calls and
	 * between calls to bindRepeatable.
	 */
	private Element lastIteration;

	public IteratorCustomHTMLEditorKit createModifiedEditorKit () throws IOException {
		// creating a delegator makes sure the default DTD is loaded
		new ParserDelegator();
		
		// DTD.getDTD returns a cached DTD shared by name, so the inclusion bits set below last
		// into every later parse; setting them again changes nothing.
		DTD dtd = DTD.getDTD(STRINGS[33]);

		IteratorCustomHTMLEditorKit customKit;
		try {
			customKit =    new IteratorCustomHTMLEditorKit(dtd);
		} catch (Throwable e) {
			// If building the kit fails, the inclusion update is still applied, using the names at
			// indices 32 and 36, before the failure is rethrown.
			javax.swing.text.html.parser.Element iteratorElement   =  dtd.getElement(STRINGS[32]);
			javax.swing.text.html.parser.Element repeatableElement =  dtd.getElement(STRINGS[36]);
			for (int i = 0; i < repeatableElement.getIndex(); i++) {
				if (dtd.getElement(i).inclusions == null){
					dtd.getElement(i).inclusions = new BitSet();
				}
				BitSet elementInclusions = dtd.getElement(i).inclusions;
				elementInclusions.set(iteratorElement.getIndex());
				elementInclusions.set(repeatableElement.getIndex());
			}
			throw e;
		}
		
		// DTD.getElement(String) creates an element when the name is unknown, so these lookups
		// also define both tags in the DTD.
		javax.swing.text.html.parser.Element iteratorElement   =  dtd.getElement(STRINGS[34]);
		javax.swing.text.html.parser.Element repeatableElement =  dtd.getElement(STRINGS[35]);
	    
		// Every element whose index is below the repeatable's gets both custom elements in its
		// inclusions, so the strict parser accepts them nested inside; an empty BitSet is created
		// first where none exists.
		for (int i = 0; i < repeatableElement.getIndex(); i++) {
			if (dtd.getElement(i).inclusions == null){
				dtd.getElement(i).inclusions = new BitSet();
			}
			BitSet elementInclusions = dtd.getElement(i).inclusions;
			elementInclusions.set(iteratorElement.getIndex());
			elementInclusions.set(repeatableElement.getIndex());
		}
		return customKit;
	}
	
	
	private String getHTML(final javax.swing.text.Element element) throws BadLocationException, IOException {
		StringWriter sw = new StringWriter();
		HTMLDocument doc = (HTMLDocument) element.getDocument();
	
		// If iterators/repeatables are nested, we need to restrict
		// output to only be the current element and its children.
		HTMLWriter w = new HTMLWriter(sw, doc, element.getStartOffset(), element.getEndOffset()) {
			@Override
			protected boolean inRange(Element next) {
				// Walks up the parent chain: a node is written only if it is the target element or
				// one of its descendants, and reaching a null parent means it lies outside.
				if (next == null)
					return false;
				else if (next == element)
					return true;
				return inRange(next.getParentElement());
			}
		};
		w.write();
		sw.flush();
		return sw.toString();
	}	
	
	
	/**
	 * Binds all the elements inside the repeatable and named with the value 
	 * of the loop variable as specified by the iterator
	 * @throws BadLocationException 
	 */
	private void bindElements(javax.swing.text.Element element, String forVariable) throws IOException, BadLocationException {
		
		// Each child is handled, then recursed into, so a marker child sets lastIteration for the
		// siblings after it and for their subtrees.
		for (int elemIndex = 0; elemIndex < element.getElementCount(); elemIndex++) {
			javax.swing.text.Element currentChildElement = element.getElement(elemIndex);
			

			// A marker child is not bound itself; it only supplies, through its attribute at index
			// 13, the value used in later prefixes.
			if(currentChildElement.getName().equalsIgnoreCase(STRINGS[15])){
				lastIteration = currentChildElement;
			} else if (lastIteration != null) {
				String bindings = null;
	
				// Only elements with a NAME attribute are bound; their binding list comes from the
				// attribute at index 10.
				if (currentChildElement.getAttributes().getAttribute(HTML.Attribute.NAME) != null){
					 bindings = (String)currentChildElement.getAttributes().getAttribute(STRINGS[10]);
					
					 if(bindings != null && bindings.length() > 0){
						// look for the bindings belonging to this iterator
						for(String part : bindings.split("")){				
							// The first part whose variable equals forVariable replaces bindings
							// with its attribute list; if no part matches, bindings keeps the
							// whole raw value.
							Matcher matcherAtt = iteratableAttributesPattern.matcher(part);
							if(matcherAtt.matches() && matcherAtt.groupCount() == 2){
								if(matcherAtt.group(1).trim().equals(forVariable)){
									bindings = matcherAtt.group(2).trim();
									break;
								}
							}	
						}
					}
					// A missing or empty list falls back to the default list at index 11.
					if(bindings == null || bindings.length() == 0)
						bindings = STRINGS[11];
	
					Object[] attribs = Arrays.asList(bindings.split("")).toArray(new Object[]{});
	
					for (int i = 0; i < attribs.length; i++) {
						// Entries equal to the name token become HTML.Attribute.NAME, so the
						// lookup uses the key under which the parser stored the name.
						if (((String) attribs[i]).equalsIgnoreCase(STRINGS[14])) {
							attribs[i] = HTML.Attribute.NAME;
						}
					}
	
					// prefix each bound attribute with the loop variable and
					// the value of the last iteration
					for (int i = 0; i < attribs.length; i++) {
						String regex = null;
	
						Object attrib = attribs[i];
						
						// Built from the loop variable, a separator and the marker's attribute;
						// for example, forVariable "row" with a marker value of 3 gives "row",
						// then the separator, then "3".
						String correctAttribValue = forVariable 						+ 
																				STRINGS[8] + 
																				lastIteration.getAttributes().getAttribute(STRINGS[13]) + 
																				""; 

						// An entry matching the specifier names an attribute plus a regex, so only
						// the matched part of that attribute's value is rewritten.
						Matcher matcher = iteratableSpecifierPattern.matcher(attrib.toString());
	
						if (matcher.matches()) {
							attrib = matcher.group(1);
							regex = matcher.group(2);
						}
	
						// Standard attribute names are turned into HTML.Attribute keys, because
						// the parser stores standard attributes under those keys.
						HTML.Attribute correspondingAttribute = HTML.getAttributeKey(attrib.toString());
	
						if (correspondingAttribute != null) {
							attrib = correspondingAttribute;
						}
						
						Object oldValue = currentChildElement.getAttributes().getAttribute(attrib);
						
						// With a regex, each match wrapped in the delimiters at indices 7 and 9
						// becomes the prefix wrapped in those at 6 and 12; otherwise the prefix
						// goes in front of the old value. addAttribute then changes the element
						// directly, which needs the write lock held by bindRepeatable.
						if(regex != null)
							oldValue = oldValue.toString().replaceAll(STRINGS[7] + regex  + STRINGS[9], STRINGS[6]  + correctAttribValue + STRINGS[12]);
						else
							oldValue = correctAttribValue + oldValue;
						
						 ((AbstractDocument.AbstractElement)currentChildElement).addAttribute(attrib, oldValue);
					}				
				}
			}
			// Every child is recursed into, marker or not, so lastIteration reaches nested
			// content.
			bindElements(currentChildElement, forVariable);
		}
	}
		
	
	/**
	 * Expands iterator tags.
	 */
	private void expandIterator(javax.swing.text.Element element) throws BadLocationException, IOException {
		StringBuffer headBuffer 	= new StringBuffer();
		StringBuffer bodyBuffer 	= new StringBuffer();
		StringBuffer tailBuffer 	= new StringBuffer();
		
		int repeatNum = 0;
		String attribName = (String) element.getAttributes().getAttribute(HTML.Attribute.NAME);
		// The count is first looked up as a bound property keyed by the iterator's name plus a
		// fixed suffix; a missing or empty property falls back to the element's count attribute.
		String propertyKey = attribName + STRINGS[19];
		try {
			if(BoundProperties.boundProperties.lookupProperty(propertyKey) != null && BoundProperties.boundProperties.lookupProperty(propertyKey).toString().length() != 0)
				repeatNum = Integer.parseInt(BoundProperties.boundProperties.lookupProperty(propertyKey).toString());
			else
				repeatNum = Integer.parseInt(element.getAttributes().getAttribute(STRINGS[17]).toString());
		} catch (Exception e) {
			// Any failure, such as a missing count attribute or a non-numeric value, leaves one
			// copy and logs an error naming the iterator.
			repeatNum = 1;
			ErrorLogger.logError(STRINGS[16], 
											 MessageFormat.format(t.a(STRINGS[18]), attribName));
		}
				
		// The body must be split out before it is repeated, and repeated before binding, so that
		// every copy's index marker exists when names are bound.
		parseIterator(element, headBuffer,  bodyBuffer, tailBuffer);		
		expandRepeatable(bodyBuffer, repeatNum);
		bindRepeatable(bodyBuffer, attribName);
		replaceIterator(element, headBuffer.toString() + bodyBuffer.toString() + tailBuffer.toString());	
	}

	
	/**
	 * Splits the HTML of an iterator into the head, body and tail buffers passed in.
	 */
	private void parseIterator(javax.swing.text.Element element, 
														 StringBuffer headBuffer, 
														 StringBuffer bodyBuffer, 
														 StringBuffer tailBuffer) throws IOException, BadLocationException {
		
		String elementHTML = getHTML(element);
		// The pattern's three groups are head, body and tail; group() throws IllegalStateException
		// if find() found no match.
		Pattern pattern = Pattern.compile(STRINGS[26]);
		Matcher matcher = pattern.matcher(elementHTML);
		
		matcher.find();
		
		String headHTML = matcher.group(1);
		String bodyHTML = matcher.group(2);
		String tailHTML = matcher.group(3);
		
		headBuffer.append(headHTML.replaceAll(STRINGS[22], STRINGS[23]));
		bodyBuffer.append(bodyHTML.replaceAll(STRINGS[20], STRINGS[21]));
		tailBuffer.append(tailHTML.replaceAll(STRINGS[24], STRINGS[25]));
	}
	
	
	private void expandRepeatable(StringBuffer content, int repeatNum) {
		StringBuffer newBuffer = new StringBuffer(STRINGS[29]);

		// i runs from 2 to repeatNum + 1, so the body is copied repeatNum times, each copy
		// followed by a marker carrying i; repeatNum 3 gives copies tagged 2, 3 and 4, and zero or
		// less leaves only the opening text.
		for (int i = 2; i <= repeatNum + 1; i++) {
			newBuffer.append(content);
			newBuffer.append(STRINGS[30] + i + "");
		}
		// The caller's buffer is cleared and refilled, so the result reaches the caller through
		// the same object.
		content.setLength(0);
		content.append(newBuffer);
	}
	
	
	/**
	 * Recursively process the DOM looking for iterators
	 * and processing them.
	 * @throws BadLocationException 
	 */
	public void processIterators(javax.swing.text.Element element) throws IOException, BadLocationException {
		// Children are processed first, so nested iterators are expanded and replaced before an
		// enclosing iterator's HTML is read.
		for (int i = 0; i < element.getElementCount(); i++) {

			javax.swing.text.Element currentElement = element.getElement(i);
			processIterators(currentElement);
		}

		// Only elements whose style name matches the iterator tag are expanded; elements with no
		// attributes or no name are skipped.
		AttributeSet attr = element.getAttributes();
		if (attr != null) {
			Object name = attr.getAttribute(StyleConstants.NameAttribute);
			if (name == null || !name.toString().equalsIgnoreCase(STRINGS[31])) 
				return;
		} else 
			return;
		expandIterator(element);
	}
	
	public String processIterators(final String htmlString) throws IOException, BadLocationException {
			IteratorCustomHTMLEditorKit kit = createModifiedEditorKit();
			// createDefaultDocument stores the new document in kit.d, so it must run before read
			// parses into that document.
			kit.createDefaultDocument();
			kit.read(new StringReader(htmlString), kit.d, 0);
			Element e = kit.d.getDefaultRootElement();
			processIterators(e);
			String html = getHTML(e);
			return html;
	}
	
	/**
	 * Pulls out the repeatable, parses it, binds it and replaces it.
	 * @throws BadLocationException 
	 */
	private void bindRepeatable(StringBuffer content, String forVariable) throws BadLocationException, IOException {
		// A fresh kit and document parse the repeated body on its own, apart from the document
		// being expanded.
		EditorKit tkKit = createModifiedEditorKit();
		
		TK_CustomHTMLDocument doc = (TK_CustomHTMLDocument) tkKit.createDefaultDocument();
	
		StringReader repeatIn = new StringReader(STRINGS[1] + content);
		tkKit.read(repeatIn, doc, 0);
		
		// The write lock is held only while bindElements adds attributes to elements.
		doc._writeLock();
		bindElements(doc.getDefaultRootElement(), forVariable);
		doc._writeUnlock();

		
		// The bound tree is written back into the caller's buffer, and three fixed substitutions
		// then adjust the text, the second deleting every match.
		content.setLength(0);
		content.append(getHTML(doc.getDefaultRootElement()));
		
		
		String newContent = content.toString().replaceAll(STRINGS[3], STRINGS[5]);
																
		newContent = newContent.replaceAll(STRINGS[0], "");
		newContent = newContent.replaceAll(STRINGS[2], STRINGS[4]);
		content.setLength(0);
		content.append(newContent);
	}
	
	
	/**
	 * The element and its own tags are replaced in the document by the prefix at index 37 followed
	 * by the expanded HTML.
	 */
	private void replaceIterator(javax.swing.text.Element element, String newHTML) throws IOException, BadLocationException {
		((HTMLDocument) element.getDocument()).setOuterHTML(element,STRINGS[37] + newHTML);
	}
	
	
	// editor kit that parses with a DTD knowing the iterator and repeatable tags
	class IteratorCustomHTMLEditorKit extends CustomHTMLEditorKit {
		private DTD dtd;
		/**
		 * The document most recently made by createDefaultDocument; processIterators(String)
		 * parses into it and reads its root.
		 */
		private TK_CustomHTMLDocument d;
	
		public IteratorCustomHTMLEditorKit(DTD newDTD) {
			super(null);
			dtd = newDTD;
		}
	
		public Document createDefaultDocument() {
			d = new TK_CustomHTMLDocument();
			// Giving each document this parser lets HTML inserted later through setOuterHTML also
			// recognize the custom tags.
			d.setParser(getParser());
			return d;
		}
	
		protected Parser getParser() {
			// Each parse gets a new DocumentParser over the kit's DTD, which builds its tags as
			// ModifiedTagElement so custom names resolve to the custom tags.
			return new ParserDelegator() {
				public void parse(Reader r, ParserCallback cb, boolean ignoreCharSet) 
					throws IOException {
					DocumentParser p = new DocumentParser(IteratorCustomHTMLEditorKit.this.dtd) {
						/**
						 * always use strict parsing
						 */ 
						{
							strict=true;
						}
	
						protected TagElement makeTag(javax.swing.text.html.parser.Element start, boolean xed) {
							return new ModifiedTagElement(
									start, xed);
						}
					};
					p.parse(r, cb, ignoreCharSet);
				}
			};
		}
	}
	
	// document whose reader registers the custom tags
	public class TK_CustomHTMLDocument extends HTMLDocument {
		/**
		 * purpose of this is to allow the outer class to tap into write lock
		 * /write unlock
		 */
		private void _writeLock() {
			writeLock();
		}
	
		private void _writeUnlock() {
			writeUnlock();
		}
	
		class TK_CustomHTMLReader extends HTMLDocument.HTMLReader {
	
			public TK_CustomHTMLReader(int offset) {
				super(offset);
				// Registering both custom tags with BlockAction makes the reader build them as
				// block elements in the tree.
				registerTag(ITERATOR, new BlockAction());
				registerTag(REPEATABLE, new BlockAction());
			}
		}
	
		public HTMLEditorKit.ParserCallback getReader(int pos) {
			return new TK_CustomHTMLReader(pos);
		}
	}
	
	// maps the custom tag names to the custom tags and uses the
	// attributes of the substitute tag
	class ModifiedTagElement extends TagElement {
		/**
		 * super.getHTMLTag() is called explicitly so the field starts with the tag TagElement
		 * resolves, not the override's mapping.
		 */
		private HTML.Tag _htmlTag = super.getHTMLTag();

		private static final String[] TAG_NAMES = {decode(""), decode("")};

		/**
		 * Decodes a string constant that is stored XOR-encoded.
		 */
		private static String decode(String encoded) {
			// Same position-cycled XOR as the outer decode, but with its own five keys.
			char[] chars = encoded.toCharArray();
			for (int i = 0; i < chars.length; i++) {
				int key;
				switch (i % 5) {
				case 0:
					key = 34;
					break;
				case 1:
					key = 100;
					break;
				case 2:
					key = 60;
					break;
				case 3:
					key = 22;
					break;
				default:
					key = 82;
					break;
				}
				chars[i] = (char) (chars[i] ^ key);
			}
			return new String(chars).intern();
		}
	
		public ModifiedTagElement(javax.swing.text.html.parser.Element e, boolean fictional) {
			super(e, fictional);
			
			// An unknown tag is replaced by the override's result, which is a custom tag when the
			// element name matches TAG_NAMES.
			if (_htmlTag instanceof HTML.UnknownTag) {
				_htmlTag = getHTMLTag();
			}
		}
	
		public HTML.Tag getHTMLTag() {
			// Names are compared ignoring case; any other name falls back to TagElement's mapping.
			if (getElement().getName().equalsIgnoreCase(TAG_NAMES[0]))
				return ITERATOR;
	
			if (getElement().getName().equalsIgnoreCase(TAG_NAMES[1]))
				return REPEATABLE;
			return super.getHTMLTag();
		}
	
		/**
		 * Flow and preformatting flags come from the resolved tag, so custom tags use the flags
		 * given to their constructor.
		 */
		public boolean breaksFlow() {
			return _htmlTag.breaksFlow();
		}
	
		public boolean isPreformatted() {
			return _htmlTag.isPreformatted();
		}
	}
	
	public class TK_CustomTag extends HTML.Tag {
		public TK_CustomTag(String id) {
			super(id);
		}
	
		public boolean equals(Object obj) {
			return super.equals(obj);
		}
	
		public int hashCode() {
			return super.hashCode();
		}
	
		/**
		 * Passes on HTML.Tag's protected constructor, which sets whether the tag causes a break
		 * and whether it is a block.
		 */
		public TK_CustomTag(String id, boolean causesBreak, boolean isBlock) {
			super(id, causesBreak, isBlock);
		}
	}
}
