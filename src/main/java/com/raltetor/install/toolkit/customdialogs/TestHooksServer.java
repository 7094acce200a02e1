/*
 * Static access point for test code: every call creates a new ViewParser and forwards the query to
 * it. The rect and shape methods also turn their results into strings.
 */
package com.raltetor.install.toolkit.customdialogs;

import java.awt.Rectangle;
import java.awt.Shape;

/**
 * <p>Access point for fetching view values from the UI.
 */
public class TestHooksServer
{
  /**
   * No parser is kept between calls, so each query starts from a new instance.
   */
  private static ViewParser getViewParser()
  {
      return new ViewParser();
  }

  public static String[] getAllImgViews()
  {
    return getViewParser().getAllImgViews();
  }

  public static String[] getAllTkInlineViews()
  {
    return getViewParser().getAllTkInlineViews();
  }

  public static String[] getAllViews()
  {
    return getViewParser().getAllViews();
  }


  public static int getViewIndex(String id)
  {
    return getViewParser().getViewIndex(id);
  }


  public static Rectangle getViewRect(String id)
  {
    return getViewParser().getViewRect(id);
  }


  public static String getViewRectAsString(String id)
  {
    return getViewRect(id).toString();
  }


  public static String getViewText(String id)
  {
    return getViewParser().getViewText(id);
  }


  public static String[] getViewShape(String id)
  {
    // Returns one string per shape, in the order ViewParser gives them.
    Shape[] polygons = getViewParser().getViewShape(id);
    String[] points = new String[polygons.length];

    for (int p=0; p<points.length; p++)
      points[p] = polygons[p].toString();

    return points;
  }
}
