/*
 * Converts XML documents by streaming each one through an ordered chain of translations, with the
 * chain chosen by document kind in the convertKind overrides. Each override passes convertDocument
 * a fixed array of paths; convertDocument opens the document's file and feeds the stream through
 * one converter per path, and converterFor picks the shared SPIRIT translator for registered paths
 * and the XSLT translator for all others. The message table and phaseFourPaths are filled by the
 * static initializer, which runs before either constructor builds its path arrays from that table.
 * The run state kept by ConverterDialog is read by both constructors and by convertDocument, where
 * it changes how the path loop checks its bound.
 */
package com.raltetor.px.convert;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.px.common.AutoConverter;
import com.raltetor.px.common.SPIRITTranslate;
import com.raltetor.px.common.XMLDocument;
import com.raltetor.px.common.XSLTranslate;
import com.raltetor.px.common.utility.StringUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

import org.xml.sax.SAXException;

/**
 * The SPIRIT converter from version 1.2 to version 1.4.
 *
 * @see com.raltetor.px.convert.ConverterDialog
 * @see com.raltetor.px.common.AutoConverter
 */

public class CvtSpirit1_2ToSpirit1_4 extends ConverterDialog {

    /**
     * One translator instance shared by every path registered in converterMap, so its options are
     * reset before each use.
     */
    private AutoConverter spiritConverter = new SPIRITTranslate();
    /**
     * Fallback converter for any path that has no entry in converterMap.
     */
    private AutoConverter xsltConverter;
    /**
     * Path arrays, each entry joined from message table entries with File.separator; the array
     * order is the order in which convertDocument applies the translations.
     */
    private final String[] phaseOnePaths;
    private final String[] phaseThreePaths;
    private final String[] phaseFivePaths;
    private final String[] phaseSixPaths;
    /**
     * Static because it is built in the static initializer right after the message table is
     * assigned, and it is the same for both constructors.
     */
    static final String[] phaseFourPaths;
    /**
     * Keys are full path strings. In the no-argument constructor, phaseOnePaths[3] and
     * phaseFivePaths[0] are built from the same entries and so share one key.
     */
    Map<String, AutoConverter> converterMap;
    /**
     * Lets converterFor register lazily if the map has not been filled yet.
     */
    private boolean registered;

    /**
     * Builds a SPIRIT version 1.2 to SPIRIT version 1.4 converter
     */
    public CvtSpirit1_2ToSpirit1_4() {
        // The run state is read before anything else so that the increment below starts from the
        // value seen on entry.
        int state = ConverterDialog.getRunState();
        xsltConverter = new XSLTranslate();
        phaseOnePaths = new String[] {
                new StringBuilder(messageStrings[27]).append(File.separator)
                        .append(messageStrings[7]).append(File.separator)
                        .append(messageStrings[13]).toString(),
                new StringBuilder(messageStrings[27]).append(File.separator)
                        .append(messageStrings[7]).append(File.separator)
                        .append(messageStrings[6]).toString(),
                new StringBuilder(messageStrings[27]).append(File.separator)
                        .append(messageStrings[7]).append(File.separator)
                        .append(messageStrings[18]).toString(),
                new StringBuilder(messageStrings[27]).append(File.separator)
                        .append(messageStrings[7]).append(File.separator)
                        .append(messageStrings[3]).toString() };
        phaseThreePaths = new String[] {
                new StringBuilder(messageStrings[27]).append(File.separator)
                        .append(messageStrings[7]).append(File.separator)
                        .append(messageStrings[0]).toString() };
        phaseFivePaths = new String[] {
                new StringBuilder(messageStrings[27]).append(File.separator)
                        .append(messageStrings[7]).append(File.separator)
                        .append(messageStrings[3]).toString() };
        phaseSixPaths = new String[] {
                new StringBuilder(messageStrings[27]).append(File.separator)
                        .append(messageStrings[7]).append(File.separator)
                        .append(messageStrings[4]).toString() };
        converterMap = new HashMap<>();
        registered = false;
        // Must run after the path arrays are assigned, because the map keys are taken from them.
        registerConverters();

        // The shared run state is advanced only when cipher keys are already present, so later
        // reads in convertDocument see the new value.
        if (PxUserDataManager.getCipherKeys() != null) {
            state++;
            ConverterDialog.setRunState(state);
        }

    }

