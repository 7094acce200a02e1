package com.raltetor.px.hdl;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.common.xmldata.XmlEditElement;
import com.raltetor.PlatformExpress.common.xmldata.XmlEditElementNS;
import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.PlatformExpress.common.xmldata.support.XmlFactory;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.design.PxDesignException;
import com.raltetor.PlatformExpress.design.PxLogicalPort;
import com.raltetor.PlatformExpress.design.PxPort;
import com.raltetor.PlatformExpress.design.driver.PxDriver;
import com.raltetor.PlatformExpress.design.rtl.RTLPort;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressImpl.design.PxAbstractPort;
import com.raltetor.PlatformExpressImpl.design.PxDesignImpl;
import com.raltetor.PlatformExpressImpl.design.PxDesignUtil;
import com.raltetor.PlatformExpressImpl.design.PxLogicalPinImpl;
import com.raltetor.PlatformExpressImpl.designData.xml.spirit.PxSpiritUtils;
import com.raltetor.PlatformExpressImpl.rtl.RTLLogicalPortImpl;
import com.raltetor.px.common.Assert;
import com.raltetor.px.common.utility.StringUtility;

import java.io.PrintStream;
import java.util.ArrayList;
import java.util.Iterator;

import org.w3c.dom.Element;

public class Driver implements PxDriverII
{
    protected static String tag;
    public static String DRIVER_TAG;
    public static final String PROPERTY_NAME;
    public static final String ROOT_TAG;
    private int startIndex = 0xFFFFFFFF;
    private int endIndex = 0xFFFFFFFF;
    private int numOfIterations = 0xFFFFFFFF;
    private int period = 0xFFFFFFFF;
    private String driverName;
    private ArrayList<SignalState> states = new ArrayList<SignalState>();
    private int type;
    private PxDesign design;
    private static boolean flag;

