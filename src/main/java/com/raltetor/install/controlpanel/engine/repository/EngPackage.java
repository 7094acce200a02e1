package com.raltetor.install.controlpanel.engine.repository;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.engine.EngineHelper;
import com.raltetor.install.controlpanel.engine.VerifyEngine;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.ENGLoadPackagesMsg;

import java.io.File;
import java.io.IOException;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;

/**
 * The EngPackage class represents an individual verified installation package and it
 * encompasses all of the objects (e.g. ProdDir, ProdFile, ProdLink, InstallScript) required
 * for verification.  It also includes a reference to its associated Release object.
 */
public class EngPackage implements Serializable
{

   // public attribute names 
   public static final String SOFTWARE_TYPE = "sw";
   public static final String SELF_INSTALL_TYPE = "si";
   public static final String UNDEFINED_TYPE = "";
   public static String POST_INSTALL_SCRIPT_TYPE = "postinstall";
   public static String PRE_INSTALL_SCRIPT_TYPE = "preinstall";   
   public static String POST_UNINSTALL_SCRIPT_TYPE = "postuninstall";
   public static String PRE_UNINSTALL_SCRIPT_TYPE = "preuninstall";
   
   public static String ROOT_ID_CHAR = ".";
   
   public static String WITH_NEWER = "withNewer";
   public static String RESTRICTED = "restricted";


   // private package information
   private String m_pkgName = null;
   
   private String getPkgName(){ return m_pkgName;}
   /**
    * Keeps the existing name when it is equal. Otherwise, including null, it is replaced.
    */
   private void setPkgName(String pkgName) 
   {
      String existingPkgName = getPkgName();
      if(existingPkgName != null)
      {
         if(existingPkgName.equals(pkgName)) return;
      }
      
      m_pkgName = pkgName;
      
   }
   
   private String m_type = UNDEFINED_TYPE;
   private String m_ver = null;
   private boolean m_dataLoaded = false;
   private boolean m_scriptsLoaded = false;
   private boolean m_setForDelete = false;  // This flag is set when the package has been selected for deletion.
                                            // By default - it will be false for all packages.
   private boolean m_definedInMetaData = false;
   public void definedInMetaData(boolean value) { m_definedInMetaData = value;}
   public boolean isDefinedInMetaData() { return m_definedInMetaData;}
   
   public boolean isSetForDelete() { return m_setForDelete;}
   private int m_refCount = 0;
   private int m_repoType;
   private Hashtable m_fileTable = null;
   private Hashtable m_dirTable = null;   
   private Hashtable m_linkTable = null;
   private ArrayList m_scriptList = null;
   private long m_requiredSize = 0L;
   private Release m_release = null;
   private long m_sizeOnDisk = 0L;

   private Hashtable m_packageSizes = null;

   
   // Path string that compares case-insensitively on Windows
   public class MSIString implements Serializable
   {
      private String string = null;
      
      public MSIString(String str)
      {
         string = str;
      }
      
      public String toString()
      {
         return string; 
      }
      
      /**
       * Strings and MSIStrings compare by text using the platform's case rule. Any other type is
       * handed to String.compareTo, which throws ClassCastException.
       */
      public int compareTo(Object val)
      {
         if(val == this) // Doing this makes the compares really fast when 
            return 0; // the first ref is not null
         
         String compVal = null;
         if(val instanceof MSIString)
         {
            compVal = val.toString();            
         }
         else if(val instanceof String)
         {
            compVal = (String)val;
         }
         else
         {
            // This may throw a ClassCastException
            return ((Comparable)string).compareTo(val);
         }
         // Dispatches to compareTo(String) because compVal is declared String. Without that the
         // call would recurse on this method.
         return compareTo(compVal);              
      }
      
      public int compareTo(String compVal)
      {
         if(Install.isWindowsOS())
         {
            return string.compareToIgnoreCase(compVal);
         }
         else
         {
            return string.compareTo(compVal);
         }         
      }
      
      /**
       * Equality with a plain String is one-way: String.equals never returns true for an
       * MSIString, so mixing both as keys in one table gives asymmetric matches.
       */
      public boolean equals(Object val)
      {
         if(val == this) // do this to make equals really fast
            return true; // if the first ref is not null...
         
         String compVal = null;
         if(val instanceof MSIString)
         {
            compVal = val.toString();            
         }
         else if(val instanceof String)
         {
            compVal = (String)val;
         }
         else
         {
            return false;
         }
         
         if(Install.isWindowsOS())
         {
            return string.equalsIgnoreCase(compVal);
         }
         else
         {
            return string.equals(compVal);
         }
      }

      /**
       * On Windows the text is lowercased before hashing so that strings equal ignoring case hash
       * alike, keeping hashCode consistent with equals. Result is 17*7 + hash of the text,
       * narrowed to int.
       */
      public int hashCode()
      {
         int seed = 7;
         long multiplyer = 17;  // Using a prime
         
         int value = seed;
         
         String subject = string;
         if(Install.isWindowsOS())
         {
            subject = subject.toLowerCase();
         }
         value = (int)((multiplyer * value) +  subject.hashCode());
         return value;

      }
   }
   
   
   private boolean m_pending = true; 
   
   /** 
    * Indicates if the given package is pending for installation.
    * If the value is true, then it is pending for installation and is not
    * registered at the given site, if it is false, then it is registered
    * at site.
    * @param value - boolean value
    *   if value is true - it means that the package is currently
    *   pending installation, if false - once the package is registered
    *   this value should be set to false.
    */   
   public void setPending(boolean value)
   {
      m_pending = value;
   }
   
   /**
    * Indicates if the given package is pending for installation.
    * @return - true if the package is pending (it will be 
    * officially pending when it is not part of the Registry,
    * false if the package is already registered at the site.
    */
   public boolean isPending()
   {
      return m_pending;
   }
   
   VerifyEngine.ProductVerifyResults m_verifyResults = null; // should only be set upon request.
   
   public void setVerifyResults(VerifyEngine.ProductVerifyResults results)
   {
      m_verifyResults = results;      
   }
   
   public VerifyEngine.ProductVerifyResults getVerifyResults()
   {
      return m_verifyResults;
   }
      
   /**
    * Returns a reference to the current release object associated with a Package object
    *  @return - returns the Release object 
    */       
   public Release getAssociatedRelease()
   {
      return m_release;
   }
         
   /**
    * Returns the number of files associated with the Package.
    *  @return - returns the number of files in the package
    */        
   public int getFileCount()
   {
      if(m_fileTable == null) return 0;
      return m_fileTable.size();
   }        
   
