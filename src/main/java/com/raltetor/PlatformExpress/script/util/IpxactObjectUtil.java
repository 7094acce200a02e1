package com.raltetor.PlatformExpress.script.util;

import com.raltetor.PlatformExpress.common.identifier.SpiritObjectTypes;
import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.common.identifier.VLNVTFactory;
import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpressImpl.design.PxUserDataManager;
import com.raltetor.px.common.utility.FileNotValidException;
import com.raltetor.px.impl.xml.access.component.model.PxTransactionalXmlImpl;
import com.raltetor.px.impl.xml.access.component.model.PxTypeDefXmlImpl;
import com.raltetor.px.lm.handler.LibraryHandler;
import com.raltetor.px.lm.handler.LibraryHandlerFactory;
import com.raltetor.px.lm.identifier.LibraryIdFactory;
import com.raltetor.px.lm.identifier.LmDocumentId;
import com.raltetor.px.lm.manager.LibraryManager;
import com.raltetor.px.lm.manager.LibraryManagerException;
import com.raltetor.px.xml.access.PxSpiritObjectFactory;
import com.raltetor.px.xml.access.abstraction.PxAbstractionDefinitionXml;
import com.raltetor.px.xml.access.abstraction.PxAbstractionPortXml;
import com.raltetor.px.xml.access.abstraction.PxAbstractionTransactionalXml;
import com.raltetor.px.xml.access.abstraction.PxAbstractionWireXml;
import com.raltetor.px.xml.access.abstraction.PxTransactionalQualifierXml;
import com.raltetor.px.xml.access.abstraction.PxWireQualifierXml;
import com.raltetor.px.xml.access.busdef.PxBusDefinitionXml;
import com.raltetor.px.xml.access.common.PxNameValueXml;
import com.raltetor.px.xml.access.common.PxSpiritObject;
import com.raltetor.px.xml.access.component.PxComponentXml;
import com.raltetor.px.xml.access.component.busifc.PxBusInterfaceRoleXml;
import com.raltetor.px.xml.access.component.busifc.PxBusInterfaceXml;
import com.raltetor.px.xml.access.component.busifc.PxPortMapXml;
import com.raltetor.px.xml.access.component.common.PxVectorXml;
import com.raltetor.px.xml.access.component.model.PxHierarchyRefModelRepresentation;
import com.raltetor.px.xml.access.component.model.PxModelXml;
import com.raltetor.px.xml.access.component.model.PxPortStyleXml;
import com.raltetor.px.xml.access.component.model.PxPortXml;
import com.raltetor.px.xml.access.component.model.PxViewXml;
import com.raltetor.px.xml.access.design.PxActiveInterfaceXml;
import com.raltetor.px.xml.access.design.PxDesignXml;
import com.raltetor.px.xml.access.design.compinst.PxComponentInstanceXml;
import com.raltetor.px.xml.access.design.hierconnect.PxHierConnectionXml;
import com.raltetor.px.xml.access.design.interconnect.PxInterconnectionXml;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashMap;
import java.util.List;

import org.xml.sax.SAXParseException;

public class IpxactObjectUtil {
    
    private IpxactObjectUtil() {
        
    };
    
    /**
     * Gets list of vlnv of all ipxact XML objects within the library
     * @param lib required
     * @param fname filename for output, optional
     * @return a flat string of info, in the form of: type uri-location vlnv 
     */
    public static String getIpxactObjectsInLibrary(String lib, String fname) {
        // errors are logged, not thrown
        List<String> ipxactObjects = new ArrayList<String>();
        try {
            LibraryHandler libHandler = LibraryHandlerFactory.getLibraryHandler(LibraryIdFactory.getLibraryId(null, lib));
            Collection<VLNVT> vlnvs = libHandler.getObjectsIds();
            for (VLNVT vlnv : vlnvs) {              
                List<LmDocumentId> docs = libHandler.getDocumentsByVLNVT(vlnv);
                String file = docs.get(0).getFileLocation();
                List<String> ipxactObjectDetail = new ArrayList<String>();
                ipxactObjectDetail.add(vlnv.getType());
                ipxactObjectDetail.add(file);
                ipxactObjectDetail.add(IpxactObjectUtil.getVlnvList(vlnv));
                ipxactObjects.add(IpxactObjectUtil.joinList(ipxactObjectDetail));
            }
            if (fname != null) {
                File file = new File(fname);
                PrintStream ps = new PrintStream(file);
                for (String component : ipxactObjects) {
                    ps.println(component);
                }
                ps.close();
            }
        } catch (LibraryManagerException e) {
            PxLog.error(null, e.getMessage());
        } catch (FileNotFoundException e) {
            PxLog.error(null, e.getMessage());
        }
        return IpxactObjectUtil.joinList(ipxactObjects);
    }
    
