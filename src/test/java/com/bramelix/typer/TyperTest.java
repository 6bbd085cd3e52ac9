/*
 * Tests Typer's start-up, open, save, save-as, exit, colour, font and about actions by running
 * them on the Swing event thread and answering the dialogs they raise. An action that opens a
 * modal dialog is started with click, which leaves the test thread free. The test thread then
 * polls the showing windows through find until the dialog appears, checks it, and answers it
 * through answer, choose, pickColour or press. Each helper that touches components goes through
 * onEdt, which waits up to ten seconds. Every window is disposed after each test, so later
 * searches see only that test's windows.
 */
package com.bramelix.typer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertSame;

import java.awt.Color;
import java.awt.Component;
import java.awt.Container;
import java.awt.Dialog;
import java.awt.Dimension;
import java.awt.Font;
import java.awt.Window;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.PrintStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.Callable;
import java.util.concurrent.FutureTask;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.swing.AbstractButton;
import javax.swing.JButton;
import javax.swing.JColorChooser;
import javax.swing.JComboBox;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JList;
import javax.swing.JMenuBar;
import javax.swing.JOptionPane;
import javax.swing.JSpinner;
import javax.swing.JTextArea;
import javax.swing.SwingUtilities;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

// Drives Typer's real windows on the event thread; a modal dialog there still runs queued tasks.
class TyperTest {
  /**
   * JUnit gives each test a fresh temporary directory, so files written in one test cannot collide
   * with another's.
   */
  @TempDir Path dir;

  @AfterEach void closeWindows() throws Exception {
    // Disposes every window, including dialogs a test left open, so they no longer count as
    // showing in the next test's searches.
    onEdt(() -> { for (Window w : Window.getWindows()) w.dispose(); return null; });
  }

  /**
   * Queues the call on the event thread and waits up to 10 seconds. A timeout throws
   * TimeoutException, and an exception thrown by the call comes back wrapped in
   * ExecutionException. It must not be called from the event thread, where get would wait on a
   * task queued behind itself.
   */
  static <T> T onEdt(Callable<T> call) throws Exception {
    FutureTask<T> task = new FutureTask<T>(call);
    SwingUtilities.invokeLater(task);
    return task.get(10, TimeUnit.SECONDS);
  }

  // Clicks without waiting, since the click may block in a modal dialog.
  static void click(AbstractButton item) {
    // Nothing has happened yet when this returns, so the caller has to find whatever the click
    // opens.
    SwingUtilities.invokeLater(item::doClick);
  }

  /**
   * Searches depth first in component order and returns the first match. A matching container is
   * returned before its children are searched. Null means nothing under root matched.
   */
  static Component inside(Container root, Predicate<Component> wanted) {
    for (Component c : root.getComponents()) {
      if (wanted.test(c)) return c;
      Component found = c instanceof Container ? inside((Container) c, wanted) : null;
      if (found != null) return found;
    }
    return null;
  }

  static Component shown(Predicate<Component> wanted) throws Exception {
    return onEdt(() -> {
      for (Window w : Window.getWindows()) {
        // Only showing windows are searched, so disposed or hidden dialogs from earlier steps are
        // skipped.
        Component found = w.isShowing() ? inside(w, wanted) : null;
        if (found != null) return found;
      }
      return null;
    });
  }

  static <T> T find(Class<T> type) throws Exception {
    // Uses isInstance, so subclasses match too, and the cast cannot fail.
    return type.cast(find(type::isInstance));
  }

  static Component find(Predicate<Component> wanted) throws Exception {
    // Polls every 50 ms for up to 200 tries, about ten seconds, before failing.
    for (int i = 0; i < 200; i++) {
      Component found = shown(wanted);
      if (found != null) return found;
      Thread.sleep(50);
    }
    throw new AssertionError("nothing such is shown");
  }

  static void press(String text) throws Exception {
    // Takes the first showing button whose text matches exactly.
    JButton button = (JButton) find(c -> c instanceof JButton && text.equals(((JButton) c).getText()));
    // The click runs inside this task, so press suits only buttons whose action returns, such as a
    // dialog's OK or Cancel, and not one that opens another modal dialog.
    onEdt(() -> { button.doClick(); return null; });
  }

  // Checks the shown message, answers it, and returns the dialog's title.
  static String answer(String message, int value) throws Exception {
    JOptionPane pane = find(JOptionPane.class);
    // The message must be equal to the expected text, not merely contain it.
    assertEquals(message, onEdt(pane::getMessage));
    return onEdt(() -> {
      // Setting the value closes the dialog the pane sits in, and the pane's show call returns
      // this value as the user's answer.
      pane.setValue(value);
      return ((Dialog) SwingUtilities.getWindowAncestor(pane)).getTitle();
    });
  }

