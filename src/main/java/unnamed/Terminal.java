/*
 * Runs a program on a pseudo-terminal and hands its output to a listener. start parses the command
 * and creates the subprocess through Exec. It then starts a thread that waits on the child's pid,
 * opens an output stream on the pty descriptor and starts a reader thread. dispatchOutput drains
 * up to 4096 bytes at a time from a CircularByteBuffer into the listener. write sends text to the
 * process and records it as the command, and close releases the descriptor.
 */
package unnamed;

import android.os.Handler;

import com.raltador.sqlite.manager.Exec;

import java.io.FileDescriptor;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class Terminal {
	
	
	private DataWriter listener;
	private String command="";
	private FileDescriptor ptyFd;
	CircularByteBuffer reader;
	private byte[] readBuffer;
	private FileOutputStream outputStream;
	private Thread readerThread;
	FileInputStream inputStream;
	
	
	
	/**
	 * Empty, blank or null command falls back to an interactive shell; the first word is the program
	 * and at most two more words are passed, any further words are dropped.
	 */
	private void startProcess(int[] p) {	
		String cmd="";
		
		if (command==null||command.trim().equals("")){
			cmd= "/system/bin/sh -";
		} else {
			cmd=command;
		}
		
		ArrayList<String> args = parseCommand(cmd);

		String arg0 = args.get(0);
		String arg1 = null;
		String arg2 = null;
		
		if (args.size() >= 2) {
			arg1 = args.get(1);
		}
		if (args.size() >= 3) {
			arg2 = args.get(2);
		}
		
		// The pid of the child is returned through p[0], which start reads right after this call.
		ptyFd = Exec.createSubprocess(arg0, arg1, arg2, p);	
	
		
	}
	
	/**
	 * Splits the text on whitespace with a three-state scanner. Double quotes group text, and
	 * inside quotes a backslash takes the next character literally. Quotes can sit mid-word: a"b
	 * c"d yields the single argument ab cd.
	 */
	private ArrayList<String> parseCommand(String cmd) {
		final int PARSE_LITERAL = 0;
		final int PARSE_WHITESPACE = 1;
		final int PARSE_QUOTED = 2;
		
		ArrayList<String> args = new ArrayList<String>();

		int len = cmd.length();
		int parseState = PARSE_WHITESPACE;
		
		StringBuilder sb = new StringBuilder();
		
		for (int i = 0; i < len; i++) {
			char ch = cmd.charAt(i);
			
			switch (parseState) {
			
			case PARSE_WHITESPACE:
				if (Character.isWhitespace(ch)) {
					continue;
				} else {
					if (ch == '"') {
						parseState = PARSE_QUOTED;
					} else {
						parseState = PARSE_LITERAL;
						sb.append(ch);
					}
					break;
				}
				
				
				
			case PARSE_QUOTED:
				if (ch == '\\') {
					if (i + 1 < len) {
						i++;
						sb.append(cmd.charAt(i));
					}
				} else if (ch == '"') {
					parseState = PARSE_LITERAL;
				} else { 
					sb.append(ch);
				}
				break;
				
			case PARSE_LITERAL:
				if (Character.isWhitespace(ch)) {
					args.add(sb.toString());
					sb.delete(0, sb.length());
					parseState = PARSE_WHITESPACE;
					break;
				} else {
					if (ch == '"') {
						parseState = PARSE_QUOTED;
					} else {
						sb.append(ch);
					}
					break;
				}
			}
			
		}
		
		if (sb.length() > 0) {
			args.add(sb.toString());
		}
		
		return args;
	}
	
	public String getCommand() {
		return this.command;
	}
	
	final Handler handler = new ShellOutputHandler(this);
	
	
	public void setListener(DataWriter listener) {
		this.listener = listener;
	}
	

	
	
	
	/**
	 * Opens the input stream on the ptyFd field that startProcess sets, so this must run after it.
	 * The circular buffer's 4096 capacity matches readBuffer.
	 */
	public void startReader(FileDescriptor ptyFd, FileOutputStream outputStream) {
	
		inputStream = new FileInputStream(this.ptyFd);
		readBuffer = new byte[4096];
		reader = new CircularByteBuffer(this, 4096);
		
		readerThread = new Thread(new StreamReaderTask(this));
		readerThread.setName("Input reader");
		readerThread.start();
	
	}
	
	
	
	
	public void write(String data) {
		try {
			// The sent text becomes the value getCommand returns. outputStream is only set in
			// start, so start must come first.
			command=data;
			outputStream.write(data.getBytes());
			outputStream.flush();
		} catch (IOException e) {
		}
		
	}
	
	
	public void start() {
		

		int[] p = new int[1];
		
		startProcess(p);
		// createSubprocess filled p[0] with the child's pid; ProcessWaiter waits on it on its own
		// thread.
		final int processId = p[0];
		
		EmptyMessageHandler processWaitHandler = new EmptyMessageHandler(this);
		
		ProcessWaiter processWaiter = new ProcessWaiter(this, processId, processWaitHandler);
		
		//Starting ProcessWaiter thread. This one waits for the process pid to finish
		Thread processWatcher = new Thread(processWaiter);
		processWatcher.start();
		
		// Writing and reading share the one pty descriptor: this stream feeds the process's input,
		// and the reader takes its output.
		outputStream= new FileOutputStream(ptyFd);
		
		
		//LEER DEL PTYFD
		startReader(ptyFd,outputStream);
		
		
	}
	
	
	public void dispatchOutput() {
		
		// Caps each read at the buffer size. For example, 6000 available bytes give one 4096-byte
		// dispatch and leave 1904 for the next call.
		int nbytes = Math.min(reader.available(), readBuffer.length);
		try {
			nbytes = reader.read(readBuffer, 0, nbytes);
			
			if (listener != null) {
				listener.write(readBuffer, 0, nbytes);
			}
			
		} catch (InterruptedException e) {;}
		
	}
	
	public void close(){
	
		// Clearing ptyFd makes a second close call do nothing.
		if (ptyFd != null) {
			Exec.close(ptyFd);
			ptyFd = null;
		}
		
	}

}
