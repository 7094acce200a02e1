/*
 * Builds and carries out the deinstall list for the single release in a target repository. Each
 * package ID is cross-linked to the entities it installed (files, directories, links, environment
 * and registry entries), so an entity shared by several packages is linked to each of them.
 * Removing a package drops its links, and an entity is removed from disk only once no package
 * still refers to it. Directories are not deleted at that point but are queued and removed in
 * writeTarget, deepest first, before the transaction is written. Once msgout returns -1000, nonag
 * turns off every later error popup.
 */
package com.raltetor.install.controlpanel.engine.repository;

import com.raltetor.install.controlpanel.CPException;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.ENGLoadDeinstallListMsg;
import com.raltetor.install.controlpanel.xml.CPXMLwriter;

import java.io.File;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;

import javax.swing.JTextArea;

public class ScriptDeinstallManager
{
  private EntityPackageMultiList m_entityPackageMultiList = null;
  private Release                m_targetRelease          = null;
  private boolean                nonag                    = false;

  /**
   * Directories queued for removal
   */
  private ArrayList m_delDirList = null;



  /**
   * One item to deinstall, named by type, name and value, plus the list of package
   * cross-references that still need it. Several packages can share one instance.
   */
  public class DeinstallEntity
  {
    private String    mi_type    = null;
    private String    mi_name    = null;
    private String    mi_value   = null;

    private ArrayList m_pcrList = null;

    public DeinstallEntity(String mi_type, String mi_name, String mi_value)
    {
      this.mi_type = mi_type;
      this.mi_name = mi_name;
      this.mi_value = mi_value;
    }

    public String    getType()        {  return mi_type;       }
    public String    getName()        {  return mi_name;       }
    public String    getValue()       {  return mi_value;      }
    public ArrayList getPackageList() {  return m_pcrList;     }

    public void addPackageCrossRef(PackageCrossRef pcr)
    {
      if (m_pcrList == null)
        m_pcrList = new ArrayList();

      if (! m_pcrList.contains(pcr))
        m_pcrList.add(pcr);
    }

    /**
     * Precondition: the list must already exist, which holds for any entity reached through a
     * cross-reference built by addDeinstallEntity.
     */
    public void removePackageCrossRef(PackageCrossRef pcr)
    {
      m_pcrList.remove(pcr);
    }

    /**
     * True once no package refers to this entity. Like removePackageCrossRef, it needs the list to
     * have been created.
     */
    public boolean isEmpty()
    {
      return (m_pcrList.size() <= 0);
    }

    public void removeSelf()
    {
      ScriptDeinstallManager.this.removeMe(mi_type, mi_name, mi_value);
    }

    /**
     * Type and name are always compared. Value counts only when both sides have one, and a null
     * value never equals a non-null one. Type and name must not be null here or in hashCode.
     */
    public boolean equals(Object obj)
    {
      if (obj == this)
        return true;

      if (! (obj instanceof DeinstallEntity))
        return false;

      DeinstallEntity de = (DeinstallEntity)obj;

      /*
       * A deinstall entity with a null value
       * is never to be the same as one with a
       * valid value
       */
      if (mi_value == null)
      {
        if (de.mi_value == null)
          return (mi_type.equals(de.mi_type) && mi_name.equals(de.mi_name));
        else
          return false;
      }
      else
      {
        if (de.mi_value == null)
          return false;
        else
          return (mi_type.equals(de.mi_type) && mi_name.equals(de.mi_name) && mi_value.equals(de.mi_value));
      }
    }

    /**
     * Mixes the hashes of type and name, then value when present, starting from 7 with factor 17.
     * This agrees with equals because two equal entities either both have a null value or have
     * equal values.
     */
    public int hashCode()
    {
      int result = 7;
      result = 17 * result + mi_type.hashCode();
      result = 17 * result + mi_name.hashCode();
      if (mi_value != null)
        result = 17 * result + mi_value.hashCode();
      return result;
    }
  }


  /**
   * A package's side of the link: its ID and the entities it installed. Equality and hash come
   * from the ID alone.
   */
  public class PackageCrossRef
  {
    private PackagePtr.PackagePtrID m_pkgPtrID = null;
    private ArrayList    m_deList   = null;

    public PackageCrossRef(PackagePtr.PackagePtrID ppi)
    {
      m_pkgPtrID = ppi;
    }

    public PackagePtr.PackagePtrID getPackageId()          { return m_pkgPtrID;  }

    public void addDeinstallEntity(DeinstallEntity de)
    {
      if (m_deList == null)
        m_deList = new ArrayList();

      if (! m_deList.contains(de))
        m_deList.add(de);
    }

    public ArrayList getDeinstallEntityList() { return m_deList;    }

