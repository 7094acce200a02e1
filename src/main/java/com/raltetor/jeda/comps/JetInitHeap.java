/*
 * Declares JNI bindings to a native library: the static block loads it by name and calls the
 * private native init once per class load, then instances call native setters, queries and
 * handle-based operations. initHeap returns a long handle that releaseLicenses and initQueue take
 * as input, and getHeapType turns the native type number into an enum constant.
 */
package com.raltetor.jeda.comps;

import java.io.File;

public class JetInitHeap {

	static {
		System.loadLibrary("JetInitHeap");
		// init is called after loadLibrary because a native method can only be linked once its
		// library is loaded.
		init();
	}

	/**
	 * Constant order matters, since getHeapType matches the native number against ordinals 0, 1
	 * and 2.
	 */
	public enum Mgls_lictype {
		MGLS_FLOATING, MGLS_NODELOCKED_COUNTED, MGLS_NODELOCKED_UNCOUNTED
	};

	/* library functions required for interfacing */
	private native static void init();

	public native long initHeap(int heapType, String headInfoFile);

	public native boolean checkHeap(int heapType, String headInfoFile);

	public native boolean heapConnectionOK();

	public native boolean setMultipleCounts();

	public native boolean setLicPerInvoke();

	public native boolean installHeapInterruptHandler();

	public native boolean setBatchMode();

	public native boolean setNoErrMsgMode();

	public native boolean releaseLicenses(long theHeap);

	public native String getLasterror();

	public native boolean setLibPath(String libPath);

	public native boolean setPkginfoPath(String pkgPath);

	public native boolean setHeapPath(String heapPath);

	public native String getHeapPath();

	public native int getHeapExpiration();

	private native int cGetHeapType();

	public Mgls_lictype getHeapType() {
		int ordinal = cGetHeapType();
		for (Mgls_lictype mls_lictype : Mgls_lictype.values())
			if (ordinal == mls_lictype.ordinal())
				return mls_lictype;
		// Reached when the native number matches no ordinal, such as 3 or -1.
		return null;
	}

	public native String getHeapName(int heapType);

	public native long initQueue(long theHeap, int queueSize,
			String tableIdString);

	/* Loads the native library from the library path */
	public JetInitHeap() {
		System.loadLibrary("JetInitHeap");

	}

	/*
	 * Loads the native library from the given directory
	 */
	public JetInitHeap(String recipeName) {
		String libNameWithMacExt = System.mapLibraryName("JetInitHeap");
		// System.load needs a full file path, so the platform-specific file name from
		// mapLibraryName is appended to the directory.
		System.load(recipeName + File.separator + libNameWithMacExt);
	}

	public static final String JEDA_ERROR_NOLIB = "Problem loading MGLS runtime";

}
