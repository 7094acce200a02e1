package com.raltetor.px.generator.chain;

import java.awt.Dimension;
import java.awt.Frame;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;
import javax.swing.SwingConstants;
import javax.swing.border.EtchedBorder;

/**
 * <p/>
 * Title:  Style Sheet Parameters
 * <p/>
 * Description: Dialog box which allows the user to enter parameters to be used
 * by the XSL style sheet renderer.
 */

@SuppressWarnings("serial")
class XSLInput extends JDialog {

    /**
   	 *  Creates new form 
   	 *  
   	 * @throws HeadlessException a <code>HeadlessException</code> value
     */
    public XSLInput( Frame parent, 
    		boolean modal ) {
        super( parent, modal );
        initComponents();
    }

    /**
     * Responds to the closing of the window.
     * @param evt the window event.
     */
    private void onWindowClosing( WindowEvent evt ){
    	confirmed = false;
        setVisible( false );
        dispose();
    }

    /**
     * Responds to the "OK" button click event.
     * @param evt the button click event.
     */
    private void onOk( ActionEvent evt ){
    	confirmed = true;
        dispose();
    }

    /**
     * Responds to the "Browse" button click.
     * @param evt the button click event.
     */
    private void browseInputXml( 
    		final ActionEvent evt ){
        JFileChooser xmlFile;
        String setDirectory;

        File xml = new File(this.getInputXMLFileName());
        setDirectory = xml.getParent();
        xmlFile = new JFileChooser(setDirectory);
        xmlFile.showOpenDialog(this);
        xml = xmlFile.getSelectedFile();
        if (xml != null) {
            inputXmlField.setText(xml.getAbsolutePath());
        }
    }

    /**
     * Responds to the "Browse" button click.
     * @param evt the button click event.
     */
    private void browseXsl( 
    		final ActionEvent evt ){
        JFileChooser xslFile;
        String setDirectory;

        File xsl = new File(this.getXSLFileName());
        setDirectory = xsl.getParent();
        xslFile = new JFileChooser(setDirectory);
        xslFile.showOpenDialog(this);
        xsl = xslFile.getSelectedFile();
        if (xsl != null) {
            xslField.setText(xsl.getAbsolutePath());
        }
    }

    /**
     * Responds to the "Cancel" button click.
     * @param evt the button click event.
     */
    private void onCancel( ActionEvent evt ){
    	confirmed = false;
        onWindowClosing( null );
    }

    /**
     * Responds to the "Browse" button click.
     * @param evt the button click event.
     */
    private void browseOutputXml( ActionEvent evt ){
        JFileChooser outputXmlFile;
        String setDirectory;

        File output = new File(this.getOutputXMLFileName());
        setDirectory = output.getParent();
        outputXmlFile = new JFileChooser(setDirectory);
        outputXmlFile.showOpenDialog(this);
        output = outputXmlFile.getSelectedFile();
        if (output != null) {
            outputXmlField.setText(output.getAbsolutePath());
        }
    }