  // The second task runs once the listener that showed the dialog has gone on past it.
  static void choose(Path file) throws Exception {
    JFileChooser chooser = find(JFileChooser.class);
    // approveSelection closes the chooser as approved whether or not the file exists, so missing
    // paths can be chosen.
    onEdt(() -> { chooser.setSelectedFile(file.toFile()); chooser.approveSelection(); return null; });
    onEdt(() -> null);
  }

  Path write(String name, String text) throws Exception {
    // Writes the text as UTF-8, replacing any earlier file, and returns the path for later reads.
    return Files.writeString(dir.resolve(name), text);
  }

  static Typer start() throws Exception {
    // With an empty name Typer starts without a file, so its first save asks for one.
    return onEdt(() -> new Typer(""));
  }

  static void save(Typer t, String text) throws Exception {
    // The save runs inside the task, so this suits only a Typer that already has a file. Without
    // one, the chooser would hold the task open until onEdt timed out.
    onEdt(() -> { t.textArea.setText(text); t.savefilemenu.doClick(); return null; });
  }

  @Test void startWithoutFileShowsEmptyWindowWithMenus() throws Exception {
    onEdt(() -> { Typer.main(new String[0]); return null; });
    JTextArea area = find(JTextArea.class);
    JFrame frame = (JFrame) SwingUtilities.getWindowAncestor(area);
    assertEquals("Typer", frame.getTitle());
    assertEquals(new Dimension(500, 500), frame.getSize());
    assertEquals("", area.getText());
    JMenuBar bar = frame.getJMenuBar();
    assertEquals("File Edit Help",
        bar.getMenu(0).getText() + " " + bar.getMenu(1).getText() + " " + bar.getMenu(2).getText());
  }

  @Test void startWithFileShowsItAndSavesBackWithoutAsking() throws Exception {
    Path notes = write("notes.txt", "one\ntwo\n");
    PrintStream out = System.out;
    ByteArrayOutputStream printed = new ByteArrayOutputStream();
    // Captures standard output to check main's notice about the file. It is restored in finally so
    // later tests print normally.
    System.setOut(new PrintStream(printed, true));
    try {
      onEdt(() -> { Typer.main(new String[] {notes.toString()}); return null; });
    } finally {
      System.setOut(out);
    }
    // trim drops the line ending that println adds.
    assertEquals("Found arg file:" + notes, printed.toString().trim());
    JTextArea area = find(JTextArea.class);
    // The file's final newline does not show up in the area: "one\ntwo\n" reads back as
    // "one\ntwo".
    assertEquals("one\ntwo", onEdt(area::getText));
    onEdt(() -> {
      area.setText("three");
      ((JFrame) SwingUtilities.getWindowAncestor(area)).getJMenuBar().getMenu(0).getItem(1).doClick();
      return null;
    });
    assertEquals("three", Files.readString(notes));
    // an empty file gives an empty text
    Path empty = write("empty.txt", "");
    assertEquals("", onEdt(() -> new Typer(empty.toString()).textArea.getText()));
  }

  @Test void startWithMissingFileWarnsAndSaveCreatesIt() throws Exception {
    Path missing = dir.resolve("new.txt");
    // Queued without waiting, because the constructor shows a warning that must be answered first.
    // Waiting through onEdt would block the very thread that has to answer it.
    FutureTask<Typer> started = new FutureTask<Typer>(() -> new Typer(missing.toString()));
    SwingUtilities.invokeLater(started);
    answer("Unable to open file", JOptionPane.OK_OPTION);
    Typer t = started.get(10, TimeUnit.SECONDS);
    // The area stays empty after the failed read, yet the missing path still becomes the save
    // target.
    assertEquals("", onEdt(t.textArea::getText));
    save(t, "new");
    assertEquals("new", Files.readString(missing));
  }

  @Test void openAsksToSaveThenShowsTheChosenFile() throws Exception {
    Path draft = write("draft.txt", "");
    Path notes = write("notes.txt", "one\ntwo\n");
    Typer t = start();
    // Makes the draft the open file, so answering Yes saves to it without a chooser.
    onEdt(() -> { t.textArea.setText("draft"); t.selectedFile = draft.toFile(); return null; });
    click(t.openfilemenu);
    answer("Do you want to save you work?", JOptionPane.CANCEL_OPTION);
    // Uses shown, not find, so this checks at once, without waiting, that no chooser is showing.
    assertNull(shown(JFileChooser.class::isInstance));
    click(t.openfilemenu);
    answer("Do you want to save you work?", JOptionPane.YES_OPTION);
    JFileChooser chooser = find(JFileChooser.class);
    assertEquals(new File(System.getProperty("user.home")), onEdt(chooser::getCurrentDirectory));
    // Yes saved the draft before the chooser appeared.
    assertEquals("draft", Files.readString(draft));
    choose(notes);
    assertEquals("one\ntwo", onEdt(t.textArea::getText));
    save(t, "saved");
    // Opening makes the chosen file the save target.
    assertEquals("saved", Files.readString(notes));
    // No goes on without saving; a file that can't be read is reported
    click(t.openfilemenu);
    answer("Do you want to save you work?", JOptionPane.NO_OPTION);
    // A path that does not exist can still be chosen; reading it then fails and is reported.
    choose(dir.resolve("absent.txt"));
    answer("Can not read file :(", JOptionPane.OK_OPTION);
  }

