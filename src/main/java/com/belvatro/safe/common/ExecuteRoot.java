/*
 * Keeps one shell process, started with su or sh, and runs commands through it one at a time. Each
 * command is written to the shell's input followed by an echo of an EOF: marker, and output lines
 * are read until that marker returns. getInstance shares one instance and builds a new one once
 * the current one has an exit value, which is set when the shell exits during startup or whenever
 * close runs. After close, executeCommand throws NotFindShellProcess, which execute() reports as
 * "no shell".
 */
package com.belvatro.safe.common;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;

import unnamed.ReaderThread;

public class ExecuteRoot  {

	private Process process;
	private BufferedReader reader;
	private OutputStream outputStream;

	private Integer exitValue;
	private Thread readerThread;

	private static ExecuteRoot instance = null;
	public static ExecuteRoot getInstance(boolean root) {
		// Replaced when missing or dead; close stores Integer.MIN_VALUE, so a closed instance is
		// never handed out again.
		if (null == ExecuteRoot.instance || null != ExecuteRoot.instance.getExitValue()) {
			ExecuteRoot.instance = new ExecuteRoot(root);
		}
		return ExecuteRoot.instance;
	}

	private static BufferedReader newReader(InputStream stream) {
		return new BufferedReader(new InputStreamReader(stream));
	}

	private static String readOutput(BufferedReader reader) throws IOException {
		StringBuffer buffer = new StringBuffer();
		while (true) {
			String line = reader.readLine();
			// The marker may end a line that had no trailing newline: printf abc yields abcEOF:,
			// so abc is kept with no newline after it. The lines uid=0 then EOF: give "uid=0\n". A
			// null line means the shell's output closed, and what was read so far is returned.
			if (null != line && !line.endsWith("EOF:")) {
				buffer.append(line);
				buffer.append('\n');
			} else {
				if (null != line) {
					buffer.append(line.substring(0, line.length() - "EOF:".length()));
				}
				break;
			}
		}
		return buffer.toString();
	}

	private static void writeCommand(OutputStream stream, String cmd) throws IOException {
		stream.write(cmd.getBytes());
		stream.write("\n".getBytes());
		// The echo runs after the command finishes, so its marker shows where that command's
		// output ends.
		stream.write("echo EOF:\n".getBytes());
		stream.flush();
	}

	private ExecuteRoot(boolean root) {
		process = null;
		reader = null;
		outputStream = null;
		exitValue = null;
		readerThread = new ReaderThread(this);

		{
			try {
				// start a root shell (su) or a plain one (sh)
				process = Runtime.getRuntime().exec(root ? "su" : "sh");

				// give the shell process 200 ms to start
				try {
					Thread.sleep(200L);
				} catch (InterruptedException e) {
				}

				// check whether the shell process has already exited
				try {
					// exitValue throws while the process still runs, which leaves the field null
					// and so marks the shell as alive.
					exitValue = process.exitValue();
				} catch (IllegalThreadStateException exception) {
				}

				if (null == exitValue) {
					readerThread.start();
					reader = newReader(process.getInputStream());
					outputStream = process.getOutputStream();
				} else {
					// close overwrites exitValue with Integer.MIN_VALUE, so the real exit code is
					// saved here and put back afterwards.
					Integer code = exitValue;
					process.getInputStream().close();
					process.getOutputStream().close();
					process.getErrorStream().close();
					close();
					exitValue = code;
				}
			} catch (Exception e) {
				// invalidate the instance
				close();
			}
		}
	}

	public Process getProcess() {
		return process;
	}

	public Integer getExitValue() {
		return exitValue;
	}

	/**
	 * Checks the shell: null when it runs commands as root, otherwise why not (the plan screen
	 * takes a non-null answer as "no root").
	 */
	public String execute() {
		try {
			String out = executeCommand("id");
			return out != null && out.contains("uid=0") ? null : "not root";
		} catch (RuntimeException e) {
			return "no shell";
		}
	}

	public String execute(String command) {
		// With more than one line, each line runs as its own command and the outputs are joined; a
		// single line is passed on unchanged.
		String[] commands = command.split("\n");
		if (commands.length > 1) {
			return executeAll(commands);
		} else {
			return executeCommand(command);
		}
	}

	public String executeAll(String[] commands) {
		StringBuffer buffer = new StringBuffer();
		String[] commandArr = commands;
		String cmd;
		int cmdLen = commandArr.length;
		for (int i = 0; i < cmdLen; i++) {
			cmd = commandArr[i];
			buffer.append(executeCommand(cmd));
		}
		return buffer.toString();
	}

	public String executeCommand(String command) {
		String result = null;

		// Only startup and close set exitValue, so a shell that dies later is noticed through the
		// IOException below.
		if (this.exitValue != null) {
			// shell process is not running
			close();
			throw new NotFindShellProcess(this);
		}
		try {
			writeCommand(outputStream, command);
			result = readOutput(reader);
		} catch (IOException e) {
			// invalidate the instance
			close();
		}
		return result;
	}

	public synchronized void close() {
		if (null != process) {
			process.destroy();
			process = null;
		}

		if (null != reader) {
			try {
				reader.close();
			} catch (IOException e) {
			}
			reader = null;
		}

		if (null != outputStream) {
			try {
				outputStream.close();
			} catch (IOException e) {
			}
			outputStream = null;
		}

		exitValue = Integer.MIN_VALUE;

		if (null != readerThread) {
			readerThread.interrupt();
			readerThread = null;
		}
	}

	public static class NotFindShellProcess extends RuntimeException {
		private static final long serialVersionUID = 1L;
		private final ExecuteRoot owner;

		public NotFindShellProcess(ExecuteRoot owner) {
			this.owner = owner;
		}
	}
}
