/*
 * Builds hierarchical names and exported port lists for a design, and collects verification
 * environments for a component from its subcomponents' models. The name helpers recurse up the
 * parent-instance chain and prefix each instance name. getHierPorts turns the physical ports
 * behind each bus interface into exported RTL or TLM signals. It then appends one signal per adhoc
 * external port name, grouping connections and networks by that name to decide type, width and
 * direction. getVerificationEnvironmentsMap keeps the project HDL style identifiers that every
 * subcomponent supports and merges the subcomponents' views for each one. The only shared state is
 * the messageStrings table, filled at class load and read by index for log text, a system property
 * name and a methodology value.
 */
package com.raltetor.PlatformExpressImpl.design;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.design.PxAdhocConnection;
import com.raltetor.PlatformExpress.design.PxBusInterface;
import com.raltetor.PlatformExpress.design.PxComponent;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.design.PxExternalPortReference;
import com.raltetor.PlatformExpress.design.PxFileBuilder;
import com.raltetor.PlatformExpress.design.PxFileSet;
import com.raltetor.PlatformExpress.design.PxInternalPortReference;
import com.raltetor.PlatformExpress.design.PxPort;
import com.raltetor.PlatformExpress.design.PxVector;
import com.raltetor.PlatformExpress.design.PxView;
import com.raltetor.PlatformExpress.design.rtl.RTLDirection;
import com.raltetor.PlatformExpress.design.rtl.RTLPort;
import com.raltetor.PlatformExpress.design.tlm.TLMPort;
import com.raltetor.PlatformExpress.design.tlm.TLMPortService;
import com.raltetor.PlatformExpress.project.PxProject;
import com.raltetor.PlatformExpressII.hdlstyles.HdlStyle;
import com.raltetor.PlatformExpressII.hdlstyles.HdlStyleIdentifier;
import com.raltetor.PlatformExpressII.hdlstyles.HdlStylesFactory;
import com.raltetor.PlatformExpressImpl.rtl.ExportedRtlAdhocSignal;
import com.raltetor.PlatformExpressImpl.tlm.ExportedTlmAdhocSignal;
import com.raltetor.px.design.ExportedVerificationEnvironment;
import com.raltetor.px.design.PinSlice;
import com.raltetor.px.design.VEnvIdentifier;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Only static helpers with no instance state; each method reads its arguments, the messageStrings
 * table and, in one place, a system property.
 */
public class PxHierUtilities
{
    /**
     * Fifteen strings set once by the static initializer and only read afterwards. Callers index
     * fixed positions: for log message parts, for the system property name checked in
     * getVerificationEnvironmentsMap, and for the methodology value that marks a port as RTL in
     * getHierPorts.
     */
    private static final String[] messageStrings;
    
    /**
     * Recursively prefixes elementName with the instance name of owner_ and of each ancestor above
     * it, stopping at the first component without a parent, whose own name is never added. For a
     * chain top > a > b, calling with b adds b's name, then a's, then stops at top. A null owner_
     * returns elementName unchanged.
     */
    public static String getHierNameForName(PxComponent owner_, String elementName)
    {
        String hierName = elementName;
        
        if ((owner_ == null) || (owner_.getParentInstance() == null))
        {
            return hierName;
        }
        
        // The current owner's name goes in front, so higher ancestors end up further left in the
        // final result.
        hierName = owner_.getInstanceName() + "" + elementName;
        return getHierNameForName(owner_.getParentInstance(), hierName);
    }
    
    /**
     * Same upward walk as getHierNameForName, but bounded by top_, compared by identity: names
     * from refChild_ up to and excluding top_ are prefixed. If top_ is not an ancestor, the walk
     * runs until the parent chain ends, so here the root's name is prefixed too.
     */
    public static String getInnerHierNameForName(PxComponent refChild_, PxComponent top_, String elementName)
    {
        String hierName = elementName;
        
        if (refChild_ == null)
        {
            return hierName;
        }
        else if (refChild_ == top_)
        {
            return hierName;
        }
        
        hierName = refChild_.getInstanceName() + "" + elementName;
        return getInnerHierNameForName(refChild_.getParentInstance(), top_, hierName);
    }
    
