/*
 * Shows a scrolling message area above a progress bar, then runs one of three license-server jobs
 * on a SwingWorker: importing license files, installing, or removing the licensing software. The
 * constructor records the options, creates the license helpers, queues the layout on the event
 * thread and starts a one-shot timer whose action launches Task. The text area, progress bar and
 * timer are static, so the static update methods act on whichever instance was built last, and
 * they need jbInit to have run first. Progress reaches the bar either through SwingWorker
 * "progress" events, which are routed to increment, or through direct increment2 calls.
 */
package com.raltetor.install.toolkit.customdialogs.templates.COBALT.panels;

import com.raltetor.install.toolkit.customdialogs.RichUIDialog;
import com.raltetor.install.toolkit.customdialogs.templates.COBALT.Licensing.CLTLicenseUtil;
import com.raltetor.install.toolkit.customdialogs.templates.COBALT.Licensing.MGCLicenseUtil;
import com.raltetor.install.toolkit.customdialogs.templates.COBALT.Licensing.SALTLicenseUtil;
import com.raltetor.install.toolkit.customdialogs.templates.COBALT.Licensing.SLIMUtil;
import com.raltetor.install.toolkit.customdialogs.templates.COBALT.controller.Helper;
import com.raltetor.install.toolkit.customdialogs.templates.COBALT.controller.Messages;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.EventQueue;
import java.awt.Font;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.beans.PropertyChangeEvent;
import java.beans.PropertyChangeListener;

import javax.swing.BoxLayout;
import javax.swing.JPanel;
import javax.swing.JProgressBar;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;
import javax.swing.SwingWorker;
import javax.swing.Timer;
import javax.swing.border.EmptyBorder;

public class ProgressBarPanel extends MainPanel implements ActionListener, PropertyChangeListener { 

	/**
	 * Shared by all instances: setDisplayMessage and resetProgressBar append to it, while jbInit
	 * replaces its text.
	 */
	private static JTextArea descriptionLabel = new JTextArea();
	protected final JPanel textPanel = new JPanel();
	/**
	 * Assigned only in jbInit, so it stays null until the queued layout has run; every static
	 * method that touches it depends on that.
	 */
	private static JProgressBar progressBar;
	private static Timer timer;
	private Task task;
	/**
	 * Set to true by Task at the end of each branch of doInBackground, and read through
	 * isCompleted.
	 */
	private boolean complete = false;
	private String displaymessage = Messages.getString("ProgressBar.2");
	private String target;

    private MGCLicenseUtil mgcLicUtil;
    private CLTLicenseUtil cltLicUtil;
    private SALTLicenseUtil saltLicUtil;
    private SLIMUtil slimUtil;
    
	private final int MGC_LIC_SERVER = 0;
	private final int CLT_LIC_SERVER = 1;
	private final int SALT_LIC_SERVER = 2;
	private boolean install = false;
	private boolean importOnly = false;
	private int licenseServer;
	private boolean startSlim = false;
	private boolean allowFirewall;
	private String saltServerPort;
	private String saltVendorPort;
	private String saltSlimPort;
	
	public ProgressBarPanel(String target, boolean install, boolean importOnly, 
							int licenseServer, boolean startSlim, boolean allowFirewall,
							String saltServerPort, String saltVendorPort, String saltSlimPort) 
	{
		this.target = target;
		this.install = install ;
		this.importOnly = importOnly;
		this.licenseServer = licenseServer;
		this.startSlim = startSlim;
		this.allowFirewall = allowFirewall;
		this.saltServerPort = saltServerPort;
		this.saltVendorPort = saltVendorPort;
		this.saltSlimPort = saltSlimPort;
		
		mgcLicUtil  = new MGCLicenseUtil(this.target);
		cltLicUtil  = new CLTLicenseUtil(this.target);
		saltLicUtil = new SALTLicenseUtil(this.target);
		slimUtil = new SLIMUtil(this.target);
		
	    // The install case shows displaymessage; import-only and removal runs show the
	    // ProgressBar.5 message instead.
	    EventQueue.invokeLater(new Runnable() {
	    	public void run() {
	    		if (install)
	    			jbInit(ProgressBarPanel.this.displaymessage);
	    		else
	    			jbInit(Messages.getString("ProgressBar.5"));
	    	}
	    }); // end of EventQueue

		// The layout runnable is queued first, and the timer action arrives on the same event
		// thread at least 500 ms later, so jbInit and the progress bar exist before Task starts.
		startRunningProgressBar();
	}
	
