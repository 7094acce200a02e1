/*
 * Presents one ProductEntry2 to the control panel: most methods read or write its fields or
 * forward to its instance or static methods. The entry's components list holds EngineConfig
 * objects whose ProductInfo trees carry the selection state. getTrees exposes those trees, the
 * has* queries scan them from last to first, and the two filter methods rewrite selection, install
 * and action state from the label that Labels.find gives for each tree's code. Components must be
 * loaded by loadIfNeeded or checkLoaded before calling the methods that use components.size()
 * without a null check. As in ControlNode, loops visit every element only while ConfigNode.mode is
 * zero.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.Labels;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.IPWProductSelectMsg;

import java.util.HashSet;
import java.util.Iterator;

public class ControlNodeView {

  /**
   * All state lives in the entry and the view keeps none of its own, so two views over one entry
   * see each other's changes.
   */
  final ProductEntry2 entry;
  /**
   * Labels that the filter methods compare, ignoring case, with each component's label; built once
   * by the block below.
   */
  private static final String[] choiceLabels;
  static {
    // Decodes the XOR-obfuscated string table
    final String[] parts = { "", "", "", "", "", "", "", "", "" };

    // Each character is XORed with one of five keys chosen by its index modulo 5, and the result
    // is interned. Interning matters because applyEditFilters compares installMode with entry 6 by
    // reference.
    for (int idx = 0; idx < parts.length; idx++) {
      char[] chars = parts[idx].toCharArray();
      for (int k = 0; k < chars.length; k++) {
        int x;
        switch (k % 5) {
          case 0:
            x = 5;
            break;
          case 1:
            x = 2;
            break;
          case 2:
            x = 13;
            break;
          case 3:
            x = 88;
            break;
          default:
            x = 62;
        }
        chars[k] = (char)(chars[k] ^ x);
      }
      parts[idx] = (new String(chars)).intern();
    }
    choiceLabels = parts;
  }

  public ControlNodeView(ProductEntry2 entry) {
    this.entry = entry;
  }

  public String getName() {
    return this.entry.name;
  }

  public String getPath() {
    return this.entry.path;
  }

  /**
   * Returns installMode; the entry has no separate title field read here.
   */
  public String getTitle() {
    return this.entry.installMode;
  }

  public StringBuffer buildReport(boolean first, boolean second) {
    return ProductEntry2.buildReport(this.entry, first, second);
  }

  /**
   * Stores the flag and level on the entry. Only when disabling does it also deselect each
   * selected tree, passing levels on as the second argument. Trees that are not loaded yet are
   * left alone, because getTrees then returns null.
   */
  public void applyState(boolean enable, int levels) {
    int i = ConfigNode.mode;

    this.entry.autoLoad = enable;
    this.entry.defaultStatus = levels;
    ProductInfo[] trees;

    if (! enable) {
      trees = getTrees();
      if (trees != null) {
        for (int k = 0; k < trees.length; k++) {
          if (trees[k].isSelected()) {
            trees[k].setSelected(enable, levels);
          }
          if (i == 0) {
            continue;
          }
          break;
        }
      }
    }
  }

  public boolean isEnabled() {
    return this.entry.autoLoad;
  }

  public int getLevel() {
    return this.entry.defaultStatus;
  }

  /**
   * Reports the entry's flag field.
   */
  public int getCount() {
    return this.entry.flag;
  }

  public void setActive(boolean active) {
    this.entry.active = active;
  }

  public boolean isActive() {
    return this.entry.active;
  }

  /**
   * Components that are already loaded count as success. A failed load resets components to null,
   * so the next call tries again.
   */
  public boolean loadIfNeeded() {
    boolean done = true;
    if (this.entry.components == null) {
      done = ProductEntry2.resolveState(this.entry, true);
    }
    if (! done) {
      this.entry.components = null;
    }
    return done;
  }

  public HashSet filterSet(HashSet set) {
    return ProductEntry2.filterSet(this.entry, set);
  }

  public String computeSummary() {
    return this.entry.computeSummary();
  }

  public String getDetails() {
    return this.entry.getDetails();
  }

  public boolean isComplete() {
    return this.entry.isComplete();
  }

  /**
   * Only an entry with an empty version asks the entry itself; any other version counts as ready.
   */
  public boolean isReady() {
    return (this.entry.version.equals(""))
           ? this.entry.isReady() : true;
  }

  public boolean isChecked() {
    return this.entry.isChecked();
  }

  public boolean isFlagged() {
    return this.entry.isFlagged();
  }

  public void refresh() {
    this.entry.refresh();
  }

  /**
   * Loads with false as the second argument, unlike loadIfNeeded, and ignores whether the load
   * worked.
   */
  public void checkLoaded() {
    if (this.entry.components != null) {
      return;
    }
    if (ProductEntry2.resolveState(this.entry, false)) {
      return;
    }
  }

  /**
   * Skipped when the version is empty.
   */
  public void commitChanges() {
    if (! this.entry.version.equals("")) {
      this.entry.commitChanges();
    }
  }

  /**
   * Returns null, not an empty array, when components are unloaded or empty; the array follows the
   * list order. With a non-zero mode only index 0 is filled and the rest stay null.
   */
  public ProductInfo[] getTrees() {
    int i = ConfigNode.mode;

    if (this.entry.components == null) {
      return null;
    }
    int k = this.entry.components.size();
    if (k < 1) {
      return null;
    }

    ProductInfo[] trees = new ProductInfo[k];
    for (int loop = 0; loop < k; loop++) {
      EngineConfig c = (EngineConfig)this.entry.components.get(loop);
      trees[loop] = c.getTree();
      if (i == 0) {
        continue;
      }
      break;
    }

    return trees;
  }

  /**
   * Walks categories in the map's key order, with the same null and mode rules as getTrees.
   */
  public CategoryInfo[] getCategoryInfos() {
    int i = ConfigNode.mode;

    if (this.entry.categories == null) {
      return null;
    }
    int k = this.entry.categories.size();
    if (k < 1) {
      return null;
    }

    CategoryInfo[] info = new CategoryInfo[k];
    Iterator iter = this.entry.categories.keySet().iterator();
    int loop = 0;
    while (loop < k) {
      String key = (String)iter.next();
      ConfigGroup grp = (ConfigGroup)this.entry.categories.get(key);
      info[loop] = grp.getDetails();
      if (i == 0) {
        ++loop;
        continue;
      }
      break;
    }
    return info;
  }

  public String getDisplayName() {
    return this.entry.selectedOsName;
  }

  public String getDescriptor() {
    return this.entry.getDescription();
  }

  /**
   * Answers from hasPendingEntry on the entry.
   */
  public boolean isValid() {
    return this.entry.hasPendingEntry();
  }

  public void resetState() {
    this.entry.removeInvalidComponents();
  }

  public void addChild(ProductInfo child) {
    ProductEntry2.addChild(this.entry, child);
  }

  public void removeChild(ProductInfo child) {
    ProductEntry2.removeChild(this.entry, child);
  }

  public boolean containsChild(ProductInfo child) {
    return this.entry.containsChild(child);
  }

  public boolean isRestricted() {
    return this.entry.hasErrors;
  }

  /**
   * Returns true when at least one tree is not ready. The scan starts from the last component and
   * stops at the first hit. It throws NullPointerException if components were never loaded,
   * because size() is called on them directly.
   */
  public boolean hasIncomplete() {
    int i = ConfigNode.mode;

    boolean flag = false;
    int k = this.entry.components.size();
    k--;
    while (! flag && k >= 0) {
      EngineConfig c = (EngineConfig)this.entry.components.get(k);
      if (! c.getTree().isReady()) {
        flag = true;
      }
      k--;
      if (i == 0) {
        continue;
      }
      break;
    }

    return flag;
  }

  /**
   * The mirror of hasIncomplete: true when some tree is ready.
   */
  public boolean hasReady() {
    int i = ConfigNode.mode;

    boolean flag = false;
    int k = this.entry.components.size();
    k--;
    while (! flag && k >= 0) {
      EngineConfig c = (EngineConfig)this.entry.components.get(k);
      if (c.getTree().isReady()) {
        flag = true;
      }
      k--;
      if (i == 0) {
        continue;
      }
      break;
    }

    return flag;
  }

  /**
   * flag is recomputed for each component and the loop ends once it is true, so the result says
   * whether any ready, non-optional tree has no item with a hint. Example: scanning B (not ready,
   * flag false) and then A (ready, no item with a hint) gives true.
   */
  public boolean hasPendingItem() {
    int i = ConfigNode.mode;

    boolean flag = false;
    int k = this.entry.components.size();
    k--;
    while (! flag && k >= 0) {
      EngineConfig c = (EngineConfig)this.entry.components.get(k);
      if ((!c.getTree().isReady()) ||
          c.getTree().isOptional()) {
        flag = false;
      } else {
        boolean seen = false;
        Iterator iter = c.getAllItems().iterator();
        while (iter.hasNext() && ! seen) {
          ScriptListItem item = (ScriptListItem)iter.next();
          if (item.hasHint()) {
            seen = true;
          }
          if (i == 0) {
            continue;
          }
          break;
        }
        if (seen) {
          flag = false;
        } else {
          flag = true;
        }
      }
      k--;
      if (i == 0) {
        continue;
      }
      break;
    }

    return flag;
  }

  /**
   * Returns true if any tree reports status 1, checking from the last component.
   */
  public boolean hasDefaultStatus() {
    int i = ConfigNode.mode;

    int k = this.entry.components.size();
    k--;
    while (k >= 0) {
      EngineConfig c = (EngineConfig)this.entry.components.get(k);
      if (c.getTree().getStatus() == 1) {
        return true;
      }
      k--;
      if (i == 0) {
        continue;
      }
      break;
    }

    return false;
  }

  /**
   * Unlike the methods above there is no early exit, but the short-circuit || stops calling
   * hasInfo once one tree has answered true.
   */
  public boolean hasAnyInfo() {
    int i = ConfigNode.mode;

    boolean flag = false;
    for (int k = this.entry.components.size(); --k >= 0 ; ) {
      EngineConfig c = (EngineConfig)this.entry.components.get(k);
      flag = (flag || c.getTree().hasInfo());
      if (i == 0) {
        continue;
      }
      break;
    }

    return flag;
  }

  public boolean hasAnyAlert() {
    int i = ConfigNode.mode;

    boolean flag = false;
    for (int k = this.entry.components.size(); --k >= 0 ; ) {
      EngineConfig c = (EngineConfig)this.entry.components.get(k);
      flag = (flag || c.getTree().hasAlert());
      if (i == 0) {
        continue;
      }
      break;
    }

    return flag;
  }

  /**
   * Walks components from the end so that removing index k never shifts the ones still to visit.
   * With mode zero each component gets only the first rule that fits. A label equal to entry 0
   * deselects the component, sets action 2 and removes it. A label equal to entry 1 selects it and
   * sets action 3. With no label, an obsolete tree is deselected and removed; otherwise a tree
   * with info is selected. Each change is followed by refreshItem for the entry's target.
   */
  public void applyStatusFilters() {
    int mode = ConfigNode.mode;

    for (int k = this.entry.components.size(); --k >= 0; ) {
      EngineConfig c = (EngineConfig)this.entry.components.get(k);
      String label = Labels.find(c.getTree().getCode());

      filter: {
        // A label that matches no choice skips the status checks
        if (null != label) {
          if (label.equalsIgnoreCase(choiceLabels[0])) {
            if (c.getTree().isSelected()) {
              c.getTree().setSelected(false, EngineConfig.SOURCE_CHOICE);
            }
            c.getTree().setAction(2);
            this.entry.components.remove(k);
            ProductEntry2.refreshItem(this.entry, c.getInfo(), this.entry.getContext().getTarget());
            if (mode == 0) {
              break filter;
            }
          }

          if (! label.equalsIgnoreCase(choiceLabels[1])) {
            break filter;
          }
          if (! c.getTree().isSelected()) {
            c.getTree().setSelected(true, EngineConfig.SOURCE_CHOICE);
          }
          c.getTree().setAction(3);
          ProductEntry2.refreshItem(this.entry, c.getInfo(), this.entry.getContext().getTarget());
          if (mode == 0) {
            break filter;
          }
        }
        // Reached only when Labels.find gave null or, with a non-zero mode, after the entry-1 rule
        // ran.
        if (c.getTree().isObsolete()) {
          if (c.getTree().isSelected()) {
            c.getTree().setSelected(false, EngineConfig.SOURCE_DEFAULT);
          }
          this.entry.components.remove(k);
          ProductEntry2.refreshItem(this.entry, c.getInfo(), this.entry.getContext().getTarget());
          if (mode == 0) {
            break filter;
          }
        }
        if (c.getTree().hasInfo()) {
          if (! c.getTree().isSelected()) {
            c.getTree().setSelected(true, EngineConfig.SOURCE_DEFAULT);
          }
          ProductEntry2.refreshItem(this.entry, c.getInfo(), this.entry.getContext().getTarget());
        }
      }
      if (mode != 0) {
        break;
      }
    }
  }

  /**
   * Uses the same reverse walk and first-rule-wins order as applyStatusFilters, but removes
   * nothing. The rules set selection, the install and handled flags and an action code, and
   * several send an IPWProductSelectMsg through CPMessageBroker. Labels are tried in this order:
   * entry 5 deselects with action 1; entries 4 or 2 select with action 3 or 4; entry 7 sets
   * install off and action 0, then, unless the tree is locked, selects it, or deselects it when
   * the install mode is entry 6 and the tree's version isn't supported; entry 8 marks the tree
   * skipped.
   */
  public void applyEditFilters() {
    int mode = ConfigNode.mode;

    for (int k = this.entry.components.size(); --k >= 0; ) {
      EngineConfig c = (EngineConfig)this.entry.components.get(k);
      String lbl = Labels.find(c.getTree().getCode());

      filter: {
        // A label that matches no choice skips the status checks
        if (null != lbl) {
          if (lbl.equalsIgnoreCase(choiceLabels[5])) {
            if (c.getTree().isSelected()) {
              c.getTree().setSelected(false, EngineConfig.SOURCE_CHOICE);
            }
            c.getTree().setInstall(true);
            c.getTree().setHandled(true);
            c.getTree().setAction(1);
            if (mode == 0) {
              break filter;
            }
          }

          if (lbl.equalsIgnoreCase(choiceLabels[4]) ||
              lbl.equalsIgnoreCase(choiceLabels[2])) {
            if (! c.getTree().isSelected()) {
              c.getTree().setSelected(true, EngineConfig.SOURCE_CHOICE);
            }
            c.getTree().setInstall(true);
            c.getTree().setHandled(true);
            // Action 4 needs the label to equal entry 3 as well; a non-zero mode then overwrites
            // it with 3.
            if (lbl.equalsIgnoreCase(choiceLabels[3])) {
              c.getTree().setAction(4);
              if (mode != 0) {
                c.getTree().setAction(3);
              }
            } else {
              c.getTree().setAction(3);
            }
            CPMessageBroker.sendMessage(new IPWProductSelectMsg(true, c.getTree()));
            if (mode == 0) {
              break filter;
            }
          }
          if (lbl.equalsIgnoreCase(choiceLabels[7])) {
            c.getTree().setInstall(false);
            c.getTree().setHandled(true);
            c.getTree().setAction(0);
            if (c.getTree().isLocked()) {
              break filter;
            }
            // installMode is compared by reference with the interned table entry, not with equals.
            if ((this.entry.installMode == choiceLabels[6]) &&
                ! c.getTree().supportsVersion(c.getTree().getVersion())) {
              if (c.getTree().isSelected()) {
                c.getTree().setSelected(false, EngineConfig.SOURCE_CHECK);
              }
              CPMessageBroker.sendMessage(new IPWProductSelectMsg(false, c.getTree()));
              if (mode == 0) {
                break filter;
              }
            }
            if (! c.getTree().isSelected()) {
              c.getTree().setSelected(true, EngineConfig.SOURCE_CHOICE);
            }
            CPMessageBroker.sendMessage(new IPWProductSelectMsg(true, c.getTree()));
            if (mode == 0) {
              break filter;
            }
          }
          if (! lbl.equalsIgnoreCase(choiceLabels[8])) {
            break filter;
          }
          // Skipping sets no other flag and sends no message.
          c.getTree().setSkipped(true);
          if (mode == 0) {
            break filter;
          }
        }

        // With no label, alert or info takes priority over current and disabled because of the
        // break that follows with mode zero.
        if (c.getTree().hasAlert() || c.getTree().hasInfo()) {
          if (! c.getTree().isSelected()) {
            c.getTree().setSelected(true, EngineConfig.SOURCE_DEFAULT);
          }
          c.getTree().setInstall(true);
          c.getTree().setHandled(true);
          CPMessageBroker.sendMessage(new IPWProductSelectMsg(true, c.getTree()));
          if (mode == 0) {
            break filter;
          }
        }
        // A current tree is deselected, yet still marked for install and as handled.
        if (c.getTree().isCurrent()) {
          if (c.getTree().isSelected()) {
            c.getTree().setSelected(false, EngineConfig.SOURCE_DEFAULT);
          }
          c.getTree().setInstall(true);
          c.getTree().setHandled(true);
          if (mode == 0) {
            break filter;
          }
        }
        // A disabled tree is deselected and marked handled, but its install flag is left
        // unchanged.
        if (c.getTree().isDisabled()) {
          if (c.getTree().isSelected()) {
            c.getTree().setSelected(false, EngineConfig.SOURCE_DEFAULT);
          }
          c.getTree().setHandled(true);
        }
      }
      if (mode != 0) {
        break;
      }
    }
  }

  public boolean isSelected() {
    return this.entry.isSelected();
  }

  public boolean isBlocked() {
    return this.entry.isLocal;
  }

  /**
   * An entry with a null name or path equals only the same view object; other views compare by
   * name and path through the other view's getters.
   */
  @Override
  public boolean equals(Object o) {
    if (o == this) {
      return true;
    }
    if (! (o instanceof ControlNodeView)) {
      return false;
    }

    ControlNodeView other = (ControlNodeView)o;

    if ((this.entry.name == null) ||
        (this.entry.path == null)) {
      return false;
    }

    if (this.entry.name.equals(other.getName()) &&
        this.entry.path.equals(other.getPath())) {
      return true;
    }

    return false;
  }

  /**
   * Uses only the name, which equal views share; throws NullPointerException for a null name.
   */
  @Override
  public int hashCode() {
    return this.entry.name.hashCode();
  }

}
