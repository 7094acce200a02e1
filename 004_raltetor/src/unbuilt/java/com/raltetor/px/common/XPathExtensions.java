package com.raltetor.px.common;

import com.raltetor.px.common.utility.StringUtility;

import javax.xml.transform.TransformerException;

import org.apache.xpath.XPathContext;
import org.apache.xpath.functions.Function2Args;
import org.apache.xpath.functions.FunctionDef1Arg;
import org.apache.xpath.objects.XBoolean;
import org.apache.xpath.objects.XNumber;
import org.apache.xpath.objects.XObject;

public class XPathExtensions extends XPathExtensionBase
{
	private static boolean s_initialized = false;


	public XPathExtensions()
	{

		// Do nothing.

	}


	public static void initialize()
	{

		// If we have not yet initialized ...

		if ( !XPathExtensions.s_initialized )
		{

			// Then do so.

			installFunctions( XPathExtensions.class );

			XPathExtensions.s_initialized = true;
		}
	}



	/**
	 * Extension for XPath to work with powers.
	 */
	public static class pow extends Function2Args
	{
		/**
		 * Moves the power function into the XPath name space.
		 *
		 * @param xpc the context through which to access any parameters
		 *
		 * @return the processed result
		 *
		 * @throws TransformerException
		 */
		public XObject execute( XPathContext xpc ) throws TransformerException
		{
			double a = getArg0().execute( xpc ).num();
			double b = getArg1().execute( xpc ).num();

			return new XNumber( Math.pow( a, b ) );
		}
	}

	/**
	 * Extension for XPath to work with logarithms.
	 *
	 * NOTE: The arguments are log(base, value).
	 *
	 */
	public static class log extends Function2Args
	{
		/**
		 * Moves the logarithm function into the XPath name space.
		 *
		 * @param xpc the context through which to access any parameters
		 *
		 * @return the processed result
		 *
		 * @throws TransformerException
		 */
		public XObject execute( XPathContext xpc ) throws TransformerException
		{
			double base = getArg0().execute( xpc ).num();
			double val  = getArg1().execute( xpc ).num();

			return new XNumber( Math.log( val ) / Math.log( base ) );
		}
	}


	/**
	 * Extension for XPath to test whether a string contains a whitespace-separated token.
	 *
	 */
	public static class containsToken extends Function2Args
	{
		/**
		 * Moves the token search function into the XPath name space.
		 *
		 * @param xpc  the context through which to access any parameters
		 *
		 * @return the processed result
		 *
		 * @throws TransformerException
		 */
		public XObject execute( XPathContext xpc ) throws TransformerException
		{
			String text  = getArg0().execute( xpc ).str();
			String tokenstr  = getArg1().execute( xpc ).str();

			int leng = tokenstr.length();
			int from = 0;

			// Search until a match bounded by whitespace or the string ends is found.
			Boolean retval = null;
			while ( retval == null )
			{

				int tokenloc = text.indexOf( tokenstr, from );

				if ( tokenloc == -1 )
				{
					retval = Boolean.FALSE;
				}
				else if ( ( tokenloc == 0 || Character.isWhitespace( text.charAt( tokenloc - 1 ) ) )
						&& ( text.length() - tokenloc <= leng || Character.isWhitespace( text.charAt( tokenloc + leng ) ) ) )
				{
					retval = Boolean.TRUE;
				}
				else
				{
					// keep the character before the rest so the next match is checked against it
					text = text.substring( tokenloc + Math.max( leng, 1 ) - 1 );
					from = 1;
				}
			}

			return new XBoolean( retval );
		}
	}


	/**
	 * Extension for XPath to decode SI prefixes.
	 *
	 */
	public static class decode extends FunctionDef1Arg
	{
		/**
		 * Moves the SI-prefix-decode function into the XPath name space.
		 *
		 * @param xpc  the context through which to access any parameters
		 *
		 * @return the processed result
		 *
		 * @throws TransformerException
		 */
		public XObject execute( XPathContext xpc ) throws TransformerException
		{
			String text  = getArg0AsString( xpc ).toString();

			try
			{
				return new XNumber( StringUtility.convertEngrStringToLong( text ) );
			}

			catch ( NumberFormatException numberFormatException )
			{
				return new XNumber( Double.NaN );
			}
		}
	}
}
