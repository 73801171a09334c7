/*
 * Lays Swing components out on a grid of cells and lets the user move and resize them, snapping to
 * whole cells. Each component is wrapped in a ComponentManager whose colored panel is what the
 * sheet holds, and two maps lead from the content and from the panel back to that manager. The
 * sheet listens to contents to move elements, and each manager listens to its panel to resize it.
 * Both commit through SheetLayout.updateConstraint and then tell the move listener, while
 * SheetLayout turns cell rectangles into pixels and sizes the sheet to their extent.
 */
package lv.lu.mii.repositoryBrowser.rb2.gui;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Cursor;
import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.LayoutManager2;
import java.awt.Point;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.MouseMotionListener;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import javax.swing.BorderFactory;
import javax.swing.JComponent;
import javax.swing.JLayeredPane;
import javax.swing.JPanel;
import javax.swing.border.Border;

public class SheetGUI extends JLayeredPane implements MouseListener, MouseMotionListener 
{	
	/**
	 * Told on mouse release of the committed cell rectangle: after every left press on an
	 * element's content, and after a resize only if the rectangle changed.
	 */
	public static interface SheetElementMoveListner
	{
		void elementMoved(Component c, int gridX, int gridY, int gridW, int gridH);
	}
	
	private SheetElementMoveListner 		moveListener;
	private ComponentManager				draggedObject;
	private Point 							draggingOffset;
	private SheetGUI.SheetLayout 			layout;
	/**
	 * Cell width and height in pixels; both must stay positive.
	 */
	private int gridX, gridY;
	
	// Maps content component to its ComponentManager
	private Map 							contentsDataMap = new HashMap();
	
	// Maps grid cell container to a ComponentManager
	private Map 							borderDataMap = new HashMap();

	/**
	 * Once the pointer is in the border band, an edge within this many pixels also gets a resize
	 * mode, so corners resize diagonally.
	 */
	public static final int RESIZE_CORNER_SIZE = 8;
	/**
	 * Thickness of the matte border and of the band inside each edge where a press starts a
	 * resize.
	 */
	public static final int RESIZE_BORDER_SIZE = 3;
	
	public SheetGUI()
	{	
		layout = new SheetLayout();
		setLayout(layout);			
		gridX = 10;
		gridY = 30;
	}
	
	public void update()
	{
		doLayout();
	}
	
	public void setGrid(int gridX, int gridY)
	{
		this.gridX = gridX;
		this.gridY = gridY;
		doLayout();
	}
	
	@Override
	public void paintComponent(Graphics gg)
	{
		Graphics2D g = (Graphics2D) gg;

		g.setColor(getBackground());
		g.fillRect(0, 0, getWidth(), getHeight());
		g.setColor(getForeground());
		
		// Lines start one cell in: with the default 30-pixel rows they fall at y = 30, 60, 90 and
		// so on.
		for(int y = gridY; y < getHeight(); y += gridY)
		{
			g.drawLine(0, y, getWidth(), y);
		}
		
		for(int x = gridX; x < getWidth(); x += gridX)
		{
			g.drawLine(x, 0, x, getHeight());
		}		
	}

	public void addSheetElement(JComponent comp, int gridX, int gridY, int gridW, int gridH, Color borderCol)
	{
		// The sheet holds the wrapper, with comp in its center; listening to comp makes dragging
		// the body move the element, and the newest wrapper is raised above earlier ones.
		ComponentManager data = new ComponentManager(comp, new Position(gridX, gridY, gridW, gridH), borderCol);
		contentsDataMap.put(comp, data);
		borderDataMap.put(data.resizeBorder, data);
		
		add(data.resizeBorder);
		moveToFront(data.resizeBorder);
		
		comp.addMouseListener(this);
		comp.addMouseMotionListener(this);
	}

	public void removeSheetElement(JComponent comp)
	{
		ComponentManager data = (ComponentManager) contentsDataMap.get(comp);
		
		
		remove(data.resizeBorder);		
		comp.removeMouseListener(this);
		comp.removeMouseMotionListener(this);
		contentsDataMap.remove(comp);
		borderDataMap.remove(data.resizeBorder);
	}
	
