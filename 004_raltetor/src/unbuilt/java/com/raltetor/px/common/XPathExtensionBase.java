/*
 * Registers each public nested XPath Function class of a given class as a Xalan function, named by
 * the part of its class name after the last '$'. It then uses reflection to overwrite that
 * function's slot in FunctionTable's static loader array with a FuncEntry, which builds a new
 * instance by class name whenever Xalan asks for the function. Failures are printed to standard
 * error. An IllegalAccessError also aborts the install with a RuntimeException. Message texts come
 * from a table that the static initializer builds once.
 */
package com.raltetor.px.common;

import java.lang.reflect.Field;

import javax.xml.transform.TransformerException;

import org.apache.xpath.compiler.FuncLoader;
import org.apache.xpath.compiler.FunctionTable;
import org.apache.xpath.functions.Function;

public class XPathExtensionBase
{
	/**
	 * Loader that creates a fresh instance through the no-arg constructor of the class named by
	 * getName, and wraps any failure in a TransformerException.
	 */
	private static class FuncEntry extends FuncLoader
	{
		FuncEntry( String name, int funcID )
		{
			super( name, funcID );
		}

		public Function getFunction() throws TransformerException
		{
			try
			{
				// Call the default constructor

				return (Function) Class.forName( getName() ).newInstance();
			}

			catch ( Exception e )
			{
				throw new TransformerException( e );
			}
		}
	}

	/**
	 * For example, the nested class XPathExtensions$pow is installed under the name pow.
	 */
	protected static void installFunctions( Class clazz )
	{

		// Get all public member classes

		for ( Class child : clazz.getClasses() )
		{
			// Nested classes that do not extend Function are skipped.
			if ( Function.class.isAssignableFrom( child ) )
			{
				String childName = child.getName();
				String fname = childName;
				int idx = fname.lastIndexOf( '$' );

				if ( idx > -1 )
				{
					fname = fname.substring( idx + 1 );
				}

				try
				{
					// Installing requires one instance up front, so each child needs a public
					// no-arg constructor. The returned id indexes the loader array below.
					int funcID = FunctionTable.installFunction( fname, (Function) child.newInstance() );

					// Replace the loader entry so the function is created by class name

					Field funcTableField = FunctionTable.class.getDeclaredField( strings[12] );
					// Records whether this method changed the field's accessibility, so that only
					// that change is undone after the write.
					boolean accessible = false;

					if ( !funcTableField.isAccessible() )
					{
						funcTableField.setAccessible( true );
						accessible = true;
					}

					FuncLoader[] funcTable = (FuncLoader[])	funcTableField.get( null );

					funcTable[funcID] = new FuncEntry( childName, funcID );

					if ( accessible )
					{
						funcTableField.setAccessible( false );
					}
				}

				catch ( Exception e )
				{
					// Only this child is skipped; the loop continues with the remaining classes.
					System.err.println( strings[15] + fname + strings[0] );
					System.err.println( e.getMessage() );
				}

				catch ( IllegalAccessError e )
				{
					// IllegalAccessError is an Error, so the Exception handler above never catches
					// it. This path stops the whole install.
					System.err.println( e.getMessage() );
					System.err.println( strings[10] + fname + strings[1] );

					String fmt = strings[7] + System.getProperty( strings[13] ) + strings[4];
					fmt += strings[11];
					fmt += strings[14];
					fmt += strings[2];
					fmt += strings[8];
					fmt += strings[5];
					fmt += strings[3];
					fmt += strings[9];
					fmt += strings[6];

					System.err.println( fmt );
					throw new RuntimeException( fmt );
				}
			}
		}
	}

	/**
	 * Sixteen entries, filled once by the static initializer and read only through fixed indexes
	 * in installFunctions.
	 */
	private static final String strings[];
	static
	{
		/* Decode the string table: two encoded blocks, each split into length-prefixed parts */

		String[] decoded = new String[16];
		int count = 0;
		String encoded = "";
		int encodedLength = encoded.length();
		char partLength = '\u0017';
		int pos = -1;
		// Each part is preceded by a char giving its length. The first block is decoded with key 9
		// (stage -1), the second with key 14 (stage 0).
		outer: while ( true )
		{
			int key = 9;
			pos++;
			String part = encoded.substring( pos, pos + partLength );
			int stage = -1;
			while ( true )
			{
				String value = decodeChars( key, toChars( part ) );
				switch ( stage )
				{
					case 0:
						decoded[count++] = value;
						if ( ( pos += partLength ) < encodedLength )
						{
							partLength = encoded.charAt( pos );
							break;
						}
						break outer;
					default:
						decoded[count++] = value;
						if ( ( pos += partLength ) < encodedLength )
						{
							partLength = encoded.charAt( pos );
							continue outer;
						}
						/* Switch to the second block */
						encoded = "";
						encodedLength = encoded.length();
						partLength = '3';
						pos = -1;
						break;
				}
				key = 14;
				pos++;
				part = encoded.substring( pos, pos + partLength );
				stage = 0;
			}
		}
		strings = decoded;
	}

	/**
	 * A part shorter than two chars gets an extra XOR with 0x42 before decoding.
	 */
	private static char[] toChars( String intPart )
	{
		char[] p0 = intPart.toCharArray();
		if ( p0.length < 2 )
		{
			p0[0] ^= 0x42;
		}
		return p0;
	}

	/**
	 * Each char is XORed with init XOR a mask chosen by i % 7. For example, at i = 8 with init 9,
	 * the mask is 0x14 and the XOR value is 0x1D.
	 */
	private static String decodeChars( int init, char[] p0 )
	{
		int t = init;
		int l = p0.length;
		for ( int i = 0; i < l; ++i )
		{
			char cc = p0[i];
			char mod;
			switch ( i % 7 )
			{
				case 0:
					mod = 0x76;
					break;
				case 1:
					mod = 0x14;
					break;
				case 2:
					mod = 0x56;
					break;
				case 3:
					mod = 0x6E;
					break;
				case 4:
					mod = 0x0B;
					break;
				case 5:
					mod = 0x6E;
					break;
				default:
					mod = 0x42;
					break;
			}
			int next = t ^ mod;
			cc ^= next;
			p0[i] = cc;
		}
		return new String( p0 ).intern();
	}
}
