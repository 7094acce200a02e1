package com.raltetor.PlatformExpress.tgi;

import com.raltetor.PlatformExpress.common.identifier.SpiritObjectTypes;
import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.common.identifier.VLNVTFactory;
import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.project.PxDirectories;
import com.raltetor.PlatformExpress.project.PxProject;
import com.raltetor.PlatformExpressImpl.design.PxDesignImpl;
import com.raltetor.PlatformExpressImpl.project.PxTGI;
import com.raltetor.px.common.XMLDocument;

import java.io.File;
import java.io.StringReader;
import java.io.StringWriter;
import java.math.BigInteger;
import java.rmi.RemoteException;
import java.rmi.registry.LocateRegistry;
import java.rmi.registry.Registry;
import java.rmi.server.UnicastRemoteObject;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.transform.OutputKeys;
import javax.xml.transform.Transformer;
import javax.xml.transform.TransformerFactory;
import javax.xml.transform.dom.DOMSource;
import javax.xml.transform.stream.StreamResult;
import javax.xml.ws.Holder;

import org.w3c.dom.Attr;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.xml.sax.InputSource;

/**
 * The Tight Generator Interface of the current design: the remote object that
 * PxTGIImpl forwards every call to.
 * <p>
 * An ID is a handle to an element of the current design's XML document or of a
 * document the design references by VLNV (components, abstractors, bus and
 * abstraction definitions, found through the project's directories). The
 * getters read the child element or attribute of the IP-XACT schema that the
 * method names; getters returning IDs list children, or follow a reference by
 * name to the element it names. An element reached through a component
 * instance keeps that instance: its configurable values (elements with an id
 * attribute) read and write the instance's configurableElementValue of that
 * id, and getUnconfiguredID gives the ID of the element as the library holds
 * it. The editing methods change the documents in memory; the abstractor
 * instances live in the design configuration found beside the design.
 */
public class PxTGIDelegate extends UnicastRemoteObject implements PxTGI {

	private static final long serialVersionUID = 1L;

	// shared flag array, as the other classes of the package hold it
	private static int[] flags;

	private PxDesignImpl currentDesign = null;
	private Element designRoot = null;
	private String currentDesignID = null;
	private boolean enabled = true;
	private boolean exported = false;
	private ApiFailureMode failureMode = null;

	/**
	 * Kept in step with handleIds, ID to handle and handle back to ID. Every change to one map is
	 * made to the other, except that setCurrentDesignID leaves an automatic root ID in this map.
	 */
	private final Map<String, Handle> handles = new HashMap<String, Handle>();
	private final Map<Handle, String> handleIds = new HashMap<Handle, String>();
	/**
	 * Root element of each document read, keyed by file path. Shared by all IDs, so edits persist
	 * until setCurrentDesign clears it.
	 */
	private final Map<String, Element> libraryRoots = new HashMap<String, Element>();
	private final Map<String, String> errors = new HashMap<String, String>();
	private final Map<String, Integer> failureCounts = new HashMap<String, Integer>();
	// documents registered with registerVLNV: their files by VLNV
	private final Map<String, String> registered = new HashMap<String, String>();
	private int nextId = 0;

	public PxTGIDelegate() throws RemoteException {
	}

	public static int[] getFlags() {
		return flags;
	}

	// ------------------------------------------------------------------
	// the current design

	/** Makes the design the one the IDs name; earlier IDs are dropped. */
	public synchronized void setCurrentDesign(PxDesignImpl design) {
		currentDesign = design;
		// All IDs and cached documents are dropped. IDs of the earlier design no longer resolve,
		// and library documents are read again from their files, so in-memory edits to them are
		// not kept. The registered VLNVs stay.
		handles.clear();
		handleIds.clear();
		libraryRoots.clear();
		errors.clear();
		failureCounts.clear();
		// Without a design or its document the root is null, and every lookup of the design ID
		// fails.
		designRoot = design != null && design.getOldImplDoc() != null ? design.getOldImplDoc().getRoot() : null;
		// A design ID fixed earlier is carried over to the new root.
		if (currentDesignID != null)
			setCurrentDesignID(currentDesignID);
	}

	/** Gives the current design's root element this ID. */
	public synchronized void setCurrentDesignID(String id) {
		// The old ID is unbound first so that it never names two roots.
		if (currentDesignID != null)
			handleIds.remove(handles.remove(currentDesignID));
		currentDesignID = id;
		if (id != null && designRoot != null) {
			Handle handle = new Handle(designRoot, null);
			// Any automatic ID of the root is dropped from the reverse map, so id() returns the
			// chosen ID from now on. The automatic ID itself still resolves.
			handleIds.remove(handle);
			handles.put(id, handle);
			handleIds.put(handle, id);
		}
	}

	public String getDesignID(Boolean async) throws RemoteException {
		// A null Boolean counts as false.
		return getDesignID(async != null && async.booleanValue());
	}

	/** @return the ID of the current design (the flag does not change it) */
	public synchronized String getDesignID(boolean async) throws RemoteException {
		// A fixed ID wins. Otherwise the root gets an automatic one such as "design:1", or null
		// when there is no root.
		if (currentDesignID != null)
			return currentDesignID;
		return id(designRoot, null);
	}

	// ------------------------------------------------------------------
	// the server

	/** Binds the TGI in an RMI registry on this machine (port: system property PxTGI's class name + ".port"). */
	public void startRMIRegistry(PxTGI Api) throws RemoteException {
		// The port comes from the system property named after PxTGI's class with ".port" appended.
		// Otherwise it is Registry.REGISTRY_PORT (1099).
		int port = Integer.getInteger(PxTGI.class.getName() + ".port", Registry.REGISTRY_PORT).intValue();
		Registry registry;
		try {
			// Creating fails when a registry already runs on the port. The existing one on this
			// host is then used.
			registry = LocateRegistry.createRegistry(port);
		} catch (RemoteException e) {
			registry = LocateRegistry.getRegistry(null, port);
		}
		// rebind replaces any earlier binding under the name, so the last delegate bound is the
		// one generators reach.
		registry.rebind(PxTGI.class.getName(), Api);
		// Set only after the binding succeeded.
		exported = true;
	}

	public boolean isExported() throws RemoteException {
		return exported;
	}

	public void disableTGI() {
		enabled = false;
	}

	public void enableTGI() {
		enabled = true;
	}

	public boolean isTGIEnabled() {
		return enabled;
	}

	/** A generator starts: keeps the failure mode and logs its message. */
	public boolean init(String id1, ApiFailureMode id2, String version) throws RemoteException {
		failureMode = id2;
		if (version != null && version.length() > 0)
			PxLog.info(this, version);
		// Returning false tells the generator that the TGI is disabled. The failure mode is kept
		// either way.
		return enabled;
	}

	/** A generator's message, written to the log. */
	public boolean message(String type, String text) throws RemoteException {
		// A type is put before the text, e.g. "info: text".
		PxLog.msg(this, type == null ? text : type + ": " + text);
		return true;
	}

	/** @return the last error met on the ID, or null */
	public synchronized String getErrorMessage(String id) throws RemoteException {
		return errors.get(id);
	}

	// ------------------------------------------------------------------
	// design

	public String[] getDesignVLNV(String design) throws RemoteException {
		return rootVlnv(el(design));
	}

	public String[] getDesignComponentInstanceIDs(String design) throws RemoteException {
		return kids(design, "componentInstances", "componentInstance");
	}

	public synchronized String getComponentInstanceID(String design, String cmpInstanceName) throws RemoteException {
		Handle h = handle(design);
		if (h == null)
			return null;
		Element instance = named(all(h.element, "componentInstances", "componentInstance"), "instanceName", cmpInstanceName);
		// A name not found is recorded as a failure on the design ID, with the name as message.
		return instance != null ? id(instance, h.instance) : fail(design, cmpInstanceName);
	}

	public String[] getDesignInterconnectionIDs(String design) throws RemoteException {
		return kids(design, "interconnections", "interconnection");
	}

	/** @return componentRef and busRef of each active interface, in turn */
	public String[] getInterconnectionActiveInterfaces(String id) throws RemoteException {
		return refs(id, "activeInterface");
	}

	public String[] getDesignMonitorInterconnectionIDs(String id) throws RemoteException {
		return kids(id, "interconnections", "monitorInterconnection");
	}

	/** @return componentRef and busRef of the monitored interface and of each monitor interface, in turn */
	public String[] getMonitorInterconnectionInterfaces(String interconnectionID) throws RemoteException {
		Element e = el(interconnectionID);
		if (e == null)
			return null;
		List<String> list = new ArrayList<String>();
		for (Element i : all(e, "monitoredActiveInterface"))
			addRefs(list, i);
		for (Element i : all(e, "monitorInterface"))
			addRefs(list, i);
		return list.toArray(new String[list.size()]);
	}

	public String[] getDesignAdHocConnectionIDs(String design) throws RemoteException {
		return kids(design, "adHocConnections", "adHocConnection");
	}

	public String getAdHocConnectionTiedValue(String id) throws RemoteException {
		return at(id, "tiedValue");
	}

	public String[] getAdHocConnectionInternalPortReferenceIDs(String id) throws RemoteException {
		return kids(id, "internalPortReference");
	}

	/** @return componentRef, portRef, left and right of the internal port reference */
	public String[] getAdHocConnectionInternalPortReferenceDetails(String id) throws RemoteException {
		return attrs(id, "componentRef", "portRef", "left", "right");
	}

	public String[] getAdHocConnectionExternalPortReferenceIDs(String id) throws RemoteException {
		return kids(id, "externalPortReference");
	}

	/** @return portRef, left and right of the external port reference */
	public String[] getAdHocConnectionExternalPortDetails(String id) throws RemoteException {
		return attrs(id, "portRef", "left", "right");
	}

	public String[] getDesignHierConnectionIDs(String design) throws RemoteException {
		return kids(design, "hierConnections", "hierConnection");
	}

	/** @return interfaceRef of the hierConnection, then componentRef and busRef of its active interface */
	public String[] getHierConnectionDetails(String id) throws RemoteException {
		Element e = el(id);
		if (e == null)
			return null;
		Element active = child(e, "activeInterface");
		// A missing activeInterface gives nulls for the last two entries.
		return new String[] { attr(e, "interfaceRef"), attr(active, "componentRef"), attr(active, "busRef") };
	}

	public boolean removeComponentInstance(String id) throws RemoteException {
		return remove(id, "componentInstance");
	}

	public boolean removeAbstractorInstance(String id) throws RemoteException {
		return remove(id, "abstractor");
	}

	// ------------------------------------------------------------------
	// component and abstractor instances

	public String getComponentInstanceName(String id) throws RemoteException {
		return txt(id, "instanceName");
	}

	public String[] getComponentInstanceVLNV(String id) throws RemoteException {
		return refVlnv(id, "componentRef");
	}

	/** @return the ID of the instance's component; the elements reached from it are configured by the instance */
	public synchronized String getComponentInstanceComponentID(String id) throws RemoteException {
		return instanceTarget(id, "componentRef", SpiritObjectTypes.COMPONENT);
	}

	public String[] getComponentInstanceConfigurableElementIDs(String id) throws RemoteException {
		return kids(id, "configurableElementValues", "configurableElementValue");
	}

	public String getComponentInstanceXML(String id) throws RemoteException {
		return xml(el(id));
	}

	public String getAbstractorInstanceName(String id) throws RemoteException {
		return txt(id, "instanceName");
	}

	public String[] getAbstractorInstanceVLNV(String id) throws RemoteException {
		return refVlnv(id, "abstractorRef");
	}

	public synchronized String getAbstractorInstanceAbstractorID(String id) throws RemoteException {
		return instanceTarget(id, "abstractorRef", SpiritObjectTypes.ABSTRACTOR);
	}

	public String[] getAbstractorInstanceConfigurableElementIDs(String id) throws RemoteException {
		return kids(id, "configurableElementValues", "configurableElementValue");
	}

	public String getAbstractorInstanceXML(String id) throws RemoteException {
		return xml(el(id));
	}

	/** @return referenceId and value of a configurableElementValue */
	public String[] getConfigurableElementDetails(String id) throws RemoteException {
		Element e = el(id);
		return e == null ? null : new String[] { attr(e, "referenceId"), text(e) };
	}

	/** The ID given in the holder becomes the ID of the same element as its library document holds it. */
	public synchronized void getUnconfiguredID(Holder<String> id) throws RemoteException {
		Handle h = handle(id.value);
		// The element keeps the ID it had. The holder gets the ID of the element with no instance,
		// so reads through it give the library values.
		if (h != null)
			id.value = id(h.element, null);
	}

	/** @return the ID of the component instance through which the element was reached, or null */
	public synchronized String getGeneratorContextComponentInstanceID(String id) throws RemoteException {
		Handle h = handle(id);
		// The instance's own ID, itself reached with no instance.
		return h == null || h.instance == null ? null : id(h.instance, null);
	}

	// ------------------------------------------------------------------
	// common to all elements

	public String getName(String id) throws RemoteException {
		return txt(id, "name");
	}

	public String getDisplayName(String id) throws RemoteException {
		return txt(id, "displayName");
	}

	public String getDescription(String id) throws RemoteException {
		return txt(id, "description");
	}

	/** @return the element's id attribute (the name its configured values refer to) */
	public String getIdValue(String id) throws RemoteException {
		return at(id, "id");
	}

	/** @return the element's value: its configured value, or its value child's, or its text */
	public synchronized String getValue(String id) throws RemoteException {
		Handle h = handle(id);
		if (h == null)
			return null;
		return value(valueElement(h.element), h.instance);
	}

	public synchronized boolean setValue(String id, String value) throws RemoteException {
		Handle h = handle(id);
		return h != null && write(h, valueElement(h.element), value);
	}

	public synchronized String getValueAttribute(String id, String name) throws RemoteException {
		Element e = el(id);
		return e == null ? null : attr(valueElement(e), name);
	}

	/** @return the attribute with the name (as written, or its local name out of the element's namespace), or null */
	public synchronized String getVendorAttribute(String id, String name) throws RemoteException {
		Element e = el(id);
		if (e == null)
			return null;
		NamedNodeMap map = e.getAttributes();
		// The first pass looks for an exact match of the qualified name.
		for (int i = 0; i < map.getLength(); i++) {
			Attr a = (Attr) map.item(i);
			if (a.getName().equals(name))
				return a.getValue();
		}
		// The second pass matches the local name, only for attributes in a namespace other than
		// the element's. For example, "foo" also finds "x:foo" when x is bound to another
		// namespace.
		for (int i = 0; i < map.getLength(); i++) {
			Attr a = (Attr) map.item(i);
			if (name.equals(a.getLocalName()) && a.getNamespaceURI() != null && !a.getNamespaceURI().equals(e.getNamespaceURI()))
				return a.getValue();
		}
		return null;
	}

	/** @return the element's vendorExtensions element as XML, or null */
	public String getVendorExtensions(String id) throws RemoteException {
		Element e = el(id);
		return e == null ? null : xml(child(e, "vendorExtensions"));
	}

