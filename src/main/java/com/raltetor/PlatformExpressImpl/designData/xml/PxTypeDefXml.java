/*
 * Copies a model type definition from the XML access layer into plain fields: its type name plus
 * two string lists, for the type definitions and the view-name references, each returned as given
 * by the getters below.
 */
package com.raltetor.PlatformExpressImpl.designData.xml;

import com.raltetor.PlatformExpress.util.PxParameterList;

import java.util.Arrays;
import java.util.List;

public class PxTypeDefXml
{
   private String typeName = null;
   private List<String> typeDefinitions, viewNameRefs;
   private PxParameterList parameters;
   
   
   public PxTypeDefXml (com.raltetor.px.xml.access.component.model.PxTypeDefXml type)
   {
      typeName = type.getTypeName();
      // Arrays.asList gives a fixed-size list backed by the returned array, so callers of the
      // getters cannot add or remove entries.
      typeDefinitions = Arrays.asList(type.getTypeDefinitions());
      viewNameRefs = Arrays.asList(type.getViewNameRefs());
   }
   
   public String getTypeName()
   {
      return typeName;
   }
   
   public List<String> getTypeDefinitions ()
   {
      return typeDefinitions;
   }
   
   public List<String> getViewNameRefs ()
   {
      return viewNameRefs;
   }
}