   /**
    * Returns the version string as a human-readble string representation.
    *  @return - returns the version string  
    */      
   public String getVersion()
   {
      return m_ver;
   }
   public void setVersion(String versionString)
   { 
      // Null is stored as an empty string, so getVersion returns null only before the first set.
      if(versionString == null)
         m_ver = "";
      else
         m_ver = versionString;
   }   
   /**
    * Indicates whether or not this engineering product package has any data whatsoever.
    *  @return - returns if the package is empty or not 
    */       
   public boolean isEmpty()
   {
      if( (getFileCount() + getDirCount()
            + getLinkCount() + getScriptCount()) > 0 ) return(false);
         return(true);
   }        
   /**
    * Indicates how many installation scripts are associated with the EngProduct object.
    *  @return - returns number of install scripts  
    */        
   public int getScriptCount()
   {
      if(m_scriptList == null) return 0;
      return m_scriptList.size();
   }   
   /**
    * Indicates whether or not any pre-installation or pre-uninstallation scripts are 
    * associated with the EngProduct object.
    *  @return - returns true if one or more pre-scripts are available  
    */       
   public boolean hasPreScripts()
   {
      // Returns false until scripts have been added or loaded, even if the list exists.
      if(!m_scriptsLoaded) return false;
      if(m_scriptList == null) return false;
      
      Iterator iter = m_scriptList.iterator();
      while(iter.hasNext())
      {
         InstallScript script = (InstallScript)iter.next();         

         // see if the current script is a pre-script
         if( (script.getType().compareTo(PRE_INSTALL_SCRIPT_TYPE) == 0) ||
            (script.getType().compareTo(PRE_UNINSTALL_SCRIPT_TYPE) == 0) )
        return true;
      }
      return false;
   }
   /**
    * Indicates whether or not any post-installation or post-uninstallation scripts are 
    * associated with the EngProduct object.
    *  @return - returns true if one or more post-scripts are available  
    */       
   public boolean hasPostScripts()
   {
      if(!m_scriptsLoaded) return false;
      if(m_scriptList == null) return false;
      
      Iterator iter = m_scriptList.iterator();
      while(iter.hasNext())
      {
         InstallScript script = (InstallScript)iter.next();         

         // see if the current script is a post-script
         if( (script.getType().compareTo(POST_INSTALL_SCRIPT_TYPE) == 0) ||
            (script.getType().compareTo(POST_UNINSTALL_SCRIPT_TYPE) == 0) )
        return true;
      }
      return false;
   }
   /**
    * Retrieves a specific installation script based on its position in its list.
    *  <br><br>
    * @param index The cardinal position of the script in the list
    * @return - Returns an InstallScript object  
    */       
   public InstallScript getScript(int index)
   {
      if(m_scriptList == null)
         return null;
      
      // A negative index is not checked here, so ArrayList.get throws for it.
      if( index >= m_scriptList.size())
         return null;
      
      return (InstallScript)m_scriptList.get(index);
   } 
   /**
    * Retrieves a specific installation script.
    *  <br><br>
    * @param scriptRef A reference InstallScript object of the script.
    * @return An InstallScript object.
    */       
   public InstallScript getScript(InstallScript scriptRef)
   {
      if(m_scriptList == null)
         return null;
      int index = m_scriptList.indexOf(scriptRef);
      if(index < 0 || index >= m_scriptList.size() )
         return null;
      return (InstallScript)m_scriptList.get(index);      
   }

   /**
    * Indicates how many directories are associated with the EngProduct object.
    *  @return - returns the nubmer of ProdDirs  
    */           
   public int getDirCount()
   {
      if(m_dirTable == null) return 0;
      return m_dirTable.size();
   }       
   /**
    * Indicates how many links are associated with the EngProduct object.
    *  @return - returns the nubmer of ProdLinks  
    */      
   public int getLinkCount()
   {
      if(m_linkTable == null) return 0;
      return m_linkTable.size();
   }   
   /**
    * Constructor.  This is the only way to create an EngPackage object.
    * @param repoType - the type of repository associated with the package.
    * @param associatedRelease - the associated release
    * @param name - the package name.
    */          
   public EngPackage(int repoType, Release associatedRelease, String name)
   {
      m_repoType = repoType;
      m_release = associatedRelease;
      setPkgName(name); 
   }

   
   public int getRepoType(){return m_repoType;}
   
   public Hashtable getFileTable()
   {
      return m_fileTable;
   }
   public Hashtable getLinkTable(){return m_linkTable;}
   public Hashtable getDirTable()
   {
      return m_dirTable;
   }
   public ArrayList getScriptList(){return m_scriptList;}
   
   /**
    * Retrieves the EngProduct package type.
    *  @return - return one of the possible package types (software, self-install, etc..)
    */   
   public String getType()
   {
      return m_type;
   }     
   /**
    * Retrieves the path associated with the Package release path.
    *  @return - returns path associated with the Package release path 
    */        
   public String getReleasePath()
   {
      if(m_release == null) return null;
      return m_release.getRelativeReleasePath();
   }      
   public void setType(String type)
   {
      if(type == null)
         m_type = UNDEFINED_TYPE;
      else
         m_type = type;
   } 
   /**
    * A null or non-numeric size resets the cached required size to 0, which makes getRequiredSize
    * recalculate it.
    */
   public void setSize(String sizeValue)
   {      
      if(sizeValue==null)
      {
         m_requiredSize = 0;
         return;
      }
      try
      {
         m_requiredSize = new Long(sizeValue).longValue();
      }
      catch(Exception e)
      {
         m_requiredSize = 0;
      }
     
   }
   // Sets the value of the required size of the package
   public void setSize(long sizeValue)
   {    
      m_requiredSize = sizeValue;
   }
   
   /**
    * True only for a non-empty string of digits, so a sign or spaces make the time invalid.
    * Character.isDigit also accepts non-ASCII digits, which Long.parseLong accepts too.
    */
   private boolean validModTime(String timeString)
   {
      if(timeString == null) return false;
      int len = timeString.length();
      if(len <= 0) return false;
      for(int i = 0; i < len; i++)
      {
         if(!Character.isDigit(timeString.charAt(i))) return false;
      }
      return true;
   }
          