    /**
     * Creates and fills the UI components.
     */
    private void initComponents(){
        contentPanel = new JPanel();
        inputXmlLabel = new JLabel();
        inputXmlField = new JTextField();
        xslField = new JTextField();
        inputXmlBrowseButton = new JButton();
        xslBrowseButton = new JButton();
        okButton = new JButton();
        cancelButton = new JButton();
        xslLabel = new JLabel();
        outputLabel = new JLabel();
        outputXmlField = new JTextField();
        outputXmlBrowseButton = new JButton();
        getContentPane().setLayout( null );
        setTitle(labels[9]);
        setDefaultCloseOperation(
        	DISPOSE_ON_CLOSE );
        setModal( true );
        setResizable( false );
        addWindowListener(
        	new WindowAdapter(){
        		@Override
				public void windowClosing( WindowEvent evt ){
        			onWindowClosing( evt );
                }
            }
        );
        contentPanel.setLayout( null );
        contentPanel.setBorder( new EtchedBorder() );
        contentPanel.setPreferredSize(
        	new Dimension( PANEL_WIDTH,PANEL_HEIGHT  ) );
        contentPanel.setMinimumSize(
        	new Dimension( PANEL_WIDTH,PANEL_HEIGHT  ) );
        inputXmlLabel.setText(labels[0]);
        inputXmlLabel.setHorizontalAlignment(SwingConstants.LEFT);
        inputXmlLabel.setPreferredSize(new Dimension(61, 25));
        inputXmlLabel.setMinimumSize(new Dimension(51, 25));
        inputXmlLabel.setAlignmentY(LEFT_ALIGNMENT);
        contentPanel.add(inputXmlLabel);
        inputXmlLabel.setBounds(10, 40, 110, 25);
        inputXmlField.setHorizontalAlignment(SwingConstants.LEFT);
        inputXmlField.setAlignmentY(LEFT_ALIGNMENT);
        inputXmlField.setPreferredSize(new Dimension(120, 25));
        inputXmlField.setMinimumSize(new Dimension(120, 25));
        contentPanel.add(inputXmlField);
        inputXmlField.setBounds(120, 40, 120, 25);
        xslField.setHorizontalAlignment(SwingConstants.LEFT);
        xslField.setAlignmentY(LEFT_ALIGNMENT);
        xslField.setPreferredSize(new Dimension(120, 25));
        xslField.setMinimumSize(new Dimension(120, 25));
        contentPanel.add(xslField);
        xslField.setBounds(120, 10, 120, 25);
        inputXmlBrowseButton.setToolTipText(labels[1]);
        inputXmlBrowseButton.setText(labels[8]);
        inputXmlBrowseButton.setAlignmentY(LEFT_ALIGNMENT);
        inputXmlBrowseButton.setPreferredSize(new Dimension(85, 25));
        inputXmlBrowseButton.setMaximumSize(new Dimension(100, 30));
        inputXmlBrowseButton.setRolloverEnabled(true);
        inputXmlBrowseButton.setHorizontalAlignment(SwingConstants.LEFT);
        inputXmlBrowseButton.addActionListener(
        	new ActionListener(){
        		public void actionPerformed( ActionEvent evt ){
        			browseInputXml( evt );
        		}
        	}
        );
        contentPanel.add( inputXmlBrowseButton );
        inputXmlBrowseButton.setBounds( 260, 40, 85, 25 );
        xslBrowseButton.setToolTipText(labels[2]);
        xslBrowseButton.setText(labels[6]);
        xslBrowseButton.setAlignmentY(LEFT_ALIGNMENT);
        xslBrowseButton.setPreferredSize(new Dimension(85, 25));
        xslBrowseButton.setMaximumSize(new Dimension(100, 30));
        xslBrowseButton.setRolloverEnabled(true);
        xslBrowseButton.setHorizontalAlignment(SwingConstants.LEFT);
        xslBrowseButton.addActionListener(
        	new ActionListener(){
        		public void actionPerformed( ActionEvent evt ){
        			browseXsl( evt );
        		}
        	}
        );
        contentPanel.add( xslBrowseButton );
        xslBrowseButton.setBounds( 260, 10, 85, 25 );
        okButton.setText(labels[7]);
        okButton.setPreferredSize(new Dimension(80, 25));
        okButton.setMaximumSize(new Dimension(100, 25));
        okButton.setMinimumSize(new Dimension(70, 25));
        okButton.addActionListener(
        	new ActionListener(){
        		public void actionPerformed( ActionEvent evt ){
        			onOk( evt );
        		}
			}
		);
        contentPanel.add( okButton );
        okButton.setBounds( 80, 110, 80, 25 );
        cancelButton.setText(labels[3]);
        cancelButton.setPreferredSize(new Dimension(80, 25));
        cancelButton.setMaximumSize(new Dimension(100, 25));
        cancelButton.setMinimumSize(new Dimension(70, 25));
        cancelButton.addActionListener(
        	new ActionListener(){
        		public void actionPerformed( ActionEvent evt ){
        			onCancel( evt );
        		}
			}
		);
        contentPanel.add( cancelButton );
        cancelButton.setBounds( 190, 110, 80, 25 );
        xslLabel.setText(labels[10]);
        xslLabel.setHorizontalAlignment(SwingConstants.LEFT);
        xslLabel.setPreferredSize(new Dimension(61, 25));
        xslLabel.setMinimumSize(new Dimension(51, 25));
        xslLabel.setAlignmentY(LEFT_ALIGNMENT);
        contentPanel.add( xslLabel );
        xslLabel.setBounds( 10, 10, 110, 25 );
        outputLabel.setText(labels[5]);
        outputLabel.setHorizontalAlignment(SwingConstants.LEFT);
        outputLabel.setPreferredSize(new Dimension(61, 25));
        outputLabel.setMinimumSize(new Dimension(51, 25));
        outputLabel.setAlignmentY(LEFT_ALIGNMENT);
        contentPanel.add( outputLabel );
        outputLabel.setBounds( 10, 70, 110, 25 );
        outputXmlField.setHorizontalAlignment(SwingConstants.LEFT);
        outputXmlField.setAlignmentY(LEFT_ALIGNMENT);
        outputXmlField.setPreferredSize(new Dimension(120, 25));
        outputXmlField.setMinimumSize(new Dimension(120, 25));
        contentPanel.add(outputXmlField);
        outputXmlField.setBounds(120, 70, 120, 25);
        outputXmlBrowseButton.setToolTipText(labels[4]);
        outputXmlBrowseButton.setText(labels[6]);
        outputXmlBrowseButton.setAlignmentY(LEFT_ALIGNMENT);
        outputXmlBrowseButton.setPreferredSize(new Dimension(85, 25));
        outputXmlBrowseButton.setMaximumSize(new Dimension(100, 30));
        outputXmlBrowseButton.setRolloverEnabled(true);
        outputXmlBrowseButton.setHorizontalAlignment(SwingConstants.LEFT);
        outputXmlBrowseButton.addActionListener(
        	new ActionListener(){
        		public void actionPerformed( ActionEvent evt ){
        			browseOutputXml( evt );
        		}
        	}
        );
        contentPanel.add( outputXmlBrowseButton );
        outputXmlBrowseButton.setBounds( 260, 70, 85, 25 );
        getContentPane().add( contentPanel );
        contentPanel.setBounds( 0, 0, 360, 150 );
        pack();
        final Dimension screen = Toolkit.getDefaultToolkit().getScreenSize();
        final int w = 360;
        final int h = 168;
        setSize( new Dimension( w,h ) );
        setLocation( ( screen.width - w ) / 2,
        	(screen.height - h ) / 2 );
    }

