package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.project.PxProject;

import java.util.HashMap;
import java.util.Stack;
import java.util.WeakHashMap;

/**
 * Class created to hold common data for a set of editors of an edit-group.
 */
public class EditorGroup {

  /** Undo managers by owner thread */
  WeakHashMap undoManagers;

  /** Thread registered for each owner */
  static HashMap owners;
  
  /** Per-thread stack of the current owners */
  static final ThreadLocal callStack;
  
  private static class StackEntry {
    Object owner;
    Thread thread;
    StackEntry(Object owner_, Thread thread_) { owner = owner_; thread = thread_; }
  }
  
  private PxComponent component;

  private PxProject project = null;

  private boolean isProjectRelated = false;

  private long stamp;

  long maxStamp;

  /**
   * Undo manager that has acquired this group.
   */
  private PxUndoManager undoManager;
  
  static void register(Object owner) {
    if (owners == null)
      owners = new HashMap();
    if (owners.containsKey(owner))
      throw new IllegalArgumentException(strings[0] + owner +
                                         strings[1]);
    owners.put(owner, Thread.currentThread());
  }
  
  static void unregister(Object owner) {
    if (owners != null)
      owners.remove(owner);
  }
  
  static void pushOwner(Object owner) {
    Thread thread = null;
    if (owners != null)
      thread = (Thread) owners.get(owner);
    if (thread == null)
      thread = Thread.currentThread();
    Stack stack = (Stack)callStack.get();
    if (stack == null) {
      stack = new Stack();
      callStack.set(stack);
    }
    stack.push(new StackEntry(owner, thread));
  }
  
  static void popOwner(Object owner) {
    Stack stack = (Stack)callStack.get();
    StackEntry entry = (StackEntry)stack.pop();
    if (!entry.owner.equals(owner))
      throw new IllegalArgumentException();
    if (stack.isEmpty()) {
      callStack.set(null);
    }
  }

  private Thread ownerThread() {
    Stack stack = (Stack)callStack.get();
    return (stack != null) ? ((StackEntry)stack.peek()).thread : Thread.currentThread();
  }

  /** Returns current thread's undo manager. Creates a new undo manager if
   * non currently exists. */
  PxUndoManagerImpl getUndoManager () {
	if (undoManagers == null)
      undoManagers = new WeakHashMap();
	
	Thread thread = ownerThread();
	PxUndoManagerImpl manager = (PxUndoManagerImpl)undoManagers.get(thread);
	if (manager == null)
	{
		manager = new PxUndoManagerImpl (this, 1);
		undoManagers.put(thread,manager);
	}
	
	return (manager);
  }
  
  /** Returns current thread's undo manager. Returns null if no undo manager 
   * currently exists. */
  PxUndoManagerImpl peekUndoManager () {
	if (undoManagers == null)
	  return (null);
		
	Thread thread = ownerThread();
	PxUndoManagerImpl manager = (PxUndoManagerImpl)undoManagers.get(thread);
	
	return (manager);
  }

  /**
   * Swap out the undomanager for the current Thread.
   * @param manager Undo Manager to be swapped in.
   * @return Current UndoManager if any, null if not.
   */
  PxUndoManagerImpl swapUndoManager(PxUndoManagerImpl manager) {
    PxUndoManagerImpl oldManager = null;
    Thread thread = ownerThread();
	if (undoManagers == null) {
      undoManagers = new WeakHashMap();
	} else {
      oldManager = (PxUndoManagerImpl)undoManagers.get(thread);
	}
	undoManagers.put(thread,manager);
    return(oldManager);
  }
  
  EditorGroup(PxComponent thecomponent) {
    component = thecomponent;
    setProjectRelated(false);
  }

  EditorGroup(PxProject theproject) {
    project = theproject;
    setProjectRelated(true);
  }
  
