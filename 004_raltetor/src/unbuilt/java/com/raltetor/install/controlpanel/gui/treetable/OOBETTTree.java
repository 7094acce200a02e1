/*
 * A JTree that draws the tree column of an OOBETreeTable by acting as that column's cell renderer.
 * The table calls getTableCellRendererComponent for each cell, which records the row and the
 * colours, and paint then shifts the drawing up so that row's slice of the whole tree shows in the
 * cell. setTable must be called before layout, since setBounds sizes the tree to the table's full
 * height. Row queries read CheckTreeNode state from the path at a row, and key handling expands,
 * collapses or toggles checks and then repaints the GUI.
 */
package com.raltetor.install.controlpanel.gui.treetable;

import com.raltetor.install.controlpanel.Install;
import com.raltetor.install.controlpanel.Messages;
import com.raltetor.install.controlpanel.engine.InstallEngineState;
import com.raltetor.install.controlpanel.gui.InstallGUI;

import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.event.KeyEvent;

import javax.swing.JTable;
import javax.swing.JTree;
import javax.swing.JViewport;
import javax.swing.Painter;
import javax.swing.UIDefaults;
import javax.swing.border.Border;
import javax.swing.table.TableCellRenderer;
import javax.swing.tree.DefaultMutableTreeNode;
import javax.swing.tree.DefaultTreeModel;
import javax.swing.tree.TreeNode;
import javax.swing.tree.TreePath;

public class OOBETTTree extends JTree implements TableCellRenderer{
	/**
	 * Table row currently being rendered; paint uses it to offset the drawing so that this row
	 * appears at the top of the cell.
	 */
	protected int row=0;
	protected OOBETreeTable table=null;
	private Border border=null;
	private Border altBorder=null;

	public OOBETTTree(OOBETTAbstractTreeModel model){
		super(model);
        UIDefaults defaults=new UIDefaults();
		// A UIDefaults entry under a stored key maps to a CP painter that fills with this colour,
		// and the defaults are attached to this tree as client properties.
		defaults.put(strings[6],new CP(new Color(184,207,229)));
        putClientProperty(strings[8],Boolean.TRUE);
        putClientProperty(strings[7],defaults);
	}
	public void setTable(OOBETreeTable table){
		this.table=table;
	}
	public void setBounds(int x, int y, int width, int height){
		try{
			// The requested y and height are ignored: y is forced to 0 and the height to the
			// table's height so the whole tree lies behind every cell. While table is still null,
			// the call only logs a message and leaves the bounds unchanged.
			super.setBounds(x, 0, width, table.getHeight());
		}catch(NullPointerException e){
			StringBuffer msg = new StringBuffer(Messages.get(strings[0]));
			Install.logMessage(6,strings[1],new StringBuffer(Messages.get(strings[2])),msg,10);
		}
	}

   /**
    * Override the paint method of JTree to account for rows being displayed outside
	* of the viewing area.
	*/
	public void paint(Graphics g) {
		// Example: with row 3 and a row height of 20, drawing shifts up 60 pixels so tree row 3
		// lands at the cell's top.
		g.translate(0,-row*getRowHeight());
		super.paint(g);
	}

	/**
	* Return a this reference to self as a TableCellRenderer for inclusion in a TableColumnModel.
	*/
	public Component getTableCellRendererComponent(JTable table, Object obj,boolean isSelected, 
	boolean hasFocus, int row, int column){
		if(isSelected){
			setForeground(table.getSelectionForeground());
			setBackground(table.getSelectionBackground());
		}else{
			setForeground(table.getForeground());
			setBackground(table.getBackground());
		}
		// The same component is returned for every cell, so the most recent call decides which row
		// paint shows.
		this.row=row;
		return this;
	}

	/**
	* Check whether a row lies within the viewport.
	*/
	public boolean isRowVisible(int row){
		// Only the row's top edge is compared with the view, so a row whose top is inside counts
		// as visible even if it is cut off below. The parent must be a JViewport or the cast
		// fails.
		Rectangle rect=getRowBounds(row);
		JViewport port=(JViewport)getParent();
		Rectangle viewRect=port.getViewRect();
		int min=viewRect.y;
		int max=viewRect.y+viewRect.height;
		if(rect.y<min){
			return false;
		}else if(rect.y>max){
			return false;
		}
		return true;
	}

