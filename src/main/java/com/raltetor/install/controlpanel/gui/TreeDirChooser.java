package com.raltetor.install.controlpanel.gui;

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
import javax.swing.plaf.basic.BasicTreeUI;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeCellRenderer;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreePath;
import javax.swing.tree.TreeSelectionModel;

import sun.awt.shell.ShellFolder;

/**
* Directory chooser backed by a file system JTree.
*/
public class TreeDirChooser extends JPanel implements TreeSelectionListener, TreeWillExpandListener
{

	// member top  is the root node of the tree
	JScrollPane sp=null;
	DefaultMutableTreeNode top = null;
	DefaultTreeModel treeModel = null;
	JTree tree=null;
	File currentDir = null;
	File currentFile = null;
	public static class GoldFile extends File implements GoldenFolder
	{
		private final TreeDirChooser owner;
		public GoldFile(TreeDirChooser parent, String name) {
			super(name);
			owner = parent;
			isGold = false;
		}
		boolean isGold;
		public boolean isGold() {return isGold;}
		public void setGold(boolean gold) {isGold = gold;}
	}

	// sets up the root
	public TreeDirChooser()
	{
		super(new BorderLayout());

		if(File.separatorChar == '\\')
		{
			// Win32 platform
			// The drives come from File.listRoots(); a few shell folders from the
			// FileSystemView are added next to them.
			String mycomputerName = "My Computer";
			top = new DefaultMutableTreeNode(mycomputerName);


			// These nodes are added to My Computer
			File[] roots = File.listRoots();
			for (int k = 0; k < roots.length; k++)
			{
				// These file nodes are custom file objects (GoldFile) that can be
				// marked as gold.
				File curDir = new GoldFile(this, roots[k].getPath() +".");
				DefaultMutableTreeNode node = new DefaultMutableTreeNode(curDir);
				top.add(node);
				// placeholder child so that the node can be expanded
				DefaultMutableTreeNode temp = new DefaultMutableTreeNode ("Error...");
				node.add(temp);
			}
			// Get access to the FileSystemView
			FileSystemView filesystemView = FileSystemView.getFileSystemView();
			// Get the shell folder roots
			File myCompFolder[] = filesystemView.getRoots();
			if(myCompFolder!=null){
				// Enumerate the contents of the first root
				File[] contents = filesystemView.getFiles(myCompFolder[0],true);
				if (contents!=null) {
					for (int i = 0; i < contents.length; i++) {
						String mcFolderName =
						((sun.awt.shell.ShellFolder)contents[i]).getName();
						// only these two shell folders are shown
						if(mcFolderName.equals("::{208D2C60-3AEA-1069-A2D7-08002B30309D}")
								|| mcFolderName.equals("::{F02C1A0D-BE21-4350-88B0-7367FC96EF3C}"))
						{
							DefaultMutableTreeNode node = new DefaultMutableTreeNode(contents[i]);
							top.add(node);
							DefaultMutableTreeNode temp = new DefaultMutableTreeNode ("Error...");
							node.add(temp);
						}
					}
				}
			}
		}
		if(File.separatorChar == '/')
		{
			File curDir = new GoldFile(this, "/");
			top = new DefaultMutableTreeNode(curDir);
		}
		// put the top node into the tree model and create the JTree
		// from the model
		treeModel = new DefaultTreeModel(top);
		tree = new JTree(treeModel) {
		// inner class to give tool tip text
			public String getToolTipText(MouseEvent e) {
				return super.getToolTipText();
			}
		};

		BasicTreeUI ui = (BasicTreeUI)tree.getUI();
		// also put the JTree in a JScroll pane so we get a scrollbar
		// when the JTree is bigger than the allotted window space
		sp = new JScrollPane(tree);
		tree.setShowsRootHandles(true);
		tree.getSelectionModel().setSelectionMode(TreeSelectionModel.SINGLE_TREE_SELECTION);
		// use a custom renderer to give folder icons to the sub directories
		tree.setCellRenderer(new DirRenderer(this));

		tree.addTreeSelectionListener(this);
		// select a node before it expands so its sub directories get loaded
		tree.addTreeWillExpandListener(this);
		//add the tree to the panel
		add(sp, "Center");
	}

