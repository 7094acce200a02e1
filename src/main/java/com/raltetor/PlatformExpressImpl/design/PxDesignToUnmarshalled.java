/*
 * Converts an in-memory design (PxDesignImpl) into a tree of JAXB objects for an IP-XACT design
 * document, ready to be marshalled. createUnmarshalled is the only entry point for a whole design:
 * it creates the root and then calls one helper per section in a fixed order (identifier,
 * component instances, interconnections, unique ids, settings, hierarchical connections, ad hoc
 * connections). Most helpers leave a section out when it would be empty. The three ip4_5 blocks
 * (mirror indices, unique ids and settings) are appended to the root's vendor extensions when they
 * are created, so their order there follows the call order in createUnmarshalled. The two static
 * factories are the only shared state and hold no per-design data.
 */
package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.PlatformExpress.common.xmldata.XmlQName;
import com.raltetor.PlatformExpress.common.xmldata.support.XmlFactory;
import com.raltetor.PlatformExpress.configurable.PxConfigurable;
import com.raltetor.PlatformExpress.configurable.PxConfigurationElement;
import com.raltetor.PlatformExpress.design.PxAdhocConnection;
import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxBusInterfaceTemplate;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.design.PxDesignSettings;
import com.raltetor.PlatformExpress.design.PxExternalPortReference;
import com.raltetor.PlatformExpress.design.PxInternalPortReference;
import com.raltetor.px.impl.jaxb.ip4_5.GenIPMirrorIndicesXmlImpl;
import com.raltetor.px.impl.jaxb.ip4_5.GenIPPersistentDataTypeXmlImpl;
import com.raltetor.px.impl.jaxb.ip4_5.GenIPSettingsXmlImpl;
import com.raltetor.px.impl.jaxb.ip4_5.GenIPUniqueComponentIdsXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPAdHocConnectionXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPAdHocConnectionsXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPComponentInstanceXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPComponentInstancesXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPConfigurableElementValueXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPConfigurableElementValuesXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPDesignXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPHierInterfaceXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPInterconnectionXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPInterconnectionsXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPInterfaceXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPLibraryRefTypeXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPMonitorInterconnectionXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.GenSPVendorExtensionsXmlImpl;
import com.raltetor.px.impl.jaxb.spirit1_5.ObjectFactory;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

import org.w3c.dom.Document;
import org.w3c.dom.Element;

public class PxDesignToUnmarshalled
{
    /**
     * Factory for the spirit1_5 JAXB types; static and shared by every call.
     */
    static final ObjectFactory  objectFactory  = new ObjectFactory();
    /**
     * Factory for the ip4_5 JAXB types that are stored as vendor extensions.
     */
    static final com.raltetor.px.impl.jaxb.ip4_5.ObjectFactory ip45Factory = new com.raltetor.px.impl.jaxb.ip4_5.ObjectFactory();


