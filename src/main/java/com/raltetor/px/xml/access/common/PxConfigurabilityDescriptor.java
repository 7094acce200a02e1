/*
 * Declares read access to the configuration metadata of a configurable value, such as its default
 * text, resolution mode, numeric range, format, prompt, ordering and groups, along with the enums
 * that type those values. Each Format and RangeType constant carries its schema spelling, which
 * toString returns and getValue matches exactly. Each also has a format method that turns a value
 * string into a typed object and throws NumberFormatException on bad input. Resolve instead
 * derives its text from the constant name by changing case.
 */
package com.raltetor.px.xml.access.common;

import com.raltetor.px.common.utility.StringUtility;

import java.math.BigInteger;
import java.util.Set;

public interface PxConfigurabilityDescriptor
{
    // default value for a configuration
    
    String getDefaultString();
    
    String getCrossRef();
    
    Resolve getResolve();
    
    String getId();
    
    String getDependency();
    
    Number getMinimum();
    
    Number getMaximum();
    
    Format getFormat();
    
    RangeType getRangeType();
    
    String getPrompt();
    
    Float getOrder();
    
    ChoiceStyle getChoiceStyle();
    
    String getChoiceRef();
    
    Direction getDirection();
    
    Set<String> getConfigGroups();
    
    PxAttributeXml[] getAttributes();
    
    /*******************************************************************************
     * How a configurable value is resolved.
     ******************************************************************************/
    
    enum Resolve
    {
        IMMEDIATE, USER, DEPENDENT, GENERATED;
        
        /**
         * Upper-cases before valueOf, so "Dependent" gives DEPENDENT; unknown text throws
         * IllegalArgumentException, and null goes to valueOf(null), which throws
         * NullPointerException.
         */
        public static Resolve getValue(String value)
        {
            return valueOf(value == null ? null : value.toUpperCase());
        }
        
        /**
         * Lower-cases the name, so IMMEDIATE prints as "immediate" and round-trips through
         * getValue.
         */
        @Override
        public String toString()
        {
            return name().toLowerCase();
        }
    }
    
    /*******************************************************************************
     * Type of reference choice format.
     ******************************************************************************/
    
    enum Format
    {
        FLOAT("float")
        {
            @Override
            public Object format(String value) throws NumberFormatException
            {
                return Double.valueOf(value);
            }
        },
        LONG("long")
        {
            @Override
            public Object format(String value) throws NumberFormatException
            {
                // Parses engineering-notation text through StringUtility and boxes the result as a
                // Long.
                return Long.valueOf(StringUtility.convertEngrStringToLong(value));
            }
        },
        BITSTRING("bitString")
        {
            @Override
            public Object format(String value) throws NumberFormatException
            {
                // BITSTRING, CHOICE and STRING all return the text unchanged.
                return value;
            }
        },
        BOOLEAN("bool")
        {
            @Override
            public Object format(String value) throws NumberFormatException
            {
                // Trimming and lower-casing first means " TRUE " gives Boolean.TRUE; any other
                // word throws NumberFormatException, so callers can treat every parse failure with
                // one catch.
                String v = value.trim().toLowerCase();
                
                if ("true".equals(v))
                {
                    return Boolean.TRUE;
                }
                if ("false".equals(v))
                {
                    return Boolean.FALSE;
                }
                throw new NumberFormatException("not \"true\" or \"false\"");
            }
        },
        CHOICE("choice")
        {
            @Override
            public Object format(String value) throws NumberFormatException
            {
                return value;
            }
        },
        STRING("string")
        {
            @Override
            public Object format(String value) throws NumberFormatException
            {
                return value;
            }
        };
        
        private final String value;
        
        Format(String value)
        {
            this.value = value;
        }
        
        /**
         * Exact match on the schema text, so "bool" works but "boolean" throws
         * IllegalArgumentException.
         */
        public static Format getValue(String value)
        {
            for (Format c : Format.values())
            {
                if (c.value.equals(value))
                {
                    return c;
                }
            }
            throw new IllegalArgumentException(value);
        }
        
