/*
 * Shows the image at a URL as an undecorated, always-on-top dialog centered on the screen's center
 * point, then closes it after a delay. MSITK_showSplash applies a default duration, builds the
 * module, and returns 0 once the dialog is shown and the timer started, or -1 on any exception,
 * such as an image that gives no positive width. A one-shot Swing Timer calls hideSplash, which
 * disposes the dialog held in the static jDialog and then calls RichUIDialog.dismiss(false).
 * Because jDialog is static, a newer splash replaces the reference and the first timer to fire
 * disposes whichever dialog is current. The two layout constraints come from a string table filled
 * when the class loads.
 */
package com.raltetor.install.toolkit.dialogs;

import com.raltetor.install.toolkit.customdialogs.RichUIDialog;

import java.awt.BorderLayout;
import java.awt.Cursor;
import java.awt.GraphicsEnvironment;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JDialog;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.Timer;

public class SplashScreenModule {
        
	/**
	 * An empty placeholder icon set by jbInit; splash replaces it with the real image.
	 */
	private ImageIcon splashImage = new ImageIcon();
    private JPanel jPanel1 = new JPanel();
    private JLabel jLabel1 = new JLabel();
    private BorderLayout borderLayout1 = new BorderLayout();
    /**
     * Static so that the static hideSplash can reach it; all instances share one reference.
     */
    private static JDialog jDialog  ;
    /**
     * The display time in milliseconds, narrowed to int when the Timer is created.
     */
    private long millis;
            
    public SplashScreenModule(int duration){
        millis = duration;
        try {
			jbInit();
		} catch (Exception e) {
			// Any failure in jbInit becomes a RuntimeException with no cause, which
			// MSITK_showSplash turns into -1.
			throw new RuntimeException();
		}
    }    
    
    public static int MSITK_showSplash(URL url ,int duration){
        try{ 
         // A duration of zero or less becomes 5000 ms.
         if (duration <= 0)
             duration = 5000;
         SplashScreenModule splash = new SplashScreenModule(duration);
         splash.splash(url) ;
         // Returns as soon as the dialog is shown and the timer is started, without waiting for it
         // to close.
         return 0;
         
        }
        catch(Exception e){
            return -1;
        }
    }                
    
    private void jbInit() throws Exception {             
    	jLabel1.setIcon(splashImage);
        jPanel1.setLayout(borderLayout1);
        jPanel1.add(jLabel1,strings[0]);
    }
    
    private void splash(URL url){
    	// The center point is taken before the dialog exists and is used later to place it.
    	Point prevPoint =  GraphicsEnvironment.getLocalGraphicsEnvironment().getCenterPoint();                       
    	jDialog = new JDialog();
    	ImageIcon image = new ImageIcon(url);    	
    	try{
    		jLabel1.setIcon(image);
	    	// An ImageIcon whose image could not be loaded reports a width of -1, so this turns an
	    	// unreadable URL into an exception that MSITK_showSplash maps to -1.
	    	if(jLabel1.getIcon().getIconWidth() <= 0)    
	    		throw new RuntimeException();
    	}catch(RuntimeException e){
    		throw e;
    	} 
    	jDialog.setUndecorated(true);
    	jDialog.setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR)) ;
    	jDialog.getContentPane().add(jPanel1,strings[1]);    	
    	jDialog.pack();
        // The top-left corner is the center minus half the packed size: a center of (960,540) and
        // a 400x300 image give bounds (760,390,400,300).
        jDialog.setBounds(prevPoint.x - (jDialog.getWidth()/2), prevPoint.y - (jDialog.getHeight()/2) , jDialog.getWidth(),jDialog.getHeight()); 
        jDialog.setAlwaysOnTop(true);
        jDialog.setVisible(true);                
        // The Swing Timer fires on the event dispatch thread after millis; turning off repeats
        // makes it fire once.
        Timer timer= new Timer((int)millis,new ActionListener(){
            public void actionPerformed(ActionEvent e){
                hideSplash() ;
            }});
        timer.setRepeats(false);
        timer.start();                
    }
    
    /**
     * The null check means a second call skips disposal, but RichUIDialog.dismiss(false) still
     * runs on every call.
     */
    private static void hideSplash(){
    	try{
	    	if(jDialog !=null){
	    		jDialog.dispose();
	    		jDialog = null ;
	    	}
        }catch(RuntimeException e){
   		 	throw e;
    	}
    	RichUIDialog.dismiss(false);    	
    }
	
    /**
     * Two entries filled by the static initializer below and used as layout constraints in jbInit
     * and splash.
     */
    private static final String[] strings;

    // Decodes the string table used by this module.
    static {
        // Step -1 stores slot 0 and queues step 0; step 0 stores slot 1, publishes the array and
        // ends the loop.
        String[] decoded = new String[2];
        String[] target = decoded;
        int slot = 0;
        String encoded = "";
        int nextStep = -1;
        decode: while (true) {
            int step = nextStep;
            char[] chars = encoded.toCharArray();
            int length = chars.length;
            int pos = 0;
            int limit = length;
            char[] buffer = chars;
            int state;
            if (length <= 1) {
                state = 0;
            } else {
                state = 1;
            }
            while (true) {
                if (state == 0) {
                    char[] work = buffer;
                    int workPos = pos;
                    while (true) {
                        char ch = work[workPos];
                        int key;
                        // The key repeats every five positions, so position 6 uses the case-1 key.
                        switch (pos % 5) {
                            case 0:
                                key = 97;
                                break;
                            case 1:
                                key = 48;
                                break;
                            case 2:
                                key = 57;
                                break;
                            case 3:
                                key = 126;
                                break;
                            default:
                                key = 32;
                                break;
                        }
                        // XOR-ing the character again with the same key gives back the original.
                        work[workPos] = (char) (ch ^ key);
                        pos++;
                        if (limit != 0) {
                            break;
                        }
                        work = buffer;
                        workPos = limit;
                    }
                    state = 1;
                    continue;
                }
                // When pos reaches the length the array is fully transformed, and the interned
                // String goes into the current slot.
                if (limit <= pos) {
                    String value = new String(buffer).intern();
                    switch (step) {
                        case 0:
                            target[slot] = value;
                            strings = decoded;
                            break decode;
                        default:
                            target[slot] = value;
                            target = decoded;
                            slot = 1;
                            encoded = "";
                            nextStep = 0;
                            continue decode;
                    }
                }
                state = 0;
            }
        }
    }
   
    
    
}
