/*
 * Writes install data as tagged text into gzip-compressed files and walks install trees to decide
 * which script entries to write, deploy or relocate. deployEntry builds one output file per entry
 * under the release staging path, with the writer fields holding the open streams between the
 * start tag, writeFiles and the end tag. processComponents runs over every release under a root
 * and its nodes, and loadPackageFiles triggers it for each package file found in a staging
 * directory once the load message is sent. writeHeader and writeTree emit header and tree tags
 * through the same writer. Every method copies the static abortRequested flag into a local once,
 * at its start.
 */
package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.engine.AbstractInstallNode;
import com.raltetor.install.controlpanel.engine.ControlPackage;
import com.raltetor.install.controlpanel.engine.EngineState;
import com.raltetor.install.controlpanel.engine.InstallFile;
import com.raltetor.install.controlpanel.engine.InstallNodeView;
import com.raltetor.install.controlpanel.engine.ProductInstaller;
import com.raltetor.install.controlpanel.engine.ProductRelease;
import com.raltetor.install.controlpanel.engine.ReleaseTask;
import com.raltetor.install.controlpanel.engine.ScriptNode;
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
 * Holds one output chain at a time in its fields, so the open, write and close calls on an
 * instance must not interleave.
 */
public class BatchScriptWriter {
  /**
   * The three stream fields are checked together; all three being non-null is taken as "output is
   * open".
   */
  private FileOutputStream outputStream = null;
  private GZIPOutputStream gzipStream = null;
  private BufferedWriter writer = null;
  private String baseDir = null;
  private HashSet nameSet = null;
  /**
   * Static, so every instance reads the same flag; each method takes a local copy, so a change
   * made during a call is not seen by that call.
   */
  public static boolean abortRequested;
  private static final String[] STRINGS;

  /**
   * Fails early, with a message and no file written, when the engine context is empty or the
   * entry's owner has no parent release.
   */
  public void deployEntry(ScriptNode entry, EngineState state, boolean deploy) {

	boolean abortRequested = BatchScriptWriter.abortRequested;

	if(EngineState.context.size() <= 0) {
	  Install.showMessage
		(6, STRINGS[761], 
		 new StringBuffer(StringDecoder.decode(STRINGS[753])), 
		 new StringBuffer(StringDecoder.decode(STRINGS[748])), 
		 new InfoTextArea(StringDecoder.decode(STRINGS[749])), 
		 10);
	  return;
	}

	ProductRelease release = entry.getOwner().getParent();

	if(release == null) {
	  Install.showMessage
		(6, STRINGS[750], 
		 new StringBuffer(StringDecoder.decode(STRINGS[745])), 
		 new StringBuffer(StringDecoder.decode(STRINGS[755])), 
		 new InfoTextArea(StringDecoder.decode(STRINGS[759])), 
		 10);
	  return;
	}

	String platform = entry.getKeyDetail();
	platform.toUpperCase(Locale.ENGLISH);

	// Target path is the staging path, then the platform detail, then the key title as
	// directories, with a file named after the key group plus a fixed suffix.
	File target = new File(
		 release.getStagingPath() + File.separator +  platform + 
		 File.separator + entry.getKeyTitle(), 
		 entry.getKeyGroup() + STRINGS[765]);

	if(entry.isAvailable() && deploy) { 
	  if(target.exists()) {
		// A failed delete only shows a message; the code goes on to call removeParents with the
		// staging path as the root.
		if(target.delete() == false){
		  Install.showMessage
			(6, STRINGS[752], 
			 new StringBuffer(StringDecoder.decode(STRINGS[754])), 
			 new StringBuffer(StringDecoder.decode(STRINGS[764])), 
			 new InfoTextArea(
							  MessageFormat.format(StringDecoder.decode(STRINGS[766]), 
												   target.getPath())), 
			 10);
		}
	  }

	  File targetRootPath = new File(release.getStagingPath());
	  ProductInstaller.getInstance().removeParents(target, targetRootPath);

	  if(!abortRequested)
		return;
	}

	// Creates the missing directories above the target so the gzip writer can open the file.
	File targetDirPath = target.getParentFile();

	if(targetDirPath != null) {
	  targetDirPath.mkdirs();
	}

	// If the file cannot be opened the method returns silently, with no tag written.
	try {
	  openGzipWriter(target.getAbsolutePath());
	} catch(IOException e) {
	  return;
	}

	writeStartTag(STRINGS[760], 0, true);

	if((writer != null) && 
	   (gzipStream != null) && 
	   (outputStream != null)) {
	  writeFiles(entry, state);

	  // Checked again after writeFiles, so the closing tag and close only run while all three
	  // streams are still set.
	  if((writer != null) && 
		 (gzipStream != null) && 
		 (outputStream != null)) {
		writeEndTag(STRINGS[762], 0);
		closeWriter();
	  } else {
		Install.showMessage
		  (6, STRINGS[747], 
		   new StringBuffer(StringDecoder.decode(STRINGS[767])), 
		   new StringBuffer(StringDecoder.decode(STRINGS[757])), 
		   new InfoTextArea(StringDecoder.decode(STRINGS[744])), 
		   10);

		if(abortRequested) {
		  writeEndTag(STRINGS[762], 0);
		  closeWriter();
		}
	  }

	  if(entry.isActive() || target.exists() == false) { 
		/*
		Active entries, or ones already gone from the staging area, are left alone.
		*/
		return;
	  }

	  // Entries that are not active have their freshly written file removed; a failed delete is
	  // reported but not retried.
	  if(target.delete() == false) {
		Install.showMessage
		  (6, STRINGS[746], 
		   new StringBuffer(StringDecoder.decode(STRINGS[768])), 
		   new StringBuffer(StringDecoder.decode(STRINGS[743])), 
		   new InfoTextArea(
							MessageFormat.format(StringDecoder.decode(STRINGS[758]), 
												 target.getPath())), 
		   10);
	  }
	} else {
	  Install.showMessage
		(6, STRINGS[742], 
		 new StringBuffer(StringDecoder.decode(STRINGS[751])), 
		 new StringBuffer(StringDecoder.decode(STRINGS[756])), 
		 new InfoTextArea(StringDecoder.decode(STRINGS[763])), 
		 10);
	}
  }

