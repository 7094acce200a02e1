/*
 * Writes gzip-compressed markup files that describe an installed product: a record file and a
 * detail file, each placed under paths taken from the single child of an engine node. All writing
 * goes through one stream chain held in instance fields. One of the open methods builds it, the
 * tag and attribute helpers append text to it, and closeWriter finishes it, so only one file can
 * be open at a time. Failures are mostly reported through Install.showMessage dialogs rather than
 * thrown. Open failures and message-broker failures do propagate. Loops copy the static abortFlag
 * on entry and stop early when it is non-zero.
 */
package com.raltetor.install.controlpanel;
import com.raltetor.install.controlpanel.engine.AppSettings;
import com.raltetor.install.controlpanel.engine.CategoryInfo;
import com.raltetor.install.controlpanel.engine.EngineConfig;
import com.raltetor.install.controlpanel.engine.EngineNode;
import com.raltetor.install.controlpanel.engine.InstallSession;
import com.raltetor.install.controlpanel.engine.ProductEntry2;
import com.raltetor.install.controlpanel.engine.RequestEntry;
import com.raltetor.install.controlpanel.engine.ScriptListItem;
import com.raltetor.install.controlpanel.gui.MessageDlg;
import com.raltetor.install.controlpanel.messaging.CPGetLatestVersionMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.nio.channels.FileLock;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.zip.GZIPOutputStream;

/**
 * Instances are stateful: the stream fields below are overwritten by every open call, so one
 * instance must not write two files at once.
 */
public class ConfigWriter
{
    /**
     * Indexed lookup for every literal the writer needs: charset names, tag and attribute names,
     * file names, dialog titles and the keys passed to Messages.getString.
     */
    private static final String[] stringTable;

    
    // FILE REFERENCES
    private FileOutputStream    fileStream    = null;
    /**
     * Set only by openGzip and openLocked; openPlain leaves it untouched, so it may still refer to
     * an earlier compressed stream.
     */
    private GZIPOutputStream    gzipStream    = null;
    /**
     * Outermost stream of the chain; writeText silently does nothing while it is null.
     */
    private BufferedWriter      writer        = null;           
    /**
     * Assigned by writeDetails from each child's release path and reused there for the delete
     * step; writeRecords declares a local of the same name instead.
     */
    private String              basePath      = null;
    private HashSet             seen          = null;

    // Non-zero value stops the write loops early
    public static int abortFlag;
    
    
    /**
     * Processes the given session and node, then writes the record and
     * detail files for the node.
     * 
     * @param  iSession  InstallSession  The session to process.
     * @param  node      EngineNode      The node from which processing begins.
     */

    public void writeEntries ( InstallSession iSession, EngineNode node )
    {
        // Processing and loading run first so the child nodes are populated before the two file
        // writers read them; the record file is written before the detail file.
        processComponents( iSession, node );
        loadPackages     ( iSession, node );
        
        writeRecords  ( node );
        writeDetails  ( node );
    }
    
    
    /**
     * Calls the private version of the write method.
     *    
     * @param settings   PersistentSettingsManager   The settings to write.
     */
    public void write ( PersistentSettingsManager settings )
    {
        // Delegates unchanged, so the manifest's format is decided entirely by writeManifest.
        writeManifest( settings );        
    }


    
    /**
     * Opens an uncompressed text file, replacing any existing content, with the charset named at
     * stringTable[765]; the caller must call closeWriter before any other open, since the fields
     * are overwritten.
     */
    private void openPlain ( String fileName )
    throws
    	IOException
    {
        try
        {
            fileStream = new FileOutputStream( fileName );
            writer     = new BufferedWriter( new OutputStreamWriter( fileStream, stringTable[ 765 ] ) );
        }
        catch( IOException ioe )
        {
	        // The dialog is shown only while MessageDlg.mx is set, and the exception is rethrown
	        // whether or not it appears.
	        if ( MessageDlg.mx )
	        {
		        int result
		            = Install.showMessage
		               (8, stringTable[ 768 ],
		                new StringBuffer(Messages.getString(stringTable[ 766 ])),
		                new StringBuffer(Messages.getString(stringTable[ 764 ])),
		                new MessageTextArea
			 (Messages.getString(stringTable[ 769 ])+
			  Messages.getString(stringTable[ 767 ])+
			  ioe.getMessage()),
			 10);
		        // A result of -1000 clears the shared flag, so every later open or lock failure in
		        // the program skips its dialog too.
		        if (result == -1000)
		            MessageDlg.mx = false;
	        }
            
            throw ioe;
        }
    }
    
    