   /**
    * Frees and drops the directory, file and link tables and marks the data as not loaded.
    */ 
   public void unloadData()
   {
      // Each entry's resources are freed before the table is dropped. Entries returned earlier by
      // the add methods lose their data.
      if(m_dirTable != null)
      {
         Enumeration enum1 = m_dirTable.keys();
         // Hashtable.keys never returns null, so the table is always cleared.
         if (enum1 != null)
         {
            while( enum1.hasMoreElements() )
            {
               ProdDir prodDir = (ProdDir) m_dirTable.get(enum1.nextElement());
               prodDir.freeResources();
               prodDir = null;
            }
         m_dirTable.clear();
         m_dirTable = null;
         }
      }

      if(m_fileTable != null)
      {
         Enumeration enum1 = m_fileTable.keys();
         if (enum1 != null)
         {
            while( enum1.hasMoreElements() )
            {
               ProdFile prodFile = (ProdFile) m_fileTable.get(enum1.nextElement());
               prodFile.freeResources();
               prodFile = null;
            }
            m_fileTable.clear();
            m_fileTable = null;
         }
      }

      if(m_linkTable != null)
      {
          Enumeration enum1 = m_linkTable.keys();
          if (enum1 != null)
          {
            while( enum1.hasMoreElements() )
            {
               ProdLink prodLink = (ProdLink) m_linkTable.get(enum1.nextElement());
               prodLink.freeResources();
               prodLink = null;
            }
            m_linkTable.clear();
            m_linkTable = null;
          }
      }
      
      m_dataLoaded = false;      
   }
   public ProdDir addDir(String pathString)
   {
      if(m_dirTable == null)
         m_dirTable = new Hashtable();
      // Any addition marks the package data as loaded, even if the table already held the entry.
      m_dataLoaded = true;
      ProdDir prodDir = null;
      // The table is keyed by the raw path String, not the MSIString, so lookups are
      // case-sensitive even on Windows. Adding an existing path returns the existing entry
      // unchanged.
      prodDir = (ProdDir)m_dirTable.get(pathString); 
      if(prodDir == null)
      {
         prodDir = new ProdDir(new MSIString(pathString));
         m_dirTable.put(pathString, prodDir);        
      }
      return prodDir;
   }
   public ProdDir addDir(ProdDir dirInfo)
   {
      // Only the mode is copied. When the path already exists its mode is overwritten by the
      // incoming one.
      ProdDir prodDir  = addDir(dirInfo.getPath());
      if(prodDir != null)
         prodDir.setMode(dirInfo.getMode());
      return prodDir;
   }

   /**
    * Checks for the existence of a ProdDir.
    *  <br><br>
    * @param path The name of the ProdDir to check for.
    * @return - true if there is a ProdDir with this name false otherwise       
    */
   public boolean dirExists(String path)
   {
      if(m_dirTable == null)
         return false;
      return m_dirTable.containsKey(path);
   }

   public void removeDir(String path)
   {
      if(m_dirTable == null)
         return;
      m_dirTable.remove(path);
   }

   
   /**
    * A directory of the package, identified by its path.
    */      
   public class ProdDir implements Serializable
   {
      private MSIString m_path = null;
      private String m_mode = null;

      public ProdDir(MSIString path)
      {
         m_path = path;
      }

      public void setMode(String mode){ m_mode = mode;}
      public String getPath(){ return m_path.toString();}
      public String getMode(){ return m_mode;}

      public boolean equals(Object checkObj)
      {
         if (checkObj == this)
            return true;
         if (!(checkObj instanceof ProdDir))
            return false;
         ProdDir cmp = (ProdDir) checkObj;
         return m_path.equals(cmp.m_path);
      }

      // Only the path is hashed because it is the matching key
      public int hashCode()
      {
         int value    = 7;
         return (17 * value) + m_path.hashCode();
      }

      public void freeResources()
      {
         m_path = null;
         m_mode = null;
      }
   }
   public ProdFile addFile(String pathString)
   {
      if(m_fileTable == null)
         m_fileTable = new Hashtable();
      m_dataLoaded = true;
      ProdFile prodFile = null;
      // Same keying as addDir: the raw path String, case-sensitive, first entry wins.
      prodFile = (ProdFile)m_fileTable.get(pathString); 
      if(prodFile == null)
      {
         prodFile = new ProdFile(new MSIString(pathString));
         m_fileTable.put(pathString, prodFile);        
      }
      return prodFile;
   }
   public ProdFile addFile(ProdFile fileInfo)
   {
      // Copies every attribute onto the existing or new entry, so a re-added path takes the newer
      // metadata. setOverwriteOption ignores values other than the two known options, so an
      // unknown option leaves the old one in place.
      ProdFile prodFile = addFile(fileInfo.getPath());
      if(prodFile != null)
      {
         prodFile.setChecksum(fileInfo.getCksum());
         prodFile.setSize(fileInfo.getByteSize());
         prodFile.setTime(fileInfo.getModTime());
         prodFile.setMode(fileInfo.getMode());
         prodFile.setSkipVerification(fileInfo.getSkipVerification());
         prodFile.setOverwriteOption(fileInfo.getOverwriteOption());
      }
      return prodFile;
   }
   
   public boolean removeFile(String path)
   {
      if(m_fileTable != null)
      {
         ProdFile prodFile = null;
         prodFile = (ProdFile)m_fileTable.remove(path);
         if(prodFile != null)
         {
            return true;
         }
      }
      return false;
   }  
      
   // A file that belongs to the package
   public class ProdFile implements Serializable
   {
      private MSIString mpf_path = null;
      private String mpf_cksum = null;
      private String mpf_size = null;
      private String mpf_mtime = null;
      private String mpf_mode = null;
      private String mpf_skipVerification = "FALSE";
      private String mpf_overwrite = null;
      
      public ProdFile(MSIString path)
      {
         mpf_path = path;
      }
      public String getPath()
      {
         if(mpf_path != null)
         {
            return mpf_path.toString();
         }
         return "";
      }
      public void setSize(String size){mpf_size = size;}
      public void setChecksum(String cksum){mpf_cksum = cksum;}
      public void setTime(String time){mpf_mtime = time;}
      public void setMode(String mode){mpf_mode = mode;}
      public void setSkipVerification(String value){mpf_skipVerification = value;}
      public String getSkipVerification(){return mpf_skipVerification;}
      public boolean SkipVerification()
      {
         // A null skip flag throws NullPointerException. Only "true" or "t", in any case, skip
         // verification.
         if(mpf_skipVerification.compareToIgnoreCase("TRUE")== 0 ||
            mpf_skipVerification.compareToIgnoreCase("T") == 0) return true;
            return false;
      }
      public String getCksum(){return mpf_cksum;}
      public String getByteSize()
      {
         if(mpf_size != null && mpf_size.length() > 0) return mpf_size;
         return "0";
      }
      public String getModTime(){return mpf_mtime;}
      /**
       * The stored time is in seconds and is turned into milliseconds by appending three zeros.
       * Example: "1700000000" becomes 1700000000000. Very long digit strings still throw
       * NumberFormatException on overflow.
       */
      public long getLongModTime()        
      {
         if(validModTime(mpf_mtime))
            return Long.parseLong(mpf_mtime+"000");

            // the mod time is not a valid number
            return -1;
      }

