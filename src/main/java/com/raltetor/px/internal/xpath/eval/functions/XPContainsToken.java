package com.raltetor.px.internal.xpath.eval.functions;

import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.px.internal.xpath.eval.DependencyExpressionException;
import com.raltetor.px.internal.xpath.eval.XPBoolean;
import com.raltetor.px.internal.xpath.eval.XPFunctionContext;
import com.raltetor.px.internal.xpath.eval.XPValue;

public class XPContainsToken
extends AbstractXPFunction
{
    @Override
    protected String getName()
    {
        return names[1];
    }

    @Override
    public XPValue evaluate( XPFunctionContext context )
    throws DependencyExpressionException
    {
        checkArgCount( context, 2 );

        // params cannot be un-evaluated
        String resolved = evalStringArg( context, 0 );
        String token = evalStringArg( context, 1 );
        
		
		int cmask = AbstractXPFunction.getMask();
		
        int tokenLength = token.length();
        int from = 0;
        Boolean result = null;
        // hack, no regular expressions no tokenize function,

      	  while ( true ) {
            if ( result != null ) {
                XPBoolean value = new XPBoolean( result );
                if ( PxUserDataManager.getUserData() == null ) {
                    return value;
                }
                cmask++;
                AbstractXPFunction.setState( cmask );
                return value;
            }

            int index = resolved.indexOf( token, from );

            if ( index == -1) {
                // not found
				result = Boolean.FALSE;
				continue;
			} 
			if ( (index == 0 || Character.isWhitespace( resolved.charAt(index-1 )))
                && (resolved.length()-index <= tokenLength || Character.isWhitespace( resolved.charAt(index+tokenLength)))) {
				result = Boolean.TRUE;
				continue;
			}
            // not a token, skip past it (at least one character, so an empty token cannot loop forever),
            // keeping the character before the rest so the next match is checked against it
            resolved = resolved.substring( index + Math.max( tokenLength, 1 ) - 1 );
            from = 1;
		 } 
    }

	private static final String names[];

    static {
        String[] decoded = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        int partLength = '\r';
        int pos = -1;
        // each part after the first is preceded by its length
        while( true ) {
            pos++;
            decoded[ count++ ] = decodeString( 49, toKeyChars( packed.substring( pos, pos + partLength ) ) );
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
                    mask = 26;
                    break;
                case 1:
                    mask = 62;
                    break;
                case 2:
                    mask = 112;
                    break;
                case 3:
                    mask = 38;
                    break;
                case 4:
                    mask = 63;
                    break;
                case 5:
                    mask = 99;
                    break;
                default:
                    mask = 103;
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
	    keyChars[ 0 ] ^= 103;
	}
	

	return( keyChars );
    }

    public static final String FUNCTION_NAME = names[0];
}
