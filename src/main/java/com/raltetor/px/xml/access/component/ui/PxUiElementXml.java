package com.raltetor.px.xml.access.component.ui;

public interface PxUiElementXml extends PxUiContainerElementXml {
  /**
   * Defines the form and look of the GUI element as one of seven possible values.
   */
  public enum ElementType {
    /**
     * Names are capitalised, unlike the other UI enums, and must match the XML values exactly.
     */
    Text,
    Icon,
    Prop,
    PropText,
    PropEntry,
    PropChoices,
    Empty
  }

  /**
   * Defines how an element, if needed, will be used to fill free space if
   * the container is larger than needed.
   */
  public enum FillMode {
    /**
     * Corresponds to the GridBagConstraints fill constants NONE, HORIZONTAL, VERTICAL and BOTH.
     */
    none,
    horizontal,
    vertical,
    both
  }

  /**
   * Defines the anchoring position within the element's grid, if additional
   * space is available. The anchor fields in the element XML instructions work
   * in the same fashion as the anchors for the GridBagConstraints instance.
   */
  public enum Anchor {
    /**
     * Names follow the GridBagConstraints anchor names in lower case and must be mapped to the AWT
     * constants by callers.
     */
    center,
    north,
    northeast,
    east,
    southeast,
    south,
    southwest,
    west,
    northwest
  }

  /**
   * Return the type of the GUI element, as defined in ElementType.
   *
   * @return The type as an enum value.
   */
  public ElementType getElementType();

  /**
   * Return the anchor necessary for the GUI element.
   *
   * @return The anchor as an enum value.
   */
  public Anchor getAnchor();

  /**
   * Return the fill mode necessary for the GUI element.
   *
   * @return The fill mode as an enum value.
   */
  public FillMode getFill();

  /**
   * Return the gridheight for the GUI element.
   *
   * @return The gridheight is an integer string.
   */
  public String getGridheight();

  /**
   * Return the gridwidth for the GUI element.
   *
   * @return The gridwidth is an integer string.
   */
  public String getGridwidth();

  /**
   * Return the internal padding for the GUI element as applied to the x-axis.
   *
   * @return The ipadx is an integer string.
   */
  public String getIpadx();

  /**
   * Return the internal padding for the GUI element as applied to the y-axis.
   *
   * @return The ipady is an integer string.
   */
  public String getIpady();

  /**
   * Return the external padding at the top for the GUI element.
   *
   * @return The top inset is an integer string.
   */
  public String getInsetTop();

  /**
   * Return the external padding at the left for the GUI element.
   *
   * @return The left inset is an integer string.
   */
  public String getInsetLeft();

  /**
   * Return the external padding at the right for the GUI element.
   *
   * @return The right inset is an integer string.
   */
  public String getInsetRight();

  /**
   * Return the external padding at the bottom for the GUI element.
   *
   * @return The bottom inset is an integer string.
   */
  public String getInsetBottom();

  /**
   * Return the weightx for the GUI component in relation to other containers
   * or elements.
   *
   * @return The weightx is an integer string.
   */
  public String getWeightx();

  /**
   * Return the weighty for the GUI component in relation to other containers
   * or elements.
   *
   * @return The weighty is an integer string.
   */
  public String getWeighty();
}
