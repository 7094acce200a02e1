package com.raltetor.install.toolkit.customdialogs;

import com.raltetor.install.controlpanel.r;

import java.awt.Color;
import java.awt.Container;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Insets;
import java.awt.Toolkit;
import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.URL;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JScrollPane;
import javax.swing.JTextPane;
import javax.swing.border.BevelBorder;
import javax.swing.border.EmptyBorder;
import javax.swing.event.HyperlinkEvent;
import javax.swing.text.Document;
import javax.swing.text.StyleConstants;
import javax.swing.text.StyledEditorKit;
import javax.swing.text.TabSet;
import javax.swing.text.TabStop;
import javax.swing.text.View;

public class TK_FileReader extends JScrollPane
{
 // Private instance variables
  
  // File formats that can be displayed.
  private int fileExt = -1;
  public static int HTML_EXTENSION = 1;
  public static int RTF_EXTENSION = 2;
  public static int TXT_EXTENSION = 3;
 
  // Content types
  public static String HTML_FORMAT = decode("");
  public static String RTF_FORMAT = decode("");

  private static final String[] STRINGS = {
      decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode(""),
      decode(""), decode(""), decode(""), decode("")
  };
 
  private URL surl;
  private String fileUrl;
  private URLPanel urlPanel = new URLPanel(this);
  private Dimension initialPreferredSize;

    // Decodes an obfuscated string literal.
    private static String decode(String value)
    {
        int[] key = {89, 23, 1, 80, 4};
        char[] chars = value.toCharArray();
        for (int i = 0; i < chars.length; i++)
        {
            chars[i] = (char) (chars[i] ^ key[i % 5]);
        }
        return new String(chars).intern();
    }
    
    public TK_FileReader()
    {
        try
        {
            jbInit();
        }
        catch (Exception e)
        {
            ErrorLogger.handleError(e);
        }
        this.setVisible(false);
        this.urlPanel.setBorder(new EmptyBorder(0,0,0,0));
       
		//Add the single panel into the center of the viewpoint
		getViewport().add(this.urlPanel);
    }

    private void jbInit() throws Exception
    {
		this. setBorder(new BevelBorder(BevelBorder.LOWERED,Color.gray,Color.gray));
        this.setBackground(Color.white);
		this.setHorizontalScrollBarPolicy(JScrollPane.HORIZONTAL_SCROLLBAR_NEVER);
    }

    public Dimension getPreferredSize()
    {
        Dimension initSize = initialPreferredSize == null ? new Dimension( 100, 50 ) : initialPreferredSize;
        if (initSize.height < 50)
            initSize.height = 50;
        return initSize;
    }

    public void setSize (int width, int height)
    {
        super.setSize( width, height );
        if(initialPreferredSize!=null)
        {
            calculatePreferredSize(width,height);
        }
    }

    // Loads the bound file into the panel using the content type of its format.
    private void displayContent(int fileExtension)
    {
        surl = RichUIDialog.getExistingResource(fileUrl);
        boolean isTextDoc = false;
        urlPanel.setEditable(false);
        // Create editor kit to replace default plain text one!
        urlPanel.setEditorKit(new StyledEditorKit());
        
        // If it's HTML, the display...
        if (fileExtension == HTML_EXTENSION)
        {
            // Set the content type
            urlPanel.setContentType(HTML_FORMAT);
            urlPanel.getDocument().putProperty(STRINGS[11], true);
        }
        // If it's rich text, then display....
        else if (fileExtension == RTF_EXTENSION )
        {
        	urlPanel.setContentType(RTF_FORMAT);
        }
        else
        {
	        // else, use the generic content type.
	        urlPanel.setContentType(STRINGS[7]);
	        isTextDoc = true;
	    }

	    if (surl != null)
        {
            String html = TK_FileReader.getFileContents(surl);
            int htmlLen = html.length();
            if (htmlLen > 102400)
                ErrorLogger.logError(STRINGS[6], MessageFormat.format(r.a(STRINGS[10]),new Object[]{new Integer(htmlLen/1024)}));
	        urlPanel.setText(html);
	        if(urlPanel!=null)
	        {
		        Document doc = urlPanel.getDocument();
		        if(doc instanceof javax.swing.text.html.HTMLDocument)
		        {
		            ((javax.swing.text.html.HTMLDocument)doc).setBase(surl);
		        }
	        }
	        // If it's a text doc, then encode tab chars, else the textpane will
        	// render plain white space.
        	if (isTextDoc)
        	{
        		urlPanel.setTabs();
        	}
        }
        else
        {
            ErrorLogger.logError(STRINGS[9], r.a(STRINGS[8]) + STRINGS[5] + fileUrl);
        }
        calculatePreferredSize();
    }