	private void jbInit(String message) {
		descriptionLabel.setEditable(false);
		descriptionLabel.setOpaque(true);
		descriptionLabel.setBackground(Color.WHITE);	

		descriptionLabel.setFont(new Font("Arial Unicode MS", Font.PLAIN, 12));

		descriptionLabel.setAlignmentX(Component.LEFT_ALIGNMENT);
		descriptionLabel.setBorder(new EmptyBorder(10,0,10,10));
		// Replaces any text left by an earlier instance, because the area is static.
		descriptionLabel.setText(message);
	
		JPanel descriptionPanel = new JPanel(new BorderLayout(20,0));
		descriptionPanel.setBorder(new EmptyBorder(10,10,10,70));
		descriptionPanel.setOpaque(true);
		descriptionPanel.setBackground(Color.white);		
		descriptionPanel.add(descriptionLabel,BorderLayout.NORTH);
		
		JPanel progressPanel = new JPanel(new BorderLayout(20,0));
		progressPanel.setBorder(new EmptyBorder(10,10,10,70));
		progressPanel.setOpaque(false);
		
		progressBar = new JProgressBar();
		progressBar.setValue(0);
		progressBar.setStringPainted(true); 

		progressPanel.add(progressBar, BorderLayout.NORTH); 
	
		//set up the scrollable description area
		JScrollPane pane = new JScrollPane(descriptionLabel);		
		pane.setPreferredSize(new Dimension(1000,300));
		pane.setMinimumSize(new Dimension(1000,300));
		pane.setMaximumSize(new Dimension(1000,300));		

		pane.setBackground(Color.white);
		pane.setBorder(null);
		
		JPanel contentPanel = new JPanel(new BorderLayout());
		// BoxLayout replaces the BorderLayout, so the NORTH and SOUTH constraints have no effect
		// and the children stack in the order they are added: text pane, then progress bar.
		contentPanel.setLayout(new BoxLayout(contentPanel, BoxLayout.Y_AXIS));
		contentPanel.setBorder(new EmptyBorder(10,15,50,15));
		contentPanel.setOpaque(true);
		contentPanel.setBackground(Color.WHITE);	
		contentPanel.add(pane, BorderLayout.NORTH);
		contentPanel.add(progressPanel,BorderLayout.SOUTH);

		add(contentPanel, BorderLayout.CENTER);	
		
		
	}

