/*
 * Serves a large remote interface for querying and editing a design by handing every call to one
 * shared PxTGIDelegate kept in a static field. Callers first get that delegate through one of the
 * two static instance methods. On first use these create it, bind it to a design (taking the
 * runtime's current design when none is given), set its design ID and start the RMI registry with
 * it. Every interface method then casts the static field to PxTGIDelegate and passes its arguments
 * through unchanged, so results, holder outputs and RemoteExceptions all come from the delegate.
 * That static field is the only state the forwarders read, so none of them works before an
 * instance method has run.
 */
package com.raltetor.PlatformExpress.tgi;

import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpressImpl.design.PxDesignImpl;
import com.raltetor.PlatformExpressImpl.project.PxTGI;
import com.raltetor.PlatformExpressImpl.runtime.PxRuntime;

import java.math.BigInteger;
import java.rmi.RemoteException;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;

import javax.xml.ws.Holder;

/**
 * Although this class is a UnicastRemoteObject implementing PxTGI, its forwarders never read the
 * receiving object's own fields. Every PxTGIImpl object therefore routes to the same static
 * delegate and behaves identically, whatever state its instance fields hold.
 */
public class PxTGIImpl extends UnicastRemoteObject implements PxTGI {
	PxTGIDelegate delegate = new PxTGIDelegate();
	private String designName = null;
	private PxComponent component = null;
	ArrayList<String> pending = new ArrayList<String>();
	private boolean enabled = false;
	private String designId;
	private int code = 1205;

	/**
	 * UnicastRemoteObject's no-argument constructor exports the new object on an anonymous port,
	 * which is why this constructor must declare RemoteException. Being private, it can only be
	 * called from inside this class.
	 */
	private PxTGIImpl() throws RemoteException {
	}

	// singleton
	private static PxTGI instance = null;
	/**
	 * Returns the shared delegate, creating it on the first call. While the static field is null,
	 * this method takes the runtime's current design, casts it to PxDesignImpl and runs the full
	 * setup of the one-argument form. Once the field is set, it returns the existing delegate
	 * without touching its design, its design ID or the registry. A later change of the runtime's
	 * current design is therefore not picked up through this method.
	 */
	public static PxTGIDelegate instance() throws RemoteException {
		if (instance == null) {
			// The cast throws ClassCastException if the runtime's current design is some other
			// implementation type. If the runtime returns null, null is passed on: the delegate is
			// then created without a design, but the registry is still started.
			return PxTGIImpl.instance((PxDesignImpl) PxRuntime.getCurrentDesign());
		}
		// The cast holds because the shown code assigns the static field only once, at the
		// creation below, and always with a PxTGIDelegate.
		return (PxTGIDelegate) instance;
	}

	/**
	 * Unlike the no-argument form, this method does its whole setup on every call. It creates the
	 * delegate only when the field is still null. However, it rebinds the design, recomputes the
	 * design ID and starts the registry again each time, so calling it switches the shared
	 * delegate to the given design. The parameter is a design object, not a name string.
	 */
	public static PxTGIDelegate instance(PxDesignImpl designName) throws RemoteException {
		// The flags are fetched through a static method, so they do not depend on the delegate
		// existing yet. Only whether the array is null is ever tested below; its contents are
		// never read.
		int[] flags = PxTGIDelegate.getFlags();
		// Catching RemoteException here compiles only because the PxTGIDelegate constructor
		// declares it. Java rejects a catch of a checked exception that the try body cannot throw.
		try {
			if (instance == null) {
				instance = new PxTGIDelegate();
			}
		} catch (RemoteException e) {
			// wrapRemote hands back the very exception it receives, so the caller sees the
			// original RemoteException object and its stack trace.
			throw wrapRemote(e);
		}
		// With a null design, both the design binding and the design ID step are skipped, and the
		// method goes straight on to start the registry.
		if (designName != null) {
			((PxTGIDelegate) instance).setCurrentDesign(designName);
			// The component instance name is the first choice for the design ID; the design's own
			// name is the fallback.
			String designId = designName.getInstanceName();
			// Example: with instance name "top_i" and a non-null flags array, the ID is set to
			// "top_i" and stays so. If the flags are null, "top_i" is set here and then
			// overwritten by the design name below, because the later setCurrentDesignID call
			// wins. If the instance name is null, only the design name is ever set.
			if (designId != null) {
				((PxTGIDelegate) instance).setCurrentDesignID(designId);
			}
			// the design name is also applied when no flags are present
			if (designId == null || flags == null) {
				((PxTGIDelegate) instance).setCurrentDesignID(designName.getDesignName());
			}
		}
		// The delegate is passed to its own registry start-up as the object to publish. The call
		// goes through the PxTGI interface type of the field and runs on every call of this
		// method, including those with a null design.
		instance.startRMIRegistry(instance);
		return (PxTGIDelegate) instance;
	}

	/**
	 * This is the first of the plain forwarders. Each one casts the static field and calls the
	 * delegate method of the same name with the same arguments. If no instance method has run yet,
	 * the field is null and the call ends in a NullPointerException.
	 */
	public boolean initInternal(String design) throws RemoteException {
		return ((PxTGIDelegate) instance).initInternal(design);
	}

	/**
	 * The object handed to the delegate is the caller's Api argument, not this PxTGIImpl. The
	 * caller therefore decides what gets published.
	 */
	public void startRMIRegistry(PxTGI Api) throws RemoteException {
		((PxTGIDelegate) instance).startRMIRegistry(Api);
	}

	/**
	 * With a void return and a JAX-WS Holder parameter, any ID comes back in the holder's value
	 * field. The holder is passed through as given; this class neither creates nor checks it.
	 */
	public void getUnconfiguredID(Holder<String> id) throws RemoteException {
		((PxTGIDelegate) instance).getUnconfiguredID(id);
	}

	public String getVendorExtensions(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getVendorExtensions(id);
	}

	/**
	 * This overload takes a boxed Boolean and forwards it with that static type. Java first looks
	 * for a delegate overload taking Boolean. Only if none exists does it unbox to boolean, and a
	 * null argument would then throw a NullPointerException at the call.
	 */
	public String getDesignID(Boolean async) throws RemoteException {
		return ((PxTGIDelegate) instance).getDesignID(async);
	}

	/**
	 * The design argument is forwarded as given, so callers choose which design is queried rather
	 * than relying on the current design stored in the delegate.
	 */
	public String[] getDesignVLNV(String design) throws RemoteException {
		return ((PxTGIDelegate) instance).getDesignVLNV(design);
	}

	/**
	 * Whatever array the delegate returns, including null or an empty array, reaches the caller as
	 * the same reference.
	 */
	public String[] getDesignComponentInstanceIDs(String design) throws RemoteException {
		return ((PxTGIDelegate) instance).getDesignComponentInstanceIDs(design);
	}

	/**
	 * Both strings keep their order. Swapping the design and the instance name still compiles,
	 * because both are String, but it asks the delegate a different question.
	 */
	public String getComponentInstanceID(String design, String cmpInstanceName)
			throws RemoteException {
		return ((PxTGIDelegate) instance).getComponentInstanceID(design, cmpInstanceName);
	}

	/**
	 * Interconnection IDs from this query can be passed on to getInterconnectionActiveInterfaces
	 * and the abstractor-instance lookup below.
	 */
	public String[] getDesignInterconnectionIDs(String design) throws RemoteException {
		return ((PxTGIDelegate) instance).getDesignInterconnectionIDs(design);
	}

	public String[] getInterconnectionActiveInterfaces(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getInterconnectionActiveInterfaces(id);
	}

	/**
	 * The first argument is the design and the second the interconnection ID. The delegate
	 * receives them in that order.
	 */
	public String[] getDesignInterconnectionAbstractorInstanceIDs(String design, String id)
			throws RemoteException {
		return ((PxTGIDelegate) instance).getDesignInterconnectionAbstractorInstanceIDs(design, id);
	}

