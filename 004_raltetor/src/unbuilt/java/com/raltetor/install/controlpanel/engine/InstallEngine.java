package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.ControlPanelException;
import com.raltetor.install.controlpanel.DeinstallGenerator;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.InfoTextArea;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.ENGLoadDeinstallListMsg;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class InstallEngine
{
   ///////////////////////////////////////////////////////////////////////////
   //
   //                              Members
   //
   ///////////////////////////////////////////////////////////////////////////
   
   //
   // index of items to be uninstalled
   //
   private EntryIndex
                    m_index = null;
   
   //
   // component to be uninstalled
   //
   private ProductRelease
                    m_component = null;
   
   //
   // set to true when user cancels the operation
   //
   private boolean     
                    m_cancelled = false;
   
   //
   // folders to be removed by cleanUpPending()
   //
   private ArrayList m_pending = null;
   private static final String[] obfuscatedStrings;

   static
   {
      String[] encoded = new String[]{ "", "", "", "", "", "", "", "", "", "",
                                       "", "", "", "", "", "", "", "", "", "",
                                       "", "", "", "", "", "", "", "", "", "",
                                       "", "", "", "", "", "", "", "", "", "" };
      obfuscatedStrings = new String[encoded.length];
      for (int i = 0; i < encoded.length; i++)
      {
         obfuscatedStrings[i] = decode(encoded[i]);
      }
   }

   /**
    * Decodes a string by xor-ing each character with a repeating five-value key
    */
   private static String
   decode(String s)
   {
      char[] chars = s.toCharArray();
      for (int i = 0; i < chars.length; i++)
      {
         int k;
         switch (i % 5)
         {
            case 0:
               k = 121;
               break;
            case 1:
               k = 108;
               break;
            case 2:
               k = 79;
               break;
            case 3:
               k = 78;
               break;
            default:
               k = 115;
               break;
         }
         chars[i] = (char) (chars[i] ^ k);
      }
      return new String(chars).intern();
   }

   ///////////////////////////////////////////////////////////////////////////
   //
   //		    	         Public API
   //
   ///////////////////////////////////////////////////////////////////////////
   
   /**
    * Constructor
    */
   public
   InstallEngine(TargetRegistry             tr) throws ControlPanelException
   {
      this(tr, null);
   }
   
   /**
    * Constructor
    * @param pr 	component to be uninstalled
    */
   public
   InstallEngine(TargetRegistry             tr,
                 ProductRelease             pr) throws ControlPanelException
   {
      // check if environment list is correct
      if (tr == null)
      {
         throw new ControlPanelException(Messages.getString(obfuscatedStrings[11]));
      }
      if (tr.getListType() != 1)
      {
         throw new ControlPanelException(Messages.getString(obfuscatedStrings[12]));
      }
      
      // if we are called with a null component, try to get the first one from the registry
      ProductRelease candidate = pr;
      if (null == candidate)
      {
         candidate = tr.getRelease(0);
      }
      
      // reject request if we have no candidate component for uninstall
      if ((candidate == null) || ProductBase.flag != 0)
      {
         throw new ControlPanelException(Messages.getString(obfuscatedStrings[10]));
      }
      
      m_component = candidate;
      
      // build the index
      m_index = new EntryIndex();
   }

   /**
    * Returns name of the component to be uninstalled
    */
   public String
   getName()
   {
      if (m_component != null)
      {
         return m_component.getStagingPath();
      }
      else
      {
         return null;
      }
   }

   /**
    * @return product release contained in this engine
    */
   public ProductRelease 
   getComponent()
   {
      return m_component;
   }
   
   /**
    * Does nothing.
    */
   public void
   finish()
   {
   }
   
   /**
    * Sends a request to load the deinstall list and returns whether it succeeded.
    */
   public boolean
   requestDeinstallList()
   {
      //
      // Send the message
      //
      ENGLoadDeinstallListMsg msg = new ENGLoadDeinstallListMsg(this, true);
      CPMessageBroker.sendMessage(msg);
      return msg.isSuccess();
   }
   
   /**
    * Uninstalls items encapsulated in this engine.
    */
   public void
   uninstall(DeinstallGenerator   batch)
   {
      // cleanup any data from previous uninstall
      cleanUpPending();
      
      // pass this engine to the generator
      batch.generate(this);    
   }
      
   ///////////////////////////////////////////////////////////////////////////
   //
   //                       Public Callbacks
   //
   ///////////////////////////////////////////////////////////////////////////
   
   /**
    * Returns iterator over the list of items to be deinstalled
    */
   public Iterator
   getItems()
   {
      if (m_index == null)
      {
         return null;
      }
      return m_index.keyIterator();
   }
   
   /**
    * Removes the group registered for the passed key.
    */
   public void 
   accept(ItemKey key)
   {
      m_index.removeGroup(key);
   }

   /**
    * Links a referenced item to the owner
    */
   public void
   link(ItemKey key,
        String actionId,
        String refId,
        String table,
        String column,
        String value)
   {
      // find the owner group for the key; if it doesn't exist, create it now
      EntryGroup owner = m_index.findOrAddGroup(key);
      
      // find the reference; if it doesn't exist, create it now
      DependencyKey rkey  = m_index.findOrAddRef(actionId, refId, table, column, value);
      if ((owner != null) && (rkey != null))
      {
         owner.addRef(rkey);
         rkey.addOwner(owner);
      }
   }
      
   /**
    * Executes passed action / reference
    */
   final void
   applyAction(String actionId,
               String refId,
               String table,
               long   timestamp)
   {
      //
      // Delete a file
      //
      if (actionId.compareToIgnoreCase(obfuscatedStrings[15]) == 0)
      {
         File f = new File(refId);
         if (f.exists())
         {
            // 
            // If timestamp is nonzero and differs from the file's checksum,
            // the file is kept when the engine says so
            //
            try
            {
               long t = Checksum.compute(f);
               if ((timestamp != 0) && (t != timestamp))
               {
                  if (ControlPanelEngine.getInstance().keepModifiedFiles())
                  {
                     return;
                  }
               }
            }
            catch (Exception e) {}
            //
            // Remove the file; report a failure unless cancelled
            //
            if (!f.delete() && !m_cancelled)
            {
               int result = Install.showDialog(8,
                                               obfuscatedStrings[39],
                                               new StringBuffer(Messages.getString(obfuscatedStrings[16])),
                                               new StringBuffer(Messages.getString(obfuscatedStrings[34])),
                                               new InfoTextArea(Messages.getString(obfuscatedStrings[22]) + Messages.getString(obfuscatedStrings[32]) + f.getName()),
                                               10);
               if (result == -1000)
               {
                  m_cancelled = true;
               }
            }
            //
            // If the file lies below the current context folder, clean up
            // its parents there
            //
            String staging = EngineState.getContextName();
            if (null != staging)
            {
               File stag = new File(staging);
               if(stag.exists())
               {
                  if (f.getPath().startsWith(stag.getPath()))
                  {
                     ProductInstaller.getInstance().removeParents(f, stag);
                  }
               }
            }
         }
      }
      //
      // Queue a folder for later removal
      //
      else if (actionId.compareToIgnoreCase(obfuscatedStrings[35]) == 0)
      {
         if (m_pending == null)
         {
            m_pending = new ArrayList();
         }
         m_pending.add(refId);
         File f = new File(refId);
         if (f.exists())
         {
            String staging = EngineState.getContextName();
            if (null != staging)
            {
               File stag = new File(staging);
               if(stag.exists())
               {
                  if (f.getPath().startsWith(stag.getPath()))
                  {
                     ProductInstaller.getInstance().removeParents(f, stag);
                  }
               }
            }
         }
      }
      //
      // Delete a file if present, otherwise run an external tool on its path
      //
      else if (actionId.compareToIgnoreCase(obfuscatedStrings[36]) == 0)
      {
         File f = new File(refId);
         if (f.exists())
         {
            if (!f.delete() && !m_cancelled)
            {
               int result = Install.showDialog(8,
                                               obfuscatedStrings[31],
                                               new StringBuffer(Messages.getString(obfuscatedStrings[23])),
                                               new StringBuffer(Messages.getString(obfuscatedStrings[25])),
                                               new InfoTextArea(Messages.getString(obfuscatedStrings[24]) + Messages.getString(obfuscatedStrings[18]) + refId),
                                               10);
               if (result == -1000)
               {
                  m_cancelled = true;
               }
            }
         }
         else
         {
            if (Install.isExecDisabled()) return;
            Runtime aRuntime = Runtime.getRuntime();
            
            if ( aRuntime != null )
            {
               Process        aProcess = null;
               InputStream    aProcErrorStream = null;
               InputStream    aProcInputStream = null;
               OutputStream   aProcOutputStream = null;
               
               // run the external tool on the file path
               try
               {
                  aProcess = aRuntime.exec(new String[]{obfuscatedStrings[37], obfuscatedStrings[28], f.getAbsolutePath()});
               }
               catch (Exception e)
               {
                  // display an error here, if the operation isn't cancelled
                  if (!m_cancelled)
                  {
                     int result = Install.showDialog(8,
                                                     obfuscatedStrings[26],
                                                     new StringBuffer(Messages.getString(obfuscatedStrings[13])),
                                                     new StringBuffer(Messages.getString(obfuscatedStrings[29])),
                                                     new InfoTextArea(Messages.getString(obfuscatedStrings[38]) + Messages.getString(obfuscatedStrings[17]) + f.getAbsolutePath()),
                                                     10);
                     if (result == -1000)
                     {
                        m_cancelled = true;
                     }
                  }
                  
               }
               
               if (aProcess != null)
               {
                  aProcInputStream = aProcess.getInputStream();
                  aProcErrorStream = aProcess.getErrorStream();
                  aProcOutputStream = aProcess.getOutputStream();
                  
                  try
                  {
                     aProcess.waitFor();
                     
                  }
                  catch (Exception e)
                  {
                     // display an error here, if the operation isn't cancelled
                     if (!m_cancelled)
                     {
                        int result = Install.showDialog(8,
                                                        obfuscatedStrings[20],
                                                        new StringBuffer(Messages.getString(obfuscatedStrings[27])),
                                                        new StringBuffer(Messages.getString(obfuscatedStrings[30])),
                                                        new InfoTextArea(Messages.getString(obfuscatedStrings[19]) + Messages.getString(obfuscatedStrings[21]) + f.getAbsolutePath()),
                                                        10);
                        if (result == -1000)
                        {
                           m_cancelled = true;
                        }
                     }
                  }
                  
                  try
                  {
                     if(aProcInputStream != null)
                       aProcInputStream.close();
                     if(aProcErrorStream != null)
                       aProcErrorStream.close();
                     if(aProcOutputStream != null)
                       aProcOutputStream.close();
                     if(aProcess != null)
                       aProcess.destroy();
                  }
                  catch(Exception e)
                  {
                     // do nothing
                  }
                  
                  aProcInputStream = null;
                  aProcErrorStream = null;
                  aProcOutputStream = null;
                  
                  aProcess = null;
               }
            } 
         }
         return;
      }
      else if (actionId.compareToIgnoreCase(obfuscatedStrings[33]) == 0)
      {
         // nothing to do for this action
      }
      else if (actionId.compareToIgnoreCase(obfuscatedStrings[14]) == 0)
      {
         // nothing to do for this action
      }
   }
   
   /**
    * Removes pending items
    */
   private void
   cleanUpPending()
   {
      if (m_pending == null)
      {
         return;
      }
      //
      // Sort so that each folder comes after its parent
      //
      Collections.sort(m_pending);
      //
      // Now process folders in reverse order, deeper folders first
      //
      for(int i=m_pending.size() - 1; i >= 0; i--)
      {
         String name = (String) m_pending.get(i);
         File f = new File(name);
         if (!f.exists())
         {
            continue;
         }
         if (!f.isDirectory())
         {
            if (m_cancelled)
            {
               continue;
            }
            // not a folder; report it
            if ( Install.showDialog(8,
                                    obfuscatedStrings[2],
                                    new StringBuffer(Messages.getString(obfuscatedStrings[9])),
                                    new StringBuffer(Messages.getString(obfuscatedStrings[7])),
                                    new InfoTextArea(Messages.getString(obfuscatedStrings[4]) + Messages.getString(obfuscatedStrings[8]) + name),
                                    10)
                                    == -1000)
            {
               m_cancelled = true;
            }
            continue;
         }
         File[] contents = f.listFiles();
         if (contents != null && contents.length == 0)
         {
            if (!f.delete() && !m_cancelled)
            {
               int result = Install.showDialog(8,
                                               obfuscatedStrings[1],
                                               new StringBuffer(Messages.getString(obfuscatedStrings[5])),
                                               new StringBuffer(Messages.getString(obfuscatedStrings[3])),
                                               new InfoTextArea(Messages.getString(obfuscatedStrings[6]) + Messages.getString(obfuscatedStrings[0]) + f.getAbsolutePath()),
                                               10);
               if (result == -1000)
               {
                  m_cancelled = true;
               }
            }
         }
      }
      m_pending.clear();
      m_pending = null;
   }
   
}
