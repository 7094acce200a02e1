/*
 * Reads a component XML file and, when platform metadata (PMD) applies, rewrites the document with
 * the PMD's rules and records which PMD was used. readComponentXML parses the file, and resolvePMD
 * picks a PMD either by filtering candidates against the design (findMatchingPMD, matchesDesign)
 * or by looking up a required one. linkPMDElement then runs applyPMDTransforms, which applies each
 * rewriter and reparses after every step, restricts the result and writes the PMD's vendor,
 * library and name onto a child element. Every element name, attribute name and log text comes
 * from the static lookupStrings table, so the static initializer must finish before any method
 * runs.
 */
package com.raltetor.PlatformExpressImpl.pmd;

import com.raltetor.PlatformExpress.common.identifier.SpiritObjectTypes;
import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.common.identifier.VLNVTFactory;
import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.project.PxDirectories;
import com.raltetor.PlatformExpress.xml.PxDataWrapperFactory;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpress.xml.PxXMLException;
import com.raltetor.PlatformExpressImpl.design.PxDesignImpl;
import com.raltetor.PlatformExpressImpl.design.PxProjectImpl;
import com.raltetor.PlatformExpressImpl.designData.xml.PxComponentXml;
import com.raltetor.PlatformExpressImpl.designData.xml.spirit.PxSpiritUtils;
import com.raltetor.PlatformExpressImpl.xml.DocumentLocation;
import com.raltetor.PlatformExpressImpl.xml.PxDataWrapperFactoryImpl;
import com.raltetor.PlatformExpressImpl.xml.PxElementImpl;
import com.raltetor.PlatformExpressImpl.xml.XMLUtil;
import com.raltetor.px.common.XMLDocument;
import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.design.ComponentDocument;
import com.raltetor.px.design.PropertyStructureException;
import com.raltetor.px.design.PxProperty;
import com.raltetor.px.impl.common.identifier.VLNVTFactoryImpl;
import com.raltetor.px.locator.Locator;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

import org.apache.xerces.dom.ElementImpl;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.xml.sax.SAXException;

/**
 * Static-only helper with no instance state; all shared state sits in static fields that are fixed
 * once the class is loaded.
 */
