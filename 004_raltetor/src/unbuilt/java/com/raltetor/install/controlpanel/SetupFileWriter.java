/*
 * Writes installer state to disk through one shared writer: a gzip-compressed listing of install
 * items and their owners, a settings file filled from a Properties object, a settings block taken
 * from the ControlPanelEngine singleton, and a batch file that puts generated script text before
 * that settings block. Each public method opens the writer on its target path. It then emits
 * nested tags or raw lines through the tag helpers, and the output ends with a closeWriter call.
 * If opening fails with an IOException, the method shows an error dialog through
 * Install.showMessage and stops before writing anything. Element names, attribute names, file
 * names and fixed script text all come from the static strings table by index. Depth arguments
 * passed to the tag helpers are 0 for a root element, 1 for its children and 2 for grandchildren.
 */
package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.engine.ComponentId;
import com.raltetor.install.controlpanel.engine.ControlPanelEngine;
import com.raltetor.install.controlpanel.engine.DependencyKey;
import com.raltetor.install.controlpanel.engine.EntryGroup;
import com.raltetor.install.controlpanel.engine.InstallEngine;
import com.raltetor.install.controlpanel.engine.ItemKey;
import com.raltetor.install.controlpanel.engine.NamedGroup;
import com.raltetor.install.controlpanel.gui.BatchToolPojo;
import com.raltetor.install.controlpanel.messaging.CPMessage;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Properties;
import java.util.zip.GZIPOutputStream;

public class SetupFileWriter
{
  /**
   * The three stream layers are set up by openGzipWriter or openWriter and used by every write
   * helper. Since there is only one writer reference, this object can hold one open output at a
   * time, and calls on it must not interleave.
   */
  private FileOutputStream outputStream = null;
  private GZIPOutputStream gzipStream = null;
  private BufferedWriter writer = null;
  /**
   * Set from the engine name in writeInstallFile and used again after writing, to find the stale
   * file that a blank setup removes.
   */
  private String outputDirectory = null;
  private HashSet seen = null;
  /**
   * Static, so every instance shares it. Each method copies it into a local on entry, so a change
   * made during a write affects only later calls. While it is set, each loop in this class stops
   * after its first element.
   */
  public static boolean abortRequested = false;
  /**
   * Every tag name, attribute name, file name, dialog text and fixed script line is taken from
   * this table by number.
   */
  private static final String[] strings;

  /**
   * Writes one section per item from installEngine.getItems() into a compressed file under the
   * directory named by installEngine.getName(). If no item was written, it then deletes a second
   * file in that directory.
   */
  public void writeInstallFile(InstallEngine installEngine)
  {
    boolean isAbortRequested = abortRequested;

    // Stays true only when the item iterator is null or empty, and in that case it triggers the
    // removal of the previously written file below.
    boolean isBlankSetup = true;
    outputDirectory = installEngine.getName();

    File outputFile = new File(outputDirectory,
            strings[295]);
    // The parent can be null when the path has no directory part, and then there is nothing to
    // create. The result of mkdirs is ignored, so a directory that cannot be created shows up as
    // an IOException from createNewFile.
    File parentDir = outputFile.getParentFile();
    if (parentDir != null)
      parentDir.mkdirs();

    try
    {
      // The false return for an already existing file is ignored. Only an IOException leads to the
      // error dialog, and that path returns before any tag is written or any stale file is
      // touched.
      outputFile.createNewFile();
      openGzipWriter(outputFile.getCanonicalPath());
    }
    catch (IOException e)
    {
      String title = StringDecoder.decode(
              strings[301]);
      String message = StringDecoder.decode(
              strings[293]);
      // The details text is formatted with the output path as argument 0 and the exception message
      // as argument 1.
      InfoTextArea details = new InfoTextArea(
              MessageFormat.format(StringDecoder.decode(
                              strings[291]),
                      new Object[]{outputFile.getPath(),
                              e.getMessage()}));
      Install.showMessage(6, strings[297],
              new StringBuffer(title), new StringBuffer(message), details,
              10);
      return;
    }

    // The root element opened here at depth 0 is closed by the writeEndTag after the loop.
    // Sections nest inside it at depth 1 and owner entries at depth 2.
    writeStartTag(strings[302], 0, true);

    Iterator itemIterator = installEngine.getItems();
    // A null iterator is treated the same as an empty one.
    while ((itemIterator != null) && (itemIterator.hasNext()))
    {
      DependencyKey item = (DependencyKey) itemIterator
              .next();
      writeSection(item);
      isBlankSetup = false;
      if (isAbortRequested)
      {
        break;
      }

    }

    writeEndTag(strings[294], 0);
    closeWriter();

    // A blank setup deletes a separate file in the same directory. If that delete fails, a warning
    // dialog is formatted from the directory, File.separator and two table entries, and the method
    // carries on.
    if (isBlankSetup)
    {
      File oldDefaultFile = new File(outputDirectory,
              strings[298]);
      if (oldDefaultFile.exists())
      {
        if (!oldDefaultFile.delete())
        {
          String title = StringDecoder
                  .decode(strings[300]);
          String message = StringDecoder
                  .decode(strings[292]);
          InfoTextArea details = new InfoTextArea(
                  MessageFormat.format(StringDecoder.decode(
                                  strings[289]),
                          new Object[]{outputDirectory,
                                  File.separator, strings[290],
                                  strings[296]}));

          Install.showMessage(6, strings[299], new StringBuffer(title),
                  new StringBuffer(message), details, 10);
        }
      }

    }

    if (CPMessage.counter == 0)
      return;
    abortRequested = !isAbortRequested;
  }

