package com.raltetor.px.common;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public class Path
{
	private ArrayList paths = new ArrayList();

	/**
	 * Creates the list of paths from a string of paths separated by the path separator.
	 * @param paths_string the separated paths
	 */
	public Path(String paths_string)
	{
		parsePathList(paths_string);
	}
	
	public Path()
	{
	}

	/**
	 * Splits path_str at the path separator and stores the canonical form of each part.
	 * @param path_str the separated paths
	 */
	private void parsePathList(String path_str)
	{
		ArrayList paths_list = new ArrayList();
		String xpath;
		int i;
		try
		{
			while (path_str.length()>0) 
			{
				i = path_str.indexOf(File.pathSeparatorChar);
				if (i<0)
				{
					try
					{
						xpath = new File(path_str).getCanonicalPath();
					}
					catch (java.io.IOException e)
					{
						break;
					}
					paths_list.add(xpath);
					break;
				}
				else if (i>0)
				{
					try
					{
						xpath = new File(path_str.substring (0,i)).getCanonicalPath();
					}
					catch (java.io.IOException e)
					{
						// skip the part that cannot be resolved
						path_str = path_str.substring (i+1);
						continue;
					}
					paths_list.add(xpath);
				}
				path_str = path_str.substring (i+1);
			}
		}
		catch (java.lang.IndexOutOfBoundsException e)
		{
		}
		if (paths_list!=null && paths_list.size()>0)
			paths = paths_list;
	}
	
	/**
	 * Creates the file path variable from the collection of paths. Relative paths are made canonical.
	 */
	public void setPathFromString(List<String> paths_in)
	{
		if (paths_in == null) return;
		ArrayList row = new ArrayList();

		for (Iterator i = paths_in.iterator();
			i.hasNext();)
		{
			String path = (String)i.next();
			String xpath;
			try
			{
				xpath = new File(path).getCanonicalPath();
			}
			catch (java.io.IOException e)
			{continue;}
			row.add(xpath);
		}
		if (row.size() > 0)
		{
			paths = row;
		}
	}
	
	public String[] getPaths()
	{
		return (String[])paths.toArray(new String[paths.size()]) ;
	}
	/**
	 * Searches for a file through our paths and returns it's full name. If nothing is found, it returns null
	 */
	public String locatePath(String someFile)
	{
		for (Iterator paths_it = paths.iterator(); paths_it.hasNext();)
		{
			File full_file = new File ((String)paths_it.next(), someFile); 
			if (full_file.exists()) return full_file.toString();
		}
		return null;
	}
	/**
	 * Searches for the file through our paths and returns the full name of all occurrences of the path. If nothing is found, it returns the empty array.
	 */
	public String[] locatePaths(String someFile)
	{
		List matchList = new ArrayList();
		for (Iterator paths_it = paths.iterator(); paths_it.hasNext();)
		{
			File full_file = new File ((String)paths_it.next(), someFile); 
			if (full_file.exists()) matchList.add(full_file.toString());
		}
		String[] matches = (String[])matchList.toArray(new String[0]);
		return matches;
	}
	/**
	 * Determines which of our paths is the closest ancestor of the given path.
	 * Returns null if no matching path found.
	 */
	public String whichPath(String path)
	{
		String deepestMatch = null;
		String child_path;
		try
		{
			child_path = new File(path).getCanonicalFile().toString();
		}
		catch (java.io.IOException e)
		{
			return null;
		}
		int index = -1;
		int depth = Integer.MAX_VALUE;

		for (int i=0; i<paths.size(); i++)
		{
			int tmp_depth = 0;
			File parent = new File ((String)paths.get(i));
			File child  = new File (child_path);
			while (child != null)
			{
				if (child.equals(parent))
				{
					if (tmp_depth < depth) 
					{
						depth = tmp_depth;
						index = i;
					}
					break;
				}
				child = child.getParentFile();
				tmp_depth++;
			}
		}
		if (index >= 0 )
			deepestMatch = (String)paths.get(index);
		// return deepest match
		return deepestMatch ;
	}

	public static final String PX_LIBRARIES = decode(2, toChars(""));

	private static char[] toChars(String s)
	{
		char[] chars = s.toCharArray();
		if (chars.length < 2)
			chars[0] ^= 0x42;
		return chars;
	}

	private static String decode(int key, char[] chars)
	{
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 7)
			{
				case 0:
					mask = 28;
					break;
				case 1:
					mask = 26;
					break;
				case 2:
					mask = 2;
					break;
				case 3:
					mask = 97;
					break;
				case 4:
					mask = 79;
					break;
				case 5:
					mask = 41;
					break;
				default:
					mask = 66;
					break;
			}
			chars[i] = (char) (chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}
	
}
