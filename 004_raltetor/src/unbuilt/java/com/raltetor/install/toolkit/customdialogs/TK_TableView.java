/*
 * Lays out and paints an HTML table inside a Swing text view, placing each cell in a grid that
 * honours colspan and rowspan. create() turns TR elements into TableRow views and TD or TH
 * elements into TableCell views. calcCellsTable() maps every grid slot to the cell covering it,
 * and calcLayoutOnAxis() with adjustSizesToTarget() turns the cells' preferred, minimum, maximum
 * and percentage sizes into column widths and row heights. storeCalcs() keeps these as the shared
 * arrays tableColSpans, tableRowSpans, tableColOffsets and tableRowOffsets, which the inner row
 * views read to place cells and the table reads to paint and hit test. layout() must run before
 * painting or hit testing, since those read the arrays it fills.
 */
package com.raltetor.install.toolkit.customdialogs;

import java.awt.Component;
import java.awt.Graphics;
import java.awt.Rectangle;
import java.awt.Shape;
import java.util.ArrayList;
import java.util.Arrays;

import javax.swing.event.DocumentEvent;
import javax.swing.text.AttributeSet;
import javax.swing.text.CompositeView;
import javax.swing.text.Element;
import javax.swing.text.StyleConstants;
import javax.swing.text.View;
import javax.swing.text.ViewFactory;
import javax.swing.text.html.BlockView;
import javax.swing.text.html.CSS;
import javax.swing.text.html.HTML;
import javax.swing.text.html.HTMLDocument;
import javax.swing.text.html.ParagraphView;
import javax.swing.text.html.StyleSheet;

// Table view that supports cells spanning several rows and columns.
public class TK_TableView extends CompositeView implements ViewFactory {

	/**
	 * Vertical block view for one TD or TH element; it reads its own colspan, rowspan and CSS
	 * width or height, and shifts its content down inside the height the table gives it.
	 */
	class TableCell extends BlockView {
		/**
		 * Lookup strings compared against the cell's vertical-align value in layoutMajorAxis;
		 * index 1 also serves as the default when the attribute is absent.
		 */
		private static final String[] strings;
		static {
			// Builds each lookup string by XORing every character with one of five keys chosen by
			// its position modulo 5, then interning the result.
			final String[] strs = new String[2];
			final char[][] chs = new char[][] {
					"".toCharArray(),
					"".toCharArray(),
			};
			int ch;
			// f trails i, so ++f always equals i and string i lands in strs[i]: on the first pass
			// f goes from -1 to 0, and the update f = i++ sets f to the old i.
			for (int i = 0, f = -1; i < chs.length; f = i++) {
				for (int j = 0, k = chs[i].length; j < k; ++j) {
					ch = chs[i][j];
					switch (j % 5) {
					case 0:
						ch ^= 125;
						break;
					case 1:
						ch ^= 37;
						break;
					case 2:
						ch ^= 11;
						break;
					case 3:
						ch ^= 117;
						break;
					default:
						ch ^= 106;
					}
					chs[i][j] = (char) ch;
				}
				strs[++f] = new String(chs[i]).intern();
			}
			strings = strs;
		}

		public TableCell(Element elem) {
			super(elem, View.Y_AXIS);
		}

		private int getColSpan() {
			// A missing or unparsable colspan falls back to 1; any parseable integer, including
			// zero or a negative one, is returned as is.
			Object colspanObject = getElement().getAttributes().getAttribute(HTML.Attribute.COLSPAN);
			if (colspanObject != null) {
				try {
					return Integer.parseInt(colspanObject.toString());
				} catch (Exception ex) {
				}
			}
			return 1;
		}

		private int getRowSpan() {
			// Same fallback as getColSpan, applied to the rowspan attribute.
			Object rowspanObject = getElement().getAttributes().getAttribute(HTML.Attribute.ROWSPAN);
			if (rowspanObject != null) {
				try {
					return Integer.parseInt(rowspanObject.toString());
				} catch (Exception ex) {
				}
			}
			return 1;
		}

		public float getMaximumSpan(int axis) {
			// An absolute CSS size such as 120 caps the cell at 120; in every other case,
			// percentage or none, the cell is unbounded at Integer.MAX_VALUE.
			int absolute = getPreferredAbsoluteSize(axis);
			if (absolute != -1) {
				return absolute;
			}
			float percentage = getPreferredPercentageSize(axis);
			if (percentage != 0.0f) {
				return Integer.MAX_VALUE;
			} else {
				return Integer.MAX_VALUE;
			}
		}

		private String getPreferredSize(int axis) {
			// Reads the CSS width for X_AXIS and the CSS height for any other axis from the view
			// attributes, giving null when it is not set.
			Object object = getAttributes().getAttribute(axis == View.X_AXIS ? CSS.Attribute.WIDTH : CSS.Attribute.HEIGHT);
			return object == null ? null : object.toString();
		}

		private int getPreferredAbsoluteSize(int axis) {
			return getAbsolute(getPreferredSize(axis));
		}

		private float getPreferredPercentageSize(int axis) {
			return getPercentage(getPreferredSize(axis));
		}

		/**
		 * Returns -1 for null, for any value containing '%' and for text Integer.parseInt rejects,
		 * such as one carrying a unit suffix, so callers read -1 as no absolute size.
		 */
		private int getAbsolute(String sizeString) {
			if (sizeString != null && sizeString.indexOf('%') == -1) {
				try {
					sizeString.trim();
					return Integer.parseInt(sizeString);
				} catch (Exception ex) {
				}
			}
			return -1;
		}

		/**
		 * Parses the digits before the first '%' as a fraction of 100, so 50% gives 0.5; null,
		 * values without '%' and unparsable text give 0.
		 */
		private float getPercentage(String sizeString) {
			if (sizeString != null && sizeString.indexOf('%') != -1) {
				try {
					sizeString.trim();
					return Integer.parseInt(sizeString.substring(0, sizeString.indexOf('%'))) / 100f;
				} catch (Exception ex) {
				}
			}
			return 0f;
		}

		/**
		 * True when a CSS width or height is set for the axis in any form; calcLayoutOnAxis uses
		 * it to mark columns and rows that carry a preference.
		 */
		private boolean hasPereferredSize(int axis) {
			return getPreferredSize(axis) != null;
		}