        @Override
        public String toString()
        {
            return this.value;
        }
        
        public abstract Object format(String value) throws NumberFormatException;
    }
    
    /*******************************************************************************
     * type of reference choice rangeType.
     ******************************************************************************/
    
    enum RangeType
    {
        FLOAT("float")
        {
            @Override
            public Number format(String value) throws NumberFormatException
            {
                return Double.valueOf(value);
            }
        },
        INT("int")
        {
            @Override
            public Number format(String value) throws NumberFormatException
            {
                long result = StringUtility.convertEngrStringToLong(value);
                // && binds tighter than ||, so this rejects anything outside the 32-bit signed
                // range, e.g. 3000000000; accepted values are returned as a boxed Long, not an
                // Integer.
                if (result > 0 && (result > Integer.MAX_VALUE) || result < 0 && result < Integer.MIN_VALUE)
                {
                    throw new NumberFormatException("Value outside of integer range");
                }
                
                return result;
            }
        },
        UINT("unsigned int")
        {
            @Override
            public Number format(String value) throws NumberFormatException
            {
                
                long result = StringUtility.convertEngrStringToLong(value);
                // Negatives are rejected before the upper bound is checked.
                if (result < 0)
                {
                    throw new NumberFormatException("Negative value not supported for unsigned");
                }
                
                // Computed in long to avoid int overflow: 2147483647 * 2 + 1 = 4294967295, the
                // largest 32-bit unsigned value.
                long maxU = Integer.MAX_VALUE;
                maxU *= 2; // one more bit
                maxU += 1;
                
                if (result > maxU)
                {
                    throw new NumberFormatException("Value outside of unsigned integer range");
                }
                
                return result;
            }
        },
        LONG("long")
        {
            @Override
            public Number format(String value) throws NumberFormatException
            {
                // No range check beyond what the conversion itself enforces.
                return Long.valueOf(StringUtility.convertEngrStringToLong(value));
            }
        },
        ULONG("unsigned long")
        {
            @Override
            public Number format(String value) throws NumberFormatException
            {
                // BigInteger is needed because the unsigned 64-bit upper bound does not fit in a
                // long.
                BigInteger result = StringUtility.convertEngrStringToBigInt(value);
                if (result.compareTo(BigInteger.ZERO) < 0)
                {
                    throw new NumberFormatException("Negative value not supported for unsigned");
                }
                // 9223372036854775807 * 2 + 1 = 18446744073709551615, the largest 64-bit unsigned
                // value.
                BigInteger maxulong = new BigInteger(Long.toString(Long.MAX_VALUE));
                maxulong = maxulong.multiply(new BigInteger("2")); // one more bit
                maxulong = maxulong.add(BigInteger.ONE);
                
                if (result.compareTo(maxulong) > 0)
                {
                    throw new NumberFormatException("Value outside of unsigned long range");
                }
                
                // Returns the BigInteger itself, so callers receive a different Number subtype
                // here than from INT, UINT or LONG.
                return result;
            }
        };
        
        private final String value;
        
        RangeType(String value)
        {
            this.value = value;
        }
        
        public static RangeType getValue(String value)
        {
            // Exact match, e.g. "unsigned long" with a single space; null or any other text throws
            // IllegalArgumentException.
            for (RangeType c : RangeType.values())
            {
                if (c.value.equals(value))
                {
                    return c;
                }
            }
            throw new IllegalArgumentException(value);
        }
        
        @Override
        public String toString()
        {
            return this.value;
        }
        
        public abstract Number format(String value) throws NumberFormatException;
    }
    
    /**
     * The constant names double as attribute text parsed with valueOf, so their lower-case
     * spelling is part of the accepted input.
     */
    enum ChoiceStyle
    {
        radio, combo
    }
    
    /**
     * As with ChoiceStyle, attribute text must match these upper-case names exactly.
     */
    enum Direction
    {
        VERTICAL, HORIZONTAL
    }
}