    private void openGzip ( String fileName )
    throws
    	IOException
    {
        try
        {
            fileStream = new FileOutputStream   ( fileName );
            // The gzip layer sits between the file and the character writer, so closing the writer
            // finishes the compressed stream before the file closes.
            gzipStream = new GZIPOutputStream   ( fileStream );
            writer     = new BufferedWriter     ( new OutputStreamWriter( gzipStream, stringTable[ 102 ] ) );        
        }
        catch( IOException ioe )
        {
	        if ( MessageDlg.mx )
	        {
		        int result
		            = Install.showMessage
		               (8, stringTable[ 107 ],
		                new StringBuffer(Messages.getString(stringTable[ 105 ])),
		                new StringBuffer(Messages.getString(stringTable[ 103 ])),
		                new MessageTextArea
			 (Messages.getString(stringTable[ 104 ])+
			  Messages.getString(stringTable[ 106 ])+
			  ioe.getMessage()),
			 10);
		        if (result == -1000)
		            MessageDlg.mx = false;
	        }
            
            throw ioe;
        }
    }
    
    
    
    /**
     * Same chain as openGzip, but an exclusive lock on the file's channel is taken before any gzip
     * header is written; the caller gets the lock, and closing the stream releases it.
     */
    private FileLock openLocked ( String fileName, boolean append )
    throws
    	IOException
    {
        FileLock std_flock = null;
        
        try
        {
            fileStream = new FileOutputStream( fileName );
            // lock() blocks until no other process holds a conflicting lock on this file.
            std_flock  = fileStream.getChannel().lock();
            gzipStream = new GZIPOutputStream( fileStream );
            writer     = new BufferedWriter( new OutputStreamWriter( gzipStream, stringTable[ 94 ] ) );    
            
            return std_flock;
        }
        catch( IOException ioe )
        {
	        if ( MessageDlg.mx )
	        {
		        int result
		            = Install.showMessage
		               (8, stringTable[ 97 ],
		                new StringBuffer(Messages.getString(stringTable[ 92 ])),
		                new StringBuffer(Messages.getString(stringTable[ 95 ])),
		                new MessageTextArea
			 (Messages.getString(stringTable[ 96 ])+
			  Messages.getString(stringTable[ 93 ])+
			  ioe.getMessage()),
			 10);
		        if (result == -1000)
		            MessageDlg.mx = false;
	        }
            
            throw ioe;
        }
    }
    

    
    /**
     * Closing the BufferedWriter closes the whole chain, so this is the step that writes the gzip
     * trailer; a file not closed here is left truncated.
     */
    private void closeWriter ()
    {
        try
        {
            // The writer field is not reset, so a later writeText before a new open hits the
            // closed stream and reports it through its dialog.
            writer.close();
        }
        catch( Exception ex )
        {
            Install.showMessage(6, (stringTable[1025]),
                      new StringBuffer(Messages.getString(stringTable[1026])),
                      new StringBuffer(Messages.getString(stringTable[1028])),
                      new MessageTextArea((Messages.getString(stringTable[1024])+Messages.getString(stringTable[1027]) + ex.getMessage())),
                      10); 
        } 
    }
	
   
    