      public String getMode(){return mpf_mode;}
      
      public void setOverwriteOption(String val)
      {
         if(val == null)
         {
            mpf_overwrite = null;
            return;
         }
         
         // Values other than withNewer or restricted are ignored and leave the previous option
         // unchanged. Only null clears it.
         if( 
            (val.compareToIgnoreCase(WITH_NEWER) == 0) ||
            (val.compareToIgnoreCase(RESTRICTED) == 0) 
           )
         {
            mpf_overwrite = val;
         }
      }
  
      public String getOverwriteOption()
      {
         if(mpf_overwrite != null) return mpf_overwrite;
         
         return null;
      }
      
      public boolean overWriteWithNewVersion()
      {
         if(mpf_overwrite != null)
         {
            if( 
               (mpf_overwrite.compareToIgnoreCase(WITH_NEWER) == 0) 
              )
            {
               return true;
            }
         }
         return false;
      }
           
      public boolean restrictedOverWrite()
      {
         if(mpf_overwrite != null)
         {
            if( 
               (mpf_overwrite.compareToIgnoreCase(RESTRICTED) == 0)
              )
            {
               return true;
            }
         }
         return false;
      }
      
      /**
       * Decides whether this file may replace existingfile. Both without an option: always yes.
       * Both restricted: never. Otherwise yes only if the existing file's timestamp is not older
       * than this one's.
       */
      public boolean okToOverwrite(ProdFile existingfile)
      {
         boolean import_ok = false;

         // getLongModTime returns -1 for a missing or non-numeric time, so such a file counts as
         // oldest.
         if(existingfile.getLongModTime() >= getLongModTime())
         {
            import_ok = true;
         }
         
         if( ((getOverwriteOption() == null) && (existingfile.getOverwriteOption() == null)) )
         {
         	return true;
         }
         else if( ((getOverwriteOption() == null) && (existingfile.getOverwriteOption() != null)) ||
                  ((getOverwriteOption() != null) && (existingfile.getOverwriteOption() == null))   )
         {
            return import_ok;
         }
         else if( (getOverwriteOption().compareToIgnoreCase(EngPackage.RESTRICTED) == 0) &&
                  (existingfile.getOverwriteOption().compareToIgnoreCase(EngPackage.RESTRICTED) == 0) )
         {
            return false;
         }
         else if( ((getOverwriteOption().compareToIgnoreCase(EngPackage.WITH_NEWER) == 0) &&
                  (existingfile.getOverwriteOption().compareToIgnoreCase(EngPackage.WITH_NEWER) == 0))   )
         {
            return import_ok;
         }
         else if( getOverwriteOption().compareToIgnoreCase(existingfile.getOverwriteOption()) != 0 )
         {
            return import_ok;
         }
         else
         {
            return true;
         }
         
      }
      
    /**    
     * Verifies the file below the given path: it must exist, be a file and have
     * the expected size and checksum. Errors are appended to the trace.
     * @return boolean 
     */                 
     public boolean isVerified(String relPath, StringBuffer trace)
     {
        boolean isVerified = true;
        
        // Throws NullPointerException after freeResources has cleared the path.
        String filePath = mpf_path.toString();
        
        File testFile = new File(relPath, filePath);
        if(testFile == null)
        {
           trace.append("ERROR: The file " + mpf_path + " is a null directory.");
           return false;
        }
        
        if(!testFile.exists())
        {
           isVerified = false;
           trace.append("ERROR: The file " + mpf_path + " does not exist.");
        }
        else if(!testFile.isFile())
        {
           isVerified = false;
           trace.append("ERROR: The path " + mpf_path  + " is not a file!");
        }
        else if(testFile.length() != Long.parseLong(mpf_size))
        {
           isVerified = false;
           trace.append("ERROR: The expected size of the file:" + mpf_path  + " is " + mpf_size + ", the actual size is "+testFile.length());
        }
        else
        {
           // We verify the checksum of the file...
           long fileCksumVal = 0; /* Variable to hold the generated checksum value */
           try
           {
             fileCksumVal = VerifyEngine.getCheckSum(testFile);
           }
           catch(IOException ex)
           {
              trace.append("ERROR: Reading the checksum value for the file:" + mpf_path + ". " + ex.getMessage());              
              return false;
           }
           catch(SecurityException ex)
           {
              trace.append("ERROR: Unable to get the checksum for the file "+mpf_path + ". " + ex.getMessage());
              return false;
           }
           // Long.parseLong throws if the stored checksum is null or not numeric. That exception
           // escapes; only IO and security failures are caught.
           if(fileCksumVal != Long.parseLong(mpf_cksum))
           {
              isVerified = false;
              trace.append("ERROR: The expected checksum of the file:" + mpf_path  + " is " + mpf_cksum + ", the actual checksum is "+fileCksumVal);              
           }
        }
        return isVerified;
        
     }     
      
      public void freeResources()
      {
         mpf_path = null;
         mpf_cksum = null;
         mpf_size = null;
         mpf_mtime = null;
      }
   }
   
   public void addLink(String srcString, String tgtString)
   {
      if(m_linkTable == null)
         m_linkTable = new Hashtable();
      m_dataLoaded = true;
      ProdLink prodLink = null;
      // Links are keyed by target. A second link to the same target keeps the first source, and
      // the new source is dropped.
      prodLink = (ProdLink)m_linkTable.get(tgtString); 
      if(prodLink == null)
      {
         prodLink = new ProdLink(srcString, new MSIString(tgtString));
         m_linkTable.put(tgtString, prodLink);        
      }
   }
   public boolean removeLink(String tgtString)
   {
      if(m_linkTable != null)
      {
         ProdLink prodLink = null;
         prodLink = (ProdLink)m_linkTable.remove(tgtString);
         if(prodLink != null)
         {
            return true;
         }
      }
      return false;
   }      

   /**
    * Class which represents a designated link between a source and a target.  
    */    
   public class ProdLink implements Serializable
   {
      private String m_source = null;
      private MSIString m_target = null;
      
      public ProdLink(String src, MSIString tgt)
      {
         m_source = src;
         m_target = tgt;
      }
      public String getLinkSource()
      {
         return m_source;
      }
      public String getLinkTarget()
      {
         return m_target.toString();
      }