public final class PMDEngine
{
    /**
     * Replaced through setStringTable and returned by getStringTable; the initializer sets it to a
     * five-slot array that this class never reads again.
     */
    private static String[] stringTable;
    /**
     * Holds 44 entries filled by the static block; methods address them by index as element names,
     * attribute names and log text.
     */
    private static final String[] lookupStrings;
    /**
     * Built once from entry 9; applyPMDTransforms casts it to PxDataWrapperFactoryImpl to wrap the
     * PMD's root element.
     */
    private static final PxDataWrapperFactory wrapperFactory;
    /**
     * Same string as entry 42, which linkPMDElement uses as the name of the PMD child element.
     */
    public static final String PMD_ELEMENT_NAME;
    static
    {
        // Each decoded chunk fills the next slot, and count is the index of that slot.
        final String[] table = new String[44];
        final String[] initialTable = new String[5];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        setStringTable(initialTable);
        // Gives the length of the first chunk; after each chunk, the character at the new position
        // gives the length of the next one.
        char chunkLength = '\u0014';
        int pos = -1;
        decode:
        while (true)
        {
            // Chunks from the first packed block use key 97; the second block switches to 79
            // below.
            int key = 97;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            // Stage -1 sends chunks of the first block through the default branch, which loads the
            // second block when the first runs out; stage 0 then handles that block and leaves the
            // loop after its last chunk.
            int stage = -1;
            while (true)
            {
                final String decoded = decodeString(key, toXorChars(chunk));
                switch (stage)
                {
                case 0:
                    table[count++] = decoded;
                    if ((pos += chunkLength) < packedLength)
                    {
                        chunkLength = packed.charAt(pos);
                        break;
                    }
                    break decode;
                default:
                    table[count++] = decoded;
                    if ((pos += chunkLength) < packedLength)
                    {
                        chunkLength = packed.charAt(pos);
                        continue decode;
                    }
                    // second packed block
                    packed = "";
                    packedLength = "".length();
                    chunkLength = '\u0011';
                    pos = -1;
                    break;
                }
                key = 79;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
        // The fields are assigned only after the table is complete, because PMD_ELEMENT_NAME and
        // wrapperFactory read from it.
        lookupStrings = table;
        PMD_ELEMENT_NAME = lookupStrings[42];
        wrapperFactory = PxDataWrapperFactory.newInstance(lookupStrings[9]);
    }
    /**
     * Returns the first candidate whose requirements, fetched from the project locator, are absent
     * or all found in the design, so list order decides ties. For example, with A requiring X and
     * Y, B requiring nothing, and a design holding only X, A fails and B is returned. Returns null
     * when the design or list is null or empty, or when nothing matches.
     */
    private static VLNVT findMatchingPMD(
        final PxDesign design,
        final VLNVT[] platformMetaData)
    {
        if( design == null || platformMetaData == null || platformMetaData.length < 1 )
        {
            return null;
        }
        logDebug(lookupStrings[36]);

        final PxProjectImpl impl = (PxProjectImpl) design.getProject();
        final Locator locator = impl.getProjectLocator();

        for( final VLNVT vlnvt : platformMetaData )
        {
            final VLNVT []requirements= (VLNVT[]) locator.getInformation (vlnvt,lookupStrings[20] );
            if( requirements == null || requirements.length < 1 )
            {
                // nothing listed for this candidate, take it
                return vlnvt;
            }
            if( matchesDesign(requirements, design) )
            {
                return vlnvt;
            }
        }

        return null;

    }
    /**
     * All-of test: one requirement missing from the design makes it false, and a null or empty
     * list counts as a match.
     */
    private static boolean matchesDesign(
        final VLNVT[] requirements,
        final PxDesign design)
    {

        if( requirements == null || requirements.length < 1 )
        {
            return true;
        }

        for( final VLNVT vlnvt : requirements )
        {
            // A null from containsMatch means the design holds nothing matching this requirement.
            if( ((PxDesignImpl)design).containsMatch(vlnvt) == null )
            {
                return false;
            }
        }

        return true;

    }
    /**
     * Loads the PMD object named by requiredPMD from the project directories, builds one
     * ElementRewriter per child element named by entry 16, and applies them in document order. If
     * there are no such children, the input document is returned untouched. Parse and read
     * failures become PxXMLException carrying the PMD path.
     */
    private static Document applyPMDTransforms(
        final Document document,
        final VLNVT requiredPMD,
        final PxDesign design) throws PxXMLException
    {
        String pmdPath = null;
        PxElement pmdWrapper = null;
        try
        {
            pmdPath = design.getProject().getPxDirectories().getObjectPath(requiredPMD);
            PxProperty pmdProp= new PxProperty (pmdPath);
            // get the element associated to this property
            Element elemnt =pmdProp.getElement();
            // get a wrapper
            pmdWrapper = ((PxDataWrapperFactoryImpl)wrapperFactory).newWrapper(elemnt);
        }
        catch( final SAXException e )
        {
            // The message puts the path in quotes and adds the parser's message on the next line.
            throw PxXMLException.newException( lookupStrings[4] + pmdPath + '\'' + StringUtility.newline + e.getMessage() );
        }
        catch( final IOException e )
        {
            throw PxXMLException.newException( lookupStrings[12] + pmdPath + '\'' + StringUtility.newline + e.getMessage() );
        }
        final PxElement[] rewriterElements = pmdWrapper.getElements(lookupStrings[16]);
        ElementRewriter[] erws = null;
        if(rewriterElements!=null && rewriterElements.length>0)
        {
            erws = new ElementRewriter[rewriterElements.length];
            for(int i=0;i<rewriterElements.length;i++)
                erws[i] = new ElementRewriter(rewriterElements[i], requiredPMD);
        }
        else
        {
            // nothing to apply
            return document;
        }
        Document xtDoc = document;

        // apply each rewriter in turn, reparsing the result after every step
        if( erws != null && erws.length > 0 )
        {
            {
                xtDoc = erws[0].rewrite(xtDoc, design);
                // Each rewrite's output is written out and parsed again before the next rewriter
                // runs, so every step starts from a freshly parsed document.
                xtDoc = reparseDocument(xtDoc);
            }
            for(int i=1;i<erws.length;i++)
            {
                xtDoc = erws[i].rewrite(xtDoc,design);
                xtDoc = reparseDocument(xtDoc);
            }
        }
        return xtDoc;
    }
    /**
     * Serializes the document to memory and parses the bytes back through XMLDocument; SAX and IO
     * failures are wrapped in PxXMLException.
     */
    private static Document reparseDocument(final Document xtDoc)
    {
        // write the document out to memory and parse it back in
        final ByteArrayOutputStream bos= new ByteArrayOutputStream();
        final XMLDocument xdo = new XMLDocument(xtDoc);
        xdo.write(bos);
        try
        {
            final XMLDocument goodDoc= new XMLDocument(new ByteArrayInputStream(bos.toByteArray()),2);
            return goodDoc.getDoc();
        }
        catch( final SAXException e )
        {
            throw PxXMLException.newException(lookupStrings[15],e);
        }
        catch( final IOException e )
        {
            throw PxXMLException.newException(lookupStrings[8],e);
        }
    }
    /**
     * Passes doNotrestrict as false, so a component without a PMD still has its document
     * restricted.
     */
    public static Element readComponentXML(
        final String xmlFile,
        final VLNVT  comp_vlnvt,
        final PxDesign design,
        final boolean runInteractive
        )
        throws SAXException, IOException, PropertyStructureException
    {
        final boolean doNotrestrict=false;
        final Element retVal=readComponentXML(xmlFile,comp_vlnvt,design,runInteractive, doNotrestrict);
        return retVal;
    }
    /**
     * Resolves xmlFile through the project locator's search path, builds the component identifier
     * from the file's own child values, and then either links a PMD or restricts the document.
     * Setting doNotrestrict to true only skips the restriction in the no-PMD case.
     */
    public static Element readComponentXML(
        final String xmlFile,
        final VLNVT  comp_vlnvt,
        final PxDesign design,
        final boolean runInteractive,
        final boolean doNotrestrict)
        throws SAXException, IOException, PropertyStructureException
    {
        logDebug(lookupStrings[22] + xmlFile);
        // wrapper for the element that we are reading in
        PxElement eleWrapper = PxDataWrapperFactoryImpl.getElement(xmlFile,26,((PxProjectImpl)design.getProject()).getProjectLocator().getSearchPath());

        String prefix = PxSpiritUtils.getRecognizedPrefix(eleWrapper);
        // Each child name is looked up with the recognized prefix, so the same code reads prefixed
        // and unprefixed documents.
        final VLNVT vlnvt = VLNVTFactory.getVLNVTIdentifier(
               eleWrapper.getChildValue(prefix+lookupStrings[29]),
               eleWrapper.getChildValue(prefix+lookupStrings[2]),
               eleWrapper.getChildValue(prefix+lookupStrings[39]),
               eleWrapper.getChildValue(prefix+lookupStrings[24]),
              SpiritObjectTypes.COMPONENT.toString());

        PxSpiritUtils.spiritPreProcessing(eleWrapper);

        logDebug(lookupStrings[37] + vlnvt);

        // comp_vlnvt is passed as the required PMD for non-interactive lookup, while the
        // identifier read from the file drives the interactive candidate search.
        final VLNVT pmdvlnvt = resolvePMD(comp_vlnvt, vlnvt, runInteractive, design);
        // if a pmd was found, link it into the document
        if( pmdvlnvt != null )
        {
            logInfo(lookupStrings[26] + pmdvlnvt + lookupStrings[6] + vlnvt);

            // From here the wrapper refers to the transformed document, not the one read from the
            // file.
            eleWrapper = linkPMDElement(pmdvlnvt,eleWrapper,design);
        }
        else if( doNotrestrict == false)
        {
            ((PxElementImpl)eleWrapper).getDoc().restrict();
        }

       return (Element) eleWrapper.getDataNode();
    }
    /**
     * Captures the original element's document location, applies the transforms, and attaches that
     * location to the new document before restricting it. It then adds the PMD child under the
     * container element or reuses an existing one, and sets three identifying attributes on it.
     */
    private static PxElement linkPMDElement(
        final VLNVT vlnvt,
        final PxElement design,
        final PxDesign pxdesign) throws PropertyStructureException {

        // Taken from the element before the transforms, because the transformed document is a
        // separate object that has to be linked to the same location.
        final DocumentLocation docloc = DocumentLocation.getDocumentLocation((Element) design.getDataNode());

        final Document xtDoc = applyPMDTransforms(((PxElementImpl)design).getDoc().getDoc(),vlnvt,pxdesign);

        // restrict is issued after the transforms so that they could modify the immutable area
        docloc.link(xtDoc);
        final ComponentDocument componentDoc = new ComponentDocument(xtDoc);
        componentDoc.restrict();
        final PxElement docEle = PxDataWrapperFactoryImpl.getElement(xtDoc.getDocumentElement());

        // re-get the prefix from the new document
        final String prefix = PxSpiritUtils.getRecognizedPrefix(docEle);

        // no spirit means the root itself is used
        final PxElement spiritX;
        // Spirit documents keep the container under the child named by entry 34; otherwise the
        // root is searched directly.
        if(PxSpiritUtils.isSpirit(docEle) )
        {
             spiritX = docEle.getChildElement(lookupStrings[34]);
         }
         else
         {
             spiritX =docEle;
         }
        PxElement containerNode = spiritX.getChildElement(lookupStrings[17]);
        PxElement pmdele = containerNode.getChildElement(prefix+lookupStrings[42]);
        boolean containerROset=false;
        // An existing PMD element is reused, and its attributes are overwritten below.
        if( pmdele == null  )
        {
            // After restrict() the container may be read-only; it is unprotected only in that
            // case, and the flag makes sure reprotect runs only when unprotect did.
            if (((ElementImpl) containerNode.getDataNode()).getReadOnly())
            {
                // unprotect so that the new child can be added
                XMLUtil.unprotect(containerNode);
                containerROset=true;
            }
            pmdele = containerNode.addChild(lookupStrings[42]);
        }
        // Only vendor, library and name are stored; the version is not written.
        pmdele.setAttribute(lookupStrings[25],vlnvt.getVendor());
        pmdele.setAttribute(lookupStrings[33],vlnvt.getLibrary());
        pmdele.setAttribute(lookupStrings[38],vlnvt.getName());
        // restore the protection if it was lifted above
        if (containerROset==true) {
             XMLUtil.reprotect(containerNode);
        }
     return  docEle;
    }
    /**
     * Runs in one of three modes. In interactive mode it asks the locator for candidates matching
     * compVLNV and filters them with findMatchingPMD, returning null if there are none. In the
     * other modes it looks up requiredPMD and throws IOException if that lookup fails, or returns
     * null when no PMD was required.
     */
    private static VLNVT resolvePMD(
        final VLNVT requiredPMD,
        final VLNVT compVLNV,
        final boolean interactive,
        final PxDesign design)
        throws IOException
    {

        VLNVT newpmdvlnvt = null;

        final PxProjectImpl project = (PxProjectImpl)design.getProject();
        final Locator projectCFR = project.getProjectLocator();

        logDebug(lookupStrings[43]);

        if( interactive )
        {
            // build a list of matching PMD candidates
            final VLNVT[] pmd_list = projectCFR.findCompatiblePMDwPattern (compVLNV );
            if( pmd_list == null || pmd_list.length < 1 )
            {
                logDebug(lookupStrings[23]);
                return null;
            }
            logDebug(lookupStrings[7] + pmd_list.length + lookupStrings[10]);
            // filter and return the pmd that matches our design
            newpmdvlnvt = findMatchingPMD(design, pmd_list);
            if(newpmdvlnvt!=null)
            {
                logDebug(lookupStrings[41] + newpmdvlnvt + lookupStrings[3]);
            }
        }
        else if( requiredPMD != null )
        {
            logDebug(lookupStrings[5] + requiredPMD + lookupStrings[27]);
            newpmdvlnvt = projectCFR.findPlatformMetaData(requiredPMD);

            if (newpmdvlnvt == null )
            {
                throw new IOException(lookupStrings[31] + requiredPMD.toString() + lookupStrings[32]);
            }
        }
        else
        {
            logDebug(lookupStrings[11] );
        }
        return newpmdvlnvt;
    }
    // returns null if none found
    public static VLNVT getSelectedPMD(final PxElement design)
    {
       PxElement[] arr_pmds = PxComponentXml.getChildElements(design, new String[]{lookupStrings[13],lookupStrings[18]});
       PxElement selected = null;
       for(PxElement pmd : arr_pmds){
           final PxElement candidate = pmd.getChildElement(lookupStrings[30]);
           // Calling equals on the table entry keeps a missing attribute from throwing; the
           // comparison simply fails.
           if (candidate != null && lookupStrings[0].equals(candidate.getAttribute(lookupStrings[21])))
           {
             selected = candidate;
             break;
           }
       }
       // if there are no pmds just get out
       if( selected== null )
       {
         return null;
       }
       return  VLNVTFactory.getVLNVTIdentifier(
                 selected.getValue(lookupStrings[35]),
                 selected.getValue(lookupStrings[19]),
                 selected.getValue(lookupStrings[1]),
               null,
                  SpiritObjectTypes.PMD.toString());

    }
    /**
     * Returns the identifier of the first non-null element whose local name equals entry 28, built
     * directly from its DOM element; otherwise returns null.
     */
    public static VLNVT getSelectedPMD(final PxElement[] design_es)
    {
        if( design_es == null || design_es.length < 1 )
         {
            return null;
        }

         for( final PxElement e: design_es )
         {
             if( e != null && e.getLocalName().equals(lookupStrings[28]) == true )
             {
               return VLNVTFactoryImpl.getVLNVTIdentifier((Element)e.getDataNode(),SpiritObjectTypes.PMD.toString());
             }
         }

      return null;
    }
    /**
     * Leaves absolute paths unchanged. Otherwise it tries the object file's directory, then the
     * library path, and keeps the first candidate that canRead confirms. For example, "rules.xml"
     * with the object file at /w/comp/comp.xml is first tried as /w/comp/rules.xml.
     */
    public static String resolvePath(
        final VLNVT vlnvt,
        final String path,
        final PxDirectories dirs)
    {

        if( new File(path).isAbsolute() )
        {
            return path;
        }

        final File wsdir = new File(dirs.getObjectPath(vlnvt)).getParentFile();

        // Try relative to the directory of the object file.
        final File file = new File(wsdir, path);
        if( file.canRead() )
        {
            return file.getAbsolutePath();
        }

        // Try relative to the library path.
        final File librarypath = new File(dirs.getLibraryPath(vlnvt), path);
        if( librarypath.canRead() )
        {
            return librarypath.getAbsolutePath();
        }

        // Just return what we were given.
        return path;
    }
    private static void logInfo(final String msg)
    {
        // Every info message gets the prefix in entry 14.
        PxLog.info(null,lookupStrings[14]+msg);
    }
    private static void logDebug(final String msg)
    {
        // Every debug message gets the prefix in entry 40.
        PxLog.debug(null,lookupStrings[40]+msg);
    }
    public static void setStringTable(final String[] table)
    {
        // Stores the caller's array itself, so later changes to that array show through
        // getStringTable.
        stringTable=table;
    }
    public static String[] getStringTable()
    {
        return stringTable;
    }
    /**
     * XORs each character with key ^ mask, where the mask depends on the position mod 7; position
     * 6 falls to the default 0x12, and position 7 wraps back to case 0. Returns the interned
     * result.
     */
    private static String decodeString(final int in, final char[] charBuff)
    {
       int i=0;
       int index=in;
       for (i=0;i<charBuff.length;i++)
       {
            int maskVal=0;
            switch(i%7)
           {
            case 1:
             {maskVal=0x47;break;}
            case 2:
             {maskVal=0x42;break;}
            case 3:
             {maskVal=0x70;break;}
            case 4:
             {maskVal=0x3C;break;}
            case 5:
             {maskVal=0x21;break;}
            case 0:
             {maskVal=0x42;break;}
             default:
            {maskVal=0x12;}
        }
         // The buffer is changed in place, and the String is built from it afterwards.
         charBuff[i]=(char)(charBuff[i]^(index^maskVal));
       }
    final String retVal1=new String(charBuff);
    return retVal1.intern();
}
    private static char[] toXorChars(final String s)
  {
        // A one-character chunk is first XORed with 0x12 before decodeString applies its own
        // masks.
        final char[] chars=s.toCharArray();
        if (chars.length<2)
        {
          chars[0]=(char)(chars[0]^0x12);
        }
        return chars;
    }
}