	/**
	 * Monitor interconnections have their own query pair, separate from the ordinary
	 * interconnections above.
	 */
	public String[] getDesignMonitorInterconnectionIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getDesignMonitorInterconnectionIDs(id);
	}

	public String[] getMonitorInterconnectionInterfaces(String interconnectionID)
			throws RemoteException {
		return ((PxTGIDelegate) instance).getMonitorInterconnectionInterfaces(interconnectionID);
	}

	/**
	 * The ad hoc connection queries that follow take a connection ID, except this first one, which
	 * lists the IDs for a design.
	 */
	public String[] getDesignAdHocConnectionIDs(String design) throws RemoteException {
		return ((PxTGIDelegate) instance).getDesignAdHocConnectionIDs(design);
	}

	/**
	 * The tied value comes back as a String, so its format is whatever the delegate produces;
	 * nothing here parses it.
	 */
	public String getAdHocConnectionTiedValue(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAdHocConnectionTiedValue(id);
	}

	public String[] getAdHocConnectionInternalPortReferenceIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAdHocConnectionInternalPortReferenceIDs(id);
	}

	/**
	 * The internal port references have separate ID and detail queries. The external side differs:
	 * its detail method is named getAdHocConnectionExternalPortDetails, without "Reference".
	 */
	public String[] getAdHocConnectionInternalPortReferenceDetails(String id)
			throws RemoteException {
		return ((PxTGIDelegate) instance).getAdHocConnectionInternalPortReferenceDetails(id);
	}

	public String[] getAdHocConnectionExternalPortReferenceIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAdHocConnectionExternalPortReferenceIDs(id);
	}

	public String[] getAdHocConnectionExternalPortDetails(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAdHocConnectionExternalPortDetails(id);
	}

	/**
	 * Hierarchical connections are listed per design. Their details come from
	 * getHierConnectionDetails, taking one of the returned IDs.
	 */
	public String[] getDesignHierConnectionIDs(String design) throws RemoteException {
		return ((PxTGIDelegate) instance).getDesignHierConnectionIDs(design);
	}

	/**
	 * This primitive boolean overload sits beside the Boolean one. A literal true or false selects
	 * this one at compile time, while a Boolean variable selects the other.
	 */
	public String getDesignID(boolean async) throws RemoteException {
		return ((PxTGIDelegate) instance).getDesignID(async);
	}

	public String[] getHierConnectionDetails(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getHierConnectionDetails(id);
	}

	/**
	 * Since this class never interprets IDs, passing an ID of the wrong kind is detected, if at
	 * all, only by the delegate.
	 */
	public String getIdValue(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getIdValue(id);
	}

	/**
	 * The component instance queries from here down to the XML getter all take an instance ID,
	 * such as one returned by getDesignComponentInstanceIDs.
	 */
	public String getComponentInstanceName(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getComponentInstanceName(id);
	}

	public String[] getComponentInstanceVLNV(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getComponentInstanceVLNV(id);
	}

	public String getComponentInstanceComponentID(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getComponentInstanceComponentID(id);
	}

	public String[] getComponentInstanceConfigurableElementIDs(String id)
			throws RemoteException {
		return ((PxTGIDelegate) instance).getComponentInstanceConfigurableElementIDs(id);
	}

	/**
	 * The XML comes back as one String and is not parsed or changed on the way through.
	 */
	public String getComponentInstanceXML(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getComponentInstanceXML(id);
	}

	/**
	 * The abstractor instance queries mirror the component instance ones directly above, one for
	 * one.
	 */
	public String getAbstractorInstanceName(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAbstractorInstanceName(id);
	}

	public String[] getAbstractorInstanceVLNV(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAbstractorInstanceVLNV(id);
	}

	public String getAbstractorInstanceAbstractorID(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAbstractorInstanceAbstractorID(id);
	}

	public String[] getAbstractorInstanceConfigurableElementIDs(String id)
			throws RemoteException {
		return ((PxTGIDelegate) instance).getAbstractorInstanceConfigurableElementIDs(id);
	}

	public String getAbstractorInstanceXML(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAbstractorInstanceXML(id);
	}

	/**
	 * The bus type and abstraction type VLNV values are each returned as a String array, handed
	 * back without any check of its length.
	 */
	public String[] getInterfaceBusTypeVLNV(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getInterfaceBusTypeVLNV(id);
	}

	public String[] getInterfaceAbstractionTypeVLNV(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getInterfaceAbstractionTypeVLNV(id);
	}

	public String getInterfaceMode(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getInterfaceMode(id);
	}

	public String[] getInterfacePortMapIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getInterfacePortMapIDs(id);
	}

	public String[] getLogicalPhysicalMapIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getLogicalPhysicalMapIDs(id);
	}

	/**
	 * The range arrives as BigInteger values, so bounds wider than 64 bits pass through without
	 * overflow. No check is made here that the array holds exactly two entries.
	 */
	public BigInteger[] getPortMapRange(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getPortMapRange(id);
	}

	/**
	 * Master base addresses and the other address-like values below are carried as Strings, so
	 * hexadecimal or expression text reaches the caller exactly as the delegate returns it.
	 */
	public String getBusInterfaceMasterAddressSpaceID(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getBusInterfaceMasterAddressSpaceID(id);
	}

	public String getBusInterfaceMasterBaseAddress(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getBusInterfaceMasterBaseAddress(id);
	}

	public String getBusInterfaceSlaveMemoryMapID(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getBusInterfaceSlaveMemoryMapID(id);
	}

	/**
	 * Bridge IDs returned here feed getBridgeMasterID and getBridgeIsOpaque, which follow.
	 */
	public String[] getBusInterfaceSlaveBridgeIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getBusInterfaceSlaveBridgeIDs(id);
	}

	public String getBridgeMasterID(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getBridgeMasterID(id);
	}

	/**
	 * The result is a primitive boolean, so callers never receive null from this method.
	 */
	public boolean getBridgeIsOpaque(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getBridgeIsOpaque(id);
	}

	public String[] getBusInterfaceSlaveFileSetGroupIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getBusInterfaceSlaveFileSetGroupIDs(id);
	}

	public String getFileSetGroupName(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getFileSetGroupName(id);
	}

	public String[] getFileSetGroupFileSetIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getFileSetGroupFileSetIDs(id);
	}

	public String getBusInterfaceGroupName(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getBusInterfaceGroupName(id);
	}

	/**
	 * Remap address IDs from a mirrored slave interface are the input for the value and remap
	 * state getters that follow.
	 */
	public String[] getBusInterfaceMirroredSlaveRemapAddressIDs(String id)
			throws RemoteException {
		return ((PxTGIDelegate) instance).getBusInterfaceMirroredSlaveRemapAddressIDs(id);
	}

	public String getRemapAddressValue(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getRemapAddressValue(id);
	}

	public String getRemapAddressRemapStateID(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getRemapAddressRemapStateID(id);
	}

	public String getBusInterfaceMirroredSlaveRange(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getBusInterfaceMirroredSlaveRange(id);
	}

	public String getBusInterfaceMonitorInterfaceMode(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getBusInterfaceMonitorInterfaceMode(id);
	}

	public boolean getBusInterfaceConnectionRequired(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getBusInterfaceConnectionRequired(id);
	}

	public String getBusInterfaceBitSteering(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getBusInterfaceBitSteering(id);
	}

	public String getBusInterfaceEndianness(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getBusInterfaceEndianness(id);
	}

	/**
	 * The bits in one addressable unit come back as a BigInteger rather than an int, matching the
	 * widths and sizes elsewhere in this interface.
	 */
	public BigInteger getBusInterfaceBitsInLAU(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getBusInterfaceBitsInLAU(id);
	}

	/**
	 * The abstractor definition queries below take an abstractor ID. Compare them with the
	 * abstractor instance queries above, which take an instance ID.
	 */
	public String getAbstractorAbstractorMode(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAbstractorAbstractorMode(id);
	}

	public String[] getAbstractorBusTypeVLNV(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAbstractorBusTypeVLNV(id);
	}

	public String[] getAbstractorAbstractorInterfaceIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAbstractorAbstractorInterfaceIDs(id);
	}

	/**
	 * The filtered flag is forwarded untouched. Its effect on which view IDs are listed is decided
	 * entirely by the delegate.
	 */
	public String[] getAbstractorViewIDs(String id, boolean filtered) throws RemoteException {
		return ((PxTGIDelegate) instance).getAbstractorViewIDs(id, filtered);
	}

	public String[] getAbstractorPortIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAbstractorPortIDs(id);
	}

	/**
	 * Both ID arguments are forwarded in order to the delegate's two-argument lookup; nothing here
	 * checks them.
	 */
	public String[] getAbstractorModelParameterIDs(String id1, String id2)
			throws RemoteException {
		return ((PxTGIDelegate) instance).getAbstractorModelParameterIDs(id1, id2);
	}

	public String[] getAbstractorGeneratorIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAbstractorGeneratorIDs(id);
	}

	public String[] getAbstractorChoiceIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAbstractorChoiceIDs(id);
	}

	public String[] getAbstractorFileSetIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAbstractorFileSetIDs(id);
	}

	/**
	 * The component definition queries from here on take a component ID, such as one from
	 * getComponentInstanceComponentID.
	 */
	public String[] getComponentVLNV(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getComponentVLNV(id);
	}

	public String getComponentElementType(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getComponentElementType(id);
	}

	/**
	 * Unlike its neighbours, this method takes a bus interface ID and lists channel bus interfaces
	 * from it.
	 */
	public String[] getChannelBusInterfaceIDs(String busInterfaceId) throws RemoteException {
		return ((PxTGIDelegate) instance).getChannelBusInterfaceIDs(busInterfaceId);
	}

	public String[] getComponentAddressSpaceIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getComponentAddressSpaceIDs(id);
	}

	public String[] getComponentRemapStateIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getComponentRemapStateIDs(id);
	}

	/**
	 * The views can be filtered here as well, with the same boolean flag passed straight through
	 * as for abstractors.
	 */
	public String[] getComponentViewIDs(String id, boolean filtered) throws RemoteException {
		return ((PxTGIDelegate) instance).getComponentViewIDs(id, filtered);
	}

	public String[] getComponentBusInterfaceIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getComponentBusInterfaceIDs(id);
	}

	public String[] getComponentChannelIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getComponentChannelIDs(id);
	}

	public String[] getComponentPortIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getComponentPortIDs(id);
	}

	/**
	 * This is the component counterpart of getAbstractorModelParameterIDs and keeps the same order
	 * of two IDs.
	 */
	public String[] getComponentModelParameterIDs(String id1, String id2)
			throws RemoteException {
		return ((PxTGIDelegate) instance).getComponentModelParameterIDs(id1, id2);
	}

	public String[] getComponentGeneratorIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getComponentGeneratorIDs(id);
	}

	public String[] getComponentChoiceIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getComponentChoiceIDs(id);
	}

	public String[] getComponentFileSetIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getComponentFileSetIDs(id);
	}

	public String[] getComponentWhiteboxElementIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getComponentWhiteboxElementIDs(id);
	}

	/**
	 * CPU IDs returned here can be passed to getCpuAddressSpaceIDs, which follows.
	 */
	public String[] getComponentCpuIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getComponentCpuIDs(id);
	}

	public String[] getCpuAddressSpaceIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getCpuAddressSpaceIDs(id);
	}

	public String[] getComponentOtherClockDriverIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getComponentOtherClockDriverIDs(id);
	}

	/**
	 * Each remap state port yields a port ID, an index and a value, all as Strings. None is
	 * converted to a number here.
	 */
	public String[] getRemapStatePortIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getRemapStatePortIDs(id);
	}

	public String getRemapStatePortPortID(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getRemapStatePortPortID(id);
	}

	public String getRemapStatePortPortIndex(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getRemapStatePortPortIndex(id);
	}

	public String getRemapStatePortPortValue(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getRemapStatePortPortValue(id);
	}

	public String getAddressSpaceLocalMemoryMapID(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAddressSpaceLocalMemoryMapID(id);
	}

	/**
	 * Segment IDs from an address space are the input for the segment offset and range getters
	 * that follow.
	 */
	public String[] getAddressSpaceSegmentIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAddressSpaceSegmentIDs(id);
	}

	public String getSegmentAddressOffset(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getSegmentAddressOffset(id);
	}

	public String getSegmentRange(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getSegmentRange(id);
	}

	/**
	 * The range is a String while the width and unit bits below are BigInteger. This is the mix of
	 * types the interface signatures set for this group.
	 */
	public String getAddressSpaceRange(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAddressSpaceRange(id);
	}

	public BigInteger getAddressSpaceWidth(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAddressSpaceWidth(id);
	}

	public boolean getAllLogicalDirectionsAllowed(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAllLogicalDirectionsAllowed(id);
	}

	public BigInteger getAddressSpaceAddressUnitBits(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAddressSpaceAddressUnitBits(id);
	}

	/**
	 * The executable image getters below take an image ID from this list. The linker command,
	 * flags and command-file ID are all returned as Strings.
	 */
	public String[] getExecutableImageIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getExecutableImageIDs(id);
	}

	public String getExecutableImageType(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getExecutableImageType(id);
	}

	public String getExecutableImageLinkerCommand(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getExecutableImageLinkerCommand(id);
	}

	public String getExecutableImageLinkerFlags(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getExecutableImageLinkerFlags(id);
	}

	public String getExecutableImageLinkerCommandFileID(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getExecutableImageLinkerCommandFileID(id);
	}

	public String[] getExecutableImageFileBuilderIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getExecutableImageFileBuilderIDs(id);
	}

	public String[] getExecutableImageFileSetIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getExecutableImageFileSetIDs(id);
	}

	/**
	 * The linker command file getters take a command-file ID, such as one from
	 * getExecutableImageLinkerCommandFileID.
	 */
	public String getLinkerCommandFileName(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getLinkerCommandFileName(id);
	}

	public String getLinkerCommandFileLineSwitch(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getLinkerCommandFileLineSwitch(id);
	}

	public boolean getLinkerCommandFileEnable(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getLinkerCommandFileEnable(id);
	}

	public String[] getLinkerCommandGeneratorIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getLinkerCommandGeneratorIDs(id);
	}

	/**
	 * The element IDs of a memory map can be told apart by type through getMemoryMapElementType.
	 */
	public String[] getMemoryMapElementIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getMemoryMapElementIDs(id);
	}

	public String getMemoryMapElementType(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getMemoryMapElementType(id);
	}

	public BigInteger getMemoryMapAddressUnitBits(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getMemoryMapAddressUnitBits(id);
	}

	/**
	 * The address block queries return base address, range, endianness, usage, volatility and
	 * access as Strings, and only the width as a BigInteger.
	 */
	public String getAddressBlockBaseAddress(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAddressBlockBaseAddress(id);
	}

	public String getAddressBlockRange(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAddressBlockRange(id);
	}

	public BigInteger getAddressBlockWidth(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAddressBlockWidth(id);
	}

	public String getAddressBlockEndianness(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAddressBlockEndianness(id);
	}

	public String getAddressBlockUsage(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAddressBlockUsage(id);
	}

	public String getAddressBlockVolatility(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAddressBlockVolatility(id);
	}

	public String getAddressBlockAccess(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAddressBlockAccess(id);
	}

	public String[] getAddressBlockRegisterIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAddressBlockRegisterIDs(id);
	}

	public String[] getAddressBlockRegisterFileIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAddressBlockRegisterFileIDs(id);
	}

	/**
	 * Register dimensions arrive as a BigInteger array of whatever length the delegate returns. An
	 * empty array is passed back as is.
	 */
	public BigInteger[] getRegisterDimensions(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getRegisterDimensions(id);
	}

	public String getRegisterAddressOffset(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getRegisterAddressOffset(id);
	}

	public String[] getRegisterAlternateGroups(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getRegisterAlternateGroups(id);
	}

	public String[] getRegisterAlternateRegisterIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getRegisterAlternateRegisterIDs(id);
	}

	public BigInteger getRegisterSize(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getRegisterSize(id);
	}

	public String getRegisterVolatility(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getRegisterVolatility(id);
	}

	public String getRegisterAccess(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getRegisterAccess(id);
	}

	public String getRegisterResetValue(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getRegisterResetValue(id);
	}

	public String getRegisterResetMask(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getRegisterResetMask(id);
	}

	/**
	 * The optional field name narrows the lookup on the delegate's side. This method forwards it
	 * even when it is null.
	 */
	public String[] getRegisterFieldIDs(String id, String singleFieldName)
			throws RemoteException {
		return ((PxTGIDelegate) instance).getRegisterFieldIDs(id, singleFieldName);
	}

	public String getRegisterFieldModifiedWriteValue(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getRegisterFieldModifiedWriteValue(id);
	}

	public boolean getRegisterFieldWriteValueConstraintWriteAsRead(String id)
			throws RemoteException {
		return ((PxTGIDelegate) instance).getRegisterFieldWriteValueConstraintWriteAsRead(id);
	}

	public boolean getRegisterFieldWriteValueConstraintUseEnumeratedValues(String id)
			throws RemoteException {
		return ((PxTGIDelegate) instance).getRegisterFieldWriteValueConstraintUseEnumeratedValues(id);
	}

	/**
	 * The minimum and maximum come back together in one BigInteger array rather than as two calls.
	 */
	public BigInteger[] getRegisterFieldWriteValueConstraintMinMax(String id)
			throws RemoteException {
		return ((PxTGIDelegate) instance).getRegisterFieldWriteValueConstraintMinMax(id);
	}

	public String getRegisterFieldReadAction(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getRegisterFieldReadAction(id);
	}

	public boolean getRegisterFieldTestable(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getRegisterFieldTestable(id);
	}

	public String getRegisterFieldTestConstraint(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getRegisterFieldTestConstraint(id);
	}

	public String getRegisterFieldValueUsage(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getRegisterFieldValueUsage(id);
	}

	public String getRegisterFieldVolatility(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getRegisterFieldVolatility(id);
	}

	/**
	 * The bit offset and bit width are BigInteger values, so very wide registers need no special
	 * handling in this layer.
	 */
	public BigInteger getRegisterFieldBitOffset(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getRegisterFieldBitOffset(id);
	}

	public BigInteger getRegisterFieldBitWidth(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getRegisterFieldBitWidth(id);
	}

	public String getRegisterFieldAccess(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getRegisterFieldAccess(id);
	}

	public String[] getRegisterFieldValueIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getRegisterFieldValueIDs(id);
	}

	public String getRegisterFieldValue(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getRegisterFieldValue(id);
	}

	public String getRegisterFieldValueName(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getRegisterFieldValueName(id);
	}

	public BigInteger[] getRegisterFileDimensions(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getRegisterFileDimensions(id);
	}

	public String getRegisterFileAddressOffset(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getRegisterFileAddressOffset(id);
	}

	/**
	 * The register file range is a BigInteger here, while register ranges elsewhere are Strings.
	 */
	public BigInteger getRegisterFileRange(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getRegisterFileRange(id);
	}

	/**
	 * This setter sits among the getters and returns a boolean result straight from the delegate;
	 * any update happens only there.
	 */
	public boolean setRegisterFileRange(String id, BigInteger value)
			throws RemoteException {
		return ((PxTGIDelegate) instance).setRegisterFileRange(id, value);
	}

	public String[] getRegisterFileRegisterIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getRegisterFileRegisterIDs(id);
	}

	public String[] getRegisterFileRegisterFileIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getRegisterFileRegisterFileIDs(id);
	}

	/**
	 * The bank getters return alignment, base address, usage, volatility and access, all as
	 * Strings.
	 */
	public String getBankAlignment(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getBankAlignment(id);
	}

	public String getBankBaseAddress(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getBankBaseAddress(id);
	}

	public String getBankUsage(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getBankUsage(id);
	}

	public String getBankVolatility(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getBankVolatility(id);
	}

	public String getBankAccess(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getBankAccess(id);
	}

	/**
	 * The subspace map getters return a master ID, a segment ID and a base address for one
	 * subspace map ID.
	 */
	public String getSubspaceMapMasterID(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getSubspaceMapMasterID(id);
	}

	public String getSubspaceMapSegmentID(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getSubspaceMapSegmentID(id);
	}

	public String getSubspaceMapBaseAddress(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getSubspaceMapBaseAddress(id);
	}

	public String[] getComponentMemoryMapIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getComponentMemoryMapIDs(id);
	}

	public String[] getMemoryMapRemapElementIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getMemoryMapRemapElementIDs(id);
	}

	public String getMemoryRemapStateID(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getMemoryRemapStateID(id);
	}

	/**
	 * This is the memory map counterpart of getBusInterfaceBitsInLAU and also returns a
	 * BigInteger.
	 */
	public BigInteger getMemoryMapBitsInLAU(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getMemoryMapBitsInLAU(id);
	}

	/**
	 * The view queries below take a view ID, such as one listed by getComponentViewIDs or
	 * getAbstractorViewIDs.
	 */
	public String getViewDesignID(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getViewDesignID(id);
	}

	public String[] getViewEnvIdentifiers(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getViewEnvIdentifiers(id);
	}

	public String getViewLanguage(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getViewLanguage(id);
	}

	public boolean getViewLanguageIsStrict(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getViewLanguageIsStrict(id);
	}

	public String getViewModelName(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getViewModelName(id);
	}

	public String[] getViewDefaultFileBuilderIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getViewDefaultFileBuilderIDs(id);
	}

	public String[] getViewFileSetIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getViewFileSetIDs(id);
	}

	/**
	 * The traversal mode is a free-form String handed on without validation, so an unknown mode is
	 * left for the delegate to deal with.
	 */
	public String[] getViewPortConstraintSetIDs(String id, String traversalMode)
			throws RemoteException {
		return ((PxTGIDelegate) instance).getViewPortConstraintSetIDs(id, traversalMode);
	}

	public String[] getViewWhiteboxElementRefIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getViewWhiteboxElementRefIDs(id);
	}

	/**
	 * The port queries from here take a port ID. The range comes back as a BigInteger array, and
	 * the connection counts and default value come back as Strings.
	 */
	public String getPortStyle(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getPortStyle(id);
	}

	public String getPortTransactionalTypeDefID(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getPortTransactionalTypeDefID(id);
	}

	public String getPortDirection(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getPortDirection(id);
	}

	public BigInteger[] getPortRange(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getPortRange(id);
	}

	public String getPortTypeDefIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getPortTypeDefIDs(id);
	}

	public String[] getPortWireTypeDefIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getPortWireTypeDefIDs(id);
	}

	public String getPortServiceID(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getPortServiceID(id);
	}

	public String getPortAccessType(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getPortAccessType(id);
	}

	public String getPortAccessHandle(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getPortAccessHandle(id);
	}

	public String getPortMaxAllowedConnections(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getPortMaxAllowedConnections(id);
	}

	public String getPortMinAllowedConnections(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getPortMinAllowedConnections(id);
	}

	public String getPortDefaultValue(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getPortDefaultValue(id);
	}

	public String getPortClockDriverID(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getPortClockDriverID(id);
	}

	/**
	 * Clock timings are float, which keeps only about seven significant decimal digits. A period
	 * such as 10.0000001 therefore reaches the caller rounded to 10.0. Units come from the
	 * separate String getters.
	 */
	public float getClockDriverPeriod(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getClockDriverPeriod(id);
	}

	public String getClockDriverPeriodUnits(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getClockDriverPeriodUnits(id);
	}

	public float getClockDriverPulseOffset(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getClockDriverPulseOffset(id);
	}

	public String getClockDriverPulseOffsetUnits(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getClockDriverPulseOffsetUnits(id);
	}

	public String getClockDriverPulseValue(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getClockDriverPulseValue(id);
	}

	public float getClockDriverPulseDuration(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getClockDriverPulseDuration(id);
	}

	public String getClockDriverPulseDurationUnits(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getClockDriverPulseDurationUnits(id);
	}

	public String getClockDriverName(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getClockDriverName(id);
	}

	public String getClockDriverSource(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getClockDriverSource(id);
	}

	/**
	 * The single-shot getters mirror the clock driver's pulse getters, with float offset and
	 * duration and a String value.
	 */
	public String getPortSingleShotDriverID(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getPortSingleShotDriverID(id);
	}

	public float getPortSingleShotPulseOffset(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getPortSingleShotPulseOffset(id);
	}

	public String getPortSingleShotPulseValue(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getPortSingleShotPulseValue(id);
	}

	public float getPortSingleShotPulseDuration(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getPortSingleShotPulseDuration(id);
	}

	public String[] getPortConstraintSetIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getPortConstraintSetIDs(id);
	}

	/**
	 * The type definition queries return names and flags for a type definition ID; the constrained
	 * and implicit flags are primitive booleans.
	 */
	public String getTypeDefTypeName(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getTypeDefTypeName(id);
	}

	public boolean getTypeDefConstrained(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getTypeDefConstrained(id);
	}

	public boolean getTypeDefImplicit(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getTypeDefImplicit(id);
	}

	public String[] getTypeDefTypeDefinitions(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getTypeDefTypeDefinitions(id);
	}

	public String[] getTypeDefTypeViewIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getTypeDefTypeViewIDs(id);
	}

	public String getTypeIdentifier(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getTypeIdentifier(id);
	}

	/**
	 * The service queries below differ in return type: the initiative of an abstraction definition
	 * is a single String, while getServiceInitiative returns an array.
	 */
	public String getAbstractionDefServiceInitiative(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAbstractionDefServiceInitiative(id);
	}

	public String getAbstractionDefServiceIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAbstractionDefServiceIDs(id);
	}

	public String[] getAbstractionDefAbstractionServiceTypeDefIDs(String id)
			throws RemoteException {
		return ((PxTGIDelegate) instance).getAbstractionDefAbstractionServiceTypeDefIDs(id);
	}

	public String[] getServiceInitiative(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getServiceInitiative(id);
	}

	public String getServiceTypeDefIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getServiceTypeDefIDs(id);
	}

	/**
	 * Port constraint set IDs from getPortConstraintSetIDs or getViewPortConstraintSetIDs are the
	 * input for this and the following range and constraint getters.
	 */
	public String getPortConstraintSetReferenceName(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getPortConstraintSetReferenceName(id);
	}

	public BigInteger[] getPortConstraintSetRange(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getPortConstraintSetRange(id);
	}

	/**
	 * This method keeps the delegate's spelling "Driveret" in its name. Renaming it here alone
	 * would break the interface and the delegate call.
	 */
	public BigInteger[] getPortConstraintSetDriveretRange(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getPortConstraintSetDriveretRange(id);
	}

	public String[] getPortConstraintSetDriveConstraintIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getPortConstraintSetDriveConstraintIDs(id);
	}

	public String[] getPortConstraintSetLoadConstraintIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getPortConstraintSetLoadConstraintIDs(id);
	}

	public String[] getPortConstraintSetTimingConstraintIDs(String id)
			throws RemoteException {
		return ((PxTGIDelegate) instance).getPortConstraintSetTimingConstraintIDs(id);
	}

	/**
	 * The drive and load constraint types come back as String arrays. Load constraint values are
	 * an array as well, while the load count is a BigInteger.
	 */
	public String[] getDriveConstraintType(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getDriveConstraintType(id);
	}

	public String getDriveConstraintValue(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getDriveConstraintValue(id);
	}

	public String[] getLoadConstraintType(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getLoadConstraintType(id);
	}

	public String[] getLoadConstraintValue(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getLoadConstraintValue(id);
	}

	public BigInteger getLoadConstraintCount(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getLoadConstraintCount(id);
	}

	/**
	 * The clock details of a timing constraint come back as a String array, and its value as a
	 * float.
	 */
	public String[] getTimingConstraintClockDetails(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getTimingConstraintClockDetails(id);
	}

	public float getTimingConstraintValue(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getTimingConstraintValue(id);
	}

	/**
	 * The direct flag is passed through; which form of the file name comes back is decided by the
	 * delegate.
	 */
	public String getFileName(String id, boolean direct) throws RemoteException {
		return ((PxTGIDelegate) instance).getFileName(id, direct);
	}

	/**
	 * The file builder getters return type, command and flags as Strings, and the
	 * replace-default-flags setting as a boolean.
	 */
	public String getFileBuilderFileType(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getFileBuilderFileType(id);
	}

	public String getFileBuilderCommand(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getFileBuilderCommand(id);
	}

	public String getFileBuilderFlags(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getFileBuilderFlags(id);
	}

	public boolean getFileBuilderReplaceDefaultFlags(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getFileBuilderReplaceDefaultFlags(id);
	}

	/**
	 * The file set queries below list groups, files, builders, dependencies and functions for one
	 * file set ID.
	 */
	public String[] getFileSetGroups(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getFileSetGroups(id);
	}

	public String[] getFileSetFileIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getFileSetFileIDs(id);
	}

	public String[] getFileType(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getFileType(id);
	}

	public boolean getFileIsIncludeFile(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getFileIsIncludeFile(id);
	}

	public boolean getFileHasExternalDeclarations(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getFileHasExternalDeclarations(id);
	}

	/**
	 * The logical name and whether it is the default are separate calls, so a caller who needs
	 * both makes two remote round trips.
	 */
	public String getFileLogicalName(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getFileLogicalName(id);
	}

	public boolean getFileLogicalNameDefault(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getFileLogicalNameDefault(id);
	}

	public String[] getFileExportedNames(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getFileExportedNames(id);
	}

	/**
	 * The build command getters split name, flags, append mode, replace-default behaviour and
	 * target name into separate calls.
	 */
	public String getFileBuildCommandName(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getFileBuildCommandName(id);
	}

	public String getFileBuildCommandFlags(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getFileBuildCommandFlags(id);
	}

	public boolean getFileBuildCommandFlagsIsAppend(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getFileBuildCommandFlagsIsAppend(id);
	}

	public boolean getFileBuildCommandReplaceDefaultFlags(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getFileBuildCommandReplaceDefaultFlags(id);
	}

	public String getFileBuildCommandTargetName(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getFileBuildCommandTargetName(id);
	}

	public String[] getFileDependencies(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getFileDependencies(id);
	}

	public String[] getFileDefineSymbolIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getFileDefineSymbolIDs(id);
	}

	public String[] getFileImageTypes(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getFileImageTypes(id);
	}

	public String[] getFileSetFileBuilderIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getFileSetFileBuilderIDs(id);
	}

	public String[] getFileSetDependencies(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getFileSetDependencies(id);
	}

	public String[] getFileSetFunctionIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getFileSetFunctionIDs(id);
	}

	/**
	 * The function getters take a function ID from getFileSetFunctionIDs. The file ID returned by
	 * getFunctionFileID can then be used with the file queries above.
	 */
	public boolean getFunctionReplicate(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getFunctionReplicate(id);
	}

	public String getFunctionEntryPoint(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getFunctionEntryPoint(id);
	}

	public String getFunctionFileID(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getFunctionFileID(id);
	}

	public String getFunctionReturnType(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getFunctionReturnType(id);
	}

	public String[] getFunctionArgumentIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getFunctionArgumentIDs(id);
	}

	public String getFunctionArgumentDataType(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getFunctionArgumentDataType(id);
	}

	public boolean getFunctionDisabled(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getFunctionDisabled(id);
	}

	/**
	 * The source file getters return IDs first, then a name and a type for each source file ID.
	 */
	public String[] getFunctionSourceFileIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getFunctionSourceFileIDs(id);
	}

	public String getFunctionSourceFileName(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getFunctionSourceFileName(id);
	}

	public String getFunctionSourceFileType(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getFunctionSourceFileType(id);
	}

	/**
	 * The whitebox queries resolve element references, their path IDs and each path's name and
	 * BigInteger range.
	 */
	public String getWhiteboxElementRefID(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getWhiteboxElementRefID(id);
	}

	public String[] getWhiteboxRefPathIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getWhiteboxRefPathIDs(id);
	}

	public String getWhiteboxRefPathName(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getWhiteboxRefPathName(id);
	}

	public BigInteger[] getWhiteboxRefPathRange(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getWhiteboxRefPathRange(id);
	}

	public String getWhiteboxElementType(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getWhiteboxElementType(id);
	}

	public boolean getWhiteboxElementDrivable(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getWhiteboxElementDrivable(id);
	}

	public String getWhiteboxElementRegisterID(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getWhiteboxElementRegisterID(id);
	}

	public String[] getWhiteboxElementRegisterIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getWhiteboxElementRegisterIDs(id);
	}

	/**
	 * The generator phase is a float, while scope, API type and executable come back as Strings.
	 */
	public String getGeneratorScope(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getGeneratorScope(id);
	}

	public boolean getGeneratorIsHidden(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getGeneratorIsHidden(id);
	}

	public float getGeneratorPhase(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getGeneratorPhase(id);
	}

	public String getGeneratorPhaseScope(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getGeneratorPhaseScope(id);
	}

	public String getGeneratorApiType(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getGeneratorApiType(id);
	}

	public String getGeneratorExecutable(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getGeneratorExecutable(id);
	}

	public String[] getGeneratorGroups(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getGeneratorGroups(id);
	}

	public String[] getGeneratorTransportMethods(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getGeneratorTransportMethods(id);
	}

	/**
	 * This lookup goes from a VLNV array to an ID, and the next call goes back from the ID. The
	 * array is forwarded without any check of its length.
	 */
	public String getBusDefinitionID(String[] vlnv) throws RemoteException {
		return ((PxTGIDelegate) instance).getBusDefinitionID(vlnv);
	}

	public String[] getBusDefinitionVLNV(String busDefinitionID) throws RemoteException {
		return ((PxTGIDelegate) instance).getBusDefinitionVLNV(busDefinitionID);
	}

	public boolean getBusDefinitionDirectConnection(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getBusDefinitionDirectConnection(id);
	}

	public String[] getBusDefinitionExtends(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getBusDefinitionExtends(id);
	}

	public boolean getBusDefinitionIsAddressable(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getBusDefinitionIsAddressable(id);
	}

	/**
	 * The master and slave limits are BigInteger values, so this layer places no fixed upper bound
	 * on them.
	 */
	public BigInteger getBusDefinitionMaxMasters(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getBusDefinitionMaxMasters(id);
	}

	public BigInteger getBusDefinitionMaxSlaves(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getBusDefinitionMaxSlaves(id);
	}

	public String[] getBusDefinitionSystemGroupNames(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getBusDefinitionSystemGroupNames(id);
	}

	/**
	 * Abstraction definition lookup follows the same VLNV-to-ID pattern as bus definitions.
	 */
	public String getAbstractionDefID(String[] vlnv) throws RemoteException {
		return ((PxTGIDelegate) instance).getAbstractionDefID(vlnv);
	}

	public String[] getAbstractionDefVLNV(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAbstractionDefVLNV(id);
	}

	public String[] getAbstractionDefBusTypeVLNV(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAbstractionDefBusTypeVLNV(id);
	}

	public String[] getAbstractionDefExtends(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAbstractionDefExtends(id);
	}

	public String[] getAbstractionDefPortIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAbstractionDefPortIDs(id);
	}

	/**
	 * The port getters in this block take an abstraction definition port ID. Most return Strings
	 * or primitive booleans straight from the delegate.
	 */
	public String getAbstractionDefPortLogicalName(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAbstractionDefPortLogicalName(id);
	}

	public String[] getAbstractionDefPortMirroredConstraintIDs(String id)
			throws RemoteException {
		return ((PxTGIDelegate) instance).getAbstractionDefPortMirroredConstraintIDs(id);
	}

	public BigInteger getAbstractionDefPortModeBitWidth(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAbstractionDefPortModeBitWidth(id);
	}

	public String getAbstractionDefPortModeDirection(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAbstractionDefPortModeDirection(id);
	}

	public String getAbstractionDefPortModeGroup(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAbstractionDefPortModeGroup(id);
	}

	public boolean getAbstractionDefPortRequiresDriver(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAbstractionDefPortRequiresDriver(id);
	}

	public String getAbstractionDefPortRequiredDriverType(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAbstractionDefPortRequiredDriverType(id);
	}

	public String getAbstractionDefPortStyle(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAbstractionDefPortStyle(id);
	}

	public boolean getAbstractionDefPortIsAddress(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAbstractionDefPortIsAddress(id);
	}

	public boolean getAbstractionDefPortIsData(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAbstractionDefPortIsData(id);
	}

	public boolean getAbstractionDefPortIsClock(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAbstractionDefPortIsClock(id);
	}

	public boolean getAbstractionDefPortIsReset(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAbstractionDefPortIsReset(id);
	}

	/**
	 * Two methods with near-identical names, ModeID and ModeIDs, both take two IDs and forward to
	 * differently named delegate methods. Choosing the wrong one calls a different delegate
	 * operation.
	 */
	public String[] getAbstractionDefPortModeID(String id1, String id2)
			throws RemoteException {
		return ((PxTGIDelegate) instance).getAbstractionDefPortModeID(id1, id2);
	}

	public String[] getAbstractionDefPortModeIDs(String id1, String id2)
			throws RemoteException {
		return ((PxTGIDelegate) instance).getAbstractionDefPortModeIDs(id1, id2);
	}

	public String getAbstractionDefPortModePresence(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAbstractionDefPortModePresence(id);
	}

	public String getAbstractionDefPortModeServiceIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAbstractionDefPortModeServiceIDs(id);
	}

	public String getAbstractionDefPortModeServiceID(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAbstractionDefPortModeServiceID(id);
	}

	public String[] getAbstractionDefPortNonMirroredConstraintIDs(String id)
			throws RemoteException {
		return ((PxTGIDelegate) instance).getAbstractionDefPortNonMirroredConstraintIDs(id);
	}

	/**
	 * This String-array overload shares its name with the String-ID version. A String argument
	 * selects the ID form and a String[] the VLNV form, while a bare null literal is ambiguous and
	 * does not compile.
	 */
	public String getAbstractionDefPortModeGroup(String[] vlnv) throws RemoteException {
		return ((PxTGIDelegate) instance).getAbstractionDefPortModeGroup(vlnv);
	}

	public BigInteger getAbstractionDefPortModeBitWidth(String[] vlnv) throws RemoteException {
		return ((PxTGIDelegate) instance).getAbstractionDefPortModeBitWidth(vlnv);
	}

	public String getAbstractionDefPortModeDirection(String[] vlnv) throws RemoteException {
		return ((PxTGIDelegate) instance).getAbstractionDefPortModeDirection(vlnv);
	}

	public String[] getAbstractionDefPortNonMirroredConstraintIDs(String[] vlnv)
			throws RemoteException {
		return ((PxTGIDelegate) instance).getAbstractionDefPortNonMirroredConstraintIDs(vlnv);
	}

	public String[] getAbstractionDefPortMirroredConstraintIDs(String[] vlnv)
			throws RemoteException {
		return ((PxTGIDelegate) instance).getAbstractionDefPortMirroredConstraintIDs(vlnv);
	}

	/**
	 * The drive, load and timing constraint lists for an abstraction port are returned as three
	 * separate arrays.
	 */
	public String[] getAbstractionDefPortDriveConstraintIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAbstractionDefPortDriveConstraintIDs(id);
	}

	public String[] getAbstractionDefPortLoadConstraintIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAbstractionDefPortLoadConstraintIDs(id);
	}

	public String[] getAbstractionDefPortTimingConstraintIDs(String id)
			throws RemoteException {
		return ((PxTGIDelegate) instance).getAbstractionDefPortTimingConstraintIDs(id);
	}

	public String getAbstractionDefPortDefaultValue(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getAbstractionDefPortDefaultValue(id);
	}

	public String getAbstractionDefPortModePresence(String[] vlnv) throws RemoteException {
		return ((PxTGIDelegate) instance).getAbstractionDefPortModePresence(vlnv);
	}

	public String getAbstractionDefPortModeServiceIDs(String[] vlnv) throws RemoteException {
		return ((PxTGIDelegate) instance).getAbstractionDefPortModeServiceIDs(vlnv);
	}

	/**
	 * The attribute name is forwarded with the ID, so one element can be asked for several vendor
	 * attributes by name.
	 */
	public String getVendorAttribute(String id, String name) throws RemoteException {
		return ((PxTGIDelegate) instance).getVendorAttribute(id, name);
	}

	/**
	 * The parameter IDs returned here can be read with getValue, getValueAttribute and the model
	 * parameter getters below.
	 */
	public String[] getParameterIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getParameterIDs(id);
	}

	public String getValue(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getValue(id);
	}

	public String getValueAttribute(String id, String name) throws RemoteException {
		return ((PxTGIDelegate) instance).getValueAttribute(id, name);
	}

	public String getModelParameterDataType(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getModelParameterDataType(id);
	}

	public String getModelParameterUsageType(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getModelParameterUsageType(id);
	}

	/**
	 * The name, description and display name are separate calls that all take the same kind of ID.
	 */
	public String getName(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getName(id);
	}

	public String getDescription(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getDescription(id);
	}

	public String getDisplayName(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getDisplayName(id);
	}

	/**
	 * Choice enumerations are read in two steps: list the enumeration IDs, then ask for each one's
	 * value, text or help.
	 */
	public String getChoiceName(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getChoiceName(id);
	}

	public String[] getChoiceEnumerationIDs(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getChoiceEnumerationIDs(id);
	}

	public String getChoiceEnumerationValue(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getChoiceEnumerationValue(id);
	}

	public String getChoiceEnumerationText(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getChoiceEnumerationText(id);
	}

	public String getChoiceEnumerationHelp(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getChoiceEnumerationHelp(id);
	}

	/**
	 * Configurable element details come back as a String array whose layout is set by the
	 * delegate.
	 */
	public String[] getConfigurableElementDetails(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getConfigurableElementDetails(id);
	}

	/**
	 * The force flag is forwarded unchanged together with the type string.
	 */
	public boolean registerVLNV(String type, boolean force) throws RemoteException {
		return ((PxTGIDelegate) instance).registerVLNV(type, force);
	}

	public boolean removeAbstractorInstance(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).removeAbstractorInstance(id);
	}

	/**
	 * This is the VLNV-array counterpart of the per-instance XML getters and returns the XML as
	 * one String.
	 */
	public String getXMLForVLNV(String[] vlnv) throws RemoteException {
		return ((PxTGIDelegate) instance).getXMLForVLNV(vlnv);
	}

	public String getGeneratorContextComponentInstanceID(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getGeneratorContextComponentInstanceID(id);
	}

	/**
	 * The failure mode and version are forwarded with the first ID in that order. Like every
	 * forwarder, this needs the static delegate to exist before init is called.
	 */
	public boolean init(String id1, ApiFailureMode id2, String version)
			throws RemoteException {
		return ((PxTGIDelegate) instance).init(id1, id2, version);
	}

	public boolean message(String type, String text) throws RemoteException {
		return ((PxTGIDelegate) instance).message(type, text);
	}

	/**
	 * Error messages are fetched by ID through the same delegate as every other call, so they
	 * reflect that delegate's state only.
	 */
	public String getErrorMessage(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).getErrorMessage(id);
	}

	/**
	 * The parameter named code hides the private field of the same name inside this method, so the
	 * value forwarded is always the caller's argument.
	 */
	public BigInteger getWarningCount(String code) throws RemoteException {
		return ((PxTGIDelegate) instance).getWarningCount(code);
	}

	/**
	 * The BigInteger and the component instance ID are forwarded in the order received, and the
	 * delegate's BigInteger result is returned unchanged.
	 */
	public BigInteger end(BigInteger id1, String cmpInstanceID) throws RemoteException {
		return ((PxTGIDelegate) instance).end(id1, cmpInstanceID);
	}

	/**
	 * From here on the setters return either a boolean or a BigInteger, exactly as the delegate
	 * does. No value is checked or converted on the way in.
	 */
	public boolean setBusInterfaceMasterBaseAddress(String id, String address)
			throws RemoteException {
		return ((PxTGIDelegate) instance).setBusInterfaceMasterBaseAddress(id, address);
	}

	public boolean setRemapAddressValue(String id, String address) throws RemoteException {
		return ((PxTGIDelegate) instance).setRemapAddressValue(id, address);
	}

	/**
	 * Segment offset and range are set from Strings but report a BigInteger result, unlike the
	 * boolean setters just above.
	 */
	public BigInteger setSegmentAddressOffset(String id, String address)
			throws RemoteException {
		return ((PxTGIDelegate) instance).setSegmentAddressOffset(id, address);
	}

	public BigInteger setSegmentRange(String id, String range) throws RemoteException {
		return ((PxTGIDelegate) instance).setSegmentRange(id, range);
	}

	public boolean setBusInterfaceMirroredSlaveRange(String id, String range)
			throws RemoteException {
		return ((PxTGIDelegate) instance).setBusInterfaceMirroredSlaveRange(id, range);
	}

	public boolean setBusInterfaceBitSteering(String id, String steering) throws RemoteException {
		return ((PxTGIDelegate) instance).setBusInterfaceBitSteering(id, steering);
	}

	public boolean setFileName(String id, String name) throws RemoteException {
		return ((PxTGIDelegate) instance).setFileName(id, name);
	}

	public boolean setFunctionDisabled(String id, boolean disabled) throws RemoteException {
		return ((PxTGIDelegate) instance).setFunctionDisabled(id, disabled);
	}

	/**
	 * The boolean overload is selected by a boolean second argument. A String second argument
	 * selects the overload further down instead.
	 */
	public BigInteger setLinkerCommandFileEnable(String id, boolean enable)
			throws RemoteException {
		return ((PxTGIDelegate) instance).setLinkerCommandFileEnable(id, enable);
	}

	public boolean setFileBuildCommandName(String id, String name) throws RemoteException {
		return ((PxTGIDelegate) instance).setFileBuildCommandName(id, name);
	}

	/**
	 * This overload takes the String first and the boolean second. Its twin with the parameters
	 * swapped is a separate method, and argument order alone decides which delegate method runs.
	 */
	public boolean setFileBuildCommandReplaceDefaultFlags(String value, boolean attach)
			throws RemoteException {
		return ((PxTGIDelegate) instance).setFileBuildCommandReplaceDefaultFlags(value, attach);
	}

	public boolean setFileBuildCommandFlags(String id, String value)
			throws RemoteException {
		return ((PxTGIDelegate) instance).setFileBuildCommandFlags(id, value);
	}

	/**
	 * Here the boolean comes first. Reversing the two arguments at a call site silently switches
	 * to the other overload.
	 */
	public boolean setFileBuildCommandReplaceDefaultFlags(boolean value, String sym)
			throws RemoteException {
		return ((PxTGIDelegate) instance).setFileBuildCommandReplaceDefaultFlags(value, sym);
	}

	public boolean setFileBuildCommandTargetName(String id, String name)
			throws RemoteException {
		return ((PxTGIDelegate) instance).setFileBuildCommandTargetName(id, name);
	}

	public boolean setFileBuilderCommand(String id, String command) throws RemoteException {
		return ((PxTGIDelegate) instance).setFileBuilderCommand(id, command);
	}

	public boolean setFileBuilderFlags(String id, String flags) throws RemoteException {
		return ((PxTGIDelegate) instance).setFileBuilderFlags(id, flags);
	}

	/**
	 * The String is forwarded first and the boolean flag second, in the order received.
	 */
	public boolean setFileBuilderReplaceDefaultFlags(String value, boolean remove)
			throws RemoteException {
		return ((PxTGIDelegate) instance).setFileBuilderReplaceDefaultFlags(value, remove);
	}

	/**
	 * This is the swapped-order twin of setFunctionDisabled(String, boolean) above; Java picks
	 * between them by the static types of the two arguments.
	 */
	public boolean setFunctionDisabled(boolean disabled, String id)
			throws RemoteException {
		return ((PxTGIDelegate) instance).setFunctionDisabled(disabled, id);
	}

	public boolean setPortDefaultValue(String id, String value) throws RemoteException {
		return ((PxTGIDelegate) instance).setPortDefaultValue(id, value);
	}

	public boolean setPortMapRange(String id, BigInteger[] range) throws RemoteException {
		return ((PxTGIDelegate) instance).setPortMapRange(id, range);
	}

	public boolean setPortRange(String id, BigInteger[] range) throws RemoteException {
		return ((PxTGIDelegate) instance).setPortRange(id, range);
	}

	/**
	 * The String comes first and the float duration second. The float-first twin lower down
	 * forwards to a separate delegate overload.
	 */
	public boolean setPortSingleShotPulseDuration(String value, float duration)
			throws RemoteException {
		return ((PxTGIDelegate) instance).setPortSingleShotPulseDuration(value, duration);
	}

	public boolean setPortSingleShotPulseOffset(String id, float value)
			throws RemoteException {
		return ((PxTGIDelegate) instance).setPortSingleShotPulseOffset(id, value);
	}

	/**
	 * Clock driver timings are set as float, so the same precision limit as the float getters
	 * applies to the values written.
	 */
	public boolean setClockDriverPeriod(String id, float value) throws RemoteException {
		return ((PxTGIDelegate) instance).setClockDriverPeriod(id, value);
	}

	public boolean setClockDriverPulseOffset(String id, float value) throws RemoteException {
		return ((PxTGIDelegate) instance).setClockDriverPulseOffset(id, value);
	}

	public boolean setClockDriverPulseValue(String id, String value) throws RemoteException {
		return ((PxTGIDelegate) instance).setClockDriverPulseValue(id, value);
	}

	public boolean setClockDriverPulseDuration(String id, float value)
			throws RemoteException {
		return ((PxTGIDelegate) instance).setClockDriverPulseDuration(id, value);
	}

	/**
	 * This float-first form is separate from the String-first setPortSingleShotPulseOffset above,
	 * despite the shared name.
	 */
	public boolean setPortSingleShotPulseOffset(float duration, String value)
			throws RemoteException {
		return ((PxTGIDelegate) instance).setPortSingleShotPulseOffset(duration, value);
	}

	public boolean setPortSingleShotPulseValue(String id, String value)
			throws RemoteException {
		return ((PxTGIDelegate) instance).setPortSingleShotPulseValue(id, value);
	}

	public boolean setPortSingleShotPulseDuration(float duration, String value)
			throws RemoteException {
		return ((PxTGIDelegate) instance).setPortSingleShotPulseDuration(duration, value);
	}

	/**
	 * Removing and replacing instances are forwarded one to one. The replace forms pass both IDs
	 * and the VLNV array in the order received.
	 */
	public boolean removeComponentInstance(String id) throws RemoteException {
		return ((PxTGIDelegate) instance).removeComponentInstance(id);
	}

	public boolean replaceComponentInstance(String id1, String id2, String[] vlnv)
			throws RemoteException {
		return ((PxTGIDelegate) instance).replaceComponentInstance(id1, id2, vlnv);
	}

	public boolean replaceAbstractorInstance(String id1, String id2, String[] vlnv)
			throws RemoteException {
		return ((PxTGIDelegate) instance).replaceAbstractorInstance(id1, id2, vlnv);
	}

	/**
	 * All eight arguments are Strings and are passed strictly by position. A misordered call
	 * compiles but sends the values to the wrong delegate parameters.
	 */
	public String addInterconnection(String id1, String id2, String id3, String modifiers,
			String id5, String id6, String scopeName, String id8) throws RemoteException {
		return ((PxTGIDelegate) instance).addInterconnection(id1, id2, id3, modifiers, id5, id6, scopeName, id8);
	}

	public boolean removeInterconnection(String id1, String id2, String id3, String modifiers,
			String id5) throws RemoteException {
		return ((PxTGIDelegate) instance).removeInterconnection(id1, id2, id3, modifiers, id5);
	}

	/**
	 * The parameter names here do not follow a common scheme. What counts is position, since they
	 * are forwarded in exactly this order.
	 */
	public String addMonitorInterconnection(String getType, String busInterfaceName,
			String id3, String getName, String id5, String vlnv, String id7, String id8)
			throws RemoteException {
		return ((PxTGIDelegate) instance).addMonitorInterconnection(getType, busInterfaceName, id3, getName, id5, vlnv, id7, id8);
	}

	/**
	 * Only the third argument is an array. The remaining Strings keep their positions on the way
	 * to the delegate.
	 */
	public String appendAbstractorInstance(String instanceName, String vlnv,
			String[] id3, String sourceCmpVLNV, String id5, String endpoint)
			throws RemoteException {
		return ((PxTGIDelegate) instance).appendAbstractorInstance(instanceName, vlnv, id3, sourceCmpVLNV, id5, endpoint);
	}

	/**
	 * These five Strings are forwarded in order under the names shown. Their meaning comes from
	 * the delegate's parameter positions.
	 */
	public boolean removeMonitorInterconnection(String maxAllowedConnectionsString,
			String minAllowedConnections, String groupName, String regionName,
			String regionExportedPorts) throws RemoteException {
		return ((PxTGIDelegate) instance).removeMonitorInterconnection(maxAllowedConnectionsString, minAllowedConnections, groupName, regionName, regionExportedPorts);
	}

	public String addHierConnection(String instanceName, String direction, String vlnv,
			String id3) throws RemoteException {
		return ((PxTGIDelegate) instance).addHierConnection(instanceName, direction, vlnv, id3);
	}

	/**
	 * Ten positional Strings go to the delegate in order. No argument is checked or defaulted
	 * here.
	 */
	public String addHierarchicalMonitorInterconnection(String id1, String id2, String id3,
			String id4, String id5, String id6, String id7, String id8, String id9,
			String id10) throws RemoteException {
		return ((PxTGIDelegate) instance).addHierarchicalMonitorInterconnection(id1, id2, id3, id4, id5, id6, id7, id8, id9, id10);
	}

	public boolean removeHierConnection(String getName, String id2, String busInterfaceName)
			throws RemoteException {
		return ((PxTGIDelegate) instance).removeHierConnection(getName, id2, busInterfaceName);
	}

	public boolean removeHierarchicalMonitorInterconnection(String id1, String id2,
			String id3, String id4, String id5, String id6, String id7)
			throws RemoteException {
		return ((PxTGIDelegate) instance).removeHierarchicalMonitorInterconnection(id1, id2, id3, id4, id5, id6, id7);
	}

	/**
	 * The modifiers argument comes last here, unlike addInterconnection, where it is the fourth of
	 * the eight Strings.
	 */
	public String addAdHocConnection(String internalPortDetails, String id2, String id3,
			String id4, String id5, String id6, String id7, String id8, String modifiers)
			throws RemoteException {
		return ((PxTGIDelegate) instance).addAdHocConnection(internalPortDetails, id2, id3, id4, id5, id6, id7, id8, modifiers);
	}

	public String addAdHocExternalPortReference(String eType, String id2,
			String internalPortName, String internalPortLeft, String internalPortRight)
			throws RemoteException {
		return ((PxTGIDelegate) instance).addAdHocExternalPortReference(eType, id2, internalPortName, internalPortLeft, internalPortRight);
	}

	/**
	 * The port type, instance, ID, the two bounds and the VLNV are forwarded in that order, all as
	 * Strings.
	 */
	public String addAdHocInternalPortReference(String porttype, String portinstance,
			String portId, String left, String right, String vlnv) throws RemoteException {
		return ((PxTGIDelegate) instance).addAdHocInternalPortReference(porttype, portinstance, portId, left, right, vlnv);
	}

	/**
	 * The VLNV is an array here, while several of the connection methods above take a VLNV as one
	 * String.
	 */
	public String addComponentInstance(String instanceName, String[] vlnv,
			String componentID, String name, String id5) throws RemoteException {
		return ((PxTGIDelegate) instance).addComponentInstance(instanceName, vlnv, componentID, name, id5);
	}

	/**
	 * Four positional Strings are forwarded as received, and the delegate's boolean result is
	 * returned.
	 */
	public boolean removeAdHocInternalPortReference(String maxAllowedConnectionsString,
			String minAllowedConnections, String busInterface, String abstractionGroupPort)
			throws RemoteException {
		return ((PxTGIDelegate) instance).removeAdHocInternalPortReference(maxAllowedConnectionsString, minAllowedConnections, busInterface, abstractionGroupPort);
	}

	public boolean removeAdHocExternalPortReference(String externalPort,
			String portLeft, String portRight) throws RemoteException {
		return ((PxTGIDelegate) instance).removeAdHocExternalPortReference(externalPort, portLeft, portRight);
	}

	/**
	 * The address space, executable image and linker setters below all report a BigInteger result
	 * from the delegate.
	 */
	public BigInteger setAddressSpaceRange(String id, String range) throws RemoteException {
		return ((PxTGIDelegate) instance).setAddressSpaceRange(id, range);
	}

	public BigInteger setAddressSpaceWidth(String id, BigInteger width)
			throws RemoteException {
		return ((PxTGIDelegate) instance).setAddressSpaceWidth(id, width);
	}

	public BigInteger setExecutableImageLinkerCommand(String id, String name)
			throws RemoteException {
		return ((PxTGIDelegate) instance).setExecutableImageLinkerCommand(id, name);
	}

	public BigInteger setExecutableImageLinkerFlags(String id, String flags)
			throws RemoteException {
		return ((PxTGIDelegate) instance).setExecutableImageLinkerFlags(id, flags);
	}

	public BigInteger setLinkerCommandFileName(String id, String name)
			throws RemoteException {
		return ((PxTGIDelegate) instance).setLinkerCommandFileName(id, name);
	}

	public BigInteger setLinkerCommandFileLineSwitch(String id, String name)
			throws RemoteException {
		return ((PxTGIDelegate) instance).setLinkerCommandFileLineSwitch(id, name);
	}


	/**
	 * This String-valued overload sits beside the boolean one above. A call with the String "true"
	 * selects this method, not the boolean form.
	 */
	public BigInteger setLinkerCommandFileEnable(String id, String enabled)
			throws RemoteException {
		return ((PxTGIDelegate) instance).setLinkerCommandFileEnable(id, enabled);
	}

	/**
	 * The address block setters take the address and range as Strings but the width as a
	 * BigInteger, matching the getters.
	 */
	public BigInteger setAddressBlockBaseAddress(String id, String address)
			throws RemoteException {
		return ((PxTGIDelegate) instance).setAddressBlockBaseAddress(id, address);
	}

	public BigInteger setAddressBlockRange(String id, String range) throws RemoteException {
		return ((PxTGIDelegate) instance).setAddressBlockRange(id, range);
	}

	public BigInteger setAddressBlockWidth(String id, BigInteger width)
			throws RemoteException {
		return ((PxTGIDelegate) instance).setAddressBlockWidth(id, width);
	}

	/**
	 * Register size is set from a BigInteger and reports a boolean, whereas the reset value and
	 * mask setters below report a BigInteger.
	 */
	public boolean setRegisterSize(String id, BigInteger size) throws RemoteException {
		return ((PxTGIDelegate) instance).setRegisterSize(id, size);
	}

	public BigInteger setRegisterResetValue(String id, String value)
			throws RemoteException {
		return ((PxTGIDelegate) instance).setRegisterResetValue(id, value);
	}

	public BigInteger setRegisterResetMask(String id, String mask) throws RemoteException {
		return ((PxTGIDelegate) instance).setRegisterResetMask(id, mask);
	}

	public BigInteger setRegisterFieldBitWidth(String id, BigInteger width)
			throws RemoteException {
		return ((PxTGIDelegate) instance).setRegisterFieldBitWidth(id, width);
	}

	public BigInteger setBankBaseAddress(String id, String address) throws RemoteException {
		return ((PxTGIDelegate) instance).setBankBaseAddress(id, address);
	}

	public BigInteger setSubspaceMapBaseAddress(String id, String address)
			throws RemoteException {
		return ((PxTGIDelegate) instance).setSubspaceMapBaseAddress(id, address);
	}

	/**
	 * Vendor extensions are written as one String and vendor attributes by name. Both go to the
	 * delegate without any change.
	 */
	public boolean setVendorExtensions(String id, String extensions)
			throws RemoteException {
		return ((PxTGIDelegate) instance).setVendorExtensions(id, extensions);
	}

	public BigInteger setVendorAttribute(String id, String name, String attr)
			throws RemoteException {
		return ((PxTGIDelegate) instance).setVendorAttribute(id, name, attr);
	}

	/**
	 * setValue pairs with getValue above; the value String goes to the delegate untouched.
	 */
	public boolean setValue(String id, String value) throws RemoteException {
		return ((PxTGIDelegate) instance).setValue(id, value);
	}

	/**
	 * This method declares no RemoteException and returns nothing. Like the forwarders, it depends
	 * on the static delegate already existing.
	 */
	public void disableTGI() {
		((PxTGIDelegate) instance).disableTGI();
	}


	/**
	 * This call goes through the PxTGI interface type of the static field without the cast the
	 * other forwarders use.
	 */
	public boolean isExported() throws RemoteException {
		return instance.isExported();
	}

	/**
	 * enableTGI and disableTGI act on the shared delegate, so toggling through any PxTGIImpl
	 * object affects every caller.
	 */
	public void enableTGI() {
		((PxTGIDelegate) instance).enableTGI();
	}

	/**
	 * The argument is returned unchanged, so a throw of the result rethrows the original exception
	 * with its original stack trace.
	 */
	private static RemoteException wrapRemote(RemoteException e) {
		return e;
	}

	/**
	 * The answer reflects the shared delegate, not any state held by this object.
	 */
	public boolean isTGIEnabled() {
		return ((PxTGIDelegate) instance).isTGIEnabled();
	}

	/**
	 * toCharArray returns a new array, so the in-place XOR done later in decodeString never
	 * changes the source String. A one-character input has its only character XORed here before it
	 * is returned.
	 */
	private static char[] toScrambledChars(String value) {
		char[] val = value.toCharArray();
		if (val.length < 2)
			val[0] ^= 39;
		return val;
	}

	static final String DECODED = decodeString(13, toScrambledChars(""));

	// XORs every character with the session value and a repeating seven-value key
	private static String decodeString(int session, char[] data) {
		// The seed stays fixed for the whole loop, so the only thing that changes from one
		// position to the next is the key value.
		int seed = session;

		// XOR is its own inverse: running the same session and key over the result a second time
		// restores the original characters.
		for (int i = 0, length = data.length; i < length; i++)
			data[i] ^= seed ^ keyFor(i);

		// Interning returns the JVM's canonical instance, so equal results share one String
		// object.
		return new String(data).intern();
	}

	/**
	 * The key repeats every seven positions; for example, position 9 gets the same value as
	 * position 2. For a negative position Java's remainder is negative or zero: -7 selects case 0,
	 * while -1 to -6 fall to the default branch.
	 */
	private static int keyFor(int position) {
		switch (position % 7) {
		case 0:
			return 90;
		case 1:
			return 81;
		case 2:
			return 101;
		case 3:
			return 24;
		case 4:
			return 116;
		case 5:
			return 105;
		default:
			return 39;
		}
	}

}