      public boolean equals(Object obj)
      {
         if(obj == this) return true;
         if (!(obj instanceof ProdLink)) return(false);
            ProdLink lnk = (ProdLink) obj;
         return (m_source.equals(lnk.m_source) && m_target.equals(lnk.m_target));
      }
      public int hashCode()
      {
         int multiplyer = 17;
         int value = 7;
         value = (multiplyer * value) + m_source.hashCode();
         value = (multiplyer * value) + m_target.hashCode();
         return value;
      }
      public String toString()
      {
         StringBuffer outString = new StringBuffer();
         outString.append("source: ");
         outString.append(m_source);
         outString.append(", target: ");
         outString.append(m_target);
         return outString.toString();
      }      
      public void freeResources()
      {
         m_source = null;
         m_target = null;
      }
   }
   public InstallScript addScript(String relPath)
   {
      InstallScript prodScript = null;
      if(m_scriptList == null)
         m_scriptList = new ArrayList();
      m_dataLoaded = true;
      m_scriptsLoaded = true;
      
      // Scripts are matched by MSIString, so on Windows paths that differ only in case are treated
      // as the same script.
      MSIString path = new MSIString(relPath);

      // Linear search for an already added script
      int len = m_scriptList.size();
      for(int i = 0; i < len; i++)
      {
         InstallScript script = (InstallScript)m_scriptList.get(i);
         // Linear scan, so adding n scripts costs O(n²) comparisons. The first match is returned
         // without updating it.
         if(script.mis_path.compareTo(path) == 0)  
         {
            return script;
         }
      }
      prodScript = new InstallScript(path);
      m_scriptList.add(prodScript);
      
      return prodScript;
   }
   public InstallScript addScript(InstallScript scriptInfo)
   {
      InstallScript script = null;
      // The copied attributes overwrite those of an already listed script with the same path. The
      // overwrite option is not copied.
      script = addScript(scriptInfo.getPath());
      if(script != null)
      {  
         script.setChecksum(scriptInfo.getCksum());
         script.setSize(scriptInfo.getByteSize());
         script.setTime(scriptInfo.getModTime());
         script.setType(scriptInfo.getType());
         script.setExtension(scriptInfo.getExtension());
         script.setMode(scriptInfo.getMode());
         script.setMgchome(scriptInfo.getMgchome());
         script.setRunAlways(scriptInfo.getRunAlways());
         script.setExectionOrder(scriptInfo.getExecutionOrder());
         script.setSilentCmdLine(scriptInfo.getSilentCmdLine());
         script.setExtraCmdLine(scriptInfo.getExtraCmdLine());
         script.setID(scriptInfo.getID());
         
      }
      return script;    
   }
   
   public boolean removeScript(String path)
   {
      if(m_scriptList == null) 
         return false;
      
      MSIString compPath = new MSIString(path);

      int len = m_scriptList.size();
      for(int i = 0; i < len; i++)
      {
         InstallScript script = null;
         script = (InstallScript)m_scriptList.get(i);
         // Removes only the first match and returns at once, so the loop bound never goes stale
         // after the removal.
         if(script.mis_path.compareTo(compPath) == 0)  
         {
            m_scriptList.remove(i);
            return true;
         }
      }
      return false;
   }
   
   public class InstallScript implements Serializable, Comparable
   {
      private final static String BASE_SCRIPT = "base_post_install_script";
      private final static String RUN_LAST = "last";
      private final static String RUN_NORMAL = "normal";
      private MSIString mis_path = null;
      private String mis_cksum = null;
      private String mis_size = null;
      private String mis_mtime = null;
      private String mis_type = null;
      private String mis_extension = null;
      private String mis_mode = null;
      private String mis_mgchome = null;
      private String mis_order = RUN_NORMAL;
      private String mis_runAlways  = null;
      private String mis_silentCmdLine  = null;
      private String mis_extraCmdLine = null;
      private String mis_id = null;
      private String mis_overwrite = null;
       
      public InstallScript(MSIString path)
      {
         mis_path = path;
         // Derives the script name from the path, dropping directories and everything from the
         // first dot. Example: "bin/base_post_install_script.sh" gives "base_post_install_script",
         // which is scheduled to run last.
         String rootName, stripValue; 
         
         stripValue = path.toString();

         // Strip the directories, if any, to get the script name

         int lastsep = stripValue.lastIndexOf(File.separatorChar);
         if (lastsep >= 0)
         {
            stripValue = stripValue.substring(lastsep+1, stripValue.length());
         }

         // Strip everything from the first '.' on
         int rootSep = stripValue.indexOf('.'); 
         if(rootSep >= 0)
         {
            stripValue = stripValue.substring(0,rootSep);
         }
 
         // Only the default order is set here. A later setExectionOrder, as
         // addScript(InstallScript) always does, overwrites it.
         if( stripValue.compareToIgnoreCase(BASE_SCRIPT) == 0)
         {
            mis_order = RUN_LAST;
         }
      }

      public void setSize(String size){mis_size = size;}
      public void setChecksum(String cksum){mis_cksum = cksum;}
      public void setTime(String time){mis_mtime = time;}
      public void setType(String type){mis_type = type;}
      public void setExtension(String ext){mis_extension = ext;}
      public void setMode(String mode){mis_mode = mode;}
      
      // Execution order of the script
      public void setExectionOrder(String flag){mis_order = flag;}
      // "false" disables run always; any other value runs always
      public void setRunAlways(String flag){mis_runAlways= flag;}
      // Sets the location of the mg home for this script
      public void setMgchome(String value){mis_mgchome = value;}
      public void setID(String value){mis_id = value;}
      public String getID(){ return mis_id; }
      public String getMgchome(){ return mis_mgchome; }
      public void setOverwriteOption(String val)
      {
         if(val == null)
         {
            mis_overwrite = null;
            return;
         }
         
         if( 
            (val.compareToIgnoreCase(WITH_NEWER) == 0) ||
            (val.compareToIgnoreCase(RESTRICTED) == 0) 
           )
         {
            mis_overwrite = val;
         }
      }
  
      public String getOverwriteOption()
      {
         return mis_overwrite;
      }
      
      public boolean overWriteWithNewerVersion()
      {
         if(mis_overwrite != null)
         {
            if( 
               (mis_overwrite.compareToIgnoreCase(WITH_NEWER) == 0) 
              )
            {
               return true;
            }
         }
         return false;
      }
           
      public boolean restrictedOverWrite()
      {
         if(mis_overwrite != null)
         {
            if( 
               (mis_overwrite.compareToIgnoreCase(RESTRICTED) == 0)
              )
            {
               return true;
            }
         }
         return false;
      }
      