		/**
		 * After BoxView lays the children out along Y, shifts all of them down when together they
		 * fill less than the cell height.
		 */
		protected void layoutMajorAxis(int targetSpan, int axis, int[] offsets, int[] spans) {
			super.layoutMajorAxis(targetSpan, axis, offsets, spans);
			int totalPlacement = 0;
			int n = spans.length;
			for (int i = 0; i < n; i++) {
				totalPlacement += spans[i];
			}
			int valIncrement = 0;
			if (totalPlacement < targetSpan) {
				Object vAlignObject = getAttributes().getAttribute(CSS.Attribute.VERTICAL_ALIGN);
				// With no vertical-align the default strings[1] applies and shifts by half the
				// spare space: a target of 100 with children totalling 60 shifts them by 20;
				// strings[0] shifts by all 40, and any other value leaves them at the top.
				String vAlign = vAlignObject == null ? strings[1] : vAlignObject.toString();
				if (vAlign == null || vAlign.equals(strings[1])) {
					int adjust = (targetSpan - totalPlacement) / 2;
					valIncrement = adjust;
				} else if (vAlign.equals(strings[0])) {
					int adjust = targetSpan - totalPlacement;
					valIncrement = adjust;
				}
			}
			if (valIncrement != 0) {
				for (int i = 0; i < n; i++) {
					offsets[i] += valIncrement;
				}
			}
		}
	}

	/**
	 * Horizontal view for one TR element; instead of its own box layout it places cells from the
	 * table's shared column and row arrays, using rowIndex to find its grid row.
	 */
	private class TableRow extends BlockView {
		/**
		 * Position of this row among the table's TableRow children, set by labelRows(); it indexes
		 * cellsTable, tableRowOffsets and tableRowSpans.
		 */
		private int rowIndex;

		TableRow(Element elem) {
			super(elem, View.X_AXIS);
		}

		/**
		 * Counts only TableCell children, so other child views do not shift the cell numbering
		 * used by getCell.
		 */
		private int getColsCount() {
			int res = 0;
			int vCount = getViewCount();
			for (int i = 0; i < vCount; i++) {
				View v = getView(i);
				if (v instanceof TableCell) {
					res++;
				}
			}
			return res;
		}

		/**
		 * Returns the cellIndex-th TableCell child in view order, or null when the row has fewer
		 * cells.
		 */
		private TableCell getCell(int cellIndex) {
			int res = 0;
			int vCount = getViewCount();
			for (int i = 0; i < vCount; i++) {
				View v = getView(i);
				if (v instanceof TableCell) {
					if (res == cellIndex) {
						return (TableCell) v;
					}
					res++;
				}
			}
			return null;
		}

		/**
		 * Finds the first grid column of this row whose slot holds the cell, which for a colspan
		 * cell is its leftmost column; returns -1 when the grid is not built, the row lies outside
		 * it, or the cell is absent.
		 */
		private int getTableCellLogicalIndex(TableCell tableCell) {
			if (cellsTable != null && rowIndex < cellsTable.length) {
				int n = cellsTable[rowIndex].length;
				for (int i = 0; i < n; i++) {
					if (cellsTable[rowIndex][i] == tableCell) {
						return i;
					}
				}
			}
			return -1;
		}

		/**
		 * X offsets come from the shared column offsets at the cell's logical column; a child that
		 * is not a TableCell uses column 0, and the Y offset is always 0 here.
		 */
		protected int getOffset(int axis, int n) {
			if (axis == View.X_AXIS) {
				View v = getView(n);
				int logicalIndex = 0;
				if (v instanceof TableCell) {
					logicalIndex = getTableCellLogicalIndex((TableCell) v);
				}
				return (int) tableColOffsets[logicalIndex];
			} else {
				return 0;
			}
		}

		/**
		 * Sums the widths of the columns a cell covers and the heights of the rows it covers,
		 * stopping at the last row; with column widths 40, 60 and 80, a colspan 2 cell at logical
		 * column 1 spans 140. Non-cell children get 0.
		 */
		protected int getSpan(int axis, int n) {
			int xSpan = 0;
			int ySpan = 0;
			View v = getView(n);
			if (!(v instanceof TableCell)) {
				return 0;
			}
			TableCell cell = (TableCell) v;
			int tdLogicalIndex = getTableCellLogicalIndex(cell);
			int colspan = cell.getColSpan();
			for (int i = 0; i < colspan; i++) {
				xSpan += (int) tableColSpans[tdLogicalIndex + i];
			}
			int rowspan = cell.getRowSpan();
			for (int i = 0; i < rowspan && rowIndex + i < tableRowSpans.length; i++) {
				ySpan += (int) tableRowSpans[rowIndex + i];
			}
			if (axis == X_AXIS) {
				return xSpan;
			} else {
				return ySpan;
			}
		}

		/**
		 * Hit tests inside a row compare only x, since its cells lie side by side.
		 */
		protected boolean isBefore(int x, int y, Rectangle alloc) {
			if (x < alloc.x) {
				return true;
			}
			return false;
		}

		protected boolean isAfter(int x, int y, Rectangle alloc) {
			if (x > alloc.x + alloc.width) {
				return true;
			}
			return false;
		}

		/**
		 * Returns the cell whose column range holds x strictly inside it, narrowing alloc to that
		 * cell; if x falls left of a cell's start before any match, the first cell is used, and if
		 * nothing matches, the last cell is.
		 */
		protected View getViewAtPoint(int x, int y, Rectangle alloc) {
			int colsCnt = getColsCount();
			int rowToShow = colsCnt - 1;
			if (colsCnt == 0) {
				return null;
			}
			x -= alloc.x;
			for (int i = 0; i < colsCnt; i++) {
				TableCell c = getCell(i);
				int childIndex = getChildIndex(c);
				int csX = getOffset(X_AXIS, childIndex);
				int csW = getSpan(X_AXIS, childIndex);
				if (x < csX) {
					rowToShow = 0;
					break;
				}
				if (x > csX && x < csX + csW) {
					childAllocation(childIndex, alloc);
					return c;
				}
			}
			TableCell c = getCell(rowToShow);
			childAllocation(getChildIndex(c), alloc);
			return c;
		}

