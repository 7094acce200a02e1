package com.raltetor.px.xml.access.component.synth;

/**
 * It is used to define one of the three path specifier items defined in the
 * path element.
 */
public interface PxSynthesisPathSpecifier {
  /**
   * Used to define the type of path being specified: -from, -to or -through.
   */
  public enum PathSpecifierType {
    /**
     * Names match the constraint keywords without the leading '-', and are used as the XML values.
     */
    from,
    to,
    through
  }

  /**
   * Defines the type of path element being specified in the path -from,
   * -to or -through specifiers.
   */
  public enum PathElementType {
    /**
     * Constant names are the XML values, so case and spelling must stay as they are.
     */
    clock,
    signal,
    pin,
    cell
  }

  /**
   * Return the type of path the specifier represents.
   *
   * @return The type as an enum value.
   */
  public PathSpecifierType getPathType();

  /**
   * Defines the PathElementType of the path specifier.
   *
   * @return The PathElementType value as an enum.
   */
  public PathElementType getPathELementType();

  /**
   * The text value associated with the path specific item.
   *
   * @return  The text value associated with the path specific item as a
   * string.
   */
  public String getValue();
}
