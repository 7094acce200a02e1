package com.raltetor.install.toolkit;

/**
 * Version 3.2 of the Director access API, adding skip-install runs, the products the user
 * selected and SBLF loading to DirectorAccess31.
 */
public interface DirectorAccess32 extends DirectorAccess31
{
    /**
     * Set an option to skip the install itself
     * @param skipInstall boolean flag
     */
    public void installSetSkipInstall(boolean skipInstall);

    /**
     * Returns the number of products the user selected, or -1 without an install set.
     */
    public int installSetGetUserSelectedProductsCount();

    /**
     * Returns the name of the selected product at the given zero-based position.
     */
    public String installSetGetUserSelectedProducts(int index);

    /**
     * Loads the SBLF data for the given source.
     * @param source the source location
     */
    public void sblfLoadData(String source);
}
