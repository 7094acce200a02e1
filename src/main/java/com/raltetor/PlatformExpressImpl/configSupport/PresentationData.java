package com.raltetor.PlatformExpressImpl.configSupport;

import com.raltetor.px.common.XMLDocument;
import com.raltetor.px.common.XPathAccelerator;

import org.w3c.dom.Element;
import org.w3c.dom.NodeList;

/**
 * Encapsulates a presentation element
 */
public class PresentationData {

    private Element element;

    /**
     * Constructor from a presentation element
     *
     * @param element the presentation element
     */
    public PresentationData(Element element) {
        this.element = element;
    }

    /**
     * Get the encapsulated element
     *
     * @return the element
     */
    public Element getElement() {
        return element;
    }

    /**
     * Select an element from the presentation data
     *
     * @param path the xpath
     * @param keys the (optional) keys
     * @param first if true, no fallback to the unkeyed path when keys are given
     * @return the selected element
     */
    public Element selectElement(String path, String keys, boolean first) {
        XPathAccelerator xPathAccelerator = new XPathAccelerator();
        Element result = null;
        if (keys != null) {
            result = (Element) xPathAccelerator.selectSingleNode(element, path + PresentationData.keys[1] + keys + PresentationData.keys[4]);
            if (result != null || first) {
                return result;
            }
        }
        return (Element) xPathAccelerator.selectSingleNode(element, path + PresentationData.keys[7]);
    }

    /**
     * Read the value of a node
     *
     * @param path the xpath
     * @param keys the (optional) keys
     * @param first if true, no fallback to the unkeyed path when keys are given
     * @return the value of the selected element
     */
    public String readElement(String path, String keys, boolean first) {
        Element node = selectElement(path, keys, first);
        if (node == null) {
            return null;
        }
        return XMLDocument.getValue(node);
    }

    /**
     * Select several elements from the presentation data
     *
     * @param path the xpath
     * @param keys the (optional) keys
     * @param first if true, no fallback to the unkeyed path when keys are given
     * @return the selected elements
     */
    public Element[] selectElements(String path, String keys, boolean first) {
        XPathAccelerator xPathAccelerator = new XPathAccelerator();
        NodeList nodeList = null;
        if (keys != null) {
            nodeList = xPathAccelerator.selectNodeList(element, path + PresentationData.keys[3] + keys + PresentationData.keys[2]);
            if (nodeList.getLength() > 0 || first) {
                return XMLDocument.toElements(nodeList);
            }
        }
        nodeList = xPathAccelerator.selectNodeList(element, path + PresentationData.keys[6]);
        return XMLDocument.toElements(nodeList);
    }

    /**
     * Get the label of the presentation
     *
     * @param kind kind
     * @return the label
     */
    public String getLabel(String kind) {
        Element node = selectElement(keys[0], kind, false);
        if (node == null) {
            return null;
        }
        return XMLDocument.getValue(node);
    }

    /**
     * Get the label of the presentation
     *
     * @return the label
     */
    public String getLabel() {
        return getLabel(null);
    }

    /**
     * Get the tooltip of the presentation
     *
     * @return the tooltip
     */
    public String getTooltip() {
        return XMLDocument.getChildValue(element, keys[5]);
    }
    private final static String[] keys = init();

    /**
     * Initialization
     *
     * @return the keys
     */
    private static String[] init() {
        String[] result = new String[8];
        int startPos = 0;
        String id = "";
        int length = id.length();
        int subLen = 12;
        int next = -1;
        int mask = 62;
        boolean secondPart = false;
        while (true) {
            next++;
            String sub = id.substring(next, next + subLen);
            result[startPos++] = decodeString(mask, xorChars(sub));
            next = next + subLen;
            if (next < length) {
                // each further chunk is preceded by its length
                subLen = id.charAt(next);
            } else if (secondPart) {
                return result;
            } else {
                id = "";
                length = id.length();
                subLen = 13;
                next = -1;
                mask = 8;
                secondPart = true;
            }
        }
    }

    private static char[] xorChars(String in) {
        char[] cArray = in.toCharArray();
        if (cArray.length < 2) {
            cArray[0] = (char) (cArray[0] ^ 67);
        }
        return cArray;
    }

    private static String decodeString(int key, char[] cArray) {
        for (int i = 0; i < cArray.length; i++) {
            switch (i % 7) {
                default:
                    cArray[i] =
                            (char) (cArray[i] ^ key ^ (int) (67));
                    break;

                case 1:
                    cArray[i] =
                            (char) (cArray[i] ^ key ^ (int) (97));

                    break;
                case 5:
                    cArray[i] =
                            (char) (cArray[i] ^ key ^ (int) (74));

                    break;
                case 4:
                    cArray[i] =
                            (char) (cArray[i] ^ key ^ (int) (71));
                    break;
                case 3:
                    cArray[i] =
                            (char) (cArray[i] ^ key ^ (int) (71));

                    break;
                case 2:
                    cArray[i] =
                            (char) (cArray[i] ^ key ^ (int) (84));
                    break;
                case 0:
                    cArray[i] =
                            (char) (cArray[i] ^ key ^ (int) (11));

                    break;
            }
        }

        String decoded = new String(cArray);
        return decoded.intern();
    }
}