    public boolean equals(Object obj)
    {
      if (obj == this)
        return true;

      if (! (obj instanceof PackageCrossRef))
        return false;

      PackageCrossRef pcr = (PackageCrossRef)obj;

      return m_pkgPtrID.equals(pcr.m_pkgPtrID);
    }

    public int hashCode()
    {
      int result = 7;
      result = 17 * result + m_pkgPtrID.hashCode();
      return result;
    }
  }


  /**
   * Holds the two lists as unique, shared instances. Lookups use equals, so adding an equal key
   * returns the object already stored instead of a duplicate.
   */
  private class EntityPackageMultiList
  {
    private ArrayList m_packageCrossRefList = null;
    private ArrayList m_deinstallEntityList = null;

    private int getMLEntityCount()
    {
      if (m_deinstallEntityList == null)
        return 0;
      else
        return m_deinstallEntityList.size();
    }

    private DeinstallEntity getMLEntity(int index)
    {
      if (m_deinstallEntityList == null)
        return null;

      if (index < 0 ||
          index >= m_deinstallEntityList.size())
        return null;

      return (DeinstallEntity)m_deinstallEntityList.get(index);
    }

    /**
     * Builds a probe entity only to search with equals. If no match is found, the probe itself is
     * stored and the second indexOf finds it. The stored instance is returned in either case, so
     * callers always link against the shared object.
     */
    private DeinstallEntity addgetDeinstallEntity(String type, String name, String value)
    {
      DeinstallEntity de      = null;
      int             deIndex = -1;

      if (m_deinstallEntityList == null)
        m_deinstallEntityList = new ArrayList();

      de = new DeinstallEntity(type, name, value);

      deIndex = m_deinstallEntityList.indexOf(de);

      if (deIndex < 0)
      {
        m_deinstallEntityList.add(de);
        deIndex = m_deinstallEntityList.indexOf(de);
      }

      de = (DeinstallEntity)m_deinstallEntityList.get(deIndex);

      return de;
    }

    private PackageCrossRef addgetPackageCrossRef(PackagePtr.PackagePtrID ppi)
    {
      PackageCrossRef pcr    = null;
      int             pcrIdx = -1;

      if (m_packageCrossRefList == null)
        m_packageCrossRefList = new ArrayList();

      pcr = new PackageCrossRef(ppi);

      pcrIdx = m_packageCrossRefList.indexOf(pcr);

      if (pcrIdx < 0)
      {
        m_packageCrossRefList.add(pcr);
        pcrIdx = m_packageCrossRefList.indexOf(pcr);
      }

      pcr = (PackageCrossRef)m_packageCrossRefList.get(pcrIdx);

      return pcr;
    }

    /**
     * Removes one package. Each of its entities loses this cross-reference, and any entity left
     * with no references is physically removed and dropped from the entity list. Looping over
     * deList stays valid because removals change the entity's own list and the multi-list, never
     * deList itself. Finally the cross-reference is dropped.
     */
    private void removePackage(PackagePtr.PackagePtrID ppi)
    {
      PackageCrossRef pcr    = null;
      int             pcrIdx = -1;
      ArrayList       deList = null;

      if (m_packageCrossRefList == null)
        return;

      pcrIdx = m_packageCrossRefList.indexOf(new PackageCrossRef(ppi));

      if (pcrIdx < 0)
        return;

      pcr = (PackageCrossRef)m_packageCrossRefList.get(pcrIdx);

      if (pcr == null)
        return;

      deList = pcr.getDeinstallEntityList();

      if (deList != null)
      {
        int deListSize = deList.size();
        DeinstallEntity de = null;

        for (int deIdx = 0; deIdx < deListSize; deIdx++)
        {
          de = (DeinstallEntity)deList.get(deIdx);
          de.removePackageCrossRef(pcr);
          if (de.isEmpty())
          {
            /* Remove the file, directory, etc. */
            de.removeSelf(); /* Attempt to remove the object from the physical device. */
            // Directory entities are only queued by removeSelf at this point, so dropping them
            // from this list does not stop their later deletion.
            m_deinstallEntityList.remove(de);
            de = null;
          }
        }
      }

      m_packageCrossRefList.remove(pcr);
      pcr = null;
    }
  }


  /**
   * The target must hold exactly one release, otherwise CPException is thrown. That release is the
   * one whose data path and transaction this manager serves.
   */
  public ScriptDeinstallManager(TargetRepository tr) throws CPException
  {
    Release tgtRel = null;

    if (tr == null)
      throw new CPException("Target Repository is null!");

    if (tr.getReleaseCount() != 1)
      throw new CPException("Release Count Error!");

    tgtRel = tr.getRelease(0);

    if (tgtRel == null)
      throw new CPException("Release is null!");

    m_targetRelease = tgtRel;

    m_entityPackageMultiList = new EntityPackageMultiList();
  }

