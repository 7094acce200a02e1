/*
 * Base panel for the installer screens: a white BorderLayout with a logo on the west and a
 * vertical text column in the center, plus static helpers that load images from the classpath and
 * size components. The constructor chooses the look and feel before building. If neither look and
 * feel can be set, it switches Helper into text-interactive mode and does not build the panel.
 * Subclasses inherit the font, size and border constants and add their own content after this
 * constructor has run.
 */
package com.raltetor.install.toolkit.customdialogs.templates.COBALT.panels;

import com.raltetor.install.toolkit.MSITK_DirectorProxy;
import com.raltetor.install.toolkit.customdialogs.templates.COBALT.controller.Helper;

import java.awt.AWTError;
import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.net.URL;

import javax.swing.BoxLayout;
import javax.swing.ImageIcon;
import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.UIManager;
import javax.swing.UnsupportedLookAndFeelException;
import javax.swing.border.EmptyBorder;

public class MainPanel extends JPanel
{
	private static final long serialVersionUID = 1L;
	protected final JPanel textPanel = new JPanel();
	private final JPanel logoPanel = new JPanel();
	private static final String imagesPath = "com/raltetor/install/toolkit/customdialogs/templates/COBALT/images/"; //$NON-NLS-1$
	/**
	 * Fields initialize in declaration order, so imageIcon is set before imageLabel below uses it.
	 */
	private final ImageIcon imageIcon = getImageIcon("siemens-logo.png"); //$NON-NLS-1$
	/**
	 * Static, so it is loaded once when the class initializes; it is null if loading fails.
	 * LogFileViewerFrame uses it as its window icon.
	 */
	public static ImageIcon iconImage = getImageIcon("Inst_Asset 3_48px.png"); //$NON-NLS-1$

	protected final JLabel imageLabel = new JLabel(this.imageIcon);
	protected static final String currentFont = "Arial Unicode MS"; //$NON-NLS-1$
	protected static final int currentFontSize = 13;
	/**
	 * A 20-pixel top gap for a subclass's first label.
	 */
	protected EmptyBorder firstLabelEmptyBorder = new EmptyBorder(20, 0, 0, 0);

	public MainPanel()
	{
		super();

		// When isVersionSupported(8,0) is false, the system look and feel is tried first and
		// Nimbus second. Otherwise the panel is built directly with the current look and feel.
		if (!MSITK_DirectorProxy.getInterface().isVersionSupported(8,0))
		{
			try
			{
				final UIManager uiManager = new UIManager();
				if (uiManager != null)
				{
					UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
					jbInit(); //Builds components
				}
			}
			catch (NoClassDefFoundError | UnsupportedLookAndFeelException | ClassNotFoundException
					| InstantiationException | IllegalAccessException | InternalError exception)
			{
				// This fallback does not catch NoClassDefFoundError or InternalError, so those
				// propagate out of the constructor.
				try
				{
					final UIManager uiManager = new UIManager();
					if (uiManager != null)
					{
						UIManager.setLookAndFeel("javax.swing.plaf.nimbus.NimbusLookAndFeel"); //$NON-NLS-1$ // This also may throw an exception and jump to catch
						jbInit(); //Builds components
					}
				}
				catch (ClassNotFoundException | InstantiationException | IllegalAccessException | UnsupportedLookAndFeelException exception1)
				{
					// Both attempts have failed, so jbInit never runs. Text-interactive mode is
					// forced only if command-line mode was not already set.
					if (!Helper.isCommandLine())
					{
						Helper.forceTextInteractiveMode = true;
						Helper.setIsCommandLine(true);
					}
				}
			}
		}
		else
		{
			jbInit(); //Builds components
		}
	}

	/**
	 * Only a successful load returns early. An AWTError or any exception, including one from a
	 * null URL when the resource is missing, falls through: forceTextInteractiveMode is set when
	 * not in command-line mode, and null is returned.
	 */
	public static ImageIcon getImageIcon(final String fileName)
	{
		try
		{
			return new ImageIcon(getImageURL(fileName));
		}
		catch (final AWTError ex)
		{
			if (!Helper.isCommandLine())
				Helper.forceTextInteractiveMode = true;
		}
		catch (final Exception ex)
		{

			ex.printStackTrace();
		}

		if (!Helper.isCommandLine())
			Helper.forceTextInteractiveMode = true;

		return null;
	}

	public static URL getImageURL(final String fileName)
	{
		// The system class loader resolves the path from the classpath root and returns null when
		// no such resource exists.
		return ClassLoader.getSystemResource(MainPanel.imagesPath + fileName);
	}

	/*
	 * Alignment element container GUI
	 */
	public static void setGuiFormat(final JComponent element)
	{
		// The right alignment is read by BoxLayout parents. The width is fixed at 1000, with a
		// preferred and minimum height of 25 and a maximum height of 50.
		element.setAlignmentX(Component.RIGHT_ALIGNMENT);
		element.setMaximumSize(new Dimension(1000, 50));
		element.setPreferredSize(new Dimension(1000, 25));
		element.setMinimumSize(new Dimension(1000, 25));
	}

	private void jbInit()
	{
		this.setBackground(Color.WHITE);
		this.setLayout(new BorderLayout());

		this.imageLabel.setIcon(this.imageIcon);
		this.imageLabel.setBorder(new EmptyBorder(0, 0, 5, 0));
		this.logoPanel.add(this.imageLabel);
		this.logoPanel.setBackground(Color.WHITE);

		this.textPanel.setLayout(new BoxLayout(this.textPanel, BoxLayout.Y_AXIS));
		this.textPanel.setBackground(Color.WHITE);
		// The 15-pixel left border indents the text column away from the logo.
		this.textPanel.setBorder(new EmptyBorder(0, 15, 0, 0));

		this.add(this.logoPanel, BorderLayout.WEST);
		// With no constraint, BorderLayout puts textPanel in CENTER. A subclass that later adds at
		// CENTER takes that region, as InstallationCompletedPanel does.
		this.add(this.textPanel);
	}

}