		/**
		 * Maps a view to its position among all children, or -1 when it is not a child.
		 */
		private int getChildIndex(View v) {
			int vCount = getViewCount();
			for (int i = 0; i < vCount; i++) {
				if (getView(i) == v) {
					return i;
				}
			}
			return -1;
		}

		/**
		 * Moves the rectangle to the cell's grid position and sizes it to the cell's column and
		 * row spans, so a rowspan cell's area reaches into the rows below; before the first layout
		 * the rectangle is left untouched.
		 */
		protected void childAllocation(int index, Rectangle a) {
			if (tableColOffsets != null && a != null) {
				a.x += getOffset(View.X_AXIS, index);
				a.y += getOffset(View.Y_AXIS, index);
				a.width = getSpan(View.X_AXIS, index);
				a.height = getSpan(View.Y_AXIS, index);
			}
		}

		// Places the cells at the offsets and widths of their table columns.
		protected void layoutMajorAxis(int targetSpan, int axis, int[] offsets, int[] spans) {
			// BoxView still runs its own pass, but each offset and span it produces is then
			// replaced by the grid values.
			super.layoutMajorAxis(targetSpan, axis, offsets, spans);
			int n = offsets.length;
			for (int i = 0; i < n; i++) {
				offsets[i] = (int) getOffset(View.X_AXIS, i);
				spans[i] = (int) getSpan(View.X_AXIS, i);
			}
		}

		// Places the cells at the row offset with the height of the rows they span.
		protected void layoutMinorAxis(int targetSpan, int axis, int[] offsets, int[] spans) {
			super.layoutMinorAxis(targetSpan, axis, offsets, spans);
			int n = offsets.length;
			for (int i = 0; i < n; i++) {
				offsets[i] = (int) tableRowOffsets[rowIndex];
				spans[i] = (int) getSpan(View.Y_AXIS, i);
			}
		}
	}

	/**
	 * Factory consulted for every element in create(); its view is kept for elements other than
	 * TR, TD, TH and CAPTION.
	 */
	private ViewFactory defaultFactory;

	/**
	 * Column widths from the latest storeCalcs call; this is the very array layout() passed in,
	 * not a copy.
	 */
	private float[] tableColSpans;
	private float[] tableRowSpans;
	/**
	 * Running left edges of the columns, starting at 0, read by rows for cell placement and by the
	 * table for painting and hit testing.
	 */
	private float[] tableColOffsets;
	/**
	 * Running top edges of the rows, starting at 0, built the same way from tableRowSpans.
	 */
	private float[] tableRowOffsets;

	/**
	 * Initialised after super(elem) has run, so getDocument() is available; the document must be
	 * an HTMLDocument or the cast fails when the view is built.
	 */
	private StyleSheet sheet = ((HTMLDocument) getDocument()).getStyleSheet();
	/**
	 * Set in setParent() from the table's attributes; paint() draws the table box with it, so a
	 * parent must be set before painting.
	 */
	private StyleSheet.BoxPainter tablePainter;

	/**
	 * Logical grid built by calcCellsTable(): row r, column c holds the cell covering that slot,
	 * the same cell repeated across its colspan and rowspan, and null where no cell reaches; every
	 * row has the same length.
	 */
	private TableCell[][] cellsTable;

	/**
	 * Lookup strings: indexes 0 to 2 are compared against alignment values in getAlignment, and
	 * index 3 is an attribute key read in getMaximumSpan.
	 */
	private static final String[] strings;

	static {
		// Built the same way as TableCell.strings, XORing with a different set of five keys.
		final String[] strs = new String[4];
		final char[][] chs = new char[][] {
				"".toCharArray(),
				"".toCharArray(),
				"".toCharArray(),
				"".toCharArray(),
		};
		int ch;
		for (int i = 0, f = -1; i < chs.length; f = i++) {
			for (int j = 0, k = chs[i].length; j < k; ++j) {
				ch = chs[i][j];
				switch (j % 5) {
				case 0:
					ch ^= 53;
					break;
				case 1:
					ch ^= 70;
					break;
				case 2:
					ch ^= 49;
					break;
				case 3:
					ch ^= 97;
					break;
				default:
					ch ^= 50;
				}
				chs[i][j] = (char) ch;
			}
			strs[++f] = new String(chs[i]).intern();
		}
		strings = strs;
	}

	public TK_TableView(Element elem, ViewFactory defaultFactory) {
		super(elem);
		this.defaultFactory = defaultFactory;
	}

	/**
	 * Returns itself so child views are created through create() rather than by the default
	 * factory directly.
	 */
	@Override
	public ViewFactory getViewFactory() {
		return this;
	}

	@Override
	public View create(Element elem) {
		// The default factory always runs first, but its view is returned only for elements that
		// are not TR, TD, TH or CAPTION; CAPTION gets a plain ParagraphView.
		View resView = defaultFactory.create(elem);
		Object o = elem.getAttributes().getAttribute(StyleConstants.NameAttribute);
		if (o instanceof HTML.Tag) {
			HTML.Tag kind = (HTML.Tag) o;
			if (kind == HTML.Tag.TR) {
				return new TableRow(elem);
			}
			if (kind == HTML.Tag.TD || kind == HTML.Tag.TH) {
				return new TableCell(elem);
			}
			if (kind == HTML.Tag.CAPTION) {
				return new ParagraphView(elem);
			}
		}
		return resView;
	}

	/**
	 * Numbers the TableRow children 0, 1, 2 and so on in view order, skipping other children, so
	 * each row's rowIndex matches its row in cellsTable.
	 */
	private void labelRows() {
		int rowsCount = getRowsCount();
		for (int i = 0; i < rowsCount; i++) {
			TableRow tr = getTableRow(i);
			tr.rowIndex = i;
		}
	}

	protected void loadChildren(ViewFactory f) {
		super.loadChildren(f);
		// Rows must be renumbered after children are loaded or replaced, or rowIndex would point
		// at a stale grid row.
		labelRows();
	}

