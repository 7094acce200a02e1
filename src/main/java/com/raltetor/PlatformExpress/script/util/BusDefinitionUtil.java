package com.raltetor.PlatformExpress.script.util;

import com.raltetor.px.xml.access.abstraction.PxAbstractionDefinitionXml;
import com.raltetor.px.xml.access.abstraction.PxAbstractionPortXml;
import com.raltetor.px.xml.access.abstraction.PxAbstractionTransactionalXml;
import com.raltetor.px.xml.access.abstraction.PxAbstractionWireXml;
import com.raltetor.px.xml.access.abstraction.PxServiceTypeXml;
import com.raltetor.px.xml.access.abstraction.PxTransactionalPortOnSystemXml;
import com.raltetor.px.xml.access.abstraction.PxTransactionalPortXml;
import com.raltetor.px.xml.access.abstraction.PxTransactionalQualifierXml;
import com.raltetor.px.xml.access.abstraction.PxTypeNameXml;
import com.raltetor.px.xml.access.abstraction.PxWirePortOnSystemXml;
import com.raltetor.px.xml.access.abstraction.PxWirePortXml;
import com.raltetor.px.xml.access.abstraction.PxWireQualifierXml;
import com.raltetor.px.xml.access.component.model.PxPortXml;
import com.raltetor.px.xml.access.component.model.PxWireXml;

import java.util.ArrayList;
import java.util.List;

public class BusDefinitionUtil {
  
  private BusDefinitionUtil() { }
  
  /**
   * Returns the port data of the abstraction definition at the given path.
   * @param abstractionDef path of the abstraction definition
   * @return the encoded list of port data, or null if no abstraction definition is found
   */
  public static String getPorts(String abstractionDef) {
    PxAbstractionDefinitionXml absDef = IpxactObjectUtil.getAbstractionDefinitionXmlFromPath(abstractionDef);
    if (absDef == null) {
      return null;
    }

    List<String> abstractionPorts = new ArrayList<String>();
    for (PxAbstractionPortXml absPort : absDef.getPorts()) {
      abstractionPorts.add(describePort(absPort));
    }

    return IpxactObjectUtil.listToString(abstractionPorts);
  }

  private static String describePort(PxAbstractionPortXml absPort) {
    List<String> absPortData = new ArrayList<String>();
    
    absPortData.add(absPort.getLogicalName());
    absPortData.add(absPort.getPortStyleType().toString());
    if (absPort.getPortStyleType().equals(PxPortXml.PortStyle.wire)) {
      PxAbstractionWireXml wire = (PxAbstractionWireXml) absPort.getPortStyle();
      PxWireQualifierXml qualifier = wire.getQualifier();
      if (qualifier != null) {
        boolean addr = qualifier.isAddress();
        boolean data = qualifier.isData();
        boolean clk = qualifier.isClock();
        boolean rst = qualifier.isReset();
        absPortData.add(qualifierFlags(addr, data, clk, rst));
      } else {
        absPortData.add(qualifierFlags(false, false, false, false));
      }
      absPortData.add(describeWirePortsOnSystem( wire.getOnSystem() ) );
      absPortData.add(describeWirePort(wire.getOnMaster(), null));
      absPortData.add(describeWirePort(wire.getOnSlave(), null));
    } else {
      PxAbstractionTransactionalXml trans = (PxAbstractionTransactionalXml) absPort.getPortStyle();
      PxTransactionalQualifierXml qualifier = trans.getQualifier();
      if (qualifier != null) {
        boolean addr = qualifier.isAddress();
        boolean data = qualifier.isData();
        absPortData.add(qualifierFlags(addr, data, false, false));
      } else {
        absPortData.add(qualifierFlags(false, false, false, false));
      }
      absPortData.add(describeTransactionalPortsOnSystem( trans.getOnSystem() ) );
      absPortData.add(describeTransactionalPort(trans.getOnMaster(), null));
      absPortData.add(describeTransactionalPort(trans.getOnSlave(), null));
    }
    return IpxactObjectUtil.listToString(absPortData);
  }
  
  private static final String[] stringTable = decodeStrings();

