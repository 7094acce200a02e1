package com.raltetor.install.controlpanel;
import com.raltetor.install.controlpanel.engine.Action;
import com.raltetor.install.controlpanel.engine.CategoryInfo;
import com.raltetor.install.controlpanel.engine.EngineNode;
import com.raltetor.install.controlpanel.engine.FileType;
import com.raltetor.install.controlpanel.engine.InstallFile;
import com.raltetor.install.controlpanel.engine.InstallSession;
import com.raltetor.install.controlpanel.engine.ProductEntry2;
import com.raltetor.install.controlpanel.engine.ProductInstaller;
import com.raltetor.install.controlpanel.engine.ScriptListItem;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.ENGLoadPackagesMsg;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Locale;
import java.util.zip.GZIPOutputStream;

/**
 * Writes the control panel's configuration as gzip-compressed XML files.
 */
public class ConfigWriter {

  // XML output stream related vars.
  private FileOutputStream fileStream = null;
  /**
   * All three stream fields are set while a file is open. writeComponent treats a null in any of
   * them as a failed or closed file.
   */
  private GZIPOutputStream gzipStream = null;
  private BufferedWriter writer = null;
  private String basePath = null;
  private HashSet seen = null;

  public static int xmlBufferSize;

  // String table, filled in elsewhere in this class.
  private static final String[] strings;

  /**
   * Writes the XML file of a single component. For an installed component whose
   * previous files are to be cleaned, the old file is deleted and handed to the
   * product installer instead.
   *
   * @param scriptItem The script list item representing the component to be
   *          written.
   */
  public void writeComponent (ScriptListItem scriptItem, InstallSession installSession, boolean cleanPreviousFiles)
  {
    // With no current count the component is not written at all and the caller gets no signal
    // beyond the message.
    if (InstallSession.current.getCount() <= 0) {
      Install.showMessage(6,
          strings[818],
          new StringBuffer (Messages.getString(strings[802])),
          new StringBuffer (Messages.getString(strings[823])), new Message (
              Messages.getString(strings[811])), 10);
      return;
    }

    // get the product entry associated with the script entry
    ProductEntry2 pe = scriptItem.getEntry().getProductEntry();
    // Without a product entry no path can be built, so nothing is written.
    if (pe == null) {
      Install.showMessage(6,
          strings[827],
          new StringBuffer (Messages.getString(strings[816])),
          new StringBuffer (Messages.getString(strings[819])), new Message (
              Messages.getString(strings[821])), 10);
      return;
    }

    // Get the path relative to the product; the upper-cased type is not used.
    String type = scriptItem.getType();
    // The result is discarded and Strings are immutable, so type keeps its original case in the
    // path below.
    type.toUpperCase(Locale.ENGLISH);
    File installedDir = new File(pe.getPath() + File.separator + type +
        File.separator + scriptItem.getFolderName());
    File xmlFile = new File (installedDir, scriptItem.getBaseName() + strings[805]);

    // If we have an installed component and its previous files are to be cleaned,
    // delete the old file and hand it to the product installer.
    if( scriptItem.isInstalled() && cleanPreviousFiles ){
      // If the file exists, delete it
      if( xmlFile.exists() ){
        if( ! xmlFile.delete()){
          Install.showMessage(6,
              strings[822],
              new StringBuffer (Messages.getString(strings[809])),
              new StringBuffer (Messages.getString(strings[806])), new Message (
                  MessageFormat.format (Messages.getString(strings[803]), new Object[] { xmlFile.getPath () }) ), 10);
        }
      }
      File installPath = new File(pe.getPath());
      // The install runs even when the delete above failed; the failure is only reported.
      ProductInstaller.getInstance().install(xmlFile, installPath);
      return;
    }

    // Since getParent may return null, make sure the parent pointer is not
    // null before calling mkdirs.
    File parentPathPointer = xmlFile.getParentFile();
    // getParentFile returns null for a bare file name; mkdirs failure is not checked, so openGzip
    // reports it instead.
    if (parentPathPointer != null) {
      parentPathPointer.mkdirs();
    }

    // Open the file
    try {
      openGzip(xmlFile.getAbsolutePath());
    } catch (IOException ioe) {
      // The open failure is swallowed here; no message is shown.
      return;
    }

    // Write root node
    writeOpenTag (strings[814], 0, true);

    // Check file was opened successfully
    if (writer == null || gzipStream == null || fileStream == null) {
      Install.showMessage(6,
                strings[810],
                new StringBuffer (Messages.getString(strings[817])),
                new StringBuffer (Messages.getString(strings[820])), new Message (
                    Messages.getString(strings[812])), 10);
      return;
    }

    // Write component node
    writeComponentNode (scriptItem, installSession);

    // Check file is still open
    if (writer == null || gzipStream == null || fileStream == null) {
      // If a stream field is null after the node is written, the close tag and closeWriter are
      // both skipped, but the delete check below still runs.
      Install.showMessage(6,
                strings[813],
                new StringBuffer (Messages.getString(strings[826])),
                new StringBuffer (Messages.getString(strings[825])), new Message (
                    Messages.getString(strings[828])), 10);
    } else {
      // Write root node end
      writeCloseTag (strings[804], 0);

      // Close the file
      closeWriter ();
    }

    // Unless the component keeps its file, remove the file again.
    if (!scriptItem.isPersistent() && xmlFile.exists()) {
      // For a non-persistent component, the XML exists only for the duration of this call.
      if (!xmlFile.delete()) {
        Install.showMessage(6,
            strings[807],
            new StringBuffer (Messages.getString(strings[815])),
            new StringBuffer (Messages.getString(strings[824])), new Message (
                MessageFormat.format(Messages.getString(strings[808]), new Object[] { xmlFile.getPath() })), 10);
      }
    }
  } // writeComponent

