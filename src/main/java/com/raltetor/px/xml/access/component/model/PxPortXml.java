package com.raltetor.px.xml.access.component.model;

import com.raltetor.px.xml.access.common.PxObjectXml;

public interface PxPortXml extends PxObjectXml {
  /**
   * Defines the accessability type of the port. This is only relevant for
   * transactional-type ports.
   */
  public enum PortAccessType {
    /**
     * These names are matched directly against XML text, so they stay lower case; renaming breaks
     * existing documents.
     */
    ref,
    ptr
  }

  /**
   * Defines the type of connection made by this port. Only 'wire' and
   * 'transactional' are supported. The two values are mutually exclusive,
   * i.e. either an interface (transactional) or a signal (wire) is described.
   */
  public enum PortStyle {
    /**
     * Lower-case names mirror the XML values; a port has exactly one of these styles.
     */
    wire,
    transactional
  }

  /**
   * Return the PxPortStyle XML element.
   *
   * @return PxPortStyle XML element.
   */
  public PxPortStyleXml getPortStyle();

  /**
   * Return the PortStyle for the port.
   *
   * @return The PortStyle value as an enum.
   */
  public PortStyle getStyle();

  /**
   * Return the PortAccessType for the port.
   *
   * @return The PortAccessType value as an enum.
   */
  public PortAccessType getPortAccessType();

  /**
   * Return the access handle of the port.
   *
   * @return The access handle as a string.
   */
  public String getPortAccessHandle();
}
