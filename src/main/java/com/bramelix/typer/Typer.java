/*
 * A one-window Swing text editor. The constructor builds a frame that holds one text area and
 * loads the file named by the first command-line argument, if there is one. It then calls
 * CreateMenuBar to attach File, Edit and Help menus, and each menu item gets its own anonymous
 * listener. The file listeners share the selectedFile field, so once a file has been opened,
 * loaded at start-up or chosen in a save dialog, Save writes straight back to it without asking.
 * Open can trigger Save through doClick before it replaces the text.
 */
package com.bramelix.typer;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.IOException;
import java.io.PrintWriter;
import java.util.Scanner;

import javax.swing.JColorChooser;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JOptionPane;
import javax.swing.JTextArea;
import javax.swing.UIManager;

public class Typer {
    JFrame frame;
    JTextArea textArea;
    /**
     * Stays null until a file is loaded or chosen; Save shows a chooser only while it is null and
     * otherwise writes to this file.
     */
    File selectedFile = null;
    JMenuBar bar;
    JMenu filemenu,editmenu,helpmenu;
    JMenuItem openfilemenu, savefilemenu, saveasfilemenu, exitfilemenu;
    JMenuItem textcoloreditmenu, backgroundcoloureditmenu, changefonteditmenu;
    JMenuItem abouthelpmenu;
    /**
     * Fills the bar field and registers one listener per item; it must run before setJMenuBar in
     * the constructor, which reads bar.
     */
    public void CreateMenuBar(){
      bar=new JMenuBar();
      filemenu=new JMenu("File");
      editmenu=new JMenu("Edit");
      helpmenu=new JMenu("Help");
      openfilemenu = new JMenuItem("Open");
      savefilemenu = new JMenuItem("Save");
      saveasfilemenu = new JMenuItem("Save as");
      exitfilemenu = new JMenuItem("Exit");
      textcoloreditmenu = new JMenuItem("Text colour");
      backgroundcoloureditmenu = new JMenuItem("Background colour");
      changefonteditmenu = new JMenuItem("Change Font");
      abouthelpmenu = new JMenuItem("About");
      //stufftofilemenu
      filemenu.add(openfilemenu);
      filemenu.add(savefilemenu);
      filemenu.add(saveasfilemenu);
      filemenu.add(exitfilemenu);
      bar.add(filemenu);
      editmenu.add(textcoloreditmenu);
      editmenu.add(backgroundcoloureditmenu);
      editmenu.add(changefonteditmenu);
      bar.add(editmenu);
      helpmenu.add(abouthelpmenu);
      bar.add(helpmenu);

      // openfilemenu.addActionEventlistener
      openfilemenu.addActionListener(new ActionListener() {
          @Override public void actionPerformed(ActionEvent actionEvent) {
            // Only text that is not blank after trimming whitespace prompts to save. Yes runs the
            // Save listener synchronously through doClick, which may show its own save chooser.
            // Cancel stops the open, while No or closing the prompt goes on to the file chooser.
            if (!textArea.getText().trim().equals("")) {
              // if return value is zero yes was pressed
              int input = JOptionPane.showConfirmDialog(frame, "Do you want to save you work?");
              if (input == JOptionPane.YES_OPTION)
              {
                savefilemenu.doClick();
              }

              // if return value is two cancel was pressed
              if (input == JOptionPane.CANCEL_OPTION) {
        			return;
              }

            }

            JFileChooser fileChooser = new JFileChooser();
            fileChooser.setCurrentDirectory(new File(System.getProperty("user.home")));
            int result = fileChooser.showOpenDialog(frame);
            //  fileScanner TRY catch
            if (result == JFileChooser.APPROVE_OPTION){
              // This replaces the Save target before the read, so it changes even if reading then
              // fails.
              selectedFile = fileChooser.getSelectedFile();

              if (selectedFile.canRead())
              {

                try {
                  Scanner fileScanner = new Scanner(selectedFile);
                  String fileText = "";
                  while (fileScanner.hasNextLine()) {
                    // Each line gets a newline, so a file holding a, newline, b builds "a\nb\n",
                    // and the trim below turns it back into "a\nb". A file that ends in a newline
                    // loses that newline, because Scanner returns no empty last line.
                    fileText +=  fileScanner.nextLine() + "\n";

                  }
                  fileScanner.close();
                  // drop the trailing newline
                  if (fileText.length() > 0) {
                    fileText = fileText.substring(0, fileText.length() - 1);
                  }

                  textArea.setText(fileText);
                } catch (FileNotFoundException e) {
                  JOptionPane.showMessageDialog(frame, "Can not read file :(");
                }

              } else {
                  JOptionPane.showMessageDialog(frame, "Can not read file :(");
              }

            }
          }

      });
      // openfilemenu.addActionEventlistener END

      // savefilemenu.addActionEventlistener
      savefilemenu.addActionListener(new ActionListener() {
          @Override public void actionPerformed(ActionEvent actionEvent) {
              // A chooser appears only when there is no target yet. After an Open or Save as, this
              // listener writes silently to the current file.
              if (selectedFile == null) {
                JFileChooser fileChooser = new JFileChooser();
                fileChooser.setCurrentDirectory(new File(System.getProperty("user.home")));

                int result = fileChooser.showSaveDialog(frame);

                if (result == JFileChooser.APPROVE_OPTION) {
                  selectedFile = fileChooser.getSelectedFile();
                }

              }
              // nothing to save to if the dialog was cancelled
              if (selectedFile == null) {
                return;
              }
              try {
                // Opening a PrintWriter truncates the file to empty. The FileWriter below then
                // writes the whole text area, replacing the file's contents rather than adding to
                // them.
                PrintWriter writer = new PrintWriter(selectedFile);
                writer.print("");
                writer.close();
                FileWriter myWriter = new FileWriter(selectedFile);
                myWriter.write(textArea.getText());
                myWriter.close();

              } catch (IOException x) {
                JOptionPane.showMessageDialog(frame, "An Error Happend :(");
                x.printStackTrace();
              }

          }

      });
      // savefilemenu.addActionEventlistener END

      // saveasfilemenu.addActionEventlistener
      saveasfilemenu.addActionListener(new ActionListener() {
          // Always shows a chooser. On approval it retargets selectedFile, so later Save calls
          // write to the new file; cancelling keeps the earlier target.
          @Override public void actionPerformed(ActionEvent actionEvent) {
            JFileChooser fileChooser = new JFileChooser();
            fileChooser.setCurrentDirectory(new File(System.getProperty("user.home")));

            int result = fileChooser.showSaveDialog(frame);

            if (result == JFileChooser.APPROVE_OPTION) {
              selectedFile = fileChooser.getSelectedFile();

              try {
                PrintWriter writer = new PrintWriter(selectedFile);
                writer.print("");
                writer.close();
                FileWriter myWriter = new FileWriter(selectedFile);
                myWriter.write(textArea.getText());
                myWriter.close();

              } catch (IOException x) {
                JOptionPane.showMessageDialog(frame, "An Error Happend :(");
                x.printStackTrace();
              }
            }

          }

      });
      // saveasfilemenu.addActionEventlistener END

      //exitfilemenu.addActionEventlistener
      exitfilemenu.addActionListener(new ActionListener() {
          @Override public void actionPerformed(ActionEvent actionEvent) {

            // Calls dispose directly, so this path does not go through the frame's EXIT_ON_CLOSE
            // operation, which applies to the window's close button.
            frame.dispose();

          }

      });
      //exitfilemenu.addActionEventlistener END

      //textcoloreditmenu.addActionEventlistener
      textcoloreditmenu.addActionListener(new ActionListener() {
          @Override public void actionPerformed(ActionEvent actionEvent) {

            // The current foreground is preselected, so confirming without changes keeps the same
            // colour.
            Color newColor = JColorChooser.showDialog(
                   null,
                   "Choose a color",
                   textArea.getForeground());
            // null means the chooser was cancelled: keep the current colour
            if (newColor != null) {
              textArea.setForeground(newColor);
            }
          }

      });
      //textcoloreditmenu.addActionEventlistener END

      //backgroundcoloureditmenu.addActionEventlistener
      backgroundcoloureditmenu.addActionListener(new ActionListener() {
          @Override public void actionPerformed(ActionEvent actionEvent) {

            // Same flow as the text colour item, but it reads and sets the background.
            Color newColor = JColorChooser.showDialog(
                   null,
                   "Choose a color",
                   textArea.getBackground());
            // null means the chooser was cancelled: keep the current colour
            if (newColor != null) {
              textArea.setBackground(newColor);
            }

          }

      });
      //backgroundcoloureditmenu.addActionEventlistener END

      //changefonteditmenu.addActionEventlistener
      changefonteditmenu.addActionListener(new ActionListener() {
          @Override public void actionPerformed(ActionEvent actionEvent) {

            JFontChooser fontChooser = new JFontChooser(frame);
            // Only an OK_OPTION result applies the chosen font; any other result leaves the text
            // area unchanged.
            int result = fontChooser.showDialog();

            if (result == JFontChooser.OK_OPTION)
            {
              textArea.setFont(fontChooser.getFont());
            }
          }

      });
      //changefonteditmenu.addActionEventlistener END

      //abouthelpmenu.addActionEventlistener
      abouthelpmenu.addActionListener(new ActionListener() {
          @Override public void actionPerformed(ActionEvent actionEvent) {

            JOptionPane.showMessageDialog(frame, "Licensed under the MIT licence" + "\n" +
                "https://code.example/typer","Typer",JOptionPane.INFORMATION_MESSAGE);

          }

      });
      //abouthelpmenu.addActionEventlistener END

    }

