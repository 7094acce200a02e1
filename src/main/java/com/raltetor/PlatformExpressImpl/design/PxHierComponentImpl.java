/*
 * Models a component instance whose current view may point, through a hierarchy reference, at
 * another design, and can then stand in for that design's contents. initialize resolves the
 * reference, opening the design from the current project or, failing that, from a project found by
 * walking up from this object's path, and builds a PxDesignInstance from it. Many getters branch
 * on whether that instance exists, delegating to it or to the superclass. Many others return fixed
 * empty arrays, null or false. Structure-change notifications are checked to come from parts of
 * this component and then forwarded to the editor's before and after hooks.
 */
package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.PlatformExpress.common.xmldata.XmlQName;
import com.raltetor.PlatformExpress.configurable.PxConfigurationException;
import com.raltetor.PlatformExpress.configurable.PxStructureConfigurable;
import com.raltetor.PlatformExpress.design.PxAdhocConnection;
import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxChannel;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxComponentAddressSpace;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.design.PxDesignPart;
import com.raltetor.PlatformExpress.design.PxFile;
import com.raltetor.PlatformExpress.design.PxFileSet;
import com.raltetor.PlatformExpress.design.PxView;
import com.raltetor.PlatformExpress.project.PxProject;
import com.raltetor.PlatformExpress.project.PxProjectFactory;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressII.design.PxGuide;
import com.raltetor.PlatformExpressImpl.configurable.PxStructContextNotify;
import com.raltetor.PlatformExpressImpl.configurable.StructuredConfigMap;
import com.raltetor.PlatformExpressImpl.designData.UnmarshalledDesign;
import com.raltetor.PlatformExpressImpl.powerdomain.PxComponentPowerDomain;
import com.raltetor.PlatformExpressImpl.tools.PxLanguagesFactory;
import com.raltetor.px.design.PropertyStructureException;
import com.raltetor.px.xml.access.component.PxComponentXml;

import java.io.File;
import java.io.IOException;
import java.io.PrintStream;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Iterator;

import org.xml.sax.SAXException;

public class PxHierComponentImpl extends PxComponentImpl implements PxStructContextNotify {
   /**
    * Set by initialize once the referenced design opens; while non-null, getCurrentModel returns
    * null, so a repeated initialize does not build a second instance.
    */
   private PxDesignInstance designInstance;
   /**
    * Set in initialize from the current view even when the design then fails to open, so
    * isDesignInstance can be true while designInstance stays null.
    */
   private VLNVT hierarchyRef;


   public PxHierComponentImpl(PxElement comp, PxComponent parent, boolean isTestbench, String xpath, String instanceName, PxComponentXml xmlObject) throws PropertyStructureException, PxDesignException {
      super(comp, parent, isTestbench, xpath, instanceName, xmlObject);
   }

   @Override
   void initComponent(com.raltetor.PlatformExpressImpl.designData.xml.PxComponentXml pComponent, PxComponent parent, String xpath, String instanceName, boolean isTestbench, PxComponentXml xmlObject) throws PropertyStructureException, PxDesignException {
      // The isTestbench argument is ignored and false is always passed up.
      super.initComponent(pComponent, parent, xpath, instanceName, false, xmlObject);
   }

   public PxDesignInstance getCurrentSelectedInstance() {
      return this.designInstance;
   }

   public boolean isDesignInstance() {
      return this.hierarchyRef != null;
   }

   public boolean getIgnoreAddressOffsets() {
      return false;
   }

   public PxBusInterface getConnection(PxBusInterface ifcname) {
      return null;
   }

   public PxBusInterface[] getConnectedMonitors(PxBusInterface ifcname) {
      return new PxBusInterface[0];
   }

   public void dump(PrintStream out, int indentation) {
      super.dump(out, indentation);
   }