	/** Replaces the element's vendorExtensions by the XML given (a vendorExtensions element, or one extension). */
	public synchronized boolean setVendorExtensions(String id, String extensions) throws RemoteException {
		Element e = el(id);
		if (e == null)
			return false;
		Element given;
		try {
			DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
			factory.setNamespaceAware(true);
			given = factory.newDocumentBuilder().parse(new InputSource(new StringReader(extensions))).getDocumentElement();
		} catch (Exception ex) {
			// A parse failure is recorded with error, not fail, so nothing is thrown in the fail
			// mode and nothing is logged.
			error(id, ex.getMessage());
			return false;
		}
		// Nodes of the parsed document must be imported before they can go into the element's
		// document.
		Element imported = (Element) e.getOwnerDocument().importNode(given, true);
		Element old = child(e, "vendorExtensions");
		// A single extension is wrapped in a vendorExtensions element with the target element's
		// namespace and prefix.
		if (!"vendorExtensions".equals(local(imported))) {
			Element wrapper = e.getOwnerDocument().createElementNS(e.getNamespaceURI(),
					e.getPrefix() == null ? "vendorExtensions" : e.getPrefix() + ":vendorExtensions");
			wrapper.appendChild(imported);
			imported = wrapper;
		}
		// Replacing keeps the old position. A new vendorExtensions is appended at the end.
		if (old != null)
			e.replaceChild(imported, old);
		else
			e.appendChild(imported);
		return true;
	}

	/** @return the document of the library object with the VLNV as XML, or null */
	public String getXMLForVLNV(String[] vlnv) throws RemoteException {
		// Tries each object type in enum order. Misses are silent, and the first document found is
		// returned whole.
		for (SpiritObjectTypes type : SpiritObjectTypes.values()) {
			Element root = library(vlnv, type, false);
			if (root != null)
				return xml(root.getOwnerDocument().getDocumentElement());
		}
		return fail(null, vlnvString(vlnv));
	}

	// ------------------------------------------------------------------
	// components and abstractors

	public String[] getComponentVLNV(String id) throws RemoteException {
		return rootVlnv(el(id));
	}

	/** @return the local name of the element, e.g. busInterface, addressBlock, register */
	public String getComponentElementType(String id) throws RemoteException {
		Element e = el(id);
		return e == null ? null : local(e);
	}

	public String[] getComponentBusInterfaceIDs(String id) throws RemoteException {
		return kids(id, "busInterfaces", "busInterface");
	}

	public String[] getComponentChannelIDs(String id) throws RemoteException {
		return kids(id, "channels", "channel");
	}

	public String[] getComponentRemapStateIDs(String id) throws RemoteException {
		return kids(id, "remapStates", "remapState");
	}

	public String[] getComponentAddressSpaceIDs(String id) throws RemoteException {
		return kids(id, "addressSpaces", "addressSpace");
	}

	public String[] getComponentMemoryMapIDs(String id) throws RemoteException {
		return kids(id, "memoryMaps", "memoryMap");
	}

	public String[] getComponentPortIDs(String id) throws RemoteException {
		return kids(id, "model", "ports", "port");
	}

	public String[] getComponentModelParameterIDs(String id1, String id2) throws RemoteException {
		return namedKids(id1, id2, "model", "modelParameters", "modelParameter");
	}

	public String[] getComponentGeneratorIDs(String id) throws RemoteException {
		return kids(id, "componentGenerators", "componentGenerator");
	}

	public String[] getComponentChoiceIDs(String id) throws RemoteException {
		return kids(id, "choices", "choice");
	}

	public String[] getComponentFileSetIDs(String id) throws RemoteException {
		return kids(id, "fileSets", "fileSet");
	}

	public String[] getComponentWhiteboxElementIDs(String id) throws RemoteException {
		return kids(id, "whiteboxElements", "whiteboxElement");
	}

	public String[] getComponentCpuIDs(String id) throws RemoteException {
		return kids(id, "cpus", "cpu");
	}

	public String[] getComponentOtherClockDriverIDs(String id) throws RemoteException {
		return kids(id, "otherClockDrivers", "otherClockDriver");
	}

	public String[] getParameterIDs(String id) throws RemoteException {
		return kids(id, "parameters", "parameter");
	}

	public String[] getAbstractorBusTypeVLNV(String id) throws RemoteException {
		return refVlnv(id, "busType");
	}

	public String getAbstractorAbstractorMode(String id) throws RemoteException {
		return txt(id, "abstractorMode");
	}

	public String[] getAbstractorAbstractorInterfaceIDs(String id) throws RemoteException {
		return kids(id, "abstractorInterfaces", "abstractorInterface");
	}

	public String[] getAbstractorPortIDs(String id) throws RemoteException {
		return kids(id, "model", "ports", "port");
	}

	public String[] getAbstractorModelParameterIDs(String id1, String id2) throws RemoteException {
		return namedKids(id1, id2, "model", "modelParameters", "modelParameter");
	}

	public String[] getAbstractorGeneratorIDs(String id) throws RemoteException {
		return kids(id, "abstractorGenerators", "abstractorGenerator");
	}

	public String[] getAbstractorChoiceIDs(String id) throws RemoteException {
		return kids(id, "choices", "choice");
	}

	public String[] getAbstractorFileSetIDs(String id) throws RemoteException {
		return kids(id, "fileSets", "fileSet");
	}

	public String getModelParameterDataType(String id) throws RemoteException {
		return at(id, "dataType");
	}

	public String getModelParameterUsageType(String id) throws RemoteException {
		return at(id, "usageType");
	}

	// ------------------------------------------------------------------
	// bus interfaces

	public String[] getInterfaceBusTypeVLNV(String id) throws RemoteException {
		return refVlnv(id, "busType");
	}

	public String[] getInterfaceAbstractionTypeVLNV(String id) throws RemoteException {
		return refVlnv(id, "abstractionType");
	}

	/** @return master, slave, system, mirroredMaster, mirroredSlave, mirroredSystem or monitor */
	public String getInterfaceMode(String id) throws RemoteException {
		Element mode = mode(el(id));
		return mode == null ? null : local(mode);
	}

	public String[] getInterfacePortMapIDs(String id) throws RemoteException {
		return kids(id, "portMaps", "portMap");
	}

	/** @return the IDs of the logical and the physical port of a portMap */
	public String[] getLogicalPhysicalMapIDs(String id) throws RemoteException {
		Handle h = handle(id);
		// A missing logical or physical port gives null in its place.
		return h == null ? null : new String[] { id(child(h.element, "logicalPort"), h.instance), id(child(h.element, "physicalPort"), h.instance) };
	}

	/** @return left and right of the vector of a logical or physical port of a portMap */
	public BigInteger[] getPortMapRange(String id) throws RemoteException {
		return range(id, "vector");
	}

	public boolean setPortMapRange(String id, BigInteger[] range) throws RemoteException {
		return setRange(id, range, "vector");
	}

	public String getBusInterfaceMasterAddressSpaceID(String id) throws RemoteException {
		return refTo(id, new String[] { "master", "addressSpaceRef" }, "addressSpaceRef", "addressSpaces", "addressSpace");
	}

	public String getBusInterfaceMasterBaseAddress(String id) throws RemoteException {
		return txt(id, "master", "addressSpaceRef", "baseAddress");
	}

	public boolean setBusInterfaceMasterBaseAddress(String id, String address) throws RemoteException {
		return set(id, address, "master", "addressSpaceRef", "baseAddress");
	}

	public String getBusInterfaceSlaveMemoryMapID(String id) throws RemoteException {
		return refTo(id, new String[] { "slave", "memoryMapRef" }, "memoryMapRef", "memoryMaps", "memoryMap");
	}

	public String[] getBusInterfaceSlaveBridgeIDs(String id) throws RemoteException {
		return kids(id, "slave", "bridge");
	}

	public String getBridgeMasterID(String id) throws RemoteException {
		return refTo(id, new String[0], "masterRef", "busInterfaces", "busInterface");
	}

	public boolean getBridgeIsOpaque(String id) throws RemoteException {
		return bool(at(id, "opaque"));
	}

	public String[] getBusInterfaceSlaveFileSetGroupIDs(String id) throws RemoteException {
		return kids(id, "slave", "fileSetRefGroup");
	}

	public String getFileSetGroupName(String id) throws RemoteException {
		return txt(id, "group");
	}

	public String[] getFileSetGroupFileSetIDs(String id) throws RemoteException {
		return namesTo(id, new String[] { "fileSetRef" }, "fileSets", "fileSet");
	}

	/** @return the group of a system, mirroredSystem or monitor interface */
	public String getBusInterfaceGroupName(String id) throws RemoteException {
		Handle h = handle(id);
		return h == null ? null : value(child(mode(h.element), "group"), h.instance);
	}

	public String[] getBusInterfaceMirroredSlaveRemapAddressIDs(String id) throws RemoteException {
		return kids(id, "mirroredSlave", "baseAddresses", "remapAddress");
	}

	public String getRemapAddressValue(String id) throws RemoteException {
		return getValue(id);
	}

	public boolean setRemapAddressValue(String id, String address) throws RemoteException {
		return setValue(id, address);
	}

	public String getRemapAddressRemapStateID(String id) throws RemoteException {
		return refTo(id, new String[0], "state", "remapStates", "remapState");
	}

	public String getBusInterfaceMirroredSlaveRange(String id) throws RemoteException {
		return txt(id, "mirroredSlave", "baseAddresses", "range");
	}

	public boolean setBusInterfaceMirroredSlaveRange(String id, String range) throws RemoteException {
		return set(id, range, "mirroredSlave", "baseAddresses", "range");
	}

	public String getBusInterfaceMonitorInterfaceMode(String id) throws RemoteException {
		return at(id, "interfaceMode", "monitor");
	}

	public String getBusInterfaceBitSteering(String id) throws RemoteException {
		return txt(id, "bitSteering");
	}

	public boolean setBusInterfaceBitSteering(String id, String steering) throws RemoteException {
		return set(id, steering, "bitSteering");
	}

	public BigInteger getBusInterfaceBitsInLAU(String id) throws RemoteException {
		return num(txt(id, "bitsInLau"));
	}

	public boolean getBusInterfaceConnectionRequired(String id) throws RemoteException {
		return bool(txt(id, "connectionRequired"));
	}

	public String getBusInterfaceEndianness(String id) throws RemoteException {
		return txt(id, "endianness");
	}

	public String[] getChannelBusInterfaceIDs(String busInterfaceId) throws RemoteException {
		return namesTo(busInterfaceId, new String[] { "busInterfaceRef" }, "busInterfaces", "busInterface");
	}

	// ------------------------------------------------------------------
	// remap states, choices, cpus

	public String[] getRemapStatePortIDs(String id) throws RemoteException {
		return kids(id, "remapPort");
	}

	public String getRemapStatePortPortID(String id) throws RemoteException {
		return refTo(id, new String[0], "portNameRef", "model", "ports", "port");
	}

	public String getRemapStatePortPortIndex(String id) throws RemoteException {
		return at(id, "portIndex");
	}

	public String getRemapStatePortPortValue(String id) throws RemoteException {
		return getValue(id);
	}

	public String getChoiceName(String id) throws RemoteException {
		return txt(id, "name");
	}

	public String[] getChoiceEnumerationIDs(String id) throws RemoteException {
		return kids(id, "enumeration");
	}

	public String getChoiceEnumerationText(String id) throws RemoteException {
		return at(id, "text");
	}

	public String getChoiceEnumerationHelp(String id) throws RemoteException {
		return at(id, "help");
	}

	public String getChoiceEnumerationValue(String id) throws RemoteException {
		return getValue(id);
	}

	public String[] getCpuAddressSpaceIDs(String id) throws RemoteException {
		Handle h = handle(id);
		if (h == null)
			return null;
		List<String> list = new ArrayList<String>();
		for (Element ref : all(h.element, "addressSpaceRef"))
			list.add(byName(h, attr(ref, "addressSpaceRef"), "addressSpaces", "addressSpace"));
		return list.toArray(new String[list.size()]);
	}

	// ------------------------------------------------------------------
	// address spaces and executable images

	public String getAddressSpaceRange(String id) throws RemoteException {
		return txt(id, "range");
	}

	public BigInteger getAddressSpaceWidth(String id) throws RemoteException {
		return num(txt(id, "width"));
	}

	public BigInteger getAddressSpaceAddressUnitBits(String id) throws RemoteException {
		return num(txt(id, "addressUnitBits"));
	}

	public String[] getAddressSpaceSegmentIDs(String id) throws RemoteException {
		return kids(id, "segments", "segment");
	}

	public String getAddressSpaceLocalMemoryMapID(String id) throws RemoteException {
		return kid(id, "localMemoryMap");
	}

	public String getSegmentAddressOffset(String id) throws RemoteException {
		return txt(id, "addressOffset");
	}

	public String getSegmentRange(String id) throws RemoteException {
		return txt(id, "range");
	}

	public String[] getExecutableImageIDs(String id) throws RemoteException {
		return kids(id, "executableImage");
	}

	public String getExecutableImageType(String id) throws RemoteException {
		return at(id, "imageType");
	}

	public String getExecutableImageLinkerCommand(String id) throws RemoteException {
		return txt(id, "languageTools", "linker");
	}

	public String getExecutableImageLinkerFlags(String id) throws RemoteException {
		return txt(id, "languageTools", "linkerFlags");
	}

	public String getExecutableImageLinkerCommandFileID(String id) throws RemoteException {
		return kid(id, "languageTools", "linkerCommandFile");
	}

	public String[] getExecutableImageFileBuilderIDs(String id) throws RemoteException {
		return kids(id, "languageTools", "fileBuilder");
	}

	public String[] getExecutableImageFileSetIDs(String id) throws RemoteException {
		return namesTo(id, new String[] { "fileSetRefGroup", "fileSetRef" }, "fileSets", "fileSet");
	}

	public String getLinkerCommandFileName(String id) throws RemoteException {
		return txt(id, "name");
	}

	public String getLinkerCommandFileLineSwitch(String id) throws RemoteException {
		return txt(id, "commandLineSwitch");
	}

	public boolean getLinkerCommandFileEnable(String id) throws RemoteException {
		return bool(txt(id, "enable"));
	}

	public String[] getLinkerCommandGeneratorIDs(String id) throws RemoteException {
		return namesTo(id, new String[] { "generatorRef" }, "componentGenerators", "componentGenerator");
	}

	// ------------------------------------------------------------------
	// memory maps, banks, address blocks, registers

	public BigInteger getMemoryMapAddressUnitBits(String id) throws RemoteException {
		return num(txt(id, "addressUnitBits"));
	}

	public BigInteger getMemoryMapBitsInLAU(String id) throws RemoteException {
		return num(txt(id, "bitsInLau"));
	}

	/** @return the addressBlock, bank and subspaceMap elements of a memory map, bank or memory remap */
	public synchronized String[] getMemoryMapElementIDs(String id) throws RemoteException {
		Handle h = handle(id);
		if (h == null)
			return null;
		List<String> list = new ArrayList<String>();
		// Document order is kept, with addressBlock, bank and subspaceMap mixed.
		for (Element e : XMLDocument.getChildElements(h.element)) {
			String name = local(e);
			if (name.equals("addressBlock") || name.equals("bank") || name.equals("subspaceMap"))
				list.add(id(e, h.instance));
		}
		return list.toArray(new String[list.size()]);
	}

