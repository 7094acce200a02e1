/*
 * Stands in for an XPath function that has a name but no evaluation: evaluate always throws a
 * DependencyExpressionException built from a static message template and the name given at
 * construction. The template is produced once, at class load, by passing characters through
 * toKeyChars and decodeString.
 */
package com.raltetor.px.internal.xpath.eval.functions;

import com.raltetor.px.internal.xpath.eval.DependencyExpressionException;
import com.raltetor.px.internal.xpath.eval.XPFunctionContext;
import com.raltetor.px.internal.xpath.eval.XPValue;

import java.text.MessageFormat;

public class XPUnimplemented
	extends AbstractXPFunction
{


    /**
     * Set only by the constructor; getName returns it, so the error names the function exactly as
     * the caller supplied it.
     */
    private String name;

    private static final String unimplementedMessage = decodeString( 41, toKeyChars( "" ) );

    public XPUnimplemented(String name)
    {
        this.name = name;
    }
    
    @Override
    protected String getName()
    {
        return name;
    }

    @Override
    public XPValue evaluate( XPFunctionContext context )
    throws DependencyExpressionException
    {
        // MessageFormat fills the template's placeholders with the name as argument 0.
        String message = MessageFormat.format( unimplementedMessage, getName() );

        throw new DependencyExpressionException( message );
    }

	/**
	 * Decode the specified characters with the key and return the string intern-ed
	 */
	private static final String decodeString( int k, char [] s ) {

        // Each character is XORed with k combined with a mask chosen by its position modulo 7, so
        // positions 0 and 7 both use mask 32.
        for ( int l = 0; l < s.length; l++ ) {
            int mask;
            switch ( l % 7 ) {
                case 0:
                    mask = 32;
                    break;
                case 1:
                    mask = 82;
                    break;
                case 2:
                    mask = 45;
                    break;
                case 3:
                    mask = 70;
                    break;
                case 4:
                    mask = 2;
                    break;
                case 5:
                    mask = 25;
                    break;
                default:
                    mask = 58;
                    break;
            }
            s [ l ] = (char) ( s [ l ] ^ ( k ^ mask ) );
        }

        // Interning returns the one shared String instance for equal content.
        return( new String( s ).intern() );
    }
/**
     * Construct an array of char's from an input string
     */
    private static final char [] toKeyChars( String s ) {
	char [] keyChars = s.toCharArray();

	if( keyChars.length < 2 ) {
	    keyChars[ 0 ] ^= 58;
	}
	

	return( keyChars );
    }

}