    /**
     * Gets the vlvn for the ipxact document at the given input 
     * @param file
     * @return vlnv in the form of a string, or null
     */
    public static String getVlnv(String file) {
        String ret_val = null;
        try {
            ret_val = wrapValue(VLNVTFactory.getVLNVTIdentifier(new FileInputStream(file)).toString());
        } catch (FileNotFoundException e) {
            PxLog.error(null, e.getMessage());
        } catch (FileNotValidException e) {
            PxLog.error(null, e.getMessage());
        } catch (Exception e) {
            PxLog.error(null, e.getMessage());
        }   
        return ret_val;
    }
    
    /**
     * Loads given file to a design xml object
     * @param filename
     */
    public static PxDesignXml getDesignXmlFromPath(String filename) {
        PxDesignXml rtn = null;
        PxSpiritObject document = loadSpiritObject(filename, null);
        if (document != null && document instanceof PxDesignXml) {
            rtn = (PxDesignXml) document;
        }
        return rtn;
    }
    
    /**
     * Loads given file to a component xml object
     * @param filename
     */
    public static PxComponentXml getComponentXmlFromPath(String filename) {
        PxComponentXml rtn = null;
        PxSpiritObject document = loadSpiritObject(filename, null);
        if (document != null && document instanceof PxComponentXml) {
            rtn = (PxComponentXml) document;
        }
        return rtn;
    }
    
    /**
     * Gets a hierarchical reference if one exists
     * @param c
     * @return VLNVT or null
     */
    public static VLNVT getComponentXmlHierarchyRef(PxComponentXml c) {
        if (c != null) {
            PxModelXml m = c.getModel();
            if (m != null) {
                PxViewXml[] vs = m.getViews();
                if (vs != null) {
                    for (PxViewXml v : vs) {
                        if (v.getRepresentationType().equals
                                (PxViewXml.ModelRepresentationType.hierarchyref)) {  
                            PxHierarchyRefModelRepresentation hr = 
                                    (PxHierarchyRefModelRepresentation)v.getModelRepresentation();
                            return hr.getHierarchyRef();
                        }
                    }
                }
            }
        }
        return null;
    }
    
    /**
     * Determines if a component xml has a hierarchical reference attached
     * @param c
     * @return true if hierarchical, false otherwise
     */
    public static boolean isComponentXmlHierarchical(PxComponentXml c) {
        return getComponentXmlHierarchyRef(c) == null ? false : true;
    }
    