	public String getMemoryMapElementType(String id) throws RemoteException {
		return getComponentElementType(id);
	}

	public String[] getMemoryMapRemapElementIDs(String id) throws RemoteException {
		return kids(id, "memoryRemap");
	}

	public String getMemoryRemapStateID(String id) throws RemoteException {
		return refTo(id, new String[0], "state", "remapStates", "remapState");
	}

	public String getBankAlignment(String id) throws RemoteException {
		return at(id, "bankAlignment");
	}

	public String getBankBaseAddress(String id) throws RemoteException {
		return txt(id, "baseAddress");
	}

	public String getBankUsage(String id) throws RemoteException {
		return txt(id, "usage");
	}

	public String getBankVolatility(String id) throws RemoteException {
		return txt(id, "volatile");
	}

	public String getBankAccess(String id) throws RemoteException {
		return txt(id, "access");
	}

	public String getSubspaceMapBaseAddress(String id) throws RemoteException {
		return txt(id, "baseAddress");
	}

	public String getSubspaceMapMasterID(String id) throws RemoteException {
		return refTo(id, new String[0], "masterRef", "busInterfaces", "busInterface");
	}

	/** @return the segment named by segmentRef in the address space of the master interface named by masterRef */
	public synchronized String getSubspaceMapSegmentID(String id) throws RemoteException {
		Handle h = handle(id);
		if (h == null)
			return null;
		// Each step accepts a missing element, since all() and attr() take null. A broken chain
		// ends in one failure naming the segmentRef.
		Element master = named(all(root(h.element), "busInterfaces", "busInterface"), "name", attr(h.element, "masterRef"));
		Element space = named(all(root(h.element), "addressSpaces", "addressSpace"), "name",
				attr(child(child(master, "master"), "addressSpaceRef"), "addressSpaceRef"));
		Element segment = named(all(space, "segments", "segment"), "name", attr(h.element, "segmentRef"));
		return segment != null ? id(segment, h.instance) : fail(id, attr(h.element, "segmentRef"));
	}

	public String getAddressBlockBaseAddress(String id) throws RemoteException {
		return txt(id, "baseAddress");
	}

	public String getAddressBlockRange(String id) throws RemoteException {
		return txt(id, "range");
	}

	public BigInteger getAddressBlockWidth(String id) throws RemoteException {
		return num(txt(id, "width"));
	}

	public String getAddressBlockUsage(String id) throws RemoteException {
		return txt(id, "usage");
	}

	public String getAddressBlockVolatility(String id) throws RemoteException {
		return txt(id, "volatile");
	}

	public String getAddressBlockAccess(String id) throws RemoteException {
		return txt(id, "access");
	}

	public String getAddressBlockEndianness(String id) throws RemoteException {
		return txt(id, "endianness");
	}

	public String[] getAddressBlockRegisterIDs(String id) throws RemoteException {
		return kids(id, "register");
	}

	public String[] getAddressBlockRegisterFileIDs(String id) throws RemoteException {
		return kids(id, "registerFile");
	}

	public String getRegisterFileAddressOffset(String id) throws RemoteException {
		return txt(id, "addressOffset");
	}

	public BigInteger[] getRegisterFileDimensions(String id) throws RemoteException {
		return nums(id, "dim");
	}

	public BigInteger getRegisterFileRange(String id) throws RemoteException {
		return num(txt(id, "range"));
	}

	public boolean setRegisterFileRange(String id, BigInteger value) throws RemoteException {
		return set(id, value == null ? null : value.toString(), "range");
	}

	public String[] getRegisterFileRegisterIDs(String id) throws RemoteException {
		return kids(id, "register");
	}

	public String[] getRegisterFileRegisterFileIDs(String id) throws RemoteException {
		return kids(id, "registerFile");
	}

	public String getRegisterAddressOffset(String id) throws RemoteException {
		return txt(id, "addressOffset");
	}

	public BigInteger[] getRegisterDimensions(String id) throws RemoteException {
		return nums(id, "dim");
	}

	public BigInteger getRegisterSize(String id) throws RemoteException {
		return num(txt(id, "size"));
	}

	public boolean setRegisterSize(String id, BigInteger size) throws RemoteException {
		return set(id, size == null ? null : size.toString(), "size");
	}

	public String getRegisterVolatility(String id) throws RemoteException {
		return txt(id, "volatile");
	}

	public String getRegisterAccess(String id) throws RemoteException {
		return txt(id, "access");
	}

	public String getRegisterResetValue(String id) throws RemoteException {
		return txt(id, "reset", "value");
	}

	public String getRegisterResetMask(String id) throws RemoteException {
		return txt(id, "reset", "mask");
	}

	public String[] getRegisterAlternateRegisterIDs(String id) throws RemoteException {
		return kids(id, "alternateRegisters", "alternateRegister");
	}

	public String[] getRegisterAlternateGroups(String id) throws RemoteException {
		return texts(id, "alternateGroups", "alternateGroup");
	}

	/** @return the register's fields; with a name, only the field of that name */
	public String[] getRegisterFieldIDs(String id, String singleFieldName) throws RemoteException {
		return namedKids(id, singleFieldName, "field");
	}

	public BigInteger getRegisterFieldBitOffset(String id) throws RemoteException {
		return num(txt(id, "bitOffset"));
	}

	public BigInteger getRegisterFieldBitWidth(String id) throws RemoteException {
		return num(txt(id, "bitWidth"));
	}

	public String getRegisterFieldVolatility(String id) throws RemoteException {
		return txt(id, "volatile");
	}

	public String getRegisterFieldAccess(String id) throws RemoteException {
		return txt(id, "access");
	}

	public String getRegisterFieldModifiedWriteValue(String id) throws RemoteException {
		return txt(id, "modifiedWriteValue");
	}

	public String getRegisterFieldReadAction(String id) throws RemoteException {
		return txt(id, "readAction");
	}

	public boolean getRegisterFieldTestable(String id) throws RemoteException {
		return bool(txt(id, "testable"));
	}

	public String getRegisterFieldTestConstraint(String id) throws RemoteException {
		return at(id, "testConstraint", "testable");
	}

	public String[] getRegisterFieldValueIDs(String id) throws RemoteException {
		return kids(id, "enumeratedValues", "enumeratedValue");
	}

	public String getRegisterFieldValueName(String id) throws RemoteException {
		return txt(id, "name");
	}

	public String getRegisterFieldValue(String id) throws RemoteException {
		return txt(id, "value");
	}

	public String getRegisterFieldValueUsage(String id) throws RemoteException {
		return at(id, "usage");
	}

	public boolean getRegisterFieldWriteValueConstraintWriteAsRead(String id) throws RemoteException {
		return bool(txt(id, "writeValueConstraint", "writeAsRead"));
	}

	public boolean getRegisterFieldWriteValueConstraintUseEnumeratedValues(String id) throws RemoteException {
		return bool(txt(id, "writeValueConstraint", "useEnumeratedValues"));
	}

	/** @return minimum and maximum of the field's write value constraint */
	public BigInteger[] getRegisterFieldWriteValueConstraintMinMax(String id) throws RemoteException {
		Handle h = handle(id);
		if (h == null)
			return null;
		Element c = child(h.element, "writeValueConstraint");
		// Minimum and maximum are read through the instance. A missing constraint gives nulls.
		return new BigInteger[] { num(value(child(c, "minimum"), h.instance)), num(value(child(c, "maximum"), h.instance)) };
	}

	// ------------------------------------------------------------------
	// whitebox elements

	public String getWhiteboxElementType(String id) throws RemoteException {
		return txt(id, "whiteboxType");
	}

	public boolean getWhiteboxElementDrivable(String id) throws RemoteException {
		return bool(txt(id, "drivable"));
	}

	/** @return the first register the whitebox element refers to */
	public String getWhiteboxElementRegisterID(String id) throws RemoteException {
		String[] ids = getWhiteboxElementRegisterIDs(id);
		// No registers, or an unknown ID, gives null.
		return ids == null || ids.length == 0 ? null : ids[0];
	}

	/** @return the registers (in the component's memory maps) named by the whitebox element's registerRef */
	public synchronized String[] getWhiteboxElementRegisterIDs(String id) throws RemoteException {
		Handle h = handle(id);
		if (h == null)
			return null;
		List<Element> registers = new ArrayList<Element>();
		// Every register element anywhere in the document is a candidate. With two of the same
		// name, the first in document order wins.
		descendants(root(h.element), "register", registers);
		List<String> list = new ArrayList<String>();
		for (Element ref : all(h.element, "registerRef")) {
			// registerRef may hold the name as an attribute or as its text, and the attribute
			// wins.
			String name = attr(ref, "registerRef") != null ? attr(ref, "registerRef") : text(ref);
			Element register = named(registers.toArray(new Element[registers.size()]), "name", name);
			list.add(register != null ? id(register, h.instance) : fail(id, name));
		}
		return list.toArray(new String[list.size()]);
	}

	/** @return the whitebox element a view's whiteboxElementRef names */
	public String getWhiteboxElementRefID(String id) throws RemoteException {
		return refTo(id, new String[0], "name", "whiteboxElements", "whiteboxElement");
	}

	public String[] getWhiteboxRefPathIDs(String id) throws RemoteException {
		return kids(id, "whiteboxPath");
	}

	public String getWhiteboxRefPathName(String id) throws RemoteException {
		return txt(id, "pathName");
	}

	public BigInteger[] getWhiteboxRefPathRange(String id) throws RemoteException {
		Handle h = handle(id);
		return h == null ? null : new BigInteger[] { num(value(child(h.element, "left"), h.instance)), num(value(child(h.element, "right"), h.instance)) };
	}

	// ------------------------------------------------------------------
	// views

	public String getViewModelName(String id) throws RemoteException {
		return txt(id, "modelName");
	}

	public String getViewLanguage(String id) throws RemoteException {
		return txt(id, "language");
	}

	public boolean getViewLanguageIsStrict(String id) throws RemoteException {
		return bool(at(id, "strict", "language"));
	}

	public String[] getViewEnvIdentifiers(String id) throws RemoteException {
		return texts(id, "envIdentifier");
	}

	public String[] getViewFileSetIDs(String id) throws RemoteException {
		return namesTo(id, new String[] { "fileSetRef" }, "fileSets", "fileSet");
	}

	public String[] getViewDefaultFileBuilderIDs(String id) throws RemoteException {
		return kids(id, "defaultFileBuilder");
	}

	public String[] getViewWhiteboxElementRefIDs(String id) throws RemoteException {
		return kids(id, "whiteboxElementRefs", "whiteboxElementRef");
	}

	/** @return the ID of the design the hierarchical view refers to (through its design configuration, if it names one) */
	public synchronized String getViewDesignID(String id) throws RemoteException {
		Handle h = handle(id);
		if (h == null)
			return null;
		String[] vlnv = vlnv(child(h.element, "hierarchyRef"));
		if (vlnv == null)
			return null;
		// hierarchyRef may name a design or a design configuration. Only when no design has the
		// VLNV is it read as a configuration and followed through its designRef.
		Element design = library(vlnv, SpiritObjectTypes.DESIGN, false);
		if (design == null) {
			Element configuration = library(vlnv, SpiritObjectTypes.DESIGN_CONFIGURATION, false);
			if (configuration != null)
				design = library(vlnv(child(configuration, "designRef")), SpiritObjectTypes.DESIGN, false);
		}
		// The lookups above record nothing, so one failure is recorded here.
		return design != null ? id(design, null) : fail(id, vlnvString(vlnv));
	}

	// ------------------------------------------------------------------
	// ports and their drivers and constraints

	public String getPortDirection(String id) throws RemoteException {
		return txt(id, "wire", "direction");
	}

	public BigInteger[] getPortRange(String id) throws RemoteException {
		return range(id, "wire", "vector");
	}

	public boolean setPortRange(String id, BigInteger[] range) throws RemoteException {
		return setRange(id, range, "wire", "vector");
	}

	public boolean getAllLogicalDirectionsAllowed(String id) throws RemoteException {
		return bool(at(id, "allLogicalDirectionsAllowed", "wire"));
	}

	/** @return wire or transactional */
	public synchronized String getPortStyle(String id) throws RemoteException {
		Element e = el(id);
		if (e == null)
			return null;
		return child(e, "wire") != null ? "wire" : child(e, "transactional") != null ? "transactional" : null;
	}

	public String getPortDefaultValue(String id) throws RemoteException {
		return txt(id, "wire", "driver", "defaultValue");
	}

	public boolean setPortDefaultValue(String id, String value) throws RemoteException {
		return set(id, value, "wire", "driver", "defaultValue");
	}

	public String getPortClockDriverID(String id) throws RemoteException {
		return kid(id, "wire", "driver", "clockDriver");
	}

	public String getPortSingleShotDriverID(String id) throws RemoteException {
		return kid(id, "wire", "driver", "singleShotDriver");
	}

	public String getPortAccessType(String id) throws RemoteException {
		return txt(id, "access", "portAccessType");
	}

	public String getPortAccessHandle(String id) throws RemoteException {
		return txt(id, "access", "portAccessHandle");
	}

	public String getPortMaxAllowedConnections(String id) throws RemoteException {
		return txt(id, "transactional", "connection", "maxConnections");
	}

	public String getPortMinAllowedConnections(String id) throws RemoteException {
		return txt(id, "transactional", "connection", "minConnections");
	}

	public String getPortServiceID(String id) throws RemoteException {
		return kid(id, "transactional", "service");
	}

	public String getPortTransactionalTypeDefID(String id) throws RemoteException {
		return kid(id, "transactional", "transTypeDef");
	}

	/** @return the wireTypeDefs of a wire port or the transTypeDef of a transactional one */
	public synchronized String getPortTypeDefIDs(String id) throws RemoteException {
		Handle h = handle(id);
		if (h == null)
			return null;
		Element defs = child(child(h.element, "wire"), "wireTypeDefs");
		// wireTypeDefs is preferred. Otherwise the transTypeDef of the transactional child is
		// used.
		return id(defs != null ? defs : child(child(h.element, "transactional"), "transTypeDef"), h.instance);
	}

	public String[] getPortWireTypeDefIDs(String id) throws RemoteException {
		return kids(id, "wire", "wireTypeDefs", "wireTypeDef");
	}

	public String getTypeDefTypeName(String id) throws RemoteException {
		return txt(id, "typeName");
	}

	public boolean getTypeDefConstrained(String id) throws RemoteException {
		return bool(at(id, "constrained", "typeName"));
	}

	public boolean getTypeDefImplicit(String id) throws RemoteException {
		return bool(at(id, "implicit", "typeName"));
	}

	public String[] getTypeDefTypeDefinitions(String id) throws RemoteException {
		return texts(id, "typeDefinition");
	}

	public String[] getTypeDefTypeViewIDs(String id) throws RemoteException {
		return namesTo(id, new String[] { "viewNameRef" }, "model", "views", "view");
	}

