package com.raltetor.px.impl.xml.access.common;

import com.raltetor.PlatformExpress.xml.PxSchemaDefs;
import com.raltetor.px.xml.access.PxSpiritObjectFactory;

import java.io.ByteArrayOutputStream;

import javax.xml.bind.JAXBException;

/**
 * SpiritObject Class used to serialize the contents of the different
 * IP-XACT/SPIRIT Classes.
 */
public class PxSpiritObjectImpl implements PxSchemaDefs 
{
	private static final String[] messages;

	// Decodes the obfuscated message table when the class is loaded.
	static
	{
		String[] decoded = new String[2];
		int index = 0;
		String encoded = "";
		int length = encoded.length();
		char chunkLength = '\u0003';
		int offset = -1;
		while (true)
		{
			offset++;
			decoded[index++] = decode(95, prepareChars(encoded.substring(offset, offset + chunkLength)));
			if ((offset += chunkLength) >= length)
			{
				break;
			}
			chunkLength = encoded.charAt(offset);
		}
		messages = decoded;
	}
	
	/**
	 * Convenience Method to write an object to a ByteArrayOutputStream.
	 * 
	 * @param obj Object the object to marshal.
	 * 
	 * @return ByteArrayOutputStream contains the object written to a byte array,
	 *         or null if the object could not be marshalled.
	 */
	public final static ByteArrayOutputStream writeSpiritObject(final Object obj) 
	{
		ByteArrayOutputStream stream = new ByteArrayOutputStream();
		
		try 
		{
			PxSpiritObjectFactory.getMarshaller().marshal(obj, stream);
			return stream;
		} 
		catch (JAXBException e) 
		{
			System.out.println(messages[1] + obj + messages[0] + e.getMessage());
			return null;
		}
	}

	/**
	 * Converts an encoded chunk to characters, masking single characters.
	 */
	private static char[] prepareChars(String value)
	{
		char[] chars = value.toCharArray();
		if (chars.length < 2)
		{
			chars[0] ^= 0x55;
		}
		return chars;
	}

	/**
	 * XOR-decodes the characters with the given key and a position dependent mask.
	 */
	private static String decode(int key, char[] chars)
	{
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 7)
			{
				case 0:
					mask = 12;
					break;
				case 1:
					mask = 57;
					break;
				case 2:
					mask = 108;
					break;
				case 3:
					mask = 27;
					break;
				case 4:
					mask = 56;
					break;
				case 5:
					mask = 58;
					break;
				default:
					mask = 85;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

}
