/*
 * Holds one installation's choices: target directory, mode flags, user, host and server names, and
 * proxy details. Callers set the fields through the setters; toString renders the set names and
 * directory as labelled lines. copyFrom transfers every field but statePath from another instance.
 * getStatePath derives its value from installDir each time it is read. A fixed text table, built
 * once at class load, supplies the label keys and the path suffix.
 */
package com.raltetor;

import com.raltetor.install.controlpanel.Labels;

import java.io.File;
import java.nio.file.Path;

public class InstallSettings
{
	private Path		installDir	= null;
	private boolean		verbose		= false;
	private boolean		quiet		= false;
	private boolean		advanced	= false;
	private boolean		autoStart	= true;
	private boolean		debug		= false;

	// Properties
	private String		userName	= null;
	private String		hostName	= null;
	private String		serverName	= null;

	// Internal
	private Path		statePath	= null;

	// Advanced
	private String		proxyHost		= null;
	private String		proxyUser		= null;
	private String		proxyPassword	= null;


	@Override
	public String toString()
	{
		// Each non-null value adds one labelled piece in a fixed order: user, host, server, then
		// directory. With all four null the result is an empty string.
		String s = "";

		if (null != userName)
		{
			s += Labels.get(lookupStrings[3]) + userName + lookupStrings[1];
		}
		if (null != hostName)
		{
			s += Labels.get(lookupStrings[5]) + hostName + lookupStrings[6];
		}
		if (null != serverName)
		{
			s += Labels.get(lookupStrings[7]) + serverName + lookupStrings[4];
		}
		if (null != installDir)
		{
			s += Labels.get(lookupStrings[2]) + installDir + "\n";
		}

		return s;
	}


	public InstallSettings()
	{
	}


	public Path getInstallDir()
	{
		return installDir;
	}


	public void setInstallDir(Path pth)
	{
		installDir = pth;
	}


	public boolean getVerbose()
	{
		return verbose;
	}


	public void setVerbose(boolean q)
	{
		verbose = q;
	}


	public boolean getQuiet()
	{
		return quiet;
	}


	public void setQuiet(boolean q)
	{
		quiet = q;
	}


	public boolean getAdvanced()
	{
		return advanced;
	}


	/**
	 * Turning advanced mode off also discards the proxy host, user and password. Turning it back
	 * on does not restore them.
	 */
	public void setAdvanced(boolean adv)
	{
		advanced = adv;
		if (!advanced)
		{
			proxyHost = null;
			proxyUser = null;
			proxyPassword = null;
		}
	}


	public boolean getAutoStart()
	{
		return autoStart;
	}


	public void setAutoStart(boolean start)
	{
		autoStart = start;
	}


	public boolean getDebug()
	{
		return debug;
	}


	public void setDebug(boolean start)
	{
		debug = start;
	}


	public String getUserName()
	{
		return userName;
	}


	public void setUserName(String name)
	{
		userName = name;
	}


	public String getHostName()
	{
		return hostName;
	}


	public void setHostName(String name)
	{
		hostName = name;
	}


	public String getServerName()
	{
		return serverName;
	}


	public void setServerName(String name)
	{
		serverName = name;
	}


	/**
	 * While installDir is set, the path is rebuilt on every call by joining the directory text and
	 * a fixed suffix. With installDir null it returns the last path built, or null if none was
	 * built.
	 */
	public Path getStatePath()
	{
		// Keep path up to date
		if (null != installDir)
		{
			statePath = new File(installDir.toString() + lookupStrings[0]).toPath();
		}
		return statePath;
	}


	public String getProxyHost()
	{
		return proxyHost;
	}


	public void setProxyHost(String name)
	{
		proxyHost = name;
	}


	public String getProxyUser()
	{
		return proxyUser;
	}


	public void setProxyUser(String name)
	{
		proxyUser = name;
	}


	public String getProxyPassword()
	{
		return proxyPassword;
	}


	public void setProxyPassword(String name)
	{
		proxyPassword = name;
	}


	/**
	 * References are shared, not cloned. statePath is skipped because getStatePath rebuilds it. A
	 * null argument throws NullPointerException.
	 */
	public void copyFrom(InstallSettings settings)
	{
		installDir = settings.installDir;
		verbose = settings.verbose;
		quiet = settings.quiet;
		advanced = settings.advanced;
		autoStart = settings.autoStart;
		debug = settings.debug;
		userName = settings.userName;
		hostName = settings.hostName;
		serverName = settings.serverName;
		proxyHost = settings.proxyHost;
		proxyUser = settings.proxyUser;
		proxyPassword = settings.proxyPassword;
	}


	// Decodes an obfuscated string literal
	private static String decode(String s)
	{
		// Each char is XORed with a key picked by its index mod 5; index 7, for example, uses the
		// case-2 key, 16. XOR undoes itself, so applying the method twice returns the input.
		char[] chars = s.toCharArray();
		for (int i = 0; i < chars.length; i++)
		{
			int key;
			switch (i % 5)
			{
				case 0:
					key = 16;
					break;
				case 1:
					key = 78;
					break;
				case 2:
					key = 16;
					break;
				case 3:
					key = 124;
					break;
				default:
					key = 33;
					break;
			}
			chars[i] = (char) (chars[i] ^ key);
		}
		return new String(chars).intern();
	}


private static final String[] lookupStrings = {
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode(""),
    decode("")
};
}
