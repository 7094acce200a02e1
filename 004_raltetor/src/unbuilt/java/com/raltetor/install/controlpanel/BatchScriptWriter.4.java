/*
 * Builds deployment scripts in three forms from one set of choices: a Windows batch script, a Unix
 * shell script and a PowerShell script. The choices come from a BatchToolPojo and from static
 * Install state (locale, install directory, run mode, MSI features). Each writer method emits
 * fixed text fragments from the STRINGS table through writeRaw, in strict top-to-bottom order,
 * because the output is a script that runs in that same order. Each method draws on its own block
 * of table indices. The public static abortRequested flag is shared by every instance and cuts the
 * user command and EULA loops short.
 */
package com.raltetor.install.controlpanel;
import com.raltetor.install.controlpanel.gui.BatchToolPojo;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.util.zip.GZIPOutputStream;

/**
 * This class writes out the batch scripts necessary for mass deployment.
 */
public class BatchScriptWriter
{
    private FileOutputStream outputStream = null;

    private GZIPOutputStream gzipStream = null;

    private BufferedWriter writer = null;

    /**
     * Static, so one flag is seen by every writer. It is read after each write in the user command
     * and EULA loops, so at least one iteration is still written before it takes effect. It also
     * adds fallback fragments in several branches.
     */
    public static boolean abortRequested;

    // encoded script text fragments
    private static final String[] STRINGS;