  /**
   * Writes product name and version on every section. Platform is added only when it is non-null,
   * a disabled marker only when isEnabled() is false, and file size only when it is non-zero. For
   * example, a size of 0 omits the attribute and a size of 2048 writes "2048".
   */
  private void writeSection(DependencyKey section)
  {
    boolean isAbortRequested = abortRequested;

    writeStartTag(strings[3], 1, false);
    writeAttribute(strings[6], section.getProductName());
    writeAttribute(strings[2], section.getProductVersion());

    String platform = section.getPlatform();
    if (platform != null)
      writeAttribute(strings[4], platform);

    if (!section.isEnabled())
      writeAttribute(strings[0], strings[7]);

    if (section.getFileSize() != 0L)
      writeAttribute(strings[1],
              Long.toString(section.getFileSize()));

    // The start tag is finished with writeTagEnd and later closed with a named writeEndTag,
    // because the owner entries are nested inside it. Childless elements elsewhere in this class
    // are closed with writeEndTag(null, depth) instead.
    writeTagEnd(true);

    // getOwners() must not return null, because size() is called on the result without a check.
    ArrayList owners = section.getOwners();
    int len = owners.size();
    for (int i = 0; i < len; i++)
    {
      EntryGroup owner = (EntryGroup) owners.get(i);
      writeEntry(owner);
      if (isAbortRequested)
      {
        break;
      }

    }

    writeEndTag(strings[5], 1);
  }

  /**
   * Writes one childless element per owner, carrying the group, title and detail of the owner's
   * product.
   */
  private void writeEntry(EntryGroup entry)
  {
    writeStartTag(strings[261], 2, false);

    ItemKey product = entry.getProduct();
    writeAttribute(strings[262], product.getGroup());
    writeAttribute(strings[260], product.getTitle());
    writeAttribute(strings[263], product.getDetail());

    writeEndTag(null, 2);
  }

  /**
   * Writes eleven fixed elements, each with one attribute looked up in properties. It returns
   * false only when the writer cannot be opened.
   */
  public boolean writePropertiesFile(String pathname, Properties properties)
  {
    boolean success = true;

    File file = new File(pathname);
    File fileDir = file.getParentFile();
    if (fileDir != null)
    {
      fileDir.mkdirs();

      // The ownerOnly argument of false makes the directory writable by everyone, not just its
      // owner. The return value is ignored, as is the return value of mkdirs.
      fileDir.setWritable(true, false);
    }

    try
    {
      // Unlike writeInstallFile, this path uses openWriter rather than the gzip variant and does
      // not call createNewFile first.
      openWriter(file.getCanonicalPath());
    }
    catch (IOException ex)
    {
      String title = StringDecoder.decode(
              strings[22]);
      String message = StringDecoder.decode(
              strings[25]);
      InfoTextArea details = new InfoTextArea(
              MessageFormat.format(StringDecoder.decode(
                              strings[23]),
                      new Object[] { file.getPath(), ex.getMessage() }));

      Install.showMessage(6, strings[24],
              new StringBuffer(title), new StringBuffer(message), details,
              10);

      success = false;
      return success;
    }

    writeProperties2(properties);

    return success;
  }

