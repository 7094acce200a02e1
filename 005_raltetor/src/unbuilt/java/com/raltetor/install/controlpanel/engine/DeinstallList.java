/*
 * Builds the removal list for one installed product and carries out its file operations. The
 * constructor takes the root product entry from an InstallTarget and creates a PathTree over this
 * list, which link and removeItem then edit. processFile is called once per operation and path.
 * Depending on which table entry the operation matches, it deletes a file, queues the path for
 * later, or deletes the path and may run an external command on it. Queued paths wait in
 * pendingPaths until acceptVisitor, which removes the empty directories among them deepest-first
 * before handing the list to the ConfigWriter. All error dialogs share the skipErrors flag.
 */
package com.raltetor.install.controlpanel.engine;

import com.raltetor.install.controlpanel.ConfigWriter;
import com.raltetor.install.controlpanel.ControlPanelException;
import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.MessageTextArea;
import com.raltetor.install.controlpanel.StringDecoder;
import com.raltetor.install.controlpanel.messaging.CPMessageBroker;
import com.raltetor.install.controlpanel.messaging.ENGLoadDeinstallListMsg;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;

public class DeinstallList
{

    /**
     * Passes a null entry, so the two-argument constructor falls back to the target's first entry.
     */
    public DeinstallList(InstallTarget target)
        throws ControlPanelException
    {
        this(target, null);
    }

    /**
     * The constructor either returns with both root and entries set or throws
     * ControlPanelException. It throws when the target is null, when its kind is not 1, or when no
     * entry is available. It also throws when ConfigNode.mode is not 0 at construction time.
     */
    public DeinstallList(InstallTarget target, ProductEntry2 entry)
        throws ControlPanelException
    {
        entries = null;
        root = null;
        skipErrors = false;
        pendingPaths = null;
        if(target == null)
            throw new ControlPanelException(StringDecoder.decode(lookupStrings[29]));
        try
        {
            // The surrounding catch only rethrows the same exception, so a wrong kind reaches the
            // caller unchanged.
            if(target.getKind() != 1)
                throw new ControlPanelException(StringDecoder.decode(lookupStrings[28]));
        }
        catch(ControlPanelException ex)
        {
            throw ex;
        }
        // An explicit entry overrides the target's entry 0. With a null entry and a target whose
        // getEntry(0) is also null, the code below throws.
        if(null == entry)
            entry = target.getEntry(0);
        try
        {
            if(entry != null)
            {
                root = entry;
                // The PathTree is only created and the constructor only returns normally in mode
                // 0. In any other mode, control falls through to the throw, even though root has
                // already been assigned.
                if(ConfigNode.mode == 0)
                {
                    entries = new PathTree(this, null);
                    return;
                }
            }
            throw new ControlPanelException(StringDecoder.decode(lookupStrings[27]));
        }
        catch(ControlPanelException ex)
        {
            throw ex;
        }
    }

    /**
     * Delegates to PathTree's static iterator over the tree built in the constructor.
     */
    public Iterator iterateEntries()
    {
        if(entries == null)
            return null;
        else
            return PathTree.iterator(entries);
    }

    /**
     * The name is the root entry's release path, or null when no root is set.
     */
    public String getName()
    {
        if(root != null)
            return root.getReleasePath();
        else
            return null;
    }

    public ProductEntry2 getRoot()
    {
        return root;
    }

    /**
     * Wraps this list in a load message, dispatches it through the broker and returns the success
     * flag the message holds once sendMessage has returned.
     */
    public boolean sendLoadRequest()
    {
        ENGLoadDeinstallListMsg msg = new ENGLoadDeinstallListMsg(this, true);
        CPMessageBroker.sendMessage(msg);
        return msg.isSuccess();
    }

    /**
     * Queued paths are processed before the visitor writes, so the session the visitor sees no
     * longer has pendingPaths set.
     */
    public void acceptVisitor(ConfigWriter visitor)
    {
        deletePending();
        visitor.writeSession(this);
    }