	public void setElementPosition(JComponent comp, int gridX, int gridY, int gridW, int gridH)
	{
		// Commits new cells without telling the move listener; the wrapper moves on the next
		// layout, such as update().
		ComponentManager data = (ComponentManager) contentsDataMap.get(comp);
		
		layout.updateConstraint(data.resizeBorder, gridX, gridY, gridW, gridH);
	}

	public void setElementBorderColor(JComponent comp, Color col)
	{
		ComponentManager data = (ComponentManager) contentsDataMap.get(comp);

		data.resizeBorder.setBackground(col);
	}	
	
	public void setSheetElementMoveListener(SheetElementMoveListner l)
	{
		moveListener = l;
	}

	public void mouseClicked(MouseEvent e) 
	{
	}

	public void mouseEntered(MouseEvent e) 
	{
	}

	public void mouseExited(MouseEvent e) 
	{
	}

	public void mouseMoved(MouseEvent e) 
	{		
	}

	public void mousePressed(MouseEvent e) 
	{
		if(e.getButton() != MouseEvent.BUTTON1)
		{
			return;
		}
		
		draggedObject = (ComponentManager) contentsDataMap.get(e.getSource());
		draggingOffset = new Point(-e.getX(), -e.getY());

		e.consume();
		moveToFront(draggedObject.resizeBorder);
		validate();
	}

	public void mouseDragged(MouseEvent e) 
	{
		if(draggedObject == null || draggedObject.component != e.getSource())
		{
			return;
		}

		// Adding the wrapper's position puts the pointer in sheet terms, and the offset cancels
		// the press point. With 10-pixel cells, a wrapper at x 100, a press at content x 20 and
		// the pointer now at content x 47 give 147 - 20 = 127, which is cell 13, so the wrapper
		// goes to x 130.
		int parentX = e.getX() + draggedObject.resizeBorder.getX();
		int parentY = e.getY() + draggedObject.resizeBorder.getY();
	
		int gridX = calcualateGridX(parentX + (int) draggingOffset.getX());
		int gridY = calcualateGridY(parentY + (int) draggingOffset.getY());
	
		draggedObject.resizeBorder.setLocation(gridX * this.gridX, gridY * this.gridY);				
	}

	public void mouseReleased(MouseEvent e) 
	{
		if(draggedObject == null)
			return;
		
		// Reads the snapped cell back from the wrapper's location and commits it with the old
		// width and height; the listener is told even if nothing changed.
		int gridX = calcualateGridX(draggedObject.resizeBorder.getX());
		int gridY = calcualateGridY(draggedObject.resizeBorder.getY());
		
		layout.updateConstraint(draggedObject.resizeBorder, gridX, gridY, draggedObject.gridPosition.gridW, draggedObject.gridPosition.gridH);
		
		if(moveListener != null)
			moveListener.elementMoved(draggedObject.component, gridX, gridY, draggedObject.gridPosition.gridW, draggedObject.gridPosition.gridH);
		
		draggedObject.resizeBorder.invalidate();
		draggedObject = null;
		
		validate();
		getParent().validate();
	}
	
	/**
	 * Rounds a pixel coordinate to the nearest column: with 10-pixel cells, 14 gives (14 + 5) / 10
	 * = 1 and 15 gives 2. Integer division truncates toward zero, so -7 gives 0.
	 */
	int calcualateGridX(int pos)
	{
		return (pos + gridX / 2) / gridX;		
	}
	
	int calcualateGridY(int pos)
	{
		return (pos + gridY / 2) / gridY;		
	}
	
	/**
	 * Returns the manager's own Position, not a copy; a four-value commit replaces it, so an
	 * earlier result keeps the old values.
	 */
	public Position getElementPosition(JComponent component)
	{
		ComponentManager data = (ComponentManager) contentsDataMap.get(component);

		return data.gridPosition;
	}
	
	public int getMouseGridX()
	{
		Point mousePos = getMousePosition();
		if(mousePos == null)
		{
			return 0;
		}
		
		return calcualateGridX((int) mousePos.getX());
	}

	public int getMouseGridY()
	{
		Point mousePos = getMousePosition();
		if(mousePos == null)
		{
			return 0;
		}
		
		return calcualateGridY((int) mousePos.getY());
	}
	
	/**
	 * A rectangle in grid cells: top-left column and row plus width and height, which become
	 * pixels once multiplied by the cell size.
	 */
	public static class Position
	{
		public int gridX;
		public int gridY;
		