	/** @return the initiatives of the element's service (the element, or its transactional/service) */
	public synchronized String[] getServiceInitiative(String id) throws RemoteException {
		Handle h = handle(id);
		return h == null ? null : texts(h, service(h.element), "initiative");
	}

	public synchronized String getServiceTypeDefIDs(String id) throws RemoteException {
		Handle h = handle(id);
		return h == null ? null : id(child(service(h.element), "serviceTypeDefs"), h.instance);
	}

	public String[] getPortConstraintSetIDs(String id) throws RemoteException {
		return kids(id, "wire", "constraintSets", "constraintSet");
	}

	public String getPortConstraintSetReferenceName(String id) throws RemoteException {
		return at(id, "constraintSetId");
	}

	public BigInteger[] getPortConstraintSetRange(String id) throws RemoteException {
		return range(id, "vector");
	}

	public String[] getPortConstraintSetDriveConstraintIDs(String id) throws RemoteException {
		return kids(id, "driveConstraint");
	}

	public String[] getPortConstraintSetLoadConstraintIDs(String id) throws RemoteException {
		return kids(id, "loadConstraint");
	}

	public String[] getPortConstraintSetTimingConstraintIDs(String id) throws RemoteException {
		return kids(id, "timingConstraint");
	}

	/** @return the kind of cell (cellFunction or cellClass) and its cellStrength */
	public String[] getDriveConstraintType(String id) throws RemoteException {
		return cellType(id);
	}

	public String getDriveConstraintValue(String id) throws RemoteException {
		Handle h = handle(id);
		return h == null ? null : value(cell(h.element), h.instance);
	}

	/** @return the kind of cell (cellFunction or cellClass) and its cellStrength */
	public String[] getLoadConstraintType(String id) throws RemoteException {
		return cellType(id);
	}

	/** @return the cell of the load constraint */
	public String[] getLoadConstraintValue(String id) throws RemoteException {
		Handle h = handle(id);
		return h == null ? null : new String[] { value(cell(h.element), h.instance) };
	}

	public BigInteger getLoadConstraintCount(String id) throws RemoteException {
		return num(txt(id, "count"));
	}

	public float getTimingConstraintValue(String id) throws RemoteException {
		return flt(getValue(id));
	}

	/** @return clockName, clockEdge and delayType of the timing constraint */
	public String[] getTimingConstraintClockDetails(String id) throws RemoteException {
		return attrs(id, "clockName", "clockEdge", "delayType");
	}

	// clock and single-shot drivers (a clockDriver or otherClockDriver ID; a port ID for the single shots)

	public String getClockDriverName(String id) throws RemoteException {
		return at(id, "clockName");
	}

	public String getClockDriverSource(String id) throws RemoteException {
		return at(id, "clockSource");
	}

	public float getClockDriverPeriod(String id) throws RemoteException {
		return flt(txt(id, "clockPeriod"));
	}

	public String getClockDriverPeriodUnits(String id) throws RemoteException {
		return at(id, "units", "clockPeriod");
	}

	public float getClockDriverPulseOffset(String id) throws RemoteException {
		return flt(txt(id, "clockPulseOffset"));
	}

	public String getClockDriverPulseOffsetUnits(String id) throws RemoteException {
		return at(id, "units", "clockPulseOffset");
	}

	public String getClockDriverPulseValue(String id) throws RemoteException {
		return txt(id, "clockPulseValue");
	}

	public float getClockDriverPulseDuration(String id) throws RemoteException {
		return flt(txt(id, "clockPulseDuration"));
	}

	public String getClockDriverPulseDurationUnits(String id) throws RemoteException {
		return at(id, "units", "clockPulseDuration");
	}

	public boolean setClockDriverPeriod(String id, float value) throws RemoteException {
		return set(id, Float.toString(value), "clockPeriod");
	}

	public boolean setClockDriverPulseOffset(String id, float value) throws RemoteException {
		return set(id, Float.toString(value), "clockPulseOffset");
	}

	public boolean setClockDriverPulseValue(String id, String value) throws RemoteException {
		return set(id, value, "clockPulseValue");
	}

	public boolean setClockDriverPulseDuration(String id, float value) throws RemoteException {
		return set(id, Float.toString(value), "clockPulseDuration");
	}

	public float getPortSingleShotPulseOffset(String id) throws RemoteException {
		return flt(txt(id, "wire", "driver", "singleShotDriver", "singleShotOffset"));
	}

	public String getPortSingleShotPulseValue(String id) throws RemoteException {
		return txt(id, "wire", "driver", "singleShotDriver", "singleShotValue");
	}

	public float getPortSingleShotPulseDuration(String id) throws RemoteException {
		return flt(txt(id, "wire", "driver", "singleShotDriver", "singleShotDuration"));
	}

	public boolean setPortSingleShotPulseOffset(String id, float value) throws RemoteException {
		return set(id, Float.toString(value), "wire", "driver", "singleShotDriver", "singleShotOffset");
	}

	/**
	 * Same as the form above with the arguments swapped.
	 */
	public boolean setPortSingleShotPulseOffset(float duration, String value) throws RemoteException {
		return setPortSingleShotPulseOffset(value, duration);
	}

	public boolean setPortSingleShotPulseValue(String id, String value) throws RemoteException {
		return set(id, value, "wire", "driver", "singleShotDriver", "singleShotValue");
	}

	/**
	 * The first argument is the ID here.
	 */
	public boolean setPortSingleShotPulseDuration(String value, float duration) throws RemoteException {
		return set(value, Float.toString(duration), "wire", "driver", "singleShotDriver", "singleShotDuration");
	}

	public boolean setPortSingleShotPulseDuration(float duration, String value) throws RemoteException {
		return setPortSingleShotPulseDuration(value, duration);
	}

	// ------------------------------------------------------------------
	// generators

	public String getGeneratorExecutable(String id) throws RemoteException {
		return txt(id, "generatorExe");
	}

	public String getGeneratorApiType(String id) throws RemoteException {
		return txt(id, "apiType");
	}

	public float getGeneratorPhase(String id) throws RemoteException {
		return flt(txt(id, "phase"));
	}

	public String getGeneratorPhaseScope(String id) throws RemoteException {
		return at(id, "scope", "phase");
	}

	public String getGeneratorScope(String id) throws RemoteException {
		return at(id, "scope");
	}

	public boolean getGeneratorIsHidden(String id) throws RemoteException {
		return bool(at(id, "hidden"));
	}

	public String[] getGeneratorGroups(String id) throws RemoteException {
		return texts(id, "group");
	}

	public String[] getGeneratorTransportMethods(String id) throws RemoteException {
		return texts(id, "transportMethods", "transportMethod");
	}

	// ------------------------------------------------------------------
	// file sets, files, file builders, functions

	public String[] getFileSetGroups(String id) throws RemoteException {
		return texts(id, "group");
	}

	public String[] getFileSetFileIDs(String id) throws RemoteException {
		return kids(id, "file");
	}

	public String[] getFileSetFileBuilderIDs(String id) throws RemoteException {
		return kids(id, "defaultFileBuilder");
	}

	public String[] getFileSetFunctionIDs(String id) throws RemoteException {
		return kids(id, "function");
	}

	public String[] getFileSetDependencies(String id) throws RemoteException {
		return texts(id, "dependency");
	}

	/** @return the file name; direct: as written, else resolved against the folder of the document holding it */
	public synchronized String getFileName(String id, boolean direct) throws RemoteException {
		Handle h = handle(id);
		if (h == null)
			return null;
		String name = value(child(h.element, "name"), h.instance);
		// Direct, a missing name, or an absolute path returns the name as written.
		if (direct || name == null || new File(name).isAbsolute())
			return name;
		String location = h.element.getOwnerDocument().getDocumentURI();
		if (location == null)
			return name;
		try {
			// Works only with a file: document URI. For example, "rtl/top.v" in file:/lib/comp.xml
			// gives /lib/rtl/top.v. Any other URI gives the name unchanged.
			return new File(new File(new java.net.URI(location)).getParentFile(), name).getPath();
		} catch (Exception e) {
			return name;
		}
	}

	public boolean setFileName(String id, String name) throws RemoteException {
		return set(id, name, "name");
	}

	/** @return the file's fileType and userFileType values */
	public synchronized String[] getFileType(String id) throws RemoteException {
		Handle h = handle(id);
		if (h == null)
			return null;
		List<String> list = new ArrayList<String>();
		for (Element e : XMLDocument.getChildElements(h.element))
			if (local(e).equals("fileType") || local(e).equals("userFileType"))
				list.add(value(e, h.instance));
		return list.toArray(new String[list.size()]);
	}

	public boolean getFileIsIncludeFile(String id) throws RemoteException {
		return bool(txt(id, "isIncludeFile"));
	}

	public boolean getFileHasExternalDeclarations(String id) throws RemoteException {
		return bool(at(id, "externalDeclarations", "isIncludeFile"));
	}

	public String getFileLogicalName(String id) throws RemoteException {
		return txt(id, "logicalName");
	}

	public boolean getFileLogicalNameDefault(String id) throws RemoteException {
		return bool(at(id, "default", "logicalName"));
	}

	public String[] getFileExportedNames(String id) throws RemoteException {
		return texts(id, "exportedName");
	}

	public String[] getFileDependencies(String id) throws RemoteException {
		return texts(id, "dependency");
	}

	public String[] getFileDefineSymbolIDs(String id) throws RemoteException {
		return kids(id, "define");
	}

	public String[] getFileImageTypes(String id) throws RemoteException {
		return texts(id, "imageType");
	}

	public String getFileBuildCommandName(String id) throws RemoteException {
		return txt(id, "buildCommand", "command");
	}

	public boolean setFileBuildCommandName(String id, String name) throws RemoteException {
		return set(id, name, "buildCommand", "command");
	}

	public String getFileBuildCommandFlags(String id) throws RemoteException {
		return txt(id, "buildCommand", "flags");
	}

	public boolean setFileBuildCommandFlags(String id, String value) throws RemoteException {
		return set(id, value, "buildCommand", "flags");
	}

	public boolean getFileBuildCommandFlagsIsAppend(String id) throws RemoteException {
		return bool(at(id, "append", "buildCommand", "flags"));
	}

	public boolean getFileBuildCommandReplaceDefaultFlags(String id) throws RemoteException {
		return bool(txt(id, "buildCommand", "replaceDefaultFlags"));
	}

	/**
	 * The first argument is the ID. The boolean is written as "true" or "false".
	 */
	public boolean setFileBuildCommandReplaceDefaultFlags(String value, boolean attach) throws RemoteException {
		return set(value, Boolean.toString(attach), "buildCommand", "replaceDefaultFlags");
	}

	public boolean setFileBuildCommandReplaceDefaultFlags(boolean value, String sym) throws RemoteException {
		return setFileBuildCommandReplaceDefaultFlags(sym, value);
	}

	public String getFileBuildCommandTargetName(String id) throws RemoteException {
		return txt(id, "buildCommand", "targetName");
	}

	public boolean setFileBuildCommandTargetName(String id, String name) throws RemoteException {
		return set(id, name, "buildCommand", "targetName");
	}

	public synchronized String getFileBuilderFileType(String id) throws RemoteException {
		Handle h = handle(id);
		if (h == null)
			return null;
		Element type = child(h.element, "fileType");
		// fileType is preferred to userFileType.
		return value(type != null ? type : child(h.element, "userFileType"), h.instance);
	}

	public String getFileBuilderCommand(String id) throws RemoteException {
		return txt(id, "command");
	}

	public boolean setFileBuilderCommand(String id, String command) throws RemoteException {
		return set(id, command, "command");
	}

	public String getFileBuilderFlags(String id) throws RemoteException {
		return txt(id, "flags");
	}

	public boolean setFileBuilderFlags(String id, String flags) throws RemoteException {
		return set(id, flags, "flags");
	}

	public boolean getFileBuilderReplaceDefaultFlags(String id) throws RemoteException {
		return bool(txt(id, "replaceDefaultFlags"));
	}

	public boolean setFileBuilderReplaceDefaultFlags(String value, boolean remove) throws RemoteException {
		// The first argument is the ID. The boolean is written as "true" or "false".
		return set(value, Boolean.toString(remove), "replaceDefaultFlags");
	}

	public String getFunctionEntryPoint(String id) throws RemoteException {
		return txt(id, "entryPoint");
	}

	/** @return the file of the function's file set whose fileId the function's fileRef names */
	public synchronized String getFunctionFileID(String id) throws RemoteException {
		Handle h = handle(id);
		if (h == null)
			return null;
		String ref = value(child(h.element, "fileRef"), h.instance);
		// Only the files of the function's parent, its file set, are searched. A missing fileRef
		// gives a failure with the message "null".
		for (Element file : all((Element) h.element.getParentNode(), "file"))
			if (ref != null && ref.equals(attr(file, "fileId")))
				return id(file, h.instance);
		return fail(id, ref);
	}

	public String getFunctionReturnType(String id) throws RemoteException {
		return txt(id, "returnType");
	}

	public boolean getFunctionReplicate(String id) throws RemoteException {
		return bool(at(id, "replicate"));
	}

	public boolean getFunctionDisabled(String id) throws RemoteException {
		return bool(txt(id, "disabled"));
	}

	public boolean setFunctionDisabled(String id, boolean disabled) throws RemoteException {
		return set(id, Boolean.toString(disabled), "disabled");
	}

	public boolean setFunctionDisabled(boolean disabled, String id) throws RemoteException {
		return setFunctionDisabled(id, disabled);
	}

	public String[] getFunctionArgumentIDs(String id) throws RemoteException {
		return kids(id, "argument");
	}

	public String getFunctionArgumentDataType(String id) throws RemoteException {
		return at(id, "dataType");
	}

	public String[] getFunctionSourceFileIDs(String id) throws RemoteException {
		return kids(id, "sourceFile");
	}

	public String getFunctionSourceFileName(String id) throws RemoteException {
		return txt(id, "sourceName");
	}

	public synchronized String getFunctionSourceFileType(String id) throws RemoteException {
		return getFileBuilderFileType(id);
	}

	// ------------------------------------------------------------------
	// bus definitions

	public synchronized String getBusDefinitionID(String[] vlnv) throws RemoteException {
		Element root = library(vlnv, SpiritObjectTypes.BUS_DEFINITION, true);
		return root == null ? null : id(root, null);
	}

	public String[] getBusDefinitionVLNV(String busDefinitionID) throws RemoteException {
		return rootVlnv(el(busDefinitionID));
	}

	public boolean getBusDefinitionDirectConnection(String id) throws RemoteException {
		return bool(txt(id, "directConnection"));
	}

	public boolean getBusDefinitionIsAddressable(String id) throws RemoteException {
		return bool(txt(id, "isAddressable"));
	}

	public String[] getBusDefinitionExtends(String id) throws RemoteException {
		return refVlnv(id, "extends");
	}

	public BigInteger getBusDefinitionMaxMasters(String id) throws RemoteException {
		return num(txt(id, "maxMasters"));
	}

	public BigInteger getBusDefinitionMaxSlaves(String id) throws RemoteException {
		return num(txt(id, "maxSlaves"));
	}

	public String[] getBusDefinitionSystemGroupNames(String id) throws RemoteException {
		return texts(id, "systemGroupNames", "systemGroupName");
	}

