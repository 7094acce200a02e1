/*
 * Collects project change events for a PxProjectImpl and delivers them in batches to registered
 * listeners. addChange queues events through recordChange, which uses a bit mask to drop repeats
 * of some types; notifyListeners later hands the queue to each listener and clears it. The
 * listener list and the queue are created on first use.
 */
package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpressImpl.project.PxProjectChangeListener;
import com.raltetor.PlatformExpressImpl.project.PxProjectEventImpl;
import com.raltetor.PlatformExpressImpl.util.ListenerList;

import java.util.ArrayList;
import java.util.List;

public class PxProjectEventManager extends PxUserDataManager
{
    PxProjectImpl owner;

   /**
    * Registered change listeners, created lazily.
    */
   private ListenerList listeners;
   
   private List pendingChanges;
   private long pendingMask;

   public PxProjectEventManager(PxProjectImpl owner)
   {
      this.owner = owner;
   }

   /**
    * Add a project change listener.
    *
    * @param listener the listener to add.
    */
   public void addChangeListener(PxProjectChangeListener listener)
   {
      if (listeners == null)
      {
         listeners = new ListenerList();
      }
      listeners.add(listener);
   }

   /**
    * Remove a project change listener.
    *
    * @param listener the listener to remove.
    */
   public void removeChangeListener(PxProjectChangeListener listener)
   {
      if (listeners != null)
      {
         listeners.remove(listener);
      }
   }

   public void addChange(int type, PxDesign design)
   {
      if (pendingChanges==null)
      {
         pendingChanges=new ArrayList();
      }

      // The mask is kept between calls, so repeats of a type stay dropped until notifyListeners
      // clears the queue.
      pendingMask=recordChange(type,design,owner,pendingChanges,pendingMask);
   }

   /**
    * Type 2 replaces the whole queue with one event; types 0, 1, 4 and 5 carry the design and are
    * always added; any other type is added only when its bit is unset, e.g. type 3 sets bit value
    * 8 and a second type 3 is skipped.
    */
   static long recordChange(int type, PxDesign design,
         PxProjectImpl project, List changes, long mask)
   {
      switch (type)
      {
         // This type replaces all pending changes
          case 2:
          {
             changes.clear();
             changes.add(new PxProjectEventImpl(type,project));
             break;
          }

          // We ensure these events are only reported once
          default:
          {
             long addIt=1<<type;
             if ((mask&addIt)==0)
             {
                mask|=addIt;
                changes.add(new PxProjectEventImpl(type,project));
             }
             break;
          }

          case 0:
          case 1:
          case 4:
          case 5:
          {
             changes.add(new PxProjectEventImpl(type, project, design));
             break;
          }

      }
      return mask;
   }

   public PxProjectImpl getOwner()
   {
      return owner;
   }


   void notifyListeners()
   {
      if (listeners!=null && pendingChanges!=null)
      {
         PxProjectEventImpl[] events=null;

     
         Object[] pxchangelisteners=listeners.getListeners();
         for (Object o : pxchangelisteners)
         {
            PxProjectChangeListener listener=(PxProjectChangeListener)o;
            // The queue becomes an array once, and it is reset with the mask before the first
            // listener runs, so every listener gets the same array and events added during
            // callbacks start a new batch.
            if (events==null)
            {
               events=(PxProjectEventImpl[])pendingChanges.
                  toArray(new PxProjectEventImpl[pendingChanges.size()]);

               pendingChanges=null;
               pendingMask=0;
            }

            // A RuntimeException from one listener is logged, using its class name when it has no
            // message, and the remaining listeners are still called.
            try 
            {
			   listener.projectChanged(events);
			}
            catch(RuntimeException ex)
            {
            	String message = ex.getMessage();
               if(message==null)
               {
            	   message = ex.getClass().getName();
               }
	            PxLog.log(this, message, 16);
	            PxLog.exception(this, ex);
            }
         }
      }
   }
}
