package com.raltetor.install.toolkit;

import javax.swing.JPanel;

/**
 * Callbacks from the installer to a director (version 3.3 of the Director access API).
 */
public interface DirectorCallback33
{
    /**
     * Receives the product selection of an install started by the director.
     */
    public interface ShowProductSelectionEvent
    {
        /** Hands over the panel on which the products are selected. */
        public void showProductSelection(JPanel productSelectionPanel);

        /** Reports the disk space the selected products need. */
        public void diskSpaceRequired(String spaceRequired);

        /** Reports that a product was selected or deselected. */
        public void productSelected(String productName, boolean selected);
    }
}
