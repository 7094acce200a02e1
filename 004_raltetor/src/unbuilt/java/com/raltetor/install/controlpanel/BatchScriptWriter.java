/*
 * Writes installer state for a single-release install node into gzip-compressed, XML-style files,
 * and reports each I/O problem through Install.showMessage dialogs. writeConfig runs the sequence:
 * writeEntries writes a file under the release's target directory, and writeDetails writes tree,
 * feature and configuration sections under its data directory. Both share one set of stream
 * fields, so each opens a writer, emits markup through the tag and attribute helpers, and closes
 * it before the next file begins. All output goes through writeRaw, which does nothing until a
 * writer is open. The static abortRequested flag, read at the start of each loop, makes every loop
 * stop after its first pass.
 */
package com.raltetor.install.controlpanel;

import com.raltetor.install.controlpanel.engine.AbstractInstallNode;
import com.raltetor.install.controlpanel.engine.ConfigEntry;
import com.raltetor.install.controlpanel.engine.ControlPanelEngine;
import com.raltetor.install.controlpanel.engine.EngineState;
import com.raltetor.install.controlpanel.engine.InstallEngineState;
import com.raltetor.install.controlpanel.engine.InstallNodeView;
import com.raltetor.install.controlpanel.engine.ProductRelease;
import com.raltetor.install.controlpanel.engine.ScriptNode;
import com.raltetor.install.controlpanel.gui.MessageDlg;
import com.raltetor.install.controlpanel.messaging.CPGetLatestVersionMsg;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.math.BigInteger;
import java.nio.channels.FileLock;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.zip.GZIPOutputStream;

public class BatchScriptWriter
{
	/**
	 * The three stream fields form one chain (file stream, optional gzip layer, buffered character
	 * writer); each open method overwrites them, so only one file can be written at a time.
	 */
	private FileOutputStream outputStream;
	private BufferedWriter writer;
	private GZIPOutputStream gzipStream;
	private HashSet hs;
	private String baseDir;
	/**
	 * Static, so it is shared by every instance; methods copy it into a local at entry, and when
	 * it is true every loop ends after one iteration.
	 */
	public static boolean abortRequested;
	/**
	 * Table of literals looked up by index; message texts are passed through StringDecoder.decode
	 * before display.
	 */
	private static final String[] strings;

	{
		// Every field starts null, so writeRaw ignores output until one of the open methods has
		// built a writer.
		this.outputStream = null;
		this.gzipStream = null;
		this.writer = null;
		this.baseDir = null;
		this.hs = null;
	}

	/**
	 * The order matters: writeEntries and writeDetails each open and close their own file, so they
	 * must run one after the other, never interleaved.
	 */
	public void writeConfig(final EngineState array, final AbstractInstallNode abstractInstallNode) {
		this.processComponents(array, abstractInstallNode);
		this.loadPackageFiles(array, abstractInstallNode);
		this.writeEntries(abstractInstallNode);
		this.writeDetails(abstractInstallNode);
	}

	public void save(final SettingsManager settingsManager) {
		this.writeSettingsFile(settingsManager);
	}

	/**
	 * Plain, uncompressed variant; the stream fields are set in order, so outputStream may already
	 * be assigned when building the writer fails.
	 */
	private void openWriter(final String s) throws IOException {
		try {
			this.outputStream = new FileOutputStream(s);
			this.writer = new BufferedWriter(new OutputStreamWriter(this.outputStream,strings[617]));
		}
		catch (IOException ex) {
			if (MessageDlg.mw) {
				final int result = Install.showMessage(8,strings[618], new StringBuffer(StringDecoder.decode(strings[614])), new StringBuffer(StringDecoder.decode(strings[615])), new InfoTextArea(StringDecoder.decode(strings[616]) + StringDecoder.decode(strings[619]) + ex.getMessage()), 10);
				// -1000 turns off further message dialogs
				if (result == -1000) {
					MessageDlg.mw = false;
				}
			}
			// The dialog only informs; the exception still propagates so the caller can abandon
			// the file.
			throw ex;
		}
	}

