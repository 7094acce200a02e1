/*
 * Provides an RTL port whose name, direction, vector, driver and owner are fixed by the
 * constructor and returned unchanged by the overriding getters. The methodology value is instead
 * one static string shared by every instance, built once when the class loads by passing a literal
 * through toXorChars4 and then decryptString.
 */
package com.raltetor.PlatformExpressImpl.rtl;

import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxVector;
import com.raltetor.PlatformExpress.design.driver.PxDriver;
import com.raltetor.PlatformExpress.design.rtl.RTLDirection;

public class ExportedRtlAdhocSignal extends RTLPortImpl {
    /**
     * Stores the five arguments as given, with no null checks; the fields are final, so these
     * values never change after construction.
     */
    public ExportedRtlAdhocSignal(final String cName, final RTLDirection cDirection, final PxVector cVector, 
			  final PxDriver cDriver, final PxComponent cOwner)
    {
    	name2 = cName;
    	direction2 = cDirection;
    	vector2 = cVector;
    	driver2 = cDriver;
    	owner2 = cOwner;    
    }
    @Override
    public PxVector getVector()
    {
    	return vector2;
    }
    @Override
    public RTLDirection getDirection()
    {
    	return direction2;
    }
    @Override
    public PxDriver getDriver()
    {
    	return driver2;
    }
    @Override
    public String getName()
    {
    	return name2;
    }
    @Override
    public String getMethodology()
    {
    	// methodology2 is static, so this result is the same for every instance whatever the
    	// constructor received.
    	return methodology2;
    }
    @Override
    public PxComponent getOwner()
    {
    	return owner2;
    }

    /**
     * Converts the string to characters, masking the first one for strings shorter than two.
     * @param s The string that is encrypted
     * @return The characters to decrypt
     */
    private static char[] toXorChars4(final String s) {
        char[] ca = s.toCharArray();
        // Only a one-character string gets this extra XOR with 0x26 on its single character before
        // decryptString runs.
        if (ca.length < 2) {
        	ca[0] = (char)(ca[0] ^ 0x26);
        }
        return ca;
    }
    /**
     * @param k Initial Key value
     * @param ca Character string to decrypt
     * @return Decrypted string
     */
    private static String decryptString(final int k, final char[] ca) {
        int  i = ca.length;
        int j = 0;
        int l = k;
        // The key l stays fixed while each character is XORed with l and a constant chosen by j %
        // 7, so the pattern repeats every seven characters; for example j = 9 gives 9 % 7 = 2, so
        // that character is XORed with l ^ 74.
        while (j < i) {
            switch (j % 7) {
            case 0:  ca[j] = (char) (ca[j] ^ l ^ 87);
                     break;
            case 1:  ca[j] = (char) (ca[j] ^ l ^ 70);
                     break;
            case 2:  ca[j] = (char) (ca[j] ^ l ^ 74);
                     break;
            case 3:  ca[j] = (char) (ca[j] ^ l ^ 9);
                     break;
            case 4:  ca[j] = (char) (ca[j] ^ l ^ 107);
                     break;
            case 5:  ca[j] = (char) (ca[j] ^ l ^ 114);
                     break;
            default:  ca[j] = (char) (ca[j] ^ l ^ 38);
                      break;
            }
        j++;
        }
        // intern() returns the pooled instance, so equal results share one String object.
        return new String(ca).intern();
    }

    private final String name2;
    private final RTLDirection direction2;
    private final PxVector vector2;
    private final PxDriver driver2;
    private final PxComponent owner2;
    private static final String methodology2 = decryptString(87, toXorChars4(""));
}
