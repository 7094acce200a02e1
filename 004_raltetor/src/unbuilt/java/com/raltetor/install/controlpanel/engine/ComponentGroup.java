/*
 * Collects the entries of one component, keyed by name, and carries the flags DependencySolver
 * sets and reads while solving. Explicit requests are counted so that selectUnique can either take
 * the explicitly chosen entry through collectSelected or, when there is none, call refreshOpen to
 * decide whether the search must pick an entry here. Groups compare and hash by component only.
 */
package com.raltetor.install.controlpanel.engine;

import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;

public class ComponentGroup {
   ComponentId component = null;
   Hashtable entries;
   /**
    * True when the search must choose one of this group's entries; refreshOpen recomputes it.
    */
   boolean open;
   /**
    * Set once any installed state falls in this component.
    */
   boolean resolved;
   /**
    * Set when the request names this component; such a group takes no installed entries.
    */
   boolean selected;
   /**
    * Counts explicit calls to getOrCreateEntry, repeats for one name included, so it can exceed
    * the number of explicit entries.
    */
   int count = 0;
   final DependencySolver solver;

   public ComponentGroup(DependencySolver solver, ComponentId component) {
      this.solver = solver;
      this.component = null;
      this.count = 0;
      this.entries = new Hashtable();
      this.open = true;
      this.resolved = false;
      this.selected = false;
      this.component = component;
   }

   /**
    * Returns the entry for name, creating it on first use; explicit only ever turns the entry's
    * flag on, never off.
    */
   public ComponentEntry getOrCreateEntry(String name, boolean explicit) {
      ComponentEntry entry = (ComponentEntry)this.entries.get(name);
      if(entry == null) {
         entry = new ComponentEntry(this.solver, this.component, name);
         this.entries.put(name, entry);
      }

      if(explicit) {
         entry.explicit = true;
         ++this.count;
      }

      return entry;
   }

   /**
    * With at least one explicit request, returns the explicit entries and marks every other entry
    * so the search skips it; with a count of zero it returns an empty list and marks nothing.
    */
   public ArrayList collectSelected() {
      int flag = ControlPanelEngine.flag;
      ArrayList selected = new ArrayList();
      if(this.count > 0) {
         Enumeration elements = this.entries.elements();

         while(elements.hasMoreElements()) {
            ComponentEntry entry = (ComponentEntry)elements.nextElement();
            if(entry.explicit) {
               selected.add(entry);
               if(flag == 0) {
                  continue;
               }
            }

            entry.marked = true;
            if(flag != 0) {
               break;
            }
         }
      }

      return selected;
   }

   /**
    * Leaves open true only for a selected group with at least one entry that has dependencies; all
    * entries of an unselected group, and dependency-free entries of a selected one, are marked.
    * Example: a selected group with entries holding 0 and 2 dependencies ends open, with only the
    * first marked.
    */
   public void refreshOpen() {
      int flag = ControlPanelEngine.flag;
      this.open = false;
      Enumeration elements = this.entries.elements();

      while(elements.hasMoreElements()) {
         ComponentEntry entry = (ComponentEntry)elements.nextElement();
         if(!this.selected) {
            entry.marked = true;
         } else if(entry.dependencies.isEmpty()) {
            entry.marked = true;
            if(flag != 0) {
               this.open = true;
            }
         } else {
            this.open = true;
         }

         if(flag != 0) {
            break;
         }
      }

   }

   @Override
   public boolean equals(Object obj) {
      if(obj == this) {
         return true;
      } else if(!(obj instanceof ComponentGroup)) {
         return false;
      } else {
         ComponentGroup other = (ComponentGroup)obj;
         return this.component.equals(other.component);
      }
   }

   @Override
   public int hashCode() {
      return this.component.hashCode();
   }
}
