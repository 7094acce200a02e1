/*
 * Supplies an HTML editor kit whose view factory builds layout-aware views for the toolkit's
 * dialog markup. The factory routes elements by tag name. TK_INLINE and TABLE go to toolkit view
 * classes. OBJECT and form-control views collapse to zero size when their component is hidden and
 * stretch when the element carries an "hexpandable" or "vexpandable" attribute. IMG views resolve
 * their source through the bound properties. The expandable views call back into the kit's
 * isExpandable, so the attribute rule lives in one place, and other tags fall through to the
 * standard HTML factory.
 */
package com.raltetor.install.toolkit.customdialogs;

import java.awt.Component;
import java.awt.Image;
import java.net.URL;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.FormView;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.ImageView;
import javax.swing.text.html.ObjectView;

public class CustomHTMLEditorKit extends HTMLEditorKit {
	private RichUIDialog richUIDialog;
	
	public CustomHTMLEditorKit(RichUIDialog richUIDialog) {
		this.richUIDialog = richUIDialog;
	}

	/**
	 * Builds the attribute name from the axis, "hexpandable" for X and "vexpandable" otherwise,
	 * and is true only when that attribute exists and its text reads as true ignoring case; for
	 * example vexpandable="TRUE" on the Y axis gives true, while "yes" or no attribute gives
	 * false.
	 */
	final boolean isExpandable(View view, int axis) {
		AttributeSet attrs = view.getElement().getAttributes();
		String atrName = (axis == View.X_AXIS ? "h" : "v")
				+ "expandable";
		return attrs != null && attrs.getAttribute(atrName) != null
				&& Boolean.valueOf(attrs.getAttribute(atrName).toString()).booleanValue();
	}

