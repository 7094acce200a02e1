package com.raltetor.PlatformExpressImpl.designData.xml.rtl;

import com.raltetor.PlatformExpress.design.PxVector;
import com.raltetor.PlatformExpress.design.rtl.RTLDirection;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.PlatformExpressImpl.design.PxVectorImpl;
import com.raltetor.PlatformExpressImpl.designData.xml.PxAbstractPortXml;
import com.raltetor.PlatformExpressImpl.designData.xml.PxTypeDefXml;
import com.raltetor.px.xml.access.component.common.PxVectorXml;
import com.raltetor.px.xml.access.component.model.PxPortXml;
import com.raltetor.px.xml.access.component.model.PxWireXml;
import com.raltetor.px.xml.access.component.synth.PxSynthesisSignalConstraint;

import java.util.ArrayList;
import java.util.List;

public class RTLPortXml extends PxAbstractPortXml {
	
	private PxWireXml wireXml;
	
	private RTLDirection direction;
	
	private PxVector vector;
	
	private List<PxTypeDefXml> typeDefs;
	
	private PxSynthesisSignalConstraint[] signalConstraints;
	
	public RTLPortXml(PxPortXml portXml) {
		super(portXml);
		int state = RTLLogicalPortXml.getState();
		this.direction = null;
		this.vector = null;
		if (portXml != null) {
			wireXml = (PxWireXml) portXml.getPortStyle();
		}
		if (PxUserDataManager.getCipherKeys() != null) {
			state++;
			RTLLogicalPortXml.setState(state);
		}
	}

	public PxAbstractPortXml getAbstractXml() {
		return super.getXml();
	}
	
	private PxVector getVector() {
		if (vector == null) {
			PxVectorXml vector = wireXml.getVector();
			if (vector != null)
				this.vector = new PxVectorImpl(null, vector);
		}
		return vector;
	}
	
	@Override
	public List<PxTypeDefXml> getTypeDefsXml() {
		int branch = RTLLogicalPortXml.getBranchCode();
		if (typeDefs == null) {
			List<PxTypeDefXml> typeDefs = new ArrayList<PxTypeDefXml>();
			if (wireXml != null) {
				com.raltetor.px.xml.access.component.model.PxTypeDefXml[] wireTypeDefXmls = wireXml.getWireTypeDefs();
				if (wireTypeDefXmls != null) {
					int index = 0;
					// with a zero branch code the first entry is read before the bounds check
					while (branch == 0 || index < wireTypeDefXmls.length) {
						typeDefs.add(new PxTypeDefXml(wireTypeDefXmls[index]));
						index++;
						branch = 1;
					}
				}
			}
			this.typeDefs = typeDefs;
		}
		return typeDefs;
	}
	

	@Override
	public String toString() {
		return super.getName();
	}
	
	public int getWidth() {
		int state = RTLLogicalPortXml.getState();
		if (getVector() != null) {
			int width = Math.abs(getVector().getLeftBound() - getVector().getRightBound()) + 1;
			if (state == 0) {
				return width;
			}
		}
		return 0;
	}

	/**
	 * Not supported for XML-backed ports; always throws.
	 */
	public void setDefaultValue(String value) {
		throw new UnsupportedOperationException(portStrings[5]);
	}
	public int getRight() {
		return getVector() != null ? getVector().getRightBound() : 0;
	}

	public int getLeft() {
		return getVector() != null ? getVector().getLeftBound() : 0;
	}

	public RTLDirection getDirection() {
		if (direction == null) {
			PxWireXml.Direction direction = wireXml.getDirection();
			this.direction = direction != null ? RTLDirection.getValue(direction.toString()) : null;
		}
		return direction;
	}

	public PxElement getDriverProperty() {
		return null;
	}

	public boolean isAllLogicalDirectionsAllowed() {
		return wireXml.isAllLogicalDirectionsAllowed();
	}

	public PxSynthesisSignalConstraint[] getSignalConstraints() {		
		if (signalConstraints == null) {
			signalConstraints = wireXml.getConstraints();
		}
		return signalConstraints;
	}
	
	@Override
	public int hashCode() {
		return wireXml != null? wireXml.hashCode() : 0;
	}

	public static final String nameProperty;
	public static final String directionProperty;
	public static final String widthProperty;
	public static final String vectorProperty;
	public static final String rightProperty;
	public static final String leftProperty;
	public static final String defValElement;
	public static final String valueProperty;
	private static final String[] portStrings;

	static {
		String[] decoded = new String[9];
		int count = 0;
		String encoded = "";
		int encodedLength = "".length();
		char chunkLength = '\t';
		int position = -1;
		int seed = 109;
		boolean secondBlock = false;
		while (true) {
			position++;
			String chunk = encoded.substring(position, position + chunkLength);
			decoded[count++] = decode(seed, toChars(chunk));
			if ((position += chunkLength) < encodedLength) {
				chunkLength = encoded.charAt(position);
			} else if (!secondBlock) {
				// continue with the second encoded block
				encoded = "";
				encodedLength = "".length();
				chunkLength = '\u0004';
				position = -1;
				seed = 53;
				secondBlock = true;
			} else {
				break;
			}
		}
		portStrings = decoded;
		valueProperty = portStrings[4];
		vectorProperty = portStrings[2];
		directionProperty = portStrings[0];
		rightProperty = portStrings[6];
		nameProperty = portStrings[3];
		widthProperty = portStrings[1];
		leftProperty = portStrings[7];
		defValElement = portStrings[8];
	}

	private static char[] toChars(String chunk) {
		char[] chars = chunk.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0xc;
		}
		return chars;
	}

	private static String decode(int seed, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
				case 0:
					mask = 86;
					break;
				case 1:
					mask = 23;
					break;
				case 2:
					mask = 110;
					break;
				case 3:
					mask = 56;
					break;
				case 4:
					mask = 63;
					break;
				case 5:
					mask = 127;
					break;
				default:
					mask = 12;
					break;
			}
			chars[i] = (char) (chars[i] ^ (seed ^ mask));
		}
		return new String(chars).intern();
	}
}