    /**
     * Gets the component instances and their respective paths for the given design xml
     * @param filename path of the design xml
     * @param lm the library manager
     * @return one entry per instance, or an empty string if a lookup fails
     */
    public static String getDesignXmlComponents(String filename, LibraryManager lm) {
        if (filename != null  && lm != null) {
            PxDesignXml design = IpxactObjectUtil.getDesignXmlFromPath(filename);
            if (design != null) {
                PxComponentInstanceXml[] ress = design.getComponentInstances();
                String rtn = "";
                for (PxComponentInstanceXml res : ress) {
                    String instance = "", inst_vlnv = "", hier_vlnv = "", path = "", type = "";
                    instance = res.getInstanceName();
                    VLNVT inst_vlnv_obj = res.getComponentRef();
                    inst_vlnv = inst_vlnv_obj.getName();
                    type = crypted[5];
                    List<LmDocumentId> docs = lm.getDocumentByVLNVT(inst_vlnv_obj);
                    if (docs != null && docs.size() > 0) {
                        // using first identifier
                        PxComponentXml comp = IpxactObjectUtil.getComponentXmlFromPath
                                (docs.get(0).getLibraryLocation() + 
                                        File.separator + docs.get(0).getFileLocation());
                        if (comp != null) {
                            if (IpxactObjectUtil.isComponentXmlHierarchical(comp)) {
                                hier_vlnv = "";
                                inst_vlnv_obj = IpxactObjectUtil.getComponentXmlHierarchyRef(comp);
                                if (inst_vlnv_obj != null) {
                                    docs = lm.getDocumentByVLNVT(inst_vlnv_obj);
                                    if (docs != null && docs.size() >= 1) { //should only be one
                                        path = docs.get(0).getLibraryLocation() + 
                                                File.separator + docs.get(0).getFileLocation();
                                    } else {
                                        return "";
                                    } 
                                } else {
                                    return "";
                                }
                            } else {
                                hier_vlnv = "";
                                path = crypted[8];
                                inst_vlnv = crypted[8];
                            }
                        } else {
                            return "";
                        }
                    } else {
                        return "";
                    }
                    String entry = crypted[0] + instance + " " + getVlnvList(inst_vlnv_obj) + " " + hier_vlnv
                            + " " + path + " " + inst_vlnv + crypted[6];
                    rtn += entry;
                }
                return rtn;
            }
        }
        return "";
    }
    
    public static PxAbstractionDefinitionXml getAbstractionDefinitionXmlFromPath(String filename) {
        PxAbstractionDefinitionXml rtn = null;
        PxSpiritObject document = loadSpiritObject(filename, null);
        if (document != null && document instanceof PxAbstractionDefinitionXml) {
            rtn = (PxAbstractionDefinitionXml)document;
        }
        return rtn;
    }
    
    public static PxBusDefinitionXml getBusDefinitionXmlFromPath(String filename) {
        PxBusDefinitionXml rtn = null;
        PxSpiritObject document = loadSpiritObject(filename, null);
        if (document != null && document instanceof PxBusDefinitionXml) {
            rtn = (PxBusDefinitionXml)document;
        }
        return rtn;
    }
    
    private static List<String> appendParseErrors(List<String> input, 
            SAXParseException[] errors, String lib) {
        for (SAXParseException error : errors) {
            List<String> ret_val = new ArrayList<String>();
            ret_val.add(wrapValue(lib));
            ret_val.add(wrapValue(error.getSystemId()));
            ret_val.add(wrapValue(error.getMessage()));
            ret_val.add(wrapValue(Integer.toString(error.getLineNumber()) + " " + 
                    Integer.toString(error.getColumnNumber())));
            input.add(joinList(ret_val));
        }
        return input;
    }
    
    /**
     * Creates a user cache object for spirit objects, prevents repeated lookups.
     */
    public static HashMap<String, PxSpiritObject> getSpiritObjectHashMap() {
        return new HashMap<String, PxSpiritObject>();
    }
    
    private static PxSpiritObject loadSpiritObject(String file, HashMap<String, PxSpiritObject> spc) {        
        // If the obj exists already, just return it
        if (spc != null) {
            PxSpiritObject obj = spc.get(file);
            if (obj != null) {
                return obj;
            }
        }
        // Create a new obj and cache for future requests
        FileInputStream stream = null;
        try {
            stream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            PxLog.error(null, crypted[10] + e.getMessage());
        }
        PxSpiritObject rtn = PxSpiritObjectFactory.readSpiritObject(stream, null);
        if (spc != null) {
            spc.put(file, rtn);
        }
        return rtn;
    }   
    
    public static String getVlnvList(VLNVT i) {
        String[] ret_val = {};
        if (i != null) {
            ret_val = new String[] { i.getVendor(), i.getLibrary(), i.getName(), i.getVersion() };
        }
        return joinStrings(ret_val);
    }
    
    static String vectorToString(PxVectorXml vec) {
        String val = "";
        if (vec != null) {
            String lft = Integer.toString(vec.getLeft().getIntValue());
            String rht = Integer.toString(vec.getRight().getIntValue());
            val = lft + " " + rht;
        }
        return wrapValue(val);
    }
    
    static String nameValueToString(PxNameValueXml nv) {
        List<String> v = new ArrayList<String>();
        v.add(nv.getName());
        v.add(nv.getValue().getDefaultString());
        return joinList(v);
    }
    