	 //define a method to return the current dir chooser gui selected/highlighted dir
	 public File getCurrentDirectory()
	 {
	  return(currentDir);
	 }
	 //define a method to return the current dir chooser gui selected file
	 public File getSelectedFile()
	 {
	  if ( currentFile == null ) return null;
	  try
	  {
	  // The canonical form is returned when it can be read; on an I/O error the stored file is
	  // returned as it was given.
	  return new File(currentFile.getCanonicalPath());
	  }
	  catch ( IOException io )
	  {
	  return currentFile;
	  }
	 }

	 //define a method to update the internal current selected file
	 //remember the previous currentFile
	 //tell an interested listener about the update
	 public void setSelectedFile(File input)
	 {
	  File oldSelectedFile = currentFile;
	  currentFile = input;
	 //fire a property change event so that any interested listeners know about the change
	  firePropertyChange("SelectedFileChangedProperty",oldSelectedFile,currentFile);
	 }

	 //define a method to update the internal current dir
	 //remember the previous currentDir
	 //update the currentDir with input
	 //tell an interested lister that currentDir has changed
	 public void setCurrentDirectory(File input)
	 {
	  File oldCurrentDir = currentDir;
	  currentDir = input;
	 //fire a property change event so that any interested listeners know about the change
	  firePropertyChange("directoryChanged", oldCurrentDir, currentDir);
	 }

	 /**
	  * Holds the current position during navigation; it is reset to top at the start of every
	  * OpenDirectory call.
	  */
	 private DefaultMutableTreeNode node = top;
	 /**
	  * Builds the path from the top node down to f, one level per recursive call. The node field
	  * holds the current parent and moves down as each element is added; any children already
	  * under it are dropped, so the tree shows only this one chain.
	  */
	 private void navigateTree(File f, File prev, boolean am_last_dir) {
		File parentFile = f.getParentFile();
		if ((parentFile != null) && (!isUNCRoot(f)))
			navigateTree(parentFile, f, am_last_dir);


		// Recursion has already handled every ancestor, so this branch runs first for the
		// outermost element and fixes the starting node for the descent.
		if ((File.separatorChar == '\\') && isRoot(f)) {
			// If a child of the top node already stands for this drive,
			// use it and stop here.
			File virfile = new File(f.getPath() + ".");
			int cnt = top.getChildCount();
			for (int i = 0; i < cnt; i++) {
				// The drive nodes were built from getPath() plus ".", so the lookup compares
				// against that same form; equals would miss a plain drive path. The matching node
				// is left in the field so the caller continues below it.
				node = (DefaultMutableTreeNode) top.getChildAt(i);
				File userObject = (File) node.getUserObject();
				if (userObject.equals(virfile))
				   return;
			}

			//If we coudln't find the parent node in the tree, then
			//we need to add it
			node = new DefaultMutableTreeNode(new GoldFile(this, f.getPath()));
			top.add(node);
			treeModel.reload(top);
			return;
		}
		else if ((File.separatorChar == '/') && isRoot(f))
		{
			// The unix root ('/') is already the top node.
			return;
		}
		else {
		   GoldFile file = new GoldFile(this, f.getPath());
		   // A directory holding an "_msidata" entry is marked gold and drawn with the gold icon.
		   File metadir = new File(f.getPath() + File.separatorChar + "_msidata");
		   if(metadir.exists()) {
			   file.setGold(true);
		   }
		   DefaultMutableTreeNode newNode = new DefaultMutableTreeNode(file);
		   // Only the chain being opened stays under this node; lazily loaded siblings are
		   // discarded and come back when the node is selected again.
		   node.removeAllChildren();
		   node.add(newNode);
		   treeModel.reload(node);
		   // 2nd parameter is null only for the last path element; descend into it
		   // only when it is a directory to be opened
		   if((prev != null) || (am_last_dir))
			  node = newNode;
		}
	}

