package com.raltetor.PlatformExpressImpl.pmd;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpress.xml.PxXMLException;

import java.io.File;

import javax.xml.transform.Source;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMResult;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.w3c.dom.Node;

/**
 * One rewriter element of a platform meta data (PMD) file: an XSLT stylesheet a component
 * document is rewritten with. The stylesheet is the rewriter element's first child element
 * (written inline), else the file the element's value names, relative to the PMD file.
 */
final class ElementRewriter
{
    /**
     * Read on every rewrite, so edits to the element after construction take effect.
     */
    private final PxElement rewriterElement;
    private final VLNVT pmd;

    ElementRewriter(final PxElement rewriterElement, final VLNVT requiredPMD)
    {
        this.rewriterElement = rewriterElement;
        this.pmd = requiredPMD;
    }

    /**
     * @return a new document: the document transformed by this rewriter's stylesheet
     */
    Document rewrite(final Document document, final PxDesign design) throws PxXMLException
    {
        final Source stylesheet;
        final PxElement[] inline = rewriterElement.getChildElements();
        // An inline stylesheet wins and the element's text value is then ignored; only the first
        // child element is used.
        if( inline.length > 0 )
        {
            stylesheet = new DOMSource((Node) inline[0].getDataNode());
        }
        else
        {
            // Trimmed so surrounding whitespace in the XML text does not enter the path.
            File file = new File(rewriterElement.getValue().trim());
            if( !file.isAbsolute() )
            {
                // Relative paths resolve against the directory holding the PMD file, not the
                // working directory.
                final String pmdPath = design.getProject().getPxDirectories().getObjectPath(pmd);
                file = new File(new File(pmdPath).getAbsoluteFile().getParentFile(), file.getPath());
            }
            stylesheet = new StreamSource(file);
        }
        try
        {
            final DOMResult result = new DOMResult();
            // A new factory and transformer are made on every call; nothing is cached between
            // rewrites.
            TransformerFactory.newInstance().newTransformer(stylesheet).transform(new DOMSource(document), result);
            // With no target node given, the transformer puts a new Document into the DOMResult,
            // so the input document is left as it was.
            return (Document) result.getNode();
        }
        catch( final TransformerException e )
        {
            // Transformer failures, including an unreadable stylesheet file, surface as
            // PxXMLException.
            throw PxXMLException.newException(e.getMessage(), e);
        }
    }
}
