/*
 * Appends a readable record of each log-history message to a log file named after the install
 * process id. The constructor registers the writer with the message broker, and from then on each
 * broadcast message arrives at logHistoryMsgSent. That method creates the file and its folders on
 * first use, opens it in append mode and picks a formatter by message source: error records,
 * dialog records, or a source heading followed by the message text. Failures are reported in a
 * dialog, and the shared MessageDlg.showLogErrors flag decides whether more reports follow.
 */
package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.engine.ControlPanelEngine;
import com.raltetor.install.controlpanel.gui.MessageDlg;
import com.raltetor.install.controlpanel.messaging.CPLogHistoryMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.Calendar;

import javax.swing.text.BadLocationException;

public class LogHistoryWriter implements CPLogHistoryMsg.Listener {
	
	public static final String sectionStart;
	
	public static final String sectionEnd;
	
	/**
	 * Indentation put before each detail line; list items in dialog records get it twice.
	 */
	static final String linePrefix;
	
	public static boolean bypassChecks;
	
	private static final String[] stringTable;
	
	static {
		sectionStart=decode("");
		sectionEnd=decode("");
		String[] encodedStrings={
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", "", "",
			"", "", "", "", "", "", "", "", ""
		};
		// Index 58 is read for linePrefix, so the table must keep at least 59 entries in step with
		// encodedStrings.
		String[] strings=new String[59];
		for(int i=0;i<encodedStrings.length;i++) {
			strings[i]=decode(encodedStrings[i]);
		}
		stringTable=strings;
		linePrefix=new String(stringTable[58]);
	}
	
	// Strings are stored XOR-ed with a repeating five-step key
	private static String decode(String encoded) {
		// The key cycles with the index mod 5; for example the char at index 7 has 7%5=2 and is
		// XORed with 89. Because XOR undoes itself, running this routine again gives back the
		// stored form.
		char[] chars=encoded.toCharArray();
		for(int i=0;i<chars.length;i++) {
			int key;
			switch(i%5) {
				case 0:
					key=2;
					break;
				case 1:
					key=97;
					break;
				case 2:
					key=89;
					break;
				case 3:
					key=33;
					break;
				default:
					key=14;
					break;
			}
			chars[i]=(char)(chars[i]^key);
		}
		// Interning makes equal decoded values share one instance.
		return new String(chars).intern();
	}
	
	public LogHistoryWriter() {
		// Forwards a flag that is true only when the engine is not silent and the install is not
		// in batch mode.
		this(!ControlPanelEngine.getInstance().isSilent() && !Install.batchMode);
		
	}
	
	public LogHistoryWriter(boolean throwUOE) {
		super();
		new File(stringTable[17]);
		// From here on every CPLogHistoryMsg dispatch reaches logHistoryMsgSent, until
		// removeAllMsgListeners takes the writer off the broker with the same message instance.
		CPMessageBroker.addMsgListener(CPLogHistoryMsg.getInstance(),this);		
		
	}
	
	@Override
	public void removeAllMsgListeners() {
		unregisterListener();
		
	}
	
	private void unregisterListener() {
		CPMessageBroker.removeMsgListener(CPLogHistoryMsg.getInstance(), this);		
		
	}
	
	@Override
	public void logHistoryMsgSent(CPLogHistoryMsg msg) {
		BufferedWriter bw=null;
		// Path is directory, separator, process id, suffix; a pid of 1234 gives directory/1234
		// followed by the suffix.
		String filename=stringTable[22]+File.separator+Install.getPid()+stringTable[29];
		File f=new File(filename);
		// Only a newly created file is passed to registerLogFile; a file that already exists is
		// appended to without registering it again.
		if(!f.exists()) {
			try {
				if(!f.getParentFile().exists()) {
					f.getParentFile().mkdirs();
				}
				f.createNewFile();
				Install.registerLogFile(f);
			} catch (IOException e) {
				// The flag is cleared before the dialog appears, so later creation or permission
				// failures stay silent. The return drops this message.
				if(MessageDlg.showLogErrors) {
					MessageDlg.showLogErrors=false;
					InfoTextArea textArea=new InfoTextArea(MessageFormat.format(Messages.getString(stringTable[26]),f.getName(),e.getMessage()));
					StringBuffer title=new StringBuffer(Messages.getString(stringTable[19]));
					StringBuffer message=new StringBuffer(Messages.getString(stringTable[24]));
					Install.showMessage(8,stringTable[28],title,message,textArea,10);
				}
				return;
				
			}
			
		}
		try {
			// Grants write access to all users, not just the owner; canWrite then confirms that
			// access before any data is written.
			f.setWritable(true, false);
			if(!f.canWrite()) {
				if(MessageDlg.showLogErrors) {
					MessageDlg.showLogErrors=false;
					StringBuffer title=new StringBuffer(Messages.getString(stringTable[27]));
					InfoTextArea textArea=new InfoTextArea(MessageFormat.format(Messages.getString(stringTable[21]),f.getName()));
					StringBuffer message=new StringBuffer(Messages.getString(stringTable[25]));
					Install.showMessage(8,stringTable[30],title,message,textArea,10);
				}
				return;
			}
			// Append mode keeps earlier records, and each message reopens the file.
			bw=new BufferedWriter(new FileWriter(f.getPath(),true));
			// Source 16 gives error records and 32 gives dialog records; any other value goes to
			// writeSourceDetails, which switches on the source again.
			switch(msg.getMessageSource()) {
				case 16: {
					writeErrorDetails(bw,msg);
					break;
				}
				case 32: {
					writeDialogDetails(bw,msg);
					break;
				}
				default: {
					writeSourceDetails(bw,msg);
				}
			}
			bw.flush();
			bw.close();
		}catch (IOException e) {
			if(MessageDlg.showLogErrors) {
				StringBuffer title=new StringBuffer(Messages.getString(stringTable[20]));
				InfoTextArea textArea=new InfoTextArea(MessageFormat.format(Messages.getString(stringTable[18]),f.getName(),e.getMessage()));
				StringBuffer message=new StringBuffer(Messages.getString(stringTable[23]));
				int response=Install.showMessage(8,stringTable[31],title,message,textArea,10);
				// Only the -1000 response turns off further reports; with any other response each
				// failed write can show this dialog again.
				if( response==-1000 ) {
					MessageDlg.showLogErrors=false;
				}
			}
		}
		
	}
	
