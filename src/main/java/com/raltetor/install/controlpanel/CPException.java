/*
 * Defines the checked exception for the control panel, which carries a message and a silent flag,
 * and a nested JUnit test that checks its string form.
 */
package com.raltetor.install.controlpanel;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;

/**
 *
 * Basic exception class for Control Panel program
 *
 */
public class CPException
        extends Exception
{

    public CPException() {}

    public CPException( String msg )
    {
      super( msg );
    }

    /**
     * Only this constructor sets the flag; the others leave it false.
     */
    public CPException(String msg, boolean silent) {
        super (msg);
        m_silent = silent;
    }

    // member variables
    private boolean m_silent = false;

    public boolean isSilent() {
        return m_silent;
    }


//<unittest>
    public static class UnitTest extends TestCase {

        public UnitTest( String name ) {
            super( name );
        }

        public static Test suite() {
            return new TestSuite(UnitTest.class);
        }

        /**
         * The expected text is the full class name, a colon, a space and the message.
         */
        public void testStr()  {
            CPException cpe = new CPException("Foo!");
            assertEquals("Cannot make string message",
                    cpe.toString(), "com.raltetor.install.controlpanel.CPException: Foo!");
        }
   }
//</unittest>

}
