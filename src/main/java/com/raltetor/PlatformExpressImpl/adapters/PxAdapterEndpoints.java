/*
 * Collects the bus interfaces on an adapter's input and output sides through package-private add
 * methods, and hands them back as arrays; a separate static value drives computeLimit.
 */
package com.raltetor.PlatformExpressImpl.adapters;

import com.raltetor.PlatformExpress.design.PxBusInterface;

import java.util.ArrayList;
import java.util.List;

public class PxAdapterEndpoints {
	private List<PxBusInterface> inputs;

	private List<PxBusInterface> outputs;

	private static int initialValue;

	static {
		if (getInitialValue() == 0) {
			setInitialValue(4);
		}
	}
	
	PxAdapterEndpoints() {
		inputs = new ArrayList<PxBusInterface>();
		outputs = new ArrayList<PxBusInterface>();
	}

	PxAdapterEndpoints(PxBusInterface input, PxBusInterface output) {
		// Capacity 1 matches the single endpoint each side starts with here.
		inputs = new ArrayList<PxBusInterface>(1);
		outputs = new ArrayList<PxBusInterface>(1);
		addInput(input);
		addOutput(output);
	}

	void addInput(PxBusInterface input) {
		inputs.add(input);
	}

	void addOutput(PxBusInterface output) {
		outputs.add(output);
	}

	public PxBusInterface[] getInputs() {
		// Each call returns a new array, so changing it leaves the list unchanged.
		return inputs.toArray(new PxBusInterface[inputs.size()]);
	}

	public PxBusInterface[] getOutputs() {
		return outputs.toArray(new PxBusInterface[outputs.size()]);
	}

	public static void setInitialValue(int initialValue) {
		PxAdapterEndpoints.initialValue = initialValue;
	}

	public static int getInitialValue() {
		return initialValue;
	}
    
    /**
     * Yields 26 only when initialValue is 0, which needs setInitialValue(0) after class loading;
     * otherwise yields 0.
     */
    public static int computeLimit() {
		int value = getInitialValue();
        if (value == 0) {
            return 25 + 1;
        }
        return 0;
    }
}
