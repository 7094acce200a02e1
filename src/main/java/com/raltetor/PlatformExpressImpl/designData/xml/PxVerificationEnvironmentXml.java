/*
 * Answers queries about one verification-environment view of a component, with its model used only
 * for hardware parameters. Most answers come from the view's model representation: language,
 * default file builders, constraint and file set refs and model name exist only when that
 * representation is a hardware component representation, and otherwise come back as empty arrays
 * or null. The hierarchy reference is read only from the hierarchy-ref kind. Hardware parameters
 * are built once from the model and then cached. The entity name uses the model name and falls
 * back to a caller-supplied parameter list.
 */
package com.raltetor.PlatformExpressImpl.designData.xml;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.configurable.PxConfigurable;
import com.raltetor.PlatformExpress.util.PxParameterList;
import com.raltetor.PlatformExpress.util.PxTypedParameterList;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.PlatformExpressImpl.util.PxTypedParameterListImpl;
import com.raltetor.px.common.Assert;
import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.xml.access.common.PxModelParameter;
import com.raltetor.px.xml.access.common.PxNameValueXml;
import com.raltetor.px.xml.access.component.common.PxFileBuilderXml;
import com.raltetor.px.xml.access.component.model.PxComponentHwModelRepresentation;
import com.raltetor.px.xml.access.component.model.PxEnvIdentifierXml;
import com.raltetor.px.xml.access.component.model.PxHierarchyRefModelRepresentation;
import com.raltetor.px.xml.access.component.model.PxLanguageXml;
import com.raltetor.px.xml.access.component.model.PxModelRepresentationXml;
import com.raltetor.px.xml.access.component.model.PxModelXml;
import com.raltetor.px.xml.access.component.model.PxViewXml;

public class PxVerificationEnvironmentXml {

   private PxViewXml view = null;
   private PxModelXml model = null;
   /**
    * Filled on the first getHwParameters call and returned as is afterwards.
    */
   private PxTypedParameterList hwParameters = null;
   
   /**
    * Parameter name used by getEntityName when the model name is blank; built once at class load
    * through toChars and decode.
    */
   private static final String entityParameter = decode(36, toChars(""));
               
   public PxVerificationEnvironmentXml(PxViewXml view, PxModelXml model) 
   {
      this.view = view;
      this.model = model;
      
      // Every accessor except getHwParameters dereferences view, so it must be present; model is
      // not checked here and is only read by getHwParameters.
      Assert.pxAssert(this.view != null);
   }

   public PxNameValueXml[] getParameters()
   {
      return view.getParameters();
   }

   /**
    * Null unless the representation is a hardware component one, and callers map that null to an
    * empty array, null or false.
    */
   private PxComponentHwModelRepresentation getHwModelRepresentation() {
   
      PxComponentHwModelRepresentation rep = null;
      PxModelRepresentationXml repXml = view.getModelRepresentation();
      if (repXml instanceof PxComponentHwModelRepresentation)
         rep = (PxComponentHwModelRepresentation)repXml;
      return rep;
      
   }
   
   public VLNVT getHierarchyRef() {
   
      VLNVT vlnvt = null;
      PxModelRepresentationXml repXml = view.getModelRepresentation();
      if (repXml instanceof PxHierarchyRefModelRepresentation) {
         vlnvt = ((PxHierarchyRefModelRepresentation)repXml).getHierarchyRef();
      }
      return vlnvt;
      
   }
   
   /**
    * Returns an empty array rather than null so callers can loop over the result directly.
    */
   public PxFileBuilderXml[] getDefaultFileBuilders() {
   
      PxComponentHwModelRepresentation rep = getHwModelRepresentation();
      if (rep != null)
         return rep.getDefaultFileBuilders();
      else
         return new PxFileBuilderXml[0];
      
   }
   
   public String getLanguage() 
   {
      String language = null;
      PxLanguageXml lang = getLanguageXml();
      if (lang != null)
         language = lang.getLanguage();
      return language;
   }
   