    /**
     * Same walk as getInnerHierNameForName applied to an id string; the prefixes are still
     * instance names.
     */
    public static String getInnerHierIdForName(PxComponent refChild_, PxComponent top_, String elementId)
    {
        String hierId = elementId;
        
        if (refChild_ == null)
        {
            return hierId;
        }
        else if (refChild_ == top_)
        {
            return hierId;
        }
        
        hierId = refChild_.getInstanceName() 
            + "" + elementId;
        
        return getInnerHierIdForName(refChild_.getParentInstance(), top_, hierId);
    }

    /**
     * This method is used to get hierarchical ports for a design;
     * a port that is already in the returned list is not added again.
     * 
     * @param design
     * @return List of PxPort object
     */    
    public static List<PxPort> getHierPorts(PxDesign design)
    {
        // Built fresh on each call: bus-interface ports first, in interface order, then adhoc
        // exported ports after them.
        List<PxPort> retList = new ArrayList<PxPort>();
        
        PxBusInterface [] allBusInterfaces = design.getAllBusInterfaces();
        // A null or empty interface array skips straight to the adhoc ports.
        if ((allBusInterfaces != null) && (allBusInterfaces.length > 0))
        {
            for (PxBusInterface busInterface : allBusInterfaces)
            {
                // Stays empty, with owner null, when the interface is flagged in error, so such an
                // interface adds no ports.
                Collection<? extends PxPort> connectedPorts = new ArrayList<PxPort>();
                PxBusInterface iface = busInterface.getInnerInterface();
                PxComponent owner = null;
                // The cast requires every bus interface of the design to be a PxDesignObjectII, or
                // a ClassCastException follows.
                if (!((PxDesignObjectII) busInterface).isError())
                {
                    connectedPorts = iface.getConnectedPhysicalPorts();
                    // The inner interface's owner becomes the name prefix, so pin clk on instance
                    // u1 exports as u1_clk and same-named pins on different instances stay apart.
                    owner = iface.getOwner();
                }
                 
                for (PxPort port : connectedPorts)
                {
                    PxAbstractPort newPort;
                    String newName = getNewPinName(owner, port.getName(), null);
                    // A port whose methodology equals this stored entry is treated as RTL and cast
                    // to RTLPort; every other port is cast to TLMPort in the else branch.
                    if (messageStrings[8].equals(port.getMethodology()))
                    {
                        com.raltetor.PlatformExpress.design.rtl.RTLPort rtlPort = (RTLPort)port;
                        PxVector rtlVector = rtlPort.getVector();
                        // For a pin slice the exported name carries the slice's own bounds read
                        // through PxPhysicalPortII, and the vector is set to null so the exported
                        // signal gets no vector.
                        if (port instanceof PinSlice)
                        {
                            PxVector exportVector = new PxVectorImpl(((PxPhysicalPortII) port).getLeftBound(), ((PxPhysicalPortII) port).getRightBound());
                            newName = getNewPinName(owner, port.getName(), exportVector);
                            rtlVector = null;
                        }
                        // The exported RTL signal keeps the inner port's direction and driver and
                        // is owned by design.
                        newPort = new ExportedRtlAdhocSignal(newName, rtlPort.getDirection(), rtlVector, rtlPort.getDriver(), design);
                    }
                    else
                    {
                    	// TLM ports carry over only their service initiative; no vector or driver
                    	// applies.
                    	newPort = new ExportedTlmAdhocSignal(newName, ((TLMPort)port).getPortService().getInitiative(), design);
                    }
                    // if the port is already in the list, don't add
                    addPortIfAbsent(retList, newPort);
                }
            }            
        }
        
        // add adhoc connection exported ports
        addAdhocConnectionExportedPorts((PxCommonDesign)design, retList);

        // Adhoc ports are appended with plain add, so only the bus-interface ports are checked for
        // duplicates.
        return retList;
    }
    
