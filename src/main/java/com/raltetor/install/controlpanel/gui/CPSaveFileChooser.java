package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Install;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;

import javax.swing.JFileChooser;
import javax.swing.JTextArea;
import javax.swing.JTree;
import javax.swing.filechooser.FileFilter;
import javax.swing.plaf.basic.BasicFileChooserUI;

/**
 * A JFileChooser subclass that makes file-saving convenient.
 */
public class CPSaveFileChooser extends JFileChooser {

  /**
   * Implements JFileChooser's inner FileFilter class for convenience
   * and utility (this gives easy access to the outer class's instance
   * variables).
   */
  private static class SaveFileFilter extends FileFilter {

    private String description;
    /**
     * The filter writes the extension list into the chooser, so the chooser, not the filter, owns
     * the list.
     */
    private final CPSaveFileChooser chooser;

    public SaveFileFilter(CPSaveFileChooser fc) {

      super();

      chooser = fc;
      description = null;
    }

    public String getDescription() {
      return description;
    }

    public void setDescription(String d) {
      description = d;
    }

    public void setExtensions(ArrayList e) {
      chooser.extensions = e;
    }

    public boolean accept(File f) {

      if (f.isDirectory()) {
        // always accept a directory
        return true;
      }

      // A null list means every file is accepted.
      if (chooser.extensions == null) {
        // the client did not set a set of legal extensions so we accept all
        return true;
      }

      // parse the file's extension
      String ext = null;
      String s = f.getName();
      int i = s.lastIndexOf('.');

      // An extension needs a dot that is neither the first nor the last character, so ".profile"
      // and "name." have none and are rejected when a list is set. Matching ignores case on the
      // file side only, so list entries must be lowercase.
      if (i > 0 && i < s.length() - 1) {
        ext = s.substring(i + 1).toLowerCase();
      }

      // search the file's extension against the list of legal extensions
      if (ext != null && chooser.extensions != null) {
        int numExt = chooser.extensions.size();
        for (int x = 0; x < numExt; x++) {
          if (ext.equals(chooser.extensions.get(x)))
            return true;
        }
      }
      return false;
    }
  }

  // suggestion for file's name
  private String suggestedFileName = null;
  // list of extentions that CPSaveFileChooser will accept (except all)
  private ArrayList extensions = null;
  // extension that CPSaveFileChooser will force onto save file (if set)
  private String forceExt = null;
  // CPSaveFileChooser's one member of class type SaveFileFilter
  private SaveFileFilter saveFilter = null;

  public CPSaveFileChooser() {

    super();

    // we want the user to save files, not directories or both.
    setFileSelectionMode(JFileChooser.FILES_ONLY);
    // its ok for the user to select any file
    setAcceptAllFileFilterUsed(true);
    // our save file filter
    saveFilter = new SaveFileFilter(this);
    // setExtensions casts the current filter to SaveFileFilter, so it fails
    // once the user has picked "All Files".
    setFileFilter(saveFilter);
    // start at root dir always
    setCurrentDirectory(new File("/"));
  }

  /**
   * Sets the "File Name" field to the suggested file name provided.
   *
   * @param name  the suggested file name
   */
  public void setSuggestedFileName(String name) {

    suggestedFileName = name;
    // The cast assumes the Basic look-and-feel family; other UIs raise ClassCastException.
    BasicFileChooserUI ui = (BasicFileChooserUI) getUI();
    ui.setFileName(suggestedFileName);
  }

  /**
   * Sets a description of the file whose extensions are set by setExtensions.
   *
   * @param fileDescription  A description of the file.
   */
  public void setFileDescription(String fileDescription) {
    saveFilter.setDescription(fileDescription);
  }

  /**
   * Sets the acceptable file extensions to be saved, which will then
   * be used to build a file filter. If all extensions are fine, then
   * pass null to this call.
   *
   * @param extList  A list of extensions.
   */
  public void setExtensions(ArrayList extList) {

    // don't allow "All Files" option since the user has specified a finite
    // list of extensions
    setAcceptAllFileFilterUsed(false);
    // set the extension list
    ((SaveFileFilter) getFileFilter()).setExtensions(extList);
  }

  /**
   * Indicates that the "User Save" function should enforce the use of
   * the provided extention, if the user does not provide it. This is
   * used to make sure that the user gets the proper "file type" when
   * they save.
   *
   * @param ext  The extension to force if the user doesn't specify one
   *             at save time.
   */
  public void enforceExtension(String ext) {
    forceExt = ext;
  }

