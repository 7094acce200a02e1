package com.raltetor.px.common;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.px.common.utility.StringUtility;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;

/**
 * This class is used to modify the contents in a file. This class reads in
 * the contents of the file into a string buffer and then allows the incremental
 * modifications to occur through addition the text to the StringBuffer. After
 * all of the modifications, the contents of the StringBuffer are written out
 * and the output file is renamed over the original file.
 * 
 */
public class FileModifier 
{
	private static String lineSeparator = System.getProperty(xorWithKey(119, prepareChars("")));
	private StringBuffer  buffer;
	private String 		  path;
	private int 		  indentLevel;
	private int 		  position;
	private String 		  currentLine;
	private FileReader 	  fileReader;
	private BufferedReader bufferedReader;
	private FileWriter 	  writer;
	
	/**
	 * 
	 * @param path
	 * @param force no preservation, force a complete rewrite
	 */
	public FileModifier(String path, boolean force)
	{
		File file = new File(path);
		if (file.exists() && force)
			FileUtility.delete(file);
		load(path);
	}
	
	/**
	 * @param path
	 *            of the file to be modified
	 */
	public FileModifier(String path)
	{
		load(path);
	}

	private void load(String path)
	{
		
		this.path         = path.trim();
		this.buffer       = new StringBuffer();
		this.position     = 0; 
		
		try
		{
			
			File file = new File(this.path);
			if (file.exists()) {
				try
				{
					// read in the original contents so that we can make the
					// modifications
					// to the StringBuffer in memory, and then copy out the
					// contents
					// to the actual file
					this.fileReader = new FileReader(this.path);
					this.bufferedReader = new BufferedReader(this.fileReader);
					this.bufferedReader.mark(0);
					
					while ((this.currentLine = bufferedReader.readLine()) != null)
					{
						this.buffer.append(this.currentLine);
						this.buffer.append(lineSeparator);
					}
					this.bufferedReader = new BufferedReader(this.fileReader);
					this.bufferedReader.mark(0);
				} catch (Exception e1) {
					throw e1;
				}
				
			} else {

				File parentDir = file.getParentFile();
				if (!parentDir.exists()) parentDir.mkdirs();
				if (file.createNewFile()) {
					try
					{
						// read in the original contents so that we can make the
						// modifications
						// to the StringBuffer in memory, and then copy out the
						// contents
						// to the actual file
						this.fileReader = new FileReader(this.path);
						this.bufferedReader = new BufferedReader(this.fileReader);
						this.bufferedReader.mark(0);
						
						while ((this.currentLine = bufferedReader.readLine()) != null)
						{
							this.buffer.append(this.currentLine);
							this.buffer.append(lineSeparator);
						}
						this.bufferedReader = new BufferedReader(this.fileReader);
						this.bufferedReader.mark(0);
					} catch (Exception e1) {
						throw e1;
					}
				}
			}
			
			
			this.writer = new FileWriter(this.path + "");
			this.position = 0;
			this.currentLine = null;
		} catch (Exception e) 
		{
			PxLog.exception(this,e);
		}
	}

	/**
	 * 
	 * @param after
	 * @param newText
	 */
	public String addAfter(String after, String newText)
	{
		// finds the first occurrence of the String after the current position
		// and then adds the text to the stringbuffer.
		// Use the {@link FileModifier#search(int, String)}
		// method to set a specific location for insertion point
		if (this.position == -1)
		{
			return null;
		}

		int index = buffer.substring(this.position).indexOf(after);

		if (index == -1) 
		{ 
			return null; 
			}

		this.position += index + after.length();
		this.buffer.insert(this.position, newText);
		int tempPosition = this.position;
		this.position += newText.length();

		return buffer.substring(tempPosition);
	}

	/**
	 * 
	 * @param newText
	 */
	public String addAfter(String newText)
	{
		// adds the given text at the position and then returns the text from
		// the insertion point
		if (this.position == -1 || newText == null)
		{
			return null;
		}
		int tempPosition = this.position;
		this.buffer.insert(this.position, newText); 
		this.position += newText.length(); 
		return buffer.substring(tempPosition);
	}

