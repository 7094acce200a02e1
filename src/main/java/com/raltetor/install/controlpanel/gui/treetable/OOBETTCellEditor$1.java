package com.raltetor.install.controlpanel.gui.treetable;