  /**
   * Create an unmarshalled JAXB design from a design object (PxDesignImpl)
   * @param design the source design
   * @return unmarshalled JAXB design
   */
  public static GenSPDesignXmlImpl createUnmarshalled(PxDesignImpl design)
  {
    // The root is created first and each helper below attaches its section to it. Changing the
    // order of these calls changes the order of the entries in the root's vendor extensions.
    GenSPDesignXmlImpl gDesign = objectFactory.createGenSPDesignXmlImpl();

// set the root element fields 
    setVlnv(gDesign, design.getIdentifier());

// Add the component instances 
    addComponentInstances(gDesign,design.getSubcomponents(),design);

// Add the Interconnections

    addInterconnections(gDesign,design.getInterconnections());

// Add the Unique ID field

    addUniqueComponentIds(gDesign,design.getUniqueComponentIds());

// Add the design Settings

    addDesignSettings(gDesign, design.getDesignSettings());

// Add the hiearachical connections

    addHierConnections(gDesign, design.getHierConnections());

 // Add the AdHoc connections

    addAdhocConnections(gDesign, design.getAdhocConnections());

// Return the created unmarshalled IP-XACT design

    return gDesign;
  }
   /**
    * Writes the ad hoc connections section. Each connection copies name, display name, description
    * and tied value, followed by its external and then its internal port references. A null bit
    * index on a reference stays unset, and a present index is widened to BigInteger; for example
    * left 7 and right 0 become 7 and 0.
    */
   private static void addAdhocConnections(GenSPDesignXmlImpl gDesign, Collection<PxAdhocConnection> adhocConnections) 
  {
      // An empty collection adds nothing, and a null collection is not accepted here.
      if (adhocConnections.isEmpty()) return;

    GenSPAdHocConnectionsXmlImpl gAdhocConnections = objectFactory.createGenSPAdHocConnectionsXmlImpl();

    for (PxAdhocConnection a : adhocConnections) {
       // A connection without internal port references is logged as an error and left out, while
       // the rest are still written.
       if (a.getInternalPortReferences().isEmpty())
       {
         // The connection name is logged between the two entries of logMessages.
         PxLog.error(null,logMessages[0] + a.getName() + logMessages[1]);
            continue;  
       }
      GenSPAdHocConnectionXmlImpl   gAdhocConnection = objectFactory.createGenSPAdHocConnectionXmlImpl();
      List<GenSPAdHocConnectionXmlImpl.GenSPExternalPortReferenceXmlImpl> gExternalPortReferences =new ArrayList<GenSPAdHocConnectionXmlImpl.GenSPExternalPortReferenceXmlImpl>();
      
      gAdhocConnection.setDescription(a.getDescription());
      gAdhocConnection.setDisplayName(a.getDisplayName());
      gAdhocConnection.setName(a.getName());
      gAdhocConnection.setTiedValue(a.getTiedValue());
    
      // The list returned by the JAXB getter is filled in place, which is how the references
      // become part of the connection.
      gExternalPortReferences = gAdhocConnection.getExternalPortReference();
      for (PxExternalPortReference e : a.getExternalPortReferences()) {
           GenSPAdHocConnectionXmlImpl.GenSPExternalPortReferenceXmlImpl gExternalPortReference = objectFactory.createGenSPAdHocConnectionXmlImplGenSPExternalPortReferenceXmlImpl();
           if (e.getLeft() == null)
               gExternalPortReference.setLeft(null);
           else
                gExternalPortReference.setLeft(BigInteger.valueOf(e.getLeft()));
           if (e.getRight()==null)
                gExternalPortReference.setRight(null);
           else
                gExternalPortReference.setRight(BigInteger.valueOf(e.getRight()));
          
           gExternalPortReference.setPortRef(e.getName());
           
          gExternalPortReferences.add(gExternalPortReference);
    }
      List<GenSPAdHocConnectionXmlImpl.GenSPInternalPortReferenceXmlImpl> gInternalPortReferences =new ArrayList<GenSPAdHocConnectionXmlImpl.GenSPInternalPortReferenceXmlImpl>();
        // As with the external references, the getter's live list receives the internal
        // references.
        gInternalPortReferences= gAdhocConnection.getInternalPortReference();
        for (PxInternalPortReference iref: a.getInternalPortReferences())
          {
              GenSPAdHocConnectionXmlImpl.GenSPInternalPortReferenceXmlImpl gi= objectFactory.createGenSPAdHocConnectionXmlImplGenSPInternalPortReferenceXmlImpl();
              Integer il = iref.getLeft();
              if (il==null)
                gi.setLeft(null);
              else gi.setLeft(BigInteger.valueOf(iref.getLeft()));
              Integer ir = iref.getRight();
              if (ir==null) gi.setRight(null);
              else gi.setRight(BigInteger.valueOf(iref.getRight()));       
             
              gi.setComponentRef(iref.getComponentReference()); 
             gi.setPortRef(iref.getName());
             
             gInternalPortReferences.add(gi);
          }
            gAdhocConnections.getAdHocConnection().add(gAdhocConnection);
    }
    // If every connection was skipped, the section is not attached, so the document has no empty
    // ad hoc connections element.
    if(  !gAdhocConnections.getAdHocConnection().isEmpty())
         gDesign.setAdHocConnections(gAdhocConnections);
    else return ;
  }
    /**
     * Writes one hierarchical connection per map entry. The key becomes the interface reference,
     * and the bus interface supplies the component instance and bus names through makeIfc.
     */
    private static void addHierConnections(GenSPDesignXmlImpl gDesign, Map<String, PxBusInterface> hierConnections) 
    {
        // A null or empty map leaves the hierarchical connections section out.
        if (hierConnections==null || hierConnections.size()<=0) return;

        GenSPDesignXmlImpl.GenSPHierConnectionsXmlImpl gHierConnections=
                   objectFactory.createGenSPDesignXmlImplGenSPHierConnectionsXmlImpl();
        for (String ref: hierConnections.keySet())
        {
             PxBusInterface bi=hierConnections.get(ref);
             GenSPDesignXmlImpl.GenSPHierConnectionsXmlImpl.GenSPHierConnectionXmlImpl gHier=
                    objectFactory.createGenSPDesignXmlImplGenSPHierConnectionsXmlImplGenSPHierConnectionXmlImpl();
             gHier.setInterfaceRef(ref);
            gHier.setInterface(makeIfc(bi));
             gHierConnections.getHierConnection().add(gHier);
        }
        gDesign.setHierConnections(gHierConnections);
       return;
    }