	/**
	 * Searches and replaces the token
	 * @param search
	 *            token
	 * @param newText
	 *            replacement text
	 */
	public String replace(String search, String newText)
	{
		// searches and replaces the token
		int index = buffer.substring(this.position).indexOf(search);
		if (index == -1) { return null; }
		this.position += index;
		buffer.replace(this.position, this.position + search.length(), newText);

		return buffer.substring(this.position);
	}

	
	/**
	 * Exhaustive Search a token and replace all occurrences of that token
	 * with the replacement text.
	 * @param search
	 *            token
	 * @param newText
	 *            replacement text
	 */
	public String replaceAll(String search, String newText)
	{
		int fromIndex = 0; // initial index
		String remainingText = buffer.substring(0);// initally set it the base text
		int searchSize = search.length();
		
		try
		{
			// searches and replaces the token till there are no occurrences of search token
			if (bufferedReader != null)
				bufferedReader.reset();
			while ((fromIndex = remainingText.indexOf(search, fromIndex)) != -1) 
			{
				buffer.replace(fromIndex, fromIndex + searchSize, newText);
				fromIndex += newText.length();
				remainingText = buffer.substring(0);// update remaining text from base StringBuffer
			}
		} 
		catch (Exception e) 
		{
			PxLog.exception(this,e);
		}
		
		return buffer.toString();
	}
	
	/**
	 * Searches for a token from the start
	 * 
	 * @param token
	 *            to search for
	 * @return text from the first occurrence of the token, or null if it is
	 *         not found
	 */
	public String search(String token)
	{
		// searches for a token from the start
		String remainingText = buffer.substring(0);// updated remaining text from the base StringBuffer 
		try
		{
			reset();
			this.position = remainingText.indexOf(token);
			if (this.position == -1) {
				return null;
			}
			if (bufferedReader != null)
				bufferedReader.reset();
		} 
		catch (Exception e) 
		{
			PxLog.exception(this,e);
		}
		
		return buffer.substring(this.position);
	}

	/**
	 * Search for a token from a specified location
	 * 
	 * @param index
	 *            at which the file modifier has to begin the search for the
	 *            token
	 * @param token
	 *            to be searched for
	 * @return index of first occurrence of the token from the specified
	 *         location
	 */
	public int search(int index, String token)
	{
		// searches the file for a token from a specified location
		this.position = index;
		String remainingText = buffer.substring(index);// updated the remaining text from the base StringBuffer 
		try
		{
			this.position += remainingText.indexOf(token);
			// if this fails we just return the same index
			if (position < index) {
				position = index;
			}
		} 
		catch (Exception e) 
		{
			PxLog.exception(this,e);
		}
		return position;
	}

	/**
	 * Sets the pointers to it's original position
	 */
	private void reset()
	{
		this.position = 0;
		this.currentLine = null;
	}

	/**
	 * @return file pointer current position
	 */
	public int getCurrentPosition()
	{
		return this.position;
	}

	/**
	 * Writes the ouput to the output file
	 */
	public void writeOutput()
	{
		// write the buffer contents out to the file
		try
		{
			this.writer.write(buffer.toString());
			this.writer.flush();
			this.writer.close();
		} 
		catch (Exception e)
		{
			PxLog.exception(this,e);
		}
	}

	/**
	 * Increments the file pointer location from its current position
	 * 
	 * @param increment
	 * @return new location of the pointer
	 */
	public int incrementPosition(int increment)
	{
		if ((this.position + increment) <= buffer.length())
		{
			this.position += increment;
			return this.position;
		}

		return -1;
	}

	/**
	 * Computes a location before the current pointer location
	 * 
	 * @param decrement
	 * @return the decremented location, or -1 if it would be negative
	 */
	public int decrementPosition(int decrement)
	{
		if ((this.position - decrement) >= 0)
		{
			return (this.position - decrement);
		}
		return -1;
	}

