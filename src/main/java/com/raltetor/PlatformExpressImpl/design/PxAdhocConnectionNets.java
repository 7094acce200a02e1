/*
 * Groups a design's adhoc connections into nets. At construction, RTL connections that have
 * internal port references are assigned in design order. Each one joins every existing net that
 * accepts it, merging those nets when there are several, or else starts a new net. Conflicts
 * reported by a net stop the grouping and are kept in the nets log. Separately, getHDLConnections
 * walks all adhoc connections and returns the distinct port references of each group of
 * connections linked through equal references.
 */
package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.design.PxAdhocConnection;
import com.raltetor.PlatformExpress.design.PxExternalPortReference;
import com.raltetor.PlatformExpress.design.PxInternalPortReference;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Stack;

public class PxAdhocConnectionNets {

	/**
	 * Ids start at 1 and only increase; ids of nets removed by merging are not reused.
	 */
	private Integer lastNetId = 0;
	private LinkedHashMap<Integer, PxAdhocConnectionNet> nets = new LinkedHashMap<Integer, PxAdhocConnectionNet>();
	private PxCommonDesign design;
	private List<PxAdhocConnection> rtlConnections = new ArrayList<PxAdhocConnection>();
	/**
	 * Collects connection names that blocked assignment or merging; callers read it through
	 * getNetsLog after construction.
	 */
	private PxAdhocConnectionNetsLog netsLog;

	public PxAdhocConnectionNets(PxCommonDesign design) {
		this.design = design;
		this.netsLog = new PxAdhocConnectionNetsLog();
		build();
	}
	
	private void build(){
		collectRtlConnections();
		// With no qualifying connection, no net is created and the log stays empty; this return
		// also keeps assignConnectionsToNets from reading index 0 of an empty list.
		if (this.rtlConnections.isEmpty())
			return;
		assignConnectionsToNets();
	}

	private void collectRtlConnections() {
		for (PxAdhocConnection connection : design.getAdhocConnections()) {
			// The cast assumes every adhoc connection of the design is a PxAdhocConnectionImpl.
			if (((PxAdhocConnectionImpl) connection).getAdhocConnectionType().compareTo(PxAdhocConnectionType.RTL) == 0) {
				if (!connection.getInternalPortReferences().isEmpty())
					this.rtlConnections.add(connection);
			}
		}
	}

	private void assignConnectionsToNets() {
		PxAdhocConnection connection = this.rtlConnections.get(0);
		this.createNet(connection);
		for (int i = 1; i < this.rtlConnections.size(); i++) {//Skip the first one
			connection = this.rtlConnections.get(i);
			// Each later connection is tested against every net, and all nets that accept it are
			// collected; for example, a connection touching ports of nets 2 and 5 gives [2, 5],
			// and those nets are merged.
			List<Integer> networksToMerge = new ArrayList<Integer>();
			Object[] netIds = nets.keySet().toArray();
			for (int j = 0; j < netIds.length; j++) {//Loop through all existing networks to check if this connection can belong to any of them
				PxAdhocConnectionNet network = nets.get(netIds[j]); 
				if (network.canAddAdhocConnection(connection))
					networksToMerge.add((Integer)netIds[j]);
				else {
					// swapLog hands back the net's log from the failed check. If that log names
					// connections, they are copied to the shared log and the whole assignment
					// stops, leaving the remaining connections unassigned.
					PxAdhocConnectionNetsLog log = network.swapLog();
					if (log.hasConnectionNames()) {
						log.copyTo(this.netsLog);
						return;
					}
				}
			}
			if (!networksToMerge.isEmpty()) {//Handle multiple networks if they overlap
				if (networksToMerge.size() == 1)
					nets.get(networksToMerge.get(0)).addConnection(connection);
				else
					mergeNets(networksToMerge.toArray(new Integer[networksToMerge.size()]), connection);
			}
			else
				this.createNet(connection);
		}
	}

	private void mergeNets(Integer[] netIds, PxAdhocConnection connection) {

		// The first listed net absorbs the others; checking stops at the first conflicting
		// connection name.
		PxAdhocConnectionNet network = nets.get(netIds[0]);
		String nameInError = null;
		for (int i = 1; i < netIds.length && nameInError == null; i++)
			nameInError = network.canMergeNetwork(nets.get(netIds[i]), connection);

		// On conflict nothing is merged, and the triggering connection is added to no net.
		if (nameInError != null) {
			this.netsLog.addConnectionName(nameInError);
			return;
		}

		for (int i = 1; i < netIds.length; i++) {
			PxAdhocConnectionNet networkToAdd = nets.get(netIds[i]);
			for (String name : networkToAdd.getAdhocConnectionNames()) {
				// Connections are moved by name through the design, so each name held by a net
				// must resolve in the design.
				network.addConnection(this.design.getAdhocConnection(name));
			}
			// Absorbed nets are dropped, so their ids disappear from nets.
			nets.remove(netIds[i]);
		}

		// The triggering connection is added last, after all absorbed connections.
		network.addConnection(connection);
	}

