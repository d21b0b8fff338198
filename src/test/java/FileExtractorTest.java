/*
 * Drives the Swing file lister through its own window. Each test builds the app on the event
 * thread and finds the visible frame by its title. It then clicks the buttons in content-pane
 * order: the text field, then Browse, then Generate!. The browse helper polls for the modal
 * chooser from the test thread, then approves or cancels it on the event thread. Generate! output
 * is read back from timestamp.txt and checked against a walk of a temporary tree, both as a set
 * and for its order.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.awt.Component;
import java.awt.Frame;
import java.awt.Window;
import java.io.BufferedWriter;
import java.io.File;
import java.io.StringWriter;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.stream.Stream;

import javax.swing.JButton;
import javax.swing.JDialog;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JTextField;
import javax.swing.SwingUtilities;

import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

public class FileExtractorTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();
	private FileExtractor app;
	private JFrame frame;

	@Before
	public void start() throws Exception {
		// invokeAndWait makes the constructor run on the event thread and finish before the frame
		// search. If no visible frame has this title, frame stays null and later calls throw.
		SwingUtilities.invokeAndWait(() -> app = new FileExtractor());
		for (Frame f : Frame.getFrames()) {
			if (f.isVisible() && "IOT File Extractor".equals(f.getTitle())) {
				frame = (JFrame) f;
			}
		}
	}

	@After
	public void close() throws Exception {
		// dispose, not a window-closing event: that one calls System.exit
		SwingUtilities.invokeAndWait(frame::dispose);
	}

	/**
	 * Indexes follow the order that startShowsTheWindow checks: 0 is the field, 1 is Browse, 2 is
	 * Generate!.
	 */
	private Component part(int index) {
		return frame.getContentPane().getComponent(index);
	}

	// Clicks Browse, then approves dir in the open chooser, or cancels it where dir is null.
	private void browse(File dir) throws Exception {
		// invokeLater, not invokeAndWait, because the click opens a modal dialog that blocks the
		// event thread until it closes; waiting here would never return.
		SwingUtilities.invokeLater(((JButton) part(1))::doClick);
		JFileChooser chooser = null;
		// Polls every 50 ms for at most 200 tries, about ten seconds. If the dialog never shows,
		// open is null and the lambda below fails inside invokeAndWait.
		for (int tries = 0; chooser == null && tries < 200; tries++) {
			Thread.sleep(50);
			for (Window w : Window.getWindows()) {
				if (w.isShowing() && w instanceof JDialog && "Block Chain FileSystems".equals(((JDialog) w).getTitle())) {
					// Takes the chooser to be the first component of the dialog's content pane.
					chooser = (JFileChooser) ((JDialog) w).getContentPane().getComponent(0);
				}
			}
		}
		JFileChooser open = chooser;
		SwingUtilities.invokeAndWait(() -> {
			if (dir == null) {
				open.cancelSelection();
			} else {
				open.setSelectedFile(dir);
				open.approveSelection();
			}
		});
		// lets the Browse handler finish once the dialog has closed
		SwingUtilities.invokeAndWait(() -> { });
	}

	@Test
	public void startShowsTheWindow() {
		assertTrue(frame.isVisible());
		assertEquals(3, frame.getContentPane().getComponentCount());
		assertTrue(part(0) instanceof JTextField);
		assertEquals("Browse", ((JButton) part(1)).getText());
		assertEquals("Generate!", ((JButton) part(2)).getText());
	}

	@Test
	public void browseShowsTheChosenDirectoryAndCancelKeepsTheField() throws Exception {
		File dir = tmp.newFolder("chosen");
		browse(dir);
		assertEquals(dir.toString(), app.directoryName);
		assertEquals(" " + dir, ((JTextField) part(0)).getText());

		// Cancelling leaves the field text as it was, while the directory's file name becomes
		// null.
		browse(null);
		assertNull(app.directory.getFileName());
		assertEquals(" " + dir, ((JTextField) part(0)).getText());
	}

	@Test
	public void generateListsTheTreeWithEachSubtreeBelowItsDirectory() throws Exception {
		// The canonical form lets written paths match those from Files.walk and the parent string
		// comparison.
		File root = tmp.newFolder("root").getCanonicalFile();
		Path b = Files.createDirectories(root.toPath().resolve("a/b"));
		Files.createFile(root.toPath().resolve("top.txt"));
		Files.createFile(b.getParent().resolve("middle.txt"));
		Files.createFile(b.resolve("deep.txt"));
		// A relative name, so this is the file Generate! writes in the working directory.
		File out = new File("timestamp.txt");
		try {
			// Generate! before any Browse keeps the earlier list
			Files.write(out.toPath(), List.of("earlier"));
			SwingUtilities.invokeAndWait(((JButton) part(2))::doClick);
			assertEquals(List.of("earlier"), Files.readAllLines(out.toPath()));

			browse(root);
			SwingUtilities.invokeAndWait(((JButton) part(2))::doClick);
			List<String> lines = Files.readAllLines(out.toPath());

			List<String> expected = new ArrayList<>();
			try (Stream<Path> all = Files.walk(root.toPath())) {
				// skip(1) drops the root itself, which the output does not list.
				all.skip(1).forEach(p -> expected.add((Files.isDirectory(p) ? "directory:" : "File:") + p));
			}
			List<String> sorted = new ArrayList<>(lines);
			sorted.sort(null);
			expected.sort(null);
			assertEquals(expected, sorted);

			// A line not directly under root needs its parent's directory line earlier, with only
			// that parent's entries between. For example, deep.txt needs the a/b line above it,
			// and only b's entries may sit between the two.
			for (int i = 0; i < lines.size(); i++) {
				String path = lines.get(i).substring(lines.get(i).indexOf(':') + 1);
				String parent = new File(path).getParent();
				if (parent.equals(root.toString())) {
					continue;
				}
				int at = lines.indexOf("directory:" + parent);
				assertTrue(lines.get(i), at >= 0 && at < i);
				for (String between : lines.subList(at + 1, i)) {
					assertTrue(between, between.substring(between.indexOf(':') + 1).startsWith(parent + File.separator));
				}
			}
		} finally {
			out.delete();
		}

		StringWriter written = new StringWriter();
		BufferedWriter bw = new BufferedWriter(written);
		// A plain file rather than a directory writes nothing.
		app.getDirectoryContents(tmp.newFile("plain.txt"), bw);
		bw.flush();
		assertEquals("", written.toString());
	}
}
