/*
 * A directory browser panel built on a JTree whose nodes hold File objects, mostly GoldFile, or
 * String placeholders. With a backslash separator the constructor seeds the root from the file
 * system view's top folder; with a slash separator the root holds one GoldFile. Selecting a node
 * makes valueChanged replace its children with its subdirectories, each given a placeholder child
 * so it shows an expand handle. Expanding a node selects it, so both actions go through the same
 * listing. OpenDirectory walks a path from its top down through navigateTree, then selects the
 * end. Folders holding a marker file, or marked through goldenize, get a distinct icon from
 * DirRenderer.
 */
package com.raltetor.install.controlpanel.gui;

import com.raltetor.install.controlpanel.Messages;

import java.awt.BorderLayout;
import java.awt.Component;
import java.awt.Cursor;
import java.awt.event.MouseEvent;
import java.io.File;
import java.io.IOException;
import java.util.Arrays;

import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JTree;
import javax.swing.event.TreeExpansionEvent;
import javax.swing.event.TreeSelectionEvent;
import javax.swing.event.TreeSelectionListener;
import javax.swing.event.TreeWillExpandListener;
import javax.swing.filechooser.FileSystemView;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import sun.awt.shell.ShellFolder;

public class TreeDirChooser extends JPanel implements TreeSelectionListener, TreeWillExpandListener {

    JScrollPane scrollPane = null;
    DefaultMutableTreeNode rootNode = null;
    DefaultTreeModel treeModel = null;
    JTree tree = null;
    File currentDirectory = null; // File object representing current shown directory
    File selectedFile = null;  // File user object selected in whole dialog
    /**
     * This is the cursor that navigateTree advances; OpenDirectory resets it to rootNode before
     * each walk.
     */
    private DefaultMutableTreeNode currentNode = rootNode; // current tree node

    private static final String strings[];

    public TreeDirChooser() {
        super(new BorderLayout());
        // This branch runs only where the separator is a backslash.
        if (File.separatorChar == '\\') {
            rootNode = new DefaultMutableTreeNode(strings[2]);
            // Get access to filesystem
            File.listRoots();
            FileSystemView fileSystemView = FileSystemView.getFileSystemView();
            // Get roots
            File[] roots = fileSystemView.getRoots();
            if (roots != null) {
                // Get roots' children
                File[] rootsFolders = fileSystemView.getFiles(roots[0], true);
                if (rootsFolders != null) {
                    for (int i = 0; i < rootsFolders.length; i++) {
                        // Each entry is cast to ShellFolder to read its name, so the view must
                        // return ShellFolder objects here.
                        String name = ((ShellFolder) rootsFolders[i]).getName();
                        // The entry matching strings[1] contributes its own subfolders, except one
                        // named strings[7], directly under the root. Each gets a placeholder child
                        // so it looks expandable before it is listed.
                        if (name.equals(strings[1])) {
                            File[] insideRootDirectories = fileSystemView.getFiles(rootsFolders[i], true);
                            if (null != insideRootDirectories) {
                                for (int j = 0; j < insideRootDirectories.length; j++) {
                                    if (!insideRootDirectories[j].getName().equals(strings[7])) {
                                        GoldFile folder = new GoldFile(insideRootDirectories[j].getPath());
                                        DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(folder);
                                        rootNode.add(childNode);
                                        childNode.add(new DefaultMutableTreeNode(Messages.getString(strings[0])));
                                    }
                                }
                            }
                        }
                        // An entry whose name equals the value of the system property strings[3]
                        // is inserted at index 0 so it shows first.
                        if (name.equals(System.getProperty(strings[3]))) {
                            DefaultMutableTreeNode propertyNode = new DefaultMutableTreeNode(rootsFolders[i]);
                            rootNode.insert(propertyNode, 0);
                            propertyNode.add(new DefaultMutableTreeNode(Messages.getString(strings[5])));
                        }
                        // Entries matching either of the two names are appended after the others.
                        if (name.equals(strings[8]) || name.equals(strings[9])) {
                            DefaultMutableTreeNode folderNode = new DefaultMutableTreeNode(rootsFolders[i]);
                            rootNode.add(folderNode);
                            folderNode.add(new DefaultMutableTreeNode(Messages.getString(strings[4])));
                        }
                    }
                }
            }
        }
        if (File.separatorChar == '/') {
            // On slash-separator systems the single root node stands for the file system root.
            rootNode = new DefaultMutableTreeNode(new GoldFile(""));
        }

        treeModel = new DefaultTreeModel(rootNode);

        // This override returns the tree's own tooltip, whatever the mouse position.
        tree = new JTree(treeModel) {

            @Override
            public String getToolTipText(MouseEvent e) {
                return super.getToolTipText();
            }
        };

        scrollPane = new JScrollPane(tree);

        // Add the tree
        tree.setShowsRootHandles(true);
        tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
        tree.setCellRenderer(new DirRenderer());
        tree.addTreeSelectionListener(this);
        tree.addTreeWillExpandListener(this);
        // One click toggles expansion. Because treeWillExpand selects the expanding node, a single
        // click also lists it.
        tree.setToggleClickCount(1);

        add(scrollPane, strings[6]);
    }