    /**
     * Writes the design settings as an ip4_5 settings block in the root's vendor extensions. The
     * block is attached only when at least one configuration element is configured. Otherwise it
     * is dropped and nothing is added.
     */
    private static void addDesignSettings(GenSPDesignXmlImpl gDesign, PxDesignSettings designSettings)
    {
 
        GenIPSettingsXmlImpl gSettings = ip45Factory.createGenIPSettingsXmlImpl();
        GenSPConfigurableElementValuesXmlImpl settings=createConfigurableElementValues(designSettings);

            if (hasConfigurableElementValues(settings)) {
                gSettings.setConfigurableElementValues(settings);
                addVendorExtension(gDesign, gSettings);
            }
    }

    /**
     * True when the container holds at least one configurable element value. The null check covers
     * a getter that returns no list.
     */
    private static boolean hasConfigurableElementValues(GenSPConfigurableElementValuesXmlImpl settings)
    {
        List<GenSPConfigurableElementValueXmlImpl> elementValues= settings.getConfigurableElementValue();

        return (elementValues != null  &&  elementValues.size() > 0);
       
    }
    /**
     * Collects one value for each configured element, pairing the descriptor id with the current
     * value. Unconfigured elements are skipped. The returned container can therefore be empty, so
     * callers test it with hasConfigurableElementValues.
     */
    private static GenSPConfigurableElementValuesXmlImpl createConfigurableElementValues(PxConfigurable settings)
    {
        List<PxConfigurationElement> configurationElements = settings.getConfigurationElements();
        GenSPConfigurableElementValuesXmlImpl gSettings = objectFactory.createGenSPConfigurableElementValuesXmlImpl();

        for (PxConfigurationElement config : configurationElements) {
            if (!config.isConfigured())
                continue;
            PxConfigurabilityDescriptor descriptor = config.getStaticData();
            GenSPConfigurableElementValueXmlImpl e = objectFactory.createGenSPConfigurableElementValueXmlImpl();
            e.setReferenceId(descriptor.getId());
            e.setValue(config.getValue());
            gSettings.getConfigurableElementValue().add(e);
        }
        return gSettings;
    }
    /**
     * Adds an instance of IEEE 1685/2009 Vendor Extension to the end of the
     * Vendor Extensions section of the input document. Creates the Platform
     * Express Vendor Extension section if it doesn't already exist.
     *
     * @param designObject input document to modify
     * @param vendorX instance to add
     */
    private static void addVendorExtension(GenSPDesignXmlImpl designObject,
            Object vendorX)
    {
        // The vendor extensions element is created the first time it is needed. Later blocks are
        // appended to the same list in the order they arrive.
        GenSPVendorExtensionsXmlImpl venderX = designObject.getVendorExtensions();

        if(venderX == null) {
            venderX = objectFactory.createGenSPVendorExtensionsXmlImpl();
            designObject.setVendorExtensions(venderX);
        }

        venderX.getAny().add(vendorX);
    }
    /**
     * Set the VLNV field of the design
     */
    private static void setVlnv(GenSPDesignXmlImpl gDesign, VLNVT vlnv)
    {
        if (vlnv == null) return;
        gDesign.setVendor(vlnv.getVendor());
        gDesign.setLibrary(vlnv.getLibrary());
        gDesign.setName(vlnv.getName());
        gDesign.setVersion(vlnv.getVersion());
    }
 