    static String extractBracketed(String input) {
        String rtn = null;
        if (input != null) {
            int st = input.indexOf('['), end = input.indexOf(']');
            if (st > 0 && end > 0 && end > st) {
                rtn = input.substring(st+1, end);
            }
        }
        return rtn;
    }
    
    // assumes one transaction def; the first matching port decides
    static String findTransactionalTypeName(String name, PxPortXml[] ports) {
        String rtn = null; // if none is found;
        if (name != null && ports != null) {
            for (PxPortXml port : ports) {
                if (port.getName().equals(name) && port.getStyle().equals(PxPortXml.PortStyle.transactional)) {
                    // don't want null pointers, if I can help it
                    if (port.getPortStyle() != null) {
                        PxTransactionalXmlImpl trans = (PxTransactionalXmlImpl)(Object)port.getPortStyle();
                        if (trans.getTransTypeDefs() != null) {
                            PxTypeDefXmlImpl td = (PxTypeDefXmlImpl)trans.getTransTypeDefs();
                            if (td.isConstrained()) {
                                rtn = extractBracketed(td.getTypeName());
                            }
                            break;
                        }
                    }
                }
            }
        }
        return rtn;
    }
    
    // NOTE: depends on the port defs
    // NOTE: bus interface may not be in the context of a bus definition, if we're viewing it as 
    // native ipxact
    public static String getDataPortWidth(LibraryHandler lh, PxBusInterfaceXml biXml, PxPortXml[] ports, LibraryManager lm) {
        String ret_val = null;
        VLNVT absType = biXml.getAbstractionType();
        if (absType != null) {
           List<LmDocumentId> absDefLmIds = null;
           if (lh != null) {
               absDefLmIds = lh.getDocumentsByVLNVT(absType);
           } else if (lm != null) {
               absDefLmIds = lm.getDocumentByVLNVT(absType);
           }
           if (absDefLmIds != null && absDefLmIds.size() > 0) {
               String absXmlPath = absDefLmIds.get(0).getLibraryLocation() + File.separator
                       + absDefLmIds.get(0).getFileLocation();
               PxAbstractionDefinitionXml absXml = 
                       IpxactObjectUtil.getAbstractionDefinitionXmlFromPath(absXmlPath);
               PxAbstractionPortXml[] posDat = absXml.getPorts();
               for (PxAbstractionPortXml absp : posDat) {
                   PxPortStyleXml style = absp.getPortStyle();
                   Boolean wire = false, isData = false;
                   if (absp.getPortStyleType() == PxPortXml.PortStyle.wire) {
                       PxAbstractionWireXml awx = (PxAbstractionWireXml)style;
                       PxWireQualifierXml pwx = awx.getQualifier();
                       isData = (pwx == null) ? false : pwx.isData();
                       wire = true;
                   } else {
                       PxAbstractionTransactionalXml atx = (PxAbstractionTransactionalXml)style;
                       PxTransactionalQualifierXml ptx = atx.getQualifier();
                       isData = (ptx == null) ? false : ptx.isData();
                   }
                   if (isData) {                         
                       // NOTE: for wires we want the port width, for transactionals, the type name
                       String logicalName = absp.getLogicalName();
                       if (!wire) {
                           PxPortMapXml[] portMaps = biXml.getPortMaps();
                           for (PxPortMapXml map : portMaps) {
                               if (map.getLogicalPortName().equals(logicalName)) {
                                   logicalName = map.getPhysicalPortName();
                                   break;
                               }
                           }
                           ret_val = findTransactionalTypeName(logicalName, ports);
                       }
                       if (ret_val != null) {
                           break;
                       }
                       ret_val = BusInterfaceUtil.getPortWidth(biXml, absp.getLogicalName());
                       if (ret_val != null) {
                           break;
                       }                         
                   }             
               }
            } else {
               // we DID NOT find an abs def
               // check for trans
               // NOTE: if we have multiple data pieces, this will return the
               // first data pieces' trans def.
               if (ports != null) { 
                   PxPortMapXml[] pms = biXml.getPortMaps();
                   for (PxPortMapXml item : pms) {
                       String port = item.getPhysicalPortName();
                       ret_val = findTransactionalTypeName(port, ports);
                       if (ret_val != null) {
                           break;
                       }
                   }
               }            
            }
        }
        return ret_val;
    }
    