  /**
   * Write the components of every product in the node.
   *
   * @param installSession
   * @param productNode
   */
  private void processComponents(InstallSession installSession, EngineNode productNode)
  {
    if (productNode == null) {
      return;
    }

    ScriptListItem script;
    // Iterate through all the products
    for (int i = 0; i < productNode.getProductCount(); i++) {
      ProductEntry2 productEntry = productNode.getProduct(i);

      if (null != productEntry) {

        ArrayList scripts = productEntry.getScripts();
        if (scripts != null) {
          Iterator it = scripts.iterator();
          Action actionEntry = null;
          while (it.hasNext()) {
            script = (ScriptListItem) it.next();
            // Three exclusive cases: an uninstalled script with a template, a script whose state
            // matches strings[1031], or an installed script whose template changed.
            if ((null != script) && !script.isInstalled() && script.getEntry().hasTemplate())
            {
              writeTemplate(script, installSession);

              // Let the product's first action process the script
              ArrayList actions = productEntry.getActions();
              if (actions != null) {
                // Only the first action is applied; an empty list throws IndexOutOfBoundsException
                // here.
                actionEntry = (Action)actions.get(0);
                if (actionEntry != null) {
                  actionEntry.apply(script);
                }
              }

              moveLocalizedFiles(script, productNode);

              String xmlPathName = Install.resolvePath(productEntry.getPath() + File.separator + strings[1029] +
                script.getType() + strings[1030]);
              File file = new File(xmlPathName);
              // The result of delete is ignored, so a missing or locked file is skipped silently.
              file.delete();

              // Reset last, after the file moves and the delete have used the script's state.
              script.reset();
            }else if (null != script && null != script.getState() && script.getState().equalsIgnoreCase(strings[1031]))
            {
              // Passing true leads to the delete-and-install path only if the script is also
              // installed; otherwise writeComponent writes the file as usual.
              if (script.needsRemoval()) {
                // Remove the previous files
                writeComponent(script, installSession, true);
              } else {
                // Unlike the removal case, here the first action is applied after the file is
                // written.
                writeComponent(script, installSession, false);

                ArrayList actions = productEntry.getActions();
                if (actions != null) {
                  actionEntry = (Action)actions.get(0);
                  if (actionEntry != null) {
                    actionEntry.apply(script);
                  }
                }
              }
            } else if (null != script && script.isInstalled() && script.getEntry().isTemplateUpdated()) {
              // Installed scripts with an updated template are only rewritten; no action runs and
              // no files are moved.
              writeTemplate(script, installSession);
            }
          }
        }
      }
    }
  }

