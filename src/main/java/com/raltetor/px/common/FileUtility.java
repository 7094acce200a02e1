package com.raltetor.px.common;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.project.PxProject;
import com.raltetor.PlatformExpressImpl.design.PxProjectImpl;
import com.raltetor.PlatformExpressImpl.util.AntTaskWrapperImpl;
import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.locator.Locator;

import java.io.BufferedOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileFilter;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Properties;
import java.util.Stack;

/**
 *	This class contains some useful file utility functions.
 */
public class FileUtility {
	
	/**
	 * A filter for excluding CVS directories.
	 */
	public static final FileFilter cvsFilter = new CVSFilter();
	
	private static class CVSFilter implements FileFilter {
		private static final String cvsDirName = decodeString(78, toChars(""));

		@Override
		public boolean accept(File pathname)
		{
			return (pathname.getName().equals(cvsDirName) && pathname
					.isDirectory()) ? false
					: true;
		}

		private static char[] toChars(String encoded)
		{
			char[] chars = encoded.toCharArray();
			if (chars.length < 2) {
				chars[0] ^= 0x4d;
			}
			return chars;
		}

		private static String decodeString(int key, char[] chars)
		{
			for (int i = 0; i < chars.length; i++) {
				int mask;
				switch (i % 7) {
					case 0:
						mask = 123;
						break;
					case 1:
						mask = 125;
						break;
					case 2:
						mask = 103;
						break;
					case 3:
						mask = 53;
						break;
					case 4:
						mask = 112;
						break;
					case 5:
						mask = 39;
						break;
					default:
						mask = 77;
						break;
				}
				chars[i] = (char) (chars[i] ^ (key ^ mask));
			}
			return new String(chars).intern();
		}
	}

	/**
	 * Delete all files and folders in the given path.
	 * @param path the path to remove
	 * @return true if the path was successfully removed
	 */
	public static boolean delete(File path)
	{
		if (path.isDirectory()){
			File [] contents = path.listFiles();
			for (int i=0, len=contents.length; i < len ; ++i){
				delete(contents[i]);
			}
		}
		System.gc();
		return path.delete();
	}

	public static void copyFile(File sourceFile, File destinationFile)
	throws IOException
	{
		if (destinationFile.exists()){
			destinationFile.delete();
		}
		//	Create streams
		FileInputStream inputStream = new FileInputStream(sourceFile);
		FileOutputStream outputStream = new FileOutputStream(destinationFile);
		//	Loop through, adding 1 byte at a time
		int ch;
		while ((ch = inputStream.read()) != -1) {
			outputStream.write(ch);
		}
		inputStream.close();
		outputStream.close();
	}

	public static void copyDir(File inputDir, File toDir)
	{
		PlatformDependent.copyDir(inputDir, toDir);
	}

	/**
	 * Opens a datastream for writing.
	 * @param filename The file to be opened for writing.
	 * @return An open DataOutputStream.
	 * @throws FileNotFoundException Exception thrown if the file was not found.
	 */
	public static DataOutputStream fopen(String filename)
	throws FileNotFoundException
	{
		return new DataOutputStream(new BufferedOutputStream(new FileOutputStream(filename)));
	}

	/**
	 * @param ext
	 * @param recursive
	 * @param dir the abs path
	 * @return array of selected files, which are the longer version of whats in the listFile output
	 */
	public static String [] selectFiles(File dir, String ext, boolean recursive)
	{
		ExtensionFilter filter = new ExtensionFilter(ext);
		String [] files = new String [0]; // result files from subdirectories
		String [] selectedFiles = dir.list(filter); // result files in this dir, pre-recursion
		if (selectedFiles == null){
			System.err.println(messages[10] + dir.toString());
			return new String [0];
		}
		if (recursive){
			File [] subdirs = dir.listFiles();
			for (int idx = 0; subdirs != null && idx < subdirs.length ; ++idx){
				if (subdirs [idx].isDirectory()){
					String [] subfolder = selectFiles(subdirs [idx], ext, recursive);
					for (int fidx = 0; fidx < subfolder.length ; ++fidx){
						subfolder [fidx] = subdirs [idx].getName() + ""
								+ subfolder [fidx];
					}
					files = StringUtility.combineStringArrays(files, subfolder);
			    }
			}
		}
		return StringUtility.combineStringArrays(selectedFiles, files);
	}

	// print the files selected from the directory named by a system property
	private static void printSelectedFiles(String [] args)
	{
		File dir = new File(System.getProperties().getProperty(messages[8]));
		String ext = null;
		boolean  recursive = true;
		if (args != null && args.length > 0){
			ext = args[0];
		}
		if (args != null && args.length > 1){
			recursive  = Boolean.valueOf(args[1]).booleanValue();
		}
		System.err.println(messages[0] + dir.toString() + messages[11]
				+ ext + messages[1] + recursive);
		String [] files = selectFiles(dir, ext, recursive);
		for (int i = 0, len = files.length ; i < len ; ++i){
			String fileName = files[i];
			System.out.println(fileName);
		}
	}
	