	/**
	* Return the first visible row.
	*/
    public int getTopRow(){
		return getTopRow(0,0);
    }

    public int getTopRow(int x, int y){
		JViewport port=(JViewport)getParent();
		Rectangle viewRect=port.getViewRect();
		// The offsets are added to the view's origin; getTopRow() passes 0,0 to get the row
		// nearest the view's top-left corner.
		x=viewRect.x+x;
		y=viewRect.y+y;
		return getClosestRowForLocation(x,y);
    }
    
    /**
     * Collapse all of the nodes.
     */
    public void collapseAll(){
    	// Collapsing changes row indices and counts, so passes repeat until the row count stops
    	// changing. When flowFlag is set, only row 0 is examined and a single pass runs.
    	boolean b=CheckTreeNode.flowFlag;
		int rows=getRowCount();
		while(true){
			for(int i=0;i<rows;i++){
				if(isExpanded(i)){
					collapseRow(i);
				}
				if(b){
					break;
				}
			}
			int n=getRowCount();
			if(n==rows){
				break;			
			}else{
				rows=n;
				if(b){
					break;
				}
			}
		}	
    }
    
	public void clearAll(){
		clearSelection();
	}
	public boolean isRowChecked(int row){
		TreePath path=getPathForRow(row);
		CheckTreeNode node=(CheckTreeNode)path.getLastPathComponent();
		return node.isSelected();
	}
	public boolean isUnselectable(int row){
		TreePath path=getPathForRow(row);
		CheckTreeNode node=(CheckTreeNode)path.getLastPathComponent();
		return node.isUnselectable();
	}
	public boolean isRadioButton(int row){
		TreePath path=getPathForRow(row);
		CheckTreeNode node=(CheckTreeNode)path.getLastPathComponent();
		if(node.getCheck() instanceof CheckTreeNode.TreeRadioButton){
			return true;
		}else{
			return false;
		}
	}

    public void uncheckAll(){
		uncheckAll(false);
    }

    public void uncheckAll(boolean allowEsc){
		// The root is taken as the parent of the node at row 0, so row 0 must be a direct child of
		// the root and the root itself is not shown as a row.
		TreePath path=getPathForRow(0);
		CheckTreeNode root=(CheckTreeNode)path.getLastPathComponent();
		root=(CheckTreeNode)root.getParent();
		try{
			root.setSelected(false, InstallEngineState.SELECTION_CLEAR);
			// allowEsc also drops the tree's own row selection.
			if(allowEsc)clearSelection();
		}catch(java.lang.NullPointerException e){
			throw e;
		}
		repaint();
    }
    
    /**
     * Exposes processKeyEvent to callers outside the tree.
     */
    public void publicProcessKeyEvent(KeyEvent e){
	    processKeyEvent(e);
    }
    
