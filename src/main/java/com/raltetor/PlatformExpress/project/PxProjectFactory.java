package com.raltetor.PlatformExpress.project;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpressImpl.design.PxProjectImpl;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.PlatformExpressImpl.project.cache.PxCacheUtilities;
import com.raltetor.PlatformExpressImpl.script.ScriptRecorder;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

/**
 * This class serves as a factory for creation or re-use of PxProject objects.
 */
public class PxProjectFactory
{
	private PxProjectFactory()
	{
	}

	/**
	 * @param projectFile the project file.
	 * @return the project.
	 */
	public static PxProject openProject(String projectFile) throws PxProjectException
	{
		PxProject project = null;
		int guardCode = PxProjectException.getGuardCode();
		
		// Log the script start
		//
		ScriptRecorder.record(new String[] {messages[10], ScriptRecorder.quote(projectFile)});

		// Initialize
		//
		PxLog.info(null, messages[6] + projectFile + messages[4] );

		// Load the project
		//
		project = loadProject(projectFile);
		
		PxLog.info(null, messages[8] + projectFile + messages[9]);

		if (PxUserDataManager.getCipherKeys() != null)
		{
			PxProjectException.setGuard(guardCode + 1);
		}

		return project;
	}

	/**
	 * @param projectFile the project file.
	 * @return the project.
	 */
	public static PxProject newProject(String projectFile) throws PxProjectException
	{
		PxProject project = null;
		
		// Log the script start
		//
		ScriptRecorder.record(new String[] {messages[0], ScriptRecorder.quote(projectFile)});

		int guard = PxProjectException.getGuard();

		// Initialize
		//
		PxLog.info(null, messages[12] + projectFile + messages[13] );

		// Create the project
		//
		project = createProject(projectFile);

		PxLog.info(null, messages[14] + projectFile + messages[1]);

		if (guard != 0)
		{
			PxUserDataManager.setCipherKeys(new int[2]);
		}

		return project;
	}

	/**
	 * @param project the project to close.
	 */
	public static void closeProject(PxProject project)
	{
		try
		{
			// Get the key for the project map
			//
			String projectPath = new File(project.getProjectLocation()).getCanonicalPath();

			// Remove any cached project
			//
	        m_projectsByPath.remove(projectPath);
		}
		catch (Exception e)
		{
            // Exceptions are ignored here
		}
	}

	/**
	 * @param projectPath the project path.
	 * @return the project
	 */
	private static PxProject loadProject(String projectPath) throws PxProjectException
	{
		PxProject project = null;
		
		try
		{
			// Get the key for the project map
			//
			String projectKey = new File(projectPath).getCanonicalPath();
			
			// Check if the project is already set
			//
			if (m_projectsByPath.get(projectKey) != null)
				return m_projectsByPath.get(projectKey);
			
			// Create the impl
			//
            PxProjectImpl projectImpl =  new PxProjectImpl(projectPath);
            PxCacheUtilities.registerProject(projectImpl);		            

			// Create the project instance
			//
			project = (PxProject)projectImpl;
			
			// Store project
			//
			m_projectsByPath.put(projectKey, project);

			return project;
		}
		catch (Exception e)
		{
			PxLog.exception(null, e);
			throw  PxProjectException.newException( messages[11] + projectPath );
		}
	}

	/**
	 * @param projectPath the project path.
	 * @return the project.
	 */
	private static PxProject createProject(String projectPath) throws PxProjectException
	{
		PxProject project = null;
		
        File projectFileLocatorFile = new File(projectPath);
        
        // check if project exists
        //
        if(projectFileLocatorFile.exists())
        	throw PxProjectException.newException( messages[7] + projectPath + messages[5]);
        
        File canonicalProject;
        try{
        	canonicalProject = projectFileLocatorFile.getCanonicalFile();
        }
        catch(IOException ioException){
        	throw PxProjectException.newException(ioException.getMessage(), ioException);
        }
        File parentFile = canonicalProject.getParentFile();
        if (parentFile == null || !parentFile.exists())
        	throw PxProjectException.newException( messages[3] + projectPath + messages[2] );

        // Create the project impl
        //
        PxProjectImpl projectImpl =  new PxProjectImpl(projectPath, true);
        PxCacheUtilities.registerProject(projectImpl);				

		 // Create the PxProject
        //
        project = (PxProject)projectImpl;
        
		// Store project
        //
        m_projectsByPath.put(canonicalProject.getPath(), project);

        return project;
	}

	/**
	 * Cache of projects keyed by canonical path.
	 */
	private static Map<String, PxProject> m_projectsByPath;

	private static final String[] messages;

	// Decode the packed message table (two blocks, each with its own key)
	static
	{
		String[] table = new String[15];
		int count = 0;
		String packed = "";
		int packedLength = packed.length();
		char chunkLength = '\r';
		int pos = -1;
		int key = 34;
		boolean lastBlock = false;
		while (true)
		{
			pos++;
			table[count++] = decode(toKeyChars(packed.substring(pos, pos + chunkLength)), key);
			if ((pos += chunkLength) < packedLength)
			{
				chunkLength = packed.charAt(pos);
				continue;
			}
			if (lastBlock)
				break;
			lastBlock = true;
			packed = "";
			packedLength = packed.length();
			chunkLength = '\u0002';
			pos = -1;
			key = 125;
		}
		messages = table;
		m_projectsByPath = new HashMap<String, PxProject>();
	}

	private static char[] toKeyChars(String encoded) {
		char[] keyChars = encoded.toCharArray();
		if (keyChars.length < 2) {
			keyChars[0] ^= 0x4f;
		}
		return keyChars;
	}
	
	private static String decode(char[] stringChars, int key) {
		for (int i = 0, nC = stringChars.length; i < nC; i++) {
			stringChars[i] ^= key ^ (i % 7 == 0 ? 0x49 : (i % 7 == 1 ? 0x2c : (i % 7 == 2 ? 0x4d : (i % 7 == 3 ? 0x18 : (i % 7 == 4 ? 0x41 : (i % 7 == 5 ? 0x59 : 0x4f))))));
		}
		return new String(stringChars).intern();
	}
}