      /**
       * Same decision table as ProdFile.okToOverwrite, applied to scripts.
       */
      public boolean okToOverwrite(InstallScript existingscript)
      {
         boolean import_ok = false;

         if(existingscript.getLongModTime() >= getLongModTime())
         {
            import_ok = true;
         }
         
         if( ((getOverwriteOption() == null) && (existingscript.getOverwriteOption() == null)) )
         {
         	return true;
         }
         else if( ((getOverwriteOption() == null) && (existingscript.getOverwriteOption() != null)) ||
                  ((getOverwriteOption() != null) && (existingscript.getOverwriteOption() == null))   )
         {
            return import_ok;
         }
         else if( (getOverwriteOption().compareToIgnoreCase(EngPackage.RESTRICTED) == 0) &&
                  (existingscript.getOverwriteOption().compareToIgnoreCase(EngPackage.RESTRICTED) == 0) )
         {
            return false;
         }
         else if( ((getOverwriteOption().compareToIgnoreCase(EngPackage.WITH_NEWER) == 0) &&
                  (existingscript.getOverwriteOption().compareToIgnoreCase(EngPackage.WITH_NEWER) == 0))   )
         {
            return import_ok;
         }
         else if( getOverwriteOption().compareToIgnoreCase(existingscript.getOverwriteOption()) != 0 )
         {
            return import_ok;
         }
         else
         {
            return true;
         }
         
      }
      
      /**
       * Scripts run always unless the flag is "false" in any case. A null or any other value means
       * run always.
       */
      public boolean runAlways()
      {
         // This logic defaults to run always if the flag is not set
         
         if(mis_runAlways != null)
         {
            if(mis_runAlways.compareToIgnoreCase("false") == 0)
               return false;
         }
         return true;
      }
      
      public String getExecutionOrder()
      {
         return mis_order;
      }
      public void setSilentCmdLine(String val)
      {  
         mis_silentCmdLine = val; 
      }
      public String getSilentCmdLine()
      {
         return mis_silentCmdLine;
      }
      public void setExtraCmdLine(String val)
      {   
         mis_extraCmdLine = val; 
      }
      public String getExtraCmdLine()
      {
         return mis_extraCmdLine;
      }   

      public String getPath()
      {
         return mis_path.toString();
      }
      /**
       * Repository layouts before metadata version "3" keep pre-scripts flat under the
       * repository's _prescript folder. Otherwise, and whenever releases are installed, the path
       * is built per package under a root derived from the package pointer.
       */
      public String getPreScriptInstallPath(Repository repo, PackagePtr pkg, boolean installReleases)
      {
         StringBuffer path = new StringBuffer();
         
         if(!installReleases && !repo.getMetadataVersion().equals("3"))
         {
               path.append(repo.getRepositoryPath());
               path.append(File.separator);            
               path.append("_prescript");            
               path.append(File.separator);
               path.append(mis_path.toString());
         }
         else
         {
            path.append(EngineHelper.getInstance().h_createVCORootPath(repo.getRepositoryPath() + File.separator +
            "_prescript",pkg));
            path.append(File.separator);
            path.append(pkg.getID().getName());
            path.append(File.separator);
            path.append(mis_path.toString());
         }
         return path.toString();         
      }
      public String getCksum(){return mis_cksum;}
      public String getByteSize()
      {
         if(mis_size != null && mis_size.length() > 0) return mis_size;
         return "0";
      }
      public String getModTime(){return mis_mtime;}
      public long getLongModTime()        
      {
         if(validModTime(mis_mtime))
            return Long.parseLong(mis_mtime+"000");

         // the mod time is not a valid number
         return -1;
      }
      public String getType(){return mis_type;}
      public String getExtension(){return mis_extension;}
      // return true if the script is a shell script; a script
      // without an extension is treated as a shell script
      public boolean isShellScript()
      {
         // A missing or empty extension counts as a shell script.
         if(mis_extension == null) return true;
         if(mis_extension.compareToIgnoreCase("")== 0) return true;
         if(mis_extension.compareToIgnoreCase("sh") == 0) return true;
         if(mis_extension.compareToIgnoreCase("ksh") == 0) return true;
         if(mis_extension.compareToIgnoreCase("csh") == 0) return true;
         if(mis_extension.compareToIgnoreCase("mwe_sh")== 0) return true;
         if(mis_extension.compareToIgnoreCase("mks_sh") == 0) return true;
         return false;
       
      }
      public String getMode(){return mis_mode;}
      public boolean runLast()
      {
         // Throws NullPointerException after freeResources, which clears the order.
         if(getExecutionOrder().compareToIgnoreCase(RUN_LAST) == 0)
            return true;
         return false;
      }
      
      /**
    * Verifies the script below the given path: it must exist, be a file and have
    * the expected size and checksum. Errors are appended to the trace.
    * @return boolean 
    */                 
     public boolean isVerified(String relPath, StringBuffer trace)
     {
        boolean isVerified = true;
        
        String filePath = mis_path.toString();
        
        File testFile = new File(relPath, filePath);
        if(testFile == null)
        {
           trace.append("ERROR: The file " + mis_path + " is a null directory.");
           return false;
        }
        
        if(!testFile.exists())
        {
           isVerified = false;
           trace.append("ERROR: The file " + mis_path + " does not exist.");
        }
        else if(!testFile.isFile())
        {
           isVerified = false;
           trace.append("ERROR: The path " + mis_path  + " is not a file!");
        }
        else if(testFile.length() != Long.parseLong(mis_size))
        {
           isVerified = false;
           trace.append("ERROR: The expected size of the file:" + mis_path  + " is " + mis_size + ", the actual size is "+testFile.length());
        }
        else
        {
           // We verify the checksum of the file...
           long fileCksumVal = 0; /* Variable to hold the generated checksum value */
           try
           {
             fileCksumVal = VerifyEngine.getCheckSum(testFile);
           }
           catch(IOException ex)
           {
              trace.append("ERROR: Reading the checksum value for the file:" + mis_path + ". " + ex.getMessage());              
              return false;
           }
           catch(SecurityException ex)
           {
              trace.append("ERROR: Unable to get the checksum for the file "+mis_path + ". " + ex.getMessage());
              return false;
           }
           if(fileCksumVal != Long.parseLong(mis_cksum))
           {
              isVerified = false;
              trace.append("ERROR: The expected checksum of the file:" + mis_path  + " is " + mis_cksum + ", the actual checksum is "+fileCksumVal);              
           }
        }
        return isVerified;
        
     }        
      
