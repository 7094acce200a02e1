package com.raltetor.px.impl.xml.access.component.filesets;

import com.raltetor.px.impl.jaxb.spirit1_5.GenSPFileXmlImpl;
import com.raltetor.px.impl.xml.access.common.PxConfigurabilityDescriptorImpl;
import com.raltetor.px.xml.access.common.PxConfigurabilityDescriptor;
import com.raltetor.px.xml.access.component.filesets.PxBuildCommand;

/**
 * The build command of a file: the command, its flags (and whether they are appended to the
 * default flags) and the name of the target it builds.
 */
public class PxBuildCommandImpl implements PxBuildCommand {

    private PxConfigurabilityDescriptor command;
    private PxConfigurabilityDescriptor flags;
    private Boolean flagsAppended;
    private PxConfigurabilityDescriptor targetName;

    /**
     * Each optional child element (command, flags, target name) that is absent gives null from its
     * getter. flagsAppended follows the flags element, so it is null exactly when getFlags() is
     * null.
     */
    public PxBuildCommandImpl(GenSPFileXmlImpl.GenSPBuildCommandXmlImpl buildCommand) {
        command = buildCommand.getCommand() == null ? null
                : new PxConfigurabilityDescriptorImpl(buildCommand.getCommand());
        GenSPFileXmlImpl.GenSPBuildCommandXmlImpl.GenSPFlagsXmlImpl flagsElement = buildCommand.getFlags();
        flags = flagsElement == null ? null : new PxConfigurabilityDescriptorImpl(flagsElement);
        // The append setting lives on the flags element itself, so without flags there is nothing
        // to read.
        flagsAppended = flagsElement == null ? null : flagsElement.isAppend();
        targetName = buildCommand.getTargetName() == null ? null
                : new PxConfigurabilityDescriptorImpl(buildCommand.getTargetName());
    }

    @Override
    public PxConfigurabilityDescriptor getCommand() {
        return command;
    }

    @Override
    public PxConfigurabilityDescriptor getFlags() {
        return flags;
    }

    @Override
    public Boolean isFlagsAppended() {
        return flagsAppended;
    }

    @Override
    public PxConfigurabilityDescriptor getTargetName() {
        return targetName;
    }
}
