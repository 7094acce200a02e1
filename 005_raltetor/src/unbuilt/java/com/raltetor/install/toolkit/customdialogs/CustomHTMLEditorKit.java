package com.raltetor.install.toolkit.customdialogs;

import com.raltetor.install.controlpanel.r;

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

public class CustomHTMLEditorKit extends HTMLEditorKit {
    
    private RichUIDialog richUIDialog;
    
    public CustomHTMLEditorKit(RichUIDialog richUIDialog) {
        this.richUIDialog = richUIDialog;
    }
    
    private static final String expandableAttr;

    static {
        String st1 = "";
        char[] chars;
        chars = st1.toCharArray();
        for(int i = 0; i < chars.length; i++) {
            int mask;
            switch(i % 5) {
            case 0: mask = 49; break;
            case 1: mask = 8; break;
            case 2: mask = 109; break;
            case 3: mask = 114; break;
            default: mask = 71; break;
            }
            chars[i] = (char) (chars[i] ^ mask);
        }
        String decodeString = new String(chars).intern();
        expandableAttr = decodeString;
    }

    private boolean isExpandable(View element, int axis) {
        AttributeSet attrs = element.getElement().getAttributes();
        String attrName = axis == View.X_AXIS? "" : "";
        attrName += expandableAttr;
        return attrs != null && attrs.getAttribute(attrName) != null &&
                Boolean.valueOf(attrs.getAttribute(attrName).toString()).booleanValue();
    }