	/**
	 * Writes a blank line, a heading chosen by error type (0 to 3, with a shared heading for any
	 * other value), then the message line. A null message is replaced by placeholder text.
	 */
	private void writeErrorDetails(BufferedWriter bw,CPLogHistoryMsg msg) throws IOException {
		CharSequence cmdLine;
		CharSequence messageId;
		bw.newLine();
		switch(msg.getErrorType()) {
			case 0: {
				bw.write(Messages.getString(stringTable[7]));
				break;
			}
			case 1: {
				bw.write(Messages.getString(stringTable[1]));
				break;
			}
			case 2: {
				bw.write(Messages.getString(stringTable[2]));
				break;
			}
			case 3: {
				bw.write(Messages.getString(stringTable[0]));
				break;
			}
			default: {
				bw.write(Messages.getString(stringTable[3]));
			}
		}
		bw.newLine();
		bw.write(linePrefix+Messages.getString(stringTable[8]));
		bw.write((messageId=msg.getMessage())!=null?((String)messageId):Messages.getString(stringTable[6]));
		bw.newLine();
		// The command-line line appears only for error type 0, but the newline after it is always
		// written.
		if(msg.getErrorType()==0) {
			bw.write(linePrefix+Messages.getString(stringTable[4]));
			bw.write((cmdLine=msg.getCmdLine())!=null?((String)cmdLine):Messages.getString(stringTable[5]));
		}
		bw.newLine();
		
	}
	
