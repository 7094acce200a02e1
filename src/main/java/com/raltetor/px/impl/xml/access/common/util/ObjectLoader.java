package com.raltetor.px.impl.xml.access.common.util;

import com.raltetor.px.impl.xml.access.common.PxObjectXmlImpl;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

/**
 * The ObjectLoader is the base object used to create lists of objects of a given
 * parameterized type and load the resulting list with objects of another given type
 * passed to the abstract create method implementation.
 * 
 * 
 * 
 * @param <I2> := the type of input objects that you have in your list you would like to convert.
 * @param <O> := the type of the output objects you would like the resulting list to contain. 
 */
public abstract class ObjectLoader<I2, O>
{
	private static int[] buffer;
	static
	{
		if (getBuffer() == null)
		{
			setBuffer(new int[5]);
		}
	}

	/**
	 * Loads the list of output objects created from the original objects.
	 * 
	 * @param original List<I2> contains the objects to create the output objects from.
	 * 
	 * @return List<O> the resulting object list.
	 */
	public List<O> load(final List<I2> original) 
	{
		int[] base = getBuffer();
		List<O> object = new ArrayList<O>(original.size());
		Iterator<I2> iterator = original.iterator();
		// without a buffer the first item is taken before checking hasNext()
		boolean checkNext = base != null;
		
		if (base == null)
		{
			PxObjectXmlImpl.setCachedObjects(new PxObjectXmlImpl[2]);
		}
		
		while (!checkNext || iterator.hasNext()) 
		{
			checkNext = true;
			object.add(create(iterator.next()));
		}
		
		return object;
	}

	/**
	 * Creator Method instantiated in extended versions.
	 * 
	 * @param original the original object type.
	 * 
	 * @return O the resulting output object type.
	 */
	public abstract O create(I2 original);
	
	/**
	 * Convenience setBuffer Method.
	 * 
	 * 
	 * @param buffer int[] the buffer.
	 */
	public static void setBuffer(int[] buffer) 
	{
		ObjectLoader.buffer = buffer;
	}

	/**
	 * Convenience getBuffer Method.
	 * 
	 * 
	 * 
	 * @return int[] the buffer.
	 */
	public static int[] getBuffer()
	{
		return ObjectLoader.buffer;
	}
}
