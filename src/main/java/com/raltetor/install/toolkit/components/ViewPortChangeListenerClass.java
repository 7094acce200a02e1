package com.raltetor.install.toolkit.components;

import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;

import javax.swing.JViewport;
import javax.swing.border.BevelBorder;
import javax.swing.event.ChangeEvent;
import javax.swing.event.ChangeListener;

/**
 * This class places borders on a scrollpane. When the viewport
 * changes, it checks whether the scrollable area is small enough
 * to fit inside of the viewport. If so, a white border is drawn.
 * Otherwise a gray border is drawn around it.
 */

class ViewPortChangeListenerClass implements ChangeListener {
  private TK_ScrollPane scrollPane;
  private JViewport viewPort;
  private Component component;

  public ViewPortChangeListenerClass(TK_ScrollPane tk_ScrollPane, Component component) {
    scrollPane = tk_ScrollPane;
    viewPort = tk_ScrollPane.getViewport();
    this.component = component;
  }

  /**
   * This is called on every viewport change, and a new border is set each time to match the
   * current fit.
   */
  public void stateChanged(ChangeEvent evt) {
    Dimension areaDimension = component.getSize();
    Dimension viewportDimension = viewPort.getExtentSize();

    // If the component is larger than the visible extent in either direction, scrolling is
    // possible and the gray border is used.
    if (areaDimension.width > viewportDimension.width || areaDimension.height > viewportDimension.height)
      scrollPane.setBorder(new BevelBorder(BevelBorder.LOWERED, Color.gray, Color.gray));
    else
      scrollPane.setBorder(new BevelBorder(BevelBorder.LOWERED, Color.white, Color.white));
  }
}
