/*
 * Listens for log-history messages from a message broker and appends a formatted text entry for
 * each one to a log file named after the current process id. The constructor registers the
 * instance with the broker, and logHistoryMsgSent builds the file path, creates the file if needed
 * and checks that it can be written. It then opens the file for appending and passes the message
 * to one of three section writers, chosen by message source. All labels come from a static string
 * table that is decoded once at class load and shared by every instance. The shared static
 * skipFlag makes each switch fall through into later cases and adds extra output lines.
 */
package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.engine.AppSettings;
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

public class MessageLogWriter implements CPLogHistoryMsg.Listener {
	/**
	 * Indexed by position only; the static block fills exactly 59 entries, indices 0 to 58.
	 */
	private static final String[] messageStrings; // init in static block
	public static final String separatorLine; // init in static block
	public static final String footerLine; // init in static block
	/**
	 * Copy of the last table entry; it prefixes detail lines, and list items in writeDialogDetails
	 * get it twice.
	 */
	static final String indent; // init in static block

	// When set, each section writer falls through into the following cases instead of stopping.
	public static boolean skipFlag;

	public MessageLogWriter() {
		// Passes false when either the settings silent mode or Install.silentMode is on.
		this(!(AppSettings.getInstance().isSilentMode() || Install.silentMode));
	}

	public MessageLogWriter(boolean enabled) {
		new File(messageStrings[14]);
		CPMessageBroker.addMsgListener(CPLogHistoryMsg.getInstance(), this);
	}

	/**
	 * Detaches only this instance, and only from the CPLogHistoryMsg channel it joined in the
	 * constructor.
	 */
	@Override
	public void removeAllMsgListeners() {
		this.unregister();
	}

	private void unregister() {
		CPMessageBroker.removeMsgListener(CPLogHistoryMsg.getInstance(), this);
	}

	@Override
	public void logHistoryMsgSent(CPLogHistoryMsg msg) {
		// Read once here, so the dispatch switch below uses one value; each section writer reads
		// its own copy.
		boolean skip = skipFlag;
		// Directory entry, separator, process id and suffix entry, so each process appends to its
		// own file.
		File file = new File(messageStrings[11] + File.separator + Install.getPid() + messageStrings[12]);
		if (!file.exists()) {
			try {
				// The path always contains a separator, so a parent exists; if mkdirs fails,
				// createNewFile throws and lands in the catch.
				if (!(file.getParentFile().exists())) {
					file.getParentFile().mkdirs();
				}

				file.createNewFile();
				// Called only for a file this call just created, never for an existing one.
				Install.initFile(file);
			} catch (IOException e) {
				// Cleared before showing, so only the first creation failure raises a dialog;
				// later failures return silently.
				if (MessageDlg.showWriteErrors) {
					MessageDlg.showWriteErrors = false;
					Install.showMessage(8, messageStrings[3],
							new StringBuffer(StringDecoder.getString(messageStrings[4])),
									new StringBuffer(StringDecoder.getString(messageStrings[9])),
									new MessageTextArea(MessageFormat.format(StringDecoder.getString(messageStrings[0]), new Object[] { file.getName(), e.getMessage() })), 10);
				}

				return;
			}
		}

		// ownerOnly false asks for write permission for all users; the result is ignored and
		// canWrite decides instead.
		file.setWritable(true, false);
		if (!file.canWrite()) {
			if (MessageDlg.showWriteErrors) {
				MessageDlg.showWriteErrors = false;
				Install.showMessage(8, messageStrings[8], new StringBuffer(StringDecoder.getString(messageStrings[5])),
						new StringBuffer(StringDecoder.getString(messageStrings[6])), new MessageTextArea(MessageFormat.format(StringDecoder.getString(messageStrings[1]), new Object[] { file.getName() })), 10);
			}

			return;
		} else {
			try {
				// The true argument opens the file in append mode, so earlier entries are kept.
				BufferedWriter writer = new BufferedWriter(new FileWriter(file.getPath(), true));
				// Source 16 writes an error section, 32 a dialog section, anything else a script
				// section; with skip set, 16 runs all three and 32 runs dialog then script.
				switch (msg.getMessageSource()) {
				case 16:
					this.writeErrorType(writer, msg);
					if (!skip) {
						break;
					}
				case 32:
					this.writeDialogDetails(writer, msg);
					if (!skip) {
						break;
					}
				default:
					this.writeScriptDetails(writer, msg);
				}
				writer.flush();
				writer.close();
			} catch (IOException e) {
				if (MessageDlg.showWriteErrors) {
					// Unlike the two paths above, this one clears the flag only when the dialog
					// returns -1000, so other results let the dialog appear again on the next
					// failure.
					int status = Install.showMessage(8, messageStrings[7],
							new StringBuffer(StringDecoder.getString(messageStrings[2])), new StringBuffer(StringDecoder.getString(messageStrings[10])),
									new MessageTextArea(MessageFormat.format(StringDecoder.getString(messageStrings[13]), new Object[] { file.getName(), e.getMessage() })), 10);
					if (status == -1000) {
						MessageDlg.showWriteErrors = false;
					}
				}
			}
		}
	}