    /**
     * Adds one exported port to portsList for each external port name used by the design's adhoc
     * connections, in order of first appearance. Names whose connections are all NEUTRAL are
     * skipped.
     */
    public static void addAdhocConnectionExportedPorts(PxCommonDesign design, List<PxPort> portsList)
    {
        Map<String, List<PxExternalPortReference>> portToExternalRefList = new LinkedHashMap<String, List<PxExternalPortReference>>();
        Map<String, List<PxAdhocConnection>> portToAdhocConnectionMap = new LinkedHashMap<String, List<PxAdhocConnection>>();
        Map<String, List<PxAdhocConnectionNet>> portToAdhocNetworkMap = new LinkedHashMap<String, List<PxAdhocConnectionNet>>();

        // Fills all three maps keyed by port name; if the network lookup fails they are all
        // cleared and the loop below adds nothing.
        groupAdhocConnections(design, portToExternalRefList, portToAdhocConnectionMap, portToAdhocNetworkMap);
        
        // now we have "portName" -> adhoc connection map
        for (String portName : portToExternalRefList.keySet())
        {
            // The first non-NEUTRAL connection decides the type, e.g. connections NEUTRAL, RTL,
            // TLM give RTL.
            PxAdhocConnectionType type = 
                getAdhocConnectionType2(portToAdhocConnectionMap.get(portName));
            if (type.equals(PxAdhocConnectionType.NEUTRAL))
                continue;
            
            PxAbstractPort port;            
            if (type.equals(PxAdhocConnectionType.RTL))
            {
                // get vector and direction
                PxVector vector = computeAdhocVector(portToAdhocConnectionMap.get(portName), portName);
                // Direction comes from the networks that hold this name's connections; the design
                // is cast to PxComponent to own the new port.
                RTLDirection direction = computeSignalDirection(portToAdhocNetworkMap.get(portName), design, portName); 
                port = new ExportedRtlAdhocSignal(portName, direction, vector, null, (com.raltetor.PlatformExpress.design.PxComponent)design);
            }
            else
            {
                // TLM adhoc ports always get initiative both; nothing in the connections is
                // inspected for it.
                port = new ExportedTlmAdhocSignal(portName, TLMPortService.Initiative.both, (com.raltetor.PlatformExpress.design.PxComponent)design);
            } 
            
            portsList.add(port);
        }
    }