    /**
     * Writes one component instance for each subcomponent, in array order. An empty array leaves
     * the section out, and the array must not be null.
     */
    private static void addComponentInstances(GenSPDesignXmlImpl gDesign, PxComponent[] subcomponents, PxComponent pxDesign) 
    {
        if (subcomponents.length==0) return;
        GenSPComponentInstancesXmlImpl gInstances= objectFactory.createGenSPComponentInstancesXmlImpl();
        List<GenSPComponentInstanceXmlImpl> gInstanceList=gInstances.getComponentInstance();
        for (PxComponent c:subcomponents)
        {
           // create a particular component instance and add it to the list
            gInstanceList.add(createComponentInstance((PxComponentImpl)c, pxDesign));
        }
        gDesign.setComponentInstances(gInstances);
        return ;
    }

   /**
    * Builds one component instance from its names, description and library reference, then its
    * configured values and any data contributions held by the enclosing design.
    */
   private static GenSPComponentInstanceXmlImpl createComponentInstance(PxComponentImpl c, PxComponent pxDesign)
    {
       
       GenSPComponentInstanceXmlImpl gComponentInstance =objectFactory.createGenSPComponentInstanceXmlImpl();
       
     // fill in the instanceName and displayName strings
       String instanceName = c.getInstanceName();
       // A missing instance name falls back to the display name, so the instance name below must
       // not end up null.
       if (instanceName == null)
           instanceName = c.getDisplayName();
       
       String displayName = c.getDisplayName();

       // if display name and instance name are the same, then don't add even if user added it.
        if (instanceName.equals(displayName))
            displayName = null;

       gComponentInstance.setInstanceName(instanceName);

       if (displayName!=null) gComponentInstance.setDisplayName(displayName);
 
       String description = c.getDescription();
       if (description != null)
           gComponentInstance.setDescription(description);
 
       // The identifier is read without a null check, so every subcomponent needs one.
       VLNVT vlnv = c.getIdentifier();                  
       
       GenSPLibraryRefTypeXmlImpl gRef = objectFactory.createGenSPLibraryRefTypeXmlImpl();
       gRef.setVendor(vlnv.getVendor());
       gRef.setLibrary(vlnv.getLibrary());
       gRef.setName(vlnv.getName());
       gRef.setVersion(vlnv.getVersion());

       gComponentInstance.setComponentRef(gRef);                       // setting the componentref into the component instance

       addConfigurableElementValues(gComponentInstance, c);
   
       addDataContributions(gComponentInstance, c, pxDesign);
       
       return gComponentInstance;
    }

    /**
     * Adds the component's configured element values. The container is created on the first
     * configured element, so an instance with none gets no configurable element values element at
     * all.
     */
    private static void addConfigurableElementValues(GenSPComponentInstanceXmlImpl gComponentInstance, PxComponent c)
    {
        
       GenSPConfigurableElementValuesXmlImpl gValues =null;
       GenSPConfigurableElementValueXmlImpl gValue;
       for (PxConfigurationElement configurationEle: c.getConfigurationElements())
       {
           if (!configurationEle.isConfigured())
               continue;

           PxConfigurabilityDescriptor data=configurationEle.getStaticData();

           gValue=objectFactory.createGenSPConfigurableElementValueXmlImpl();
           gValue.setReferenceId(data.getId());
           gValue.setValue(configurationEle.getValue());

           if (gValues==null)
           {
             gValues=objectFactory.createGenSPConfigurableElementValuesXmlImpl();
             gComponentInstance.setConfigurableElementValues(gValues);
           }
           gValues.getConfigurableElementValue().add(gValue);
        }
    return ;
    }

