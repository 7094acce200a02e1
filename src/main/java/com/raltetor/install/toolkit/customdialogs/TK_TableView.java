/*
 * Lays out an HTML table for a Swing text view, acting as its own view factory so TR elements
 * become TableRow views, TD and TH elements become TableCell views, and CAPTION elements become
 * paragraphs. A layout pass first maps every cell onto a grid of slots in cellsTable, expanding
 * rowspans and colspans. It then sizes all columns against the target width and, after rows have
 * been laid out at those widths, sizes all rows against the target height. storeCalcs saves the
 * final spans and offsets in shared arrays. Rows and cells read those arrays when they place
 * children, report allocations and answer hit tests, so layout must run before painting or hit
 * testing.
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

public class TK_TableView extends CompositeView implements ViewFactory {
	/**
	 * Builds the views for every element that is not a table row, cell or caption.
	 */
	private ViewFactory defaultFactory;
	/**
	 * Column widths, row heights and their running offsets from the table's content origin,
	 * written only by storeCalcs and read by rows, cells, paint and hit testing; they stay null
	 * until the first layout.
	 */
	private float[] tableColSpans;
	private float[] tableRowSpans;
	private float[] tableColOffsets;
	private float[] tableRowOffsets;
	/**
	 * A field initializer runs after the CompositeView constructor has stored the element, so
	 * getDocument already works here.
	 */
	private StyleSheet sheet = ((HTMLDocument) this.getDocument())
			.getStyleSheet();
	/**
	 * Stays null unless setParent found attributes for this view.
	 */
	private StyleSheet.BoxPainter tablePainter;
	/**
	 * Grid indexed [row][column]: a cell spanning several slots is stored in each of them, and
	 * slots that no cell covers hold null; it is rebuilt by every layout and span query.
	 */
	private TableCell[][] cellsTable;

	private static class TableRow extends BlockView {

		/**
		 * This row's ordinal among the table's TableRow children, set by labelRows and used to
		 * index the row arrays.
		 */
		private int rowIndex;
		private final TK_TableView table;

		TableRow(TK_TableView table, Element element) {
			super(element, View.X_AXIS);
			this.table = table;
		}

		/**
		 * Counts only TableCell children, so other child views never take up a column.
		 */
		private int getColsCount() {
			int count = 0;

			for (int i = 0, n = getViewCount(); i < n; i++) {
				if (getView(i) instanceof TableCell) {
					count++;
				}
			}

			return count;
		}

		/**
		 * Returns the n-th TableCell child in child order, not the cell at grid column n; the
		 * result is null when the row has fewer cells.
		 */
		private TableCell getCell(int colNumber) {
			int curCol = 0;
			for (int i = 0, n = getViewCount(); i < n; i++) {
				View view = getView(i);
				if (view instanceof TableCell) {
					if (curCol == colNumber) {
						return (TableCell) view;
					}
					curCol++;
				}
			}

			return null;
		}

		/**
		 * Scans this row's grid line from the left, so for a colspanned cell it returns the
		 * leftmost column it covers; it returns -1 before a grid exists or when the cell is
		 * absent.
		 */
		private int getTableCellLogicalIndex(TableCell cell) {

			if ((table.cellsTable != null)
					&& (rowIndex < table.cellsTable.length)) {
				for (int colIndex = 0; colIndex < table.cellsTable[rowIndex].length; colIndex++) {
					if (table.cellsTable[rowIndex][colIndex] == cell) {
						return colIndex;
					}
				}
			}

			return -1;
		}

		@Override
		protected int getOffset(int axis, int index) {
			// A child that is not a cell is treated as column 0; the Y offset is always 0 because
			// the table itself places the row vertically.
			if (axis == View.X_AXIS) {
				View child = getView(index);
				int col = 0;

				if (child instanceof TableCell) {
					col = getTableCellLogicalIndex((TableCell) child);
				}

				return (int) table.tableColOffsets[col];
			}

			return 0;
		}

		/**
		 * Sums the shared column widths across the colspan and the row heights across the rowspan.
		 * Widths 50, 80, 70 with a cell at column 1 of colspan 2 give 80 + 70 = 150.
		 */
		@Override
		protected int getSpan(int axis, int index) {
			int colSpan = 0;
			int rowSpan = 0;

			View view = getView(index);

			if (!(view instanceof TableCell)) {
				return 0;
			}

			TableCell cell = (TableCell) view;
			int i = getTableCellLogicalIndex(cell);

			for (int j = 0; j < cell.getColSpan(); j++) {
				colSpan += (int) table.tableColSpans[i + j];
			}

			// A rowspan of 3 that starts in row 2 of a 4-row table adds only rows 2 and 3.
			for (int j = 0; j < cell.getRowSpan() && rowIndex + j < table.tableRowSpans.length; j++) {
				rowSpan += (int) table.tableRowSpans[rowIndex + j];
			}

			return (axis == View.X_AXIS ? colSpan : rowSpan);
		}

		@Override
		protected boolean isBefore(int axis, int position, Rectangle alloc) {
			return (axis < alloc.x);
		}

		@Override
		protected boolean isAfter(int axis, int position, Rectangle alloc) {
			return (axis > alloc.x + alloc.width);
		}

		/**
		 * Finds the cell under x by using the grid offsets, not the children's own sizes. A point
		 * left of the first cell picks the first cell, and a point strictly inside a cell picks
		 * that cell. Any other point, such as one lying exactly on a boundary, keeps the default
		 * of the last cell.
		 */
		@Override
		protected View getViewAtPoint(int x, int y, Rectangle alloc) {
			int count = getColsCount();

			if (count == 0) {
				return null;
			} else {
				int position = x - alloc.x;
				TableCell view = null;
				int i = count - 1;

				for (int j = 0; j < count; j++) {
					view = getCell(j);
					int index = getChildIndex(view);
					int start = getOffset(X_AXIS, index);
					int end = start + getSpan(X_AXIS, index);

					if (position < start) {
						i = 0;
						break;
					}

					if (position > start && position < end) {
						i = j;
						break;
					}
				}

				view = getCell(i);
				int index = getChildIndex(view);
				// Narrows alloc to the chosen cell so the caller can descend into it.
				childAllocation(index, alloc);

				return view;
			}
		}

		private int getChildIndex(View view) {
			for (int i = 0; i < getViewCount(); i++) {
				if (getView(i) == view) {
					return i;
				}
			}

			return -1;
		}

		@Override
		protected void childAllocation(int index, Rectangle alloc) {
			// Before the first layout the column offsets are null, and alloc is left untouched.
			if ((table.tableColOffsets != null) && (alloc != null)) {
				alloc.x += getOffset(X_AXIS, index);
				alloc.y += getOffset(Y_AXIS, index);
				alloc.width = getSpan(X_AXIS, index);
				alloc.height = getSpan(Y_AXIS, index);
			}
		}

		@Override
		protected void layoutMajorAxis(int targetSpan, int axis, int[] offsets,
				int[] spans) {
			// The superclass fills the arrays first, then every entry is replaced with grid
			// positions, so cells in different rows line up on the same column edges whatever
			// their own content widths are.
			super.layoutMajorAxis(targetSpan, axis, offsets, spans);

			for (int i = 0; i < offsets.length; i++) {
				offsets[i] = getOffset(X_AXIS, i);
				spans[i] = getSpan(X_AXIS, i);
			}
		}

		@Override
		protected void layoutMinorAxis(int targetSpan, int axis, int[] offsets,
				int[] spans) {
			// Each cell's vertical offset becomes this row's offset in the table, and its height
			// becomes the sum of the rows it spans, so a rowspanned cell reaches down into the
			// following rows.
			super.layoutMinorAxis(targetSpan, axis, offsets, spans);

			for (int i = 0; i < offsets.length; i++) {
				offsets[i] = (int) table.tableRowOffsets[rowIndex];
				spans[i] = getSpan(Y_AXIS, i);
			}
		}
	}

	/**
	 * A vertical block holding one cell's content, which reads its spans and sizes from HTML and
	 * CSS attributes.
	 */
	static class TableCell extends BlockView {

		private final TK_TableView table;

		public TableCell(TK_TableView table, Element element) {
			super(element, View.Y_AXIS);
			this.table = table;
		}

		/**
		 * COLSPAN parsed as an integer, defaulting to 1 when the attribute is missing or does not
		 * parse; any other parsed integer is returned as is.
		 */
		private int getColSpan() {

			int r = 1;
			Object o = getElement().getAttributes().getAttribute(
					HTML.Attribute.COLSPAN);

			if (o != null) {
				try {
					r = Integer.parseInt(o.toString());
				} catch (Exception e) {
				}
			}

			return r;
		}

		/**
		 * Same rule as getColSpan, applied to ROWSPAN.
		 */
		private int getRowSpan() {

			int r = 1;
			Object o = getElement().getAttributes().getAttribute(
					HTML.Attribute.ROWSPAN);

			if (o != null) {
				try {
					r = Integer.parseInt(o.toString());
				} catch (Exception e) {
				}
			}

			return r;
		}

		/**
		 * Only an absolute CSS size caps the cell; the percentage case and the no-size case both
		 * return Integer.MAX_VALUE.
		 */
		@Override
		public float getMaximumSpan(int axis) {

			int size = getPreferredAbsoluteSize(axis);

			if (size != -1) {
				return size;
			} else {
				float per = getPreferredPercentageSize(axis);

				if (per != 0) {
					return Integer.MAX_VALUE;
				} else {
					return Integer.MAX_VALUE;
				}
			}
		}

		@Override
		protected void layoutMajorAxis(int targetSpan, int axis, int[] offsets,
				int[] spans) {
			super.layoutMajorAxis(targetSpan, axis, offsets, spans);
			// Total height of the laid-out content, used to find any leftover space inside the
			// cell.
			int i = 0;

			for (int j = spans.length, k = 0; k < j; k++) {
				i += spans[k];
			}

			int shift = 0;

			// Leftover space is placed by vertical-align, which is treated as middle when absent.
			// For a target of 100 and content of 40, middle shifts the content by 30 and bottom
			// shifts it by 60; other values leave it at the top.
			if (i < targetSpan) {
				Object verticalAlign = getAttributes().getAttribute(
						CSS.Attribute.VERTICAL_ALIGN);

				if (verticalAlign == null) {
					verticalAlign = "middle";
				}

				String verticalAlignValue = verticalAlign.toString();

				if (verticalAlignValue == null || verticalAlignValue.equals("middle")) {
					shift = (targetSpan - i) / 2;
				} else if (verticalAlignValue.equals("bottom")) {
					shift = targetSpan - i;
				}
			}

			if (shift != 0) {
				for (int j = 0; j < spans.length; j++) {
					offsets[j] += shift;
				}
			}
		}

		/**
		 * Reads CSS width for the X axis and CSS height for the Y axis as a string, or returns
		 * null.
		 */
		private String getPreferredSize(int axis) {
			Object widthStr = getAttributes().getAttribute(
					axis == X_AXIS ? CSS.Attribute.WIDTH : CSS.Attribute.HEIGHT);

			return (widthStr == null ? null : widthStr.toString());
		}

		private int getPreferredAbsoluteSize(int axis) {
			return getAbsolute(getPreferredSize(axis));
		}

		private float getPreferredPercentageSize(int axis) {
			return getPercentage(getPreferredSize(axis));
		}

		/**
		 * Returns -1 for null, for any value with a percent sign, or for anything that is not a
		 * plain integer; a value with a unit, such as "120px", fails the parse and also gives -1.
		 */
		private int getAbsolute(String length) {
			int r = -1;

			if ((length != null) && (length.indexOf('%') == -1)) {
				try {
					length.trim();

					r = Integer.parseInt(length);
				} catch (Exception e) {
				}
			}

			return r;
		}

		/**
		 * Turns "25%" into 0.25 and returns 0 when there is no percent sign or the number does not
		 * parse.
		 */
		private float getPercentage(String length) {
			float r = 0;

			if ((length != null) && (length.indexOf('%') != -1)) {
				try {
					length.trim();

					r = Integer.parseInt(length.substring(0,
							length.indexOf('%'))) / 100F;
				} catch (Exception e) {
				}
			}

			return r;
		}

		/**
		 * True whenever the size attribute is present, even when it does not parse as a number.
		 */
		private boolean hasPereferredSize(int axis) {
			return (getPreferredSize(axis) == null ? false : true);
		}
	}

	public TK_TableView(Element element, ViewFactory defaultFactory) {
		super(element);

		this.defaultFactory = defaultFactory;
	}

	/**
	 * Returning this makes child views that ask their parent for a factory build table rows and
	 * cells through create.
	 */
	public ViewFactory getViewFactory() {
		return this;
	}

	public View create(Element element) {
		// The default view is built first and then thrown away for table tags, so it is only
		// returned for other elements.
		View ret = defaultFactory.create(element);
		Object obj = element.getAttributes().getAttribute(
				StyleConstants.NameAttribute);

		if (obj instanceof HTML.Tag) {
			HTML.Tag tag = (HTML.Tag) obj;

			if (tag == HTML.Tag.TR) {
				return new TableRow(this, element);
			} else if (tag == HTML.Tag.TD || tag == HTML.Tag.TH) {
				return new TableCell(this, element);
			} else if (tag == HTML.Tag.CAPTION) {
				return new ParagraphView(element);
			}
		}

		return ret;
	}

	/**
	 * rowIndex must follow child order for getSpan, layoutMinorAxis and childAllocation, so it is
	 * refreshed whenever children load or change.
	 */
	private void labelRows() {
		int numRows = getRowsCount();

		for (int i = 0; i < numRows; i++) {
			getTableRow(i).rowIndex = i;
		}
	}

	@Override
	protected void loadChildren(ViewFactory f) {
		super.loadChildren(f);

		labelRows();
	}

	@Override
	protected boolean updateChildren(DocumentEvent.ElementChange ec, DocumentEvent e,
			ViewFactory f) {
		boolean res = super.updateChildren(ec, e, f);

		labelRows();

		return res;
	}

	public void setSize(float width, float height) {
		// Insets are removed and negative results clamp to 0 before the table lays out its content
		// area.
		width = Math.max(0, width - getLeftInset() - getRightInset());
		height = Math.max(0, height - getTopInset() - getBottomInset());
		layout((int) width, (int) height);
	}

	protected void layout(int width, int height) {
		// Columns are sized first, and rows are then given zero heights so that each row lays out
		// its cells at the new widths. Cell heights depend on those widths, so the row pass comes
		// next, and the rows are then set again at their final heights.
		calcCellsTable();

		int rowsCount = cellsTable.length;
		int colsCount = (rowsCount > 0 ? cellsTable[0].length : 0);

		float[] calcRowSpans = new float[rowsCount];
		float[] rowMaximum = new float[rowsCount];
		float[] rowMinimum = new float[rowsCount];
		float[] rowPreferredSpans = new float[rowsCount];
		float[] calcColSpans = new float[colsCount];

		calcLayoutOnAxis(width, colsCount, calcColSpans, new float[colsCount],
				new float[colsCount], new float[colsCount], View.X_AXIS);
		// storeCalcs keeps calcColSpans by reference and rewrites its entries, so the widths
		// summed below are the rounded ones.
		storeCalcs(calcColSpans, new float[getRowsCount()]);
		for (int i = 0; i < getRowsCount(); i++) {
			TableRow row = getTableRow(i);
			int rowWidth = 0;

			// Sums the first N column widths, where N is this row's number of cell views rather
			// than its grid width.
			for (int j = 0; j < row.getColsCount(); j++) {
				rowWidth += calcColSpans[j];
			}
			row.setSize(rowWidth, row.getPreferredSpan(1));
		}

		calcLayoutOnAxis(height, rowsCount, calcRowSpans, rowMaximum,
				rowMinimum, rowPreferredSpans, View.Y_AXIS);
		storeCalcs(calcColSpans, calcRowSpans);
		for (int i = 0; i < getRowsCount(); i++) {
			TableRow row = getTableRow(i);
			int rowWidth = 0;

			for (int j = 0; j < row.getColsCount(); j++) {
				rowWidth += calcColSpans[j];
			}
		
			row.layoutChanged(View.Y_AXIS);
			row.setSize(rowWidth, calcRowSpans[i]);
		}

		// Captions and any other non-row children get no space.
		for (int i = 0; i < getViewCount(); i++) {
			View view = getView(i);
			if (!(view instanceof TableRow)) {
				view.setSize(0, 0);
			}
		}
	}

	/**
	 * Places each row's cells into grid slots. A cell starts at its child index and moves right
	 * past slots already taken by rowspans from above, then fills its whole rowspan by colspan
	 * block, padding lists with null. Rows A(rowspan 2), B and then C give the grid [[A,B],[A,C]],
	 * because C skips slot 0, which A holds.
	 */
	private void calcCellsTable() {
		int rowsCount = getRowsCount();
		@SuppressWarnings("unchecked")
		ArrayList<TableCell> cellsTable2[] = new ArrayList[rowsCount];
		TableCell cell;

		for (int i = 0; i < rowsCount; i++) {
			cellsTable2[i] = new ArrayList<TableCell>();
		}
		for (int row = 0; row < rowsCount; row++) {
			TableRow tr = getTableRow(row);
			int cellsCount = tr.getColsCount();
			for (int curCol = 0; curCol < cellsCount; curCol++) {
				cell = tr.getCell(curCol);

				int tableColNumber;
				ArrayList<TableCell> cellsRow2 = cellsTable2[row];
				for (tableColNumber = curCol; (cellsRow2.size() > tableColNumber)
						&& (cellsRow2.get(tableColNumber) != null); tableColNumber++);

				for (int rs = 0; rs < cell.getRowSpan() && row + rs < rowsCount; rs++) {
					for (int cs = 0; cs < cell.getColSpan(); cs++) {
						// A rowspan that reaches past the last row stops at the last row.
						cellsRow2 = cellsTable2[row + rs];
						int missing = tableColNumber + cs + 1 - cellsRow2.size();
						for (int k = 0; k < missing; ++k){
							cellsRow2.add(null);
						}
						cellsRow2.set(tableColNumber + cs, cell);
					}
				}
			}
		}

		// Width is the longest row, and shorter rows are padded with null in the rectangular
		// array.
		int columnsCount = 0;
		for (int i = 0; i < cellsTable2.length; i++){
			columnsCount = Math.max(columnsCount, cellsTable2[i].size());
		}
		cellsTable = new TableCell[rowsCount][columnsCount];
		for (int i = 0; i < cellsTable2.length; i++) {
			for (int j = 0; j < cellsTable2[i].size(); j++) {
				cellsTable[i][j] = cellsTable2[i].get(j);
			}
		}
	}

	/**
	 * Offsets are running sums of spans. Every offset except the last is truncated to an int, and
	 * each span except the last is recomputed as the gap to the next offset, so the total does not
	 * change. Spans 10.6, 20.7 and 5 become 10, 21.3 and 5, with offsets 0, 10 and 31.3.
	 */
	private void storeCalcs(float[] calcColSpans, float[] calcRowSpans) {
		tableColSpans = calcColSpans;
		tableRowSpans = calcRowSpans;
		tableColOffsets = new float[tableColSpans.length];
		for(int curCol=1; curCol<tableColOffsets.length; curCol++){
			tableColOffsets[curCol] = tableColOffsets[curCol-1] + tableColSpans[curCol-1];
		}
		tableRowOffsets = tableRowSpans;
		tableRowOffsets = new float[tableRowSpans.length];
		for(int curCol=1; curCol<tableRowOffsets.length; curCol++){
			tableRowOffsets[curCol] = tableRowOffsets[curCol-1] + tableRowSpans[curCol-1];
		}
		for(int i=0; i<tableColSpans.length-1; i++){
			tableColOffsets[i] = (int) tableColOffsets[i]; 
			tableColSpans[i] = tableColOffsets[i+1] - tableColOffsets[i];
		}		
		for(int i=0; i<tableRowSpans.length-1; i++){
			tableRowOffsets[i] = (int) tableRowOffsets[i]; 
			tableRowSpans[i] = tableRowOffsets[i+1] - tableRowOffsets[i];
		}
	}

	/**
	 * Fills the track arrays for one axis: span holds preferred sizes, maxSpan and minSpan hold
	 * limits, and perSpan holds percentage weights. A mainSpan of -1 keeps the preferred sizes,
	 * while 0 or more fits the tracks to that total.
	 */
	private void calcLayoutOnAxis(int mainSpan, int axisSize, float[] span,
			float[] maxSpan, float[] minSpan, float[] perSpan, int axis) {

		boolean hasPereferredSize[] = new boolean[axisSize];

		if (cellsTable.length == 0)
			return;

		// First pass: each column or row takes the largest preferred, maximum, minimum and
		// percentage size among cells that span only that track, and records whether any of those
		// cells sets an explicit size.
		if (axis == X_AXIS) {
			for (int j = 0; j < cellsTable[0].length; j++) {
				float a = 0, b = 0, c = 0, d = 0;
				boolean h = false;
				TableCell cell;
				for (int k = 0; k < cellsTable.length; k++) {
					cell = cellsTable[k][j];

					if (cell == null || cell.getColSpan() != 1)
						continue;

					a = Math.max(a, cell.getPreferredSpan(axis));
					b = Math.max(b, cell.getMaximumSpan(axis));
					c = Math.max(c, cell.getMinimumSpan(axis));

					d = Math.max(d, cell.getPreferredPercentageSize(axis));

					h |= cell.hasPereferredSize(axis);
				}

				span[j] = a;
				maxSpan[j] = b;
				minSpan[j] = c;
				perSpan[j] = d;
				hasPereferredSize[j] = h;
			}
		} else {
			for (int k = 0; k < cellsTable.length; k++) {
				float a = 0, b = 0, c = 0, d = 0;
				boolean h = false;
				TableCell cell;
				for (int j = 0; j < cellsTable[k].length; j++) {
					cell = cellsTable[k][j];

					if (cell == null || cell.getRowSpan() != 1)
						continue;
					a = Math.max(a, cell.getPreferredSpan(axis));
					b = Math.max(b, cell.getMaximumSpan(axis));
					c = Math.max(c, cell.getMinimumSpan(axis));

					d = Math.max(d, cell.getPreferredPercentageSize(axis));

					h |= cell.hasPereferredSize(axis);
				}

				span[k] = a;
				maxSpan[k] = b;
				minSpan[k] = c;
				perSpan[k] = d;
				hasPereferredSize[k] = h;
			}
		}

		// Second pass: a cell spanning several tracks spreads any requirement larger than those
		// tracks' current sum across them.
		for (int i = 0; i < cellsTable.length; i++) {
			for (int j = 0; j < cellsTable[i].length; j++) {
				TableCell cell = cellsTable[i][j];
				if (cell == null)
					continue;

				// Axis 0 is X_AXIS; on the Y axis the span is cut at the last row.
				int cellSpan = (axis == 0 ? cell.getColSpan() : Math.min(cell
						.getRowSpan(), cellsTable.length - i));

				// A rowspan cut to one row by the table's end was left out above, so it is sized here.
				if (cellSpan == 1 && (axis == 0 || cell.getRowSpan() == 1))
					continue;
				
				// A spanning cell is handled only at its top-left slot, since every other slot
				// repeats the same cell.
				if ((axis == 0 && j > 0 && cellsTable[i][j - 1] == cell)
						|| (axis == 1 && i > 0 && cellsTable[i - 1][j] == cell))
					continue;

				float[] tmpSpan = new float[cellSpan];
				float[] tmp = new float[cellSpan];
				float[] proportions = new float[cellSpan];

				boolean[] tmpHasPereferredSize = new boolean[cellSpan];
				boolean[] tmpCanExpand = new boolean[cellSpan];
				
				// The spanned tracks are bounded only by Integer.MAX_VALUE above and 0 below while
				// they grow toward the cell's needs.
				Arrays.fill(tmpSpan, Integer.MAX_VALUE);
				Arrays.fill(tmpCanExpand, false);

				float spanPreferred = 0;
				float spanMaximal = 0;
				float spanMinimal = 0;
				float spanPercentage = 0;

				float[] preferredSpans = new float[cellSpan];
				float[] maximalSpans = new float[cellSpan];
				float[] minimalSpans = new float[cellSpan];
				float[] percentageSpans = new float[cellSpan];

				float cellPreferred = cell.getPreferredSpan(axis);
				float cellMaximal = cell.getMaximumSpan(axis);
				float cellMinimal = cell.getMinimumSpan(axis);
				float cellPercentage = cell.getPreferredPercentageSize(axis);

				for (int k = 0; k < cellSpan; k++) {
					int index = k + (axis == 0 ? j : i);
					spanPreferred += preferredSpans[k] = span[index];
					spanMaximal += maximalSpans[k] = maxSpan[index];
					spanMinimal += minimalSpans[k] = minSpan[index];
					spanPercentage += proportions[k] = percentageSpans[k] = perSpan[index];
					tmpHasPereferredSize[k] = hasPereferredSize[index];
				}

				// Weights are normalized to fractions of the spanned tracks' combined percentage;
				// when no track has a percentage, they stay at 0 and are split evenly later.
				if (spanPercentage != 0) {
					for (int k = 0; k < cellSpan; k++) {
						proportions[k] /= spanPercentage;
					}
				}

				// proportions is shared by these four calls and rewritten by each, so later calls
				// start from the weights left by earlier ones.
				if (cellPreferred > spanPreferred) {
					adjustSizesToTarget(cellPreferred, preferredSpans, tmpSpan,
							tmp, proportions, tmpCanExpand);
				}
				if (cellMaximal > spanMaximal) {
					adjustSizesToTarget(cellMaximal, maximalSpans, tmpSpan,
							tmp, proportions, tmpCanExpand);
				}
				if (cellMinimal > spanMinimal) {
					adjustSizesToTarget(cellMinimal, minimalSpans, tmpSpan,
							tmp, proportions, tmpCanExpand);
				}
				if (cellPercentage > spanPercentage) {
					adjustSizesToTarget(cellPercentage, percentageSpans,
							tmpSpan, tmp, proportions, tmpHasPereferredSize);
				}

				// A track never shrinks here; it keeps the larger of its own value and its share
				// of the spanning cell.
				for (int k = 0; k < cellSpan; k++) {
					int index = k + (axis == 0 ? j : i);
					span[index] = Math.max(span[index], preferredSpans[k]);
					maxSpan[index] = Math.max(maxSpan[index], maximalSpans[k]);
					minSpan[index] = Math.max(minSpan[index], minimalSpans[k]);
					perSpan[index] = Math.max(perSpan[index],
							percentageSpans[k]);
				}
			}
		}

		// The final fit that makes the tracks total mainSpan, weighted by percentages and limited
		// by each track's maximum and minimum.
		if (mainSpan >= 0) {
			adjustSizesToTarget(mainSpan, span, maxSpan, minSpan, perSpan,
					hasPereferredSize);
		}
	}

	/**
	 * Moves the spans toward a target total in rounds. Each round gives movable tracks weights and
	 * advances all of them by the smallest per-weight room left. Once the remaining difference
	 * fits in one step, it is shared out by weight and the method ends.
	 */
	private void adjustSizesToTarget(float target, float[] span,
			float[] maxSpan, float[] minSpan, float[] perSpan,
			boolean[] canDivSpan) {

		float diff;
		float newDiff = 0;
		float change[];

		while (true) {

			int d = span.length;
			int r = 0;

			for (int k = 0; k < d; k++) {
				// The compound assignment truncates the running total to an int after each
				// addition.
				r += span[k];
			}

			diff = target - r;

			// Stops when the difference changes sign from the previous round or stays the same,
			// which means no progress was made.
			if (newDiff * diff < 0 || newDiff == diff) {
				return;
			}

			newDiff = diff;
			int activeRowsCount = 0;
			float divProportion = 0;
			int l = span.length;

			// A track can move if it has room in the needed direction and either carries a weight
			// or sets no explicit size; any track that cannot move gets weight 0.
			for (int k = 0; k < l; k++) {
				if (isExpandable(span[k], maxSpan[k], minSpan[k], diff,
						perSpan[k], canDivSpan[k])) {
					divProportion += perSpan[k];
					activeRowsCount++;
				} else {
					perSpan[k] = 0;
				}
			}

			// With no weights, the movable tracks share the work equally. For a target of 300 and
			// two unbounded, unweighted tracks of 100, each gets 0.5 of the difference and ends at
			// 150.
			if (divProportion == 0) {
				for (int k = 0; k < l; k++) {
					if (isExpandable(span[k], maxSpan[k], minSpan[k], diff,
							perSpan[k], canDivSpan[k])) {
						perSpan[k] = 1F / activeRowsCount;
					}
				}
			} else {
				// Weights summing to less than 1 are scaled so that they sum to 1.
				if ((divProportion > 0) && (divProportion < 1)) {
					for (int k = 0; k < l; k++) {
						perSpan[k] *= 1F / divProportion;
					}
				}
			}

			float amount = 0;
			int cant = 0;
			for (int k = 0; k < l; k++) {
				// Room per unit of weight: the distance to the maximum when growing or to the
				// minimum when shrinking. cant counts tracks that still have room in that
				// direction.
				float a = (diff > 0 ? maxSpan[k] : minSpan[k]) - span[k];
				if (perSpan[k] > 0) {
					a /= perSpan[k];
				}

				if (a != 0 && ((a > 0) == (diff > 0))) {
					cant++;
				}
				amount = (amount == 0 ? a
						: (a > 0 ? Math.min(amount, a) : amount));
			}

			if (cant == 0)
				return;

			// If the remaining difference fits within what the movable tracks can take in one
			// step, the loop ends and the final distribution below applies it.
			if (!(Math.abs(diff) > Math.abs(cant * amount))) {
				break;
			}

			l = span.length;

			for (int k = 0; k < l; k++) {
				span[k] += amount * perSpan[k];
				span[k] = Math.min(span[k], maxSpan[k]);
				span[k] = Math.max(span[k], minSpan[k]);
			}

		}

		// Applies the remaining difference by weight, clamped to each track's limits.
		change = span;
		int m = change.length;
		for (int k = 0; k < m; k++) {
			change[k] += diff * perSpan[k];
			change[k] = Math.min(change[k], maxSpan[k]);
			change[k] = Math.max(change[k], minSpan[k]);
		}
	}

	/**
	 * direction is the sign of the remaining difference: negative means shrink and positive means
	 * grow.
	 */
	private boolean isExpandable(float currentSpan, float maxSpan,
			float minSpan, float direction, float proportion,
			boolean hasPreferred) {
		return ((direction < 0 && minSpan < currentSpan) || (direction > 0 && maxSpan > currentSpan))
				&& (proportion > 0 || !hasPreferred);
	}

	public void paint(Graphics g, Shape bounds) {
		Rectangle alloc = bounds.getBounds();

		// The CSS background and border cover the whole table, sized as the sum of the tracks plus
		// insets.
		tablePainter.paint(g, alloc.x, alloc.y, getWidth(), getHeight(), this);

		if (tableColOffsets == null) { // элемент еще не layout'ился
			return;
		}

		int rowsCount = getRowsCount();
		for (int i = 0; i < rowsCount; i++) {
			TableRow row = getTableRow(i);

			// Each row is painted at its stored offset with the full table width, which is the
			// last column's offset plus its span.
			row.paint(g, new Rectangle(bounds.getBounds().x + getLeftInset()
					+ (int) tableColOffsets[0], bounds.getBounds().y
					+ getTopInset() + (int) tableRowOffsets[i], (int) (tableColOffsets[tableColOffsets.length-1]+tableColSpans[tableColSpans.length-1]),
					(int) tableRowSpans[i]));
		}
	}

	/**
	 * Sums the row heights with int truncation after each addition, then adds the vertical insets.
	 */
	private int getHeight() {
		int r = 0;
		int l = tableRowSpans.length;

		for (int k = 0; k < l; k++) {
			r += tableRowSpans[k];
		}

		return r + getTopInset() + getBottomInset();
	}

	/**
	 * Sums the column widths in the same way, then adds the horizontal insets.
	 */
	private int getWidth() {
		int r = 0;
		int l = tableColSpans.length;

		for (int k = 0; k < l; k++) {
			r += tableColSpans[k];
		}

		return r + getLeftInset() + getRightInset();
	}

	@Override
	public void insertUpdate(DocumentEvent e, Shape a, ViewFactory f) {
		// The table passes itself instead of f, so rows and cells inserted later are also built as
		// table views.
		super.insertUpdate(e, a, this);
	}

	@Override
	public void removeUpdate(DocumentEvent e, Shape a, ViewFactory f) {
		super.removeUpdate(e, a, this);
	}

	@Override
	public void changedUpdate(DocumentEvent e, Shape a, ViewFactory f) {
		super.changedUpdate(e, a, this);
	}

	@Override
	protected void forwardUpdate(DocumentEvent.ElementChange ec, DocumentEvent e,
			Shape shape, ViewFactory f) {
		// After the children update, the whole table allocation is repainted rather than only the
		// changed child's area.
		super.forwardUpdate(ec, e, shape, f);

		if (shape != null) {
			Component c = getContainer();

			if (c != null) {
				Rectangle r = (shape instanceof Rectangle) ? (Rectangle) shape
						: shape.getBounds();

				c.repaint(r.x, r.y, r.width, r.height);
			}
		}
	}

	@Override
	public AttributeSet getAttributes() {
		// Uses the style sheet's resolved attributes for this view, so CSS properties such as
		// width, text-align and vertical-align are visible.
		return sheet.getViewAttributes(this);
	}

	@Override
	public void setParent(View parent) {
		super.setParent(parent);

		AttributeSet a = getAttributes();

		if (a != null) {
			// The painter's insets, read as top, left, bottom and right in SwingConstants order,
			// become this view's insets.
			tablePainter = sheet.getBoxPainter(a);
			setInsets((short) tablePainter.getInset(1, this), (short) tablePainter.getInset(2, this), (short) tablePainter.getInset(3, this), (short) tablePainter.getInset(4, this));
		}
	}

	@Override
	public float getAlignment(int val) {
		// On the X axis text-align maps center to 0.5, right to 1.0 and anything else to 0. On the
		// Y axis vertical-align "middle" gives 0.5, and values it does not match, such as bottom,
		// give 0.
		if (val == X_AXIS) {
			Object widthStr = getAttributes().getAttribute(
					CSS.Attribute.TEXT_ALIGN);

			if (widthStr != null) {
				String widthValue = widthStr.toString();

				if (widthValue != null) {
					if (widthValue.equals("center")) {
						return 0.5f;
					} else if (widthValue.equals("right")) {
						return 1.0f;
					} else {
						return 0.0f;
					}
				} else {
					return 0.0f;
				}
			} else {
				return 0.0f;
			}
		} else {
			Object vertAlign = getAttributes().getAttribute(
					CSS.Attribute.VERTICAL_ALIGN);

			if (vertAlign != null) {
				String valignValue = vertAlign.toString();

				if (valignValue != null) {
					if (valignValue.equals("middle")) {
						return 0.5f;
					} else if (valignValue.equals("right")) {
						return 1.0f;
					} else {
						return 0.0f;
					}
				} else {
					return 0.0f;
				}
			} else {
				return 0.0f;
			}
		}
	}

	private String getPreferredSize(int axis) {
		Object widthStr = getAttributes().getAttribute(
				axis == X_AXIS ? CSS.Attribute.WIDTH : CSS.Attribute.HEIGHT);

		return (widthStr == null ? null : widthStr.toString());
	}

	private int getPreferredAbsoluteSize(int axis) {
		return getAbsolute(getPreferredSize(axis));
	}

	private int getAbsolute(String length) {
		int r = -1;

		if ((length != null) && (length.indexOf('%') == -1)) {
			try {
				length.trim();

				r = Integer.parseInt(length);
			} catch (Exception e) {
			}
		}

		return r;
	}

	/**
	 * Builds a fresh grid and sizes one axis without storing the result, so span queries never
	 * change the laid-out arrays. It passes a = -1 for the preferred span, so no fitting occurs,
	 * and 0 for the minimum, so tracks shrink toward their minimums.
	 */
	private int getOptimalSpan(int axis, int a, int b) {
		calcCellsTable();

		int rowsCount = cellsTable.length;
		int colsCount = (rowsCount > 0 ? cellsTable[0].length : 0);

		if (axis == View.X_AXIS) {
			float[] res = new float[colsCount];

			calcLayoutOnAxis(a, colsCount, res, new float[colsCount],
					new float[colsCount], new float[colsCount], View.X_AXIS);

			int r = 0;

			for (int k = 0; k < res.length; k++) {
				r += res[k];
			}

			return r + getLeftInset() + getRightInset();
		} else {
			float[] res = new float[rowsCount];

			calcLayoutOnAxis(b, rowsCount, res, new float[rowsCount],
					new float[rowsCount], new float[rowsCount], View.Y_AXIS);

			int r = 0;

			for (int k = 0; k < res.length; k++) {
				r += res[k];
			}

			return r + getTopInset() + getBottomInset();
		}
	}

	@Override
	public float getPreferredSpan(int axis) {
		return getOptimalSpan(axis, -1, -1);
	}

	@Override
	public float getMinimumSpan(int axis) {
		return getOptimalSpan(axis, 0, 0);
	}

	@Override
	public float getMaximumSpan(int axis) {
		try {
			AttributeSet attr = getElement().getAttributes();

			// An "expandable" attribute whose text is not true gives the inherited maximum; a
			// missing attribute or any exception leaves the table unbounded.
			if (attr != null && attr.getAttribute("expandable") != null
					&& !Boolean.valueOf(attr.getAttribute("expandable").toString()))
				return super.getMaximumSpan(axis);
			else
				return Integer.MAX_VALUE;
		} catch (Exception e) {
			return Integer.MAX_VALUE;
		}
	}

	/**
	 * Counts only TableRow children, so a caption does not shift row numbers; the result is null
	 * past the last row.
	 */
	private TableRow getTableRow(int rowNumber) {
		int curRow = 0;

		for (int i = 0, n = getViewCount(); i < n; i++) {
			View view = getView(i);

			if (view instanceof TableRow) {
				if (curRow == rowNumber) {
					return (TableRow) view;
				}
				curRow++;
			}
		}

		return null;
	}

	private int getRowsCount() {
		int count = 0;

		for (int i = 0, n = getViewCount(); i < n; i++) {
			if (getView(i) instanceof TableRow) {
				count++;
			}
		}

		return count;
	}

	/**
	 * Rows are stacked vertically, so only y decides whether a point is before or after a child.
	 */
	@Override
	protected boolean isBefore(int x, int y, Rectangle alloc) {
		return (y < alloc.y);
	}

	@Override
	protected boolean isAfter(int x, int y, Rectangle alloc) {
		return (y > alloc.y + alloc.height);
	}

	/**
	 * Clamps y to the first or last row and x to the first or last column, then finds the grid
	 * slot. It then climbs while the slot above holds the same cell, so a point in the lower part
	 * of a rowspanned cell returns the row that owns the cell. With grid [[A,B],[A,C]], a point in
	 * row 1 at column 0 resolves to row 0.
	 */
	@Override
	protected View getViewAtPoint(int x, int y, Rectangle alloc) {
		int rowsCount = tableRowOffsets.length;
		int i = rowsCount - 1;

		if (rowsCount == 0) {
			return null;
		} else {
			y -= alloc.y;
			if (y < tableRowOffsets[0]) {
				i = 0;
			} else {
				if (y > tableRowOffsets[rowsCount - 1]
						+ tableRowSpans[rowsCount - 1]) {
					i = rowsCount - 1;
				} else {
					for (int j = 0; j < rowsCount; j++) {
						if (y > tableRowOffsets[j]
								&& y < (tableRowOffsets[j] + tableRowSpans[j])) {
							i = j;
							break;
						}
					}
				}
			}
		}

		int colsCount = tableColOffsets.length;
		int j = 0;
		int xSec = x;
		xSec -= alloc.x;
		if (xSec < tableColOffsets[0]) {
			j = 0;
		} else {
			if (xSec > tableColOffsets[colsCount - 1]
					+ tableColSpans[colsCount - 1]) {
				j = colsCount - 1;
			} else {
				for (int i2 = 0; i2 < colsCount; i2++) {
					if (xSec > tableColOffsets[i2]
							&& xSec < (tableColOffsets[i2] + tableColSpans[i2])) {
						j = i2;
						break;
					}
				}
			}
		}


		for (int i2 = i; i2 > 0; i2--) {
			if (cellsTable[i2][j] == cellsTable[i2 - 1][j]) {
				i = i2 - 1;
			} else {
				break;
			}
		}

		TableRow view = getTableRow(i);

		childAllocation(getChildIndex(view), alloc);
		
		return view;
	}

	private int getChildIndex(View view) {
		for (int i = 0; i < getViewCount(); i++) {
			if (getView(i) == view) {
				return i;
			}
		}

		return -1;
	}

	@Override
	protected void childAllocation(int index, Rectangle alloc) {
		if (alloc != null) {
			// Size is zeroed first, so non-row children, and any child before the first layout,
			// get an empty allocation.
			alloc.width = 0;
			alloc.height = 0;

			View child = getView(index);

			if ((child instanceof TableRow) && (tableColOffsets != null)) {
				int i = ((TableRow) child).rowIndex; // номер строки

				// A row spans every column, from the first column's offset to the sum of all
				// column widths.
				alloc.x += (int) tableColOffsets[0];
				alloc.y += (int) tableRowOffsets[i];
				alloc.width = 0;

				for (int j = 0; j < tableColSpans.length; j++) {
					alloc.width += (int) tableColSpans[j];
				}
				alloc.height = (int) tableRowSpans[i];
			}
		}
	}
}