  /**
   * Each property key is mapped to a fixed element and attribute pair, in a fixed order. A key
   * missing from properties makes getProperty return null, and that null is passed on to
   * writeAttribute. The writer must already be open, and it is closed at the end.
   */
  private void writeProperties2(Properties properties)
  {
    writeStartTag(strings[587], 0, true);

    writeStartTag(strings[575], 1, false);
    writeAttribute(strings[580],
            properties.getProperty(strings[568]));
    writeEndTag(null, 1);

    writeStartTag(strings[581], 1, false);
    writeAttribute(strings[569],
            properties.getProperty(strings[589]));
    writeEndTag(null, 1);

    writeStartTag(strings[585], 1, false);
    writeAttribute(strings[583],
            properties.getProperty(strings[564]));
    writeEndTag(null, 1);

    writeStartTag(strings[555], 1, false);
    writeAttribute(strings[565],
            properties.getProperty(strings[558]));
    writeEndTag(null, 1);

    writeStartTag(strings[588], 1, false);
    writeAttribute(strings[573],
            properties.getProperty(strings[570]));
    writeEndTag(null, 1);

    writeStartTag(strings[571], 1, false);
    writeAttribute(strings[561],
            properties.getProperty(strings[559]));
    writeEndTag(null, 1);

    writeStartTag(strings[556], 1, false);
    writeAttribute(strings[578],
            properties.getProperty(strings[566]));
    writeEndTag(null, 1);

    writeStartTag(strings[572], 1, false);
    writeAttribute(strings[567],
            properties.getProperty(strings[579]));
    writeEndTag(null, 1);

    writeStartTag(strings[562], 1, false);
    writeAttribute(strings[576],
            properties.getProperty(strings[557]));
    writeEndTag(null, 1);

    writeStartTag(strings[582], 1, false);
    writeAttribute(strings[586],
            properties.getProperty(strings[560]));
    writeEndTag(null, 1);

    writeStartTag(strings[574], 1, false);
    writeAttribute(strings[563],
            properties.getProperty(strings[584]));
    writeEndTag(null, 1);

    writeEndTag(strings[577], 0);
    closeWriter();
  }

  /**
   * The settings come from the four directories the ControlPanelEngine singleton holds at the time
   * of the call, not from any argument.
   */
  public void writeToFile(File file)
  {
    try
    {
      openWriter(file.getCanonicalPath());
    }
    catch (IOException e)
    {
      String title = StringDecoder.decode(strings[592]);
      String message = StringDecoder.decode(strings[593]);
      InfoTextArea details = new InfoTextArea(
              MessageFormat.format(
                      StringDecoder.decode(strings[590]),
                      new Object[] { file.getPath(), e.getMessage() }));

      Install.showMessage(6, strings[591],
              new StringBuffer(title), new StringBuffer(message), details,
              10);

      return;
    }

    writeSettings(
            ControlPanelEngine.getInstance().getInstallDirectory(),

            ControlPanelEngine.getInstance().getSourceDirectory(),

            ControlPanelEngine.getInstance().getDocSourceDirectory(),

            ControlPanelEngine.getInstance().getSoftwareSourceDirectory());
  }

  /**
   * Writes script text chosen by includeCommands and the selected batch tool flow. Unless the flow
   * is 2, it then appends the settings block. That block takes installDir and sourceDir from the
   * arguments, but the doc and software source directories from the engine singleton.
   */
  public void writeBatchFile(File file, String installDir, String sourceDir, String docSourceDir, boolean verify, boolean silent, boolean copyLog, boolean includeCommands, boolean silentWithProgress, int componentId, String softwareSourceDir, BatchToolPojo btPojo)

