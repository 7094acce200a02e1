/*
 * Captures an element identified by an id attribute so that it can later be reapplied to another
 * tree. It records the id and, for a configured element, its value and deep copies of its child
 * elements. The copies live in DocumentFragments owned by one static document created in the
 * static block, which also fills the strings table used for attribute names. recreate rebuilds an
 * instance from a directive element whose attributes hold the id and value and whose children are
 * the saved elements; restore finds the element by id, resets it and re-adds the saved content.
 */
package com.raltetor.PlatformExpressImpl.xml;

import com.raltetor.PlatformExpress.xml.PxDataNode;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.px.common.Assert;
import com.raltetor.px.common.utility.StringUtility;

import org.w3c.dom.Document;
import org.w3c.dom.DocumentFragment;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/**
 * For internal use only.
 * 
 */
public class PxModifiedElement {
	/**
	 * Records the id of the element and, if it is configured, its value and
	 * child elements.
	 */
	PxModifiedElement(PxElementImpl element) {
		// The id comes from the attribute named by strings[3] and must be non-blank, or the
		// assertion fails.
		elementId = XMLUtil.getRecognizedNSAttrValue(element, strings[3]);
		Assert.pxAssert(StringUtility.isValidNonWhiteString(elementId));
		// For an unconfigured element, fragment and value stay null, so restore only resets the
		// matching element.
		if (element.isConfigured() == true) {
			Element[] children = element.getChildDomElements();
			fragment = document.createDocumentFragment();
			value = element.getValue();

			for (Element child : children) {
				// A deep import copies the child and its subtree into the shared document; the
				// strings[4] attribute is removed from the copy only, leaving the source tree
				// unchanged.
				Element cloneNode = (Element) document.importNode(child, true);
				cloneNode.removeAttribute(strings[4]);
				fragment.appendChild(cloneNode);
			}
		}
	}

	PxModifiedElement(Element element) {
		// Wraps the DOM element through the internal factory; the cast requires the factory to
		// return a PxElementImpl.
		this((PxElementImpl) ((PxDataWrapperFactoryImpl) PxDataWrapperFactoryImpl.getInternal()).newWrapper(element));

	}

	/**
	 * Used only by recreate, which fills the fields directly.
	 */
	private PxModifiedElement() {
	};

	/**
	 * Restore the XML elements that have been added to the document.
	 * 
	 * @param rootNode
	 *            the target for which the matched element is searched.
	 */
	public void restore(PxDataNode rootNode) {
		PxElement root = PxDataWrapperFactoryImpl.getInternal().newWrapper(rootNode);
		// If no element in the target tree carries the id, restore does nothing.
		PxElementImpl element = (PxElementImpl) root.resolveId(elementId);
		if (element != null) {
			// The reset comes first; then touch, the value and finally the children, so the
			// children are added after the value has been set.
			element.reset();
			if (fragment != null) {
				element.touch();
				if (value != null) {
					element.setValue(value);
				}
				for (Node cloneNode = fragment.getFirstChild(); cloneNode != null; cloneNode = cloneNode.getNextSibling()) {
					element.addChildNode(cloneNode);
				}
			}
		}
	}

	/**
	 * Create an instance of <code>PxModifiedElement</code> from a directive
	 * element.
	 * 
	 * @param directiveElement
	 *            Contains data necessary to recreate the
	 *            <code>PxModifiedElement</code>.
	 */
	public static PxModifiedElement recreate(PxElement directiveElement) {
		PxModifiedElement result = new PxModifiedElement();

		// Without the strings[1] attribute, no instance is built and null is returned.
		result.elementId = directiveElement.getAttribute(strings[1]);
		if (result.elementId != null) {
			result.value = directiveElement.getAttribute(strings[2]);
			// Unlike the constructor, this always creates a fragment, so restore repopulates the
			// element even when there are zero children.
			result.fragment = document.createDocumentFragment();
			PxElement[] children = directiveElement.getChildElements();
			for (PxElement child : children) {
				result.fragment.appendChild(document.importNode(XMLUtil.getElementFromObject(child), true));
			}
			return result;
		}
		return null;
	}

	public String getId() {
		return elementId;
	}

	String elementId;

	String value;
	DocumentFragment fragment;
	/**
	 * Owner document for all fragments, shared by every instance and created once in the static
	 * block.
	 */
	static Document document;
	private static final String idAttributeName;
	private static final String nsAttributeName;

	private static final String[] strings;
	static {
		// Holds five entries. The chunks of the first block fill the leading slots, then the
		// second block fills the rest, starting with a chunk length of 2 and key 64; together the
		// two blocks must yield at most five chunks.
		String[] decoded = new String[5];
		int i = 0;
		String fixed_value = "".intern();
		int j = fixed_value.length();
		int v = -1;
		char t = 5;
		int key = 9;
		boolean secondBlock = false;
		while (true)
		{
			v++;
			String s = decode(key, toXorChars(fixed_value.substring(v, v + t)));
			decoded[i++] = s;
			v += t;
			if (v >= j) {
				if (secondBlock) break;
				// continue with the second encoded block
				fixed_value = "".intern();
				j = fixed_value.length();
				t = 2;
				v = -1;
				key = 64;
				secondBlock = true;
				continue;
			}
			t = fixed_value.charAt(v);
		}
		strings = decoded;
		// These two fields alias entries 0 and 1 of the table.
		nsAttributeName = strings[0];
		idAttributeName = strings[1];

		document = XMLUtil.newDoc();
		
	}
	private static char[] toXorChars(String inString) {
		char[] outChars = inString.toCharArray();
		if (outChars.length < 2)
		outChars[0] ^= 33;
		return outChars;
		}

	/**
	 * Same position-based XOR as the other classes, with this class's own seven constants.
	 */
	private static String decode(int inXor, char[] inChars) {
		int i = 0;
		for (int j=inChars.length; j >i; i++) {
			switch (i % 7) {
	case 0:
		inChars[i] ^= (char)(inXor ^ (char)79);
			break;
	case 1:
		inChars[i] ^= (char)(inXor ^ (char)33);
			break;
	case 2:
		inChars[i] ^= (char)(inXor ^ (char)48);
			break;
	case 3:
		inChars[i] ^= (char)(inXor ^ (char)33);
			break;
	case 4:
		inChars[i] ^= (char)(inXor ^ (char)85);
			break;
	case 5:
		inChars[i] ^= (char)(inXor ^ (char)117);
			break;
	default:
		inChars[i] ^= (char)(inXor ^ (char)33);
		}
		}
		return new String(inChars).intern();
	}
}
