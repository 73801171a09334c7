/*
 * Collects three strings for a caller that shows the dialog, waits while it is modal, and then
 * reads isOK and the getters. The answer lives in the ok flag, which setVisible(true) resets and
 * which the OK and Cancel buttons set before they hide the dialog. Closing the window from its
 * frame hides it with the flag still false, so that counts as a cancel. Nothing is checked, so
 * blank fields come back as empty strings.
 */
package lv.lu.mii.repositoryBrowser.rb1;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

/**
 * Modal dialog that asks for a query button: its title, the DLL file and the function to run. The
 * same dialog is shown again for each new button, with empty fields.
 */
public class AddButtonDialog extends JDialog implements ActionListener {

    private JTextField titleName;
    private JTextField dllName;
    private JTextField functionName;
    private JButton browse;
    private JButton okButton;
    private JButton cancelButton;
    /**
     * Stays false unless the last close of the dialog was through the OK button.
     */
    private boolean ok;

    public AddButtonDialog(){
        setTitle("Add query button");
        setModal(true);
        titleName = new JTextField(25);
        dllName = new JTextField(25);
        functionName = new JTextField(25);
        browse = new JButton("Browse...");
        browse.addActionListener(this);

        JPanel fields = new JPanel(new GridBagLayout());
        GridBagConstraints c = new GridBagConstraints();
        c.insets = new Insets(4, 4, 4, 4);
        c.anchor = GridBagConstraints.WEST;
        c.gridy = 0;
        fields.add(new JLabel("Title:"), c);
        fields.add(titleName, c);
        c.gridy = 1;
        fields.add(new JLabel("DLL file:"), c);
        fields.add(dllName, c);
        fields.add(browse, c);
        c.gridy = 2;
        fields.add(new JLabel("Function:"), c);
        fields.add(functionName, c);

        okButton = new JButton("OK");
        okButton.addActionListener(this);
        cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(this);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(fields, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(okButton);
        pack();
    }

    /**
     * Showing the dialog clears the fields and the answer of the previous use.
     */
    @Override
    public void setVisible(boolean b) {
        // Fields are cleared only when the dialog is shown, so the caller can still read the
        // getters after it is hidden.
        if (b){
            ok = false;
            titleName.setText("");
            dllName.setText("");
            functionName.setText("");
        }
        super.setVisible(b);
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == browse){
            // The chooser starts from the path in the field, so a second browse within one showing
            // opens next to the file picked before.
            JFileChooser chooser = new JFileChooser(dllName.getText());
            if (chooser.showOpenDialog(this) == JFileChooser.APPROVE_OPTION){
                dllName.setText(chooser.getSelectedFile().getPath());
            }
        }else{
            // Any other source is OK or Cancel, and only OK sets the flag; hiding the dialog
            // returns control to the caller that is blocked in setVisible(true).
            ok = e.getSource() == okButton;
            setVisible(false);
        }
    }

    /**
     * @return true when the dialog was closed with OK
     */
    public boolean isOK(){
        return ok;
    }

    public String getTitleName(){
        return titleName.getText();
    }

    public String getDllName(){
        return dllName.getText();
    }

    public String getFunctionName(){
        return functionName.getText();
    }
}