    /**
     * Chooses OUT if any network is driven by the network itself, or if the port has more than one
     * external reference (also logged as an error). Otherwise it chooses IN when no internal port
     * is INOUT, and INOUT when one is. Example: undriven, one external reference, internal ports
     * OUT and IN only, gives IN.
     */
    private static RTLDirection computeSignalDirection(List<PxAdhocConnectionNet> nets, PxCommonDesign design, String portName)
    {
        // Only two states are used, so driver acts as a flag.
        final int UNDEFINED = 0;
        final int DRIVEN_BY_NETWORK = 1;
        int driver = UNDEFINED;
        boolean directionIn = true;
        boolean directionOut = true;
        int externalRefCount = 0;
                
        for (PxAdhocConnectionNet net : nets)
        {
        	// check if this net contains drivers
            if (net.isNetworkDriven())
            {
                driver = DRIVEN_BY_NETWORK;
                // Leaving early keeps the counts and flags partial, but the driven case decides
                // the result before they are consulted.
                break;
            }
            
            // get the adhocconnections in this network
            List<String> connNames = net.getAdhocConnectionNames();
            for (String connName : connNames)
            {
                PxAdhocConnection conn = design.getAdhocConnection(connName);
                // The count stops being updated once it reaches two, since any value above one
                // gives the same outcome; one connection with several references can still push it
                // past two.
                if (externalRefCount < 2)
                {
                    List<PxExternalPortReference> extRefs = conn.getExternalPortReferences();
                    if (extRefs != null)
                    externalRefCount += extRefs.size();
                }

                // note whether any internal port of this connection is IN or INOUT
                List<PxInternalPortReference> intRefs = conn.getInternalPortReferences();
                // Each internal reference is cast to RTLPort, so this method fits only RTL
                // connections, which is the only case addAdhocConnectionExportedPorts calls it
                // for.
                for (PxInternalPortReference intRef : intRefs)
                {
                    RTLPort refPort = (RTLPort) intRef.getPort();
                    RTLDirection portDir = refPort.getDirection();

                    // directionIn is cleared by any IN port and directionOut by any INOUT port;
                    // OUT ports change neither flag.
                    if (RTLDirection.IN.equals(portDir))
                        directionIn = false;
                    if (RTLDirection.INOUT.equals(portDir))
                    {
                        directionOut = false;
                    }
                }
            }
        }
     
        // INOUT is the fallback, reached whenever an INOUT internal port was seen.
        RTLDirection direction = RTLDirection.INOUT;
        // direction of signal for this array of connections, and driver is one of the 
        // signals in this network
        if (driver == DRIVEN_BY_NETWORK)
        {
            direction = RTLDirection.OUT;
        }
        else if (externalRefCount > 1)
        {
            // more than one external port reference: error condition
            String msg = messageStrings[6] + portName + messageStrings[3];
            PxLog.error((com.raltetor.PlatformExpress.design.PxComponent)null, msg);
            // After the error the port is still exported, as OUT.
            direction = RTLDirection.OUT;
        }
        else if (directionOut)
        {
            direction = RTLDirection.IN;
        }
        else if (directionIn)
        {
            // Both this branch and the fallthrough yield INOUT, so once an INOUT port exists the
            // IN flag does not change the outcome.
            direction = RTLDirection.INOUT;
        }
        
        return direction;
    }
    
    /**
     * Returns the first non-NEUTRAL type in list order, or NEUTRAL for an empty or all-NEUTRAL
     * list; each element must be a PxAdhocConnectionImpl.
     */
    private static PxAdhocConnectionType getAdhocConnectionType2(List<PxAdhocConnection> adhocConnList)
    {
        PxAdhocConnectionType type = PxAdhocConnectionType.NEUTRAL;
        for (PxAdhocConnection conn : adhocConnList)
        {
            type = ((PxAdhocConnectionImpl) conn).getAdhocConnectionType();
            if (PxAdhocConnectionType.NEUTRAL.equals(type))
                continue;
            
            break;
        }

        return type;
    }

    /**
     * Merges the ranges of every external reference named portName into one span, taking the
     * largest left and smallest right bound. Example: references [7:4] and [3:0] give 7..0, and a
     * scalar reference on a connection 8 wide counts as 7..0. Returns null, a scalar port, when no
     * reference supplies a range.
     */
    private static PxVector computeAdhocVector(List<PxAdhocConnection> conns, String portName)
    {
        Integer left = null;
        Integer right = null;
        
        for (PxAdhocConnection conn : conns)
        {
            List<PxExternalPortReference> refs = conn.getExternalPortReferences();
            for (PxExternalPortReference ref : refs)
            {
                // A connection may carry references to other port names; only matching ones count.
                if (ref.getName().equals(portName))
                {
                    if (ref.getLeft() != null)
                    {
                        // right is always set together with left from the same source, so the pair
                        // starts consistent.
                        if (left == null)
                        {
                            left = ref.getLeft();
                            right = ref.getRight();
                        }
                        else
                        {
                            left = Math.max(left, ref.getLeft());
                            right = Math.min(right, ref.getRight());
                        }
                    }
                    else
                    {
                        // scalar external port on connection with width > 1
                        int width = ((PxAdhocConnectionImpl) conn).getRtlConnWidth();
                        // A scalar reference on a connection of width 1 or less adds no range.
                        if (width > 1)
                        {
                            if (left == null)
                            {
                                left = width -1;
                                right = 0;
                            }
                            else
                            {
                                left = Math.max(left, width-1);
                                right = Math.min(right, 0);
                            }
                        }
                    }
                }
            }
        }
        
        PxVectorImpl vector = null;   
        if (left != null && right != null)
        {
            vector = new PxVectorImpl(left, right);
        }
        
        return vector;
    }

