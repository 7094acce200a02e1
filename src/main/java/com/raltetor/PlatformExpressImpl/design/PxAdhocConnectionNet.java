/*
 * Groups ad hoc connections into a net, kept as a list of connection names that are looked up in
 * the design when needed, and decides whether a further connection may join. canAddAdhocConnection
 * compares the candidate's internal references (component and port) and external references
 * against those of every member. Matching names with compatible ranges let the candidate join. A
 * second out-port driver in a net that is already driven instead leaves a message in the shared
 * log, which callers take with swapLog before the next check. canMergeNetwork applies the same
 * single-driver rule when two nets would be joined.
 */
package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.design.PxAdhocConnection;
import com.raltetor.PlatformExpress.design.PxExternalPortReference;
import com.raltetor.PlatformExpress.design.PxInternalPortReference;
import com.raltetor.PlatformExpress.design.rtl.RTLDirection;
import com.raltetor.PlatformExpress.design.rtl.RTLPort;
import com.raltetor.PlatformExpressImpl.rtl.RTLPortImpl;

import java.util.ArrayList;
import java.util.List;

public class PxAdhocConnectionNet
{
	//List of the names of the connections in this net
	private List<String> adhocConnectionNames = new ArrayList<String>();
	//Reference back to the design
	private PxCommonDesign design;

	//If the net is driven by a network connection this object contains that name
	private String outPortConnectionName = null;
	
	//holds the log for the checks
	private PxAdhocConnectionNetsLog log = new PxAdhocConnectionNetsLog();

	//Message fragments, decoded once when the class is loaded
	private static final String[] STRINGS;

	/**
	 * Fills STRINGS once. Each chunk of the packed text goes through unmask and then decode. The
	 * first stage uses one key and the next stage uses another, and the character that follows
	 * each chunk gives the length of the next one.
	 */
	static
	{
		String[] decoded = new String[71];
		int count = 0;
		String packed = "";
		int packedLength = ""
				.length();
		char chunkLength = '\u001c';
		int offset = -1;
		outer: while (true)
		{
			int key = 49;
			offset++;
			String chunk = packed.substring(offset, offset + chunkLength);
			int stage = -1;
			while (true)
			{
				String value = decode(key, unmask(chunk));
				switch (stage)
				{
					case 0:
						decoded[count++] = value;
						if ((offset += chunkLength) < packedLength)
						{
							chunkLength = packed.charAt(offset);
							break;
						}
						STRINGS = decoded;
						break outer;
					default:
						decoded[count++] = value;
						if ((offset += chunkLength) < packedLength)
						{
							chunkLength = packed.charAt(offset);
							continue outer;
						}
						packed = "";
						packedLength = ""
								.length();
						chunkLength = 'F';
						offset = -1;
						break;
				}
				key = 93;
				offset++;
				chunk = packed.substring(offset, offset + chunkLength);
				stage = 0;
			}
		}
	}

	/**
	 * Initializes a new instance of the PxAdhocConnectionNet class with one
	 * initial ad hoc connection.
	 * 
	 * @param directedConnectionCount
	 *            Not used.
	 * @param adhocConnection
	 *            The initial ad hoc connection in the net.
	 * @param design
	 *            The design for the ad hoc connection net.
	 */
	public PxAdhocConnectionNet(int directedConnectionCount, PxAdhocConnection adhocConnection, PxCommonDesign design)
	{
		// The cast below requires the PxAdhocConnectionImpl implementation, and the first argument
		// is ignored. A connection that contains an out port makes the new net driven from the
		// start.
		this.design = design;
		if (((PxAdhocConnectionImpl)adhocConnection).containsOutPort())
			outPortConnectionName = adhocConnection.getName();
		adhocConnectionNames.add(adhocConnection.getName());
	}