	protected boolean updateChildren(DocumentEvent.ElementChange ec, DocumentEvent e, ViewFactory f) {
		boolean res = super.updateChildren(ec, e, f);
		labelRows();
		return res;
	}

	/**
	 * Removes the insets from the given size, clamping each dimension at 0, and lays the rows out
	 * in what remains.
	 */
	public void setSize(float width, float height) {
		layout(Math.max(0, (int) (width - getLeftInset() - getRightInset())),
				Math.max(0, (int) (height - getTopInset() - getBottomInset())));
	}

	/**
	 * Lays out in two passes: column widths first, then rows get those widths so their cells
	 * measure content at the final widths, then row heights; storeCalcs runs after each pass so
	 * the rows read current arrays.
	 */
	protected void layout(int width, int height) {
		calcCellsTable();
		int rowsCnt = cellsTable.length;
		int colsCnt = 0;
		if (rowsCnt > 0) {
			colsCnt = cellsTable[0].length;
		}

		// Optimal table column widths
		final float[] gridWidths = new float[colsCnt];
		final float[] gridMaxWidths = new float[colsCnt];
		final float[] gridMinWidths = new float[colsCnt];
		final float[] gridWidthPcts = new float[colsCnt];
		// The last array collects each column's largest percentage size, as a fraction.
		calcLayoutOnAxis(width, colsCnt, gridWidths, gridMaxWidths, gridMinWidths, gridWidthPcts, View.X_AXIS);
		// Optimal table row heights
		final float[] gridHeights = new float[getRowsCount()];
		// Stored early so the rows' getSpan calls below see the new widths; gridHeights is still
		// all zeros here.
		storeCalcs(gridWidths, gridHeights);
		for (int i = 0; i < getRowsCount(); i++) {
			TableRow tr = getTableRow(i);
			int trWidth = 0;
			// A row's width sums the first getColsCount() grid widths, one per physical cell
			// rather than one per covered column.
			for (int j = 0; j < tr.getColsCount(); j++) {
				trWidth += gridWidths[j];
			}
			// Sizes each row at its preferred height so its cells lay out their content at the new
			// width before row heights are measured.
			tr.setSize(trWidth, tr.getPreferredSpan(View.Y_AXIS));
		}

		final float[] gridMaxHeights = new float[rowsCnt];
		final float[] gridMinHeights = new float[rowsCnt];
		final float[] gridHeightPcts = new float[rowsCnt];
		// Heights come from the cells' preferred heights, now measured at the column widths.
		calcLayoutOnAxis(height, rowsCnt, gridHeights, gridMaxHeights, gridMinHeights, gridHeightPcts, View.Y_AXIS);
		storeCalcs(gridWidths, gridHeights);

		for (int i = 0; i < getRowsCount(); i++) {
			TableRow tr = getTableRow(i);
			int trWidth = 0;
			for (int j = 0; j < tr.getColsCount(); j++) {
				trWidth += gridWidths[j];
			}
			// Invalidates the row's Y layout so the new heights and offsets are applied when
			// setSize runs.
			tr.layoutChanged(View.Y_AXIS);
			tr.setSize(trWidth, gridHeights[i]);
		}

        // Children that are not rows, such as a caption view, get zero size.
        for (int i = 0; i < getViewCount(); i++) {
            View r = getView(i);
            if (!(r instanceof TableRow)) {
                r.setSize(0, 0);
            }
        }
	}

	/**
	 * Walks each row's cells left to right, puts each at the first free slot at or after its
	 * physical index, then fills every slot its rowspan and colspan cover. Example: row 0 holds A
	 * (rowspan 2) and B, row 1 holds C; A fills slot 0 of rows 0 and 1, B takes slot 1 of row 0,
	 * and C finds slot 0 taken and moves to slot 1 of row 1.
	 */
	private void calcCellsTable() {
		final int rowsCnt = getRowsCount();
		final ArrayList[] gridCols = new ArrayList[rowsCnt];
		// Storing info about TD cells in the table.
		// If colspan and rowspan > 1 creating a grid.
		// That info used to calculate table rows and columns logical indices.
		for (int i = 0; i < rowsCnt; i++) {
			gridCols[i] = new ArrayList<TableCell>();
		}
		for (int i = 0; i < rowsCnt; i++) {
			TableRow tr = getTableRow(i);
			int trc = tr.getColsCount();
			for (int j = 0; j < trc; j++) {
				TableCell tc = tr.getCell(j);
				int insertIndex = j;
				while (true) {
					if (gridCols[i].size() <= insertIndex || gridCols[i].get(insertIndex) == null) {
						break;
					}
					insertIndex++;
				}
				// Rowspans are clipped to the rows that exist; a rowspan or colspan below 1 places
				// nothing.
				for (int rowIncrement = 0; rowIncrement < tc.getRowSpan() && i + rowIncrement < rowsCnt; rowIncrement++) {
					for (int colIncrement = 0; colIncrement < tc.getColSpan(); colIncrement++) {
						final ArrayList valA = gridCols[i + rowIncrement];
						// Pads the row with nulls so set() can reach a column past its current
						// end.
						for (int k = valA.size(); k < insertIndex + colIncrement + 1; k++) {
							valA.add(null);
						}
						valA.set(insertIndex + colIncrement, tc);
					}
				}
			}
		}
		// Rows shorter than the widest one stay padded with null in the final array.
		int maxCols = 0;
		for (int i = 0; i < gridCols.length; i++) {
			maxCols = Math.max(maxCols, gridCols[i].size());
		}
		cellsTable = new TableCell[rowsCnt][maxCols];
		for (int i = 0; i < gridCols.length; i++) {
			for (int j = 0; j < gridCols[i].size(); j++) {
				cellsTable[i][j] = (TableCell) gridCols[i].get(j);
			}
		}
	}

