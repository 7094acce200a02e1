/*
 * Reads an IP-XACT component file, finds a bus interface by name and flattens its data into nested
 * strings with IpxactObjectUtil.listToString, so scripts can consume it as text. getPortMaps and
 * getBusInterface both go through findBusInterface, then describePortMaps or describeBusInterface.
 * getPortWidth and getParameterValue work on an already loaded bus interface. stringTable is
 * filled once at class load and supplies the attribute name and the log prefix.
 */
package com.raltetor.PlatformExpress.script.util;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.px.xml.access.PxSpiritObjectFactory;
import com.raltetor.px.xml.access.common.PxAttributeXml;
import com.raltetor.px.xml.access.common.PxNameValueXml;
import com.raltetor.px.xml.access.component.PxComponentXml;
import com.raltetor.px.xml.access.component.busifc.PxBusInterfaceRoleXml;
import com.raltetor.px.xml.access.component.busifc.PxBusInterfaceXml;
import com.raltetor.px.xml.access.component.busifc.PxPortMapXml;
import com.raltetor.px.xml.access.component.common.PxVectorXml;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.util.ArrayList;
import java.util.List;

public class BusInterfaceUtil {
  /**
   * Holds two strings: index 0 is the attribute name looked up in describeBusInterface, and index
   * 1 is the error-log prefix in findBusInterface.
   */
  private static final String[] stringTable = decodeStrings();

  
  private BusInterfaceUtil() { }
  
  /**
   * The first argument is opened and parsed as a component file, exactly as in getBusInterface;
   * the result is null when the file or the bus interface is not found.
   */
  public static String getPortMaps(String abstractionDef, String busifcname) {
    String retval = null;
    
    PxBusInterfaceXml bus = findBusInterface(abstractionDef, busifcname);
    
    if (bus != null) {
      retval = describePortMaps(bus);
    }
    
    return retval;
  }

  public static String getBusInterface(String componentFile, String busInfName) {
    String retval = null;
    
    PxBusInterfaceXml bus = findBusInterface(componentFile, busInfName);
    if (bus != null) {
      retval = describeBusInterface(bus);
    }
    
    return retval;
  }
  
  /**
   * Parses the whole file on every call and returns the first bus interface whose name matches
   * exactly. Returns null if the file is missing, which is logged, or if no name matches. Parse
   * errors other than FileNotFoundException propagate to the caller.
   */
  private static PxBusInterfaceXml findBusInterface(String componentFile, String busInfName) {
    PxBusInterfaceXml result = null;
    
    FileInputStream fis = null;
    PxComponentXml comp = null;
    try {
      fis = new FileInputStream(componentFile);
      comp = (PxComponentXml) PxSpiritObjectFactory.readSpiritObject(fis, null);
      
      for (PxBusInterfaceXml bus : comp.getBusInterfaces()) {
        if (bus.getName().equals(busInfName)) {
          result = bus;
          break;
        }
      }
    } catch (FileNotFoundException e) {
      PxLog.error(null, stringTable[1] + e.getMessage());
    }
    return result;
  }
  
  /**
   * Element order is fixed: name, role, abstraction VLNV list, bus type VLNV list, parameter list,
   * then the attribute flag. Readers of the string depend on this order.
   */
  static String describeBusInterface(PxBusInterfaceXml bus) {

    List<String> sc = new ArrayList<String>();
    
    String name = bus.getName();
    PxBusInterfaceRoleXml mode = bus.getBusInterfaceMode();
    VLNVT absDef = bus.getAbstractionType();
    VLNVT busTypeImportRef = bus.getBusType();
    
    sc.add(name);
    
    sc.add(mode.getRole().toString());
    
    sc.add( IpxactObjectUtil.getVlnvList(absDef) );
    sc.add( IpxactObjectUtil.getVlnvList(busTypeImportRef) );
    List <String> namevals = new ArrayList<String>();
    for (PxNameValueXml nval : bus.getParameters() ) {
      namevals.add(IpxactObjectUtil.nameValueToString(nval));
    }
    sc.add(IpxactObjectUtil.listToString(namevals));
    // boolean attribute of the bus interface, false if it is absent
    Boolean v = false;
    for (PxAttributeXml att : bus.getAttributes() ) {
      if (att.getName().equals(stringTable[0])) {
        v = Boolean.valueOf(att.getValue());
        break;
      }
    }
    sc.add(IpxactObjectUtil.valueToString(v.toString()));
    
    return IpxactObjectUtil.listToString(sc);
  }
  
