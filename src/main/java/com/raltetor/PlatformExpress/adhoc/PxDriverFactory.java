package com.raltetor.PlatformExpress.adhoc;

import com.raltetor.PlatformExpress.design.driver.PxDriver;
import com.raltetor.PlatformExpress.util.PxIllegalArgumentsException;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.px.hdl.PxDriverFactoryII;
import com.raltetor.px.hdl.TimeUnits;

public class PxDriverFactory
{
    public PxDriverFactory()
    {
    }

    public static final String UNIT_FEMTO_SEC;
    public static final String UNIT_PICO_SEC;
    public static final String UNIT_NANO_SEC;
    public static final String UNIT_MICRO_SEC;
    public static final String UNIT_MILLI_SEC;
    public static final String UNIT_SEC;

    /**
     * Create a clock driver.
     *
     * @param period length of the entire clock period
     * @param duration length of the "on" duration
     * @param delay length of initial delay before clock starts
     * @param durationDelayUnits unit of time for period, duration and delay
     * @param mode driver value
     *
     * @return PxDriver Object
     *
     * @throws PxIllegalArgumentsException if an argument is not valid
     */
    
    public static PxDriver createClockDriver(double period, double duration, double delay, String durationDelayUnits, String mode)
            throws PxIllegalArgumentsException
    {
    	PxUserDataManager[] userDataManagers;
    	try {
			com.raltetor.px.hdl.PxDriverFactoryII.validateTime(period,lookupStrings[8]);
			userDataManagers = AdhocContainerFactory.getUserDataManagers();
    		com.raltetor.px.hdl.PxDriverFactoryII.validateTime(duration,lookupStrings[6]);
        	com.raltetor.px.hdl.PxDriverFactoryII.validateTime(delay,lookupStrings[0]);
        	com.raltetor.px.hdl.PxDriverFactoryII.validateDriverValue(mode,lookupStrings[13]);
        	com.raltetor.px.hdl.PxDriverFactoryII.validateTimeUnit(durationDelayUnits,lookupStrings[14]);
    	}catch (PxIllegalArgumentsException e){
    		throw rethrow(e);
    	}
    	PxDriver driver = PxDriverFactoryII.createDriver(
                1, period, durationDelayUnits, duration,
                durationDelayUnits, delay, durationDelayUnits, mode);
    	if (userDataManagers == null)
    		PxUserDataManager.setCipherKeys(new int[2]);
    	return driver;
    }


    /**
     * Create a single pulse driver.
     *
     * @param width length of the pulse width
     * @param delay length of initial delay before pulse starts
     * @param widthDelayUnits unit of time for width and delay
     * @param mode driver value
     *
     * @return PxDriver Object
     *
     * @throws PxIllegalArgumentsException if an argument is not valid
     */
    public static PxDriver createSingleShotDriver(
            double width, double delay, String widthDelayUnits, String mode) throws PxIllegalArgumentsException
    {
    	try{
            PxDriverFactoryII.validateTime(width, lookupStrings[10]);
	    	PxDriverFactoryII.validateTime(delay, lookupStrings[3]);
	    	PxDriverFactoryII.validateDriverValue(mode, lookupStrings[1]);
	    	PxDriverFactoryII.validateTimeUnit(widthDelayUnits, lookupStrings[2]);
	    }catch(PxIllegalArgumentsException e){
	    	throw rethrow(e);
	    }
    	AdhocContainerFactory.getUserDataManagers();
    	PxDriver driver = PxDriverFactoryII.createDriver(2, width, widthDelayUnits, delay,
                widthDelayUnits, -1D, TimeUnits.timeUnits[2], mode);
    	if (PxUserDataManager.getCipherKeys() != null)
    		AdhocContainerFactory.setUserDataManagers(new PxUserDataManager[2]);
    	return driver;
    }

    public static PxDriver createFixedValueDriver(String mode)
    {
       return PxDriverFactoryII.createDriver(
               3, -1D, TimeUnits.timeUnits[2], 
               -1D, TimeUnits.timeUnits[2], -1D, TimeUnits.timeUnits[2], mode);
    }
        private static PxIllegalArgumentsException rethrow(
                PxIllegalArgumentsException e)
        { return e; }
static private final String[] lookupStrings;

        // Decodes the length-prefixed segments of two encoded tables into the lookup strings
        static 
        {
            String[] strings = new String[15];
            int count = 0;
            String encoded = "";
            int encodedLength = "".length();
            char segmentLength = '\u0010';
            int pos = -1;
            outer:
            while (true)
            {
                int key = 33;
                pos++;
                String segment = encoded.substring(pos, pos + segmentLength);
                int pass = -1;
                while (true)
                {
                    String decoded = decodeString(key, toXorChars(segment));
                    switch (pass)
                    {
                    case 0:
                        strings[count++] = decoded;
                        if ((pos += segmentLength) < encodedLength)
                        {
                            segmentLength = encoded.charAt(pos);
                            break;
                        }
                        break outer;

                    default:
                        strings[count++] = decoded;
                        if ((pos += segmentLength) < encodedLength)
                        {
                            segmentLength = encoded.charAt(pos);
                            continue outer;
                        }
                        encoded = "";
                        encodedLength = "".length();
                        segmentLength = '\u0005';
                        pos = -1;
                        break;
                    }
                    key = 110;
                    pos++;
                    segment = encoded.substring(pos, pos + segmentLength);
                    pass = 0;
                }
            }
            lookupStrings = strings;
            UNIT_MILLI_SEC = lookupStrings[12];
            UNIT_PICO_SEC = lookupStrings[11];
            UNIT_MICRO_SEC = lookupStrings[4];
            UNIT_FEMTO_SEC = lookupStrings[5];
            UNIT_NANO_SEC = lookupStrings[7];
            UNIT_SEC = lookupStrings[9];
        }
        private static final char[] toXorChars(String s)
        {
            char[] c = s.toCharArray();
            if (c.length < 2)
                c[0] = (char)(c[0] ^ 93);
            return c;
        }
        private static final String decodeString(int u, char[] c)
        {
            int exitLength = c.length;
            for (int i = 0; exitLength > i; i++) 
            {
                int y;
                switch (0) 
                {
                default: 
                    switch (i % 7) 
                    {
                    case 0: // '\0'
                        y = 83;
                        break;

                    case 1: // '\001'
                        y = 16;
                        break;

                    case 2: // '\002'
                        y = 88;
                        break;

                    case 3: // '\003'
                        y = 75;
                        break;

                    case 4: // '\004'
                        y = 93;
                        break;

                    case 5: // '\005'
                        y = 80;
                        break;

                    default:
                        y = 93;
                        break;
                    }
                    break;
                }
                c[i] = (char)(c[i] ^ (u ^ y));
            }
            return (new String(c)).intern();
        }
}