		public int gridH;
		public int gridW;
		
		public Position(int gridX, int gridY, int gridW, int gridH)
		{
			this.gridX = gridX;
			this.gridY = gridY;
			
			this.gridH = gridH;
			this.gridW = gridW;
		}
		
		public Position(Position position)
		{
			gridW = position.gridW;
			gridH = position.gridH;
			
			gridX = position.gridX;
			gridY = position.gridY;
		}
		
		public boolean equals(Object obj)
		{
			Position pos = (Position) obj;
			
			return (gridX == pos.gridX &&
					gridY == pos.gridY &&
					gridW == pos.gridW &&
					gridH == pos.gridH);
		}
	}
	
	/**
	 * Owns one element: the colored wrapper holding the content, its committed rectangle and the
	 * rectangle currently shown. Because it listens to the wrapper, it turns presses in the border
	 * band into resizes.
	 */
	private class ComponentManager implements MouseListener, MouseMotionListener
	{
		/**
		 * Per axis: -1 moves the left or top edge, 1 moves the right or bottom edge, and 0 leaves
		 * that axis alone.
		 */
		private int hMode, vMode;
		private Point resizeOffset;
				
		Position 	gridPosition;
		/**
		 * Rectangle last applied to the wrapper's bounds; null until the first layout or resize.
		 */
		Position	actualPosition;
		Component 	component;
		JComponent  resizeBorder;
		
		public ComponentManager(Component contents, Position position, Color color)
		{
			gridPosition 	= position;
			component  		= contents;

			Border border = BorderFactory.createMatteBorder(RESIZE_BORDER_SIZE, RESIZE_BORDER_SIZE, RESIZE_BORDER_SIZE, RESIZE_BORDER_SIZE, color);
			
			resizeBorder = new JPanel();
			resizeBorder.setBackground(color);
			resizeBorder.setBorder(border); 		
			resizeBorder.setLayout(new BorderLayout());
			
			resizeBorder.add(contents, BorderLayout.CENTER);
	
			resizeBorder.addMouseListener(this);	
			resizeBorder.addMouseMotionListener(this);			
		}

		public void mouseClicked(MouseEvent e) 
		{
		}

		public void mouseEntered(MouseEvent e) 
		{
		}

		public void mouseExited(MouseEvent e) 
		{
			resizeBorder.setCursor(null);
		}

		public void mouseMoved(MouseEvent e) 
		{			
			// Only sent with no button held, so the modes set by a press stay fixed while
			// dragging.
			calculateModes(e.getX(), e.getY());
			updateCursor();
		}
		
		private void updateCursor()
		{
			Cursor curCursor = null;
			
			if(hMode == -1)
			{
				if(vMode == -1)
				{
					curCursor = new Cursor(Cursor.SE_RESIZE_CURSOR);
				}
				else if(vMode == 0)
				{
					curCursor = new Cursor(Cursor.E_RESIZE_CURSOR);
				}
				else if(vMode == 1)
				{
					curCursor = new Cursor(Cursor.NE_RESIZE_CURSOR);
				}
			}
			else if(hMode == 0)
			{
				if(vMode == -1)
				{
					curCursor = new Cursor(Cursor.S_RESIZE_CURSOR);
				}
				else if(vMode == 0)
				{
					curCursor = null;
				}
				else if(vMode == 1)
				{
					curCursor = new Cursor(Cursor.N_RESIZE_CURSOR);
				}				
			}
			else if(hMode == 1)
			{
				if(vMode == -1)
				{
					curCursor = new Cursor(Cursor.SW_RESIZE_CURSOR);
				}
				else if(vMode == 0)
				{
					curCursor = new Cursor(Cursor.W_RESIZE_CURSOR);
				}
				else if(vMode == 1)
				{
					curCursor = new Cursor(Cursor.NW_RESIZE_CURSOR);
				}								
			}
			
			resizeBorder.setCursor(curCursor);
		}

		public void mousePressed(MouseEvent e) 
		{
			if(e.getButton() != MouseEvent.BUTTON1)
			{
				return;
			}
			
			// The press point fixes both modes for the drag; an interior press gives 0 and 0, so
			// the drag resizes nothing.
			resizeOffset = new Point(-e.getX(), -e.getY());

			e.consume();
			calculateModes(e.getX(), e.getY());
			moveToFront(resizeBorder);
			validate();
		}