    Driver(String name, int type, PxDesign design) {
 final boolean temp = isFlagUnset();
 final SignalState[] signalStates = new SignalState[] {
   new SignalState(), new SignalState(), new SignalState()
 };
 this.driverName = name;
 this.type = type;
 this.design = design;
 // while the flag is cleared the type blocks fall through into each other
 switch (type) {
 case 1:
     this.appendState(signalStates[0]);
     this.appendState(signalStates[1]);
     this.appendState(signalStates[2]);
     this.addRepetition(1);
     if (!temp) {
  return;
     }
     break;
 case 2:
     break;
 case 3:
     this.appendState(signalStates[0]);
     this.states.get(0).setDuration(Driver.messages[6]);
     this.numOfIterations = 1;
     return;
 default:
     return;
 }
 this.appendState(signalStates[0]);
 this.appendState(signalStates[1]);
 this.appendState(signalStates[2]);
 this.states.get(2).setDuration(Driver.messages[14]);
 this.numOfIterations = 1;
 if (!temp) {
     return;
 }
 this.appendState(signalStates[0]);
 this.states.get(0).setDuration(Driver.messages[6]);
 this.numOfIterations = 1;
    }
    Driver(final XmlElementNS propertyElement) {
 if (propertyElement != null) {
     design = PxDesignUtil.getDesignObject(propertyElement).getDesignImpl();
 }
    }
    protected void initFromDesign(final XmlElementNS propertyElement, final PxDesign design) {
    }
    protected void initFromElement(final PxElement element) {
    }
    protected PxElement createProperty(PxDesign design) {
 return null;
    }
    public void addRepetition(final int startIndex, final int endIndex, final int numOfIterations) {
 this.startIndex = startIndex;
 this.endIndex = endIndex;
 this.numOfIterations = numOfIterations;
 this.period = endIndex + 1;
    }
    /**
     * Lets states repeat as a block between start and end index inclusive,
     * with the given number of iterations and period.
     */
    public void addRepetition(final int startIndex, final int endIndex, final int numOfIterations, final int period) {
 this.startIndex = startIndex;
 this.endIndex = endIndex;
 this.numOfIterations = numOfIterations;
 this.period = period;
    }
    public void addRepetition(final int startIndex) {
 this.startIndex = startIndex;
 this.endIndex = 0xFFFFFFFF;
 this.numOfIterations = 0xFFFFFFFF;
 this.period = 0xFFFFFFFF;
    }
    @Override
    public String getName() {
 String modelName = "";
 if (design != null) { 
     modelName = ""+((PxDesignImpl)design).getModelName()+"";
 }
 return modelName+this.driverName;
    }
    @Override
    public String getDriverName() {
 return driverName;
    }
    public SignalState[] getStates() {
 return states.toArray(new SignalState[states.size()]);
    }
    public void appendState(final SignalState ss) {
 states.add(ss);
    }
    @Override
    public int getType() {
 return type;
    }
    public int getStartIndex() {
 return startIndex;
    }
    public int getEndIndex() {
 return endIndex;
    }
    public int getNumOfIterations() {
 return numOfIterations;
    }
    public void setState(final int index, final String value, final String duration) {
 try {
     final SignalState ss = states.get(index);
     ss.setDuration(duration);
     ss.setValue(value);
 } catch (final Exception e) {
     PxLog.exception(this, e);
 }
    }
    public void setStates(final String[] values, final String[] durations) {
 final boolean temp = getFlag();
 try {
     states.clear();
     // while the flag is cleared the first pass skips the bound check
     for (int i = 0; (!temp && i == 0) || i < values.length; ++i) {
  appendState(new SignalState(values[i], durations[i]));
     }
 } catch (final Exception e) {
     PxLog.exception(this, e);
 }
    }
    public void setDriver(double inhWeak, double inhStrong, String expr, double uninitialized) {
 return;
    }
    public String getVHDLString(String indent) {
 return "";
    }
    public String getVerilogString(final String indent, final int width) throws PxDesignException {
 final StringBuffer stringBuffer = new StringBuffer();
 final boolean temp = isFlagUnset();
 final SignalState[] signalStates = getStates();
 final int iterations = getNumOfIterations();
 final String[] states = new String[signalStates.length];
 Assert.pxAssert(signalStates.length > 0, Driver.messages[3]+getName()+Driver.messages[30]);
 for (int i=0; (temp && i == 0) || i < signalStates.length; ++i) {
     final String val = signalStates[i].getValue();
     if (!StringUtility.isValidString(val)) {
  dump(System.err, 2);
  Assert.pxAssert(0, Driver.messages[12]+getName()+Driver.messages[19]+i);
     }
     if (StringUtility.isValidString(val)) {
  states[i] = indent+Driver.messages[5]+StringUtility.numToVerilog(val, width);
     }
 }
 if (states.length == 1 || getType() == 3) {
     stringBuffer.append(Driver.messages[29]+states[0]+""+StringUtility.newline);
     if (!temp) {
  return stringBuffer.toString();
     }
 }
 boolean iterationsHandled = false;
 if (iterations == 0xFFFFFFFF) {
     stringBuffer.append(Driver.messages[33]+StringUtility.newline);
     iterationsHandled = !temp;
 }
 if (!iterationsHandled && iterations == 1) {
     stringBuffer.append(Driver.messages[32]+StringUtility.newline);
     iterationsHandled = !temp;
 }
 if (!iterationsHandled) {
     if (iterations > 1) {
  throw PxDesignException.newException(iterations+Driver.messages[20]+getName()+Driver.messages[9]);
     }
     if (iterations != 0) {
  throw PxDesignException.newException(Driver.messages[34]+iterations+Driver.messages[1]+getName());
     }
 }
 {
     final String loopValue = Driver.messages[18];
     stringBuffer.append(loopValue+states[0]+""+StringUtility.newline);
     for (int i=0; (temp && i == 0) || i < states.length; ++i) {
  final String duration = signalStates[i].getDuration();
  if (!StringUtility.isValidString(duration)) {
      throw PxDesignException.newException(Driver.messages[7]+i+Driver.messages[11]+getName());
  }
  if (duration.equals(Driver.messages[6]) && !temp) {
      break;
  }
  stringBuffer.append(loopValue+""+signalStates[i].getDuration()+" ");
  if (i < states.length - 1) {
      stringBuffer.append(states[i+1]);
  }
  stringBuffer.append(""+StringUtility.newline);
     }
 }
 stringBuffer.append(Driver.messages[17]+StringUtility.newline);
 return stringBuffer.toString();
    }
    @Override
    public PxElement appendProperty(final PxElement parentEditElement, final String prefix) {
 return null;
    }
    @Override
    public void appendProperty(final XmlEditElementNS parentEditElement, final String prefix) {
 return;
    }
    @Override
    public void removeProperty(final PxElement parentElement) {
 final PxElement driverElement =
     parentElement.getChildElement(PxSpiritUtils.getRecognizedPrefix(parentElement)+DRIVER_TAG);
 if (driverElement != null) {
     driverElement.remove();
 }
    }
    @Override
    public void setProperty(final PxElement parentElement) {
 return;
    }
    @Override
    public void setProperty(final PxElement parentElement, final String[] values, final String[] durations) {
 return;
    }
    @Override
    public void setDriver(final PxElement driverPropertyElement) {
 return;
    }
    protected static PxElement getOrAddElement(final PxElement element, final String elementName) {
 PxElement result = element.getElement(elementName);
 if (result == null) {
     result = element.addChild(elementName);
 }
 return result;
    }
    protected static XmlEditElement getOrAddEditElement(final XmlEditElementNS parentEditElement, final String tag) {
 XmlEditElementNS result = parentEditElement.getChildEditElement(tag, parentEditElement.getNamespaceURL());
 if (result == null) {
     result = parentEditElement.addChild(tag, parentEditElement.getNamespaceURL(), parentEditElement.getPrefix());
 }
 return (XmlEditElement)result;
    }
    public String getPropertyName() {
 return Driver.DRIVER_TAG;
    }
    @Override
    public void dump(final PrintStream printStream, final int numTabs) {
 final String startIndent = StringUtility.indent(numTabs);
 final boolean temp = getFlag();
 final String indent = StringUtility.indent(numTabs+1);
 printStream.println(startIndent+Driver.messages[22]+getName());
 printStream.println(indent+Driver.messages[39]+((getType() == 0) ? Driver.messages[25] :
     (getType() == 1) ? Driver.messages[8] :
     (2 == getType()) ? Driver.messages[31] :
     (getType() == 3) ? Driver.messages[38] :
     Driver.messages[23]+getType()));
 printStream.println(indent+Driver.messages[27]+getNumOfIterations());
 final SignalState[] signalStatesA = getStates();
 for (int i=0; (!temp && i == 0) || i < signalStatesA.length; ++i) {
     printStream.println(indent+Driver.messages[26]+i+Driver.messages[0]
    +signalStatesA[i].getValue()+"\t"+signalStatesA[i].getDuration());
 }
    }
    public static Driver getDriver(final PxElement pxhdlDriverElement, final String signalName, final PxDesign design) {
 return getDriver(XmlFactory.newDomReferenceNS((Element)pxhdlDriverElement.getDataNode()), signalName, design);
    }
    public static Driver getDriver(final XmlElementNS propertyElement, final String signalName, final PxDesign design) {
 final boolean temp = isFlagUnset();
 if (propertyElement == null) {
     return null;
 }
 Driver driver;
 // while the flag is cleared each kind falls through to the next
 switch (Driver.getDriverKind(propertyElement)) {
 case 3:
     if (StringUtility.isValidNonWhiteString(signalName)) {
  driver = new FixedValueDriver(propertyElement, signalName, design);
  if (!temp) {
      return driver;
  }
     }
     driver = new FixedValueDriver(propertyElement, design);
     if (!temp) {
  return driver;
     }
 case 1:
     driver = new ClockDriver(propertyElement, design);
     if (!temp) {
  return driver;
     }
 case 2:
     driver = new SingleShotDriver(propertyElement, design);
     if (!temp) {
  return driver;
     }
 default:
     break;
 }
 driver = new Driver(propertyElement);
 return driver;
    }
    private static int getDriverKind(final XmlElementNS driverElement) {
 String driverType = driverElement.getAttribute(
            Driver.messages[28], Driver.messages[35]);
 if (StringUtility.isValidString(driverType)) {
     if (driverType.equals(FixedValueDriver.FIXED_VALUE_TAG)) {
  return 3;
     } else if (driverType.equals(ClockDriver.CLOCK_TAG)) {
  return 1;
     } else if (driverType.equals(SingleShotDriver.SINGLE_SHOT_TAG)) {
  return 2;
     }
 }
 if (driverElement.getName().equals(Driver.messages[4])) {
     return 1;
 } else if (driverElement.getName().equals(Driver.messages[13])) {
     return 2;
 } else if (driverElement.getChildElement(
         Driver.messages[21], Driver.messages[15]) != null) {
     return 3;
 } else {
     return 0;
 }
    }
    public static Driver getDriver(final String signalName, final int paramType, final PxLogicalPort port, final PxDesign design) {
 final boolean temp = isFlagUnset();
 Driver driver;
 // while the flag is cleared each type falls through to the next
 switch (paramType) {
 case 1:
     driver = new ClockDriver(signalName, design);
     if (!temp) {
  break;
     }
 case 3:
     driver = new FixedValueDriver(signalName, design);
     if (!temp) {
  break;
     }
 case 2:
     driver = new SingleShotDriver(signalName, design);
     if (!temp) {
  break;
     }
 default:
     driver = new Driver(signalName, paramType, design);
 }
 if (port != null) {
     final PxElement driverPropertyElement = findDriverProperty(port, driver, design);
     if (driverPropertyElement != null) {
  driver.initFromDesign(
         XmlFactory.newDomReferenceNS((Element)driverPropertyElement.getDataNode()), design);
     }
 }
 return driver;
    }
    public static PxElement getDriverProperty(final PxPort port) {
 return null;
    }
    private static PxElement findDriverProperty(final PxLogicalPort logicalPort, final Driver driver, final PxDesign design) {
 final boolean temp = isFlagUnset();
 if (PxLogicalPinImpl.isRTL(logicalPort)) {
     final ArrayList<PxPort> inputPorts = new ArrayList<PxPort>(((RTLLogicalPortImpl)logicalPort).getInputPorts());
     if (inputPorts != null && inputPorts.size() > 0) {
  final ArrayList<PxPort> result = new ArrayList<PxPort>();
  final Iterator<PxPort> it = inputPorts.iterator();
  for (boolean first = temp; first || it.hasNext(); first = false) {
      final RTLPort port = (RTLPort)it.next();
      final PxDriver portDriver = port.getDriver();
      if (portDriver != null && (driver == null || driver.getType() == portDriver.getType())) {
   result.add(port);
      }
  }
  if (result.size() > 0) {
      final PxPort port = result.get(0);
      if (result.size() > 1) {
   PxLog.warn(null, Driver.messages[37]+logicalPort.getName()+StringUtility.newline
        +Driver.messages[16]+port.getSignalName()+"");
      }
      return getDriverProperty(port);
  }
     }
 }
 return driver.createProperty(design);
    }
    public static PxDriver getDriver(final PxPort pxPort, final PxDesign design) {
 PxDriver result = null;
 final PxAbstractPort port = (PxAbstractPort)pxPort;
 Assert.pxAssert(port.getStaticData() != null);
 final PxElement driverPropertyElement = getDriverProperty(pxPort);
 if (driverPropertyElement != null) {
     result = Driver.getDriver(
     XmlFactory.newDomReferenceNS((Element)driverPropertyElement.getDataNode()), 
     port.getSignalName(), design);
 }
 return result;
    }
    static void initStates(final Driver driver, final String[] values, final String[] durations) {
 final boolean temp = getFlag();
 final SignalState[] states = driver.getStates();
 for (int i=0; (!temp && i == 0) || i < values.length; ++i) {
     states[i].setValue(values[i]);
     states[i].setDuration(durations[i]);
 }
    }
    public static void setFlag(boolean flag) {
        Driver.flag = flag;
    }

