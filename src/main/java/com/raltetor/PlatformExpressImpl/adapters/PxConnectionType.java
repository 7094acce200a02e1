package com.raltetor.PlatformExpressImpl.adapters;

import com.raltetor.PlatformExpress.common.identifier.SpiritObjectTypes;
import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.common.identifier.VLNVTFactory;
import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpressImpl.design.PxBusInterfaceII;

public class PxConnectionType
	implements Comparable
{
	private VLNVT busType;
    private int role;
    private boolean directConnection;
    private boolean mirror;
	

    public PxConnectionType(VLNVT busType, int role, boolean mirror, boolean directConnection)
        throws IllegalArgumentException
    {
        if (!SpiritObjectTypes.BUS_DEFINITION.toString().equals(busType.getType()) && 
			!SpiritObjectTypes.ABSTRACTION_DEF.toString().equals(busType.getType()))
        {
            throw new IllegalArgumentException(messages[1]);
        }
        this.busType = busType;

        if( role == 0 || role == 1) {
            this.role = role;
        }
		else {
			throw new IllegalArgumentException(messages[2]);
		} 
        
        this.mirror = mirror;
        this.directConnection = directConnection;
    }

	public PxConnectionType(VLNVT busType, int role)
		throws IllegalArgumentException
	{
		this(busType, role, false, false);
	}

    public PxConnectionType(String vendor, String library, String name, String version, int role)
        throws IllegalArgumentException 
    {
        this(VLNVTFactory.getVLNVTIdentifier(vendor, library, name, version, SpiritObjectTypes.BUS_DEFINITION.toString()), role);
    }

    public static PxConnectionType getConnectionType(PxBusInterface busIf)
    {
        if (busIf.getRole() == 2)
            return null;
        return new PxConnectionType(busIf.getBusId(), busIf.getRole(), busIf.isMirror(), ((PxBusInterfaceII)busIf).isDirectConnection());
    }
    
    public static PxConnectionType getAbstractConnectionType(PxBusInterface busIf) {
        if (busIf.getRole() == 2)
            return null;
        return new PxConnectionType(busIf.getAbstractionId(), busIf.getRole(), busIf.isMirror(), ((PxBusInterfaceII)busIf).isDirectConnection());
    }
    
    public VLNVT getBusType()
	{
        return busType;
    }

	public int getRole()
	{
        return role;
    }

    public String getVendor() {
        return busType.getVendor();
    }

    public String getLibrary() {
        return busType.getLibrary();
    }

    public String getName() {
        return busType.getName();
    }
    public String getVersionString()
    {
        return busType.getVersion().toString();
    }

    @Override
    public boolean equals(Object obj)
    {
        if (obj == this) return true;

        if (!(obj instanceof PxConnectionType)) {
			return false;
		}
            
        PxConnectionType test = (PxConnectionType) obj;

        if (!getBusType().equals(test.getBusType())) {
			return false;
		}

        if (getRole() != test.getRole()) {
			return false;
		}

        return true;
    }

    @Override
    public int hashCode()
    {
        int result = getBusType().hashCode();
        if (getRole() == 0) result++;

        return result;
    }


	@Override
	public int compareTo(Object obj)
    {
        PxConnectionType that = (PxConnectionType) obj;

        int result = this.getBusType().toString().compareTo(that.getBusType().toString());
        if(result == 0)
        {
            return this.getRole() - that.getRole();
        }
        return result;
    }

	@Override
	public String toString()
	{
		String direction = this.getRole() == 0 ? messages[0] : messages[3];
		return this.getBusType().toString() + " " + direction;
	}

    public boolean directConnectionEnabled() {
		return directConnection;
	} 

	public boolean isMirror() {
		return mirror;
	}

	private static final String[] messages;

	static {
		String[] strings = new String[4];
		int index = 0;
		// Unpacks the encoded messages from two packed blocks with different keys;
		// every chunk after the first of a block is preceded by its length.
		String packed = "";
		int length = "".length();
		char count = '\u0006';
		int pos = -1;
		int key = 114;
		boolean secondBlock = false;
		while (true) {
			pos++;
			strings[index++] = xorDecode(key, prepareChars(packed.substring(pos, pos + count)));
			if ((pos += count) < length) {
				count = packed.charAt(pos);
				continue;
			}
			if (secondBlock)
				break;
			secondBlock = true;
			packed = "";
			length = "".length();
			count = '>';
			pos = -1;
			key = 78;
		}
		messages = strings;
	}

	private static char[] prepareChars(String str){
	 	char charArray[] = str.toCharArray();
	 	if(charArray.length < 2){
	 		charArray[0] = (char) (charArray[0] ^ 52);
	 	}
	 	return charArray;
	}

	private static String xorDecode(int initialAdd, char[] charArray){
		int ca_l = charArray.length;
		for(int i=0,add=initialAdd ; i < ca_l; i++){
			charArray[i] = (char) (charArray[i] ^ (add ^ ((i%7)== 0?48:((i%7)== 1?100:((i%7)== 2?44:((i%7)== 3?124:((i%7)== 4?60:((i%7)== 5?61:52))))))));
		}
		String ret = new String(charArray);
		return ret.intern();
	}
}