	private void openGzipWriter(final String s) throws IOException {
		try {
			this.outputStream = new FileOutputStream(s);
			// The gzip layer sits between the file and the writer, so characters are encoded, then
			// compressed, then written.
			this.gzipStream = new GZIPOutputStream(this.outputStream);
			this.writer = new BufferedWriter(new OutputStreamWriter(this.gzipStream,strings[607]));
		}
		catch (IOException ex) {
			if (MessageDlg.mw) {
				final int result = Install.showMessage(8,strings[605], new StringBuffer(StringDecoder.decode(strings[609])), new StringBuffer(StringDecoder.decode(strings[608])), new InfoTextArea(StringDecoder.decode(strings[606]) + StringDecoder.decode(strings[610]) + ex.getMessage()), 10);
				if (result == -1000) {
					MessageDlg.mw = false;
				}
			}
			throw ex;
		}
	}

	/**
	 * The lock is taken before the GZIPOutputStream is built, and that constructor writes the gzip
	 * header, so no byte reaches the file before the lock is held. The caller owns the returned
	 * lock; closing the channel through closeWriter also releases it.
	 */
	private FileLock openLockedWriter(final String s, final boolean b) throws IOException {
		Object lock = null;
		try {
			this.outputStream = new FileOutputStream(s);
			lock = this.outputStream.getChannel().lock();
			this.gzipStream = new GZIPOutputStream(this.outputStream);
			this.writer = new BufferedWriter(new OutputStreamWriter(this.gzipStream,strings[554]));
		}
		catch (IOException ex) {
			if (MessageDlg.mw) {
				final int result = Install.showMessage(8,strings[549], new StringBuffer(StringDecoder.decode(strings[552])), new StringBuffer(StringDecoder.decode(strings[553])), new InfoTextArea(StringDecoder.decode(strings[550]) + StringDecoder.decode(strings[551]) + ex.getMessage()), 10);
				if (result == -1000) {
					MessageDlg.mw = false;
				}
			}
			throw ex;
		}
		return (FileLock)lock;
	}

	private void closeWriter() {
		try {
			// Closing the outermost writer closes the whole chain, which flushes the buffer and,
			// for gzip files, writes the trailer; a file that is never closed is left incomplete.
			this.writer.close();
		}
		catch (Exception ex) {
			Install.showMessage(6,strings[29], new StringBuffer(StringDecoder.decode(strings[30])), new StringBuffer(StringDecoder.decode(strings[28])), new InfoTextArea(StringDecoder.decode(strings[27]) + StringDecoder.decode(strings[26]) + ex.getMessage()), 10);
		}
	}

	/**
	 * Null text or a missing writer is silently skipped, and a write error is only shown in a
	 * dialog, so callers keep writing after a failure.
	 */
	private void writeRaw(final String s) {
		if (this.writer != null) {
			if (s != null) {
				try {
					this.writer.write(s);
				}
				catch (Exception ex) {
					Install.showMessage(6,strings[286], new StringBuffer(StringDecoder.decode(strings[284])), new StringBuffer(StringDecoder.decode(strings[287])), new InfoTextArea(StringDecoder.decode(strings[285]) + StringDecoder.decode(strings[288]) + ex.getMessage()), 10);
				}
			}
		}
	}

	private void writeText(String s, final boolean b) {
		if (b) {
			if (s != null) {
				// replace XML special characters before writing
				s = this.replaceChar(this.replaceChar(this.replaceChar(this.replaceChar(this.replaceChar(s, '&',strings[547]), '\'',strings[544]), '<',strings[546]), '>',strings[548]), '\"',strings[545]);
				this.writeRaw(s);
				// With abortRequested false the escaped text is written once and the method
				// returns here; unescaped output only happens when b is false or s is null.
				if (!BatchScriptWriter.abortRequested) {
					return;
				}
			}
		}
		this.writeRaw(s);
	}

	/**
	 * Replaces every occurrence of c with s, left to right. For "x<y" with c '<', i is 1, the
	 * result is "x" + s + "y", and the next search starts at index 2. Null input is returned
	 * unchanged.
	 */
	private String replaceChar(String substring, final char c, final String s) {
		final boolean b = false | BatchScriptWriter.abortRequested;
		if (substring == null) {
			return substring;
		}
		int i = substring.indexOf(c);
		while (i != -1) {
			substring = substring.substring(0, i) + s + substring.substring(i + 1, substring.length());
			i = substring.indexOf(c, i + 1);
			if (b) {
				break;
			}
		}
		return substring;
	}

