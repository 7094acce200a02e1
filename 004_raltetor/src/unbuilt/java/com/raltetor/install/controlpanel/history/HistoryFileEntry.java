/*
 * Holds one record of the shared history index file HISTORY_LOG: user, log path, PID, machine
 * name, and start and end times. It also keeps a static count of records that have an end time.
 * Records come from "KEY=value;" lines or direct construction, and setEndTime completes one.
 * weedOutOldEntries deletes the log files of the first completed records in list order until the
 * count is back to MAX_SIZE. writeOutHistoryFile then appends the surviving records to the index
 * under a file lock.
 */
package com.raltetor.install.controlpanel.history;

import com.raltetor.install.controlpanel.Install;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.channels.FileLock;
import java.util.ArrayList;
import java.util.Calendar;

public class HistoryFileEntry {
	
	/**
	 * Increments the shared completed count, since this record is built with an end time.
	 */
	public HistoryFileEntry(String user, String log_path, String PID, String start_time, String end_time){
		this.user = user;
		this.logPath = log_path;
		this.PID = PID;
		this.startTime = start_time;
		this.endTime = end_time;
		completeHistoryFileCount++;
	}
	
	/**
	 * Builds a record with no end time; the count is unchanged until setEndTime is called.
	 */
	public HistoryFileEntry(String user, String logLocation, String pID,
			String startDate) {
		this.user = user;
		this.logPath = logLocation;
		this.PID = pID;
		this.startTime = startDate;
	}

	//
	// Input format: USER=<user>; LOG_PATH=<path>; PID=<pid>; MACHINE_NAME=<machine>; START_TIME=<time>; 
	//              END_TIME=<time>;
	public HistoryFileEntry(String inputLine){
		
		// Splits on ';' and takes everything after the first '=' in each piece, e.g. "USER=u1;
		// PID=12;" sets user to "u1" and PID to "12"; pieces matching no key, such as the trailing
		// one, are ignored.
		String[] lines = inputLine.split(";");
		for(int i=0; i < lines.length; i++){
			String line = lines[i];
			if(line.contains("USER=")){
				user = line.substring(line.indexOf("=") + 1, line.length()); 
			}
			else if(line.contains("LOG_PATH="))
				logPath = line.substring(line.indexOf("=") + 1, line.length());
			else if(line.contains("PID="))
				PID = line.substring(line.indexOf("=") + 1, line.length());
			else if(line.contains("START_TIME="))
				startTime = line.substring(line.indexOf("=") + 1, line.length());
			else if(line.contains("MACHINE_NAME="))
				machineName = line.substring(line.indexOf("=") + 1, line.length());
			else if(line.contains("END_TIME=")){
				// Only a parsed END_TIME adds to the completed count.
				endTime = line.substring(line.indexOf("=") + 1, line.length());			
				completeHistoryFileCount++;
			}
		}
	}
	
	public void setEndTime(){
		// Stamps the current time in Date.toString form, which makes isEntryComplete true and adds
		// to the count.
		endTime = Calendar.getInstance().getTime().toString();
		completeHistoryFileCount++;
	}
	
	public String getEndTime(){
		return endTime;
	}
	
	public String getPid(){
		return PID;
	}
	
	public boolean isEntryComplete(){
		if(endTime != null)
			return true;
		else
			return false;
	}
	
	public boolean maximumHistoryFileNumberReached(){
		// True once the shared count reaches 10 or more.
		if(completeHistoryFileCount >= MAX_SIZE)
			return true;
		else
			return false;
	}
	
	public static int getCurrentSizeofCompletedHistoryFiles(){
		return completeHistoryFileCount;
	}
	
	public void removeHistoryFile(){
		if(logPath == null)
			return;
		File file = new File(logPath);
		if(!file.exists())
			return;
		// The result of delete is ignored, so a failed deletion goes unnoticed.
		file.delete();
	}
	
	public static void writeOutHistoryFile(ArrayList<HistoryFileEntry> logFileEntries){
		// An empty list writes nothing and does not create the file.
		if(logFileEntries.size() == 0)
			return;
		
		File file = new File(CPHistoryBroker.HISTORY_LOG);
		try{
			if(!file.exists())
				file.createNewFile();
			Install.makeFileWriteablebyAll(file);
			FileOutputStream stream = new FileOutputStream(file.getAbsolutePath(), true);
			// Blocks until an exclusive lock on the file is granted; records are appended after
			// existing lines, skipping those flagged toRemove and omitting END_TIME when it is
			// unset.
			FileLock lock = stream.getChannel().lock();
			BufferedOutputStream bStream = new BufferedOutputStream(stream);
			String logString;
			int size = logFileEntries.size();
			for(int i = 0; i < size; i++){
				HistoryFileEntry entry = logFileEntries.get(i);
				if(entry.toRemove)
					continue;
				if(entry.endTime != null)
					logString = new String("USER=" + entry.user + "; LOG_PATH=" + entry.logPath + "; PID=" +entry.PID+ "; MACHINE_NAME="+entry.machineName+"; START_TIME=" + entry.startTime + "; END_TIME="+entry.endTime+";\n");
				else
					logString = new String("USER=" + entry.user + "; LOG_PATH=" + entry.logPath + "; PID=" +entry.PID+ "; MACHINE_NAME="+entry.machineName+"; START_TIME=" + entry.startTime+";\n");
				bStream.write(logString.getBytes());
				bStream.flush();
			}
			lock.release();
			bStream.close();
		}
		catch (IOException ex) {
			ex.printStackTrace();
		}
	}
	
	public static void weedOutOldEntries(ArrayList<HistoryFileEntry> logFileEntries){
		if(logFileEntries.size() == 0)
			return;
		int size = logFileEntries.size();
		int count = HistoryFileEntry.getCurrentSizeofCompletedHistoryFiles();
		// E.g. a count of 13 removes 3 completed records from the start of the list; a count of 10
		// or less gives 0 or less, so nothing is removed.
		int numberToRemove = count - HistoryFileEntry.MAX_SIZE;
		int removeCount = 0;
		for(int i = 0; i < size && removeCount < numberToRemove; i++){
			HistoryFileEntry entry = logFileEntries.get(i);
			if(entry.isEntryComplete()){
				entry.removeHistoryFile();
				entry.toRemove = true;
				removeCount++;
				completeHistoryFileCount--;
			}
		}
	}
	
	String logPath = null;
	String PID = null;
	String startTime = null;
	String endTime = null;
	String user = null;
	String machineName = null;
	boolean toRemove = false;
	/**
	 * Shared by all instances and updated by the constructors, setEndTime and weedOutOldEntries;
	 * nothing here resets it.
	 */
	static int completeHistoryFileCount = 0;
	public static final int MAX_SIZE = 10;
}
