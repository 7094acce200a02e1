/*
 * Wraps one function description together with a configurable context, and answers questions about
 * the function's entry point, file reference, return type, enabled state and arguments. Values
 * that can vary by configuration are resolved against that context. The argument accessors all go
 * through getArgument, which checks the index before returning the entry. dump prints these
 * answers using a label table that a static initializer fills once at class load, by splitting
 * packed strings and XOR-decoding each segment.
 */
package com.raltetor.px.design;

import com.raltetor.PlatformExpress.configurable.PxConfigurable;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressII.configurable.PxConfigUtility;
import com.raltetor.px.common.Assert;
import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.xml.access.common.PxBoolConfigurableElement;
import com.raltetor.px.xml.access.common.PxFunctionArgumentXml;
import com.raltetor.px.xml.access.component.filesets.PxFunctionXml;

import java.io.PrintStream;

/**
 * Utility class that manages the information about a given function as
 * specified by a {@link PxFunctionXml}.
 * 
 */
public class SwFunction {
    private PxElement element = null;
    
    private PxFunctionXml function;
    private PxConfigurable configurable;

    /**
     * Both fields are stored before the assertion runs, and only the function description is
     * required to be non-null.
     */
    public SwFunction(PxFunctionXml function, PxConfigurable configurable) {
        this.function = function;
        this.configurable = configurable;
        Assert.pxAssert(function != null);
    }

    public String getEntryPoint() {
        return function.getEntryPoint();
    }
    
    public boolean replicate() {
        return function.isReplicate();
    }
    
    /**
     * A function with no disabled element counts as enabled. Otherwise the disabled flag is
     * resolved against the configurable, so the same description can be enabled in one
     * configuration and disabled in another.
     */
    public boolean isEnabled() {
        PxBoolConfigurableElement disabled = function.isDisabled();
        return disabled == null || !PxConfigUtility.getBooleanValue(configurable, disabled);
    }
    
    /**
     * The argument array is fetched anew on each call, and dump calls this on every pass of its
     * loop.
     */
    public int numArguments() {
        PxFunctionArgumentXml[] arguments = function.getArguments();
        
        return arguments.length;
    }
    
    public String getArgName(int argIndex) {
        PxFunctionArgumentXml argument = getArgument(argIndex);
        return argument.getName();
    }
    
    /**
     * Asserts that argIndex lies in [0, length) and then scans the array for the element at that
     * position. For example, argIndex 2 with four arguments returns arguments[2].
     */
    private PxFunctionArgumentXml getArgument(int argIndex) {
        PxFunctionArgumentXml[] arguments = function.getArguments();
        Assert.pxAssert(argIndex >= 0 && argIndex < arguments.length);
        PxFunctionArgumentXml posArgument = null;
        for (int i = 0; i < arguments.length; ++i) {
            if (i == argIndex) {
                posArgument = arguments[i];
            }
        }
        return posArgument;
    }
    
    public String getArgDataType(int argIndex) {
        PxFunctionArgumentXml argument = getArgument(argIndex);
        return argument.getArgumentDataType().toString();
    }
    
    /**
     * The stored argument value may be configurable, so it is resolved through the configurable
     * context rather than read directly.
     */
    public String getArgValue(int argIndex) {
        PxFunctionArgumentXml argument = getArgument(argIndex);
        return PxConfigUtility.getStringValue(configurable,
                                              argument.getValue());
    }
    
    public String getFileRef() {
        return function.getFileRef();
    }
    
    public String getReturnType() {
        return function.getReturnType().toString();
    }
    
    /**
     * Prints a header label at depth+1, then the file reference, return type and enabled state at
     * depth+2. For each argument it prints a label at depth+2 followed by the name, data type and
     * resolved value at depth+3, all using fixed indexes into labels.
     */
    public void dump(PrintStream out, int depth) {
        StringUtility.indent(depth);
        
        PropertyStructureException.isDetailsEnabled();
        int ii;
        
        String indstr1 = StringUtility.indent(depth+1);
        String indstr2 = StringUtility.indent(depth+2);
        String indstr3 = StringUtility.indent(depth+3);

        
        out.println(indstr1 + labels[7]);
        out.println(indstr2 + labels[6] + getFileRef());
        
        out.println(indstr2 + labels[1] + getReturnType());
        
        out.println(indstr2 + labels[3] + isEnabled());

        if (numArguments() > 0) {
            for (ii = 0; ii < numArguments(); ++ii) {
                out.println(indstr2 + labels[4]);
                out.println(indstr3 + labels[0] + getArgName(ii));
                out.println(indstr3 + labels[5] + getArgDataType(ii));
                out.println(indstr3 + labels[2] + getArgValue(ii));
            }
        }
    }
    
    /**
     * Eight entries, written once by the static initializer; dump reads them by fixed index 0 to
     * 7.
     */
    private static final String [] labels;

    // Decodes the packed string table once at class load.
    static {
        // The first unpack call fills slots starting at 0 and returns the next free slot, where
        // the second call continues with its own first length and key, so both packed strings
        // share one array.
        String[] decoded = new String[8];
        int count = unpack("", 6, 67, decoded, 0);
        unpack("", 7, 68, decoded, count);
        labels = decoded;
    }

    // Splits a packed string into length-prefixed segments and decodes each one.
    private static int unpack(String packed, int firstLength, int key, String[] out, int count) {
        // Segments are length-prefixed. The first length comes from firstLength, and each later
        // length is the char value just after the previous segment. For example, with firstLength
        // 6, chars 0 to 5 form segment one, char 6 holds the next length n, and chars 7 to 6+n
        // form segment two. Returns the advanced count once pos reaches the end.
        int segmentLength = firstLength;
        int pos = 0;
        while (true) {
            out[count++] = decode(key, toChars(packed.substring(pos, pos + segmentLength)));
            pos += segmentLength;
            if (pos >= packed.length()) {
                return count;
            }
            segmentLength = packed.charAt(pos);
            pos++;
        }
    }

    /**
     * A segment shorter than two chars gets its first char XORed with a fixed value before decode;
     * longer segments pass through unchanged.
     */
    private static char[] toChars(String segment) {
        char[] chars = segment.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x54;
        }
        return chars;
    }

    /**
     * Each char is XORed with key^mask, where the mask comes from a seven-step cycle indexed by
     * position mod 7. For example, with key 67, positions 0 and 7 both use 67^16 = 83. The
     * resulting string is interned.
     */
    private static String decode(int key, char[] chars) {
        for (int i = 0; i < chars.length; i++) {
            int mask;
            switch (i % 7) {
                case 0:
                    mask = 16;
                    break;
                case 1:
                    mask = 29;
                    break;
                case 2:
                    mask = 37;
                    break;
                case 3:
                    mask = 75;
                    break;
                case 4:
                    mask = 25;
                    break;
                case 5:
                    mask = 5;
                    break;
                default:
                    mask = 84;
                    break;
            }
            chars[i] = (char) (chars[i] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }
}