    /**
     * The first pass maps each external port name to its references and to the connections holding
     * them; a connection is listed once per matching reference, so it can appear twice under one
     * name. The second pass records, per name, each adhoc network containing at least one of its
     * connections. LinkedHashMap keeps first-seen order throughout.
     */
    private static void groupAdhocConnections(PxCommonDesign design, Map<String, List<PxExternalPortReference>> portToExternalRefList, Map<String, List<PxAdhocConnection>> portToAdhocConnectionMap, Map<String, List<PxAdhocConnectionNet>> portToAdhocNetworkMap)
    {
        List<PxAdhocConnection> adhocConnections = design.getAdhocConnections();
        for (PxAdhocConnection conn : adhocConnections)
        {
            List<PxExternalPortReference> refs = conn.getExternalPortReferences();
            for (PxExternalPortReference ref : refs)
            {
                String name = ref.getName();
                List<PxExternalPortReference> list = portToExternalRefList.get(name);
                if (list == null)
                {
                    list = new ArrayList<PxExternalPortReference>();
                    portToExternalRefList.put(name, list);
                }
                
                list.add(ref);
                
                List<PxAdhocConnection> connList = portToAdhocConnectionMap.get(name);
                if (connList == null)
                {
                    connList = new ArrayList<PxAdhocConnection>();
                    portToAdhocConnectionMap.put(name, connList);
                }
                
                connList.add(conn);
            }                        
        }
        
        // group adhoc signals by adhoc network
        try
        {            
            Collection<PxAdhocConnectionNet> allNetworks = design.getAdhocConnectionsNets().getAllAdocConnectionNetworks();
            for (PxAdhocConnectionNet net : allNetworks)
            {
                List<String> connNames = net.getAdhocConnectionNames();
                // Each network is tested against every port name, so one network may be recorded
                // under several ports.
                for (String portName : portToAdhocConnectionMap.keySet())
                {
                    for (PxAdhocConnection conn : portToAdhocConnectionMap.get(portName))
                    {
                        if (connNames.contains(conn.getName()))
                        {                            
                            List<PxAdhocConnectionNet> networks = portToAdhocNetworkMap.get(portName);
                            if (networks == null)
                            {
                                networks = new ArrayList<PxAdhocConnectionNet>();
                                portToAdhocNetworkMap.put(portName, networks);
                            }
                            networks.add(net); 
                            // the network is recorded once per port
                            break;
                        }
                    }
                }
            }
        }
        catch (PxDesignException e)
        {
            // Both messages are logged without a component before the maps are emptied.
            String msg = messageStrings[14] + e.getMessage();
            PxLog.error((com.raltetor.PlatformExpress.design.PxComponent)null, msg);
            msg = messageStrings[0] + design.getDisplayName() + messageStrings[11];
            PxLog.error((com.raltetor.PlatformExpress.design.PxComponent)null, msg);
            
            // All three maps are cleared together so their key sets stay consistent;
            // addAdhocConnectionExportedPorts then finds no names and exports no adhoc ports.
            portToAdhocNetworkMap.clear();
            portToAdhocConnectionMap.clear();
            portToExternalRefList.clear();
        }        
    }
    
    /**
     * The duplicate test is List.contains, so it relies on equals of the exported port classes and
     * scans the list once per port.
     */
    private static void addPortIfAbsent(List<PxPort> portsList, PxPort port)
    {
        if (!portsList.contains(port))
            portsList.add(port);        
    }
    
