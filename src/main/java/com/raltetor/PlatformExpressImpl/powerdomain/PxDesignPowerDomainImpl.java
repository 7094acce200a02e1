package com.raltetor.PlatformExpressImpl.powerdomain;

import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressII.design.PxComponentUtilities;
import com.raltetor.PlatformExpressImpl.design.PxCommonDesign;
import com.raltetor.PlatformExpressImpl.design.PxComponentImpl;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.PlatformExpressImpl.xml.PxDataWrapperFactoryImpl;
import com.raltetor.PlatformExpressImpl.xml.PxElementImpl;
import com.raltetor.px.common.Assert;
import com.raltetor.px.common.utility.StringUtility;

import java.util.ArrayList;
import java.util.Iterator;

public class PxDesignPowerDomainImpl
	extends PxPowerDomainImpl
	implements PxDesignPowerDomain {
    private PxCommonDesign owner;
    private ArrayList componentPDs;
    private String designId;
    protected static final String SHARED_TEXT;
    private static final String[] STRINGS;

    // Builds the string table from its encoded form.
    static {
        String[] decoded = new String[44];
        int count = 0;
        String packed = "";
        int packedLength = ""
                .length();
        char chunkLength = '\u0014';
        int pos = -1;
        outer: while (true) {
            int key = 33;
            pos++;
            String chunk = packed.substring(pos, pos + chunkLength);
            int pass = -1;
            while (true) {
                String value = decodeString(key, toChars(chunk));
                switch (pass) {
                    case 0:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            break;
                        }
                        STRINGS = decoded;
                        SHARED_TEXT = PxDesignPowerDomainImpl.STRINGS[40];
                        break outer;
                    default:
                        decoded[count++] = value;
                        if ((pos += chunkLength) < packedLength) {
                            chunkLength = packed.charAt(pos);
                            continue outer;
                        }
                        packed = "";
                        packedLength = ""
                                .length();
                        chunkLength = '\u000b';
                        pos = -1;
                        break;
                }
                key = 16;
                pos++;
                chunk = packed.substring(pos, pos + chunkLength);
                pass = 0;
            }
        }
    }

    public PxDesignPowerDomainImpl(PxCommonDesign owner, String name, String id, PxPDConstraints constraints) {
        super(name, constraints);
        componentPDs = new ArrayList();
        this.owner = owner;
        if (!StringUtility.isValidNonWhiteString(id)) {
            this.designId = generateUniqueDPDID(owner.getDesignPDs());
        } else {
            this.designId = id;
        }
    }
    
    /**
     * Creates a copy of the given design power domain.
     * @param dpd the PxDesignPowerDomain to copy from.
     * @return a copy of the incoming DPD.
     */
    public static PxDesignPowerDomain createCopy(PxDesignPowerDomain dpd) {
    	return new PxDesignPowerDomainImpl(dpd.getOwner(), dpd.getName(), 
    										copyConstraints(dpd),dpd.getID());
    }
    
	private static PxPDConstraints copyConstraints(PxDesignPowerDomain dpd) {
		PxPDConstraints constraints = dpd.getConstraints();
		return new PxPDConstraintsImpl(constraints.isSwitchable(),
							  constraints.isScalable(), 
							  constraints.getMinVoltage(),
							  constraints.getMaxVoltage());
	}
		
	public void updateDPD(PxDesignPowerDomain dpd) {
		setName(dpd.getName());
		((PxPDConstraintsImpl)getConstraints()).copyFrom(dpd.getConstraints());		
	}
	
	protected PxDesignPowerDomainImpl(PxCommonDesign owner, String name, PxPDConstraints constraints, String id) {
		super(name, constraints);
		componentPDs = new ArrayList();
		this.owner = owner;
		this.designId = id;
	}

	public PxDesignPowerDomainImpl(PxCommonDesign owner, 
                                   PxElement dpdElement) {
      super(dpdElement.getAttribute(STRINGS[16]), 
            PxPDConstraintsImpl.fromElement(dpdElement));
      componentPDs = new ArrayList();
      designId = dpdElement.getAttribute(STRINGS[27]);
      this.owner = owner;
      PxElement[] cpdElements = 
          dpdElement.getElements(STRINGS[21]);
      if (cpdElements == null)
         return;                                
      for (int i=0; i< cpdElements.length; i++) {
         PxElement currentCPDElement = cpdElements[i];                                    
         String cpdRefWrapperName = 
             currentCPDElement.getAttribute(STRINGS[22]);
         PxComponent subComponent = 
            owner.getSubComponent(cpdRefWrapperName);         
         String cpdName = 
           currentCPDElement.getAttribute(STRINGS[25]);      
         PxComponentPowerDomain cpd = 
              PxComponentImpl.getCPD(subComponent, cpdName);
         Assert.pxAssert(cpd, STRINGS[43] + 
         cpdName + STRINGS[28] + subComponent + "");            
	     componentPDs.add(cpd);
      }
   }

  /**
   * @see PxDesignPowerDomain#getOwner
   */
   public PxCommonDesign getOwner() {
	   return owner;
   }
	
	/**
	 * @see PxDesignPowerDomain#addComponentPD
	 */
	public void addComponentPD(PxComponentPowerDomain componentPD) 
		throws PxDesignException {
		try {
		  if (!componentPDs.contains(componentPD)) { 
			validateCPD(componentPD, this, true);
            componentPDs.add(componentPD);	
		  }
		}
		catch (PxDesignException pde) {
			throw pde;
		}
	                                  
	}
	
	/**
	 * @see PxDesignPowerDomain#removeComponentPD
	 */
	public void removeComponentPD(PxComponentPowerDomain componentPD){
		componentPDs.remove(componentPD);
	}
	
		
	/**
	 * 
	 * Validate CPD against DPD.
	 */
	public static void validateCPD(PxComponentPowerDomain cpd, 
			PxDesignPowerDomain dpd, boolean showMessageDetails) throws PxDesignException {
		
		String details = "\n";
		if ((showMessageDetails)) {
			details = STRINGS[39]
			+ cpd.getName() + STRINGS[0] + dpd.getName()
			+ STRINGS[5];
		}
		//check the case when DPD can be switched off
		if ((dpd.getConstraints().isSwitchable())
				&& (!cpd.getConstraints().isSwitchable())) {
			throw PxDesignException.newException(details
							+ STRINGS[38]);
		}		
		
		// a scalable DPD needs its voltages unless the CPD is scalable without voltages too
		if (dpd.getConstraints().isScalable()) {
			if (dpd.getConstraints().getMinVoltage() == 0.0f) {
				if (dpd.getConstraints().getMaxVoltage() == 0.0f) {
					if (!(cpd.getConstraints().isScalable()
							&& cpd.getConstraints().getMinVoltage() == 0.0f
							&& cpd.getConstraints().getMaxVoltage() == 0.0f)) {
					
						throw PxDesignException.newException(details
									+ STRINGS[33]);
					}
				}
			}
		}
		
		//a scalable DPD needs a scalable CPD
		if ((dpd.getConstraints().isScalable())
				  && (!cpd.getConstraints().isScalable())) {
			throw PxDesignException.newException(details
	                     + STRINGS[41]); 
		}
		
		//check all cases when DPD is scalable
		if (dpd.getConstraints().isScalable()) {
			if (cpd.getConstraints().isScalable()) {
				if (dpd.getConstraints().getMinVoltage() < cpd.getConstraints().getMinVoltage()){
					if ((cpd.getConstraints().getMinVoltage() != 0.0f)) {
						throw PxDesignException
						.newException(details
								+ STRINGS[12]
				                + cpd.getConstraints().getMinVoltage()
				 				+ STRINGS[31]
				 				+ dpd.getConstraints().getMinVoltage()
				 				+ STRINGS[8]);
					}

				}
				if (dpd.getConstraints().getMaxVoltage() > cpd.getConstraints().getMaxVoltage())
					if ((cpd.getConstraints().getMaxVoltage() != 0.0f)) {
					      throw PxDesignException
						  .newException(details
								+ STRINGS[6]
				                  + cpd.getConstraints().getMaxVoltage()
				                  + STRINGS[7]
				                  + dpd.getConstraints().getMaxVoltage()
								  + STRINGS[11]);
					}
				}
		}
		else { // if DPD not scalable below cases can be valid
			if (cpd.getConstraints().isScalable()) {
				// when CPD range is above or below DPD voltage
				if ((cpd.getConstraints().getMinVoltage() > dpd.getConstraints().getMinVoltage()) 
			    ||   (cpd.getConstraints().getMaxVoltage() < 	dpd.getConstraints().getMinVoltage())) {
				 throw PxDesignException
				 .newException(details
						 + STRINGS[15]	
						 + cpd.getConstraints().getMinVoltage()					
						 + STRINGS[2]
						 + cpd.getConstraints().getMaxVoltage()				 
						 + STRINGS[17]
						 + dpd.getConstraints().getMinVoltage()
						 + STRINGS[29]
						 + dpd.getConstraints().getMaxVoltage()
						 + STRINGS[36]);			 
				 
				}
			}
			else {
				if ((cpd.getConstraints().getMinVoltage() != 
															dpd.getConstraints().getMinVoltage())) {
						throw PxDesignException
						.newException(details
								+ STRINGS[37]
				                + cpd.getConstraints().getMinVoltage()
				 				+ STRINGS[35]
				 				+ dpd.getConstraints().getMinVoltage()
								+ STRINGS[3]);
				}
			}
		}	
	}
		
	/**
	 * @see PxDesignPowerDomain#getComponentPDs
	 */
	public PxComponentPowerDomain[] getComponentPDs() {
		return (PxComponentPowerDomain[])componentPDs.
		toArray( new PxComponentPowerDomain[componentPDs.size()]);
	}
	
	
  /**
   * Creates an id that is unique within the specified design power domains.
   *  
   * @param pxDesignPowerDomains the array of existing PxDesignPowerDomain s.
   *        A id will be generated that is unique within the array.
   * @return a id that is unique within the array.
   */
	  public static String generateUniqueDPDID(PxDesignPowerDomain[] pxDesignPowerDomains) {	
		  
	    // Retrieve existing IDs.
	    String[] existingIds = new String[pxDesignPowerDomains.length];
	    for (int i = 0; i < existingIds.length; i++){		    	
	      existingIds[i] = 
	    	  pxDesignPowerDomains[i].getID();	    	
	    }	    	    
	    
	    return PxComponentUtilities.generateUniqueInstanceLabel(
	    		                 STRINGS[23], existingIds, "");
	  }
	  
	  /**
    * @see PxDesignPowerDomain#getID
    */  
	public String getID(){
		return designId;
	}
	  
	  public void save() {
		  PxElement dpd = findOrCreateElement();
		  dpd.setAttribute(STRINGS[26], getName());
		  dpd.setAttribute(STRINGS[14], getID());
		  
		  PxElement constraints = 
			PxElementImpl.getChildAndCreate(dpd,STRINGS[42]);		 
		  constraints.setAttribute(STRINGS[10],
				  String.valueOf(getConstraints().getMinVoltage()));
		  constraints.setAttribute(STRINGS[24],
				  String.valueOf(getConstraints().getMaxVoltage()));   	  	  
		  constraints.setValue(String.valueOf(getConstraints().isScalable()));
		  
		  PxElement switchable = 
			PxElementImpl.getChildAndCreate(dpd, STRINGS[4]);
		  switchable.
		  setValue(String.valueOf(getConstraints().isSwitchable()));
		  
		  PxElement cpds = 
			 PxElementImpl.getChildAndCreate(dpd, STRINGS[20]);
		  
		  PxElement[] allCpds = 
			  cpds.getElements(STRINGS[19]);
		  for(int i = 0; i < allCpds.length; i++) {
			  allCpds[i].remove();
		  }    
		  for (Iterator iterator = componentPDs.iterator(); iterator.hasNext();) {
		      PxComponentPowerDomain cpd = (PxComponentPowerDomain) iterator.next();
		      PxElement cpdRef = 
		    	 cpds.addChild(STRINGS[9]);
		      cpdRef.setAttribute(STRINGS[34], cpd.getOwner().getInstanceName());
		      cpdRef.setAttribute(STRINGS[30], cpd.getName());
	      
		  }
		if (PxUserDataManager.getCipherKeys() != null)
            PxPowerDomainImpl.setStrings(new String[1]);              
              
	}
	   
	private PxElement findOrCreateElement() {
		PxElement data = 
			PxDataWrapperFactoryImpl.getElement(getOwner().getPersistentData());
		PxElement container =
			PxElementImpl.getChildAndCreate(data, STRINGS[18]);
		String xpath = STRINGS[13] + getName() + STRINGS[1];
		PxElement result = container.getElement(xpath);
		if (result == null) {
			result = container.addChild(STRINGS[32]);
		}
		return result;
	}

	
	public String toString(){
		return (getName() + getConstraints().toString());
	}
	
    public void setName(String name)
    {
        this.name = name;
    }
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (!(o instanceof PxDesignPowerDomainImpl)) return false;
        final PxDesignPowerDomainImpl pxDesignPowerDomain = (PxDesignPowerDomainImpl) o;
        if (designId != null ? !designId.equals(pxDesignPowerDomain.designId) : pxDesignPowerDomain.designId != null)
            return false;
        if (owner != null ? !owner.equals(pxDesignPowerDomain.owner) : pxDesignPowerDomain.owner != null) return false;
        return true;
    }
    public int hashCode()
    {
        int result;
        result = (owner != null ? owner.hashCode() : 0);
        result = 29 * result + (designId != null ? designId.hashCode() : 0);
        return result;
}

    /*=============================================================================*/
    /* PRIVATE METHOD                                                              */
    /*=============================================================================*/

    private static char[] toChars(String text) {
        char[] chars = text.toCharArray();
        if (chars.length < 2) {
            chars[0] ^= 0xd;
        }
        return chars;
    }

    private static String decodeString(int key, char[] chars) {
        for (int pos = 0; pos < chars.length; pos++) {
            int mask;
            switch (pos % 7) {
                case 0:
                    mask = 114;
                    break;
                case 1:
                    mask = 101;
                    break;
                case 2:
                    mask = 41;
                    break;
                case 3:
                    mask = 77;
                    break;
                case 4:
                    mask = 11;
                    break;
                case 5:
                    mask = 58;
                    break;
                default:
                    mask = 13;
                    break;
            }
            chars[pos] = (char) (chars[pos] ^ (key ^ mask));
        }
        return new String(chars).intern();
    }

}