    public File getCurrentDirectory() {
        return currentDirectory;
    }

    /**
     * @return Canonical File object relying on the User's selection
     */
    public File getSelectedCanonicalFile() {
        // Returns null when nothing is selected. If resolving the canonical path throws
        // IOException, the selection is returned unresolved.
        try {
            if (selectedFile == null) {
                return null;
            }
            return new File(selectedFile.getCanonicalPath());
        } catch (IOException e) {
            return selectedFile;
        }
    }

    /**
     * Get File object relying on the User's selection
     *
     * @return File object relying on the User's selection
     */
    public File getSelectedFile() {
        if (selectedFile == null) {
            return null;
        }
        return selectedFile;
    }

    /**
     * Change selected file value
     *
     * @param file File object relying on the User's selection
     */
    public void setSelectedFile(File file) {
        // Component.firePropertyChange sends nothing when the old and new values are equal and
        // non-null.
        File oldValue = selectedFile;
        selectedFile = file;
        firePropertyChange(strings[14], oldValue, selectedFile);
    }

    /**
     * Set folder we're currently in
     *
     * @param path File object relying on the current folder user object
     */
    public void setCurrentDirectory(File path) {
        // Fires under property name strings[13]; valueChanged calls this on each directory
        // selection.
        File oldValue = currentDirectory;
        currentDirectory = path;
        firePropertyChange(strings[13], oldValue, currentDirectory);
    }

    /**
     * Open the specified directory
     *
     * @param path The path File object which will be opened
     * @param isReadableAndDirectory Whether the last path element is to be
     * selected even if it is not an existing directory
     */
    public void OpenDirectory(File path, boolean isReadableAndDirectory) {
        // The walk must start from the root, because navigateTree builds each level under whatever
        // currentNode holds.
        currentNode = rootNode; // node
        File cPath = null;
        try {
            cPath = new File(path.getAbsolutePath());
        } catch (Exception e1) {
            cPath = path;
        }
        // The third argument decides whether the last path element becomes currentNode. For
        // C:\a\b, recursion first reaches C:\ and finds or adds its root child, then adds a under
        // it, then b. b is selected only if it is a directory or the flag is true; otherwise a is
        // selected.
        navigateTree(cPath, null, cPath.isDirectory() || isReadableAndDirectory);
        TreePath treePath = new TreePath(currentNode.getPath());
        // Detach the expand listener while selecting the path
        tree.removeTreeWillExpandListener(this);
        tree.setSelectionPath(treePath);
        tree.addTreeWillExpandListener(this);
        tree.scrollPathToVisible(treePath);

    }

    /**
     * Check if provided File is origin root
     */
    public static boolean isRoot(File f) {
        // A null or relative File is never a root. Otherwise f is compared with File.listRoots and
        // then checked as a UNC root.
        if (f == null || !f.isAbsolute()) {
            return false;
        }
        File roots[] = File.listRoots();
        for (int ra = 0; ra < roots.length; ra++) {
            if (roots[ra].equals(f)) {
                return true;
            }
        }

        // detect potential UNC drives
        if (isUNCRoot(f)) {
            return true;
        }
        return false;
    }

    /**
     * Searches the selected node's children and then the selected node itself. If the match is a
     * GoldenFolder it is flagged gold; if nothing matches, nothing changes.
     */
    public void goldenize(File fl) {
        File fs = findChildNodeUserObject(fl);
        if (fs == null) {
            return;
        }
        if (fs instanceof GoldenFolder) {
            ((GoldenFolder) fs).setGold(true);
        }
    }

    /**
     * Applies only with a backslash separator, and is true when f's grandparent path string equals
     * strings[15].
     */
    private static boolean isUNCRoot(File f) {
        if (File.separatorChar != '\\') {
            return false;
        }

        if ((f.getParentFile() != null) && ((f.getParentFile().getParent() != null))) {
            if (f.getParentFile().getParent().equals(strings[15])) {
                return true;
            } else {
                return false;
            }
        }

        return false;
    }

