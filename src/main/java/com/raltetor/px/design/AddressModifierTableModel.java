package com.raltetor.px.design;

import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.design.PxPort;

import javax.swing.DefaultListModel;
import javax.swing.table.AbstractTableModel;

/**
 * Table of the remap pins of an address modifier: one row per port of a
 * design instance that is configured as a remap pin.
 * <p>
 * The remap property holds one child property per pin; its value is the
 * pin's path in the root design: the instance reference and the port name,
 * separated by the last '/'.
 */
public class AddressModifierTableModel extends AbstractTableModel implements Cloneable {

	private static final long serialVersionUID = 1L;

	private AddressModifier modifier;
	private DefaultListModel listModel = new DefaultListModel();

	/** Builds an empty table for the modifier. */
	public AddressModifierTableModel(AddressModifier modifier) {
		this.modifier = modifier;
	}

	/** Builds the table from the pins of the remap property. */
	public AddressModifierTableModel(AddressModifier modifier, PxProperty prop) throws PropertyStructureException {
		this(modifier);
		PxDesign design = modifier.getOwner().getRootDesign();
		for (PxProperty pin : prop.getChildProperties()) {
			String path = pin.getValue();
			// Splits at the last '/': "cpu/bus/irq" gives instance "cpu/bus" and port "irq".
			int split = path == null ? -1 : path.lastIndexOf('/');
			PxComponent instance = split < 0 ? null : design.getSubComponent(path.substring(0, split));
			PxPort port = instance == null ? null : instance.getPort(path.substring(split + 1));
			// A null value, a value without '/', an unknown instance or an unknown port fails the
			// whole table.
			if (port == null) {
				throw new PropertyStructureException(pin, prop.getName());
			}
			listModel.addElement(port);
		}
	}

	/** @return the remap pins (PxPort) */
	public DefaultListModel getListModel() {
		return listModel;
	}

	@Override
	public int getRowCount() {
		return listModel.size();
	}

	@Override
	public int getColumnCount() {
		return 1;
	}

	@Override
	public Object getValueAt(int row, int column) {
		// With a single column, the column is ignored; each row holds the PxPort itself.
		return listModel.get(row);
	}

	@Override
	public Object clone() {
		try {
			// super.clone shares listModel, so the copy gets a new list holding the same ports.
			// Edits to the copy's list then leave the original alone. The modifier stays shared.
			AddressModifierTableModel copy = (AddressModifierTableModel) super.clone();
			copy.listModel = new DefaultListModel();
			for (int i = 0; i < listModel.size(); i++) {
				copy.listModel.addElement(listModel.get(i));
			}
			return copy;
		} catch (CloneNotSupportedException e) {
			throw new IllegalStateException(e);
		}
	}
}
