package com.raltetor.px.design;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.design.PxPort;

import java.util.ArrayList;
import java.util.Enumeration;

import javax.swing.DefaultListModel;

public class AddressModifier implements Cloneable {
	private PxBusInterface owner;
	private AddressModifierTableModel tableModel;

	/** Builds the table model from the remap property supplied.
	 */
	public AddressModifier(PxBusInterface pbi, final PxProperty prop) throws PropertyStructureException {
		owner = pbi;
		tableModel = new AddressModifierTableModel(this, prop);
	}

	public AddressModifier(PxBusInterface pbi) throws PropertyStructureException {
		owner = pbi;
		tableModel = new AddressModifierTableModel(this);
	}

	public AddressModifierTableModel getTableModel() {
		return tableModel;
	}

	private void setTableModel(AddressModifierTableModel model) {
		tableModel = model;
	}

	public PxBusInterface getOwner() {
		return owner;
	}

	public Object clone() {
		AddressModifier newone = null;
		try {
			newone = (AddressModifier) super.clone();
		} catch (CloneNotSupportedException e) {
			// should never happen.
			PxLog.exception(this,e);
		}
		AddressModifierTableModel copy = (AddressModifierTableModel) getTableModel().clone();
		newone.setTableModel(copy);
		return newone;
	}

	/**
	 * Determine if the remap settings of this adapter are valid:
	 * true if any configured pin belongs to a subcomponent of the root design.
	 */
	public boolean isValid() {
		DefaultListModel list = getTableModel().getListModel();
		PxDesign design = owner.getRootDesign();

		PxComponent[] kids = design.getSubcomponents();
		for (Enumeration e = list.elements(); e.hasMoreElements();) {
			PxPort port = (PxPort) e.nextElement();
			PxComponent portOwner = port.getOwner();
			for (int i = 0; i < kids.length; i++) {
				if (kids[i] == portOwner) {
					return true;
				}
			}
		}
		return false;
	}

	/**
	 * Return an array of PxPorts that are configured in this adapter.
	 */
	public PxPort[] getRemapPins() {
		ArrayList list = new ArrayList();
		DefaultListModel listModel = getTableModel().getListModel();
		for (int i = 0; i < listModel.size(); i++) {
			list.add(listModel.get(i));
		}
		return (PxPort[]) list.toArray(new PxPort[list.size()]);
	}
}