	/**
	 * Writes a heading picked by error type, then a message line, and for type 0 a command-line
	 * line as well.
	 */
	private void writeErrorType(BufferedWriter writer, CPLogHistoryMsg logFileEntry) throws IOException {
		boolean skip = skipFlag;
		writer.newLine();
		switch (logFileEntry.getErrorType()) {
		case 3:
			writer.write(StringDecoder.getString(messageStrings[24]));
			if (!skip) {
				break;
			}
		case 2:
			writer.write(StringDecoder.getString(messageStrings[29]));
			if (!skip) {
				break;
			}
		case 1:
			writer.write(StringDecoder.getString(messageStrings[25]));
			if (!skip) {
				break;
			}
		case 0:
			writer.write(StringDecoder.getString(messageStrings[26]));
			if (!skip) {
				break;
			}
		default:
			writer.write(StringDecoder.getString(messageStrings[30]));
		}

		writer.newLine();
		writer.write(indent + StringDecoder.getString(messageStrings[28]));
		String tmpString = logFileEntry.getMessage();
		if (tmpString != null) {
			writer.write(tmpString);
		}
		// Entry 23 stands in for a null message; with skip set it is also appended after a real
		// message.
		if (tmpString == null || skip) {
			writer.write(StringDecoder.getString(messageStrings[23]));
		}

		writer.newLine();
		// For example, type 0 with a null command line writes label 27 followed by entry 31.
		if (logFileEntry.getErrorType() == 0) {
			writer.write(indent + StringDecoder.getString(messageStrings[27]));
			tmpString = logFileEntry.getCmdLine();
			if (tmpString != null) {
				writer.write(tmpString);
			}
			if (tmpString == null || skip) {
				writer.write(StringDecoder.getString(messageStrings[31]));
			}
		}

		writer.newLine();
	}