	/**
	 * Keeps the given arrays as the shared spans and builds offsets as running sums: widths 30, 50
	 * and 20 give offsets 0, 30 and 80.
	 */
	private void storeCalcs(float[] gridWidths, float[] gridHeights) {
		tableColSpans = gridWidths;
		tableRowSpans = gridHeights;
		tableColOffsets = new float[tableColSpans.length];
		for (int i = 1; i < tableColOffsets.length; i++) {
			tableColOffsets[i] = tableColOffsets[i - 1] + tableColSpans[i - 1];
		}
		tableRowOffsets = tableRowSpans;
		tableRowOffsets = new float[tableRowSpans.length];
		for (int i = 1; i < tableRowOffsets.length; i++) {
			tableRowOffsets[i] = tableRowOffsets[i - 1] + tableRowSpans[i - 1];
		}
		// Each offset but the last is truncated to a whole pixel and its span recomputed as the
		// gap to the next offset, still unrounded at that point: offsets 0, 10.4, 20.8 become 0,
		// 10, 20.8, with span 1 set to 10.8. The span arrays are the caller's own, so those change
		// too.
		for (int i = 0; i < tableColSpans.length - 1; i++) {
			tableColOffsets[i] = (int) tableColOffsets[i];
			tableColSpans[i] = tableColOffsets[i + 1] - tableColOffsets[i];
		}
		for (int i = 0; i < tableRowSpans.length - 1; i++) {
			tableRowOffsets[i] = (int) tableRowOffsets[i];
			tableRowSpans[i] = tableRowOffsets[i + 1] - tableRowOffsets[i];
		}
	}

	/**
	 * Fills calc with sizes per column on X_AXIS or per row otherwise, optimize with maximum
	 * spans, min with minimum spans and max with percentage fractions, first from cells covering
	 * one column or row, then widened to fit cells spanning several, then fitted to target when
	 * target is 0 or more.
	 */
	private void calcLayoutOnAxis(int target, int span, float[] calc, float[] optimize, float[] min, float[] max, int axis) {
		// track which allocations can be adjusted (have preferences)
		boolean[] preferred = new boolean[span];
		// With no rows the arrays stay all zero.
		if (cellsTable.length == 0) {
			return;
		}
		// memorize the initial preferences of the cells spanning a single column or row
		if (axis == X_AXIS) {
			for (int i = 0; i < cellsTable[0].length; i++) {
				float pref = 0, maxSpan = 0, minSpan = 0;
				float percentage = 0.0f;
				boolean pref_p = false;
				for (int j = 0; j < cellsTable.length; j++) {
					TableCell cell = cellsTable[j][i];
					// Only single-column cells set a column's base sizes; a rowspan cell repeated
					// down its rows is counted again each time, which Math.max leaves unchanged.
					if (cell == null || cell.getColSpan() != 1) {
						continue;
					}
					pref = Math.max(pref, cell.getPreferredSpan(axis));
					maxSpan = Math.max(maxSpan, cell.getMaximumSpan(axis));
					minSpan = Math.max(minSpan, cell.getMinimumSpan(axis));
					percentage = Math.max(percentage, cell.getPreferredPercentageSize(axis));
					// A column counts as having a preference if any of its cells sets a CSS width
					// in any form.
					pref_p |= cell.hasPereferredSize(axis);
				}
				calc[i] = pref;
				optimize[i] = maxSpan;
				min[i] = minSpan;
				max[i] = percentage;
				preferred[i] = pref_p;
			}
		} else {
			for (int i = 0; i < cellsTable.length; i++) {
				float pref = 0, maxSpan = 0, minSpan = 0;
				float percentage = 0.0f;
				boolean pref_p = false;
				for (int j = 0; j < cellsTable[i].length; j++) {
					TableCell cell = cellsTable[i][j];
					// Rows take their base sizes only from cells spanning that single row.
					if (cell == null || cell.getRowSpan() != 1) {
						continue;
					}
					pref = Math.max(pref, cell.getPreferredSpan(axis));
					maxSpan = Math.max(maxSpan, cell.getMaximumSpan(axis));
					minSpan = Math.max(minSpan, cell.getMinimumSpan(axis));
					percentage = Math.max(percentage, cell.getPreferredPercentageSize(axis));
					pref_p |= cell.hasPereferredSize(axis);
				}
				calc[i] = pref;
				optimize[i] = maxSpan;
				min[i] = minSpan;
				max[i] = percentage;
				preferred[i] = pref_p;
			}
		}

		for (int i = 0; i < cellsTable.length; i++) {
			for (int j = 0; j < cellsTable[i].length; j++) {
				TableCell cell = cellsTable[i][j];
				if (cell == null) {
					continue;
				}
				int cellSpan = 0;
				if (axis == X_AXIS) {
					cellSpan = cell.getColSpan();
				} else {
					// On Y the span is clipped to the rows left, so a rowspan 3 cell in the second
					// to last row covers 2.
					cellSpan = Math.min(cell.getRowSpan(), cellsTable.length - i);
				}
				// Single-span cells were already counted in the pass above.
				if (cellSpan == 1 && (axis == X_AXIS || cell.getRowSpan() == 1)) {
					continue;
				}
				// Only the slot where a spanning cell starts is processed; slots to its right or
				// below hold the same cell and are skipped.
				if (axis == X_AXIS && j > 0 && cellsTable[i][j - 1] == cell) {
					continue;
				}
				if (axis == Y_AXIS && i > 0 && cellsTable[i - 1][j] == cell) {
					continue;
				}
				float[] cellPref_A = new float[cellSpan];
				float[] cellMin_A = new float[cellSpan];
				float[] cellMax_A = new float[cellSpan];
				boolean[] p_A = new boolean[cellSpan];
				boolean[] cellPrefChanged_A = new boolean[cellSpan];
				// Per-entry upper bounds start unbounded and lower bounds at 0, so growing toward
				// a spanning cell's size is not capped by the columns' own maxima.
				Arrays.fill(cellMax_A, Integer.MAX_VALUE);
				Arrays.fill(cellPrefChanged_A, false);
				float totalPref = 0;
				float totalMin = 0;
				float totalMax = 0;
				float totalPercentage = 0;
				float[] totalPref_A = new float[cellSpan];
				float[] totalMin_A = new float[cellSpan];
				float[] totalMax_A = new float[cellSpan];
				float[] totalPercentage_A = new float[cellSpan];

				// ... determine the size of this allocation
				float maxPref = cell.getPreferredSpan(axis);
				float maxMax = cell.getMaximumSpan(axis);
				float maxMin = cell.getMinimumSpan(axis);
				float maxPercentage = cell.getPreferredPercentageSize(axis);

				for (int k = 0; k < cellSpan; k++) {
					// Covered column or row k, counted from the cell's starting column j or
					// starting row i.
					int correctOrginalCellsA_I = k + (axis == X_AXIS ? j : i);
					totalPref_A[k] = calc[correctOrginalCellsA_I];
					totalPref += totalPref_A[k];
					totalMax_A[k] = optimize[correctOrginalCellsA_I];
					totalMax += totalMax_A[k];
					totalMin_A[k] = min[correctOrginalCellsA_I];
					totalMin += totalMin_A[k];
					totalPercentage_A[k] = max[correctOrginalCellsA_I];
					cellPref_A[k] = max[correctOrginalCellsA_I];
					totalPercentage += cellPref_A[k];
					p_A[k] = preferred[correctOrginalCellsA_I];
				}

				// Turns the covered columns' percentages into weights summing to 1, so 20% and 60%
				// become 0.25 and 0.75 and the extra goes mostly to the larger one; without
				// percentages every weight stays 0 and the extra is split evenly.
				if (totalPercentage != 0) {
					for (int k = 0; k < cellSpan; k++) {
						cellPref_A[k] /= totalPercentage;
					}
				}

				// If the cell wants more than its columns give together, the difference is spread
				// over them; the same is done below for the maximum, minimum and percentage
				// totals.
				if (maxPref > totalPref) {
					adjustSizesToTarget(maxPref, totalPref_A, cellMax_A, cellMin_A, cellPref_A, cellPrefChanged_A);
				}

				if (maxMax > totalMax) {
					adjustSizesToTarget(maxMax, totalMax_A, cellMax_A, cellMin_A, cellPref_A, cellPrefChanged_A);
				}

				if (maxMin > totalMin) {
					adjustSizesToTarget(maxMin, totalMin_A, cellMax_A, cellMin_A, cellPref_A, cellPrefChanged_A);
				}

				if (maxPercentage > totalPercentage) {
					adjustSizesToTarget(maxPercentage, totalPercentage_A, cellMax_A, cellMin_A, cellPref_A, p_A);
				}

				// Columns only grow: each keeps the larger of its own size and its share of the
				// spanning cell.
				for (int k = 0; k < cellSpan; k++) {
					int childIndex = k + (axis == X_AXIS ? j : i);
					calc[childIndex] = Math.max(calc[childIndex], totalPref_A[k]);
					optimize[childIndex] = Math.max(optimize[childIndex], totalMax_A[k]);
					min[childIndex] = Math.max(min[childIndex], totalMin_A[k]);
					max[childIndex] = Math.max(max[childIndex], totalPercentage_A[k]);
				}
			}
		}

		// adjust to target
		if (target >= 0) {
			// A target of -1, as getPreferredSpan passes, skips this fit and keeps the natural
			// sizes.
			adjustSizesToTarget(target, calc, optimize, min, max, preferred);
		}
	}