   public PxView getCurrentModel() {
      // Null while a design instance exists, which is what keeps initialize from re-resolving the
      // hierarchy reference.
      return this.designInstance == null?super.getCurrentModel():null;
   }

   public void setCurrentVerificationEnvironment(String name) {
      // After switching, a view that still carries a hierarchy reference leaves the current design
      // instance untouched; only a view without one disposes it and clears both fields.
      super.setCurrentVerificationEnvironment(name);
      PxViewImpl v = (PxViewImpl)this.getCurrentView();
      VLNVT viewRef = v.getHierarchyRef();
      if(viewRef != null) {
         if(this.hierarchyRef == null) {
            return;
         }

         this.hierarchyRef.equals(viewRef);
         return;
      }

      if(this.designInstance != null) {
         this.designInstance.dispose();
         this.designInstance = null;
         this.hierarchyRef = null;
      }

   }

   public int getType() {
      return 4;
   }

   public String getModelName() {
      return this.designInstance != null?this.designInstance.getModelName():super.getModelName();
   }

   public PxElement[] getHdlParameters() {
      return new PxElement[0];
   }

   public PxFile[] getLibraries() {
      return new PxFile[0];
   }

   public String getHdlLanguage() throws PxDesignException {
      return this.designInstance != null?this.designInstance.getDesignConfig().getCurrentHdlStyleId().getLanguage():super.getHdlLanguage();
   }

   public void initialize() throws PropertyStructureException, PxDesignException {
      // Resolution runs only when there is a current model and no design instance yet;
      // super.initialize runs in every case.
      PxView view = this.getCurrentModel();
      if(view != null) {
         this.hierarchyRef = ((PxViewImpl)view).getHierarchyRef();
         if(this.hierarchyRef != null) {
            PxDesign design;
            try {
               // The current project is tried first; a PxDesignException falls back to
               // openReferencedDesign, which returns null rather than throwing.
               design = this.getProject().openDesign(this.hierarchyRef);
            } catch (PxDesignException e) {
               design = this.openReferencedDesign(this.hierarchyRef);
            }

            if(design != null) {
               UnmarshalledDesign design1 = ((PxDesignImpl)design).getUnmarshalledDesign();
               this.designInstance = new PxDesignInstance(design1, this, this.getParentInstance(), true, this.getDisplayName(), this.getInstanceName());

               try {
                  // Parse or read errors while building subcomponents are only printed, and
                  // postSubComponentInitialization still runs on the partly built instance.
                  this.designInstance.instantiateSubcomponents(design1);
               } catch (SAXException e) {
                  e.printStackTrace();
               } catch (IOException e) {
                  e.printStackTrace();
               }

               this.designInstance.postSubComponentInitialization();
            } else {
               // A design that cannot be opened is only logged; initialization continues as a
               // plain component.
               PxLog.error(this, messages[0] + this.hierarchyRef + "");
            }
         }
      }

      super.initialize();
   }

   // Opens the referenced design from the project seven directory levels above this object's path.
   PxDesign openReferencedDesign(VLNVT design) {
      PxDesign design1 = null;

      try {
         // The root is the seventh ancestor: for an object path /p/x1/x2/x3/x4/x5/x6/obj, rootDir
         // is /p. With fewer ancestors getParentFile yields null, the exception is swallowed and
         // null is returned.
         String objectPath = this.getDesign().getProject().getPxDirectories().getObjectPath(this.getIdentifier());
         File file = new File(objectPath);
         File rootDir = file.getParentFile().getParentFile().getParentFile().getParentFile().getParentFile().getParentFile().getParentFile();
         PxProject curProject = this.getDesign().getProject();
         PxProject project = PxProjectFactory.openProject(rootDir.getAbsolutePath());
         design1 = project.openDesign(design);
         ((PxProjectImpl)curProject).registerDesign(design, design1);
      } catch (Exception e) {
      }

      return design1;
   }