	public static void increment(int value) {
		// When reached through propertyChange this runs on the event thread. At exactly 100 it
		// waits 500 ms and then calls RichUIDialog.dismiss(4). Every call ends with another 500 ms
		// pause, so a value of 100 costs about one second.
		int progress = value;
		progressBar.setValue(progress);
		if (value == 100){
			try {
				Thread.sleep(500);
			} catch (InterruptedException e) {
				e.printStackTrace();
			}
			RichUIDialog.dismiss(4);
		}
		try {
			Thread.sleep(500);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}
	
	public static void increment(float value){
		// The cast truncates, so 99.9f becomes 99 and does not reach the dismiss at 100.
		increment((int) value);
	}
	
	public static void increment2(int value) {
		// Copied into a final local so the Runnable can capture it. The update is posted to the
		// event thread, and the calling thread then pauses 100 ms, so the removal loop's 100 calls
		// alone take about 10 seconds.
		final int progress = value;
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				progressBar.setValue(progress);
			}
		});
		try {
			Thread.sleep(100);
		} catch (InterruptedException e) {
			e.printStackTrace();
		}
	}

	public boolean isCompleted() {
		return this.complete;
	}

	public static void resetProgressBar(String message) {
		// Unlike setDisplayMessage, this changes the components on the calling thread and appends
		// the message without wrapping.
		progressBar.setValue(0);
		descriptionLabel.setText(descriptionLabel.getText() + '\n' + message);
	}

	public static void setDisplayMessage(String string) {
		// Wraps the text with Helper.wrapString using "\n" and 75, then queues the append on the
		// event thread so it can be called from the worker. Each call adds a leading newline.
		final String wrapped = Helper.wrapString(string, "\n", 75);
		EventQueue.invokeLater(new Runnable() {
			public void run() {
				descriptionLabel.setText(descriptionLabel.getText() + '\n' + wrapped);
			}
		});
	}

	public void startRunningProgressBar() {
		// setRepeats(false) comes after start, but the 500 ms initial delay lets it apply before
		// the first firing, so actionPerformed runs once and one Task is launched.
		timer = new Timer(100, this);
		timer.setInitialDelay(500);
		timer.start();

		timer.setRepeats(false);
	}
	
	public int getProgress(){
		return progressBar.getValue();
	}

	@Override
	public void actionPerformed(ActionEvent event) {
		task = new Task();
		task.addPropertyChangeListener(this);
		task.execute();
		task.done();
	}

	/**
	 * Invoked when task's progress property changes.
	 */
	@Override
	public void propertyChange(PropertyChangeEvent evt) {
		// Only "progress" events are handled. setProgress(100) at the end of the import and
		// install branches arrives here as increment(100), which dismisses the dialog.
		if ("progress".equals(evt.getPropertyName())) {
			increment((Integer) evt.getNewValue());
		} 
	}

	/**
	 * Chooses its work from importOnly and install, with importOnly taking precedence. Any other
	 * combination runs the removal.
	 */
	class Task extends SwingWorker<Void, Void> {

		@Override
		protected void done() {
			super.done();
		}

		@Override
		protected Void doInBackground() {
			if(importOnly)
			{
				// startScale is 0.75 when the SLIM service will also be installed and 1.0
				// otherwise, and it is passed to startService.
				float startScale = 1.0f;
				if (startSlim) startScale = 0.75f;
			
				setProgress(0);	
				// A command-line run prints the firewall message indented by five spaces, while a
				// GUI run appends it to the text area. Helper.delay(2) is called before the
				// firewall is opened for the three SALT ports.
				if (allowFirewall){
					if(Helper.isCommandLine()){
						Helper.showOutputToUser("     " + Messages.getString("Log.44"));
					} else
						setDisplayMessage(Messages.getString("Log.44"));
			
					Helper.delay(2);
					Helper.allowLicenseServerFirewall(target, saltServerPort, saltVendorPort, saltSlimPort, startSlim);
				}
				// The SALT server starts only when license files exist. With a redundant-server
				// file the user chooses, and the skip flag is stored as the inverse of that
				// answer.
				if(SALTLicenseUtil.getLicenseFiles().size() > 0){
					if(Helper.REDUNDANT_SERVER_FILE == true)
					{
						boolean startLicServer =
							Helper.showPopupDialogTwoOptions(Messages.getString("ServerInfo.22"), Messages.getString("ServerInfo.42"),
													  Messages.getString("ServerInfo.44"), Messages.getString("ServerInfo.43"));
						SALTLicenseUtil.setSkipRedundantServerInstall(!startLicServer);
						if (startLicServer)
							saltLicUtil.startService(startScale);
					} else
					{
						saltLicUtil.startService(startScale);
					}
				}
				if(startSlim) slimUtil.installSlimService();
				// Fires a progress event that ends in increment(100) and the dialog dismissal.
				setProgress(100);
			}
			else if(install) 
			{
				float startScale = 1.0f;
				if (startSlim) startScale = 0.75f;
			
				setProgress(0); 
				if(Helper.MGC_LICENSE_FILE != null)
				{
			    }

				if(Helper.CLT_LICENSE_FILE != null)
				{
				}

				if(Helper.SALT_LICENSE_FILE != null) 
				{
				}
								
				// Same firewall and SALT start-up steps as the import branch.
				if(allowFirewall){
					if(Helper.isCommandLine()){
						Helper.showOutputToUser("     " + Messages.getString("Log.44"));
					} else
						setDisplayMessage(Messages.getString("Log.44"));
			
					Helper.delay(2);
					Helper.allowLicenseServerFirewall(target, saltServerPort, saltVendorPort, saltSlimPort, startSlim);
				}
				if(SALTLicenseUtil.getLicenseFiles().size() > 0){
					if(Helper.REDUNDANT_SERVER_FILE == true)
					{
						boolean startLicServer =
							Helper.showPopupDialogTwoOptions(Messages.getString("ServerInfo.22"), Messages.getString("ServerInfo.42"),
													  Messages.getString("ServerInfo.44"), Messages.getString("ServerInfo.43"));
						SALTLicenseUtil.setSkipRedundantServerInstall(!startLicServer);
						if (startLicServer)
							saltLicUtil.startService(startScale);
					} else
					{
						saltLicUtil.startService(startScale);
					}
				}
				if(startSlim) slimUtil.installSlimService();
				setProgress(100);
			}
			else 
			{
				setProgress(0);
				
				// With i running from 0 to 99, increment2(i+1) moves the bar from 1 to 100. Fixed
				// steps remove the services at 10, 20, 30 and 40, each followed by a 300 ms pause,
				// then files at 50 and firewall rules at 60.
				for(int i = 0; i < 100; i++){
					increment2(i+1);
					if (i == 10) {
						MGCLicenseUtil.removeService();
						try {
							Thread.sleep(300);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					if (i == 20) {
						CLTLicenseUtil.removeService();
						try {
							Thread.sleep(300);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					if (i == 30) {
						SALTLicenseUtil.removeService();
						try {
							Thread.sleep(300);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					if (i == 40) {
						// The SLIM target path is set on the class before its service is removed.
						SLIMUtil.setTargetPath(target);
						SLIMUtil.removeService();
						try {
							Thread.sleep(300);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
					if (i == 50) {
						setDisplayMessage("\n");
						setDisplayMessage(Messages.getString("Log.27"));
						Helper.writeToLogFile("Removing files...");
						Helper.removeLicensingSW(target);
						Helper.removeStartMenuEntry();
					}
					if (i == 60) {
						Helper.writeToLogFile("Removing firewall rules...");
						Helper.deleteFirewallRules();
					}
					if (i == 70) {
						try {
							// A 5000 ms pause at step 70.
							Thread.sleep(5000);
						} catch (InterruptedException e) {
							e.printStackTrace();
						}
					}
				}
				setDisplayMessage("\n");
				setDisplayMessage("\n");
				setDisplayMessage(Messages.getString("Log.28"));
				setDisplayMessage("\n");
				setDisplayMessage(Messages.getString("Log.35") + Helper.logLoc);
				// The bar is already at 100 from the loop. This branch moves it only through
				// increment2, so no progress event of 100 is fired and increment's dismiss is not
				// reached from here.
				increment2(100);
			}
			// Reached after every branch, whichever one ran.
			complete = true;
			return null;
		}		
	}
}