	/*
	 * Determines if an ad hoc connection can be added to the net.
	 *
	 * @param adhocConnection The ad hoc connection to check.
	 *
	 * @return true If the connection can be added.
	 * false Otherwise
	 */
	public boolean canAddAdhocConnection(PxAdhocConnection adhocConnection)
	{
		//Check for overlapping
		boolean adhocCanBeAddedToNet = false;
		// Every member is compared with the candidate. A single matching internal pair is enough
		// to let it join, but a non-empty log at any point ends the check with false.
		for (String name: adhocConnectionNames)
		{
			PxAdhocConnection self = design.getAdhocConnection(name);
			//Check all the internal references to the core objects
			for (PxInternalPortReference adhocConnectionIR: adhocConnection.getInternalPortReferences())
			{
				// Only non-OUT ports take part in the comparison, on both the candidate's side and
				// the member's side, so two OUT references are never matched against each other.
				RTLDirection presentDirection = ((RTLPortImpl)adhocConnectionIR.getPort()).getDirection();
				//Out ports are not compared
				if (presentDirection.compareTo(RTLDirection.OUT) == 0)
					continue;
				for (PxInternalPortReference adhocItemIR: self.getInternalPortReferences())
				{
					RTLDirection newDirection = ((RTLPortImpl)adhocItemIR.getPort()).getDirection();
					if (newDirection.compareTo(RTLDirection.OUT) == 0)
						continue;
					boolean internalMatch = checkInternalReferences(adhocConnectionIR, adhocItemIR, adhocConnection, self);
					// The flag is only ever raised in this loop. A later internal pair that does
					// not match cannot undo an earlier match.
					if (internalMatch)
						adhocCanBeAddedToNet = internalMatch;
					// This test reads the whole log, not just the result of the last comparison.
					// Any message still in the log from an earlier call that was not taken by
					// swapLog also stops the check here.
					if (!adhocCanBeAddedToNet && !log.getConnectionNames().isEmpty())
						return false;
				}
			}
			//Check all the external references to the adpater objects
			for (PxExternalPortReference adhocConnectionER: adhocConnection.getExternalPortReferences())
			{
				for (PxExternalPortReference adhocItemER: self.getExternalPortReferences())
				{
					// Each external comparison assigns the flag directly. Without an early return,
					// its value after this loop comes from the last pair compared.
					adhocCanBeAddedToNet = checkExternalReferences(adhocConnectionER, adhocItemER, adhocConnection, self);
					if (!adhocCanBeAddedToNet && !log.getConnectionNames().isEmpty())
						return false;
				}
			}
		}
		return adhocCanBeAddedToNet;
	}

	/**
	 * Returns true only when both references share a name and either both are unranged or their
	 * ranges overlap, unless the net is already driven and the new connection brings an out port.
	 * References with different names return false and log nothing.
	 */
	private boolean checkExternalReferences(PxExternalPortReference adhocConnectionER, PxExternalPortReference adhocItemER,
			PxAdhocConnection newAdhoc, PxAdhocConnection existingAdhoc)
	{
		boolean canBeConnected = false;
		if (adhocItemER.getName().equals(adhocConnectionER.getName()))
		{
			//Both references must either have a range or have none
			boolean adhocIRisNull = bothAreNull(adhocConnectionER.getLeft(), adhocConnectionER.getRight());
			boolean adhocERisNull = bothAreNull(adhocItemER.getLeft(), adhocItemER.getRight());
			// The XOR is true when exactly one side has no range. Example: existing [7:0] against
			// new unranged logs a mismatch message and refuses the connection.
			if (adhocIRisNull ^ adhocERisNull)
			{
				String msg = externalMismatchMessage(adhocConnectionER, adhocItemER, newAdhoc.getName(), existingAdhoc.getName());
				log.addConnectionName(msg);
				return false;
			}
			// Both sides are unranged, so the references cover the whole port and there is no
			// range to intersect.
			if (adhocIRisNull)
			{
				boolean adhocContainsOutPort = ((PxAdhocConnectionImpl)newAdhoc).containsOutPort();
				if (isNetworkDriven() && adhocContainsOutPort)
				{
					String msg = outPortConflictMessage(adhocConnectionER.getName(), newAdhoc, existingAdhoc);
					log.addConnectionName(msg);
				}
				else
				{
					canBeConnected = true;
				}
				return canBeConnected;
			}
			// From here on, both ranges reach overlapRange, which unboxes all four bounds. A
			// reference with only one bound set would throw here.
			Integer next_left = adhocItemER.getLeft();
			Integer next_right = adhocItemER.getRight();
			Integer cur_left = adhocConnectionER.getLeft();
			Integer cur_right = adhocConnectionER.getRight();
			// Example: existing [7:0] against new [3:0] gives the overlap {3, 0}. Ranges that do
			// not overlap return null, and the method returns false without logging.
			int[] overLapRange = overlapRange(next_left, next_right, cur_left, cur_right);
			if (overLapRange != null)
			{
				//Check for multiple drivers from the out port
				boolean adhocContainsOutPort = ((PxAdhocConnectionImpl)newAdhoc).containsOutPort();
				if (isNetworkDriven() && adhocContainsOutPort)
				{
					String msg = outPortRangeMessage(adhocConnectionER.getName(), newAdhoc, existingAdhoc, overLapRange);
					log.addConnectionName(msg);
				}
				else
				{
					// A partial overlap still joins the net and only logs a warning. Example: with
					// [7:0] against [3:0], the left bounds 7 and 3 differ, so the warning is
					// issued.
					if (!next_left.equals(cur_left) || !next_right.equals(cur_right))
					{
						// Warning only, does not prevent the connection
						PxLog
								.warn(null,
										externalOverlapMessage(adhocConnectionER, adhocItemER, newAdhoc.getName(), existingAdhoc.getName(), overLapRange));
					}
					canBeConnected = true;
				}
			}
		}
		return canBeConnected;
	}