   @Override
   protected void initChannels() {
      // Channels are gathered from the inner side of each bus interface, and each distinct channel
      // is wrapped only once, checked with contains (equals), in the map's iteration order.
      ArrayList channels = new ArrayList();
      ArrayList processedChannels = new ArrayList();
      Iterator iterator = this.getBusInterfaceMap().values().iterator();
      while(iterator.hasNext()) {
         PxBusInterface innerInterface = (PxBusInterface)iterator.next();
         PxChannel channel2 = innerInterface.getInnerInterface().getConnectingChannel();
         if(channel2 != null && !processedChannels.contains(channel2)) {
            processedChannels.add((PxChannel2)channel2);

            try {
               PxChannel2Impl channelImpl = new PxChannel2Impl(this, (PxChannel2)channel2);
               channels.add(channelImpl);
            } catch (PxDesignException e) {
               // A channel whose wrapper cannot be built is logged and left out, and the rest are
               // still set.
               PxLog.error(this, messages[2] + this.getDisplayName() + messages[1] + e.getMessage());
            }
         }
      }

      this.setChannels((PxChannel2[])channels.toArray(new PxChannel2[channels.size()]));
   }

   public PxDesign getEditable() {
      return null;
   }

   public PxFileSet[] getFileSets() {
      return new PxFileSet[0];
   }

   public PxFileSet getFileSet(String fileSetName) {
      return null;
   }

   public PxComponentAddressSpace[] getAddressSpaces() {
      return new PxComponentAddressSpace[0];
   }

   public boolean isHierarchical() {
      return this.isDesignInstance();
   }

   public boolean requiresTransform() {
      return false;
   }

   public boolean isMacroComponent() {
      return false;
   }

   public void postSubComponentInitialization() throws PxDesignException {
      try {
         // initialize must run first so that designInstance is known; its
         // PropertyStructureException is rethrown as a PxDesignException with the same message.
         this.initialize();
      } catch (PropertyStructureException e) {
         throw PxDesignException.newException(e.getMessage());
      }

      if(this.designInstance != null) {
         // With a design instance, the results of these two calls are discarded,
         // initializeInternals runs, and the superclass step is skipped.
         this.getBusInterfaces();
         this.getPorts();
         this.initializeInternals();
         return;
      }

      super.postSubComponentInitialization();
   }

   public PxComponentPowerDomain[] getComponentPDs() {
      return new PxComponentPowerDomain[0];
   }

   public PxInterfaceMapII[] getReplacementMap() {
      return new PxInterfaceMapII[0];
   }

   public boolean isError() {
      return false;
   }

   public void dispose() {
      super.dispose();
   }

   public PxGuide[] getGuides() {
      return new PxGuide[0];
   }

   public PxBusInterface getInnerInterface(String name) {
      // Inner interfaces are looked up by name in the design instance's hierarchy connections;
      // without an instance the result is null.
      return this.designInstance != null?this.designInstance.getHierConnections().get(name):null;
   }

   public String getLanguage() {
      // With a design instance, the language comes from the language factory for this component's
      // design, not from the current view.
      return this.designInstance != null?PxLanguagesFactory.getCurrentLanguage(this.getDesign()).getName():this.getCurrentView().getLanguage();
   }

   public PxAdhocConnectionNets getAdhocConnectionsNets() throws PxDesignException {
      return this.designInstance != null?this.designInstance.getAdhocConnectionsNets():null;
   }

   public PxAdhocConnection getAdhocConnection(String name) {
      return this.designInstance != null?this.designInstance.getAdhocConnection(name):null;
   }

   public PersistentDesignData getPersistentDesignData() {
      return this.designInstance != null?this.designInstance.getPersistentDesignData():null;
   }

   public Collection<XmlQName> getDataContributions(PxStructureConfigurable surroundingParent) {
      // The false argument is passed to the lookup; when no map is returned the result is an empty
      // list rather than null.
      StructuredConfigMap map = this.getStructuredConfigMap(surroundingParent, false);
      return map == null?Collections.emptyList():map.getStructuredElementNames();
   }

