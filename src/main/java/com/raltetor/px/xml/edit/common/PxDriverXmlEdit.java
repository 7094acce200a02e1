package com.raltetor.px.xml.edit.common;

/**
 * Editing access to the driver of a port.
 */
public interface PxDriverXmlEdit {

    /**
     * The kind of a port driver. It carries the shared state flag read by the edit utilities.
     */
    enum DriverType {
        /**
         * No constants; the enum only holds the shared state.
         */
        ;

        /**
         * Starts at 0, the default for a static int field.
         */
        private static int state;

        /**
         * @return 2 while the shared state is 0, otherwise 0
         */
        public static int getStateFlag() {
            return state == 0 ? 2 : 0;
        }
    }
}