    /**
     * Copies the persistent data that the enclosing design keeps for this component into the
     * instance's vendor extensions. Each contribution is looked up by its local name and
     * namespace, and all of them go into a single persistent data block.
     */
    private static void addDataContributions(GenSPComponentInstanceXmlImpl gComponentInstance, PxComponent c,  PxComponent pxDesign)
    {

       GenIPPersistentDataTypeXmlImpl gPersistentData=null;
       
       // The contributions are asked of the design, not of the component, because the design
       // stores the data for each of its subcomponents.
       List<XmlQName> contributions=pxDesign.getDataContributions(c);
        for (XmlQName contribution:contributions)
        {
            XmlElementNS el = pxDesign.getDataContribution(c, contribution.getLocalName(),contribution.getNamespaceURL());

            if (gPersistentData ==null)       // create the persistent data element
            {
                 gPersistentData = ip45Factory.createGenIPPersistentDataTypeXmlImpl();
            }

            //  Convert the persistent data to a document for marshalling to be successful

        Document document=XmlFactory.newDomDocument(el);  // get the document
         // Only the root element of the new document is added, so each contribution becomes one
         // DOM element in the block's any list.
         Element elChild= document.getDocumentElement(); // gets the root element
            // add extra data to the persistent element
            if (gPersistentData !=null)
                gPersistentData.getAny().add(elChild);
         }
 
        // The block is created only when there is at least one contribution, so a component
        // without any gets no persistent data entry.
        if (gPersistentData !=null)
          {
             GenSPVendorExtensionsXmlImpl venderX=gComponentInstance.getVendorExtensions();
             if (venderX==null)
             {
                venderX=objectFactory.createGenSPVendorExtensionsXmlImpl();
                gComponentInstance.setVendorExtensions(venderX);
             }
             venderX.getAny().add(gPersistentData);
         }
  return;
    }


    /**
     * Writes the interconnections section from point-to-point and monitor connections. A null
     * argument, or both lists empty, leaves the section out. Otherwise the section is attached
     * before it is filled, so it stays present even if every connection is later skipped.
     */
    private static void addInterconnections(GenSPDesignXmlImpl gDesign, PxInterconnectionsImpl pxInterconnections) {

          if (pxInterconnections==null) return;
   // if no connections and no monitor connections, skip that section of xml
          List<PxInterconnectionImpl> connections = pxInterconnections.getConnections();
          List<PxMonitorConnectionImpl> monitorConnections = pxInterconnections.getMonitorConnections();

        if (connections.isEmpty() && monitorConnections.isEmpty())
            return;

        GenSPInterconnectionsXmlImpl gInterconnections = objectFactory.createGenSPInterconnectionsXmlImpl();
        gDesign.setInterconnections(gInterconnections);

       addInterconnectionList(gDesign,gInterconnections, connections);
     
       addMonitorConnections(gInterconnections,monitorConnections);
 
     return;
    }

    /**
     * Builds an interface reference from the instance name of the owning component and the bus
     * interface name. The component must be non-null.
     */
    public static GenSPInterfaceXmlImpl makeIfc(PxBusInterface b)
    {
        GenSPInterfaceXmlImpl i; 
        i= objectFactory.createGenSPInterfaceXmlImpl();
        i.setComponentRef(b.getComponent().getInstanceName());
        i.setBusRef(b.getName());
        return i;
    }
    /**
     * Same fields as makeIfc, but as the hierarchical interface type, which the monitor
     * connections use.
     */
    public static GenSPHierInterfaceXmlImpl makeHierIfc(PxBusInterface b)
    {
        GenSPHierInterfaceXmlImpl i;
        i= objectFactory.createGenSPHierInterfaceXmlImpl();
        i.setComponentRef(b.getComponent().getInstanceName());
        i.setBusRef(b.getName());
        return i;
    }