	/**
	 * Writes a heading picked by dialog type, then title, first line, extra list, text area, user
	 * response and checkbox lines.
	 */
	private void writeDialogDetails(BufferedWriter writer, CPLogHistoryMsg logFileEntry) throws IOException {
		boolean skip = skipFlag;
		boolean listOtherLines = false;
		writer.newLine();
		switch (logFileEntry.getDialogType()) {
		case 1:
			writer.write(StringDecoder.getString(messageStrings[36]));
			if (!skip) {
				break;
			}
		// Several types share a heading: 6 and 8, 3 to 5, 9 and 10, 11 and 13.
		case 6:
		case 8:
			writer.write(StringDecoder.getString(messageStrings[42]));
			if (!skip) {
				break;
			}
		case 2:
			writer.write(StringDecoder.getString(messageStrings[46]));
			if (!skip) {
				break;
			}
		case 7:
			writer.write(StringDecoder.getString(messageStrings[45]));
			if (!skip) {
				break;
			}
		case 3:
		case 4:
		case 5:
			writer.write(StringDecoder.getString(messageStrings[33]));
			if (!skip) {
				break;
			}
		case 9:
		case 10:
			writer.write(StringDecoder.getString(messageStrings[51]));
			if (!skip) {
				break;
			}
		case 11:
		case 13:
			writer.write(StringDecoder.getString(messageStrings[35]));
			if (!skip) {
				break;
			}
		case 12:
			writer.write(StringDecoder.getString(messageStrings[54]));
			if (!skip) {
				break;
			}
		case 15:
			writer.write(StringDecoder.getString(messageStrings[43]));
			// The timestamp line is written only when the variable named by entry 41 is set; it
			// combines the current time with another environment value.
			String envValue = System.getenv(messageStrings[41]);
			if (null != envValue) {
				Calendar cal = Calendar.getInstance();
				writer.newLine();
				writer.write(indent + StringDecoder.getString(messageStrings[50]) + cal.getTime().toString() + StringDecoder.getString(messageStrings[55]) + System.getenv(messageStrings[53]));
			}

			String sessionValue = System.getenv(messageStrings[49]);
			// Leaves the switch unless the session variable is set and the variable from entry 48
			// is empty; only then does the list of other lines get written for type 15.
			if (null == sessionValue || !System.getenv(messageStrings[48]).equals("")) {
				break;
			}
			listOtherLines = true;
			if (!skip) {
				break;
			}
		default:
			writer.write(StringDecoder.getString(messageStrings[37]));
		}

		writer.newLine();
		StringBuffer title = logFileEntry.getTitle();
		if (title != null) {
			String id = logFileEntry.getMessageId();
			if (id != null) {
				writer.write(indent + StringDecoder.getString(messageStrings[57]) + title + messageStrings[40] + id + "");
			}
			if (id == null || skip) {
				writer.write(indent + StringDecoder.getString(messageStrings[38]) + title);
			}

			writer.newLine();
		}

		StringBuffer firstLine = logFileEntry.getFirstLine();
		if (firstLine != null) {
			writer.write(indent + StringDecoder.getString(messageStrings[44]) + firstLine);
			writer.newLine();
		}

		ArrayList otherList = logFileEntry.getOtherList();
		int size;
		int index;
		// Every type other than 15 lists the other lines whenever they are present.
		if (otherList != null && (listOtherLines || logFileEntry.getDialogType() != 15)) {
			size = otherList.size();
			writer.write(indent + StringDecoder.getString(messageStrings[52]));
			writer.newLine();

			for (index = 0; index < size; ++index) {
				writer.write(indent + indent + (String) otherList.get(index));
				writer.newLine();
				// With skip set, only the first list item is written.
				if (skip) {
					break;
				}
			}
		}

		MessageTextArea otherLines = logFileEntry.getOtherLines();
		if (otherLines != null) {
			try {
				// getText from 0 to the document length copies the whole text; a
				// BadLocationException writes label 32 and the exception message instead.
				writer.write(indent + StringDecoder.getString(messageStrings[34]) + otherLines.getDocument().getText(0, otherLines.getDocument().getLength()));
				writer.newLine();
			} catch (BadLocationException e) {
				writer.write(indent + StringDecoder.getString(messageStrings[32]) + e.getMessage());
				writer.newLine();
			}
		}

		writer.newLine();
		// Auto-responses are written upper-cased under label 47, other responses unchanged under
		// label 39.
		if (logFileEntry.mipAutoResponse()) {
			if (logFileEntry.getUserResponse() != null) {
				writer.write(indent + StringDecoder.getString(messageStrings[47]) + logFileEntry.getUserResponse().toUpperCase());
				if (skip && logFileEntry.getUserResponse() != null) {
					writer.write(indent + StringDecoder.getString(messageStrings[39]) + logFileEntry.getUserResponse());
				}
			}
		} else if (logFileEntry.getUserResponse() != null) {
			writer.write(indent + StringDecoder.getString(messageStrings[39]) + logFileEntry.getUserResponse());
		}

		writer.newLine();
		if (logFileEntry.isCheckBoxSelected()) {
			writer.write(indent + StringDecoder.getString(messageStrings[56]));
		}

		writer.newLine();
	}

