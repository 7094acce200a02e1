/*
 * Helpers for a Windows setup flow that read and write environment variables in the registry, run
 * helper executables to check privileges and broadcast changes, open files with their associated
 * program, and copy directory trees. The static resource_path is shared state: setPathToResources
 * must run before checkPrivileges or setenv, because helper paths are built by plain
 * concatenation. setenv writes the value, then calls broadcastEnvChange and waits for it, then
 * starts a second helper without waiting. The copy methods are static and use only the shared log.
 */
import com.raltetor.install.toolkit.customdialogs.templates.PADS.RegUtil;

import java.awt.Desktop;
import java.io.File;

import javax.swing.JOptionPane;

public class CommonTools {
	/**
	 * Run with no arguments by checkPrivileges and with "-b" by broadcastEnvChange.
	 */
	private static String checkPrivilidgesExeNm = "CheckPrivileges.exe";
	/**
	 * No separator is inserted, so "C:\\res\\" gives "C:\\res\\CheckPrivileges.exe", while the
	 * empty default leaves the bare file name.
	 */
	private static String resource_path = "";
	
	/**
	 * The field is static, so a path set through any instance is seen by every instance.
	 */
	public void setPathToResources(String path) {
		resource_path = path;
	}
	
	/**
	 * Returns null when name is null, when the key cannot be opened, or when the value is absent;
	 * otherwise the queried data is wrapped in a new String.
	 */
	public String getEnvVar(String name, boolean userScope) {
		String subKey = "SYSTEM\\CurrentControlSet\\Control\\Session Manager\\Environment\\", localSubKey = "Environment\\";
		String value = null;
		int [] value2 = null;
		
		if (name == null){
			return null;
		}
		/*User scope, otherwise machine scope
		 * */
		if (userScope) {
			// Element 0 of the result is used as the key handle and element 1 as a status; the
			// handle is queried and closed only when the status is zero.
			value2 = RegUtil.RegOpenKey(0x80000001, localSubKey, 131097);
				
			if (value2[1] == 0) {
				if(RegUtil.RegQueryValueEx(value2[0],name) != null){
					value = new String(RegUtil.RegQueryValueEx(value2[0],name));
				}
					
				RegUtil.RegCloseKey(value2[0]);
			}				
		}else {
			value2 = RegUtil.RegOpenKey(0x80000002, subKey, 131097);
			if (value2[1] == 0) {
				if(RegUtil.RegQueryValueEx(value2[0],name) != null){
					value = new String(RegUtil.RegQueryValueEx(value2[0],name));
				}
					
					RegUtil.RegCloseKey(value2[0]);
			}				
		}

		
		return value;
	}
	/**
	 * If the key cannot be opened, nothing is written, broadcast or launched, and no error is
	 * reported.
	 */
	public void setenv(String lpValueName, String lpData, boolean userScope) {

		String subKey = "SYSTEM\\CurrentControlSet\\Control\\Session Manager\\Environment", localSubKey = "Environment";
		int [] output = null;		
	
		
		/*User scope, otherwise machine scope
		 * */
		if (userScope) {
			output = RegUtil.RegOpenKey(0x80000001, localSubKey, 983103);
		}else
		    output = RegUtil.RegOpenKey(0x80000002, subKey, 983103);
		
		
		
		// The key is closed before the broadcast, so the change is written before other processes
		// are told about it.
		if (output[1] == 0) {
			RegUtil.RegSetValueEx(output[0], lpValueName, lpData);
			RegUtil.RegCloseKey(output[0]);
			
			/*Refresh environment variables
			 * */
			broadcastEnvChange();
			
			/*Updating environment variables in memory, the process is not waited for
			 * */
			try{
				// The helper is started with "setenv" and not waited for; a failure to start it is
				// only printed.
				String batSetEnaPath = new String(resource_path + "license_install_logic.exe");
				
				String[] cmd = { batSetEnaPath, "setenv" };
				
				Runtime.getRuntime().exec(cmd);
			}catch (Exception e) {
				e.printStackTrace();
			}
			
		}
	     
	
	}

	/**
	 * Trace logger used by checkPrivileges, broadcastEnvChange, copyDir and copyFile.
	 */
	private static LogMessage log;

	/**
	 * Blocks until the helper exits; exit code 0 gives true and any other code gives false. If
	 * starting or waiting fails, the result is false and a warning dialog is shown.
	 */
	public boolean checkPrivileges() {
		boolean privilegiesCheckResult = false;
		String batStrPath = new String(resource_path + checkPrivilidgesExeNm);
		
		log.TRACE("Checking user privileges", "checkPrivileges");
		try {
			String[] cmd = { batStrPath };

			Process cmdCall = Runtime.getRuntime().exec(cmd);
			cmdCall.waitFor();
			if(cmdCall.exitValue() == 0) {
				privilegiesCheckResult = true;
			} else {
				privilegiesCheckResult = false;
			}
			log.TRACE("Privileges (1 - admin / 0 - non admin):" + privilegiesCheckResult, "checkPrivileges");
		} catch (Exception e) {
			privilegiesCheckResult = false;
			log.TRACE("The system failed to check administrative rights!\n" + e.getMessage(), "checkPrivileges");
			e.printStackTrace();
			JOptionPane.showMessageDialog(null, "\n\n The system failed to check administrative rights! \n\n",
					"Rights checking failure", JOptionPane.WARNING_MESSAGE);
		}

		return privilegiesCheckResult;
	}
	