	/**
	 * Builds the warning for overlapping external ranges that differ, naming both connections,
	 * their external port ranges and the overlap.
	 */
	private String externalOverlapMessage(PxExternalPortReference adhocConnectionER, PxExternalPortReference adhocItemER, String newAdhoc,
			String existingAdhoc, int[] overLapRange)
	{
		String msg = STRINGS[19]
				+ existingAdhoc
				+ STRINGS[62]
				+ STRINGS[23]
				+ adhocItemER.getName()
				+ STRINGS[37]
				+ adhocItemER.getLeft()
				+ STRINGS[37]
				+ adhocItemER.getRight()
				+ STRINGS[25]
				+ newAdhoc
				+ STRINGS[62]
				+ STRINGS[33]
				+ adhocConnectionER.getName()
				+ STRINGS[37]
				+ adhocConnectionER.getLeft()
				+ STRINGS[37]
				+ adhocConnectionER.getRight()
				+ STRINGS[25]
				+ STRINGS[29]
				+ overLapRange[0]
				+ STRINGS[52]
				+ overLapRange[1]
				+ STRINGS[25];
		String result = msg + STRINGS[17];
		return result;
	}

	/**
	 * Builds the conflict message for an overlapping external range in a driven net. It calls
	 * getRtlOutPort on the new connection, which the caller guarantees contains an out port.
	 */
	private String outPortRangeMessage(String exName, PxAdhocConnection newAdhoc, PxAdhocConnection existingAdhoc, int[] overLapRange)
	{
		String msg = STRINGS[0]
				+ existingAdhoc.getName()
				+ STRINGS[9]
				+ newAdhoc.getName()
				+ STRINGS[62]
				+ STRINGS[38]
				+ STRINGS[31]
				+ exName
				+ STRINGS[67]
				+ overLapRange[0]
				+ STRINGS[52]
				+ overLapRange[1]
				+ STRINGS[25]
				+ STRINGS[3]
				+ STRINGS[45];
		PxInternalPortReference outPort = ((PxAdhocConnectionImpl)newAdhoc).getRtlOutPort();
		msg += newAdhoc.getName()
				+ STRINGS[56]
				+ outPort.getComponentReference()
				+ STRINGS[37]
				+ outPort.getPort().getName()
				+ STRINGS[37]
				+ outPort.getLeft()
				+ STRINGS[37]
				+ outPort.getRight()
				+ STRINGS[25];
		String footer = STRINGS[51];
		// The existing connection's out port is fetched here but only used when that connection
		// has one. Otherwise the message names the connection that drives the net.
		PxInternalPortReference existingCAR = ((PxAdhocConnectionImpl)existingAdhoc).getRtlOutPort();
		String existingCA;
		if (((PxAdhocConnectionImpl)existingAdhoc).containsOutPort())
		{
			existingCA = existingAdhoc.getName() + STRINGS[56] + existingCAR.getComponentReference() + STRINGS[37] + existingCAR.getPort().getName()
					+ STRINGS[37] + existingCAR.getLeft() + STRINGS[37] + existingCAR.getRight() + STRINGS[25];
		}
		else
		{
			existingCA = existingAdhoc.getName() + STRINGS[41] + STRINGS[5] + outPortConnectionName + STRINGS[25];
		}
		msg += existingCA;
		String result = msg + footer;
		return result;
	}

