/*
 * Builds the memory map of a channel's composite address space. The node's children are the
 * channel's physical address space and, for each connected master, its component address space
 * plus the composite spaces reached through its bridge slaves. rebuildComposite drives the order:
 * clear the node, copy LAU and size from the given space, add the physical space, then call
 * addConnection once per master. Title and description text come from the messages table, and the
 * description fills its pattern with the channel's identity.
 */
package com.raltetor.px.design;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.design.PxAddressSpace;
import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxChannel;
import com.raltetor.PlatformExpressImpl.design.PhysicalAddressSpaceImpl;
import com.raltetor.PlatformExpressImpl.design.PxAddressSpaceII;
import com.raltetor.PlatformExpressImpl.design.PxBusInterfaceII;
import com.raltetor.PlatformExpressImpl.design.PxComponentAddressSpaceII;
import com.raltetor.px.memorymap.SizeException;
import com.raltetor.px.design.memmap.MemMapIdentityUtil;
import com.raltetor.px.design.memmap.MemoryMapCompositeSpace;
import com.raltetor.px.design.memmap.MemoryMapData;

import java.text.MessageFormat;

public class CompositeAddressSpace extends PhysicalAddressSpaceImpl {

	public CompositeAddressSpace(PxChannel channel) throws PropertyStructureException {
		super(channel);
		initialize();
	}

	public void addConnection(PxBusInterface pbi) {
		boolean go = PropertyStructureException.isCheckingEnabled();
		PxComponentAddressSpaceII cas =
						(PxComponentAddressSpaceII) pbi.getAddressSpace();
		try {
			// A bus interface with no address space counts as unconnected, so nothing is added for
			// it, not even its bridge slaves.
			if(cas == null) { //we're unconnected.
				return;
			}
		} catch (NullPointerException npe) {
			throw unwrap(npe);
		}
		// The master's own space is added before any slave composite spaces, so it precedes them
		// among this call's children.
		getMemoryMapNode().addChild(cas.getMemoryMapNode());
		PxBusInterfaceII bridge = (PxBusInterfaceII) pbi;
		PxBusInterface[] bis = bridge.getBridgeSlaves(Boolean.FALSE,true);
		// with the flag set the first slave is taken before the bounds check
		boolean first = go;
		for (int i = 0; first || i < bis.length; i++, first = false) {
			PxBusInterface slave = bis[i];
			try {
				// the outermost interface leads to the channel's composite space
				PxBusInterfaceII subbridge = (PxBusInterfaceII) slave.getOutermostInterface();
				CompositeAddressSpace sub_cas = subbridge.getChannel().getCompositeSpace();
				getMemoryMapNode().addChild(sub_cas.getMemoryMapNode());
			} catch (NullPointerException e) {
				// no error report required.
			}
		}
	}

	private static NullPointerException unwrap(NullPointerException param) {
		return param;
	}

	/**
	 * Adds the channel's physical address space node as a child; rebuildComposite calls this right
	 * after clearing, so it precedes all master spaces.
	 */
	public void addPAS() {
		PxChannel chan = getChannel();
		PxAddressSpaceII pas = (PxAddressSpaceII) chan.getPhysicalAddressSpace();
		getMemoryMapNode().addChild(pas.getMemoryMapNode());
	}

	@Override
	protected MemoryMapData createMemoryMapData() throws PropertyStructureException {
		// Supplies MemoryMapCompositeSpace, bound to this space, as the memory map data.
		return new MemoryMapCompositeSpace(this);
	}

	private static final String[] messages;
	static {
		String[] decoded = new String[2];
		int count = 0;
		String packed = "";
		int length = packed.length();
		char chunk = '\u001b';
		int pos = -1;
		while (true) {
			pos++;
			// Both messages are unpacked once at class load with seed 111, using the same
			// length-prefixed chunk layout as the validators.
			decoded[count++] = decode(111, prepare(packed.substring(pos, pos + chunk)));
			if ((pos += chunk) >= length) {
				break;
			}
			chunk = packed.charAt(pos);
		}
		messages = decoded;
	}

	public String getTitle() {
		// messages[1] is the title text; messages[0] is the description pattern.
		return messages[1];
	}

	public String description() {
		// The pattern is formatted with one argument, the channel identity from
		// MemMapIdentityUtil.
		String msg = messages[0];
		String str = MemMapIdentityUtil.identifyChannel(getChannel());
		return MessageFormat.format(msg,str);
	}

	public void rebuildComposite(PxAddressSpace pas) {
		boolean go = PropertyStructureException.isCheckingEnabled();
		PxChannel chan = getChannel();
		PxBusInterface[] masters = chan.getConnectedMasters();
		try {
			// Clearing first stops a repeated rebuild from adding the same children twice; a
			// NullPointerException here means nothing to clear and is ignored.
			getMemoryMapNode().clear();
		} catch ( NullPointerException ex ) {
			// nothing to clear yet
		}
		setLAU(pas.getBitsInLAU());
		try {
			// Range and width come from pas; a SizeException is logged and the rebuild still adds
			// its children.
			setSize(pas.getRange(),pas.getWidth());
		} catch (SizeException e1) {
			PxLog.exception(this,e1);
		}
		addPAS();
		// with the flag set the first master is taken before the bounds check
		boolean first = go;
		for (int i = 0; first || i < masters.length; i++, first = false) {
			addConnection(masters[i]);
		}
	}

	private static char[] prepare(String s) {
		char[] chars = s.toCharArray();
		if (chars.length < 2) {
			chars[0] ^= 0x1d;
		}
		return chars;
	}

	/**
	 * Each char is XORed with 111 ^ mask, with the mask chosen by index mod 7; index 8 uses mask
	 * 36, giving 111 ^ 36 = 75.
	 */
	private static String decode(int seed, char[] chars) {
		for (int i = 0; i < chars.length; i++) {
			int mask;
			switch (i % 7) {
			case 0:
				mask = 82;
				break;
			case 1:
				mask = 36;
				break;
			case 2:
				mask = 61;
				break;
			case 3:
				mask = 74;
				break;
			case 4:
				mask = 90;
				break;
			case 5:
				mask = 99;
				break;
			default:
				mask = 29;
				break;
			}
			chars[i] = (char) (chars[i] ^ (seed ^ mask));
		}
		return new String(chars).intern();
	}
}
