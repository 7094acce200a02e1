package com.raltetor.px.impl.xml.access.common.util;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * Converter used to copy a List of objects into a typed List.
 * 
 * @param <T> the element type of the resulting list.
 */
public class ListConverter<T> 
{
	/**
	 * Convenience Constructor.
	 */
	public ListConverter() 
	{}
	
	/**
	 * Convert the list.
	 * 
	 * @param original List<Object> the original objects to convert. 
	 * 
	 * @return List<T> the converted objects, empty if original is null.
	 */
	public List<T> convert(final List<Object> original) 
	{
		int[] buffer = ObjectLoader.getBuffer();
		
		if (original == null)
		{
			return new ArrayList<T>(0);
		}
		
		List<T> converted = new ArrayList<T>(original.size());
		Iterator<Object> iterator = original.iterator();
		// without a buffer the first element is taken before checking hasNext()
		boolean checkNext = buffer != null;
		
		while (!checkNext || iterator.hasNext())
		{
			checkNext = true;
			Object obj = iterator.next();
			
			try
			{
				converted.add((T) obj);
			}
			catch (ClassCastException e)
			{
				// elements that cannot be converted are skipped
			}
		}
		
		return converted;
	}
}