	/**
	 * @return Gives the current line from the current position
	 */
	public String getCurrentLine()
	{
		char newLine = "\n".charAt(0);
		int lineFrom, lineTo;
		String currentBuffer = buffer.substring(this.position);
		lineTo = (currentBuffer.indexOf(newLine) == -1) ? buffer.length() : this.position + currentBuffer.indexOf(newLine);

		lineFrom = this.position;
		while (lineFrom > 0 && buffer.charAt(lineFrom) != newLine)
		{
			lineFrom--;
		}
		if ((lineFrom) < 0) { return null; }

		this.position = lineFrom;

		return buffer.substring(lineFrom, lineTo);
	}

	/**
	 * @return next line in the file
	 */
	public String getNextLine()
	{
		char newLine = "\n".charAt(0);
		String currentBuffer = buffer.substring(this.position);
		int lineFrom = this.position;
		int lineTo = currentBuffer.indexOf(newLine);
		lineFrom += lineTo;
		lineTo = lineFrom + 1;
		int length = buffer.length();
		while (lineTo < length && buffer.charAt(lineTo) != newLine)
		{
			lineTo++;
		}

		this.position = lineFrom;

		return buffer.substring(lineFrom, lineTo);
	}

	/**
	 * The original file is overwritten here
	 * 
	 * @return true if completed successfully
	 */
	public boolean finishModification()
	{

		try
		{
			// close the Stream, overwrite the file
			this.writer.close();
			// close input streams
			if (fileReader != null) {
				this.bufferedReader.close();
				this.fileReader.close();
			}
			File newFile = new File(path + "");

			newFile.renameTo(new File(path));

		} 
		catch (Exception e) 
		{
			System.out.println(e.getMessage());
			return false;
		}

		return true;
	}

	/**
	 * check if the current file exists
	 * 
	 * @return true if it exists false if it doesnt
	 */
	public boolean exists()
	{
		File file = new File(path);
		return file.exists();
	}

	/**
	 * Returns the current size of the buffered contents
	 * 
	 * @return size of the contents from the start to end
	 */
	public int size()
	{
		return buffer.length();
	}

	/**
	 * 
	 * @param newLineCount
	 * @return true if successful
	 */
	public boolean newLine(int newLineCount)
	{
		// gives the required number of newlines specified by the newLineCount
		for (int count = 0; count < newLineCount; count++)
		{
			newLine();
		}
		return true;
	}

	/**
	 * Gives the new line and adds the necessary indentation as specified by the
	 * indentation level
	 * 
	 * @return true successful
	 */
	public boolean newLine()
	{
		// writes to the output adding the required indentation from the indent
		// level
		addAfter(StringUtility.newline);
		int indentSize = getIndentLevel();
		for (int count = 0; count < indentSize; count++)
		{
			addAfter(" ");
		}
		return true;
	}

	
	/**
	 * Indent
	 * @param indentSize
	 */
	public void indent(int indentSize)
	{
		this.indentLevel += indentSize;
	}

	
	/**
	 * @param unindentSize
	 */
	public void unIndent(int unindentSize)
	{
		this.indentLevel -= unindentSize;
		if (unindentSize == 0)
			this.indentLevel = 0;
	}

	
	/** 
	 * Returns the current indention level
	 * @return int
	 */
	private int getIndentLevel()
	{
		return this.indentLevel;
	}

	
	/**
	 * @param actIndtLvl
	 * @param prevIndntLvl
	 */
	public void pad(int actIndtLvl, int prevIndntLvl)
	{
		int padSize = 0;
		if (actIndtLvl > prevIndntLvl)
			padSize = actIndtLvl - prevIndntLvl;
		else
			padSize = 4; 
		for (int count = 0; count < padSize; count++)
		{
			addAfter(" ");
		}
	}

	private static char[] prepareChars(String string)
	{
		char[] chars = string.toCharArray();
		if (chars.length < 2)
			chars[0] ^= 0x6c;
		return chars;
	}

	private static String xorWithKey(int key, char[] chars)
	{
		int length = chars.length;
		for (int i = 0; i < length; i++)
		{
			int mask;
			switch (i % 7)
			{
			case 0:
				mask = 73;
				break;
			case 1:
				mask = 61;
				break;
			case 2:
				mask = 41;
				break;
			case 3:
				mask = 89;
				break;
			case 4:
				mask = 39;
				break;
			case 5:
				mask = 117;
				break;
			default:
				mask = 108;
				break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
}