    //******************************************************************************
    /**
     * Returns a map of views based on its refId.
     *
     * @param cmp component
     * @return a map of views based on their refId
     */
    //******************************************************************************

      public static LinkedHashMap getVerificationEnvironmentsMap(PxComponent cmp)
      {
        // Raw map from refId to view, kept in identifier order.
        LinkedHashMap vEnvMap = new LinkedHashMap();

        // Get tool names and language based on its subcompoments
        HdlStyleIdentifier[] ids = getCompatibleIdentifiers(cmp);

        if (ids == null || ids.length < 1)
        {
            // Boolean.getBoolean reads the JVM system property named by this entry; when it is
            // true, an empty map is returned without logging.
            if (Boolean.getBoolean(messageStrings[2]))
            {
                return vEnvMap;
            }

            // no compatible identifier found
            String errorMsg = messageStrings[9] + cmp.getHierarchicalName() + messageStrings[5];
            PxLog.error(cmp, errorMsg);
            return vEnvMap;
        }

        // A later identifier with the same refId overwrites an earlier entry, and a null view,
        // returned when cmp has no subcomponents, adds nothing. Example: with no subcomponents
        // every project style passes getCompatibleIdentifiers, yet the map stays empty.
        for(HdlStyleIdentifier identifier : ids)
        {
          PxView view = getCompatibleView(cmp, identifier);
          if(view != null)
          {
            // The cast requires the returned view to be a PxViewImpl.
            vEnvMap.put(((PxViewImpl) view).getRefId(), view);
          }
        }

         return vEnvMap;
    }

    //******************************************************************************
    /**
     * Returns a verification environment that combines the compatible views
     * of all subcomponents for the given identifier.
     *
     * @param cmp component
     * @param identifier
     * @return PxView, or null if the component has no subcomponents
     */
    //******************************************************************************
    private static PxView getCompatibleView(PxComponent cmp, HdlStyleIdentifier identifier)
    {
       // Null or empty subcomponents give null. Each subcomponent must have a compatible model for
       // identifier; getVerificationEnvironmentsMap only passes identifiers already checked that
       // way, so no entry of views is null there.
       PxComponent[] subCmps = cmp.getSubcomponents();
       if( subCmps != null && subCmps.length > 0)
       {
           PxView [] views = new PxView[subCmps.length];

           for(int i=0; i<subCmps.length; i++)
           {
             views[i] = ((PxComponentII)subCmps[i]).getCompatibleModel(identifier);
           }

           // Add sub component file sets and builders

           ArrayList tempFileSets = new ArrayList();
           ArrayList tempBuilders = new ArrayList();

           // File sets and builders are concatenated in subcomponent order, with no duplicate
           // removal.
           for(PxView view : views)
           {
               tempFileSets.addAll(Arrays.asList(view.getFileSets()));
               tempBuilders.addAll(Arrays.asList(view.getFileBuilders()));
           }

           PxFileSet[] fileSets = (PxFileSet[]) tempFileSets.toArray(new PxFileSet[tempFileSets.size()]);
           PxFileBuilder[] builders = (PxFileBuilder[])tempBuilders.toArray(new PxFileBuilder[tempBuilders.size()]);

           // The refId is built from the identifier's tool and language, and is the key
           // getVerificationEnvironmentsMap stores the view under.
           String refId = identifier.getTool() + "" + identifier.getLanguage();
           String[] tools = { identifier.getTool() };
           // The environment identifier names just the single tool of identifier.
           VEnvIdentifier vEnvIidentifier = new VEnvIdentifier(tools,identifier.getLanguage());

           return  new ExportedVerificationEnvironment(refId, vEnvIidentifier, fileSets, builders);
       }

       return null;

     }

