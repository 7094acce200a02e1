package com.raltetor.svassist.common.jlc;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URL;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Plugin;
import org.osgi.framework.Bundle;
import org.osgi.framework.BundleContext;

public class FeatureMgrPlugin extends Plugin {

	public static final String PLUGIN_ID;
	private static FeatureMgrPlugin plugin;
	private static String platformDir = null;
	private static String osArch = null;
	private static String toolPath = null;
	private static String configPath = null;	
	private static String libPath = null;	
	private static String message;
	
	private final static String strings[];	
	static {
		String[] decoded = new String[32];
		int index = 0;
		setMessage("");
		// the string table is packed in two encoded blocks of length-prefixed chunks
		String packed = "";
		int packedLength = "".length();
		char chunkLength = '\n';
		int pos = -1;
		while (true) {
			pos++;
			decoded[index++] = decode(96, toChars(packed.substring(pos, pos + chunkLength)));
			if ((pos += chunkLength) >= packedLength)
				break;
			chunkLength = packed.charAt(pos);
		}
		packed = "";
		packedLength = "".length();
		chunkLength = '\u0003';
		pos = -1;
		while (true) {
			pos++;
			decoded[index++] = decode(37, toChars(packed.substring(pos, pos + chunkLength)));
			if ((pos += chunkLength) >= packedLength)
				break;
			chunkLength = packed.charAt(pos);
		}
		strings = decoded;
		PLUGIN_ID = strings[11];
	}
	
	public static String getToolPath() {
		return toolPath;
	}

	public static String getConfigPath() {
		return configPath;
	}

	public static String getLibPath() {
		return libPath;
	}
		
	public FeatureMgrPlugin() {
		plugin = this;
	}
	
	@Override
	public void start(BundleContext context) throws Exception {
		super.start(context);
		String status = FeatureMgr.getStatus();
		try {
			osArch = getSupportedArch();
			platformDir = getPlatformName();
			String pluginPath = buildPluginPath();
			setPaths(pluginPath);
			initLibPath();
			if (status == null) setMessage("");
		} catch (Exception e) {
			throw e;
		}
	}

	@Override
	public void stop(BundleContext context) throws Exception {
		shutdown();
		plugin = null;
		FeatureMgr.getStatus();
		super.stop(context);
		try {
			if (getMessage() == null) FeatureMgr.setStatus("");
		} catch (Exception e) {
			throw e;
		}
	}

	public static FeatureMgrPlugin getInstance() {
		return plugin;
	}

	private String buildPluginPath() {
		String pluginPath = null;
		Bundle pluginCurrent = getBundle();		
		URL pluginUrlRoot = pluginCurrent.getEntry(strings[27]);	
		URL pluginUrlLocal = null;
		try {
			pluginUrlLocal = FileLocator.toFileURL(pluginUrlRoot);			
			pluginPath = toFilePath(pluginUrlLocal);
			pluginPath += File.separatorChar + strings[24] + File.separatorChar + platformDir + File.separatorChar + strings[3];
		} catch (Exception e) { 
			System.out.println(e.getMessage());
		}
		return pluginPath;
	}
	
        private void initLibPath() {
                String pluginPath = null;
                Bundle pluginCurrent = getBundle();             
                URL pluginUrlRoot = pluginCurrent.getEntry(strings[6]);       
                URL pluginUrlLocal = null;
                try {
                        pluginUrlLocal = FileLocator.toFileURL(pluginUrlRoot);                 
                        pluginPath = toFilePath(pluginUrlLocal);
                        libPath = pluginPath + File.separatorChar + strings[19] + File.separatorChar +
				  platformDir + File.separatorChar + strings[30] + File.separatorChar;
			libPath += ((Platform.getOS().equals(strings[9]))? strings[30] : "");
			libPath += strings[17];
			libPath += ((osArch.equals(strings[2]))? strings[20] : "");
			libPath += ((Platform.getOS().equals(strings[9]))? strings[12] : strings[8]);
                } catch (Exception e) { 
                        System.out.println(e.getMessage());
                }
        }
	
	private String toFilePath(URL url) throws Exception {
		try {
			if (url == null) return null;
			return new File(url.getPath()).getCanonicalPath();
		} catch (Exception e) {
			String msg = strings[29];
			throw new Exception(msg);
		}
	}
	
	private String getPlatformName() throws Exception {
		try {
			if (Platform.getOS().equals(strings[14])) {
				if (osArch.equals(strings[2]))
					return (new String(strings[26]));
				else
					return (new String(strings[18]));
			} else if (Platform.getOS().equals(strings[4])) {
				if (osArch.equals(strings[2]))
					return (new String(strings[25]));
				else
					return (new String(strings[13]));
			} else {
				String msg = Platform.getOS() + strings[5];
				throw new Exception(msg);
			}
		} catch (Exception e) {
			throw e;
		}
	}

	private String getSupportedArch() throws Exception {
		try {
			if ( (Platform.getOSArch().equals(strings[2])) || (Platform.getOSArch().equals(strings[28])) )
				return Platform.getOSArch();
		} catch (Exception e) {
			throw e;
		}
		String msg = Platform.getOSArch() + strings[31];
		throw new Exception(msg);
	}
	
    private void setPaths(String pluginPath) {
	String status = FeatureMgr.getStatus();

    	if(pluginPath == null) {
        	System.out.println(strings[15]);
    		return;
    	}
    	
        configPath = pluginPath + File.separatorChar + strings[21];
        
        if(Platform.getOS().equals(strings[22])) {
        	toolPath = pluginPath + File.separatorChar + ((osArch.equals(strings[16]))? strings[1] : strings[10]);
        	if (status != null) return;
        }        		
    	toolPath = pluginPath + File.separatorChar + strings[23];    

		runCommand(toolPath);
    }
    
    private void runCommand(String toolPath) {
		if (Platform.getOS().equals(strings[4])) return;

		Process p;
		String[] cmds = {strings[0], strings[7], toolPath};
		try {
			p = Runtime.getRuntime().exec(cmds);
			InputStream is = p.getInputStream();
			InputStreamReader isr = new InputStreamReader(is);
			BufferedReader br = new BufferedReader(isr);
			String line = null;
			while ((line = br.readLine()) != null)
				System.out.println(line);
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}
    }
    
	public static boolean isEnabled() {
		return FeatureMgr.isEnabled();
	}
	
	public static boolean isActive() {
		return FeatureMgr.isActive();
	}
	
	public void shutdown() {
		FeatureMgr.shutdown();
	}
	
	public static void setMessage(String msg) {
		message = msg;
	}

	public static String getMessage() {
		return message;
	}

	private static char[] toChars(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x3e;
		}
		return chars;
	}

	private static String decode(int key, char[] chars) {
		for (int n = 0; n < chars.length; n++) {
			int mask;
			switch (n % 7) {
				case 0:
					mask = 10;
					break;
				case 1:
					mask = 34;
					break;
				case 2:
					mask = 107;
					break;
				case 3:
					mask = 107;
					break;
				case 4:
					mask = 68;
					break;
				case 5:
					mask = 28;
					break;
				default:
					mask = 62;
					break;
			}
			chars[n] = (char) (chars[n] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