    /**
     * Emits the batch variant. Settings are read from the pojo up front, a fixed header and body
     * are written, and then optional blocks follow in this order: PCLS, dongle drivers, MGLS,
     * license import, pre-commands, install and log handling, post-commands, and a fixed tail.
     */
    private void writeBatchScript( BatchToolPojo pojo )
    {
        String serverMSI = pojo.getBatchServerMSI();
        // The source directory is the folder that holds the server MSI, for example
        // "C:\kits\server.msi" gives "C:\kits". serverMSI must be non-null and must include a
        // parent directory, since File.getParentFile returns null for a bare file name.
        String srcDir = new File( serverMSI ).getParentFile().toString();
        pojo.isSilent();
        // The pojo stores the opposite flag, so true here means the EULA is accepted during the
        // run rather than later.
        boolean agreeEula = !pojo.isAgreeEulaLater();
        boolean copyLog = pojo.isCopyLog();
        boolean runAs = pojo.isRunAs();
        boolean useColLocPCLSMsis = pojo.useCoLocatedPcls();
        boolean useColLocUsbDrvs = pojo.useCoLocatedDongleDrivers();
        boolean promptUserDongles = pojo.isPromptForDongles();
        boolean installLicMgr = pojo.isConfigureLicServer();
        boolean importAllNondongleLicense = pojo.isImportAllNodelocked();
        boolean importLicense = false;
        String importLicFile = pojo.getBatchImportLicFile();
        // A license file counts only if it has non-blank text, so null, "" and "   " all leave
        // importLicense false.
        if ( null != importLicFile && importLicFile.trim().length() != 0 )
        {
            importLicense = true;
        }
        // Chooses between two one-letter codes from the MGLS value. A value such as "1717@host"
        // contains "@" and gives "A", while null or a value without "@" keeps "P".
        String mglsLicenseFileOut = "P";
        if ( null != pojo.getMGLSValue() && pojo.getMGLSValue().contains( "@" ) )
        {
            mglsLicenseFileOut = "A";
        }
        String dosLog = pojo.getBatchLogFile();

        writeRaw( STRINGS[678] );

        // These eleven fragments appear only when runAs is set, and they go between the opening
        // fragment and the locale line.
        if ( runAs )
        {
            writeRaw( STRINGS[716] );
            writeRaw( STRINGS[657] );
            writeRaw( STRINGS[733] );
            writeRaw( STRINGS[694] );
            writeRaw( STRINGS[639] );
            writeRaw( STRINGS[668] );
            writeRaw( STRINGS[646] );
            writeRaw( STRINGS[741] );
            writeRaw( STRINGS[717] );
            writeRaw( STRINGS[672] );
            writeRaw( STRINGS[643] );
        }

        // The locale is written as language_country, for example "en_US". A locale with no country
        // still gets the underscore, giving "en_".
        writeRaw( STRINGS[644]
                + Install.getLocale().getLanguage() + "_" + Install.getLocale().getCountry()
                + STRINGS[693] );
        writeRaw( STRINGS[707] );
        writeRaw( STRINGS[709] );
        writeRaw( STRINGS[690] );
        writeRaw( STRINGS[737] );
        writeRaw( STRINGS[738] );
        writeRaw( STRINGS[673] );
        writeRaw( STRINGS[664] );
        writeRaw( STRINGS[631] );
        writeRaw( STRINGS[731] );
        writeRaw( STRINGS[669] + Install.getInstance().getInstallDirectory() + STRINGS[722] );
        writeRaw( STRINGS[704] + serverMSI.toLowerCase() + STRINGS[623] );
        writeRaw( STRINGS[739] );
        writeRaw( STRINGS[705] + Install.logFileNameFor( serverMSI.toLowerCase() ) + STRINGS[671] );
        writeRaw( STRINGS[620] );
        writeRaw( STRINGS[676] );
        writeRaw( STRINGS[723] );
        writeRaw( STRINGS[688] );
        writeRaw( STRINGS[677] );
        writeRaw( STRINGS[718] );
        writeRaw( STRINGS[701] );
        writeRaw( STRINGS[700] );
        writeRaw( STRINGS[652] );
        writeRaw( STRINGS[674] );
        writeRaw( STRINGS[698] );
        writeRaw( STRINGS[636] );
        writeRaw( STRINGS[727] );
        writeRaw( STRINGS[661] );
        writeRaw( STRINGS[640] );
        writeRaw( STRINGS[637] );
        writeRaw( STRINGS[660] );
        writeRaw( STRINGS[689] );
        writeRaw( STRINGS[628] );
        writeRaw( STRINGS[710] );
        writeRaw( STRINGS[715] );
        writeRaw( STRINGS[641] );
        writeRaw( STRINGS[687] );
        writeRaw( STRINGS[649] );
        writeRaw( STRINGS[708] );
        writeRaw( STRINGS[667] );
        writeRaw( STRINGS[653] );
        writeRaw( STRINGS[702] );
        writeRaw( STRINGS[638] );
        writeRaw( STRINGS[645] );
        writeRaw( STRINGS[728] );
        writeRaw( STRINGS[714] );
        writeRaw( STRINGS[695] );
        writeRaw( STRINGS[648] );
        writeRaw( STRINGS[712] );
        writeRaw( STRINGS[691] );
        writeRaw( STRINGS[624] );
        writeRaw( STRINGS[697] );
        writeRaw( STRINGS[729] );
        writeRaw( STRINGS[665] );
        writeRaw( STRINGS[732] );
        writeRaw( STRINGS[713] );
        writeRaw( STRINGS[654] );
        writeRaw( STRINGS[658] );

        // With co-located PCLS installers, the source directory is written twice, the second time
        // after a literal quote. The fallback pair 736/633 is written only when abortRequested is
        // set. Without co-located installers, the fallback pair is always written.
        if ( pojo.isInstallPCLS() )
        {
            // pclsmsi script
            writeRaw( STRINGS[656] );
            if ( useColLocPCLSMsis )
            {
                // using collocated PCLS msi installers
                writeRaw( STRINGS[635] + srcDir + STRINGS[684] );
                writeRaw( "\"" + srcDir + STRINGS[686] );
                if ( abortRequested )
                {
                    writeRaw( STRINGS[736] );
                    writeRaw( STRINGS[633] );
                }
            }
            else
            {
                writeRaw( STRINGS[736] );
                writeRaw( STRINGS[633] );
            }
        }

        // Mirrors the PCLS block for the dongle drivers, with the fallback pair 720/711 and the
        // same abortRequested rule.
        if ( pojo.isInstallDongles() )
        {
            // usb drivers inst
            writeRaw( STRINGS[724] );
            if ( useColLocUsbDrvs )
            {
                // using collocated usb drivers
                writeRaw( STRINGS[679] + srcDir
                        + STRINGS[650] );
                writeRaw( "\"" + srcDir + STRINGS[685] );
                if ( abortRequested )
                {
                    writeRaw( STRINGS[720] );
                    writeRaw( STRINGS[711] );
                }
            }
            else
            {
                writeRaw( STRINGS[720] );
                writeRaw( STRINGS[711] );
            }
        }

        // MGLS update
        writeRaw( pojo.isUpdateMGLS() ? STRINGS[735] : "" );
        // isOverwriteENV picks which of two fragments goes before the MGLS value. When MGLS is not
        // updated, this line and the one before it write empty strings.
        writeRaw( pojo.isUpdateMGLS() ? STRINGS[647] + ( pojo.isOverwriteENV()
                            ? STRINGS[692] : STRINGS[740] )
                            + pojo.getMGLSValue() + STRINGS[725] : "" );
        // Because of operator precedence, mglsLicenseFileOut is appended only in the non-overwrite
        // branch, while STRINGS[625] closes both MGLS branches. STRINGS[659] is appended in every
        // case, so with no MGLS update the line is STRINGS[703] + STRINGS[659].
        writeRaw( ( pojo.isUpdateMGLS() ? (
                            STRINGS[675] + pojo.getMGLSValue() + 
                            ( pojo.isOverwriteENV()
                              ? STRINGS[662] 
                              : STRINGS[629] 
                             + mglsLicenseFileOut ) + STRINGS[625] )
                            : STRINGS[703]
                        ) + STRINGS[659] );

        // license import/setup licmgr, etc.
        writeRaw( ( importLicense ? STRINGS[622] + importLicFile + "\""
                        + ( importAllNondongleLicense ? STRINGS[627] : "" ) 
                        + ( promptUserDongles ? STRINGS[681] : "" )
                        + ( !pojo.isInstallDongles() ? STRINGS[663] : "" )
                        + ( installLicMgr ? STRINGS[721] : "" )
                        + ( !pojo.isInstallPCLS() ? STRINGS[696] : "" )
                        : STRINGS[630] ) + STRINGS[680] );

        // add additional pre-exec . script commands here
        for ( String cmds : pojo.getPreCommands() )
        {
            // Each user pre-command is written verbatim with STRINGS[730] appended. An empty list
            // writes nothing here.
            writeRaw( cmds + STRINGS[730] );
            if ( abortRequested )
                break;
        }

        writeRaw( STRINGS[719] );
        writeRaw( STRINGS[655] );

        // The first fragment depends on both flags. Only copyLog with the EULA deferred picks
        // STRINGS[699]; every other combination picks STRINGS[666].
        writeRaw( ( copyLog && !agreeEula ? STRINGS[699]
                        : STRINGS[666] ) + STRINGS[682] );

        // With copyLog set, the pojo's log path is written inside a closing quote. Otherwise
        // STRINGS[651] takes its place. STRINGS[734] follows in both cases.
        writeRaw( ( copyLog ? STRINGS[726] + dosLog + "\""
                        : STRINGS[651] ) + STRINGS[734] );

        // add additional post-exec . script commands here
        for ( String cmds : pojo.getPostCommands() )
        {
            // Post-commands use the same pattern as pre-commands, but with STRINGS[683] as the
            // line suffix.
            writeRaw( cmds + STRINGS[683] );
            if ( abortRequested )
                break;
        }

        // Fixed closing fragments, written after every optional block.
        writeRaw( STRINGS[634] );
        writeRaw( STRINGS[626] );
        writeRaw( STRINGS[670] );
        writeRaw( STRINGS[632] );
        writeRaw( STRINGS[706] );
        writeRaw( STRINGS[642] );
        writeRaw( STRINGS[621] );
    }