   public String getName () {
      return view.getName();
   }
   
   private PxLanguageXml getLanguageXml()
   {
      PxLanguageXml l = null;
      PxComponentHwModelRepresentation hwRep = getHwModelRepresentation();
      if (hwRep != null) {
         l = hwRep.getLanguage();
      }
      return l;
   }
   

   public PxTypedParameterList getHwParameters(PxConfigurable configurable) 
   {
   
      // The configurable is used only on the first call; later calls return the cached list even
      // if a different configurable is passed.
      if (hwParameters == null) {
         PxModelParameter[] modelParameters = model.getParameters();
         hwParameters = new PxTypedParameterListImpl(modelParameters, configurable);
      }
      return hwParameters;
   
   }
   
   public boolean isLanguageStrict()
   {
      Boolean strict = Boolean.FALSE;
      PxLanguageXml lang = getLanguageXml();
      if (lang != null)
         strict = lang.isStrict();
      // isStrict may yield a null Boolean, which is read as false, as is a view with no language
      // element.
      return (strict != null) ? strict.booleanValue() : false;
   }
   
   /**
    * Same value as getName: the view's name serves as the reference id.
    */
   public String getRefId ()
   {
      return view.getName();
   }
   
   public String getEntityName (PxParameterList pp)
   {
      String entityName = getModelName();
      // A model name of null, empty or only whitespace, e.g. "  ", falls back to the parameter
      // list, so pp must be non-null in that case.
      if (!StringUtility.isValidNonWhiteString(entityName))
         entityName = pp.getParameter(entityParameter);
      return entityName;
   }
   
   public String[] getConstraintSetRefs ()
   {
      PxComponentHwModelRepresentation rep = getHwModelRepresentation();
      if (rep != null) {
         return rep.getConstraintSets();
      }
      
      return new String[0];
   }
   
   public String [] getFileSetRefs ()
   {
      PxComponentHwModelRepresentation rep = getHwModelRepresentation();
      if (rep != null) {
         return rep.getFileSets();
      }
      
      return new String[0];
   }
   
   public String getModelName ()
   {
      PxComponentHwModelRepresentation rep = getHwModelRepresentation();
      if (rep != null) {
         return rep.getModelName();
      }
      return null;
   }

   /**
    * Gets tools for the environment.
    */
   public String[] getTools() 
   {
      // userData is read only by the loop condition below.
      PxUserDataManager userData[] = PxDesignObjectXml.getUserDataManagers();
      PxEnvIdentifierXml[] envIds = view.getEnvIdentifiers();

      // One tool per environment identifier, kept in the identifiers' order.
      String rval[] = new String[envIds.length];
      
      // without user data the first entry is filled before the bounds check
      for (int i=0; (userData == null && i == 0) || i<rval.length; i++) {
         rval[i] = envIds[i].getTool();
      }
      return rval;
   }

   private static char[] toChars(String text)
   {
      // For text shorter than two characters the first character is XORed with a fixed value
      // before decoding.
      char[] chars = text.toCharArray();
      if (chars.length < 2) {
         chars[0] ^= 0x34;
      }
      return chars;
   }

   // restores a scrambled string
   private static String decode(int key, char[] chars)
   {
      // Each character is XORed with key ^ mask, where mask cycles through seven fixed values by
      // position; with key 36 at position 8, 8 % 7 = 1 picks mask 14 and the character is XORed
      // with 36 ^ 14 = 42. The result is interned so equal strings share one instance.
      for (int pos = 0; pos < chars.length; pos++) {
         int mask;
         switch (pos % 7) {
            case 0:
               mask = 115;
               break;
            case 1:
               mask = 14;
               break;
            case 2:
               mask = 94;
               break;
            case 3:
               mask = 72;
               break;
            case 4:
               mask = 76;
               break;
            case 5:
               mask = 124;
               break;
            default:
               mask = 52;
               break;
         }
         chars[pos] = (char) (chars[pos] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }
}