	/**
	 * Moves the entries of allocated toward a total of target, keeping each between min and pref,
	 * in steps shared out by weight. Example: allocated 50 and 50, pref 200 each, min 10, weights
	 * 0, canChange false, target 160: delta is 60, both entries qualify and get weight 0.5, the
	 * step 60 * 0.5 lifts each to 80, and the method returns.
	 */
	private void adjustSizesToTarget(float target, float[] allocated, float[] pref, float[] min, float[] weight, boolean[] canChange) {
		int totalOffered = 0;
		int n = allocated.length;
		float targetChange = 0;
		do {
			// determine the difference between the target and the cumulative allocation
			totalOffered = 0;
			for (int i = 0; i < n; i++) {
				totalOffered += allocated[i];
			}
			float delta = target - totalOffered;

			// if the delta is in the opposite direction of the last adjust, or did not
			// change since the last adjust, then there is no way to meet the target
			// (exactly). If this is the case, return
			if (targetChange * delta < 0 || targetChange == delta) {
				return;
			}
			// initiate a new adjustment cycle
			targetChange = delta;
			float totalWeight = 0;
			int adjustmentCount = 0;
			for (int i = 0; i < n; i++) {
				// Weights of entries that cannot move in delta's direction are set to 0 in the
				// caller's array.
				if (isExpandable(allocated[i], pref[i], min[i], delta, weight[i], canChange[i])) {
					adjustmentCount++;
					totalWeight += weight[i];
				} else {
					weight[i] = 0;
				}
			}
			// weight is the percent of the total allocation that adjustment will be applied to,
			// if the totalWeight is below 1.0, it will be normalized.
			if (totalWeight == 0) {
				// distribute evenly
				for (int i = 0; i < n; i++) {
					if (isExpandable(allocated[i], pref[i], min[i], delta, weight[i], canChange[i])) {
						// The adjustmentCount qualifying entries share the change equally, 1/3
						// each when there are three.
						weight[i] = 1.0f / adjustmentCount;
					}
				}
			} else if (totalWeight > 0 && totalWeight < 1) {
				// normalize weights
				for (int i = 0; i < n; i++) {
					weight[i] *= 1f / totalWeight;
				}
			}
			// adjust allocations by error amounts (by weighted amount)
			// i.e. for each element, delta * allocation item weight
			// is the correction amount to apply. Negativity of the delta
			// controls the direction of adjustment
			int adjustableCells = 0;
			float adjustSpan = 0;
			for (int i = 0; i < n; i++) {
				// Room left in delta's direction, up to pref when growing and down to min when
				// shrinking, scaled up by the entry's weight.
				float preferredSpan = (delta > 0) ? pref[i] : min[i];
				float error = preferredSpan - allocated[i];
				if (weight[i] > 0) {
					// adjust the error if its not at the desired amount, to the
					// amount needed to affect the final delta because its
					// averaged into the delta at the end
					error = error / weight[i];
				}
				if (error != 0 && (error > 0) == (delta > 0)) {
					adjustableCells++;
				}
				// adjustSpan takes the first entry's error whatever its sign, and after that the
				// smallest positive error.
				if (adjustSpan == 0) {
					adjustSpan = error;
				} else if (error > 0) {
					adjustSpan = Math.min(adjustSpan, error);
				}
			}
			if (adjustableCells == 0) {
				// nothing to change
				return;
			}
			// When the smallest step times the number of movable entries falls short of delta,
			// only that step is applied and the loop measures again; otherwise the whole delta is
			// shared out and the method ends.
			if (Math.abs(delta) > Math.abs(adjustSpan * adjustableCells)) {
				// adjusting by adjSpan is not enough to account for delta,
				// so we will zero in on the closest solution by adjusting
				// by the smallest amount that will change any cell.
				for (int i = 0; i < n; i++) {
					allocated[i] += adjustSpan * weight[i];
					allocated[i] = Math.min(allocated[i], pref[i]);
					allocated[i] = Math.max(allocated[i], min[i]);
				}
			} else {
				// the adjustSpan wants to split the childs more than is
				// needed, so apply the delta to all.
				for (int i = 0; i < n; i++) {
					allocated[i] += delta * weight[i];
					allocated[i] = Math.min(allocated[i], pref[i]);
					allocated[i] = Math.max(allocated[i], min[i]);
				}
				return;
			}
		} while (true);
	}