  public int getEntityCount()
  {
    if (m_entityPackageMultiList == null)
      return 0;

    return m_entityPackageMultiList.getMLEntityCount();
  }

  /**
   * Gives null when the index is outside 0 to count-1 or when no entity has been added yet.
   */
  public DeinstallEntity getEntity(int index)
  {
    if (m_entityPackageMultiList == null)
      return null;

    return m_entityPackageMultiList.getMLEntity(index);
  }

  public String getReleasePath()
  {
    if (m_targetRelease != null)
      return m_targetRelease.getReleaseMSIDataPath();

    return null;
  }

  public Release getTargetRelease()
  {
    return m_targetRelease;
  }

  /**
   * This method is used to read the products installed
   * on the target repository.  It results in an
   * 'ENGLoadDeinstallListMsg'.
   * @param tr - The target repository to read.
   * @return TRUE - If the operation was successful; FALSE otherwise.
   */
  public boolean readTarget(TargetRepository tr)
  {
    // The message carries this manager so that its handlers can fill the entity lists through
    // addDeinstallEntity. The result is whatever success flag they set.
    ENGLoadDeinstallListMsg msg = new ENGLoadDeinstallListMsg(this, true);

    CPMessageBroker.sendMessage(msg);

    return msg.isSuccess();
  }

  /**
   * This method is used to generate the transaction
   * deinstall list.
   *
   * @param obj - The CPXMLwriter object to use.
   */
  public void writeTarget(CPXMLwriter obj)
  {
    /* Perform any true deinstallation necessary. */
    deleteDirectoryList();

    /* Generate the transaction. */
    obj.writeDeinstallList(this);
  }

  /**
   * Links in both directions through the shared instances; each side's add ignores a link it
   * already has. Calling twice with the same ID and entity leaves one link on each side.
   */
  public void addDeinstallEntity(PackagePtr.PackagePtrID ppi, String type, String name, String value)
  {
    PackageCrossRef pcr = m_entityPackageMultiList.addgetPackageCrossRef(ppi);
    DeinstallEntity  de  = m_entityPackageMultiList.addgetDeinstallEntity(type, name, value);

    if (pcr != null && de != null)
    {
      pcr.addDeinstallEntity(de);
      de.addPackageCrossRef(pcr);
    }
  }

  public void removeDeinstallEntitiesForPackage(PackagePtr.PackagePtrID ppi)
  {
    m_entityPackageMultiList.removePackage(ppi);
  }

  /**
   * This method is used to affect a physical
   * deletion of the deinstall target object.
   * Care should be taken when invoking this
   * method!
   */
  private void removeMe(String type, String name, String value)
  {
    if (type.compareToIgnoreCase("file") == 0)
    {
      File deinstUnitFile = new File(name);

      if (deinstUnitFile.exists())
      {
        if (deinstUnitFile.delete() == false)
        {
          if (nonag == false)
          {
            int rsp = Install.msgout(8, "RPW026",
                                     new StringBuffer("File Removal Error"),
                                     new StringBuffer("Could not remove a file from the Target location."),
                                     new JTextArea(new StringBuffer().append("The ").append(deinstUnitFile.getName()).append(" file could not be removed from the Target location.  This will not affect the operation of your product.").toString()));

            if (rsp == -1000)
              nonag = true;
          }
        }
      }
    }
    else if (type.compareToIgnoreCase("directory") == 0)
    {
      if (m_delDirList == null)
        m_delDirList = new ArrayList();

      m_delDirList.add(name);
    }
    else if (type.compareToIgnoreCase("link") == 0)
    {
      // File.exists follows the link, so a link whose target is gone reports false and goes to the
      // branch below.
      File linkObjFile = new File(name);

      if (linkObjFile.exists())
      {
        if (linkObjFile.delete() == false)
        {
          if (nonag == false)
          {
            int rsp = Install.msgout(8, "RPW027",
                                     new StringBuffer("Link Removal Error"),
                                     new StringBuffer("Could not remove a link from the Target location."),
                                     new JTextArea(new StringBuffer().append("The ").append(name).append(" link could not be removed from the Target location.  This will not affect the operation of your product.").toString()));

            if (rsp == -1000)
              nonag = true;
          }
        }
      }
      else
      {
        /* A dangling link does not "exist"; remove it with rm. */
        if (Install.isWindowsOS() == false)
        {
          Runtime rt = Runtime.getRuntime();
          if (rt != null)
          {
            InputStream  is = null;
            InputStream  es = null;
            OutputStream os = null;
            Process      p  = null;

            try
            {
              // Passing an argument array makes exec run rm directly without a shell, so spaces in
              // the path are passed through as they are.
              String[] parms = {"rm", "-f", linkObjFile.getAbsolutePath()};
              p = rt.exec(parms);
            }
            catch (Exception e)
            {
              if (nonag == false)
              {
                int rsp = Install.msgout(8, "RPW032",
                                         new StringBuffer("Link Removal Error"),
                                         new StringBuffer("Error removing unused link."),
                                         new JTextArea(new StringBuffer().append("Could not remove the ").append(linkObjFile.getAbsolutePath()).append(" link from the target.  This will not affect the operation of your program.").toString()));

                if (rsp == -1000)
                  nonag = true;
              }
            }

            // The process streams are taken so they can be closed with the process afterwards.
            // waitFor keeps the removal in step with the rest of the deinstall.
            if (p != null)
            {
              is = p.getInputStream();
              es = p.getErrorStream();
              os = p.getOutputStream();
              try
              {
                p.waitFor();
              }
              catch (Exception e)
              {
                if (nonag == false)
                {
                  int rsp = Install.msgout(8, "RPW033",
                                           new StringBuffer("Link Removal Error"),
                                           new StringBuffer("Error removing unused link."),
                                           new JTextArea(new StringBuffer().append("Could not remove the ").append(linkObjFile.getAbsolutePath()).append(" link from the target.  This will not affect the operation of your program.").toString()));

                  if (rsp == -1000)
                    nonag = true;
                }
              }
            }

            try
            {
              if (is != null) { is.close();  is = null; }
              if (es != null) { es.close();  es = null; }
              if (os != null) { os.close();  os = null; }
              if (p != null) { p.destroy(); p = null; }
            }
            catch (Exception e) { }
          }
        }
      }
    }
    else if (type.compareToIgnoreCase("environment") == 0)
    {
      // Nothing is removed for environment entries.
    }
    else if (type.compareToIgnoreCase("registry") == 0)
    {
      // Nothing is removed for registry entries.
    }
  }

