package com.raltetor.px.generator.chain;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.design.PxDesignObject;
import com.raltetor.PlatformExpress.generator.PxGenerator;
import com.raltetor.PlatformExpress.generator.PxGeneratorException;
import com.raltetor.PlatformExpress.util.PxParameterList;
import com.raltetor.PlatformExpressImpl.design.PxComponentII;
import com.raltetor.px.common.utility.StringUtility;

import java.awt.Frame;
import java.io.File;
import java.io.IOException;

import javax.swing.JDialog;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerConfigurationException;
import javax.xml.transform.TransformerException;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.transform.stream.StreamSource;

import org.w3c.dom.Document;
import org.xml.sax.SAXException;

/** XSLTAgent
 * Platform Express XSL translation facility. <br>
 * Transforms the XML document of the design, or a user supplied XML input file,
 * via a user specified XSL stylesheet into the output file.
 */
class XSLTAgent implements PxGenerator{

    /* string name of the stylesheet which defines the transformation */
    private String styleSheet;

    /* string name of the input file ( XML ). If the user did not supply an input
    filename then the XML will be taken from the design */
    private String input;

    private String output;

    /* reference to the design object */
    private PxDesign design;

    private static final String[] messages;

    // the message texts are stored encoded in two blocks of length-prefixed segments
    static {
        String[] decoded = new String[10];
        int count = 0;
        count = decodeBlock("", '\u0014', 80, decoded, count);
        decodeBlock("", '\u001a', 34, decoded, count);
        messages = decoded;
    }

    public XSLTAgent(String input,String output,String styleSheet){
        this.input = input;
        this.output = output;
        this.styleSheet = styleSheet;
    }

    public XSLTAgent(){

    }

    /**
     * main - prompts for the file names with the XSLInput dialog
     *
     * @param args String[]
     */
    public static void main(String[] args) {
        // -----------------------------------------------------------
        // the input dialog needs a parent frame
        // -----------------------------------------------------------
        Frame parent = new Frame(messages[0]);
        JDialog dummyParent = new JDialog( parent );

        // -----------------------------------------------------------
        // this facility only requires 3 fields: input xml, output
        // xml and the Stylesheet name and location
        // -----------------------------------------------------------
        XSLInput input = new XSLInput(parent,true);
        input.show();
        if (input.confirmed) {
            String inputXMLFileName = input.getInputXMLFileName();
            String xslFileName = input.getXSLFileName();
            String outputXMLFileName = input.getOutputXMLFileName();

            // -----------------------------------------------------------
            // Initialize the transformation agent with the supplied
            // file names.
            // -----------------------------------------------------------
            StreamResult str = new StreamResult( outputXMLFileName );
            PxGenerator agent = new XSLTAgent( inputXMLFileName, outputXMLFileName, xslFileName );
        }
    }

    /**
     * generate
     *
     * @param design PxDesign
     * @param designObject PxDesignObject - Not used
     * @param parameters PxParameterList - Not used
     */
    @Override
    public void generate( PxDesign design, PxDesignObject designObject, PxParameterList parameters)
            throws PxGeneratorException {
        this.design = design;
        transform();
    }

