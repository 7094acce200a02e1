/*
 * Collects design change events for one design object, merging or dropping repeats as they are
 * posted, and hands them to registered PxDesignChangeListener instances. postEvent and
 * postConfigEvent add each event to the pending list through recordEvent and then tell the root
 * design that something changed. notifyListeners later takes a snapshot of the pending list,
 * merges it into the fired list under the same recordEvent rules, empties it and calls each
 * listener with that snapshot. Each list keeps a bit mask of the change types held there as a
 * single entry, so later events of those types can be dropped or merged.
 */
package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.common.xmldata.XmlQName;
import com.raltetor.PlatformExpress.design.PxDesignObject;
import com.raltetor.PlatformExpressImpl.util.ListenerList;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

/**
 * The class manages the propagation of change events.
 */
public class EventQueue {
	
	/**
	 * The queue is created on demand, starting with a null reference.
	 * The types of the queued events are tracked in pendingMask.
	 */
	private List<PxDesignEventImpl> pendingEvents;
	
	/**
	 * Bit 1 << type is set for each deduplicated or merged change type held in pendingEvents; it
	 * goes back to 0 when the pending list is handed over or cleared by a type 3 or 4 event.
	 */
	private long pendingMask;
	
	/**
	 * By default the queue has no listeners, so this is null.
	 */
	private ListenerList listeners;
	
	/**
	 * Events already handed to listeners. Events flushed later on are merged
	 * into this list.
	 */
	private List<PxDesignEventImpl> firedEvents;
	
	/**
	 * Same bit layout as pendingMask, kept in step with firedEvents by flushPending.
	 */
	private long firedMask;
	
	private PxDesignObject designObject;
	
	/**
	 * Passed unchanged to the root design's notifyChange on every post.
	 */
	private int changeKind;
	
	EventQueue(int changeKind, PxDesignObject designObject) {
		super();
		this.changeKind = changeKind;
		this.designObject = designObject;
	}

    /**
     * Uses the exception message for the log text and falls back to the class name when the
     * message is null.
     */
    private static String errorText(Throwable st) {
        String marker = st.getMessage();
        return null == marker ? st.getClass().getName() : marker;
    }

	/**
	 * Delivers the pending events to every PxDesignChangeListener. Unless
	 * multiNotify is set and while an editor group exists, the group's undo
	 * manager is swapped out while a listener runs. Exceptions thrown by
	 * listeners are logged.
	 * 
	 * @param multiNotify if true, listeners are called without touching the
	 *        editor group
	 */
	void notifyListeners(boolean multiNotify) {
        final int[] cipherKey = PxDesignObjectImpl.getCipherKey();
		// With no listeners nothing is delivered and pending events stay queued until a call finds
		// listeners.
		if (null != this.listeners  && null != this.pendingEvents) {
			PxDesignEventImpl[] events = null;
			Object[] array = this.listeners.getListeners();
			for (Object target : array) {
				// The snapshot is taken once, for the first listener, so all listeners get the
				// same array; pending is then emptied, so events posted while listeners run go
				// into a fresh list and wait for the next notification.
				if (null == events) {
					events = this.pendingEvents.toArray(
						new PxDesignEventImpl[this.pendingEvents.size()]);
					flushPending();
					this.pendingEvents = null;
					this.pendingMask = 0;
				}
				PxUndoManagerImpl undoImpl = null;
				EditorGroup group = 
					((PxDesignObjectImpl)this.designObject).getDesignImpl().getEditorGroup();
				if (multiNotify || null == group) {
					try {
						((PxDesignChangeListener)target).designChanged(events);
					} catch (RuntimeException error) {
                        PxLog.log(this, errorText(error), 16);        
                        PxLog.exception(this, error);
					}
				} else {
					// The group's undo manager is swapped for null while the listener runs, and
					// the finally block restores it even when the listener throws.
					undoImpl = group.swapUndoManager(null);
					try {
						((PxDesignChangeListener)target).designChanged(events);
					} catch (RuntimeException error) {
                        PxLog.log(this, errorText(error), 16);        
                        PxLog.exception(this, error);						
					} finally {
						group.swapUndoManager(undoImpl);
					}
				}
			}
		}
	}

	private void flushPending() {
        final int[] cipherKey = PxDesignObjectImpl.getCipherKey();
		// When nothing has been fired yet, the pending list and mask are adopted as they are;
		// notifyListeners then sets pending to null, so the two fields never share the list
		// afterwards.
		if (null == this.firedEvents) {
			this.firedEvents = this.pendingEvents;
			this.firedMask = this.pendingMask;
		} else if (null != this.pendingEvents) {
			// Each pending event is replayed through recordEvent, so a type 3 or 4 event empties
			// the fired list and merged types add to existing fired entries.
			for (PxDesignEventImpl event : this.pendingEvents) {
				this.firedMask = recordEvent(event.getChangeType(), 
						(PxDesignObjectImpl)event.getAddedChild(),
						event.getChangedElements(),
						event.getChangedStructureNames(),
						(PxDesignObjectImpl)event.getChangedObject(),
						this.firedEvents, this.firedMask);
			}
		}
	}