    /**
     * Find a file in current root node
     *
     * @return The found File object. Null if not found
     */
    protected File findChildNodeUserObject(File path) {
        // The search is relative to the tree's current selection, not the root, so a node must be
        // selected.
        DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();

        int childs = selectedNode.getChildCount();
        int i = 0;
        while (i < childs) {
            File childNode = (File) ((DefaultMutableTreeNode) selectedNode.getChildAt(i)).getUserObject();
            if (childNode.equals(path)) {
                return childNode;
            }
            i++;
        }

        if (selectedNode.getUserObject() instanceof File) {
            File object = (File) selectedNode.getUserObject();
            if (object.equals(path)) {
                return object;
            }
        }
        return null;
    }

    /**
     * Expand candidate tree nodes
     */
    private void navigateTree(File child, File parent, boolean isVisible) {
        // Recursing before handling child builds nodes top-down. Recursion stops at a UNC root so
        // the share itself acts as the top level.
        File cd = child.getParentFile();
        if (cd != null && !isUNCRoot(child)) {
            navigateTree(cd, child, isVisible);
        }

        //if windows
        if ((File.separatorChar == '\\') && isRoot(child)) {
            File currentRoot = new File(child.getPath());
            int childCount = rootNode.getChildCount();
            for (int i = 0; i < childCount; i++) {
                currentNode = (DefaultMutableTreeNode) rootNode.getChildAt(i);
                File userObject = (File) currentNode.getUserObject();
                if (userObject.equals(currentRoot)) {
                    return;
                }
            }
            currentNode = new DefaultMutableTreeNode(new GoldFile(child.getPath()));
            rootNode.add(currentNode);
            treeModel.reload(rootNode);
            return;
        } //if unix
        else if ((File.separatorChar == '/') && isRoot(child)) {
            return;
        }

        // A path ending in strings[11] adds no node and leaves currentNode where it is.
        if (child.getPath().endsWith(strings[11])) {
            return;
        }
        GoldFile gfl = new GoldFile(child.getPath());
        // A folder is flagged gold when it directly contains an entry named strings[10].
        if ((new File(child.getPath() + File.separatorChar + strings[10])).exists()) {
            gfl.setGold(true);
        }

        DefaultMutableTreeNode childNode = new DefaultMutableTreeNode(gfl);
        // Replacing all children leaves only the next path element at each level. The full listing
        // comes back when valueChanged lists that node on selection.
        currentNode.removeAllChildren();
        currentNode.add(childNode);
        treeModel.reload(currentNode);
        // Intermediate elements always advance the cursor. The final element, called with a null
        // parent, advances it only when isVisible is true.
        if ((parent != null) || isVisible) {
            currentNode = childNode;
        }
    }

    @Override
    public void valueChanged(TreeSelectionEvent e) {
        /*Get the selected node */
        DefaultMutableTreeNode node = (DefaultMutableTreeNode) tree.getLastSelectedPathComponent();
        /*Selected node is null : return*/
        if (node == null) {
            return;
        }

        /*Get node user object*/
        Object nodeInfo = node.getUserObject();
        /*Check to see if the node object is a directory*/

        if ((nodeInfo instanceof File) && ((File) nodeInfo).isDirectory()) {
            /*Get the file object*/
            File file = (File) nodeInfo;

            /*Remove all children*/
            node.removeAllChildren();
            setCurrentDirectory(file);
            File directoryContent[] = null;
            try {
                //Set cursor in form of waiting
                setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
                /*Get all directory files*/
                directoryContent = file.listFiles();
            } finally {
                // The finally block restores the default cursor even if listing throws.
                setCursor(Cursor.getDefaultCursor());
            }
            /*if the directory could be listed*/

            if (directoryContent != null) {

                /*Sort files by name*/
                Arrays.sort(directoryContent);

                /*Loop on all files*/
                for (int i = 0; i < directoryContent.length; i++) {
                    // Only directories become nodes; plain files are never shown.
                    if (directoryContent[i].isDirectory()) {
                        DefaultMutableTreeNode folderNode = null;
                        /*Create the corresponding node*/
                        if (directoryContent[i] instanceof ShellFolder) {
                            File realFolder = new File(directoryContent[i].getAbsolutePath());
                            if (realFolder.isDirectory() && !((ShellFolder) directoryContent[i]).isLink()) {
                                folderNode = new DefaultMutableTreeNode(new GoldFile(realFolder.getPath()));
                            } else {
                                folderNode = new DefaultMutableTreeNode(directoryContent[i]);
                            }
                        } else {
                            folderNode = new DefaultMutableTreeNode(new GoldFile(directoryContent[i].getPath()));
                        }


                        node.add(folderNode);

                        /*Create dummy node to all new created node*/
                        DefaultMutableTreeNode fakeNode = new DefaultMutableTreeNode(Messages.getString(strings[12]));
                        folderNode.add(fakeNode);

                    }
                }
            }

        } else {
            //Neither a directory nor a String node - Just clear
            if (!(nodeInfo instanceof String)) {
                // A non-directory File node loses its children, while placeholder String nodes are
                // left as they are.
                node.removeAllChildren();
            }
        }

        /*Reload the current node*/
        treeModel.reload(node);
        TreePath treePath = new TreePath(node.getPath());

        /*Detach the selection listener while selecting the path*/
        tree.removeTreeSelectionListener(this);
        tree.setSelectionPath(treePath);
        tree.addTreeSelectionListener(this);
        tree.scrollPathToVisible(treePath);
    }

