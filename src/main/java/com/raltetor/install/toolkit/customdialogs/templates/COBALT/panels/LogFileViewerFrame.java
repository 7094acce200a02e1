/*
 * Opens a window that shows a text file's contents in a scrollable monospaced area. The
 * constructor does everything in one pass: it hands each queued entry in Helper.errorInfos to
 * Helper.writeToLogFile, then reads the file at path line by line, and finally builds, sizes and
 * shows the frame. A caller only needs to create an instance.
 */
package com.raltetor.install.toolkit.customdialogs.templates.COBALT.panels;

import com.raltetor.install.toolkit.customdialogs.templates.COBALT.controller.Helper;

import java.awt.Dimension;
import java.awt.Font;
import java.awt.Toolkit;
import java.io.File;
import java.io.FileNotFoundException;
import java.util.Scanner;

import javax.swing.JFrame;
import javax.swing.JScrollPane;
import javax.swing.JTextArea;

/**
 * View log File contents
 *
 */
public class LogFileViewerFrame extends JFrame
{

    private static final long serialVersionUID = 1L;

    JTextArea textArea;
    JScrollPane textScrollPane;

    String logText = "";

    public LogFileViewerFrame(String title, String path)
    {
        super(title);

        // Queued entries are written before the file is read. writeErrorInfos is set to true only
        // when the list holds at least one entry; with an empty list it is left unchanged.
        for(int i = 0; i < Helper.errorInfos.size(); i++)
        {
        	Helper.writeToLogFile(Helper.errorInfos.get(i));
        	Helper.writeErrorInfos = true;
        }
        File desktopFile = new File(path);

        // If the file is missing, the stack trace is printed, scanner stays null, and the frame
        // opens with empty text.
        Scanner scanner = null;
        try
        {
            scanner = new Scanner(desktopFile);
        }
        catch (FileNotFoundException e)
        {
            e.printStackTrace();
        }

        if (scanner != null)
        {
            while(scanner.hasNextLine())
            {
                // Each line is given a "\n", so the text ends with a newline after the last line.
                logText += scanner.nextLine() + "\n";
            }
            scanner.close();
        }

        Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();
        this.setLocation((screenSize.width)/2-this.getSize().width/2, (screenSize.height)/2-this.getSize().height/2);
        this.setIconImage(MainPanel.iconImage.getImage());


        textArea = new JTextArea(logText);
        textArea.setFont(new Font("monospaced", Font.PLAIN, 14));
        textScrollPane = new JScrollPane(textArea);

        this.add(textScrollPane);
        // The frame is sized to 750x550 and made visible here, so creating it is enough to display
        // it.
        setSize(750, 550);
        setVisible(true);
    }
}
