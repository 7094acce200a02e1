/*
 * Implements the LicenseBase operations by sending one text command per call over a local socket
 * and reading one reply line. The first request starts a server process, reads the port number it
 * prints, connects and registers a shutdown hook; later requests reuse that connection. Numeric
 * operations parse the reply directly, so an empty reply or a null from a failed request makes
 * Integer.parseInt throw.
 */
package com.raltetor;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.PrintWriter;
import java.net.Socket;

public class SocketLicenseClient extends LicenseBase
{
	private Socket socket = null;
	private PrintWriter writer = null;
	private BufferedReader reader = null;

	// command strings are stored XOR-encoded and decoded once at class load
	private static final String[] STRINGS = {
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode(""),
		decode(""), decode(""), decode(""), decode(""), decode(""), decode(""), decode("")
	};

	private static String decode(String encoded)
	{
		char[] chars = encoded.toCharArray();
		for(int i = 0; i < chars.length; i++)
		{
			int key;
			switch(i % 5)
			{
				case 0:
					key = 81;
					break;
				case 1:
					key = 60;
					break;
				case 2:
					key = 13;
					break;
				case 3:
					key = 42;
					break;
				default:
					key = 26;
					break;
			}
			chars[i] = (char)(chars[i] ^ key);
		}
		return new String(chars).intern();
	}

	@Override
	public String getNextPathEntry()
	{
		return send(STRINGS[11]);
	}

	@Override
	public void setTimeout(int timeoutTenthSeconds)
	{
		// The timeout is sent in tenths as given, with no conversion to seconds.
		send(STRINGS[4] + timeoutTenthSeconds);
	}

	@Override
	public int registerFeature(String feature)
	{
		return Integer.parseInt(send(STRINGS[0] + feature));
	}

	@Override
	public String licenseCheckout()
	{
		return send(STRINGS[13]);
	}

	@Override
	public void setFeatureName(String featureName)
	{
		send(STRINGS[2] + featureName);
	}

	@Override
	public int patchVersion(String feature, String version)
	{
		return Integer.parseInt(send(STRINGS[6] + feature + " " + version));
	}

	@Override
	public void close()
	{
		send(STRINGS[5]);
	}

	@Override
	public void reset()
	{
		send(STRINGS[3]);
	}

	@Override
	public int getCount()
	{
		return Integer.parseInt(send(STRINGS[12]));
	}

	private String send(String command)
	{
		return sendRequest(command, null, null);
	}

	/**
	 * Every caller here passes null for param and subParam, so only the bare command line is
	 * written. Any exception is printed and returns null, while a closed stream returns "".
	 */
	private String sendRequest(String cmd, String param, String subParam)
	{
		String response = null;
		try
		{
			if(null == this.socket)
			{
				// start the server process; it prints the port it listens on
				int port = 7878;
				ProcessBuilder pb = new ProcessBuilder(STRINGS[7], "" + port);
				pb.environment().put(STRINGS[8], STRINGS[10]);
				pb.redirectErrorStream(true);
				Process p = pb.start();
				String str = new BufferedReader(new InputStreamReader(p.getInputStream())).readLine();
				try
				{
					port = Integer.parseInt(str);
				}
				catch (NumberFormatException nfe){}
				this.socket = new Socket(STRINGS[9], port);
				this.writer = new PrintWriter(this.socket.getOutputStream(), true);
				this.reader = new BufferedReader(new InputStreamReader(this.socket.getInputStream()));
				// The hook is added once per connection; after closeSocket sets socket to null,
				// the next request reconnects and adds another hook.
				Runtime.getRuntime().addShutdownHook(new SocketCloser(this));
			}
			if(null == param)
			{
				this.writer.println(cmd);
			}
			else
			{
				if(null == subParam)
				{
					this.writer.println(cmd + " " + param);
				}
				else
				{
					this.writer.println(cmd + " " + param + " " + subParam);
				}
			}
			response = this.reader.readLine();
			if(null == response)
			{
				response = "";
			}
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		return response;
	}

	/**
	 * Sends a final command before closing, and clears the socket even if close throws; writer and
	 * reader still point to the old streams until the next connection replaces them.
	 */
	final void closeSocket()
	{
		this.writer.println(STRINGS[1]);
		try
		{
			this.socket.close();
		}
		catch (Exception ex)
		{
			ex.printStackTrace();
		}
		this.socket = null;
	}
}