		private void calculateModes(int x, int y)
		{			
			int hW = resizeBorder.getWidth() / 2;
			int hH = resizeBorder.getHeight() / 2;
			
			int hBias = x - hW;
			int vBias = y - hH;

			// hW - |hBias| is the distance to the nearer side edge. Take a 100 by 60 wrapper
			// pressed at (98, 5): the horizontal distance 2 is within 3, so hMode = sign(48) = 1,
			// and the vertical distance 5 is within 8, so vMode = sign(-25) = -1, a top-right
			// resize.
			if(hW - Math.abs(hBias) > RESIZE_BORDER_SIZE &&
			   hH - Math.abs(vBias) > RESIZE_BORDER_SIZE)
			{
				hMode = 0;
				vMode = 0;
			}
			else
			{
				if(hW - Math.abs(hBias) <= SheetGUI.RESIZE_CORNER_SIZE)
				{
					hMode = (int)Math.signum(hBias);
				}
				else
				{
					hMode = 0;
				}

				if(hH - Math.abs(vBias) <= SheetGUI.RESIZE_CORNER_SIZE)
				{
					vMode = (int) Math.signum(vBias);
				}
				else
				{
					vMode = 0;
				}				
			}
		}
		
		public void mouseDragged(MouseEvent e) 
		{
		
			// The sheet pointer plus the negated press point is the wrapper's press-time corner
			// shifted by the drag; rounded, and minus the committed index, it gives the change in
			// cells.
			int parentX = e.getX() + resizeBorder.getX();
			int parentY = e.getY() + resizeBorder.getY();
		
			int gridX = SheetGUI.this.calcualateGridX(parentX + (int) resizeOffset.getX());
			int gridY = SheetGUI.this.calcualateGridY(parentY + (int) resizeOffset.getY());
		
			// Always derived from gridPosition, which keeps its drag-start value until release, so
			// every event recomputes from the same base. It is compared with the shown position, so
			// dragging back to the start size shows that size again.
			Position newPos = new Position(gridPosition);
		
			if(hMode == 1)
			{
				// Right edge: the width grows by the cell change but stays at least 1; column 10,
				// width 10 and a drag rounding to 13 give max(1, 13 - 10 + 10) = 13.
				newPos.gridW = Math.max(1, gridX - newPos.gridX + newPos.gridW);
			}
			else if(hMode == -1)
			{
				// Left edge: the column moves and the width shrinks by the change, which is capped
				// at width - 1 so one cell remains; from width 10, a change of 15 becomes 9,
				// leaving width 1.
				int change = Math.min(newPos.gridW - 1, gridX - newPos.gridX);
				newPos.gridW -= change;
				newPos.gridX += change;
			}
		
			if(vMode == 1)
			{
				newPos.gridH = Math.max(1, gridY - newPos.gridY + newPos.gridH);
			}
			else if(vMode == -1)
			{
				int change = Math.min(newPos.gridH - 1, gridY - newPos.gridY);
				newPos.gridH -= change;
				newPos.gridY += change;
			}
			
			if(!newPos.equals(actualPosition))
			{
				setActualPosition(newPos);
				resizeBorder.validate();
			}								
		}
		
		/**
		 * Converts cells to pixels with the current cell size, and only when the rectangle differs
		 * from the last one applied; cell (2, 1) sized 3 by 2 on the default grid becomes x 20, y
		 * 30, 30 by 60 pixels.
		 */
		private void setActualPosition(Position gridPos)
		{
			if(actualPosition == null || !actualPosition.equals(gridPos))
			{
				actualPosition = gridPos;
				
				int x = gridPos.gridX * SheetGUI.this.gridX;
				int y = gridPos.gridY * SheetGUI.this.gridY;
				int sx = gridPos.gridW * SheetGUI.this.gridX;
				int sy = gridPos.gridH * SheetGUI.this.gridY;
				
				resizeBorder.setLocation(x, y);
				resizeBorder.setSize(sx, sy);
			}
		}
		