    /**
     * writes the shell script
     */
    private void writeShellScript( String batchFile, String serverTgt, String serverMSI, boolean verify,
            boolean silent, boolean agreeEula, boolean runAs, int eulaCount, String installMSIFeatures, BatchToolPojo pojo )
    {
        // The shell variant receives most settings as arguments rather than reading the pojo, and
        // it uses the pojo only for the pre- and post-command lists. A null or empty target sets
        // the flag to "T", and any other target sets "F".
        String sudo = "F";
        if ( null == serverTgt || serverTgt.equals( "" ) )
            sudo = "T";
        // progName is a JVM system property named by a table entry. If the property is unset it is
        // null, and string concatenation then writes the text "null".
        String progName = System.getProperty( STRINGS[81] );
        writeRaw( STRINGS[174] );
        // The locale is written as language_country, as in the batch variant, but this line ends
        // with a plain newline.
        writeRaw( STRINGS[102] + Install.getLocale().getLanguage() + "_" + Install.getLocale().getCountry() + "\n" );
        writeRaw( STRINGS[47] );
        writeRaw( STRINGS[76] );
        // The two EULA-dependent fragments are written in place of one another, so the script
        // always has the same number of lines at this spot.
        writeRaw( ( agreeEula ? STRINGS[191] : STRINGS[100] ) );
        writeRaw( ( agreeEula ? STRINGS[97] + progName
                        + STRINGS[192] : STRINGS[77] ) );
        writeRaw( STRINGS[167] );
        writeRaw( STRINGS[79] + Install.getInstance().getInstallDirectory() + "\n" );
        // The T/F flag computed above sits between two fixed fragments.
        writeRaw( STRINGS[98] + sudo + STRINGS[180] );
        writeRaw( STRINGS[75] + serverMSI + STRINGS[156] );

        writeRaw( STRINGS[44] );
        writeRaw( STRINGS[133] );
        writeRaw( STRINGS[151] );
        writeRaw( STRINGS[93] );
        writeRaw( STRINGS[163] );
        writeRaw( STRINGS[144] );
        writeRaw( STRINGS[114] );
        writeRaw( STRINGS[82] );
        writeRaw( STRINGS[62] );
        writeRaw( STRINGS[166] );
        //now check MSI features, which are not empty
        
        if( !Install.getMsiFeatures().isEmpty() && runAs) 
        {
            // Install's MSI features, lowercased, are written only when they are non-empty and
            // runAs is set. In every other case STRINGS[146] is written instead. Setting
            // abortRequested writes both.
            writeRaw( STRINGS[45] + Install.getMsiFeatures().toLowerCase()+ "\n" );
            if ( abortRequested )
                writeRaw( STRINGS[146] );
        }
        else        
            writeRaw( STRINGS[146] );

        writeRaw( STRINGS[170] );
        writeRaw( STRINGS[87] );
        writeRaw( STRINGS[51] );
        writeRaw( STRINGS[89] );
        writeRaw( STRINGS[185] );
        writeRaw( STRINGS[179] );
        writeRaw( STRINGS[121] );
        writeRaw( STRINGS[196] );
        writeRaw( STRINGS[106] );
        writeRaw( STRINGS[73] );
        // serverTgt is inserted as given, so a null target appears as the text "null". In that
        // same case the T/F flag above is "T".
        writeRaw( STRINGS[138] + serverTgt + STRINGS[112] );
        writeRaw( STRINGS[187] + batchFile + STRINGS[164] );
        writeRaw( STRINGS[74] );
        writeRaw( STRINGS[161] );
        writeRaw( STRINGS[125] );
        writeRaw( STRINGS[103] );
        writeRaw( STRINGS[88] );
        writeRaw( STRINGS[71] );
        writeRaw( STRINGS[54] );
        writeRaw( STRINGS[131] );
        writeRaw( STRINGS[135] );
        writeRaw( STRINGS[158] );
        writeRaw( STRINGS[49] );
        writeRaw( STRINGS[99] );
        writeRaw( STRINGS[78] );
        writeRaw( STRINGS[195] );
        writeRaw( STRINGS[85] );
        writeRaw( STRINGS[139] );
        writeRaw( STRINGS[67] );
        writeRaw( STRINGS[60] );
        writeRaw( STRINGS[152] );
        writeRaw( STRINGS[68] );
        writeRaw( STRINGS[128] );
        writeRaw( STRINGS[142] );
        writeRaw( STRINGS[132] );
        writeRaw( STRINGS[126] );
        writeRaw( STRINGS[193] );
        writeRaw( STRINGS[119] );
        writeRaw( STRINGS[113] );
        writeRaw( STRINGS[72] );
        writeRaw( STRINGS[69] );
        writeRaw( STRINGS[168] );
        writeRaw( STRINGS[65] );
        writeRaw( STRINGS[129] );
        writeRaw( STRINGS[83] );
        writeRaw( STRINGS[178] );
        writeRaw( STRINGS[173] );
        writeRaw( STRINGS[117] );
        writeRaw( STRINGS[58] );
        writeRaw( STRINGS[52] );
        writeRaw( STRINGS[63] );
        writeRaw( STRINGS[84] );
        writeRaw( STRINGS[43] );
        writeRaw( STRINGS[96] );
        writeRaw( STRINGS[90] );
        writeRaw( STRINGS[148] );
        writeRaw( STRINGS[110] );
        writeRaw( STRINGS[140] );
        writeRaw( STRINGS[101] );
        writeRaw( STRINGS[118] );
        writeRaw( STRINGS[188] );
        writeRaw( STRINGS[70] );
        writeRaw( STRINGS[59] );
        writeRaw( STRINGS[95] );
        writeRaw( STRINGS[169] );
        writeRaw( STRINGS[171] );
        writeRaw( STRINGS[186] );
        writeRaw( STRINGS[123] );
        writeRaw( STRINGS[165] );
        writeRaw( STRINGS[159] );
        writeRaw( STRINGS[189] );
        writeRaw( STRINGS[55] );
        writeRaw( STRINGS[172] );
        writeRaw( STRINGS[183] );
        writeRaw( STRINGS[157] );
        writeRaw( STRINGS[91] );
        writeRaw( STRINGS[149] );
        writeRaw( "\n" );
        writeRaw( "\n" );

        // insert PRE scripts package exec commands here
        writeRaw( STRINGS[147] );
        // Pre-commands sit between STRINGS[147] and STRINGS[124], each on its own line.
        for ( String cmds : pojo.getPreCommands() )
        {
            writeRaw( cmds + "\n" );
            if ( abortRequested )
                break;
        }
        writeRaw( STRINGS[124] );

        // The main command line is assembled from fixed parts. The silent and EULA switches are
        // inserted only when their flags are set.
        writeRaw( STRINGS[181]
                        + ( silent ? STRINGS[86] : "" )
                        + STRINGS[190]
                        + ( agreeEula ? STRINGS[94] : "" ) + "\n" );

        writeRaw( ( agreeEula ? "d" : "#" ) + "\n" );

        writeRaw( ( agreeEula ? STRINGS[153] : "#" ) + "\n" );

        // Writes one extra pair of fragments for each EULA after the first. With eulaCount 3, the
        // loop runs twice (3 to 2, then 2 to 1), and a count of 0 or 1 writes none.
        while ( agreeEula && eulaCount > 1 )
        {
            writeRaw( STRINGS[46] );
            writeRaw( STRINGS[111] );
            eulaCount--;
            if ( abortRequested )
                break;
        }

        writeRaw( ( agreeEula ? STRINGS[115] : "#" ) + "\n" );
        writeRaw( STRINGS[137] );
        writeRaw( STRINGS[56] );
        writeRaw( STRINGS[136] );
        // A verify line is written only when verify is set, with an optional silent switch.
        // Otherwise the line is a "#" comment.
        writeRaw( ( verify ? STRINGS[160]
                        + ( silent ? STRINGS[109] : "" )
                        + STRINGS[176] : "#" ) + "\n" );
        writeRaw( STRINGS[134] );

        // The runAs block writes five lines that each embed installMSIFeatures between fixed
        // fragments, and each of those lines is followed by fixed lines.
        if ( runAs )
        {
            writeRaw( STRINGS[145] );
            writeRaw( STRINGS[182] + installMSIFeatures + STRINGS[108] );
            writeRaw( STRINGS[48] );
            writeRaw( STRINGS[154] );
            writeRaw( STRINGS[53] + installMSIFeatures + STRINGS[61] );
            writeRaw( STRINGS[80] );
            writeRaw( STRINGS[130] );
            writeRaw( STRINGS[104] + installMSIFeatures + STRINGS[107] );
            writeRaw( STRINGS[143] );
            writeRaw( STRINGS[155] );
            writeRaw( STRINGS[50] + installMSIFeatures + STRINGS[92] );
            writeRaw( STRINGS[116] );
            writeRaw( STRINGS[175] );
            writeRaw( STRINGS[66] + installMSIFeatures + STRINGS[127] );
            writeRaw( STRINGS[150] );
        }

        // insert any POST exec script commands here
        writeRaw( STRINGS[120] );
        writeRaw( STRINGS[105] );
        for ( String cmds : pojo.getPostCommands() )
        {
            writeRaw( cmds + "\n" );
            if ( abortRequested )
                break;
        }

        // Fixed tail fragments, with blank lines written at set points.
        writeRaw( STRINGS[194] );
        writeRaw( "\n" );
        writeRaw( "\n" );
        writeRaw( STRINGS[177] );
        writeRaw( STRINGS[184] );
        writeRaw( STRINGS[122] );
        writeRaw( STRINGS[64] );
        writeRaw( STRINGS[197] );
        writeRaw( STRINGS[57] );
        writeRaw( STRINGS[162] );
        writeRaw( "\n" );
        writeRaw( STRINGS[141] );
        writeRaw( "\n" );
    }