    /**
     * Returns the contents of the Input XML field.
     * @return the path name of the input XML file.
     */
    public String getInputXMLFileName(){
        return inputXmlField.getText();
    }

    /**
     * Sets the contents of the Input XML field.
     * @param str the path name of the input XML file.
     */
    private void setInputXMLFileName( String str ){
        inputXmlField.setText( str );
    }

    /**
     * Returns the contents of the XSL field.
     * @return the path name of the XSL file.
     */
    public String getXSLFileName(){
        return xslField.getText();
    }

    /**
     * Sets the contents of the XSL field.
     * @param str the path name of the XSL file.
     */
    private void setXslFileName( String str ){
        xslField.setText( str );
    }

    /**
     * Returns the contents of the Output XML field.
     * @return the path name of the Output XML file.
     */
    public String getOutputXMLFileName(){
        return (outputXmlField.getText());
    }

    /**
     * Sets the contents of the Output XML field.
     * @param str the path name of the Output XML file.
     */
    private void setOutputXMLFileName( final String str ){
    	outputXmlField.setText( str );
    }

    /**
     * Fills the XMl file, output file, and XSL names in the proper fields.
     * @param inputXmlFileName the path name of the input XML file.
     * @param outputXmlFileName the path name of the output XML file.
     * @param xslFileName the path name of the XSL file.
     */
    public void setTextFields( String inputXmlFileName,
                               String outputXmlFileName,
                               String xslFileName ){
        if( inputXmlFileName != null )
            setInputXMLFileName( inputXmlFileName );
        if( outputXmlFileName != null )
            setOutputXMLFileName( outputXmlFileName );
        if( xslFileName != null )
            setXslFileName( xslFileName );
    }

    private static char[] toChars( String value ){
        char[] chars = value.toCharArray();
        if( chars.length < 2 )
            chars[0] ^= 0x65;
        return chars;
    }

    private static String decode( int seed, char[] chars ){
        for( int index = 0; index < chars.length; index++ ){
            int key;
            switch( index % 7 ){
            case 0:
                key = 32;
                break;
            case 1:
                key = 85;
                break;
            case 2:
                key = 26;
                break;
            case 3:
                key = 37;
                break;
            case 4:
                key = 87;
                break;
            case 5:
                key = 91;
                break;
            default:
                key = 101;
                break;
            }
            chars[index] = (char) ( chars[index] ^ ( seed ^ key ) );
        }
        return new String( chars ).intern();
    }

    private JPanel contentPanel;
    private JLabel inputXmlLabel;
    private JTextField inputXmlField;
    private JTextField xslField;
    private JButton inputXmlBrowseButton;
    private JButton xslBrowseButton;
    private JButton okButton;
    private JButton cancelButton;
    private JLabel xslLabel;
    private JLabel outputLabel;
    private JTextField outputXmlField;
    private JButton outputXmlBrowseButton; 
    
    private static final int PANEL_HEIGHT = 115;
    private static final int PANEL_WIDTH = 320;
    public boolean confirmed = false;
    
	private static final String[] labels;

	// The label texts are stored in encoded form and decoded here.
	static {
		String[] decoded = new String[11];
		int count = 0;
		String packed = "";
		int length = "".length();
		char chunkLength = '\u000f';
		int offset = -1;
		outer: while (true) {
			int seed = 111;
			offset++;
			String chunk = packed.substring(offset, offset + chunkLength);
			int pass = -1;
			while (true) {
				String value = decode(seed, toChars(chunk));
				switch (pass) {
				case 0:
					decoded[count++] = value;
					if ((offset += chunkLength) < length) {
						chunkLength = packed.charAt(offset);
						break;
					}
					labels = decoded;
					break outer;
				default:
					decoded[count++] = value;
					if ((offset += chunkLength) < length) {
						chunkLength = packed.charAt(offset);
						continue outer;
					}
					packed = "";
					length = "".length();
					chunkLength = '\u0014';
					offset = -1;
					break;
				}
				seed = 97;
				offset++;
				chunk = packed.substring(offset, offset + chunkLength);
				pass = 0;
			}
		}
	}
}