	private void createNet(PxAdhocConnection connection) {
		this.lastNetId += 1;
		PxAdhocConnectionNet network = new PxAdhocConnectionNet(this.lastNetId, connection, design);
		nets.put(this.lastNetId, network);
	}

	public PxAdhocConnectionNetsLog getNetsLog() {
		return netsLog ;
	}
	
	public Collection<PxAdhocConnectionNet> getAllAdocConnectionNetworks(){
		// Read-only view backed by nets; callers cannot add or remove nets through it.
		return Collections.unmodifiableCollection(this.nets.values());
	}

	/**
	 * Unlike net building, this considers every adhoc connection, of any type. Connections are
	 * visited depth-first with a stack, and names in allConnectionNames mark visited ones, so each
	 * connection lands in exactly one group. For example, A(p,q), B(q,r) and C(s) yield [p,q,r]
	 * and [s].
	 */
	public List<List<PxExternalPortReference>> getHDLConnections() {

		List<List<PxExternalPortReference>> result = new ArrayList<List<PxExternalPortReference>>();
		List<String> allConnectionNames = new ArrayList<String>();
		Stack<PxAdhocConnection> connectionStack = new Stack<PxAdhocConnection>();

		for (PxAdhocConnection adhocConnection : design.getAdhocConnections()) {
			List<PxExternalPortReference> refs = new ArrayList<PxExternalPortReference>();
			if (allConnectionNames.contains(adhocConnection.getName()))
				continue;
			connectionStack.push(adhocConnection);
			allConnectionNames.add(adhocConnection.getName());
			while (!connectionStack.isEmpty()) {
				PxAdhocConnection ac = connectionStack.pop();
				List<PxExternalPortReference> portRefs = new ArrayList<PxExternalPortReference>();
				// Internal references are added before external ones, which sets the order inside
				// each group list.
				portRefs.addAll(ac.getInternalPortReferences());
				portRefs.addAll(ac.getExternalPortReferences());
				
				addUniqueReferences(refs, portRefs);
				addConnectedReferences(portRefs, connectionStack, allConnectionNames);
			}
			result.add(refs);
		}
		return result;
	}

	private static void addUniqueReferences(List<PxExternalPortReference> toList, List<PxExternalPortReference> fromList) {
		for (PxExternalPortReference reference : fromList) {
			// contains uses equals, so a reference shared by several connections appears once; the
			// cost grows with the square of the group size.
			if (!toList.contains(reference))
				toList.add(reference);
		}
	}

	private void addConnectedReferences(List<PxExternalPortReference> portRefs, Stack<PxAdhocConnection> connectionStack,
			List<String> allConnectionNames) {
		for (PxExternalPortReference pr : portRefs) {
			expandReference(pr, connectionStack, allConnectionNames);
		}
	}

	private void expandReference(PxExternalPortReference pr, Stack<PxAdhocConnection> connectionStack,
			List<String> allConnectionNames) {
		allLoop: for (PxAdhocConnection adhocConnection : design.getAdhocConnections()) {
			if (allConnectionNames.contains(adhocConnection.getName()))
				continue;

			// Internal references also count as PxExternalPortReference, so this instanceof test
			// is what routes them to internal-only matching.
			if (pr instanceof PxInternalPortReference) {
				for (PxInternalPortReference internalPortReference : adhocConnection.getInternalPortReferences()) {
					if (pr.equals(internalPortReference)) {
						// Marking the name at once stops the same connection from being pushed
						// again through another reference.
						connectionStack.push(adhocConnection);
						allConnectionNames.add(adhocConnection.getName());
						continue allLoop;
					}
				}
				// Internal references are only matched against internal references
				continue;
			}
			// External references are matched only against other connections' external references.
			for (PxExternalPortReference externalPortReference : adhocConnection.getExternalPortReferences()) {
				if (pr.equals(externalPortReference)) {
					connectionStack.push(adhocConnection);
					allConnectionNames.add(adhocConnection.getName());
					continue allLoop;
				}
			}
		}
	}
}