   /**
    * Accepts only a design part whose design is this component and which is also an editable
    * design object; a foreign or non-part element fails with message template 4, and a part that
    * is not editable fails with template 3, each formatted with the element.
    */
   private PxEditableDesignObject resolveDesignObject(PxStructureConfigurable element) throws PxConfigurationException {
      if(element instanceof PxDesignPart) {
         PxDesign parentEditable = ((PxDesignPart)element).getDesign();
         if(parentEditable != this) {
            throw PxConfigurationException.newException(MessageFormat.format(messages[4], new Object[]{element}));
         } else if(element instanceof PxEditableDesignObject) {
            PxEditableDesignObject parentEditable1 = (PxEditableDesignObject)element;
            return parentEditable1;
         } else {
            throw PxConfigurationException.newException(MessageFormat.format(messages[3], new Object[]{element}));
         }
      } else {
         throw PxConfigurationException.newException(MessageFormat.format(messages[4], new Object[]{element}));
      }
   }

   public void postStructureChange(PxStructureConfigurable element, XmlElementNS contextElement) throws Exception {
      PxEditableDesignObject obj = this.resolveDesignObject(element);
      // The object is resolved before the editor is called, so an element from elsewhere throws
      // and the editor never sees the change.
      this.getEditor().afterStructureChange(obj, contextElement.getName(), contextElement.getNamespaceURL());
   }

   public void preStructureChange(PxStructureConfigurable element, XmlElementNS contextElement) throws Exception {
      PxEditableDesignObject obj = this.resolveDesignObject(element);
      this.getEditor().beforeStructureChange(obj, contextElement.getName(), contextElement.getNamespaceURL());
   }

   /**
    * Filled once by the static initializer and indexed 0 to 4 in the log and exception texts
    * above.
    */
   private static final String[] messages;

   // Decodes the message table used for log and error texts.
   static {
      String[] decoded = new String[5];
      int index = 0;
      String encoded = "";
      int length = "".length();
      char chunkLength = '$';
      int pos = -1;
      outer:
      while(true) {
         int key = 76;
         pos++;
         String chunk = encoded.substring(pos, pos + chunkLength);
         int stage = -1;
         while(true) {
            String value = decode(key, prepare(chunk));
            switch(stage) {
            case 0:
               decoded[index++] = value;
               if((pos += chunkLength) < length) {
                  chunkLength = encoded.charAt(pos);
                  break;
               }
               messages = decoded;
               break outer;
            default:
               decoded[index++] = value;
               if((pos += chunkLength) < length) {
                  chunkLength = encoded.charAt(pos);
                  continue outer;
               }
               encoded = "";
               length = "".length();
               chunkLength = '9';
               pos = -1;
               break;
            }
            key = 27;
            pos++;
            chunk = encoded.substring(pos, pos + chunkLength);
            stage = 0;
         }
      }
   }

   private static char[] prepare(String s) {
      char[] chars = s.toCharArray();
      if(chars.length < 2) {
         chars[0] ^= 0x70;
      }
      return chars;
   }

   /**
    * Each char is XORed with the key XORed with a mask chosen by the char's position modulo 7, so
    * the same call applied again restores the input; the result is interned.
    */
   private static String decode(int key, char[] chars) {
      int length = chars.length;
      for(int i = 0; i < length; i++) {
         int mask;
         switch(i % 7) {
         case 0:
            mask = 67;
            break;
         case 1:
            mask = 102;
            break;
         case 2:
            mask = 58;
            break;
         case 3:
            mask = 51;
            break;
         case 4:
            mask = 108;
            break;
         case 5:
            mask = 59;
            break;
         default:
            mask = 112;
            break;
         }
         chars[i] = (char)(chars[i] ^ (key ^ mask));
      }
      return new String(chars).intern();
   }
}
