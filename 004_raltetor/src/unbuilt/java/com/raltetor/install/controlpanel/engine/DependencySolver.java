/*
 * Works out which component entries an install request needs and which entries clash. The
 * constructor reads the requested and installed states into ComponentGroups and RequirementGroups,
 * links entries that need different paths for the same item, and fixes the entry of each component
 * that was chosen explicitly. findConflict then checks the fixed and required entries against each
 * other, and getBestSolution searches the open groups for the smallest set of extra entries.
 * release empties every structure, after which the solver cannot be used again.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.Messages;

import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashSet;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.Map;

public class DependencySolver {
   /**
    * True only when both qualifiers are empty strings; then requirement keys keep every part of
    * the item key instead of just group and title.
    */
   private boolean simpleMode = false;
   /**
    * Entries created for the requested states; findConflict checks them and search leaves them out
    * of the solution size.
    */
   private HashSet requiredEntries = new HashSet();
   private Hashtable componentGroups = new Hashtable();
   private Hashtable requirementGroups = new Hashtable();
   /**
    * Explicit entries fixed by selectUnique, at most one per component.
    */
   private ArrayList resolvedEntries = new ArrayList();
   /**
    * Smallest solution found by search; null until search first reaches the last group, and not
    * reset between calls.
    */
   private ArrayList bestSolution = null;
   /**
    * Message keys for a null collected node and for a component chosen more than once.
    */
   private static final String[] messageKeys = { decode(""), decode("") };

   // Decodes an obfuscated message key.
   private static String decode(String text) {
      char[] chars = text.toCharArray();
      for(int i = 0; i < chars.length; ++i) {
         int key;
         switch(i % 5) {
         case 0:
            key = 102;
            break;
         case 1:
            key = 45;
            break;
         case 2:
            key = 82;
            break;
         case 3:
            key = 69;
            break;
         default:
            key = 126;
         }

         chars[i] = (char)(chars[i] ^ key);
      }

      return new String(chars).intern();
   }

   /**
    * The order matters: load builds the groups, propagateDependencies needs every bucket filled,
    * and selectUnique needs the dependency sets to set each group's open flag. A component with
    * two explicit entries makes the constructor throw ResolutionException.
    */
   public DependencySolver(TargetRegistry request, EngineSession installed) throws ResolutionException, Exception {
      this.simpleMode = installed.getQualifier().equals("");
      if(this.simpleMode) {
         this.simpleMode = request.getQualifier().equals("");
      }

      this.load(request, installed);
      this.propagateDependencies();
      this.selectUnique();
   }

   /**
    * Returns true and fills cr when an entry lies in the dependency set of an entry seen before
    * it. The first pass walks resolvedEntries in order and returns at the first such entry,
    * setting hasConflict and listing components of earlier entries it depends on. The second pass
    * walks unmarked required entries, records every clashing one without stopping, copies its
    * group's resolved flag and adds related components without repeats; hasConflict stays false
    * there. Example: resolved entries A then B, with B in A's dependencies, return at B.
    */
   public boolean findConflict(ConflictResult cr) {
      int flag = ControlPanelEngine.flag;
      HashSet seen = new HashSet();
      ArrayList visited = new ArrayList();
      cr.hasConflict = false;
      int found = 0;
      int size = this.resolvedEntries.size();

      for(int i = 0; i < size; ++i) {
         ComponentEntry entry = (ComponentEntry)this.resolvedEntries.get(i);
         if(seen.contains(entry)) {
            cr.hasConflict = true;
            cr.conflictEntry = entry;
            cr.conflictEntries.add(entry);
            int count = visited.size();

            for(int j = 0; j < count; ++j) {
               ComponentEntry other = (ComponentEntry)visited.get(j);
               if(entry.dependsOn(other)) {
                  cr.relatedComponents.add(other.getComponent());
               }

               if(flag != 0) {
                  break;
               }
            }

            return true;
         }

         // Later entries are checked against everything earlier ones depend on.
         visited.add(entry);
         seen.addAll(entry.dependencies);
         if(flag != 0) {
            break;
         }
      }

      // requiredEntries is a HashSet, so its entries come in no fixed order; each is tested only
      // against those visited before it.
      Iterator iterator = this.requiredEntries.iterator();

      while(iterator.hasNext()) {
         ComponentEntry entry = (ComponentEntry)iterator.next();
         if(!entry.marked) {
            if(seen.contains(entry)) {
               cr.conflictEntry = entry;
               cr.conflictEntries.add(entry);
               ComponentGroup group = (ComponentGroup)this.componentGroups.get(entry.getComponent());
               if(group != null) {
                  cr.resolved = group.resolved;
               }

               int count = visited.size();

               for(int j = 0; j < count; ++j) {
                  ComponentEntry other = (ComponentEntry)visited.get(j);
                  if(entry.dependsOn(other) && !cr.relatedComponents.contains(other.getComponent())) {
                     cr.relatedComponents.add(other.getComponent());
                  }

                  if(flag != 0) {
                     break;
                  }
               }

               // A clashing entry is recorded but not added to visited, so later entries are not
               // tested against it.
               found = 1;
               if(flag != 0) {
                  visited.add(entry);
                  seen.addAll(entry.dependencies);
               }
            } else {
               visited.add(entry);
               seen.addAll(entry.dependencies);
            }
         }

         if(flag != 0) {
            break;
         }
      }

      seen.clear();
      seen = null;
      return found != 0;
   }

   /**
    * Runs a fresh search on each call; bestSolution is only replaced by a strictly smaller one, so
    * a repeated call keeps or shrinks the earlier answer. At least one component group must exist,
    * since search reads the first array element.
    */
   public ArrayList getBestSolution() {
      this.searchBestSolution();
      return this.bestSolution;
   }

   public ArrayList getResolvedEntries() {
      return this.resolvedEntries;
   }

   /**
    * Clears dependency sets, group tables, buckets and lists, then nulls the three lists;
    * getResolvedEntries then returns null and findConflict throws NullPointerException.
    */
   public void release() {
      int flag = ControlPanelEngine.flag;
      if(this.componentGroups != null) {
         Enumeration groups = this.componentGroups.elements();

         while(groups.hasMoreElements()) {
            ComponentGroup group = (ComponentGroup)groups.nextElement();
            if(group != null) {
               Enumeration entries = group.entries.elements();

               while(entries.hasMoreElements()) {
                  ComponentEntry entry = (ComponentEntry)entries.nextElement();
                  if(entry != null) {
                     entry.dependencies.clear();
                  }

                  if(flag != 0) {
                     break;
                  }
               }

               group.entries.clear();
            }

            if(flag != 0) {
               break;
            }
         }

         this.componentGroups.clear();
      }

      if(this.requirementGroups != null) {
         Enumeration groups = this.requirementGroups.elements();

         while(groups.hasMoreElements()) {
            RequirementGroup group = (RequirementGroup)groups.nextElement();
            if(group != null && group.entries != null) {
               Enumeration buckets = group.entries.elements();

               while(buckets.hasMoreElements()) {
                  RequirementBucket bucket = (RequirementBucket)buckets.nextElement();
                  if(bucket != null) {
                     RequirementBucket._access$700(bucket).clear();
                  }

                  if(flag != 0) {
                     break;
                  }
               }

               group.entries.clear();
            }

            if(flag != 0) {
               break;
            }
         }

         this.requirementGroups.clear();
      }

      if(this.requiredEntries != null) {
         this.requiredEntries.clear();
      }

      this.requiredEntries = null;
      if(this.resolvedEntries != null) {
         this.resolvedEntries.clear();
      }

      this.resolvedEntries = null;
      if(this.bestSolution != null) {
         this.bestSolution.clear();
      }

      this.bestSolution = null;
   }

   /**
    * Only the first item of the request is read; each of its states marks its group selected and
    * adds a non-explicit entry to requiredEntries. Installed states then mark their groups
    * resolved, and only in groups the request did not select do enabled or explicit states add
    * entries.
    */
   private void load(TargetRegistry request, EngineSession installed) throws Exception {
      int flag = ControlPanelEngine.flag;
      ArrayList states = request.getItem(0).getStates();
      if(states != null) {
         int size = states.size();

         for(int i = 0; i < size; ++i) {
            InstallEngineState state = (InstallEngineState)states.get(i);
            ComponentGroup group = this.getOrCreateNode(state.getOsInfo());
            group.selected = true;
            ComponentEntry entry = group.getOrCreateEntry(state.getDescriptor().getName(), false);
            this.addEntries(state, entry);
            this.requiredEntries.add(entry);
            if(flag != 0) {
               break;
            }
         }
      }

      int count = installed.getItemCount();

      for(int i = 0; i < count; ++i) {
         ArrayList installedStates = installed.getItem(i).getStates();
         if(installedStates != null) {
            int size = installedStates.size();

            for(int j = 0; j < size; ++j) {
               InstallEngineState state = (InstallEngineState)installedStates.get(j);
               ComponentGroup group = this.getOrCreateNode(state.getOsInfo());
               group.resolved = true;
               // group.resolved was set just above, so the test reduces to an unselected group and
               // an enabled or explicit state.
               if(group.resolved && !group.selected && (state.getDescriptor().isEnabled() || state.isExplicit())) {
                  this.addEntries(state, group.getOrCreateEntry(state.getDescriptor().getName(), state.isExplicit()));
               }

               if(flag != 0) {
                  break;
               }
            }
         }

         if(flag != 0) {
            break;
         }
      }

   }

   private ComponentGroup getOrCreateNode(ComponentId key) throws Exception {
      ComponentGroup group = (ComponentGroup)this.componentGroups.get(key);
      if(group == null) {
         group = new ComponentGroup(this, key);
         this.componentGroups.put(key, group);
      }

      return group;
   }

   /**
    * Registers every component collected from the state as a requirement of ce; a null element
    * aborts loading with an Exception carrying the first message key. The collected list is
    * cleared once used.
    */
   private void addEntries(InstallEngineState state, ComponentEntry ce) throws Exception {
      int flag = ControlPanelEngine.flag;
      ArrayList nodes = state.collectComponents();
      int size = nodes.size();

      for(int i = 0; i < size; ++i) {
         ScriptNode node = (ScriptNode)nodes.get(i);
         if(node == null) {
            throw new Exception(Messages.get(messageKeys[0]));
         }

         this.addRequirement(node, ce);
         if(flag != 0) {
            break;
         }
      }

      nodes.clear();
      nodes = null;
   }

   /**
    * Files ce under the RequirementGroup for the child's key and the bucket for its path; a null
    * child or key is ignored. Outside simpleMode the third key part is dropped, so items differing
    * only there share a group and get linked whenever their paths differ.
    */
   private void addRequirement(ScriptNode child, ComponentEntry ce) {
      if(child == null) {
         return;
      }

      ItemKey localKey = child.getKey();
      if(localKey == null) {
         return;
      }

      ItemKey key;
      if(this.simpleMode) {
         key = new ItemKey(localKey);
      } else {
         key = new ItemKey(localKey.getGroup(), localKey.getTitle(), null);
      }

      RequirementGroup group = (RequirementGroup)this.requirementGroups.get(key);
      if(group == null) {
         group = new RequirementGroup(this, key);
         this.requirementGroups.put(key, group);
      }

      group.setName(child.getKeyDetail());
      group.addEntry(child, ce);
   }

   // Entries that need different variants of the same item depend on each other.
   private void propagateDependencies() {
      int flag = ControlPanelEngine.flag;
      Enumeration groups = this.requirementGroups.elements();

      while(groups.hasMoreElements()) {
         RequirementGroup group = (RequirementGroup)groups.nextElement();
         Object[] buckets = group.entries.entrySet().toArray();

         for(int i = 0; i < buckets.length; ++i) {
            Object current = ((Map.Entry)buckets[i]).getValue();
            Iterator iterator = RequirementBucket._access$700((RequirementBucket)current).iterator();

            while(iterator.hasNext()) {
               ComponentEntry entry = (ComponentEntry)iterator.next();

               // Each entry of bucket i gains every entry of all other buckets in the group.
               // Example: path A needed by e1 and path B needed by e2 give e1 the set {e2} and e2
               // the set {e1}; an entry in both buckets also lands in its own set.
               for(int j = 0; j < buckets.length; ++j) {
                  if(j != i) {
                     RequirementBucket bucket = (RequirementBucket)((Map.Entry)buckets[j]).getValue();
                     entry.dependencies.addAll(RequirementBucket._access$700(bucket));
                  }

                  if(flag != 0) {
                     break;
                  }
               }

               if(flag != 0) {
                  break;
               }
            }

            if(flag != 0) {
               break;
            }
         }

         if(flag != 0) {
            return;
         }
      }

   }

   /**
    * For groups with explicit requests the single explicit entry goes into resolvedEntries and the
    * rest are marked; two or more distinct explicit entries throw ResolutionException naming the
    * component. Groups without explicit requests get refreshOpen so the search knows whether to
    * choose in them.
    */
   public void selectUnique() throws ResolutionException {
      int flag = ControlPanelEngine.flag;
      Enumeration groups = this.componentGroups.elements();

      while(groups.hasMoreElements()) {
         ComponentGroup group = (ComponentGroup)groups.nextElement();
         if(group.count > 0) {
            ArrayList selected = group.collectSelected();
            if(selected.size() > 1) {
               throw new ResolutionException(MessageFormat.format(Messages.get(messageKeys[1]), new Object[]{group.component.getName()}));
            }

            if(selected.size() == 1) {
               this.resolvedEntries.add(selected.get(0));
            }
         } else {
            group.refreshOpen();
         }

         if(flag != 0) {
            break;
         }
      }

   }

   private void searchBestSolution() {
      // Fixes the group order once as an array, so each search level handles one group by index.
      Object[] groups = this.componentGroups.entrySet().toArray();
      this.search(0, groups, new ArrayList(), new ArrayList());
   }

   // Depth-first search for the smallest set of additional entries, pruned by the best solution found so far.
   private void search(int currentIndex, Object[] v, ArrayList dependencyList, ArrayList currentSolution) {
      int flag = ControlPanelEngine.flag;
      ComponentGroup group = (ComponentGroup)((Map.Entry)v[currentIndex]).getValue();
      if(group.open) {
         Enumeration entries = group.entries.elements();

         while(entries.hasMoreElements()) {
            ComponentEntry entry = (ComponentEntry)entries.nextElement();
            // An entry is usable only if unmarked and absent from the dependency sets of entries
            // already chosen on this path.
            if(!entry.marked && this.isAvailable(entry, dependencyList)) {
               // Explicit and required entries are already fixed, so only other entries add to the
               // solution size.
               if(!entry.explicit && !this.requiredEntries.contains(entry)) {
                  currentSolution.add(entry);
               }

               step: {
                  // At the last group the path is complete and becomes best if none exists or if
                  // strictly smaller. Example: an open group with entries x and y as the only
                  // group yields [x] then [y]; the second, equal in size, does not replace the
                  // first.
                  if(currentIndex >= v.length - 1) {
                     if(this.bestSolution == null) {
                        this.bestSolution = new ArrayList(currentSolution);
                        if(flag == 0) {
                           break step;
                        }
                     }

                     if(currentSolution.size() >= this.bestSolution.size()) {
                        break step;
                     }

                     this.bestSolution.clear();
                     this.bestSolution = new ArrayList(currentSolution);
                     if(flag == 0) {
                        break step;
                     }
                  }

                  // Recurses only while the partial path is still smaller than the best; this
                  // entry's dependencies bind the deeper levels and are popped afterwards.
                  if(this.bestSolution == null || currentSolution.size() < this.bestSolution.size()) {
                     dependencyList.add(entry.dependencies);
                     this.search(currentIndex + 1, v, dependencyList, currentSolution);
                     dependencyList.remove(entry.dependencies);
                  }
               }

               // Undoes the choice so the next entry starts from the same partial solution;
               // removing an entry that was never added changes nothing.
               currentSolution.remove(entry);
            }

            if(flag != 0) {
               break;
            }
         }

         // With the flag at zero an open group is never skipped, so a path with no usable entry
         // here ends without a solution.
         if(flag == 0) {
            return;
         }
      }

      // A group that is not open adds nothing; the path is recorded at the end or carried to the
      // next group.
      if(currentIndex >= v.length - 1) {
         if(this.bestSolution == null) {
            this.bestSolution = new ArrayList(currentSolution);
            if(flag == 0) {
               return;
            }
         }

         if(currentSolution.size() >= this.bestSolution.size()) {
            return;
         }

         this.bestSolution.clear();
         this.bestSolution = new ArrayList(currentSolution);
         if(flag == 0) {
            return;
         }
      }

      if(this.bestSolution == null || currentSolution.size() < this.bestSolution.size()) {
         this.search(currentIndex + 1, v, dependencyList, currentSolution);
      }

   }

   /**
    * Returns false as soon as any dependency set in l contains ce, true otherwise, including for
    * an empty list.
    */
   private boolean isAvailable(ComponentEntry ce, ArrayList l) {
      Iterator iterator = l.iterator();

      HashSet set;
      do {
         if(!iterator.hasNext()) {
            return true;
         }

         set = (HashSet)iterator.next();
      } while(!set.contains(ce));

      return false;
   }
}
