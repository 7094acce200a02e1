package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.px.common.Assert;
import com.raltetor.px.design.PropertyStructureException;
import com.raltetor.px.design.PxProperty;

/**
 * An implementation of the {@link com.raltetor.PlatformExpress.design.PxComponent} interface for handling errors.
 */
public class PxComponentError extends PxComponentImpl implements PxDesignError {
    
    private final String errorMessage;
    private final VLNVT identifier;
    private static final String assertMessage = decode(65,
            prepareChars(""));
    
    /**
     * Constructor
     * @param containingDesign the top-level design for this component
     * @param componentId the identifier for this component
     * @param errorMessage the error message to associate with the top-level design
     * @param designFileName the name of the design file
     * @param designFileLocation the path of the design file
     * @throws PxDesignException
     * @throws PropertyStructureException 
     */
    public PxComponentError(PxComponent containingDesign,
            VLNVT componentId, String errorMessage, String designFileName,
            String designFileLocation
            ) throws PxDesignException, PropertyStructureException 
    {
        this.errorMessage = errorMessage;
        this.identifier = componentId;
        setParentComponent(containingDesign);
        
        PxChannel2[] channels = new PxChannel2[0];
        setChannels(channels);
        setDesignFile(designFileName, designFileLocation);
    }
    
    @Override
    public VLNVT getIdentifier() {
        return identifier;
    }

    @Override
    public String getErrorMessage() {
        return errorMessage;
    }

    @Override
    public void updateProperties() throws PropertyStructureException {
       // Nothing to do
    }

    PxBusInterface createBusInterface(String idName, VLNVT identifier,
            String fileName) {
        PxBusInterfaceError busItf = null;
       try {
        busItf = new PxBusInterfaceError(this, identifier, idName, fileName);
      
       } catch (PxDesignException ex) {
           Assert.pxAssert(false, assertMessage);
       }

        addBusInterface(busItf);
        return busItf;
    }
    
    @Override
    public Object getDataNode() {
        return null;
    }

    @Override
    public PxProperty getProperties() {
        return null;
    }

    @Override
    boolean isSupported(String featureId) {
        return true;
    }

    // -----------------------------------------------------
    //     String Encryption support
    // -----------------------------------------------------

    // Single-character constants carry an extra mask on their only character
    private static char[] prepareChars(String s) {
        char[] chars = s.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0x71;
        }
        return chars;
    }

    // Reverses the XOR masking of an encoded string constant
    private static String decode(int key, char[] chars) {
        int[] masks = { 79, 69, 50, 116, 121, 101, 113 };
        for (int i = 0; i < chars.length; i++) {
            chars[i] = (char) (chars[i] ^ (key ^ masks[i % 7]));
        }
        return new String(chars).intern();
    }
}
