/*
 * Names four kinds of white-box item, each carrying a lower-case text form that toString returns
 * and getValue maps back by exact match, throwing IllegalArgumentException on a miss such as
 * "Register".
 */
package com.raltetor.px.impl.xml.access.component;

public enum WhiteBoxType
{
    Register("register"), Signal("signal"), Pin("pin"), Interface("interface");
    
    private final String value;
    
    private WhiteBoxType(String value)
    {
        this.value = value;
    }
    
    @Override
    public String toString()
    {
        return this.value;
    }
    
    public static WhiteBoxType getValue(String value)
    {
        for (WhiteBoxType c : WhiteBoxType.values())
        {
            if (c.value.equals(value))
            {
                return c;
            }
        }
        throw new IllegalArgumentException(value);
    }
}
