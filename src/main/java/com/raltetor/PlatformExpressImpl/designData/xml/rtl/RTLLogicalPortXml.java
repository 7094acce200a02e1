/*
 * Reads one RTL logical port from its XML. The constructor finds the port's child element under
 * the recognized prefix. parseFlags then reads four boolean markers from an optional user-data
 * child, and collectSignalConstraints wraps up to three role-specific children as
 * RTLSignalConstraintXml objects. isClock and isReset accept either the local marker or the base
 * class answer, while isAddress and isData rely on the markers alone. All instances share the
 * static initState and state. When initState is 0 at construction, the constructor hands
 * PxUserDataManager a new two-element key array.
 */
package com.raltetor.PlatformExpressImpl.designData.xml.rtl;

import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.PlatformExpressImpl.designData.xml.PxLogicalPinXml;
import com.raltetor.PlatformExpressImpl.designData.xml.RTLSignalConstraintXml;
import com.raltetor.PlatformExpressImpl.designData.xml.spirit.PxSpiritUtils;
import com.raltetor.px.xml.access.component.synth.PxSynthesisSignalConstraint;

import java.util.ArrayList;
import java.util.List;

public class RTLLogicalPortXml extends PxLogicalPinXml {
	/**
	 * Holds the matching child of the element passed to the constructor, not that element itself;
	 * all later lookups start from it.
	 */
	private final PxElement portElement;
	private final String prefix2;

	/**
	 * Set once by collectSignalConstraints during construction; it holds only the children that
	 * exist, in name-list order, so it may be empty.
	 */
	private ArrayList<RTLSignalConstraintXml> signalConstraints;
	private boolean addressFlag = false;
	private boolean dataFlag = false;
	private boolean clockFlag;
	private boolean resetFlag;
	private List<PxSynthesisSignalConstraint> synthesisSignalConstraints;

	private static int initState = 95;
	private static int state = 0;
	private static final String[] strings3;

	public RTLLogicalPortXml(PxElement portElement) {
		super(portElement);
		final String[] table = strings3;
		// Reads initState once; this local hides the static state field, so the check below tests
		// initState, not state.
		final int state = initState;
		clockFlag = false;
		resetFlag = false;
		addressFlag = false;
		dataFlag = false;
		prefix2 = PxSpiritUtils.getRecognizedPrefix(portElement);
		this.portElement = portElement.getChildElement(prefix2 + table[15]);
		// Runs after portElement is assigned, because every lookup in parseFlags and
		// collectSignalConstraints goes through that field.
		parseFlags();
		if (state == 0) {
			PxUserDataManager.setCipherKeys(new int[2]);
		}
	}

	private void parseFlags() {
		PxElement userDataElement;
		userDataElement = portElement.getChildElement(prefix2 + strings3[1]);
		if (userDataElement != null) {
			// Boolean.parseBoolean yields true only for text equal to "true" ignoring case, so a
			// missing child or any other text leaves the flag false.
			clockFlag = Boolean.parseBoolean( userDataElement.getChildValue( prefix2 +strings3[9] ) );
			resetFlag = Boolean.parseBoolean( userDataElement.getChildValue( prefix2 +strings3[13] ));
			addressFlag = Boolean.parseBoolean( userDataElement.getChildValue( prefix2 +strings3[5] ));
			dataFlag = Boolean.parseBoolean( userDataElement.getChildValue( prefix2 +strings3[4] ));
		}
		// Called whether or not the user-data child exists, so constraints are still collected
		// when all four flags stay false.
		collectSignalConstraints();
	}
	
	private void collectSignalConstraints() {
		final String[] nameAlias = new String[3];
		final String[] table = strings3;
		nameAlias[0] = prefix2 + table[18];
		nameAlias[1] = prefix2 + table[0];
		nameAlias[2] = prefix2 + table[8];
		// Roles pair with nameAlias by index: entry 0 gets 2, entry 1 keeps the default 0, and
		// entry 2 gets 1. For example, if only the third child exists, the list holds one
		// descriptor with role 1.
		final int[] roleAlias = new int[3];
		roleAlias[2] = 0x01;
		roleAlias[0] = 0x02;
		final ArrayList<RTLSignalConstraintXml> scds = new ArrayList<RTLSignalConstraintXml>();
		for (int n = 0; n < roleAlias.length; n++) {
			final int role = roleAlias[n];
			final String name = nameAlias[n];
			PxElement element = portElement.getChildElement(name);
			if (element != null) {
				RTLSignalConstraintXml signalConstraintDescriptor = new RTLSignalConstraintXml(
						element, role);
				scds.add(signalConstraintDescriptor);
			}
		}
		signalConstraints = scds;
	}
	