    /**
     * Looks up the file node by key and the action node by its five identifying strings, then
     * cross-links them so each refers to the other.
     */
    public void link(EntryKey fileKey, String product, String sharedPath, String path, String discriminant, String instanceName)
    {
        FileNode fnode = PathTree.findFileNode(entries, fileKey);
        ActionNode anode = PathTree.findActionNode(entries, product, sharedPath, path, discriminant, instanceName);
        // If either lookup fails, nothing is linked and no error is reported, so a half-link never
        // occurs.
        if(fnode != null && anode != null)
        {
            fnode.addAction(anode);
            anode.setFile(fnode);
        }
    }

    /**
     * Removal is delegated to PathTree using the same key type that link uses to find file nodes.
     */
    public void removeItem(EntryKey entryKey)
    {
        PathTree.removeEntry(entries, entryKey);
    }

    /**
     * Does nothing. The only work left on a list, flushing queued paths, happens in acceptVisitor.
     */
    public void close()
    {
    }

    /**
     * Each operation name is compared case-insensitively against table entries 18, 0, 15, 13 and
     * 11, in that order. In mode 0, each matching branch returns at its end. In any other mode,
     * control falls through to the later comparisons. Entries 13 and 11 are accepted without any
     * action.
     */
    final void processFile(String op, String path, String partialhash, long hash)
    {
        // Deletes an existing file, unless the checksum check below decides to keep it.
        if(op.compareToIgnoreCase(lookupStrings[18]) == 0)
        {
            java.io.File target = new java.io.File(path);
            if(target.exists())
            {
                try
                {
                    // If computing the checksum throws, the exception is swallowed and the file is
                    // still deleted.
                    long value = Checksum.compute(target);
                    // The file is kept only when all three conditions hold: a nonzero expected
                    // hash, a mismatch, and silent settings. A hash of 0 always means delete
                    // without comparing.
                    if(hash != 0L && value != hash && AppSettings.current().isSilent())
                        return;
                }
                catch(Exception ex) { }
                // A failed delete shows a dialog only while skipErrors is false. A result of -1000
                // sets skipErrors, which suppresses every later dialog in this object.
                if(!target.delete() && !skipErrors && Install.showMessage(8, lookupStrings[14], new StringBuffer(StringDecoder.decode(lookupStrings[4])), new StringBuffer(StringDecoder.decode(lookupStrings[12])), new MessageTextArea(StringDecoder.decode(lookupStrings[5]) + StringDecoder.decode(lookupStrings[21]) + target.getName()), 10) == -1000)
                    skipErrors = true;
                // Files lying under the session's temp directory are also handed to
                // ProductInstaller.removeFile with that directory. The prefix test compares path
                // strings, not canonical files.
                String tempPath = InstallSession.getTempPath();
                if(null != tempPath)
                {
                    java.io.File tmpFile = new java.io.File(tempPath);
                    if(tmpFile.exists() && target.getPath().startsWith(tmpFile.getPath()))
                        ProductInstaller.getInstance().removeFile(target, tmpFile);
                }
            }
            // In mode 0 the file branch ends here. Otherwise the same op is tested against the
            // remaining entries.
            if(ConfigNode.mode == 0)
                return;
        }
        // Nothing is deleted in this branch. The path is queued, and deletePending decides about
        // it later.
        if(op.compareToIgnoreCase(lookupStrings[0]) == 0)
        {
            if(pendingPaths == null)
                pendingPaths = new ArrayList();
            // The list is created on first use, so pendingPaths stays null until this branch runs
            // at least once.
            pendingPaths.add(path);
            java.io.File target = new java.io.File(path);
            if(target.exists())
            {
                String tempPath = InstallSession.getTempPath();
                if(null != tempPath)
                {
                    java.io.File tmpFile = new java.io.File(tempPath);
                    if(tmpFile.exists() && target.getPath().startsWith(tmpFile.getPath()))
                        ProductInstaller.getInstance().removeFile(target, tmpFile);
                }
            }
            if(ConfigNode.mode == 0)
                return;
        }
        // Deletes an existing path or, when it is absent, runs a command with the absolute path as
        // its last argument.
        if(op.compareToIgnoreCase(lookupStrings[15]) == 0)
        {
            java.io.File target = new java.io.File(path);
            boolean runCommand = !target.exists();
            // A successful delete leaves runCommand false. A failed delete of an existing path
            // shows a dialog only while skipErrors is false.
            if(!runCommand && !target.delete() && !skipErrors)
            {
                if(Install.showMessage(8, lookupStrings[9], new StringBuffer(StringDecoder.decode(lookupStrings[6])), new StringBuffer(StringDecoder.decode(lookupStrings[20])), new MessageTextArea(StringDecoder.decode(lookupStrings[19]) + StringDecoder.decode(lookupStrings[1]) + path), 10) == -1000)
                    skipErrors = true;
                // After a failed delete, the command still runs in any mode except 0.
                runCommand = ConfigNode.mode != 0;
            }
            // A path that is not an existing file is handed to an external command
            if(runCommand && !Install.isAborted())
            {
                Runtime runtime = Runtime.getRuntime();
                if(runtime != null)
                {
                    Process exec = null;
                    OutputStream out = null;
                    InputStream inp = null;
                    InputStream err = null;
                    try
                    {
                        // The command is a three-element argument array: table entries 7 and 25
                        // followed by the target's absolute path.
                        exec = runtime.exec(new String[] {
                            lookupStrings[7], lookupStrings[25], target.getAbsolutePath()
                        });
                    }
                    catch(Exception ex)
                    {
                        // If exec throws, exec stays null, so the wait step is skipped and only
                        // the cleanup below runs.
                        if(!skipErrors && Install.showMessage(8, lookupStrings[2], new StringBuffer(StringDecoder.decode(lookupStrings[10])), new StringBuffer(StringDecoder.decode(lookupStrings[24])), new MessageTextArea(StringDecoder.decode(lookupStrings[16]) + StringDecoder.decode(lookupStrings[22]) + target.getAbsolutePath()), 10) == -1000)
                            skipErrors = true;
                    }
                    if(exec != null)
                    {
                        inp = exec.getInputStream();
                        err = exec.getErrorStream();
                        out = exec.getOutputStream();
                        try
                        {
                            // Blocks this thread until the process exits. An interrupt or other
                            // exception is reported once through the dialog, subject to
                            // skipErrors.
                            exec.waitFor();
                        }
                        catch(Exception ex)
                        {
                            if(!skipErrors && Install.showMessage(8, lookupStrings[17], new StringBuffer(StringDecoder.decode(lookupStrings[26])), new StringBuffer(StringDecoder.decode(lookupStrings[3])), new MessageTextArea(StringDecoder.decode(lookupStrings[8]) + StringDecoder.decode(lookupStrings[23]) + target.getAbsolutePath()), 10) == -1000)
                                skipErrors = true;
                        }
                    }
                    // Closes all three process streams, then destroys the process. Any exception
                    // during cleanup is ignored, so cleanup never aborts processFile.
                    try
                    {
                        if(inp != null)
                            inp.close();
                        if(err != null)
                            err.close();
                        if(out != null)
                            out.close();
                        if(exec != null)
                            exec.destroy();
                    }
                    catch(Exception ex) { }
                    // The locals are cleared after cleanup. Nothing else refers to them once the
                    // block ends.
                    err = null;
                    inp = null;
                    out = null;
                    exec = null;
                }
            }
            // Ends the command branch in mode 0. In other modes, the last two comparisons still
            // run, and both simply return.
            if(ConfigNode.mode == 0)
                return;
        }
        // These two operations are accepted but change nothing.
        if(op.compareToIgnoreCase(lookupStrings[13]) == 0)
            return;
        if(op.compareToIgnoreCase(lookupStrings[11]) == 0)
            return;
    }

