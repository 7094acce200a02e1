package com.raltetor.px.hdl;

import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.common.xmldata.XmlEditElementNS;
import com.raltetor.PlatformExpress.common.xmldata.XmlElementNS;
import com.raltetor.PlatformExpress.common.xmldata.support.XmlFactory;
import com.raltetor.PlatformExpress.design.PxDesign;
import com.raltetor.PlatformExpress.xml.PxElement;
import com.raltetor.PlatformExpressImpl.design.PxDesignII;
import com.raltetor.PlatformExpressImpl.designData.xml.spirit.PxSpiritUtils;
import com.raltetor.PlatformExpressImpl.xml.PxDataWrapperFactoryImpl;
import com.raltetor.px.common.utility.StringUtility;
import com.raltetor.px.design.PxProperty;

import org.w3c.dom.Element;

/**
 *  SingleShotDriver - Class to represent a vhdl driver description of a
 *  signal transistion.  The driver consists one delay value
 *  and and the final value and its follwing delay period which is used to
 *  describe the signals transistion after this delay period when the vhdl is
 *  simulated.
 */

public class SingleShotDriver extends Driver implements TimeUnits {

  // Class members
  public static String SINGLE_SHOT_TAG = null;
  private static String delayTag = null;
  private static String valueTag = null;
  private static String durationTag = null;

  /** Decoded string table used instead of hard coded strings. */
  private static final String[] lookupStrings;


  /** Constructor.
   *
   *  @param name - name of the driver.
   *  @param design - design.
   */
  SingleShotDriver(String name, PxDesign design) {
    super(name, 2, design);
  }


  /** Creates a driver property to contain this driver information
   *  under UDP data for a design.
   *
   *  @param design - design.
   *
   *  @return Driver property element.
   */
  @Override
  protected PxElement createProperty(PxDesign design) {
    PxElement element = ((PxDataWrapperFactoryImpl)PxDataWrapperFactoryImpl.getInternal())
      .newWrapper(((PxDesignII)design).getDesignSettingsProperty().getElement());

    element = element.getElement(tag+lookupStrings[23]);
    if(element == null || element.getElement("") == null) {
      return null;
    }
    element = element.getElement(tag+lookupStrings[0]);

    return element;
  }


  /** Constructor.
   *
   *  @param element - element to construct driver from.
   *  @param design - design.
   */
  SingleShotDriver(XmlElementNS element, PxDesign design) {
    this(element.getAttribute(lookupStrings[27], lookupStrings[32]),
      design);

    initFromDesign(element, design);
  }


  /** Intializes a driver from an element, falling back to the design.
   *
   *  @param element - element to read the values from.
   *  @param design - design.
   */
  @Override
  protected void initFromDesign(XmlElementNS element, PxDesign design) {
    String[] values = new String[3];
    String[] duration = new String[3];
    getValuesFromProperty(element, values, duration);

    // Make sure there is something to process - could be empty
    if(!StringUtility.isValidString(duration[0])) {
      initFromElement(createProperty(design));
    } else {
      // Now set the state values
      initStates(this, values, duration);
    }
  }


  /** Appends driver properties to the element passed in.
   *
   *  @param element - parent element to add child to.
   *  @param namespace - namespace value stored on the driver element.
   *
   *  @return The added driver element.
   */
  @Override
  public PxElement appendProperty(PxElement element, String namespace) {

    PxLog.debug(this, lookupStrings[1]+getName());

    String lookup = PxSpiritUtils.getRecognizedPrefix(element);
    PxElement elem = element.addChild(lookup+DRIVER_TAG);
    elem.setAttribute(lookup+lookupStrings[29], SINGLE_SHOT_TAG);
    elem.setAttribute(lookup+lookupStrings[16], getDriverName());
    elem.setAttribute(lookup+lookupStrings[8], lookupStrings[6]);
    elem.setAttribute(lookup+lookupStrings[9], namespace);

    SignalState[] states = getStates();
    String[] values = new String[states.length];
    String[] duration = new String[states.length];
    for(int i = 0; i < states.length; i++) {
      values[i] = (states[i].getValue() == null) ? "" :
          states[i].getValue();
      duration[i] = (states[i].getDuration() == null) ? "" :
          states[i].getDuration();
    }

    setPropertyFromValues(elem, values, duration);

    return elem;
  }