	// ------------------------------------------------------------------
	// abstraction definitions (a port mode is an onMaster, onSlave or onSystem element of a port)

	public synchronized String getAbstractionDefID(String[] vlnv) throws RemoteException {
		Element root = library(vlnv, SpiritObjectTypes.ABSTRACTION_DEF, true);
		return root == null ? null : id(root, null);
	}

	public String[] getAbstractionDefVLNV(String id) throws RemoteException {
		return rootVlnv(el(id));
	}

	public String[] getAbstractionDefBusTypeVLNV(String id) throws RemoteException {
		return refVlnv(id, "busType");
	}

	public String[] getAbstractionDefExtends(String id) throws RemoteException {
		return refVlnv(id, "extends");
	}

	public String[] getAbstractionDefPortIDs(String id) throws RemoteException {
		return kids(id, "ports", "port");
	}

	public String getAbstractionDefPortLogicalName(String id) throws RemoteException {
		return txt(id, "logicalName");
	}

	public String getAbstractionDefPortStyle(String id) throws RemoteException {
		return getPortStyle(id);
	}

	public boolean getAbstractionDefPortIsAddress(String id) throws RemoteException {
		return bool(txt(id, "wire", "qualifier", "isAddress"));
	}

	public boolean getAbstractionDefPortIsData(String id) throws RemoteException {
		return bool(txt(id, "wire", "qualifier", "isData"));
	}

	public boolean getAbstractionDefPortIsClock(String id) throws RemoteException {
		return bool(txt(id, "wire", "qualifier", "isClock"));
	}

	public boolean getAbstractionDefPortIsReset(String id) throws RemoteException {
		return bool(txt(id, "wire", "qualifier", "isReset"));
	}

	public String getAbstractionDefPortDefaultValue(String id) throws RemoteException {
		return txt(id, "wire", "defaultValue");
	}

	public boolean getAbstractionDefPortRequiresDriver(String id) throws RemoteException {
		return bool(txt(id, "wire", "requiresDriver"));
	}

	public String getAbstractionDefPortRequiredDriverType(String id) throws RemoteException {
		return at(id, "driverType", "wire", "requiresDriver");
	}

	/** @return the port's modes of the interface mode given (master, slave or system: onMaster, onSlave, onSystem) */
	public synchronized String[] getAbstractionDefPortModeID(String id1, String id2) throws RemoteException {
		Handle h = handle(id1);
		if (h == null || id2 == null || id2.length() == 0)
			return null;
		// The second argument is the interface mode, e.g. "slave" gives onSlave. A null or empty
		// mode gives null without a failure.
		String mode = "on" + Character.toUpperCase(id2.charAt(0)) + id2.substring(1);
		Element style = child(h.element, "wire") != null ? child(h.element, "wire") : child(h.element, "transactional");
		return ids(all(style, mode), h.instance);
	}

	public String getAbstractionDefPortModeGroup(String id) throws RemoteException {
		return txt(id, "group");
	}

	public String getAbstractionDefPortModePresence(String id) throws RemoteException {
		return txt(id, "presence");
	}

	public BigInteger getAbstractionDefPortModeBitWidth(String id) throws RemoteException {
		return num(txt(id, "width"));
	}

	public String getAbstractionDefPortModeDirection(String id) throws RemoteException {
		return txt(id, "direction");
	}

	public String getAbstractionDefPortModeServiceID(String id) throws RemoteException {
		return kid(id, "service");
	}

	public String getAbstractionDefServiceInitiative(String id) throws RemoteException {
		return txt(id, "initiative");
	}

	/** @return the serviceTypeDefs of a service, or of the service of a port mode */
	public synchronized String[] getAbstractionDefAbstractionServiceTypeDefIDs(String id) throws RemoteException {
		Handle h = handle(id);
		if (h == null)
			return null;
		Element service = local(h.element).equals("service") ? h.element : child(h.element, "service");
		return ids(all(service, "serviceTypeDefs", "serviceTypeDef"), h.instance);
	}

	public String[] getAbstractionDefPortNonMirroredConstraintIDs(String id) throws RemoteException {
		return kids(id, "modeConstraints", "*");
	}

	public String[] getAbstractionDefPortMirroredConstraintIDs(String id) throws RemoteException {
		return kids(id, "mirroredModeConstraints", "*");
	}

	public String[] getAbstractionDefPortDriveConstraintIDs(String id) throws RemoteException {
		return kids(id, "modeConstraints", "driveConstraint");
	}

	public String[] getAbstractionDefPortLoadConstraintIDs(String id) throws RemoteException {
		return kids(id, "modeConstraints", "loadConstraint");
	}

	public String[] getAbstractionDefPortTimingConstraintIDs(String id) throws RemoteException {
		return kids(id, "modeConstraints", "timingConstraint");
	}

	// ==================================================================
	// the methods below complete the interface (see the class comment of each group)

	// ------------------------------------------------------------------
	// session

	/**
	 * A generator run inside PX starts on the design with the ID: like init, with the
	 * failure mode left as it is.
	 * @return whether the TGI is enabled and the ID names the current design
	 */
	public synchronized boolean initInternal(String design) throws RemoteException {
		Element e = el(design);
		if (e == null)
			return false;
		// The check is identity with the current root, so an ID of any other element, even another
		// design's root, is a failure.
		if (e != designRoot) {
			fail(design, design);
			return false;
		}
		return enabled;
	}

	/**
	 * A generator ends: logs its status and message and drops the failure mode that init set.
	 * @return the status given
	 */
	public synchronized BigInteger end(BigInteger status, String message) throws RemoteException {
		// A null status is logged as "null".
		PxLog.info(this, status + (message == null ? "" : ": " + message));
		// From here on, failures are logged as errors again until the next init.
		failureMode = null;
		return status;
	}

	/** @return the number of failures met on the ID (null or empty: on all IDs) */
	public synchronized BigInteger getWarningCount(String id) throws RemoteException {
		int count = 0;
		// Failures recorded with a null ID are counted only when all IDs are asked for.
		for (Map.Entry<String, Integer> entry : failureCounts.entrySet())
			if (id == null || id.length() == 0 || id.equals(entry.getKey()))
				count += entry.getValue().intValue();
		return BigInteger.valueOf(count);
	}

	/**
	 * Registers the IP-XACT document in the file with the TGI: the library lookups find it by
	 * its VLNV from then on, before the project's libraries.
	 * @param path the document's file
	 * @param force whether a VLNV already known (registered or in the libraries) is replaced
	 * @return whether the document was registered
	 */
	public synchronized boolean registerVLNV(String path, boolean force) throws RemoteException {
		Element root;
		try {
			// A document that cannot be read is recorded as a failure under the path, which throws
			// in the fail mode.
			root = new XMLDocument(path).getRoot();
		} catch (Exception e) {
			fail(path, path + ": " + e.getMessage());
			return false;
		}
		String[] vlnv = rootVlnv(root);
		String key = vlnvString(vlnv);
		// Without force, a VLNV already registered, or found in the project under any object type,
		// is refused. The failure is recorded under the path.
		if (!force) {
			boolean known = registered.containsKey(key);
			for (SpiritObjectTypes type : SpiritObjectTypes.values())
				known = known || library(vlnv, type, false) != null;
			if (known) {
				fail(path, key);
				return false;
			}
		}
		// The absolute path is the cache key, so library() returns this root for the VLNV. After
		// setCurrentDesign clears the cache, the registration stays and the file is read again.
		String canonical = new File(path).getAbsolutePath();
		registered.put(key, canonical);
		libraryRoots.put(canonical, root);
		return true;
	}

	// ------------------------------------------------------------------
	// design configuration: abstractor instances of interconnections

	/** @return the abstractor instances the design configuration gives the interconnection (ID or name) */
	public synchronized String[] getDesignInterconnectionAbstractorInstanceIDs(String design, String interconnection)
			throws RemoteException {
		Element configuration = interconnectionConfiguration(design, interconnection, false);
		// A missing design configuration or interconnection configuration gives an empty array,
		// not null.
		return configuration == null ? new String[0] : ids(all(configuration, "abstractors", "abstractor"), null);
	}

	/**
	 * Appends an abstractor instance to the interconnection (ID or name) in the design
	 * configuration.
	 * @return the ID of the new abstractor instance
	 */
	public synchronized String appendAbstractorInstance(String design, String interconnection, String[] vlnv,
			String instanceName, String displayName, String description) throws RemoteException {
		// The interconnectionConfiguration and abstractors containers are made on demand, in the
		// design configuration's cached document.
		Element configuration = interconnectionConfiguration(design, interconnection, true);
		if (configuration == null)
			return null;
		Element abstractors = child(configuration, "abstractors");
		if (abstractors == null)
			abstractors = make(configuration, "abstractors", null);
		Element abstractor = make(abstractors, "abstractor", null);
		nameGroup(abstractor, "instanceName", instanceName, displayName, description);
		setVlnv(make(abstractor, "abstractorRef", null), vlnv);
		return id(abstractor, null);
	}

	/** The instance (ID) gets the abstractor with the VLNV. */
	public synchronized boolean replaceAbstractorInstance(String design, String abstractor, String[] vlnv)
			throws RemoteException {
		if (el(design) == null)
			return false;
		Element instance = el(abstractor);
		if (instance == null)
			return false;
		Element ref = child(instance, "abstractorRef");
		// The ID must name an abstractor element holding an abstractorRef. Only that reference's
		// VLNV is replaced.
		if (ref == null || !local(instance).equals("abstractor")) {
			fail(abstractor, "abstractorRef");
			return false;
		}
		return setVlnv(ref, vlnv);
	}

	// ------------------------------------------------------------------
	// design editing. Arguments: the design ID, then the references the new element holds
	// (component instances by name or ID, bus interfaces and ports by name), then its
	// name, displayName and description. The add methods return the new element's ID.

	/** Adds an instance of the component with the VLNV. */
	public synchronized String addComponentInstance(String design, String[] vlnv, String instanceName,
			String displayName, String description) throws RemoteException {
		Element root = designElement(design);
		if (root == null)
			return null;
		// A second instance with the same name is refused. named never finds a null name, so a
		// null name is not refused.
		if (named(all(root, "componentInstances", "componentInstance"), "instanceName", instanceName) != null)
			return fail(design, instanceName);
		Element instance = make(container(root, "componentInstances"), "componentInstance", null);
		nameGroup(instance, "instanceName", instanceName, displayName, description);
		setVlnv(make(instance, "componentRef", null), vlnv);
		return id(instance, null);
	}

	/** The component instance (ID or name) gets the component with the VLNV. */
	public synchronized boolean replaceComponentInstance(String design, String instance, String[] vlnv)
			throws RemoteException {
		Element root = designElement(design);
		if (root == null)
			return false;
		// The instance may be given as an ID or a name. instanceName turns an ID into the name the
		// instance holds.
		Element e = named(all(root, "componentInstances", "componentInstance"), "instanceName", instanceName(instance));
		if (e == null || child(e, "componentRef") == null) {
			fail(design, instance);
			return false;
		}
		return setVlnv(child(e, "componentRef"), vlnv);
	}

	/** Adds an interconnection between two bus interfaces. */
	public synchronized String addInterconnection(String design, String component1, String bus1, String component2,
			String bus2, String name, String displayName, String description) throws RemoteException {
		Element root = designElement(design);
		if (root == null)
			return null;
		Element connection = make(container(root, "interconnections"), "interconnection", null);
		nameGroup(connection, "name", name, displayName, description);
		activeInterface(connection, "activeInterface", component1, bus1, null);
		activeInterface(connection, "activeInterface", component2, bus2, null);
		return id(connection, null);
	}

	/** Removes the interconnection between the two bus interfaces (in either order). */
	public synchronized boolean removeInterconnection(String design, String component1, String bus1, String component2,
			String bus2) throws RemoteException {
		Element root = designElement(design);
		if (root == null)
			return false;
		for (Element connection : all(root, "interconnections", "interconnection")) {
			Element[] ends = all(connection, "activeInterface");
			// Only interconnections with exactly two active interfaces are considered. Both orders
			// are tried, so the caller may name the ends either way round. The first match is
			// removed.
			if (ends.length == 2 && (joins(ends[0], ends[1], component1, bus1, null, component2, bus2, null)
					|| joins(ends[1], ends[0], component1, bus1, null, component2, bus2, null)))
				return drop(connection);
		}
		fail(design, component1 + "." + bus1 + " - " + component2 + "." + bus2);
		return false;
	}

	/** Adds a monitor interconnection from the monitored interface to the monitor interface. */
	public synchronized String addMonitorInterconnection(String design, String monitoredComponent, String monitoredBus,
			String monitorComponent, String monitorBus, String name, String displayName, String description)
			throws RemoteException {
		return addMonitor(design, monitoredComponent, monitoredBus, null, monitorComponent, monitorBus, null, name,
				displayName, description);
	}

	public synchronized boolean removeMonitorInterconnection(String design, String monitoredComponent,
			String monitoredBus, String monitorComponent, String monitorBus) throws RemoteException {
		return removeMonitor(design, monitoredComponent, monitoredBus, null, monitorComponent, monitorBus, null);
	}

	/** Adds a monitor interconnection whose interfaces are reached through the hierarchical paths given. */
	public synchronized String addHierarchicalMonitorInterconnection(String design, String monitoredComponent,
			String monitoredBus, String monitoredPath, String monitorComponent, String monitorBus, String monitorPath,
			String name, String displayName, String description) throws RemoteException {
		return addMonitor(design, monitoredComponent, monitoredBus, monitoredPath, monitorComponent, monitorBus,
				monitorPath, name, displayName, description);
	}

	public synchronized boolean removeHierarchicalMonitorInterconnection(String design, String monitoredComponent,
			String monitoredBus, String monitoredPath, String monitorComponent, String monitorBus, String monitorPath)
			throws RemoteException {
		return removeMonitor(design, monitoredComponent, monitoredBus, monitoredPath, monitorComponent, monitorBus,
				monitorPath);
	}

	/** Adds a hierConnection: the design's interface (interfaceRef) exports the instance's bus interface. */
	public synchronized String addHierConnection(String design, String interfaceRef, String component, String bus)
			throws RemoteException {
		Element root = designElement(design);
		if (root == null)
			return null;
		Element connection = make(container(root, "hierConnections"), "hierConnection", null);
		attribute(connection, "interfaceRef", interfaceRef);
		activeInterface(connection, "activeInterface", component, bus, null);
		return id(connection, null);
	}

	/** Removes the hierConnection of the instance's bus interface. */
	public synchronized boolean removeHierConnection(String design, String component, String bus) throws RemoteException {
		Element root = designElement(design);
		if (root == null)
			return false;
		for (Element connection : all(root, "hierConnections", "hierConnection"))
			if (joins(child(connection, "activeInterface"), null, component, bus, null, null, null, null))
				return drop(connection);
		fail(design, component + "." + bus);
		return false;
	}