    /**
     * Processes the queued paths once, then clears the queue so a second call returns at the null
     * check.
     */
    private void deletePending()
    {
        if(pendingPaths == null)
            return;
        // Sorting ascending puts a directory before the paths inside it, for example "/a" before
        // "/a/b". The reverse loop therefore handles "/a/b" first, so "/a" can be empty by the
        // time it is reached.
        Collections.sort(pendingPaths);
        for(int i = pendingPaths.size() - 1; i >= 0; i--)
        {
            String candidate = (String)pendingPaths.get(i);
            java.io.File target = new java.io.File(candidate);
            if(target.exists())
            {
                // Only directories are candidates for deletion. A queued path that is an ordinary
                // file is never deleted here.
                boolean checkEmpty = target.isDirectory();
                // A pending path that is not a directory is only reported
                if(!checkEmpty && !skipErrors)
                {
                    if(Install.showMessage(8, lookupStrings[34], new StringBuffer(StringDecoder.decode(lookupStrings[32])), new StringBuffer(StringDecoder.decode(lookupStrings[30])), new MessageTextArea(StringDecoder.decode(lookupStrings[39]) + StringDecoder.decode(lookupStrings[38]) + candidate), 10) == -1000)
                    {
                        skipErrors = true;
                    }
                    // After reporting a non-directory, it goes on to the empty-directory check
                    // only in a mode other than 0.
                    checkEmpty = ConfigNode.mode != 0;
                }
                if(checkEmpty)
                {
                    // listFiles returns null when the path cannot be listed, and that case is
                    // skipped. Only a directory with zero entries is deleted.
                    java.io.File files[] = target.listFiles();
                    if(files != null && files.length == 0)
                    {
                        if(!target.delete() && !skipErrors && Install.showMessage(8, lookupStrings[35], new StringBuffer(StringDecoder.decode(lookupStrings[37])), new StringBuffer(StringDecoder.decode(lookupStrings[31])), new MessageTextArea(StringDecoder.decode(lookupStrings[33]) + StringDecoder.decode(lookupStrings[36]) + target.getAbsolutePath()), 10) == -1000)
                        {
                            skipErrors = true;
                        }
                    }
                }
            }
            // In any mode except 0, the loop stops after the first path it handles, which is the
            // last one in sorted order.
            if(ConfigNode.mode != 0)
                break;
        }

        // The list is emptied and dropped whether or not each delete succeeded.
        pendingPaths.clear();
        pendingPaths = null;
    }