      public boolean equals(Object checkObj)
      {
         if(checkObj == this)
            return true;
            if (!(checkObj instanceof InstallScript)) return(false);
            InstallScript cmp = (InstallScript) checkObj;
            // On Windows two scripts whose paths differ only in case are equal and hash alike.
            return mis_path.equals(cmp.mis_path);
      }
      public int hashCode()
      {
         // Hash by the script path only, so that scripts with the same
         // path hash the same
         return mis_path.hashCode();
      }
      /**
       * Throws ClassCastException for anything that is not an InstallScript. The ordering follows
       * the path with the platform's case rule, consistent with equals.
       */
      public int compareTo(Object checkObj)
      {
         int returnValue = 0;
         InstallScript cmp = (InstallScript) checkObj;
         return mis_path.compareTo(cmp.mis_path);         
      }
      
      public void freeResources()
      {
         mis_path = null;
         mis_cksum = null;
         mis_size = null;
         mis_mtime = null;
         mis_type = null;
         mis_extension = null;
         mis_runAlways = null;
         mis_order = null;
         mis_silentCmdLine = null;
         mis_extraCmdLine = null;
         
      }
      public String getRunAlways(){return mis_runAlways;}
   }
   
   /**
    * Adjusts the package select count based on whether it needs to be selected.
    * @param yes - flag determining whether the package should be selected
    */
   public void select(boolean yes)
   {
      // Selection is reference-counted: each select(true) needs a matching select(false). Extra
      // deselects stop at 0 instead of going negative.
      if(yes)
         m_refCount++;  
      else
      {
         m_refCount--;
         if(m_refCount <= 0)
            m_refCount = 0;
      }
   }

   public boolean isSelected()
   {
      return (m_refCount>0);
   }
   
   // Uses the stored package sizes if available, otherwise sums the
   // sizes of the files, the post-install scripts, the dirs and the links.
   public long calcByteSize()
   {      
      // Stored sizes are in kilobytes for block size 1, so they are scaled back to bytes by 1000.
      // A stored or computed 0 falls through to the plain byte sum below.
      if(m_packageSizes != null)
      {
         long retval = calculateRequiredSize(1);
         if(retval != 0)
         {
            return retval*1000;
         }
      }
      long requiredSize = 0;
      if(m_fileTable != null)
      {
         Enumeration filelist = m_fileTable.elements(); 
         while(filelist.hasMoreElements()){
           ProdFile file = (ProdFile)filelist.nextElement();
           // Throws NumberFormatException if a stored size is not a plain integer. getByteSize
           // turns null or empty into "0".
           long filesize = Long.parseLong(file.getByteSize()); 
           requiredSize+=filesize;
         }
      }
      if(m_scriptList != null)
      {
         for(int i=m_scriptList.size()-1;i>=0;i--){
             InstallScript script = (InstallScript)m_scriptList.get(i);
             // Only post-install scripts count here, unlike calculateRequiredSize, which counts
             // every script. A script with a null type throws NullPointerException.
             if(script.getType().compareTo(POST_INSTALL_SCRIPT_TYPE)==0){
                 long scriptsize = Long.parseLong(script.getByteSize());
                 requiredSize += scriptsize;
             }
         }
      }
      // Each directory and link adds one byte, so a package with only directories still reports a
      // nonzero size.
      requiredSize += getDirCount(); 
      requiredSize += getLinkCount();
      
      return requiredSize;           
   }

   /** 
    * Retrieves the package size requirement for the given package.
    * The size is calculated only once and then stays constant.
    *
    *  <br><br>
    * @param type Block size of the file system.
    * @return Required size required to hold the files for this EngPackage
    */
   public long getRequiredSize(int type)
   {
      if(m_requiredSize == 0) 
      {
         m_requiredSize = calculateRequiredSize(type);
      }
      return m_requiredSize;
   }
   
   public void freeResources()
   {
      // The data tables go first, then the scripts. The type is set to null, not to
      // UNDEFINED_TYPE, so getType can return null afterwards.
      removeMsgListeners();
      unloadData();

      if(m_scriptList != null)
      {
         // Iterates backwards so that removing by index does not shift the entries still to visit.
         for(int i=m_scriptList.size()-1;i>=0;i--)
         {
            InstallScript script = (InstallScript)m_scriptList.get(i);
            m_scriptList.remove(i);
            script.freeResources();
            script = null;
         }
      }
      m_scriptsLoaded = false;
      m_type = null; 
   }
   
   /**
    * Removes all listeners that are interested in msgs from this package
    */
   public void removeMsgListeners()
   {
      // no message listeners to be removed
   }

   /**
    * Returns the stored size of the package on disk.
    * @return the size on disk
    */
   public long getSizeOnDisk()
   {
      return m_sizeOnDisk;
   }
   public void setSizeOnDisk(long size)
   {
      m_sizeOnDisk = size;
   }

   /**
    * Add information about the size of the package on a memory
    * cell with max block size 'blocksize' in bytes.
    */
   public void addPackageSize(int blocksize, long size){
       if (m_packageSizes == null)
           m_packageSizes = new Hashtable();

       // Sizes are stored per block size. A later put for the same block size replaces the earlier
       // one.
       m_packageSizes.put(new Integer(blocksize), new Long(size));
   }

   /**
    * Calculate the package size assuming a one-to-one file copy onto
    * remote file systems that are formated with maximum block sizes
    * of 1, 512, 1024, 2048, 4096, 8192, 16384 or 32768.
    */
   public void calculatePackageSizes(){
       // Replaces any sizes stored before with zeros for the eight default block sizes, then fills
       // each entry. Because the zeros are read as "not stored", calculateRequiredSize recomputes
       // each one.
       initializePackageSizesList();

       Enumeration enum1 = m_packageSizes.keys();
       while(enum1.hasMoreElements()){
           Integer blocksize = (Integer)enum1.nextElement();
           // Putting to an existing key while enumerating the keys does not change the key set, so
           // the enumeration stays valid.
           m_packageSizes.put(blocksize,
                              new Long(
                                  calculateRequiredSize(blocksize.intValue())
                                 ));
       }
   }

   /**
    * Returns the stored package size for the given block size.
    *
    *  <br><br>
    * @param blocksize Block size of the file system.
    * @return the stored size, or 0 if none is stored
    */
   public long getPackageSize(int blocksize){
       Integer bs = new Integer(blocksize);

       // A block size with no entry and a stored 0 both return 0, so callers cannot tell them
       // apart.
       if((m_packageSizes != null) &&
          (m_packageSizes.containsKey(bs)))
           return ((Long)m_packageSizes.get(bs)).longValue();

       return 0L;
   }

