/*
 * A file filter that accepts a path only when it is a directory, keeping a reference to the Config
 * it was made for.
 */
package com.raltetor.install.controlpanel;

import java.io.File;
import java.io.FileFilter;

class DirectoryFilter implements FileFilter
{
    final Config owner;

    DirectoryFilter(Config owner)
    {
        this.owner = owner;
    }

    @Override
    public boolean accept(File pathName)
    {
        return pathName.isDirectory();
    }
}
