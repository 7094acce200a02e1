package com.raltetor.px.internal.xpath.eval.functions;

import com.raltetor.px.internal.xpath.eval.DependencyExpressionException;
import com.raltetor.px.internal.xpath.eval.XPFunction;
import com.raltetor.px.internal.xpath.eval.XPFunctionContext;

import java.text.MessageFormat;

public abstract class AbstractXPFunction
implements XPFunction
{
	/**
	 * Returns the name of the function
	 * 
	 * @return Name of the function
	 */
	protected abstract String getName();

	/**
	 * Check that the correct number of arguments are present
	 * 
	 * @param argCount Number of arguments required
	 * @throws DependencyExpressionException if the number of arguments is not equal to argCount
	 */
	protected void checkArgCount( XPFunctionContext context, int argCount )
	throws DependencyExpressionException
	{
		if( argCount != context.getArgCount() )
		{
			String message;
			if( argCount == 1 )
			{
				message = MessageFormat.format( messages[2],
						getName(),
						Integer.valueOf( context.getArgCount() ) );
			}
			else
			{ // error
				message = MessageFormat.format( messages[4],
						getName(),
						Integer.valueOf( argCount ),
						Integer.valueOf( context.getArgCount() ) );
			}

			if( message != null )
			{
				throw new DependencyExpressionException( message );
			}

		}
	}

	/**
	 * Check the number of arguments, reporting a separate error when there is
	 * exactly one argument more than argCount.
	 * 
	 * @param argCount Number of arguments required
	 * @throws DependencyExpressionException If the number of arguments is not argCount
	 */
	protected void checkArgPresent( XPFunctionContext context, int argCount )
	throws DependencyExpressionException
	{
		if( context.getArgCount() == argCount + 1 )
		{
			String message = MessageFormat.format( messages[1], getName() );
			throw new DependencyExpressionException( message );
		}
		else
		{
			checkArgCount( context, argCount );
		}
	}

	/**
	 * Evaluate a string argument.
	 * 
	 * @param index Position of argument to evaluate.
	 * @return Result of evaluating the argument
	 * @throws DependencyExpressionException if argument is of the wrong kind
	 */
	protected String evalStringArg( XPFunctionContext context, int index )
	throws DependencyExpressionException
	{
		String result = context.evalArg( index ).toString();

		if( result == null )
		{
			String message = MessageFormat.format( messages[3],
					Integer.valueOf( index ),
					getName() );
			throw new DependencyExpressionException( message );
		}
		return result;
	}

	/**
	 * Evaluate a number argument.
	 * 
	 * @param index Position of argument to evaluate.
	 * @return Result of evaluating the argument
	 * @throws DependencyExpressionException if argument is of the wrong kind
	 */
	protected Number evalNumberArg( XPFunctionContext context, int index )
	throws DependencyExpressionException
	{
		Number result = context.evalArg( index ).toNumber();

		if( result == null )
		{
			String message = MessageFormat.format( messages[5],
					Integer.valueOf( index ),
					getName() );
			throw new DependencyExpressionException( message );
		}
		return result;
	}

	/**
	 * Evaluate a boolean argument.
	 * 
	 * @param index Position of argument to evaluate.
	 * @return Result of evaluating the argument
	 * @throws DependencyExpressionException if argument is of the wrong kind
	 */
	protected Boolean evalBooleanArg( XPFunctionContext context, int index )
	throws DependencyExpressionException
	{
		Boolean result = context.evalArg( index ).toBoolean();

		if( result == null )
		{
			String message = MessageFormat.format( messages[0],
					Integer.valueOf( index ),
					getName() );
			throw new DependencyExpressionException( message );
		}
		return result;
	}

	private static int state = 0;
	
	public static void setState( int newValue ) { state = newValue; };
	
	public static int getState() { return( state ); }
	
	public static int getMask() { return( getState() == 0 ? 64 : 0 ); }

    private static final String messages[];

    static {
        String[] decoded = new String[6];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int partLength = '3';
        int pos = -1;
        int key = 25;
        // each part after the first is preceded by its length
        while( true ) {
            pos++;
            decoded[ count++ ] = decodeString( key, toKeyChars( packed.substring( pos, pos + partLength ) ) );
            if( ( pos += partLength ) < packedLength ) {
                partLength = packed.charAt( pos );
                continue;
            }
            if( key == 30 ) {
                break;
            }
            // the remaining messages come from a second packed string with another key
            packed = "";
            packedLength = "".length();
            partLength = '5';
            pos = -1;
            key = 30;
        }
        messages = decoded;
    }

	/**
	 * Decode the specified characters with the key and return the string intern-ed
	 */
	private static final String decodeString( int k, char [] s ) {

        for ( int l = 0; l < s.length; l++ ) {
            int mask;
            switch ( l % 7 ) {
                case 0:
                    mask = 63;
                    break;
                case 1:
                    mask = 57;
                    break;
                case 2:
                    mask = 100;
                    break;
                case 3:
                    mask = 101;
                    break;
                case 4:
                    mask = 25;
                    break;
                case 5:
                    mask = 78;
                    break;
                default:
                    mask = 32;
                    break;
            }
            s [ l ] = (char) ( s [ l ] ^ ( k ^ mask ) );
        }

        return( new String( s ).intern() );
    }
/**
     * Construct an array of char's from an input string
     */
    private static final char [] toKeyChars( String s ) {
	char [] keyChars = s.toCharArray();

	if( keyChars.length < 2 ) {
	    keyChars[ 0 ] ^= 32;
	}
	

	return( keyChars );
    }

}