  {
    boolean isAbortRequested = abortRequested;
    try
    {
      openWriter(file.getCanonicalPath());
    }
    catch (IOException e)
    {
      String title = StringDecoder.decode(strings[259]);
      String message = StringDecoder.decode(
              strings[258]);
      InfoTextArea details = new InfoTextArea(
              MessageFormat.format(
                      StringDecoder.decode(strings[256]),
                      new Object[] { file.getPath(), e.getMessage() }));

      Install.showMessage(6, strings[257],
              new StringBuffer(title), new StringBuffer(message), details,
              10);

      return;
    }

    // With abortRequested false on entry, exactly one generator runs. If includeCommands is false,
    // it is the shell script. Otherwise flow 2 gives writeBatchScript, a PowerShell selection
    // gives writePowerShellScript, and any other case gives writeBatchCommands.
    boolean writeShell = !includeCommands;
    if (includeCommands)
    {
      boolean writeScript = btPojo.getSelectedBTflow() == 2;
      if (!writeScript)
      {
        boolean writeCommands = true;
        if (btPojo.isPowerShell())
        {
          writePowerShellScript(btPojo);
          writeCommands = isAbortRequested;
        }
        if (writeCommands)
        {
          writeBatchCommands(btPojo);
          writeScript = isAbortRequested;
        }
      }
      if (writeScript)
      {
        writeBatchScript(btPojo);
        writeShell = isAbortRequested;
      }
    }
    if (writeShell)
    {
      writeShellScript(installDir, sourceDir, docSourceDir, verify, silent, copyLog, silentWithProgress, componentId, softwareSourceDir, btPojo);
    }

    // Flow 2 output ends after the script and the writer is closed below. Every other flow appends
    // the settings block and, with the flag clear, returns early without reaching closeWriter.
    if ((btPojo.getSelectedBTflow() != 2))
    {
      // writeSettings closes the writer itself
      this.writeSettings(
              installDir,

              sourceDir,

              ControlPanelEngine.getInstance().getDocSourceDirectory(),

              ControlPanelEngine.getInstance().getSoftwareSourceDirectory());

      if (!isAbortRequested) {
        return;
      }

    }

    closeWriter();
  }

  /**
   * Install and source directories are always written. The doc source is written only when the
   * engine enables it and the value is non-null. The software source is written only when it is
   * non-null and the install type equals SettingsManager.softwareOnlyValue, compared ignoring
   * case.
   */
  private void writeSettings(String installDirectory, String sourceDirectory, String docSourceDirectory, String softwareSourceDirectory)
  {
    boolean isAbortRequested = abortRequested;

    writeStartTag(strings[276], 0, true);

    writeStartTag(strings[264], 1, false);
    writeAttribute(strings[269], installDirectory);
    writeEndTag(null, 1);

    writeStartTag(strings[271], 1, false);
    writeAttribute(strings[273], sourceDirectory);
    writeEndTag(null, 1);

    if (ControlPanelEngine.getInstance().isDocSourceEnabled())
      if (docSourceDirectory != null)
      {
        writeStartTag(strings[278], 1, false);
        writeAttribute(strings[277], docSourceDirectory);
        writeEndTag(null, 1);
      }

    if ((softwareSourceDirectory != null) && (SettingsManager.softwareOnlyValue.equalsIgnoreCase(ControlPanelEngine.getInstance().getInstallType())))
    {
      writeStartTag(strings[281], 1, false);
      writeAttribute(strings[265], softwareSourceDirectory);

      writeEndTag(null, 1);
    }

    writeStartTag(strings[270], 1, false);
    writeAttribute(strings[274], ControlPanelEngine.getInstance().getInstallType());
    writeEndTag(null, 1);

    writeStartTag(strings[280], 1, false);
    writeAttribute(strings[268], ControlPanelEngine.getInstance().getSetupOption());
    writeEndTag(null, 1);

    // A null group list writes no groups at all. A group whose item list is null still gets an
    // empty group element.
    ArrayList groups = ControlPanelEngine.getInstance().getGroups();
    if (groups != null)
    {
      int groupSize = groups.size();
      for (int i = 0; i < groupSize; i++)
      {
        NamedGroup group = (NamedGroup) groups.get(i);

        writeStartTag(strings[272], 1, false);
        writeAttribute(strings[267], group.getName());
        writeTagEnd(true);

        ArrayList items = group.getItems();
        if (items != null) {
          int componentSize = items.size();
          for (int j = 0; j < componentSize; j++)
          {
            ComponentId id = (ComponentId) items.get(j);
            writeStartTag(strings[282], 2, false);
            writeAttribute(strings[266], id.getName());

            writeAttribute(strings[279], id.getId());
            writeEndTag(null, 1);

            if (isAbortRequested)
            {
              break;
            }
          }
        }
        writeEndTag(strings[275], 1);

        if (isAbortRequested)
        {
          break;
        }
      }
    }

    writeEndTag(strings[283], 0);
    closeWriter();
  }