	//Shouldn't allow this connection to be added as it has more than one port driving the out range port.
	private String outPortConflictMessage(String exName, PxAdhocConnection newAdhoc, PxAdhocConnection existingAdhoc)
	{
		String msg = STRINGS[0]
				+ existingAdhoc.getName()
				+ STRINGS[9]
				+ newAdhoc.getName()
				+ STRINGS[62]
				+ STRINGS[46]
				+ STRINGS[24]
				+ exName
				+ "\n"
				+ STRINGS[3]
				+ STRINGS[47]
				+ STRINGS[26];
		PxInternalPortReference outPort = ((PxAdhocConnectionImpl)newAdhoc).getRtlOutPort();
		msg += newAdhoc.getName()
				+ STRINGS[56]
				+ outPort.getComponentReference()
				+ STRINGS[37]
				+ outPort.getPort().getName()
				+ STRINGS[37]
				+ outPort.getLeft()
				+ STRINGS[37]
				+ outPort.getRight()
				+ STRINGS[25];
		String footer = STRINGS[51];
		PxInternalPortReference existingCAR = ((PxAdhocConnectionImpl)existingAdhoc).getRtlOutPort();
		String existingCA;
		if (((PxAdhocConnectionImpl)existingAdhoc).containsOutPort())
		{
			existingCA = existingAdhoc.getName() + STRINGS[56] + existingCAR.getComponentReference() + STRINGS[37] + existingCAR.getPort().getName()
					+ STRINGS[37] + existingCAR.getLeft() + STRINGS[37] + existingCAR.getRight() + STRINGS[2];
		}
		else
		{
			existingCA = existingAdhoc.getName() + STRINGS[41] + STRINGS[5] + outPortConnectionName + STRINGS[2];
		}
		msg += existingCA;
		String result = msg + footer;
		return result;
	}

	/**
	 * Describes the range mismatch from both sides. Each side states either that it has no range
	 * or the left and right bounds it uses.
	 */
	private String externalMismatchMessage(PxExternalPortReference adhocConnectionER, PxExternalPortReference adhocItemER, String newAdhoc,
			String existingAdhoc)
	{
		String msg = STRINGS[0]
				+ existingAdhoc
				+ STRINGS[9]
				+ newAdhoc
				+ STRINGS[57]
				+ adhocItemER.getName()
				+ STRINGS[2]
				+ STRINGS[11];
		if (bothAreNull(adhocItemER.getLeft(), adhocItemER.getRight()))
		{
			msg += STRINGS[58] + existingAdhoc + STRINGS[20];
		}
		else
		{
			msg += STRINGS[49] + existingAdhoc + STRINGS[70] + adhocItemER.getLeft() + STRINGS[52] + adhocItemER.getRight() + STRINGS[2];
		}
		msg += STRINGS[6];
		if (bothAreNull(adhocConnectionER.getLeft(), adhocConnectionER.getRight()))
		{
			msg += STRINGS[12] + newAdhoc + STRINGS[63];
		}
		else
		{
			msg += STRINGS[8] + newAdhoc + STRINGS[39] + adhocConnectionER.getLeft() + STRINGS[52]
					+ adhocConnectionER.getRight() + STRINGS[2];
		}
		msg += "\n";
		String result = msg + STRINGS[35] + STRINGS[66];
		return result;
	}

