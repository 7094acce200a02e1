/*
 * Runs one generator chain against one design from the command line and turns the outcome into a
 * process exit code. The entry method prepares the initializer, reads the chain and design options
 * into static fields, installs a batch runtime environment if none exists, and then runs three
 * steps in order: open the design, resolve the chain, run the chain. Each step returns a status
 * code, and the first non-zero code stops the sequence. The open design and the chosen chain are
 * kept in fields that the later steps read. All log and banner text comes from an indexed message
 * table filled when the class loads.
 */
package com.raltetor.px.batch;

import com.raltetor.PlatformExpress.common.identifier.SpiritObjectTypes;
import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.common.identifier.VLNVTFactory;
import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.generator.PxGeneratorException;
import com.raltetor.PlatformExpress.project.PxProject;
import com.raltetor.PlatformExpress.project.PxProjectException;
import com.raltetor.PlatformExpress.project.PxProjectFactory;
import com.raltetor.PlatformExpress.tgi.PxTGIImpl;
import com.raltetor.PlatformExpressImpl.design.PxDesignFactory;
import com.raltetor.PlatformExpressImpl.design.PxDesignImpl;
import com.raltetor.PlatformExpressImpl.design.PxProjectImpl;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.PlatformExpressImpl.project.PxDesignDirectoryImpl;
import com.raltetor.PlatformExpressImpl.project.PxTGI;
import com.raltetor.PlatformExpressImpl.runtime.PxRuntime;
import com.raltetor.px.common.Assert;
import com.raltetor.px.common.CommandLineOptions;
import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.generator.chain.PxGeneratorChain;
import com.raltetor.px.locator.Locator;

import java.io.File;
import java.io.IOException;
import java.rmi.RemoteException;

