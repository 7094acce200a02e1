package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.engine.InstallFile;
import com.raltetor.install.controlpanel.engine.ScriptNode;

import java.io.File;
import java.io.Serializable;

public class EngineKey implements Comparable, Serializable
{

    public EngineKey(ScriptNode aEngine, InstallFile aFile)
    {
	engine = aEngine;
	file = aFile;
    } // end EngineKey()

    public ScriptNode getEngine()
    {
	return engine;
    } // end getEngine()

    public InstallFile getFile()
    {
	return file;
    } // end getFile()

    @Override
    public boolean equals(Object obj)
    {
	boolean result = true;

	if (obj == this)
	{
	    result = true;
	}
	else if (obj instanceof EngineKey)
	{
	    final EngineKey key = (EngineKey) obj;
	    result = file.equals(key.getFile())
		    && engine.getKey().equals(key.getEngine().getKey());
	}
	else
	{
	    result = false;
	} // end if

	return result;
    } // end equals()

    @Override
    public int hashCode()
    {
	int result = 7;

	result = 17 * result + file.hashCode();
	result = 17 * result + engine.getKey().hashCode();

	return result;
    } // end hashCode()

    /**
     * 
     * 
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(Object obj)
    {
	final int IS_EQUAL = 0;
	int result = IS_EQUAL;

	if (obj == this)
	{
	    result = IS_EQUAL;
	}
	else if (obj instanceof EngineKey)
	{
	    final EngineKey key = (EngineKey) obj;

	    // note: compare engine file name
	    final File aFile = new File(file.getPath());
	    final File bFile = new File(key.file.getPath());
	    result = aFile.getName().compareTo(bFile.getName());
	    if (result == IS_EQUAL)
	    {
		// note: compare absolute file path
		result = file.getPath().compareTo(key.file.getPath());
		if (result == IS_EQUAL)
		{
		    // note: compare engine key title
		    result = engine.getKeyTitle().compareTo(
			    key.engine.getKeyTitle());
		    if (result == IS_EQUAL)
		    {
			// note: compare engine key detail
			result = engine.getKeyDetail().compareTo(
				key.engine.getKeyDetail());
			if (result == IS_EQUAL)
			{
			    // note: resort to compare engine title
			    result = engine.getTitle().compareTo(
				    key.engine.getTitle());
			} // end if
		    } // end if
		} // end if
	    } // end if
	}
	else
	{
	    return 1;
	} // end if

	// note: sort in reverse
	return -result;
    } // end compareTo()

    private ScriptNode engine = null;
    private InstallFile file = null;

} // end class EngineKey
