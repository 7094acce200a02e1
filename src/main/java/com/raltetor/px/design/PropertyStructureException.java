/*
 * Reports a malformed property or configuration element. Each constructor records a reason code
 * and the source object, along with a property or attribute name, and builds its message from a
 * static message table. That table is filled at class load by a static block that decodes
 * length-prefixed chunks. The same initializer switches on a static details flag shared by all
 * instances. This flag changes how attribute-reason exceptions store their name and how
 * missing-attribute messages end. Changing the flag affects only exceptions built afterwards.
 */
package com.raltetor.px.design;

import com.raltetor.PlatformExpress.configurable.PxConfigurationElement;
import com.raltetor.px.common.AbstractDisplayableException;

import java.text.MessageFormat;

/**
 * This class is used whenever a PxProperty's structure is not valid.
 */
public class PropertyStructureException extends AbstractDisplayableException
{
    /**
     * Holds a PxProperty or a PxConfigurationElement; the two getters below pick it out by
     * instanceof.
     */
    private Object source = null;
    private String propertyName = null, attributeName = null;
    /**
     * One of the reason codes declared below; stays general unless a constructor sets it.
     */
    private int reason = general;
    /**
     * Static and shared; the static initializer sets it to true before the table is decoded.
     */
    private static boolean detailsEnabled;
    /** general error */
    public static final int general           = 0;
    /** missing property */
    public static final int notFound          = 1;
    /** bad value */
    public static final int badValue          = 2;
    /** missing attribute */
    public static final int missingAttribute  = 3;
    /** bad attribute */
    public static final int badAttribute      = 4;
    /** bad property name */
    public static final int unexpectedProp    = 5;

    /** messages */
    private static final String[] messages;

    /** Main constructor */
    public PropertyStructureException(int reason, PxProperty pr,
                                      String propName, String msg,
                                      boolean msgOnly)
    {
        // The message is built by a static helper because it must be passed to super before any
        // field is set.
        super(buildMessage(reason, pr, propName, msg, msgOnly));
        this.reason = reason;
        this.source = pr;
        // For attribute reasons the name is kept as the attribute name only while details are
        // enabled. Otherwise it falls through and is stored as the property name.
        if(reason == missingAttribute || reason == badAttribute) {
            propertyName = null;
            attributeName = propName;
            if(PropertyStructureException.isDetailsEnabled()) {
                return;
            }
        }
        propertyName = propName;
        attributeName = null;
    }

    /** Default message */
    public PropertyStructureException()
    {
        // Not message-only, so the text is the general table entry with nothing appended.
        this(general, (PxProperty) null, null, null, false);
    }

    /** General message */
    public PropertyStructureException(String msg)
    {
        // Message-only, so the given text is used verbatim.
        this(general, (PxProperty) null, null, msg, true);
    }

    /** Missing property of given name */
    public PropertyStructureException(PxProperty pr, String propName)
    {
        this(notFound, pr, propName, null, false);
    }

    /** Property failed to parse to an expected value */
    public PropertyStructureException(PxProperty pr)
    {
        this(badValue, pr, null, null, false);
    }

    /** Property element was bad on its own */
    public PropertyStructureException(PxConfigurationElement pr)
    {
        // Delegates to the element-and-message form with a null message, giving reason badValue
        // for a non-null element.
        this(pr, (String) null);
    }

    /** Property value could not be parsed */
    public PropertyStructureException(PxProperty pr, Exception e)
    {
        // Only the exception's message is appended; the exception itself is not passed on as a
        // cause.
        this(badValue, pr, null, e.getMessage(), false);
    }

    /** Property value parse error */
    public PropertyStructureException(PxConfigurationElement pr, Throwable e)
    {
        // Here the throwable is kept as the cause. Reason falls back to general when no element is
        // given.
        super(buildElementMessage(pr, e.getMessage(), false), e);
        this.reason = (pr == null ? general : badValue);
        this.source = pr;
    }