  /** Appends driver properties to the element passed in.
   *
   *  @param element - parent element to add child to.
   *  @param namespace - namespace value stored on the driver element.
   */
  @Override
  public void appendProperty(XmlEditElementNS element, String namespace) {
    XmlEditElementNS addEle = element.addChild(DRIVER_TAG,
      element.getNamespaceURL(), element.getPrefix());
    addEle.setAttribute(lookupStrings[26], element.getNamespaceURL(),
      element.getPrefix(), SINGLE_SHOT_TAG);
    addEle.setAttribute(lookupStrings[27], element.getNamespaceURL(),
      element.getPrefix(), getDriverName());
    addEle.setAttribute(lookupStrings[30], element.getNamespaceURL(),
      element.getPrefix(), lookupStrings[19]);

    addEle.setAttribute(lookupStrings[31], element.getNamespaceURL(),
      element.getPrefix(), namespace);

    SignalState[] states = getStates();
    String[] values = new String[states.length];
    String[] duration = new String[states.length];
    for(int i = 0; i < states.length; i++) {
      values[i] = (states[i].getValue() == null) ? "" :
          states[i].getValue();
      duration[i] = (states[i].getDuration() == null) ? "" :
          states[i].getDuration();
    }

    writeValues(addEle, values, duration);
  }


  /** Writes the values to the given element.
   *
   *  @param element - edit element.
   *  @param values - transition state values.
   *  @param duration - duration of the states.
   */
  private static void writeValues(XmlEditElementNS element, String[] values,
    String[] duration) {
    XmlEditElementNS child = getOrAddEditElement(element, delayTag);
    child.setValue(duration[0]);
    PxLog.debug(null, lookupStrings[21]+duration[0]+lookupStrings[15]);

    child = getOrAddEditElement(element, valueTag);
    child.setValue(values[1]);
    PxLog.debug(null, lookupStrings[3]+values[1]+lookupStrings[20]);

    child = getOrAddEditElement(element, durationTag);
    child.setValue(duration[1]);
    PxLog.debug(null, lookupStrings[24]+duration[1]+lookupStrings[20]);
  }


  /** Accessor method to get the root tag name of this object's property.
   *
   *  @return Tag name.
   */
  @Override
  public String getPropertyName() {
    return lookupStrings[33];
  }


  /** Sets the fields in driver from its property element.
   *
   *  @param property - property to get fields from.
   *  @param driver - single shot driver to set.
   */
  public static void setDriverFromProperty(PxProperty property,
    SingleShotDriver driver) {
    String[] values = new String[3];
    String[] duration = new String[3];
    getValuesFromProperty(property, values, duration);

    // Make sure that it is a valid driver.
    if(!StringUtility.isValidString(duration[0])) {
      return;
    }

    initStates(driver, values, duration);
  }


  /** Sets the property based on the values of drivers.
   *
   *  @param property - Property to set the value of driver.
   *  @param driver - driver to get the values from.
   */
  public static void setPropertyFromValues(PxProperty property,
    SingleShotDriver driver) {
    if((driver == null) || (driver.getStates() == null) ||
      (driver.getStates().length < 3)) {
      return;
    }

    String[] values = new String[3];
    String[] duration = new String[3];
    SignalState[] states = driver.getStates();
    for(int i = 0; i < 3; i++) {
      values[i] = states[i].getValue();
      duration[i] = states[i].getDuration();
    }

    setPropertyFromValues(property, values, duration);
  }


  /**
   *  Sets the single shot properties based on the values.
   */
  public static void setPropertyFromValues(PxProperty property,
    String[] values, String[] duration) {
    setPropertyFromValues(((PxDataWrapperFactoryImpl)
      PxDataWrapperFactoryImpl.getInternal()).newWrapper(property.getElement()),
      values, duration);
  }


  /**
   *  Sets the single shot properties based on the values.  The element passed
   *  in could be an PxDataWrapper.
   */
  public static void setPropertyFromValues(PxElement docwrapper,
    String[] values, String[] duration) {
    PxElement element = null;

    String lookup = PxSpiritUtils.getRecognizedPrefix(docwrapper);

    element = getOrAddElement(docwrapper, lookup+SingleShotDriver.delayTag);
    element.setValue(duration[0]);
    PxLog.debug(null, lookupStrings[22]+duration[0]+
      lookupStrings[20]);

    element = getOrAddElement(docwrapper, lookup+SingleShotDriver.valueTag);
    element.setValue(values[1]);
    PxLog.debug(null, lookupStrings[25]+values[1]+
      lookupStrings[20]);

    element = getOrAddElement(docwrapper,lookup+SingleShotDriver.durationTag);
    element.setValue(duration[1]);
    PxLog.debug(null, lookupStrings[34]+duration[1]+
      lookupStrings[20]);
  }


  /**
   *  Sets the results of a property into an array of values
   *  and and array of durations.
   */
  public static void getValuesFromProperty(PxProperty property,
    String[] values, String[] duration) {
    getValuesFromProperty(XmlFactory.newDomReferenceNS(property.getElement()),
      values, duration);
  }


  /**
   *  Sets the results of a property into an array of values
   *  and and array of durations.
   */
  public static void getValuesFromProperty(XmlElementNS shot,
    String[] values, String[] duration) {
    if((shot != null) && (shot.getChildElements() != null) &&
      (shot.getChildElements().length >= 1)) {
      XmlElementNS element = shot.getChildElement(SingleShotDriver.valueTag,
        lookupStrings[13]);
      String value = element.getValue();

      element = shot.getChildElement(SingleShotDriver.delayTag, lookupStrings[32]);
      String delay = element.getValue();

      element = shot.getChildElement(SingleShotDriver.durationTag, lookupStrings[32]);
      String duration2 = element.getValue();

      splitValues(value, delay, duration2, values, duration);
    }
  }