    /**
     * Creates an empty mirror indices block and appends it to the root's vendor extensions
     * straight away, so its place there is fixed at creation time.
     */
    private static GenIPMirrorIndicesXmlImpl createMirrorIndices(GenSPDesignXmlImpl designObject)
    {
        GenIPMirrorIndicesXmlImpl mirrorIndices = ip45Factory.createGenIPMirrorIndicesXmlImpl();
        addVendorExtension(designObject, mirrorIndices);
        return mirrorIndices;
    }

    /**
     * Creates a mirror index for the given connection and position
     * @param mirrorIndices the mirror indices block of the design
     * @param nameGroup  name of the connection
     * @param position integer position of this interface
     */
    private static void addMirrorIndex(GenIPMirrorIndicesXmlImpl mirrorIndices,
      String nameGroup, int position)
    {
         // The entry takes the connection name as its reference and the interface position as its
         // index.
         GenIPMirrorIndicesXmlImpl.GenIPMirrorIndexXmlImpl mi=ip45Factory.createGenIPMirrorIndicesXmlImplGenIPMirrorIndexXmlImpl();      
          mi.setConnectionRef(nameGroup);
          mi.setIndex(BigInteger.valueOf(position));     
    }
    /**
     * Writes each two-ended connection as an interconnection with both ends as active interfaces.
     * Connections with any other number of ends are skipped.
     */
    private static void addInterconnectionList(GenSPDesignXmlImpl gDesign, GenSPInterconnectionsXmlImpl gInterconnections, List<PxInterconnectionImpl> connections) {
        // The mirror indices block is created lazily, at most once per call, and only when some
        // interface reports a position.
        GenIPMirrorIndicesXmlImpl gMirrorIndices = null;
        for (PxInterconnectionImpl cx : connections)
        {
               PxBusInterface[] busInrefaces = cx.getConnections();
               // only point-to-point connections are written
               if (busInrefaces.length != 2) continue;

                GenSPInterconnectionXmlImpl gConnection=objectFactory.createGenSPInterconnectionXmlImpl();
                PxNameGroupImpl n= cx.getNameGroupImpl();
                gConnection.setName(n.getName());
                gConnection.setDisplayName(n.getDisplayName());
                gConnection.setDescription(n.getDescription());

               for (PxBusInterface b : busInrefaces)
                    {
                               //  always using the active interfaces
                        PxBusInterfaceTemplate template = b.getTemplate();

                      gConnection.getActiveInterface().add(makeIfc(b));
                        // The position stays at -1 when the interface has no template or getIndex
                        // throws, and then no mirror index is made for that end.
                        int position = -1;
                        if (template != null) try
                            {
                               position = template.getIndex(b);
                            }
                        catch (PxDesignException ignore) {}
                        // Example: an interface at template index 2 on connection "c0" asks for an
                        // index entry with reference "c0" and index 2, and the first such entry
                        // causes the block to be created.
                        if (position >= 0) {
                               if (gMirrorIndices == null) {
                                    gMirrorIndices = createMirrorIndices(gDesign);
                               }
                                addMirrorIndex(gMirrorIndices,n.getName(),position);
                               }
                   }
             gInterconnections.getInterconnection().add(gConnection);
        } 
    }