    public static boolean getFlag() {
        return flag;
    }
    public static boolean isFlagUnset() {
        return  !flag;
    }

    // messages
    private static final String[] messages;

    static {
        // decodes the message table: chunks of the first string use key 65,
        // chunks of the second string use key 62
        String[] res = new String[40];
        int c = 0;
        Driver.setFlag(true);
        String s = "";
        int h = s.length();
        char key = '\u0002';
        int i = -1;
        do {
            i++;
            String s1 = s.substring(i, i + key);
            res[c++] = mixString(65, toXorChars(s1));
            i += key;
            if (i < h) {
                key = s.charAt(i);
            }
        } while (i < h);
        s = "";
        h = s.length();
        key = '\u0005';
        i = -1;
        do {
            i++;
            String s1 = s.substring(i, i + key);
            res[c++] = mixString(62, toXorChars(s1));
            i += key;
            if (i < h) {
                key = s.charAt(i);
            }
        } while (i < h);
        messages = res;

  PROPERTY_NAME  = messages[24];
  ROOT_TAG  = messages[36];
  tag  = messages[10];
  DRIVER_TAG = messages[2];
    }

    private static char[] toXorChars(String s) {
        char[] buf = s.toCharArray();
        if (buf.length < 2) {
            buf[0] ^= 0x66;
        }
        return buf;
    }
    private static String mixString(int a, char[] buf) {
        char[] b = buf;

        int h = buf.length;
        for (int i=0; i < h; i++) {
            char c = buf[i];

            int d = 0;
            switch (i % 7) {
            case 0: d = 18; break;
            case 1: d = 114; break;
            case 2: d = 20; break;
            case 3: d = 75; break;
            case 4: d = 38; break;
            case 5: d = 90; break;
            default: d = 102;
            }
            c ^= d ^ a;

            b[i] = c;
        }
        return new String(b).intern();
    }
}