    private void writePowerShellScript( BatchToolPojo pojo )
    {
        // The PowerShell variant reads all settings from the pojo. It derives two script
        // parameters from the target and the run mode, then writes a fixed body with "#"-commented
        // lines in place of disabled features.
        String serverSrc = pojo.getBatchServerSource();
        String serverTgt = pojo.getBatchTarget();
        String serverMSI = pojo.getBatchServerMSI();
        boolean verify = pojo.isVerify();
        boolean silent = pojo.isSilent();
        boolean agreeEula = !pojo.isAgreeEulaLater();
        boolean copyLog = pojo.isCopyLog();
        boolean runAs = pojo.isRunAs();
        boolean promptUserDongles = pojo.isPromptForDongles();
        boolean installLicMgr = pojo.isConfigureLicServer();
        boolean importAllNondongleLicense = pojo.isImportAllNodelocked();
        boolean importLicense = false;
        String importLicFile = pojo.getBatchImportLicFile();
        if ( null != importLicFile && importLicFile.trim().length() != 0 )
        {
            importLicense = true;
        }
        String mglsLicenseFileOut = "P";
        if ( null != pojo.getMGLSValue() && pojo.getMGLSValue().contains( "@" ) )
            mglsLicenseFileOut = "A";

        int eulaCount = pojo.getEulaCount();
        String dosLog = pojo.getBatchLogFile();

        // Defaults for the two parameters. A null or empty target switches targetParameter to
        // STRINGS[403].
        String addParameter = STRINGS[472];
        String targetParameter = STRINGS[504];
        if ( null == serverTgt || serverTgt.equals( "" ) )
            targetParameter = STRINGS[403];

        // Local run mode replaces addParameter. Remote mode may override it again just below.
        if ( Install.getRunMode() == Install.RUN_MODE_LOCAL )
        {
            addParameter = STRINGS[460];
        }
        // The second clause requires remote mode, so this branch runs only in RUN_MODE_REMOTE. In
        // that mode a deferred EULA is forced to accepted, so the later EULA lines are written
        // live: for example, a deferred EULA in remote mode gives addParameter STRINGS[473] and
        // agreeEula true.
        if ( ( Install.getRunMode() != Install.RUN_MODE_LOCAL || abortRequested )
                && Install.getRunMode() == Install.RUN_MODE_REMOTE )
        {
            if ( !agreeEula )
            {
                addParameter = STRINGS[473];
                agreeEula = true;
                if ( abortRequested )
                    addParameter = STRINGS[387];
            } else
            {
                addParameter = STRINGS[387];
            }
        }

        String progName = System.getProperty( STRINGS[479] );
        writeRaw( STRINGS[531] );
        writeRaw( STRINGS[377] );
        writeRaw( agreeEula ? STRINGS[457]
                        : STRINGS[441] );
        writeRaw( agreeEula ? STRINGS[458] + progName
                        + STRINGS[419] : STRINGS[491] );
        writeRaw( STRINGS[399] );
        writeRaw( STRINGS[501] + Install.getInstance().getInstallDirectory()
                        + STRINGS[477] );
        writeRaw( STRINGS[499] );
        writeRaw( STRINGS[505] );
        writeRaw( STRINGS[452] );
        writeRaw( STRINGS[422] );
        writeRaw( STRINGS[532] );
        writeRaw( STRINGS[476] );
        writeRaw( STRINGS[450] );
        writeRaw( STRINGS[420] );
        writeRaw( STRINGS[538] );
        writeRaw( STRINGS[522] );
        writeRaw( STRINGS[541] );
        writeRaw( STRINGS[404] );
        writeRaw( STRINGS[381] );
        writeRaw( STRINGS[392] );
        // Seven extra fragments are written only when runAs is set, before the locale line.
        if ( runAs )
        {
            writeRaw( STRINGS[423] );
            writeRaw( STRINGS[519] );
            writeRaw( STRINGS[369] );
            writeRaw( STRINGS[389] );
            writeRaw( STRINGS[408] );
            writeRaw( STRINGS[380] );
            writeRaw( STRINGS[375] );
        }

        // The locale is written as language_country, the same format as the other two variants.
        writeRaw( STRINGS[518] + Install.getLocale().getLanguage() + "_" + Install.getLocale().getCountry()
                        + STRINGS[405] );
        writeRaw( STRINGS[510] + targetParameter + STRINGS[511] );
        writeRaw( STRINGS[454] + serverMSI.toLowerCase() + STRINGS[367] );
        writeRaw( STRINGS[512] );
        writeRaw( STRINGS[514] );
        writeRaw( STRINGS[523] );
        writeRaw( STRINGS[469] );
        writeRaw( STRINGS[442] );
        writeRaw( STRINGS[396] );
        writeRaw( STRINGS[465] );
        writeRaw( STRINGS[371] );
        writeRaw( STRINGS[432] );
        writeRaw( STRINGS[508] );
        writeRaw( STRINGS[463] );
        writeRaw( STRINGS[534] );
        writeRaw( STRINGS[527] + serverTgt + STRINGS[443] );
        writeRaw( STRINGS[393] + serverSrc + STRINGS[390] );
        writeRaw( STRINGS[490] );
        writeRaw( STRINGS[363] );
        writeRaw( STRINGS[413] );
        writeRaw( STRINGS[384] );
        writeRaw( STRINGS[356] );
        writeRaw( STRINGS[394] );
        writeRaw( STRINGS[434] );
        writeRaw( STRINGS[426] );
        writeRaw( STRINGS[543] );
        writeRaw( STRINGS[506] );
        writeRaw( STRINGS[427] );
        writeRaw( STRINGS[502] );
        writeRaw( STRINGS[409] );
        writeRaw( STRINGS[414] );
        writeRaw( STRINGS[483] );
        writeRaw( STRINGS[461] );
        writeRaw( STRINGS[368] );
        writeRaw( STRINGS[497] );
        writeRaw( STRINGS[397] );
        writeRaw( STRINGS[481] );
        writeRaw( STRINGS[424] );
        writeRaw( STRINGS[474] );
        writeRaw( STRINGS[451] );
        writeRaw( STRINGS[400] );
        writeRaw( STRINGS[448] );
        writeRaw( STRINGS[406] );
        writeRaw( STRINGS[513] );
        writeRaw( STRINGS[492] );
        writeRaw( STRINGS[471] );
        writeRaw( STRINGS[435] );
        writeRaw( STRINGS[378] );
        writeRaw( STRINGS[529] );
        writeRaw( STRINGS[485] );
        writeRaw( STRINGS[360] );
        writeRaw( STRINGS[496] );
        writeRaw( STRINGS[446] );
        writeRaw( STRINGS[411] );
        writeRaw( STRINGS[537] );
        writeRaw( STRINGS[417] );
        writeRaw( STRINGS[509] );
        writeRaw( STRINGS[503] );
        writeRaw( STRINGS[440] );
        writeRaw( STRINGS[498] );
        writeRaw( STRINGS[533] );
        writeRaw( STRINGS[515] );
        writeRaw( STRINGS[436] );
        writeRaw( STRINGS[388] );
        writeRaw( STRINGS[438] );
        writeRaw( STRINGS[447] );
        writeRaw( STRINGS[361] );

        // When the EULA is accepted, addParameter is written inside quotes. Otherwise the line is
        // a "#" comment followed by STRINGS[383].
        writeRaw( ( agreeEula ? STRINGS[459] + addParameter + "\"" : "#" ) + STRINGS[383] );
        // Builds one argument string with a repeat for each EULA after the first. eulaCount 3
        // gives STRINGS[540] + STRINGS[466] + STRINGS[466], and a count of 1 leaves STRINGS[540]
        // alone.
        String eulaArgs = STRINGS[540];
        while ( agreeEula && eulaCount > 1 )
        {
            eulaArgs = eulaArgs + STRINGS[466];
            eulaCount--;
            if ( abortRequested )
                break;
        }
        // The EULA argument string is used only when agreeEula is true. Otherwise STRINGS[489]
        // replaces the whole line, with no "#" prefix.
        writeRaw( agreeEula ? STRINGS[429] + eulaArgs + STRINGS[395] : STRINGS[489] );
        writeRaw( ( agreeEula ? STRINGS[524] + addParameter + STRINGS[391] : "#" ) + STRINGS[439] );
        writeRaw( STRINGS[370] );
        writeRaw( STRINGS[530] );
        writeRaw( STRINGS[507] );
        writeRaw( STRINGS[516] );
        writeRaw( STRINGS[359] );
        writeRaw( STRINGS[430] );
        writeRaw( STRINGS[421] );
        writeRaw( STRINGS[517] );
        writeRaw( STRINGS[444] );
        writeRaw( STRINGS[433] );
        writeRaw( STRINGS[372] );
        writeRaw( STRINGS[425] );
        writeRaw( STRINGS[382] );

        // Unselected PCLS or dongle installs are written as "#" comment lines rather than omitted,
        // so the script keeps the same line layout.
        writeRaw( ( pojo.isInstallPCLS() ? STRINGS[464] : "#" ) + STRINGS[445] );
        writeRaw( ( pojo.isInstallDongles() ? STRINGS[542] : "#" ) + STRINGS[365] );

        // MGLS update
        writeRaw( pojo.isUpdateMGLS() ? STRINGS[462] : "" );
        writeRaw( pojo.isUpdateMGLS() ? STRINGS[482] + ( pojo.isOverwriteENV()
                            ? STRINGS[416] : STRINGS[520] )
                            + pojo.getMGLSValue() + STRINGS[486] : "" );
        // PowerShell adds a third MGLS line that the batch variant lacks. All three write empty
        // strings when MGLS is not updated.
        writeRaw( pojo.isUpdateMGLS() ? STRINGS[456] : "" );
        // Here the license-file code and STRINGS[428] are grouped inside the non-overwrite branch.
        // A disabled update yields "#" + STRINGS[355].
        writeRaw( ( pojo.isUpdateMGLS() ? STRINGS[357] + pojo.getMGLSValue()
                            + ( pojo.isOverwriteENV()
                              ? STRINGS[431]
                              : STRINGS[470] + mglsLicenseFileOut + STRINGS[428] )
                            : "#" ) + STRINGS[355] );

        // license import/setup licmgr, etc.
        writeRaw( ( importLicense ? STRINGS[376] + importLicFile + STRINGS[415]
                        + ( importAllNondongleLicense ? STRINGS[475] : "" )
                        + ( promptUserDongles ? STRINGS[437] : "" )
                        + ( !pojo.isInstallDongles() ? STRINGS[521] : "" )
                        + ( installLicMgr ? STRINGS[478] : "" )
                        + ( !pojo.isInstallPCLS() ? STRINGS[398] : "" )
                        + STRINGS[525]
                        : "#" ) + STRINGS[401] );

        // insert any PRE exec script commands here
        for ( String cmds : pojo.getPrePoshCommands() )
        {
            // The PowerShell-specific pre-command list is used here, not the list shared by the
            // batch and shell writers.
            writeRaw( cmds + STRINGS[495] );
            if ( abortRequested )
                break;
        }
        writeRaw( STRINGS[449] );
        // The install command gets the silent and EULA switches only when their flags are set,
        // using the possibly forced agreeEula.
        writeRaw( STRINGS[453] + ( silent ? STRINGS[480] : "" ) + STRINGS[410]
                        + ( agreeEula ? STRINGS[385] : "" ) + STRINGS[493] );
        writeRaw( STRINGS[418] );
        writeRaw( STRINGS[373] );
        // The verify line follows the same pattern as in the shell variant, with a "#" comment
        // when verify is off.
        writeRaw( ( verify ? STRINGS[364]
                        + ( silent ? STRINGS[539] : "" )
                        + STRINGS[528] : "#" ) + STRINGS[402] );
        writeRaw( STRINGS[487] );

        // power shell logging of MSI install and license configuration
        writeRaw( ( copyLog ? STRINGS[366]
                        + dosLog + STRINGS[535] : "#" ) + STRINGS[379] );
        writeRaw( STRINGS[484] );

        // insert any POST exec script commands here
        for ( String cmds : pojo.getPostPoshCommands() )
        {
            // Post-commands come from the PowerShell-specific list, each followed by STRINGS[500].
            writeRaw( cmds + STRINGS[500] );
            if ( abortRequested )
                break;
        }
        // Fixed closing fragments that end the PowerShell script.
        writeRaw( STRINGS[467] );
        writeRaw( STRINGS[494] );
        writeRaw( STRINGS[362] );
        writeRaw( STRINGS[407] );
        writeRaw( STRINGS[536] );
        writeRaw( STRINGS[488] );
        writeRaw( STRINGS[412] );
        writeRaw( STRINGS[468] );
        writeRaw( STRINGS[358] );
        writeRaw( STRINGS[455] );
        writeRaw( STRINGS[374] );
        writeRaw( STRINGS[386] );
        writeRaw( STRINGS[526] );
    }

    /**
     * Clears nothing. The static abortRequested flag keeps its value, so a caller must reset it
     * directly before reusing a writer.
     */
    public void reset()
    {
        // nothing to do
    }

}