  /**
   * Emits a fixed sequence of script lines through writeRaw, splicing in values from btPojo, the
   * locale, product info and a system property. The order of the calls is the order of lines in
   * the file, so moving a writeRaw call changes the generated script. The writer stays open
   * afterwards.
   */
  private void writeBatchCommands(BatchToolPojo btPojo)
  {
    boolean isAbortRequested = abortRequested;
    String serverSource = btPojo.getBatchServerSource();
    String targetLocationFixed = btPojo.getBatchTarget();
    String serverMSI = btPojo.getBatchServerMSI();
    boolean verify = btPojo.isVerify();

    boolean silent = btPojo.isSilent();

    boolean muteEULA = !btPojo.isAgreeEulaLater();
    boolean copyLog = btPojo.isCopyLog();
    boolean runAs = btPojo.isRunAs();
    boolean PromptForDongles = btPojo
            .isPromptForDongles();
    boolean configLicenseServer = btPojo
            .isConfigureLicServer();

    boolean importAllNodeLocked = btPojo
            .isImportAllNodelocked();

    // True only when the license path contains non-whitespace. For example, "  " gives false. The
    // untrimmed path is what gets written further down.
    boolean importLicFile = false;
    String licenseFile = btPojo.getBatchImportLicFile();
    if (null != licenseFile) {
      int trimmedLengthLicense = licenseFile.trim()
              .length();
      importLicFile = trimmedLengthLicense != 0;
    }

    // "A" is chosen when the MGLS value contains "@", for example "x@y". Any other value, or null,
    // leaves "P", and the choice is appended only in the non-overwrite branch of the MGLS line.
    String mgls_type = "P";
    if ((null != btPojo.getMGLSValue()) &&
            (btPojo.getMGLSValue().contains("@"))) {
      mgls_type = "A";
    }

    int eulaPergerme = btPojo.getEulaCount();

    String log = btPojo.getBatchLogFile();

    String skin = strings[845];
    // "T" when the fixed target is null or empty, otherwise "F".
    String targetLocationBatch = "F";
    if ((null == targetLocationFixed) ||
      (targetLocationFixed.equals(""))) {
      targetLocationBatch = "T";
    }
    // With the flag clear, plain mode picks strings[824] and skips the EULA branch. EULA mode with
    // agree-later picks strings[964] and forces muteEULA on, EULA mode without agree-later picks
    // strings[871], and any other mode keeps strings[845].
    boolean skinChosen = false;
    if (Install.getSkinMode() == Install.SKIN_MODE_PLAIN) {
      skin = strings[824];
      skinChosen = !isAbortRequested;
    }
    if (!skinChosen && Install.getSkinMode() == Install.SKIN_MODE_EULA) {
      if (btPojo.isAgreeEulaLater()) {
        skin = strings[964];
        muteEULA = true;

        if (isAbortRequested)
          skin = strings[871];
      }
      else {
        skin = strings[871];
      }
    }

    // The key read here comes from the table, and the value is spliced only into the muted-EULA
    // variant of the line written at 557.
    String osArch = System.getProperty(strings[906]);

    writeRaw(strings[898]);

    // Run-as adds a block of eleven lines ahead of the common header.
    if (runAs) {
      writeRaw(strings[960]);
      writeRaw(strings[853]);
      writeRaw(strings[899]);
      writeRaw(strings[876]);
      writeRaw(
        strings[934]);
      writeRaw(strings[866]);
      writeRaw(strings[948]);
      writeRaw(strings[774]);
      writeRaw(strings[800]);
      writeRaw(strings[961]);
      writeRaw(strings[924]);
    }

    // Language and country are joined with an underscore, so en and US give "en_US".
    writeRaw(strings[831] + Install.getLocale().getLanguage() +
      "_" + Install.getLocale().getCountry() +
      strings[803]);
    writeRaw(strings[914]);
    writeRaw(strings[946]);
    writeRaw(strings[826]);
    writeRaw(strings[837]);
    writeRaw(strings[814]);
    writeRaw(strings[804]);
    writeRaw(strings[897]);
    writeRaw(strings[817]);

    writeRaw(
      muteEULA ? strings[969] : strings[883]);
    writeRaw(
      muteEULA ? 
      strings[869] + 
      osArch + 
      strings[861] : 
      strings[838]);
    writeRaw(strings[919]);

    writeRaw(strings[939] + Install.getProductInfo().getProductName() + 
      strings[880]);
    writeRaw(strings[973] + targetLocationBatch + 
      strings[812]);
    // getBatchServerMSI() must not be null, because it is lowercased here and again on the next
    // MSI line.
    writeRaw(strings[785] + serverMSI
      .toLowerCase() + 
      strings[827]);
    writeRaw(strings[849]);
    writeRaw(strings[885] + Install.resolveMsiName(serverMSI.toLowerCase()) + 
      strings[776]);
    writeRaw(strings[839]);
    writeRaw(strings[950]);
    writeRaw(strings[780]);
    writeRaw(strings[920]);
    writeRaw(strings[854]);

    writeRaw(strings[794]);
    writeRaw(strings[951]);
    writeRaw(strings[843]);

    writeRaw(strings[952]);
    writeRaw(strings[913]);
    writeRaw(strings[790]);
    writeRaw(strings[858]);

    writeRaw(strings[927] + targetLocationFixed + 
      strings[932]);
    writeRaw(strings[822] + serverSource + 
      strings[908]);
    writeRaw(strings[841]);
    writeRaw(strings[879]);
    writeRaw(strings[887]);
    writeRaw(strings[818]);
    writeRaw(strings[929]);
    writeRaw(strings[967]);

    writeRaw(strings[886]);

    writeRaw(strings[816]);

    writeRaw(strings[907]);
    writeRaw(strings[769]);
    writeRaw(strings[909]);
    writeRaw(strings[863]);
    writeRaw(strings[889]);
    writeRaw(strings[821]);
    writeRaw(strings[862]);
    writeRaw(strings[933]);
    writeRaw(strings[842]);
    writeRaw(strings[777]);
    writeRaw(strings[865]);
    writeRaw(strings[881]);
    writeRaw(strings[905]);

    writeRaw(strings[787]);
    writeRaw(strings[809]);
    writeRaw(strings[801]);

    writeRaw(strings[771]);
    writeRaw(strings[810]);
    writeRaw(strings[928]);
    writeRaw(strings[786]);
    writeRaw(strings[788]);
    writeRaw(strings[941]);
    writeRaw(strings[836]);
    writeRaw(strings[945]);
    writeRaw(strings[949]);
    writeRaw(strings[894]);
    writeRaw(strings[940]);
    writeRaw(strings[873]);
    writeRaw(strings[938]);
    writeRaw(strings[925]);
    writeRaw(strings[793]);
    writeRaw(strings[784]);
    writeRaw(strings[917]);

    writeRaw(strings[795]);
    writeRaw(strings[892]);

    writeRaw(strings[953]);
    writeRaw(strings[877]);
    writeRaw(strings[959]);
    writeRaw(strings[875]);

    writeRaw(strings[963]);
    writeRaw(strings[935]);
    writeRaw(strings[955]);
    writeRaw(strings[962]);

    writeRaw(strings[972]);
    writeRaw(strings[792]);
    writeRaw(strings[829]);
    writeRaw(strings[802]);
    writeRaw(strings[805]);
    writeRaw(strings[847]);
    writeRaw(strings[900]);
    writeRaw(strings[937]);
    writeRaw(strings[965]);
    writeRaw(strings[891]);
    writeRaw(strings[796]);
    // The skin value chosen above appears only in the muted-EULA variant, wrapped in double
    // quotes.
    writeRaw((muteEULA ? 
      strings[797] + skin + 
      "\"" : strings[773]) + 
      strings[811]);
    writeRaw((muteEULA ? 
      strings[789] : 
      strings[915]) + 
      strings[874]);
    writeRaw((muteEULA ? 
      strings[895] : 
      strings[971]) + 
      strings[947]);

    // When muted, the pair of lines is written eulaCount minus one times. A count of 3 gives two
    // pairs, a count of 1 or less gives none, and with the flag set at most one pair is written.
    while (muteEULA) {
      if (eulaPergerme <= 1) {
        break;
      }
      writeRaw(strings[974]);
      writeRaw(strings[825]);
      eulaPergerme--;
      if (isAbortRequested) {
        break;
      }
    }

    writeRaw((muteEULA ? 
      strings[856] : 
      strings[896]) + 
      strings[844]);
    writeRaw(strings[848]);

    writeRaw(strings[852]);
    writeRaw(strings[958]);
    writeRaw(strings[778]);
    writeRaw(strings[926]);

    writeRaw(strings[922]);
    writeRaw(strings[870]);

    writeRaw(strings[859]);
    writeRaw(strings[846]);
    writeRaw(strings[957]);

    writeRaw((btPojo.isInstallPCLS() ? 
      strings[840] : 
      strings[893]) + 
      strings[916]);
    writeRaw((btPojo.isInstallDongles() ? 
      strings[944] : 
      strings[878]) + 
      strings[901]);
    // The MGLS lines appear only when an MGLS update is selected. The overwrite flag picks between
    // two variants, and only the non-overwrite variant carries mgls_type.
    writeRaw(btPojo.isUpdateMGLS() ? strings[808] : "");
    writeRaw(btPojo.isUpdateMGLS() ? 
      strings[868] + (btPojo.isOverwriteENV() ? 
      strings[770] : strings[835]) + 
      btPojo.getMGLSValue() + 
      strings[798] : 
      "");
    writeRaw(
      (btPojo.isUpdateMGLS() ? 
      strings[791] + btPojo.getMGLSValue() + 
      (btPojo.isOverwriteENV() ? 
      strings[966] : 
      new StringBuilder()
      .append(strings[823]).append(mgls_type)
      .toString()) + 
      strings[930] : strings[819]) + strings[954]);

    // With a license file to import, the quoted path is followed by optional switches: one each
    // for import-all-nodelocked, prompting for dongles, dongles not being installed, configuring
    // the license server, and PCLS not being installed. Without a license file, a single fixed
    // line is written instead.
    writeRaw(
      (importLicFile ? 
      strings[772] + licenseFile + "\"" + 
      (importAllNodeLocked ? 
      strings[779] : "") + (
      PromptForDongles ? 
      strings[931] : "") + (
      !btPojo.isInstallDongles() ? 
      strings[942] : "") + (
      configLicenseServer ? 
      strings[910] : "") + (
      !btPojo.isInstallPCLS() ? 
      strings[850] : "") : 
      strings[851]) + 
      strings[890]);

    // getPreCommands() and getPostCommands() must return non-null iterables. Each command is
    // written as given, followed by a fixed suffix from the table.
    for (String thePreInstallString : btPojo.getPreCommands()) {
      writeRaw(thePreInstallString + strings[857]);

      if (isAbortRequested) {
        break;
      }
    }
    writeRaw(strings[828]);
    writeRaw(
      strings[833] + (silent ? 
      strings[867] : "") + strings[799] + (
      muteEULA ? strings[970] : "") + 
      strings[832]);
    writeRaw(strings[815]);
    writeRaw(strings[834]);
    // The verify and copy-log lines each have a separate variant that is used when the EULA is
    // muted.
    writeRaw((verify && !muteEULA ? 
      strings[943] : strings[902]) + 
      strings[923]);
    writeRaw((verify ? 
      strings[860] + 
      (silent ? strings[782] : "") + 
      strings[820] : 
      strings[882]) + strings[884]);
    writeRaw(strings[872]);
    writeRaw((copyLog && !muteEULA ? 
      strings[830] : strings[813]) + 
      strings[903]);
    // The log path is written inside double quotes only when copying the log. Otherwise a fixed
    // line takes its place.
    writeRaw((copyLog ? 
      strings[864] + log + "\"" : 
      strings[911]) + 
      strings[904]);
    writeRaw(strings[806]);

    for (String thePostInstallString : btPojo.getPostCommands()) {
      writeRaw(thePostInstallString + strings[921]);

      if (isAbortRequested) {
        break;
      }
    }
    writeRaw(strings[855]);
    writeRaw(strings[968]);
    writeRaw(strings[807]);

    writeRaw(strings[912]);
    writeRaw(strings[936]);
    writeRaw(strings[775]);
    writeRaw(strings[956]);
    writeRaw(strings[888]);
    writeRaw(strings[783]);
    writeRaw(strings[918]);

    // This is the last script line. The caller, writeBatchFile, then writes the settings block or
    // calls closeWriter.
    writeRaw(
      strings[781]);
  }
}