    /**
     * Builds and shows the window. Pass "" for an empty editor or a path to load at start-up.
     */
    public Typer(String arg) {
      try {
        // If the platform look and feel cannot be set, the exception is swallowed and Swing's
        // default look stays.
        UIManager.setLookAndFeel(UIManager.getSystemLookAndFeelClassName());
      } catch (Exception e) {
      }
        frame=new JFrame("Typer");
        textArea = new JTextArea();
        textArea.setCaretColor(Color.gray);
        frame.add(textArea);
        // This compares references. main passes the literal "" when there is no argument, which is
        // the same interned string, so no file is loaded then.
        if (arg != "") {
          System.out.println("Found arg file:" + arg);
          // The path becomes the Save target even if it does not exist, so a first Save creates
          // that file.
          selectedFile = new File(arg);
          try {
            Scanner fileScanner = new Scanner(selectedFile);
            String fileText = "";
            while (fileScanner.hasNextLine()) {
              fileText +=  fileScanner.nextLine() + "\n";

            }
            fileScanner.close();
            // drop the trailing newline
            if (fileText.length() > 0) {
              fileText = fileText.substring(0, fileText.length() - 1);
            }

            textArea.setText(fileText);
          } catch (FileNotFoundException e) {
            // The dialog appears before the frame is visible, and the editor still opens empty.
            JOptionPane.showMessageDialog(frame, "Unable to open file");
            e.printStackTrace();
          }
        }
        // The menu is built after the text area exists, because the listeners read textArea and
        // frame when they fire.
        CreateMenuBar();
        frame.setJMenuBar(bar);
        frame.setSize(500, 500);
        frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
        frame.setVisible(true);
    }
    public static void main(String[] args) {
      try {
        // With no arguments, args[0] throws ArrayIndexOutOfBoundsException, and the catch below
        // starts an empty editor instead.
        new Typer(args[0]);
      } catch (Exception e) {
        new Typer("");

      }

    }
}