    public static String getDataPortWidthFromBusInterface(LibraryHandler lh, PxBusInterfaceXml biXml) {
        return getDataPortWidth(lh, biXml, null, null);
    }
    
    
    private static class Connection {
        String componentVlnv[];        
        String componentRef, busRef;
        String ioPath;
        String ioLabel;
        int depth;
        Connection(String cf, String br, String[] ve, int dm, String ip, String il) {
            componentRef = cf;
            busRef = br;
            componentVlnv = ve;
            depth = dm;
            ioPath = ip;
            ioLabel = il;
        }
    };
    
    /**
     * Finds a hierarchical connection using the given interface ref.  Assumes
     * it is a slave interface which has a direct link to the top level port.
     * 
     * @param designXml the design Xml file to query
     * @param ref the reference interface name
     */
    private static Connection findHierConnection(PxDesignXml designXml, 
            String ref, int depth, String ioPath, String ioLabel) {
        Connection rtn = null;
        for (PxHierConnectionXml hc: designXml.getHierConnections()) {
            if (hc.getInterfaceRef().equals(ref)) {
                String componentRef = hc.getInterface().getComponentRef();
                String busRef = hc.getInterface().getBusRef();
                rtn = new Connection(componentRef, busRef, 
                        designXml.getComponentVlnv(componentRef), depth, ioPath, ioLabel);
                break;
            }
        }
        return rtn;
    }
    
    /**
     * Finds a direct or interconnection to map to the incoming 
     * component connection.
     * @param designXml
     * @param connection
     * @return the component connection, or null if not found.
     */
    private static Connection findInterconnectedPeer(PxDesignXml designXml, 
            Connection connection) {
        Connection rtn = null;
        for (PxInterconnectionXml i: designXml.getInterconnections()) {
            PxActiveInterfaceXml[] is = i.getActiveInterfaces();
            if (is[0].getComponentRef().equals(connection.componentRef) && 
                    is[0].getBusRef().equals(connection.busRef)) {
                String componentRef = is[1].getComponentRef();
                String busRef = is[1].getBusRef();
                rtn = new Connection(componentRef, busRef,
                        designXml.getComponentVlnv(componentRef), connection.depth, 
                        connection.ioPath, connection.ioLabel);
                break;
            } else if (is[1].getComponentRef().equals(connection.componentRef) && 
                    is[1].getBusRef().equals(connection.busRef)) {
                String componentRef = is[0].getComponentRef();
                String busRef = is[0].getBusRef();
                rtn = new Connection(componentRef, busRef,
                        designXml.getComponentVlnv(componentRef), connection.depth,
                        connection.ioPath, connection.ioLabel);
                break;
            }
        }
        return rtn;
    } 
    
    private static String findHierConnectionRef(PxDesignXml designXml, Connection hier) {
        for (PxHierConnectionXml hc: designXml.getHierConnections()) {
            if (hc.getInterface().getComponentRef().equals(hier.componentRef) && 
                    hc.getInterface().getBusRef().equals(hier.busRef)) {                                        
                return hc.getInterfaceRef();
            }
        }
        return null;
    }
    