  /**
   * This method handles the physical removal of the
   * queued directories, deepest first.  Only empty
   * directories are removed.
   */
  private void deleteDirectoryList()
  {
    if (m_delDirList == null)
      return;

    // A lexicographic sort puts a parent before its children; for example "/opt/p" sorts before
    // "/opt/p/lib". Walking from the end therefore removes "/opt/p/lib" first, which can leave
    // "/opt/p" empty and removable on its own turn.
    Collections.sort(m_delDirList);

    for (int dirIdx = (m_delDirList.size() - 1); dirIdx >= 0; dirIdx--)
    {
      String deinstUnitDirStr  = (String)m_delDirList.get(dirIdx);
      File   deinstUnitDirFile = new File(deinstUnitDirStr);

      if (deinstUnitDirFile.exists())
      {
        File[] dirEntries = deinstUnitDirFile.listFiles();

        /*
         * Sanity...
         */
        if (deinstUnitDirFile.isDirectory() == false)
        {
          if (nonag == false)
          {
            int rsp = Install.msgout(8, "RPW028",
                                     new StringBuffer("Directory Removal Error"),
                                     new StringBuffer("Could not remove a directory from the Target location."),
                                     new JTextArea(new StringBuffer().append("While removing directories, the Acme Software Install program could not remove ").append(deinstUnitDirStr).append(" from the Target location because it is not a directory.  This will not affect the operation of your product.").toString()));

            if (rsp == -1000)
              nonag = true;
          }

          /*
           * This directory is to skipped because it is not a
           * directory.
           */
          continue;
        }
        else if (dirEntries == null || dirEntries.length != 0)
        {
          /*
           * This directory is to be skipped because there are items in  it,
           * or because it cannot be listed.
           */
          continue;
        }
        else if (deinstUnitDirFile.delete() == false)
        {
          if (nonag == false)
          {
            int rsp = Install.msgout(8, "RPW029",
                                     new StringBuffer("Directory Removal Error"),
                                     new StringBuffer("Could not remove a directory from the Target location."),
                                     new JTextArea(new StringBuffer().append("The ").append(deinstUnitDirFile.getAbsolutePath()).append(" directory could not be removed from the Target location.  This will not affect the operation of your product.").toString()));

            if (rsp == -1000)
              nonag = true;
          }
        }
      }
      else
      {
        /*
         * This directory is to be skipped because it does
         * not exist.
         */
        continue;
      }
    }

    // The queue is emptied and dropped, so a second writeTarget deletes nothing until removeMe
    // queues directories again.
    m_delDirList.clear();
    m_delDirList = null;
  }

  public void freeResources()
  {
  }
}
