/*
 * Gives design objects a per-instance data directory under the root design's data directory, built
 * from the display names along the parent chain. It also keeps a static string array, set to one
 * empty slot when first loaded and replaceable through a public setter.
 */
package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.design.PxLocatableDesignObject;

import java.io.File;

public abstract class PxLocatableDesignObjectImpl extends PxDesignObjectImpl implements PxLocatableDesignObject {
   private static String[] decodedStrings;

   static {
      if (getDecodedStrings() == null) {
         setDecodedStrings(new String[1]);
      }

   }

   public String getInstanceDataDirectory() {
      String parentPath = this.getRootDesign().getDesignDirectory().getDesignDataDirectory();
      // The directory is the design data directory joined with the relative display path from
      // buildDisplayPath.
      return parentPath + File.separator + buildDisplayPath(this);
   }

   private static String buildDisplayPath(PxLocatableDesignObject curObj) {
      String ret = curObj.getDisplayName();

      // The walk stops before the topmost instance, the one with no parent. For a chain top, cpu,
      // alu, starting at alu, the result is "cpu/alu" with the platform separator, and top is left
      // out.
      for (PxLocatableDesignObject curInstance = curObj.getParentInstance(); curInstance != null && curInstance.getParentInstance() != null; curInstance = curInstance.getParentInstance()) {
         ret = curInstance.getDisplayName() + File.separator + ret;
      }

      return ret;
   }

   public static void setDecodedStrings(String[] strings) {
      decodedStrings = strings;
   }

   public static String[] getDecodedStrings() {
      return decodedStrings;
   }
}
