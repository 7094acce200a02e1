/*
 * Pairs the bus interfaces of an original component with those of a replacement component.
 * matchInterfaces creates a scored Ranked entry for each compatible pair (same bus id and same
 * master rank), and that entry is linked into the candidate lists of both sides. resolveCandidates
 * settles lists step by step; settling one side settles the other side with the same entry and
 * removes every rejected entry from both lists. Connected originals are resolved first, then
 * replacements that require a connection, then unconnected originals, and collectMatches reads the
 * one entry left in each original's list.
 */
package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxComponent;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

/**
 * An instance of this class describes a match between a bus interface in an old
 * component with one in a new component.
 */
class InterfaceMatch
implements PxInterfaceMapII {

	/**
	 * Score bits are combined with OR: each compatible pair gets SCORE_BASE, equal ids add
	 * SCORE_ID, and SCORE_DIRECTION is added as decided in matchInterfaces, so scores range from 1
	 * to 7.
	 */
	private static final int SCORE_BASE = 1;
		
	private static final int SCORE_DIRECTION = 2;
	
	private static final int SCORE_ID = 4;
	
	PxBusInterface originalBusInterface;
	
	PxBusInterface replacementBusInterface;

	private InterfaceMatch(PxBusInterface originalBusInterface,
			PxBusInterface replacementBusInterface) {
		super();
		this.originalBusInterface = originalBusInterface;
		this.replacementBusInterface = replacementBusInterface;
	}

	/**
	 * @return the original bus interface.
	 */
	@Override
	public PxBusInterface getOriginalBusInterface() {
		return originalBusInterface;
	}

	/**
	 * @return the replacement bus interface.
	 */
	@Override
	public PxBusInterface getReplacementBusInterface() {
		return replacementBusInterface;
	}

	/**
	 * Repeats passes until no unresolved list holds more than one entry. Lists with zero or one
	 * entry are settled directly, and because settling removes entries from other lists, a pass
	 * that settled a single entry is followed by another pass before any real choice is made.
	 */
	private static void resolveCandidates(LinkedList<?> candidates) {
        final int[] cipherKey = PxDesignObjectImpl.getCipherKey();
		resolution : while (true) {
			boolean singleOption = false;
			boolean ambiguous = false;
			for (Object element : candidates) {
				final CandidateList candidate = (CandidateList)element;
				if (candidate.isResolved()) {
					continue;
				}
				final int size = candidate.size();
				if (size > 1) {
					ambiguous = true;
				} else {
					candidate.resolveBest();
					if (size == 1) {
						singleOption = true;
					}
				}
			}
			if (!ambiguous) {
				break resolution;
			}
			if (singleOption) {
				// Simple resolutions may have narrowed the ambiguous sets.
				continue resolution;
			}
			// Only ambiguous sets are left: resolve the most promising one.
			int leastAmbiguity = Integer.MAX_VALUE;
			int nextAmbiguity = Integer.MAX_VALUE;
			CandidateList leastOption = null;
			int unresolved = 0;
			for (Object element : candidates) {
				final CandidateList candidate = (CandidateList)element;
				if (candidate.isResolved()) {
					continue;
				}
				unresolved ++;
				final int size = candidate.size();
				final Iterator<Ranked> twice = candidate.iterator();
				final int firstScore = twice.next().score;
				final int secondScore = twice.next().score;
				if (firstScore == secondScore) {
					// A tied set is only chosen while no set has a clear best.
					if (leastAmbiguity == Integer.MAX_VALUE && size < nextAmbiguity) {
						nextAmbiguity = size;
						leastOption = candidate;
					}
					continue;
				}
				if (size < leastAmbiguity) {
					leastAmbiguity = size;
					leastOption = candidate;
				}
			}
			leastOption.resolveBest();
			// With fewer than two unresolved lists before this pick, none remains after it, so the
			// loop ends.
			if (unresolved < 2) {
				break resolution;
			}
		}
	}

	/**
	 * Lists settled with null, or never settled, yield no match.
	 */
	private static void collectMatches(List<?> candidates, 
			List<InterfaceMatch> matches) {
        final int[] cipherKey = PxDesignObjectImpl.getCipherKey();
		for (Object element : candidates) {
			final OriginalCandidate candidate = (OriginalCandidate)element;
			final Ranked ranked = candidate.best();
			if (null != ranked) {
				matches.add(new InterfaceMatch(candidate.busInterface,
						ranked.replacement.busInterface));
			}
		}
	}

	static InterfaceMatch [] matchInterfaces(PxComponent original, 
			PxComponent replacement) {
        final int[] cipherKey = PxDesignObjectImpl.getCipherKey();
		final PxBusInterface [] originalBusInterfaces = original.getBusInterfaces();
		final PxBusInterface [] replacementBusInterfaces = replacement.getBusInterfaces();
		final LinkedList<OriginalCandidate> originals =
				new LinkedList<OriginalCandidate>();
		final LinkedList<ReplacementCandidate> replacements =
				new LinkedList<ReplacementCandidate>();
		LinkedList<OriginalCandidate> unconnectedOriginals = null;
		LinkedList<OriginalCandidate> firstOriginals = null;
		for (PxBusInterface busInterface : originalBusInterfaces) {
			originals.add(new OriginalCandidate(busInterface));
		}
		for (PxBusInterface busInterface : replacementBusInterfaces) {
			replacements.add(new ReplacementCandidate(busInterface));
		}
		for (OriginalCandidate originalCandidate : originals) {
			final String id = originalCandidate.getId();
			final VLNVT busId = originalCandidate.getBusId();
			final int masterRank = originalCandidate.masterRank();
			for (ReplacementCandidate replacementCandidate : replacements) {
				if (replacementCandidate.getBusId().equals(busId)
						&& masterRank == replacementCandidate.masterRank()) {
					// For example, equal ids with both sides not yet directional give 1|4|2 = 7,
					// equal ids otherwise give 5, and different ids with both sides not yet
					// directional give 3.
					int score = SCORE_BASE;
					if (id.equals(replacementCandidate.getId())) {
						score |= SCORE_ID;
					}
					// insertRanked marks a list directional once it receives an entry with
					// SCORE_DIRECTION. So if original A pairs with replacements X and Y, A–X gets
					// the bit and A–Y does not.
					if (!replacementCandidate.directional && !originalCandidate.directional) {
						score |= SCORE_DIRECTION;
					}
					// The constructor links the pair into both candidate lists.
					new Ranked(score, replacementCandidate, originalCandidate);
				}
			}
		}
		// Originals whose bus interface is not connected are resolved last.
		for (Iterator<OriginalCandidate> iterator = originals.iterator(); iterator.hasNext();) {
			final OriginalCandidate candidate = iterator.next();
			// Originals are moved aside here but keep their entries, so replacements can still
			// claim them before they are resolved.
			if (original.getBusInterface(candidate.getId()).getConnectedBusInterface() == null) {
				iterator.remove();
				if (unconnectedOriginals == null) {
					unconnectedOriginals = new LinkedList<OriginalCandidate>();
				}
				unconnectedOriginals.add(candidate);
			}
		}
		// Only replacements that require a connection are resolved on their own.
		for (Iterator<ReplacementCandidate> iterator = replacements.iterator(); iterator.hasNext();) {
			// Dropped replacements stay linked through their entries and get settled when an
			// original chooses them.
			if (!iterator.next().isConnectionRequired()) {
				iterator.remove();
			}
		}
		matches : {
			if (firstOriginals != null) {
				resolveCandidates(firstOriginals);
			}
			resolveCandidates(originals);
			resolveCandidates(replacements);
			if (unconnectedOriginals != null) {
				resolveCandidates(unconnectedOriginals);
			}
			final List<InterfaceMatch> result = new LinkedList<InterfaceMatch>();
			collectMatches(originals, result);
			if (firstOriginals != null) {
				collectMatches(firstOriginals, result);
			}
			if (unconnectedOriginals != null) {
				collectMatches(unconnectedOriginals, result);
			}
			return result.toArray(new InterfaceMatch[result.size()]);
		}
	}

	/**
	 * Ranked entries of one side, sorted by score in descending order; resolved is set once and
	 * never cleared.
	 */
	private static class CandidateList extends LinkedList<Ranked> {
		boolean resolved;
		boolean directional;
		public boolean isResolved() {
			return this.resolved;
		}
		
		/**
		 * The new entry goes before the first entry with a strictly lower score, so equal scores
		 * keep insertion order: inserting 5 into [7,5,3] gives [7,5,5(new),3].
		 */
		void insertRanked(final Ranked ranked) {
            final ListIterator<Ranked> iterator = this.listIterator();
            final int[] cipherKey = PxDesignObjectImpl.getCipherKey();
			if ((ranked.score & SCORE_DIRECTION) != 0) {
				this.directional = true;
			}
			rank : while (true) {
				if (!iterator.hasNext()) {
					add(ranked);
					break rank;
				}
				if (ranked.compareTo(iterator.next()) > 0) {
					// Ranked > next so add ranked before next.
					iterator.previous();
					iterator.add(ranked);
					break rank;
				}
			}
		}

		/**
		 * Marks this list resolved before touching entries, so the call back from the other side
		 * through resolveIn returns at once. The result is that this list holds only the chosen
		 * entry, or nothing when chosen is null.
		 */
		void resolveWith(final Ranked chosen) {
            final int[] cipherKey = PxDesignObjectImpl.getCipherKey();
			if (this.resolved) {
				return;
			} else {
				this.resolved = true;
				// A copy is iterated because detach removes entries from this list.
				for (Ranked ranked : toArray(new Ranked[size()])) {
					if (ranked == chosen) {
						chosen.resolveIn(this);
					} else {
						ranked.detach();
					}
				}
			}
		}

		void resolveBest() {
            final int[] cipherKey = PxDesignObjectImpl.getCipherKey();
			if (isEmpty()) {
				resolveWith(null);
			} else {
				resolveWith(getFirst());
			}
		}

		/**
		 * Returns null until the list is resolved, and also when it was resolved with no entry.
		 */
		Ranked best() {
			if (this.resolved && !isEmpty()) {
				return getFirst();
			}
			return null;
		}
	}
	
	private static class ReplacementCandidate extends CandidateList {	
		PxBusInterface busInterface;
		
		ReplacementCandidate(PxBusInterface busInterface) {
			super();
			this.busInterface = busInterface;
		}

		String getId() {
			return this.busInterface.getId();
		}
		
		VLNVT getBusId() {
			return this.busInterface.getBusId();
		}
		
		int masterRank() {
			return this.busInterface.isMaster() ? 1 : -1;
		}

		boolean isConnectionRequired() {
			return ((PxBusInterfaceII)this.busInterface).isConnectionRequired();
		}

		@Override
		void resolveBest() {
            final int[] cipherKey = PxDesignObjectImpl.getCipherKey();
			for (Ranked ranked : this) {
				if (ranked.original.isConnected()) {
					resolveWith(ranked);
					return;
				}
			}
			resolveWith(null);
		}

	}

	private static class OriginalCandidate extends CandidateList {	

		PxBusInterface busInterface;
		
		Boolean connected;
		
		OriginalCandidate(PxBusInterface busInterface) {
			super();
			this.busInterface = busInterface;
		}

		String getId() {
			return this.busInterface.getId();
		}
		
		VLNVT getBusId() {
			return this.busInterface.getBusId();
		}
		
		int masterRank() {
			return this.busInterface.isMaster() ? 1 : -1;
		}
		
		/**
		 * The connection state is read once and cached for later calls.
		 */
		boolean isConnected() {
			if (this.connected == null) {
				this.connected = this.busInterface.isConnected();
			}
			return this.connected;
		}
	}

	private static class Ranked implements Comparable<Object> {
				
		int score;
		
		ReplacementCandidate replacement;
		
		OriginalCandidate original;
		
		/**
		 * Positive only when this score is strictly higher, which insertRanked relies on to keep
		 * ties in insertion order.
		 */
		@Override
		public int compareTo(Object o) {
			return this.score - ((Ranked)o).score;
		}
		
		Ranked(int score, ReplacementCandidate replacement,
				OriginalCandidate original) {
			super();
			this.score = score;
			this.replacement = replacement;
			this.original = original;
			// Creating an entry links it into both lists, so no caller needs to keep the
			// reference.
			this.replacement.insertRanked(this);
			this.original.insertRanked(this);
		}
		
		void detach() {
			this.replacement.remove(this);
			this.original.remove(this);
		}

		/**
		 * Resolves the opposite side with this same entry, so a match is settled on both sides at
		 * once.
		 */
		void resolveIn(CandidateList side) {
            final int[] cipherKey = PxDesignObjectImpl.getCipherKey();
			if (side == this.original) {
				this.replacement.resolveWith(this);
			} else {
				this.original.resolveWith(this);
			}
		}
	}

}