  /**
   * Set the group's version stamp to a given value. If the given value
   * is greater than any previously seen, remember it for subsequent
   * nextStamp operations.
   */
  void setStamp(long val) {
    stamp = val;
    if (val > maxStamp)
      maxStamp = val;
  }

  /**
   * Gets the group's version stamp. If no value has been set, return 0.
   */
  long getStamp() {
    return (stamp);
  }

  /**
   * Reserves and sets the next version stamp, one above the largest
   * stamp seen so far, and returns it.
   */
  long nextStamp() {
    setStamp( maxStamp + 1 );
    return(getStamp());
  }

  /**
   * Get component associated with this group.
   */
  PxComponent getComponent() {
    return (component);
  }

  /**
   * Get project associated with this group.
   */
  PxProject getProject() {
    return(project);
  }
  
  /**
   * Atomically asserts this group as association with the specified undo manager.
   * @param aUndoManager undo manager to use
   * @return true if the aUndoManager passed is the ONLY one allowed to ever make
   * edits in this EditorGroup, else returns false.
   */
  synchronized boolean acquire(PxUndoManager aUndoManager) {
    if (undoManager == null) {
      undoManager = aUndoManager;
      return true;
    }
    return (undoManager == aUndoManager);
  }
  
  /**
   * Atomically replaces the old undo manager of this group with the specified one.
   * @param aUndoManager new undo manager to use
   * @param oldUndoManager old undo manager to release
   * @return true if the aUndoManager passed is the ONLY one allowed to ever make
   * edits in this EditorGroup, else returns false.
   */
  synchronized boolean compareAndSet(PxUndoManager aUndoManager, PxUndoManager oldUndoManager) {
    if (undoManager == oldUndoManager) {
      undoManager = aUndoManager;
      return true;
    }
    return (undoManager == aUndoManager);
  }

  /**
   * Clears the acquisition if it is held by the given undo manager.
   */
  synchronized void release(PxUndoManagerImpl aUndoManager) {
    if (undoManager == aUndoManager)
      undoManager = null;
  }
  
  /**
   * If no undoManager has claimed this group, returns true. Else returns whether the given undo
   * manager has claimed this group.
   * @param aUndoManager
   * @return true if either aUndoManager has claimed the group or no undo manager has
   * claimed the group, else return false
   */
  synchronized boolean isAvailableTo(PxUndoManagerImpl aUndoManager) {
    if (undoManager == null)
      return true;
    else
      return (undoManager == aUndoManager);
  }

  /**
   * @return Whether this group belongs to a project rather than a component.
   */

  public boolean isProjectRelated() {
      return isProjectRelated;
    }
    /**
     * Sets the project related flag.
     */

    public void setProjectRelated(boolean isProjectRelated) {
      this.isProjectRelated = isProjectRelated;
    }

  static private final String [] strings;

  static {
    String [] decoded = new String [2];
    int count = 0;
    String encoded = "";
    int length = "".length();
    char chunkLength = '\n';
    int index = -1;
    while (true) {
      index++;
      decoded[count++] = decodeString(17, toXorChars(encoded.substring(index, index + chunkLength)));
      if ((index += chunkLength) >= length)
        break;
      chunkLength = encoded.charAt(index);
    }
    strings = decoded;
    callStack = new ThreadLocal();
  }

  private static char[] toXorChars(String s)
  {
    char ac[] = s.toCharArray();
    
    if (ac.length < 2)
    	ac[0] ^= 0x1b;
    
    return(ac);
  }
  
  private static String decodeString(int key, char[] s) {
      for (int i = 0; i < s.length; i++) {
            int mask;
            switch (i % 7)
            {
            case 0: mask = 114;
            break;
            case 1: mask = 87;
            break;
            case 2: mask = 29;
            break;
            case 3: mask = 82;
            break;
            case 4: mask = 126;
            break;
            case 5: mask = 67;
            break;
            default: mask = 27;    
            break;
            }
            s[i] = (char) (s[i] ^ (key ^ mask));
          }

      return (new String(s).intern());
    }
}