    /** Wrapper for an exception thrown while getting values */
    public PropertyStructureException(Throwable e, String accessor)
    {
        // Source and both names stay null, so every accessor for them returns null.
        super(buildWrappedMessage(e, accessor), e);
        this.reason = general;
    }

    /** Problem of the given reason with the named property */
    public PropertyStructureException(int reason, PxProperty pr, String propName)
    {
        this(reason, pr, propName, null, false);
    }

    /** Property value was bad by itself */
    public PropertyStructureException(PxConfigurationElement pr, String msg)
    {
        super(buildElementMessage(pr, msg, false));
        this.reason = (pr == null ? general : badValue);
        this.source = pr;
    }

    public PropertyStructureException(PxConfigurationElement pr, String msg, boolean msgOnly)
       {
           super(buildElementMessage(pr, msg, msgOnly));
           this.reason = (pr == null ? general : badValue);
           this.source = pr;
       }


    /** Accessor for the reason code passed to the constructor */
    public int getReason()
    {
        return reason;
    }

    /** Accessor for the property passed to the constructor */
    public PxProperty getProperty()
    {
        // Returns null when the source is null or is not a PxProperty.
        if(source instanceof PxProperty) {
            return (PxProperty) source;
        }
        return null;
    }

    /** Accessor for the config element passed to the constructor */
    public PxConfigurationElement getConfigElement()
    {
        if(source instanceof PxConfigurationElement) {
            return (PxConfigurationElement) source;
        }
        return null;
    }

    /** Accessor for the property name passed to the constructor, if any */
    public String getPropertyName()
    {
        return propertyName;
    }

    /** Accessor for the attribute name passed to the constructor, if any */
    public String getAttributeName()
    {
        return attributeName;
    }

    /** Builds the message */
    private static String buildMessage(int reason, PxProperty pr, String propName, String msg, boolean msgOnly)
    {
        // Message-only mode returns msg as is, even when it is null.
        if(msgOnly) {
            return msg;
        }
        String ret;
        // Each case starts from a table entry and inserts the path name and property name only
        // when they are non-null. For example, badValue with a property whose path is a.b yields
        // entry 1, then "a.b ", then entry 11.
        switch(reason) {
        case badValue :
            ret = messages[1];
            if(pr != null) {
                ret += pr.getPathName() + " ";
            }
            ret += messages[11];
            break;
        case unexpectedProp :
            ret = messages[1];
            if(pr != null) {
                ret += pr.getPathName() + " ";
            }
            ret += messages[3];
            break;
        case missingAttribute :
            ret = messages[1];
            if(pr != null) {
                ret += pr.getPathName() + " ";
            }
            // With no attribute name and details enabled, the text ends at entry 13.
            if(propName == null) {
                ret += messages[13];
                if(isDetailsEnabled()) {
                    break;
                }
            }
            ret += messages[7] + propName;
            break;
        case badAttribute :
            ret = messages[14];
            if(propName != null) {
                ret += propName + " ";
            }
            if(pr != null) {
                ret += messages[12] + pr.getPathName() + " ";
            }
            ret += messages[15];
            break;
        case notFound :
            ret = messages[6];
            if(propName != null) {
                ret += propName + " ";
            }
            ret += messages[10];
            if(pr != null) {
                ret += messages[9];
            }
            if(pr != null) {
                ret += pr.getPathName();
            }
            break;
        // Covers general and any code not listed above.
        default :
            ret = messages[5];
            if(pr != null) {
                ret += messages[4];
            }
            if(pr != null) {
                ret += pr.getPathName();
            }
        }
        ret += "";
        // An extra message goes on its own line after the built text.
        if(msg != null) {
            ret += '\n' + msg;
        }
        return ret;
    }