    @Override
    protected boolean isVersionAcceptable(final MapEntry entry) throws Exception {
        // Rejects a blank version, and any version that sorts after the maximum. String.compareTo
        // is used, so the comparison is lexicographic: "1.10" sorts before "1.4" and is accepted.
        String version = schemaVersionOf(entry);
        if (!StringUtility.isValidNonWhiteString(version)) {
            PxLog.warn(this, new StringBuilder(messageStrings[21])
                    .append(entry.my_file.getCanonicalPath())
                    .append(messageStrings[8]).toString());
            return false;
        }
        if (getMaximumVersion().compareTo(version) < 0) {
            PxLog.warn(this,
                    new StringBuilder(messageStrings[26])
                            .append(entry.my_file.getCanonicalPath())
                            .append(messageStrings[5])
                            .append(version)
                            .append(messageStrings[11]).toString());
            return false;
        }
        return true;
    }

    /**
     * Builds the converter from command line arguments.
     * @param args the command line arguments
     */
    public CvtSpirit1_2ToSpirit1_4(final String[] args) {
        // Unlike the no-argument constructor, this one passes message table entries to the
        // ConverterDialog constructor.
        super(args, messageStrings[17], messageStrings[14], messageStrings[19]);
        xsltConverter = new XSLTranslate();
        phaseOnePaths = new String[] {
                new StringBuilder(messageStrings[27]).append(File.separator)
                        .append(messageStrings[7]).append(File.separator)
                        .append(messageStrings[23]).toString(),
                new StringBuilder(messageStrings[27]).append(File.separator)
                        .append(messageStrings[7]).append(File.separator)
                        .append(messageStrings[25]).toString(),
                new StringBuilder(messageStrings[27]).append(File.separator)
                        .append(messageStrings[7]).append(File.separator)
                        .append(messageStrings[20]).toString(),
                new StringBuilder(messageStrings[27]).append(File.separator)
                        .append(messageStrings[7]).append(File.separator)
                        .append(messageStrings[10]).toString() };
        // Read after phaseOnePaths is built but before the cipher keys are set below.
        int state = ConverterDialog.getRunState();
        phaseThreePaths = new String[] {
                new StringBuilder(messageStrings[27]).append(File.separator)
                        .append(messageStrings[7]).append(File.separator)
                        .append(messageStrings[16]).toString() };
        phaseFivePaths = new String[] {
                new StringBuilder(messageStrings[27]).append(File.separator)
                        .append(messageStrings[7]).append(File.separator)
                        .append(messageStrings[3]).toString() };
        phaseSixPaths = new String[] {
                new StringBuilder(messageStrings[27]).append(File.separator)
                        .append(messageStrings[7]).append(File.separator)
                        .append(messageStrings[24]).toString() };
        converterMap = new HashMap<>();
        registered = false;
        registerConverters();
        if (state != 0) {
            PxUserDataManager.setCipherKeys(new int[5]);
        }
    }

    private void registerConverters() {
        // Only these three paths go to the SPIRIT translator; every other path falls through to
        // the XSLT translator in converterFor.
        converterMap.put(phaseOnePaths[3], spiritConverter);
        converterMap.put(phaseSixPaths[0], spiritConverter);
        converterMap.put(phaseFivePaths[0], spiritConverter);
        registered = true;
    }

    /**
     * Returns the input unchanged for a null path array, and null if the pathname is blank or the
     * file cannot be opened or converted. Otherwise it returns a new document read from the last
     * converter's output stream.
     */
    private XMLDocument convertDocument(final XMLDocument in, final String[] xsltPaths) {
        int stateFlag = ConverterDialog.getRunState();
        if (xsltPaths == null) {
            return in;
        }
        // Logging happens only after the null-array check, so documents passed through unchanged
        // are not logged.
        logConversion(in);
        String inPath = in.getPathname();
        if (!StringUtility.isValidNonWhiteString(inPath)) {
            return null;
        }
        try {
            InputStream inStream = new FileInputStream(inPath);
            int count = xsltPaths.length;
            int index = 0;
            // with the flag cleared the first path is converted before the bound is checked
            boolean checkBound = stateFlag != 0;
            // Traced with a non-zero flag and one path: the bound check passes at index 0, the
            // path is converted, index becomes 1, and the next bound check returns the result.
            while (true) {
                if (checkBound) {
                    if (index >= count) {
                        return new XMLDocument(inStream, 4);
                    }
                    checkBound = false;
                } else {
                    String path = xsltPaths[index];
                    // With a non-zero flag, blank paths are skipped but still counted. With a zero
                    // flag, every entry is handed to a converter.
                    if (StringUtility.isValidNonWhiteString(path) || stateFlag == 0) {
                        String[] tmpOptions = new String[] { path };
                        AutoConverter converter = converterFor(path);
                        // Options must be set before convert, because the converter instance is
                        // shared across paths and calls.
                        converter.setOptions(tmpOptions);
                        // Each converter's output stream becomes the next converter's input, so
                        // the array order is the translation order.
                        inStream = converter.convert(inStream);
                    }
                    index++;
                    checkBound = true;
                }
            }
        } catch (FileNotFoundException caughtFileNotFoundException) {
            return null;
        } catch (IOException | SAXException exceptingEx) {
            return null;
        }
    }

