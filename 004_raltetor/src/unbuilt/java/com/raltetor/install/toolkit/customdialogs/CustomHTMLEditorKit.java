package com.raltetor.install.toolkit.customdialogs;

import com.raltetor.install.controlpanel.t;

import java.awt.Component;
import java.awt.Image;
import java.net.URL;
import java.text.MessageFormat;

import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.JTextField;
import javax.swing.SizeRequirements;
import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.CSS;
import javax.swing.text.html.FormView;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLEditorKit;
import javax.swing.text.html.ImageView;
import javax.swing.text.html.InlineView;
import javax.swing.text.html.ObjectView;
import javax.swing.text.html.ParagraphView;

/**
 * HTML editor kit whose view factory supplies customized views, sized
 * according to an expandable attribute of the element.
 */
public class CustomHTMLEditorKit extends HTMLEditorKit {
	
	private RichUIDialog richUIDialog;
	private final static String expandableKey;

	// Decodes the key constant, each character XOR-ed with a five-value key
	static {
		char[] buffer = "".toCharArray();
		int i = 0;
		do {
			int index = i % 5;
			int offset = index == 0 ? 65 :
						 index == 1 ? 113 :
						 index == 2 ? 117 :
						 index == 3 ? 114 : 8;
			buffer[i] = (char) (buffer[i] ^ offset);
			i++;
		} while (i < buffer.length);
		expandableKey = new String(buffer).intern();
	}

	public CustomHTMLEditorKit(RichUIDialog richUIDialog) {
		this.richUIDialog = richUIDialog;
	}

	/**
	 * Returns whether the element of the view is marked expandable along the
	 * given axis.
	 */
	private boolean isExpandable(View view, int axis) {
		AttributeSet attributes = view.getElement().getAttributes();
		String key = ((axis == View.X_AXIS) ? "" : "") + expandableKey;
		if (attributes != null && (attributes.getAttribute(key) != null)) {
			return Boolean.valueOf(attributes.getAttribute(key).toString());
		} else {
			return false;
		}
	}