	/**
	 * Waits for the helper to finish but ignores its exit code; failures are only traced.
	 */
	private void broadcastEnvChange() {
		
		String batStrPath = new String(resource_path + checkPrivilidgesExeNm);
		
		log.TRACE("Broadcasting environment changes", "Broadcast");
		try {
			String[] cmd = { batStrPath, "-b" };

			Runtime.getRuntime().exec(cmd).waitFor();

		} catch (Exception e) {
			log.TRACE("The system failed to broadcast environment!\n" + e.getMessage(), "Broadcast");
			e.printStackTrace();
		
		}
		
	}
	
	/**
	 * A missing or unreadable file gets its own dialog; any exception from opening shows the PDF
	 * viewer message.
	 */
	public static void openByFileAssoc(String filePath) {

		if (Desktop.isDesktopSupported()) {
			try {
				File file = new File(filePath);
				if (file.exists() && file.canRead()) {
					Desktop.getDesktop().open(file);
				} else {
					JOptionPane.showMessageDialog(null, "\"" + file + "\" file does not exist or could not be opened.", "Open error", 0);
		
				}
			} catch (Exception e) {
				e.printStackTrace();
				JOptionPane.showMessageDialog(null, "PDF file could not be opened. Make sure you have a PDF viewer program installed (for example: Adobe Reader)", "Open error", 0);
			}
		} else {
			JOptionPane.showMessageDialog(null, "Desktop operations not supported on this machine", "Error", 0);
		}
	}

	/**
	 * Entries are joined with a backslash: with src "A" and entry "b.txt", "A\\b.txt" is copied to
	 * "<absolute dst>\\b.txt". If src does not exist, nothing happens. If dst cannot be created,
	 * the failure is logged and the loop still runs.
	 */
	public static void copyDir(String src, String dst) {
		// Begin recursion
		File dir = new File(src);
		if (dir.exists()) {
			File dest = new File(dst);

			if (!dest.exists()) {
				if (!dest.mkdir()) {
					System.err.println("Cannot create directory " + dst);
					log.TRACE("Cannot create directory " + dst, "copyDir");
				}
			}

			String[] files = dir.list();
			String tmpDest = dest.getAbsolutePath();
			for (String file : files) {
				String srcFile = src + "\\" + file;
				String dstFile = tmpDest + "\\" + file;

				File tmpSrc = new File(srcFile);

				if (tmpSrc.exists()) {
					if (tmpSrc.isDirectory()) {
						copyDir(srcFile, dstFile);
					} else {
						// If it is file, just copy directly
						File tmpDst = new File(dstFile);

						// An existing target file is never overwritten; it is left as it is.
						if (!tmpDst.exists()) {
							if (!copyFile(srcFile, dstFile)) {
								log.TRACE("Cannot copy file " + srcFile + " to " + dstFile, "copyDir");
							}
						} else {
							if (tmpDst.isDirectory()) {
								// A directory with this name already exists; skip the file
								continue;
							}
						}
					}
				} else {
					System.out.println("Source file " + srcFile + " does not exist");
					log.TRACE("Source file " + srcFile + " does not exist", "copyDir");
				}
			}
		}
	}

	/**
	 * Copies with "cmd.exe /c copy ... /Y". Success is judged only by whether the target exists
	 * afterwards, not by the exit code.
	 */
	public static boolean copyFile(String source, String target) {
		File tmpSource = new File(source);
		if (!tmpSource.exists()) {
			System.out.println("Source file " + source + " does not exist.");
			log.TRACE("Source file " + source + " does not exist.", "copyFile");
			return false;
		}
		
		int len = source.length();
		String cQuote = "\"";

		if (len != 0) {
			// Quoting keeps a path with spaces as one argument, so C:\\a b\\x.txt becomes "C:\\a
			// b\\x.txt".
			if (!source.startsWith(cQuote)) {
				source = cQuote + source;
			}
			if (!source.endsWith(cQuote)) {
				source = source + cQuote;
			}
		}
		
		String[] cmd = { "cmd.exe", "/c", "copy",
				source, target, "/Y" };

		try {
			Process tmpProc = Runtime.getRuntime().exec(cmd);
			tmpProc.waitFor();
		} catch (Exception e) {
			System.out.println(e.getMessage());
			String str = new StringBuilder().append(cmd[0]).append(" ").append(cmd[1]).append(" ").append(cmd[2])
					.append(" ").append(cmd[3]).append(" ")
					.append(cmd[4]).append(" ").append(cmd[5]).toString();
			log.TRACE("Command " + str + " was not successful ", "copyFile");
			return false;
		}

		// A target that existed before the copy also gives true.
		tmpSource = new File(target);
		if (tmpSource.exists()) {
			return true;
		}
		System.out.println("Target file " + target + " does not exist.");
		log.TRACE("Target file " + target + " does not exist.", "copyFile");
		return false;
	}
}
