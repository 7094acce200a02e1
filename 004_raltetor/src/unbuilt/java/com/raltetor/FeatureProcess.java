/*
 * Keeps one long-lived child process per feature and talks to it line by line. The constructor
 * starts the child with the owner's featureName and the feature as arguments, and query writes one
 * request line to its input and reads one reply line from its output. restart replaces the child
 * after a query hangs. A shutdown hook registered at construction receives both this object and
 * its owner. Start failures are only printed, and the fields keep whatever they held before.
 */
package com.raltetor;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintWriter;

class FeatureProcess
{
	final ProcessLicenseManager owner;
	private Process process = null;
	private BufferedReader reader = null;
	private PrintWriter writer = null;
	private String feature = "";

	// command strings are stored XOR-encoded and decoded once at class load
	private static final String[] STRINGS = {
		decode(""), decode("")
	};

	/**
	 * Each character is XORed with one of five keys chosen by its position modulo 5, so applying
	 * the method twice gives back the input; the result is interned.
	 */
	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++)
		{
			int key;
			switch(i % 5)
			{
				case 0:
					key = 98;
					break;
				case 1:
					key = 53;
					break;
				case 2:
					key = 114;
					break;
				case 3:
					key = 23;
					break;
				default:
					key = 12;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}
	
	public FeatureProcess(ProcessLicenseManager owner, String feature)
	{
		this.owner = owner;
		this.feature = feature;
		// start2 runs before the hook is added, so the hook is registered even when starting the
		// child failed.
		start2();
		Runtime.getRuntime().addShutdownHook(new FeatureProcessCloser(this, owner));
	}
	
	private void start2()
	{
		try
		{
			this.process = new ProcessBuilder(STRINGS[0], STRINGS[1], this.owner.featureName, this.feature).start();
			this.reader = new BufferedReader(new InputStreamReader(this.process.getInputStream()));
			// Autoflush is on, so each println reaches the child before query blocks on readLine.
			this.writer = new PrintWriter(this.process.getOutputStream(), true);
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
	}
		
	public  void restart() 
	{
		stop();
		start2();
	}
	
	public String getFeature()
	{
		return this.feature;
	}
	
	/**
	 * Blocks until the child answers or its output ends; end of stream or a read error returns ""
	 * instead of null. Callers bound the wait with the executor's timeout.
	 */
	public String query(String featureAndVersion)
	{
		String result = "";
		this.writer.println(featureAndVersion);
		try
		{
			result = this.reader.readLine();
		}
		catch (IOException ioe)
		{
			ioe.printStackTrace();
		}
		if(null == result)
		{
			result = "";
		}
		return result;
	}
	
	/**
	 * Only the writer is closed, which ends the child's input; unlike stop, the process is not
	 * destroyed here.
	 */
	public void close()
	{
		this.writer.close();
	}
	
	/**
	 * After stop the process field stays null until start2 assigns a new child.
	 */
	private void stop()
	{
		this.writer.close();
		try
		{
			this.process.destroy();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		this.process = null;
	}
	
}