	/**
	 * Internal references match only when both the port name and the component reference are
	 * equal. A scalar port matches outright, while a vector port also needs overlapping ranges. In
	 * a driven net, a new connection carrying an out port is refused and a message is logged
	 * instead.
	 */
	private boolean checkInternalReferences(PxInternalPortReference adhocConnectionIR, PxInternalPortReference adhocItemIR,
			PxAdhocConnection adhocConnection, PxAdhocConnection self)
	{
		boolean canBeConnected = false;
		if (adhocItemIR.getName().equals(adhocConnectionIR.getName())
				&& adhocItemIR.getComponentReference().equals(adhocConnectionIR.getComponentReference()))
		{
			//Scalar port
			if (((RTLPort)adhocItemIR.getPort()).getVector() == null)
			{
				boolean adhocContainsOutPort = ((PxAdhocConnectionImpl)adhocConnection).containsOutPort();
				if (isNetworkDriven() && adhocContainsOutPort)
				{
					String msg = portConflictMessage(adhocConnectionIR.getComponentReference(), adhocConnectionIR.getPort().getName(), adhocConnection,
							self);
					log.addConnectionName(msg);
				}
				else
				{
					canBeConnected = true;
				}
				return canBeConnected;
			}
			// Vector ports pass their bounds to overlapRange, so all four must be non-null.
			Integer next_left = adhocItemIR.getLeft();
			Integer next_right = adhocItemIR.getRight();
			Integer cur_left = adhocConnectionIR.getLeft();
			Integer cur_right = adhocConnectionIR.getRight();
			int[] overLapRange = overlapRange(next_left, next_right, cur_left, cur_right);
			if (overLapRange != null)
			{
				boolean adhocContainsOutPort = ((PxAdhocConnectionImpl)adhocConnection).containsOutPort();
				if (isNetworkDriven() && adhocContainsOutPort)
				{
					String msg = portRangeConflictMessage(adhocConnectionIR.getComponentReference(), adhocConnectionIR.getPort().getName(),
							adhocConnection, self, overLapRange);
					log.addConnectionName(msg);
				}
				else
				{
					// As on the external side, unequal but overlapping ranges warn and still allow
					// the join.
					if (!next_left.equals(cur_left) || !next_right.equals(cur_right))
					{
						// Warning only, does not prevent the connection
						PxLog.warn(null, internalOverlapMessage(adhocConnectionIR, adhocItemIR, adhocConnection.getName(), self.getName(), overLapRange));
					}
					canBeConnected = true;
				}
			}
		}
		return canBeConnected;
	}

	/**
	 * Builds the warning for overlapping internal ranges, naming each connection's component, port
	 * and range, and the overlapping part.
	 */
	private String internalOverlapMessage(PxInternalPortReference adhocConnectionIR, PxInternalPortReference adhocItemIR, String newAdhoc,
			String existingAdhoc, int[] overLapRange)
	{
		String msg = STRINGS[43]
				+ existingAdhoc
				+ STRINGS[32]
				+ STRINGS[1]
				+ adhocItemIR.getComponentReference()
				+ STRINGS[54]
				+ adhocItemIR.getPort().getName()
				+ STRINGS[37]
				+ adhocItemIR.getLeft()
				+ STRINGS[37]
				+ adhocItemIR.getRight()
				+ STRINGS[50]
				+ newAdhoc
				+ STRINGS[62]
				+ STRINGS[42]
				+ adhocConnectionIR.getComponentReference()
				+ STRINGS[37]
				+ adhocConnectionIR.getPort().getName()
				+ STRINGS[37]
				+ adhocConnectionIR.getLeft()
				+ STRINGS[37]
				+ adhocConnectionIR.getRight()
				+ STRINGS[25]
				+ STRINGS[34]
				+ overLapRange[0]
				+ STRINGS[64]
				+ overLapRange[1]
				+ STRINGS[25];
		String result = msg + STRINGS[14];
		return result;
	}

	/**
	 * True only when both bounds are null. A single null bound gives false, so such a reference is
	 * treated as ranged.
	 */
	private boolean bothAreNull(Integer adhocIRLeft, Integer adhocIRRight)
	{
		boolean result = (adhocIRLeft == null && adhocIRRight == null);
		return result;
	}