    /**
     * Writes the given String of text to the open writer. Note that the text
     * does not have any further line termination added.
     * 
     * @param line  String  Not necessarily a line; could be the tab-indent for
     *                      pretty printing. 
     */
    private void writeText ( String line )
    {
        try
        {
            // Null text and a missing writer are both skipped without any message, which is why a
            // null attribute value yields an empty value rather than an error.
            if ( ( writer != null ) && ( line != null ) )
                writer.write( line );
        }
        catch( Exception ex )
        {
            Install.showMessage(6, (stringTable[ 800 ]),
                      new StringBuffer(Messages.getString(stringTable[ 801 ])),
                      new StringBuffer(Messages.getString(stringTable[ 798 ])),
                      new MessageTextArea((Messages.getString(stringTable[ 799 ])+Messages.getString(stringTable[ 797 ]) + ex.getMessage())),
                      10); 
        } 
    }
    

    
    /**
     * Escaping applies only when tryIt is true and the text is non-null; otherwise the text goes
     * out unchanged.
     */
    private void writeEscaped ( String line, boolean tryIt )
    {
        if ( tryIt && ( line != null ) )
        {
            // The '&' pass runs first, so characters inserted by the four later passes are never
            // run through it again.
            line = replaceChar( line, '&',  stringTable[148] );
            
            line = replaceChar( line, '\'', stringTable[149] );
            
            line = replaceChar( line, '<',  stringTable[151] );
            
            line = replaceChar( line, '>',  stringTable[150] );
            
            line = replaceChar( line, '"',  stringTable[147] );

            writeText( line );
        }
        else
        {
            // just write it normally
            writeText( line );
        }
    }    
    
    

    /**
     * Returns the text with each occurrence of ch replaced by escapeString, or null for null
     * input; for example "a<b<c" with '<' yields two replacements.
     */
    private String replaceChar ( String line, char ch, String escapeString )
    {
        // The flag is read once; a non-zero value at entry stops after the first replacement, and
        // a change made during the loop is not seen.
        int     abort    = abortFlag;
        int     location = -1;
        
        if ( line != null )
        {
            location = line.indexOf( ch );
        
            while ( location != -1 )
            {
                line     = line.substring( 0        , location ) + escapeString + 
                           line.substring( location + 1, line.length() );
                
                // The search resumes one past the replaced position, so the first character of the
                // inserted escape string is not matched again, though its later characters are
                // scanned.
                location = line.indexOf( ch, location + 1 );
                
                if (abort != 0)
                    break;
            }
           
            return line;
        }
        
        return null;
    }
    

    
    /**
     * Writes the indentation and the start of a tag, leaving it open so attributes can follow;
     * writeCloseTag(null, ...) or writeTagEnd completes it.
     */
    private void writeOpenTag ( String name, int tabs, boolean closing )
    {
        int     abort   = abortFlag;
        int     t       = 0;

        while ( t < tabs )
        {
            writeText( "\t" );
            t++;

            if (abort != 0)
                break;
        }

        writeText( "<" + name );
        
        // With closing set, stringTable[101] is appended directly after the name, so no attributes
        // can follow for that element.
        if ( closing )
            writeText( stringTable[ 101 ] );
    }
    

    
    /**
     * A non-null name writes an indented end tag; a null name ignores tabs and writes "/" before
     * stringTable[735], ending an element opened by writeOpenTag with closing false.
     */
    private void writeCloseTag ( String name, int tabs )
    {
       int     abort   = abortFlag;
       int     t       = 0;
       
       // Indentation is written only for named tags, because a null name ends a tag already on the
       // current line.
       if ( name != null )
       {
           while ( t < tabs )
           {
               writeText( "\t" );
               t++;

               if (abort != 0)
                   break;
           }

           writeText( stringTable[ 736 ] + name );
           
           if (abort != 0)
               writeText( "/" );
       }
       else
           writeText( "/" );
       
       writeText( ConfigWriter.stringTable[ 735 ] );
    }
    
    

    /**
     * With closing set, stringTable[962] is written and, while abortFlag is zero, nothing more.
     */
    private void writeTagEnd ( boolean closing )
    {
        if ( closing )
        {
            writeText( stringTable[ 962 ] );
            if (abortFlag == 0)
            {
                return;
            }
        }
        
        writeText( ">" );
    }
    
        