  @Test void saveAsksOnlyWithoutFileAndReportsFailedWrites() throws Exception {
    Path target = dir.resolve("saved.txt");
    Typer t = start();
    click(t.savefilemenu);
    JFileChooser cancelled = find(JFileChooser.class);
    onEdt(() -> { cancelled.cancelSelection(); return null; });
    // Cancelling leaves no target, so the next save asks again.
    assertNull(onEdt(() -> t.selectedFile));
    onEdt(() -> { t.textArea.setText("hello"); return null; });
    click(t.savefilemenu);
    choose(target);
    assertEquals("hello", Files.readString(target));
    save(t, "again");
    assertEquals("again", Files.readString(target));
    // A directory as the target makes the write fail, which triggers the error message.
    onEdt(() -> { t.selectedFile = dir.toFile(); return null; });
    click(t.savefilemenu);
    answer("An Error Happend :(", JOptionPane.OK_OPTION);
  }

  @Test void saveAsAlwaysAsksAndBecomesTheTarget() throws Exception {
    Path first = write("first.txt", "old");
    Path other = dir.resolve("other.txt");
    // Built directly rather than through start, so first.txt is the starting target.
    Typer t = onEdt(() -> new Typer(first.toString()));
    onEdt(() -> { t.textArea.setText("text"); return null; });
    click(t.saveasfilemenu);
    choose(other);
    assertEquals("text", Files.readString(other));
    save(t, "more");
    assertEquals("more", Files.readString(other));
    // After save-as, later saves go to the new file and leave the first one untouched.
    assertEquals("old", Files.readString(first));
  }

  @Test void exitClosesTheWindow() throws Exception {
    Typer t = start();
    onEdt(() -> { t.exitfilemenu.doClick(); return null; });
    // A disposed frame is no longer displayable.
    assertFalse(t.frame.isDisplayable());
  }

  static void pickColour(Color current, Color chosen) throws Exception {
    JColorChooser chooser = find(JColorChooser.class);
    // The chooser opens on the colour currently in use.
    assertEquals(current, onEdt(chooser::getColor));
    onEdt(() -> { chooser.setColor(chosen); return null; });
    press("OK");
  }

  @Test void textColourStartsOnTheCurrentOneAndApplies() throws Exception {
    Typer t = start();
    click(t.textcoloreditmenu);
    pickColour(t.textArea.getForeground(), Color.RED);
    assertEquals(Color.RED, onEdt(t.textArea::getForeground));
  }

  @Test void backgroundColourStartsOnTheCurrentOneAndApplies() throws Exception {
    Typer t = start();
    click(t.backgroundcoloureditmenu);
    pickColour(t.textArea.getBackground(), Color.BLUE);
    assertEquals(Color.BLUE, onEdt(t.textArea::getBackground));
  }

  @Test void changeFontAppliesFamilyStyleAndSizeOnlyOnOk() throws Exception {
    Typer t = start();
    Font before = onEdt(t.textArea::getFont);
    for (String button : new String[] {"Cancel", "OK"}) {
      click(t.changefonteditmenu);
      JList<?> families = find(JList.class);
      JComboBox<?> styles = find(JComboBox.class);
      JSpinner sizes = find(JSpinner.class);
      assertSame(t.frame, SwingUtilities.getWindowAncestor(families).getOwner());
      onEdt(() -> {
        // Both rounds make the same choices. Cancel must leave the font as it was, and OK must
        // apply the choices.
        families.setSelectedValue(Font.SERIF, false);
        // Font.BOLD is 1, which is the index of "Bold" in the style box.
        styles.setSelectedIndex(Font.BOLD);
        sizes.setValue(20);
        return null;
      });
      press(button);
      if (button.equals("Cancel")) assertEquals(before, onEdt(t.textArea::getFont));
    }
    // After OK the area uses the chosen family, style and size.
    assertEquals(new Font(Font.SERIF, Font.BOLD, 20), onEdt(t.textArea::getFont));
  }

  @Test void aboutNamesTheLicenceAndAddress() throws Exception {
    Typer t = start();
    click(t.abouthelpmenu);
    // answer returns the dialog's title, so this also checks that the about box is titled Typer.
    assertEquals("Typer", answer("Licensed under the MIT licence\nhttps://code.example/typer",
        JOptionPane.OK_OPTION));
  }
}