	/** Adds an ad-hoc connection with its first internal port reference and its tied value. */
	public synchronized String addAdHocConnection(String design, String component, String port, String left,
			String right, String tiedValue, String name, String displayName, String description) throws RemoteException {
		Element root = designElement(design);
		if (root == null)
			return null;
		Element connection = make(container(root, "adHocConnections"), "adHocConnection", null);
		nameGroup(connection, "name", name, displayName, description);
		attribute(connection, "tiedValue", tiedValue);
		// The component may be an instance ID or a name, and it is stored as the name.
		portReference(connection, "internalPortReference", instanceName(component), port, left, right);
		return id(connection, null);
	}

	/** Adds an internal port reference to the ad-hoc connection (ID or name). */
	public synchronized String addAdHocInternalPortReference(String design, String connection, String component,
			String port, String left, String right) throws RemoteException {
		Element e = adHocConnection(design, connection);
		return e == null ? null
				: id(portReference(e, "internalPortReference", instanceName(component), port, left, right), null);
	}

	/** Adds an external port reference (a port of the design's component) to the ad-hoc connection (ID or name). */
	public synchronized String addAdHocExternalPortReference(String design, String connection, String port, String left,
			String right) throws RemoteException {
		Element e = adHocConnection(design, connection);
		return e == null ? null : id(portReference(e, "externalPortReference", null, port, left, right), null);
	}

	public synchronized boolean removeAdHocInternalPortReference(String design, String connection, String component,
			String port) throws RemoteException {
		Element e = adHocConnection(design, connection);
		if (e == null)
			return false;
		String instance = instanceName(component);
		for (Element ref : all(e, "internalPortReference"))
			if (same(instance, attr(ref, "componentRef")) && same(port, attr(ref, "portRef")))
				return drop(ref);
		fail(connection, component + "." + port);
		return false;
	}

	public synchronized boolean removeAdHocExternalPortReference(String design, String connection, String port)
			throws RemoteException {
		Element e = adHocConnection(design, connection);
		if (e == null)
			return false;
		for (Element ref : all(e, "externalPortReference"))
			if (same(port, attr(ref, "portRef")))
				return drop(ref);
		fail(connection, port);
		return false;
	}

	// ------------------------------------------------------------------
	// setters with a status: 1 when the value was set, 0 when it was not (as the boolean setters)

	public BigInteger setAddressSpaceRange(String id, String range) throws RemoteException {
		// Gives 1 when the value was set, 0 otherwise.
		return status(set(id, range, "range"));
	}

	public BigInteger setAddressSpaceWidth(String id, BigInteger width) throws RemoteException {
		return status(set(id, width == null ? null : width.toString(), "width"));
	}

	public BigInteger setSegmentAddressOffset(String id, String address) throws RemoteException {
		return status(set(id, address, "addressOffset"));
	}

	public BigInteger setSegmentRange(String id, String range) throws RemoteException {
		return status(set(id, range, "range"));
	}

	public BigInteger setExecutableImageLinkerCommand(String id, String command) throws RemoteException {
		return status(set(id, command, "languageTools", "linker"));
	}

	public BigInteger setExecutableImageLinkerFlags(String id, String flags) throws RemoteException {
		return status(set(id, flags, "languageTools", "linkerFlags"));
	}

	public BigInteger setLinkerCommandFileName(String id, String name) throws RemoteException {
		return status(set(id, name, "name"));
	}

	public BigInteger setLinkerCommandFileLineSwitch(String id, String lineSwitch) throws RemoteException {
		return status(set(id, lineSwitch, "commandLineSwitch"));
	}

	public BigInteger setLinkerCommandFileEnable(String id, String enable) throws RemoteException {
		return status(set(id, enable, "enable"));
	}

	public BigInteger setLinkerCommandFileEnable(String id, boolean enable) throws RemoteException {
		// Written as "true" or "false".
		return setLinkerCommandFileEnable(id, Boolean.toString(enable));
	}

	public BigInteger setBankBaseAddress(String id, String address) throws RemoteException {
		return status(set(id, address, "baseAddress"));
	}

	public BigInteger setSubspaceMapBaseAddress(String id, String address) throws RemoteException {
		return status(set(id, address, "baseAddress"));
	}

	public BigInteger setAddressBlockBaseAddress(String id, String address) throws RemoteException {
		return status(set(id, address, "baseAddress"));
	}

	public BigInteger setAddressBlockRange(String id, String range) throws RemoteException {
		return status(set(id, range, "range"));
	}

	public BigInteger setAddressBlockWidth(String id, BigInteger width) throws RemoteException {
		return status(set(id, width == null ? null : width.toString(), "width"));
	}

	public BigInteger setRegisterResetValue(String id, String value) throws RemoteException {
		return status(set(id, value, "reset", "value"));
	}

	public BigInteger setRegisterResetMask(String id, String mask) throws RemoteException {
		return status(set(id, mask, "reset", "mask"));
	}

	public BigInteger setRegisterFieldBitWidth(String id, BigInteger width) throws RemoteException {
		return status(set(id, width == null ? null : width.toString(), "bitWidth"));
	}

	/** Sets the attribute with the name (as written; a prefix is resolved in the element's scope). */
	public synchronized BigInteger setVendorAttribute(String id, String name, String value) throws RemoteException {
		Element e = el(id);
		if (e == null || name == null)
			return status(false);
		int colon = name.indexOf(':');
		// A prefix not bound in the element's scope, or a name starting with a colon, falls back
		// to setAttribute with the name as written and no namespace.
		String ns = colon > 0 ? e.lookupNamespaceURI(name.substring(0, colon)) : null;
		if (ns != null)
			e.setAttributeNS(ns, name, value);
		else
			e.setAttribute(name, value);
		return status(true);
	}

	// ------------------------------------------------------------------
	// views, ports and types

	/**
	 * @return the component's views; filtered, and reached through a component instance
	 *         that the design configuration gives a view, only that view
	 */
	public String[] getComponentViewIDs(String id, boolean filtered) throws RemoteException {
		return views(id, filtered);
	}

	/**
	 * @return the abstractor's views; filtered, and reached through an abstractor instance
	 *         with a viewName, only that view
	 */
	public String[] getAbstractorViewIDs(String id, boolean filtered) throws RemoteException {
		return views(id, filtered);
	}

	/**
	 * @return the constraint sets of the component's ports that the view references
	 *         (constraintSetRef); the traversal mode does not change them
	 */
	public synchronized String[] getViewPortConstraintSetIDs(String id, String traversalMode) throws RemoteException {
		Handle h = handle(id);
		if (h == null)
			return null;
		List<String> refs = new ArrayList<String>();
		for (Element ref : all(h.element, "constraintSetRef"))
			refs.add(value(ref, h.instance));
		List<String> list = new ArrayList<String>();
		// Every constraint set of every wire port in the document is checked against the view's
		// constraintSetRef values, in document order.
		for (Element set : all(root(h.element), "model", "ports", "port", "wire", "constraintSets", "constraintSet"))
			if (refs.contains(attr(set, "constraintSetId")))
				list.add(id(set, h.instance));
		return list.toArray(new String[list.size()]);
	}

	/** @return the range (left, right) of the driver of the port the constraint set belongs to */
	public synchronized BigInteger[] getPortConstraintSetDriveretRange(String id) throws RemoteException {
		Handle h = handle(id);
		if (h == null)
			return null;
		// The constraint set lies under wire/constraintSets, so its grandparent is the wire whose
		// driver is read.
		Node wire = h.element.getParentNode() == null ? null : h.element.getParentNode().getParentNode();
		if (!(wire instanceof Element) || child((Element) wire, "driver") == null)
			return null;
		Element driver = child((Element) wire, "driver");
		return new BigInteger[] { num(value(child(driver, "left"), h.instance)), num(value(child(driver, "right"), h.instance)) };
	}

	/** @return what the ID names: the local name of its element (component, port, addressBlock, ...) */
	public String getTypeIdentifier(String id) throws RemoteException {
		Element e = el(id);
		return e == null ? null : local(e);
	}

	// ------------------------------------------------------------------
	// abstraction definitions

	/**
	 * @return the modes (onMaster, onSlave, onSystem) for the interface mode given: of the port,
	 *         or of every port of the abstraction definition
	 */
	public synchronized String[] getAbstractionDefPortModeIDs(String id, String mode) throws RemoteException {
		Handle h = handle(id);
		if (h == null || mode == null || mode.length() == 0)
			return null;
		// An abstraction definition ID covers all its ports. Any other ID is taken as a port.
		Element[] ports = local(h.element).equals("abstractionDefinition") ? all(h.element, "ports", "port")
				: new Element[] { h.element };
		List<String> list = new ArrayList<String>();
		for (Element port : ports)
			for (Element m : modes(port, mode))
				list.add(id(m, h.instance));
		return list.toArray(new String[list.size()]);
	}

	/** @return the service of the mode */
	public String getAbstractionDefPortModeServiceIDs(String id) throws RemoteException {
		return kid(id, "service");
	}

	/** @return the first service at or below the element (a port, a transactional or a mode) */
	public synchronized String getAbstractionDefServiceIDs(String id) throws RemoteException {
		Handle h = handle(id);
		if (h == null)
			return null;
		// The service element itself gets an ID with no instance, while a service found below
		// keeps the handle's instance.
		if (local(h.element).equals("service"))
			return id(h.element, null);
		List<Element> found = new ArrayList<Element>();
		descendants(h.element, "service", found);
		return found.isEmpty() ? null : id(found.get(0), h.instance);
	}

	// The forms taking a String[] name the mode by {vendor, library, name, version} of the
	// abstraction definition, the port's logicalName and the interface mode (master, slave, system).

	public String getAbstractionDefPortModeGroup(String[] vlnv) throws RemoteException {
		// Null when modeID finds no mode. The failure has then already been recorded.
		String mode = modeID(vlnv);
		return mode == null ? null : getAbstractionDefPortModeGroup(mode);
	}

	public BigInteger getAbstractionDefPortModeBitWidth(String[] vlnv) throws RemoteException {
		String mode = modeID(vlnv);
		return mode == null ? null : getAbstractionDefPortModeBitWidth(mode);
	}

	public String getAbstractionDefPortModeDirection(String[] vlnv) throws RemoteException {
		String mode = modeID(vlnv);
		return mode == null ? null : getAbstractionDefPortModeDirection(mode);
	}

	public String getAbstractionDefPortModePresence(String[] vlnv) throws RemoteException {
		String mode = modeID(vlnv);
		return mode == null ? null : getAbstractionDefPortModePresence(mode);
	}

	public String getAbstractionDefPortModeServiceIDs(String[] vlnv) throws RemoteException {
		String mode = modeID(vlnv);
		return mode == null ? null : getAbstractionDefPortModeServiceIDs(mode);
	}

	public String[] getAbstractionDefPortNonMirroredConstraintIDs(String[] vlnv) throws RemoteException {
		String mode = modeID(vlnv);
		return mode == null ? null : getAbstractionDefPortNonMirroredConstraintIDs(mode);
	}

	public String[] getAbstractionDefPortMirroredConstraintIDs(String[] vlnv) throws RemoteException {
		String mode = modeID(vlnv);
		return mode == null ? null : getAbstractionDefPortMirroredConstraintIDs(mode);
	}

	// ==================================================================
	// helpers of the methods above

	private static BigInteger status(boolean done) {
		return done ? BigInteger.ONE : BigInteger.ZERO;
	}

	private static boolean same(String a, String b) {
		// A null expected value matches an absent or empty attribute, so a call without a path
		// matches interfaces written without one.
		return a == null ? b == null || b.length() == 0 : a.equals(b);
	}

	/** @return the root element of the design the ID names, or null (recorded as a failure) */
	private synchronized Element designElement(String design) throws RemoteException {
		Element e = el(design);
		// Any element other than a design root is refused, e.g. a component ID passed as the
		// design.
		if (e != null && !local(e).equals("design")) {
			fail(design, design);
			return null;
		}
		return e;
	}

	/** @return the instance name: of the componentInstance the ID names, or the string as given */
	private synchronized String instanceName(String instance) {
		// An ID of anything other than a componentInstance, or a string that is no ID, is taken as
		// a name as it stands.
		Handle h = instance == null ? null : handles.get(instance);
		if (h != null && local(h.element).equals("componentInstance"))
			return text(child(h.element, "instanceName"));
		return instance;
	}

	/** @return a new element of the name, in the parent's namespace, appended before its vendorExtensions */
	private static Element make(Element parent, String name, String text) {
		// The parent's prefix and namespace are reused, so the new element prints like its
		// siblings.
		String prefix = parent.getPrefix() == null ? "" : parent.getPrefix() + ":";
		Element e = parent.getOwnerDocument().createElementNS(parent.getNamespaceURI(), prefix + name);
		if (text != null)
			e.appendChild(parent.getOwnerDocument().createTextNode(text));
		Element before = null;
		// The loop keeps the last vendorExtensions child. With none, insertBefore with null
		// appends at the end.
		for (Element k : XMLDocument.getChildElements(parent))
			if (local(k).equals("vendorExtensions"))
				before = k;
		parent.insertBefore(e, before);
		return e;
	}

	/** @return the child container of the name, made if missing */
	private static Element container(Element parent, String name) {
		Element c = child(parent, name);
		return c != null ? c : make(parent, name, null);
	}

	/** Sets the attribute in the element's namespace (if not null). */
	private static void attribute(Element e, String name, String value) {
		// A null value leaves any existing attribute as it was. setVlnv relies on this for null
		// parts. The attribute takes the element's namespace and prefix.
		if (value == null)
			return;
		String prefix = e.getPrefix() == null ? "" : e.getPrefix() + ":";
		e.setAttributeNS(e.getNamespaceURI(), prefix + name, value);
	}

	/** Writes the name (under the name element given), displayName and description given. */
	private static void nameGroup(Element e, String nameElement, String name, String displayName, String description) {
		// The name element is always written, empty when no name is given. displayName and
		// description are written only when not empty.
		make(e, nameElement, name == null ? "" : name);
		if (displayName != null && displayName.length() > 0)
			make(e, "displayName", displayName);
		if (description != null && description.length() > 0)
			make(e, "description", description);
	}

	/** The reference gets the VLNV (vendor, library, name, version attributes). */
	private static boolean setVlnv(Element ref, String[] vlnv) {
		// With fewer than four parts the reference is left unchanged.
		if (vlnv == null || vlnv.length < 4)
			return false;
		attribute(ref, "vendor", vlnv[0]);
		attribute(ref, "library", vlnv[1]);
		attribute(ref, "name", vlnv[2]);
		attribute(ref, "version", vlnv[3]);
		return true;
	}

	private Element activeInterface(Element parent, String kind, String component, String bus, String path) {
		Element e = make(parent, kind, null);
		attribute(e, "componentRef", instanceName(component));
		attribute(e, "busRef", bus);
		attribute(e, "path", path);
		return e;
	}

	/** @return whether the interfaces are those given (a null second interface is not compared) */
	private boolean joins(Element first, Element second, String component1, String bus1, String path1,
			String component2, String bus2, String path2) {
		return first != null && same(instanceName(component1), attr(first, "componentRef")) && same(bus1, attr(first, "busRef"))
				&& same(path1, attr(first, "path"))
				&& (second == null || same(instanceName(component2), attr(second, "componentRef"))
						&& same(bus2, attr(second, "busRef")) && same(path2, attr(second, "path")));
	}