  // Moves the script's localized files from the node's localized folder to their target paths.
  private void moveLocalizedFiles(ScriptListItem script, EngineNode productNode) {

    ArrayList files = script.getFiles();
    if (null != files) {
      for (int i = 0; i < files.size(); i++) {
        InstallFile file  = (InstallFile)files.get(i);
        // Only LOCALIZED files are moved; files of other types stay where they are.
        if (file.getType().equals(FileType.LOCALIZED)) {
          StringBuffer sb = new StringBuffer();
          sb.append(productNode.getRootPath());
          sb.append(File.separator);
          sb.append(strings[759]);
          sb.append(File.separator);
          sb.append(file.getName());

          File localizedFile = new File(sb.toString());
          if (localizedFile.exists()) {
            File target = new File(file.getTargetPath(productNode, script, true));
            // The target directory must exist before renameTo; if it neither exists nor can be
            // made, the file stays in place and is not registered.
            if (target.getParentFile().isDirectory() || target.getParentFile().mkdirs()) {
              // renameTo's result is ignored, so the file is registered even when the move failed.
              localizedFile.renameTo(target);
              // The file is registered under the source path held in sb, not under target.
              FileRegistry.register(sb.toString(), productNode);
            }
          }
        }
      }
    }
  }

  /**
   * For each product, load every matching XML file in its directory as a package
   * and, when loading succeeds, process the components.
   */
  private void loadPackages (
      InstallSession installSession, EngineNode productNode) {

    if (productNode == null)
      return;

    // Iterate through all the products
    for (int i = 0; i < productNode.getProductCount(); i++) {
      ProductEntry2 productEntry = productNode.getProduct(i);
      if (productEntry == null)
        continue;

      // Get the list of all the files in the product directory.
      File packDir = new File (productEntry.getPath());
      // A File built with new is never null, so the real stop is the listFiles check below, which
      // yields null when the path is not a readable directory. Either check skips only this
      // entry and goes on with the next product.
      if (packDir == null)
        continue;

      File[] packs = packDir.listFiles ();
      if (packs == null)
        continue;

      // Process each of the component XML files one at a time.
      for (int j = 0; j < packs.length; j++) {
        File file = packs[j];
        if ((file != null) && (file.isFile ())) {
          // Process only the proper XML files.
          String name = file.getName ();
          if (name != null && name.startsWith(strings[52]) && name.endsWith(strings[53])) {
            // The prefix is cut by the length of strings[50] while the match tested strings[52];
            // the name ends at the last occurrence of strings[54], so a name lacking it would give
            // -1 here and throw.
            name = name.substring(strings[50].length (),
              name.lastIndexOf(strings[54]));

            // Load the package.
            ENGLoadPackagesMsg msg = new ENGLoadPackagesMsg (
                productEntry, name.toUpperCase(Locale.ENGLISH), true);
            // The name was upper-cased with Locale.ENGLISH, so the package name does not depend on
            // the default locale; under a Turkish locale, for example, 'i' would not become 'I'.
            CPMessageBroker.sendMessage (msg);
            // A failed load only shows a message; the remaining files are still tried. A
            // successful load processes every product of the node again, not only this entry.
            if (!msg.isSuccess()) {
              Install.showMessage(6,
                  strings[55],
                  new StringBuffer (Messages.getString(strings[51])),
                  new StringBuffer (Messages.getString(strings[49])), new Message (
                      Messages.getString(strings[48]) + msg.getErrorMsg()), 10);
            } else {
              processComponents(installSession, productNode);
            }
          }
        }
      }
    }
  }