    /**
     * transform
     */
    private void transform() throws PxGeneratorException {
        String pxHomeLocation = PxGeneratorWrapper.getCurrentLocation();

        // get a document builder to load the input file into
        DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
        try {
            // do not resolve external entities of the input file
            dbf.setFeature("http://xml.org/sax/features/external-general-entities", false);
            dbf.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            DocumentBuilder docBuilder = dbf.newDocumentBuilder();

            // ---------------------------------------------------
            // no input file given: transform the in-memory
            // xml document of the design.
            // ---------------------------------------------------
            Document doc = null;
            if(input == null || input.length() == 0){
                doc = ((PxComponentII)getDesign()).getDocument().getDoc();
            }

            // ---------------------------------------------------
            // parse the input file when one is given.
            // ---------------------------------------------------
            if( input != null && input.length() != 0 )
                doc = docBuilder.parse( new File(input) );

            // ---------------------------------------------------
            // For all cases - the user has supplied the stylesheet
            // to peform the transformation from an in memory
            // xml document or user specific xml file.
            // ---------------------------------------------------
            File sty = new File(styleSheet);

            // ---------------------------------------------------
            // Point the transformation output at the
            // output filename specified by the client
            // ---------------------------------------------------
            StreamResult str = new StreamResult( output );

            File outFile = new File( output );

            // the output file, or its folder if it does not exist yet, must be writable
            if( outFile.exists() == false && outFile.getAbsoluteFile().getParentFile().canWrite() == false ||
                    outFile.exists() == true && outFile.canWrite() == false ){
                throw PxGeneratorException.newException(
                        new StringBuilder().append(messages[7]).append(outFile.getParent()).append(messages[6]).toString());
            }
            // Make a factory and then a transformer using the specified stylesheet
            Transformer xformer = TransformerFactory.newInstance().newTransformer(new StreamSource(sty));

            DOMSource src = new DOMSource(doc);

            // --------------------------
            // preserve current context
            // --------------------------
            ClassLoader current = Thread.currentThread().getContextClassLoader();

            // -------------------------------------------------------
            // run the transformation with the class loader of this
            // class as context class loader
            // -------------------------------------------------------
            if (getClass().getClassLoader() != null )
                Thread.currentThread().setContextClassLoader(getClass().getClassLoader());

            // create the output file
            try {
                xformer.transform(src, str);
            }
            finally {
                // -------------------------------------------------------
                // reinstall the original
                // -------------------------------------------------------
                Thread.currentThread().setContextClassLoader(current);
            }
        }
        catch( TransformerConfigurationException tce ){
            StringBuilder errMsg = new StringBuilder().append(messages[8]).append(StringUtility.newline)
                    .append(messages[3]).append(styleSheet)
                    .append(StringUtility.newline).append(tce.getMessage());
            if( tce.getException() != null ){
                errMsg.append(StringUtility.newline).append(tce.getException().getMessage());
            }
            throw PxGeneratorException.newException(errMsg.toString());
        }
        catch( TransformerException te ){
            PxLog.exception(this, te);
            StringBuffer errMsg = new StringBuffer();
            errMsg.append(messages[1]);
            errMsg.append(StringUtility.newline);
            errMsg.append(messages[4]);
            errMsg.append(styleSheet);

            errMsg.append(StringUtility.newline);
            errMsg.append(te.getMessage());
            if( te.getException() != null ){
                errMsg.append(StringUtility.newline);
                errMsg.append(te.getException().getMessage());
            }
            throw PxGeneratorException.newException(errMsg.toString());
        }
        catch( SAXException sae ){
            Exception e = sae;
            if( sae.getException() != null )
                e = sae.getException();
            e.printStackTrace(System.err);
            throw PxGeneratorException.newException(
                    new StringBuilder().append(messages[2]).append(StringUtility.newline).append(messages[4]).
                            append(styleSheet).append(StringUtility.newline).append(sae.getMessage()).toString());
        }
        catch( ParserConfigurationException pce ) {
            throw PxGeneratorException.newException(
                    new StringBuilder().append(messages[5]).append(StringUtility.newline).append(messages[4]).
                            append(styleSheet).append(StringUtility.newline).append(pce.getMessage()).toString());
        }
        catch( IOException ioe ) {
            ioe.printStackTrace(System.err);
            throw PxGeneratorException.newException(
                    new StringBuilder().append(messages[9]).append(StringUtility.newline).append(ioe.getMessage()).toString());
        }
        catch( Exception e ){
            e.printStackTrace(System.err);
        }
    }

    public String getStyleSheet() { return styleSheet;    }
    public String getInput() { return input;    }
    public String getOutput() { return output;    }
    public PxDesign getDesign() { return design;    }

    /**
     * Decodes one block of length-prefixed segments into target, starting at count.
     * The first segment has the given length, every further segment is preceded
     * by a char holding its length.
     *
     * @return the next free index in target
     */
    private static int decodeBlock(String data, int firstLength, int key, String[] target, int count) {
        int length = data.length();
        int segmentLength = firstLength;
        int index = -1;
        while (true) {
            index++;
            target[count++] = decrypt(key, toChars(data.substring(index, index + segmentLength)));
            index += segmentLength;
            if (index >= length) {
                return count;
            }
            segmentLength = data.charAt(index);
        }
    }

    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x7b;
        }
        return chars;
    }

    private static String decrypt(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 59;
                    break;
                case 1:
                    mask = 85;
                    break;
                case 2:
                    mask = 91;
                    break;
                case 3:
                    mask = 109;
                    break;
                case 4:
                    mask = 72;
                    break;
                case 5:
                    mask = 29;
                    break;
                default:
                    mask = 123;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