	/**
	 * Get the value of the specified property from the properties file. 
	 * @param propFile The properties file to get the property from.
	 * @param key The key in the properties file to get the value for.
	 * @return The property value.
	 */
	public static String getPropertyValue(String propFile, String key)
		throws IOException
	{
		Properties props = new Properties();
		FileInputStream inputStream = new FileInputStream(new File(propFile));
		props.load(inputStream);
		inputStream.close();
		return props.getProperty(key);
	}
	
	private static File findCommonAncestor(File path1, File path2)
	{
		File ancestor = null;
		Stack<File> ancestors1 = getAncestorStack(path1);
		Stack<File> ancestors2 = getAncestorStack(path2);
		while (!ancestors1.empty() && !ancestors2.empty()){
			File tmpAncestor = ancestors1.peek();
			File ancestor1 = ancestors1.pop();
			File ancestor2 = ancestors2.pop();
			if (ancestor1.equals(ancestor2)){
				ancestor = tmpAncestor;
			}
			else {
				break;
			}
		}
		return ancestor;
	}
	
	/**
	 * Push the specified path and all of its ancestors onto a stack.
	 * @param path The path to process.
	 * @return A stack containing the specified path and all of its ancestors.
	 */
	private static Stack<File> getAncestorStack(File path)
	{
		Stack<File> ancestors = new Stack<File>();
		File ancestor = null;
		try {
			ancestor = path.getCanonicalFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		do {
			ancestors.push(ancestor);
		}
		while ((ancestor = ancestor.getParentFile()) != null);
		return ancestors;
	}
	
	/**
	 * Get the relative path of a file or directory with respect to another.
	 * @param aPath The path to make relative.
	 * @param baseDir The directory which the first path is to be made relative to.
	 * @return The first path, relative to the second. 
	 */
	public static File getRelativePath(File aPath, File baseDir)
	{
		File aPathCanonical = null;
		File baseDirCanonical = null;
		try {
			aPathCanonical = aPath.getCanonicalFile();
			baseDirCanonical = baseDir.getCanonicalFile();
		} catch (IOException e) {
			e.printStackTrace();
		}
		String aPathString = aPathCanonical.getPath();
		String baseDirString = baseDirCanonical.getPath();
		String relPathString = baseDirString;
		if (aPathString.equals(baseDirString)) {
			relPathString = "";
		}
		else if (baseDirString.startsWith(aPathString)) {
			relPathString = baseDirString.substring(aPathString.length() + 1);
		}
		else {
			File ancestor = findCommonAncestor(aPathCanonical,
											   baseDirCanonical);
			if (ancestor != null) {
				String parentPrefix = buildParentPrefix(ancestor,
														aPathCanonical);
				String relSuffix = buildRelativeSuffix(ancestor,
													   baseDirCanonical);
				relPathString = parentPrefix + relSuffix;
			}
		}
		return (new File(relPathString));
	}
	
	/**
	 * Get the relative path of a file or directory with respect to another.
	 * @param aPath The absolute path to make relative.
	 * @param baseDirPath The absolute path of the directory which the path to
	 * 		be made relative is relative to.
	 * @return The relative path of <code>aPath</code> with respect to
	 * 		<code>baseDir</code>.
	 */
	public static String getRelativePath(String aPath, String baseDirPath)
	{
		File aFile = new File(aPath);
		File baseDirFile = new File(baseDirPath);
		return getRelativePath(aFile, baseDirFile).getPath();
	}
	
	/**
	 * Builds the prefix of a relative path from a specified descendant up to a
	 * specified ancestor. The prefix is formed by a number of occurrences of
	 * the parent directory indicator equal to the number of directories
	 * between the ancestor and descendant.
	 * @param ancestor
	 * @param descendant
	 * @return The relative path prefix as described above.
	 */
	private static String buildParentPrefix(File ancestor, File descendant)
	{
		String parentPrefix = "";
		File currentDescendant = descendant;
		while (!ancestor.equals(currentDescendant)) {
			parentPrefix += messages[2];
			currentDescendant = currentDescendant.getParentFile();
		}
		return parentPrefix;
	}
	
	/**
	 * Builds the path of the descendant with respect to the ancestor.
	 * @param ancestor
	 * @param descendant
	 * @return The relative path.
	 */
	private static String buildRelativeSuffix(File ancestor, File descendant)
	{
		String relSuffix = "";
		File currentDescendant = descendant;
		while (!ancestor.equals(currentDescendant)) {
			String descName = currentDescendant.getName();
			relSuffix = "" + descName + relSuffix;
			currentDescendant = currentDescendant.getParentFile();
		}
		return relSuffix;
	}
	
	/**
	 * This method exports the specified file or directory and its contents into
	 * a directory structure designed for administrative review. If the supplied
	 * path is a file, it is copied. Otherwise, the entire directory is
	 * recursively copied. Paths already exported since the last call of
	 * <code>initializeSmartExport()</code> are not copied again.
	 * @param path The file or directory to export.
	 * @param studentID The identifier of the student.
	 * @param projectModel The project whose search path locates the file.
	 * @return The absolute path of the newly exported directory.
	 */
	public static String exportFile(String path, String studentID,
			PxProject projectModel) throws Exception {
		
		PxProjectImpl pxProject = (PxProjectImpl)projectModel;
		Locator projectLocator  = pxProject.getProjectLocator();
		
		File exportDir = computeExportDir(path, studentID,
				findSearchRoot(path, projectLocator));
		//create all folders to hold the file
		exportDir.mkdirs();

		File sourceFile = new File(path);
		File targetPath = (sourceFile.isDirectory())?
				exportDir:new File(exportDir, sourceFile.getName());
		smartCopy(sourceFile, targetPath);
		
		return(targetPath.getCanonicalPath());
	}

	public static void initializeSmartExport()
	{
		copiedFiles.clear();
	}
	
	// If they already have been copied, then don't recopy them
	private static final ArrayList<File> copiedFiles = new ArrayList<File>();
	/**
	 * Copy files or directories from the source directory to the destination
	 * directory. Paths already copied since the last call of
	 * <code>initializeSmartExport()</code> are skipped.
	 * @param sourcePath The path to copy from.
	 * @param destPath The path to copy to.
	 * @throws Exception
	 */
	private static void smartCopy(File sourcePath, File destPath)
			throws Exception {
		PxLog.debug(null, messages[5]
				+ sourcePath.getAbsolutePath());

		if (!sourcePath.exists()) {
			return;
		}

		if (copiedFiles.contains(sourcePath)) {
			PxLog.debug(null, messages[7]);
			return;
		}

		if (!sourcePath.isDirectory()) {
				AntTaskWrapperImpl.copy(sourcePath, destPath, null, true);
		}
		else {
			AntTaskWrapperImpl.copyDir(destPath, sourcePath, true);
		}

		copiedFiles.add(sourcePath);
	}
	
	private static File computeExportDir(String assignment, String studentID,
			String studentWorkAreaRoot) {

		File aDirectory, argFile, exportDir, exportRoot;
		String scopedRoot;
		String scopedDir;
		exportRoot = new File(studentID, messages[6]);
		argFile = new File(assignment);
		aDirectory = (argFile.isDirectory()) ? argFile : argFile
				.getParentFile();

		if (!StringUtility.isValidString(studentWorkAreaRoot)) {
			
			scopedRoot = messages[3];

			// Sub-project
			if (aDirectory.getParentFile().getName().equals(
					messages[4])) {

				scopedDir = messages[9]
								+ Math.abs(aDirectory.getAbsolutePath().hashCode())
								+ File.separator + aDirectory.getName();

			} else { // Individual custom file
				scopedDir = aDirectory.getName() + "";
				scopedDir += Math.abs(aDirectory.getAbsolutePath().hashCode());
			}

		} else { // if the search path exists

			scopedRoot = (new File(studentWorkAreaRoot)).getName();
			scopedDir = aDirectory.getAbsolutePath().substring(studentWorkAreaRoot
					.length());

		}

		exportDir = new File(exportRoot, scopedRoot);
		exportDir = new File(exportDir, scopedDir);
		return exportDir;
	}
	
	private static String findSearchRoot(String assignment, Locator locator) {

		String[] sourceDirPaths = locator.getSearchPath().getPaths();
		if ((sourceDirPaths != null)&& sourceDirPaths.length > 0) {
	
			for (String sourceDirPath : sourceDirPaths) {
	
				String sourceDir = new File(sourceDirPath).getAbsolutePath();
	
				if (assignment.startsWith(sourceDir)) {
					return sourceDir;
				}
			}
		}
		return null;
	}

	public static void main(String[] args)
	{
		printSelectedFiles(args);
	}

	private static final String[] messages;

	// Decodes the message strings, stored as two encoded blocks of length-prefixed chunks.
	static {
		String[] decoded = new String[12];
		int count = 0;
		String encoded = "";
		int length = "".length();
		char chunkLength = '\u0016';
		int key = 125;
		int pos = -1;
		boolean secondBlock = false;
		while (true) {
			pos++;
			decoded[count++] = decodeString(key, toChars(encoded.substring(pos, pos + chunkLength)));
			if ((pos += chunkLength) < length) {
				chunkLength = encoded.charAt(pos);
				continue;
			}
			if (secondBlock) {
				break;
			}
			secondBlock = true;
			encoded = "";
			length = "".length();
			chunkLength = '\u0017';
			key = 87;
			pos = -1;
		}
		messages = decoded;
	}

	private static char[] toChars(String encoded)
	{
		char[] chars = encoded.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 9;
		}
		return chars;
	}

	private static String decodeString(int key, char[] chars)
	{
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 3;
					break;
				case 1:
					mask = 39;
					break;
				case 2:
					mask = 100;
					break;
				case 3:
					mask = 1;
					break;
				case 4:
					mask = 119;
					break;
				case 5:
					mask = 94;
					break;
				default:
					mask = 9;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
