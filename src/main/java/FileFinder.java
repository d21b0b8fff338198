/*
 * Shows a Swing dialog limited to directories and stores two File values from it: the chooser's
 * current directory and the selected entry. A cancelled or closed dialog resets both to null,
 * which callers detect through getFileName.
 */
import java.io.File;

import javax.swing.JFileChooser;

public class FileFinder {
	private File FileName;
	private File Directory;
	public void FileChooser(FileFinder f1) {
		JFileChooser  f = new JFileChooser();
		f.setCurrentDirectory(new File("."));
	    f.setFileSelectionMode(JFileChooser.DIRECTORIES_ONLY);
	    f.setDialogTitle("Block Chain FileSystems");
	    f.setAcceptAllFileFilterUsed(true);

		if (f.showOpenDialog(null) == JFileChooser.APPROVE_OPTION) { 
		  // The current directory is the folder the chooser was showing, which can differ from the
		  // selected directory stored next.
		  f1.setDirectory(f.getCurrentDirectory());
		  f1.setFileName(f.getSelectedFile());

		  System.out.println("getCurrentDirectory(): " +  f1.getDirectory());
		  System.out.println("getSelectedFile() : " +  f1.getFileName());
		}
		else {
		  f1.setDirectory(null);
		  f1.setFileName(null);
		  System.out.println("No Selection ");
		  }
		
	}

	

	public File getDirectory() {
		return Directory;
	}



	public void setDirectory(File directory) {
		Directory = directory;
	}



	public File getFileName() {
		return FileName;
	}



	public void setFileName(File fileName) {
		FileName = fileName;
	}

	
	
}