    public ViewFactory getViewFactory() {
        return new HTMLEditorKit.HTMLFactory() {
            private static final String[] elementNames;

            static {
                String[] array = new String[7];
                String st = "";
                char[] chars;
                int index = 0;
                int state = -1;
                while(true) {
                    int keyEncode = state;
                    chars = st.toCharArray();
                    for(int i = 0; i < chars.length; i++) {
                        int mask;
                        switch(i % 5) {
                        case 0: mask = 115; break;
                        case 1: mask = 126; break;
                        case 2: mask = 95; break;
                        case 3: mask = 111; break;
                        default: mask = 118; break;
                        }
                        chars[i] = (char) (chars[i] ^ mask);
                    }
                    String decodeString = new String(chars).intern();
                    array[index] = decodeString;
                    if(keyEncode == 5) break;
                    else {
                        // Create the next string
                        st = "";
                        index++;
                        state++;
                    }
                }
                elementNames = array;
            }

            public View create(Element elem) {
                if (elem.getName().equalsIgnoreCase(elementNames[6])) {
                    return new TK_INLINE_View(elem);
                }
                else if (elem.getName().equalsIgnoreCase(elementNames[1])) {
                    return new ObjectView(elem) {
                        private boolean isExpandable(int axis) {
                            return CustomHTMLEditorKit.this.isExpandable((View)this, axis);
                        }

                        public int getResizeWeight(int axis) {
                            return isExpandable(axis)? 1 : 0;
                        }
                        public float getMaximumSpan(int axis) {
                            if(getComponent() != null && !getComponent().isVisible())
                                return 0.0F;
                            return isExpandable(axis)?
                                    Integer.MAX_VALUE : super.getMaximumSpan(axis);
                        }

                        public float getMinimumSpan(int axis) {
                            if(getComponent() != null && !getComponent().isVisible())
                                return 0.0F;
                            return super.getMinimumSpan(axis);
                        }

                        public float getPreferredSpan(int axis) {
                            if(getComponent() != null && !getComponent().isVisible())
                                return 0.0F;
                            return super.getPreferredSpan(axis);
                        }
                    
                        float lastWidth = 0.0f;
                        public void setSize(float width,
                                float height) {
                            super.setSize(width, height);
                            if(lastWidth != width) {
                                lastWidth = width;
                                getComponent().setSize((int)width, (int)height);
                            }
                        }
                    };
                }
                else if (elem.getName().equalsIgnoreCase(elementNames[2]) ||
                        elem.getName().equalsIgnoreCase(elementNames[0]) ||
                        elem.getName().equalsIgnoreCase(elementNames[3])) {
                    return new FormView(elem) {
                        protected Component createComponent() {
                            Component comp = super.createComponent();
                            Component editorComp = comp;
                            if(comp instanceof JScrollPane) {
                                JScrollPane scrollPane = (JScrollPane) comp;
                                scrollPane.setHorizontalScrollBarPolicy(
                                        JScrollPane.HORIZONTAL_SCROLLBAR_AS_NEEDED);
                                scrollPane.setVerticalScrollBarPolicy(
                                        JScrollPane.VERTICAL_SCROLLBAR_AS_NEEDED);
                                scrollPane.setAlignmentY(0.5f);
                                comp = scrollPane.getViewport().getComponent(0);
                            }
                            if(isExpandable(View.X_AXIS)) {
                                if(comp instanceof JTextField) {
                                    ((JTextField)comp).setColumns(0);
                                }
                                if(comp instanceof JTextArea) {
                                    ((JTextArea)comp).setColumns(0);
                                }
                            }
                            if(isExpandable(View.Y_AXIS) &&
                                    comp instanceof JTextArea) {
                                ((JTextArea)comp).setRows(1);
                            }
                            return editorComp;
                        }

                        // only submits data longer than one character
                        protected void submitData(String data) {
                            if(data != null && data.length() > 1)
                                super.submitData(data);
                        }

                        private boolean isExpandable(int axis) {
                            return CustomHTMLEditorKit.this.isExpandable((View)this, axis);
                        }

                        public int getResizeWeight(int axis) {
                            return isExpandable(axis)? 1 : 0;
                        }
                        public float getMaximumSpan(int axis) {
                            if(getComponent() != null && !getComponent().isVisible())
                                return 0.0F;
                            return isExpandable(axis)?
                                    Integer.MAX_VALUE : super.getMaximumSpan(axis);
                        }

                        public float getMinimumSpan(int axis) {
                            if(getComponent() != null && !getComponent().isVisible())
                                return 0.0F;
                            return super.getMinimumSpan(axis);
                        }

                        public float getPreferredSpan(int axis) {
                            if(getComponent() != null && !getComponent().isVisible())
                                return 0.0F;
                            return super.getPreferredSpan(axis);
                        }
                    };
                } else if(elem.getName().equalsIgnoreCase(elementNames[4])) {
                    return new TK_TableView(elem, this);
                } else if(elem.getName().equalsIgnoreCase(elementNames[5])) {
                    ImageView v = new ImageView(elem) {
                        private boolean visible = true;
                        private boolean reported;
                        private static final String[] logStrings;
                        static {
                            String[] array = new String[2];
                            String st = "";
                            char[] chars;
                            int index = 0;
                            int state = -1;
                            while(true) {
                                int keyEncode = state;
                                chars = st.toCharArray();
                                for(int i = 0; i < chars.length; i++) {
                                    int mask;
                                    switch(i % 5) {
                                    case 0: mask = 86; break;
                                    case 1: mask = 12; break;
                                    case 2: mask = 57; break;
                                    case 3: mask = 65; break;
                                    default: mask = 24; break;
                                    }
                                    chars[i] = (char) (chars[i] ^ mask);
                                }
                                String decodeString = new String(chars).intern();
                                array[index] = decodeString;
                                if(keyEncode == 0) break;
                                else {
                                    // Create the next string
                                    st = "";
                                    index++;
                                    state++;
                                }
                            }
                            logStrings = array;
                        }

                        public URL getImageURL() {
                            String source = (String)getElement().getAttributes().getAttribute(HTML.Attribute.SRC);
                            Object imageName = getElement().getAttributes().getAttribute(HTML.Attribute.NAME);
                            if(imageName != null){
                                source = BoundProperties.boundProperties.lookupProperty(imageName.toString(), source);
                            }
                            return RichUIDialog.getExistingResource(source);
                        }

                        // logs a missing image once per view
                        public Image getImage() {
                            Image img = super.getImage();
                            if(img == null && !reported) {
                                reported = true;
                                String originalSource = (String)getElement().getAttributes().getAttribute(HTML.Attribute.SRC);
                                Object imageName = getElement().getAttributes().getAttribute(HTML.Attribute.NAME);
                                String srcName = originalSource;
                                if(imageName != null){
                                    srcName = BoundProperties.boundProperties.lookupProperty(imageName.toString(), originalSource);
                                }
                                ErrorLogger.logError(logStrings[0], MessageFormat.format(r.a(logStrings[1]), imageName, srcName));
                            }
                            return img;
                        }

                        public void setVisible(boolean v) {
                            visible = v;
                        }
                        public boolean isVisible() {
                            return visible;
                        }
                        public float getMaximumSpan(int axis) {
                            return isVisible()?
                                    super.getMaximumSpan(axis) : 0.0F;
                        }
                        public float getPreferredSpan(int axis) {
                            return isVisible()?
                                    super.getPreferredSpan(axis) : 0.0F;
                        }
                    };
                    v.setLoadsSynchronously(true);
                    return v;
                }
                View v = super.create(elem);
                if(v instanceof ParagraphView) {
                    // without an absolute preferred size, the minimum comes from the non-inline children
                    return new ParagraphView(elem) {
                        private String getPreferredSize(int axis) {
                            Object preferredSize = getAttributes().getAttribute((axis == View.X_AXIS)? CSS.Attribute.WIDTH : CSS.Attribute.HEIGHT);
                            return preferredSize == null? null : preferredSize.toString();
                        }
                        private int getPreferredAbsoluteSize(int axis) {
                            return getAbsolute(getPreferredSize(axis));
                        }
                        private int getAbsolute(String size) {
                            try {
                                if(size == null || size.indexOf('%') != -1) return -1;
                            } catch (Exception cce) {
                                throw cce;
                            }
                            try {
                                return Integer.parseInt(size.trim());
                            } catch (Exception e) {}
                            return -1;
                        }
                        protected SizeRequirements calculateMinorAxisRequirements(
                                int axis, SizeRequirements r) {
                            int shield = ErrorLogger.b;
                            r = super.calculateMinorAxisRequirements(axis, r);
                            SizeRequirements req = (r == null)? new SizeRequirements() :
                                    new SizeRequirements(r.minimum, r.preferred, r.maximum, r.alignment);

                            if(getPreferredAbsoluteSize(axis) == -1) {
                                req.minimum = 0;
                                float min = 0;
                                for(int i = 0, count = getLayoutViewCount(); i < count; i++) {
                                    View childOfView = getLayoutView(i);
                                    if(!(childOfView instanceof InlineView)) {
                                        min = Math.max(childOfView.getMinimumSpan(axis), min);
                                    }
                                    if(shield != 0) break;
                                }
                                req.minimum = Math.max(req.minimum, (int)min);
                                req.preferred = Math.max(req.minimum, req.preferred);
                                req.maximum = Math.max(req.preferred, req.maximum);
                            }
                            return req;
                        }
                    };
                }
                return v;
            }
        };
    }
}
