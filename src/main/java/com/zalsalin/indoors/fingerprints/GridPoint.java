/*
 * Maps positions onto a regular grid of square cells for indoor fingerprinting. GridLayout holds
 * the cell counts, the cell size and a LocalProjection that converts between outside coordinates
 * and local distances. It turns cell coordinates into a flat index and an index back into a
 * cell-centre GeoPoint. GridPoint keeps col, row and index together, and every setter recomputes
 * index through the layout, giving -1 for a cell outside the grid. It also gives distances scaled
 * by cellSize and the ring of cells at a given radius.
 */
package com.zalsalin.indoors.fingerprints;

import com.zalsalin.indoors.b.GeoPoint;

public class GridPoint {
	
	public static class GridLayout {
		public final int columns;
		public final int rows;
		public final double cellSize;
		public final LocalProjection projection;
		
		public GridLayout(LocalProjection localProj, int width, int height, double cellSize) {
			this.projection = localProj;
			this.columns = width;
			this.rows = height;
			this.cellSize = cellSize;
		}
		
		public GridLayout(LocalProjection localProj, double width, double height, double cellSize) {
			this.projection = localProj;
			// The cast truncates and the + 1 adds one more cell, so width 10 or 10.5 with cellSize
			// 2 both give 6 columns.
			this.columns = 1 + (int) (width / cellSize);
			this.rows = 1 + (int) (height / cellSize);
			this.cellSize = cellSize;
		}
		
		public int cellCount() {
			return columns * rows;
		}
		
		/**
		 * The flat index is col * columns + row, and -1 is returned when col is not below rows or
		 * row is not below columns. For example, with columns 4 and rows above 2, indexOf(2, 1) =
		 * 9.
		 */
		public int indexOf(int col, int row) {
			if (col < 0 || col >= rows || row < 0 || row >= columns) {
				return -1;
			}
			return col * columns + row;
		}
		
		/**
		 * Reverses indexOf: the quotient by columns becomes the column and the remainder the row,
		 * each scaled by cellSize plus half a cell to reach the cell centre, then projected back.
		 * For example, with columns 4, cellSize 2 and index 9: column 2, remainder 1, local x 5
		 * and local y 3.
		 */
		public GeoPoint cellLocation(int index) {
			int cellColumn = index / columns;
			return new GeoPoint(projection.fromLocalX(cellColumn * cellSize + cellSize / 2), projection.fromLocalY((index - cellColumn * columns) * cellSize + cellSize / 2));
		}
		
		@Override
		public String toString() {
			return String.format("%d x %d, size %.1f", columns, rows, cellSize);
		}
	}
	
	public final GridLayout layout;
	/**
	 * These fields are public, and writing col or row directly does not update index; setCell
	 * keeps all three in step.
	 */
	public int col;
	public int row;
	public int index;
	
	public GridPoint(GridLayout layout) {
		this.layout = layout;
		this.col = 0;
		this.row = 0;
		this.index = 0;
	}
	
	public GridPoint(GridLayout layout, int col, int row) {
		this.layout = layout;
		setCell(col, row);
	}
	
	public GridPoint(GridLayout layout, int index) {
		this.layout = layout;
		setIndex(index);
	}
	
	public GridPoint(GridLayout layout, double x, double y) {
		this.layout = layout;
		setLocation(x, y);
	}
	
	/**
	 * Converts to local distances, divides by cellSize and truncates toward zero; index becomes -1
	 * when the cell falls outside the layout.
	 */
	public void setLocation(double x, double y) {
		col = (int) (layout.projection.toLocalX(x) / layout.cellSize);
		row = (int) (layout.projection.toLocalY(y) / layout.cellSize);
		index = layout.indexOf(col, row);
	}
	
	public GeoPoint getLocation() {
		return layout.cellLocation(index);
	}
	
	/**
	 * Splits the index the same way cellLocation does: with columns 4, index 9 gives col 2 and row
	 * 1. The stored index is then recomputed, so it becomes -1 if that cell is out of range.
	 */
	public void setIndex(int index) {
		col = index / layout.columns;
		row = index - col * layout.columns;
		this.index = layout.indexOf(col, row);
	}
	
	public void setCell(int col, int row) {
		this.col = col;
		this.row = row;
		this.index = layout.indexOf(col, row);
	}
	
	/**
	 * Euclidean distance between cell coordinates, times cellSize. For example, 3 columns and 4
	 * rows apart with cellSize 2: sqrt(9 + 16) = 5, times 2 = 10.
	 */
	public float distanceTo(GridPoint other) {
		return (float) (layout.cellSize * Math.sqrt(((this.col - other.col) * (this.col - other.col)) + ((this.row - other.row) * (this.row - other.row))));
	}
	
	public float distanceToCell(int col, int row) {
		return (float) (layout.cellSize * Math.sqrt(((this.col - col) * (this.col - col)) + ((this.row - row) * (this.row - row))));
	}
	
	/**
	 * Writes into neighbors the indices of in-grid cells exactly rad steps away in Chebyshev
	 * distance, a square ring, and returns how many it wrote. The loop covers the four sides
	 * without corners, 2·rad − 1 cells each, then the four corners are added, so a full ring has
	 * 8·rad cells and neighbors must hold that many. For example, rad 1 gives up to 8; rad 0 gives
	 * only this cell, or none if its index is -1.
	 */
	int collectNeighbors(int rad, int[] neighbors) {
		int k = 0;
		int r = 0;
		
		if (rad == 0) {
			if (index != -1) {
				neighbors[0] = index;
				k = 1;
			}
			return k;
		}
		
		for (int i = 1 - rad; i < rad; i++) {
			if ((r = layout.indexOf(this.col + i, this.row - rad)) != -1) {
				neighbors[k++] = r;
			}
			if ((r = layout.indexOf(this.col + i, this.row + rad)) != -1) {
				neighbors[k++] = r;
			}
			if ((r = layout.indexOf(this.col - rad, this.row + i)) != -1) {
				neighbors[k++] = r;
			}
			if ((r = layout.indexOf(this.col + rad, this.row + i)) != -1) {
				neighbors[k++] = r;
			}
		}
		if ((r = layout.indexOf(this.col - rad, this.row - rad)) != -1) {
			neighbors[k++] = r;
		}
		if ((r = layout.indexOf(this.col - rad, this.row + rad)) != -1) {
			neighbors[k++] = r;
		}
		if ((r = layout.indexOf(this.col + rad, this.row - rad)) != -1) {
			neighbors[k++] = r;
		}
		if ((r = layout.indexOf(this.col + rad, this.row + rad)) != -1) {
			neighbors[k++] = r;
		}

		return k;
	}

	@Override
	public String toString() {
		return String.format("%d, %d (%d)", col, row, index);
	}
}