	/**
	 * Writes a heading chosen by message source, surrounded by blank lines, then the message and
	 * first line. The dialog and error paths also reach it through fall-through, where the default
	 * heading applies.
	 */
	private void writeScriptDetails(BufferedWriter writer, CPLogHistoryMsg logFileEntry) throws IOException {
		boolean skip = skipFlag;
		switch (logFileEntry.getMessageSource()) {
		case 64:
			writer.newLine();
			writer.write(StringDecoder.getString(messageStrings[17]));
			writer.newLine();
			if (!skip) {
				break;
			}
		case 128:
			writer.newLine();
			writer.write(StringDecoder.getString(messageStrings[15]));
			writer.newLine();
			if (!skip) {
				break;
			}
		case 256:
			writer.newLine();
			writer.write(StringDecoder.getString(messageStrings[22]));
			writer.newLine();
			if (!skip) {
				break;
			}
		case 512:
			writer.newLine();
			// MessageFormat puts the script type into the {0} slot of entry 18.
			writer.write(MessageFormat.format(StringDecoder.getString(messageStrings[18]), new Object[] { logFileEntry.getScriptType() }));
			writer.newLine();
			if (!skip) {
				break;
			}
		case 1024:
			writer.newLine();
			writer.write(StringDecoder.getString(messageStrings[19]));
			writer.newLine();
			if (!skip) {
				break;
			}
		default:
			writer.newLine();
			writer.write(StringDecoder.getString(messageStrings[20]));
			writer.newLine();
			break;
		}

		String message = logFileEntry.getMessage();
		if (message != null) {
			writer.write(indent + message);
			writer.newLine();
		}

		StringBuffer firstLine = logFileEntry.getFirstLine();
		if (firstLine != null) {
			writer.write(indent + firstLine);
			writer.newLine();
		}

		// Entry 21 is written only when both the message and the first line are absent.
		if (message == null && firstLine == null) {
			writer.write(indent + StringDecoder.getString(messageStrings[21]));
			writer.newLine();
		}

		// Only source 512 gets this extra trailing line.
		if (logFileEntry.getMessageSource() == 512) {
			writer.write(StringDecoder.getString(messageStrings[16]));
			writer.newLine();
		}

		writer.newLine();
	}

	static {
		separatorLine = decode("");
		footerLine = decode("");
		String[] encodedList = {
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "", "",
				"", "", "", "", "", "", "", "", "" };
		// Sized to match the encoded list, which has exactly 59 items in rows of 10, 10, 10, 10,
		// 10 and 9.
		String[] localList = new String[59];
		for (int i = 0; i < localList.length; i++) {
			localList[i] = decode(encodedList[i]);
		}
		messageStrings = localList;
		// Must come after the table is assigned, since indent reads its last entry.
		indent = new String(messageStrings[58]);
	}

	// XORs each character with a repeating five-value key
	private static String decode(String encoded) {
		// The body runs before the length test, so the first character is processed before any
		// check.
		char[] chars = encoded.toCharArray();
		int pos = 0;
		do {
			int key;
			// The key cycles with position; for example, position 7 gives 7 % 5 = 2 and key 125.
			switch (pos % 5) {
				case 0  : key = 86;  break;
				case 1  : key = 103; break;
				case 2  : key = 125; break;
				case 3  : key = 3;   break;
				default : key = 81;  break;
			}

			// XOR with the same key again restores the input, so the same routine can encode as
			// well as decode.
			chars[pos] = (char) (chars[pos] ^ key);
			++pos;
		} while (pos < chars.length);
		// intern returns the pooled instance, so equal decoded strings share one object.
		return new String(chars).intern();
	}
}