  /**
   * Overrides JFileChooser's setSelectedFile.  This method "resets"
   * the "File Name" field display to the suggested file name
   *
   * @param newFile the file that's now in current "File Name" field
   */
  public void setSelectedFile(File newFile) {
    // call JFileChooser method
    super.setSelectedFile(newFile);
    // if new file is a directory and has text displayed in "File Name"
    // field, then, sets "File Name" field to suggested file name - this
    // allows the current text to be selected (so that it may be replaced)
    if ((newFile != null) && (newFile.isDirectory())) {
      BasicFileChooserUI ui = (BasicFileChooserUI) getUI();
      ui.setFileName(suggestedFileName);
    }
  }

  /**
   * Overrides JFileChooser's setCurrentDirectory.  This method "resets"
   * the "File Name" field display to the suggested file name.
   *
   * @param newDirectory the currently displayed directory
   */
  public void setCurrentDirectory(File newDirectory) {

    // A null directory is ignored. The file name is reset before the directory changes.
    if (newDirectory != null) {

      BasicFileChooserUI ui = (BasicFileChooserUI) getUI();
      ui.setFileName(suggestedFileName);

      // call JFileChooser method
      super.setCurrentDirectory(newDirectory);
    }
  }

  /**
   * Writes a CA's text area contents entirely to a disk file.
   *
   * @param saveFile          The File to which to write the contents.
   * @param text              text to write to the file
   * @param overwriteIfExists pass in true if an existing file may be
   *                          overwritten
   * @param confirmOverwrite  pass in true to ask the user before an
   *                          existing file is overwritten
   */
  public void saveFile(File saveFile, String text,
                       boolean overwriteIfExists,
                       boolean confirmOverwrite) {

    if ((saveFile != null) && ! saveFile.equals(null)) {

      try {

        // ensure the path exists
        File dir = saveFile.getParentFile();
        // getParentFile is null for a bare name with no directory part; the directory checks are
        // then skipped.
        if (dir == null || dir.exists()) {
          if (dir != null && ! dir.isDirectory()) {
            StringBuffer title = new StringBuffer();
            title.append("Invalid Path Name");
            StringBuffer msg = new StringBuffer();
            msg.append("Path name ");
            msg.append(dir.toString());
            msg.append(" is not valid.");

            StringBuffer info = new StringBuffer();
            info.append("Check path name and try again.");

            Install.msgout(6, "CP0012", title, msg,
                     new JTextArea(info.toString()));
            return;
          }
        }
        else {
          if (! dir.mkdirs()) {
            StringBuffer title = new StringBuffer();
            title.append("Error Creating New Directory");
            StringBuffer msg = new StringBuffer();
            msg.append("Error creating the following directory: ");
            msg.append(dir.toString());

            StringBuffer info = new StringBuffer();
            info.append("Check path name and try again.");

            Install.msgout(6, "CP0013", title, msg,
                     new JTextArea(info.toString()));
            return;
          }
        }

        // if the use wants, we'll make sure the file has a specific
        // extension (the default one)
        if (forceExt != null) {

          String ext = null;
          String s = saveFile.getName();

          int i = s.lastIndexOf('.');

          // Example: with forceExt "txt", "log" becomes "log.txt", and "a.DOC" keeps "a." and
          // becomes "a.txt". Because ext is lowercased, "a.TXT" matches "txt" and keeps its name.
          if (i > 0 && i < s.length() - 1) {

            ext = s.substring(i + 1).toLowerCase();
          }
          else {

            // if forceExt is not null and there is no file suffix then
            // must set saveFile to have forceExt as its extension
            saveFile = new File(saveFile.getParentFile(),
                                saveFile.getName() +
                                '.' + forceExt);
          }

          // i still belongs to the original name, which is also the current one on this branch, so
          // the substring keeps everything up to and including the last dot.
          if (ext != null && ! ext.equals(forceExt)) {

            // if forceExt is not null and the file's extension differs
            // from forceExt then must set saveFile to have forceExt as its
            // extension
            saveFile = new File(saveFile.getParentFile(),
                                saveFile.getName().substring(
                                0, i + 1) +
                                forceExt);
          }
        }

        // createNewFile makes an empty file if none exists; false means a file was already there.
        if (! saveFile.createNewFile()) {

          // file already exists - leave it unless overwriting is allowed
          if (! overwriteIfExists)
            return;

          // confirm the user wants to overwrite the file
          if (confirmOverwrite && saveFile.exists()) {

            StringBuffer title = new StringBuffer();
            title.append("Confirm Overwrite");

            StringBuffer msg = new StringBuffer();
            msg.append("The file, ");
            msg.append(saveFile.toString());
            msg.append(" already exists.  Ok to overwrite it?");

            int result = Install.msgout(3, "CP0014", title, msg);

            // 13 is the value this prompt treats as consent; any other value leaves the file
            // unchanged.
            if (result != 13) {
              return;
            }
          }

          // the file may be read only - let the user retry until it can
          // be written
          if (! saveFile.canWrite()) {

            boolean retry = true;

            while (retry) {

              StringBuffer title = new StringBuffer();
              title.append("Confirm");

              StringBuffer msg = new StringBuffer();
              msg.append("Can not write to file.");

              StringBuffer info = new StringBuffer();
              info.append("The ").append(saveFile.getPath()).append(
                  " file exists and it (or the directory it is in) may " +
                  "have Read Only rights.\n\nWould you like to retry?");

              int result = Install.msgout(12, "CP0034", title, msg,
                                          new JTextArea(info.toString()));

              // The loop ends on any reply other than 18, or once the file becomes writable.
              if (result != 18) {
                return;
              }

              retry = ! saveFile.canWrite();
            }
          }
        }

        // The writer is not closed if write throws. The IOException handler below reports the
        // failure.
        FileWriter fstream = new FileWriter(saveFile);

        BufferedWriter out = new BufferedWriter(fstream);
        out.write(text);
        out.flush();
        out.close();
      }
      catch (IOException e) {
        StringBuffer title = new StringBuffer();
        title.append("File Save Error");

        StringBuffer msg = new StringBuffer();
        msg.append("Cannot save file.");

        StringBuffer info = new StringBuffer();
        info.append("Details: ").append(e.getMessage());

        Install.msgout(6,
                 "CP0015", title, msg,
                 new JTextArea(info.toString()));
      }
    }
  }