    //******************************************************************************
    /**
     * Returns the compatible identifiers based on its subcompoments
     *
     * @param cmp component
     * @return identifiers
     */
    //******************************************************************************
     private static HdlStyleIdentifier[] getCompatibleIdentifiers(PxComponent cmp)
     {
        PxLog.debug(cmp, messageStrings[10]);

        ArrayList listIds = new ArrayList();

        // Candidates are the identifiers of every HDL style the factory returns for the
        // component's project, in that order.
        HdlStyleIdentifier[] definedIdentifiers = getHdlStyleIdentifiers(cmp.getProject());

        PxComponent[] subCmps = cmp.getSubcomponents();

        // An identifier is kept only if every subcomponent has a compatible model for it; the
        // first missing model rejects it and skips the rest. With zero subcomponents every
        // identifier is kept.
        for(HdlStyleIdentifier identifier : definedIdentifiers)
        {
            boolean isCompatible = true;
            PxLog.debug(cmp, messageStrings[4] + identifier.toString());

            for(int i=0; i<subCmps.length; i++)
            {
              if(((PxComponentII)subCmps[i]).getCompatibleModel(identifier) == null)
              {
                  // There is no compatible model
                  // Log the message
                  isCompatible = false;
                  String debugMessage = messageStrings[7] + subCmps[i].getInstanceName() + messageStrings[12] + messageStrings[1];
                  PxLog.debug(cmp, debugMessage);
                  break;
              }
            } // SubComponents Loop

            if(isCompatible)
            {
                PxLog.debug(cmp, messageStrings[13]);
                listIds.add(identifier);
            }
        } // Ids Loop

        // Always returns an array, possibly empty, never null.
        return (HdlStyleIdentifier[]) listIds.toArray(new HdlStyleIdentifier[listIds.size()]);
      }

      private static HdlStyleIdentifier[] getHdlStyleIdentifiers(PxProject project)
      {
          HdlStyleIdentifier[] identifiers = null;
          // One identifier per HDL style, in the order the factory returns them.
          HdlStyle[] hdlStyles = HdlStylesFactory.getHdlStyles(project);
          identifiers =  new HdlStyleIdentifier[hdlStyles.length];
          for (int i=0; i<hdlStyles.length; i++)
          {
              identifiers[i] = hdlStyles[i].getHdlStyleIdentifier();
          }
          return identifiers;
      }

      /**
       * Returns new pin name based on the given pin name, owning instance and vector.
       *    The new pin name is in the form
       *    <instanceName>_<pinName>  if the instance is not null ;
       *    <pinName>  otherwise,
       *    followed by <left>_<right> if a vector is given.
       * used by getHierPorts to generate unique names for exported ports
       */
      public static String getNewPinName(PxComponent lane_, String pinName_,
                      PxVector vector)
      {
          // With neither instance nor vector, the input string itself is returned.
          if (lane_==null && vector == null)
        	  return pinName_;
          
          StringBuffer newName = new StringBuffer();
          // The underscore separates instance from pin, e.g. instance u1 and pin clk give u1_clk.
          if (lane_ != null) {
              newName.append(lane_.getInstanceName());
              newName.append('_');
          }
          newName.append(pinName_);
          // The bounds go after the pin name with an underscore between them; in getHierPorts this
          // vector holds a pin slice's own bounds.
          if (vector != null) {
              newName.append("");
                   newName.append(vector.getLeftBound());
                   newName.append('_');
                   newName.append(vector.getRightBound());
              }

          return newName.toString();
      }