    @Override
    public void treeWillExpand(TreeExpansionEvent event) {
        // The expansion is never vetoed. Selecting the path makes valueChanged list the folder's
        // children before it opens.
        tree.setSelectionPath(event.getPath());
    }

    @Override
    public void treeWillCollapse(TreeExpansionEvent event) {
    }

    /**
     * Sets each node's text and icon from its user object, after the default renderer has drawn
     * it.
     */
    class DirRenderer extends DefaultTreeCellRenderer {

        private static final String goldIconName;

        @Override
        public Component getTreeCellRendererComponent(JTree tree, Object value,
                boolean sel, boolean expanded,
                boolean leaf, int row,
                boolean hasFocus) {
            super.getTreeCellRendererComponent(tree, value, sel,
                    expanded, leaf, row,
                    hasFocus);

            if (value instanceof DefaultMutableTreeNode) {
                DefaultMutableTreeNode mutableNode = (DefaultMutableTreeNode) value;

                Object uo = mutableNode.getUserObject();
                /*Change the text*/
                if (uo instanceof sun.awt.shell.ShellFolder) {
                    ShellFolder tmp = (ShellFolder) uo;
                    this.setText(tmp.getDisplayName());
                } else if (uo instanceof File) {
                    File tmp = (File) uo;
                    String fileName = tmp.getName();
                    // A File with an empty name, such as a drive or file system root, or a UNC
                    // root, shows its full path instead.
                    if (fileName.equals("") || fileName.equals("") || isUNCRoot((File) uo)) {
                        this.setText(tmp.getPath());
                    } else {
                        this.setText(fileName);
                    }
                }
                // Only gold GoldenFolder objects get the gold icon; every other node gets the
                // default closed-folder icon.
                if ((uo instanceof GoldenFolder) && ((GoldenFolder) uo).isGold()) {
                    this.setIcon(InstallGUI.getImageIcon(goldIconName));
                } else {
                    this.setIcon(this.getDefaultClosedIcon());
                }
            }

            return (this);
        }

        static {
            // Decode the obfuscated icon name
            char chars[] = "".toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int key;
                switch (k % 5) {
                    case 0:
                        key = 61;
                        break;

                    case 1:
                        key = 57;
                        break;

                    case 2:
                        key = 93;
                        break;

                    case 3:
                        key = 39;
                        break;

                    default:
                        key = 27;
                        break;
                }
                // Each char is XORed with the cycle 61, 57, 93, 39, 27 by index mod 5; for example
                // index 3 uses key 39.
                chars[k] = (char) (chars[k] ^ key);
            }
            goldIconName = new String(chars).intern();
        }
    }
    /**
     * A File with a gold flag. File.equals compares only pathnames, so lookups by path match
     * whatever the flag is.
     */
    public class GoldFile extends File implements GoldenFolder {

        boolean gold = false;

        public GoldFile(String pathname) {
            super(pathname);
        }
        public boolean isGold() {
            return gold;
        }
        public void setGold(boolean b) {
            gold = b;
        }
    }

    /**
     * Lets goldenize and DirRenderer read and set the gold flag without depending on GoldFile.
     */
    public interface GoldenFolder {

        boolean isGold();

        void setGold(boolean b);
    }

    static {
        // Decode the obfuscated string table
        String encoded[] = {"", "", "", "", "", "", "", "", "", "", "", "", "", "", "", ""};
        String decoded[] = new String[encoded.length];
        for (int n = 0; n < encoded.length; n++) {
            char chars[] = encoded[n].toCharArray();
            for (int k = 0; k < chars.length; k++) {
                int key;
                switch (k % 5) {
                    case 0:
                        key = 94;
                        break;

                    case 1:
                        key = 41;
                        break;

                    case 2:
                        key = 104;
                        break;

                    case 3:
                        key = 51;
                        break;

                    default:
                        key = 82;
                        break;
                }
                // Each of the 16 entries is XORed by index mod 5 with 94, 41, 104, 51, 82; for
                // example index 8 uses 8 % 5 = 3, so key 51.
                chars[k] = (char) (chars[k] ^ key);
            }
            decoded[n] = new String(chars).intern();
        }
        // The table is published only after every entry is built, before any constructor or UNC
        // check reads it.
        strings = decoded;
    }
}
