package com.raltetor.px.convert;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.px.common.AutoConverter;
import com.raltetor.px.common.XMLDocument;

import java.io.InputStream;

/**
 prevents automatic conversion of this entry
*/
public class Component2_1 implements AutoConverter {

    /** constructs a Component2_1 instance. */
    public Component2_1() {
    }

	/** Does nothing */
	@Override
	public void setOptions( String[] options ) throws RuntimeException {}

	/** Logs a warning and throws an exception
	 @param inStream - IS ignored
	 @return none as this always throws an exception
	 @exception RuntimeException always */
	@Override
	public InputStream convert( InputStream inStream ) throws RuntimeException
		{ String[] strings = messages;
		  PxLog.warn( this, strings[0] );
		  throw new RuntimeException( strings[1] ); 
		}

	/** Logs a warning and throws an exception
	 @param document - IS ignored
	 @return none as this always throws an exception
	 @exception RuntimeException always */
	@Override
	public XMLDocument convert( XMLDocument document ) throws RuntimeException
		{ String[] strings = messages;
		  PxLog.warn( this, strings[1] );
		  throw new RuntimeException(  strings[1] ); 
		}

	private static final String[] messages;

	static
		{ String[] list = new String[2];

		  String s0 = "";
		  int l0 = s0.length(), n0 = 0, j0 = 96, i0 = -1;
		  while ( true )
		   { i0++;
		     String s1 = s0.substring( i0, i0 + j0 );
		     String s2 = Component2_1.decrypt( 47, toXorChars( s1 ) );
		     list[n0++] = s2;
		     i0 += j0;
		     if ( i0 < l0 )
		       { j0 = s0.charAt( i0 ); }
		     else
		       break;
		}

		messages = list;
	}

	private static char[] toXorChars( String s )
		{ char[] chars = s.toCharArray();
		  if ( chars.length < 2 ) chars[0] ^= 'X';
		  return chars;

	}

	/** decodes one entry of the string table */
	private static String decrypt( int base, char[] chars )
		{ int l = chars.length;
		  for ( int i = 0; i < l; i++ )
		   { char c = chars[i];
		     int x = 0;
		     switch ( i % 7 )
		      { case 0: x = '('; break;
			case 1: x = 'D'; break;
			case 2: x = '\r'; break;
			case 3: x = 'v'; break;
			case 4: x = '\u001d'; break;
			case 5: x = '!'; break;
			default: x = 'X';
		      }
		     chars[i] = (char) ((base ^ x) ^ c);
		  }
		  return new String( chars ).intern();
	}
}