	/**
	 * Adds one change to eventQueue and returns the updated mask. Types 2, 7, 8, 9 and 11 are
	 * always appended with their added child; 3 and 4 discard everything queued and reset the
	 * mask; 1 and 5 are merged per type; any other type is kept once.
	 */
	static long recordEvent(int changeType,
			PxDesignObjectImpl addedChild,
			Set<String> changedElements,
			Set<XmlQName> changedStructureNames,
			PxDesignObjectImpl changedObject,
			List<PxDesignEventImpl> eventQueue,
			long eventMask) {
        final int[] cipherKey = PxDesignObjectImpl.getCipherKey();
		switch (changeType) {
		case 2: 
		case 7:
		case 8:
        case 9:
        case 11:		
			eventQueue.add(new PxDesignEventImpl(changeType, 
				changedObject, addedChild));
			break;
		case 3:
		case 4:
			// These replace everything queued so far.
			eventQueue.clear();
			eventMask = 0;
			eventQueue.add(new PxDesignEventImpl(changeType, changedObject));
			break;
		case 1:
		case 5:
			eventMask = mergeEvent(changeType, changedElements,
					changedStructureNames, changedObject, eventQueue,
					eventMask);
			break;
		default:
			// For example, type 6 gives bit 64; a second type 6 event arriving while bit 64 is set
			// is dropped.
			final long identity = 1 << changeType;
			if ((identity & eventMask) == 0) {
				eventMask |= identity;
				eventQueue.add(new PxDesignEventImpl(changeType, changedObject));
			}
		}
		return eventMask;
	}
	
	private static long mergeEvent(int changeType, 
			Set<String> changedElements,
			Set<XmlQName> changedStructureNames,
			PxDesignObjectImpl changedObject,
			List<PxDesignEventImpl> eventQueue,
			long eventMask) {
        // The first event of a type adds an entry and sets its bit. Later ones add their element
        // and structure names to every queued entry of that type; if both sets are null, nothing
        // changes.
        final long identity = 1 << changeType;
        final int[] cipherKey = PxDesignObjectImpl.getCipherKey();
		if ((eventMask & identity) == 0) {
			eventQueue.add(new PxDesignEventImpl(changeType, changedObject,
					null, changedElements, changedStructureNames));
			eventMask |= identity;
		} else if (changedElements != null || changedStructureNames != null) {
			for (PxDesignEventImpl event : eventQueue) {
				if (event.getChangeType() == changeType) {
					event.addChangedElements(changedElements);
					event.addChangedStructureNames(changedStructureNames);
				}
			}
		}
		return eventMask;
	}

	void postEvent(int eventType) {
		postEvent(eventType, (PxDesignObjectImpl)null);
	}

	/**
	 * The source becomes the event's added child, and the queue's own design object is always
	 * recorded as the changed object.
	 */
	void postEvent(int eventType, PxDesignObjectImpl source) {
		if (null == this.pendingEvents) {
			this.pendingEvents = new ArrayList<PxDesignEventImpl>();
		}
		this.pendingMask = recordEvent(eventType, source, null, null,
				(PxDesignObjectImpl)this.designObject, this.pendingEvents,
				this.pendingMask);
		((PxDesignImpl)this.designObject.getRootDesign()).notifyChange(
				this.changeKind, this.designObject);
	}
	
    void postConfigEvent(int eventType, ConfigSet set) {
        if (null == this.pendingEvents) {
            this.pendingEvents = new ArrayList<PxDesignEventImpl>();
        }
        // The value and structure names come from the ConfigSet and are merged like type 1 and 5
        // events when eventType is one of those.
        this.pendingMask = recordEvent(eventType, null, 
                ConfigSet.getValueConfigs(set), ConfigSet.getStructConfigs(set),
                (PxDesignObjectImpl)this.designObject, this.pendingEvents, this.pendingMask);
        ((PxDesignImpl)this.designObject.getRootDesign()).notifyChange(
                this.changeKind, this.designObject);
    }
    
	/**
	 * The listener list is created on the first add; removeListener does nothing while none
	 * exists.
	 */
	void addListener(PxDesignChangeListener listener) {
		if (null == this.listeners) {
			this.listeners = new ListenerList();
		}
		this.listeners.add(listener);
	}

	void removeListener(PxDesignChangeListener listener) {
		if (null != this.listeners) {
			this.listeners.remove(listener);
		}
	}
	
}