	/**
	 * Conflict message for a scalar port in a driven net. When the existing connection's out port
	 * equals the new one's, a different closing fragment is used.
	 */
	private String portConflictMessage(String instName, String rtlPortName, PxAdhocConnection newAdhoc, PxAdhocConnection existingAdhoc)
	{
		String msg = STRINGS[65]
				+ existingAdhoc.getName()
				+ STRINGS[53]
				+ newAdhoc.getName()
				+ STRINGS[62]
				+ STRINGS[21]
				+ STRINGS[48]
				+ instName
				+ "\n"
				+ STRINGS[61]
				+ rtlPortName
				+ "\n"
				+ STRINGS[15]
				+ STRINGS[55];
		PxInternalPortReference outPort = ((PxAdhocConnectionImpl)newAdhoc).getRtlOutPort();
		msg += newAdhoc.getName()
				+ STRINGS[30]
				+ outPort.getComponentReference()
				+ STRINGS[37]
				+ outPort.getPort().getName()
				+ STRINGS[37]
				+ outPort.getLeft()
				+ STRINGS[37]
				+ outPort.getRight()
				+ STRINGS[25];
		String footer = STRINGS[16];
		PxInternalPortReference existingCAR = ((PxAdhocConnectionImpl)existingAdhoc).getRtlOutPort();
		String existingCA;

		if (((PxAdhocConnectionImpl)existingAdhoc).containsOutPort())
		{
			existingCA = existingAdhoc.getName() + STRINGS[56] + existingCAR.getComponentReference() + STRINGS[37] + existingCAR.getPort().getName()
					+ STRINGS[37] + existingCAR.getLeft() + STRINGS[37] + existingCAR.getRight() + STRINGS[18];
			// equals decides which closing fragment is chosen. Any comparison beyond what that
			// method defines is not visible here.
			if (existingCAR.equals(outPort))
				footer = STRINGS[36];
		}
		else
		{
			existingCA = existingAdhoc.getName() + STRINGS[44] + STRINGS[7] + outPortConnectionName + STRINGS[2];
		}
		msg += existingCA;
		String result = msg + footer;
		return result;
	}

	/**
	 * Same layout as portConflictMessage, with the overlap range added. The footer likewise
	 * switches when both connections share an out port.
	 */
	private String portRangeConflictMessage(String instName, String rtlPortName, PxAdhocConnection newAdhoc, PxAdhocConnection existingAdhoc,
			int[] overLapRange)
	{
		String msg = STRINGS[0]
				+ existingAdhoc.getName()
				+ STRINGS[9]
				+ newAdhoc.getName()
				+ STRINGS[62]
				+ STRINGS[27]
				+ STRINGS[4]
				+ instName
				+ "\n"
				+ STRINGS[31]
				+ rtlPortName
				+ "\n"
				+ STRINGS[10]
				+ overLapRange[0]
				+ STRINGS[52]
				+ overLapRange[1]
				+ STRINGS[25]
				+ STRINGS[3]
				+ STRINGS[45];
		PxInternalPortReference outPort = ((PxAdhocConnectionImpl)newAdhoc).getRtlOutPort();
		msg += newAdhoc.getName()
				+ STRINGS[56]
				+ outPort.getComponentReference()
				+ STRINGS[37]
				+ outPort.getPort().getName()
				+ STRINGS[37]
				+ outPort.getLeft()
				+ STRINGS[37]
				+ outPort.getRight()
				+ STRINGS[25];
		String footer = STRINGS[51];
		String existingCA;
		// This local is not read. The branch below fetches the out port again into existingCAR.
		PxInternalPortReference rtlOutPort = ((PxAdhocConnectionImpl)existingAdhoc).getRtlOutPort();
		if (((PxAdhocConnectionImpl)existingAdhoc).containsOutPort())
		{
			PxInternalPortReference existingCAR = ((PxAdhocConnectionImpl)existingAdhoc).getRtlOutPort();
			existingCA = existingAdhoc.getName() + STRINGS[56] + existingCAR.getComponentReference() + STRINGS[37] + existingCAR.getPort().getName()
					+ STRINGS[37] + existingCAR.getLeft() + STRINGS[37] + existingCAR.getRight() + STRINGS[25];
			if (existingCAR.equals(outPort))
				footer = STRINGS[22];
		}
		else
		{
			existingCA = existingAdhoc.getName() + STRINGS[41] + STRINGS[5] + outPortConnectionName + STRINGS[25];
		}
		msg += existingCA;
		String result = msg + footer;
		return result;
	}

