/*
 * Gathers the unit test suites of ten tree-table classes into one JUnit suite and lets main run it
 * in either the text or the Swing test runner. suite() creates an empty TestSuite and appends each
 * class's nested UnitTest.suite() in a fixed order. main passes only this class's name to the
 * runner, which then loads suite() from it.
 */
package com.raltetor.install.controlpanel.gui.treetable;

import junit.framework.Test;
import junit.framework.TestCase;
import junit.framework.TestSuite;
import junit.textui.TestRunner;

/**
 * Extends TestCase only so the runners can load it by name; setUp and tearDown do nothing.
 */
public class treetable_TestSuite extends TestCase
{
//
////////////////////////////////////////////////
//
    public  treetable_TestSuite( String name ) 
    {
        super( name );
    }

//
////////////////////////////////////////////////
//
    protected void  setUp( ) 
    {
    }

//
////////////////////////////////////////////////
//
    protected void  tearDown( )
    {
    }

//
////////////////////////////////////////////////
// 
    public static Test  suite() 
    {
        TestSuite t_TestSuite = new TestSuite();

        // add class test suites here
        // 
        t_TestSuite.addTest(IPWTree.UnitTest.suite());
        t_TestSuite.addTest(CheckTreeCellRenderer.UnitTest.suite());
        t_TestSuite.addTest(IPWTreeModel.UnitTest.suite());
        t_TestSuite.addTest(IPWTreeNode.UnitTest.suite());
        t_TestSuite.addTest(OOBETTAbstractTreeModel.UnitTest.suite());
        t_TestSuite.addTest(OOBETTCellEditor.UnitTest.suite());
        t_TestSuite.addTest(OOBETTTableModelAdapter.UnitTest.suite());
        t_TestSuite.addTest(OOBETTTree.UnitTest.suite());
        t_TestSuite.addTest(OOBETableButton.UnitTest.suite());
        t_TestSuite.addTest(OOBETreeTable.UnitTest.suite());

        return ( t_TestSuite );
    }

//
////////////////////////////////////////////////
//
    public static void  main( String[] args)
    {
        String      t_TestSuite_name;
        boolean     t_use_awt;
        
        // get command line args
        // to see if we should use text mode or not.
        t_TestSuite_name = treetable_TestSuite.class.getName();
        // The Swing runner is the default; only a "-text" argument, matched exactly and
        // case-sensitively through compareTo, switches to the text runner.
        t_use_awt = false;

        for( int zz = 0; zz < args.length; ++zz )
        {
          if( args[zz].compareTo("-text") == 0 )
          {
            t_use_awt = true;
          }
        }
        
        // start tests
        if ( t_use_awt )
        {
          TestRunner.main( new String[] { t_TestSuite_name } );
        }
        else
        {
          // Any other arguments are ignored, and the Swing runner receives just the class name.
          junit.swingui.TestRunner.main( new String[] { t_TestSuite_name } );
        }
    }
}