  /**
   *  Method to break up values into the correct values and duration.
   */
  private static void splitValues(String value, String delay,
    String duration, String[] values, String[] duration2) {

    String simpleObject = (value.equals("")) ? "" : "";

    values[0] = simpleObject;
    values[1] = value;
    values[2] = simpleObject;

    duration2[0] = delay;
    duration2[1] = duration;
    duration2[2] = lookupStrings[11];
  }


  /**
   *  Gets the VHDL sentance that represents the driver.
   *
   *  @param name - Name of the signal that the driver is attached to.
   *
   *  @return String VHDL string.
   */
  @Override
  public String getVHDLString(String name) {
    String signalName = name;
    String timeUnits = TimeUnits.timeUnits[2];

    SignalState[] states = getStates();
    StringBuffer buffer = new StringBuffer();
    buffer.append(StringUtility.indent(1)+signalName+lookupStrings[28]);

    double count = 0.0;
    for(int i = 0; i < states.length; i++) {

      buffer.append(""+states[i].getValue()+lookupStrings[2]);
      buffer.append(lookupStrings[5]+count+" "+ timeUnits);

      buffer.append((i == (states.length-1)) ? "" :
        lookupStrings[10]);

      try {
        count += Double.parseDouble(states[i].getDuration());
      }
      catch(NumberFormatException e) {
        PxLog.error(this,lookupStrings[4]+states[i].getDuration() +
          lookupStrings[14]+getName());
      }
    }

    buffer.append(StringUtility.newline);

    return buffer.toString();
  }


  /** Sets the driver to the defined property.
  *
  *  @param docwrapper - property element to set.
  */
  @Override
  public void setProperty(PxElement docwrapper) {
    SingleShotDriver.setPropertyFromValues(new PxProperty((Element)docwrapper.
      getDataNode()), this);
  }


  /**
   * Sets the values of a PxElement
   */
  @Override
  public void setProperty(PxElement docwrapper, String[] values, String[] duration){
    SingleShotDriver.setPropertyFromValues(docwrapper, values, duration);
  }

  /** Sets the driver and the states from a property.
  *
  *  @param docwrapper - property element to read.
  */
  @Override
  public void setDriver(PxElement docwrapper) {
    SingleShotDriver.setDriverFromProperty(new PxProperty((Element)
      docwrapper.getDataNode()), this);
  }


  /**
   * Sets the values of the driver manually.
   *
   * @param first_value - delay before the transition.
   * @param first_duration - duration of the transition value.
   * @param second_value - value of the transition.
   * @param second_duration - not used.
   */
  @Override
  public void setDriver(double first_value,
    double first_duration, String second_value,
    double second_duration) {
      // Now set the state values
      String[] values = new String[3];
      String[] duration = new String[3];
      splitValues(second_value, Double.toString(first_value),
        Double.toString(first_duration),
        values, duration);
      initStates(this, values, duration);
  }


  // Static initializer: decodes the string table, then sets the tag names
  static {
    String[] strings = new String[35];
    int count = 0;
    String data = "";
    int key = 84;
    int chunkLength = 16;
    int position = 0;
    while (true) {
      strings[count++] = decodeChunk(key,
        prepareChunk(data.substring(position, position + chunkLength)));
      position += chunkLength;
      if (position < data.length()) {
        // Each following chunk is prefixed by its length
        chunkLength = data.charAt(position);
        position++;
      } else if (key == 84) {
        // Continue with the second block
        data = "";
        key = 125;
        chunkLength = 16;
        position = 0;
      } else {
        break;
      }
    }
    lookupStrings = strings;

    SINGLE_SHOT_TAG               = lookupStrings[7];
    delayTag                      = lookupStrings[17];
    valueTag                      = lookupStrings[12];
    durationTag                   = lookupStrings[18];
  }


  /** Returns the characters of a chunk, flipping a single-character chunk. */
  private static char[] prepareChunk(String chunk) {
    char[] chars = chunk.toCharArray();
    if (chars.length < 2) {
      chars[0] ^= 7;
    }
    return chars;
  }


  /** Decodes the characters of a chunk with the given key. */
  private static String decodeChunk(int key, char[] chars) {
    for (int i = 0; i < chars.length; i++) {
      int mask;
      switch (i % 7) {
        case 0: mask = 35; break;
        case 1: mask = 117; break;
        case 2: mask = 70; break;
        case 3: mask = 11; break;
        case 4: mask = 17; break;
        case 5: mask = 123; break;
        default: mask = 7; break;
      }
      chars[i] = (char)(chars[i] ^ (key ^ mask));
    }

    return new String(chars).intern();
  }

}
