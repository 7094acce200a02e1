/*
 * Implements the LicenseBase operations with external commands. Path entries, counts, base names
 * and versions each come from the first output line of a short-lived process. Feature checks go to
 * the long-lived FeatureProcess children kept in featureProcesses. patchVersion sends one request
 * to the registered children in insertion order through a single-thread executor with a timeout.
 * Failures are printed and replaced by fixed defaults.
 */
package com.raltetor;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.text.MessageFormat;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.TimeoutException;

public class ProcessLicenseManager extends LicenseBase
{
	/**
	 * Insertion order fixes the order in which queryAllFeatures asks the children; registering a
	 * name twice keeps the first process.
	 */
	private LinkedHashMap<String, FeatureProcess> featureProcesses = new LinkedHashMap<String, FeatureProcess>();
	String featureName = "";
	private int timeoutSeconds = 5;
	/**
	 * A single worker thread runs queries one at a time, in the order they are submitted.
	 */
	private ExecutorService executor = Executors.newSingleThreadExecutor();

	// command strings are stored XOR-encoded and decoded once at class load
	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode("")
	};

	public static ProcessLicenseManager instance = new ProcessLicenseManager();

	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++)
		{
			int key;
			switch(i % 5)
			{
				case 0:
					key = 29;
					break;
				case 1:
					key = 48;
					break;
				case 2:
					key = 45;
					break;
				case 3:
					key = 60;
					break;
				default:
					key = 101;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	public static ProcessLicenseManager getInstance()
	{
		return instance;
	}

	@Override
	public String getNextPathEntry()
	{
		return nextPathEntry();
	}

	@Override
	public void setTimeout(int timeoutTenthSeconds)
	{
		// Converts tenths to whole seconds, rounding down, with a floor of 1: 25 tenths gives 2
		// seconds and 5 tenths gives 1.
		this.timeoutSeconds = Math.max(timeoutTenthSeconds / 10, 1);
	}

	@Override
	public int registerFeature(String feature)
	{
		return addFeature(feature);
	}

	@Override
	public String licenseCheckout()
	{
		return "";
	}

	@Override
	public void setFeatureName(String featureName)
	{
		this.featureName = featureName;
	}

	@Override
	public int patchVersion(String feature, String version)
	{
		// An empty version returns 0 without asking any child.
		if(version.length() == 0)
		{
			return 0;
		}
		return queryAllFeatures(feature + " " + version);
	}

	@Override
	public void close()
	{
		closeAll();
	}

	@Override
	public void reset()
	{
		clear();
	}

	@Override
	public int getCount()
	{
		return queryCount();
	}

	/**
	 * These fields hold the path-entry iteration between nextPathEntry calls; clear resets them.
	 */
	Process process = null;
	String[] outputLines = null;
	int outputIndex = 0;

	/**
	 * Returns one entry per call. The first call runs a command, splits its first output line on
	 * File.pathSeparator and starts at index 1, so element 0 is never returned. When the entries
	 * run out, it returns "" and nulls the process, and -1 plus the increment resets the index to
	 * 0, so the next call runs the command again. With classPathOverride set, outputLines is
	 * rebuilt on every call: from index 0 the override is returned, then "", and so on
	 * alternately.
	 */
	private String nextPathEntry()
	{
		String result = "";
		try
		{
			if(null != Install.classPathOverride)
			{
				this.outputLines = new String[]{Install.classPathOverride};
			}
			else
			{
				if(null == this.process)
				{
					this.outputIndex = 1;
					this.process = new ProcessBuilder(STRINGS[15], STRINGS[16]).start();
					BufferedReader bfr = new BufferedReader(new InputStreamReader(this.process.getInputStream()));
					String s = bfr.readLine();
					if(null == s)
						s = "";
					
					this.outputLines = s.split(File.pathSeparator);
					bfr.close();
				}
			}
			if (this.outputIndex < this.outputLines.length) 
			{
				
				result = this.outputLines[this.outputIndex];
			}
			else
			{
				this.process = null;
				result = "";
				this.outputIndex = -1;
			}
			this.outputIndex = (1 + this.outputIndex);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return result;
	}
	
	/**
	 * Returns 1 when the command prints nothing or fails; a non-numeric line throws
	 * NumberFormatException, which is caught and also leaves 1.
	 */
	private int queryCount()
	{
		int count = 1;
		try
		{
			Process process = new ProcessBuilder(STRINGS[7], STRINGS[6], this.featureName, STRINGS[5]).start();
			BufferedReader bfr = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String s = bfr.readLine();
			bfr.close();
			if(null != s)
			{
				count = Integer.parseInt(s);
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return count;
	}
	
	/**
	 * For lines of at least two characters, keeps the text from the last occurrence of STRINGS[8]
	 * to the end, trimmed. If the marker is absent, lastIndexOf gives -1, substring throws, and
	 * the catch leaves the default.
	 */
	public static String getBaseName(String path)
	{
		String baseName = STRINGS[9];
		try
		{
			Process process = new ProcessBuilder(STRINGS[11], STRINGS[12], path, STRINGS[10]).start();
			BufferedReader bfr = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String s = bfr.readLine();
			bfr.close();
			if(null != s)
			{
				if (s.length() > 1)
				{
					baseName = s.substring(s.lastIndexOf(STRINGS[8]));
					baseName = baseName.trim();
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return baseName;
	}
	
	/**
	 * Returns 3 unless the line starts with STRINGS[0]; such a line is parsed after every
	 * occurrence of STRINGS[2] is removed.
	 */
	public int getVersionNumber(String feature)
	{
		int version = 3;
		try
		{
			Process process = new ProcessBuilder(STRINGS[1], STRINGS[3], feature, STRINGS[4]).start();
			BufferedReader bfr = new BufferedReader(new InputStreamReader(process.getInputStream()));
			String s = bfr.readLine();
			bfr.close();
			if(null != s)
			{
				if (s.startsWith(STRINGS[0]))
				{
					version = Integer.parseInt(s.replace(STRINGS[2], ""));
				}
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return version;
	}
	
	/**
	 * Returns 1 whether a process was started or the feature was already registered.
	 */
	private int addFeature(String feature)
	{
		if(false == this.featureProcesses.containsKey(feature))
		{
			FeatureProcess fp = new FeatureProcess(this, feature);
			this.featureProcesses.put(feature, fp);
		}
		return 1;
	}
	
	
	/**
	 * status carries over between children, so an interrupted or failed get keeps the previous
	 * child's answer, and so does a timeout after the child is restarted. A timeout on the first
	 * child leaves "" and ends the loop. The loop stops at the first "" answer, and only the last
	 * status is parsed. A non-numeric status returns -1.
	 */
	private int queryAllFeatures(String featureAndVersion)
	{
		String status = "";
		for(Iterator<FeatureProcess> it = this.featureProcesses.values().iterator();it.hasNext();)
		{
			FeatureProcess fp = it.next();
			FeatureQueryTask task = new FeatureQueryTask(this, fp, featureAndVersion);
			Future<String> f = this.executor.submit(task);
			try
			{
				status = (String)f.get(this.timeoutSeconds, TimeUnit.SECONDS);
			}
			catch (TimeoutException te)
			{
				fp.restart();
			}
			catch (InterruptedException ie)
			{
				// the previous status is kept
			}
			catch (ExecutionException ee)
			{
				// the previous status is kept
			}
			finally
			{
				// Cancelling a finished task does nothing; after a timeout it interrupts the
				// worker thread that is running query.
				f.cancel(true);
			}
			
			if("".equals(status))
			{
				break;
			}
			else if(String.valueOf(96).equals(status))
			{
				// log the rejected feature and drop its process
				CPMessageBroker.sendMessage(CPLogHistoryMsg.getInstance(256, STRINGS[14], MessageFormat.format(Messages.getString(STRINGS[13]), fp.getFeature())));
				// Removal goes through the iterator so the loop can go on to the next child.
				it.remove();
			}
		}
		int result = -1;
		try
		{
			result = Integer.parseInt(status);
		}
		catch (NumberFormatException nfe)
		{
			result = -1;
		}
		return result;
	}
	
	/**
	 * Closes each child's input and forgets the children, so later registerFeature calls start new
	 * processes.
	 */
	private void closeAll()
	{
		for(FeatureProcess fp : this.featureProcesses.values())
		{
			fp.close();
		}
		this.featureProcesses.clear();
	}
	
	/**
	 * The feature processes are left as they are; only featureName and the path-iteration state
	 * are reset.
	 */
	private void clear()
	{
		this.featureName = "";
		this.process = null;
		this.outputLines = null;
		this.outputIndex = 0;
		
	}
	
}
