package com.raltetor.px.internal.common.xmldata;

import javax.xml.namespace.NamespaceContext;
import javax.xml.stream.XMLStreamException;
import javax.xml.stream.XMLStreamWriter;

/**
 * Writes through another XMLStreamWriter, putting each element on its own
 * line, indented by the given number of spaces per level.  An element that
 * holds only text keeps it on its line.
 */
public class XmlFormattingWriter implements XMLStreamWriter {

    /**
     * The underlying writer, which receives all output, including the indentation written as
     * character data.
     */
    private final XMLStreamWriter out;
    private final int indent;
    /**
     * Number of start elements not yet ended. Empty elements never change it.
     */
    private int depth = 0;
    /** Whether the element now open holds child elements. */
    private boolean hasChildElements = false;

    public XmlFormattingWriter(XMLStreamWriter out, int indent) {
        this.out = out;
        this.indent = indent;
    }

    /**
     * Writes a line break and level * indent spaces as character text, so it becomes part of the
     * document's content. For example, level 2 with indent 4 writes a newline and 8 spaces.
     */
    private void newLine(int level) throws XMLStreamException {
        StringBuilder sb = new StringBuilder("\n");
        for (int i = 0; i < level * indent; i++) sb.append(' ');
        out.writeCharacters(sb.toString());
    }

    /**
     * Called before every element and comment. It also resets the flag, because the element about
     * to open has no children yet.
     */
    private void beforeStart() throws XMLStreamException {
        // Only the first item at depth 0 gets no line break, so the output does not begin with a
        // blank line. A later top-level comment still gets one, because the flag is true after the
        // root ends.
        if (depth > 0 || hasChildElements) newLine(depth);
        hasChildElements = false;
    }

    @Override
    public void writeStartElement(String localName) throws XMLStreamException {
        beforeStart();
        out.writeStartElement(localName);
        depth++;
    }

    @Override
    public void writeStartElement(String namespaceURI, String localName) throws XMLStreamException {
        beforeStart();
        out.writeStartElement(namespaceURI, localName);
        depth++;
    }

    @Override
    public void writeStartElement(String prefix, String localName, String namespaceURI) throws XMLStreamException {
        beforeStart();
        out.writeStartElement(prefix, localName, namespaceURI);
        depth++;
    }

    @Override
    public void writeEmptyElement(String namespaceURI, String localName) throws XMLStreamException {
        beforeStart();
        out.writeEmptyElement(namespaceURI, localName);
        // The parent now holds a child, so its end tag goes on its own line.
        hasChildElements = true;
    }

    @Override
    public void writeEmptyElement(String prefix, String localName, String namespaceURI) throws XMLStreamException {
        beforeStart();
        out.writeEmptyElement(prefix, localName, namespaceURI);
        hasChildElements = true;
    }

    @Override
    public void writeEmptyElement(String localName) throws XMLStreamException {
        beforeStart();
        out.writeEmptyElement(localName);
        hasChildElements = true;
    }

    @Override
    public void writeEndElement() throws XMLStreamException {
        // Depth is lowered before the line break so the end tag lines up with its start tag. With
        // indent 2, an element opened at depth 1 has both tags after 2 spaces.
        depth--;
        // An element that held only text keeps its end tag on the same line, as in <a>text</a>.
        if (hasChildElements) newLine(depth);
        out.writeEndElement();
        // Marks the parent as holding a child element.
        hasChildElements = true;
    }

    @Override
    public void writeEndDocument() throws XMLStreamException {
        out.writeEndDocument();
    }

    @Override
    public void close() throws XMLStreamException {
        out.close();
    }

    @Override
    public void flush() throws XMLStreamException {
        out.flush();
    }

    @Override
    public void writeAttribute(String localName, String value) throws XMLStreamException {
        out.writeAttribute(localName, value);
    }

    @Override
    public void writeAttribute(String prefix, String namespaceURI, String localName, String value)
            throws XMLStreamException {
        out.writeAttribute(prefix, namespaceURI, localName, value);
    }

    @Override
    public void writeAttribute(String namespaceURI, String localName, String value) throws XMLStreamException {
        out.writeAttribute(namespaceURI, localName, value);
    }

    @Override
    public void writeNamespace(String prefix, String namespaceURI) throws XMLStreamException {
        out.writeNamespace(prefix, namespaceURI);
    }

    @Override
    public void writeDefaultNamespace(String namespaceURI) throws XMLStreamException {
        out.writeDefaultNamespace(namespaceURI);
    }

    /**
     * Comments are placed like elements, each on its own line.
     */
    @Override
    public void writeComment(String data) throws XMLStreamException {
        beforeStart();
        out.writeComment(data);
        hasChildElements = true;
    }

    @Override
    public void writeProcessingInstruction(String target) throws XMLStreamException {
        out.writeProcessingInstruction(target);
    }

    @Override
    public void writeProcessingInstruction(String target, String data) throws XMLStreamException {
        out.writeProcessingInstruction(target, data);
    }

    @Override
    public void writeCData(String data) throws XMLStreamException {
        out.writeCData(data);
    }

    @Override
    public void writeDTD(String dtd) throws XMLStreamException {
        out.writeDTD(dtd);
    }

    @Override
    public void writeEntityRef(String name) throws XMLStreamException {
        out.writeEntityRef(name);
    }

    @Override
    public void writeStartDocument() throws XMLStreamException {
        out.writeStartDocument();
    }

    @Override
    public void writeStartDocument(String version) throws XMLStreamException {
        out.writeStartDocument(version);
    }

    @Override
    public void writeStartDocument(String encoding, String version) throws XMLStreamException {
        out.writeStartDocument(encoding, version);
    }

    /**
     * Text passes through unchanged and leaves the flag alone, which is what keeps text-only
     * elements on one line.
     */
    @Override
    public void writeCharacters(String text) throws XMLStreamException {
        out.writeCharacters(text);
    }

    @Override
    public void writeCharacters(char[] text, int start, int len) throws XMLStreamException {
        out.writeCharacters(text, start, len);
    }

    @Override
    public String getPrefix(String uri) throws XMLStreamException {
        return out.getPrefix(uri);
    }

    @Override
    public void setPrefix(String prefix, String uri) throws XMLStreamException {
        out.setPrefix(prefix, uri);
    }

    @Override
    public void setDefaultNamespace(String uri) throws XMLStreamException {
        out.setDefaultNamespace(uri);
    }

    @Override
    public void setNamespaceContext(NamespaceContext context) throws XMLStreamException {
        out.setNamespaceContext(context);
    }

    @Override
    public NamespaceContext getNamespaceContext() {
        return out.getNamespaceContext();
    }

    @Override
    public Object getProperty(String name) throws IllegalArgumentException {
        return out.getProperty(name);
    }
}
