/*
 * Holds one named entry of a component together with the set of other entries that need a
 * different path for an item it also needs. DependencySolver fills that set and keys hash sets on
 * these entries, using equality by name and component.
 */
package com.raltetor.install.controlpanel.engine;

import java.util.HashSet;

public class ComponentEntry {
   private ComponentId component = null;
   private String name = null;
   /**
    * Set when an installed state names this entry explicitly.
    */
   boolean explicit = false;
   /**
    * Marked entries are skipped by the solver's search and by the required-entry pass of
    * findConflict.
    */
   boolean marked = false;
   /**
    * Filled by DependencySolver.propagateDependencies.
    */
   HashSet dependencies = new HashSet();
   final DependencySolver solver;

   public ComponentEntry(DependencySolver solver, ComponentId component, String name) {
      this.solver = solver;
      this.component = null;
      this.name = null;
      this.explicit = false;
      this.marked = false;
      this.dependencies = new HashSet();
      this.component = component;
      this.name = name;
   }

   public ComponentId getComponent() {
      return this.component;
   }

   public String getName() {
      return this.name;
   }

   public boolean dependsOn(ComponentEntry ce) {
      return this.dependencies.contains(ce);
   }

   @Override
   public boolean equals(Object obj) {
      if(obj == this) {
         return true;
      } else if(!(obj instanceof ComponentEntry)) {
         return false;
      } else {
         ComponentEntry other = (ComponentEntry)obj;
         // Both fields must be non-null, or equals and hashCode throw NullPointerException.
         return this.name.equals(other.name) && this.component.equals(other.component);
      }
   }

   @Override
   public int hashCode() {
      int hash = 7;
      hash = 17 * hash + this.name.hashCode();
      hash = 17 * hash + this.component.hashCode();
      return hash;
   }
}