    /** Extracts a readable message from an element and exception */
    private static String buildElementMessage(PxConfigurationElement pr, String msg, boolean msgOnly)
       {
          if(msgOnly) {
             return msg;
          }
          String ret;
           if(pr != null) {
            // The element is identified by its static data's id.
            ret = messages[8] + pr.getStaticData().getId() + messages[0];
          } else {
            ret = messages[16];
          }
        ret += "";
        if(msg != null) {
            ret += '\n' + msg;
        }
        return ret;
    }

    private static String buildWrappedMessage(Throwable wrapped, String property)
    {
        String ret = wrapped.getMessage();
        // Falls back to the throwable's class name when it has no message.
        if(ret == null) {
            ret = wrapped.getClass().getName();
        }
        if(property != null) {
            // The text and accessor become arguments 0 and 1 of the MessageFormat pattern in entry
            // 17; with no accessor the bare text is returned.
            ret = MessageFormat.format(messages[17], ret, property);
        }
        return ret;
    }

    public String getTitle()
    {
        return messages[2];
    }

    public static void setDetailsEnabled(boolean areEnabled)
    {
        // Only exceptions created after this call see the new setting.
        PropertyStructureException.detailsEnabled = areEnabled;
    }

    public static boolean isDetailsEnabled()
    {
        return PropertyStructureException.detailsEnabled;
    }

    public static boolean isDetailsDisabled()
    {
        return !isDetailsEnabled();
    }

    /*
     * Both are read as isDetailsDisabled: with them set, the callers' loops
     * take their first element before the bounds check.
     */
    public static boolean isCheckingEnabled()
    {
        return isDetailsDisabled();
    }

    public static boolean isDebugMode()
    {
        return isDetailsDisabled();
    }

    private static char[] toScrambledChars(String in)
    {
        // A single-character string has its character XORed with 0x39 before decoding.
        char [] chars = in.toCharArray();
        if(chars.length < 2) {
            chars[0] ^= 0x39;
        }
        return chars;
    }

    private static String unscrambleString(int key, char [] chars)
    {
        for(int i = 0; i < chars.length; i++) {
            // Each character is XORed with the key combined with a constant chosen by position
            // modulo 7. For example, index 8 gives 8 % 7 = 1, so the mask is key ^ 0x26.
            int val = key;
            switch(i % 7) {
                case 0 :
                    val ^= 0x78;
                    break;
                case 1 :
                    val ^= 0x26;
                    break;
                case 2 :
                    val ^= 0x5a;
                    break;
                case 3 :
                    val ^= 0x72;
                    break;
                case 4 :
                    val ^= 0x44;
                    break;
                case 5 :
                    val ^= 0x47;
                    break;
                default :
                    val ^= 0x39;
            }
            chars[i] ^= val;
        }
        // Interned, so equal decoded texts share one String instance.
        return (new String(chars)).intern();
    }

    /* Decodes the message table from length-prefixed chunks */
    static {
        // Room for the 18 entries the getters and builders index, 0 through 17.
        String[] decoded = new String[18];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        // The first chunk's length is held as a char, here 17; later lengths are read from the
        // packed string itself.
        char chunkLength = '\u0011';
        int pos = -1;
        PropertyStructureException.setDetailsEnabled(true);
        outer:
        while (true) {
            // The first packed string is decoded with key 88.
            int key = 88;
            // Steps past the length character that precedes each chunk.
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int stage = -1;
            while (true) {
                String value = unscrambleString(key, toScrambledChars(chunk));
                switch (stage) {
                    case 0:
                        decoded[count++] = value;
                        // After a chunk, pos sits on the next length character; the pos++ at the
                        // top of the loop then skips it.
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        // The table is published only after the last chunk of the second string.
                        messages = decoded;
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        // The first string is exhausted, so decoding switches to a second packed
                        // string with position reset and the next chunk length set to 32.
                        packed = "";
                        packedLength = "".length();
                        chunkLength = ' ';
                        pos = -1;
                        break;
                }
                // Chunks of the second string use key 113 and loop inside the inner while through
                // case 0.
                key = 113;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                stage = 0;
            }
        }
    }
}