	public ViewFactory getViewFactory() {
		return new HTMLEditorKit.HTMLFactory() {
			private static final String[] strings;

			static {
				String[] strs = new String[7];
				for (int n = 0; n < strs.length; n++) {
					char[] buffer = "".toCharArray();
					int i = 0;
					do {
						int index = i % 5;
						int offset = index == 0 ? 52 :
									 index == 1 ? 22 :
									 index == 2 ? 29 :
									 index == 3 ? 1 : 97;
						buffer[i] = (char) (buffer[i] ^ offset);
						i++;
					} while (i < buffer.length);
					strs[n] = new String(buffer).intern();
				}
				strings = strs;
			}

			@SuppressWarnings("serial")
			public View create(Element elem) {
				if (elem.getName().equalsIgnoreCase(strings[3]))
					return new TK_INLINE_View(elem);
				if (elem.getName().equalsIgnoreCase(strings[1])) {
					return new ObjectView(elem) {
						float lastWidth = 0;
						private boolean isExpandable(int axis) {
							return CustomHTMLEditorKit.this.isExpandable(this, axis);
						}

						public int getResizeWeight(int axis) {
							return isExpandable(axis) ? 1 : 0;
						}

						public float getMaximumSpan(int axis) {
							if (getComponent() != null && !getComponent().isVisible())
								return 0;
							return isExpandable(axis) ? Integer.MAX_VALUE : super.getMaximumSpan(axis);
						}
						
						public float getMinimumSpan(int axis) {
							if (getComponent() != null && !getComponent().isVisible())
								return 0;
							return super.getMinimumSpan(axis);
						}

						public float getPreferredSpan(int axis) {
							if (getComponent() != null && !getComponent().isVisible())
								return 0;
							return super.getPreferredSpan(axis);
						}

						public void setSize(float width, float height) {
							super.setSize(width, height);
							if (lastWidth != width) {
								lastWidth = width;
								(getComponent()).setSize((int) width, (int) height);
							}
						}
					};
				}
				if (elem.getName().equalsIgnoreCase(strings[6])
						|| elem.getName().equalsIgnoreCase(strings[2])
						|| elem.getName().equalsIgnoreCase(strings[0]))
					return new FormView(elem){
						protected Component createComponent() {
							Component ret = super.createComponent();
							Component c = ret;
							if (c instanceof JScrollPane) {
								JScrollPane sp = (JScrollPane) ret;
								sp.setHorizontalScrollBarPolicy(
										JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
								sp.setVerticalScrollBarPolicy(
										JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
								sp.setAlignmentY(Component.CENTER_ALIGNMENT);
								c = sp.getViewport().getComponent(0);
							}
							if (isExpandable(View.X_AXIS)) {
								if (c instanceof JTextField) ((JTextField)c).setColumns(0);
								if (c instanceof JTextArea) ((JTextArea)c).setColumns(0);	
							} 
							if (isExpandable(View.Y_AXIS)) {
								if (c instanceof JTextArea) ((JTextArea)c).setRows(1);	
							} 
							return ret;
						}
						protected void submitData(String data) {
							if (data==null || data.length()<=1) return;
							super.submitData(data);
						}
						private boolean isExpandable(int axis) {
							return CustomHTMLEditorKit.this.isExpandable(this, axis);
						}

						public int getResizeWeight(int axis) {
							return isExpandable(axis) ? 1 : 0;
						}

						public float getMaximumSpan(int axis) {
							if (getComponent() != null && !getComponent().isVisible())
								return 0;
							return isExpandable(axis) ? Integer.MAX_VALUE : super.getMaximumSpan(axis);
						}

						public float getMinimumSpan(int axis) {
							if (getComponent() != null && !getComponent().isVisible())
								return 0;
							return super.getMinimumSpan(axis);
						}

						public float getPreferredSpan(int axis) {
							if (getComponent() != null && !getComponent().isVisible())
								return 0;
							return super.getPreferredSpan(axis);
						}
					};
				if (elem.getName().equalsIgnoreCase(strings[4]))
					return new TK_TableView(elem, this);
				else if (elem.getName().equalsIgnoreCase(strings[5])) {
					ImageView iv = new ImageView(elem) {
						private boolean visible = true;
						private boolean reported = false;
						private static final String[] strings;

						static {
							String[] strs = new String[2];
							for (int n = 0; n < strs.length; n++) {
								char[] buffer = "".toCharArray();
								int i = 0;
								do {
									int index = i % 5;
									int offset = index == 0 ? 95 :
												 index == 1 ? 108 :
												 index == 2 ? 18 :
												 index == 3 ? 27 : 57;
									buffer[i] = (char) (buffer[i] ^ offset);
									i++;
								} while (i < buffer.length);
								strs[n] = new String(buffer).intern();
							}
							strings = strs;
						}
						
						public URL getImageURL() {
							String s = (String)getElement().getAttributes().getAttribute(HTML.Attribute.SRC);
							Object o = getElement().getAttributes().getAttribute(HTML.Attribute.NAME);
							if (o != null)
								s = BoundProperties.boundProperties.lookupProperty(o.toString(), s);
							URL u = RichUIDialog.getExistingResource(s);
							return u;
						}

						public Image getImage() {
							Image im = super.getImage();
							if (im == null && !reported) {
								reported = true;
								String s = (String)getElement().getAttributes().getAttribute(HTML.Attribute.SRC);
								Object o = getElement().getAttributes().getAttribute(HTML.Attribute.NAME);
								if (o != null)
									s = BoundProperties.boundProperties.lookupProperty(o.toString(), s);
								ErrorLogger.logError(strings[0], MessageFormat.format(t.a(strings[1]), new Object[] { o, s }));	
							}
							return im;
						}
						public void setVisible(boolean b) {
							visible = b;
						}

						public boolean isVisible() {
							return visible;
						}

						public float getMaximumSpan(int axis) {
							return isVisible() ? super.getMaximumSpan(axis) : 0;
						}

						public float getPreferredSpan(int axis) {
							return isVisible() ? super.getPreferredSpan(axis) : 0;
						}
					};
					iv.setLoadsSynchronously(true);
					return iv;
				}
				View v = super.create(elem);
				if (v instanceof ParagraphView) {
					ParagraphView pv = new ParagraphView(elem) {
						private String getPreferredSize(int axis) {
							Object o = getAttributes().getAttribute(
									(axis == View.X_AXIS)? CSS.Attribute.WIDTH : CSS.Attribute.HEIGHT);
							return (o==null)? null : o.toString();
						}
						
						private int getPreferredAbsoluteSize(int axis) {
							return getAbsolute(getPreferredSize(axis));
						}
				
						private int getAbsolute(String s) {
							if (s==null || s.indexOf('%')!=-1) return -1;
							try {
								s = s.trim();
								return Integer.parseInt(s);
							} catch (Exception e) {
								return -1;
							}
						}
						
						/**
						 * Returns the spans for this paragraphs minor axis
						 */
						protected SizeRequirements calculateMinorAxisRequirements(
								int axis, SizeRequirements r) {
							boolean flag = ErrorLogger.b;
							r = super.calculateMinorAxisRequirements(axis, r);
							
							SizeRequirements req =  ((r == null) ? new SizeRequirements()
								: new SizeRequirements(r.minimum, r.preferred, r.maximum,
									r.alignment));
							
							//override the minimum while keeping the rest
							if (getPreferredAbsoluteSize(axis)==-1) {
								req.minimum = 0;
								float min = (float)0;
								for (int i = 0, c = getLayoutViewCount(); i < c; i++) {
									View v = getLayoutView(i);
									if (! (v instanceof InlineView) ) {
										min = Math.max(v.getMinimumSpan(axis), min);
									}
									if (flag) break;
								}
								req.minimum = Math.max(req.minimum, (int) min);
								req.preferred = Math.max(req.minimum, req.preferred);
								req.maximum = Math.max(req.preferred, req.maximum);
							}
							return req;
						}
					};
					return pv;
				}
				return v;
			}
		};
	}
}
