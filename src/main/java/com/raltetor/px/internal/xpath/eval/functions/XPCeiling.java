package com.raltetor.px.internal.xpath.eval.functions;

import com.raltetor.px.internal.xpath.eval.DependencyExpressionException;
import com.raltetor.px.internal.xpath.eval.XPFunctionContext;
import com.raltetor.px.internal.xpath.eval.XPNumber;
import com.raltetor.px.internal.xpath.eval.XPValue;

public class XPCeiling
extends AbstractXPFunction
{
    @Override
    protected String getName()
    {
        return names[0];
    }

    @Override
    public XPValue evaluate( XPFunctionContext context )
    throws DependencyExpressionException
    {
        checkArgCount( context, 1 );

        // params cannot be un-evaluated
        String resolved = evalStringArg( context, 0 );
        double d = Double.parseDouble( resolved );
        return new XPNumber( Math.ceil( d ) );
    }

	private static final String names[];

    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int partLength = '\u0007';
        int pos = -1;
        // each part after the first is preceded by its length
        while( true ) {
            pos++;
            decoded[ count++ ] = decodeString( 70, toKeyChars( packed.substring( pos, pos + partLength ) ) );
            if( ( pos += partLength ) >= packedLength ) {
                break;
            }
            partLength = packed.charAt( pos );
        }
        names = decoded;
    }

	/**
	 * Decode the specified characters with the key and return the string intern-ed
	 */
	private static final String decodeString( int k, char [] s ) {

        for ( int l = 0; l < s.length; l++ ) {
            int mask;
            switch ( l % 7 ) {
                case 0:
                    mask = 58;
                    break;
                case 1:
                    mask = 10;
                    break;
                case 2:
                    mask = 80;
                    break;
                case 3:
                    mask = 47;
                    break;
                case 4:
                    mask = 65;
                    break;
                case 5:
                    mask = 16;
                    break;
                default:
                    mask = 11;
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
	    keyChars[ 0 ] ^= 11;
	}
	

	return( keyChars );
    }

    public static final String FUNCTION_NAME = names[1];
}
