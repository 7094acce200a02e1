package com.raltetor.px.locator;

import com.raltetor.PlatformExpress.common.identifier.SpiritObjectTypes;
import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.px.common.XMLDocument;
import com.raltetor.px.impl.common.identifier.VLNVTFactoryImpl;

import javax.xml.transform.TransformerException;

import org.w3c.dom.Element;

public class BusNode {

	BusNode(Element element) {
		this.element = element;
		XMLDocument.setUserData(element,this);
		busIdentifier =
			VLNVTFactoryImpl.getVLNVTIdentifier(
				element,
				SpiritObjectTypes.BUS_DEFINITION.toString());
	}
	
	public VLNVT getBusIdentifier() {
		return busIdentifier;
	}
	
	/**
	 * Get the number of bridges associated with this bus.
	 */
	public int getBridgeCount() {
		int bridgeCount = 0;
		try {
		bridgeCount = (int)XMLDocument.evalXPath(element,tags[1]).num();
		} catch (TransformerException te) {
			PxLog.exception(this,te);
		}
		return bridgeCount;
	}
	
	/**
	 * Get the parent BusNode
	 */
	public BusNode getParent() {
		return (BusNode)XMLDocument.getUserData(element.getParentNode());
	}
	
	/**
	 * Get the BusNode that owns the bridge node.  If this is a bridge
	 * node, we return ourself, if the bridge node is the root BusNode,
	 * then we return null.
	 */
	public BusNode getBridge() {
		BusNode rv = null;
		if ( element.getLocalName().equals(tags[2]) ) {
			rv = this;
		} else if ( !element.getLocalName().equals(tags[0]) ) {
			
			rv = getParent().getBridge();
		}
		return rv;
	}
	
	/**
	 * Returns the children of this node.
	 */
	public BusNode[] getChildren() {
		Element[] kids = XMLDocument.getChildElements(element);
		BusNode[] nodes = new BusNode[kids.length];
		for(int i = 0; i<kids.length; i++) {
			nodes[i] = (BusNode)XMLDocument.getUserData(kids[i]);
		}
		return nodes;
	}
	
	public BusNode getReference() {
		return reference;
	}
	

	Element element;
	BusNode reference;
	// Holds onto the bus's VLNVT if this is a bus definition.
	private VLNVT busIdentifier;
  private static final String[] tags;
private static char[] prepareKey(String key) {
char[] chars = key.toCharArray();

if (chars.length < 2)
chars[0] ^= 10;

return chars;
}
static {
String[] dst = new String[3];
int dstIndex = 0;
String packed = "";
int srcLen = "".length();
char key = 7;
int i = -1;
while (true) {
i++;
dst[dstIndex++] = decodeString(76, prepareKey(packed.substring(i, i + key)));
if ((i += key) >= srcLen) {
break;
}
key = packed.charAt(i);
}
tags = dst;
}

private static String decodeString(int _offset, char[] data) {
int length = data.length;
for (int i = 0; i < length; i++) {
data[i] = (char) (data[i] ^ (_offset ^ (i % 7 == 0 ? 97 :
i % 7 == 1 ? 4 :
i % 7 == 2 ? 23 :
i % 7 == 3 ? 41 :
i % 7 == 4 ? 15 :
i % 7 == 5 ? 109 : 10)));
}
return new String((char[])data).intern();
}
}
