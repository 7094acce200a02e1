/*
 * Builds a tree of install states and searches it for a complete path whose script items agree
 * with each other. The constructor chains the given states into one branch, run() hangs more
 * states under it level by level from the levels list, and validate() walks the result
 * depth-first, pruning branches whose items clash with items already met. The last pruning reason
 * is kept for getMessage(). nodeCount, the number of chained states, is also the target depth for
 * both the expansion and the search.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.Messages;

import java.text.MessageFormat;
import java.util.ArrayList;

public class ChoiceSearch {
   /**
    * Root of the tree and the node validate() starts from; stays null when the constructor gets an
    * empty list.
    */
   private TreeNode2 first = null;
   /**
    * Most recently chained node, so the next state becomes its child.
    */
   private TreeNode2 last = null;
   /**
    * Number of states chained by the constructor; validate() treats a childless node at this depth
    * as a complete path.
    */
   private int nodeCount = 0;
   /**
    * Depth of the node validate() is on, counting the root as 1.
    */
   private int depth = 1;
   /**
    * Per-level lists of InstallEngineState read by expandLevel; index i holds the states placed at
    * level i.
    */
   private ArrayList levels = new ArrayList();
   /**
    * Set by validate() when it prunes a branch; stays empty if nothing is pruned.
    */
   private String message = "";
   private static final String messageKey = decode("");

   // Decodes an obfuscated message key.
   private static String decode(String text) {
      char[] chars = text.toCharArray();
      for(int i = 0; i < chars.length; ++i) {
         int key;
         switch(i % 5) {
         case 0:
            key = 49;
            break;
         case 1:
            key = 59;
            break;
         case 2:
            key = 69;
            break;
         case 3:
            key = 44;
            break;
         default:
            key = 21;
         }

         // Each character is XORed with a key chosen by its position modulo 5, and the result is
         // interned so equal keys share one String.
         chars[i] = (char)(chars[i] ^ key);
      }

      return new String(chars).intern();
   }

   /**
    * With the flag at zero, the first state becomes the root and each later state the only child
    * of the one before it, giving a single chain of level-0 nodes with nodeCount equal to the list
    * size.
    */
   public ChoiceSearch(ArrayList list) {
      int flag = ControlPanelEngine.flag;
      for(int i = 0; i < list.size(); ++i) {
         InstallEngineState state = (InstallEngineState)list.get(i);
         TreeNode2 tn = new TreeNode2(this, state, 0);
         if(this.first == null) {
            this.first = tn;
            this.last = tn;
            if(flag != 0) {
               this.last.addChild(tn);
               this.last = tn;
            }
         } else {
            this.last.addChild(tn);
            this.last = tn;
         }

         ++this.nodeCount;
         if(flag != 0) {
            break;
         }
      }

   }

   public String getMessage() {
      return this.message;
   }

   /**
    * Starts expansion at the root with level 0; an empty levels list adds nothing.
    */
   public void run() {
      this.expandLevel(this.first, 0);
   }

   /**
    * Adds one child under parent for every state in levels[level] and, while level is below
    * nodeCount - 1, recurses into each new child with the next level, so every path gets one node
    * per level. Example: nodeCount 3 and two states per level add 2 nodes at level 0, 4 at level 1
    * and 8 at level 2, then stop because 2 is not below 2.
    */
   private void expandLevel(TreeNode2 parent, int level) {
      int flag = ControlPanelEngine.flag;
      if(level < this.levels.size()) {
         ArrayList states = (ArrayList)this.levels.get(level);

         for(int i = 0; i < states.size(); ++i) {
            InstallEngineState state = (InstallEngineState)states.get(i);
            TreeNode2 node = new TreeNode2(this, state, level);
            parent.addChild(node);
            if(level < this.nodeCount - 1) {
               this.expandLevel(node, level + 1);
            }

            if(flag != 0) {
               break;
            }
         }
      }

   }

   // Walks the tree depth-first, pruning branches whose items conflict with already collected ones.
   public boolean validate() {
      int flag = ControlPanelEngine.flag;
      TreeNode2 node = this.first;
      ArrayList seen = null;
      ScriptNode previous = null;
      while(node != null) {
         scan: {
            // The first node visited only seeds seen with its own items, so nothing is compared
            // against it.
            if(seen == null) {
               seen = node.getItems();
               if(flag == 0) {
                  break scan;
               }
            }

            ArrayList items = node.getItems();

            for(int i = 0; i < items.size(); ++i) {
               ScriptNode item = (ScriptNode)items.get(i);
               int index = -1;

               // Looks for an item in seen with an equal key; previous is left on the match.
               for(int j = 0; j < seen.size(); ++j) {
                  previous = (ScriptNode)seen.get(j);
                  if(previous.getKey().equals(item.getKey())) {
                     index = j;
                     if(flag == 0) {
                        break;
                     }
                  }

                  if(flag != 0) {
                     break;
                  }
               }

               if(index != -1) {
                  // A key match counts as a clash only when the key detail or the path differs; an
                  // exact match is neither a clash nor added again.
                  if(previous != null && item != null && (previous.getKeyDetail().compareTo(item.getKeyDetail()) != 0 || previous.getPath().compareTo(item.getPath()) != 0)) {
                     // The clashing node is detached, the message records its name and its
                     // parent's, and the walk resumes from the parent.
                     TreeNode2 parent = node.getParent();
                     if(parent != null) {
                        parent.removeChild(node);
                        this.message = MessageFormat.format(Messages.get(messageKey), new Object[]{node.getName(), parent.getName()});
                        node = parent;
                        if(flag != 0) {
                           node = null;
                        }
                     } else {
                        node = null;
                     }

                     // Climbs while the current node has been left childless, detaching it from
                     // its own parent so dead branches vanish; a node without a parent ends the
                     // walk.
                     while(node != null && !node.hasChildren()) {
                        TreeNode2 up = node.getParent();
                        if(up != null) {
                           up.removeChild(node);
                           node = up;
                           if(flag == 0) {
                              continue;
                           }
                        }

                        node = null;
                     }
                     // Stops checking this node's remaining items once it has been pruned.
                     break;
                  }
               } else {
                  // Keys met for the first time are remembered for every later node in the walk.
                  seen.add(item);
               }

               if(flag != 0) {
                  break;
               }
            }
         }

         // A null node means the walk has left the root, which ends the while loop and gives the
         // true result.
         if(node == null) {
            continue;
         }

         // Pruned children are already gone, so after a pruning the first child is the next
         // remaining sibling.
         TreeNode2 child = node.getFirstChild();
         if(child == null) {
            // A leaf at depth nodeCount is a full path that passed every check, and the method
            // reports it by returning false.
            if(this.depth == this.nodeCount) {
               return false;
            }

            node = node.getParent();
            --this.depth;
            if(flag == 0) {
               continue;
            }
         }

         node = child;
         ++this.depth;
         if(flag != 0) {
            break;
         }
      }

      // Reached only once the walk has left the root, by pruning it or by stepping up from it.
      return true;
   }
}