  private static String describePortMaps(PxBusInterfaceXml bus) {
    List<String> pms = new ArrayList<String>();
    
    // Each port map becomes logical name, logical vector, physical name and physical vector, in
    // that order.
    for (PxPortMapXml pm : bus.getPortMaps()) {
      List<String> pmdata = new ArrayList<String>();
      
      pmdata.add(pm.getLogicalPortName());
      pmdata.add( IpxactObjectUtil.vectorToString(pm.getLogicalVector()));
      pmdata.add(pm.getPhysicalPortName());
      pmdata.add( IpxactObjectUtil.vectorToString(pm.getPhysicalVector()));
      
      pms.add( IpxactObjectUtil.listToString(pmdata));
    }
    return IpxactObjectUtil.listToString(pms);
  }

  /**
   * Returns null if portname is null or no port map has that logical name, and an empty string if
   * the map has no logical vector. bus must not be null.
   */
  public static String getPortWidth(PxBusInterfaceXml bus, String portname) {
    String result = null;
    
    if (portname == null) {
      return result;
    }
    
    for (PxPortMapXml pm : bus.getPortMaps()) {
      if (pm.getLogicalPortName().equals(portname)) {
        PxVectorXml vec = pm.getLogicalVector();
        if ( vec == null ) {
          result = "";
          break;
        }
        int left = vec.getLeft().getIntValue();
        int right = vec.getRight().getIntValue();
        // The width counts both ends of the range, whichever end is larger. For example, left 7
        // and right 0 give 7 - 0 + 1 = 8, and left 0 and right 3 give 4.
        if (left > right) {
          result = Integer.toString(left - right+1);
        } else { 
          result = Integer.toString(right - left+1);
        }
        break;
      }
    }
    return result;
  }

  
  /**
   * 
   * @param bus PxBusInterfaceXml that has the parameter
   * @param parm String name of the parameter
   * @return String value of the parameter 
   */
  public static String getParameterValue(PxBusInterfaceXml bus, String parm) {
    String result = null;
    if (bus == null) { 
      return result;
    }

    PxNameValueXml[] vals = bus.getParameters();

    if (vals == null) {
      return result; 
    }

    // The first parameter whose name equals parm wins. parm must not be null, since equals is
    // called on it.
    for (PxNameValueXml nv : vals) {
      if (parm.equals(nv.getName())) {
        result = nv.getValue().getDefaultString();
        break;
      }
    }
    return result;
  }
  
  /* Decodes the string table used by this class. */
  private static String[] decodeStrings() {
    String[] decoded = new String[2];
    int count = 0;
    String encoded = "";
    int encodedLength = encoded.length();
    int pos = -1;
    char segmentLength = '\n';
    int key = 55;

    while (true) {
      pos++;
      char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
      if (chars.length < 2) {
        chars[0] = (char)(chars[0] ^ 0x17);
      }

      for (int index = 0; index < chars.length; index++) {
        int mask;
        switch (index % 7) {
        case 0:
          mask = 118;
          break;
        case 1:
          mask = 14;
          break;
        case 2:
          mask = 64;
          break;
        case 3:
          mask = 72;
          break;
        case 4:
          mask = 38;
          break;
        case 5:
          mask = 83;
          break;
        default:
          mask = 23;
        }
        chars[index] = (char)(chars[index] ^ (key ^ mask));
      }

      decoded[(count++)] = new String(chars).intern();
      pos += segmentLength;
      if (pos >= encodedLength) {
        break;
      }
      segmentLength = encoded.charAt(pos);
    }

    return decoded;
  }
}