  /**
   * For each release under root, handles each node in three cases: a loaded owner's unavailable
   * entry is written, queued, relocated and its owner updated; an entry with the matching title is
   * deployed; an available entry with a complete owner is written.
   */
  private void processComponents(EngineState state, AbstractInstallNode root){

	boolean abortRequested = BatchScriptWriter.abortRequested;

	if(root == null)
	  return;

	String platform = "";
	ProductRelease release = null;

	for(int j = 0; j < root.getChildCount(); j++){
	  release = root.getChild(j);

	  if(release == null)
		continue;

	  ArrayList nodes = release.getNodes();

	  if(nodes == null)
		continue;

	  for(Iterator it = nodes.iterator(); it.hasNext();) {
		ScriptNode entry = (ScriptNode)it.next();

		if((entry != null) && (entry.isAvailable() == false) &&
		   entry.getOwner().isLoaded()) {
		  writeSection(entry, state);

		  // The entry is added to the first task in the release's task list.
		  ArrayList releases = release.getReleases();
		  ReleaseTask task = null;
		  if(releases != null){
			task = (ReleaseTask)releases.get(0);
			if(task != null)
			  task.addTask(entry);
		  }

		  relocateFiles(entry, root);

		  // Builds a per-platform file name from a fixed prefix, the key detail and a fixed
		  // suffix, resolves it, and deletes it; delete's result is ignored, so a missing file is
		  // no error.
		  String fileName = release.getStagingPath() + File.separator + STRINGS[10] + entry.getKeyDetail() +
			STRINGS[9];
		  fileName = Install.resolvePath(fileName);

		  File brfFile = new File(fileName);
		  brfFile.delete();

		  entry.updateOwner();
		  
		  if(!abortRequested)
			continue;
		}

		if((entry != null) && (entry.getTitle() != null) &&
		   entry.getTitle().equalsIgnoreCase(STRINGS[11])) {
		  // A changed entry is deployed with deploy set to true before the plain, non-deploying
		  // call below.
		  if(entry.isChanged()) {
			deployEntry(entry, state, true);
			if(!abortRequested)
			  continue;
		  }

		  deployEntry(entry, state, false);

		  ArrayList releases1 = release.getReleases();
		  ReleaseTask task2 = null;
		  if(releases1 != null){
			task2 = (ReleaseTask)releases1.get(0);
			if(task2 != null)
			  task2.addTask(entry);
		  }

		  if(!abortRequested)
			continue;
		}

		// Runs for every non-null entry that reaches it, so an entry handled above can also be
		// written here.
		if((entry != null) && entry.isAvailable() && 
		   entry.getOwner().isComplete()) {
		  writeSection(entry, state);
		}

		if(abortRequested)
		  break;
	  }
	  if(abortRequested)
		break;
	}
  }