    private static void collectConnections(LibraryHandler lh, 
            List<Connection> stack, List<Connection> result, List<VLNVT> visited, 
            HashMap<String, PxSpiritObject> spc) {
        Connection connection = stack.get(0);
        String busRef = connection.busRef;
        String cRef = connection.componentRef;
        String[] vlnv = connection.componentVlnv;
        int depth = connection.depth;
        String ioPath = connection.ioPath;
        String ioLabel = connection.ioLabel;
        stack.remove(0);
        // find this component on the design file
        List<LmDocumentId> docs = null;
        // lookup design
        try {
            docs = lh.getDocumentsByVLNVT(VLNVTFactory.getVLNVTIdentifier(vlnv[0], vlnv[1], 
                    vlnv[2], vlnv[3], SpiritObjectTypes.DESIGN.toString()));
            if (docs.size() > 0) {
                String filename = lh.getPhysicalFilePath(docs.get(0));
                PxDesignXml designXml = (PxDesignXml)loadSpiritObject(filename, spc);
                connection = findHierConnection(designXml, busRef, depth, ioPath, ioLabel);
                if (connection != null) {
                    stack.add(connection);
                } else {
                    return; //or skip
                }
                do {
                    List<Connection> tempStack = new ArrayList<Connection>();
                    collectConnections(lh, stack, tempStack, visited, spc);
                    // entries without a component ref are skipped, the others are consumed
                    for (int i = 0; i < tempStack.size(); ) {
                        Connection connection2 = tempStack.get(i);
                        if (connection2.componentRef == null) {
                            i++;
                            continue;
                        }
                        tempStack.remove(connection2);
                        // see if connected to hier connections
                        Connection connected = findInterconnectedPeer(designXml, connection2);
                        if (connected != null) {
                            stack.add(connected);
                            continue;
                        }
                        // collect if connected back to topology
                        String ref = findHierConnectionRef(designXml, connection2);
                        if (ref != null) {
                            result.add(new Connection(cRef, ref, 
                                    vlnv, connection2.depth, connection2.ioPath, connection2.ioLabel));
                        } else {
                            result.add(connection2);
                        }
                    }
                } while (stack.size() > 0);
            } else {
                // lookup component
                VLNVT vlvnt = VLNVTFactory.getVLNVTIdentifier(vlnv[0], vlnv[1], 
                        vlnv[2], vlnv[3], SpiritObjectTypes.COMPONENT.toString());
                docs = lh.getDocumentsByVLNVT(vlvnt);
                if (docs.size() > 0) {
                    if (!visited.contains(vlvnt)) {    
                        visited.add(vlvnt);                    
                        String filename = lh.getPhysicalFilePath(docs.get(0));
                        PxComponentXml compXml = (PxComponentXml)loadSpiritObject(filename, spc);
                        boolean hier = (vlvnt.getLibrary().equals(crypted[3]) && 
                                (vlvnt.getName().indexOf(crypted[9]) != -1));
                        if (hier) {
                            depth += 1;
                            if (ioPath == null) {
                                // get the ioPath param
                                PxBusInterfaceXml bi = ComponentUtil.getBusInterfaceByName(compXml, busRef);
                                String path = BusInterfaceUtil.getParameterValue(bi, crypted[1]);
                                ioPath = path;
                            }
                        }
                        PxBusInterfaceXml[] bifs = compXml.getBusInterfaces();
                        for (PxBusInterfaceXml bi : bifs) {
                            PxBusInterfaceRoleXml roleXml = bi.getBusInterfaceMode();
                            if (roleXml.getRole() == PxBusInterfaceRoleXml.InterfaceRole.master || 
                                    roleXml.getRole() == PxBusInterfaceRoleXml.InterfaceRole.mirroredSlave) {
                                String label = BusInterfaceUtil.getParameterValue(bi, crypted[7]);
                                if (label != null) {
                                    if (hier) {
                                        ioLabel = label;
                                    } else {
                                        if (depth == 0) {
                                            ioPath = label;
                                        }
                                    }
                                }
                                result.add(new Connection(cRef, bi.getName(), 
                                        null, depth, ioPath, ioLabel));
                            }
                        }
                    }
                }
            }
        } catch (LibraryManagerException e) {
            // ignored
        }
    }
    
    
    public static String getDesignIOPathsForSlaveBI(LibraryHandler lh, PxDesignXml designXml,
            PxBusInterfaceXml bus, HashMap<String, PxSpiritObject> spc) {    
        String ret_val = "";
        String busifc = bus.getName();
        String ioPath = BusInterfaceUtil.getParameterValue(bus, crypted[7]);
        List<Connection> stack = new ArrayList<Connection>();
        List<Connection> result = new ArrayList<Connection>();
        List<VLNVT> visited = new ArrayList<VLNVT>();
        Connection connection = findHierConnection(designXml, busifc, 0, ioPath, null);
        if (connection != null) {
            stack.add(connection);
            do {
                List<Connection> tempStack = new ArrayList<Connection>();
                collectConnections(lh, stack, tempStack, visited, spc);
                // entries without a component ref are skipped, the others are consumed
                for (int i = 0; i < tempStack.size(); ) {
                    Connection connection2 = tempStack.get(i);
                    if (connection2.componentRef == null) {
                        i++;
                        continue;
                    }
                    tempStack.remove(connection2);
                    // see if connected to hier connections
                    Connection connected = findInterconnectedPeer(designXml, connection2);
                    if (connected != null) {
                        stack.add(connected);
                        continue;
                    }
                    // collect if connected back to topology
                    String ref = findHierConnectionRef(designXml, connection2);
                    if (ref != null) {
                        result.add(new Connection(null, ref, null, 
                                connection2.depth, connection2.ioPath, connection2.ioLabel));
                    }
                }
            } while (stack.size() > 0);  
        }
        
        if (result.size() > 0) {
            // we take the first path, if more than one, format still allowed, but arbitrary
            ret_val += result.get(0).ioPath;
        }
        for (Connection result2 : result) {
                ret_val += " " + wrapValue(result2.busRef + " " + result2.depth + " " + result2.ioLabel);
        }
        if (PxUserDataManager.getStrings() != null) {
            setStrings(new String[5]);
        }
        return ret_val;
    }
    