		public void mouseReleased(MouseEvent e) 
		{
			// Commits the dragged size as the new constraint, as a copy so the two fields never
			// share one object; the cached extent is cleared and the move listener told.
			if(!gridPosition.equals(actualPosition))
			{
				layout.updateConstraint(resizeBorder, actualPosition.gridX, actualPosition.gridY, actualPosition.gridW, actualPosition.gridH);
				if(moveListener != null)
					moveListener.elementMoved(component, gridPosition.gridX, gridPosition.gridY, gridPosition.gridW, gridPosition.gridH);
			}
			
			hMode = 0;
			vMode = 0;						
		}		
	}
	
	private class SheetLayout implements LayoutManager2 
	{
		private int maxX;
		private int maxY;
		
		private boolean layoutOk = false;
		
		public SheetLayout()
		{
		}

		public void addLayoutComponent(Component comp, Object constraints) 
		{
			layoutOk = false;
		}

		public void addLayoutComponent(String name, Component comp) 
		{
			addLayoutComponent(comp, null);			
		}

		public Dimension maximumLayoutSize(Container target) 
		{		
			recalculatePositions();
			return new Dimension(Integer.MAX_VALUE, Integer.MAX_VALUE);
		}

		public float getLayoutAlignmentX(Container target) 
		{
			return Component.CENTER_ALIGNMENT;
		}

		public float getLayoutAlignmentY(Container target) 
		{
			return Component.CENTER_ALIGNMENT;			
		}

		public void invalidateLayout(Container target) 
		{
			layoutOk = false;
		}

		public void removeLayoutComponent(Component comp) 
		{
			layoutOk = false;
		}

		/**
		 * Preferred and minimum size both equal the farthest right and bottom pixel edge of any
		 * element.
		 */
		public Dimension preferredLayoutSize(Container parent) 
		{
			recalculatePositions();					
			return new Dimension(maxX, maxY);
		}

		public Dimension minimumLayoutSize(Container parent) 
		{
			recalculatePositions();			
			return new Dimension(maxX, maxY);
		}

		/**
		 * Every child is expected to be a wrapper registered in borderDataMap.
		 */
		public void layoutContainer(Container parent) 
		{
			recalculatePositions();
			
			for(int pos = 0; pos < parent.getComponentCount(); ++pos)
			{
				Component border = parent.getComponent(pos);
				ComponentManager data = (ComponentManager) borderDataMap.get(border);
				
				data.setActualPosition(data.gridPosition);
			}
		}	

		/**
		 * Takes the largest right and bottom pixel edge over all elements, giving 0 by 0 when
		 * there are none; a cell at (2, 1) sized 3 by 2 on the default grid reaches 50 by 90.
		 */
		private void recalculatePositions()
		{
			if(layoutOk)
			{
				return;
			}
							
			maxX = 0;
			maxY = 0;
	
			for(Iterator iterator = borderDataMap.keySet().iterator(); iterator.hasNext();)
			{
				Component comp = (Component) iterator.next();
				ComponentManager data = (ComponentManager) borderDataMap.get(comp);
				
				Position position = data.gridPosition;
				
				int x = 0;
				int y = 0;
				Dimension size = comp.getPreferredSize();
				int sx = (int) size.getWidth();
				int sy = (int) size.getHeight();
		
				if(position != null)
				{
					x = position.gridX * SheetGUI.this.gridX;
					y = position.gridY * SheetGUI.this.gridY;
					sx = position.gridW * SheetGUI.this.gridX;
					sy = position.gridH * SheetGUI.this.gridY;
				} 
			
				maxX = Math.max(maxX, x + sx);
				maxY = Math.max(maxY, y + sy);	
			}			
		}
		
		/**
		 * border must be a wrapper, not a content component; the manager gets a fresh Position and
		 * the layout is marked stale.
		 */
		public void updateConstraint(Component border, int gridX, int gridY, int gridW, int gridH)
		{
			ComponentManager data = (ComponentManager) borderDataMap.get(border);
			data.gridPosition = new Position(gridX, gridY, gridW, gridH);
			layoutOk = false;
		}

		public void updateConstraint(Component border, int gridX, int gridY)
		{
			ComponentManager data = (ComponentManager) borderDataMap.get(border);
			data.gridPosition.gridX = gridX;
			data.gridPosition.gridY = gridY;
		}		
	}
}