      /**
       * Runs once at class load, before any method can read messageStrings. It cuts a source
       * string into slices, passes each through stringToChars and buildStringFromChars, and stores
       * the results in temp in order. The first slice length is fixed; each later length is read
       * from the character just after the previous slice. When the first source runs out, a second
       * source and key take over.
       */
      static
      {
      	final String[] temp = new String[15];
          int count = 0;
          String obfuscatorString = "";
          int obfuscatorLimit = ""
                  .length();
          char obfuscatorSeed = 'J';
          int obfuscatorIndex = -1;
          label177:
          while (true)
          {
              int cipherKey = 2;
              ++obfuscatorIndex;
              String s = obfuscatorString.substring(obfuscatorIndex, obfuscatorIndex + obfuscatorSeed);
              int phase = -1;
              while (true)
              {
                // Key 2 applies to the first block; 83, set below, applies to the second.
                String decoded = buildStringFromChars(cipherKey, stringToChars(s));
                switch (phase)
                {
                  // Phase 0 handles the second block; when its slices run out the whole loop ends.
                  case 0:
                    temp[count++] = decoded;
                    if ((obfuscatorIndex += obfuscatorSeed) < obfuscatorLimit)
                    {
                      obfuscatorSeed = obfuscatorString.charAt(obfuscatorIndex);
                      break;
                    }
                    break label177;
                  // The default phase handles the first block: it keeps slicing while characters
                  // remain, then loads the second source and reads its first slice below.
                  default:
                    temp[count++] = decoded;
                    if ((obfuscatorIndex += obfuscatorSeed) < obfuscatorLimit)
                    {
                      obfuscatorSeed = obfuscatorString.charAt(obfuscatorIndex);
                      continue label177;
                    }
                    // switch to the second encoded block
                    obfuscatorString = "";
                    obfuscatorLimit = ""
                            .length();
                    obfuscatorSeed = '\027';
                    obfuscatorIndex = -1;
                    break;
                }
                cipherKey = 83;
                ++obfuscatorIndex;
                s = obfuscatorString.substring(obfuscatorIndex, obfuscatorIndex + obfuscatorSeed);
                phase = 0;
              }
          }

          // temp is assigned only after it is filled, so the final field is set exactly once.
          messageStrings = temp;
      }
      /**
       * Returns exc unchanged.
       */
      private static PxDesignException identityException(PxDesignException exc) {
          return exc;
      }
      
      /**
       * De-obfuscation utility methods.
       * 
       * @param string a string.
       */
      private static char[] stringToChars(final String string)
      {
          // toCharArray yields a new array, which buildStringFromChars then changes in place.
          final char[] result = string.toCharArray();
          // Only a one-character array gets this extra XOR with 12; longer arrays pass through
          // unchanged.
          if (result.length < 2)
          {
              result[0] ^= 12;
          }
          return result;
      }

      /**
       * XORs each character in place with key and a constant picked by its position modulo 7:
       * positions 0 to 6 use 65, 127, 69, 64, 29, 21 and 12. Example: position 9 gives 9 % 7 = 2,
       * so that character is XORed with key and 69. The result is interned, so equal strings share
       * one instance.
       */
      private static String buildStringFromChars(int key, final char[] chars) 
      {
          final int key3 = 29;
          final int key4 = 21;
          final int key5 = 65;
          final int key6 = 69;
          final int key7 = 64;
          final int key8 = 12;
          final int key9 = 127;

          String result;
          int length;
          int index = 0;

          for (length = chars.length; length > index; index++)
          {
              switch (index % 7)
              {
                  case 0 : 
                  {
                      chars[index] = (char)(chars[index] ^ key ^ key5);
                      break;
                  }
                  case 1 : 
                  {
                      chars[index] = (char)(chars[index] ^ key ^ key9);
                      break;
                  }
                  case 2 : 
                  {
                      chars[index] = (char)(chars[index] ^ key ^ key6);
                      break;
                  }
                  case 3 : 
                  {
                      chars[index] = (char)(chars[index] ^ key ^ key7);
                      break;
                  }
                  case 4 : 
                  {
                      chars[index] = (char)(chars[index] ^ key ^ key3);
                      break;
                  }
                  case 5 : 
                  {
                      chars[index] = (char)(chars[index] ^ key ^ key4);
                      break;
                  }
                  default : 
                  {
                      chars[index] = (char)(chars[index] ^ key ^ key8);
                      break;
                  }
              }
          }

          result = (new String(chars)).intern();

          return result;
      }
}