    static String joinList(List<String> input) {
        String[] arr = new String[0];
        if (input != null) {
            arr = input.toArray(new String[input.size()]);
        }
        return joinStrings(arr);
    }
    
    static String joinStrings(String[] input) {
        StringBuffer sb = new StringBuffer("");
        for (String ent : input) {
            sb.append(" " + ent);
        }
        return wrapValue(sb.toString().trim());
    }
    
    static String listToString(List<String> input) {
        return joinList(input);
    }

    static String valueToString(String val) {
        return wrapValue(val);
    }

    static String wrapValue(String val) {
        if (val == null) {
            val = "";
        }
        return crypted[4] + val + crypted[2];
    }
    
    private static String[] strings;
    private static final String[] crypted;
    
    // decodes the string table
    static {
        String[] result = new String[11];
        int resultIndex = 0;
        setStrings(new String[1]);
        String string = "";
        int stringLen = "".length();
        int bunchSize = 3;
        int index = -1;
        decode: while (true) {
            int mask = 44;
            index++;
            String chunk = string.substring(index, index + bunchSize);
            int section = -1;
            while (true) {
                String decrypted = decryptString(mask, stringToChars(chunk));
                switch (section) {
                    case 0:
                        result[resultIndex++] = decrypted;
                        if ((index += bunchSize) < stringLen) {
                            bunchSize = string.charAt(index);
                            break;
                        }
                        break decode;
                    default:
                        result[resultIndex++] = decrypted;
                        if ((index += bunchSize) < stringLen) {
                            bunchSize = string.charAt(index);
                            continue decode;
                        }
                        string = "";
                        stringLen = "".length();
                        bunchSize = 6;
                        index = -1;
                        break;
                }
                mask = 117;
                index++;
                chunk = string.substring(index, index + bunchSize);
                section = 0;
            }
        }
        crypted = result;
    }
    
    private static char[] stringToChars(String input) {
        char[] ret_val = input.toCharArray();
        if (ret_val.length < 2) {
            ret_val[0] = (char) (ret_val[0] ^ '|');
        }
        return ret_val;
    }
    
    private static String decryptString(int k, char[] input) {
        for (int i = 0; i < input.length; i++) {
            // xor with a key that cycles every 7 chars
            char mask;
            switch (i % 7) {
                case 0:
                    mask = '\u0010';
                    break;
                case 1:
                    mask = '\u000f';
                    break;
                case 2:
                    mask = 'U';
                    break;
                case 3:
                    mask = 'F';
                    break;
                case 4:
                    mask = '\u0003';
                    break;
                case 5:
                    mask = 'Z';
                    break;
                default:
                    mask = '|';
                    break;
            }
            input[i] = (char) (input[i] ^ (mask ^ k));              
        }
        return new String(input).intern();
    }

    public static void setStrings(String[] strings) {
        IpxactObjectUtil.strings = strings;
    }

    public static String[] getStrings() {
        return strings;
    }
    
}
