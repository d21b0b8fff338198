/*
 * Builds a window with a text field, a Browse button and a Generate button stacked in a three-row
 * grid. Browse asks FileFinder for a directory and stores its path in directoryName; Generate
 * walks that directory recursively and writes each entry's canonical path to timestamp.txt in the
 * working directory. directoryName is the only state the two buttons share, so a Browse must
 * complete before Generate writes anything. Closing the window ends the process.
 */
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTextField;

public class FileExtractor extends JFrame {

	private JFrame mainFrame;
	private JLabel headerLabel;
	private JLabel statusLabel;
	private JPanel controlPanel;
	private JLabel msglabel;
	public FileFinder directory = new FileFinder();
	/**
	 * Set only by a completed Browse; a cancelled Browse returns before touching it, so the
	 * previous choice stays in use.
	 */
	public String directoryName;
	
	public FileExtractor() {
		prepareGUI();
	}
	
	
	private void prepareGUI() {
		mainFrame = new JFrame("IOT File Extractor");

		mainFrame.setSize(900, 900);
		mainFrame.setLayout(new GridLayout(3, 1));
		
		mainFrame.addWindowListener(new WindowAdapter() {
			public void windowClosing(WindowEvent windowEvent) {
				System.exit(0);
			}
		});

		JTextField selectedFile = new JTextField();
		
		JButton okBrowseButton = new JButton("Browse");
		okBrowseButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent e) {
				// The chooser writes its result into the FileFinder it is given; passing directory
				// itself is what lets the getters below see that result.
				directory.FileChooser(directory);
				// The chooser leaves no file when the dialog is cancelled
				if (directory.getFileName() == null) {
					return;
				}
				directoryName = directory.getFileName().toString();
				System.out.println("Fname here:" + directoryName);
				selectedFile.setText(" " + directoryName);
			}
		});

		JButton okButton = new JButton("Generate!");
		okButton.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent event) {
				// No directory is chosen before the first Browse: leave timestamp.txt as it is
				if (directoryName == null) {
					return;
				}
				String outputFile = "timestamp.txt";
				try{
					// FileWriter truncates an existing timestamp.txt, so each Generate replaces
					// the earlier listing.
					FileWriter fw = new FileWriter(outputFile);
					BufferedWriter bw = new BufferedWriter(fw);
					File dir = new File(directoryName);
					getDirectoryContents(dir,bw);
                    bw.close();
				}catch (IOException e) {
					
					e.printStackTrace();
				}
			}
		});

		mainFrame.add(selectedFile);
		mainFrame.add(okBrowseButton);
		mainFrame.add(okButton);

		mainFrame.setVisible(true);
	}

	private void showFrame() {

	}

	public static void main(String[] args) {
		new FileExtractor();
	}
	
	// Writes every directory and file below dir, recursively, one path per line
	public void getDirectoryContents(File dir,BufferedWriter bw){
         // listFiles gives null when dir is not a directory or cannot be read; that case writes
         // nothing.
         File[] files = dir.listFiles();
         if (files == null) {
        	 return;
         }
         for (File file : files){
            // An entry that fails is reported and skipped; the rest of its directory is still listed.
            try{
            if(file.isDirectory())
            {
            	bw.write("directory:"+file.getCanonicalPath());
            	bw.newLine();
            	 System.out.println("directory:"+file.getCanonicalPath());
            	// Recursing here puts every line under a subdirectory directly after that
            	// subdirectory's own line, before its next sibling.
            	getDirectoryContents(file,bw);
            }
            else {
            	bw.write("File:"+file.getCanonicalPath());
            	bw.newLine();
           	 System.out.println("     file:"+file.getCanonicalPath());
            }
            } catch(IOException e){
            	e.printStackTrace();
            }
         }
      }
}
