/*
 * Wraps a ConfigGroup as a category node in a tree of product groups, passing name, level,
 * separator, description and flags through to the group and editing its entries, extras and item
 * map in place. Children come in two kinds: products built from the group's keyed EngineConfig
 * items, and nested categories from the group's children map, each wrapped via getDetails.
 * isComplete recursively walks items and child groups, pruning items with no tree or an unmatched
 * platform, to decide whether anything usable remains. A key with no config in getChildren
 * triggers an error message and an installer exit request.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.messaging.CPInstallExitMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.io.File;
import java.util.ArrayList;
import java.util.Enumeration;

/**
 * Holds no state of its own beyond the wrapped group, so every change made here is seen by
 * anything else sharing that ConfigGroup.
 */
public class CategoryInfo
   implements Comparable
{

   public CategoryInfo(ConfigGroup configgroup)
   {
      group = configgroup;
   }

   @Override
   public String toString()
   {
      return group.getName();
   }

   
   public String getName()
   {
      return group.getName();
   }

   
   public ProductEntry2 getOwner()
   {
      return group.getParent();
   }

   
   public int getLevel()
   {
      return group.getIndex();
   }

   
   public StringBuffer getBuffer()
   {
      return group.describe();
   }

   
   public char getSeparator()
   {
      return group.getSeparator();
   }

   /**
    * Creates the entries list on first use and skips a name already present by equals, so repeated
    * calls add it once.
    */
   public void addName(String s)
   {
      if(group.entries == null)
         group.entries = new ArrayList();
      if(group.entries.indexOf(s) < 0)
         group.entries.add(s);
   }

   /**
    * Same lazy creation and duplicate check as addName, applied to the extras list.
    */
   public void addAlias(String s)
   {
      if(group.extras == null)
         group.extras = new ArrayList();
      if(group.extras.indexOf(s) < 0)
         group.extras.add(s);
   }

   /**
    * Returns null rather than an empty array when there is no item map or it is empty.
    */
   public ProductInfo[] getChildren()
   {
      if(group.itemsByKey == null)
         return null;
      int i = group.itemsByKey.size();
      if(i < 1)
         return null;
      ProductInfo products[] = new ProductInfo[i];
      Enumeration enumeration = group.itemsByKey.keys();
      int j = 0;
      // The body runs once, then repeats only while ConfigNode.mode is 0. If mode is not 0, only
      // the first slot is filled and the rest stay null.
      do
      {
         if(j >= i)
            break;
         ComponentKey componentkey = (ComponentKey)enumeration.nextElement();
         EngineConfig engineconfig = (EngineConfig)group.itemsByKey.get(componentkey);
         // A key with no config aborts the whole call. The message file path joins a decoded
         // directory, the process id and a suffix. Any exception while showing the message or
         // sending the exit message is ignored, and null is still returned.
         if(engineconfig == null)
         {
            try 
            {
	            File messageFile = new File(strings[2] + File.separator + Install.getPid() +strings[5]);
	            Install.showMessage(6, strings[4],
						 new StringBuffer(com.raltetor.install.controlpanel.StringDecoder.decode(strings[1])),
							new StringBuffer(com.raltetor.install.controlpanel.StringDecoder.decode(strings[3])),
							new MessageTextArea(com.raltetor.install.controlpanel.StringDecoder.decode(strings[0]) +
								messageFile.getAbsolutePath()), 10);
	            CPMessageBroker.sendMessage(CPInstallExitMsg.getInstance(1));
            } 
            catch(Exception error) 
            {
            }
            return null;
         }
         products[j] = engineconfig.getTree();
         j++;
      }
      while(ConfigNode.mode == 0);
      return products;
   }

   /**
    * Does nothing when the group has no item map.
    */
   public void removeChild(ComponentKey componentkey)
   {
      if(group.itemsByKey == null)
      {
         return;
      } else
      {
         group.itemsByKey.remove(componentkey);
         return;
      }
   }

   /**
    * Mirrors getChildren for nested groups, returning null when there are none, with the same
    * one-pass limit when ConfigNode.mode is not 0.
    */
   public CategoryInfo[] getChildNodes()
   {
      if(group.children == null)
         return null;
      int i = group.children.size();
      if(i < 1)
         return null;
      CategoryInfo categories[] = new CategoryInfo[i];
      Enumeration enumeration = group.children.keys();
      int j = 0;
      do
      {
         if(j >= i)
            break;
         String s = (String)enumeration.nextElement();
         ConfigGroup configgroup = (ConfigGroup)group.children.get(s);
         categories[j] = configgroup.getDetails();
         j++;
      }
      while(ConfigNode.mode == 0);
      return categories;
   }

   public boolean isEnabled()
   {
      return group.visible;
   }

   public int getDepth()
   {
      return group.state;
   }

   public void refresh(boolean flag, int i)
   {
      group.setFlags(flag, i);
   }

   // Higher levels sort first; equal levels are ordered by name, ignoring case
   @Override
   public int compareTo(Object obj)
   {
      // A non-CategoryInfo argument throws ClassCastException here. For example, level 3 against
      // level 1 gives -1, so level 3 comes first.
      CategoryInfo categoryinfo = (CategoryInfo)obj;
      if(getLevel() == categoryinfo.getLevel())
         return toString().compareToIgnoreCase(obj.toString());
      if(getLevel() > categoryinfo.getLevel())
         return -1;
      return 1;
   }

   public boolean isComplete()
   {
      // Items with no tree, or released but not on the selected platform, are removed and counted.
      // A child group that is complete returns true at once, after the item pass has already
      // pruned this group. Otherwise, with 3 items, 1 removed and 1 released with setVersion true,
      // the result is true. If every item is removed, or none is released, the result is false.
      if((group.itemsByKey != null) && (group.itemsByKey.size() > 0))
      {
         int removed = 0;
         int hasReleased = 0;
         int hasVersion = 0;
         int count = group.itemsByKey.size();
         Enumeration enumeration = group.itemsByKey.elements();
         do
         {
            if(!enumeration.hasMoreElements())
               break;
            EngineConfig engineconfig = (EngineConfig)enumeration.nextElement();
            if(null == engineconfig.getTree())
            {
               removed++;
               group.itemsByKey.remove(engineconfig.getInfo());
            } else
            {
               if(engineconfig.getTree().release())
               {
                  hasReleased = 1;
                  if(!engineconfig.getTree().indexOfPlatform(engineconfig.getSelectedVco()))
                  {
                     removed++;
                     group.itemsByKey.remove(engineconfig.getInfo());
                  } else
                  if(engineconfig.getTree().setVersion(AppSettings.getInstance().getInfo()))
                     hasVersion = 1;
               }
            }
         }
         while(ConfigNode.mode == 0);
         if(group.children != null)
         {
            Enumeration childEnumeration = group.children.elements();
            do
            {
               if(!childEnumeration.hasMoreElements())
                  break;
               ConfigGroup configgroup = (ConfigGroup)childEnumeration.nextElement();
               if(configgroup.getDetails().isComplete())
                  return true;
            }
            while(ConfigNode.mode == 0);
         }
         if(removed == count)
            return false;
         if(hasReleased == 0)
            return false;
         return !(hasVersion == 0);
      }
      // With no items, the result depends only on whether some child group is complete.
      if(group.children != null)
      {
         Enumeration enumeration = group.children.elements();
         do
         {
            if(!enumeration.hasMoreElements())
               break;
            ConfigGroup childGroup = (ConfigGroup)enumeration.nextElement();
            if(childGroup.getDetails().isComplete())
               return true;
         }
         while(ConfigNode.mode == 0);
      }
      return false;
   }

   private static final String strings[];
   final ConfigGroup group;

   
   static 
   {
      // Message strings are stored XOR-encoded and decoded once here
      String encoded[] = { "", "", "", "", "", "" };
      String decoded[] = new String[encoded.length];
      for(int n = 0; n < encoded.length; n++)
      {
         char chars[] = encoded[n].toCharArray();
         for(int c = 0; c < chars.length; c++)
         {
            int key;
            // The key cycles every five characters, so the character at position 7 uses 7 % 5 = 2,
            // key 82.
            switch(c % 5)
            {
            case 0:
               key = 2;
               break;

            case 1:
               key = 99;
               break;

            case 2:
               key = 82;
               break;

            case 3:
               key = 77;
               break;

            default:
               key = 21;
               break;
            }
            chars[c] = (char)(chars[c] ^ key);
         }
         // Interning makes equal decoded strings share one instance.
         decoded[n] = new String(chars).intern();
      }
      strings = decoded;
   }
}