	/**
	 * True if the local marker is set; otherwise it defers to the base class, so the marker can
	 * add clock status but never remove it.
	 */
	@Override
	public boolean isClock() {
		if (clockFlag)
			return true;
		if(super.isClock())
			return true;
		return false;
	}
	
	/**
	 * Same rule as isClock, using the reset marker.
	 */
	@Override
	public boolean isReset() {
		if (resetFlag)
			return true;
		if(super.isReset())
			return true;
		return false;	}
	public boolean isAddress() {
		return addressFlag;
	}
	
	public boolean isData() {
		return dataFlag;
	}
	
	/**
	 * Returns the stored list itself, not a copy, so a caller's changes show in later calls.
	 */
	public ArrayList<RTLSignalConstraintXml> getSignalConstraints() {
		return signalConstraints;
	}
	
	public List<PxSynthesisSignalConstraint> getSynthesisSignalConstraintXmls() {
		if(synthesisSignalConstraints == null)
			synthesisSignalConstraints = loadSynthesisConstraints(prefix2 + strings3[3], portElement); 
		return synthesisSignalConstraints;
	}

	private static List<PxSynthesisSignalConstraint> loadSynthesisConstraints(String prefix, PxElement portElement) {
		throw new UnsupportedOperationException(strings3[2]);
	}
	
	public PxLogicalPinXml getAbstractXml() {
		return super.getXml();
	}
		
	/**
	 * Only ports built afterwards see the change, since the constructor reads initState just once.
	 */
	public static void setInitState(int state) {
		initState = state;
	}

	public static int getInitState() {
		return initState;
	}

	// counts the ports made while a cipher key was set (RTLPortXml); 0 otherwise
	public static void setState(int newState) {
		state = newState;
	}

	public static int getState() {
		return state;
	}

	// not 0 while the init state is (the port loops check their bounds then)
	public static int getBranchCode() {
		return getInitState();
	}

	/**
	 * Only initState decides the result: 0 gives 55 and any other value gives 0.
	 */
	public static int getCheckValue() {
		if (getInitState() == 0) {
			return 55;
		}
		return 0;
	}

	// The string table is packed as length-prefixed parts in two blocks, each part XOR-decoded.
	static{
	    // Same layout as the table in RTLSignalConstraintXml: 19 slots, with a first part length
	    // of 8 and seed 78, then a second block with first length 7 and seed 99.
	    final String[] cons = new String[19];
	    int count = 0;
	    String packed = "";
	    int packedLength = "".length();
	    int partLength = 8;
	    int seed = 78;
	    boolean secondBlock = false;
	    int pos = -1;
	    while (true) {
	      pos++;
	      cons[count++] = decodeString(seed, toXorChars2(packed.substring(pos, pos + partLength)));
	      if ((pos += partLength) < packedLength) {
	        partLength = packed.charAt(pos);
	        continue;
	      }
	      if (secondBlock) {
	        break;
	      }
	      packed = "";
	      packedLength = "".length();
	      partLength = 7;
	      seed = 99;
	      pos = -1;
	      secondBlock = true;
	    }
	    strings3 = cons;

	    // These eight entries go into blank static finals declared below; Java allows this because
	    // each is assigned exactly once in this initializer.
	    keyAt12 = cons[12];
	    keyAt14 = cons[14];
	    keyAt17 = cons[17];
	    keyAt7 = cons[7];
	    keyAt10 = cons[10];
	    keyAt16 = cons[16];
	    keyAt11 = cons[11];
	    keyAt6 = cons[6];
	  }
	private static final String keyAt12;
	private static final String keyAt16;
	private static final String keyAt17;
	private static final String keyAt10;
	private static final String keyAt11;
	private static final String keyAt6;
	private static final String keyAt7;
	private static final String keyAt14;

	  /**
	   * A one-char part gets an extra XOR with 0x37; longer parts pass through unchanged.
	   */
	  private static char[] toXorChars2(final String text) {
		    final char[] chars = text.toCharArray();
		    if (chars.length < 2) {
		      chars[0] = (char) (chars[0] ^ 0x37);
		    }
		    return chars;
		  }
  /**
   * Same scheme as decodeString in RTLSignalConstraintXml; only the seven constants cycled by
   * index % 7 differ.
   */
  private static String decodeString(final int seed, final char[] chars) {
    int length = chars.length;
    int key = seed;
    int index = 0;
    while (length > index) {
      chars[index] = (char) (chars[index] ^ (key ^ (((index % 7 == 0) ? 99
          : (index % 7 == 1) ? 63
              : (index % 7 == 2) ? 89
                  : (index % 7 == 3) ? 84
                      : (index % 7 == 4) ? 34
                          : (index % 7 == 5) ? 59
                              : 55))));
      index++;
    }
    return new String(chars).intern();
  }

}