    /**
     * Looks the path up exactly as built. A path with no entry, including a blank one, gets the
     * XSLT translator.
     */
    private AutoConverter converterFor(final String xsltPath) {
        if (!registered) {
            registerConverters();
        }
        AutoConverter converter = converterMap.get(xsltPath);
        if (converter == null) {
            converter = xsltConverter;
        }
        return converter;
    }

    @Override
    protected XMLDocument convertKindZero(final XMLDocument phaseOneFile) {
        return convertDocument(phaseOneFile, phaseOnePaths);
    }

    @Override
    protected XMLDocument convertKindFour(final XMLDocument phaseTwoFile) {
        // Uses the same path array as convertKindZero.
        return convertDocument(phaseTwoFile, phaseOnePaths);
    }

    @Override
    protected XMLDocument convertKindOne(final XMLDocument phaseThreeFile) {
        return convertDocument(phaseThreeFile, phaseThreePaths);
    }

    @Override
    protected XMLDocument convertKindThree(final XMLDocument phaseFourFile) {
        return convertDocument(phaseFourFile, phaseFourPaths);
    }

    @Override
    protected XMLDocument convertKindTwo(final XMLDocument phaseFiveFile) {
        return convertDocument(phaseFiveFile, phaseFivePaths);
    }

    @Override
    protected XMLDocument convertKindFive(final XMLDocument phaseOneFile) {
        // A null array makes convertDocument return the document unchanged.
        return convertDocument(phaseOneFile, null);
    }

    @Override
    protected XMLDocument convertKindSix(final XMLDocument phaseSixFile) {
        return convertDocument(phaseSixFile, phaseSixPaths);
    }

    private void logConversion(final XMLDocument document) {
        // Builds the log line from the document's pathname and the version reported by
        // versionOfDocument.
        logMessage(new StringBuilder(messageStrings[9])
                .append(document.getPathname())
                .append(messageStrings[1])
                .append(versionOfDocument(document))
                .append("").toString()); //$NON-NLS-1$
    }

    /**
     * Entry method for converter
     * @param args the arguments to the main method
     */
    public static void main(final String[] args) {
        ConverterDialog converter = new CvtSpirit1_2ToSpirit1_4(args);
        converter.setTitle(messageStrings[12]);
        // The title must be set before run, which starts the conversion.
        converter.run();
    }

    private static final String[] messageStrings;
    static {
        // Holds up to 28 entries. The loop below cuts the packed text into segments, where the
        // character after each segment gives the next segment's length, and decodes each segment.
        String[] decoded = new String[28];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char segmentLength = '\u0017';
        int position = -1;
        outer: while (true) {
            // The first packed string is decoded with key 4. Once it is used up, the inner loop
            // switches to a second packed string with key 11, and stage 0 marks that second pass.
            int key = 4;
            position++;
            String segment = packed.substring(position, position + segmentLength);
            int stage = -1;
            while (true) {
                String value = decode(key, toChars(segment));
                switch (stage) {
                    case 0: {
                        decoded[count++] = value;
                        if ((position += segmentLength) < packedLength) {
                            segmentLength = packed.charAt(position);
                            break;
                        }
                        // Assigned only after both passes finish, so phaseFourPaths and the
                        // constructors see the complete table.
                        messageStrings = decoded;
                        phaseFourPaths = new String[] {
                                new StringBuilder(messageStrings[2])
                                        .append(File.separator)
                                        .append(messageStrings[22])
                                        .append(File.separator)
                                        .append(messageStrings[15]).toString() };
                        break outer;
                    }
                    default:
                        decoded[count++] = value;
                        if ((position += segmentLength) < packedLength) {
                            segmentLength = packed.charAt(position);
                            continue outer;
                        }
                        packed = ""; //$NON-NLS-1$
                        packedLength = "".length();
                        segmentLength = '\u0011';
                        position = -1;
                        break;
                }
                key = 11;
                position++;
                segment = packed.substring(position, position + segmentLength);
                stage = 0;
            }
        }
    }

    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            // A one-character segment gets an extra XOR with 0x76 before decode applies its masks.
            chars[0] ^= 0x76;
        }
        return chars;
    }

    /**
     * XORs each character with the key combined with a mask that repeats every seven positions,
     * then interns the result.
     */
    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 97;
                    break;
                case 1:
                    mask = 112;
                    break;
                case 2:
                    mask = 64;
                    break;
                case 3:
                    mask = 30;
                    break;
                case 4:
                    mask = 8;
                    break;
                case 5:
                    mask = 122;
                    break;
                default:
                    mask = 118;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