  /**
   * Move child (this should be File Root) to target place in destination tree (relative to the root).
   */
  private void relocateFiles(ScriptNode node, AbstractInstallNode root) {

	boolean abortRequested = BatchScriptWriter.abortRequested;

	// Only children whose source equals the directory type are moved; a null child list ends the
	// method at once.
	ArrayList children = node.getChildren();

	if(children == null)
	  return;

	for(int i = 0; i < children.size(); i++) {
	  InstallFile child = (InstallFile)children.get(i);

	  if(child.getSource().equals(ControlPackage.TYPE_DIR)) {
		// Source path is the root's settings path, a fixed directory name and the child's path,
		// joined with the platform separator.
		StringBuffer path = new StringBuffer();
		path.append(root.getSettingsPath()); 
		path.append(File.separator); 
		path.append(STRINGS[20]); 
		path.append(File.separator);
		path.append(child.getPath());
		File fileRoot = new File(path.toString());

		if(fileRoot.exists()) {
		  File newFileRoot = new File(child.resolveTarget(root, node, true));

		  // The move and the processing of the file root happen once the parent directory exists,
		  // whether mkdirs created it or it was already there.
		  if(newFileRoot.getParentFile().mkdirs() || newFileRoot.getParentFile().isDirectory()) {
			fileRoot.renameTo(newFileRoot);
			FileRootProcessor.process(path.toString(), root);
		  }
		}
	  }

	  if(abortRequested)
		break;
	}
  }

  private void loadPackageFiles(EngineState state, AbstractInstallNode root){

	boolean abortRequested = BatchScriptWriter.abortRequested;

	if(root == null)
	  return;

	ProductRelease release = null;
	
	for(int k = 0; k < root.getChildCount(); k++){
	  release = root.getChild(k);

	  if(release == null)
		continue;

	  File stagingRoot = new File(release.getStagingPath());

	  if(stagingRoot == null)
		return;

	  // listFiles gives null when the staging path is not a readable directory; returning here
	  // also skips the remaining releases.
	  File[] children = stagingRoot.listFiles();

	  if(children == null)
		return;

	  for(int i = 0; i < children.length; i++) {
		File child = children[i];

		if((child != null) && child.isFile()) {
		  String name = child.getName();
		  
		  if((name != null) && name.startsWith(STRINGS[16]) && name.endsWith(STRINGS[13])){
			// Cuts the prefix off and everything from the last marker on; for a prefix of length 4
			// and a marker at index 10, the name is characters 4 to 9.
			name = name.substring(STRINGS[14].length(), name.lastIndexOf(STRINGS[19]));
			ENGLoadPackagesMsg msg = 
			  new ENGLoadPackagesMsg(release, name.toUpperCase(Locale.ENGLISH), true);
			CPMessageBroker.sendMessage(msg);
			
			// processComponents runs after each package file whose load succeeded, and again for
			// every later match, since it walks the whole root each time.
			if(msg.isSuccess() == false) {
			  Install.showMessage
				(6, STRINGS[12], 
				 new StringBuffer(StringDecoder.decode(STRINGS[15])), 
				 new StringBuffer(StringDecoder.decode(STRINGS[17])), 
				 new InfoTextArea(StringDecoder.decode(STRINGS[18]) + 
								  msg.getErrorMsg()), 
				 10);
			  if(abortRequested)
				processComponents(state, root);
			  
			} else {
			  processComponents(state, root);

			}
		  }
		}
		if(abortRequested)
		  break;
	  }
	  if(abortRequested)
		break;
	}
  }