    /**
     * Right and left expand or collapse the selected node on key release,
     * space toggles the check of the table's selected row, tab is ignored.
     */
    protected void processKeyEvent(KeyEvent e){
    	// When flowFlag is set, a handled right, left or space key falls through to the later
    	// checks and to the default JTree handling instead of returning.
    	boolean b=CheckTreeNode.flowFlag;
    	try{
			if(e.getKeyCode()==KeyEvent.VK_RIGHT){
				// Right acts only on release; presses and typed events for it return here and
				// never reach JTree.
				if(e.getID()!=KeyEvent.KEY_RELEASED)return;
				TreePath path=getSelectionPath();
				if(path!=null){
					DefaultMutableTreeNode node=(DefaultMutableTreeNode)path.getLastPathComponent();
					if(!node.isLeaf()){
						expandPath(path);
						setSelectionPath(path);
						InstallGUI.repaintGUI();
					}
				}
				if(!b)return;
			}
			if(e.getKeyCode()==KeyEvent.VK_LEFT&&e.getID()==KeyEvent.KEY_RELEASED){
				TreePath path=getSelectionPath();
				if(path!=null){
					DefaultMutableTreeNode node=(DefaultMutableTreeNode)path.getLastPathComponent();
					if(!node.isLeaf()){
						collapsePath(path);
						setSelectionPath(path);
						InstallGUI.repaintGUI();
					}
				}
				if(!b)return;
			}
			if(e.getKeyCode()==KeyEvent.VK_SPACE&&e.getID()==KeyEvent.KEY_RELEASED){
				if(table==null)return;
				// Space reads the row selected in the table rather than the tree's own selection.
				int _row=table.getSelectedRow();
				TreePath path=getPathForRow(_row);
				if(path!=null){
					IPWTreeNode node=(IPWTreeNode)path.getLastPathComponent();
					node.setSelected(!node.isSelected(),InstallEngineState.SELECTION_TOGGLE);
					DefaultTreeModel model=(DefaultTreeModel)getModel();
					// nodeChanged makes the model fire an update so the node's new check state is
					// redrawn.
					model.nodeChanged(node);
					setSelectionPath(path);
					InstallGUI.repaintGUI();
				}
				if(!b)return;
			}
			// Tab is never passed to JTree.
			if(e.getKeyCode()==KeyEvent.VK_TAB){
				return;
			}
			super.processKeyEvent(e);
		}catch(NullPointerException ex){
			throw ex;
		}
    }
    
    /**
     * Return a Rectangle bounding an individual row's check box.
     */
    public Rectangle getRowCheckBoxRect(int row)throws Exception{
    	TreePath path=getPathForRow(row);
    	TreeNode obj=null;
    	if(path==null)throw new Exception(strings[4]);
    	obj = (TreeNode)path.getLastPathComponent();
    	if(obj==null)throw new Exception(strings[3]);
    	if(obj instanceof CheckTreeNode){
    		Rectangle bounds=getRowBounds(row);
    		// The x comes from the row bounds but y is a constant 4, so the 12 by 12 box is placed
    		// within a single row-height cell rather than in tree coordinates.
    		Rectangle rect = new Rectangle(bounds.x,4,12,12);
        	return rect;
    	}else{
    		throw new Exception(strings[5]);
    	}
    }
    
    /**
     * Painter that fills its whole area with one colour, ignoring the object argument.
     */
    public class CP implements Painter {
        Color color;
        public CP(Color c) {
            color = c;
        }
        public void paint(Graphics2D g, Object o, int w, int h) {
            g.setColor(color);
            g.fillRect(0, 0, w, h);
        }
    }

private static final String[] strings = decode(new String[]{
	"_:sg(j?ehSAU\"]_",
	"_\\?mq6oj8yQ_",
	"_\\yot7PrcV|Uw\\`_1V_mt6SbHtaX_",
	"_ZztWKGmj_",
	"_\"\\xfooi+tRj}^^!QKl#9rgm<*e.c_",
	"e$!tAzfE(exn0r6<nr*=gk%.nnf_",
	"_9}5|8_OYcmah>l?_",
	"_3#_-Q.k#=w%R9{9u.f<?]]<w$!Z5gt5,99}[I.eq8]S5Xw~+ww>]$557}%w%a*qs2_",
	"_7y7+8:JQezwcw]>?lc1_" });

	/**
	 * Unscrambles the stored strings by xor-ing each character with a value
	 * chosen by its position.
	 */
	private static String[] decode(String[] encoded){
		for(int n=0;n<encoded.length;n++){
			char[] chars=encoded[n].toCharArray();
			for(int i=0;i<chars.length;i++){
				int mask;
				// The mask repeats every 5 characters; for example, character 7 gives 7 mod 5 = 2
				// and mask 65. The passed array is rewritten in place and returned.
				switch(i%5){
				case 0:
					mask=106;
					break;
				case 1:
					mask=104;
					break;
				case 2:
					mask=65;
					break;
				case 3:
					mask=3;
					break;
				default:
					mask=41;
					break;
				}
				chars[i]=(char)(chars[i]^mask);
			}
			// Decoded strings are interned, so equal values share one instance.
			encoded[n]=new String(chars).intern();
		}
		return encoded;
	}

}