	private synchronized String addMonitor(String design, String monitoredComponent, String monitoredBus,
			String monitoredPath, String monitorComponent, String monitorBus, String monitorPath, String name,
			String displayName, String description) throws RemoteException {
		Element root = designElement(design);
		if (root == null)
			return null;
		Element connection = make(container(root, "interconnections"), "monitorInterconnection", null);
		nameGroup(connection, "name", name, displayName, description);
		activeInterface(connection, "monitoredActiveInterface", monitoredComponent, monitoredBus, monitoredPath);
		activeInterface(connection, "monitorInterface", monitorComponent, monitorBus, monitorPath);
		return id(connection, null);
	}

	/** Removes the monitor interface from the monitor interconnection, and the interconnection when it has none left. */
	private synchronized boolean removeMonitor(String design, String monitoredComponent, String monitoredBus,
			String monitoredPath, String monitorComponent, String monitorBus, String monitorPath) throws RemoteException {
		Element root = designElement(design);
		if (root == null)
			return false;
		for (Element connection : all(root, "interconnections", "monitorInterconnection")) {
			// The monitored side is compared first, and interconnections monitoring another
			// interface are skipped whole.
			if (!joins(child(connection, "monitoredActiveInterface"), null, monitoredComponent, monitoredBus,
					monitoredPath, null, null, null))
				continue;
			// Only the first matching monitor interface is removed. The interconnection goes with
			// its last monitor interface.
			for (Element monitor : all(connection, "monitorInterface"))
				if (joins(monitor, null, monitorComponent, monitorBus, monitorPath, null, null, null)) {
					drop(monitor);
					if (all(connection, "monitorInterface").length == 0)
						drop(connection);
					return true;
				}
		}
		fail(design, monitoredComponent + "." + monitoredBus + " - " + monitorComponent + "." + monitorBus);
		return false;
	}

	/** @return the design's ad-hoc connection the ID or name gives, or null (recorded as a failure) */
	private synchronized Element adHocConnection(String design, String connection) throws RemoteException {
		Element root = designElement(design);
		if (root == null)
			return null;
		// An ID of an adHocConnection is used directly. Any other string is taken as the
		// connection's name in the design.
		Handle h = connection == null ? null : handles.get(connection);
		if (h != null && local(h.element).equals("adHocConnection"))
			return h.element;
		Element e = named(all(root, "adHocConnections", "adHocConnection"), "name", connection);
		if (e == null)
			fail(design, connection);
		return e;
	}

	private static Element portReference(Element connection, String kind, String component, String port, String left,
			String right) {
		Element e = make(connection, kind, null);
		attribute(e, "componentRef", component);
		attribute(e, "portRef", port);
		attribute(e, "left", left);
		attribute(e, "right", right);
		return e;
	}

	/** Removes the element from its document and forgets its ID. */
	private synchronized boolean drop(Element e) {
		// Only the ID the element has with no instance is forgotten. The editing methods hand out
		// their IDs that way.
		e.getParentNode().removeChild(e);
		String id = handleIds.remove(new Handle(e, null));
		if (id != null)
			handles.remove(id);
		return true;
	}

	/**
	 * @return the design configuration's interconnectionConfiguration of the interconnection
	 *         (ID or name), made if asked; null (recorded as a failure) without a design configuration
	 */
	private synchronized Element interconnectionConfiguration(String design, String interconnection, boolean make)
			throws RemoteException {
		if (designElement(design) == null)
			return null;
		Handle h = interconnection == null ? null : handles.get(interconnection);
		// An ID is turned into the interconnection's name. Any other string is taken as the name
		// itself.
		String name = h != null ? text(child(h.element, "name")) : interconnection;
		Element configuration = designConfiguration();
		if (configuration == null) {
			fail(design, "designConfiguration");
			return null;
		}
		// Matched by the text of interconnectionRef, read without an instance.
		for (Element c : all(configuration, "interconnectionConfiguration"))
			if (name != null && name.equals(value(child(c, "interconnectionRef"), null)))
				return c;
		if (!make)
			return null;
		Element c = make(configuration, "interconnectionConfiguration", null);
		// A null name gives an empty interconnectionRef.
		make(c, "interconnectionRef", name);
		return c;
	}

	/**
	 * @return the design configuration of the current design: the first document in the design's
	 *         directory whose designRef names the design, or null
	 */
	private synchronized Element designConfiguration() {
		if (currentDesign == null || designRoot == null || currentDesign.getObjectLocation() == null)
			return null;
		String designVlnv = vlnvString(rootVlnv(designRoot));
		File[] files = new File(currentDesign.getObjectLocation()).listFiles();
		if (files == null)
			return null;
		java.util.Arrays.sort(files);
		for (File file : files) {
			if (!file.isFile() || !file.getName().toLowerCase().endsWith(".xml"))
				continue;
			String path = file.getAbsolutePath();
			Element root = libraryRoots.get(path);
			if (root == null) {
				try {
					root = new XMLDocument(path).getRoot();
				} catch (Exception e) {
					// A file that does not parse is skipped without a failure.
					continue;
				}
			}
			// A configuration without designRef gives the empty string. That never equals the VLNV
			// of a design, which always has three colons even when its parts are null.
			if (local(root).equals("designConfiguration") && designVlnv.equals(vlnvString(vlnv(child(root, "designRef"))))) {
				// Only the matching document is cached, so edits to it, such as abstractor
				// instances, persist across calls. Non-matching files are parsed again on every
				// search.
				libraryRoots.put(path, root);
				return root;
			}
		}
		return null;
	}

	/** @return the view elements of the component or abstractor, filtered by the instance's view as asked */
	private synchronized String[] views(String id, boolean filtered) throws RemoteException {
		Handle h = handle(id);
		if (h == null)
			return null;
		Element[] views = all(h.element, "model", "views", "view");
		String selected = filtered && h.instance != null ? instanceView(h.instance) : null;
		// With no view selected (not filtered, no instance, or no view given to the instance)
		// every view is returned.
		if (selected == null)
			return ids(views, h.instance);
		List<String> list = new ArrayList<String>();
		for (Element view : views)
			if (selected.equals(text(child(view, "name"))))
				list.add(id(view, h.instance));
		return list.toArray(new String[list.size()]);
	}

	/** @return the view the design configuration (or an abstractor instance's viewName) gives the instance, or null */
	private synchronized String instanceView(Element instance) {
		// An abstractor instance names its view itself. A component instance's view comes from the
		// configuration's viewConfiguration with the same instanceName.
		if (child(instance, "viewName") != null)
			return text(child(instance, "viewName"));
		// The configuration may be null. all() then gives no elements and the result is null.
		Element configuration = designConfiguration();
		String name = text(child(instance, "instanceName"));
		for (Element view : all(configuration, "viewConfiguration"))
			if (name != null && name.equals(text(child(view, "instanceName"))))
				return text(child(view, "viewName"));
		return null;
	}

	/** @return the port's mode elements (onMaster, onSlave, onSystem) for the interface mode */
	private static Element[] modes(Element port, String mode) {
		// "master" gives onMaster. Only the first letter is upper-cased, so "Master" gives the
		// same.
		String name = "on" + Character.toUpperCase(mode.charAt(0)) + mode.substring(1);
		// A port with neither wire nor transactional has no modes.
		Element style = child(port, "wire") != null ? child(port, "wire") : child(port, "transactional");
		return all(style, name);
	}

	/** @return the ID of the mode {vendor, library, name, version, logicalName, mode} names, or null (a failure) */
	private synchronized String modeID(String[] path) throws RemoteException {
		// Fewer than six entries, or no mode, is recorded as a failure with the entries joined by
		// colons.
		if (path == null || path.length < 6 || path[5] == null || path[5].length() == 0)
			return fail(null, vlnvString(path));
		Element definition = library(path, SpiritObjectTypes.ABSTRACTION_DEF, true);
		if (definition == null)
			return null;
		Element port = named(all(definition, "ports", "port"), "logicalName", path[4]);
		Element[] found = port == null ? new Element[0] : modes(port, path[5]);
		// Only the first mode found is used.
		return found.length == 0 ? fail(null, vlnvString(path)) : id(found[0], null);
	}

	// ==================================================================
	// IDs

	/** An element, and the component instance it was reached through (null: as its document holds it). */
	private static final class Handle {
		final Element element;
		final Element instance;

		Handle(Element element, Element instance) {
			this.element = element;
			this.instance = instance;
		}

		/**
		 * Equality is by identity of both nodes, not by DOM content. Two elements with equal
		 * markup are different handles, and a null instance equals only a null instance.
		 */
		@Override
		public boolean equals(Object o) {
			return o instanceof Handle && ((Handle) o).element == element && ((Handle) o).instance == instance;
		}

		/**
		 * Matches equals. identityHashCode of null is 0, so a handle without an instance hashes by
		 * its element alone.
		 */
		@Override
		public int hashCode() {
			return System.identityHashCode(element) * 31 + System.identityHashCode(instance);
		}
	}

	/**
	 * IDs are the element's local name, a colon and a counter that only grows. For example, the
	 * third new ID, given to a register, is "register:3". The same element reached through the
	 * same instance always gets the same ID back. Reached through another instance, or with none,
	 * it gets a new one. setCurrentDesign does not reset the counter, so one delegate never hands
	 * out the same ID twice.
	 */
	private synchronized String id(Element e, Element instance) {
		if (e == null)
			return null;
		Handle handle = new Handle(e, instance);
		String id = handleIds.get(handle);
		if (id == null) {
			id = local(e) + ":" + (++nextId);
			handles.put(id, handle);
			handleIds.put(handle, id);
		}
		return id;
	}

	private String[] ids(Element[] elements, Element instance) {
		String[] result = new String[elements.length];
		for (int i = 0; i < elements.length; i++)
			result[i] = id(elements[i], instance);
		return result;
	}

	/**
	 * A null or unknown ID is recorded as a failure whose message is the ID itself, and it throws
	 * in the fail mode. Every getter taking an ID passes through here. IDs are never reused, so an
	 * ID from an earlier design never reads another element.
	 */
	private synchronized Handle handle(String id) throws RemoteException {
		Handle h = id == null ? null : handles.get(id);
		if (h == null)
			fail(id, id);
		return h;
	}

	private Element el(String id) throws RemoteException {
		Handle h = handle(id);
		return h == null ? null : h.element;
	}

	/** Records a failure on the ID; in the failure mode "fail" it is thrown. */
	private String fail(String id, String what) throws RemoteException {
		// A null message becomes the text "null". The failure is counted before the mode is
		// checked, so getErrorMessage and getWarningCount see it even when it is thrown. Without
		// init, or in a mode other than fail or warning, the message is logged as an error.
		// Returning null lets callers write return fail(...) for a missing result.
		String message = String.valueOf(what);
		error(id, message);
		// The exception goes back through RMI to the generator and ends its call, so nothing after
		// this line runs.
		if (failureMode != null && failureMode.equals(ApiFailureMode.fail))
			throw new RemoteException(message);
		if (failureMode != null && failureMode.equals(ApiFailureMode.warning))
			PxLog.warn(this, message);
		else
			PxLog.error(this, message);
		return null;
	}

	/**
	 * errors keeps only the latest message per ID, while failureCounts adds every failure up. A
	 * null ID is a valid key for failures not tied to an ID.
	 */
	private synchronized void error(String id, String message) {
		errors.put(id, message);
		Integer count = failureCounts.get(id);
		failureCounts.put(id, Integer.valueOf(count == null ? 1 : count.intValue() + 1));
	}

	// ==================================================================
	// reading

	/** @return the elements reached from the element through the path of child names ("*": any child) */
	private static Element[] all(Element e, String... path) {
		// Walks the path one level at a time in document order. A null start gives an empty array.
		// An empty path gives the start element itself, which refTo relies on when the reference
		// attribute sits on the element the ID names.
		List<Element> current = new ArrayList<Element>();
		if (e != null)
			current.add(e);
		for (String name : path) {
			List<Element> next = new ArrayList<Element>();
			for (Element c : current)
				for (Element k : XMLDocument.getChildElements(c))
					if (name.equals("*") || name.equals(local(k)))
						next.add(k);
			current = next;
		}
		return current.toArray(new Element[current.size()]);
	}

	private static Element child(Element e, String... path) {
		// The first element on the path, or null. With an empty path this is the element itself.
		Element[] found = all(e, path);
		return found.length == 0 ? null : found[0];
	}

	private static String local(Node n) {
		// When the DOM was built without namespaces, the node name after its prefix is used, e.g.
		// "spirit:port" gives "port". A name without a colon is kept whole, because indexOf gives
		// -1.
		return n.getLocalName() != null ? n.getLocalName() : n.getNodeName().substring(n.getNodeName().indexOf(':') + 1);
	}

	/** @return the attribute with the local name (any namespace), or null */
	private static String attr(Element e, String name) {
		if (e == null)
			return null;
		// The namespace is ignored, so "spirit:id" and "id" both match "id". With both present,
		// the first in map order wins.
		NamedNodeMap map = e.getAttributes();
		for (int i = 0; i < map.getLength(); i++)
			if (name.equals(local(map.item(i))))
				return map.item(i).getNodeValue();
		return null;
	}

	private static String text(Element e) {
		// Includes the text of descendant elements, trimmed. A missing element gives null, so
		// getters return null rather than an empty string.
		return e == null ? null : e.getTextContent().trim();
	}

	/** @return the element's configured value in the instance, or its text */
	private static String value(Element e, Element instance) {
		Element configured = configured(e, instance, false);
		return text(configured != null ? configured : e);
	}

	/** @return the instance's configurableElementValue for the element's id (made if asked), or null */
	private static Element configured(Element e, Element instance, boolean make) {
		// attr accepts a null element, so the id may be read before the null check.
		String id = attr(e, "id");
		if (e == null || instance == null || id == null)
			return null;
		for (Element v : all(instance, "configurableElementValues", "configurableElementValue"))
			if (id.equals(attr(v, "referenceId")))
				return v;
		if (!make)
			return null;
		Element values = child(instance, "configurableElementValues");
		String ns = instance.getNamespaceURI();
		String prefix = instance.getPrefix() == null ? "" : instance.getPrefix() + ":";
		// The container is made on the first write and placed before vendorExtensions, as make
		// does, so vendorExtensions stays the instance's last child.
		if (values == null) {
			values = instance.getOwnerDocument().createElementNS(ns, prefix + "configurableElementValues");
			Element before = null;
			for (Element k : XMLDocument.getChildElements(instance))
				if (local(k).equals("vendorExtensions"))
					before = k;
			instance.insertBefore(values, before);
		}
		Element v = instance.getOwnerDocument().createElementNS(ns, prefix + "configurableElementValue");
		// The referenceId ties the new value to the element's id. value() finds it by this
		// attribute on later reads.
		v.setAttributeNS(ns, prefix + "referenceId", id);
		values.appendChild(v);
		return v;
	}

	/** @return the element that holds the value: the element, or its value child */
	private static Element valueElement(Element e) {
		// An element with a value child is read and written through that child. A
		// configurableElementValue is always used itself.
		Element v = child(e, "value");
		return v != null && !local(e).equals("configurableElementValue") ? v : e;
	}

