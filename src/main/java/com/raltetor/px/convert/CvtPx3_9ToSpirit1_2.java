package com.raltetor.px.convert;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.px.common.AutoConverter;
import com.raltetor.px.common.XMLDocument;
import com.raltetor.px.common.XSLTranslate;
import com.raltetor.px.common.utility.StringUtility;

import java.io.File;

/**
Platform Express to Spirit converter
*/
public class CvtPx3_9ToSpirit1_2 extends ConverterDialog {

	/** Runs the converter as a standalone dialog */
	public static void main( String[] args )
		{ ConverterDialog converter = new CvtPx3_9ToSpirit1_2( args );
		  converter.setTitle( messages[0] );
		  converter.run();
	}

    /** Constructs a converter instance with the default style sheets */
    public CvtPx3_9ToSpirit1_2()
	{ firstStylePath = messages[17] + File.separator + messages[21] +
					File.separator + messages[7];
	  secondStylePath = messages[17] + File.separator + messages[21] +
					File.separator + messages[6];
	  thirdStylePath = messages[17] + File.separator + messages[21] +
					File.separator + messages[13];
	  fourthStylePath = messages[17] + File.separator + messages[21] +
					File.separator + messages[18];
	}

    /** Constructs a px 3.9 to Spirit 1.2 converter instance
     @param args program options */
    public CvtPx3_9ToSpirit1_2( String[] args )
	{ super( args, messages[14], messages[15], messages[3] );
	  firstStylePath = messages[10] + File.separator + messages[16] +
					File.separator + messages[11];
	  secondStylePath = messages[17] + File.separator + messages[21] +
					File.separator + messages[1];
	  thirdStylePath = messages[17] + File.separator + messages[21] +
					File.separator + messages[4];
	  fourthStylePath = messages[17] + File.separator + messages[21] +
					File.separator + messages[19];
	}

	/** @param entry - the library entry to check
	 @return true if the entry has a version that is not newer than the maximum version */
	@Override
	protected boolean isVersionAcceptable( ConverterDialog.MapEntry entry ) throws Exception
		{ String version = schemaVersionOf( entry );
		  if ( !StringUtility.isValidNonWhiteString( version ) )
		    { String[] strings = messages;
		      PxLog.error( this, strings[20] + entry.my_file.getCanonicalPath() + strings[8] );
		      return false;
		    }
		  if ( getMaximumVersion().compareTo( version ) < 0 )
		    { String[] strings = messages;
		      PxLog.warn( this, strings[5] + entry.my_file.getCanonicalPath() + strings[2] + version + strings[22] );
		      return false;
		    }
		  return true;
	}

	/** @param document - the document to convert with the first style sheet
	 @return the document converted */
	@Override
	protected XMLDocument convertKindZero( XMLDocument document )
		{ return transform( document, this.firstStylePath );
	}
	
	/** @param document - the document to convert with the first style sheet
	 @return the document converted */
	@Override
	protected XMLDocument convertKindFour( XMLDocument document )
		{ return transform( document, this.firstStylePath );
	}
	
	/** @param document - the document to convert with the third style sheet
	@return the document converted */
	@Override
	protected XMLDocument convertKindOne( XMLDocument document )
		{ return transform( document, this.thirdStylePath );
	}
	
	/** @param document - the document to leave unchanged
	@return the document itself */
	@Override
	protected XMLDocument convertKindThree( XMLDocument document ) { return transform( document, null ); }
	
	/** @param document - the document to convert with the fourth style sheet
	 @return the document converted */
	@Override
	protected XMLDocument convertKindTwo( XMLDocument document ) { return transform( document, this.fourthStylePath ); }
	
	/** @param document - the document to convert with the second style sheet
	 @return the document converted */
	@Override
	protected XMLDocument convertKindFive( XMLDocument document )
		{ return transform( document, this.secondStylePath );
	}
	
	private XMLDocument transform( XMLDocument document, String styleSheet )
		{ if ( !StringUtility.isValidNonWhiteString( styleSheet ) ) return document; 
		  logDocument( document );
		  this.converter.setOptions( new String[] {styleSheet} );
		  return this.converter.convert( document );
	}

	private void logDocument( XMLDocument document )
		{ String[] strings = messages;
		  logMessage( strings[12] + document.getPathname() + strings[9] +
			 	versionOfDocument( document ) + "" );//$NON-NLS-1$
	}

	private AutoConverter converter = new XSLTranslate();
	private final String firstStylePath;
	private final String secondStylePath;
	private final String thirdStylePath;
	private final String fourthStylePath;
	private static final String[] messages;

	static
		{ String[] list = new String[23];
		  int n0 = 0;

		  // first table is decoded with key 86
		  String s0 = "";
		  int l0 = s0.length(), j0 = 48, i0 = -1;
		  while ( true )
		   { i0++;
		     String s1 = s0.substring( i0, i0 + j0 );
		     String s2 = CvtPx3_9ToSpirit1_2.decrypt( 86, toXorChars( s1 ) );
		     list[n0++] = s2;
		     i0 += j0;
		     if ( i0 < l0 )
		       { j0 = s0.charAt( i0 ); }
		     else
		       break;
		}

		  // second table is decoded with key 116
		  s0 = "";
		  l0 = s0.length(); j0 = 3; i0 = -1;
		  while ( true )
		   { i0++;
		     String s1 = s0.substring( i0, i0 + j0 );
		     String s2 = CvtPx3_9ToSpirit1_2.decrypt( 116, toXorChars( s1 ) );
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
		  if ( chars.length < 2 ) chars[0] ^= 'i';
		  return chars;

	}

	/** decodes one entry of the string table */
	private static String decrypt( int base, char[] chars )
		{ int l = chars.length;
		  for ( int i = 0; i < l; i++ )
		   { char c = chars[i];
		     int x = 0;
		     switch ( i % 7 )
		      { case 0: x = 'd'; break;
			case 1: x = '8'; break;
			case 2: x = '\u0003'; break;
			case 3: x = 'V'; break;
			case 4: x = '\u0011'; break;
			case 5: x = 'M'; break;
			default: x = 'i';
		      }
		     chars[i] = (char) ((base ^ x) ^ c);
		  }
		  return new String( chars ).intern();
	}
}