   private void initializePackageSizesList(){
       // initialize list with default of 8 block sizes
       m_packageSizes = new Hashtable(17);
       m_packageSizes.put(new Integer(1),    new Long(0L));
       m_packageSizes.put(new Integer(512),  new Long(0L));
       m_packageSizes.put(new Integer(1024), new Long(0L));
       m_packageSizes.put(new Integer(2048), new Long(0L));
       m_packageSizes.put(new Integer(4096), new Long(0L));
       m_packageSizes.put(new Integer(8192), new Long(0L));
       m_packageSizes.put(new Integer(16384),new Long(0L));
       m_packageSizes.put(new Integer(32768),new Long(0L));
   }

   /**
    * Returns kilobytes (decimal, divided by 1000) after rounding every file and script up to whole
    * blocks. Example: blocksize 512, files of 700 and 100 bytes take 2*512 + 1*512 = 1536 bytes,
    * giving 1. A block size of 0 makes every entry count as 0 bytes. A negative block size returns
    * 0.
    */
   private long calculateRequiredSize(int blocksize){
       if(blocksize < 0) return 0L;

       // if the size on this memory cell was previously calculated, return that
       if(m_packageSizes != null) {
           // A stored nonzero size for this block size wins over recalculation, so sizes set
           // through addPackageSize or setPackageSizes are returned as they are.
           long tmp = getPackageSize(blocksize);
           if(tmp != 0) return tmp;
       }

       long requiredSize = 0L;
       double totalRSize = 0.0;
       long propsize;
       long spaceRequired;
       
       // With no file table and no script list the result stays 0. Otherwise it is at least 1, so
       // a package of empty files still reports 1.
       if((m_fileTable != null) || (m_scriptList != null)) {
           if(m_fileTable != null) {
               Enumeration filelist = m_fileTable.elements(); 
               while(filelist.hasMoreElements()){
                   propsize = 0L;
                   spaceRequired = 0L;
                   long filesize = Long.parseLong(((ProdFile)filelist.nextElement()).getByteSize());

                   if(blocksize != 0) {
                       propsize = filesize / blocksize;     
                       propsize = (filesize%blocksize > 0)? propsize+1 : propsize;
                   }
                   spaceRequired = propsize * blocksize;
                   totalRSize += spaceRequired;
               }
           }

           if(m_scriptList != null) {
               Iterator itr = m_scriptList.iterator();
               while(itr.hasNext()){
                   propsize = 0L;
                   spaceRequired = 0L;
                   long scriptsize = Long.parseLong(((InstallScript)itr.next()).getByteSize());
                   if(blocksize != 0) {
                       propsize = scriptsize / blocksize;     
                       propsize = (scriptsize%blocksize > 0)? propsize+1 : propsize;
                   }
                   spaceRequired = propsize * blocksize;
                   totalRSize += spaceRequired;
               }
           }

           // Truncates toward zero: 1999 bytes becomes 1, not 2.
           requiredSize = (new Double(totalRSize/1000.0)).longValue();
           if (requiredSize == 0)
               requiredSize = 1;
       }

       return requiredSize;
   }

   public void setPackageSizes(Hashtable packageSizes){
       m_packageSizes = packageSizes;
   }

   public Hashtable getPackageSizes(){
       return m_packageSizes;
   }

   /**
    * loads all the associated package data including dirs, files, scripts, etc
    * @param pkg - the package pointer
    */
   public void loadData(PackagePtr pkg)
   {
      // Loading is requested through the message broker. The handler is expected to fill the
      // tables through the add methods, which set the loaded flags.
      if(!m_dataLoaded)
      {
         // install scripts are automatically loaded with this
         CPMessageBroker.sendMessage(new ENGLoadPackagesMsg(m_release, pkg, false, true));
      }
   }
   /**
    * loads only the install scripts of the package
    * @param pkg - the package pointer
    */
    
    public void loadScriptDataOnly(PackagePtr pkg)
   {
      // Data loading through the add methods sets m_dataLoaded, so the prior false value is put
      // back. This way loadData still loads files, directories and links later.
      if(m_dataLoaded == false)
      {
         boolean dataLoadedStatus = m_dataLoaded;
         if(!m_scriptsLoaded)
         {
            CPMessageBroker.sendMessage(new ENGLoadPackagesMsg(m_release, pkg, true, true));
         }
         
         // loading the scripts does not count as loading the package data
         m_dataLoaded = dataLoadedStatus;
      }
   }

   
   /**
    * Indicates whether the package data has been loaded.
    */
   public boolean isDataLoaded()
   {
      return m_dataLoaded;
   }
   
   public void setDeletePkg()
   {
      // we have to set all the lists except the 
      // m_requiredSize values to null and the
      // dataLoadedFlags to true
   
      unloadData();
            
      if(m_scriptList != null)
      {
         for(int i=m_scriptList.size()-1;i>=0;i--)
         {
            InstallScript script = (InstallScript)m_scriptList.get(i);
            m_scriptList.remove(i);
            script.freeResources();
            script = null;
         }
      }      
      // Marks data and scripts as loaded while leaving the tables empty, so loadData and
      // loadScriptDataOnly send no load request for a package being deleted.
      m_scriptsLoaded = true;
      m_dataLoaded = true;
      m_setForDelete = true;
   }
   
   /** 
    * Overrides the equals object.
    * @param obj The object to check against.
    * @return true if Objects are the same.
    */   
   public boolean equals(Object obj)
   {
      // Identity is repository type, release and name. It throws NullPointerException if the
      // release or name is null, and so does hashCode.
      if(obj == this) return true;
      if (obj instanceof EngPackage)
      {
         EngPackage ep = (EngPackage)obj;
         return ((m_repoType == ep.m_repoType)  &&
                  (m_release.equals(ep.m_release)) &&
                  (m_pkgName.equals(ep.m_pkgName)));
      }
      return false;
   }
   
   /** 
    * Overrides the hashCode object.
    * @return The int value representing the hascode for the Object.
    */   
   public int hashCode()
   {
      int multiplyer = 17;
      int value = 7;
      value = (multiplyer * value) + m_repoType;
      value = (multiplyer * value) + m_release.hashCode();
      value = (multiplyer * value) + m_pkgName.hashCode();
      return value;
   }
      
   /**
    * Turns a missing class into an Error, so callers need no checked exception handling.
    */
   static Class classForName(String clzName)
   {
      Class clz;
      try
      {
         clz = Class.forName(clzName);
      }
      catch(ClassNotFoundException e)
      {
         throw new NoClassDefFoundError(e.getMessage());
      }
      return clz;
   }
}