	/**
	 * Writes n tab characters of indentation, then the opening bracket and name; with b true the
	 * strings[8] suffix follows, otherwise the tag stays open for attributes.
	 */
	private void writeStartTag(final String s, final int n, final boolean b) {
		final boolean b2 = false | BatchScriptWriter.abortRequested;
		int i = 0;
		while (i < n) {
			this.writeRaw("\t");
			++i;
			if (b2) {
				break;
			}
		}
		this.writeRaw("<" + s);
		if (b) {
			this.writeRaw(strings[8]);
		}
	}

	/**
	 * With a null name this only writes a slash and strings[612], closing an element that
	 * writeStartTag left open for attributes; with a name it writes a full indented closing tag.
	 */
	private void writeEndTag(final String s, final int n) {
		final boolean b = false | BatchScriptWriter.abortRequested;
		if (s != null) {
			int i = 0;
			while (i < n) {
				this.writeRaw("\t");
				++i;
				if (b) {
					break;
				}
			}
			this.writeRaw(strings[611] + s);
			if (b) {
				this.writeRaw("/");
			}
		}
		else {
			this.writeRaw("/");
		}
		this.writeRaw(strings[612]);
	}

	/**
	 * Chooses between strings[613] and a plain ">" to finish an open start tag.
	 */
	private void writeTagEnd(final boolean selfClosing) {
		if (selfClosing) {
			this.writeRaw(strings[613]);
			if (!BatchScriptWriter.abortRequested) {
				return;
			}
		}
		this.writeRaw(">");
	}

	private void writeAttribute(final String s, final String s2) {
		this.writeRaw(" ");
		this.writeRaw(s);
		this.writeRaw(strings[21]);
		// Only the value is escaped; a null value writes nothing, so the attribute ends up with an
		// empty quoted value.
		this.writeText(s2, true);
		this.writeRaw("\"");
	}

