/*
 * Exception type that also holds one static int code, shared by all instances, and derives a
 * status from it.
 */
package com.intellij.license;

import app.lookup.Fault;

    public class LicenseException extends Exception
    {
        /**
         * Being static, a single code serves every instance and thread.
         */
        private static int code;

        static
        {
            if (com.intellij.license.LicenseException.getCode() != 0)
            {
                com.intellij.license.LicenseException.setCode(85);
            }
        }

        public static void setCode(final int c)
        {
            com.intellij.license.LicenseException.code = c;
        }

        public static int getCode()
        {
            return com.intellij.license.LicenseException.code;
        }

        /**
         * Returns 99 while no code is set, otherwise 0.
         */
        public static int getStatus()
        {
            int status = 99;
            int code = com.intellij.license.LicenseException.getCode();
            try
            {
                // Code 0 adds 0 and keeps 99; any other code adds -99, so code 85 gives a status
                // of 0.
                status += (code == 0) ? 0 : -99;
            } catch (Fault e2)
            {
                throw com.intellij.license.LicenseException.pass(e2);
            }
            return status;
        }

        private static Fault pass(final Fault fault)
        {
            // Returns the given fault so that the caller can throw it.
            return fault;
        }
    }