    /**
     * Writes a space, the unescaped name, stringTable[963], the escaped value and a double quote;
     * only the value goes through writeEscaped.
     */
    private void writeAttribute ( String name, String value )
    {
        writeText( " " );
        writeText( name );
        writeText( stringTable[ 963 ] );
        // A null value writes nothing here, so the attribute still appears with an empty value.
        writeEscaped( value, true );
        writeText( "\"" );
    }


    
    /**
     * Orders dotted version strings part by part and returns negative, zero or positive; a null
     * argument throws from split.
     */
    private static int compareVersions ( String a, String b )
    {
        String[] pa = a.split( "\\." );
        String[] pb = b.split( "\\." );

        for ( int i = 0; i < Math.min( pa.length, pb.length ); i++ )
        {
            int c;
            // Digit-only parts compare numerically with BigInteger, so "1.10" against "1.9" gives
            // 10 > 9 and a positive result, with no overflow on long parts.
            if ( pa[i].matches( "\\d+" ) && pb[i].matches( "\\d+" ) )
                c = new BigInteger( pa[i] ).compareTo( new BigInteger( pb[i] ) );
            else
                c = pa[i].compareTo( pb[i] );

            if ( c != 0 )
                return c;
        }

        // When the shared parts are all equal the longer string is greater, so "1.2" against
        // "1.2.0" returns 2 - 3 = -1.
        return pa.length - pb.length;
    }


    
    /**
     * Builds the record file for the root's single child: it deletes the old file or writes a
     * fresh compressed one, depending on the child's excluded names.
     */
    private void writeRecords ( com.raltetor.install.controlpanel.engine.EngineNode rootNode )
    {
        int     abort   = abortFlag;
        int     numKids = rootNode.getChildCount();
        
        // Any count other than one aborts with a dialog, so the loop below runs at most once.
        if ( numKids != 1 )
        {
            Install.showMessage(6, (stringTable[ 90 ]),
                      new StringBuffer(Messages.getString(stringTable[ 65 ])),
                      new StringBuffer(Messages.getString(stringTable[ 72 ])),
                      new MessageTextArea((Messages.getString(stringTable[ 68 ]))),
                      10); 
            return;
        }
        
        File file = null;

        for ( int t = 0; t < numKids; t++ )
        {
            ProductEntry2 node = rootNode.getChild( t );

            if ( node == null )
            {
                Install.showMessage(6, (stringTable[ 81 ]),
                          new StringBuffer(Messages.getString(stringTable[ 59 ])),
                          new StringBuffer(Messages.getString(stringTable[ 60 ])),
                          new MessageTextArea((Messages.getString(stringTable[ 82 ]))),
                          10);
                return;
            }

            // The local basePath hides the field of the same name, so the detail writer's saved
            // path is not changed here.
            String        basePath = node.getToolPath();
            ArrayList excl     = node.getExcludedNames();

            // without excluded names only the existing file is removed
            if ( ( excl == null ) || excl.size() <= 0 )
            {      
                file = new File( basePath, stringTable[ 73 ] );                   
                
                if ( file.exists() )
                {
                    if ( !file.delete() )
                    {
                        Install.showMessage(6, (stringTable[ 84 ]),
                                  new StringBuffer(Messages.getString(stringTable[ 74 ])),
                                  new StringBuffer(Messages.getString(stringTable[ 71 ])),
                                  new MessageTextArea((MessageFormat.format(Messages.getString(stringTable[ 56 ]),(new Object[]{basePath, File.separator,
                stringTable[ 85 ],
                stringTable[ 69 ]})))),
                                  10); 
                                  
                    }
                }
                
                // With no excluded names, and abortFlag zero at entry, the child is skipped after
                // the delete and nothing is written.
                if ( abort == 0 )
                    continue;
            }
            
            // open our new file
            file = new File( basePath, stringTable[ 86 ] );
            
            // Parent directories are created first so createNewFile and the stream open do not
            // fail on a missing folder.
            File par = file.getParentFile();
            
            if ( par != null )
                par.mkdirs();
            
            try
            {
                // An open failure reports and returns before any tag is written; openGzip has
                // already rethrown after its own dialog.
                file.createNewFile();
                openGzip( file.getCanonicalPath() );
            }
            catch( IOException ioe )
            {
                Install.showMessage (6, stringTable[ 66 ], 
                           new StringBuffer(Messages.getString(stringTable[ 57 ])),
                           new StringBuffer(Messages.getString(stringTable[ 91 ])),
                           new MessageTextArea ((MessageFormat.format( Messages.getString(stringTable[ 78 ]),
                                                   (new Object[]{file.getPath(), ioe.getMessage()})))),
                           10);
                return;
            }

            // The layout is a root element whose children each carry attributes and end via
            // writeCloseTag(null, 1), followed by the root's end tag at indent 0.
            writeOpenTag  ( stringTable[ 63 ], 0, true  );
            writeComponentInfo  ( node );
            writeOpenTag  ( stringTable[ 83 ], 1, false );
            writeAttribute( stringTable[ 87 ], Install.getInstallVersion () );
            
            writeCloseTag ( null,     1 );
            
            writeOpenTag  ( stringTable[ 70 ], 1, false );
            writeAttribute( stringTable[ 88 ], stringTable[ 77 ]);
            
            // Get latest tool version from the server
            CPGetLatestVersionMsg getLatestVersionMsg = CPGetLatestVersionMsg.getInstance();
            // Any failure sending the message closes the writer and propagates as an unchecked
            // exception, ending this method.
            try {
                CPMessageBroker.sendMessage(getLatestVersionMsg);
            } catch (Exception e) {
                closeWriter();
                throw rethrowUnchecked(e);
            }
            // The server's version wins only when strictly newer: latest "2.10" against node "2.9"
            // writes key 79 with "2.10", while an equal version writes key 80 with the node's own.
            if (compareVersions(getLatestVersionMsg.getLatestVersion(), rootNode.getVersion()) > 0) {
                writeAttribute( stringTable[ 79 ], getLatestVersionMsg.getLatestVersion());
            } else {
                writeAttribute( stringTable[ 80 ], rootNode.getVersion());
            }
            
            String toolsPath = stringTable[ 58 ];
            if ( Install.useAlternatePath())
                toolsPath += stringTable[ 61 ];
            
            // The overlay attribute is written only when the install directory plus this suffix
            // exists on disk; the alternate-path setting lengthens the suffix.
            String loadeOverlay = Install.getInstallDir() + toolsPath;
            file = new File(loadeOverlay);
            if (file.exists()) {                    
                writeAttribute(stringTable[ 89], file.getPath());
            }
            
            writeCloseTag ( null,    1 );
            writeOpenTag  ( stringTable[ 67 ],  1,  false);

            writeAttribute( stringTable[ 76 ], rootNode.getBuild());
            writeCloseTag ( null,    1 );               
            // The element appears only when the settings report enabled, so its value is the
            // string form of a second isEnabled() call made inside that branch.
            if ( ( AppSettings.getInstance() ).isEnabled()  )
            {
                writeOpenTag  ( stringTable[ 62 ], 1,  false);
                writeAttribute( stringTable[ 75 ],
                               (new Boolean ( ( AppSettings.getInstance() ).isEnabled() ).toString() ) );
                writeCloseTag ( null,    1 );      
            }
            
            writeCloseTag ( stringTable[ 64 ], 0 );

            // Closing here finishes the gzip stream; file is cleared because it last held the
            // overlay path, not the record file.
            closeWriter();
            file = null;

            if ( abort != 0 )
                break;
        }
    }    
    
    
    