		//define a method to return true if the input file represents a root
		public boolean isRoot(File input)
		{
		 if ( input != null && input.isAbsolute() )
		 {
		  File[] roots = File.listRoots();
		  for ( int i = 0; i < roots.length; i++ )
		  if ( roots[i].equals(input)) return true;
		  if(isUNCRoot(input)) return true;
		  return false;
		 }
		 else
		 {
		  return false;
		 }
		}

		/**
		 * Marks only a child of the current selection, or the selection itself; a file found
		 * nowhere else is ignored.
		 */
		public void goldenize(File f) {
			File fOn = findChildNodeUserObject(f);
			//If the child node is still null, then we will need to bail
			if(fOn == null) return;
			if(fOn instanceof GoldenFolder) {
				((GoldenFolder)fOn).setGold(true);
			}
		}

		public void OpenDirectory(File f, boolean am_last_dir)
		{
			// Navigation always restarts from the top; node is changed by navigateTree and ends on
			// the node to select.
			node = top;

			File novel = null;
			// Use the canonical path so that every path element has a parent file
			try {
				// If the canonical form cannot be read, the path as given is used; relative or odd
				// paths may then stop short of a root during navigation.
				novel = new File(f.getCanonicalPath());
			} catch (Exception ex) {
				 novel = f;
			}



			navigateTree(novel, null, (novel.isDirectory() || am_last_dir));

	        //Then set the selection on that directory node
	        TreePath selectPath = new TreePath (node.getPath());
	        // The will-expand listener is removed around the selection so that selecting does not
	        // set the selection a second time through treeWillExpand.
	        tree.removeTreeWillExpandListener(this);
	        tree.setSelectionPath(selectPath);
	        tree.addTreeWillExpandListener(this);
	        tree.scrollPathToVisible(selectPath);
		}

		 //a helper method to check whether the input directory is a UNC share directory
		 private boolean isUNCRoot(File input)
		 {

		  if ( File.separatorChar != '\\' ) return false;

		  //for \\server\share the parent of the parent is "\\"
		  if ( input.getParentFile() != null
		   && input.getParentFile().getParent() != null
		   && input.getParentFile().getParent().equals("\\\\") ) return true;

		  return false;
		 }


		 //find the child node object given a User Object
		 protected File findChildNodeUserObject(File obj)
		 {
		  //get the currently selected tree node
		  DefaultMutableTreeNode selectedNode = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
		  File findChild= null;

		  //find the child nodes of the selected node
		  int childCount = selectedNode.getChildCount();
		  for ( int i = 0; i < childCount; i++ )
		  {
		   findChild = (File)((DefaultMutableTreeNode)selectedNode.getChildAt(i)).getUserObject();
		   if ( findChild.equals(obj) )
		   {
		  return findChild;
		   }
		  }

		  if((selectedNode.getUserObject() instanceof File) &&
		   ((File)selectedNode.getUserObject()).equals(obj)) {
		   return (File)selectedNode.getUserObject();
		  }

		  return null;
		 }

