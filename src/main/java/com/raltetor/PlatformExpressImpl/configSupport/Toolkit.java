package com.raltetor.PlatformExpressImpl.configSupport;

/**
 * A GUI toolkit a configurator can be shown with, as the configurator's
 * metamodel describes it: its name, display label and implementation class.
 * <p>
 * The preferred and only supported toolkit is "swing", the toolkit the PX
 * dialogs are written with.
 */
public class Toolkit {

	/**
	 * Always lower case; isSupportedToolkit compares without regard to case.
	 */
	private static final String SWING = "swing";

	private final String name;
	private final String displayLabel;
	private final String implClass;

	public Toolkit(String name, String displayLabel, String implClass) {
		this.name = name;
		this.displayLabel = displayLabel;
		this.implClass = implClass;
	}

	/**
	 * @return the toolkit's name
	 */
	public String getName() {
		return name;
	}

	/**
	 * @return the name of the preferred toolkit
	 */
	public static String getPreferedToolkit() {
		return SWING;
	}

	/**
	 * @param toolkitName a toolkit name
	 * @return whether configurators can be shown with that toolkit
	 */
	public static boolean isSupportedToolkit(String toolkitName) {
		// Any casing of "swing" is accepted, for example "Swing" or "SWING". A null name returns
		// false.
		return SWING.equalsIgnoreCase(toolkitName);
	}
}
