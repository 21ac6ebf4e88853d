/*
 * Reads text from a byte stream, decoding it with a given charset or with UTF-8 when none is
 * given. An instance wraps one stream and passes each line to a ReadCallBack, with an optional
 * limit on how many lines. The static read methods open a file themselves and return only its
 * first line. Every constructor that takes a path or File opens the stream at once, so a missing
 * file fails at construction rather than at read.
 */
package com.github.obmemex.core.util.file;

import com.github.obmemex.core.util.callback.ReadCallBack;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

public class ReadFile {
	
	private String charSet;
	private InputStream fin;
	
	public ReadFile(String path) throws FileNotFoundException {
		init(new FileInputStream(new File(path)), "UTF-8");
	}
	
	public ReadFile(String path,String charSet) throws FileNotFoundException {
		init(new FileInputStream(new File(path)), charSet);
	}
	public ReadFile(InputStream fin) {
		init(fin, "UTF-8");
	}
	/**
	 * Sets the fields directly, with the same effect as init.
	 */
	public ReadFile(InputStream fin,String charSet) {
		this.fin=fin;
		this.charSet=charSet;
	}
	
	public ReadFile(File file) throws FileNotFoundException {
		init(new FileInputStream(file), "UTF-8");
	}
	
	public ReadFile(File file,String charSet) throws FileNotFoundException {
		init(new FileInputStream(file), charSet);
	}
	
	/**
	 * This is public, so a caller can hand the instance a fresh stream and charset after a read
	 * has closed the old one.
	 */
	public void init(InputStream fin,String charSet) {
		this.fin=fin;
		this.charSet=charSet;
	}
	
	public void read(ReadCallBack readCallBack) throws Exception {
		// Closing the readers also closes fin, and the finally block passes fin to FileUtil.close
		// as well. A later read on the same instance has no open stream unless init supplies a new
		// one.
		try(InputStreamReader inputReader = new InputStreamReader(fin, charSet)){
			try(BufferedReader reader = new BufferedReader(inputReader)){
				String line = null;
				while ((line = reader.readLine()) != null) {
					// An exception thrown by the callback stops the loop and propagates, and fin
					// is still closed.
					readCallBack.call(line);
				}
			}
		}finally {
			FileUtil.close(fin);
		}
	}
	
	/**
	 * Delivers at most max lines: max 0 gives none and max 3 gives three.
	 */
	public void read(ReadCallBack readCallBack,int max) throws Exception {
		int count=0;
		try(InputStreamReader inputReader = new InputStreamReader(fin, charSet)){
			try(BufferedReader reader = new BufferedReader(inputReader)){
				String line = null;
				// count is tested before readLine, so no line past the limit is consumed. A
				// negative max delivers nothing.
				while (count<max && (line = reader.readLine()) != null) {
					readCallBack.call(line);
					count++;
				}
			}
		}finally {
			FileUtil.close(fin);
		}
	}
	

	/**
	 * Returns the first line without its terminator, or an empty string for an empty file. The
	 * stream and readers are closed on every path.
	 */
	public static String read(String path) throws IOException {
		File file = new File(path);
		String line = null;
		try(FileInputStream fin = new FileInputStream(file)){
			try(InputStreamReader inputReader = new InputStreamReader(fin, "UTF-8")){
				try(BufferedReader reader = new BufferedReader(inputReader)){
					if ((line = reader.readLine()) != null) {
						return line;
					}else {
						return "";
					}
				}
			}
		}
	}
	
	public static String read(File file) throws IOException {
		String line = null;
		try(FileInputStream fin = new FileInputStream(file)){
			try(InputStreamReader inputReader = new InputStreamReader(fin, "UTF-8")){
				try(BufferedReader reader = new BufferedReader(inputReader)){
					if ((line = reader.readLine()) != null) {
						return line;
					}else {
						return "";
					}
				}
			}
		}
	}
	
	/**
	 * An unknown charset name makes the InputStreamReader constructor throw
	 * UnsupportedEncodingException, which is an IOException.
	 */
	public static String read(String path,String charSet) throws IOException {
		File file = new File(path);
		String line = null;
		try(FileInputStream fin = new FileInputStream(file)){
			try(InputStreamReader inputReader = new InputStreamReader(fin,charSet)){
				try(BufferedReader reader = new BufferedReader(inputReader)){
					if ((line = reader.readLine()) != null) {
						return line;
					}else {
						return "";
					}
				}
			}
		}
	}
	
	public static String read(File file,String charSet) throws IOException {
		String line = null;
		try(FileInputStream fin = new FileInputStream(file)){
			try(InputStreamReader inputReader = new InputStreamReader(fin, charSet)){
				try(BufferedReader reader = new BufferedReader(inputReader)){
					if ((line = reader.readLine()) != null) {
						return line;
					}else {
						return "";
					}
				}
			}
		}
	}


	
	

}