    private int getFileFormat( String url )
    {
        int fileExt = url.lastIndexOf("");
        if (fileExt != -1)
        {
            String extension = url.substring(fileExt + 1, url.length());
            if (extension.equalsIgnoreCase(STRINGS[0]) || extension.equalsIgnoreCase(STRINGS[3]))
            	return HTML_EXTENSION;
            else if (extension.equalsIgnoreCase(STRINGS[1]))
            	return RTF_EXTENSION;
            else if (extension.equalsIgnoreCase(STRINGS[2]))
            	return TXT_EXTENSION;
        }
        return -1;
    }

    public static String getFileContents(URL url)
    {
        StringBuffer data = new StringBuffer();
        try
        {
            BufferedReader reader = new BufferedReader(
                new InputStreamReader( url.openStream(),STRINGS[4]) );
            try
            {
                char[] buf = new char[1024];
                int numRead;
                while( (numRead = reader.read(buf)) != -1)
                {
                    data.append(buf, 0, numRead);
                }
            }
            finally
            {
                reader.close();
            }
        }
        catch(IOException e)
        {
            return null;
        }
        return data.toString();
    }

    public void setUrl(String url)
    {
      this.urlPanel.setUrl(url);
    }

    public String getUrl()
    {
      return this.urlPanel.getUrl();
    }

    public void setFont(Font f)
    {
        if(urlPanel!=null)
            urlPanel.setFont(f);
        super.setFont(f);
    }
    public Font getFont()
    {
        if(urlPanel!=null)
            return urlPanel.getFont();
        return super.getFont();
    }
	
    public class URLPanel extends JTextPane
    {
	    private TK_FileReader myFileReader ;
        public URLPanel(TK_FileReader fReader)
        {
            super();
		    myFileReader = fReader;
		}

		public boolean getScrollableTracksViewportWidth()
		{
			return true;
		}
		
        public void setUrl(String url)
        {
            try
            {
                fileUrl = url;
                if (fileUrl == null || fileUrl.length() == 0)
                {
                	myFileReader.setVisible(false);
                }
                else
                {
                	myFileReader.setVisible(true);
                	surl = new URL(fileUrl);
                }
            }
            catch(Exception e)
            {
                surl = null;
            }
            // a null or empty url has no content to display once the reader is hidden
            if (fileUrl == null || fileUrl.length() == 0)
                return;
            // get fileExts if necc
            fileExt = getFileFormat(fileUrl);
            displayContent(fileExt);
        }

        public String getUrl()
        {
            return fileUrl;
        }
        
        // this method simply resets the tab stops in order to correctly display tabs within
        // text documents.
        private void setTabs()
        {
        	List<TabStop> tabs = new ArrayList<TabStop>();
        	for (int i = 0; i < 20; i++)
        	{
        		tabs.add(i, new TabStop(50 * i));
        	}
        	TabSet tabset = new TabSet(tabs.toArray(new TabStop[0]));
        	StyleConstants.setTabSet(getLogicalStyle(), tabset);
        }
    }	

    private void calculatePreferredSize(int width, int height)
    {
        int saveWidth = urlPanel.getWidth();
        int saveHeight = urlPanel.getHeight();
        View root = urlPanel.getUI().getRootView(urlPanel);
		Container sp = urlPanel.getParent();
		sp.remove(urlPanel);
        root.setSize( width, height );
        urlPanel.setSize( width, height );
        initialPreferredSize = urlPanel.getPreferredSize();

        urlPanel.setSize(saveWidth, saveHeight);
		getViewport().add(urlPanel);
        Insets insets = getInsets();
        initialPreferredSize.width+=insets.left+insets.right;
        initialPreferredSize.height+=insets.top+insets.bottom+1;
    }
    private void calculatePreferredSize()
    {
        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        calculatePreferredSize( screenSize.width, screenSize.height );
    }

    public void initializationComplete()
    {
        initialPreferredSize=null;
    }
    
    // QA method to retrieve editor text component html content.
    public String qaGetHTML()
    {
        return urlPanel.getText();
    }
    
    // QA access to fire events
    public void qaFireHyperLinkEvent(String desc)
    {
         HyperlinkEvent event = new HyperlinkEvent(null, HyperlinkEvent.EventType.ACTIVATED, null, desc, null);
         urlPanel.fireHyperlinkUpdate(event);
    }
}