    /**
     * The path tree created in the constructor; link, removeItem and iterateEntries all work on
     * it.
     */
    private PathTree entries;
    /**
     * The product entry this list removes; it also supplies getName.
     */
    private ProductEntry2 root;
    /**
     * Once a dialog returns -1000 this becomes true, and it is never reset, so all later errors
     * are silent.
     */
    private boolean skipErrors;
    /**
     * Paths queued by processFile and drained by deletePending; null whenever nothing is queued.
     */
    private ArrayList pendingPaths;
    /**
     * Forty strings used throughout this class. Most are passed through StringDecoder before
     * display, while some are used directly as dialog arguments, operation names and command
     * parts.
     */
    private static final String lookupStrings[];
    static 
    {
        // Decode the obfuscated string table
        String decoded[] = new String[40];
        // index is the next slot to fill and step selects the switch case. They start at 0 and -1,
        // so the default case fills slot 0.
        int index = 0;
        String text = "";
        int step = -1;
        decode:
        do
        {
            // Each pass transforms the current text one character at a time into a fresh char
            // array before it is stored.
            char chars[] = text.toCharArray();
            int pos = 0;
            int length = chars.length;
            int state;
            // A single-character text starts directly in the transform state. Longer texts first
            // check the bounds, then alternate between checking and transforming until pos reaches
            // the length.
            if(length <= 1)
                state = 0;
            else
                state = 1;
            do
            {
                if(state == 0)
                {
                    char ch = chars[pos];
                    char key;
                    // The key repeats every five positions, so position 7 uses the same key as
                    // position 2.
                    switch(pos % 5)
                    {
                    case 0:
                        key = '>';
                        break;

                    case 1:
                        key = 'X';
                        break;

                    case 2:
                        key = '\033';
                        break;

                    case 3:
                        key = 'v';
                        break;

                    default:
                        key = 'G';
                        break;
                    }
                    // XOR with the key char is its own inverse, and each character is transformed
                    // exactly once.
                    chars[pos] = (char)(ch ^ key);
                    pos++;
                    state = 1;
                } else
                {
                    if(length <= pos)
                        break;
                    state = 0;
                }
            } while(true);
            // The result is interned, so equal table entries share one String instance.
            text = (new String(chars)).intern();
            // Each case stores text at the current index and sets step s to fill index s + 2 on
            // the next pass. Step -1 fills slot 0, step 0 fills slot 1, and so on.
            switch(step)
            {
            default:
                decoded[index] = text;
                index = 1;
                text = "";
                step = 0;
                break;

            case 0:
                decoded[index] = text;
                index = 2;
                text = "";
                step = 1;
                break;

            case 1:
                decoded[index] = text;
                index = 3;
                text = "";
                step = 2;
                break;

            case 2:
                decoded[index] = text;
                index = 4;
                text = "";
                step = 3;
                break;

            case 3:
                decoded[index] = text;
                index = 5;
                text = "";
                step = 4;
                break;

            case 4:
                decoded[index] = text;
                index = 6;
                text = "";
                step = 5;
                break;

            case 5:
                decoded[index] = text;
                index = 7;
                text = "";
                step = 6;
                break;

            case 6:
                decoded[index] = text;
                index = 8;
                text = "";
                step = 7;
                break;

            case 7:
                decoded[index] = text;
                index = 9;
                text = "";
                step = 8;
                break;

            case 8:
                decoded[index] = text;
                index = 10;
                text = "";
                step = 9;
                break;

            case 9:
                decoded[index] = text;
                index = 11;
                text = "";
                step = 10;
                break;

            case 10:
                decoded[index] = text;
                index = 12;
                text = "";
                step = 11;
                break;

            case 11:
                decoded[index] = text;
                index = 13;
                text = "";
                step = 12;
                break;

            case 12:
                decoded[index] = text;
                index = 14;
                text = "";
                step = 13;
                break;

            case 13:
                decoded[index] = text;
                index = 15;
                text = "";
                step = 14;
                break;

            case 14:
                decoded[index] = text;
                index = 16;
                text = "";
                step = 15;
                break;

            case 15:
                decoded[index] = text;
                index = 17;
                text = "";
                step = 16;
                break;

            case 16:
                decoded[index] = text;
                index = 18;
                text = "";
                step = 17;
                break;

            case 17:
                decoded[index] = text;
                index = 19;
                text = "";
                step = 18;
                break;

            case 18:
                decoded[index] = text;
                index = 20;
                text = "";
                step = 19;
                break;

            case 19:
                decoded[index] = text;
                index = 21;
                text = "";
                step = 20;
                break;

            case 20:
                decoded[index] = text;
                index = 22;
                text = "";
                step = 21;
                break;

            case 21:
                decoded[index] = text;
                index = 23;
                text = "";
                step = 22;
                break;

            case 22:
                decoded[index] = text;
                index = 24;
                text = "";
                step = 23;
                break;

            case 23:
                decoded[index] = text;
                index = 25;
                text = "";
                step = 24;
                break;

            case 24:
                decoded[index] = text;
                index = 26;
                text = "";
                step = 25;
                break;

            case 25:
                decoded[index] = text;
                index = 27;
                text = "";
                step = 26;
                break;

            case 26:
                decoded[index] = text;
                index = 28;
                text = "";
                step = 27;
                break;

            case 27:
                decoded[index] = text;
                index = 29;
                text = "";
                step = 28;
                break;

            case 28:
                decoded[index] = text;
                index = 30;
                text = "";
                step = 29;
                break;

            case 29:
                decoded[index] = text;
                index = 31;
                text = "";
                step = 30;
                break;

            case 30:
                decoded[index] = text;
                index = 32;
                text = "";
                step = 31;
                break;

            case 31:
                decoded[index] = text;
                index = 33;
                text = "";
                step = 32;
                break;

            case 32:
                decoded[index] = text;
                index = 34;
                text = "";
                step = 33;
                break;

            case 33:
                decoded[index] = text;
                index = 35;
                text = "";
                step = 34;
                break;

            case 34:
                decoded[index] = text;
                index = 36;
                text = "";
                step = 35;
                break;

            case 35:
                decoded[index] = text;
                index = 37;
                text = "";
                step = 36;
                break;

            case 36:
                decoded[index] = text;
                index = 38;
                text = "";
                step = 37;
                break;

            case 37:
                decoded[index] = text;
                index = 39;
                text = "";
                step = 38;
                break;

            case 38:
                // Case 38 fills slot 39, the last of the forty, and leaves the outer loop.
                decoded[index] = text;
                break decode;
            }
        } while(true);
        // The table is published only after every slot has been filled.
        lookupStrings = decoded;
    }
}