	/**
	 * The heading is chosen by dialog type, and some types share one: 3 to 5, 6 and 8, 9 and 10,
	 * 11 and 13. Type 15 also reads environment variables and controls whether the list of other
	 * lines is written.
	 */
	private void writeDialogDetails(BufferedWriter bw,CPLogHistoryMsg msg) throws IOException {
		CharSequence messageId;
		boolean showedEnvVars=false;
		bw.newLine();
		switch(msg.getDialogType()) {
			case 1: {
				bw.write(Messages.getString(stringTable[50]));
				break;
			}
			case 2: {
				bw.write(Messages.getString(stringTable[35]));
				break;
			}
			case 3:
			case 4:
			case 5: {
				bw.write(Messages.getString(stringTable[48]));
				break;
			}
			case 6:
			case 8: {
				bw.write(Messages.getString(stringTable[45]));
				break;
			}
			case 7: {
				bw.write(Messages.getString(stringTable[41]));
				break;
			}
			case 9:
			case 10: {
				bw.write(Messages.getString(stringTable[44]));
				break;
			}
			case 11:
			case 13: {
				bw.write(Messages.getString(stringTable[32]));
				break;
			}
			case 12: {
				bw.write(Messages.getString(stringTable[54]));
				break;
			}
			case 15: {
				bw.write(Messages.getString(stringTable[34]));
				// When this variable is set, a line with the current time and another environment
				// value follows the heading.
				if (null!=System.getenv(stringTable[55])){
					Calendar c=Calendar.getInstance();
					bw.newLine();
					bw.write(linePrefix+Messages.getString(stringTable[47])+c.getTime().toString()+Messages.getString(stringTable[52])+System.getenv(stringTable[38]));
				}
				// showedEnvVars becomes true only when the variable at index 56 is set and the one
				// at index 43 equals the empty string.
				if ((null==System.getenv(stringTable[56]))||(!System.getenv(stringTable[43]).equals(""))){
					break;
				}
				showedEnvVars=true;
				break;
			}
			default: {
				bw.write(Messages.getString(stringTable[33]));
			}
		}
		bw.newLine();
		StringBuffer title=msg.getTitle();
		if(title!=null) {
			messageId=msg.getMessageId();
			if(messageId!=null) {
				// With a message id present, the title is followed by a separator and then the id.
				bw.write(linePrefix+Messages.getString(stringTable[42])+title+stringTable[57]+((String)messageId));
			} else {
				bw.write(linePrefix+Messages.getString(stringTable[40])+title);
			}
			bw.newLine();
		}
		// The title variable is reused for the first line.
		title=msg.getFirstLine();
		if(title!=null) {
			bw.write(linePrefix+Messages.getString(stringTable[36])+title);
			bw.newLine();
			
		}
		ArrayList text=msg.getOtherList();
		// For type 15 the list is written only when showedEnvVars is true; for any other type it
		// is written whenever it is non-null. The header is written even when the list is empty.
		if(text!=null && (showedEnvVars ||!(15==(msg.getDialogType())))) {
			int i=text.size();
			{
				bw.write(linePrefix+Messages.getString(stringTable[46]));
				bw.newLine();
				for(int k=0;k<i;k++) {
					bw.write(linePrefix+linePrefix+(String)text.get(k));
					bw.newLine();
				}
			} 
		}
		
		InfoTextArea ita=msg.getOtherLines();
		if(ita!=null) {
			try {
				// Copies the whole document text, from offset 0 to its length. If that range is
				// rejected, the exception message is written in its place.
				bw.write(linePrefix+Messages.getString(stringTable[39])+ita.getDocument().getText(0,ita.getDocument().getLength())); 
				bw.newLine();
			} catch (BadLocationException e) {
				bw.write(linePrefix+Messages.getString(stringTable[51])+e.getMessage());
				bw.newLine();
			}
		}
		bw.newLine();
		String clickedButtonText=null;
		// For an auto-response the answer is written upper-cased under one label; otherwise it is
		// written as is under another. A null response writes nothing, though the newline still
		// follows.
		if(msg.mipAutoResponse()) {
			clickedButtonText=msg.getUserResponse();
			if(clickedButtonText!=null) {
				bw.write(linePrefix+Messages.getString(stringTable[53])+clickedButtonText.toUpperCase());
			}
		} else if(null!=(clickedButtonText=msg.getUserResponse())) {
			bw.write(linePrefix+Messages.getString(stringTable[49])+clickedButtonText);
		}
		bw.newLine();
		if(msg.isCheckBoxSelected()) {
			bw.write(linePrefix+Messages.getString(stringTable[37]));
		}
		bw.newLine();
		
	}
	
	/**
	 * Sources 64, 128, 256, 512 and 1024 each get their own heading, and 512 also formats the
	 * script type into its heading. Any other source gets a general heading.
	 */
	private void writeSourceDetails(BufferedWriter bw,CPLogHistoryMsg msg) throws IOException {
		String line;
		StringBuffer line2;
		switch(msg.getMessageSource()) {
			case 64: {
				bw.newLine();
				bw.write(Messages.getString(stringTable[16]));
				bw.newLine();
				break;
			}
			case 128: {
				bw.newLine();
				bw.write(Messages.getString(stringTable[14]));
				bw.newLine();
				break;
			}
			case 256: {
				bw.newLine();
				bw.write(Messages.getString(stringTable[10]));
				bw.newLine();
				break;
			}
			case 512: {
				bw.newLine();
				bw.write(MessageFormat.format(Messages.getString(stringTable[9]),msg.getScriptType()));
				bw.newLine();
				break;
			}
			case 1024: {
				bw.newLine();
				bw.write(Messages.getString(stringTable[11]));
				bw.newLine();
				break;
			}
			default: {
				bw.newLine();
				bw.write(Messages.getString(stringTable[15]));
				bw.newLine();
			}
		}
		line=msg.getMessage();
		if(line!=null) {
			bw.write(linePrefix+line);
			bw.newLine();
		}
		line2=msg.getFirstLine();
		if(line2!=null) {
			bw.write(linePrefix+line2);
			bw.newLine();
			
		}
		// Placeholder text is written only when both the message and the first line are null.
		if(line==null && line2==null) {
			bw.write(linePrefix+Messages.getString(stringTable[12]));
			bw.newLine();
			
		}
		// Script-source records get an extra closing line before the blank separator.
		if(msg.getMessageSource()==512) {
			bw.write(Messages.getString(stringTable[13]));
			bw.newLine();
		}
		bw.newLine();
		
	}
	
}