  private static String qualifierFlags(boolean addr, boolean data, boolean clk, boolean rst) {
    List<String> flags = new ArrayList<String>();
    if (addr) {
      flags.add(stringTable[4]);
    }
    if (data) {
      flags.add(stringTable[1]);
    }
    if (clk) {
      flags.add(stringTable[3]);
    }
    if (rst) {
      flags.add(stringTable[2]);
    }
    return IpxactObjectUtil.listToString(flags);
  }
  
  private static String describeWirePort(PxWirePortXml port, String group) {
    List<String> data = new ArrayList<String>();
    PxTransactionalPortXml.Presence presence;
    PxWireXml.Direction direction;
    int width;
    if (port != null) {
      if (group != null) {
        data.add(group);
      }
      presence = port.getPresence();
      width = port.getWidth();
      direction = port.getDirection();
      data.add(IpxactObjectUtil.valueToString(presence != null ? presence.toString() : null));
      data.add(IpxactObjectUtil.valueToString(width > 0 ? Integer.toString(width) : null));
      data.add(IpxactObjectUtil.valueToString(direction != null ? direction.toString() : null));
    }
    return IpxactObjectUtil.listToString(data);
  }
  
  private static String describeWirePortsOnSystem(PxWirePortOnSystemXml [] ports) {
    List<String> data = new ArrayList<String>();
    for ( PxWirePortOnSystemXml port : ports ) {
      data.add( describeWirePort(port, port.getGroup()) );
    }
    return IpxactObjectUtil.listToString(data);
  }

  private static String describeTransactionalPort(PxTransactionalPortXml port, String group) {
    PxTransactionalPortXml.Presence presence;
    List<String> data = new ArrayList<String>();
    if (port != null) {
      if (group != null) {
        data.add(group);
      }
      presence = port.getPresence();
      data.add(IpxactObjectUtil.valueToString(presence != null ? presence.toString() : null));
      data.add(describeServiceType(port.getService()));
    }
    return IpxactObjectUtil.listToString(data);
  }
  
  private static String describeTransactionalPortsOnSystem(PxTransactionalPortOnSystemXml [] ports) {
    List<String> data = new ArrayList<String>();
    for ( PxTransactionalPortOnSystemXml port : ports ) {
      data.add( describeTransactionalPort(port, port.getGroup()) );
    }
    return IpxactObjectUtil.listToString(data);
  }

  private static String describeServiceType(PxServiceTypeXml service) {
    List<String> data = new ArrayList<String>();
    data.add(service.getInitiative().toString());
    PxTypeNameXml [] names = service.getTypeNames();
    List<String> typeList = new ArrayList<String>();
    for (PxTypeNameXml tname : names) {
      typeList.add(IpxactObjectUtil.valueToString((tname.getValue() +
                                              (tname.isImplicit() ? stringTable[0] 
                                              : ""))));
    }
    data.add(IpxactObjectUtil.listToString(typeList));
    return IpxactObjectUtil.listToString(data);
  }

  /* Decodes the string table; the encoded data comes in two parts with different keys. */
  private static String[] decodeStrings() {
    String[] decoded = new String[5];
    int count = 0;
    String encoded = "";
    int encodedLength = encoded.length();
    int pos = -1;
    char segmentLength = '\u000B';
    int key = 36;
    boolean secondPart = false;

    while (true) {
      pos++;
      char[] chars = encoded.substring(pos, pos + segmentLength).toCharArray();
      if (chars.length < 2) {
        chars[0] = (char)(chars[0] ^ 0x6);
      }

      for (int index = 0; index < chars.length; index++) {
        int mask;
        switch (index % 7) {
        case 0:
          mask = 3;
          break;
        case 1:
          mask = 124;
          break;
        case 2:
          mask = 76;
          break;
        case 3:
          mask = 3;
          break;
        case 4:
          mask = 45;
          break;
        case 5:
          mask = 102;
          break;
        default:
          mask = 6;
        }
        chars[index] = (char)(chars[index] ^ (key ^ mask));
      }
      decoded[(count++)] = new String(chars).intern();
      pos += segmentLength;
      if (pos < encodedLength) {
        segmentLength = encoded.charAt(pos);
        continue;
      }
      if (secondPart) {
        break;
      }
      secondPart = true;
      encoded = "";
      encodedLength = encoded.length();
      segmentLength = '\u0007';
      pos = -1;
      key = 22;
    }

    return decoded;
  }
  

}
