package com.raltetor.px.xml.access.component.ui;

public interface PxUiBorderXml extends PxUiContainerXml {
  /**
   * Enum defining the border type for a given UI window.
   * <p/>
   * <pre>
   * raisedBevel - a raised beveled border.
   * loweredBevel - a lowered beveled border.
   * etched - an etched border.
   * raisedEtched - a raised etched border.
   * loweredEtched - a lowered etched border.
   * line - a simple line border of a given color.
   * matte - a border that can be loaded with either a given line color or a tiled icon.
   * titled - The border has a title and a border, line or icon should also be added.
   * empty - There is no border and this GUI element is just used like a pane.
   * </pre>
   */
  public enum BorderType {
    /**
     * Constant names are the XML values and are case-sensitive, so new names must match what
     * documents contain.
     */
    raisedBevel,
    loweredBevel,
    etched,
    raisedEtched,
    loweredEtched,
    line,
    matte,
    /**
     * A titled border is expected to also set a line, matte or icon border.
     */
    titled,
    /**
     * An empty border draws nothing and lets the element act as a plain pane.
     */
    empty
  }

  /**
   * Enum defining the color for the base border of the GUI element.
   */
  public enum BorderColor {
    /**
     * Also used for the title color, so adding or removing a color affects both uses.
     */
    white,
    lightGray,
    gray,
    darkGray,
    black,
    red,
    pink,
    orange,
    yellow,
    green,
    magenta,
    cyan,
    blue
  }

  /**
   * Enum defining the justification for the titled border, and its containers,
   * if necessary.
   */
  public enum TitleJustType {
    /**
     * leading and trailing follow text direction, unlike left and right, which are fixed sides.
     */
    left,
    center,
    right,
    leading,
    trailing
  }

  /**
   * Enum defining the position for the titles in the titled border, if
   * required.
   */
  public enum TitlePosition {
    aboveTop,
    top,
    belowTop,
    aboveBottom,
    bottom
  }

  /**
   * Enum defining the styles for text in the titled border, if required.
   */
  public enum TitleStyle {
    plain,
    bold,
    italic,
    italicBold
  }

  /**
   * Enum defining the fonts for text in the titled border, if required.
   */
  public enum TitleFont {
    /**
     * Names keep their mixed case as the XML values, so MonoSpaced must not be renamed to the
     * usual Monospaced spelling.
     */
    Dialog,
    DialogInput,
    MonoSpaced,
    Serif,
    SansSerif,
    Symbol
  }

  /**
   * Return the type of the border within the UI component.
   *
   * @return The border type as an enum value.
   */
  public BorderType getBorderType();

  /**
   * Return the color for the base border of the GUI element.
   *
   * @return The border color as an enum value.
   */
  public BorderColor getColor();

  /**
   * Return the number of pixels for the top of the border of the UI component.
   *
   * @return The number of pixels as a string.
   */
  public String getTop();

  /**
   * Return the number of pixels for the bottom of the border of the UI
   * component.
   *
   * @return The number of pixels as a string.
   */
  public String getBottom();

  /**
   * Return the number of pixels for the left side of the border of the UI
   * component.
   *
   * @return The number of pixels as a string.
   */
  public String getLeft();

  /**
   * Return the number of pixels for the right side of the border of the UI
   * component.
   *
   * @return The number of pixels as a string.
   */
  public String getRight();

  /**
   * Return the title of a titled border or to-be-created container.
   *
   * @return The title.
   */
  public String getTitle();

  /**
   * Return the justification setting for the titled border of the UI
   * component.
   *
   * @return One of ("left", "center", "right", "leading", "trailing").
   */
  public TitleJustType getTitleJust();

  /**
   * Return the position setting for the titled border of the UI component.
   *
   * @return One of ("aboveTop", "top", "belowTop", "aboveBottom", "bottom").
   */
  public TitlePosition getTitlePos();

  /**
   * Return the title color for the titled border of the UI component.
   *
   * @return One of ("white", "lightGray", "gray", "darkGray", "black","red", "pink", "orange", "yellow", "green", "magenta", "cyan", "blue").
   */
  public BorderColor getTitleColor();

  /**
   * Return the title size for the titled border of the UI component.
   *
   * @return The title size as a string.
   */
  public String getTitleSize();

  /**
   * Return the title style for the titled border of the UI component.
   *
   * @return One of ("plain", "bold", "italic", "italicBold").
   */
  public TitleStyle getTitleStyle();

  /**
   * Return the title style font for the titled border of the UI component.
   *
   * @return One of ("Dialog", "DialogInput", "MonoSpaced", "Serif", "SansSerif", "Symbol").
   */
  public TitleFont getTitleFont();

  /**
   * Return the embedded PxContainerXml for the UI component.
   *
   * @return The container.
   */
  public PxUiContainerXml getContainer();

}
