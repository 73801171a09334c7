/*
 * A Swing component that shows its text as a label and, on a mouse click, swaps in a text field
 * for editing. When the text field loses focus, its text is copied to the label and the label is
 * shown again.
 */
package lv.lu.mii.repositoryBrowser.rb2.gui.widgets;

import java.awt.BorderLayout;
import java.awt.event.ActionListener;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;

import javax.swing.JComponent;
import javax.swing.JLabel;
import javax.swing.JTextField;

public class ClickEditTextField extends JComponent implements FocusListener, MouseListener
{
	private JLabel label=new JLabel("");
	private JTextField editor=new JTextField("");
	private boolean editing;

	/**
	 * editing is set to true first because setEditing acts only on a change, so the following call
	 * really installs the label.
	 */
	public ClickEditTextField()
	{
		this.setLayout(new BorderLayout(0,0));
		editing=true;
		this.setEditing(false);
		this.addMouseListener(this);
		editor.addFocusListener(this);
	}

	/**
	 * validate and invalidate run after the child is swapped so the layout picks up the new child.
	 */
	private void setEditing(boolean edit)
	{
		if(editing!=edit)
		{
			editing=edit;
			if(editing)
			{
				this.removeAll();
				this.add(editor, BorderLayout.CENTER);
				editor.requestFocus();
			}
			else
			{
				label.setText(editor.getText());
				this.removeAll();
				this.add(label, BorderLayout.CENTER);
			}
			validate();
			invalidate();
		}
	}

	public void focusGained(FocusEvent e)
	{
	}

	public void focusLost(FocusEvent e)
	{
		setEditing(false);
	}

	public void setText(String text)
	{
		label.setText(text);
		editor.setText(text);
	}

	/**
	 * Listeners are attached to the text field, so they fire when Enter is pressed there; this
	 * does not end editing.
	 */
	public void addActionListener(ActionListener worker)
	{
		editor.addActionListener(worker);
	}

	/**
	 * Always reads the text field, which matches the label once editing has ended.
	 */
	public String getText()
	{
		return editor.getText();
	}

	public void mouseClicked(MouseEvent e)
	{
		setEditing(true);
	}

	public void mousePressed(MouseEvent e)
	{
	}

	public void mouseReleased(MouseEvent e)
	{
	}

	public void mouseEntered(MouseEvent e)
	{
	}

	public void mouseExited(MouseEvent e)
	{
	}
}