	/**
	 * A new factory is created on each call; tag names are compared ignoring case.
	 */
	public ViewFactory getViewFactory() {

		return new HTMLEditorKit.HTMLFactory() {
			public View create(Element e) {
				if (e.getName().equalsIgnoreCase("TK_INLINE")) {
					return new TK_INLINE_View(e);
				} else if (e.getName().equalsIgnoreCase("OBJECT")) {
					return new ObjectView(e) {
						// Width last pushed to the embedded component; starting at zero means the
						// first nonzero width from layout is applied.
						float lastWidth = 0;

						private boolean isExpandable(int axis) {
							return CustomHTMLEditorKit.this.isExpandable(this,
									axis);
						}

						// A weight of 1 lets the enclosing box layout hand spare room to this view
						// along an expandable axis; 0 keeps it at its natural size.
						public int getResizeWeight(int axis) {
							return isExpandable(axis) ? 1 : 0;
						}

						// A hidden component reports zero for its maximum, minimum and preferred
						// spans so it takes no space; otherwise an expandable axis reports
						// Integer.MAX_VALUE so layout may stretch it without limit.
						public float getMaximumSpan(int axis) {
							if (getComponent() != null && !getComponent().isVisible()) {
								return 0;
							} else if (isExpandable(axis))
								return Integer.MAX_VALUE;
							else
								return super.getMaximumSpan(axis);
						}

						public float getMinimumSpan(int axis) {
							if (getComponent() != null && !getComponent().isVisible()) {
								return 0;
							}
							return super.getMinimumSpan(axis);
						}

						public float getPreferredSpan(int axis) {
							if (getComponent() != null && !getComponent().isVisible()) {
								return 0;
							}
							return super.getPreferredSpan(axis);
						}

						// Only a change of width resizes the component; a call that changes the
						// height alone leaves the component's size as it was.
						public void setSize(float width, float height) {
							super.setSize(width, height);
							if (lastWidth != width) {
								lastWidth = width;
								getComponent().setSize((int) width, (int) height);
							}
						}
					};
				} else if (e.getName().equalsIgnoreCase("INPUT")
						|| e.getName().equalsIgnoreCase("SELECT")
						|| e.getName().equalsIgnoreCase("TEXTAREA")) {
					return new FormView(e) {
						@Override
						protected Component createComponent() {
							Component comp = super.createComponent();
							Component contentComponent = comp;
							if (contentComponent instanceof JScrollPane) {
								JScrollPane scrollPane = (JScrollPane) comp;
								scrollPane
										.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
								scrollPane
										.setVerticalScrollBarPolicy(JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
								scrollPane.setAlignmentY(0.5f);
								contentComponent = scrollPane.getViewport()
										.getComponent(0);
							}
							// Zero columns stop a column count from fixing the preferred width, so
							// along an expandable X axis the layout decides the width.
							if (isExpandable(X_AXIS)) {
								if (contentComponent instanceof JTextField)
									((JTextField) contentComponent)
											.setColumns(0);
								if (contentComponent instanceof JTextArea)
									((JTextArea) contentComponent)
											.setColumns(0);
							}
							// One row keeps the requested height small, so extra height along an
							// expandable Y axis comes from the layout.
							if (isExpandable(Y_AXIS)
									&& contentComponent instanceof JTextArea) {
								((JTextArea) contentComponent).setRows(1);
							}
							return comp;
						}

						private boolean isExpandable(int axis) {
							return CustomHTMLEditorKit.this.isExpandable(this,
									axis);
						}

						public int getResizeWeight(int axis) {
							return isExpandable(axis) ? 1 : 0;
						}

						public float getMaximumSpan(int axis) {
							if (getComponent() != null && !getComponent().isVisible()) {
								return 0;
							} else if (isExpandable(axis))
								return Integer.MAX_VALUE;
							else
								return super.getMaximumSpan(axis);
						}

						public float getMinimumSpan(int axis) {
							if (getComponent() != null && !getComponent().isVisible()) {
								return 0;
							}
							return super.getMinimumSpan(axis);
						}

						public float getPreferredSpan(int axis) {
							if (getComponent() != null && !getComponent().isVisible()) {
								return 0;
							}
							return super.getPreferredSpan(axis);
						}

					};
				} else if (e.getName().equalsIgnoreCase("TABLE")) {
					return new TK_TableView(e, this);
				} else if (e.getName().equalsIgnoreCase("IMG")) {
					ImageView ret = new ImageView(e) {
						private boolean visible = true;
						private boolean reported = false;
						
						@Override
						public URL getImageURL() {
							String src = (String) getElement().getAttributes().getAttribute(HTML.Attribute.SRC);
							Object name = getElement().getAttributes().getAttribute(HTML.Attribute.NAME);
							if (name != null)
								src = BoundProperties.boundProperties.lookupProperty(name.toString(), src);
							return RichUIDialog.getExistingResource(src);
						}

						@Override
						public Image getImage() {
							Image image = super.getImage();
							if (image == null && !reported) {
								reported = true;
								String src = (String) getElement().getAttributes().getAttribute(HTML.Attribute.SRC);
								Object name = getElement().getAttributes().getAttribute(HTML.Attribute.NAME);
								if (name != null)
									src = BoundProperties.boundProperties.lookupProperty(name.toString(), src);
								ErrorLogger.logError("TKD015", 
										"Image '" + name + "' with url '" + src + "' is not rendered properly");
							}
							return image;
						}
						
						public void setVisible(boolean visible) {
							this.visible = visible;
						}
						
						public boolean isVisible() {
							return visible;
						}
						
						// After setVisible(false) the maximum and preferred spans drop to zero;
						// the minimum span is left to the standard view.
						public float getMaximumSpan(int axis) {
							return isVisible() ? super.getMaximumSpan(axis) : 0;
						}
						
						public float getPreferredSpan(int axis) {
							return isVisible() ? super.getPreferredSpan(axis) : 0;
						}
					};
					// Synchronous loading fetches the image before layout, so its size is known on
					// the first layout pass.
					ret.setLoadsSynchronously(true);
					return ret;
				} else
					return super.create(e);
			}
		};
	}
}
