package com.raltetor.PlatformExpressImpl.xml;

import com.raltetor.PlatformExpress.common.identifier.VLNVT;
import com.raltetor.PlatformExpress.common.log.PxLog;
import com.raltetor.PlatformExpress.project.PxProject;
import com.raltetor.PlatformExpress.xml.PxXMLException;
import com.raltetor.px.lm.identifier.LmDocumentId;
import com.raltetor.px.lm.manager.LibraryManager;
import com.raltetor.px.lm.manager.LibraryManagerException;
import com.raltetor.px.locator.Locator;
import com.raltetor.px.xml.access.PxSpiritObjectFactory;
import com.raltetor.px.xml.access.common.PxSpiritObject;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * Reads library objects of a project into the px.xml.access objects.
 */
public class PxXmlDataAccessFactory {

    private PxXmlDataAccessFactory() {
    }

    /**
     * Reads the object a VLNVT names from the first of the project's libraries that holds it.
     *
     * @param required true: an object that is not found or cannot be read throws; false: it
     * gives null
     * @return the object (component, bus definition, design, ...) or null
     * @throws PxXMLException if required and the object is not found or cannot be read
     */
    public static PxSpiritObject readXmlObject(PxProject project, VLNVT id, boolean required) {
        LibraryManager lm = Locator.getProjectLocator(project).getLibraryManager();
        List<LmDocumentId> documents = lm.getDocumentByVLNVT(id);
        String message;
        // No matching document: the message is the id itself, so the exception names what was
        // missing.
        if (documents.isEmpty()) {
            message = String.valueOf(id);
        } else {
            try {
                // A LibraryManagerException raised inside this try becomes the message, just like
                // an I/O error. It is thrown on only when the object is required.
                InputStream in = new FileInputStream(lm.getPhysicalFilePath(documents.get(0)));
                try {
                    PxSpiritObject object = PxSpiritObjectFactory.readSpiritObject(in, null);
                    // A null result goes back as null only when not required. When required, it
                    // falls through to the exception with the id as message.
                    if (object != null || !required) {
                        return object;
                    }
                    message = String.valueOf(id);
                } finally {
                    // The stream is closed on every path, including a parse that throws.
                    in.close();
                }
            } catch (IOException e) {
                message = e.getMessage();
            } catch (LibraryManagerException e) {
                message = e.getMessage();
            }
        }
        if (required) {
            throw PxXMLException.newException(message);
        }
        // Not required: the failure is only logged at debug level.
        PxLog.debug(null, message);
        return null;
    }
}
