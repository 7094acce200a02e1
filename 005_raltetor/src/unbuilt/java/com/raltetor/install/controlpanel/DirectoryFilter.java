package com.raltetor.install.controlpanel;

import java.io.File;
import java.io.FileFilter;

class DirectoryFilter implements FileFilter {
        final ControlPanel panel;

        /**
         * Constructor.
         *
         * @param panel the ControlPanel
         */
        DirectoryFilter( ControlPanel panel ) {
                this.panel = panel;
        }

        /**
         * Implementation of the accept method.
         *
         * @param file the File for the current loop
         * @return boolean true if this file should be included in the dir listing
         */
        @Override
        public boolean accept( File file ) {
        return( file.isDirectory() );
        }
}