	private void writeEntries(final AbstractInstallNode abstractInstallNode) {
		final boolean b = false | BatchScriptWriter.abortRequested;
		// Exactly one release is required; any other count shows a dialog and writes nothing, so
		// the loop below runs at most once.
		if (abstractInstallNode.getReleaseCount() != 1) {
			Install.showMessage(6,strings[1030], new StringBuffer(StringDecoder.decode(strings[1047])), new StringBuffer(StringDecoder.decode(strings[1059])), new InfoTextArea(StringDecoder.decode(strings[1060])), 10);
			return;
		}
		String string = null;
		int n = 0;
		String string2 = null;
		while (n < abstractInstallNode.getReleaseCount()) {
			final ProductRelease release = abstractInstallNode.getRelease(n);
			if (release == null) {
				Install.showMessage(6,strings[1037], new StringBuffer(StringDecoder.decode(strings[1029])), new StringBuffer(StringDecoder.decode(strings[1044])), new InfoTextArea(StringDecoder.decode(strings[1040])), 10);
				return;
			}
			string2 = release.getTargetDir();
			final ArrayList selections = release.getSelections();
			skipWrite: {
				// nothing selected: remove the old file instead of writing a new one
				if (selections == null || selections.size() <= 0) {
					final File file = new File(string2, strings[1041]);
					// A failed delete is reported but does not stop the method.
					if (file.exists() && !file.delete()) {
						Install.showMessage(6,strings[1062], new StringBuffer(StringDecoder.decode(strings[1061])), new StringBuffer(StringDecoder.decode(strings[1034])), new InfoTextArea(MessageFormat.format(StringDecoder.decode(strings[1050]), string2, File.separator, strings[1045], strings[1032])), 10);
					}
					// Without an abort, the labelled break skips the whole write block and goes
					// straight to the loop counter.
					if (!b) {
						break skipWrite;
					}
				}
				// Parent directories are created first so createNewFile does not fail on a fresh
				// target directory.
				final File file2 = new File(string2, strings[1063]);
				final File parentFile = file2.getParentFile();
				if (parentFile != null) {
					parentFile.mkdirs();
				}
				openFile: {
					try {
						file2.createNewFile();
						this.openGzipWriter(file2.getCanonicalPath());
						break openFile;
					}
					catch (IOException ex3) {
						Install.showMessage(6,strings[1051], new StringBuffer(StringDecoder.decode(strings[1056])), new StringBuffer(StringDecoder.decode(strings[1057])), new InfoTextArea(MessageFormat.format(StringDecoder.decode(strings[1035]), file2.getPath(), ex3.getMessage())), 10);
					}
					// Reached only when opening failed; the method stops without writing any
					// element.
					return;
				}
				this.writeStartTag(strings[1054], 0, true);
				this.writeHeader(release);
				this.writeStartTag(strings[1038], 1, false);
				this.writeAttribute(strings[1039], Install.getVersion());
				this.writeEndTag(null, 1);
				this.writeStartTag(strings[1052], 1, false);
				this.writeAttribute(strings[1031], Install.getPlatform().getName());
				final CPGetLatestVersionMsg instance = CPGetLatestVersionMsg.getInstance();
				versionAttribute: {
					// The broker call fills in the latest version on the shared message instance
					// before it is read.
					CPMessageBroker.sendMessage(instance);
					// The newer version is written only when the latest version compares greater
					// than the node's version. Otherwise the node's own version is written. Numeric
					// dot-separated parts are compared as numbers, other parts as strings.
					if (compareVersions(instance.getLatestVersion(), abstractInstallNode.getVersion()) > 0) {
						this.writeAttribute(strings[1046], instance.getLatestVersion());
						if (!b) {
							break versionAttribute;
						}
					}
					this.writeAttribute(strings[1042], abstractInstallNode.getVersion());
				}
				// The path suffix gets an extra part in alternate mode, and the attribute is
				// written only if the resulting file exists.
				string = strings[1055];
				if (Install.isAlternateMode()) {
					string += strings[1048];
				}
				final File file3 = new File(Install.getHomePath() + string);
				if (file3.exists()) {
					this.writeAttribute(strings[1058], file3.getPath());
				}
				this.writeEndTag(null, 1);
				this.writeStartTag(strings[1053], 1, false);
				this.writeAttribute(strings[1049], abstractInstallNode.getName());
				this.writeEndTag(null, 1);
				// Because the element is written only when the option is set, its attribute value
				// is always "true".
				if (ControlPanelEngine.getInstance().isOptionSet()) {
					this.writeStartTag(strings[1033], 1, false);
					this.writeAttribute(strings[1036], new Boolean(ControlPanelEngine.getInstance().isOptionSet()).toString());
					this.writeEndTag(null, 1);
				}
				this.writeEndTag(strings[1043], 0);
				// Closing here finishes the gzip stream before writeDetails reuses the same
				// fields.
				this.closeWriter();
			}
			++n;
			if (b) {
				break;
			}
		}
	}

