package com.raltetor.px.generator.chain;

import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.design.PxDesignObject;
import com.raltetor.PlatformExpress.generator.PxGenerator;
import com.raltetor.PlatformExpress.generator.PxGeneratorException;
import com.raltetor.PlatformExpress.util.PxParameterList;
import com.raltetor.px.common.LocalCommand;
import com.raltetor.px.common.utility.StringUtility;

import java.io.File;
import java.io.IOException;

/**
 * Generator that runs a system command, optionally from a working directory.
 *
 */
class SystemCommandAgent 
		implements PxGenerator {
	private String workingDirectory;
	private String command;
	private static final String[] messages;

	// The message texts are stored in encoded form and decoded here.
	static {
		String[] decoded = new String[4];
		int count = 0;
		String packed = "";
		int length = "".length();
		char chunkLength = '.';
		int offset = -1;
		outer: while (true) {
			int seed = 93;
			offset++;
			String chunk = packed.substring(offset, offset + chunkLength);
			int pass = -1;
			while (true) {
				String value = decode(seed, toChars(chunk));
				switch (pass) {
				case 0:
					decoded[count++] = value;
					if ((offset += chunkLength) < length) {
						chunkLength = packed.charAt(offset);
						break;
					}
					messages = decoded;
					break outer;
				default:
					decoded[count++] = value;
					if ((offset += chunkLength) < length) {
						chunkLength = packed.charAt(offset);
						continue outer;
					}
					packed = "";
					length = "".length();
					chunkLength = '\u0014';
					offset = -1;
					break;
				}
				seed = 41;
				offset++;
				chunk = packed.substring(offset, offset + chunkLength);
				pass = 0;
			}
		}
	}
	/** 
	 * Creates an agent for the given system command. 
	 * 
	 * @param command The command that will be run 
	 *		during this stage of the generation.  
	 */
	public SystemCommandAgent( String command ){
		super();
		this.command = command;
	}
	/**
	 * Generate method for the agent.
	 */
	public void generate( PxDesign targetDesign, 
			PxDesignObject targetObject, 
			PxParameterList targetCaps )
			throws PxGeneratorException {
		if( ( command == null ) || 
			( command.length() == 0 ) )
			throw PxGeneratorException.newException( 
				messages[2] );
		if( ( workingDirectory == null ) || 
			( workingDirectory.length() == 0 ) ){
			runCommand( command, null );
			return;
		}
		File runDir = new File( workingDirectory );
		if( !runDir.exists() || !runDir.isDirectory() )
			throw PxGeneratorException.newException( 
				messages[1] + workingDirectory + 
				messages[3] );
		runCommand( command, runDir );
	}
	/**
	 *  helper method for running a command.
	 */
	private static void runCommand( String command, 
			File runDir )
			throws PxGeneratorException{
		// run the command in the working directory.
		try{
			if( runDir == null )
				LocalCommand.doit( command );
			else
				LocalCommand.doit( command, runDir );
		}catch( IOException exp ){
			// return a PxGeneratorException containing the error
			// messsage from the command. 
			throw PxGeneratorException.newException( 
				messages[0] + command + StringUtility.newline +
					exp.getMessage() );
		}
	}
	/**
	 *  Get the working directory the command will to run from.
	 */
	public String getWorkingDirectory(){
		return workingDirectory;
	}
	/**
	 *  Set the working directory the command will to run from.
	 */
	public void setWorkingDirectory( String workingDirectory ){
		this.workingDirectory = workingDirectory;
	}

	private static char[] toChars( String value ){
		char[] chars = value.toCharArray();
		if( chars.length < 2 )
			chars[0] ^= 0x5f;
		return chars;
	}

	private static String decode( int seed, char[] chars ){
		for( int index = 0; index < chars.length; index++ ){
			int key;
			switch( index % 7 ){
			case 0:
				key = 38;
				break;
			case 1:
				key = 56;
				break;
			case 2:
				key = 37;
				break;
			case 3:
				key = 38;
				break;
			case 4:
				key = 110;
				break;
			case 5:
				key = 44;
				break;
			default:
				key = 95;
				break;
			}
			chars[index] = (char) ( chars[index] ^ ( seed ^ key ) );
		}
		return new String( chars ).intern();
	}
}
