/*
 * Keeps options in one static map shared by the whole process, holding Boolean flags, Integer
 * values or arbitrary objects. A key can be set only once; setting it again to an equal value
 * succeeds. The typed getters cast the stored object and return false or 0 for absent keys.
 */
package com.raltetor.px.common;

import java.util.HashMap;

public class CommandLineOptions
{
    private static HashMap options;
    static {
	options = new HashMap();
    }

    public static boolean
    set(String key, Object value)
    {
	// The put happens first and is undone on conflict, so the earlier value stays. Example:
	// set("n", 1) then set("n", 2) returns false, and getInt("n") still gives 1.
	Object old = options.put(key, value);
	if (old == null || old.equals(value))
	    return true;

	// Reject any change to the value of a key.
	options.put(key, old);
	return false;
    }

    private static boolean
    setFlag(String key, boolean b)
    {
	Boolean bool = new Boolean(b);
	return set(key, bool);
    }

	public static boolean
    set(String key, int value)
    {
		Integer intvalue = new Integer(value);
		return set(key, intvalue);
    }
    
    public static boolean
    set(String key)
    {
    	return setFlag(key, true);
    }

    public static Object
    get(String key)
    {
	return options.get(key);
    }

    public static boolean
    getBool(String key)
    {
	Boolean o = (Boolean)options.get(key);
	return (o == null) ? false : o.booleanValue();
    }

    public static int
    getInt(String key)
    {
	Integer o = (Integer)options.get(key);
	return (o == null) ? 0 : o.intValue();
    }
}
