package lv.lu.mii.repositoryBrowser.common.gui;

import java.awt.BorderLayout;
import java.awt.FlowLayout;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Insets;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTabbedPane;
import javax.swing.JTextField;
import javax.swing.WindowConstants;

/**
 * Modal dialog that asks for a data source. One tab per source type, in the order of the type
 * codes: 0 KP repository folder, 1 GraLab .tg file with an optional schema JAR, 2 CSV file, 3 EMF
 * metamodel list (';'-separated) and data file. The dialog disposes itself when closed, so it
 * keeps nothing alive.
 */
public class AddSourceDialog extends JDialog implements ActionListener {

    private JTabbedPane tabs;

    private JTextField miirepFolder;
    private JTextField gralabTGFile;
    private JTextField gralabJARFile;
    private JTextField csvFile;
    private JTextField emfModelURL;
    private JTextField emfDataURL;

    private JButton okButton;
    private JButton cancelButton;

    private File previousPath;

    /**
     * -1 until OK is pressed, then the index of the chosen tab.
     */
    private int selectedType = -1;

    public AddSourceDialog() {
        setTitle("Open data source");
        setModal(true);
        setDefaultCloseOperation(WindowConstants.DISPOSE_ON_CLOSE);

        tabs = new JTabbedPane();
        miirepFolder = new JTextField(30);
        gralabTGFile = new JTextField(30);
        gralabJARFile = new JTextField(30);
        csvFile = new JTextField(30);
        emfModelURL = new JTextField(30);
        emfDataURL = new JTextField(30);

        JPanel panel = new JPanel(new GridBagLayout());
        addRow(panel, 0, "Repository folder:", miirepFolder, JFileChooser.DIRECTORIES_ONLY, false);
        tabs.addTab("KP repository", panel);
        panel = new JPanel(new GridBagLayout());
        addRow(panel, 0, "TG file:", gralabTGFile, JFileChooser.FILES_ONLY, false);
        addRow(panel, 1, "Schema JAR (optional):", gralabJARFile, JFileChooser.FILES_ONLY, false);
        tabs.addTab("GraLab", panel);
        panel = new JPanel(new GridBagLayout());
        addRow(panel, 0, "CSV file:", csvFile, JFileChooser.FILES_ONLY, false);
        tabs.addTab("CSV", panel);
        panel = new JPanel(new GridBagLayout());
        addRow(panel, 0, "Metamodels (.ecore, ';'-separated):", emfModelURL, JFileChooser.FILES_ONLY, true);
        addRow(panel, 1, "Data file (.xmi):", emfDataURL, JFileChooser.FILES_ONLY, false);
        tabs.addTab("EMF", panel);

        okButton = new JButton("OK");
        okButton.addActionListener(this);
        cancelButton = new JButton("Cancel");
        cancelButton.addActionListener(this);
        JPanel buttons = new JPanel(new FlowLayout(FlowLayout.RIGHT));
        buttons.add(okButton);
        buttons.add(cancelButton);

        getContentPane().setLayout(new BorderLayout());
        getContentPane().add(tabs, BorderLayout.CENTER);
        getContentPane().add(buttons, BorderLayout.SOUTH);
        getRootPane().setDefaultButton(okButton);
    }

    /**
     * A label, the text field and a "Browse..." button that fills the field from a file chooser.
     * With several files chosen, the field gets them joined by ';'.
     */
    private void addRow(JPanel panel, int row, String label, final JTextField field, final int mode, final boolean multiple) {
        GridBagConstraints c = new GridBagConstraints();
        c.gridy = row;
        c.insets = new Insets(4, 4, 4, 4);
        c.anchor = GridBagConstraints.WEST;
        panel.add(new JLabel(label), c);
        c.fill = GridBagConstraints.HORIZONTAL;
        c.weightx = 1;
        panel.add(field, c);
        c.fill = GridBagConstraints.NONE;
        c.weightx = 0;
        JButton browse = new JButton("Browse...");
        browse.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent e) {
                JFileChooser chooser = new JFileChooser(previousPath);
                chooser.setFileSelectionMode(mode);
                chooser.setMultiSelectionEnabled(multiple);
                if (chooser.showOpenDialog(AddSourceDialog.this) == JFileChooser.APPROVE_OPTION) {
                    if (multiple) {
                        File[] files = chooser.getSelectedFiles();
                        String text = "";
                        for (int i = 0; i < files.length; i++) {
                            text += (i > 0 ? ";" : "") + files[i].getPath();
                        }
                        field.setText(text);
                    } else {
                        field.setText(chooser.getSelectedFile().getPath());
                    }
                }
            }
        });
        panel.add(browse, c);
    }

    /**
     * Preselects the last source used: a folder goes to the KP tab, a .tg file to GraLab, a .csv
     * file to CSV and anything else to the EMF metamodel list. Choosers start next to it.
     */
    public void setPreviousPath(File path) {
        previousPath = path;
        String name = path.getPath();
        String lower = name.toLowerCase();
        JTextField field;
        if (path.isDirectory()) {
            field = miirepFolder;
        } else if (lower.endsWith(".tg")) {
            field = gralabTGFile;
        } else if (lower.endsWith(".csv")) {
            field = csvFile;
        } else {
            field = emfModelURL;
        }
        field.setText(name);
        tabs.setSelectedComponent(field.getParent());
    }

    public void actionPerformed(ActionEvent e) {
        if (e.getSource() == okButton) {
            selectedType = tabs.getSelectedIndex();
        } else {
            selectedType = -1;
        }
        dispose();
    }

    /**
     * @return 0 KP repository, 1 GraLab, 2 CSV, 3 EMF; -1 when the dialog was cancelled
     */
    public int getSelectedType() {
        return selectedType;
    }

    public String getMiirepFolder() {
        return miirepFolder.getText();
    }

    public String getGralabTGFile() {
        return gralabTGFile.getText();
    }

    /**
     * Empty when no JAR is given.
     */
    public String getGralabJARFile() {
        return gralabJARFile.getText();
    }

    public String getCSVFile() {
        return csvFile.getText();
    }

    public String getEmfModelURL() {
        return emfModelURL.getText();
    }

    public String getEmfDataURL() {
        return emfDataURL.getText();
    }
}