	//Returns the overlapping part of the two ranges, or null when no overlap is found
	private int[] overlapRange(Integer adhocIRLeft, Integer adhocIRRight, Integer adhocCLeft, Integer adhocCRight)
	{
		// Returns {left, right} of the intersection, in the orientation of the inputs. Ascending
		// example: [0:7] with [4:10] gives start = min(7,10) = 7 and end = max(0,4) = 4, so the
		// result is {4, 7}.
		boolean rangeFound = false;
		int start = -1;
		int end = -1;

		// Either range being descending selects this branch. Example: [7:0] with [3:0] gives start
		// = max(0,0) = 0 and end = min(7,3) = 3, so the result is {3, 0}.
		if (adhocIRLeft > adhocIRRight || adhocCLeft > adhocCRight)
		{
			// Descending range
			if (adhocIRRight <= adhocCLeft && adhocCRight <= adhocIRLeft)
			{
				rangeFound = true;
				start = Math.max(adhocIRRight, adhocCRight);
				end = Math.min(adhocIRLeft, adhocCLeft);
			}
		}
		else if (adhocIRLeft <= adhocCRight && adhocCLeft <= adhocIRRight)	// Ascending range
		{
			rangeFound = true;
			start = Math.min(adhocIRRight, adhocCRight);
			end = Math.max(adhocIRLeft, adhocCLeft);
		}
		int[] range = null;
		if (rangeFound)
			range = new int[] { end, start };
		return range;
	}

	/**
	 * Copies the accumulated messages into a fresh log, clears the live one and returns the copy.
	 * The next canAddAdhocConnection call then starts with an empty log, which matters because
	 * that method returns early whenever the log has messages.
	 */
	PxAdhocConnectionNetsLog swapLog()
	{
		PxAdhocConnectionNetsLog oldLog = new PxAdhocConnectionNetsLog();
		log.copyTo(oldLog);
		log.clear();
		return oldLog;
	}
	
	/**
	 * True once any connection containing an out port has been added, through the constructor or
	 * addConnection.
	 */
	public boolean isNetworkDriven()
	{
		boolean result = true;
		if (outPortConnectionName == null)
			result = false;
		return result;
	}
	
	/**
	 * Returns the live list rather than a copy, so changes made by a caller alter the net's
	 * membership.
	 */
	public List<String> getAdhocConnectionNames()
	{
		return adhocConnectionNames;
	}

	/**
	 * Runs no checks of its own. Callers are expected to have checked with canAddAdhocConnection
	 * first. A connection carrying an out port replaces the recorded driver name.
	 */
	void addConnection(PxAdhocConnection connection)
	{
		if (((PxAdhocConnectionImpl)connection).containsOutPort())
			outPortConnectionName = connection.getName();
		adhocConnectionNames.add(connection.getName());
	}

	/**
	 * Returns null when at most one of the two nets is driven, meaning they may be merged.
	 * Otherwise it returns a message naming the candidate connection and both driving connections.
	 * It reads otherNet's private field directly, which Java allows within the same class.
	 */
	public String canMergeNetwork(PxAdhocConnectionNet otherNet, PxAdhocConnection adhocConnection)
	{
		String msg = null;
		// Two nets that are both driven from out ports cannot be merged
		if ((otherNet.isNetworkDriven()) && (this.isNetworkDriven()))
		{
			msg = STRINGS[13]
					+ adhocConnection.getName()
					+ STRINGS[68]
					+ STRINGS[59] + this.outPortConnectionName + STRINGS[9] + otherNet.outPortConnectionName
					+ STRINGS[62] + STRINGS[60] + STRINGS[28] + STRINGS[69] + STRINGS[40];
		}
		return msg;
	}

	/**
	 * Only a chunk shorter than two characters has its first character changed here. Longer chunks
	 * are returned unchanged for decode to process.
	 */
	private static char[] unmask(String chunk)
	{
		char[] chars = chunk.toCharArray();
		if (chars.length < 2)
			chars[0] ^= 0x12;
		return chars;
	}

	/**
	 * XORs every character with the key combined with a mask picked by position modulo seven, so
	 * the mask pattern repeats every seven characters. The result is interned, so equal fragments
	 * share one String instance.
	 */
	private static String decode(int key, char[] chars)
	{
		for (int i = 0; i < chars.length; i++)
		{
			int mask;
			switch (i % 7)
			{
				case 0:
					mask = 24;
					break;
				case 1:
					mask = 7;
					break;
				case 2:
					mask = 103;
					break;
				case 3:
					mask = 2;
					break;
				case 4:
					mask = 60;
					break;
				case 5:
					mask = 49;
					break;
				default:
					mask = 18;
					break;
			}
			chars[i] = (char)(chars[i] ^ (key ^ mask));
		}
		return new String(chars).intern();
	}

}