	// test whether grid cell can be changed
	private boolean isExpandable(float allocated, float pref, float min, float delta, float weight, boolean canChange) {
		// An entry wants to change if it can still shrink toward min while delta is negative, or
		// grow toward pref while delta is positive; it qualifies if it also has a weight or is not
		// flagged in canChange.
		boolean wantChange = (delta < 0 && min < allocated) || (delta > 0 && pref > allocated);
		return (wantChange && (weight > 0 || (!canChange)));
	}

	/**
	 * Paints the table box sized from the summed column widths and row heights plus insets, then
	 * each row at its grid offset inside the top and left insets, as wide as the last column's
	 * offset plus its width.
	 */
	public void paint(Graphics g, Shape allocation) {
		Rectangle a = allocation.getBounds();
		tablePainter.paint(g, a.x, a.y, getWidth(), getHeight(), this);

		if (tableColOffsets == null)
			return;

		for (int i = 0; i < getRowsCount(); i++) {
			TableRow tr = getTableRow(i);
			Rectangle r = new Rectangle(allocation.getBounds().x + getLeftInset() + (int) tableColOffsets[0],
					allocation.getBounds().y + getTopInset() + (int) tableRowOffsets[i],
					(int) (tableColOffsets[tableColOffsets.length - 1] + tableColSpans[tableColSpans.length - 1]),
					(int) tableRowSpans[i]);
			tr.paint(g, r);
		}
	}

	/**
	 * Sum of row heights plus top and bottom insets; it reads tableRowSpans, so storeCalcs must
	 * have run.
	 */
	private int getHeight() {
		int res = 0;
		for (int i = 0; i < tableRowSpans.length; i++) {
			res += tableRowSpans[i];
		}
		return res + getTopInset() + getBottomInset();
	}

	private int getWidth() {
		int res = 0;
		for (int i = 0; i < tableColSpans.length; i++) {
			res += tableColSpans[i];
		}
		return res + getLeftInset() + getRightInset();
	}

	/**
	 * Passes this view as the factory so rows and cells added by document changes go through
	 * create().
	 */
	public void insertUpdate(DocumentEvent changes, Shape a, ViewFactory f) {
		super.insertUpdate(changes, a, this);
	}

	public void removeUpdate(DocumentEvent changes, Shape a, ViewFactory f) {
		super.removeUpdate(changes, a, this);
	}

	public void changedUpdate(DocumentEvent changes, Shape a, ViewFactory f) {
		super.changedUpdate(changes, a, this);
	}

	protected void forwardUpdate(DocumentEvent.ElementChange ec, DocumentEvent e, Shape a, ViewFactory f) {
		super.forwardUpdate(ec, e, a, f);
		// After the usual forwarding, repaints the host over the table's whole allocation; a null
		// allocation skips the repaint.
		if (a == null) {
			return;
		}
		Component host = this.getContainer();
		if (host != null) {
			Rectangle alloc = (a instanceof Rectangle) ? (Rectangle) a : a.getBounds();
			host.repaint(alloc.x, alloc.y, alloc.width, alloc.height);
		}
	}

	/**
	 * Attributes are resolved by the style sheet for this view rather than taken from the element
	 * alone.
	 */
	public AttributeSet getAttributes() {
		return sheet.getViewAttributes(this);
	}

	/**
	 * Once attached, takes the box painter for the table's attributes and uses its insets,
	 * narrowed to short, as this view's insets.
	 */
	public void setParent(View parent) {
		super.setParent(parent);
		AttributeSet attr = getAttributes();
		if (attr != null) {
			tablePainter = sheet.getBoxPainter(attr);
			setInsets((short) tablePainter.getInset(TOP, this), (short) tablePainter.getInset(LEFT, this),
					(short) tablePainter.getInset(BOTTOM, this), (short) tablePainter.getInset(RIGHT, this));
		}
	}

	/**
	 * On X, text-align strings[2] gives 0.5, strings[1] gives 1.0, and any other value or none
	 * gives 0; on Y, vertical-align strings[0] gives 0.5, strings[1] gives 1.0, and anything else
	 * gives 0.
	 */
	public float getAlignment(int axis) {
		if (axis == View.X_AXIS) {
			Object alignment = getAttributes().getAttribute(CSS.Attribute.TEXT_ALIGN);
			if (alignment != null) {
				String alignmentString = alignment.toString();
				if (alignmentString.equals(strings[2])) {
					return 0.5f;
				} else if (alignmentString.equals(strings[1])) {
					return 1.0f;
				} else {
					return 0.0f;
				}
			} else {
				return 0.0f;
			}
		}
		Object alignment = getAttributes().getAttribute(CSS.Attribute.VERTICAL_ALIGN);
		if (alignment != null) {
			String alignmentString = alignment.toString();
			if (alignmentString.equals(strings[0])) {
				return 0.5f;
			} else if (alignmentString.equals(strings[1])) {
				return 1.0f;
			} else {
				return 0.0f;
			}
		}
		return 0.0f;
	}