public class Batch
    {
    /**
     * Every log line, banner and option key below is looked up by a fixed index into this table,
     * so changing the order of the entries changes which text each caller gets.
     */
    private static final String[] messages;

    // decodes the message table from its two encoded blocks
    static
        {
        // The table size must cover the highest index used in this class, which is 52.
        String[] decoded = new String[53];
        int count = 0;
        String data = "";
        int dataLength = "".length();
        char chunkLength = '$';
        int key = 68;
        int pos = -1;
        boolean secondBlock = false;
        // Each pass decodes one chunk. The first chunk of a block takes its length from the preset
        // chunkLength. After that, the char that follows each chunk gives the next chunk's length,
        // and the pos++ at the top of the loop steps past that char. When a block runs out, the
        // loop switches once to the second block, with its own first length and key, and then
        // stops.
        while (true)
            {
            pos++;
            decoded[count++] = decode(key, toKeyChars(data.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) < dataLength)
                {
                chunkLength = data.charAt(pos);
                continue;
                }
            if (secondBlock)
                break;
            secondBlock = true;
            data = "";
            dataLength = "".length();
            chunkLength = '\u0016';
            key = 123;
            pos = -1;
            }
        messages = decoded;
        }

    private static final String spareMessage    = messages[51];
    private static final String stepBorder      = messages[23];
    private static final String actionBorder    = messages[3];
    private static final String chainBorder     = messages[43];
    /**
     * Target width used by indent to center banner lines. Half of it, 40, is the center column.
     */
    private static final int    lineWidth       = 80;
    /**
     * Filled from the command line by loadOptions and shared statically, so the values stay for
     * the life of the class.
     */
    private static String       chainFilter     = null;
    private static String       chainName       = null;
    private static String       chainVendor     = null;
    private static String       chainLibrary    = null;
    private static String       batchDesignFileName = null;
    public static final String  BATCH_CHAIN_KEY         = messages[13];
    public static final String  BATCH_CHAIN_VENDOR_KEY  = messages[19];
    public static final String  BATCH_CHAIN_LIBRARY_KEY = messages[9];
    public static final String  BATCH_CHAIN_NAME_KEY    = messages[34];
    public static final String  DESIGN_NAME_KEY         = messages[2];
    /**
     * Set by setBatch, or set to true by loadOptions when a chain and a design file are both
     * given.
     */
    private static boolean      batchMode               = false;
    /**
     * Set by openDesign. projectLocator asserts that it is non-null, so the chain steps depend on
     * openDesign having succeeded first.
     */
    private static PxDesign     design                  = null;
    PxTGI                       tgi                     = null;
    /**
     * Status codes returned by the steps. run also returns 1 when the initializer is not set up.
     */
    public static final int     CORRECT               = 0;
    public static final int     DESIGN_OPEN_ERROR        = 2;
    public static final int     CHAIN_NOT_FOUND_ERROR    = 3;
    public static final int     CHAIN_EXECUTION_ERROR    = 4;


    public static void setBatch(boolean mode) 
		{
		batchMode = mode;
		}

    /**
     * Reads the five batch options. Batch mode turns on only when a chain name or a chain filter
     * is given together with a design file name. If batch arguments exist in that case, the method
     * returns quietly. Otherwise, whenever a name or filter is given, the two error messages are
     * logged.
     */
    private static void loadOptions()
        {
        chainFilter = (String) CommandLineOptions.get(messages[12]);
        chainName   = (String) CommandLineOptions.get(messages[4]);
        chainVendor  = (String) CommandLineOptions.get(messages[38]);
        String[] runtime = PxInitializer.getBatchArgs();
        chainLibrary = (String)CommandLineOptions.get(messages[21]);
        batchDesignFileName = (String) CommandLineOptions.get(messages[20]);

        if (StringUtility.isValidNonWhiteString(chainName) || StringUtility.isValidNonWhiteString(chainFilter))
            {
            if (StringUtility.isValidNonWhiteString(batchDesignFileName))
                {
                batchMode = true;
                if (runtime != null)
                    return;
                }
            PxLog.error(null, messages[45]);
            PxLog.error(null, messages[27]);
            }
        }

    /**
     * The chain picked by resolveChain. It stays null when no chain is found, and generate checks
     * for that.
     */
    private VLNVT chain = null;


    public Batch()
        {
        printLine(messages[11], messages[17]);
        }


    /**
     * Short-circuits. A design failure skips chain resolution, and an unresolved chain skips
     * generation. The first non-zero code becomes the result.
     */
    private int execute()
        {
        int result = CORRECT;
        result = openDesign(batchDesignFileName);
        if (result == CORRECT)
            result = resolveChain();
        if (result == CORRECT)
            result = generate();
        return result;
        }


    /**
     * A missing or invalid name fails at once with DESIGN_OPEN_ERROR. Any exception while loading
     * the design is logged and mapped to the same code. A RemoteException from creating the TGI
     * instance is only printed, so the design still counts as open.
     */
    private int openDesign(String designName)
    {
        int result = CORRECT;

        if (!StringUtility.isValidString(designName))
        {
            PxLog.error(this, messages[47]);
            return DESIGN_OPEN_ERROR;
        }
        designName = designName.trim();

        printLine(messages[24]+designName+"", messages[25]);

        try
        {
            design = getDesign(designName);
            // The design is handed to the runtime only when the current environment is a
            // BatchEnvironment. Any other environment is left untouched.
            if (PxRuntime.getRuntimeEnvironment() instanceof BatchEnvironment)
                    ((BatchEnvironment)PxRuntime.getRuntimeEnvironment()).setDesign(design);
            try
                {
                // A design that is not a PxDesignImpl fails this cast. The inner catch does not
                // handle that error, so the outer catch turns it into DESIGN_OPEN_ERROR.
                tgi = PxTGIImpl.instance((PxDesignImpl)design);
                }
            catch(RemoteException re)
                {
                re.printStackTrace();
                }
        }
        catch (Exception ex)
        {
            PxLog.error(this, messages[14]+designName+messages[5] + StringUtility.newline+ex.getMessage());
            PxLog.exception(this, ex);
            return DESIGN_OPEN_ERROR;
        }
        printLine(messages[48], messages[23]);
        return result;
    }


    /**
     * A chain name takes priority over the filter. The name is looked up by vendor, library and
     * name with no version. The filter is matched without regard to case against the names of all
     * visible chains. Both paths return CHAIN_NOT_FOUND_ERROR when nothing matches.
     */
    private int resolveChain()
        {
        int result = CORRECT;

        printLine(messages[30], messages[23]);
        
        String[] runtime = PxInitializer.getBatchArgs();
        if (StringUtility.isValidNonWhiteString(chainName))
            {
            printLine(messages[0], messages[44]);
            // Vendor and library may be null when those options were not given. They are passed
            // through unchanged to the identifier factory.
            VLNVT vlnvt = projectLocator().findGeneratorChain(VLNVTFactory.getVLNVTIdentifier(chainVendor, chainLibrary, chainName, null, SpiritObjectTypes.GENERATOR_CHAIN.toString()));
            if (vlnvt == null)
                {
                PxLog.error(this, messages[7] + StringUtility.newline
                    +messages[36] + chainName + StringUtility.newline
                    +messages[6] + chainVendor + StringUtility.newline
                    +messages[26] + chainLibrary + StringUtility.newline);
                result = CHAIN_NOT_FOUND_ERROR;
                }
            else
                {
                printLine(messages[18], messages[8]);
                chain = vlnvt;
                result = CORRECT;
                }
            }
        else
            {
            String filterName = chainFilter;
            if (!StringUtility.isValidString(filterName))
                {
                PxLog.error(this, messages[52]);
                return CHAIN_NOT_FOUND_ERROR;
                }

            filterName = filterName.trim();
            printLine(messages[37]+filterName+"", messages[3]);
            printLine(messages[41], messages[43]);
            VLNVT[] chains = visibleChains();
            // A null or empty list of visible chains is treated as "not found" before any
            // filtering starts.
            if ((chains == null) || (chains.length == 0))
                {
                PxLog.error(this, messages[15]);
                return CHAIN_NOT_FOUND_ERROR;
                }
            PxLog.debug(this, messages[32]+chains.length+messages[1]);
            printLine(messages[29]+filterName+messages[28], messages[43]);
            for (int i = 0; i < chains.length; i++)
                {
                if (filterName.equalsIgnoreCase(chains[i].getName()))
                    {
                    chain = chains[i];
                    printLine(messages[42], messages[43]);
                    // without batch arguments the search goes on and the last match wins
                    if (runtime != null)
                        break;
                    }
                }
            // chain is still null when no visible chain name equals the filter, ignoring case.
            if (chain == null)
                {
                PxLog.error(this, messages[40]+filterName+messages[10]);
                result = CHAIN_NOT_FOUND_ERROR;
                }
            else
                result = CORRECT;
            }
        return result;
        }


    /**
     * Fails the assertion if called before a design is open. The locator comes from the open
     * design's project.
     */
    private static Locator projectLocator()
        {
        Assert.pxAssert(design != null, messages[31]);
        return ((PxProjectImpl)design.getProject()).getProjectLocator();
        }


    /**
     * Runs initialize and then generate on a chain built from the resolved identifier. A
     * PxGeneratorException from either call is logged with the chain's path and returns
     * CHAIN_EXECUTION_ERROR. The second call runs only if the first succeeds.
     */
    private int generate()
        {
        printLine(messages[39], messages[23]);
        int result = CORRECT;

        if (chain == null)
            {
            PxLog.error(this, messages[50]);
            return CHAIN_NOT_FOUND_ERROR;
            }
        // The path is used only to label error messages.
        String chainPath = projectLocator().getObjectPath(chain);

        PxGeneratorChain gc = new PxGeneratorChain(chain);

        try
            {
            printLine(messages[49], messages[3]);
            gc.initialize(design);
            }
        catch (PxGeneratorException ex)
            {
            PxLog.error(this, messages[22] + chainPath + StringUtility.newline + ex.getMessage());
            return CHAIN_EXECUTION_ERROR;
            }

        try
            {
            printLine(messages[46], messages[3]);
            gc.generate();
            }
        catch (PxGeneratorException ex)
            {
            PxLog.error(this, messages[35] + chainPath + StringUtility.newline + ex.getMessage());
            return CHAIN_EXECUTION_ERROR;
            }

        printLine(messages[33], messages[23]);

        return result;
        }
        

    private static VLNVT[] visibleChains()
        {
        return projectLocator().getVisibleGeneratorChains();
        }


    /**
     * Wraps the text with the title on both sides, then prefixes spaces so that the whole string
     * sits centered on the 80-column line.
     */
    private void printLine(String printLine, String title)
        {
        String output = title + printLine + title;
        output = indent(output)+output;
        System.out.println(output);
        }


    /**
     * Returns center minus half the line length, in spaces. For a 30-char line: middle 15, so
     * indent 40 - 15 = 25 spaces. Lines whose half-length exceeds 40, that is 82 chars or more,
     * get no indent.
     */
    private static String indent(String line)
        {
        String[] runtime = PxInitializer.getBatchArgs();
        int      center  = lineWidth/2;
        int      middle  = line.length()/2;
        if (middle > center)
            return "";
        int      indent  = center - middle;
        String   result  = "";
        int      i       = 0;
        // without batch arguments the first space is added before the width check
        if (runtime == null)
            {
            result += " ";
            i++;
            }
        for (; i < indent; i++)
            result += " ";
        return result;
        }


    /**
     * Returns 1 without doing anything if the initializer was not set up. Batch is constructed,
     * printing its banner, before the runtime is set up. An existing runtime environment is kept,
     * and only a missing one is replaced by a new BatchEnvironment.
     */
    public static int run()
        {
        int result = 1;
        if (PxInitializer.isSetup())
            {
            loadOptions();
            Batch batch = new Batch();
            if (PxRuntime.getRuntimeEnvironment() == null)
                PxRuntime.initializeRuntime(new BatchEnvironment());
            result = batch.execute();
            }
        return result;
        }


    /**
     * The step status from run becomes the process exit status, so 0 means success.
     */
    public static void main(String[] args)
        {
        PxInitializer.setUpBatchOperation(args);
        System.exit(run());
        }
        

    public static String getBatchDesignFileName()
    {
        return batchDesignFileName;
    }

    /**
     * Decides whether the design folder belongs to a project by checking two levels up for a
     * project file. For a folder a/src/d, the parent is a/src and the grandparent is a. If a
     * project file is found in a, the project is opened and the design whose name equals "d" is
     * opened from it. Otherwise the folder is read as a standalone design. A null result raises
     * PxDesignException.
     */
    public static PxDesign getDesign(String batchDesignFileName) throws PxProjectException, PxDesignException, IOException
    {
        PxDesign result = null;

        // check to see if the design was part of a project
        String projectRootDir = null;
        String designId = null;

        String[] runOpt = PxInitializer.getBatchArgs();
        
        String fullyQualifiedDesignFileName = PxDesignDirectoryImpl.getFolder(batchDesignFileName);
        File designFile = null;
        File designDirFile = null;
        File projectSrcDirFile = null;
        File projectDirFile = null;

        // make sure that the full path has ".." removed if there is any
        designDirFile = new File(fullyQualifiedDesignFileName).getCanonicalFile();
        if(designDirFile != null)
        {
            projectSrcDirFile = designDirFile.getParentFile(); // this should be src project directory
        }
        if(projectSrcDirFile != null)
        {
            projectDirFile = projectSrcDirFile.getParentFile(); // this should be project directory
        }
        if(projectDirFile != null)
        {
            designFile = PxProjectImpl.findProjectFile(projectDirFile);
        }
        if(designFile != null)
        {
        	// this is a project design issue
        	projectRootDir = projectDirFile.getPath();
        	designId = new File(fullyQualifiedDesignFileName).getName();
        }

        if (projectRootDir != null)
        {
            PxProject project = PxProjectFactory.openProject(projectRootDir);

        	VLNVT[] designIds = project.getDesignIds();
        	boolean found = false;
        	// without batch arguments the first design id is examined before the bounds check
        	boolean firstPass = runOpt == null;
            int i = 0;
            // Stops at the first name match. If no design id matches, result stays null and the
            // exception below is thrown.
            while(!found && (firstPass || i < designIds.length))
            {
                firstPass = false;
                VLNVT vlnvt = designIds[i];
                String vlnvtName = vlnvt.getName();
                if(vlnvtName.equals(designId)) 
                {
                    found = true;
                    result = project.openDesign(vlnvt);
                } else {
                	++i; 
                }
            }
        }
        else
        {
            result = PxDesignFactory.readDesign(fullyQualifiedDesignFileName);
        }

        if(result == null) throw PxDesignException.newException(messages[16] + fullyQualifiedDesignFileName);
        // When cipher keys exist, the batch arguments are replaced with a non-null three-element
        // array. That changes the branches in resolveChain, indent and getDesign that test the
        // batch arguments for null.
        boolean fileEncrypted = PxUserDataManager.getCipherKeys()==null?false:true;
        if(fileEncrypted)
        	PxInitializer.setBatchArgs(new String[3]);
        return result;
    }

    /**
     * A chunk of one char has that char XORed with 0xc before decoding. Longer chunks pass through
     * unchanged.
     */
    private static char[] toKeyChars(String text)
        {
        char[] chars = text.toCharArray();
        if (chars.length < 2)
            chars[0] ^= 0xc;
        return chars;
        }

    /**
     * XORs each char with the key combined with one of seven masks chosen by position modulo 7.
     * With key 68, position 0 uses 68 ^ 120 = 60, and position 7 reuses the same mask. The result
     * is interned, so equal messages share one instance.
     */
    private static String decode(int key, char[] chars)
        {
        for (int i = 0; i < chars.length; i++)
            {
            int mask;
            switch (i % 7)
                {
                case 0:
                    mask = 120;
                    break;
                case 1:
                    mask = 112;
                    break;
                case 2:
                    mask = 20;
                    break;
                case 3:
                    mask = 67;
                    break;
                case 4:
                    mask = 118;
                    break;
                case 5:
                    mask = 13;
                    break;
                default:
                    mask = 12;
                    break;
                }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
            }
        return new String(chars).intern();
        }
    }