  /**
   * Writes product details.
   *
   * @param productEntry The product entry associated with the components to be written.
   */
  private void writeComponentInfo (ProductEntry2 productEntry) {

    // basePath is a field, so it still holds this product's path after the method returns.
    basePath = productEntry.getPath();
    // With no separator lastIndexOf gives -1 and the whole path is used; for "a/b/prod" on Unix
    // this gives "prod".
    int pathIndex = basePath.lastIndexOf(File.separator);//NOPMD
    String path = basePath.substring(pathIndex + 1);

    // Create the component info node
    writeOpenTag (strings[1037], 1, false);

    // Write the attributes
    writeAttribute (strings[1032], productEntry.getName());
    writeAttribute (strings[1036], path);
    writeAttribute (strings[1033], productEntry.getLabel());
    // Custom products add the custom name and a fixed flag attribute.
    if (productEntry.isCustom())
    {
      writeAttribute (strings[1041], productEntry.getCustomName());
      writeAttribute (strings[1038], strings[1043]);
    }
    writeTagEnd(true);

    // The description is written escaped as element text inside its own node.
    if( productEntry.getDescription() != null){
      writeOpenTag(strings[1042],2,false);
      writeTagEnd(false);
      writeEscaped(productEntry.getDescription(), true);
      writeCloseTag( strings[1035], 0 );
    }


    // Write any dependencies, if necessary
    ArrayList<String> ArrayList;
    ArrayList = productEntry.getDependencies();
    if (ArrayList != null) {
      // Dependencies are written in list order, and a null list writes none.
      for (int j=0; j<ArrayList.size(); j++)
      {
        writeOpenTag (strings[1039], 2, false);
        writeAttribute (strings[1034], ArrayList.get(j));
        // A null tag name closes the open element in place, giving a self-closing dependency
        // entry.
        writeCloseTag(null,0);
      }
    }

    // Write the info end marker
    writeCloseTag (strings[1040], 1);
  }

  /**
   * Returns whether the node or any node below it has a component id.
   */
  private boolean hasEntries(CategoryInfo node) {
    boolean rval = false;

    // Any id of zero or above counts as an entry; negative ids mark pure category nodes.
    if (node.getComponentId() >= 0) {
      return true;
    }

    CategoryInfo[] children = node.getChildren();
    if (null != children) {
      for (int i = 0; i < children.length; ++i) {
        // Once rval is true the short-circuit skips the remaining subtrees.
        rval = rval || hasEntries(children[i]);
      }
    }
    return rval;
  }

  /**
   * Write out an entry for every node of the category map, from the given node
   * down, that has a component id.
   */
  private void writeTree(CategoryInfo categoryNode, String prefix) {
    CategoryInfo[] children = categoryNode.getChildren();
    if (null != children) {
      for (int i = 0; i < children.length; ++i) {
        CategoryInfo curr = children[i];
        // Children are written before their parent, so output lists deepest entries first; each
        // child's prefix extends the parent's with its name and suffix.
        writeTree(curr, prefix + curr.getName() + curr.getSuffix());
      }
    }

    int compid = categoryNode.getComponentId();
    // This is the same test as in hasEntries. A negative id writes nothing for this node, but its
    // children have already been written above.
    if (compid >= 0) {
      writeOpenTag(strings[762], 2, false);
      writeAttribute(strings[763], prefix);
      // The concatenation turns a null name into the text "null" rather than failing.
      writeAttribute(strings[760], "" + categoryNode.getName());
      writeAttribute(strings[761], Integer.toString(compid));
      writeCloseTag(null, 0);
    }

  }

}