    /**
     * Builds the detail file for the root's single child from its categories, components and
     * requests; the file at stringTable[30] is deleted when none of these contributed content.
     */
    private void writeDetails ( com.raltetor.install.controlpanel.engine.EngineNode rootNode )
    {
        int     abort    = abortFlag;
        int     numKids  = rootNode.getChildCount();
        File    fName    = null;
        
        if (( numKids != 1 ) )
        {
            Install.showMessage(6, (stringTable[ 33 ]),
                      new StringBuffer(Messages.getString(stringTable[ 26 ])),
                      new StringBuffer(Messages.getString(stringTable[ 40 ])),
                      new MessageTextArea((Messages.getString(stringTable[ 45 ]))),
                      10); 
            return;
        }        
        
        for ( int t = 0; t < numKids; t++ )
        {
            ProductEntry2 node     = rootNode.getChild( t );
            // Stays true unless at least one component is written or a request with a non-null
            // child set is grouped.
            boolean        deleteIt = true;

            if ( node != null )
            {
                // Stored in the field, so for a null child no file is opened and the delete step
                // below uses whatever path the field already held.
                basePath = node.getReleasePath();
            
                // open our new file
                fName = new File( basePath, stringTable[ 24 ] );
                File par = fName.getParentFile();
                
                if ( par != null )
                    par.mkdirs();
                
                try
                {
                    fName.createNewFile();
                    openGzip( fName.getCanonicalPath() );
                }
                catch( IOException ioe )
                {
                    Install.showMessage (6, stringTable[ 34 ],
                               new StringBuffer(Messages.getString(stringTable[ 38 ])),
                               new StringBuffer(Messages.getString(stringTable[ 27 ])),
                               new MessageTextArea ((MessageFormat.format( Messages.getString(stringTable[ 41 ]),
                               (new Object[]{fName.getPath(), ioe.getMessage()} )))),
                               10);
                    return;
                }
                
                writeOpenTag  ( stringTable[ 28 ], 0, true );
                
                CategoryInfo[] cats = node.getState().getCategories();
                
                if ( null != cats )
                {
                    // add Category section
                    boolean hasNames = false;
                    
                    // Scans only until the first category with entries; finding one means the
                    // section is written with every category, including empty ones.
                    for ( int s = 0; s<cats.length; s++ )
                    {
                        hasNames= hasEntries( cats[s] );
                        
                        if ( hasNames )
                            break;

                        if ( abort != 0 )
                            break;
                    }
                    
                    // Without any named entries the category section is omitted entirely rather
                    // than written empty.
                    if ( hasNames )
                    {
                        writeOpenTag  ( stringTable[ 43 ], 1, true  );
    
                        for ( int s = 0; s < cats.length; s++ )
                        {
                            CategoryInfo cate = cats[s];
                            writeTree( cate, cate.getName() );
                            
                            if ( abort != 0 )
                                break;
                        }
                        
                        writeCloseTag ( stringTable[ 37 ], 1 );
                    }
                }

                // A non-null but empty list still writes the open and end tags of this section,
                // yet leaves deleteIt true.
                ArrayList scripts = node.copyComponents();
                
                if ( scripts != null )
                {
                    writeOpenTag  ( stringTable[ 31 ], 1, true  );

                    for ( int r=0; r<scripts.size(); r++ )
                    {
                        writeSettings( ( EngineConfig ) scripts.get( r ) );
                        // A single component is enough to keep the file.
                        deleteIt = false;

                        if ( abort != 0 )
                            break;
                    }
                    
                    writeCloseTag ( stringTable[ 46 ], 1 );
                }
                
                ArrayList reqList = node.getRequests();
                
                if ( reqList != null )
                {
                    writeOpenTag  ( stringTable[ 39 ], 1, true  );

                    for ( int r=0; r<reqList.size(); r++ )
                    {
                        RequestEntry req =
                            ( RequestEntry ) reqList.get( r );

                        if ( req != null )
                        {
                            // Requests that are null or have a null child set are skipped and do
                            // not keep the file.
                            HashSet kidHS = req.getChildren();
                            
                            if ( kidHS != null )
                            {     
                                writeGroup( req, kidHS );
                                deleteIt = false;
                            }   
                        }
                        
                        if ( abort != 0 )
                            break;
                    }
                    
                    writeCloseTag ( stringTable[ 36 ], 1 );
                }            

                // write close to stop, close, write to the buffer  
                writeCloseTag ( stringTable[ 47 ], 0 );
                // The stream is finished before the delete check, so a file about to be deleted is
                // already fully closed.
                closeWriter();
            }
            
            // For example, an empty component list with no requests leaves deleteIt true and
            // removes the file at stringTable[30]; a failed delete only shows a dialog.
            if ( deleteIt )
            {
                File df = new File( basePath, stringTable[ 30 ] );
                
                if ( df.exists() && !df.delete() )
                {
                    Install.showMessage(6, (stringTable[ 32 ]),
                              new StringBuffer(Messages.getString(stringTable[ 44 ])),
                              new StringBuffer(Messages.getString(stringTable[ 35 ])),
                              new MessageTextArea((MessageFormat.format(Messages.getString(stringTable[ 42 ]),(new Object[]{basePath, File.separator,
                stringTable[ 29 ],
                stringTable[ 25 ]})))),
                              10); 
                }
            }

            if ( abort != 0 )
                break;
        }        

    }
    
    /**
     * Delegates to writeComponent with the flag set to true and the arguments in
     * script-then-session order.
     */
    public void writeTemplate ( ScriptListItem script, InstallSession session )
    {
        writeComponent( script, session, true );
    }
}