  /**
   * Writes a CA's text area contents entirely to a disk file that is
   * specified in a URL object.
   *
   * @param url               A URL object that specifies the file to save
   * @param text              text to write to the file
   * @param overwriteIfExists pass in true if an existing file may be
   *                          overwritten
   * @param confirmOverwrite  pass in true to ask the user before an
   *                          existing file is overwritten
   */
  public void saveURL(URL url, String text,
                      boolean overwriteIfExists,
                      boolean confirmOverwrite) {
    // Only the URL's file part is used, so host and protocol are ignored and escaped characters
    // are not decoded.
    saveFile(new File(url.getFile()), text,
             overwriteIfExists, confirmOverwrite);
  }

  /**
   * Writes a CA's text area contents entirely to a disk file that is
   * specified in a string.
   *
   * @param fileName          the name of the file to write to, either
   *                          a name in the local filesystem or a URL
   * @param text              text to write to the file
   * @param isURL             true if fileName is a URL string
   * @param overwriteIfExists pass in true if an existing file may be
   *                          overwritten
   * @param confirmOverwrite  pass in true to ask the user before an
   *                          existing file is overwritten
   */
  public void saveToFile(String fileName, String text,
                         boolean isURL,
                         boolean overwriteIfExists,
                         boolean confirmOverwrite) {
    if (isURL) {

      try {

        URL myURL = new URL(fileName);
        saveFile(new File(myURL.getFile()), text,
                 overwriteIfExists, confirmOverwrite);
      }
      catch (MalformedURLException jme) {
        StringBuffer title = new StringBuffer();
        title.append("URL Save Error");

        StringBuffer msg = new StringBuffer();
        msg.append("Cannot save URL.");

        StringBuffer info = new StringBuffer();
        info.append("Details: ").append(jme.getMessage());

        Install.msgout(6,
                 "CP0016", title, msg,
                 new JTextArea(info.toString()));
      }
    }
    else {
      saveFile(new File(fileName), text,
               overwriteIfExists, confirmOverwrite);
    }
  }

  /**
   * Does nothing; saving a JTree to XML is not supported.
   *
   * @param fileName          the name of the file to write to
   * @param jtree             jtree to write to the file
   * @param overwriteIfExists pass in true if an existing file may be
   *                          overwritten
   * @param confirmOverwrite  pass in true to ask the user before an
   *                          existing file is overwritten
   */
  public void saveJTreeToXML(String fileName, JTree jtree,
                             boolean overwriteIfExists,
                             boolean confirmOverwrite) {
  }

  /**
   * Frees unmanaged references, if any.
   */
  public void freeResources() {

    // Clearing also empties the list the caller passed to setExtensions, since that same list is
    // stored here.
    if (extensions != null) {
      extensions.clear();
      extensions = null;
    }

    resetChoosableFileFilters();

    saveFilter = null;
    suggestedFileName = null;
  }
}