	private static boolean bool(String s) {
		// Only "true", in any case and with surrounding blanks, counts. "1" or a missing element
		// or attribute gives false.
		return s != null && s.trim().equalsIgnoreCase("true");
	}

	private static float flt(String s) {
		// A missing or blank value reads as 0. Other text goes to Float.parseFloat, and its
		// NumberFormatException reaches the caller.
		return s == null || s.trim().length() == 0 ? 0f : Float.parseFloat(s.trim());
	}

	/** @return the number of an IP-XACT integer (0x, 'h, # hexadecimal; K, M, G, T suffixes), or null if it is none */
	private static BigInteger num(String s) {
		if (s == null)
			return null;
		// Underscores are digit separators and are removed first. Example results: "4K" gives
		// 4096, "2M" gives 2097152, "0x10" gives 16, "#FF" gives 255, "1_000" gives 1000.
		String t = s.trim().replace("_", "");
		BigInteger scale = BigInteger.ONE;
		// A lone letter such as "K" is not taken as a suffix and fails to parse, giving null.
		if (t.length() > 1) {
			int shift = "KMGT".indexOf(Character.toUpperCase(t.charAt(t.length() - 1)));
			// The suffix scales by 2 to the power 10, 20, 30 or 40. On the 0x, # and quoted forms
			// the last letter stays in place, so "0x4K" does not parse and gives null.
			if (shift >= 0 && !(t.startsWith("0x") || t.startsWith("0X") || t.startsWith("#") || t.contains("'"))) {
				scale = BigInteger.ONE.shiftLeft(10 * (shift + 1));
				t = t.substring(0, t.length() - 1);
			}
		}
		try {
			if (t.startsWith("0x") || t.startsWith("0X"))
				return new BigInteger(t.substring(2), 16).multiply(scale);
			if (t.startsWith("#"))
				return new BigInteger(t.substring(1), 16).multiply(scale);
			int quote = t.indexOf('\'');
			// The quoted form takes its radix from the letter after the quote (h 16, b 2, o 8,
			// anything else 10). It is never scaled, and the width before the quote is not read.
			// For example, "8'hFF" gives 255 and "4'b1010" gives 10.
			if (quote >= 0 && quote + 1 < t.length()) {
				char base = Character.toLowerCase(t.charAt(quote + 1));
				int radix = base == 'h' ? 16 : base == 'b' ? 2 : base == 'o' ? 8 : 10;
				return new BigInteger(t.substring(quote + 2), radix);
			}
			return new BigInteger(t).multiply(scale);
		} catch (NumberFormatException e) {
			return null;
		}
	}

	private synchronized String[] kids(String id, String... path) throws RemoteException {
		Handle h = handle(id);
		return h == null ? null : ids(all(h.element, path), h.instance);
	}

	private synchronized String kid(String id, String... path) throws RemoteException {
		Handle h = handle(id);
		return h == null ? null : id(child(h.element, path), h.instance);
	}

	/** @return the children on the path; with a name, only those whose name child has it */
	private synchronized String[] namedKids(String id, String name, String... path) throws RemoteException {
		Handle h = handle(id);
		if (h == null)
			return null;
		List<String> list = new ArrayList<String>();
		for (Element e : all(h.element, path))
			if (name == null || name.length() == 0 || name.equals(text(child(e, "name"))))
				list.add(id(e, h.instance));
		return list.toArray(new String[list.size()]);
	}

	/** @return the (configured) value of the first element on the path */
	private synchronized String txt(String id, String... path) throws RemoteException {
		Handle h = handle(id);
		return h == null ? null : value(child(h.element, path), h.instance);
	}

	private synchronized String[] texts(String id, String... path) throws RemoteException {
		Handle h = handle(id);
		return h == null ? null : texts(h, h.element, path);
	}

	private String[] texts(Handle h, Element e, String... path) {
		Element[] found = all(e, path);
		String[] result = new String[found.length];
		for (int i = 0; i < found.length; i++)
			result[i] = value(found[i], h.instance);
		return result;
	}

	/** @return the attribute of the element at the path */
	private synchronized String at(String id, String name, String... path) throws RemoteException {
		Element e = el(id);
		return e == null ? null : attr(child(e, path), name);
	}

	private synchronized String[] attrs(String id, String... names) throws RemoteException {
		Element e = el(id);
		if (e == null)
			return null;
		String[] result = new String[names.length];
		for (int i = 0; i < names.length; i++)
			result[i] = attr(e, names[i]);
		return result;
	}

	/** @return componentRef and busRef of each element named, in turn */
	private synchronized String[] refs(String id, String name) throws RemoteException {
		Element e = el(id);
		if (e == null)
			return null;
		List<String> list = new ArrayList<String>();
		for (Element i : all(e, name))
			addRefs(list, i);
		return list.toArray(new String[list.size()]);
	}

	private static void addRefs(List<String> list, Element e) {
		list.add(attr(e, "componentRef"));
		list.add(attr(e, "busRef"));
	}

	/** @return vendor, library, name and version of a reference (its attributes) */
	private static String[] vlnv(Element ref) {
		return ref == null ? null : new String[] { attr(ref, "vendor"), attr(ref, "library"), attr(ref, "name"), attr(ref, "version") };
	}

	private synchronized String[] refVlnv(String id, String ref) throws RemoteException {
		Element e = el(id);
		return e == null ? null : vlnv(child(e, ref));
	}

	/** @return vendor, library, name and version of a library object (the children of its root) */
	private static String[] rootVlnv(Element root) {
		return root == null ? null : new String[] { text(child(root, "vendor")), text(child(root, "library")),
				text(child(root, "name")), text(child(root, "version")) };
	}

	/**
	 * Joins the parts with colons, e.g. {v, l, n, 1.0} gives "v:l:n:1.0". A null array gives the
	 * empty string, and null parts print as "null".
	 */
	private static String vlnvString(String[] vlnv) {
		StringBuilder sb = new StringBuilder();
		for (int i = 0; vlnv != null && i < vlnv.length; i++)
			sb.append(i == 0 ? "" : ":").append(vlnv[i]);
		return sb.toString();
	}

	private static Element root(Element e) {
		// Lookups by name start here, so they search the whole document of the component or
		// abstractor, not only below the element.
		return e.getOwnerDocument().getDocumentElement();
	}

	private static Element named(Element[] elements, String nameChild, String name) {
		// The first element in order wins. A null name matches nothing.
		for (Element e : elements)
			if (name != null && name.equals(text(child(e, nameChild))))
				return e;
		return null;
	}

	private static void descendants(Element e, String name, List<Element> found) {
		// Depth-first in document order. The element itself is not included.
		for (Element k : XMLDocument.getChildElements(e)) {
			if (local(k).equals(name))
				found.add(k);
			descendants(k, name, found);
		}
	}

	/** @return the element named so under the path from the root of the element's document */
	private synchronized String byName(Handle h, String name, String... path) throws RemoteException {
		// A name that no element has gives null in its place and records a failure under the
		// element's ID. namesTo and getCpuAddressSpaceIDs keep such nulls in their arrays.
		Element target = named(all(root(h.element), path), "name", name);
		return target != null ? id(target, h.instance) : fail(id(h.element, h.instance), name);
	}

	/** @return the element that the attribute of the element at refPath names (by name, under path from the root) */
	private synchronized String refTo(String id, String[] refPath, String attribute, String... path) throws RemoteException {
		Handle h = handle(id);
		if (h == null)
			return null;
		Element ref = child(h.element, refPath);
		// No reference element means no target, and no failure is recorded.
		if (ref == null)
			return null;
		return byName(h, attr(ref, attribute), path);
	}

	/** @return the elements that the texts of the elements at refPath name (by name, under path from the root) */
	private synchronized String[] namesTo(String id, String[] refPath, String... path) throws RemoteException {
		Handle h = handle(id);
		if (h == null)
			return null;
		List<String> list = new ArrayList<String>();
		// The reference texts are read through the instance, so configured names are followed.
		for (Element r : all(h.element, refPath))
			list.add(byName(h, value(r, h.instance), path));
		return list.toArray(new String[list.size()]);
	}

	/** @return the interface mode element of a bus interface */
	private static Element mode(Element busInterface) {
		// Returns the first child that is one of the seven interface modes. Other children such as
		// busType or portMaps are passed over.
		for (Element k : XMLDocument.getChildElements(busInterface)) {
			String name = local(k);
			if (name.equals("master") || name.equals("slave") || name.equals("system") || name.equals("mirroredMaster")
					|| name.equals("mirroredSlave") || name.equals("mirroredSystem") || name.equals("monitor"))
				return k;
		}
		return null;
	}

	private static Element service(Element e) {
		// The element itself when it is a service, otherwise its transactional/service.
		return local(e).equals("service") ? e : child(e, "transactional", "service");
	}

	/** @return the cellFunction or cellClass of a drive or load constraint */
	private static Element cell(Element constraint) {
		Element spec = child(constraint, "cellSpecification");
		// cellFunction is preferred to cellClass.
		Element cell = child(spec, "cellFunction");
		return cell != null ? cell : child(spec, "cellClass");
	}

	private synchronized String[] cellType(String id) throws RemoteException {
		Element e = el(id);
		if (e == null)
			return null;
		Element cell = cell(e);
		return new String[] { cell == null ? null : local(cell), attr(child(e, "cellSpecification"), "cellStrength") };
	}

	private synchronized BigInteger[] range(String id, String... path) throws RemoteException {
		Handle h = handle(id);
		if (h == null)
			return null;
		Element vector = child(h.element, path);
		if (vector == null)
			return null;
		return new BigInteger[] { num(value(child(vector, "left"), h.instance)), num(value(child(vector, "right"), h.instance)) };
	}

	private synchronized BigInteger[] nums(String id, String name) throws RemoteException {
		Handle h = handle(id);
		if (h == null)
			return null;
		Element[] found = all(h.element, name);
		BigInteger[] result = new BigInteger[found.length];
		for (int i = 0; i < found.length; i++)
			result[i] = num(value(found[i], h.instance));
		return result;
	}

	private static String xml(Node node) {
		if (node == null)
			return null;
		try {
			// The output has no XML declaration. Transformer failures are logged and give null.
			Transformer transformer = TransformerFactory.newInstance().newTransformer();
			transformer.setOutputProperty(OutputKeys.OMIT_XML_DECLARATION, "yes");
			StringWriter out = new StringWriter();
			transformer.transform(new DOMSource(node), new StreamResult(out));
			return out.toString();
		} catch (Exception e) {
			PxLog.exception(PxTGIDelegate.class, e);
			return null;
		}
	}

	// ==================================================================
	// the library

	/** @return the ID of the object the instance's reference names; what is reached from it is configured by the instance */
	private String instanceTarget(String id, String ref, SpiritObjectTypes type) throws RemoteException {
		// The root gets an ID tied to the instance, so everything reached from it reads and writes
		// that instance's configured values. A component used by two instances therefore gives two
		// different IDs.
		Element instance = el(id);
		if (instance == null)
			return null;
		Element root = library(vlnv(child(instance, ref)), type, true);
		return root == null ? null : id(root, instance);
	}

	/** @return the root element of the library object with the VLNV, found through the current design's project */
	private synchronized Element library(String[] vlnv, SpiritObjectTypes type, boolean report) throws RemoteException {
		// Fewer than four parts means no lookup and no failure.
		if (vlnv == null || vlnv.length < 4)
			return null;
		VLNVT identifier = VLNVTFactory.getVLNVTIdentifier(vlnv[0], vlnv[1], vlnv[2], vlnv[3], type.toString());
		PxProject project = currentDesign != null ? currentDesign.getProject() : null;
		PxDirectories directories = project != null ? project.getPxDirectories() : null;
		// A document registered with registerVLNV is found before the project's directories. Only
		// the first four entries form the key, e.g. "v:l:n:1.0", so a longer array such as the one
		// modeID gets (logicalName and mode after the version) still matches.
		String path = registered.get(vlnvString(java.util.Arrays.copyOf(vlnv, 4)));
		if (path == null)
			path = directories != null ? directories.getObjectPath(identifier) : null;
		// With report false a miss is silent. Callers that try several object types rely on this
		// and record one failure themselves.
		if (path == null) {
			if (report)
				fail(null, vlnvString(vlnv));
			return null;
		}
		// There is one DOM per file. Every ID into a document and every edit of it share that DOM
		// until setCurrentDesign clears the cache; the file is then read again and edits made in
		// memory are gone.
		Element root = libraryRoots.get(path);
		if (root == null) {
			try {
				root = new XMLDocument(path).getRoot();
			} catch (Exception e) {
				if (report)
					fail(null, path + ": " + e.getMessage());
				return null;
			}
			libraryRoots.put(path, root);
		}
		return root;
	}

	// ==================================================================
	// writing

	/** Sets the value of the element at the path (the instance's configured value, if it is configurable). */
	private synchronized boolean set(String id, String value, String... path) throws RemoteException {
		Handle h = handle(id);
		if (h == null)
			return false;
		Element target = child(h.element, path);
		// A missing target is not created. The failure is recorded under the ID and names the last
		// step of the path.
		if (target == null) {
			fail(id, path[path.length - 1]);
			return false;
		}
		return write(h, target, value);
	}

	/**
	 * When the target has an id attribute and the handle has an instance, the write goes to that
	 * instance's configurableElementValue, which is made if missing. The library document then
	 * stays as it was, and each instance keeps its own value. All children of the written element
	 * are replaced by one text node, and a null value leaves it empty. Always returns true.
	 */
	private boolean write(Handle h, Element target, String value) {
		Element configured = configured(target, h.instance, true);
		Element e = configured != null ? configured : target;
		while (e.getFirstChild() != null)
			e.removeChild(e.getFirstChild());
		if (value != null)
			e.appendChild(e.getOwnerDocument().createTextNode(value));
		return true;
	}

	private synchronized boolean setRange(String id, BigInteger[] range, String... path) throws RemoteException {
		Handle h = handle(id);
		if (h == null)
			return false;
		Element vector = child(h.element, path);
		// Both left and right must already exist, since nothing is created here. left is written
		// before right.
		if (vector == null || range == null || range.length < 2 || child(vector, "left") == null || child(vector, "right") == null) {
			fail(id, path[path.length - 1]);
			return false;
		}
		return write(h, child(vector, "left"), range[0].toString()) && write(h, child(vector, "right"), range[1].toString());
	}

	/** Removes the element (of the kind named) from its document. */
	private synchronized boolean remove(String id, String kind) throws RemoteException {
		Handle h = handle(id);
		if (h == null)
			return false;
		// Only an element of the kind named is removed, so passing another kind of ID fails
		// without changing the document.
		if (!local(h.element).equals(kind) || h.element.getParentNode() == null) {
			fail(id, kind);
			return false;
		}
		h.element.getParentNode().removeChild(h.element);
		// The handle is forgotten together with its instance, so the ID given no longer resolves.
		// Other IDs of the same element are kept.
		handleIds.remove(h);
		handles.remove(id);
		return true;
	}
}
