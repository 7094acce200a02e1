package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.StringDecoder;

import java.util.ArrayList;

/**
 * Collects lines of text together with a status, an optional header and
 * footer, and detail entries.
 *
 * @see Checksum
 */
public class TextBlock {
    private ArrayList lines = null; // holds line strings
    private ArrayList details = null;
    private String header = null;
    private String footer = null;

    public final int successCode;
    public final int failureCode;
    private int state; // failure once any inactive line was added
    final Checksum checksum;

    private static final String[] STRINGS = {
            decode(""), decode("")
    };

    // XOR-decodes an embedded string constant
    private static String decode( String text ) {
        char[] chars = text.toCharArray();
        for ( int i = 0; i < chars.length; i++ ) {
            int mask;
            switch ( i % 5 ) {
                case 0:
                    mask = 100;
                    break;
                case 1:
                    mask = 116;
                    break;
                case 2:
                    mask = 124;
                    break;
                case 3:
                    mask = 32;
                    break;
                default:
                    mask = 57;
                    break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        return new String(chars).intern();
    }

    public TextBlock(Checksum parent) {
        checksum = parent;
        successCode = 1;
        failureCode = -1;
        state = successCode;
        lines = new ArrayList();
        details = new ArrayList();
        header = null;
        footer = null;
    }

    public boolean isActive() {
        return( state == successCode );
    }

    public String getMessage() {
        return ( state == successCode ? StringDecoder.decode( STRINGS[0] ) : StringDecoder.decode( STRINGS[1] ) );
    }

    public void addLine(String text, boolean active) {
        if( !active ) {
            state = failureCode;
        }
        lines.add(text);
    }

    public int getLineCount() {
        return lines.size();
    }

    public String getLine( int i ) {
        return (String)lines.get(i);
    }

    public void appendAll(TextBlock other) {
        // copies over target contents into array list via append
        int size = other.getLineCount();

        for( int i = 0; i < size; i++ ) {
            addLine( other.getLine(i), other.isActive() );
        }
    }

    public void appendHeader( String asset ) {
        if( this.header == null || this.header.isEmpty() ) {
            this.header = asset;
            return;
        }
        this.header = this.header + asset;
    }

    public String getHeader() {
        return this.header;
    }

    public void setFooter( String foot ) {
        this.footer = foot;
    }

    public String getFooter() {
        return this.footer;
    }
    // detail segment

    public void addDetail( Detail titleEntry ) {
        if( this.details == null ) {
            this.details = new ArrayList();
        }
        this.details.add( titleEntry );
    }

    public int getDetailCount() {
        if( null == this.details) {
            return 0;
        }
        return this.details.size();
    }

    public Detail getDetail( int index ) {
        if( null == this.details ) {
            return null;
        }
        return (Detail)this.details.get(index);
    }
}