	/**
	 * Rebuilds the grid and sums the column widths or row heights for the axis, plus that axis's
	 * insets. Target -1 keeps the natural preferred sizes, while target 0 shrinks the entries
	 * toward their minimums, which is how getMinimumSpan gets its value.
	 */
	private int getOptimalSpan(int axis, int width, int height) {
		calcCellsTable();
		int rowsCnt = cellsTable.length;
		int colsCnt = 0;
		if (rowsCnt > 0) {
			colsCnt = cellsTable[0].length;
		}
		if (axis == X_AXIS) {
			float[] calc = new float[colsCnt];
			calcLayoutOnAxis(width, colsCnt, calc, new float[colsCnt], new float[colsCnt], new float[colsCnt], X_AXIS);
			int res = 0;
			for (int i = 0; i < calc.length; i++) {
				res += calc[i];
			}
			return res + getLeftInset() + getRightInset();
		} else {
			float[] calc = new float[rowsCnt];
			calcLayoutOnAxis(height, rowsCnt, calc, new float[rowsCnt], new float[rowsCnt], new float[rowsCnt], Y_AXIS);
			int res = 0;
			for (int i = 0; i < calc.length; i++) {
				res += calc[i];
			}
			return res + getTopInset() + getBottomInset();
		}
	}

	public float getPreferredSpan(int axis) {
		return getOptimalSpan(axis, -1, -1);
	}

	public float getMinimumSpan(int axis) {
		return getOptimalSpan(axis, 0, 0);
	}

	/**
	 * Unbounded when the element has no attribute under strings[3], when its value reads as true,
	 * or when reading it throws; otherwise the CompositeView maximum is used.
	 */
	public float getMaximumSpan(int axis) {
		try {
			AttributeSet set = getElement().getAttributes();
			if (set == null || set.getAttribute(strings[3]) == null
					|| Boolean.valueOf(set.getAttribute(strings[3]).toString()) == true) {
				return Integer.MAX_VALUE;
			} else {
				return super.getMaximumSpan(axis);
			}
		} catch (Exception e) {
			return Integer.MAX_VALUE;
		}
	}

	/**
	 * Returns the rowIndex-th TableRow child, skipping other children, or null when there are
	 * fewer rows.
	 */
	private TableRow getTableRow(int rowIndex) {
		int res = 0;
		int vCount = getViewCount();
		for (int i = 0; i < vCount; i++) {
			View v = getView(i);
			if (v instanceof TableRow) {
				if (res == rowIndex) {
					return (TableRow) v;
				}
				res++;
			}
		}
		return null;
	}

	private int getRowsCount() {
		int res = 0;
		int n = getViewCount();
		for (int i = 0; i < n; i++) {
			View v = getView(i);
			if (v instanceof TableRow) {
				res++;
			}
		}
		return res;
	}

	/**
	 * Hit tests on the table compare only y, since the rows stack vertically.
	 */
	protected boolean isBefore(int x, int y, Rectangle alloc) {
		if (y < alloc.y) {
			return true;
		}
		return false;
	}

	protected boolean isAfter(int x, int y, Rectangle alloc) {
		if (y > alloc.y + alloc.height) {
			return true;
		}
		return false;
	}

	/**
	 * Finds the row whose height holds y and the column whose width holds x, both strictly inside;
	 * points above or to the left pick the first, points below or to the right pick the last, and
	 * a point exactly on a border keeps the defaults of last row and first column.
	 */
	protected View getViewAtPoint(int x, int y, Rectangle alloc) {
		int rowsCnt = tableRowOffsets.length;
		int rowToShow = rowsCnt - 1;
		if (rowsCnt == 0) {
			return null;
		}
		y -= alloc.y;
		if (y < tableRowOffsets[0]) {
			rowToShow = 0;
		} else if (y > tableRowOffsets[rowsCnt - 1] + tableRowSpans[rowsCnt - 1]) {
			rowToShow = rowsCnt - 1;
		} else {
			for (int i = 0; i < rowsCnt; i++) {
				if (y > tableRowOffsets[i] && y < tableRowOffsets[i] + tableRowSpans[i]) {
					rowToShow = i;
					break;
				}
			}
		}
		int colsCnt = tableColOffsets.length;
		int colToShow = 0;
		x -= alloc.x;
		if (x < tableColOffsets[0]) {
			colToShow = 0;
		} else if (x > tableColOffsets[colsCnt - 1] + tableColSpans[colsCnt - 1]) {
			colToShow = colsCnt - 1;
		} else {
			for (int i = 0; i < colsCnt; i++) {
				if (x > tableColOffsets[i] && x < tableColOffsets[i] + tableColSpans[i]) {
					colToShow = i;
					break;
				}
			}
		}

		// Walks up while the slot above holds the same cell, so a point inside a rowspan cell
		// resolves to the row where that cell starts: a rowspan 3 cell starting in row 1, hit in
		// row 3, yields row 1.
		for (int i = rowToShow; i > 0; i--) {
			if (cellsTable[i][colToShow] == cellsTable[i - 1][colToShow]) {
				rowToShow = i - 1;
			} else {
				break;
			}
		}
		TableRow tr = getTableRow(rowToShow);
		childAllocation(getChildIndex(tr), alloc);
		return tr;
	}

	private int getChildIndex(View v) {
		for (int i = 0; i < getViewCount(); i++) {
			if (getView(i) == v) {
				return i;
			}
		}
		return -1;
	}

	/**
	 * Clears the size first so non-row children get an empty area; a row gets the table's full
	 * width from the first column offset and its own height at its logical row offset.
	 */
	protected void childAllocation(int index, Rectangle a) {
		if (a != null) {
			a.width = a.height = 0;
			View rowView = getView(index);
			if (!(rowView instanceof TableRow) || tableColOffsets == null) {
				return;
			}
			int logicalRowIndex = ((TableRow) rowView).rowIndex;
			a.x += (int) tableColOffsets[0];
			a.y += (int) tableRowOffsets[logicalRowIndex];
			a.width = 0;
			for (int i = 0; i < tableColSpans.length; i++) {
				a.width += (int) tableColSpans[i];
			}
			a.height = (int) tableRowSpans[logicalRowIndex];
		}
	}
}
