/*
 * Each of the four methods ignores its arguments and returns null, so callers get no byte array,
 * string or CipherInputStream back and must handle null.
 */
package com.raltetor.install.controlpanel.crypto;

import java.io.InputStream;

import javax.crypto.CipherInputStream;

public  class StreamGen
{

	public static byte[] stringDecrypter(String xmlFileName)
	{
		return null;
	}
	
	public static String bytesToString(byte[] b)
	{
		return null;
	}
	
	private static byte[] stringToBytes(String s)
	{
		return null;
	}
	
	public CipherInputStream getCInputStream(InputStream is, String algorithm, byte[] raw){
		return null;
	}
		
}