	/**
	 * Also requires exactly one release. b2 stays true until at least one feature or configuration
	 * group has been written.
	 */
	private void writeDetails(final AbstractInstallNode abstractInstallNode) {
		final boolean b = false | BatchScriptWriter.abortRequested;
		boolean b2 = true;
		if (abstractInstallNode.getReleaseCount() != 1) {
			Install.showMessage(6,strings[232], new StringBuffer(StringDecoder.decode(strings[250])), new StringBuffer(StringDecoder.decode(strings[244])), new InfoTextArea(StringDecoder.decode(strings[233])), 10);
			return;
		}
		ProductRelease release = null;
		InstallNodeView[] nodes = null;
		boolean b3 = false;
		int n = 0;
		int n2 = 0;
		ArrayList array = null;
		ArrayList array2 = null;
		int n3 = 0;
		int n4 = 0;
		ConfigEntry configEntry = null;
		int n5 = 0;
		HashSet set = null;
		while (n5 < abstractInstallNode.getReleaseCount()) {
			release = abstractInstallNode.getRelease(n5);
			if (release != null) {
				// baseDir is kept in a field because the cleanup step below still needs it; if a
				// release were null, the value from before would be used.
				this.baseDir = release.getDataDir();
				final File file = new File(this.baseDir, strings[253]);
				final File parentFile = file.getParentFile();
				if (parentFile != null) {
					parentFile.mkdirs();
				}
				openFile: {
					try {
						file.createNewFile();
						this.openGzipWriter(file.getCanonicalPath());
						break openFile;
					}
					catch (IOException ex2) {
						Install.showMessage(6,strings[252], new StringBuffer(StringDecoder.decode(strings[248])), new StringBuffer(StringDecoder.decode(strings[251])), new InfoTextArea(MessageFormat.format(StringDecoder.decode(strings[238]), file.getPath(), ex2.getMessage())), 10);
					}
					return;
				}
				this.writeStartTag(strings[247], 0, true);
				nodes = release.getTree().getNodes();
				if (null != nodes) {
					b3 = false;
					n = 0;
					while (n < nodes.length) {
						// Scans for the first node for which hasAssignedValue returns true; the
						// tree section is written only if such a node exists, and then every node
						// is written, not just the matching ones.
						b3 = hasAssignedValue(nodes[n]);
						if (b3) {
							break;
						}
						++n;
						if (b) {
							break;
						}
					}
					if (b3) {
						this.writeStartTag(strings[236], 1, true);
						n2 = 0;
						while (n2 < nodes.length) {
							final InstallNodeView installNodeView = nodes[n2];
							this.writeTree(installNodeView, installNodeView.getChildren());
							++n2;
							if (b) {
								break;
							}
						}
						this.writeEndTag(strings[249], 1);
					}
				}
				// The features section is written whenever the list is non-null, even when empty;
				// only a non-empty list clears b2.
				array = release.getFeatures();
				if (array != null) {
					this.writeStartTag(strings[237], 1, true);
					n3 = 0;
					while (n3 < array.size()) {
						this.writeFeature((InstallEngineState)array.get(n3));
						b2 = false;
						++n3;
						if (b) {
							break;
						}
					}
					this.writeEndTag(strings[240], 1);
				}
				array2 = release.getConfigEntries();
				if (array2 != null) {
					this.writeStartTag(strings[243], 1, true);
					n4 = 0;
					while (n4 < array2.size()) {
						configEntry = (ConfigEntry)array2.get(n4);
						// Null entries and entries without a value set are skipped and do not
						// count as written output.
						if (configEntry != null) {
							set = configEntry.getValues();
							if (set != null) {
								this.writeGroup(configEntry, set);
								b2 = false;
							}
						}
						++n4;
						if (b) {
							break;
						}
					}
					this.writeEndTag(strings[245], 1);
				}
				this.writeEndTag(strings[246], 0);
				this.closeWriter();
			}
			// nothing was written: remove the stale file
			if (b2) {
				// Runs after the writer is closed, so a file written with no features or groups is
				// still followed by this removal step.
				final File file2 = new File(this.baseDir, strings[242]);
				if (file2.exists() && !file2.delete()) {
					Install.showMessage(6,strings[255], new StringBuffer(StringDecoder.decode(strings[234])), new StringBuffer(StringDecoder.decode(strings[241])), new InfoTextArea(MessageFormat.format(StringDecoder.decode(strings[254]), this.baseDir, File.separator, strings[235], strings[239])), 10);
				}
			}
			++n5;
			if (b) {
				break;
			}
		}
	}

	/**
	 * Convenience overload that passes true as the third argument.
	 */
	public void writeScript(final ScriptNode scriptNode, final EngineState engineState) {
		this.writeScript(scriptNode, engineState, true);
	}

	/**
	 * Returns the sign of the first differing dot-separated part; both arguments must be non-null.
	 * Missing parts count as "0", so "2" and "2.0" compare equal and the node's own version is
	 * kept. "1.10" against "1.9" compares 10 with 9 as numbers and is positive, so the latest
	 * version is written.
	 */
	private static int compareVersions(final String a, final String b) {
		final String[] pa = a.split("\\.");
		final String[] pb = b.split("\\.");
		for (int i = 0; i < Math.max(pa.length, pb.length); i++) {
			final String x = i < pa.length ? pa[i] : "0";
			final String y = i < pb.length ? pb[i] : "0";
			// BigInteger avoids overflow on long digit runs; if either part has a non-digit, plain
			// string order applies, so "1.a" sorts before "1.b".
			final int c = (x.matches("\\d+") && y.matches("\\d+")) ? new BigInteger(x).compareTo(new BigInteger(y)) : x.compareTo(y);
			if (c != 0) {
				return c;
			}
		}
		return 0;
	}
}
