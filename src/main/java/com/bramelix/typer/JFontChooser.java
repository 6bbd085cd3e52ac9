/*
 * Builds a modal dialog that offers the machine's font families, a style box and a size spinner,
 * and turns the current choices into a Font. The constructor lays the dialog out once. showDialog
 * sets the result to cancel, shows the dialog, and returns whatever result the buttons left.
 * getFont reads the controls whether or not OK was pressed, so that result decides if its Font
 * should be used.
 */
package com.bramelix.typer;

import java.awt.BorderLayout;
import java.awt.Font;
import java.awt.GraphicsEnvironment;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JDialog;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JPanel;
import javax.swing.JScrollPane;
import javax.swing.JSpinner;
import javax.swing.SpinnerNumberModel;

// Not a component itself, so getFont() can answer the chosen font without changing how any
// component is drawn.
public class JFontChooser {
    public static final int OK_OPTION = 0;
    public static final int CANCEL_OPTION = 1;
    JDialog dialog;
    JList<String> familyList;
    JComboBox<String> styleBox;
    JSpinner sizeSpinner;
    int result;

    public JFontChooser(JFrame owner) {
      dialog = new JDialog(owner, "Change Font", true);
      dialog.setDefaultCloseOperation(JDialog.DISPOSE_ON_CLOSE);
      familyList = new JList<String>(
          GraphicsEnvironment.getLocalGraphicsEnvironment().getAvailableFontFamilyNames());
      // Preselects the logical Dialog family and scrolls to it. If that name is not among the
      // installed families, nothing is selected.
      familyList.setSelectedValue(Font.DIALOG, true);
      // The index of each entry is its Font style: PLAIN 0, BOLD 1, ITALIC 2, both 3.
      styleBox = new JComboBox<String>(new String[] {"Plain", "Bold", "Italic", "Bold Italic"});
      // Starts at 12 points and allows 1 to 200 in steps of 1. The model holds Integer values,
      // which is what getFont casts to.
      sizeSpinner = new JSpinner(new SpinnerNumberModel(12, 1, 200, 1));
      JButton okButton = new JButton("OK");
      JButton cancelButton = new JButton("Cancel");
      okButton.addActionListener(new ActionListener() {
          @Override public void actionPerformed(ActionEvent actionEvent) {
            // Only OK changes the result. Cancel and the window's close button leave the
            // CANCEL_OPTION that showDialog set.
            result = OK_OPTION;
            // Disposing the modal dialog ends the setVisible call in showDialog, which then
            // returns the result.
            dialog.dispose();
          }
      });
      cancelButton.addActionListener(new ActionListener() {
          @Override public void actionPerformed(ActionEvent actionEvent) {
            dialog.dispose();
          }
      });
      JPanel controls = new JPanel();
      controls.add(styleBox);
      controls.add(sizeSpinner);
      controls.add(okButton);
      controls.add(cancelButton);
      dialog.add(new JScrollPane(familyList), BorderLayout.CENTER);
      dialog.add(controls, BorderLayout.SOUTH);
      dialog.pack();
      dialog.setLocationRelativeTo(owner);
    }

    // Blocks until OK, Cancel or the window's close button; only OK answers OK_OPTION.
    public int showDialog() {
      // The result is reset before every showing, so an OK from an earlier showing cannot carry
      // over into a later cancel.
      result = CANCEL_OPTION;
      dialog.setVisible(true);
      return result;
    }

    /**
     * Reads the controls as they stand. For example, Serif with "Bold" (index 1) and a size of 20
     * gives new Font("Serif", Font.BOLD, 20).
     */
    public Font getFont() {
      return new Font(familyList.getSelectedValue(), styleBox.getSelectedIndex(),
          (Integer) sizeSpinner.getValue());
    }
}