		 // This method is required by TreeSelectionListener interface. Used
		 // when the user selects a node on the JTree to expand
		 public void valueChanged(TreeSelectionEvent e) {

			// Get the last selected node on the tree
	        DefaultMutableTreeNode node = (DefaultMutableTreeNode)tree.getLastSelectedPathComponent();
	        Object nodeInfo = null;

	        // if there's no node on the mouse-click, it's a deselection, so just return
	        if (node == null) return;

	        // Get the user object inside of the selected node
	        nodeInfo = node.getUserObject();

			// we are only interested in directory. Other files are ignored.
			if (nodeInfo instanceof File && ((File) nodeInfo).isDirectory()) {
				int i;
				File[] files;
				//delete the current leaf nodes under the selected node
				node.removeAllChildren();

				//keep track of the selected folder w/in the control panel application
				setCurrentDirectory((File) nodeInfo);
				//try with a finally statement to ensure that we set the cursor
				//back to default even when some runtime errors occur.
				try
				{
				 setCursor(Cursor.getPredefinedCursor(Cursor.WAIT_CURSOR));
					 // listFiles can return null on an I/O error or missing access; that leaves
					 // the node with no children.
					 files = ((File) nodeInfo).listFiles();
				}
				finally
				{
				  setCursor(Cursor.getDefaultCursor());
				}

				if (files != null) {
					// Sorting uses File's natural order, so the tree follows path order and not
					// display-name order.
					Arrays.sort(files);
					for (i = 0; i < files.length; i++) {
						// we are only interested in showing file system directory at
						// this point, so all other file node in the tree is ignore.
						if (files[i].isDirectory()) {
							// use a GoldFile where possible, the shell folder itself otherwise
							DefaultMutableTreeNode curNode;
							if ((files[i]) instanceof sun.awt.shell.ShellFolder) {

								// A shell folder that maps to a real directory and is not a link
								// is shown as a plain GoldFile so it can be gold-marked and opened
								// by path.
								File realfile = new File(files[i].getAbsolutePath());
								if (realfile.isDirectory() && !((ShellFolder) files[i]).isLink()) { // lets get a real file if we can
								curNode = new DefaultMutableTreeNode(new GoldFile(this, realfile.getPath()));
								}
								else {
									curNode = new DefaultMutableTreeNode(files[i]);
								}
							}
							else {
								curNode = new DefaultMutableTreeNode(new GoldFile(this, files[i].getPath()));
							}
							node.add(curNode);

							// Add a placeholder child so that a "+" is placed by each
							// subdirectory; its real children are read when the node
							// is selected.
							DefaultMutableTreeNode temp =
							  new DefaultMutableTreeNode ("Error...");
							curNode.add(temp);
						}
					}
				}
			}
			else if (!(nodeInfo instanceof String))
			{
			    //we only add sub-directories under any node
			    //so we just delete any other sub-nodes under that node
			    node.removeAllChildren();
			}

			treeModel.reload(node);

	        //Then set the selection on that directory node
	        TreePath selectPath = new TreePath (node.getPath());
	        // Removing the listener first keeps setSelectionPath from calling valueChanged again
	        // and reloading the same node in a loop.
	        tree.removeTreeSelectionListener(this);
	        tree.setSelectionPath(selectPath);
	        tree.addTreeSelectionListener(this);
	        tree.scrollPathToVisible(selectPath);

	    }

		 //define two  methods to ensure that the tree expands correctly
		 // when selection occurs on the tree
		 public void treeWillExpand(TreeExpansionEvent e) {
			 // Selecting the node before it expands runs valueChanged, which fills in its real
			 // children and replaces the placeholder.
			 tree.setSelectionPath(e.getPath());
		 }
		 public void treeWillCollapse(TreeExpansionEvent e) {}

	//--------------------------------------------------------------
	// inner class DirRenderer
	// changes icon for each file node in the tree.
	//--------------------------------------------------------------
	static class DirRenderer extends DefaultTreeCellRenderer
	{
		final private TreeDirChooser owner;
		DirRenderer(TreeDirChooser dir) { owner = dir; }
		public Component getTreeCellRendererComponent(JTree tree, Object val, boolean sel, boolean exp, boolean leaf, int row, boolean hasFocus)
		{
			super.getTreeCellRendererComponent(tree, val, sel, exp, leaf, row, hasFocus);

			if (val instanceof DefaultMutableTreeNode) {
				Object name= ((DefaultMutableTreeNode)val).getUserObject();

				if (name instanceof ShellFolder) {
					// shell folder
					this.setText(((ShellFolder)name).getDisplayName());
				} else if (name instanceof File) {
					String fname = ((File) name).getName();
					// Drives, "." names and UNC shares have no useful short name, so the full path
					// is shown.
					if (!fname.equals("") && !fname.equals(".") && !owner.isUNCRoot((File)name))
						this.setText(fname);
					else
					{
						this.setText(((File) name).getPath());
					}

				}

				if(name instanceof GoldenFolder && ((GoldenFolder)name).isGold()) {
					this.setIcon(InstallGUI.getImageIcon("folder3.gif"));
				}
				else {
					this.setIcon(getDefaultClosedIcon());
				}
			}
			return this;
		}
	}

	public static interface GoldenFolder
	{
		void setGold(boolean temp);
		boolean isGold();
	}
}
