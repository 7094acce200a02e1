/*
 * An HTML inline view whose content can be replaced once: by plain text that keeps the element's
 * attributes, or by an HTML fragment wrapped in marker comments that carry those attributes. The
 * file-based setters resolve a resource through RichUIDialog, read it with
 * TK_FileReader.getFileContents and pass the text on; a missing resource or failed read changes
 * nothing. The replaced flag makes every later replacement a no-op, even after a failed attempt.
 */
package com.raltetor.install.toolkit.customdialogs;

import java.net.URL;
import java.util.Enumeration;

import javax.swing.text.AttributeSet;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.InlineView;

public class TK_INLINE_View extends InlineView {
	
	private boolean replaced;
	
	public TK_INLINE_View(Element e) {
		super(e);
	}
	
	public void setHTML(String html) {
		if(replaced) return;
		HTMLDocument doc = (HTMLDocument)getDocument();
		int length = getElement().getEndOffset() - getElement().getStartOffset();
		try {
			AttributeSet attributes = getElement().getAttributes();
			Enumeration e = attributes.getAttributeNames();
			String attrs = "";
			while (e.hasMoreElements()) {
				Object o = e.nextElement();
				if (o != StyleConstants.NameAttribute) {
					// Each attribute other than the element name becomes name="value" text, e.g.
					// color red gives color="red".
					attrs += " " + o + "=\"" + attributes.getAttribute(o).toString().replaceAll("\"", "&amp;") + "\"";
				}
			}

			String htmlString = 
				"<font></font>" +
				"<!--tk_inline_span_start "	+ attrs	+ "-->" + html + "<!--tk_inline_span_end " + attrs + "-->";
			doc.insertAfterEnd(getElement(), htmlString);
			doc.remove(getElement().getStartOffset(), length);
		} catch (Exception ex) {
			ErrorLogger.handleError(ErrorLogger.RichUIError.TKD030, "Failed to set inline text", ex);
		}
		replaced = true;
	}
	
	public void setText(String text) {
		if(replaced) return;
		HTMLDocument doc = (HTMLDocument)getDocument();
		int length = getElement().getEndOffset() - getElement().getStartOffset();
		try {			
			// The new text goes in at the element's end with the same attributes before the
			// original span is removed from its start offset.
			doc.insertString(getElement().getEndOffset(), text, getElement().getAttributes());
			doc.remove(getElement().getStartOffset(), length);
		} catch (Exception ex) {
			ErrorLogger.handleError(ErrorLogger.RichUIError.TKD030, "Failed to set inline text", ex);
		}
		replaced = true;
	}
	
	public void setText_file(String url) {
		if(url != null) {
			URL surl = RichUIDialog.getExistingResource(url);
			if (surl != null) {
				String contents = TK_FileReader.getFileContents(surl);
				if (contents != null) {
					setText(contents);
				}
			}
		}
	}
	
	public void setHtml_file(String url) {
		if(url != null) {
			URL surl = RichUIDialog.getExistingResource(url);
			if (surl != null) {
				String contents = TK_FileReader.getFileContents(surl);
				if (contents != null) {
					setHTML(contents);
				}
			}
		}
	}
	
}