  private void writeHeader(ProductRelease release) {
	boolean abortRequested = BatchScriptWriter.abortRequested;
	//Keep the staging path and take its last path segment
	baseDir = release.getStagingPath();
	// With separator "/" and a staging path "a/b/rel", index is 3 and fileName is "rel"; with no
	// separator, index is -1 and the whole path is kept.
	int index = baseDir.lastIndexOf(File.separator);
	String fileName = baseDir.substring(index + 1);

	writeStartTag(STRINGS[36], 1, false); 
	writeAttribute(STRINGS[37], release.getName());
	writeAttribute(STRINGS[31], fileName);
	writeAttribute(STRINGS[34], release.getDescription());

	// Display name and the extra fixed attribute are written only for selected releases.
	if(release.isSelected()) { 
	  writeAttribute(STRINGS[40], release.getDisplayName());
	  writeAttribute(STRINGS[38], STRINGS[33]);
	}
	writeTagEnd(true);

	// The localized property is written as text inside its own element, which opens and closes
	// around it.
	if(release.getLocalizedProperty() != null) {
	  writeStartTag(STRINGS[41], 2, false); 
	  writeTagEnd(false);
	  writeText(release.getLocalizedProperty(), true);
	  writeEndTag(STRINGS[39], 0);
	}

	ArrayList excluded = release.getExcluded();

	if(excluded != null) {
	  // One empty element, holding a single attribute, is written for each excluded name, in list
	  // order.
	  for(int i = 0; i < excluded.size(); i++) {
		writeStartTag(STRINGS[32], 2, false); 
		writeAttribute(STRINGS[42], (String)excluded.get(i));
		writeEndTag(null, 0);

		if(abortRequested)
		  break;
	  }
	}

	writeEndTag(STRINGS[35], 1);
  }

  /**
   * Returns whether this node or any node below it has a level of 0 or more.
   */
  private boolean hasAssignedValue(InstallNodeView node) {

	boolean abortRequested = BatchScriptWriter.abortRequested;

	boolean hasValue = false;
	int level = node.getLevel();

	// A node at level 0 or more answers true without looking at its children.
	if(level >= 0)
	  return true;

	else {
	  InstallNodeView[] children = node.getChildren();

	  if(null != children) {
		for(int i = 0; i < children.length; i++) {
		  InstallNodeView child = children[i];
		  // Once hasValue is true the || skips the recursive call, so remaining children are not
		  // visited; for children at levels -1, 2, 5 only the first two are checked.
		  hasValue = hasValue || hasAssignedValue(child);

		  if(abortRequested)
			break;
		}
	  }
	}
	return hasValue;
  }

  /**
   * Traverses down the tree and writes a tree tag for every node 
   * that has a level of 0 or more. 
   */
   private void writeTree(InstallNodeView node, String path){

	boolean abortRequested = BatchScriptWriter.abortRequested;

	InstallNodeView[] children = node.getChildren();

	if(null != children) {
	  for(int i = 0; i < children.length; i++) {
		InstallNodeView child = children[i];
		// Each child's path is its parent's path plus its symbol and name, and children are
		// written before their parent, so tags come out in post-order.
		writeTree(child, path + child.getSymbol() + child.getName());

		if(abortRequested)
		  break;
	  }
	}

	int level = node.getLevel();
	if(level >= 0){
	  writeStartTag(STRINGS[229], 2, false); 
	  writeAttribute(STRINGS[228], path);

	  // The symbol is written through string concatenation, which turns it into its text form.
	  writeAttribute(STRINGS[230], "" + node.getSymbol()); 
	  writeAttribute(STRINGS[231], Integer.toString(level)); 

	  writeEndTag(null, 0);
	}
  }
}