    /**
     * Writes each monitor connection with its monitored interface and its monitor interfaces.
     */
    private static void addMonitorConnections(GenSPInterconnectionsXmlImpl gInterconnections, List<PxMonitorConnectionImpl> monitorConnections)
    {
         for (PxMonitorConnectionImpl connection : monitorConnections)
         {                  
              GenSPMonitorInterconnectionXmlImpl   gMonitor= objectFactory.createGenSPMonitorInterconnectionXmlImpl();

               PxNameGroupImpl nameGroup= connection.getNameGroupImpl();
                gMonitor.setName(nameGroup.getName());
                gMonitor.setDisplayName(nameGroup.getDisplayName());
               gMonitor.setDescription(nameGroup.getDescription());

                PxBusInterface pxMon= connection.getMonitoredActiveInterface();
                // A connection without a monitored interface is skipped after its names are set,
                // and it is never added to the section.
                if (pxMon==null) continue;

               gMonitor.setMonitoredActiveInterface(makeHierIfc(pxMon));
                List<PxBusInterface> pxBis=connection.getMonitors();
                // A connection with no monitors is skipped as well, so only complete monitor
                // connections are written.
                if (pxBis.isEmpty()) continue;
                GenSPHierInterfaceXmlImpl   gMonitorInterface;
                for (PxBusInterface m:pxBis )
                   {
                      gMonitorInterface=makeHierIfc(m);
                      gMonitor.getMonitorInterface().add(gMonitorInterface);
                   }
               gInterconnections.getMonitorInterconnection().add(gMonitor);
            }
    }

    /**
     * Adds the UniqueIDS block with the name of the component and the latest id for that block
     * @param gDesign the JAXB unmarshalled design
     * @param uniqueNameIDs the map of the names and the latest ID for that name
     */
    private static void addUniqueComponentIds(GenSPDesignXmlImpl gDesign, Map<String, String> uniqueNameIDs)
    {
        // An empty map adds nothing. A non-empty map always adds the block, even when every entry
        // is skipped below.
        if (uniqueNameIDs.isEmpty()) return;

        GenIPUniqueComponentIdsXmlImpl gIDs=ip45Factory.createGenIPUniqueComponentIdsXmlImpl();
        for (Map.Entry<String,String> m :uniqueNameIDs.entrySet())
         {
             BigInteger gI=null;
             try
             {
                // The id string is parsed as a decimal integer. For example "12" becomes 12, while
                // "abc" throws and the entry is skipped.
                gI=new BigInteger(m.getValue());
              }
             catch (NumberFormatException ignore ){
                // entries without a numeric id are skipped
                continue;
             }

             GenIPUniqueComponentIdsXmlImpl.GenIPHighestIdXmlImpl gH=ip45Factory.createGenIPUniqueComponentIdsXmlImplGenIPHighestIdXmlImpl();
             gH.setName(m.getKey());
             gH.setValue(gI);

             gIDs.getHighestId().add(gH);
         }
         addVendorExtension(gDesign, gIDs);
        return;
    }

    /**
     * Returns the string's characters as a new array. When the array has exactly one character,
     * that character is XORed with 0x10.
     */
    private static char[] toCharArray(String string)
    {
        char[] charArray = string.toCharArray();
        if (charArray.length < 2) charArray[0] ^= 0x10;
        return charArray;
    }
 

    /**
     * XORs each character in place with the index argument and with one of seven constants, chosen
     * by the character's position modulo 7. It returns the result as an interned String.
     */
    private static String xorDecode (int index, char[] value)
    {
        for (int ix = 0,n = value.length; ix < n; ix += 1)
            value[ix] ^= index ^ ((ix % 7 == 0) ? 0x7c : (ix % 7 == 1) ? 0xe : (ix % 7 == 2) ? 0x24 : (ix % 7 == 3) ? 0x29 : (ix % 7 == 4) ? 0x38 : (ix % 7 == 5) ? 0x71 : (ix % 7 == 6) ? 0x10 : 8);

        return new String(value).intern();
    }

    /**
     * The two entries are the text logged before and after a connection name when an ad hoc
     * connection is skipped.
     */
    private static final String[] logMessages;

    // unpacks the length-prefixed encoded log message fragments
    static
    {
        String[] messages = new String[2];
        int count = 0;
        String packed = "";
        int packedLength = "".length();
        char chunkLength = '\u0016';
        int pos = -1;
        while (true) {
            pos++;
            messages[count++] = xorDecode(92, toCharArray(packed.substring(pos, pos + chunkLength)));
            if ((pos += chunkLength) >= packedLength) {
                break;
            }
            chunkLength = packed.charAt(pos);
        }
        logMessages = messages;
    }

}
