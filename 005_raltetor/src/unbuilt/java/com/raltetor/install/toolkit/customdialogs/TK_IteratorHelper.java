/*
 * Expands custom iterator elements in HTML by parsing markup into a Swing HTMLDocument whose
 * parser knows two extra block tags, then rewriting each iterator element in place.
 * processIterators(String) builds an editor kit over a patched DTD, reads the HTML, walks the
 * element tree children-first and serializes the result. Each iterator's HTML is split into start,
 * repeating and end parts, and the middle part is copied a counted number of times. Inside the
 * copies, named elements get their attributes rewritten by bindElements, and the original element
 * is then replaced through setOuterHTML. bindElements keeps state in lastIteration, so it must
 * walk elements in document order.
 */
package com.raltetor.install.toolkit.customdialogs;

import com.raltetor.install.controlpanel.r;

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
	 * The third constructor argument reaches HTML.Tag's isBlock flag, so both custom tags are
	 * block tags that do not cause a break; ModifiedTagElement returns these instances for
	 * matching element names.
	 */
	private final TK_CustomTag ITERATOR = new TK_CustomTag(strings[36],
			false, true);
	private final TK_CustomTag REPEATABLE = new TK_CustomTag(strings[37],
			false, true);

	/**
	 * HTML.Tag's naming constructors are protected, so this subclass is what lets the helper
	 * create its own tags.
	 */
	public class TK_CustomTag extends HTML.Tag {
		public TK_CustomTag(String id) {
			super(id);
		}

		public TK_CustomTag(String id, boolean causesBreak,
				boolean isPreformatted) {
			super(id, causesBreak, isPreformatted);
		}

		public boolean equals(Object o) {
			return super.equals(o);
		}

		public int hashCode() {
			return super.hashCode();
		}
	}

	/**
	 * The DocumentParser below makes one of these for every tag it reads, so tag names listed in
	 * tagNames resolve to the custom tags rather than to unknown tags.
	 */
	class ModifiedTagElement extends TagElement {
		private HTML.Tag _htmlTag;
		
        public ModifiedTagElement(javax.swing.text.html.parser.Element parent, boolean fictional) {
                super(parent,fictional);
                _htmlTag = super.getHTMLTag();
                
                // Unknown tags may be one of the custom tags, so resolve
                // them again through the overridden getHTMLTag().
                if (_htmlTag instanceof HTML.UnknownTag) 
                    _htmlTag = getHTMLTag();
        }

		/**
		 * Names are compared ignoring case, and any other name falls back to TagElement's normal
		 * mapping.
		 */
		public HTML.Tag getHTMLTag() {
			if (getElement().getName().equalsIgnoreCase(tagNames[0]))
				return ITERATOR;
			else if (getElement().getName().equalsIgnoreCase(tagNames[1]))
				return REPEATABLE;
			else
				return super.getHTMLTag();
		}

		/**
		 * Flow and preformatting flags come from the tag cached in the constructor, so the custom
		 * tags report the flags they were built with.
		 */
		public boolean breaksFlow() {
			return _htmlTag.breaksFlow();
		}

		public boolean isPreformatted() {
			return _htmlTag.isPreformatted();
		}
	}

	/**
	 * writeLock and writeUnlock are protected in AbstractDocument, so the private wrappers let
	 * bindRepeatable lock the document while bindElements changes element attributes directly.
	 */
	public class TK_CustomHTMLDocument extends HTMLDocument {

		private void _writeLock() {
			writeLock();
		}

		private void _writeUnlock() {
			writeUnlock();
		}

		public HTMLEditorKit.ParserCallback getReader(int pos) {
			return new TK_CustomHTMLReader(pos);
		}

		class TK_CustomHTMLReader extends HTMLDocument.HTMLReader {

			/**
			 * Registering BlockAction for both custom tags makes the reader build block elements
			 * for them and their content instead of treating them as unknown tags.
			 */
			public TK_CustomHTMLReader(int offset) {
				super(offset);

				registerTag(ITERATOR, new HTMLDocument.HTMLReader.BlockAction());
				registerTag(REPEATABLE, new HTMLDocument.HTMLReader.BlockAction());
			}
		}
	}

	class IteratorCustomHTMLEditorKit extends CustomHTMLEditorKit {
		private DTD dtd;

		public IteratorCustomHTMLEditorKit(DTD dtd) {
			super(null);
			this.dtd = dtd;
		}

		/**
		 * Holds the document made by the most recent createDefaultDocument call, so callers must
		 * call that method before reading this field.
		 */
		private TK_CustomHTMLDocument document;

		public Document createDefaultDocument() {
			document = new TK_CustomHTMLDocument();
			document.setParser(getParser());
			return document;
		}

		/**
		 * Each parse runs a strict DocumentParser over the stored DTD and overrides makeTag so
		 * every tag becomes a ModifiedTagElement.
		 */
		protected HTMLEditorKit.Parser getParser() {
			return new ParserDelegator() {
				public void parse(Reader reader,
						HTMLEditorKit.ParserCallback callback, boolean ignoreCharSet)
						throws java.io.IOException {
					(new DocumentParser(dtd) {
						{
							strict = true;
						}

						protected TagElement makeTag(javax.swing.text.html.parser.Element elem, boolean isFictional) {
							return new ModifiedTagElement(elem, isFictional);
						}
					}).parse(reader, callback, ignoreCharSet);
				}
			};
		}
	}

	/**
	 * Builds the kit, then changes the named DTD so that both custom elements are allowed as
	 * children of the elements before them. If building the kit throws, the same change is made
	 * using elements looked up by other names, and the exception is then thrown again.
	 */
	public IteratorCustomHTMLEditorKit createModifiedEditorKit()
			throws java.io.IOException {
		// Creating a delegator makes sure the default DTD is loaded
		new ParserDelegator();
		DTD dtd = DTD.getDTD(strings[20]);
		
		IteratorCustomHTMLEditorKit kit = null;
		
		try {
			kit = new IteratorCustomHTMLEditorKit(dtd);
		}
		catch (Throwable e) {
			javax.swing.text.html.parser.Element iteratorElem = dtd.getElement(strings[18]);
			javax.swing.text.html.parser.Element repeatableElem = dtd.getElement(strings[22]);
			
			for (int i = 0; i < repeatableElem.getIndex(); i++) {
				// Set each node in the DTD to allow their children to be
				// iterator statements
				if (dtd.getElement(i).inclusions == null)
					dtd.getElement(i).inclusions = new BitSet();

				BitSet inclusions = dtd.getElement(i).inclusions;
				inclusions.set(iteratorElem.getIndex());
				inclusions.set(repeatableElem.getIndex());
			}
			throw e;
		}
			
		javax.swing.text.html.parser.Element iteratorElem = dtd.getElement(strings[19]);
		javax.swing.text.html.parser.Element repeatableElem = dtd.getElement(strings[21]);
		
		// Only elements whose index is below the repeatable element's index are changed; with
		// index 5, elements 0 to 4 get both bits. Setting a bit twice does nothing, so running
		// this on every call is harmless.
		for (int i = 0; i < repeatableElem.getIndex(); i++) {
			// Set each node in the DTD to allow their children to be
			// iterator statements
			if (dtd.getElement(i).inclusions == null)
				dtd.getElement(i).inclusions = new BitSet();

			BitSet inclusions = dtd.getElement(i).inclusions;
			inclusions.set(iteratorElem.getIndex());
			inclusions.set(repeatableElem.getIndex());
		}
		
		return kit;
	}
	
	/**
	 * The override of inRange counts only elem and its descendants as in range, found by walking
	 * up the parent chain, instead of every element whose offsets overlap.
	 */
	private String getHTML(Element elem) throws BadLocationException,
			IOException {
		StringWriter theWriter = new StringWriter();
		HTMLDocument theDoc = (HTMLDocument) elem.getDocument();
		HTMLWriter theHTMLWriter = new HTMLWriter(theWriter, theDoc,
				elem.getStartOffset(), elem.getEndOffset()) {

			protected boolean inRange(Element next) {
				if (next == null)
					return false;

				if (next == elem)
					return true;
				else
					return inRange(next.getParentElement());
			}
		};
		theHTMLWriter.write();

		theWriter.flush();

		return theWriter.toString();
	}

	/**
	 * Groups 1 and 2 split one attribute entry into an attribute name and the text to replace in
	 * its value.
	 */
	private static final Pattern iteratableSpecifierPattern;

	/**
	 * Groups 1 and 2 split one entry into an iterator name and the list of attributes that
	 * iterator rewrites.
	 */
	private static final Pattern iteratableAttributesPattern;

	/**
	 * Most recent marker element seen by bindElements; later elements in document order, nested
	 * ones included, are bound using its strings[4] attribute. It keeps its value between calls on
	 * the same helper.
	 */
	private Element lastIteration;

	private void bindElements(Element rootElem, String iteratorName)
			throws java.io.IOException, BadLocationException {
		for (int i = 0; i < rootElem.getElementCount(); i++) {

			Element childElem = rootElem.getElement(i);

			if (childElem.getName().equalsIgnoreCase(strings[2]))
				lastIteration = childElem;
			else if (lastIteration != null) {
				Object attrObj = childElem.getAttributes().getAttribute(
						HTML.Attribute.NAME);
				if (attrObj != null) {
					String iter = (String) childElem.getAttributes()
							.getAttribute(strings[8]);
					// The first entry whose iterator name equals iteratorName supplies the
					// attribute list. If no entry matches, iter keeps the whole attribute text and
					// is split below as it is.
					if (iter != null && iter.length() > 0) {
						String[] iterSpecs = iter.split("");
						for (int j = 0; j < iterSpecs.length; j++) {
							Matcher matcher = iteratableAttributesPattern
									.matcher(iterSpecs[j]);
							if (matcher.matches() && matcher.groupCount() == 2
									&& matcher.group(1).trim().equals(iteratorName)) {
								iter = matcher.group(2).trim();
								break;
							}
						}
					}

					if (iter == null || iter.length() == 0) {
						iter = strings[3];
					}

					Object[] attrs = Arrays.asList(
							iter.split("")).toArray(
							new Object[0]);

					// The entry equal to strings[9] is swapped for the NAME key so it matches how
					// the reader stores that attribute.
					for (int j = 0; j < attrs.length; j++) {
						if (((String) attrs[j]).equalsIgnoreCase(strings[9]))
							attrs[j] = HTML.Attribute.NAME;
					}

					// Each listed attribute gets a suffix built from the iterator name and the
					// current marker's number. With a placeholder, that text is put in place of
					// the placeholder; otherwise it goes in front of the old value. The write goes
					// straight to the element and needs the write lock taken in bindRepeatable.
					for (int j = 0; j < attrs.length; j++) {
						Object iteratableAttr = attrs[j];
						String newValue = null;
						String elementAppend = iteratorName
								+ strings[6]
								+ lastIteration.getAttributes().getAttribute(
										strings[4]) + "";

						Matcher matcher = iteratableSpecifierPattern
								.matcher(iteratableAttr.toString());
						if (matcher.matches()) {
							iteratableAttr = matcher.group(1);
							newValue = matcher.group(2);
						}

						// Known names map to HTML.Attribute keys so the lookup finds values the
						// reader stored under those keys; unknown names stay plain strings.
						HTML.Attribute attr = HTML.getAttributeKey(iteratableAttr
								.toString());
						if (attr != null)
							iteratableAttr = attr;

						attrObj = childElem.getAttributes().getAttribute(
								iteratableAttr);

						if (newValue != null)
							newValue = attrObj.toString().replaceAll(
									strings[7] + newValue
											+ strings[10],
									strings[1] + elementAppend
											+ strings[5]);
						else
							newValue = elementAppend + attrObj;

						((AbstractDocument.AbstractElement) childElem).addAttribute(
								iteratableAttr, newValue);
					}
				}
			}

			// Recursion follows the binding step, so children of a rewritten element are visited
			// after it, keeping document order for lastIteration.
			bindElements(childElem, iteratorName);
		}
	}

	private void expandIterator(Element iteratorElem)
			throws BadLocationException, java.io.IOException {
		StringBuffer startHTML = new StringBuffer();
		StringBuffer repeatableHTML = new StringBuffer();
		StringBuffer endHTML = new StringBuffer();
		String iteratorName = (String) iteratorElem.getAttributes()
				.getAttribute(HTML.Attribute.NAME);

		// A non-empty bound property wins over the strings[25] attribute. If the value is missing
		// or not a number, the error is logged and the count stays 1.
		int iterations = 1;

		try {
			String propertyName = iteratorName + strings[23];

			if (BoundProperties.boundProperties.lookupProperty(propertyName) == null
					|| BoundProperties.boundProperties.lookupProperty(propertyName)
							.toString().length() == 0)
				iterations = Integer.parseInt(iteratorElem.getAttributes()
						.getAttribute(strings[25]).toString());
			else
				iterations = Integer.parseInt(BoundProperties.boundProperties
						.lookupProperty(propertyName).toString());
		} catch (Exception e) {
			ErrorLogger.logError(strings[24],
					MessageFormat.format(r.a(strings[26]), iteratorName));
		}

		// Binding must follow expansion, since each copy is identified by the number written after
		// it.
		parseIterator(iteratorElem, startHTML, repeatableHTML, endHTML);
		expandRepeatable(repeatableHTML, iterations);
		bindRepeatable(repeatableHTML, iteratorName);
		replaceIterator(iteratorElem, startHTML.toString()
				+ repeatableHTML.toString() + endHTML.toString());

	}

	private void parseIterator(Element iteratorElem, StringBuffer startHTML,
			StringBuffer repeatableHTML, StringBuffer endHTML)
			throws java.io.IOException, BadLocationException {

		String tagHTML = getHTML(iteratorElem);

		// find() is not checked, so if the pattern does not match, group(1) throws
		// IllegalStateException.
		Matcher matcher = Pattern.compile(strings[33]).matcher(tagHTML);
		matcher.find();
		String startingHTML = matcher.group(1);
		String repeatingHTML = matcher.group(2);
		String endingHTML = matcher.group(3);

		startHTML.append(startingHTML.replaceAll(strings[29],
				strings[30]));
		repeatableHTML
				.append(repeatingHTML.replaceAll(strings[35], strings[31]));
		endHTML
				.append(endingHTML.replaceAll(strings[32],
						strings[34]));
	}

	/**
	 * For times = 3 the buffer becomes strings[27], then three copies, each followed by
	 * strings[28] and the number 2, 3 or 4. A count of zero or less leaves only strings[27].
	 */
	private void expandRepeatable(StringBuffer repeatableHTML, int times) {

		StringBuffer buff = new StringBuffer(strings[27]);

		for (int i = 2; i <= times + 1; i++) {
			buff.append(repeatableHTML);
			buff.append(strings[28] + i + "");
		}

		repeatableHTML.setLength(0);
		repeatableHTML.append(buff);
	}

	/**
	 * Children are handled before their parent, so nested iterators are expanded before an outer
	 * iterator serializes its content. The tag is found through StyleConstants.NameAttribute.
	 */
	public void processIterators(Element rootElement) throws java.io.IOException,
			BadLocationException {

		for (int i = 0; i < rootElement.getElementCount(); i++) {
			processIterators(rootElement.getElement(i));
		}

		AttributeSet attrSet = rootElement.getAttributes();
		if (attrSet != null) {
			Object nameAttr = attrSet.getAttribute(StyleConstants.NameAttribute);
			if (nameAttr != null
					&& nameAttr.toString().equalsIgnoreCase(strings[11]))
				expandIterator(rootElement);
		}

	}

	public String processIterators(String html) throws java.io.IOException,
			BadLocationException {
		// A fresh kit and document are used for each call; the document field is only valid after
		// createDefaultDocument.
		IteratorCustomHTMLEditorKit kit = createModifiedEditorKit();

		kit.createDefaultDocument();
		kit.read(new StringReader(html), kit.document, 0);

		Element root = kit.document.getDefaultRootElement();

		processIterators(root);
		return getHTML(root);
	}

	private void bindRepeatable(StringBuffer html, String iteratorName)
			throws BadLocationException, java.io.IOException {
		EditorKit kit = createModifiedEditorKit();
		TK_CustomHTMLDocument document = (TK_CustomHTMLDocument) kit
				.createDefaultDocument();
		// The expanded text is parsed again into a separate document so that each copy exists as
		// real elements that bindElements can walk.
		kit.read(new StringReader(strings[16] + html), document, 0);

		document._writeLock();
		bindElements(document.getDefaultRootElement(), iteratorName);
		document._writeUnlock();

		html.setLength(0);
		html.append(getHTML(document.getDefaultRootElement()));

		// After serializing, three regex passes clean up the output of the temporary document.
		String newHTML = html.toString().replaceAll(strings[14],
				strings[17]).replaceAll(strings[15], "").replaceAll(
				strings[12], strings[13]);
		html.setLength(0);
		html.append(newHTML);
	}

	private void replaceIterator(Element iteratorElem, String html)
			throws java.io.IOException, BadLocationException {
		((HTMLDocument) iteratorElem.getDocument()).setOuterHTML(iteratorElem,
				strings[0] + html);
	}

	// XORs each character with a key that repeats every five characters
	private static String decode(String encoded, int key0, int key1,
			int key2, int key3, int key4) {
		char[] chars = encoded.toCharArray();
		for (int i = 0; i < chars.length; i++) {
			int key;
			switch (i % 5) {
			case 0:
				key = key0;
				break;
			case 1:
				key = key1;
				break;
			case 2:
				key = key2;
				break;
			case 3:
				key = key3;
				break;
			default:
				key = key4;
				break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		// Interning lets equal results share one String instance.
		return new String(chars).intern();
	}

	private static final String[] strings;

	private static final String[] tagNames;

	static {
		// Runs when the class initializes, before any instance exists, which the ITERATOR and
		// REPEATABLE fields need because they read strings[36] and strings[37]. Each index in
		// strings is a fixed position that the methods above refer to.
		String[] encoded = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "" };
		strings = new String[encoded.length];
		for (int i = 0; i < encoded.length; i++)
			strings[i] = decode(encoded[i], 87, 11, 122, 34, 45);

		iteratableSpecifierPattern = Pattern.compile(decode("", 87, 11, 122, 34, 45));
		iteratableAttributesPattern = Pattern.compile(decode("", 87, 11, 122, 34, 45));

		// Tag names use a different key set from strings and are compared against parsed element
		// names in ModifiedTagElement.
		String[] encodedTagNames = { "", "" };
		tagNames = new String[encodedTagNames.length];
		for (int i = 0; i < encodedTagNames.length; i++)
			tagNames[i] = decode(encodedTagNames[i], 78, 72, 25, 53, 84);
	}
}
